/*
 * A Swing window that polls the instrument for flow readings and shows them in eight text fields.
 * Selecting the Start toggle sets running and queues a read call. Each reply comes back through
 * commandNotification, which parses the data into a Flow object, fills the fields and queues the
 * next read while running is still set, so reads are chained one after another. Failed replies are
 * counted, and more than five in a row stop the loop with an error dialog. The running and
 * waitingReply flags are shared by the button handler and the reply callback, which both
 * synchronize on the frame.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.flow;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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
import javax.swing.WindowConstants;

public class FlowFrame extends JFrame implements ICommandEventListener
{
    /**
     * True while polling is wanted; commandNotification queues the next read only when this is
     * set, so clearing it ends the loop after the pending reply.
     */
    private boolean running = false;
    /**
     * Holds the result of queuing the last read and is cleared when a reply arrives; start checks
     * it so a quick Stop/Start does not queue a second read next to a pending one.
     */
    private boolean waitingReply = false;
    /**
     * Consecutive failed replies, reset to zero by any reply that has no connection, license or
     * timeout error.
     */
    private int comunicationErr = 0;
    ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
    /**
     * One instance reused for every reply; setParameters overwrites its values each time.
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
    public FlowFrame(SeltetraApplication application)
    {
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Flusso strumento"));

        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application = application;
        protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T) application.getInstrumentFromApplication();

        // Centers the window on the screen: on a 1920x1080 screen x = (1920 - 400) / 2 = 760 and y
        // = (1080 - 157) / 2 = 461 with integer division.
        setSize(new Dimension(400, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);

        // A single column with weight 1.0 so each row panel stretches to the window width, while
        // rows get zero weight and 25 px heights.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]
        { 0, 0, 0, 0, 0, 0 };
        gridBagLayout.rowHeights = new int[]
        { 25, 25, 25, 25, 25, 25, 25 };
        gridBagLayout.columnWeights = new double[]
        { 1.0 };
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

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

        // The toggle has already changed its selected state when this fires, and start branches on
        // that state.
        btnStart.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(
                    ActionEvent e)
            {
                start();
            }
        });
        pnlButton.add(btnStart);

        btnTogglePump = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("PumpOn"));
        btnTogglePump.setPreferredSize(new Dimension(90, 25));

        btnTogglePump.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(
                    ActionEvent e)
            {
                togglePump();
            }
        });
        pnlButton.add(btnTogglePump);

        addComponent(pnlRow1, 0, 0, 1, 1);
        addComponent(pnlRow2, 0, 1, 1, 1);
        addComponent(pnlRow3, 0, 2, 1, 1);
        addComponent(pnlRow4, 0, 3, 1, 1);
        addComponent(pnlButton, 0, 4, 1, 1);
    }

    protected void togglePump()
    {
    }

    /**
     * The constraints carry zero weights, so horizontal stretching comes from the layout's column
     * weight and BOTH fill makes the panel take the whole cell.
     */
    private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight)
    {
        getContentPane().add(
                component,
                new GridBagConstraints(x, y, gridWidth, gridHeight, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 0, 0));
    }

    /**
     * Queues a READ call at the instrument's flow address with this frame as the listener, so the
     * reply is delivered to commandNotification; the boolean the queue returns becomes
     * waitingReply.
     */
    void read()
    {
        waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(), protheoOneV2LM1PTA2T.HUreadRAM_BE(),
                protheoOneV2LM1PTA2T.getFlowAddressV2(), 20, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }
    @Override
    public void commandNotification(
            CommandEvent event)
    {

        try
        {
            // Only a reply with no connection, license or timeout problem is parsed; any of those
            // flags counts as one failure.
            if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
            {
                comunicationErr = 0;

                // Parses the raw reply first, then copies each value into its field, so a parse
                // exception leaves all fields unchanged.
                flowEntry.setParameters(event.getData());
                txtLevel.setText(flowEntry.getLevel());
                txtIdxFlow.setText(flowEntry.getIdxFlusso());
                txtMinExced.setText(flowEntry.getMIN_EXCEED_TIMES());
                txtADlevel.setText(flowEntry.getADvalue());
                txtMaxADLevel.setText(flowEntry.getMaxADvaluel());
                txtMinADLevel.setText(flowEntry.getMinADvalue());
                txtMaxExced.setText(flowEntry.getMAX_EXCEED_TIMES());
                txtAVGADlevel.setText(flowEntry.getAVGADvalue());
            }
            else
            {
                // A success in between resets this to zero, so only an unbroken run of failures
                // reaches the limit.
                comunicationErr++;
            }
        }
        catch (Exception e)
        {
            // Exceptions from parsing or display are printed but not counted as failures, and
            // control still reaches the limit check and the next read.
            e.printStackTrace();
        }

        // The sixth failure in a row stops polling: the toggle is reset to Start and running is
        // cleared, so the block below does not queue another read.
        if (comunicationErr > 5)
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            running = false;
        }

        // Synchronized with start so a click handled during a reply sees consistent flags;
        // waitingReply is cleared before the running check, and read sets it again when it queues
        // the next call.
        synchronized (this)
        {
            waitingReply = false;
            if (running == true)
            {
                read();
            }
        }
    }

    public void start()
    {
        // Selected means the user just pressed Start, unselected means Stop.
        if (btnStart.isSelected() == true)
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            // The first read starts the loop unless a reply is still pending; later reads are
            // queued from commandNotification.
            synchronized (this)
            {
                running = true;
                if (!waitingReply)
                    read();
            }
        }
        else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Stopping only clears the flag; a read already queued still replies, and its
            // notification then sees running false and queues nothing more.
            running = false;
        }
    }

    /**
     * Clearing running before the window is released means a reply that arrives after closing
     * queues no further reads.
     */
    @Override
    public void dispose()
    {
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
