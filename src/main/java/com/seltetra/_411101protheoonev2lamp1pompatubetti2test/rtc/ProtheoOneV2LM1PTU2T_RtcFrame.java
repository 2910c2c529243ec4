/*
 * A Swing window for viewing and setting a device's real-time clock through six day, month, year,
 * hour, minute and second fields. Load fills the fields from the local computer's clock. Write
 * checks the fields and queues an 8-byte RAM write at the clock address. The Start toggle polls
 * the clock: read() queues a 6-byte read, and commandNotification shows each reply and queues the
 * next read while running is set. The running and waitingReply flags are changed inside
 * synchronized(this) blocks so that starting while a read is pending does not queue a second one.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.rtc;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_RtcFrame extends JFrame implements ICommandEventListener {
	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	private boolean running = false;
	/**
	 * Set from the return value of addCallToProcessingQueue in read(), and cleared when a clock
	 * reply or failure arrives; start() queues a read only while it is false.
	 */
	private boolean waitingReply = false;
/**
 * Failed replies of any operation type; a successful read does not reset it, so failures add up
 * until commandNotification passes five, then it returns to 0.
 */
private int comunicationErr = 0;
	/**
	 * Decodes clock replies into the string getters and builds the write payload in write().
	 */
	ProtheoOneV2LM1PTU2T_Rtc rtc = new ProtheoOneV2LM1PTU2T_Rtc();
	private JTextField txtAnno;
	private JTextField txtMese;
	private JTextField txtGiorno;
	private JTextField txtOra;
	private JTextField txtMinuti;
	private JTextField txtSecondi;
	JToggleButton btnStart;
	final SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_RtcFrame(SeltetraApplication application ) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();
		// Centres the fixed 353x119 window: on a 1920x1080 screen, x = (1920-353)/2 = 783 and y =
		// (1080-119)/2 = 480 with integer division.
		setSize(new Dimension(353, 119));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 holds the fields and row 1 the buttons.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the six fields with equal weight; odd columns hold the separators at
		// fixed minimum widths, and column 5 stays empty as a 10-pixel gap between date and time.
		gridBagLayout.columnWeights = new double[] { 0.1,0.0, 0.1, 0.0, 0.1, 0.0, 0.1,0.0, 0.1, 0.0,0.1 };
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1] = 5;
		gridBagLayout.columnWidths[3] = 5;
		gridBagLayout.columnWidths[5] = 10;
		gridBagLayout.columnWidths[7] = 5;
		gridBagLayout.columnWidths[9] =5;
		getContentPane().setLayout(gridBagLayout);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					write();
				} catch (NumberFormatException e) {
					// Integer.parseInt in write() throws this for text that is not a number, so
					// that input gets the same message as a value out of range.
					CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTU2T_RtcFrame.this, "Data non valida");
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnWrite);
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				}
			}
		});
		buttonPanel.add(btnStart);
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				try {
					load();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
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
		// Date fields run day/month/year, then time fields hour:minute:second.
		addComponent(txtGiorno, 0, 0, 1, 1);
		addComponent(new JLabel("/"), 1, 0, 1, 1);
		addComponent(txtMese, 2, 0, 1, 1);
		addComponent(new JLabel("/"), 3, 0, 1, 1);
		addComponent(txtAnno, 4, 0, 1, 1);
		addComponent(txtOra, 6, 0, 1, 1);
		addComponent(new JLabel(":"), 7, 0, 1, 1);
		addComponent(txtMinuti, 8, 0, 1, 1);
		addComponent(new JLabel(":"), 9, 0, 1, 1);
		addComponent(txtSecondi, 10, 0, 1, 1);
		// The button panel spans all 11 columns of row 1.
		addComponent(buttonPanel, 0, 1, 11, 1);
	}

	/**
	 * x and y pick the grid cell, and Wx and Wy the span; the zero weights leave stretching to the
	 * layout's column weights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
	}

	void load() throws InterruptedException {
		// Uses the computer's current time in the default time zone and does not contact the
		// device; numbers are written without padding, so 5 minutes shows as "5".
		DateTime datetime = new DateTime();
		txtSecondi.setText(Integer.toString( datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString( datetime.getYear()));
		
	}
	
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Bad connection, bad license and timeout events count towards the error limit and
			// never update the fields. A failed clock read queues the next read while running,
			// until the error limit is reached.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
				if (event.getOpType() == FUNCTION_TYPE.READ_CLOCK)
					synchronized (this) {
						waitingReply = false;
						// The sixth failure raises the count to 6, so no read is queued and the
						// check at the end of this method stops polling.
						if (running && comunicationErr <= 5)
							read();
					}
			}else {
				switch (event.getOpType()) {
				case READ_CLOCK:
					// Decodes the reply data so the getters below return the clock's fields as
					// text.
					rtc.setDate(event.getData());
		
					txtAnno.setText(rtc.getAnno());
					txtMese.setText(rtc.getMese());
					txtGiorno.setText(rtc.getGiorno());
					txtOra.setText(rtc.getOra());
					txtSecondi.setText(rtc.getSecondi());
					txtMinuti.setText(rtc.getMinuti());
		
					// keep polling the clock while the toggle is on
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
		
	// Runs after every notification, so failures of writes also count toward the limit; it clears
	// the toggle and running so no further read is queued.
	if(comunicationErr>5) {
		comunicationErr = 0;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		running = false;
		CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
	}
	}

	/**
	 * The reply comes back to commandNotification as READ_CLOCK, because this window is passed as
	 * the listener.
	 */
	private void read() {
		waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getClockAddressV2(), 6, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));

	}

	/**
	 * Its reply has type WRITE_DATETIME, which commandNotification ignores on success and counts
	 * only on failure.
	 */
	private void write() {
		// The empty check comes before parsing; other non-numeric text reaches parseInt and throws
		// NumberFormatException to the button handler.
		if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("")
				&& !txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("")) {
		
			// Seconds and minutes must be < 60, hours < 24, day 1-31 and month 1-12. The 8-byte
			// payload comes from rtc.setDate with a two-digit year, for example 2024 becomes "24".
			if (Integer.parseInt(txtMinuti.getText()) < 60 && Integer.parseInt(txtOra.getText()) < 24
					&& Integer.parseInt(txtSecondi.getText()) < 60
					&& Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31
					&& Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12) {
				// the clock stores the year as an offset from 2000
				protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
						protheoOneV2LM1PTU2T.HUwriteRAM_BE(), protheoOneV2LM1PTU2T.getClockAddressV2(), 8, rtc
								.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(),
										txtMinuti.getText(), txtSecondi.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
			} else
				CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}else
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");

	}

	/**
	 * Called after the click has already flipped the toggle, so isSelected gives the new state.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a read is already pending, its reply handler continues polling because
				// running is now true.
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
