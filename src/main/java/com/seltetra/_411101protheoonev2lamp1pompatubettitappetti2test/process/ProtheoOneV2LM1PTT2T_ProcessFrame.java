/*
 * Shows real-time process data from the instrument in a window with one tab per process and a
 * Start/Stop toggle. A background thread, started in the constructor, calls read while running is
 * set. Each read queues a 64-byte RAM read for the selected tab, then blocks on the frame's
 * monitor until commandNotification delivers the reply and notifies, or 10 seconds pass. Replies
 * fill the matching Process model and its panel, and five consecutive failed replies stop polling
 * and show an error. Disposing the window clears pollingThread, which ends the loop.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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
import javax.swing.WindowConstants;

public class ProtheoOneV2LM1PTT2T_ProcessFrame extends JFrame implements ICommandEventListener {

	/**
	 * Tab index of the read in flight. read sets it and commandNotification uses it to pick the
	 * model and panel, both while holding the frame's monitor.
	 */
	int process = 0;
    ProtheoOneV2LM1PTT2T protheoOneV2LM1PTT2T;
    private volatile boolean running = false;
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Count of failed replies since the last good one; the poller stops polling when it reaches 5.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;

    public static Color YELLOW;
    public static Color WHITE;
    static final int NUM_PANELS = 2;
    ProcessPanel[] realTimePanel = new ProcessPanel[ NUM_PANELS ];
    /**
     * Parallel to realTimePanel: entry i holds the data shown on tab i.
     */
    Process[] realTime = new Process[ NUM_PANELS ];
    final JTabbedPane tabbedPane;

    private SeltetraApplication application;

    public ProtheoOneV2LM1PTT2T_ProcessFrame( SeltetraApplication _application ) {
    	
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        setTitle( SeltetraApplication.getInstance().getStringTranslation( "RealTime" ) );
        setIconImage(SeltetraMainFrame.getWindowIcon());

        application = _application;
        protheoOneV2LM1PTT2T = ( ProtheoOneV2LM1PTT2T )application.getInstrumentFromApplication();  
        setSize(new Dimension(500, 400));

        //centra la finestra
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // With the 500x400 size on a 1920x1080 screen, x = (1920-500)/2 = 710 and y = (1080-400)/2
        // = 340.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[] {0.0, 1.0 };
        gridBagLayout.rowHeights = new int[ 2 ];
        gridBagLayout.columnWeights = new double[] {1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);
        
        btnStart = new JToggleButton( "Start" );
        btnStart.addActionListener( new ActionListener(){
	        @Override
	        public void actionPerformed(ActionEvent arg0) {
	            start();
	        }
        });
        btnStart.setPreferredSize( new Dimension( 90, 25 ) );
        
        tabbedPane = new JTabbedPane( JTabbedPane.TOP );
        realTimePanel[ 0 ] = new ProcessPanel();
        realTimePanel[ 1 ] = new ProcessPanel();
        realTime[ 0 ] = new Process();
        realTime[ 1 ] = new Process();

        tabbedPane.addTab( SeltetraApplication.getInstance().getStringTranslation( "Process 0" ), realTimePanel[ 0 ] ); 
        tabbedPane.addTab( SeltetraApplication.getInstance().getStringTranslation( "Process 1" ), realTimePanel[ 1 ] );  
        
        getContentPane().add( tabbedPane,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));   
        
        getContentPane().add( btnStart,
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));        
        //Thread
        poller = new Runnable() {
        	@Override
			public void run() {
        		// Polling loop that runs until the window is disposed; while running is false
        		// it spins without sleeping.
        		while (pollingThread == Thread.currentThread()) {
        			try {
        				if( running ) {    
        					// Checked before each read, so the fifth bad reply stops polling. The
        					// counter is reset so a later Start begins from zero.
        					if( comunicationErr >= 5 ) { 
        						running = false;
        						comunicationErr = 0;
        						CommonDialogs.show_ERROR_MESSAGE( ProtheoOneV2LM1PTT2T_ProcessFrame.this
        								, "Problema di comunicazione" );
        						btnStart.setSelected(false);
        					} else {
                      		// read blocks this thread until the reply arrives or 10 s pass, which
                      		// paces the loop while running.
                      		read();
                    	}
	            	}
	        	} catch (InterruptedException e) {
	                    e.printStackTrace();
	            }
        	}}
        };
        // The thread keeps polling only while pollingThread still refers to it.
        pollingThread = new Thread(poller);
        pollingThread.start();
	}
	
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		
	   try {  
	   	// Any connection, license or timeout problem counts as one failure. Any other event resets
	   	// the count, so only consecutive failures add up.
	   	if( event.isBadConnection() || event.isBadLicense() || event.isTimeOut() ) {
	   		comunicationErr++;
	    	} else {
	    		comunicationErr = 0;
	    		switch( event.getOpType() ){
			   		case READ:
							realTime[ process ].setRealtime( event.getData() );
							realTimePanel[ process ].popolate( realTime[ process ] );   
			        	break;
			   		default:
			         		break;	    		
	    		}
	    	}
	    	// Wakes read, which is waiting on this same monitor; without it each read would last
	    	// the full 10 s timeout.
	    	notify();
	   } catch( Exception exc ) {
	    	exc.printStackTrace();
           // Also notifies after an exception so read is not left waiting until its timeout.
           notify();
	    }
	}
	
	synchronized void read() throws InterruptedException{
		// For example, with tab 1 selected the address becomes getProcessRealTimeAddress() + 64.
		process = tabbedPane.getSelectedIndex();
		
		// each process occupies a 64-byte block in RAM
        Call callToProcess = new Call( true, 
        								protheoOneV2LM1PTT2T.getProductCode(), 
        								protheoOneV2LM1PTT2T.HUreadRAM_BE(),
        								protheoOneV2LM1PTT2T.getProcessRealTimeAddress() + process * 64, 
        								64,
        								null, 
        								application.getLoggedUser(),
        								FUNCTION_TYPE.READ, 
        								this );
        
        protheoOneV2LM1PTT2T.addCallToProcessingQueue( callToProcess );    	
        // wait releases the monitor so commandNotification can enter. It returns on notify or
        // after 10000 ms, and a timeout raises no error and does not count as a failure.
        wait( 10000 );    	
	}

	public void start()	{
		if ( btnStart.isSelected() ) {
             btnStart.setText( SeltetraApplication.getInstance().getStringTranslation( "Stop" ) );
             running = true;
             // A new thread is needed only after dispose has cleared the reference; otherwise
             // setting running is enough for the existing loop.
             if (pollingThread == null) {
                 pollingThread = new Thread(poller);
                 pollingThread.start();
             }
   		} else {
             btnStart.setText( SeltetraApplication.getInstance().getStringTranslation( "Start" ) );
             running = false;
         }
	}

	@Override
	public void dispose() {
		// Clearing the reference makes the loop condition false, so the polling thread exits after
		// its current pass.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
