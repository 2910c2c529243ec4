/*
 * Shows a window with two tabs of real-time process data and a Start/Stop toggle that drives a
 * background polling loop. While running, the loop calls read(). read() queues a 64-byte RAM read
 * for the selected tab's process, then waits up to ten seconds on the frame's monitor.
 * commandNotification receives the reply, fills that tab, counts or resets communication errors,
 * and wakes the waiting thread. Five consecutive errors stop polling and show an error dialog.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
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
import javax.swing.SwingConstants;

public class ProtheoOneV2LM1PTU2T_ProcessFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Index of the tab whose data the last read requested. commandNotification uses it to pick
	 * which Process and panel to fill, so read sets it before queuing the call.
	 */
	int process = 0;
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;
	private volatile boolean running = false;
	/**
	 * Number of consecutive failed replies; reset to zero on any good reply and when the loop
	 * gives up at five.
	 */
	private volatile int comunicationErr = 0;
	private volatile Thread pollingThread;
	private Runnable poller;

	JToggleButton btnStart;
	public static Color YELLOW;
	public static Color WHITE;

	static final int NUM_PANELS = 2;
	ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
	Process[] realTime = new Process[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private SeltetraApplication application;

	@SuppressWarnings("serial")
	public ProtheoOneV2LM1PTU2T_ProcessFrame(SeltetraApplication application)
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		
		// The cast requires the application's instrument to be this model; any other type throws
		// ClassCastException here.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();

		this.setSize(new Dimension(500,400));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window on screen: for a 1920x1080 screen, x = (1920 - 500) / 2 = 710 and y =
		// (1080 - 400) / 2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 1.0};
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		btnStart = new JToggleButton("Start");
		btnStart.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				start();
			}
		});
		btnStart.setPreferredSize(new Dimension(90, 25));

		tabbedPane = new JTabbedPane(SwingConstants.TOP);

		realTimePanel[0] = new ProcessPanel();
		realTimePanel[1] = new ProcessPanel();
		realTime[0] = new Process();
		realTime[1] = new Process();

		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Polls the selected process while running; stops after 5 consecutive communication errors
		poller = new Runnable()
		{
			public void run()
			{
				// The loop ends once pollingThread no longer refers to this thread, as after
				// dispose clears it; start creates a new thread only when the field is null.
				while(pollingThread == Thread.currentThread())
				{
					try
					{
						if(running)
						{
							if(comunicationErr >= 5)
							{
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTU2T_ProcessFrame.this, "Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else
							{
								read();								
							}
						}
					}
					catch(InterruptedException erro)
					{
						erro.printStackTrace();
					}
				}
			}
		};
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	public synchronized void commandNotification(CommandEvent event)
	{
		try
		{
			// A bad connection, license or timeout each counts as one error, and any other reply
			// resets the count.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				comunicationErr++;
			}
			else
			{
				comunicationErr = 0;
				switch(event.getOpType())
				{
				case READ:
					realTime[process].setRealtime(event.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				default: 
					break;
				}				
			}
			// Wakes the read() call waiting on this frame's monitor, so the next poll starts
			// without waiting the full ten seconds.
			notify();
		}
		catch(Exception e) 
		{
			e.printStackTrace();
			// Notifies on failure too, so the poller is not held until the timeout.
			notify();
		}
	}

	synchronized void read() throws InterruptedException
	{
		process = tabbedPane.getSelectedIndex();
		// Each process occupies 64 bytes, so process 1 reads from the base address + 64.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getProcessRealTimeAddress() + process*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// wait releases the monitor so the synchronized commandNotification can run. If no reply
		// arrives, it returns after 10000 ms and the loop polls again without counting an error.
		wait(10000);
	}

	public void start()
	{
		if(btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			if(pollingThread == null)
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

	@Override
	public void dispose()
	{
		// Clearing the field ends the polling loop after its current pass, which may still be
		// waiting for a reply.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
