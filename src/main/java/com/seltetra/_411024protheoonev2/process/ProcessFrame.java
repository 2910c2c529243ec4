/*
 * Polls the instrument for real-time process data and shows it in two tabs. A background thread
 * keeps looping for as long as it is the thread stored in pollingThread. While the toggle button
 * has set running, that thread calls read, which queues a 0x40-byte read for the selected tab and
 * waits on the frame's lock. The reply arrives through commandNotification, which either fills
 * that tab or counts an error, and then wakes read. dispose clears pollingThread so the loop ends.
 */
package com.seltetra._411024protheoonev2.process;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class ProcessFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Tab index of the pending request: read sets it and commandNotification uses it, both under
	 * the frame's lock.
	 */
	int process = 0;
	ProtheoV2 protheo;
	private SeltetraApplication application;
	private volatile boolean running = false;
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Count of failed replies in a row; any good reply resets it to 0.
	 */
	private volatile int comunicationErr = 0;
	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;
	
	// realtime
	final static int NUM_PANELS = 2;
	/**
	 * Parallel arrays indexed by tab, so tab i shows the data held in realTime[i].
	 */
	ProcessPanel realTimePanel[] = new ProcessPanel[NUM_PANELS];
	Process realTime[] = new Process[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	
	public ProcessFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheo = (ProtheoV2) application.getInstrumentFromApplication();

		setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		setResizable(true);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent actionEvent)
			{
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90, 25));
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		
		realTime[0] = new Process();
		realTime[1] = new Process();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);

		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		poller = new Runnable() {
		  @Override public void run() {
			  // Loops until the window is disposed; while not running it spins without sleeping.
			  while (pollingThread == Thread.currentThread())
			  {
				  try
				  {
					  if(running)
					  {
						  // After five failed replies in a row, polling stops by itself, the error
						  // count is cleared and the button is deselected, so the next press
						  // starts again from zero errors.
						  if(comunicationErr >= 5)
						  {
							  running = false;
							  comunicationErr = 0;
							  CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
							  btnStart.setSelected(false);
						  }
						  else
						  {
							  read();
						  }
					  }
				  } catch (InterruptedException e)
				  {
					  e.printStackTrace();
				  }	
			  }
		  }
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}
	
	@Override
	public synchronized void commandNotification(CommandEvent event)
	{
		try
		{
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				
				switch (event.getOpType())
				{
					case READ:
						// The data goes to the tab recorded by read, even if the user has switched
						// tabs since.
						realTime[process].setRealtime(event.getData());
						realTimePanel[process].popolate(realTime[process]);
						break;
				}	
			}
			
			// Waking read lets the next poll start at once rather than after the 10-second
			// timeout. The catch block notifies as well, so a failing update does not stall the
			// loop.
			notify();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			notify();
		}
	}

	synchronized void read() throws InterruptedException
	{
		process = tabbedPane.getSelectedIndex();
		// The address is the real-time base plus 0x40 per process, so process 1 reads from base +
		// 0x40. Passing this as the listener sends the reply to commandNotification.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress() + (process * 0x40), 0x40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the lock so that the synchronized commandNotification can run. It returns
		// on notify or after 10000 ms, whichever comes first.
		wait(10000);
	}
	
	@Override
	public void dispose()
	{
		// Setting this to null makes the loop condition false, so the thread exits after its
		// current pass.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	public void start()
	{
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// Only true after dispose, so reusing a disposed frame starts a new polling thread.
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
}
