/*
 * Shows one battery reading in a small window and refreshes it while the toggle button is on. A
 * background thread started in the constructor loops for the frame's life. While running is set,
 * it queues a read call to the instrument and waits on the frame's monitor. commandNotification
 * then either counts a failure or decodes the reply through Battery into the text fields, and
 * notifies. Five failed replies in a row stop polling and show an error, and disposing the frame
 * clears pollingThread, which ends the loop.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.battery;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

    ProtheoV2LM1PTA1T protheo;
    /**
     * Written by start, dispose and the poller, and read by the loop; volatile so the loop sees
     * every change.
     */
    private volatile boolean running = false;
    /**
     * The loop runs only while this equals its own thread, so dispose setting it to null stops the
     * loop.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Counts consecutive failed replies: commandNotification increments or resets it, and the
     * poller stops at 5.
     */
    private volatile int comunicationErr = 0;
    Battery batteryEntry = new Battery();

    private JTextField txtAVGADValue;
    private JTextField txtArrayBattery;
    private JTextField txtADValue;
    private JTextField txtLevel;
    private JTextField txtIdxBattery;
    private JToggleButton btnStart;

    final SeltetraApplication application;

    public BatteryFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        // The cast throws ClassCastException if the application holds another instrument type.
        protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window: on a 1920x1080 screen, x = (1920 - 246) / 2 = 837 and y = (1080 -
        // 157) / 2 = 461.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;

        this.setLocation(x, y);
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // There are five fixed 25-pixel rows for the readings, and the sixth row, holding the
        // button, takes all spare height.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 0};
        // Column 0 (labels) takes spare width, and column 1 (fields) has a minimum width of 120
        // pixels.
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
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });

        pnlButton.add(btnStart);

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtADValue, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtLevel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtIdxBattery, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAVGADValue, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtArrayBattery, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton, new GridBagConstraints(0, 5, 2, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // Polls the battery while running; stops after 5 consecutive communication errors
        poller = new Runnable() {
            @Override
            public void run() {

                // The loop ends when the frame is disposed, and spins without
                // sleeping while running is false. While running, each pass queues one read and
                // waits for its reply, or at most ten seconds, before the next.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // Example: five replies flagged as bad connection, bad license or
                            // timeout raise the count to 5, and this check trips before another
                            // read is queued. The count then resets and the button is deselected,
                            // so a later click can start polling again.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else {
                                read();
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupted wait is only logged; the loop goes on and checks
                        // pollingThread again.
                        e.printStackTrace();
                    }
                }
            }
        };
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    /**
     * Synchronized, so the call is queued and the wait begun while holding the frame's monitor. A
     * reply delivered on another thread blocks in commandNotification until wait releases the
     * monitor, so its notify cannot come before the wait.
     */
    synchronized void read() throws InterruptedException {
        // Requests 10 bytes from the battery address; replies arrive in commandNotification,
        // which notifies the wait below.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // Returns on notify or after 10 seconds. A reply that never arrives does not raise
        // comunicationErr, so the next pass just queues another read.
        wait(10000);
    }

    /**
     * Se c'è una notifica, questa metodo sarà eseguito.
     */
    @Override
    public synchronized void commandNotification(CommandEvent e) {
        // Each path ends in exactly one notify, which wakes the poller's wait in read.
        try {
            if ((e.isBadConnection()) || (e.isBadLicense()) || (e.isTimeOut())) {
                // Only a flagged failure counts. The return skips the notify after the catch, so
                // the notify here must stay.
                comunicationErr++;
                notify();
                return;
            } else {
                // Any good reply resets the count, so only consecutive failures reach 5.
                comunicationErr = 0;
                // Battery reads absolute offsets 0 to 6 of the reply data.
                batteryEntry.setParameters(e.getData());
                txtADValue.setText(batteryEntry.getADValue());
                txtLevel.setText(batteryEntry.getLevel());
                txtIdxBattery.setText(batteryEntry.getIdxBattery());
                txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
                txtAVGADValue.setText(batteryEntry.getAVGADvalue());
            }
        } catch (Exception ex) {
            // A parse or display error is logged, and the poller is still released by the notify
            // below.
            ex.printStackTrace();
        }
        notify();
    }

    public void start() {
        // The toggle's state has already changed when this runs, so "selected" means the user just
        // turned polling on.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // A new thread is needed only after dispose has cleared pollingThread; otherwise the
            // existing loop picks up the running flag.
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }

        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // The loop thread keeps going but skips reads until running is set again.
            running = false;

        }
    }

    @Override
    public void dispose() {
        // Nulling this ends the loop at its next check. A read already waiting may hold the thread
        // for up to 10 seconds longer, since the thread is not interrupted.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
