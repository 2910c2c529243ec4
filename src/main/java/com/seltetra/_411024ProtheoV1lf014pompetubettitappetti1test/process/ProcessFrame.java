/*
 * Shows live process data from the instrument in a window with two tabs and a Start/Stop toggle. A
 * polling thread, started from the constructor, calls read while running is set. read queues a
 * 64-byte RAM read for the selected tab and waits on the frame's monitor until commandNotification
 * delivers the reply or ten seconds pass. commandNotification stores the data in the matching
 * Process, refreshes its panel and counts consecutive failed replies, which the polling loop turns
 * into an error dialog after five. dispose ends the thread by clearing pollingThread, and
 * setVisible starts a new one.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.process;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class ProcessFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Index of the tab being read. read sets it, and commandNotification uses it to pick the
	 * Process and panel, both under the frame's monitor.
	 */
	int process=0;
	ProtheoV1LF4PTT1T protheo;
	private volatile boolean running=false;
	/**
	 * Counts consecutive replies that reported a bad connection, a bad license or a timeout, and
	 * any good reply resets it to zero. It is volatile because the polling thread reads it while
	 * commandNotification writes it.
	 */
	private volatile int comunicationErr=0;
	/**
	 * The polling loop keeps running only while this field still refers to its own thread, so
	 * setting it to null or to a new thread ends the old loop.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;

	JToggleButton btnStart;
	 
	static public Color YELLOW;
	 static public Color WHITE;
	 
	 static final int NUM_PANELS=2;
	    /**
	     * Panels and Process objects are paired with the tabs by index, so index 1 is the second
	     * tab.
	     */
	    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
		Process[] realTime = new Process[NUM_PANELS];
		
		final JTabbedPane tabbedPane;  
		private SeltetraApplication application;
		
		public ProcessFrame(SeltetraApplication application)
		{
			 setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE); 
			 setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
			 setIconImage(SeltetraMainFrame.getWindowIcon());
			 this.application=application;
			 
			 // The cast assumes the application's instrument is of this type, and any other type
			 // throws ClassCastException here.
			 protheo=(ProtheoV1LF4PTT1T)application.getInstrumentFromApplication();
			 
			 setSize(new Dimension(500, 400));
			 Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			 int w = getSize().width;
			 int h = getSize().height;
			 // Centers the window. For example, a 1920-pixel-wide screen gives x = (1920 - 500) /
			 // 2 = 710.
			 int x = (dim.width - w) / 2;
			 int y = (dim.height - h) / 2;
			 setLocation(x, y);
			 setResizable(true);
			 GridBagLayout gridBagLayout = new GridBagLayout();
			        gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
			        gridBagLayout.rowHeights = new int[2];
			        gridBagLayout.columnWeights = new double[] { 1.0};
			        gridBagLayout.columnWidths = new int[1];
			 getContentPane().setLayout(gridBagLayout);
			 
			 btnStart= new JToggleButton("Start"); 
			  btnStart.addActionListener(new ActionListener()
		        {
		            public void actionPerformed(ActionEvent event)
		            {
		            	
		            	start();   
		            }
		        });
			  btnStart.setPreferredSize(new Dimension(90, 25));
			    tabbedPane = new JTabbedPane(JTabbedPane.TOP);  
			   
			    realTimePanel[0] =new ProcessPanel();
			    realTimePanel[1] =new ProcessPanel();
			    
			    realTime[0] =new Process();
			    realTime[1] =new Process();
				
				
				
				
			    tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
			    tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
			    getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			    getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
			    
			    // Polls the selected process while running; stops after 5 consecutive communication errors
			    polling = new Runnable()
	            {
	               
	                public void run()
	                {
	                    // The thread exits once the frame is disposed and only calls read while running is true.
	                    while(pollingThread == Thread.currentThread())
	                    {
	                	try
	        			{
	                    	if (running)
	                        {
	                    	 // After five failed replies in a row, this clears both running and
	                    	 // the counter, so a later Start begins with a fresh count. It also
	                    	 // deselects the toggle.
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
	        			catch (InterruptedException e)
	        			{
	        				e.printStackTrace();
	        			}
	                    }
	                }
	        };
			    
			    
			    startPolling();
	        
			 
		}
		
		/*************************************************************************************************************************************
		 * Receives the command result, updates the selected process panel
		 * and wakes up the waiting read
		 *************************************************************************************************************************************/
		public synchronized void commandNotification(CommandEvent event)
		{
			try
			{
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				comunicationErr = 0;
				
				switch (event.getOpType())
				{
					case READ:
						// Only read changes process, so this uses the tab index of the most recent
						// read.
						realTime[process].setRealtime(event.getData());
						realTimePanel[process].popolate(realTime[process]);
						break;
				}
			}
			else
				comunicationErr++;
			// Wakes the polling thread blocked in read. The catch branch also notifies, so an
			// exception here does not leave that thread waiting the full ten seconds.
			notify();
			}catch(Exception e){
				e.printStackTrace();
				notify();
			}
	
		}
		
		 /**
		  * Must be synchronized because wait needs the frame's monitor, and wait releases it so
		  * commandNotification can enter. Each process block is 64 bytes, so tab 1 reads at the
		  * real-time base address plus 64. A reply that never arrives only ends the ten-second
		  * wait and is not counted as an error.
		  */
		 synchronized void read() throws InterruptedException
			{
			 process=tabbedPane.getSelectedIndex();
		    	protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress()+(64*process), 64, null, application.getLoggedUser(),
						FUNCTION_TYPE.READ, this));
		    	wait(10000);
			}
		 
		 
		 public void start(){
			 // Runs after the click has already flipped the toggle, so its selected state says
			 // whether polling should now run.
			 if(btnStart.isSelected()){
		        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
		        	running=true;
		        	
		        }else{
		        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		        	running=false;
		        }
		   }
		 
		 @Override
		 public void setVisible(boolean b)
		 {
			 // Showing the frame again after dispose() starts a new polling thread.
			 if (b && pollingThread == null)
				 startPolling();
			 super.setVisible(b);
		 }
		 
		 private void startPolling()
		 {
			 pollingThread = new Thread(polling);
			 pollingThread.start();
		 }
		 
		 @Override
		 public void dispose()
		 {
			 // Clearing pollingThread makes the loop condition fail, so the thread exits after its
			 // current pass, which can include up to ten seconds waiting in read.
			 pollingThread = null;
			 running=false;
			 btnStart.setSelected(false);
			 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			 super.dispose();
		 }
	
}
