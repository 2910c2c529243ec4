/*
 * Shows a window with two tabs of real-time process data and a Start/Stop toggle that drives a
 * background polling thread. While running, the thread calls read, which queues a 64-byte RAM read
 * on the instrument for the process in the selected tab. It then waits on the frame's monitor.
 * commandNotification receives the result, fills that tab's Process and panel, and notifies the
 * waiting thread. Failed events are counted, and after five in a row the poller stops with an
 * error dialog.
 */
package com.seltetra._411101laseronev2.process;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev3.process.Process;
import com.seltetra._411101laseronev3.process.ProcessPanel;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class ProcessFrame extends JFrame implements ICommandEventListener {
	/**
	 * Index of the tab being read. read sets it, and commandNotification uses it to choose the
	 * array slot that receives the data.
	 */
	int process = 0;
	Laseronev2 laserOne;
	private volatile boolean running = false;
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Counts consecutive failed events and is reset to 0 by any good one. The poller gives up once
	 * it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;
	static final int NUM_PANELS = 2;
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
	Process[] realTime = new Process[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	/**
	 * Create the frame.
	 */
	public ProcessFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		laserOne = ((Laseronev2) (application.getInstrumentFromApplication()));

		setSize(new Dimension(500, 400));
		java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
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

		// Polls the selected process while running; stops after 5 consecutive communication errors
		poller = new Runnable() {
			@Override
			public void run() {
				boolean b = false;
				InterruptedException e = null;
				// Ends when the frame is disposed; with running false it loops
				// without waiting.
				while (pollingThread == Thread.currentThread()) {
					// An InterruptedException caught from read is stored and printed on the next
					// pass, and then the loop goes on polling.
					if (b) {
						e.printStackTrace();
						b = false;
						continue;
					}

					try {
						if (running) {
							// After the fifth failure, polling stops and the counter is cleared,
							// so pressing Start again begins a fresh count.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								continue;
							}

							read();
						}
					} catch (InterruptedException ee) {
						e = ee;
						b = true;
					}
				}

			}
		};
		// The thread starts with the frame, so the loop already exists before Start is pressed;
		// start only sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();

	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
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
			// Wakes read from its wait so the next poll begins at once instead of after the
			// timeout. It is also called in the catch so a failed update does not stall the
			// poller.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			notify();
		}

	}

	synchronized void read() throws InterruptedException {
		process = tabbedPane.getSelectedIndex();
		// Each process has a 64-byte block; for example, process 1 reads 64 bytes starting at the
		// base address plus 64. Passing this makes the frame the listener for the reply.
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(),
				laserOne.getProcessRealTimeAddress() + process * 64, 64, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		// wait releases the monitor so the synchronized commandNotification can run. It returns on
		// notify or after 10000 ms. A timeout with no callback leaves the error counter unchanged.
		wait(10000);

	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// pollingThread is null only after dispose, so this restarts polling on a reused
			// frame.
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
		// Clearing the field makes the poller's loop condition false, so its thread ends at the
		// next check, which may be after a pending wait.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
