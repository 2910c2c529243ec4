/*
 * Shows live temperature readings from the instrument in a small window and polls them on a
 * background thread while the toggle button is selected. The constructor builds the grid and
 * starts the thread at once, and start() only flips the volatile running flag. On each pass the
 * thread calls read(), which queues a 10-byte read and waits on the frame's monitor for up to 10
 * seconds. commandNotification, called with the reply, decodes it into the shared Temperature,
 * fills the three text fields and calls notify() to wake the waiter. Failed replies are counted in
 * comunicationErr, and dispose() ends the thread by clearing pollingThread.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.temperature;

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

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class TemperatureFrame extends JFrame implements ICommandEventListener {
    ProtheoV2LM1PTA1T protheo;
    /**
     * Read by the polling thread on every loop and set from the button and from dispose(), hence
     * volatile.
     */
    private volatile boolean running = false;
    /**
     * The loop runs only while this field points at its own thread, so setting it to null stops
     * the thread.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Counts consecutive failed replies; any good reply resets it to 0.
     */
    private volatile int comunicationErr = 0;
    Temperature temperature = new Temperature();
    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;
    final SeltetraApplication application;

    public TemperatureFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window: on a 1920-pixel-wide screen x = (1920 - 246) / 2 = 837.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Only the last row has weight, so the button row takes any extra height; column 0 takes
        // extra width while column 1 is at least 120 pixels wide.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        int[] rowHeights = new int[4];
        rowHeights[0] = 25;
        rowHeights[1] = 25;
        rowHeights[2] = 25;
        gridBagLayout.rowHeights = rowHeights;
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        int[] columnWidths = new int[2];
        columnWidths[1] = 120;
        gridBagLayout.columnWidths = columnWidths;
        getContentPane().setLayout(gridBagLayout);
        JPanel pnlButton = new JPanel(new FlowLayout());
        this.btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                TemperatureFrame.this.start();
            }
        });
        pnlButton.add(this.btnStart);
        this.txtADLevel = new JTextField();
        this.txtADLevel.setColumns(10);
        this.txtIdxTemperatura = new JTextField();
        this.txtIdxTemperatura.setColumns(10);
        this.txtCelsius = new JTextField();
        this.txtCelsius.setColumns(10);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
        getContentPane().add(this.txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(this.txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(this.txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        // The button panel spans both columns in row 3.
        getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        // This thread ends when the frame is disposed; while not running it spins
        // without sleeping.
        poller = new Runnable() {
            @Override
            public void run() {
                // Checked on each pass, so a replaced or cleared pollingThread ends this loop
                // after the current read returns.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if(running) {
                            // After five failed replies in a row polling stops, the counter is
                            // reset for the next Start, and the button is deselected.
                            if (comunicationErr < 5)
                                read();
                            else {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt during wait() is printed and the loop simply goes on.
                        e.printStackTrace();
                    }
                }
            }
        };
        pollingThread = new Thread(poller);
        pollingThread.start();
    }

    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    synchronized void read() throws InterruptedException
    {
        // Reads 10 bytes at the temperature address plus 0x80 and names this frame as the
        // listener, so the reply arrives through commandNotification.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getTemperatureAddress() + 0x80, 10, null,
                application.getLoggedUser(), FUNCTION_TYPE.READ_TEMPERATURE, this));
        // Releases the monitor so commandNotification can enter and notify; if no notify comes
        // within 10 seconds the method just returns and the thread asks again, and this timeout
        // alone does not count as an error.
        wait(10000);
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // Bad connection, bad license and timeout replies are only counted, and the fields
            // keep their last values.
            if((event.isBadConnection() || event.isBadLicense() || event.isTimeOut()))
                comunicationErr++;
            else {
                comunicationErr = 0;
                temperature.setParameters(event.getData());
                txtADLevel.setText(temperature.getADValue());
                txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                txtCelsius.setText(temperature.getCelsiusValue());
            }
            // Wakes the polling thread blocked in read() so the next request goes out at once.
            notify();
        }
        catch (Exception e){
            e.printStackTrace();
            // Notifies on failure as well, so the poller does not sit out the full 10-second wait.
            notify();
        }
    }
    /**
     * Flips the running flag; the polling thread picks it up on its next loop (a new thread is
     * started if the frame was disposed).
     */
    public void start() { //premo Start: il thread legge ciclicamente i dati della temperatura
        if(btnStart.isSelected())
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            if (pollingThread == null) {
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
    public void dispose() {
        // Clearing the reference makes the polling loop exit on its next check.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
