/*
 * Shows live battery readings from the instrument and polls for them on a background thread while
 * the Start toggle is on. The poller calls read, which queues a request and waits on the frame's
 * monitor. The reply arrives through commandNotification, which decodes it into a Battery, fills
 * the text fields and wakes the waiting poller. Failed replies are counted in comunicationErr, and
 * at five the poller stops polling and reports a communication error. dispose ends the poller, and
 * setVisible starts a fresh one if the frame is shown again.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.battery;

import com.seltetra._411024protheov1lf011pompatubetti2test.instrument.ProtheoV1LF1PTU2T;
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

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class BatteryFrame extends JFrame implements ICommandEventListener 
{
	ProtheoV1LF1PTU2T protheo;
	/**
	 * Written from the toggle in start and read by the poller thread; volatile makes each thread
	 * see the other's writes.
	 */
	private volatile boolean running = false;
	/**
	 * The live polling thread; its loop exits as soon as this field no longer refers to it, which
	 * is how dispose stops it.
	 */
	private volatile Thread poller;
	private Runnable poll;
	private volatile int comunicationErr = 0;
	
	Battery batteryEntry = new Battery();
	private JTextField txtAVGADValue;
	private JTextField txtArrayBattery;
	private JTextField txtADValue;
	private JTextField txtLevel;
	private JTextField txtIdxBattery;
	private JToggleButton btnStart;
	
	
	final SeltetraApplication application;

	

	public BatteryFrame(SeltetraApplication application) 
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));	
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
			
		this.application = application;

		// The application's instrument must be this model, otherwise the cast throws
		// ClassCastException and the frame is not built.
		this.protheo = (ProtheoV1LF1PTU2T) this.application.getInstrumentFromApplication();

		setSize(new Dimension(246, 157));

		// Centra la finestra nello schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);

		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last row and the first column take extra space, so on resize the five field
		// rows keep their 25-pixel height, the button row grows, and the value column stays at
		// least 120 pixels wide.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[] {1.0, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 120};
		getContentPane().setLayout(gridBagLayout);

		
		txtADValue = new JTextField();
		txtADValue.setBounds(130, 5, 64, 25);
		txtLevel = new JTextField();
		txtLevel.setColumns(10);
		txtIdxBattery = new JTextField();
		txtIdxBattery.setColumns(10);
		txtAVGADValue = new JTextField();
		txtAVGADValue.setColumns(10);
		txtArrayBattery = new JTextField();
		txtArrayBattery.setColumns(10);
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{	
				start();	
			}
		});
		
		pnlButton.add(btnStart);

		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
	    getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	    getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	    
	    getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		
		// The polling thread ends at dispose; setVisible starts a new one when the frame is shown
		// again.
		poll = new Runnable() 
		{
			@Override
			public void run() 
			{
				// Runs until the frame is disposed; when not running it just loops.
				while (poller == Thread.currentThread()) 
				{
					try 
					{
						if(running) 
						{
													
							// Five failures in a row, for example five timeouts, stop polling and
							// clear the count so that a later Start begins afresh; below five, one
							// more request is made.
							if(comunicationErr >= 5) 
							{
								running=false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else
							{
								read();
							}
						}					
					} 
					catch (InterruptedException e1) 
					{
						e1.printStackTrace();
					}
				}
			}
		};
		
		startPoller();
	}
	
	private void startPoller()
	{
		poller = new Thread(poll);
		poller.setDaemon(true);
		poller.start();
	}
	
	@Override
	public void setVisible(boolean b)
	{
		// A null poller means the frame was disposed, so showing it again needs a new thread; a
		// frame that is still alive keeps its existing thread.
		if (b && poller == null)
			startPoller();
		super.setVisible(b);
	}
	

	
	/**
	 * Each pass queues one request and waits for its reply, or at most ten seconds, before the
	 * next; the reply arrives through commandNotification, which notifies the wait.
	 */
	synchronized void read() throws InterruptedException
	{	
		// The monitor is held from queueing until the wait, so a reply handled on another thread
		// cannot notify before the wait begins. This frame is the call's listener, so the reply
		// reaches commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so commandNotification can enter. If ten seconds pass with no
		// reply, the method just returns, the next pass sends another request, and no failure is
		// counted for that wait.
		wait(10000);

	}
	

	
	@Override
	public synchronized void commandNotification(CommandEvent event) 
	{
		try 
		{
			// A bad connection, a bad license or a timeout each count as one failure and leave the
			// fields showing the last good reading.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) 
			{		
				this.comunicationErr = 0;	
				
				this.batteryEntry.setParameters(event.getData());
								
				this.txtADValue.setText(batteryEntry.getADValue());
				this.txtLevel.setText(batteryEntry.getLevel());
				this.txtIdxBattery.setText(batteryEntry.getIdxBattery());
				this.txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
								
				this.txtAVGADValue.setText(batteryEntry.getAVGADvalue());
			}
		 
			else
				this.comunicationErr++;
			
		}
		 catch (Exception e1) 
		 	{
			 e1.printStackTrace();
		 }
		// Reached after success, failure or a decoding exception alike, so a poller waiting in
		// read is woken for every reply.
		notify();

	}
	
	
	
	
	public void start()
	{
		// The toggle has already changed its selected state when the action fires, so selected
		// means the user has just pressed Start.
		if (this.btnStart.isSelected()) 
		{
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			this.running = true;
		} 
		else 
		{
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			this.running = false;
		}
	}

	@Override
	public void dispose()
	{
		// Clearing the reference makes the poller's loop test fail on its next pass, so the thread
		// ends without being interrupted; a read in progress first finishes its wait.
		this.poller = null;
		super.dispose();
	}
}
