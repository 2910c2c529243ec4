/*
 * Shows real-time data for two processes of a ProtheoOneV2 instrument in a tabbed window,
 * refreshed while a Start toggle is on. A polling thread started by the constructor repeatedly
 * calls read, which queues a 64-byte RAM read for the selected tab and waits on the frame's
 * monitor. The instrument replies through commandNotification, which stores the data, refreshes
 * the matching panel, counts failures and wakes read. dispose ends polling by clearing the thread
 * reference.
 */
package com.seltetra._411101protheoonev2.process;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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
     * Index of the tab of the latest request; read sets it and commandNotification uses it to pick
     * the Process and panel to update, both under the frame's lock.
     */
    int process = 0;
    ProtheoOneV2 laserOne;
    private volatile boolean running = false;
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Consecutive failed replies; any good reply resets it to zero, and five or more make the
     * poller stop and report an error.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;
    public static Color YELLOW = null;
    public static Color WHITE = null;
    final static int NUM_PANELS = 2;
    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
    Process[] realTime = new Process[NUM_PANELS];
    final JTabbedPane tabbedPane;

    private SeltetraApplication application;

    public ProcessFrame(final SeltetraApplication application)
    {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        this.laserOne = (ProtheoOneV2)application.getInstrumentFromApplication();

        this.setSize(new java.awt.Dimension(500, 400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]
        { 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[]
        { 1.0 };
        gridBagLayout.columnWidths = new int[1];
        this.getContentPane().setLayout(gridBagLayout);

        btnStart = new JToggleButton("Start");

        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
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
        this.getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        this.getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Polls the selected process while running; stops after repeated communication errors
        poller = new Runnable()
        {
            public void run()
            {
                // The loop continues only while this thread is the one stored in pollingThread, so
                // dispose setting it to null ends the loop after the current pass.
                while (pollingThread == Thread.currentThread())
                {
                    try
                    {
                        if (running)
                        {
                            // With five failures in a row no further read is sent; the button is
                            // deselected so its state matches running being false.
                            if (comunicationErr >= 5)
                            {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            }
                            else
                                ProcessFrame.this.read();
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

    @Override
    public synchronized void commandNotification(CommandEvent event)
    {
        try
        {
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
                comunicationErr++;
            else
            {
                comunicationErr = 0;
                switch (event.getOpType())
                {
                case READ:
                    // Uses the index saved by read, so the data goes to the tab that was selected
                    // when the request was queued, even if the user has switched tabs since.
                    realTime[process].setRealtime(event.getData());
                    realTimePanel[process].popolate(realTime[process]);
                    break;
                default:
                    break;
                }
            }
            // Wakes read, which waits on this same monitor; failures and successes both notify so
            // the poller can move on.
            notify();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Notifying here too keeps a failed update from holding read until its timeout.
            notify();
        }
    }

    synchronized void read() throws InterruptedException
    {
        // Example: with the second tab selected the index is 1 and the read starts at the
        // real-time address plus 64.
        process = tabbedPane.getSelectedIndex();

        // The call carries this frame as its listener, so the reply comes back through
        // commandNotification.
        laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadRAM_BE(), laserOne.getProcessRealTimeAddress() + process * 64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // wait releases the lock so commandNotification can enter; if no reply arrives within 10
        // seconds, read returns without changing the failure count.
        this.wait(10000);
    }

    public void start()
    {
        if (btnStart.isSelected())
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // After dispose clears pollingThread, pressing Start again creates and starts a fresh
            // poller thread.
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

    @Override
    public void dispose()
    {
        // Makes the poller's loop condition false, so that thread exits on its next check.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
