/*
 * Shows a live read-out of one instrument's memory in a fixed-size window and keeps polling it
 * while the toggle button is on. Pressing Start queues a READ call, and its reply comes back to
 * commandNotification. That method decodes the data through realTime, fills the text fields and,
 * if still running, queues the next call. Start only queues a call when no reply is pending. The
 * running and waitingReply flags, changed under the frame's monitor, coordinate the button, the
 * reply handler and dispose.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimehc;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimehc.ProtheoOneV2LM1PTT2T_RealTimeHc;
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
import javax.swing.WindowConstants;

public class ProtheoOneV2_1CELLA_RealTimeHcFrame extends JFrame implements ICommandEventListener {
    int process = 0;
    ProtheoOneV2_1CELLA instrument;
    /**
     * Volatile because Stop and dispose clear it outside the lock; once false, the reply handler
     * stops queueing further reads.
     */
    private volatile boolean running = false;
    /**
     * True while a queued read awaits its reply; it is changed only inside the synchronized blocks
     * or by read, which is called from within them.
     */
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies (bad connection, bad license or timeout); any other reply
     * resets it to zero.
     */
    private volatile int comunicationErr  =0;


     JToggleButton btnStart;
     JTextField txtGlobalAllarmeAbilitato;
     JTextField txtCurrentStatus;
     JTextField txtCurMenu;
     JTextField txtSerialNumber;
     JTextField txtCounter;
     JTextField txtFW_A;
     JTextField txtFW_B;
     JTextField txtFW_C;
     JTextField txtSN;
     JTextField txtStatus;
     JTextField txtPrimaryData;
     JTextField txtcentValue;
     JTextField txttempGasValLOW_TEMP;
     JTextField txttempGasValMID_TEMP;
     JTextField txttempGasValHIGH_TEMP;
     JTextField txttempGasValLOW;
     JTextField txttempGasValMID;
     JTextField txttempGasValHIGH;
     JTextField txtchannelSelected;
    /**
     * One decoder reused for every reply: setRealtime loads the raw data and the getters then
     * return the display strings.
     */
    ProtheoOneV2LM1PTT2T_RealTimeHc realTime = new ProtheoOneV2LM1PTT2T_RealTimeHc();

    private SeltetraApplication application;
    public ProtheoOneV2_1CELLA_RealTimeHcFrame(SeltetraApplication application) {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The application's instrument must be a ProtheoOneV2_1CELLA, otherwise the cast throws
        // and the frame is never built.
        instrument = (ProtheoOneV2_1CELLA) application.getInstrumentFromApplication();
        this.setSize(new Dimension(650, 330));

        // Centres the window: on a 1920 by 1080 screen, x = (1920 - 650) / 2 = 635 and y = (1080 -
        // 330) / 2 = 375.
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Eight rows with only the last taking extra height, so the button row at grid y 9 sits
        // below the fixed 25 pixel rows.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 0};
        gridBagLayout.columnWeights = new double[]{1.0};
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

        // The button's selected state, not a separate flag, tells start whether to begin or stop
        // polling.
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                    start();
            }
        });

        pnlButton.add(btnStart);

        // Label and field pairs fill grid columns 0 to 3, two pairs per row, from row 2 to row 8.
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
        // The button panel spans all four columns on the row below the last field row.
        addComponent(pnlButton, 0, 9, 4, 1);
    }

    /**
     * Places a component at grid cell (x, y) spanning Wx columns and Wy rows. It is anchored
     * top-left, filled both ways, has a 2 pixel margin and zero weights, so spare space is shared
     * out by the layout's own weights.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(2, 2, 2, 2), 0, 0));
    }

    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // A failed reply updates no field but still reaches the synchronized block below, so
            // polling continues through errors while running is true.
            if(event.isBadConnection()||event.isBadLicense()||event.isTimeOut()){
                comunicationErr++;
            }
            else{
                comunicationErr=0;
            // Only READ replies carry realtime data; other operation types leave the fields
            // unchanged.
            switch (event.getOpType()) {
                case READ:
                    this.realTime.setRealtime(event.getData());
                    txtGlobalAllarmeAbilitato.setText(realTime.getGlobalAllarmeAbilitato());
                    txtCurMenu.setText(realTime.getCurMenu());
                    txtSerialNumber.setText(realTime.getSerialNumber());
                    txtCurrentStatus.setText(realTime.getCurrentStatus());
                    txtCounter.setText(realTime.getCounter());
                    // Shows the two firmware parts joined by a dot, so FW_A "2" and FW_B "1"
                    // display as "2.1".
                    txtFW_A.setText(realTime.getFW_A()+ "." +realTime.getFW_B());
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
                    break;
                default:
                    break;
            }
            }
        } catch (Exception e) {
            // Decoding or display errors are only printed; the follow-up below sits outside the
            // try, so one bad reply does not end the loop.
            e.printStackTrace();
        }
        // Clearing waitingReply before calling read lets read's result become the new flag. The
        // lock keeps a Start press from queueing a second read at the same moment.
        synchronized (this) {
            waitingReply = false;
            if (running) {
                read();
            }
        }
    }

   void read() {
        // The frame passes itself as listener so the reply arrives at commandNotification. The
        // queue's result becomes waitingReply, so if the call is refused the flag stays false and
        // a later Start press can try again.
        waitingReply = instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadRAM_BE(), 33251L, 128, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }

    public void start()
    {
        // Selected means the user just switched polling on; deselected means off.
        if (btnStart.isSelected())
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                // If a reply is still pending, its arrival will queue the next read, so none is
                // issued here.
                if (!waitingReply)
                    read();
            }
        }else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Only clears the flag. A reply already pending still updates the fields, but it no
            // longer queues another read.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // Stops polling first so a reply arriving during disposal queues no further read. The
        // button is then reset to its Start state.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }

}
