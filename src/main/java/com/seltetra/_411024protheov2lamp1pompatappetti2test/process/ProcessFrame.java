/*
 * Shows live data for two instrument processes in tabs, refreshed by a background polling thread
 * that the constructor starts. While the toggle button sets running, the poller calls read(),
 * which queues a 64-byte RAM read for the selected tab and waits on the frame's monitor for up to
 * 10 seconds. The reply arrives in commandNotification, which either counts a failure or fills
 * that tab's Process and panel, then notifies the waiting read. After five consecutive failures
 * the poller stops running and shows an error, and dispose clears pollingThread so the loop ends.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.process;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

public class ProcessFrame extends JFrame implements ICommandEventListener {

    private SeltetraApplication application;
    /**
     * Index of the tab being read; read() sets it and commandNotification uses it to route the
     * reply, both while holding this frame's monitor.
     */
    int process = 0;
    ProtheoV2LM1PTA2T protheo;
    private volatile boolean running = false;
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Consecutive failures; any good reply resets it to 0, as does the poller when it gives up at
     * 5.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;

    public static Color YELLOW;

    public static Color WHITE;

    /**
     * realTimePanel and realTime are parallel arrays indexed by tab position.
     */
    static final int NUM_PANELS = 2;
    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
    final JTabbedPane tabbedPane;
    Process[] realTime = new Process[NUM_PANELS];

    public ProcessFrame(SeltetraApplication application) {
        super();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));

        Image img = SeltetraMainFrame.getWindowIcon();

        setIconImage(img);
        this.application = application;
        // Throws ClassCastException here if the application's instrument is not a
        // ProtheoV2LM1PTA2T.
        protheo = (ProtheoV2LM1PTA2T) (this.application.getInstrumentFromApplication());
        this.setSize(new Dimension(500, 400));
        final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = this.getSize().width;
        final int h = this.getSize().height;
        // Centres the window, e.g. on a 1920x1080 screen a 500x400 frame lands at x=710, y=340.
        final int x = (dim.width - w) / 2;
        final int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Row 0 holds the tabs and row 1 the button; only row 1 has weight, so extra height goes
        // to the button row.
        gridBagLayout.rowWeights = new double[]{0.0, 1.0};
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        btnStart = new JToggleButton("Start");
        btnStart.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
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

        getContentPane().add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Polls the selected process while running; stops after 5 consecutive communication errors
        poller = new Runnable() {
            @Override
            public void run() {
                // Each thread compares itself to the field, so it exits once dispose nulls
                // pollingThread or another thread replaces it.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // Checked before each read, so the read that returns after the fifth
                            // failure leads here: polling stops, the counter resets and the button
                            // is unselected.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(ProcessFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                                // Re-enters the loop with running false, so no further read is
                                // issued.
                                continue;
                            }
                            read();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    @Override
    public synchronized void commandNotification(final CommandEvent event) {
        try {
            // A failed call only increments the counter and leaves the panels unchanged.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            } else {
                comunicationErr = 0;
                switch (event.getOpType()) {
                    case READ:
                        // process still holds the index chosen by the read that queued this call,
                        // since read keeps the monitor until it waits.
                        realTime[process].setRealtime(event.getData());
                        realTimePanel[process].popolate(realTime[process]);
                        break;
                    default:
                        break;
                }
            }
            // Wakes the read() blocked in wait(); calling notify requires the monitor, which
            // synchronized provides.
            notify();
        } catch (Exception e) {
            e.printStackTrace();
            // Also notifies on an exception, so read() does not sit out the full timeout.
            notify();
        }
    }

    synchronized void read() throws InterruptedException {
        process = tabbedPane.getSelectedIndex();
        // Each process occupies 64 bytes past the base address, e.g. process 1 reads offsets 64 to
        // 127; passing this routes the reply to commandNotification.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
                protheo.getProcessRealTimeAddress() + (process) * 64, 64, null, application.getLoggedUser(),
                FUNCTION_TYPE.READ, this));
        // wait releases the monitor so commandNotification can run; it returns on notify or after
        // 10000 ms.
        this.wait(10000L);
    }

    public void start() {
        // Runs after the toggle has changed state, so selected means the user has just pressed
        // Start.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // Starts a new poller only when no polling thread is currently set.
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void dispose() {
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
