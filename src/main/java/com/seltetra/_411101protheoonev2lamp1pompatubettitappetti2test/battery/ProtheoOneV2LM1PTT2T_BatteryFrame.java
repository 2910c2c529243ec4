/*
 * Shows live battery readings from the connected instrument and polls for them while the Start
 * toggle is on. start queues one read, and each reply to commandNotification refreshes five fields
 * from the shared Battery decoder. While running is set, each reply queues the next read. running
 * and waitingReply are handled under synchronized(this) so that start and an arriving reply do not
 * both queue a read. Failures are counted only on failed replies, and six in a row stop polling
 * with an error dialog.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.battery;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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

public class ProtheoOneV2LM1PTT2T_BatteryFrame extends JFrame implements ICommandEventListener {

    ProtheoOneV2LM1PTT2T protheoOneV2LM1PTA2T;
    private boolean running = false;
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies. It is reset by any good reply and again once it passes 5.
     */
    private int comunicationErr = 0;
    ProtheoOneV2LM1PTT2T_Battery batteryEntry = new ProtheoOneV2LM1PTT2T_Battery();
    // GUI
    private JTextField txtAVGADValue;
    private JTextField txtArrayBattery;
    private JTextField txtADValue;
    private JTextField txtLevel;
    private JTextField txtIdxBattery;
    private JToggleButton btnStart;
    final SeltetraApplication application;

    public ProtheoOneV2LM1PTT2T_BatteryFrame(SeltetraApplication application) {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast throws ClassCastException if the application holds a different instrument type.
        protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();
        setSize(new Dimension(246, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centers the 246x157 window; on a 1920x1080 screen, this gives x = 837 and y = 461.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Five 25-pixel rows hold label and field pairs, and a sixth row for the button takes all
        // extra height. Column 0 takes extra width when the window is resized.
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
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });
        pnlButton.add(btnStart);

        // Labels go in column 0 and fields in column 1 of the same row, and the button panel spans
        // both columns of the last row.
        addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADValue")), 0, 0, 1, 1);
        addcomponent(txtADValue, 1, 0, 1, 1);
        addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 1, 1, 1);
        addcomponent(txtLevel, 1, 1, 1, 1);
        addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("idx Battery")), 0, 2, 1, 1);
        addcomponent(txtIdxBattery, 1, 2, 1, 1);
        addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGBattery")), 0, 3, 1, 1);
        addcomponent(txtAVGADValue, 1, 3, 1, 1);
        addcomponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("array")), 0, 4, 1, 1);
        addcomponent(txtArrayBattery, 1, 4, 1, 1);
        addcomponent(pnlButton, 0, 5, 2, 1);
    }

    private void addcomponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component,
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Queues a read of the battery address with this frame as listener. The boolean result becomes
     * waitingReply, which start checks before queuing another read.
     */
    void read() {
        waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(
                new Call(true, protheoOneV2LM1PTA2T.getProductCode(), 
                        protheoOneV2LM1PTA2T.HUreadRAM_BE(), 
                        protheoOneV2LM1PTA2T.getBatteryAddressV2(), 
                        10, null, 
                        application.getLoggedUser(), 
                        FUNCTION_TYPE.READ, 
                        this));
    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // Any good reply resets the count, so only failures in a row reach the limit.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr = 0;
                batteryEntry.setParameters(event.getData());
                // GUI
                txtADValue.setText(batteryEntry.getADValue());
                txtLevel.setText(batteryEntry.getLevel());
                txtIdxBattery.setText(batteryEntry.getIdxBattery());
                txtArrayBattery.setText(batteryEntry.getArray_BATTERY());
                txtAVGADValue.setText(batteryEntry.getAVGADvalue());
            } else {            
                comunicationErr++;
                // Reached only on a failed reply, and it fires on the sixth failure in a row,
                // stopping polling and resetting the toggle.
                if (comunicationErr > 5) {
                    comunicationErr = 0;
                    btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                    btnStart.setSelected(false);
                    CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
                    running = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached even when decoding threw, so polling continues. Clearing waitingReply
        // and queuing the next read under the lock keeps start from queuing a second read in
        // between.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }

    }

    public void start() {
        // isSelected already reflects the click. A read is queued only if no reply is pending;
        // otherwise the pending reply continues the chain.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if (!waitingReply)
                    read();
            }
        } else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Only clears the flag; a pending reply is still processed but queues nothing further.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Stops polling before disposing, so a late reply queues no new read.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
