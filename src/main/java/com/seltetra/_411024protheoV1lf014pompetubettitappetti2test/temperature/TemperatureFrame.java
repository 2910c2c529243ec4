/*
 * Shows live temperature readings in a small window whose toggle button starts and stops a
 * background polling thread. While polling runs, the thread queues a temperature read on the
 * instrument and blocks in read() until commandNotification decodes the reply into the shared
 * Temperature, fills the three text fields and calls notify(). While polling is stopped, the
 * thread waits on idleLock. start() and dispose() wake it, and dispose() also ends it by clearing
 * pollingThread.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.temperature;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class TemperatureFrame  extends JFrame implements ICommandEventListener{
	ProtheoV1LF4PTT2T protheo;
	/**
	 * Written by start(), dispose() and the poller on different threads and read by the poller,
	 * hence volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Counts consecutive error replies. A good reply resets it, and the poller stops polling once
	 * it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	private final Object idleLock = new Object();
	/**
	 * The thread allowed to poll. A poller whose thread no longer matches leaves its loop, and
	 * that is how dispose ends it.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	Temperature temperature = new  Temperature();
	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(246, 157));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window: on a screen 1920 pixels wide, x = (1920 - 246) / 2 = 837.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0, 0.0};
		gridBagLayout.columnWidths = new int[]{0, 120};
		getContentPane().setLayout(gridBagLayout);
		JPanel pnlButton = new JPanel(new FlowLayout());
	
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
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
		
		addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")),
				 0, 0, 1, 1);
		
		getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius") ), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));		

		getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
       

		// This polling thread ends when dispose clears pollingThread; start() runs a new one, as the
		// menu shows the same frame again. While polling is stopped it waits on idleLock until
		// start() or dispose() wakes it.
		poller = new Runnable() { 
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
									// After five consecutive error replies the poller clears
									// running, resets the counter and shows an error dialog, and
									// its next pass goes idle.
									if (comunicationErr < 5){
										read();
									}else
									{
										running = false; 
										comunicationErr = 0;  
										CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this,"Problema di comunicazione");
										btnStart.setSelected(false);
									}
						} else {
							synchronized (idleLock) {
								// Both conditions are checked again after each wakeup. If polling
								// is still stopped the thread waits again, and after dispose it
								// falls out so the outer loop can end.
								while (!running && pollingThread == Thread.currentThread()) {
									idleLock.wait();
								}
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
     private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
 		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
 				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
 				new Insets(2, 2, 2, 2), 0, 0));

 	}
     
     
     /**
      * Queues a 10-byte read at the temperature address plus 128, with this frame as listener,
      * then waits up to 10 seconds. read holds this monitor from queueing until wait releases it,
      * so the synchronized commandNotification, when it runs on another thread, cannot notify
      * before the wait starts. If no reply comes in time, wait returns and the poller reads again
      * without counting an error.
      */
     synchronized void read() throws InterruptedException {
 		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
 				protheo.HUreadRAM_BE(), protheo.getTemperatureAddress() + 128, 10 , null, application.getLoggedUser(),
 				FUNCTION_TYPE.READ_TEMPERATURE , this));
 		this.wait(10000); 
 	
		 
 	}
 	
     
   @Override
	public synchronized void commandNotification(CommandEvent event) {
			
		try {
			// Only a reply with no connection, license or timeout flag is decoded. A flagged reply
			// counts as one more consecutive error.
			if (  !event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut() ) {
						 comunicationErr = 0;
						 temperature.setParameters( event.getData() );
						 txtADLevel.setText(temperature.getADValue());
						 txtIdxTemperatura.setText(temperature.getIdxTemperatura());
						 txtCelsius.setText(temperature.getCelsiusValue());
				
			} else
			{
				comunicationErr++;
			}
			// Wakes the poller waiting in read() so the next request goes out at once instead of
			// after the 10-second limit.
			notify();
			
		} 
		catch (Exception e) {
			e.printStackTrace();
			// A decode or display failure still wakes the poller, so it does not sit out the full
			// timeout.
			notify();
			
		}
		
	}
   
   /**
    * This toggles the flag and wakes the background thread when polling starts.
    */
   public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop")); 
			running = true;
			// After dispose the old thread has ended and pollingThread is null, so showing this
			// frame again needs a new thread.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
			// Without this notify the idle thread would keep waiting on idleLock even though
			// running is now true.
			synchronized (idleLock) {
				idleLock.notifyAll();
			}
			
		} else {
		
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// The poller sees this only after its current read returns, and then it waits on
			// idleLock.
			running = false; 
			 
		}
		 
	}

	@Override
	public void dispose() {
		// Cleared before the poller is woken so that it finds it no longer owns polling. A poller
		// inside read() leaves the loop once that wait ends.
		pollingThread = null;
		running = false;
		synchronized (idleLock) {
			idleLock.notifyAll();
		}
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	

}
