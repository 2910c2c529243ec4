/*
 * Shows a window that repeatedly reads real-time process data from the application's instrument
 * and displays it in one of two tabs. A background thread, started in the constructor, loops while
 * it is still the current polling thread. While the toggle button has set running, each pass calls
 * read, which queues a 64-byte memory read for the selected tab and then waits on this object. The
 * instrument's reply arrives through commandNotification, which stores the data for the tab
 * recorded by read, refreshes its panel, counts failures and calls notify to end the wait. Five
 * failed replies in a row stop polling and show an error, and dispose ends the thread.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.process;

import com.seltetra._411101protheoonev2.process.Process;
import com.seltetra._411101protheoonev2.process.ProcessPanel;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

public class ProtheoOneV2LM1PTU2T1C_ProcessFrame extends JFrame implements ICommandEventListener {
    /**
     * Index of the tab being read, 0 or 1. Set by read and used by commandNotification to choose
     * which Process and panel receive the returned data.
     */
    int process = 0;

    ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;

    /**
     * Set by the toggle button and cleared by dispose or after too many errors; the poller only
     * issues reads while it is true.
     */
    private volatile boolean running = false;
    /**
     * The thread running the poller. The poller loop exits once this no longer refers to it, so
     * setting it to null stops polling.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Count of consecutive failed replies. Any successful reply resets it to zero, and so does the
     * poller when it gives up at five.
     */
    private volatile int comunicationErr = 0;
    JToggleButton btnStart;
    public static Color YELLOW;
    public static Color WHITE;
    static final int NUM_PANELS = 2;
    ProcessPanel[] realTimePanel = new ProcessPanel[NUM_PANELS];
    Process[] realTime = new Process[NUM_PANELS];
    final JTabbedPane tabbedPane;
    private SeltetraApplication application;

    public ProtheoOneV2LM1PTU2T1C_ProcessFrame(SeltetraApplication application) {
        /**
         * Inizializzo la finestra
         */
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));

        this.setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        // The application's instrument must be a ProtheoOneV2LM1PTU2T1C, otherwise this cast
        // throws ClassCastException.
        protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

        this.setSize(new Dimension(500, 400));
        /**
         * Disposizione della finestra al centro dello schermo
         */
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 500 by 400 window: on a 1920 by 1080 screen, x = (1920 - 500) / 2 = 710 and
        // y = (1080 - 400) / 2 = 340.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);

        this.setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();

        gridBagLayout.rowWeights = new double[] { 0, 1 };
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] { 1 };
        gridBagLayout.columnWidths = new int[1];

        this.getContentPane().setLayout(gridBagLayout);

        btnStart = new JToggleButton("Start");
        btnStart.addActionListener(new ActionListener() {
            @Override
            @SuppressWarnings("synthetic-access")
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        btnStart.setPreferredSize(new Dimension(90, 25));

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        // Each tab index has a matching ProcessPanel and Process at the same array position, which
        // read and commandNotification rely on.
        realTimePanel[0] = new ProcessPanel();
        realTimePanel[1] = new ProcessPanel();
        realTime[0] = new Process();
        realTime[1] = new Process();
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), realTimePanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), realTimePanel[1]);
        this.getContentPane().add(tabbedPane,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        this.getContentPane().add(btnStart, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        poller = new Runnable() {

            @Override
            public void run() {
                // This loop runs until the window is disposed. While running is false it
                // spins without sleeping.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        {
                            if (running) {
                                // Checked before every read. After five failed replies in a row,
                                // polling stops, the counter clears and the button is unselected,
                                // so the next Start begins with a fresh count.
                                if (comunicationErr >= 5) {
                                    running = false;
                                    comunicationErr = 0;
                                    CommonDialogs.show_ERROR_MESSAGE(ProtheoOneV2LM1PTU2T1C_ProcessFrame.this,
                                            "Problema di comunicazione");
                                    btnStart.setSelected(false);
                                } else {
                                    // Blocks for up to ten seconds, until commandNotification
                                    // calls notify.
                                    read();
                                }
                            }
                        }

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // START
        pollingThread = new Thread(poller);
        // The thread starts at construction, before Start is pressed, and runs from the moment the
        // window is created.
        pollingThread.start();
    }

    @Override
    public synchronized void commandNotification(CommandEvent e) {
        try {
            // A bad connection, license or timeout counts as a failure and leaves the displayed
            // data unchanged.
            if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut()) {
                comunicationErr++;
            } else {

                comunicationErr = 0;
                switch (e.getOpType()) {
                case READ:
                    realTime[process].setRealtime(e.getData());
                    realTimePanel[process].popolate(realTime[process]);
                    break;
                default:
                    break;
                }
            }
            // Wakes the poller thread waiting in read so it can issue the next request; Java
            // requires the caller of notify to hold the monitor, which the synchronized modifier
            // provides.
            notify();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Also notifies after an exception, so the waiting read does not have to sit out its
            // full timeout.
            notify();
        }
    }

    /**
     * Lettura delle informazioni
     * 
     * @throws InterruptedException
     */
    synchronized void read() throws InterruptedException {
        // Records which tab the request is for, so the reply is stored in that tab even if the
        // user switches tabs meanwhile.
        process = tabbedPane.getSelectedIndex();
        // Each process occupies 64 bytes from the real-time base address, so tab 1 reads the 64
        // bytes starting at base + 64. Passing this makes the frame receive the reply in
        // commandNotification.
        protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(),
                protheoOneV2LM1PTU2T1C.HUreadRAM_BE(),
                protheoOneV2LM1PTU2T1C.getProcessRealTimeAddress() + 64 * process, 64, null,
                application.getLoggedUser(), FUNCTION_TYPE.READ, this));

        // wait releases the lock so commandNotification can run. It returns on notify, or after
        // 10000 ms if no reply arrives, and the loop then sends the next request.
        this.wait(10000);

    }

    public void start() {
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // pollingThread is null only after dispose, so a new thread is created only once
            // dispose has stopped the previous one.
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
        // Clearing the reference makes the poller loop's condition false, so the thread exits on
        // its next check. Clearing running and the button leaves the window in its stopped state
        // if start is called again.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

}
