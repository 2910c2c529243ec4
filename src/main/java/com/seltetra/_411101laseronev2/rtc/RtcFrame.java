/*
 * Shows a date and time in six text fields and lets the user send it to the instrument's clock,
 * copy the computer's current time into the fields, or poll the instrument's clock continuously.
 * Reads and writes are queued on the instrument as Call objects with this frame as listener, so
 * their results come back through commandNotification. Polling is a chain: start queues one
 * READ_CLOCK call, and each reply or failure queues the next one while running is set. The
 * running, waitingReply and comunicationErr fields, shared by the button handlers and the
 * notifications, decide whether another read is queued and when polling stops.
 */
package com.seltetra._411101laseronev2.rtc;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {
	
	Laseronev2 laserOne;
	/**
	 * True while polling is on; the reply handler checks it before queueing the next read, so
	 * clearing it ends the chain after the pending reply.
	 */
	private boolean running = false ;
	/**
	 * Holds the boolean returned when a read is queued, and is cleared when its reply or failure
	 * arrives; start reads only when it is false, so a second chain is not started.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts failed notifications of any operation type; more than five stops polling and resets
	 * the count to zero.
	 */
	private int comunicationErr = 0;
	/**
	 * Converts in both directions: raw clock data into field strings on read, and field strings
	 * into the write payload.
	 */
	Rtc rtc = new Rtc();
	
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	
	JToggleButton btnStart;
	
	final SeltetraApplication application ;
	
	public RtcFrame(SeltetraApplication application)  {
		
		setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora")); //$NON-NLS-1$
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application =  application ;
		
		// The cast requires the application's instrument to be a Laseronev2; any other type throws
		// ClassCastException here.
		laserOne = (Laseronev2) application.getInstrumentFromApplication() ;
		setSize (new Dimension (353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, e.g. on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480 by integer division.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[] {0, 0};
		// Columns 1, 3, 5, 7 and 9 are fixed gaps for the separators, with column 5 left empty as
		// a 10-pixel space between date and time; the six 0.1 weights share extra width among the
		// field columns.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[] {0, 5, 0, 5, 0, 10, 0, 5, 0, 5, 0};
		
		getContentPane().setLayout(gridBagLayout);
		
		
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write")); //$NON-NLS-1$
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				// NumberFormatException comes from the parseInt calls in write when a field holds
				// non-numeric text.
				try {write() ;	} catch (HeadlessException e) {e.printStackTrace();}
				catch (NumberFormatException e) { CommonDialogs.show_ERROR_MESSAGE (RtcFrame.this, "Data non valida"); } //$NON-NLS-1$
			}
		});
		buttonPanel.add(btnWrite);

		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start")); //$NON-NLS-1$
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				try { start();  } catch (HeadlessException e) {	e.printStackTrace(); }
			}
		});
		buttonPanel.add(btnStart);
		

		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load")); //$NON-NLS-1$
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				try { load() ; }
				catch (HeadlessException e) { e.printStackTrace(); } 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnLoad);
		
		
		
		txtAnno = new JTextField();
		txtAnno.setColumns(4);
		
		txtMese = new JTextField();
		txtMese.setColumns(2);
		
		txtGiorno = new JTextField();
		txtGiorno.setColumns(2);
		
		txtOra = new JTextField();
		txtOra.setColumns(2);
		
		txtMinuti = new JTextField();
		txtMinuti.setColumns(2);
		
		
		txtSecondi = new JTextField();
		txtSecondi.setColumns(2);
		
		/*
		 * 
		 * +---------------------------------+
		 * | dd / mm / yyyy    hh : mm : ss  |
		 * | btnWrite | btnStart | btnLoad   |
		 * +---------------------------------+
		 */
		addComponent(txtGiorno, 0, 0, 1, 1);
		addComponent(new JLabel("/"), 1, 0, 1, 1); //$NON-NLS-1$
		addComponent(txtMese, 2, 0, 1, 1);

		addComponent(new JLabel("/"), 3, 0, 1, 1); //$NON-NLS-1$
		addComponent(txtAnno, 4, 0, 1, 1);
		

		addComponent(txtOra, 6, 0, 1, 1);
		addComponent(new JLabel(":"), 7, 0, 1, 1); //$NON-NLS-1$
		addComponent(txtMinuti, 8, 0, 1, 1);
		addComponent(new JLabel(":"), 9, 0, 1, 1); //$NON-NLS-1$
		addComponent(txtSecondi, 10, 0, 1, 1);
		
		addComponent(buttonPanel, 0, 1, 11, 1);
	}

	
	/**
	 * Wx and Wy become gridwidth and gridheight; per-component weights are zero, so the column
	 * weights set on the layout decide how space is shared.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy ) {
		getContentPane().add(component, 
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH,
						new Insets (2, 2, 2, 2), 0, 0)); 

	}

	void load() throws InterruptedException {
		// Uses the computer's clock in the default time zone and only fills the fields, e.g. 5
		// rather than 05; nothing reaches the instrument until write is pressed.
		DateTime datetime = new DateTime();

		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));

	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A failure is counted whatever the operation, but only a failed READ_CLOCK is
			// retried, and only while running with at most five errors, e.g. the sixth failure
			// queues no retry.
			if ( event.isBadConnection() || event.isBadLicense() || event.isTimeOut() ) {
				comunicationErr++ ;
				if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK) {
					// Locks on the frame, as start does, so setting running and checking
					// waitingReply cannot interleave with queueing the next read.
					synchronized (this) {
						waitingReply = false;
						if (running && comunicationErr <= 5)
							read();
					}
				}
			}
			else {
				switch ( event.getOpType() ) {
				case READ_CLOCK:
					// Decodes the reply first; the getters then return each part as text for the
					// fields.
					rtc.setDate(event.getData());
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());
					synchronized (this) {
						waitingReply = false;
						if (running)
							read();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
			waitingReply = false;
		}
		// Runs after every notification, including the error path, so reaching six failures
		// unselects the toggle, clears running and shows one message.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); //$NON-NLS-1$
			running = false;
			CommonDialogs.show_ERROR_MESSAGE (this, "Problema di comunicazione"); //$NON-NLS-1$
		}
		
	}
	
	private void read() {
		// The Call carries this frame as listener and READ_CLOCK as its type, which is how
		// commandNotification recognises the reply.
		waitingReply = laserOne.addCallToProcessingQueue(
				new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(), laserOne.getClockAddressV2(), 6, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
	}

	private void write() {
		// Empty fields are rejected before any decode, because decoding "" would throw. Seconds
		// and minutes must be below 60, hours below 24, day 1-31 and month 1-12; non-numeric text
		// throws NumberFormatException, which the button handler reports as an invalid date.
		if ( ! txtSecondi.getText().equals("") && ! txtMinuti.getText().equals("")  &&		//$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
			! txtOra.getText().equals("")			 &&							//$NON-NLS-1$
			! txtGiorno.getText().equals("")		 &&							//$NON-NLS-1$
			! txtMese.getText().equals("")			 &&							//$NON-NLS-1$
			! txtAnno.getText().equals("") &&								//$NON-NLS-1$
				Integer.parseInt(txtMinuti.getText()) < 60  && Integer.parseInt(txtOra.getText()) < 24 &&
				Integer.parseInt(txtSecondi.getText()) < 60 &&
				Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31 &&
				Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12 ) {
			// The year is sent as an offset from 2000, e.g. 2024 becomes "24"; the value
			// rtc.setDate returns for the six fields is the payload of the WRITE_DATETIME call.
			laserOne.addCallToProcessingQueue(
					new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(), laserOne.getClockAddressV2(), 8,
							rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000),
									txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),
							application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
		} else
			CommonDialogs.show_ERROR_MESSAGE (this, "Data non valida"); //$NON-NLS-1$
	}
	

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop")); //$NON-NLS-1$
			// A read is queued only when none is pending; otherwise the pending reply continues
			// the chain once running is true.
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			} }
		else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start")); //$NON-NLS-1$
			// Clearing running does not cancel a read already queued; its reply still fills the
			// fields but queues no further read.
			running = false;
		}
	}


	@Override
	public void dispose() {
		// Clearing running before disposing stops the handler from queueing more reads for a
		// closed window.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
