/*
 * Shows live process data read from the instrument in two tabs, refreshing the selected tab while
 * a toggle button is on. A background loop runs as long as it is still the current pollingThread.
 * When running, it calls read, which queues a 64-byte RAM read for the selected tab and waits on
 * this frame's monitor until commandNotification handles the reply and notifies. Good replies fill
 * the matching Process and its panel, while five failed replies in a row stop polling with an
 * error dialog. dispose ends the loop, and setVisible(true) starts a new one.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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
	 * Index of the tab whose read is in flight, set by read and used by commandNotification to
	 * route the reply to the panel that asked for it.
	 */
	int process=0;
	
	ProtheoV1LF4PTU1T protheo;
	
	private volatile boolean running = false;
	/**
	 * Counts consecutive failed replies; any good reply resets it to zero.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The loop keeps going only while this field holds its own thread, so nulling or replacing it
	 * ends the old loop after its current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable polling;
	
	JToggleButton  btnStart;
	
	public static Color YELLOW;
	public static Color WHITE;
	
	 
    static final int NUM_PANELS = 2;
    /**
     * Paired by index with realTime and with the tabs, so panel i shows realTime[i] under tab i.
     */
    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
    Process[] realTime = new Process[NUM_PANELS];
    final JTabbedPane tabbedPane;
    
    private SeltetraApplication application;
	
	public ProcessFrame(SeltetraApplication application)
	{
		
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		// Throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(500, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);   
        this.setResizable(true);
        
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        gbl_contentPanel.rowWeights = new double[]{0, 1};
        gbl_contentPanel.rowHeights = new int[]{0,  0};
        gbl_contentPanel.columnWeights = new double[]{1};
        gbl_contentPanel.columnWidths = new int[]{0};
        getContentPane().setLayout(gbl_contentPanel);
        
        btnStart = new JToggleButton("Start");
        btnStart.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent arg0) {
				start();
			}
		});
        btnStart.setPreferredSize(new Dimension(90, 25));
        
        	
    	tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        for (int i=0;i<NUM_PANELS;i++)
        {
        	realTimePanel[i] = new ProcessPanel();
        	realTime[i] = new Process();
        	
        	tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process " + i), realTimePanel[i]);
        }
        
        
        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
		getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

		polling = new Runnable() {
		    public void run() {
		        while (pollingThread == Thread.currentThread()) {
		            try {
		            	if (running)
		            	{
		            		// errore troppi comandi sbagliati di fila
		            		// fermo il polling.
		            		if(comunicationErr >= 5){
		            			running = false;
		            			comunicationErr = 0;
		            			CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
		            			btnStart.setSelected(false);
		            		}else{
		            			read();
		            		}
		            	}
		            } catch (InterruptedException e) {
		                e.printStackTrace();
		            }
		        }
		    }
		};
		startPolling();
	}
	
	@Override
	synchronized public void commandNotification(CommandEvent event) 
	{
		try
		{
			// Failed replies skip the data update but still reach notify below, so read stops
			// waiting.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				comunicationErr++;
			else
			{
				comunicationErr = 0;
				
				switch (event.getOpType())
				{
				case READ:
						// Uses process as set by the read that sent this request, even if the user
						// has since switched tabs.
						realTime[process].setRealtime(event.getData());
						realTimePanel[process].popolate(realTime[process]);
						break;
				default:
						break;
				}
		
		    }
					
		    // Wakes the wait in read so the next request goes out without sitting out the full 10
		    // seconds; the catch also notifies so an exception cannot stall the loop.
		    notify();
	    }
	    catch(Exception ex)
	    {
	    	ex.printStackTrace();
	    	notify();
	    }
	}
	
	synchronized void read() throws InterruptedException
	{
		process = tabbedPane.getSelectedIndex(); 
		// The address is offset by 64 per tab, so tab 0 reads from the base address and tab 1 from
		// base plus 64.
		protheo.addCallToProcessingQueue(
		new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress()+process*64, 64, null, application.getLoggedUser(),  FUNCTION_TYPE.READ, this));
		// wait releases this monitor so the synchronized commandNotification can run; with no
		// reply it returns after 10000 ms and the loop carries on.
		wait(10000);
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
		// Clearing this first makes the loop condition false, so the thread exits.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	public void start()
	{
		// The toggle has already changed state when its listener calls this, so isSelected gives
		// the new state.
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
		
	}
}
