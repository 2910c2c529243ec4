/*
 * Shows real-time data for two instrument processes in tabs and polls the instrument for the
 * selected tab while the Start toggle is on. A background thread calls read, which queues a
 * 64-byte RAM read and waits on the frame's monitor. commandNotification takes the reply, fills
 * that tab's Process and panel, counts consecutive communication failures and notifies the waiting
 * read. The toggle only flips the volatile running flag that the thread checks.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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
	 * Tab index of the latest read; read sets it and commandNotification uses it to choose which
	 * Process and panel get the reply.
	 */
	int process = 0;
	ProtheoV1LF1PTU2T protheo;
	private volatile boolean running = false;
	/**
	 * Consecutive failed replies; any good reply resets it, and the poller stops once it reaches
	 * 5.
	 */
	private volatile int comunicationErr = 0;
	private volatile Thread poller;
	private Runnable poll;
	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;
	static final int NUM_PANELS = 2;
	ProcessPanel[] realTimePanel;
	Process[] realTime;
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		realTimePanel = new ProcessPanel[NUM_PANELS];
		realTime = new Process[NUM_PANELS];
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF1PTU2T)application.getInstrumentFromApplication();
		Dimension frameDimension = new Dimension(500, 400);
		this.setSize(frameDimension);
		Toolkit tk = Toolkit.getDefaultToolkit();
		Dimension dim = tk.getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the 500x400 frame, e.g. on a 1920x1080 screen x = (1920-500)/2 = 710 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0, 1 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start( );	
			}
		});
		btnStart.setPreferredSize(new Dimension(90,25));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		realTime[0] = new Process();
		realTime[1] = new Process();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		// polls the selected process while running; stops after repeated communication errors.
		// The thread ends at dispose and setVisible starts a new one when the frame is shown again.
		poll = new Runnable() {

			public void run() {
				// The loop lives only while poller names this thread, so dispose setting poller to
				// null ends it at the next check.
				while (poller == Thread.currentThread()) {
					try {
						if(running){
							// After five failed replies in a row, polling stops, the count returns
							// to 0 and the toggle is deselected.
							if(comunicationErr>=5){
								running=false;
								comunicationErr=0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}else{
								read();
							}
						}
					}
					catch (InterruptedException exception) {
						exception.printStackTrace();
					}
				}
			}
		};
		poller = new Thread(poll);
		poller.start();
	}

	@Override
	public synchronized void commandNotification(CommandEvent ce) {
		try {
			// A bad connection, bad license or timeout counts as a failure; any other reply clears
			// the failure count.
			if (!ce.isBadConnection() && !ce.isBadLicense() && !ce.isTimeOut()) {
				comunicationErr = 0;
				switch (ce.getOpType()) {
					case READ: {
						realTime[process].setRealtime(ce.getData());
						realTimePanel[process].popolate(realTime[process]);
						break;
					}
				}
			} else {
				comunicationErr++;
			}
			// Wakes the wait in read whatever the reply was, and also after an exception below, so
			// the poller is not held for the full timeout.
			notify();
		} catch (Exception ex) {
			ex.printStackTrace();
			notify();
		}
	}

	synchronized void read() throws InterruptedException {
		process = tabbedPane.getSelectedIndex();
		// Each process has its own 64-byte block, so tab 1 reads 64 bytes starting at the
		// real-time address plus 64 and tab 0 reads from the base address.
		this.protheo.addCallToProcessingQueue(new Call(true, this.protheo.getProductCode(), protheo.HUreadRAM_BE(), 
								protheo.getProcessRealTimeAddress()+process*64,64, null,application.getLoggedUser(), FUNCTION_TYPE.READ,this));
		// wait releases the monitor so the synchronized commandNotification can run; without a
		// notify it returns after 10 s and the loop sends another read.
		this.wait(10000);
	}
	
	@Override
	public void setVisible(boolean b) {
		// The constructor already started a poller, so a new one starts only after dispose has
		// cleared the field.
		if (b && poller == null) {
			poller = new Thread(poll);
			poller.start();
		}
		super.setVisible(b);
	}

	@Override
	public void dispose() {
		poller = null;
		super.dispose();
	}

	public void start() {
		// The selection state decides the mode; running is volatile because the poller thread
		// reads it.
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
	}
	
}
