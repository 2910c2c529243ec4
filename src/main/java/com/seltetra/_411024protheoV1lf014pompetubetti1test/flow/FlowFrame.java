/*
 * Shows the flow snapshot in a window and keeps it current by polling the instrument. Pressing
 * Start sets running and calls read, which queues a read Call on the instrument with this frame as
 * listener. Each reply arrives in commandNotification, which decodes it through a Flow, fills the
 * text fields and queues the next read while running is still true, so reads follow one another.
 * running and waitingReply are shared by the button handler and the reply handler and are tested
 * under the frame's monitor. Six unsuccessful replies in a row stop the polling and show an error.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

/**
 * Editor for Flow data
 * 
 */
public class FlowFrame extends JFrame implements ICommandEventListener {

    /**
     * True while polling should continue. It is cleared by Stop, by dispose and by too many
     * communication errors.
     */
    private boolean running = false;
    /**
     * Holds the boolean returned by the last addCallToProcessingQueue and is cleared when a reply
     * arrives. start only calls read while it is false.
     */
    private boolean waitingReply = false;
    /**
     * Counts unsuccessful replies in a row. Any reply without bad connection, bad license or
     * timeout resets it to 0.
     */
    private int comunicationErr = 0;
    ProtheoV1LF4PTU1T protheo;
    /**
     * One instance is reused for every reply, so its fields hold the most recently decoded buffer.
     */
    Flow flowEntry = new Flow();

    private JTextField txtLevel;
    private JTextField txtIdxFlow;
    private JTextField txtMinExced;
    private JToggleButton btnStart;
    private JTextField txtADlevel;
    private JTextField txtMaxADLevel;
    private JTextField txtMinADLevel;
    private JTextField txtMaxExced;
    private JTextField txtAVGADlevel;
    private JTextField txtPompaErrore;
    private JTextField txtPompaPresente;
    private JTextField txtPompaManuallyStopped;
    private JTextField txtPompaOnOff;
    final SeltetraApplication application;
    private JToggleButton btnTogglePump;

