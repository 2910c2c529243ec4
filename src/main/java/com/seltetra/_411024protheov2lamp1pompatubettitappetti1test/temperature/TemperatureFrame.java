/*
 * Shows the AD level, index and Celsius value of an instrument temperature reading in a small
 * window, and refreshes them while the toggle button is selected. A background thread started in
 * the constructor loops for as long as it is the thread stored in pollingThread. While running is
 * set, the loop calls read, which queues a read call and waits on the frame's monitor. The wait
 * ends when commandNotification fills the Temperature model, updates the text fields and calls
 * notify, or when 10 seconds pass. Failed replies are counted in comunicationErr, and at five the
 * loop stops polling and shows an error.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.temperature;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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

public class TemperatureFrame extends JFrame implements ICommandEventListener
{
	ProtheoV2LM1PTT1T protheo;
	/**
	 * Written by start, dispose and the poller, and read by the poller on its own thread; volatile
	 * makes each write visible across threads.
	 */
	private volatile boolean running = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to 0, and the poller resets it
	 * once it reaches 5.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * Marks the one live polling loop: the loop runs only while this field points at its own
	 * thread, so setting it to null ends the loop at its next check.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
    Temperature temperature = new Temperature();

	private JTextField txtADLevel;
	private JTextField txtIdxTemperatura;
	private JTextField txtCelsius;
	private JToggleButton btnStart;
	final SeltetraApplication application;
	
	public TemperatureFrame(SeltetraApplication application)
	{
		super();
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV2LM1PTT1T)application.getInstrumentFromApplication();    
        // Centres the fixed 246x157 window on screen; on a 1920x1080 screen, x = (1920-246)/2 =
        // 837 and y = (1080-157)/2 = 461.
        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
		this.setResizable(false);		
		// Three 25-pixel rows hold the label and field pairs, and a fourth row with weight 1 takes
		// any spare height for the button panel. The field column is at least 120 pixels wide, and
		// the label column takes the spare width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] {0, 0, 0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {1.0, 0};
		gridBagLayout.columnWidths = new int[] {0, 120};
       this.getContentPane().setLayout(gridBagLayout);
         JPanel pnlButton = new JPanel(new FlowLayout());
	     btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));       
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() 
        {
			public void actionPerformed(ActionEvent event) 
			{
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

			// polls the instrument while the start button is selected
			poller = new Runnable() 
			{
				public void run() 
				{
					// The loop compares against the stored thread rather than a flag, so it stops
					// once dispose clears the field or the field is replaced.
					while(pollingThread == Thread.currentThread())
					{
						try 
						{
							if(running)
							{
								// Five consecutive failures stop polling: running is cleared
								// before the dialog so no further read is queued, and the button
								// is deselected.
								if(comunicationErr >= 5)
								{
									running = false;
									comunicationErr = 0;
									CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
									btnStart.setSelected(false);
								}
								else
									read();
							}
						} 
						catch (InterruptedException e) 
						{
							e.printStackTrace();
						}
					}
				}

			};
			pollingThread = new Thread(poller);
			pollingThread.start();
	}	

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	}		
	
	/**
	 * Synchronized because wait needs the monitor: the call is queued while the lock is held, and
	 * wait releases the lock so commandNotification can enter and call notify. The request uses an
	 * address 128 past getTemperatureAddress, computed as a long, and passes this frame as the
	 * listener for the reply.
	 */
	synchronized void read() throws InterruptedException
	{
        protheo.addCallToProcessingQueue(new Call(
        		true,
        		protheo.getProductCode(), 
        		protheo.HUreadRAM_BE(), 
        		(protheo.getTemperatureAddress()+128L ), 
                10, 
                null, 
                application.getLoggedUser(), 
                FUNCTION_TYPE.READ_TEMPERATURE,
                this));
        // released by commandNotification or after the timeout
        wait(10000);
	}

	/**
	 * Runs on the monitor shared with read. A bad connection, bad license or timeout counts as a
	 * failure; otherwise the counter resets and the reply data is decoded and shown. notify runs
	 * on both the normal path and the exception path, so the poller does not wait out the full 10
	 * seconds once a reply has arrived.
	 */
	public synchronized void commandNotification(CommandEvent event)
	{
		try 
		{
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
			else
			{
				comunicationErr = 0;
			    temperature.setParameters(event.getData());

			    txtADLevel.setText(temperature.getADValue());
			    txtIdxTemperatura.setText(temperature.getIdxTemperatura());
			    txtCelsius.setText(temperature.getCelsiusValue());
			}
			notify();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			notify();
		}
	}

	/**
	 * Called from the toggle button's action listener. Selecting the button sets running so the
	 * poller starts reading. A new thread is created only when pollingThread is null, which after
	 * construction happens only once dispose has run.
	 */
	public void start() 
	{
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if (pollingThread == null)
			{
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	/**
	 * Clearing pollingThread makes the loop exit at its next check. A read that is already waiting
	 * can still hold that thread for up to 10 seconds before it sees the change.
	 */
	@Override
	public void dispose()
	{
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
