/*
 * Shows a two-tab window for editing two per-process parameter blocks on the instrument, with
 * buttons that queue instrument calls instead of running them directly. Reading fixes the selected
 * tab and queues a 23-byte HUreadEEPROM_BE call at that tab's block. A listener bound to that tab
 * hands the reply to handleReply, which loads the bytes into the tab's ProcessParameters model and
 * repopulates its panel. Writing copies the selected tab's text fields into its model and queues a
 * 23-byte HUwriteEEPROM_BE call with the model's bytes, and the frame itself receives that reply.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.processParameters;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Acts as the listener for write replies; read replies go through a separate per-request listener
 * from readListener.
 */
public class ProcessParametersFrame extends JFrame implements ICommandEventListener{

    ProtheoV1LF1PTA2T protheo;
    byte[] data;
    /**
     * Sizes both parallel arrays; the constructor fills exactly indices 0 and 1 and adds two tabs
     * in the same order, so a tab index addresses both arrays directly.
     */
    static final int NUM_PANELS=2;
    /**
     * Index of the tab the last read or write was queued for. A read reply is applied to the tab
     * fixed when that read was queued, not to whichever tab is selected when it arrives.
     */
    int curPanel=0;
    /**
     * Models and panels share the tab index: entry i of each array belongs to tab "Process i".
     */
    ProcessParameters[] processParameters = new ProcessParameters[NUM_PANELS];
    ProcessParametersPanel[] processParametersPanel = new ProcessParametersPanel[NUM_PANELS];
    final JTabbedPane tabbedPane;
    private SeltetraApplication application;

    public ProcessParametersFrame(SeltetraApplication application) {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
        setIconImage(SeltetraMainFrame.getWindowIcon());

        this.application=application;
        // The cast throws ClassCastException at construction if the application's instrument is of
        // any other type.
        protheo=(ProtheoV1LF1PTA2T)application.getInstrumentFromApplication();

        setSize(new Dimension(580, 280));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centers the window: on a 1920x1080 screen, x = (1920-580)/2 = 670 and y = (1080-280)/2 =
        // 400.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        setLocation(x, y);
        setResizable(true);
        // construct the layout
        GridBagLayout gridBagLayout = new GridBagLayout();
        // GridBagLayout takes the larger of these weights and the per-component constraint
        // weights, so extra height goes to row 1 (the button panel) and extra width to the single
        // column.
        gridBagLayout.rowWeights = new double[] { 0.0,1.0 };
        gridBagLayout.rowHeights = new int[2];
        gridBagLayout.columnWeights = new double[] { 1.0 };
        gridBagLayout.columnWidths = new int[1];
        getContentPane().setLayout(gridBagLayout);

        tabbedPane = new JTabbedPane(JTabbedPane.TOP);
        processParametersPanel[0] = new ProcessParametersPanel();
        processParametersPanel[1] = new ProcessParametersPanel();
        processParameters[0] = new ProcessParameters();
        processParameters[1] = new ProcessParameters();

        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 0"), processParametersPanel[0]);
        tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Process 1"), processParametersPanel[1]);

        // aggiungo 2 bottoni per leggere e scrivere
        JPanel pnlButton = new JPanel(new FlowLayout());
        final JButton btnRead=new JButton(SeltetraApplication.getInstance().getStringTranslation("leggi"));
        btnRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                 read();
            }});
        btnRead.setPreferredSize(new Dimension(90,25));
        pnlButton.add(btnRead);
        final JButton btnWrite=new JButton(SeltetraApplication.getInstance().getStringTranslation("scrivi"));
        btnWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                write();
            }});
        btnWrite.setPreferredSize(new Dimension(90,25));
        pnlButton.add(btnWrite);
        getContentPane().add(tabbedPane,new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
        getContentPane().add(pnlButton,new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));
    }

    public void read(){
        // Two tabs always exist, so the selected index is 0 or 1 here and stays inside both
        // arrays.
        curPanel=tabbedPane.getSelectedIndex();
        // For tab 1 the read starts at getEEP_PROCESS() + 1*128 + 50 = getEEP_PROCESS() + 178. The
        // data argument is null because a read sends no payload. readListener(curPanel) binds the
        // tab index now, for use when the reply arrives.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                protheo.HUreadEEPROM_BE(),
                protheo.getEEP_PROCESS()+curPanel*128+50L,// each process block is 128 bytes; parameters start at offset 50
                23,
                null,
                application.getLoggedUser(),
                FUNCTION_TYPE.READ,readListener(curPanel)));

    }

    public void write(){
        curPanel=tabbedPane.getSelectedIndex();

        // The model must be updated from every field before getData() is called below; otherwise
        // the write would send the values from the last read.
        processParameters[curPanel].setEEP_PROC_X_present(processParametersPanel[curPanel].txtEEP_PROCPresente.getText());
        processParameters[curPanel].setEEP_PROC_X_active(processParametersPanel[curPanel].txtEEP_PROCActive.getText());

        processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente1(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente1.getText());
        processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeUtente2(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmeUtente2.getText());

        processParameters[curPanel].setEEP_PROC_X_direzioneAllarme(processParametersPanel[curPanel].txtEEP_PROCDirezioneAllarme.getText());
        processParameters[curPanel].setEEP_PROC_X_allarmeAbilitato(processParametersPanel[curPanel].txtEEP_PROCAllarmeAbilitato.getText());
        processParameters[curPanel].setEEP_PROC_X_sogliaAllarmeSistema(processParametersPanel[curPanel].txtEEP_PROCSogliaAllarmesistema.getText());
        processParameters[curPanel].setEEP_PROC_X_QLEL(processParametersPanel[curPanel].txtEEP_PROCQLEL.getText());
        processParameters[curPanel].setEEP_PROC_X_visuMode(processParametersPanel[curPanel].txtEEP_PROCVisuMode.getText());
        processParameters[curPanel].setEEP_PROC_X_Limite(processParametersPanel[curPanel].txtEEP_PROCLimite.getText());

        // The reply goes to this frame's commandNotification, and its WRITE branch takes no
        // action.
        protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
                protheo.HUwriteEEPROM_BE(),
                protheo.getEEP_PROCESS()+curPanel*128+50L,// each process block is 128 bytes; parameters start at offset 50
                23,
                processParameters[curPanel].getData(),
                application.getLoggedUser(),
                FUNCTION_TYPE.WRITE,this));
    }

    /**
     * Captures the tab index by value. A later read or write that changes curPanel cannot redirect
     * this reply.
     */
    private ICommandEventListener readListener(final int panel){
        return new ICommandEventListener(){
            public void commandNotification(CommandEvent event){
                handleReply(event, panel);
            }
        };
    }

    @Override
    public void commandNotification(CommandEvent event) {
        // Uses the current curPanel, which only matters for READ replies. Replies queued with this
        // frame as listener are writes, and those are ignored.
        handleReply(event, curPanel);
    }

    private void handleReply(CommandEvent event, int panel) {
        try {

            // A bad connection, a bad license or a timeout leaves both the model and the panel
            // unchanged, and no message is shown.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
                return;
            }
            else{
                // Operation types other than READ and WRITE match no case and are ignored.
                switch (event.getOpType()) {
                    case WRITE:
                    break;
                    case READ:
                        // panel is the tab fixed when the request was queued, so switching tabs
                        // before the reply lands still fills the tab that was read.
                        processParameters[panel].setProcessParametersEntry(event.getData());
                        processParametersPanel[panel].popolate(processParameters[panel]);
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions from decoding the reply or from populating the panel are printed here and
            // not rethrown, so the notifying caller never sees them.
            e.printStackTrace();
        }

    }
}
