/*
 * A Swing window for viewing and setting a laser instrument's real-time clock. Write checks the
 * six date and time fields and queues a WRITE_DATETIME call whose payload comes from the shared
 * Rtc. The Start toggle begins a polling loop: read() queues a READ_CLOCK call with this frame as
 * listener, and commandNotification fills the fields from each reply and queues the next read
 * while running is true. The running and waitingReply flags keep at most one read chain going, and
 * comunicationErr stops polling after repeated failed replies. Load fills the fields from the host
 * computer's clock without contacting the instrument.
 */
package com.seltetra._411101laseronev3.rtc;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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
	Laseronev3 laserOne;
	/**
	 * Polling state: running means the loop should continue, and waitingReply means a read is
	 * queued and has no reply yet. The polling paths change both under synchronized(this).
	 */
	private boolean running = false;
	private boolean waitingReply = false;
	/**
	 * Counts failed notifications of any operation type. It is never reset on success, only once
	 * it passes 5.
	 */
	private int comunicationErr = 0;
	/**
	 * One Rtc instance both decodes clock replies and encodes the payload for writes.
	 */
	Rtc rtc = new Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;


	public RtcFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		laserOne = (Laseronev3) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		
		// Centres the window, e.g. on a 1920x1080 screen x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();		
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Even columns 0 to 10 hold the six text fields and share the spare width. Odd columns
		// hold separator labels, and column 5 stays empty as a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[]{0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1, 0.0, 0.1};
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1] = 5;
		gridBagLayout.columnWidths[3] = 5;
		gridBagLayout.columnWidths[5] = 10;
		gridBagLayout.columnWidths[7] = 5;
		gridBagLayout.columnWidths[9] = 5;
		getContentPane().setLayout(gridBagLayout);
		
				
		JPanel buttonPanel = new JPanel(new FlowLayout());
				
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					write();
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				} catch (NumberFormatException e1) {
					// Thrown by Integer.parseInt in write() when a field holds non-numeric text.
					CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
				}
			}
		});		
		buttonPanel.add(btnWrite);

		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					start();
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				}
			}
		});		
		buttonPanel.add(btnStart);
				
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					load();
				} catch (HeadlessException e1) {
					e1.printStackTrace();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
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
		
				
		// Row 0 reads day/month/year, then hour:minute:second after the gap. Row 1 holds the
		// buttons across all 11 columns.
		this.addComponent(txtGiorno,0, 0, 1, 1);		
		this.addComponent(new JLabel("/"),1, 0, 1, 1);		
		this.addComponent(txtMese,2, 0, 1, 1);		
		this.addComponent(new JLabel("/"),3, 0, 1, 1);		
		this.addComponent(txtAnno,4, 0, 1, 1);						
		this.addComponent(txtOra,6, 0, 1, 1);		
		this.addComponent(new JLabel(":"),7, 0, 1, 1);		
		this.addComponent(txtMinuti,8, 0, 1, 1);		
		this.addComponent(new JLabel(":"),9, 0, 1, 1);				
		this.addComponent(txtSecondi,10, 0, 1, 1);		
		this.addComponent(buttonPanel,0, 1, 11, 1);
		
		
		
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Each cell gets zero weights and a 2-pixel inset on every side. Column weights come from
		// the layout's columnWeights.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, 0x12, 1, new Insets(2, 2, 2,2), 0, 0));
	}

	
	/**
	 * Uses the host's default time zone, and values are unpadded, e.g. 8 rather than 08. Nothing
	 * is sent until Write is pressed.
	 */
	void load() throws InterruptedException {

		DateTime datetime = new DateTime();
	
		// set today date
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));

		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));

	}

		
	@Override
	public void commandNotification(CommandEvent e) {
		try {
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {
				switch (e.getOpType()) {
					case READ_CLOCK:
						// The raw reply is decoded into rtc, and the fields are then filled from
						// its getters.
						rtc.setDate(e.getData());
						txtAnno.setText(rtc.getAnno());
						txtMese.setText(rtc.getMese());
						txtGiorno.setText(rtc.getGiorno());
						txtOra.setText(rtc.getOra());
						txtSecondi.setText(rtc.getSecondi());
						txtMinuti.setText(rtc.getMinuti());
										
						// keep polling the clock while running
						synchronized (this) {
							waitingReply = false;
							if (running)
								read();
						}
						break;						
				}
			} else {
				// Failed write replies are counted too, but only failed reads queue another read.
				comunicationErr++;
				// keep polling after a failed reply until the error threshold is reached
				if (e.getOpType() == FUNCTION_TYPE.READ_CLOCK)
					synchronized (this) {
						waitingReply = false;
						// Failures 1 to 5 retry. The sixth makes the count exceed 5, so the block
						// below stops polling.
						if (running && comunicationErr <= 5)
							read();
					}
			}

		} catch (Exception exc) {
			exc.printStackTrace();
			// Cleared so that a later start() can queue a fresh read.
			waitingReply = false;
		}
		
		// Runs after either branch. It returns the toggle to its unselected state and clears
		// running, so a late reply will not queue another read.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");			
		}
	
		
	}

	private void read() {
		// waitingReply takes the value returned by the queue call. The reply comes back through
		// commandNotification because this frame is passed as the listener.
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),laserOne.getCommandAddress(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK,this));
	}

	/**
	 * Does not touch the polling state. A successful WRITE_DATETIME reply matches no switch case,
	 * so it changes nothing, while a failed one raises comunicationErr.
	 */
	private void write() {

		// Any empty field, or out-of-range seconds, minutes, hour, day or month, is rejected.
		// Integer.parseInt throws NumberFormatException on non-numeric text, which the caller
		// reports as an invalid date; a leading zero as in "08" is accepted.
		if (txtSecondi.getText().equals("") || txtMinuti.getText().equals("") || txtOra.getText().equals("") || txtGiorno.getText().equals("") || txtMese.getText().equals("") || txtAnno.getText().equals("") || Integer.parseInt(txtMinuti.getText()) > 59 || Integer.parseInt(txtOra.getText()) > 23
				|| Integer.parseInt(txtSecondi.getText()) > 59 || Integer.parseInt(txtGiorno.getText()) < 1 || Integer.parseInt(txtGiorno.getText()) > 31 || Integer.parseInt(txtMese.getText()) < 1 || Integer.parseInt(txtMese.getText()) > 12) {
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");

		} else {
			// the year is sent as an offset from 2000
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteRAM_BE(),	laserOne.getCommandAddress(), 8, rtc.setDate(txtGiorno.getText(), txtMese.getText(),Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000),txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()),application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));			
		}
	}

	/**
	 * Reads the toggle state after the click. Selecting it queues a read only when none is
	 * pending, so quick repeated toggling does not stack read chains. Deselecting only clears
	 * running, so a pending reply still updates the fields but queues nothing further.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}


	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
