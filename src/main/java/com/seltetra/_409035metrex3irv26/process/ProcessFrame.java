/*
 * Polls an instrument for real-time process data and shows it in one of two tabs. While the toggle
 * button is on, a background thread calls read. Read queues a 64-byte read for the selected tab's
 * process and waits up to ten seconds on the frame's monitor. The instrument calls
 * commandNotification with the reply, which fills that tab's model and panel and wakes the waiting
 * thread. Five failed replies in a row stop polling and show an error.
 */
package com.seltetra._409035metrex3irv26.process;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra._411024protheov2lamp1pompatubetti2test.process.Process;
import com.seltetra._411024protheov2lamp1pompatubetti2test.process.ProcessPanel;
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

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class ProcessFrame extends JFrame implements ICommandEventListener{
	/**
	 * Index of the tab being read. Read sets it and commandNotification uses it to route the
	 * reply, so both run under the frame's lock.
	 */
	int process = 0; 
	Metrex3IR metrex3ir;
	private volatile boolean running=false;
	private volatile Thread pollThread;
	private final Runnable poller;
	/**
	 * Number of consecutive failed replies. Any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;
	
	final static int NUM_PANELS = 2;
	ProcessPanel[] realTimePanel = new ProcessPanel[2];
	Process[] realTime = new Process[2];

	final JTabbedPane tabbedPane;
	
	private SeltetraApplication application;
	
	public ProcessFrame(SeltetraApplication application){
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		// The cast assumes the application's instrument is a Metrex3IR and throws
		// ClassCastException otherwise.
		metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();
		setSize(new Dimension(500, 400));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the frame, for example on a 1920x1080 screen x = (1920-500)/2 = 710 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Both components are added with zero weights, so these arrays decide that extra height
		// goes to row 1, the button's row.
		gridBagLayout.rowWeights = new double[] {0.0,1};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] {1};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		btnStart = new JToggleButton("Start");
		
		btnStart.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				start();
			}
		});
		
		btnStart.setPreferredSize(new Dimension(90,25));
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		realTime[0] = new Process();
		realTime[1] = new Process();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
		// Anchor 18 is GridBagConstraints.NORTHWEST and fill 1 is BOTH.
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));	
		getContentPane().add(btnStart,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0));	
		
		// Task che gestisce in parallelo la lettura
		poller = new Runnable() {
			@Override
			public void run() {
				// The loop spins without sleeping while running is false. The
				// thread ends once the frame is disposed, and setVisible starts a new one.
				while(pollThread == Thread.currentThread()){
					try {
						if(running){
							// The counter is reset so a restart gets a fresh count, and the button
							// is deselected to match running.
							if(comunicationErr >= 5){
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}else{
								read();
							}
						}
					}catch(java.lang.InterruptedException e) {
						e.printStackTrace();
					} 
				}
			}
		};
		pollThread = new Thread(poller);
		pollThread.start();
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// A failed reply only counts as an error and leaves the shown data unchanged.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}else {
				comunicationErr = 0;
				switch (event.getOpType()){
				case READ:
					realTime[process].setRealtime(event.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				default:
					break;
				}	
			}
			// Wakes read's wait so the poller goes on without waiting the full ten seconds. The
			// catch block does the same if handling throws.
			this.notify();
		} catch (Exception e) {
			e.printStackTrace();
			this.notify();
		}
	}
	
	/**
	 * Wait needs the monitor and releases it while waiting, which lets the synchronized
	 * commandNotification run and notify.
	 */
	synchronized void read() throws InterruptedException{
		process = tabbedPane.getSelectedIndex();
		// Each process takes 64 bytes from the real-time base address, so process 1 reads base+64
		// to base+127.
		metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadRAM_BE(), metrex3ir.getProcessRealTimeAddress()+process*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// If no reply comes, this returns after 10000 ms and the loop queues another read without
		// counting an error.
		this.wait(10000);
	}
	
    public void start(){
    	// The toggle has already changed state when the action fires. The poll thread sees the new
    	// running value because the field is volatile.
    	if(btnStart.isSelected()){
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		running = true;
    	}else{
    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
    		running = false;
    	}
    }

    @Override
    public void dispose(){
    	// With the field cleared the loop condition fails, so the thread exits after its current
    	// pass.
    	pollThread = null;
    	super.dispose();
    }

    @Override
    public void setVisible(boolean b){
    	// A thread is started only when none is active, so two pollers never share the frame.
    	if(b && pollThread == null){
    		pollThread = new Thread(poller);
    		pollThread.start();
    	}
    	super.setVisible(b);
    }
}
