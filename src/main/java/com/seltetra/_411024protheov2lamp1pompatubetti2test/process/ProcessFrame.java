/*
 * Shows live process data from the instrument in two tabs, each a ProcessPanel fed by its own
 * Process value holder. A background polling thread, started in the constructor, calls read() over
 * and over while the toggle button has set running. read() queues a 64-byte RAM read for the
 * selected tab and blocks on the frame's monitor until commandNotification receives the answer,
 * updates that tab's data and panel, and calls notify(). Failed answers raise a shared error
 * counter; at five the poller stops reading and reports the problem. Disposing the frame clears
 * pollingThread, which ends the loop.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.process;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

/**
 * <b>PROCESS FRAME</b> <br>
 * VISUALIZZA REAL TIME E TEST DI PROCESSO
 */
public class ProcessFrame extends JFrame implements ICommandEventListener {
	/**
	 * Index of the tab whose read is outstanding; read() sets it and commandNotification uses it
	 * to route the answer, both while holding the frame's lock.
	 */
	int process = 0;
	ProtheoV2LM1PTU2T protheo;
	private volatile boolean running = false;
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts failed answers in a row; any good answer resets it to zero, so only five consecutive
	 * failures stop polling.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;

	public static Color YELLOW;
	public static Color WHITE;
	final static int NUM_PANELS = 2;

	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS]; // arrray di pannelli
	Process[] realTime = new Process[NUM_PANELS]; // array di valori

	final JTabbedPane tabbedPane;

	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		super();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime")); // REAL TIME
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheo = (ProtheoV2LM1PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(500, 400));

		// center the window on the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the frame: on a 1920x1080 screen the 500x400 frame lands at x 710, y 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90, 25));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		realTime[0] = new Process();
		realTime[1] = new Process();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		poller = new Runnable() {

			@Override
			public void run() {
				// The polling thread runs until the frame is disposed. It does nothing while
				// running is false.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// Clears running and the counter before showing the message, then
							// unselects the button so it no longer shows polling as active.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else
								read();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	// -----------------------------------------------------------------
	/**
	 * Receives the answer to the real-time RAM read and wakes up the reading
	 * thread.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent ce) {
		try {
			if (ce.isBadConnection() || ce.isBadLicense() || ce.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (ce.getOpType()) {
				case READ:
					// Answer data is stored in the Process for the tab that was read, then shown
					// on that tab's panel; other operation types are ignored.
					realTime[process].setRealtime(ce.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				default:
					break;
				}
			}
			// Wakes the thread blocked in read() whatever the outcome, including when handling the
			// answer throws.
			notify();
		} catch (Exception ex) {
			ex.printStackTrace();
			notify();
		}
	}

	synchronized void read() throws InterruptedException {
		// Each tab owns a 64-byte block, so with tab 1 selected the read starts at the real-time
		// address plus 64.
		process = tabbedPane.getSelectedIndex();
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getProcessRealTimeAddress() + (64 * process), 64, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		// wait releases the frame's lock so commandNotification can run; it returns on notify or
		// after 10 seconds, and the poller then issues the next read.
		wait(10000);
	}

	// -----------------------------------------------------------------
	/**
	 * Starts or stops the real-time reading according to the toggle button.
	 */
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// A new polling thread is made only when dispose() has cleared the old one.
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
		// Cleared first so the polling loop's thread check fails and the thread exits.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
