/*
 * Shows the flow record of the application's instrument and, while the Start toggle is on, polls
 * it continuously. start sets running and queues a read when no reply is marked pending. Each call
 * names this frame as its listener, so the reply returns to commandNotification, which decodes it
 * through the shared Flow object, fills the text fields and queues the next read while running
 * holds. running and waitingReply are shared by the button handler and the reply callback, and
 * every decision to queue a read is made inside synchronized(this). More than five consecutive
 * failed replies, or closing the window, end the loop.
 */
package com.seltetra._411101laseronev2.flow;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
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

public class FlowFrame extends JFrame implements ICommandEventListener {


    /**
     * Set by start, and cleared by start, dispose and the sixth failed reply in a row;
     * commandNotification queues the next read only while it is true.
     */
    private boolean running = false;
    /**
     * Holds the flag returned by addCallToProcessingQueue for the last read and is cleared when a
     * reply arrives; start checks it so it does not queue a second read while a reply is
     * outstanding.
     */
    private boolean waitingReply = false;
    /**
     * Counts failed replies in a row; any good reply resets it to 0.
     */
    private int comunicationErr = 0;
    Laseronev2 laserOne;

    /**
     * Reused for every reply, with each setParameters call overwriting its fields.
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
    final SeltetraApplication application;
    private JToggleButton btnTogglePump;

    /**
     * Create the frame.
     */
    public FlowFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));
        setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        // The application's instrument must be a Laseronev2; any other type throws
        // ClassCastException here, and the frame is not built.
        laserOne = (Laseronev2) application.getInstrumentFromApplication();
        // Centering uses this 400x157 size: on a 1920x1080 screen the corner lands at (760, 461).
        // pack() at the end of the constructor then resizes the frame to its preferred size and
        // keeps that corner.
        setSize(new Dimension(400, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        setResizable(true);
        // A single column with weight 1.0 takes all extra width; rows 0–4 hold the four field rows
        // and the button row, each at least 25 pixels high.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25};
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        // Labels are fixed at 90x25 so the fields line up across the four row panels.
        JPanel pnlRow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
        lblLevel.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblLevel);
        txtLevel = new JTextField();
        txtLevel.setColumns(10);
        pnlRow1.add(txtLevel);
        JLabel lblIdxFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow"));
        lblIdxFlow.setPreferredSize(new Dimension(90, 25));
        pnlRow1.add(lblIdxFlow);
        txtIdxFlow = new JTextField();
        txtIdxFlow.setColumns(10);
        pnlRow1.add(txtIdxFlow);

        JPanel pnlRow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel lblMinExcedr = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr"));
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
        JLabel lblMaxADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel"));
        lblMaxADLevel.setPreferredSize(new Dimension(90, 25));
        pnlRow3.add(lblMaxADLevel);
        txtMaxADLevel = new JTextField();
        txtMaxADLevel.setColumns(10);
        pnlRow3.add(txtMaxADLevel);
        JLabel lblMinADLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel"));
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
        JLabel lblAVGADlevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AVGADlevel"));
        lblAVGADlevel.setPreferredSize(new Dimension(90, 25));
        pnlRow4.add(lblAVGADlevel);
        txtAVGADlevel = new JTextField();
        txtAVGADlevel.setColumns(10);
        pnlRow4.add(txtAVGADlevel);

        JPanel pnlButton = new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                start();
            }
        });
        pnlButton.add(btnStart);
        //Toggle pomp
        btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
        btnTogglePump.setPreferredSize(new Dimension(90, 25));
        btnTogglePump.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                togglePump();
            }
        });
        pnlButton.add(btnTogglePump);

        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow4, 0, 3, 1, 1);
        addComponent(pnlButton, 0, 4, 1, 1);

        pack();
    }

    protected void togglePump() {
    }

    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Queues one read call with this frame as the listener and stores the returned flag in
     * waitingReply; in this class it is called only inside synchronized(this).
     */
    void read() {
        waitingReply = laserOne.addCallToProcessingQueue(
                new Call(true,
                        laserOne.getProductCode(),
                        laserOne.HUreadRAM_BE(),
                        laserOne.getFlowAddressV2(), 20, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }

    /**
     * A reply counts as good unless it reports a bad connection, a bad license or a timeout. A
     * good reply resets the error count and refreshes all eight fields; a failed one only raises
     * the count and leaves the fields unchanged.
     */
    @Override
    public void commandNotification(CommandEvent event) {
        try {
            if (!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut())) {
                comunicationErr = 0;
                flowEntry.setParameters(event.getData());
                txtLevel.setText(flowEntry.getLevel());
                txtIdxFlow.setText(flowEntry.getIdxFlusso());
                txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
                txtADlevel.setText(flowEntry.getADvalue());
                txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
                txtMinADLevel.setText(flowEntry.getMinADvalue());
                txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
                txtAVGADlevel.setText(flowEntry.getAVGADvalue());

            } else {
                comunicationErr++;
            }

        } catch (Exception e) {
            // An exception while decoding or filling the fields is only printed; the steps below
            // still run, so polling continues.
            e.printStackTrace();
        }
        // Fires on the sixth failed reply in a row, since counts 1 to 5 keep polling. Clearing
        // running here stops the block below from queuing another read.
        if (comunicationErr > 5) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            running = false;
        }
        // Sharing a lock with start means a Start pressed while this reply was pending is never
        // lost. Either start runs first, sees the pending reply and waits, and this block then
        // finds running set and reads; or this block runs first and start then finds nothing
        // pending and reads. Exactly one read follows in either order.
        synchronized (this) {
            waitingReply = false;
            if (running)
                read();
        }

    }

    /**
     * Reads the toggle's new state rather than flipping running itself: selected starts polling,
     * deselected stops it.
     */
    public void start() {
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                if (!waitingReply)
                    read();
            }
        } else {
            // Stopping only clears running, so a reply already requested still arrives and updates
            // the fields but queues nothing more.
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running = false;
        }

    }


    /**
     * Clearing running first means a reply arriving after the window closes does not queue another
     * read; the toggle is also reset before the frame is released.
     */
    @Override
    public void dispose() {
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
