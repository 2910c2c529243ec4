/*
 * Shows live real-time data for two instrument processes, one per tab, and polls it in the
 * background while the toggle is on. A worker thread calls read, which queues a 64-byte RAM read
 * for the selected tab's process with this frame as listener, then waits on the frame's monitor.
 * commandNotification stores the reply in that tab's Process model, refreshes its panel and wakes
 * the reader. Five failed replies in a row stop polling with an error dialog.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.process;

import com.seltetra._411024protheoV1lf014pompetubetti1test.process.Process;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessPanel;
import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

@SuppressWarnings("serial")
public class ProcessFrame extends JFrame implements ICommandEventListener {

    // index of the currently selected process
    int process = 0;
    ProtheoV1LF1PTA2T protheo;

    /* GUI Fields */
    private volatile boolean running = false;
    /**
     * The worker loops only while this field points to its own thread, so setting it to null ends
     * the worker, and start creates a new one when it finds null.
     */
    private volatile Thread readThread;
    private Runnable readTask;
    /**
     * Consecutive failed replies; any good reply resets it to zero.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;
    public static Color YELLOW;
    public static Color WHITE;

    static final int NUM_PANELS = 2;
    /**
     * Tab i shows realTimePanel[i], filled from realTime[i]; i is also the process number in the
     * read address.
     */
    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
    Process[] realTime = new Process[NUM_PANELS];

    final JTabbedPane tabbedPane;

    private SeltetraApplication application;

    @SuppressWarnings("static-access")
    public ProcessFrame(SeltetraApplication application) {
        super();

        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;

        protheo = (ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();

        this.setSize(new Dimension(500, 400));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 500x400 window: on a 1920x1080 screen x = (1920-500)/2 = 710 and y =
        // (1080-400)/2 = 340.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 1.0};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[]{1.0};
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

        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Polling thread that loops until the frame is disposed;
        // it sends reads only while running is true.
        readTask = new Runnable() {
            @Override
            public void run() {
                while (readThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // The counter is reset here so a later start begins counting from
                            // zero.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                // Blocks until the reply arrives or 10 seconds pass, so only one
                                // request is outstanding at a time.
                                read();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        readThread = new Thread(readTask);
        readThread.start();

    }

    @Override
    synchronized public void commandNotification(CommandEvent event) {
        try {
            // Any other event resets the count, even one that is not a READ.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;

            } else {
                comunicationErr = 0;
                switch (event.getOpType()) {
                    case READ:
                        // Uses the index captured by the last read, so data lands in the tab
                        // selected when the request was sent.
                        realTime[process].setRealtime(event.getData());
                        realTimePanel[process].popolate(realTime[process]);
                        break;
                    case WRITE:
                    default:

                }
            }
            // Notifies on every path, failures included, so the reader resumes at once instead of
            // waiting out the timeout.
            notify();

        } catch (Exception e) {
            e.printStackTrace();
            notify();
        }
    }

    synchronized void read() throws InterruptedException {
        // The selected tab is re-read on each call; with tab 1 selected, the read starts at the
        // real-time address plus 64.
        process = tabbedPane.getSelectedIndex();
        // read the 64-byte real-time RAM area of the selected process
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getProcessRealTimeAddress() + (process * 64), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // Releases the monitor so the reply can be handled; returns on notify or after 10000 ms
        // without one.
        wait(10000);
    }

    public void start() {
        // The toggle's state decides the action: selected turns polling on, deselected turns it
        // off.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // the window shown again after a close restarts the polling thread
            if (readThread == null) {
                readThread = new Thread(readTask);
                readThread.start();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Clearing the field first makes the worker's loop exit; deselecting and calling start
        // then clears running and restores the Start label.
        readThread = null;
        btnStart.setSelected(false);
        start();
        super.dispose();
    }
}
