/*
 * Shows live battery readings from the instrument in a small window and polls for them on a
 * background thread. The constructor builds a grid of labels and text fields and starts a thread
 * running the poller. While the Start toggle has set running, the poller calls read every half
 * second. read queues a ten-byte read call with this frame as listener and waits;
 * commandNotification decodes the reply through a Battery, fills the fields and wakes read. Five
 * failed replies in a row stop polling with an error dialog, and dispose ends the thread.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.battery;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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

    ProtheoV2LM1PTT1T protheo;
    /**
     * Set and cleared by the toggle button, the error branch and dispose, and read by the poller
     * thread, hence volatile; while it is false the poller only sleeps.
     */
    private volatile boolean running = false;
    /**
     * Counts consecutive failed replies: a bad connection, bad license or timeout raises it. A
     * good reply resets it to zero, and it is also reset when it reaches five and polling stops.
     */
    private volatile int comunicationErr = 0;
    /**
     * Acts as the identity token for the polling loop, which runs only while this field still
     * points at its own thread, so setting it to null ends the loop.
     */
    private volatile Thread pollingThread;
    private Runnable poller;

    /**
     * A single instance is reused for every reply; each setParameters overwrites its fields.
     */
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
        // The cast throws ClassCastException if the application's instrument is of another type.
        protheo = (ProtheoV2LM1PTT1T)application.getInstrumentFromApplication();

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
        // Only the sixth row, holding the button panel, has weight, so extra height goes below the
        // five fixed 25-pixel field rows. Column 0, with the labels, takes the extra width, and
        // column 1 starts at 120 pixels.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0, 0.0 };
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

        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtADValue,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),
                new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtLevel,
                new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")),
                new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtIdxBattery,
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")),
                new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtAVGADValue,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")),
                new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtArrayBattery,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0));

        getContentPane().add(pnlButton,new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));


        poller = new Runnable() {
            @Override
            public void run() {
                // Checked before every pass, so after dispose nulls the field the loop ends once
                // the current sleep, or a pending read wait of up to ten seconds, finishes.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // Needs five failures in a row: four timeouts and then a good reply
                            // leave the count at 0, but a fifth timeout reaches 5. This branch
                            // then stops polling, clears the count so a later Start begins fresh,
                            // shows the dialog and unselects the toggle.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this,"Problema di comunicazione");
                                btnStart.setSelected(false);
                            }
                            else {
                                read();
                            }
                        }
                        // attendo 500 mSec
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // An interrupt is only printed; the loop carries on and exits only through
                        // the pollingThread check.
                        e.printStackTrace();
                    }

                }
            }
        };
        // The thread starts at construction and idles, sleeping, until Start sets running.
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    /**
     * Queues an asynchronous read of 10 bytes from the battery address and passes this frame as
     * listener; the result arrives in commandNotification, which notifies the wait below, so each
     * pass waits for its reply, or at most ten seconds, before the next read.
     */
    synchronized void read() throws InterruptedException {
        // leggo Batteria
        protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(),
                        protheo.HUreadRAM_BE(), protheo.getBatteryAddress(), 10,null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
        // wait releases this monitor so that commandNotification, also synchronized, can enter and
        // notify. Because the monitor is held from queueing until here, a reply delivered on
        // another thread cannot notify before the wait starts. If no notify comes, it returns
        // after ten seconds without counting an error.
        wait(10000);
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Any of these three flags counts as a failure, and the text fields keep their last
            // values.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut() ) {
                comunicationErr++;
            }
            else {
                comunicationErr = 0;
                // The reply is decoded from absolute indices 0 to 6 of the ten bytes requested.
                batteryEntry.setParameters(event.getData());
                txtADValue.setText(batteryEntry.getADValue());
                txtLevel.setText(batteryEntry.getLevel());
                txtIdxBattery.setText(batteryEntry.getIdxBattery());
                txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
                txtAVGADValue.setText(batteryEntry.getAVGADvalue());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Reached after failures, successes and caught exceptions alike, so read is woken for
        // every reply instead of waiting out its ten seconds.
        notify();
    }

    public void start() {
        // Runs after the click has already flipped the toggle, so a selected button means the user
        // asked to start.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            // Normally the constructor's thread exists; a null field means dispose ended the loop,
            // so a new thread is made from the same poller.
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
        // Nulling the field, rather than interrupting, ends the poller: it exits at its next loop
        // check.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
