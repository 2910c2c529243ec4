/*
 * Shows live battery readings in a small window, polled from the connected instrument while a
 * toggle button is on. The constructor builds the layout and starts a background thread. While
 * running is true, that thread calls read, which queues one request and waits on the frame's
 * monitor. commandNotification takes the reply, fills the fields through a Battery parser and
 * notifies the waiting thread. Five consecutive failed replies stop polling and show an error;
 * dispose ends the thread by clearing pollingThread, and setVisible starts a new one when the
 * frame is shown again.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.battery;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class BatteryFrame extends JFrame implements ICommandEventListener {

    /**
     * Set once in the constructor by casting the application's instrument, which throws
     * ClassCastException if a different instrument type is connected.
     */
    ProtheoV1LF4PTU1T protheo;
    /**
     * running, comunicationErr and pollingThread are written by the button handler, dispose,
     * startPolling or commandNotification and read by the polling loop; volatile makes each change
     * visible on the loop's next pass.
     */
    private volatile boolean running = false;
    /**
     * Counts failed replies since the last good one; the loop gives up at 5.
     */
    private volatile int comunicationErr = 0;
    private volatile Thread pollingThread;
    private Runnable polling;
    Battery batteryEntry = new Battery();
    private JTextField txtAVGADValue;
    private JTextField txtArrayBattery;
    private JTextField txtADValue;
    private JTextField txtLevel;
    private JTextField txtIdxBattery;
    private JToggleButton btnStart;
    final SeltetraApplication application;

    public BatteryFrame(SeltetraApplication application) {

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        /* retrieve the protheo returned by the device currently connected */
        protheo = (ProtheoV1LF4PTU1T) application.getInstrumentFromApplication();

        setSize(new Dimension(246, 157));

        //gestione posiziona al centro
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers the window: on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y = (1080 -
        // 157) / 2 = 461.
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;

        this.setLocation(x, y);

        setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Five fixed 25-pixel rows hold the label and field pairs, and the sixth, holding the
        // button panel, takes all spare height; column 0 with the labels takes spare width, while
        // column 1 starts at 120 pixels.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
        getContentPane().setLayout(gridBagLayout);
        txtADValue = new JTextField();
        txtADValue.setBounds(130, 5, 64, 25);

        txtLevel = new JTextField();
        txtLevel.setColumns(10);

        txtIdxBattery = new JTextField();
        txtIdxBattery.setColumns(10);

        txtAVGADValue = new JTextField();
        txtAVGADValue.setColumns(10);

        txtArrayBattery = new JTextField();
        txtArrayBattery.setColumns(10);

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));

        // The toggle has already flipped when this fires, so start reads the new selection state.
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {

                /* start process */
                start();
            }
        });
        pnlButton.add(btnStart);

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        /*start the process in an independent thread */
        polling = new Runnable() {

            @Override
            public void run() {
                // While running, each pass queues one read and waits for its reply, or at most ten
                // seconds; while stopped it spins; it ends once the frame is disposed.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {

                            // Reached only after five failures with no success in between; the
                            // counter is reset here so a restart gets five fresh attempts.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                // A wait that ends after ten seconds without a reply is not
                                // counted as a failure; the next pass simply queues another read.
                                read();
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // The thread starts at once but idles until the button sets running.
        startPolling();

    }

    /**
     * Queues one read of 10 bytes from the battery address; the reply arrives later through
     * commandNotification with this frame as listener, which notifies the wait below.
     */
    synchronized void read() throws InterruptedException {
        //lettura
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // Waiting on the frame's monitor releases it so commandNotification can enter; because the
        // call is queued while the monitor is held, a reply delivered on another thread cannot
        // notify before this wait begins.
        wait(10000);
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {

        try {
            // Any of these three failures counts toward the limit and wakes the reader without
            // touching the fields.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
                notify();
                return;
            }

            // A good reply clears the count, so only consecutive failures reach five.
            comunicationErr = 0;

            // Battery.setParameters catches its own parse errors, so the fields below still
            // refresh with whatever it managed to read.
            batteryEntry.setParameters(event.getData());

            txtADValue.setText(batteryEntry.getADValue());
            txtLevel.setText(batteryEntry.getLevel());
            txtIdxBattery.setText(batteryEntry.getIdxBattery());
            txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
            txtAVGADValue.setText(batteryEntry.getAVGADvalue());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success and a caught exception both reach this notify, so the waiting read wakes in
        // either case.
        notify();
    }

    @Override
    public void setVisible(boolean b) {
        // Showing the frame again after dispose() starts a new polling thread.
        if (b && pollingThread == null)
            startPolling();
        super.setVisible(b);
    }

    private void startPolling() {
        // Each call creates a new thread from the same Runnable; the loop of any earlier thread
        // stops because pollingThread no longer refers to it.
        pollingThread = new Thread(polling);
        pollingThread.start();
    }

    @Override
    public void dispose() {
        // Clearing the field makes the loop's identity check fail, so the thread exits once its
        // current wait ends, within ten seconds; it is not interrupted.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

    public void start() {

        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;

        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

}
