/*
 * A Swing window that polls the instrument for real-time process data and shows it in one of two
 * tabs. The constructor builds the tab panels, a start/stop toggle and a background thread that
 * keeps calling read() while running is set. read() queues a 64-byte read for the selected tab's
 * process, then waits on the frame's monitor for up to ten seconds. commandNotification receives
 * the reply, fills the matching Process and panel, counts failures and wakes the waiting reader.
 * After five failed replies in a row the thread stops polling, shows an error and unselects the
 * button; dispose() ends the thread's loop by clearing pollingThread.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_ProcessFrame extends JFrame implements ICommandEventListener{
	
	/**
	 * Tab index of the outstanding read, set in read() and used by commandNotification, so a reply
	 * goes to the process that was selected when the call was queued.
	 */
	int process = 0;
	
    ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	
    /**
     * Running Flag Semaphore
     */
    private volatile boolean running=false;
    private volatile Thread pollingThread;
    private Runnable poller;
    
    /**
     * Comunication exception counter
     */
    private volatile int comunicationErr=0;
    
    JToggleButton btnStart;
    
    public static Color YELLOW;
    public static Color WHITE;
	
    final static int NUM_PANELS=2;
    
    /**
     * Parallel to realTime: tab i shows realTimePanel[i], filled from realTime[i].
     */
    ProcessPanel [] realTimePanel=new ProcessPanel[NUM_PANELS];
    
    Process [] realTime=new Process[NUM_PANELS];
    
    final JTabbedPane tabbedPane;
    
	private SeltetraApplication application;
    
	/**
     * Constructor for Real Time Data frame  
     */
    public ProtheoOneV2LM1PTU2T_ProcessFrame(SeltetraApplication application) {
    	super();
    	setDefaultCloseOperation (JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application=application;
        
        // The application's instrument must be a ProtheoOneV2LM1PTU2T, or this cast throws.
        this.protheoOneV2LM1PTU2T=(ProtheoOneV2LM1PTU2T)application.getInstrumentFromApplication();
        
        setSize(new Dimension(500,400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        //Center the frame
        int w = getSize().width;
        int h = getSize().height;
        // For a 1920x1080 screen, x = (1920-500)/2 = 710 and y = (1080-400)/2 = 340.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        setLocation(x, y);
        setResizable(true);
        
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[] {0.0, 1.0};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] {1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);
                
        /**
         * Toggle button to start/stop the polling
         */
        btnStart = new JToggleButton( "Start");
        btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
            	// By the time this runs the click has already flipped the toggle, so start() reads
            	// the new state.
            	start();
			}
		});
        btnStart.setPreferredSize(new Dimension(90, 25));
        
        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        
        for (int i=0;i<realTimePanel.length;i++){
        	realTimePanel[i]=new ProcessPanel();
        	realTime[i]=new Process();
        }
        
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
        
        getContentPane().add(tabbedPane, 
        		new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        				new Insets(2, 2, 2, 2), 0, 0));
        
        getContentPane().add(btnStart, 
        		new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        				new Insets(2, 2, 2, 2), 0, 0));
        
        // Polling thread: while running, reads the selected process; stops after repeated communication errors
        poller = new Runnable() {
    		@Override
    		public void run() {
    			// Loops until the frame is disposed; while not running it spins without pausing.
    			while(pollingThread == Thread.currentThread()){
    				try {
    					if(running){
    						// Reaching five failures resets the counter, so the next Start begins
    						// a fresh count.
    						if (comunicationErr >= 5) {
    	        	            running = false;
    	        	            comunicationErr = 0;
    	        	            CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTU2T_ProcessFrame.this,"Problema di comunicazione");
    	        	            btnStart.setSelected(false);
    	        	        } else {
    	        	            read();
    	        	        }	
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
	public synchronized void commandNotification(CommandEvent commandEvent) {
		try {    			
			// Bad connection, bad license or timeout each add one failure; any other reply resets
			// the count, so only failures in a row reach the limit.
			if(commandEvent.isBadConnection()||commandEvent.isBadLicense()||commandEvent.isTimeOut()){ 
				comunicationErr++;
			}else{
				comunicationErr = 0;
				switch (commandEvent.getOpType()) {
				case READ:
					// Only READ replies are handled; data for other operation types is ignored,
					// though the reader is still notified.
					realTime[process].setRealtime(commandEvent.getData());
					realTimePanel[process].popolate(realTime[process]);
				break;
				}
			}
			// Wakes read() from its wait so polling continues at once instead of after the
			// ten-second timeout; this method is synchronized so it holds the monitor notify()
			// needs.
			notify(); 
		} catch (Exception e) {
			e.printStackTrace();
			notify(); 
		} 
	}
	
    synchronized void read() throws InterruptedException {
    	process = tabbedPane.getSelectedIndex();
		// The address is the base plus 64 bytes per process, e.g. process 1 reads from base+64;
		// passing this makes the reply arrive in commandNotification.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true,protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getProcessRealTimeAddress()+process*64,64,null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait() releases the monitor so commandNotification can enter; if no reply comes within
		// 10000 ms it returns without counting a failure.
		wait(10000);
    }
    
    public void start(){
        if (btnStart.isSelected()) {
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // The thread is recreated only after dispose() has cleared the field.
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
        // Clearing the field makes the thread's loop test false, so it exits after its current
        // pass, which may still be waiting in read() for up to ten seconds.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
