/*
 * Shows a window with two tabs of real-time process data and a Start/Stop toggle, and while the
 * toggle is on a background thread keeps asking the instrument for 64 bytes of memory for the
 * selected tab, waiting for each reply. Replies arrive through commandNotification, which stores
 * the data in the matching Process, refreshes its panel and wakes the waiting thread. Failed
 * replies add to a counter, and after five in a row the thread stops polling, shows an error and
 * releases the toggle. The read request and the reply handler share the process index and
 * synchronize on the frame.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument.ProtheoV1LF1PTT2T;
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
     * Index of the tab being read, set in read and used by commandNotification to choose which
     * Process and panel receive the data.
     */
    int process = 0;

    ProtheoV1LF1PTT2T protheo;
    private volatile boolean running = false;
    /**
     * Counts failed replies in a row; any good reply resets it to zero, and so does the poller
     * once it reaches five.
     */
    private volatile int comunicationErr = 0; // number of error!
    /**
     * The poll loop runs only while this field refers to its own thread, so clearing or replacing
     * it ends the old loop at its next check.
     */
    private volatile Thread poller;
    private Runnable poll;

    JToggleButton btnStart;

    public static Color YELLOW;
    public static Color WHITE;

    static final int NUM_PANELS = 2;
    ProcessPanel realTimePanel[] = new ProcessPanel[NUM_PANELS];
    Process realTime[] = new Process[NUM_PANELS];

    final JTabbedPane tabbedPane;

    private SeltetraApplication application;

    public ProcessFrame(SeltetraApplication application)
	{
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

	setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
	setIconImage(SeltetraMainFrame.getWindowIcon());
	this.application = application;
	this.protheo = (ProtheoV1LF1PTT2T) application.getInstrumentFromApplication();

	this.setSize(new Dimension(500, 400));
	// Centres the window, e.g. on a 1920x1080 screen x = (1920-500)/2 = 710 and y = (1080-400)/2 =
	// 340.
	Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
	int w = this.getSize().width;
	int h = this.getSize().height;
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
	    public void actionPerformed(ActionEvent arg0)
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

	getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
	getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
		GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

	// Poller thread that runs until this frame is disposed; setVisible starts a new one when the
	// frame is shown again. While not running it keeps looping without pausing.
	poll = new Runnable()
	{
	    public void run()
		{
		while (poller == Thread.currentThread())
		    {
		    try
			{
			if (!running)
			    continue;

			// The check comes before each read, so the pass after the fifth failure switches
			// polling off instead of sending another call.
			if (comunicationErr >= 5)
			    {
			    running = false;
			    comunicationErr = 0;
			    CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
			    btnStart.setSelected(false);
			    continue;
			    }

			read();

			}
		    catch (InterruptedException e)
			{
			e.printStackTrace();
			}
		    }
		}
	};
	poller = new Thread(poll);
	poller.start();
	}

    @Override
    public void setVisible(boolean b)
	{
	// The constructor has already started a poller, so a new one starts only after dispose has
	// cleared the field.
	if (b && poller == null)
	    {
	    poller = new Thread(poll);
	    poller.start();
	    }
	super.setVisible(b);
	}

    @Override
    public void dispose()
	{
	poller = null;
	super.dispose();
	}

    @Override
    public synchronized void commandNotification(CommandEvent event)
	{
	try
	    {
	    // A failure only counts here; the notify below still runs, so read returns at once rather
	    // than after its timeout.
	    if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
		{
		this.comunicationErr++;
		}
	    else
		{
		this.comunicationErr = 0;

		switch (event.getOpType())
		    {
		    case READ:

			realTime[process].setRealtime(event.getData());
			realTimePanel[process].popolate(realTime[process]);

			break;
		    default:
			break;
		    }
		}

	    // read holds the frame's lock from queueing the call until wait releases it, so this
	    // notify cannot run before the poller is waiting, as long as the reply comes on another
	    // thread.
	    this.notify();

	    }
	catch (Exception e)
	    {
	    e.printStackTrace();
	    this.notify();
	    }
	}

    synchronized void read() throws InterruptedException
	{
	process = tabbedPane.getSelectedIndex();
	// Each process has its own 64-byte block, e.g. tab 1 reads 64 bytes starting at
	// getProcessRealTimeAddress() + 64.
	protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress()
		+ process * 64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	// If no reply arrives, the wait ends after ten seconds and the loop queues another call
	// without counting an error.
	this.wait(10000); // timeout 10 seconds!
	}

    public void start()
	{
	// The button's selected state has already changed when the click runs this, so the label shows
	// what the next click will do.
	if (btnStart.isSelected())
	    {
	    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
	    running = true;
	    }
	else
	    {
	    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
	    running = false;
	    }

	}

    }
