/*
 * Shows live data for two instrument processes in a window with one tab each and a Start/Stop
 * toggle. The constructor builds the tabs and starts a background poller thread straight away.
 * While the toggle is on, the poller calls read(), which queues a 64-long READ call for the
 * selected tab's memory block and waits on the frame's monitor. commandNotification is the
 * callback for that call: it fills that tab's Process and panel, or counts a failure, then
 * notifies the waiting poller. Five failures in a row stop polling with an error dialog, and
 * dispose ends the thread.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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
	 * Tab index chosen by the last read(); commandNotification uses it to pick which Process and
	 * panel get the reply data.
	 */
	int process = 0;
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;


	private volatile boolean running = false;
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Count of failed replies in a row; any good reply resets it to zero, and the poller stops
	 * polling once it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;

	static final int NUM_PANELS = 2;
	/**
	 * Entry i of each array belongs to tab i and to memory block i.
	 */
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
	Process[] realTime = new Process[NUM_PANELS];

	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		this.protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(500, 400));

		// Centers the window; for example, on a 1920x1080 screen a 500x400 frame goes to x=710,
		// y=340.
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
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90, 25));

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		this.realTimePanel[0] = new ProcessPanel();
		this.realTimePanel[1] = new ProcessPanel();
		
		this.realTime[0] = new Process();
		this.realTime[1] = new Process();
		
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), this.realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), this.realTimePanel[1]);
		
		getContentPane().add(tabbedPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

		getContentPane().add(btnStart,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));

		// Polling loop: while running, reads the selected process; stops after 5 consecutive communication errors
		poller = new Runnable() {

			@Override
			public void run() {
				// The loop ends once dispose sets pollingThread to null, since the field no longer
				// matches this thread.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// For example, five timeouts in a row: polling is turned off, the
							// counter is cleared and the toggle is released.
							if(comunicationErr>=5){
								running = false;
								comunicationErr=0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								// Skips read() so the next pass sees running as false.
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
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			}else{
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ: 
					// Uses the tab index that read() stored when it queued this call.
					realTime[process].setRealtime(event.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				default:
					break;

				}
			}
			// Wakes the waiting read() so the next poll starts without waiting for the full
			// 10-second timeout.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// Also notifies on an exception, so the poller is not held until the timeout.
			notify();
		}
	}

	synchronized void read() throws InterruptedException {
		// The tab index picks the block: the address is the base plus index*64, so tab 1 reads
		// from base+64 with length 64.
		process = tabbedPane.getSelectedIndex();
		protheoOneV2LM1PTA2T
		.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadRAM_BE(),
				protheoOneV2LM1PTA2T.getProcessRealTimeAddress() + process*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		
		// Waits for commandNotification or up to 10 seconds
		wait(10000);

	}

	public void start() {
		// The toggle's state after the click decides whether polling is switched on or off.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// A new thread is made only when the field is null, which happens after dispose.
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
		// Clearing the field makes the poller leave its loop at its next check.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}



}
