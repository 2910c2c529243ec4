/*
 * Polls real-time process data from the instrument and shows it in two tabs. While the toggle is
 * on, a background thread calls read, which queues a 64-byte read for the selected tab and waits
 * on this frame's monitor until commandNotification stores the reply, refreshes the panel and
 * calls notify, or 10 seconds pass. A shared counter stops polling after five consecutive failed
 * replies.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.process;

import com.seltetra._411024protheov2lamp1pompatubetti2test.process.Process;
import com.seltetra._411024protheov2lamp1pompatubetti2test.process.ProcessPanel;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
	 * Set by read before the call is queued, so commandNotification writes the reply into the
	 * matching slot.
	 */
	int process = 0;

	ProtheoV2LM1PTT2T protheo;
	private volatile boolean running = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The loop runs only while this refers to its own thread, so clearing it ends polling.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	JToggleButton btnStart;

	public static Color YELLOW;
	public static Color WHITE;

	final static int NUM_PANELS = 2;

	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
	Process[] realTime = new Process[NUM_PANELS];
	final JTabbedPane tabbedPane;

	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		setSize(new Dimension(500,400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centers the window: on a 1920x1080 screen, x = (1920-500)/2 = 710 and y = (1080-400)/2 =
		// 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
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

		this.getContentPane().add(tabbedPane, new GridBagConstraints(0,
				0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		this.getContentPane().add(btnStart, new GridBagConstraints(0,
				1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// Polling loop: while running, reads the selected process; stops after repeated communication errors
		poller = new Runnable() {
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						if (!running)
							continue;
						// Five failures in a row, with no good reply between them, stop polling,
						// reset the counter and release the toggle.
						if (comunicationErr >= 5) {
							running = false;
							comunicationErr = 0;
							CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this,  "Problema di comunicazione");
							btnStart.setSelected(false);
						} else
							read();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}
	
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A bad connection, a bad license and a timeout all count as a communication error,
			// and the payload is then ignored.
			boolean error = event.isBadConnection() || event.isBadLicense() || event.isTimeOut();
			if (error)
				comunicationErr++;
			else {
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
			// Wakes the poller blocked in read; the catch also does this, so a failure while
			// filling the panel does not hold the poller for the full timeout.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}
	}
	
	synchronized void read() throws InterruptedException {
		process = tabbedPane.getSelectedIndex();
		// Each process has its own 64-byte block: tab 0 reads at the real-time base address and
		// tab 1 at the base plus 64.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress() + process*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases this frame's monitor, so the synchronized commandNotification can run;
		// with no reply it returns after 10 seconds and the loop reads again.
		wait(10000);
	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// A new thread is needed only after dispose has cleared the reference.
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
		// Makes the loop condition false, so the thread exits once its current wait returns.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
