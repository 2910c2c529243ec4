/*
 * Shows a realtime view of two instrument processes, one per tab, with a Start/Stop toggle that
 * switches background polling on and off. While polling runs, the loop calls read(), which queues
 * a read call to the instrument for the selected tab's block and waits on this frame's monitor.
 * The reply arrives through commandNotification, which fills that tab's Process and panel and then
 * notifies the waiting read(). After five failed replies in a row, polling stops and an error
 * dialog is shown.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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

public class ProcessFrame extends JFrame implements ICommandEventListener {

	/**
	 * Tab index chosen in read() and reused in commandNotification, so each reply goes to the tab
	 * that was requested.
	 */
	int process=0;
	ProtheoV1LF4PTA2T protheo;
	private volatile boolean running = false;
	/**
	 * Failed replies since the last good one; any good reply resets it to zero.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The loop runs only while this field holds its own thread, so clearing it in dispose() ends
	 * that loop.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	JToggleButton btnStart;
	
	public static Color YELLOW;
	public static Color WHITE;
	static final int NUM_PANELS=2;

	/**
	 * Panels and Process objects share indexes with the tabs, so index i is the panel and data of
	 * tab i.
	 */
	ProcessPanel[] realTimePanel=new ProcessPanel[NUM_PANELS];
	Process[] realTime=new Process[NUM_PANELS];
	
	final JTabbedPane tabbedPane;

	private SeltetraApplication application;

	public ProcessFrame(SeltetraApplication application) {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		this.protheo=(ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();

		setSize(new Dimension(500, 400));
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (d.width - w) / 2;
		int y = (d.height - h) / 2;
		setLocation(x, y);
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
			public void actionPerformed(ActionEvent arg0)
			{
				start();
			}
		});
		btnStart.setPreferredSize(new java.awt.Dimension(90, 25));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		for(int i=0;i<NUM_PANELS;i++) {
			realTimePanel[i]=new ProcessPanel();
			realTime[i]=new Process();
		}
		
		// Titles are the translations of "Process 0" and "Process 1".
		for(int i=0;i<NUM_PANELS;i++) 
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process "+i),realTimePanel[i]);
		
		getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		
		// Background polling loop that runs until the window is disposed; while not running it
		// spins without sleeping.
		polling = new Runnable()
		{
			public void run()
			{
				while (pollingThread == Thread.currentThread())
					try
					{
						if (running)
						{
							// Fifth failure in a row, for example four timeouts followed by a bad
							// connection, turns polling off and resets the count.
							if(comunicationErr>=5) {
								running=false;
								comunicationErr=0;
								CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this,"Problema di comunicazione");
								btnStart.setSelected(false);
							}
							else read();
						}
					}

					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
			}
		};
		startPolling();
	}

	@Override
	public synchronized void commandNotification(CommandEvent ev) {
		try
		{
			// A bad connection, a bad license or a timeout each count as one failure.
			if (!ev.isBadConnection() && !ev.isBadLicense() && !ev.isTimeOut())
			{
				comunicationErr=0;
				switch (ev.getOpType())
				{
				case READ:
					// read() still holds the monitor but released it in wait(), which lets this
					// synchronized method run.
					realTime[process].setRealtime(ev.getData());
					realTimePanel[process].popolate(realTime[process]);
					break;
				case WRITE:
					break;
				}
			}
			else {
				comunicationErr++;
			}
			notify();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Notifying here as well keeps an exception from leaving read() blocked for the whole
			// timeout.
			notify();
		}
	}

	synchronized void read() throws InterruptedException
	{
		process=tabbedPane.getSelectedIndex();
		// Each tab's block starts 0x40 past the previous one, so tab 1 reads 64 from base plus 64;
		// this frame is the listener for the reply.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress()+process*0x40, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		// Returns early on notify, or after 10 seconds with no reply, in which case the loop
		// simply reads again.
		wait(10 * 1000);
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
		pollingThread = null;
		super.dispose();
	}

	public void start()
	{
		// The toggle has already changed its selected state when the action fires, so selected
		// means polling was just turned on.
		if (btnStart.isSelected())
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running=true;
		}
		else
		{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running=false;
		}
	}

}
