/*
 * Shows live instrument readings in a window and polls them without a thread of its own, because
 * each reply triggers the next request. start() sets running and issues the first read(), and
 * read() queues a 16-byte read with this frame as listener, storing in waitingReply whether a call
 * was queued. commandNotification decodes the reply into the shared Acqua, fills seven text fields
 * and, while running, sends the next read. The waitingReply flag, checked under the frame's lock,
 * keeps Start from queuing a second call while one is still outstanding.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.acqua;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class AcquaFrame extends JFrame implements ICommandEventListener {
    private volatile boolean running = false;
    /**
     * True while a queued call has not been answered; it is only read or written inside blocks
     * synchronized on this frame.
     */
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies and is reset to 0 by any good reply.
     */
    private volatile int comunicationErr = 0;
    ProtheoV2LM1PTA2T protheo;
    /**
     * Holds the decoded readings, overwritten by each good reply.
     */
    Acqua acquaV2 = new Acqua();
    private JTextField txtLevel;
    private JTextField txtIdxAcqua;
    private JTextField txtMinExced;
    private JToggleButton btnStart;
    private JTextField txtADlevel;
    private JTextField txtMaxADLevel;
    private JTextField txtMinADLevel;
    private JTextField txtMaxExced;
    final SeltetraApplication application;

    public AcquaFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Acqua strumento"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
        setSize(new Dimension(400, 157));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0};
        int[] rowHeights = new int[4];
        rowHeights[0] = 25;
        rowHeights[1] = 25;
        rowHeights[2] = 25;
        gridBagLayout.rowHeights = rowHeights;
        // Four columns: labels in 0 and 2 share extra width equally, and value fields in 1 and 3
        // are at least 120 pixels wide.
        gridBagLayout.columnWeights = new double[]{0.5, 0.0, 0.5, 0.0};
        int[] columnWidths = new int[4];
        columnWidths[1] = 120;
        columnWidths[3] = 120;
        gridBagLayout.columnWidths = columnWidths;
        getContentPane().setLayout(gridBagLayout);
        JPanel pnlButton = new JPanel(new FlowLayout());
        this.btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90, 25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                AcquaFrame.this.start();
            }
        });
        pnlButton.add(this.btnStart);
        this.txtLevel = new JTextField();
        this.txtLevel.setColumns(10);
        this.txtIdxAcqua = new JTextField();
        this.txtIdxAcqua.setColumns(10);
        this.txtMinExced = new JTextField();
        this.txtMinExced.setColumns(10);
        this.txtADlevel = new JTextField();
        this.txtADlevel.setColumns(10);
        this.txtMaxADLevel = new JTextField();
        this.txtMaxADLevel.setColumns(10);
        this.txtMinADLevel = new JTextField();
        this.txtMinADLevel.setColumns(10);
        this.txtMaxExced = new JTextField();
        this.txtMaxExced.setColumns(10);

        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")), 0, 0, 1, 1);
        addComponent(this.txtLevel, 1, 0, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdxFlow")), 2, 0, 1, 1);
        addComponent(this.txtIdxAcqua, 3, 0, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinExcedr")), 0, 1, 1, 1);
        addComponent(this.txtMinExced, 1, 1, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxADLevel")), 2, 1, 1, 1);
        addComponent(this.txtMaxADLevel, 3, 1, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("ADlevel")), 0, 2, 1, 1);
        addComponent(this.txtADlevel, 1, 2, 1, 1);
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MaxExced")), 2, 2, 1, 1);
        addComponent(this.txtMaxExced, 3, 2, 1, 1);
        // Row 3 holds the MinADLevel pair on the right while the button panel spans columns 0 and
        // 1 on the left.
        addComponent(new JLabel(SeltetraApplication.getInstance().getStringTranslation("MinADLevel")), 2, 3, 1, 1);
        addComponent(this.txtMinADLevel, 3, 3, 1, 1);
        addComponent(pnlButton, 0, 3, 2, 1);
    }

    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    void read() {
        // waitingReply takes the queue's return value, so if it is false the next start() issues a
        // fresh read.
        waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getAcquaAddressV2(), 16, null,
                                                    application.getLoggedUser(),  FUNCTION_TYPE.READ, this));

    }

    @Override
    public void commandNotification(CommandEvent event) {
        try{
            // Bad connection, bad license and timeout replies only count toward the error limit,
            // and the text fields keep their last values.
            if((event.isBadConnection() || event.isBadLicense() || event.isTimeOut()))
                comunicationErr++;
            else
            {
                comunicationErr = 0;
                acquaV2.setParameters(event.getData());
                txtLevel.setText(acquaV2.getLevel());
                txtIdxAcqua.setText(acquaV2.getIdxAcqua());
                txtMinExced.setText(acquaV2.getMIN_EXCEED_TIMES());
                txtADlevel.setText(acquaV2.getADvalue());
                txtMaxADLevel.setText(acquaV2.getMaxADvaluel());
                txtMinADLevel.setText(acquaV2.getMinADvalue());
                txtMaxExced.setText(acquaV2.getMAX_EXCEED_TIMES());

            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Checked after every reply, good or bad; the sixth failure in a row (count 6 > 5) resets
        // the button and stops polling. The counter itself is not reset, so after a new Start one
        // more failure stops it again unless a good reply comes first.
        if(comunicationErr > 5) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            btnStart.setSelected(false);
            CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");
            running = false;
        }

        // Clearing waitingReply and issuing the next read under the same lock as start() means a
        // Start click between replies cannot send a second concurrent read.
        synchronized (this) {
            waitingReply = false;
            // While running, each reply at once chains the next request, so polling goes on with
            // no delay between calls.
            if(running)
                read();
        }
    }

    public void start() { //premo Start: avvia la lettura ciclica dei dati dell'acqua
        if(btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                // If a reply is still pending, only the flag is set and that reply's notification
                // sends the next read.
                running = true;
                if(!waitingReply)
                    read();
            }
        }
        else
        {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // Stopping only clears the flag; a reply already queued still updates the fields when
            // it arrives, but its handler sends no further read.
            running = false;
        }
    }

    @Override
    public void dispose() {
        // With running cleared, the next reply does not queue another read.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
