/*
 * Shows real-time process data read from the instrument in two tabs, polling the process of the
 * selected tab while the toggle button is on. A background thread loops for as long as it is the
 * current pollingThread and, while running is set, calls read(), which queues a 64-byte read and
 * waits on the frame's monitor until commandNotification notifies it or 10 seconds pass.
 * commandNotification counts failed events, and on a successful READ it stores the data in the
 * Process for the read index and refreshes that tab's panel. After five failures with no success
 * in between, polling stops and an error dialog is shown.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.process;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

public class ProcessFrame extends JFrame implements ICommandEventListener {
    /**
     * Index of the tab being read, set in read() and used by commandNotification to pick which
     * Process and panel get the data; both run under the frame's lock.
     */
    int process = 0;
    ProtheoV2LM1PTA1T protheo;
    private volatile boolean running = false;
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Failed events since the last good one; reset by any good event or after the error dialog.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;

    public static Color YELLOW;
    public static Color WHITE;

    static final int NUM_PANELS = 2;
    /**
     * Element i of both arrays belongs to tab i.
     */
    ProcessPanel realTimePanel [] = new ProcessPanel[NUM_PANELS];
    Process realTime[] = new Process[NUM_PANELS];

    final JTabbedPane tabbedPane;
    private SeltetraApplication application;

    public ProcessFrame(SeltetraApplication application){
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();

        setSize(new Dimension(500, 400));

        //position form in the center of the screen
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = this.getSize().width;
        final int h = this.getSize().height;
        // On a 1920x1080 screen this gives x = (1920 - 500) / 2 = 710 and y = (1080 - 400) / 2 =
        // 340.
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;

        setLocation(x, y);

        setResizable(true);

        final GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0,1};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[]{1};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        int r = 0;

        btnStart = new JToggleButton("Start");
        btnStart.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent arg0){
                start();
            }
        });
        btnStart.setPreferredSize(new Dimension(90, 25));

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);

        for(int i=0;i<NUM_PANELS;i++){
            realTimePanel[i] = new ProcessPanel();
            realTime[i] = new Process();
        }

        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);

        getContentPane().add(tabbedPane, new GridBagConstraints(0, r, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        r++;

        getContentPane().add(btnStart, new GridBagConstraints(0, r, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));


        // polls the selected process while running, stops after repeated communication errors
        poller = new Runnable(){
            public void run(){
                // The loop ends once dispose sets pollingThread to null, or once start() has
                // created a different thread.
                while(pollingThread == Thread.currentThread()){
                    try{
                        if(!running)
                            continue;

                        // The count comes from commandNotification, so five errors in a row end
                        // polling and deselect the button until the user starts again.
                        if(comunicationErr >= 5){
                            running = false;
                            comunicationErr = 0;
                            CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
                            btnStart.setSelected(false);
                            continue;
                        }
                        read();
                    }
                    catch (InterruptedException e){
                        e.printStackTrace();
                    }

                }
            }
        };
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    /**
     * Gets the result of each Call that read() queues, since the frame is passed as the Call's
     * listener; synchronized so that notify() holds the monitor that read() waits on.
     */
    public synchronized void commandNotification(CommandEvent event){
        try{
            // Bad connection, bad license and time-out events count as errors; any other event
            // resets the count, even if it is not a READ.
            if(event.isBadConnection()  ||  event.isBadLicense()  ||  event.isTimeOut()){
                ++comunicationErr;
            }
            else{
                comunicationErr = 0;
                switch(event.getOpType()){
                    case READ:
                        realTime[process].setRealtime(event.getData());
                        realTimePanel[process].popolate(realTime[process]);
                    break;

                    default:
                    break;
                }
            }
            // Wakes read() at once rather than after the full 10-second wait; it is also called on
            // the exception path so the poller is not left blocked.
            notify();
        }
        catch (Exception e) {
            e.printStackTrace();
            notify();
        }
    }

    /**
     * The read address is the real-time base plus 64 per tab: for tab 1 it reads 64 bytes starting
     * 64 past the base.
     */
    synchronized void read() throws InterruptedException{
        process = tabbedPane.getSelectedIndex();
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
                                         protheo.getProcessRealTimeAddress()+ process*64, 64, null,
                                                            application.getLoggedUser(),
                                                            FUNCTION_TYPE.READ, ProcessFrame.this));
        // wait releases the lock so commandNotification can enter; if no reply arrives within
        // 10000 ms it returns without counting an error.
        wait(10000);
    }

    public void start(){
        if(btnStart.isSelected()){
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // pollingThread is null only after dispose, so a new thread is made only when the old
            // loop was told to end.
            if(pollingThread == null){
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
        }
        else{
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Clearing this makes the poller's loop condition false, but a thread blocked in read()
        // only sees this after it is notified or its wait times out.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
