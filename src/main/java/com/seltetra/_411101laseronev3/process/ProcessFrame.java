/*
 * Shows realtime data for two processes in tabs and, while the toggle button is on, keeps reading
 * the selected tab's 64-byte block from the instrument. A background thread loops and, while
 * running is set, calls read(). read() queues a read call that names this frame as its listener,
 * then waits on the frame's monitor for up to 10 seconds. commandNotification receives the reply,
 * fills the selected tab's Process and panel or counts the failure, and then wakes the waiting
 * thread. dispose clears the thread field so that the loop ends.
 */
package com.seltetra._411101laseronev3.process;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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
	 * Tab index recorded by read() and reused by commandNotification, so a reply is stored under
	 * the tab that was selected when its request was queued.
	 */
	int process=0;
	
	Laseronev3 laserOne;

	/**
	 * The poll loop idles while this is false and issues reads while it is true.
	 */
	private volatile boolean running = false; // used to stop the thread
	private volatile Thread pollingThread;
	private Runnable poller;
												// without using the Thread.stop() method implementation
	private volatile int comunicationErr = 0;

	JToggleButton btnStart;
	
	public static Color YELLOW;
	public static Color WHITE;

	
	static final int NUM_PANELS = 2;
	ProcessPanel realTimePanel[] = new ProcessPanel[NUM_PANELS];
	Process realTime [] = new Process[NUM_PANELS];
	
	final JTabbedPane tabbedPane;


	private SeltetraApplication application;


	/**
	 * Create the frame.
	 */
	public ProcessFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance()
				.getStringTranslation("RealTime"));
		
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		laserOne = (Laseronev3) application.getInstrumentFromApplication();
		this.setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90,25));
			
		
		 tabbedPane = new JTabbedPane(JTabbedPane.TOP);
	
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		
		
		
		realTime[0] = new Process();
		realTime[1] = new Process();
		
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"),realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"),realTimePanel[1]);
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
			new Insets(2, 2, 2, 2), 0, 0));

	
			
		poller = new Runnable() {
			public void run() {
				// The loop lives only while the field still points at this thread; dispose sets it
				// to null, which ends the loop at its next check.
				while (pollingThread == Thread.currentThread()) {
					try {
						// When not running, the loop goes straight back to its check without
						// pausing.
						if (!running)
							continue;

						// Five failed replies in a row switch polling off, show an error dialog
						// and release the toggle, so the user must press Start again.
						if (comunicationErr >= 5) {
							running = false;
							comunicationErr = 0;
							CommonDialogs
									.show_ERROR_MESSAGE(
											ProcessFrame.this,
											"Problema di comunicazione");
							btnStart.setSelected(false);
							continue;
						}
						read();
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		};
		// The thread starts with the frame, so start() creates a new one only when the field is
		// null.
		pollingThread = new Thread(poller);
		pollingThread.start();
		
	}

	
	@Override
	public synchronized void commandNotification(CommandEvent cmdEvent) {

		try {
			
			
			if (cmdEvent.isBadConnection() || cmdEvent.isBadLicense()
					|| cmdEvent.isTimeOut()) {
				// Bad connection, bad license and timeout all count as communication errors; other
				// replies clear the count.
				comunicationErr++;
			} else {
				comunicationErr = 0;
				switch (cmdEvent.getOpType()) {
				case READ:
					// With tab 1 selected, the data read from base address + 64 fills realTime[1]
					// and the second panel.
					realTime[process].setRealtime(cmdEvent.getData());
					realTimePanel[process].popolate(realTime[process]);
					
					break;

				default:
					break;
				}
			}
			this.notify();
		} catch (Exception e) {

			e.printStackTrace();
			this.notify();

		}

	}

	synchronized void read() throws InterruptedException {
		process = tabbedPane.getSelectedIndex();
		
		// Reads 64 bytes starting at the base realtime address plus 64 times the tab index, so tab
		// 0 uses the base address and tab 1 uses base + 64.
		laserOne.addCallToProcessingQueue(new Call(true,
				laserOne.getProductCode(), laserOne
						.HUreadRAM_BE(),
				laserOne.getProcessRealTimeAddress()+(process*64),
				64, null, application
						.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		// Releases the monitor until commandNotification calls notify(), or until 10000 ms pass
		// with no reply, after which the loop queues another read.
		this.wait(10000);
	}


	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Stop"));
			running = true;
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance()
					.getStringTranslation("Start"));
			running = false;
		}

	}

	@Override
	public void dispose() {
		// Clearing the field ends the poll loop.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}




	
}
