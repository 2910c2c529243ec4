/*
 * Shows a small window for reading and setting the real-time clock of the application's
 * instrument, with six fields for day, month, year, hour, minute and second. Write checks the
 * fields and queues a WRITE_DATETIME call, Load fills the fields from the computer's clock, and
 * Start toggles a background poller that keeps queueing READ_CLOCK calls. Each queued call names
 * this frame as its listener, so replies arrive in commandNotification, which fills the fields
 * from a clock reply, counts connection failures and notifies the thread blocked in read or write.
 * Those three methods synchronize on the frame, so a reply ends the wait early and otherwise it
 * lasts ten seconds.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.rtc;

import com.seltetra._411024protheov2lamp1pompatubetti2test.rtc.Rtc;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.joda.time.DateTime;

public class RtcFrame extends JFrame implements ICommandEventListener {
	ProtheoV2LM1PTT2T protheo;
	/**
	 * Set by Start, by dispose and by the poller after too many failures; volatile because the
	 * event thread writes it while the poller thread reads it.
	 */
	private volatile boolean running = false;
	/**
	 * Counts bad-connection and time-out replies in a row; any good reply resets it to zero, and
	 * the poller stops polling when it reaches five.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Also serves as the stop signal: the poller loops only while this still refers to its own
	 * thread, so setting it to null ends the loop.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Turns a clock reply into per-field strings and builds the payload for a write from six field
	 * strings.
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
	public RtcFrame(final SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoV2LM1PTT2T, or this cast throws
		// ClassCastException and no frame is built.
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		setSize(new Dimension(353, 119));
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		// Centres the window on the screen: on a 1920 by 1080 screen the 353 by 119 frame lands at
		// x = (1920 - 353) / 2 = 783, y = 480.
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);	
		setResizable(false);
		final GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the six text fields and share the spare width; odd columns hold the
		// separator labels at fixed minimum widths, and column 5 stays empty as a 10-pixel gap
		// between date and time.
		gridBagLayout.columnWeights = new double[] { 0.1, 0.0, 0.1, 0.0, 0.1,
				0.0, 0.1, 0.0, 0.1, 0.0, 0.1 };
		gridBagLayout.columnWidths = new int[11];
		gridBagLayout.columnWidths[1] = 5;
		gridBagLayout.columnWidths[3] = 5;
		gridBagLayout.columnWidths[5] = 10;
		gridBagLayout.columnWidths[7] = 5;
		gridBagLayout.columnWidths[9] = 5;
		getContentPane().setLayout(gridBagLayout);
	
		final JPanel buttonPanel =new JPanel(new FlowLayout());
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("write"));
		btnWrite.setPreferredSize(new Dimension(90,25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// write blocks in wait for up to ten seconds, so it runs on its own thread rather
				// than on the Swing event thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e) {
							e.printStackTrace();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (NumberFormatException e) {
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnWrite);
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					// start only flips flags and button text, so it runs directly on the event
					// thread.
					start();
				} catch (HeadlessException e) {
					e.printStackTrace();
				} 
			}
		});
		buttonPanel.add(btnStart);
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("load"));
		btnLoad.setPreferredSize(new Dimension(90,25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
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
		// Row 0 reads day / month / year, then hour : minute : second; row 1 holds the button
		// panel spanning all eleven columns.
		getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1,
				0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(2, 2, 2, 2), 0, 0));
		// Polls the instrument clock while running is set
		poller = new Runnable() {

			public void run()
			{ 
					// Runs until the frame is disposed; Start runs a new thread when the frame is
					// shown again. While running is false it spins without sleeping.
					while (pollingThread == Thread.currentThread()) {
						try {
							if (running) {
								// Five bad-connection or time-out replies in a row, for example,
								// bring the counter to 5; the poller then stops, resets the
								// counter, shows the error and releases the Start button.
								if (comunicationErr >= 5) {
									running = false;
									comunicationErr = 0;
									CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
									btnStart.setSelected(false);
									// Jumps back to the loop test, so a dispose during the dialog
									// still ends the thread.
									continue;
								}
								read();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
		};
		// The poller starts with the frame and idles until Start sets running, so Start needs to
		// create a thread only after dispose has cleared this one.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}
	void load() throws InterruptedException {
			// Uses the computer's clock in its default time zone; nothing reaches the instrument
			// until Write is pressed. Numbers are not zero-padded, so 9 seconds shows as "9".
			DateTime datetime = new DateTime();
			txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
			txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
			txtOra.setText(Integer.toString(datetime.getHourOfDay()));
			txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
			txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
			txtAnno.setText(Integer.toString(datetime.getYear()));
	}
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A reply flagged only as a bad license neither resets nor increments the failure
			// counter.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ_CLOCK:
						rtc.setDate(event.getData());
						txtAnno.setText(rtc.getAnno());
						txtMese.setText(rtc.getMese());
						txtGiorno.setText(rtc.getGiorno());
						txtOra.setText(rtc.getOra());
						txtSecondi.setText(rtc.getSecondi());
						txtMinuti.setText(rtc.getMinuti());
					break;
				default: 
					break;
				}
			} else if (event.isBadConnection() || event.isTimeOut()) {
				comunicationErr++;
			}
			// Wakes whichever of read or write is waiting on this frame, for every event type,
			// including WRITE_DATETIME replies that the switch ignores.
			this.notify();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Notifies even after a failure while handling the reply, so the waiting thread does
			// not sit out the full ten seconds.
			this.notify();
		}
	}
	public synchronized void read() throws InterruptedException	{
			protheo.addCallToProcessingQueue(new Call(true,
					protheo.getProductCode(),
					protheo.HUreadRAM_BE(),
					protheo.getCommandAddress(),
					6,	null,
					application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
			// wait releases the frame's monitor, so commandNotification can enter and notify; the
			// poller then queues the next read at once.
			wait(10000);
	}
	public synchronized void write()throws InterruptedException	{
			// Rejects empty fields and out-of-range seconds, minutes, hours, day and month.
			// Integer.parseInt throws NumberFormatException on non-numeric text, which the write
			// button reports as an invalid date, and reads text such as "08" as decimal.
			if (!txtSecondi.getText().equals("") && !txtMinuti.getText().equals("") && !txtOra.getText().equals("") &&
				!txtGiorno.getText().equals("") && !txtMese.getText().equals("") && !txtAnno.getText().equals("") &&
				Integer.parseInt(txtMinuti.getText()) < 60 && Integer.parseInt(txtOra.getText()) < 24 &&
				Integer.parseInt(txtSecondi.getText()) < 60 &&
				Integer.parseInt(txtGiorno.getText()) >= 1 && Integer.parseInt(txtGiorno.getText()) <= 31 &&
				Integer.parseInt(txtMese.getText()) >= 1 && Integer.parseInt(txtMese.getText()) <= 12)
				{
				// The year goes out as its offset from 2000, so a field of 2024 is sent as "24".
				protheo.addCallToProcessingQueue(new Call(true,
						protheo.getProductCode(),
						protheo.HUwriteRAM_BE(),
						protheo.getCommandAddress(),
						8,	rtc.setDate(
								txtGiorno.getText(),
								txtMese.getText(),
								Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), 
								txtOra.getText(),
								txtMinuti.getText(),
								txtSecondi.getText()),
						application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
				// The button runs this on a background thread, so the interface stays responsive
				// while it waits for the reply, or at most ten seconds.
				wait(10000);
		}
		else
		{
			CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
		}
	}
	public void start() {
		// The toggle's selected state decides the branch: selecting it starts polling, deselecting
		// it only clears running and leaves the thread idling.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, so reopening a disposed frame and pressing
			// Start builds a fresh poller thread.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing pollingThread makes the running poller leave its loop at the next test, which
		// lets the thread end once the window closes.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
