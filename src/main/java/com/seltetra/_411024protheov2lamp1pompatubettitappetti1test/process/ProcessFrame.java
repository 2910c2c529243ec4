/*
 * Shows real-time process data read from the instrument, with one tab per process and a Start/Stop
 * toggle. A background thread started in the constructor loops while the toggle's running flag is
 * set, calling read, which queues a 64-byte RAM read for the selected tab's process. It then waits
 * on this frame's monitor until commandNotification is called back or ten seconds pass. The
 * callback counts consecutive failures, or on success resets that count and fills the selected
 * tab's Process and panel with the returned data, then wakes the poller. After five failures in a
 * row, polling stops and an error dialog is shown.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.process;

import com.seltetra._411024protheov2lamp1pompatubetti2test.process.Process;
import com.seltetra._411024protheov2lamp1pompatubetti2test.process.ProcessPanel;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
	 * Index of the tab being read; only read sets it, and commandNotification uses it to choose
	 * which Process and panel receive the reply.
	 */
	int process = 0;
	ProtheoV2LM1PTT1T protheo;
	private volatile boolean running = false;
	/**
	 * Consecutive failed calls; any successful reply resets it to zero, and reaching 5 turns
	 * polling off.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller loops only while this field holds the thread running it, so clearing or replacing
	 * it ends the old loop after its current pass.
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
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		this.protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

		// Center the window
		setSize(new Dimension(500, 400));
		// For example, on a 1920x1080 screen the 500x400 window lands at x = (1920 - 500) / 2 =
		// 710 and y = (1080 - 400) / 2 = 340.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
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
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {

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

	/**
	 * Gets notified when command is finished.
	 * 
	 */
	public synchronized void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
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
			// Wakes the wait in read so the next poll starts without running out the 10 s timeout;
			// the catch branch also notifies, so a failure while handling data does not leave the
			// poller waiting.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}
	}

	/**
	 * Synchronized so wait can release this frame's monitor, letting the synchronized callback
	 * run; it returns on notify or after 10000 ms, whichever comes first.
	 */
	synchronized void read() throws InterruptedException {
		process = tabbedPane.getSelectedIndex();
		// Each process occupies 64 bytes after the base address: tab 0 reads from the base itself
		// and tab 1 from base + 64.
		protheo.addCallToProcessingQueue(
				new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
						protheo.getProcessRealTimeAddress() + process * 64, 64, null,
						application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		wait(10000);
	}

	
	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, so this starts a fresh loop in that case.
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
		// Nulling the reference makes the poller's loop condition false, so that thread ends after
		// its current pass.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
