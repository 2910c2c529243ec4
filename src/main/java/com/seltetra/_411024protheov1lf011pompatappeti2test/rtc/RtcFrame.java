/*
 * Shows a window for viewing and setting an instrument's real-time clock as day/month/year and
 * hour:minute:second fields. Load fills the fields from the host clock. Write checks them and
 * queues a WRITE_DATETIME call, and the Start toggle lets a background thread queue READ_CLOCK
 * calls one after another. Each read or write waits on the frame's monitor for up to 10 s until
 * commandNotification handles the reply, updates the fields and calls notify. The running flag,
 * the error counter and the readThread reference are shared between the Swing thread, the poller
 * thread and the reply callback.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.rtc;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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
	/**
	 * Cast from the application's instrument in the constructor; every queued call goes through
	 * it.
	 */
	ProtheoV1LF1PTA2T protheo;
	private volatile boolean running = false;
	/**
	 * Counts bad-connection and timeout replies since the last clean reply; the poller stops once
	 * it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller keeps looping only while this still points at its own thread, so setting it to
	 * null or replacing it ends the current loop.
	 */
	private volatile Thread readThread;
	/**
	 * Kept so that start() can launch a new poller after dispose() has cleared readThread.
	 */
	private Runnable readTask;

	/**
	 * Decodes clock replies into field strings and encodes the field strings into the payload for
	 * a write.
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
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// A ClassCastException here means the application holds a different instrument type.
		protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();


		this.setSize(new Dimension(353, 119));

		// Siccome dovrei posizionare la finestra al centro dello schermo
		// calcolo la risoluzione dello schermo video
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		// Ricavo la grandezza della finestra
		int w = this.getSize().width;
		int h = this.getSize().height;

		// ora posiziono la finestra al centro dello schermo
		int x = (dim.width - w) / 2;
		// With a 1920x1080 screen and the 353x119 frame: x = (1920-353)/2 = 783, y = (1080-119)/2
		// = 480 after integer division.
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		gridBagLayout.rowHeights = new int[2];
		// Even columns hold the six fields and share spare width equally. Odd columns hold the
		// separators; column 5 has no label and is only the 10 px gap between date and time.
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
			public void actionPerformed(ActionEvent e) {
				// write() can block for up to 10 s in wait, so it runs on its own thread to keep
				// the Swing thread free.
				new Thread(new Runnable() {
					public void run() {
						try {
							write();
						} catch (HeadlessException e1) {
							e1.printStackTrace();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (NumberFormatException e1) {
							// Reached when a field holds non-numeric text.
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Data non valida");
						}
					}
				}).start();
			}
		});
		buttonPanel.add(btnWrite);
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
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
			public void actionPerformed(ActionEvent arg0) {			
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

		
		// Column order is day / month / year, gap, hour : minute : second.
		getContentPane().add(txtGiorno, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMese, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel("/"), new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAnno, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtOra, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtMinuti, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(new JLabel(":"), new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtSecondi, new GridBagConstraints(10, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		// The button row spans all 11 columns under the fields.
		getContentPane().add(buttonPanel, new GridBagConstraints(0, 1, 11, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Background poller. While running is true it reads the clock back to back, each read
		// blocking for up to 10 s. The loop ends once the frame is disposed.
		readTask = new Runnable() {

			@Override
			public void run() {

				InterruptedException error = null;
				while (readThread == Thread.currentThread()) {
					try {
						// An interrupt caught in one pass is printed at the start of the next
						// pass, and that pass does not read.
						if (error != null) {
							error.printStackTrace();
							error = null;
						} else if ((!running)) {
							// stopped: nothing to poll
						} else if (comunicationErr >= 5) {
							// After five failed replies, polling is switched off and the toggle is
							// released. The toggle's label is not changed here.
							running = false;
							comunicationErr = 0;
							CommonDialogs.show_ERROR_MESSAGE(RtcFrame.this, "Problema di comunicazione");
							btnStart.setSelected(false);
						} else
							read();
					} catch (InterruptedException e) {
						// The loop condition is checked again, so an interrupt does not end the
						// poller by itself.
						error = e;
					}
				}
			}
		};
		readThread = new Thread(readTask);
		readThread.start();
	}

	void load() throws InterruptedException
	{
		// Uses the host's local time and writes the full four-digit year, which write() later
		// reduces by 2000.
		DateTime datetime = new DateTime();
		txtSecondi.setText(Integer.toString(datetime.getSecondOfMinute()));
		txtMinuti.setText(Integer.toString(datetime.getMinuteOfHour()));
		txtOra.setText(Integer.toString(datetime.getHourOfDay()));
		txtGiorno.setText(Integer.toString(datetime.getDayOfMonth()));
		txtMese.setText(Integer.toString(datetime.getMonthOfYear()));
		txtAnno.setText(Integer.toString(datetime.getYear()));
	}
	
	@Override
	public synchronized void commandNotification(CommandEvent e) {
		try {
			// Fields change only on a clean READ_CLOCK reply. Bad connection and timeout replies
			// count as communication errors; every reply still reaches notify, so a waiting read or
			// write is always released.
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {
				// Any clean reply, whatever its operation type, clears the error count.
				comunicationErr = 0;
				switch (e.getOpType()) {
				case READ_CLOCK:
					// Only READ_CLOCK replies carry data that is decoded into the fields; write
					// replies just release the waiter.
					rtc.setDate(e.getData());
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
			} else if (e.isBadConnection() || e.isTimeOut()) {
				// A bad-license reply is not counted, but it still reaches notify below.
				comunicationErr++;
			}
			notify();
		} catch (Exception e1) {
			e1.printStackTrace();
			// Even when handling throws, the waiter is woken so it does not sit out the full 10 s.
			notify();
		}
	}

	public synchronized void read() throws InterruptedException {
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getCommandAddress(), 6, null, application.getLoggedUser(), FUNCTION_TYPE.READ_CLOCK, this));
		// wait releases the monitor so the reply can be handled. If no reply comes, it returns
		// after 10 s and nothing is added to the error count.
		wait(10000);
	}

	/**
	 * Day is only checked for the range 1 to 31, whatever the month; for example, 31/02 passes.
	 * Hours must be 0 to 23, and minutes and seconds must be 0 to 59.
	 */
	public synchronized void write() throws InterruptedException {
		// The || chain short-circuits, so the empty checks run first and Integer.parseInt is never
		// given an empty string. Non-numeric text throws NumberFormatException, which the write
		// button reports as an invalid date.
		if (
			txtSecondi.getText().equals("") ||
			txtMinuti.getText().equals("") ||
			txtOra.getText().equals("") ||
			txtGiorno.getText().equals("") ||
			txtMese.getText().equals("") ||
			txtAnno.getText().equals("") ||
			Integer.parseInt(txtMinuti.getText())>=60 ||
			Integer.parseInt(txtOra.getText())>=24 ||
			Integer.parseInt(txtSecondi.getText())>=60 ||
			Integer.parseInt(txtGiorno.getText())<1 || Integer.parseInt(txtGiorno.getText())>31 ||
			Integer.parseInt(txtMese.getText())<1 || Integer.parseInt(txtMese.getText())>12
			) 
			
		{
			CommonDialogs.show_ERROR_MESSAGE(this, "Data non valida");
		}
		else
		{
			// The year is sent as its offset from 2000, so "2024" becomes "24". The six strings go
			// through rtc.setDate, whose return value becomes the call's data.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteRAM_BE(), protheo.getCommandAddress(), 8, rtc.setDate(txtGiorno.getText(), txtMese.getText(), Integer.toString(Integer.parseInt(txtAnno.getText()) - 2000), txtOra.getText(), txtMinuti.getText(), txtSecondi.getText()), application.getLoggedUser(), FUNCTION_TYPE.WRITE_DATETIME, this));
			wait(10000);
		}
	}
	
	/**
	 * Follows the toggle's current state, so it is called after each click and from dispose() once
	 * the toggle has been cleared.
	 */
	public void start()
	{
		if (btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
			// the window shown again after a close restarts the polling thread
			if (readThread == null) {
				// Only an absent poller is replaced, so clicking Start repeatedly while the frame
				// is open never adds a second thread.
				readThread = new Thread(readTask);
				readThread.start();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// The poller thread stays alive but skips reading until running is set again.
			running=false;
		}
	}

	@Override
	public void dispose() {
		// Clearing readThread first ends the poller loop. Deselecting and calling start() then
		// clear running and reset the label, so reopening the window needs a new Start click.
		readThread = null;
		btnStart.setSelected(false);
		start();
		super.dispose();
	}
}
