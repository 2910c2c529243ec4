/*
 * Shows live temperature readings from the instrument in a small window with a Start/Stop toggle.
 * A background thread, started when the frame is built, loops for as long as it is the current
 * pollingThread. While running is set, each pass calls read(), which queues a read call and then
 * waits on the frame's monitor until commandNotification calls notify() or 10 seconds pass.
 * commandNotification decodes the reply into the shared temperature object, fills the three text
 * fields and counts consecutive failures. After five failures the loop clears running and
 * deselects the toggle.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.temperature;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoV1LF4PTA1T_TemperatureFrame extends JFrame  implements ICommandEventListener {

	ProtheoV1LF4PTA1T protheo;
	
	/**
	 * Written by the toggle's handler on the Swing thread and read by the polling thread, hence
	 * volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0, and so does the loop once
	 * the count reaches 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Cleared when the frame is disposed, which ends the polling thread; showing the frame again
	 * starts a new one.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	
	/**
	 * A single instance is reused for every reply; commandNotification overwrites its fields and
	 * then reads them back as strings.
	 */
	ProtheoV1LF4PTA1T_Temperature temperature = new ProtheoV1LF4PTA1T_Temperature();
 
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;

	final SeltetraApplication application;

	public ProtheoV1LF4PTA1T_TemperatureFrame(final SeltetraApplication application){
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	    // The frame works only with a ProtheoV1LF4PTA1T instrument; any other instrument type
	    // makes this cast throw ClassCastException.
	    setTitle( SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
	    setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		
		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
	    
		// Fixed 246x157 window centred on the screen: on a 1920x1080 screen x = (1920 - 246) / 2 =
		// 837 and y = (1080 - 157) / 2 = 461.
		setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
				
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the fourth row has weight, so any extra height goes below the three label/field
		// rows. The second column is at least 120 pixels wide.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0,120};
		getContentPane().setLayout(gridBagLayout);
				
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// The listener runs after Swing has already flipped the toggle's selection, so start()
		// sees the new state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				start();	
				}
			});
		pnlButton.add(btnStart);
					
		txtADLevel = new JTextField();
		txtADLevel.setColumns(10);
		
		txtIdxTemperatura = new JTextField();
		txtIdxTemperatura.setColumns(10);
		
		txtCelsius = new JTextField();
		txtCelsius.setColumns(10);
						
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
				
			
		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		
		// polling loop: reads the temperature while running, stops after repeated communication errors
		polling = new Runnable() {
		
	  		   public void run() {
	  				       // The loop exits once the frame is disposed; while running is false
	  				       // it spins without sleeping.
	  				       while (pollingThread == Thread.currentThread()) {
	  				    	   try {
	  				    	   	if (running){
	  				    	   		
	  				    	   		// The count is checked before each read, so after the fifth
	  				    	   		// consecutive failure the next pass shows the error dialog
	  				    	   		// instead of sending another call.
	  				    	   		if(comunicationErr >= 5)  {
	  				    	   			running = false;
	  				    	   		  comunicationErr =0;
	  				    	   		  CommonDialogs.show_ERROR_MESSAGE(ProtheoV1LF4PTA1T_TemperatureFrame.this, "Problema di comunicazione");
	  				    	   		  btnStart.setSelected(false);
	  				    	   		  
	  				    	   		}			  	    	   	
        								else
        									read();
	  				    	   	}	   
	  				    	   } catch (InterruptedException e) {
	  				    		   e.printStackTrace();
	  				    	   }
	  				       }
			   }
		    };
		// The thread exists as soon as the frame is built, before it is shown. setVisible then
		// finds pollingThread non-null and does not start a second thread.
		startPolling();
 	}

	@Override
	public void setVisible(boolean b) {
		// Showing the frame again after dispose() starts a new polling thread.
		if (b && pollingThread == null)
			startPolling();
		super.setVisible(b);
	}

	private void startPolling() {
		pollingThread = new Thread(polling);
		pollingThread.start();
	}

	@Override
	public void dispose() {
		// Clearing the field makes the loop condition false for the old thread, which exits after
		// its current pass. A thread blocked in read() leaves after notify() or the 10-second
		// timeout.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		  	getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		  }
	  
	  
	  
	  synchronized void read() throws InterruptedException {
	      	
	        // The method is synchronized, so it holds the frame's monitor while queuing. A reply
	        // that arrives at once blocks in the synchronized commandNotification until wait()
	        // releases the monitor, so its notify() is not lost.
	        protheo.addCallToProcessingQueue(new Call(true,
	                                                  protheo.getProductCode(),
	                                                  protheo.HUreadRAM_BE(),
	                                                  protheo.getTemperatureAddress()+128,
	                                                  10,null,application.getLoggedUser(),
	                                                  FUNCTION_TYPE.READ_TEMPERATURE,this));
	    	
	  	  // wait releases the monitor and returns on notify() or after 10000 ms. A timeout with no
	  	  // reply at all leaves comunicationErr unchanged.
	  	  wait(10000);  	
	    }
	  
		@Override				  
	    public synchronized void commandNotification(CommandEvent event) {
	      try {
	            // A bad connection, a bad license and a timeout all count as the same failure; any
	            // other reply is taken as data and resets the count.
	            if (event.isBadConnection() || event.isBadLicense()|| event.isTimeOut())						
	                comunicationErr ++;
	            else {
	            	comunicationErr = 0;
	            	
	            	temperature.setParameters(event.getData());
	            	
	            	txtADLevel.setText(temperature.getADValue());
	            	txtIdxTemperatura.setText(temperature.getIdxTemperatura());
	            	txtCelsius.setText(temperature.getCelsiusValue());
	            	
	    		
	            }
	            // notify() runs on both the failure and success paths, and again in the catch
	            // block, so a waiting read() is woken even when decoding or a setText throws.
	            notify();
	        } catch (Exception e) {
	            e.printStackTrace();
	            notify();
	        }
	    }
	  
	   /**
	    * Only changes running; the polling thread picks the change up on its next pass, so no call
	    * is sent from the Swing event thread.
	    */
	   public void start() {
	    	
	    	if (btnStart.isSelected()) {
	    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	    		running = true;
	    	}
	    	else {
	    		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    		running = false;
	    	}
	    }
	  
}
