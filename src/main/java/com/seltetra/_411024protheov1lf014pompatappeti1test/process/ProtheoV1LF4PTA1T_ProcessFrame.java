/*
 * Shows two tabs of real-time process data read from the instrument, with a toggle button that
 * starts and stops the reads. While running, a background polling thread calls read(), which
 * queues a RAM read for the selected tab's process and waits on the frame's monitor for up to ten
 * seconds. The instrument replies through commandNotification, which fills that tab's Process and
 * panel, counts or resets communication errors, and calls notify to wake read early. After five
 * consecutive failed replies the poller stops running, shows an error and deselects the button.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_ProcessFrame extends JFrame implements ICommandEventListener {
	/**
	 * Index of the process being read, set by read from the selected tab and used by
	 * commandNotification to pick which Process and panel get the reply; both methods are
	 * synchronized, so the value holds between request and reply.
	 */
	int process = 0;
	
	ProtheoV1LF4PTA1T protheo;
	private volatile boolean running = false;
	/**
	 * Consecutive failed replies; any good reply resets it to zero, and reaching 5 stops the
	 * polling.
	 */
	private volatile int comunicationErr = 0;
	/** Cleared when the frame is disposed, which ends the polling thread; showing the frame again starts a new one. */
	private volatile Thread pollingThread;
	private Runnable polling;

	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;

	static final int NUM_PANELS = 2;
	
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
	Process[] realTime = new Process[NUM_PANELS];

	
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProtheoV1LF4PTA1T_ProcessFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);		
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		// The frame is centred on screen: on a 1920x1080 screen, x = (1920-500)/2 = 710 and y =
		// (1080-400)/2 = 340.
		setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Extra vertical space goes to row 1, which holds the button, while row 0 with the tabs
		// keeps its preferred height.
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
		// Create a tabbed pane
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		
		realTime[0] = new Process();
		realTime[1] = new Process();
	
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);

		getContentPane().add(tabbedPane,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(2, 2, 2, 2), 0, 0));
		polling = new Runnable() {

			@Override
			public void run() {
				// Loop exits once the frame is disposed. When not running it spins without sleeping or waiting.
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// Running and the counter are cleared before the dialog, so the next
							// pass of the loop no longer reads.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProtheoV1LF4PTA1T_ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
								; // si sono verificati 5 errori di comunicazione quindi fermo il processo
							} else
								read();
						} else {
						}
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

				}
			}
		};
		startPolling();

	}

	@Override
	public synchronized void commandNotification(CommandEvent e) {
		try {
			if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut())
				comunicationErr++;
			else {
				comunicationErr = 0;
				switch (e.getOpType()) {
				case READ:
					// The reply's data replaces the stored data of the process whose tab was
					// selected when the request was queued.
					this.realTime[this.process].setRealtime(e.getData());
					this.realTimePanel[this.process].popolate(this.realTime[this.process]);
					break;
				default:
					break;
				}
			}
			// Wakes read() from its wait(10000) so the next poll starts at once; the catch branch
			// does the same, so a failure while filling the panel does not hold the poller for the
			// full timeout.
			notify();
		} catch (Exception ex) {
			ex.printStackTrace();
			notify();
		}
	}

	synchronized void read() throws InterruptedException {

		// Tab 1, for example, reads 64 bytes starting at the base address plus 64.
		this.process = this.tabbedPane.getSelectedIndex();

		// each process occupies a 64-byte block after the real-time base address
		this.protheo.addCallToProcessingQueue(
				new Call(true, this.protheo.getProductCode(), this.protheo.HUreadRAM_BE(), this.protheo.getProcessRealTimeAddress() + this.process*64, 64, null,
						this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so commandNotification can enter; it returns on notify or
		// after 10000 ms, and a timeout alone does not add to the error count.
		this.wait(10000);
	}

	@Override
	public void setVisible(boolean b) {
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling() {
		// Each call makes a new thread; an older loop ends once this field no longer refers to it.
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose() {
		// Clearing the field makes the loop condition false, so the polling thread exits after its
		// current pass, which may still be inside the ten-second wait.
		pollingThread = null;
		super.dispose();
	}

	/**
	 * The button's selection state sets both its label and whether the poller reads.
	 */
	public void start() {
		if (this.btnStart.isSelected()) {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running = true;
		} else {

			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;

		}
	}

}
