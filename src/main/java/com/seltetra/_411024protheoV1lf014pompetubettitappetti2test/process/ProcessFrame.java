/*
 * Shows readings of two instrument processes in a tabbed window and polls the instrument from a
 * background thread. Pressing the toggle button sets running and wakes the poller, which calls
 * read() in a loop. read() queues a 64-byte read for the selected tab and waits on the frame's
 * monitor until commandNotification fills that tab's panel and notifies it, or ten seconds pass.
 * Failed callbacks raise a shared error count, and at five the poller stops and shows an error
 * dialog. dispose() ends the loop by clearing pollingThread, and start() makes a new thread if
 * that one is gone.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class ProcessFrame extends JFrame implements ICommandEventListener {

	/**
	 * Tab index being read; read() sets it and commandNotification uses it to pick which Process
	 * and panel get the data.
	 */
	int process = 0;
	ProtheoV1LF4PTT2T protheo;
	private volatile boolean running = false;
	/**
	 * Failed callbacks in a row; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller waits here while not running, apart from the frame's own monitor used by read()
	 * and commandNotification.
	 */
	private final Object idleLock = new Object();
	/**
	 * The poll loop runs only while this still points at its own thread.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	JToggleButton btnStart;

	public static Color YELLOW;
	public static Color WHITE;

	final static int NUM_PANELS = 2;

	ProcessPanel realTimePanel[] = new ProcessPanel[NUM_PANELS];
	Process realTime[] = new Process[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessFrame(final SeltetraApplication application) {
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		this.protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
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

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// Polls the selected process while running; stops after repeated communication errors
		poller = new Runnable() {
			@Override
			public void run() {
				// The loop ends when dispose clears pollingThread (start() runs a new one); while running is
				// false it waits on idleLock until start() or dispose() wakes it.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// The counter is reset so a later start begins from zero.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							} else {
								read();
							}
						} else {
							synchronized (idleLock) {
								while (!running && pollingThread == Thread.currentThread())
									idleLock.wait();
							}
						}
					} catch (InterruptedException e) {
						// An interrupt is only printed, and the loop then checks pollingThread
						// again.
						e.printStackTrace();
					}
				}
			}
		};
		// Started at once; with running false it idles on idleLock until the button is pressed.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	@Override
	public synchronized void commandNotification(final CommandEvent event) {
		try {
			// Each of these flags counts as one communication error, and the event's data is not
			// used.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (event.getOpType()) {

				case READ:
					realTime[process].setRealtime(event.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				default:
					break;
				}
			}
			// Wakes read() early so the next request goes out without waiting out the timeout.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
	}

	synchronized void read() throws InterruptedException {
		// Read on each poll, so switching tabs changes the target of the next request; for
		// example, tab 1 reads 64 bytes starting 64 past the real-time address.
		process = tabbedPane.getSelectedIndex();
		this.protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), this.protheo.HUreadRAM_BE(),
				this.protheo.getProcessRealTimeAddress() + ((process) * 64), 64, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so commandNotification can enter; because read() holds it
		// while queuing, a reply from another thread cannot arrive before the wait starts.
		wait(10000);
	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running = true;
			// After dispose() pollingThread is null, so a new poller thread is made here.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
			synchronized (idleLock) {
				idleLock.notifyAll();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
		}
	}

	@Override
	public void dispose() {
		// Cleared before the wake-up so the woken poller leaves both its wait and its loop.
		pollingThread = null;
		running = false;
		synchronized (idleLock) {
			idleLock.notifyAll();
		}
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
