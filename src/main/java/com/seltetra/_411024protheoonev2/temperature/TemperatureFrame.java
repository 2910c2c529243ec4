/*
 * Shows a temperature reading from the instrument, refreshed by a background thread started in the
 * constructor. The thread loops while it is still the frame's pollingThread; once the toggle
 * button sets running, it calls read, which queues a read call and waits on the frame's monitor
 * for up to 10 seconds. commandNotification receives the reply, decodes it through the shared
 * Temperature object into the three text fields or counts a failure, and then notifies the waiting
 * thread. dispose ends the loop by clearing pollingThread.
 */
package com.seltetra._411024protheoonev2.temperature;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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
    /**
     * The cast requires the application's instrument to be a ProtheoV2; any other type throws
     * ClassCastException and the frame is not built.
     */
    ProtheoV2 protheo;
    private volatile boolean running = false;
    /**
     * The loop runs only while this field refers to its own thread, so setting it to null, as
     * dispose does, or to a new thread ends the old loop after its current pass.
     */
    private volatile Thread pollingThread;
    private Runnable poller;
    /**
     * Counts failed replies in a row; any good reply resets it to 0.
     */
    private volatile int comunicationErr = 0;
    Temperature temperature = new Temperature();


    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;

    final SeltetraApplication application;

    public TemperatureFrame(SeltetraApplication application) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        protheo = (ProtheoV2) application.getInstrumentFromApplication();


        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the frame: on a 1920-pixel-wide screen, x = (1920 - 246) / 2 = 837.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;

        this.setLocation(x, y);
        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
        getContentPane().setLayout(gridBagLayout);

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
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


        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
        addComponent(txtADLevel, 1, 0, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
        addComponent(txtIdxTemperatura, 1, 1, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
        addComponent(txtCelsius, 1, 2, 1, 1);

        addComponent(pnlButton, 0, 3, 2, 1);

        // polls the instrument while running, stopping after repeated communication errors
        poller = new Runnable() {
            public void run() {
                    InterruptedException e = null;
                    // While running is false, the loop neither reads nor waits, so it keeps
                    // cycling until the button is pressed or the frame is disposed.
                    while (pollingThread == Thread.currentThread()) {
                        // An interruption caught in read is printed on the next pass and polling
                        // carries on, so interrupting the thread does not stop it.
                        if(e != null) {
                            e.printStackTrace();
                            e = null;
                        } else {
                            try {
                                if (running) {
                                	// The count is checked before each read, so after the fifth
                                	// failed reply in a row this pass stops polling instead of
                                	// reading; the dialog and the button updates run on this
                                	// thread.
                                	if(comunicationErr >= 5) {
                                		 running = false;
                                		 comunicationErr = 0;
                                         CommonDialogs.show_ERROR_MESSAGE(TemperatureFrame.this, "Problema di comunicazione");
                                         btnStart.setSelected(false);
                                         btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                                	} else
                                		read();
                                }
                            } catch (InterruptedException ie) {
                                e = ie;
                            }
                        }
                    }
                }
        };
        pollingThread = new Thread(poller);
        pollingThread.start();
    }


    @Override
    public void dispose() {
        // Clearing the field ends the polling loop; a thread blocked in read leaves it on the next
        // notify or after the 10-second timeout, and then exits.
        pollingThread = null;
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    /**
     * Holding the frame's monitor while queueing means commandNotification, which is also
     * synchronized, cannot notify until wait has released the monitor, so a reply delivered on
     * another thread is not missed. wait returns on notify or after 10000 ms; if it times out with
     * no reply, the loop simply queues another read.
     */
    synchronized void read() throws InterruptedException {
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				protheo.HUreadRAM_BE(),
				protheo.getTemperatureAddress()+0x80L, 10, null,application.getLoggedUser(),FUNCTION_TYPE.READ_TEMPERATURE,this));
		wait(10000);
    }

    synchronized public void commandNotification(CommandEvent  event) {
        try {
                // Any of the three failure flags counts as one error and leaves the displayed
                // values unchanged.
                if (event.isBadConnection()|| event.isBadLicense() || event.isTimeOut()) {
                    comunicationErr++;
                }else {
                	comunicationErr = 0;
                	temperature.setParameters(event.getData());
                	txtADLevel.setText(temperature.getADValue());
                	txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                	txtCelsius.setText(temperature.getCelsiusValue());
                }
                // Wakes the polling thread out of wait in read, so the next read starts as soon as
                // a reply is handled rather than after the timeout; the catch does the same, so a
                // decoding error does not stall the loop.
                notify();
        } catch (Exception e) {
            e.printStackTrace();
            notify();
        }
    }
        
    /**
     * Sets the running flag, which the polling thread picks up on its next pass; starts a new
     * polling thread if the window was disposed.
     */
    public void start() {
        // A JToggleButton changes its selected state before firing the action, so isSelected
        // already reflects the new state here.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            running = true;
            if (pollingThread == null) {
                pollingThread = new Thread(poller);
                pollingThread.start();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }    
}
