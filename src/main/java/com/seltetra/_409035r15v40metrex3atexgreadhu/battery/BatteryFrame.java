/*
 * Shows a battery window whose own background thread, started in the constructor, repeatedly reads
 * three battery values from the instrument while the toggle button is on. The thread and the reply
 * handler meet on this frame's monitor: read queues a call and waits up to 10 seconds, and
 * commandNotification, also synchronized, updates the fields and calls notify to release it. The
 * shared flags are volatile because both the Swing thread and the poller touch them.
 * activateListener and stopListener add or remove this frame as a general listener on the
 * instrument.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.battery;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class BatteryFrame extends JFrame implements ICommandEventListener {
    Metrex3_GRHU metrex3_HU;

    private volatile boolean running = false;
    private volatile Thread pollingThread;
    private Runnable poller;
    private volatile int comunicationErr = 0;
    Battery batteryEntry = new Battery();

    private JTextField txtADValue;
    private JTextField txtLevel;
    private JTextField txtLowLevel;
    private JToggleButton btnStart;

    public BatteryFrame() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.metrex3_HU = (Metrex3_GRHU) SeltetraApplication.getInstance().getInstrumentFromApplication();

        final GridBagLayout gridBagLayout = new GridBagLayout();
        // The three value rows share extra height equally and the button row takes none; zero
        // rowHeights leave each row's minimum to its components.
        gridBagLayout.rowWeights = new double[]{0.3, 0.3, 0.3, 0.0};
        gridBagLayout.rowHeights = new int[4];
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 40};
        getContentPane().setLayout(gridBagLayout);

        txtADValue = new JTextField();
        // GridBagLayout sets the field's bounds when it lays out the pane, so these values are
        // replaced.
        txtADValue.setBounds(130, 5, 64, 25);

        txtLevel = new JTextField();
        txtLevel.setColumns(10);

        txtLowLevel = new JTextField();
        txtLowLevel.setColumns(10);

        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));

        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });

        this.getContentPane().add(
            new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")),
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            txtADValue,
            new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")),
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            txtLevel,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            new JLabel(SeltetraApplication.getInstance().getStringTranslation("Low Level")),
            new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            txtLowLevel,
            new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );

        this.getContentPane().add(
            btnStart,
            new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, 18, 1, new Insets(2, 2, 2, 2), 0, 0)
        );
        this.setBounds(10, 10, 205, 165);
        this.setMinimumSize(new Dimension(200, 160));
        this.setResizable(true);

        poller = new Runnable() {
            public void run() {
                // The loop ends when the window is disposed. While stopped it spins without
                // waiting.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if (running) {
                            // The count reaches 5 only through consecutive failed replies, since
                            // any good reply resets it; the thread then clears running itself,
                            // shows the dialog from this background thread and untoggles the
                            // button.
                            if (comunicationErr >= 5) {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(BatteryFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            } else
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

    synchronized void read() throws InterruptedException {
        // The call requests 6 bytes from the battery pointer with this frame as listener, matching
        // the six bytes Battery.setParameters decodes; wait then releases the monitor so
        // commandNotification can enter, and returns on its notify or after 10 seconds, after
        // which the loop queues the next read even if no reply came.
        metrex3_HU.addCallToProcessingQueue(
            new Call(
                true,
                metrex3_HU.getProductCode(),
                metrex3_HU.HUreadRAM_BE(),
                metrex3_HU.getPointer_Battery(),
                6,
                null,
                SeltetraApplication.getInstance().getLoggedUser(),
                FUNCTION_TYPE.READ,
                this
            )
        );
        // wait at most 10 sec before continuing
        wait(10000);
    }

    public void activateListener() {
        this.metrex3_HU.addCommandEventListener(this);
    }

    public void stopListener() {
        this.metrex3_HU.removeCommandEventListener(this);
    }

    /**
     * Being synchronized lets it call notify, and it wakes the poller whether the reply was good,
     * failed or threw.
     */
    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // if Timeout o Bad connection
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                // Failures are only counted here; the poller thread acts on the count before its
                // next read.
                comunicationErr++;
            } else {
                comunicationErr = 0;
                // Decoding errors are caught inside Battery, so the fields then show the values it
                // holds.
                batteryEntry.setParameters(event.getData());

                txtADValue.setText(batteryEntry.getADValue());
                txtLevel.setText(batteryEntry.getLevel());
                txtLowLevel.setText(batteryEntry.getBatteryLowLevel());
            }
            notify(); // wake up thread to restart new read
        } catch (Exception e) {
            e.printStackTrace();
            notify(); // wake up thread to restart new read
        }
    }

    public void start() {
        // The click has already flipped the toggle, so its state says whether to start or stop; a
        // new thread is made only when pollingThread is null, which in the shown code happens only
        // after dispose.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            this.running = true;  // tell thread to run....
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Stopping only clears running; the thread keeps looping and a pending wait still runs
            // to its end.
            this.running = false;
        }
    }

    @Override
    public void dispose() {
        // Clearing the thread reference makes the poller's loop condition false, and running is
        // cleared so no further read is queued if the loop is mid-iteration.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
