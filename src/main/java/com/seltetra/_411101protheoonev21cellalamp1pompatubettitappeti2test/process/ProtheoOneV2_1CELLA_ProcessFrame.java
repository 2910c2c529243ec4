/*
 * Shows a window that, while its toggle button is on, repeatedly reads a 64-byte real-time block
 * for the process whose tab is selected and shows it in that tab. A background thread loops while
 * it is the frame's current pollingThread, and each pass calls read(). read() queues a READ Call
 * on the instrument with this frame as listener, then waits up to 10 seconds. commandNotification
 * takes the reply, fills the Process and panel for the index read() chose, and notifies the
 * waiting thread. Failed replies raise an error counter, and at five polling stops with an error
 * dialog.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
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

public class ProtheoOneV2_1CELLA_ProcessFrame extends JFrame implements ICommandEventListener {

	/**
	 * Tab index of the last request; set in read() and used by commandNotification to choose which
	 * Process and panel receive the reply.
	 */
	int process=0;
	ProtheoOneV2_1CELLA protheoOneV2LM1PTU2T;
	private volatile boolean running=false;
	/**
	 * Counts failed replies in a row; any good reply resets it to zero.
	 */
	private volatile int comunicationErr=0;
	/**
	 * The poller loop runs only while this field refers to its own thread, so setting it to null,
	 * as dispose does, ends the loop.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	JToggleButton btnStart;
	static public Color YELLOW, WHITE;

	
	static final int NUM_PANELS = 2;
	
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS]; 
	Process[] realTime = new Process[NUM_PANELS];
	
    final JTabbedPane tabbedPane;
    private SeltetraApplication application;
	
	
	public ProtheoOneV2_1CELLA_ProcessFrame(SeltetraApplication application) {
		super();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	    this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));	
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2_1CELLA) this.application.getInstrumentFromApplication();
		this.setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window; on a 1920x1080 screen x=(1920-500)/2=710 and y=(1080-400)/2=340.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 1, holding the button, takes the extra vertical space, and the single column
		// stretches across the width.
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
	
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event){
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90, 25));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		for(int i=0;i<NUM_PANELS;i++){
			this.realTimePanel[i] = new ProcessPanel();
    		
    		this.realTime[i] = new Process();
		}
		
		// One tab per process
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"),realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"),realTimePanel[1]);
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		poller = new Runnable() {
			public void run() {
				
				while(pollingThread == Thread.currentThread()) {
					try {
						
						if(!running) continue;
						
						// After five failures in a row the poller stops itself, resets the count
						// and unselects the button so its state matches.
						if(comunicationErr >= 5) {
							running = false;
							comunicationErr = 0;
							CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2_1CELLA_ProcessFrame.this,"Problema di comunicazione");
							btnStart.setSelected(false);
							continue;
						}
						else {
							read();
						}					
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}					
		};
		pollingThread = new Thread(poller);
		pollingThread.start();		
		
	}
	
	//  Interface ICommandEventListener ------------------------------
	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try{
			// Connection, license and timeout failures each count as a communication error; any
			// other reply counts as success.
			if(event.isBadConnection() ||  event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			} 
			else {
				comunicationErr = 0;
				
				switch(event.getOpType()) {
					case READ:
							realTime[process].setRealtime(event.getData());
							realTimePanel[process].popolate(realTime[process]);
						break;
				}
			}
			// Wakes the poller waiting in read(), so the next request goes out without waiting for
			// the 10-second timeout.
			notify();
		}
		catch(Exception e){
			e.printStackTrace();
			notify();
		}
	}// end commandNotification
	
	/**
	 * Synchronized on the frame so that wait() releases the monitor, letting commandNotification
	 * run and call notify().
	 */
	synchronized void read() throws InterruptedException {		
				
		// The selected tab picks the block; with tab 1 selected the read starts at
		// getProcessRealTimeAddress()+64.
		process = tabbedPane.getSelectedIndex();
		
		// each process occupies a 64-byte block of RAM
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(				
			new Call(
					true,
					protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUreadRAM_BE(),
					protheoOneV2LM1PTU2T.getProcessRealTimeAddress()+process*64,
					64,
					null,
					application.getLoggedUser(),
					FUNCTION_TYPE.READ,
					this
			)			
		);		
		
		// Returns on notify from commandNotification or after 10000 ms, whichever comes first.
		this.wait(10000);	
	}// end read


	public void start() {
		
		// A selected button means polling should run; otherwise the flag is cleared and the thread
		// keeps looping idle.
		if(this.btnStart.isSelected()){			
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));	
			this.running=true;
			// A new thread is made only when the field was cleared.
			if(pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
			return;
		}
		this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));	
		this.running=false;
		
	}

	@Override
	public void dispose() {
		// Clearing the field before super.dispose() makes the poller loop exit at its next check.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}


}// end ProtheoOneV2_1CELLA_ProcessFrame
