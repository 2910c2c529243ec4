/*
 * Polls a laser instrument's RAM over and over and shows the decoded values in a fixed grid of
 * text fields. Pressing the toggle button sets the running flag and queues a read call. Each reply
 * comes back through commandNotification, which passes the raw data to a RealTimeLaser decoder,
 * copies its values into the fields and, while still running, queues the next read, so one request
 * follows another. The running and waitingReply flags are shared by the button handler and the
 * reply callback, and are changed under the frame's monitor. More than five failed replies in a
 * row stop the polling and show an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimelaser;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

public class RealTimeLaserFrame extends JFrame implements ICommandEventListener{
    
    int process=0;
    /**
     * Instrument taken from the application in the constructor; the cast fails there if the
     * application holds another instrument type.
     */
    ProtheoV2LM1PTA1T protheo;
    
    /**
     * Set by the button and cleared on stop, dispose or the error limit; the reply callback checks
     * it to decide whether to queue another read.
     */
    private volatile boolean running = false;
    /**
     * True while a queued read has not been answered, so start() does not queue a second request
     * next to the pending one.
     */
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies; any good reply sets it back to 0, and so does reaching
     * the limit.
     */
    private volatile int comunicationErr = 0;

    
    JToggleButton btnStart;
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
     * One decoder reused for every reply; each setRealtime call replaces the values the getters
     * return.
     */
    RealTimeLaser realTime = new RealTimeLaser();

    
    private SeltetraApplication application;
    
    /**
     * Costruttore
     */
    public RealTimeLaserFrame(SeltetraApplication application) {
        
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application = application;
        this.protheo = (ProtheoV2LM1PTA1T)application.getInstrumentFromApplication();
    
        
        // Centres the window: on a 1920x1080 screen x = (1920 - 430) / 2 = 745 and y = (1080 -
        // 330) / 2 = 375.
        setSize(new Dimension(430, 330));
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        this.setResizable(false);
        GridBagLayout gridBagLayout = new GridBagLayout();
        // Nine fixed 25-pixel rows, with the tenth row taking all spare height so the button
        // panel sits below the fields.
        gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
        gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        // Label columns 0 and 2 share the spare width equally, while field columns 1 and 3 keep a
        // minimum of 80 pixels.
        gridBagLayout.columnWeights = new double[] {0.5, 0.0, 0.5, 0.0};
        gridBagLayout.columnWidths = new int[] {0, 80, 0, 80};
        this.getContentPane().setLayout(gridBagLayout);
        
        txtCounter = new JTextField();
        txtFW_A = new JTextField();
        txtFW_B = new JTextField();
        txtFW_C = new JTextField();
        txtSN = new JTextField();
        txtStatus= new JTextField();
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
        // start() switches this caption between Start and Stop to match the selected state.
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        btnStart.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                start();
            }
        });
        pnlButton.add(btnStart);
        
        // Fields begin at row 2, so rows 0 and 1 stay empty but still take their 25 pixels each.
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
         
        // The button panel spans all four columns on row 9, the only row with weight.
        addComponent(pnlButton, 0, 9, 4, 1);

   
    }
    
    /**
     * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling its cell
     * with a 2-pixel margin; zero weights leave sizing to the layout's row and column weights.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 2, 2, 2), 0, 0));   
    }

    @Override
    public void commandNotification(CommandEvent event) {
        
        try {
            // A bad connection, bad license or timeout each count as one failure and leave the
            // fields unchanged.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            }
            else {
                comunicationErr = 0;
                // Only READ replies carry data to show; any other type only clears waitingReply
                // below and may queue the next read.
                switch (event.getOpType()) {
                    case READ:
                        realTime.setRealtime(event.getData());
                        
                        
                        //inseriamo i dati nelle text box
                        txtCounter.setText(realTime.getCounter());
                        // Shows both parts in one field: a first part of 2 and a second of 5
                        // appear as "2.5".
                        txtFW_A.setText(realTime.getFW_A() + "." + realTime.getFW_B());
                        txtSN.setText(realTime.getSN());
                        txtStatus.setText(realTime.getStatus());
                        txtPrimaryData.setText(realTime.getPrimaryDataString());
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
            //gestione degli allarmi di errore sulle trasmissioni/ricezioni
            if (comunicationErr > 5) {
                comunicationErr = 0;
                btnStart.setSelected(false);
                btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                running = false;
                CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            }
            
            //avvio la nuova trasmissione se la trasmissione è attiva
            synchronized (this) {
                waitingReply = false;
                if (running) {
                    read();
                }
            }
        }
        catch (Exception e) {
            // No new read is queued on this path, so the polling loop ends until start() queues
            // one.
            e.printStackTrace();
            synchronized (this) {
                waitingReply = false;
            }
        } 
    }

    
    void read() {
        // Both callers hold the frame's monitor. The queue's result becomes waitingReply, so a
        // call it refuses leaves the flag false and start() may queue again. This frame is passed
        // as the listener that receives the reply.
        waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getLaserAddress(), 40, null, application.getLoggedUser(),FUNCTION_TYPE.READ, this));
    }
    
    public void start() {
        // The toggle has already changed state when this handler runs, so selected means the user
        // just asked to start.
        if (btnStart.isSelected()) {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
            synchronized (this) {
                running = true;
                // If a reply is still pending, its callback will see running set and queue the
                // next read, so none is queued here.
                if (!waitingReply)
                    read();
            }
        }
        else {
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            // A pending call is not withdrawn; its reply still fills the fields once but queues
            // nothing more.
            running = false;
        } 
    }

    @Override
    public void dispose() {
        // Stops the loop before the window is released; a reply already pending can still arrive
        // afterwards.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
