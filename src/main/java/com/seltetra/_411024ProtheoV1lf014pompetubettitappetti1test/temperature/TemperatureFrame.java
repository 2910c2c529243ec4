/*
 * Shows live temperature readings from the instrument in a small window with a Start/Stop toggle.
 * A background thread loops for as long as it is the current pollingThread. While the toggle has
 * set running, it queues a read call and then blocks in read() until commandNotification wakes it
 * or ten seconds pass. commandNotification decodes the reply into the shared Temperature and fills
 * the three text fields. Five failed replies in a row stop polling and show an error; dispose ends
 * the thread, and setVisible starts a new one when the frame is shown again.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.temperature;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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
    ProtheoV1LF4PTT1T protheo;
    /**
     * running is written by both the Swing event thread and the polling thread, so it is volatile.
     * It decides whether reads happen but does not stop the thread.
     */
    private volatile boolean running = false;
    /**
     * The polling loop exits once this no longer refers to its own thread, and dispose sets it to
     * null to end the loop.
     */
    private volatile Thread pollingThread;
    private Runnable polling;
    /**
     * Counts consecutive failed replies; any good reply resets it, and reaching 5 stops polling.
     */
    private volatile int comunicationErr=0;
    /**
     * The same object is reused for every reply, and commandNotification overwrites its fields
     * each time.
     */
    Temperature temperature = new Temperature();
    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;

    final SeltetraApplication application;
    public TemperatureFrame(SeltetraApplication application)
    {
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast requires the application's instrument to be a ProtheoV1LF4PTT1T; any other type
        // throws ClassCastException here.
        this.protheo = (ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();
        this.setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window: on a 1920x1080 screen, x = (1920-246)/2 = 837 and y = (1080-157)/2 =
        // 461.
        int x = (dim.width - w)/2;
        int y = (dim.height - h)/2;
        this.setLocation(x, y);
        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Three 25-pixel rows hold the fields, and the last row, with the button, takes any extra
        // height. Column 0 takes any extra width, while column 1 is at least 120 pixels wide.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
        this.getContentPane().setLayout(gridBagLayout);

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        pnlButton.add(btnStart);

        txtADLevel = new JTextField();
        txtADLevel.setColumns(10);
        txtIdxTemperatura = new JTextField();
        txtIdxTemperatura.setColumns(10);
        txtCelsius = new JTextField();
        txtCelsius.setColumns(10);

        this.addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
        getContentPane().add(txtADLevel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtIdxTemperatura, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(txtCelsius, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

        // This thread ends once the frame is disposed, and spins without pausing
        // while running is false. Showing the frame again starts a new one.
        polling = new Runnable() {
            @Override
            public void run() {
                // The condition is checked on each pass, so after dispose the old thread leaves
                // the loop once its current read returns.
                while (pollingThread == Thread.currentThread()) {
                    try {
                        if(running)
                        {
                            // The error check comes before the read, so the fifth failure stops
                            // polling before another call is queued. The counter is reset so that
                            // the next Start begins from zero.
                            if(comunicationErr>=5)
                            {
                                running = false;
                                comunicationErr = 0;
                                CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
                                btnStart.setSelected(false);
                            }
                            else {
                                // Each request blocks for up to ten seconds, which paces the loop
                                // while running.
                                read();
                            }
                        }

                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The thread starts at construction, so the first setVisible(true) finds pollingThread
        // already set and does not start a second one.
        startPolling();
    }

    @Override
    public void setVisible(boolean b)
    {
        // Only after dispose has cleared pollingThread does showing the frame start a new thread.
        if (b && pollingThread == null)
            startPolling();
        super.setVisible(b);
    }

    private void startPolling()
    {
        pollingThread = new Thread(polling);
        pollingThread.start();
    }

    @Override
    public void dispose()
    {
        // Clearing pollingThread makes the loop condition false, and clearing running stops any
        // further read from being queued before the thread notices.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

    private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
    {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * synchronized is required because wait must hold this monitor. wait releases the monitor
     * while waiting, so commandNotification can enter and call notify.
     */
    synchronized void read() throws InterruptedException
    {
        // Asks for 10 bytes starting 128 past the temperature address, of which
        // Temperature.setParameters decodes the first seven. Passing this as the listener routes
        // the reply to commandNotification.
        protheo.addCallToProcessingQueue(
                new Call(true,
                        protheo.getProductCode(),
                        protheo.HUreadRAM_BE(),
                        protheo.getTemperatureAddress()+128L,
                        10,
                        null,
                        application.getLoggedUser(),
                        FUNCTION_TYPE.READ_TEMPERATURE,
                        this));
        // attende la risposta notificata da commandNotification
        this.wait(10000L);
    }

    @Override
    public synchronized void commandNotification(CommandEvent event) {
        try {
            // A bad connection, a bad license or a timeout each count as one failure. Otherwise
            // the reply is decoded and shown, and the failure count starts over.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr=0;
                temperature.setParameters(event.getData());
                txtADLevel.setText(temperature.getADValue());
                txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                txtCelsius.setText(temperature.getCelsiusValue());
            }
            else {
                comunicationErr++;
            }
            // notify wakes the polling thread blocked in read. It is repeated in the catch block
            // so that an exception while updating the fields does not leave that thread waiting
            // the full ten seconds.
            this.notify();
        } catch (Exception e) {
            e.printStackTrace();
            this.notify();
        }
    }

    public void start()
    {
        // This runs on the Swing event thread from the toggle's listener. The toggle's selected
        // state sets running, and the polling thread picks up the change on its next pass.
        if(btnStart.isSelected())
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
        }
        else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }
}
