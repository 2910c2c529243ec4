/*
 * Shows live values read from the instrument in a small window, polling them in a loop while the
 * toggle button is pressed. Pressing the button queues one read. Each reply comes back through
 * commandNotification, which decodes READ data into realTime, copies the decoded strings into the
 * text fields and, while running is still true, queues the next read. The flags running and
 * waitingReply are shared by the button handler and the reply callback, and are checked and set
 * inside blocks synchronized on the frame, so that at most one read chain is active.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimehc;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

@SuppressWarnings("serial")
public class ProtheoOneV2LM1PTU2T_RealTimeHcFrame extends JFrame implements ICommandEventListener {

    int process = 0;

    ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;

    /**
     * Volatile because the reply callback reads it, and that callback may run on a different
     * thread from the button. It is set by start() and cleared by start() or dispose(), and it
     * decides whether each reply queues another read.
     */
    private volatile boolean running = false;
    /**
     * Holds the boolean that addCallToProcessingQueue returned for the last read and is reset to
     * false when a reply arrives. For example, after Stop and then Start before a reply arrives,
     * this is still true, so start() queues nothing and the pending reply's callback continues the
     * loop instead.
     */
    private boolean waitingReply = false;

    /**
     * Counts consecutive replies that report a bad connection, bad license or timeout; it is reset
     * to zero by any other reply.
     */
    private volatile int comunicationErr = 0;

    JToggleButton btnStart;

    JTextField    txtGlobalAllarmeAbilitato;
    JTextField    txtCurrentStatus;
    JTextField    txtCurMenu;
    JTextField    txtSerialNumber;
    JTextField    txtCounter;
    JTextField    txtFW_A;
    JTextField    txtFW_B;
    JTextField    txtFW_C;
    JTextField    txtSN;
    JTextField    txtStatus;
    JTextField    txtPrimaryData;
    JTextField    txtcentValue;
    JTextField    txttempGasValLOW_TEMP;
    JTextField    txttempGasValMID_TEMP;
    JTextField    txttempGasValHIGH_TEMP;
    JTextField    txttempGasValLOW;
    JTextField    txttempGasValMID;
    JTextField    txttempGasValHIGH;
    JTextField    txtchannelSelected;

    /**
     * Decoder that keeps the state from the last READ reply; its getters return the strings shown
     * in the fields.
     */
    ProtheoOneV2LM1PTU2T_RealTimeHc realTime = new ProtheoOneV2LM1PTU2T_RealTimeHc();

    private SeltetraApplication application;

    public ProtheoOneV2LM1PTU2T_RealTimeHcFrame(SeltetraApplication anApplication) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));

        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = anApplication;

        // The cast assumes the application's instrument is this model; any other type throws
        // ClassCastException while the frame is being built.
        protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) anApplication.getInstrumentFromApplication();

        setSize(new Dimension(650, 330));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the fixed 650x330 window. On a 1920x1080 screen, x = (1920-650)/2 = 635 and y =
        // (1080-330)/2 = 375.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);

        setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Only the last listed row takes extra height; rows placed at y = 8 and 9 fall outside
        // these arrays, and GridBagLayout adds them with default sizing.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        // Sets a minimum width only for column 0 (zero). Columns 1 to 3 get default sizing.
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        txtGlobalAllarmeAbilitato = new JTextField();
        txtCurMenu = new JTextField();
        txtCurrentStatus = new JTextField();
        txtSerialNumber = new JTextField();
        txtCounter = new JTextField();
        txtFW_A = new JTextField();
        txtFW_B = new JTextField();
        txtFW_C = new JTextField();
        txtSN = new JTextField();
        txtStatus = new JTextField();
        txtPrimaryData = new JTextField();
        txtcentValue = new JTextField();
        txttempGasValLOW_TEMP = new JTextField();
        txttempGasValMID_TEMP = new JTextField();
        txttempGasValHIGH_TEMP = new JTextField();
        txttempGasValLOW = new JTextField();
        txttempGasValMID = new JTextField();
        txttempGasValHIGH = new JTextField();
        txtchannelSelected = new JTextField();

        JPanel pnlButton = new JPanel(new FlowLayout());

        // The selected state of this toggle, not a separate flag, decides in start() whether
        // polling begins or ends.
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                start();
            }
        });

        pnlButton.add(btnStart);
        // The grid holds labels in columns 0 and 2 and their fields in columns 1 and 3, two pairs
        // per row from row 2 onward.
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")), 0, 2, 1, 1);
        addComponent(txtCounter, 1, 2, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")), 2, 2, 1, 1);
        addComponent(txtFW_A, 3, 2, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryData")), 0, 3, 1, 1);
        addComponent(txtPrimaryData, 1, 3, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")), 2, 3, 1, 1);
        addComponent(txtcentValue, 3, 3, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")), 0, 4, 1, 1);
        addComponent(txtSN, 1, 4, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")), 2, 4, 1, 1);
        addComponent(txtStatus, 3, 4, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW_TEMP")), 0, 5, 1, 1);
        addComponent(txttempGasValLOW_TEMP, 1, 5, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID_TEMP")), 2, 5, 1, 1);
        addComponent(txttempGasValMID_TEMP, 3, 5, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH_TEMP")), 0, 6, 1, 1);
        addComponent(txttempGasValHIGH_TEMP, 1, 6, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValLOW")), 2, 6, 1, 1);
        addComponent(txttempGasValLOW, 3, 6, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValMID")), 0, 7, 1, 1);
        addComponent(txttempGasValMID, 1, 7, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("channelSelected")), 2, 7, 1, 1);
        addComponent(txtchannelSelected, 3, 7, 1, 1);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("tempGasValHIGH")), 0, 8, 1, 1);
        addComponent(txttempGasValHIGH, 1, 8, 1, 1);

        // The button panel spans all four columns below the last field row.
        addComponent(pnlButton, 0, 9, 4, 1);
    }

    /**
     * x and y give the grid cell, and Wx and Wy give the column and row span. Both weights are
     * zero, the component fills its cell and it has a 2-pixel margin on every side.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));

    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // A failed reply is not decoded, but control still reaches the synchronized block
            // below, so polling goes on even with repeated failures.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            }
            else {
                comunicationErr = 0;
                // Only READ replies are decoded; replies of any other type just continue the loop.
                switch (event.getOpType()) {
                    case READ:
                        // Decoding has to come first, because every getter below reads the state
                        // it sets.
                        realTime.setRealtime(event.getData());

                        // Global alarm, current menu, serial number and current status are
                        // filled but never added to the layout, so they are not visible.
                        txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
                        txtCurMenu.setText(realTime.getCurMenu());
                        txtSerialNumber.setText(realTime.getSerialNumber());
                        txtCurrentStatus.setText(realTime.getCurrentStatus());
                        txtCounter.setText(realTime.getCounter());
                        // The A and B parts are shown together in one field, so values "3" and
                        // "12" appear as "3.12". txtFW_B and txtFW_C are never placed in the
                        // window.
                        txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
                        txtSN.setText(realTime.getSN());
                        txtStatus.setText(realTime.getStatus());
                        txtPrimaryData.setText(realTime.getPrimaryData());
                        txtcentValue.setText(realTime.getCentValue());
                        txttempGasValLOW_TEMP.setText(realTime.getTempGasValLOW_TEMP());
                        txttempGasValMID_TEMP.setText(realTime.getTempGasValMID_TEMP());
                        txttempGasValHIGH_TEMP.setText(realTime.getTempGasValHIGH_TEMP());
                        txttempGasValLOW.setText(realTime.getTempGasValLOW());
                        txttempGasValMID.setText(realTime.getTempGasValMID());
                        txttempGasValHIGH.setText(realTime.getTempGasValHIGH());
                        txtchannelSelected.setText(realTime.getChannelSelected());
                        //TODO Presentare a video tutti i dati
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e) {
            // The error is printed and swallowed so that the code after the try still clears
            // waitingReply and keeps polling.
            e.printStackTrace();
        }
        // This runs after every reply, success or not. Holding the frame's lock here and in
        // start() keeps a Start click and a reply from both queuing a read at the same moment.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }
    }

    void read() {
        // Queues one READ call that uses the instrument's HUreadRAM_BE function with the fixed
        // arguments 0x81E3 and 128, and gives this frame as the listener so the reply comes back
        // to commandNotification. It has no lock of its own, so callers invoke it inside
        // synchronized(this).
        waitingReply = protheoOneV2LM1PTU2T
                .addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadRAM_BE(), 0x81E3L, 128, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }

    public void start() {
        // Runs on every click. After the click, the button's selected state tells whether the user
        // asked to start or to stop.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                // If a reply is still pending, its callback will see running as true and queue the
                // next read, so queuing here would start a second chain.
                if (!waitingReply)
                    read();
            }
        }
        else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // No read is cancelled here. A reply already in flight still updates the fields, but
            // its callback then sees running as false and queues nothing.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Stops the loop the same way the Stop button does, before the window is released. A reply
        // that is already pending can still call back into this disposed frame once.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