    /**
     * Create the frame.
     * 
     */
    public FlowFrame(SeltetraApplication application) {
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The cast requires the application's instrument to be a ProtheoV1LF4PTU1T; any other type
        // throws ClassCastException here and the frame is not built.
        protheo = (ProtheoV1LF4PTU1T)application.getInstrumentFromApplication();
        setSize(new Dimension(480, 310));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 480x310 window on the screen. On a 1920x1080 screen, x = (1920-480)/2 = 720
        // and y = (1080-310)/2 = 385.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(true);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Seven fixed rows of 25 pixels hold the panels. The eighth row has weight 1.0 and no
        // component, so extra height goes below the rows and they stay at the top.
        gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
        gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 0 };
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.columnWidths = new int[] { 0 };
        this.getContentPane().setLayout(gridBagLayout);
        // Each row panel holds two label and text-field pairs. Every label has a fixed 90x25 size
        // so the fields line up across rows.
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
        lblLevel.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblLevel);
        txtLevel = new JTextField();
        txtLevel.setColumns(10);
        pnlRow1.add(txtLevel);
        final JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
        lblIdxFlow.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblIdxFlow);
        txtIdxFlow = new JTextField();
        txtIdxFlow.setColumns(10);
        pnlRow1.add(txtIdxFlow);
        JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
        lblMinExcedr.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(lblMinExcedr);
        txtMinExced = new JTextField();
        txtMinExced.setColumns(10);
        pnlRow2.add(txtMinExced);
        JLabel lblADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel"));
        lblADlevel.setPreferredSize(new Dimension(90, 25));
        pnlRow2.add(lblADlevel);
        txtADlevel = new JTextField();
        txtADlevel.setColumns(10);
        pnlRow2.add(txtADlevel);
        JPanel pnlRow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        final JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
        lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
        pnlRow3.add(lblMaxADLevel);
        txtMaxADLevel = new JTextField();
        txtMaxADLevel.setColumns(10);
        pnlRow3.add(txtMaxADLevel);
        final JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
        lblMinADLevel.setPreferredSize(new Dimension(90, 25));
        pnlRow3.add(lblMinADLevel);
        txtMinADLevel = new JTextField();
        txtMinADLevel.setColumns(10);
        pnlRow3.add(txtMinADLevel);
        JPanel pnlRow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblMaxExced = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced"));
        lblMaxExced.setPreferredSize(new Dimension(90, 25));
        pnlRow4.add(lblMaxExced);
        txtMaxExced = new JTextField();
        txtMaxExced.setColumns(10);
        pnlRow4.add(txtMaxExced);
        final JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
        lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
        pnlRow4.add(lblAVGADlevel);
        txtAVGADlevel = new JTextField();
        txtAVGADlevel.setColumns(10);
        pnlRow4.add(txtAVGADlevel);
        JPanel pnlRow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblPompaErrore = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Errore"));
        lblPompaErrore.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblPompaErrore);
        txtPompaErrore = new JTextField();
        txtPompaErrore.setColumns(10);
        pnlRow5.add(txtPompaErrore);
        JLabel lblPompaPresente = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa Presente"));
        lblPompaPresente.setPreferredSize(new Dimension(90, 25));
        pnlRow5.add(lblPompaPresente);
        txtPompaPresente = new JTextField();
        txtPompaPresente.setColumns(10);
        pnlRow5.add(txtPompaPresente);
        JPanel pnlRow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblPompaManuallyStopped = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Manually Stopped"));
        lblPompaManuallyStopped.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(lblPompaManuallyStopped);
        txtPompaManuallyStopped = new JTextField();
        txtPompaManuallyStopped.setColumns(10);
        pnlRow6.add(txtPompaManuallyStopped);
        JLabel lblPompaOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Pompa OnOff"));
        lblPompaOnOff.setPreferredSize(new Dimension(90, 25));
        pnlRow6.add(lblPompaOnOff);
        txtPompaOnOff = new JTextField();
        txtPompaOnOff.setColumns(10);
        pnlRow6.add(txtPompaOnOff);
        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        // A JToggleButton fires its action after its selected state has flipped, so start sees the
        // new state.
        btnStart.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                FlowFrame.this.start();
            }
        });
        pnlButton.add(btnStart);
        btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
        btnTogglePump.setPreferredSize(new Dimension(90,25));
        btnTogglePump.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent arg0) {
                FlowFrame.this.togglePump();
            }
        });
        pnlButton.add(btnTogglePump);
        // Rows 0 to 6 of the single column, in the order the panels were built; the buttons take
        // the last used row.
        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow4, 0, 3, 1, 1);
        addComponent(pnlRow5, 0, 4, 1, 1);
        addComponent(pnlRow6, 0, 5, 1, 1);
        addComponent(pnlButton, 0, 6, 1, 1);
    }


    /**
     * Handler of the pump toggle button; currently does nothing.
     */

    protected void togglePump() {
   }

    @Override
    public void dispose() {
        // Clearing running first means a reply still in flight will not queue another read when it
        // reaches commandNotification. The button is reset so the frame's state matches it.
        running = false;
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setSelected(false);
        super.dispose();
    }

    /**
     * Method for adding components to the panel.
     * 
     * @param component
     * @param x
     * @param y
     * @param Wx
     * @param Wy
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        // The per-component weights are 0, so stretching comes from the layout's columnWeights and
        // rowWeights. Fill BOTH makes each panel take its whole cell.
        this.getContentPane().add(
                component,
                new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Queues a read of the flow data from the instrument.
     */
    void read() {
        // Builds a Call from the product code, HUreadRAM_BE, getFlowAddressV2 and 160, marked READ
        // for the logged-in user. It passes this frame as the ICommandEventListener whose
        // commandNotification decodes the reply.
        waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getFlowAddressV2(), 160,
                null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));         
    }
    
    /**
    * Method Notification after read operation --> Updating fields.
    * 
    * @see com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra.main.events.CommandEvent)
    */
    @Override
    public void commandNotification(CommandEvent event) {
        try {
            // Only a reply with none of the three failure flags is decoded and shown; any flagged
            // reply just adds one to the error count.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
                comunicationErr = 0;
                // setParameters catches its own exceptions, so a short buffer still lets the text
                // fields be refreshed, with some values left from the previous reply.
                flowEntry.setParameters(event.getData());
                txtLevel.setText(flowEntry.getLevel());
                txtIdxFlow.setText(flowEntry.getIdxFlusso());
                txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
                txtADlevel.setText(flowEntry.getADvalue());
                txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
                txtMinADLevel.setText(flowEntry.getMinADvalue());
                txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
                txtAVGADlevel.setText(flowEntry.getAVGADvalue());
                txtPompaErrore.setText(flowEntry.getPompaErrore());
                txtPompaManuallyStopped.setText(flowEntry.getPompaPumpManuallyStopped());
                txtPompaOnOff.setText(flowEntry.getPompaStatoOnOff());
                txtPompaPresente.setText(flowEntry.getPompaPresente());
            }
            else
                comunicationErr++;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Checked on every notification. After six failures in a row (6 > 5), the button is reset,
        // an error dialog is shown and running is cleared, so the block below queues no further
        // read. The counter itself is not reset here.
        if (comunicationErr > 5) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            running = false;
        }
        // Clearing waitingReply and testing running under the same lock that start uses stops the
        // two handlers from both queuing a read. Either start sees waitingReply true and leaves
        // the re-read to this block, or this block sees running and reads itself.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }
    }

    /**
     * Method for start and Stop feature.
     */
    public void start() {
        // Selected means the user has just asked to start polling; unselected means stop.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                // If a reply is still pending, no read is queued here. commandNotification queues
                // the next one when that reply arrives, because running is now true.
                if (!waitingReply)
                    read();
            }
        }
        else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Only clears the flag. A read already queued still completes and updates the fields,
            // but commandNotification will not queue another.
            running = false;
        }
    }
}
