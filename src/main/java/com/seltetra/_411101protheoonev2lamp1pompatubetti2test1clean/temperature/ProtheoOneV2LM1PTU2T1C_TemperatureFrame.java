/*
 * Shows live temperature readings from the connected instrument and polls for them while the Start
 * toggle is on. start queues one read call with this frame as listener, and each reply to
 * commandNotification refreshes the three fields from the shared Temperature decoder. If running
 * is still set, the reply queues the next read, so reads are chained one after another. running
 * and waitingReply are checked inside synchronized(this) blocks so that start and an arriving
 * reply do not both queue a read. Six failed replies in a row stop polling and show an error
 * dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.temperature;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument.ProtheoOneV2LM1PTU2T1C;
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

public class ProtheoOneV2LM1PTU2T1C_TemperatureFrame extends JFrame implements ICommandEventListener {

    ProtheoOneV2LM1PTU2T1C protheoOneV2LM1PTU2T1C;
    private boolean running = false;
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies. It is reset to 0 by any good reply and again once it
     * passes 5.
     */
    private int comunicationErr = 0;
    ProtheoOneV2LM1PTU2T1C_Temperature temperature = new ProtheoOneV2LM1PTU2T1C_Temperature();
    // GUI
    private JTextField txtADLevel;
    private JTextField txtIdxTemperatura;
    private JTextField txtCelsius;
    private JToggleButton btnStart;
    final SeltetraApplication application;

    public ProtheoOneV2LM1PTU2T1C_TemperatureFrame(SeltetraApplication application) {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application holds a different instrument type.
        protheoOneV2LM1PTU2T1C = (ProtheoOneV2LM1PTU2T1C) application.getInstrumentFromApplication();

        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

        int w = getSize().width;
        int h = getSize().height;

        // Centers the fixed 246x157 window; on a 1920x1080 screen, x = (1920-246)/2 = 837 and y =
        // (1080-157)/2 = 461.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;

        // Move the window
        setLocation(x, y);
        setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Three 25-pixel rows hold the fields, and a fourth row for the button takes all extra
        // height. Column 0, the labels, takes extra width, and column 1 is at least 120 pixels
        // wide.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0};
        gridBagLayout.columnWidths = new int[]{0, 120};
        getContentPane().setLayout(gridBagLayout);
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

        txtADLevel = new JTextField();
        txtADLevel.setColumns(10);

        txtIdxTemperatura = new JTextField();
        txtIdxTemperatura.setColumns(10);

        txtCelsius = new JTextField();
        txtCelsius.setColumns(10);

        // components
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 0, 1, 1);
        addComponent(txtADLevel, 1, 0, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
        addComponent(txtIdxTemperatura, 1, 1, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Celsius")), 0, 2, 1, 1);
        addComponent(txtCelsius, 1, 2, 1, 1);
        addComponent(pnlButton, 0, 3, 2, 1);

    }

    /**
     * x and y give the grid cell, and Wx and Wy give the number of cells spanned. The weights are
     * 0, so resizing follows the layout's row and column weights, and fill BOTH stretches the
     * component over its cell.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component,
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 
                        new Insets(0, 0, 0, 0), 0, 0));
    }

    private void read() {
        // The boolean returned by the queue becomes waitingReply, and the reply comes back through
        // commandNotification.
        waitingReply = protheoOneV2LM1PTU2T1C.addCallToProcessingQueue(
                new Call(true, protheoOneV2LM1PTU2T1C.getProductCode(), 
                        protheoOneV2LM1PTU2T1C.HUreadRAM_BE(), 
                        protheoOneV2LM1PTU2T1C.getTemperatureAddressV2(), 
                        10, null, 
                        application.getLoggedUser(), 
                        FUNCTION_TYPE.READ_TEMPERATURE, 
                        this));
    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // A reply counts as good only if it is not a bad connection, not a bad license and not
            // a timeout; only then is its data decoded and shown.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr = 0;
                temperature.setParameters(event.getData());
                // GUI
                txtADLevel.setText(temperature.getADValue());
                txtIdxTemperatura.setText(temperature.getIdxTemperatura());
                txtCelsius.setText(temperature.getCelsiusValue());
            } else {
                comunicationErr++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after every reply, good or bad. It fires on the sixth failure in a row,
        // stopping polling and resetting the toggle before the error dialog.
        if (comunicationErr > 5) {
            comunicationErr = 0;
            btnStart.setSelected(false);
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        }
        // This is reached even when decoding threw, so a bad buffer does not end polling. Clearing
        // waitingReply and queuing the next read under the lock keeps start from queuing a second
        // read in between.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }
    }

    public void start() {
        // isSelected already reflects the click, so true means polling was just switched on. A
        // read is queued only if none is pending; otherwise the pending reply continues the chain.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if (!waitingReply)
                    read();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Stops polling before the window goes away, so a reply that arrives afterwards queues no
        // new read.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
