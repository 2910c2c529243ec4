/*
 * Shows the live readings of a ProtheoV2LM1PTU2T instrument in a window of label and text-field
 * pairs, and polls the instrument for them. Pressing the toggle button calls start. If the shared
 * RealTimeGpsDataHandler is already started, start only registers the window as a command
 * listener; otherwise it sets running and queues one RAM read. Each reply arrives in
 * commandNotification, which parses the data through a ProtheoV2LM1PTU2T_RealTimeGps object, fills
 * the fields and queues the next read while running is still set. The button handler and the reply
 * path share the running, waitingReply and error-count fields, and the running check and the next
 * read happen under the frame's lock.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.realtimegps;

import com.seltetra._411024protheov2lamp1pompatubetti2test.instrument.ProtheoV2LM1PTU2T;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.RealTimeGpsDataHandler;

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
 * Acts both as the window and as the listener that receives the instrument's replies, so one
 * object holds the UI and the polling state.
 */
public class ProtheoV2LM1PTU2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {
    int process=0;
    /**
     * True while polling should continue. start sets it when the button is selected. It is cleared
     * by stopping, by dispose and by the error limit in commandNotification.
     */
    private boolean running = false;
    /**
     * True while a queued read has not yet been answered. read sets it from the queue's boolean
     * result, and every notification clears it before possibly reading again.
     */
    private boolean waitingReply = false;
    /**
     * Counts consecutive failed replies: bad connection, bad license or timeout. Any reply without
     * those flags resets it to 0.
     */
    private int comunicationErr = 0;
    JToggleButton btnStart;
    JTextField txtIdRapporto;
    JTextField txtValoreGas;
    JTextField txtStatoOnOff;             
    JTextField txtLevel;
    JTextField txtUTC;
    JTextField txtStatus;
    JTextField txtLat; 
    JTextField txtNs;
    JTextField txtLon;
    JTextField txtEw;
    JTextField txtSpeed;
    JTextField txtFlow;
    JTextField txtEvenement;
    JTextField txtCode;
    JTextField txtCounter;
    JTextField txtUDT;
    JTextField txtSatInUse;
    JTextField txtHDOP;
    JTextField txtAzimuth;
    JTextField txtAbsRel;
    JTextField txtGlobalAllarmeAbilitato;
    JTextField txtGlobalAllarme;
    JTextField txtCounterLaser;
    JTextField txtFW_A;
    JTextField txtFW_B;
    JTextField txtFW_C;
    JTextField txtSN;
    JTextField txtStatusLaser;
    JTextField txtPrimaryDataABS;
    JTextField txtcentValue;
    JTextField txtPrimaryDataREL;
    JTextField txtMaxDataABS;

    
    /**
     * A single parser reused for every reply. setRealtime loads the raw data, and the getters then
     * return display strings taken from that last load.
     */
    ProtheoV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoV2LM1PTU2T_RealTimeGps();
    ProtheoV2LM1PTU2T protheo;
    private SeltetraApplication application;
    /**
     * Builds the whole window but sends nothing to the instrument. Polling begins only when the
     * toggle button is pressed.
     */
    public ProtheoV2LM1PTU2T_RealTimeGpsFrame(SeltetraApplication application) {
        
        super();
        // With DISPOSE_ON_CLOSE, closing the window runs the overridden dispose below, which stops
        // the polling chain.
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        this.application=application;    
        // The application's instrument must be a ProtheoV2LM1PTU2T; any other type makes this cast
        // throw ClassCastException and the frame is never built.
        this.protheo=(ProtheoV2LM1PTU2T)application.getInstrumentFromApplication();
        
        this.setSize(new Dimension(380, 680));

        
        //////////////////////////////////////////
        // Posiziono nel mezzo
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window on screen. For a 1920x1080 screen and the 380x680 size, x =
        // (1920-380)/2 = 770 and y = (1080-680)/2 = 200.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);
        //////////////////////////////////////////
        
        this.setResizable(true); 
       

        GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
        // Sixteen rows: fifteen data rows with a 25-pixel minimum height and zero weight, plus the
        // button row, whose weight of 1 takes all extra vertical space when the window grows.
        gridBagLayout.rowWeights = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
        gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
        // A single column with weight 1, so every row panel stretches to the full window width.
        gridBagLayout.columnWeights = new double[]{1};
        gridBagLayout.columnWidths = new int[]{0};
        this.getContentPane().setLayout(gridBagLayout);
        
        
        
        // Each row panel holds four 90x25 components in left-aligned flow order: a label, its
        // field, a second label, its field. Labels take their text from getStringTranslation keys.
        JPanel pnlrow1 = new JPanel (new FlowLayout(FlowLayout.LEFT));        
        JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
        lblIdRapporto.setPreferredSize(new Dimension(90,25));
        pnlrow1.add(lblIdRapporto);
        // Dato
        txtIdRapporto = new JTextField();
        txtIdRapporto.setPreferredSize(new Dimension(90,25));
        pnlrow1.add(txtIdRapporto);   
        JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
        lblStatoOnOff.setPreferredSize(new Dimension(90,25));
        pnlrow1.add(lblStatoOnOff);
        // Dato
        txtStatoOnOff = new JTextField();
        txtStatoOnOff.setPreferredSize(new Dimension(90,25));
        pnlrow1.add(txtStatoOnOff);    
  
        
        JPanel pnlrow2 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
        lblValoreGas.setPreferredSize(new Dimension(90,25));
        pnlrow2.add(lblValoreGas);
        // Dato
        txtValoreGas = new JTextField();
        txtValoreGas.setPreferredSize(new Dimension(90,25));
        pnlrow2.add(txtValoreGas);
        JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
        lblLevel.setPreferredSize(new Dimension(90,25));
        pnlrow2.add(lblLevel);
        // Dato
        txtLevel = new JTextField();
        txtLevel.setPreferredSize(new Dimension(90,25));
        pnlrow2.add(txtLevel);    
        
            
        
          
        JPanel pnlrow3 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
        lblUTC.setPreferredSize(new Dimension(90,25));
        pnlrow3.add(lblUTC);
        // Dato
        txtUTC = new JTextField();
        txtUTC.setPreferredSize(new Dimension(90,25));
        pnlrow3.add(txtUTC);
        JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
        lblStatus.setPreferredSize(new Dimension(90,25));
        pnlrow3.add(lblStatus);
        // Dato
        txtStatus = new JTextField();
        txtStatus.setPreferredSize(new Dimension(90,25));
        pnlrow3.add(txtStatus);    
     
 
                
        JPanel pnlrow4 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
        lblLat.setPreferredSize(new Dimension(90,25));
        pnlrow4.add(lblLat);
        // Dato
        txtLat = new JTextField();
        txtLat.setPreferredSize(new Dimension(90,25));
        pnlrow4.add(txtLat);     
        JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
        lblNs.setPreferredSize(new Dimension(90,25));
        pnlrow4.add(lblNs);
        // Dato
        txtNs = new JTextField();
        txtNs.setPreferredSize(new Dimension(90,25));
        pnlrow4.add(txtNs);    
    
        
       
        JPanel pnlrow5 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
        lblLon.setPreferredSize(new Dimension(90,25));
        pnlrow5.add(lblLon);
        // Dato
        txtLon = new JTextField();
        txtLon.setPreferredSize(new Dimension(90,25));
        pnlrow5.add(txtLon);
        JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
        lblEw.setPreferredSize(new Dimension(90,25));
        pnlrow5.add(lblEw);
        // Dato
        txtEw = new JTextField();
        txtEw.setPreferredSize(new Dimension(90,25));
        pnlrow5.add(txtEw);  
  
        
     
        JPanel pnlrow6 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
        lblSpeed.setPreferredSize(new Dimension(90,25));
        pnlrow6.add(lblSpeed);
        // Dato
        txtSpeed = new JTextField();
        txtSpeed.setPreferredSize(new Dimension(90,25));
        pnlrow6.add(txtSpeed);
        JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
        lblFlow.setPreferredSize(new Dimension(90,25));
        pnlrow6.add(lblFlow);
        // Dato
        txtFlow = new JTextField();
        txtFlow.setPreferredSize(new Dimension(90,25));
        pnlrow6.add(txtFlow);  
        
                    
        JPanel pnlrow7 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
        lblEvenements.setPreferredSize(new Dimension(90,25));
        pnlrow7.add(lblEvenements);
        // Dato
        txtEvenement = new JTextField();
        txtEvenement.setPreferredSize(new Dimension(90,25));
        pnlrow7.add(txtEvenement);
        JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
        lblCode.setPreferredSize(new Dimension(90,25));
        pnlrow7.add(lblCode);
        // Dato
        txtCode = new JTextField();
        txtCode.setPreferredSize(new Dimension(90,25));
        pnlrow7.add(txtCode);  
        
       
              
        JPanel pnlrow8 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
        lblCounter.setPreferredSize(new Dimension(90,25));
        pnlrow8.add(lblCounter);
        // Dato
        txtCounter = new JTextField();
        txtCounter.setPreferredSize(new Dimension(90,25));
        pnlrow8.add(txtCounter);
        JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
        lblUDT.setPreferredSize(new Dimension(90,25));
        pnlrow8.add(lblUDT);
        // Dato
        txtUDT = new JTextField();
        txtUDT.setPreferredSize(new Dimension(90,25));
        pnlrow8.add(txtUDT);  
        

        
        JPanel pnlrow9 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
        lblSatInUse.setPreferredSize(new Dimension(90,25));
        pnlrow9.add(lblSatInUse);
        // Dato
        txtSatInUse = new JTextField();
        txtSatInUse.setPreferredSize(new Dimension(90,25));
        pnlrow9.add(txtSatInUse);
        JLabel lblHDOP= new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
        lblHDOP.setPreferredSize(new Dimension(90,25));
        pnlrow9.add(lblHDOP);
        // Dato
        txtHDOP= new JTextField();
        txtHDOP.setPreferredSize(new Dimension(90,25));
        pnlrow9.add(txtHDOP);  

        

        JPanel pnlrow10 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
        lblAbsRel.setPreferredSize(new Dimension(90,25));
        pnlrow10.add(lblAbsRel);
        // Dato
        txtAbsRel = new JTextField();
        txtAbsRel.setPreferredSize(new Dimension(90,25));
        pnlrow10.add(txtAbsRel);     
        JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
        lblAzimuth.setPreferredSize(new Dimension(90,25));
        pnlrow10.add(lblAzimuth);
        // Dato
        txtAzimuth= new JTextField();
        txtAzimuth.setPreferredSize(new Dimension(90,25));
        pnlrow10.add(txtAzimuth);            
           
        
        JPanel pnlrow10B = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
        lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));
        pnlrow10B.add(lblGlobalAllarmeAbilitato);
        // Dato
        txtGlobalAllarmeAbilitato = new JTextField();
        txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));
        pnlrow10B.add(txtGlobalAllarmeAbilitato);     
        JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
        lblAllarmeOnOff.setPreferredSize(new Dimension(90,25));
        pnlrow10B.add(lblAllarmeOnOff);
        // Dato
        txtGlobalAllarme = new JTextField();
        txtGlobalAllarme.setPreferredSize(new Dimension(90,25));
        pnlrow10B.add(txtGlobalAllarme);    
          
        
        JPanel pnlrow11 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
        lblCounterL.setPreferredSize(new Dimension(90,25));
        pnlrow11.add(lblCounterL);
        // Dato
        txtCounterLaser= new JTextField();
        txtCounterLaser.setPreferredSize(new Dimension(90,25));
        pnlrow11.add(txtCounterLaser);    
        JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
        lblFW_A.setPreferredSize(new Dimension(90,25));
        pnlrow11.add(lblFW_A);
        // Dato
        txtFW_A= new JTextField();
        txtFW_A.setPreferredSize(new Dimension(90,25));
        pnlrow11.add(txtFW_A); 

        
        txtFW_B= new JTextField();
        txtFW_C= new JTextField();
        
        
        JPanel pnlrow12 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
        lblSN.setPreferredSize(new Dimension(90,25));
        pnlrow12.add(lblSN);
        // Dato
        txtSN= new JTextField();
        txtSN.setPreferredSize(new Dimension(90,25));
        pnlrow12.add(txtSN);     
        JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
        lblStatusL.setPreferredSize(new Dimension(90,25));
        pnlrow12.add(lblStatusL);
        // Dato
        txtStatusLaser = new JTextField();
        txtStatusLaser.setPreferredSize(new Dimension(90,25));
        pnlrow12.add(txtStatusLaser);   
 
        
        
        JPanel pnlrow13 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
        lblPrimaryDataABS.setPreferredSize(new Dimension(90,25));
        pnlrow13.add(lblPrimaryDataABS);
        // Dato
        txtPrimaryDataABS= new JTextField();
        txtPrimaryDataABS.setPreferredSize(new Dimension(90,25));
        pnlrow13.add(txtPrimaryDataABS);     
        JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
        lblCentValue.setPreferredSize(new Dimension(90,25));
        pnlrow13.add(lblCentValue);
        // Dato
        txtcentValue = new JTextField();
        txtcentValue.setPreferredSize(new Dimension(90,25));
        pnlrow13.add(txtcentValue);   
 
        

        JPanel pnlrow14 = new JPanel (new FlowLayout(FlowLayout.LEFT));
        JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
        lblPrimaryDataREL.setPreferredSize(new Dimension(90,25));
        pnlrow14.add(lblPrimaryDataREL);
        // Dato
        txtPrimaryDataREL= new JTextField();
        txtPrimaryDataREL.setPreferredSize(new Dimension(90,25));
        pnlrow14.add(txtPrimaryDataREL);     
        JLabel lblMaxDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
        lblMaxDataABS.setPreferredSize(new Dimension(90,25));
        pnlrow14.add(lblMaxDataABS);
        // Dato
        txtMaxDataABS = new JTextField();
        txtMaxDataABS.setPreferredSize(new Dimension(90,25));
        pnlrow14.add(txtMaxDataABS);   
         


        JPanel pnlButton=new JPanel(new FlowLayout());
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        // JToggleButton has already flipped its selected state when this fires, so start reads the
        // new state: selected means begin, deselected means stop.
        btnStart.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent event) {
                start();
            }
        }
        );
        pnlButton.add(btnStart);


        
        
        
        // Panels go into column 0 at gridy 0 to 15. pnlrow10B takes gridy 10, so the button lands
        // on row 15, the one row given vertical weight.
        addComponent(pnlrow1, 0, 0, 1, 1);
        addComponent(pnlrow2, 0, 1, 1, 1);
        addComponent(pnlrow3, 0, 2, 1, 1);
        addComponent(pnlrow4, 0, 3, 1, 1);
        addComponent(pnlrow5, 0, 4, 1, 1);
        addComponent(pnlrow6, 0, 5, 1, 1);
        addComponent(pnlrow7, 0, 6, 1, 1);
        addComponent(pnlrow8, 0, 7, 1, 1);
        addComponent(pnlrow9, 0, 8, 1, 1);
        addComponent(pnlrow10, 0, 9, 1, 1);
        addComponent(pnlrow10B, 0, 10, 1, 1);
        addComponent(pnlrow11, 0, 11, 1, 1);
        addComponent(pnlrow12, 0, 12, 1, 1);
        addComponent(pnlrow13, 0, 13, 1, 1);
        addComponent(pnlrow14, 0, 14, 1, 1);
        addComponent(pnlButton, 0, 15, 1, 1);


    }
    
    
    
    
    
    
    /**
     * Places a component in the content pane's GridBagLayout. The last two arguments become
     * gridwidth and gridheight, not weights, since both weights are fixed at 0.0 and the
     * layout-level row and column weights decide the stretching. Fill BOTH with no insets or
     * padding makes the panel cover its whole cell.
     */
    private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
        this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

    }
    /**
     * Called once per reply. It updates the error count, refreshes the fields for read replies,
     * stops polling after too many failures, and then continues the chain. This order matters: the
     * error check may clear running before the lock block decides whether to read again.
     */
    @Override
    public void commandNotification(CommandEvent event) {
        
        // Any exception while parsing or displaying is printed and swallowed. It does not count as
        // a communication error, and because the lock block is outside the try, the chain still
        // continues.
        try {
            
            // Any of the three failure flags counts as one more consecutive error. The reply's
            // data is then not parsed, so the fields keep their previous values.
            if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
                comunicationErr++;
            } else {
                comunicationErr = 0;
                
                // Only READ and READ_GPS_LASER replies refresh the display. Other successful
                // replies still reset the error count and still trigger the next read below.
                switch (event.getOpType()) {                    
                    case READ:
                    case READ_GPS_LASER:


                        // Must run before the getters below, because they all read from the data
                        // loaded here.
                        realTimeGps.setRealtime(event.getData());
                        txtIdRapporto.setText(realTimeGps.getIdRapportoString());
                        txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
                        txtLevel.setText(realTimeGps.getLevelString());
                        txtValoreGas.setText(realTimeGps.getFilteredDataGpsString());
                        txtUTC.setText(realTimeGps.getUtc());
                        txtStatus.setText(realTimeGps.getStatus());
                        txtLon.setText(realTimeGps.getLonString());
                        txtLat.setText(realTimeGps.getLatString());
                        txtEw.setText(realTimeGps.getEw());
                        txtNs.setText(realTimeGps.getNs());
                        txtSpeed.setText(realTimeGps.getSpeedString());
                        txtFlow.setText(realTimeGps.getFlowString());
                        txtEvenement.setText(realTimeGps.getEvenementString());
                        txtCode.setText(realTimeGps.getCodeString());
                        txtCounter.setText(realTimeGps.getCounterString());
                        txtUDT.setText(realTimeGps.getUdt());
                        txtSatInUse.setText(realTimeGps.getSatinuseString());
                        txtHDOP.setText(realTimeGps.getHdopString());
                        txtAzimuth.setText(realTimeGps.getAzimuthString());
                        txtAbsRel.setText(realTimeGps.getAbsRelString());
                        txtCounterLaser.setText(realTimeGps.getCounterLaser());
                        // The FW_A field shows two firmware parts joined by a dot. For example,
                        // parts 2 and 7 display as "2.7".
                        txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
                        txtSN.setText(realTimeGps.getSN());
                        txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
                        txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
                        txtStatusLaser.setText(realTimeGps.getStatusLaserString());
                        // The ABS field comes from getPrimaryDataString, and the REL field further
                        // down comes from getRelativeDataGpsString.
                        txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
                        txtcentValue.setText(realTimeGps.getCentValue());
                        txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
                        break;

                    default:
                        break;
                        
                }//end switch
                
            }   //end else
                
        } catch (Exception e) {
            
            e.printStackTrace();
            
        }   //end try
        
        // Stops after the sixth consecutive failure. For example, five timeouts followed by a good
        // reply reset the count to 0, but six timeouts in a row bring it to 6 > 5. Clearing
        // running here means the lock block below queues no further read.
        if (comunicationErr > 5) {
            comunicationErr = 0;
            btnStart.setSelected(false);
            btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
            running=false;
            // The dialog text is a literal string; unlike the other texts, it is not passed
            // through getStringTranslation.
            CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
            
        }   //end if
        
        
        // This keeps the chain going: each reply, good or bad, queues exactly one more read while
        // running. start queues no read while a reply is still pending, so only one chain runs.
        synchronized (this) {
            // Cleared before read so that read can set it again from the new queue result. If
            // running is false, it stays false, and a later start can issue a fresh read.
            waitingReply = false;
            if (running) {
                read();
                
            }   //end if
        }
        
    }   //end performed

    /**
     * Queues one real-time read of the instrument RAM at getRealTimeGPSAddressV2, passing 75, the
     * logged-in user, FUNCTION_TYPE.READ and this frame as the last Call argument. Every caller
     * shown here invokes it inside a synchronized (this) block.
     */
    void read() {
        // Stores whether the call was accepted into the queue. If it returns false, nothing is
        // pending, so a later start is allowed to read again.
        waitingReply = protheo.addCallToProcessingQueue(
                new Call(true, protheo.getProductCode(),protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));

        
    }   //end method
    
    
    /**
     * Runs on every toggle of the button. When RealTimeGpsDataHandler is already started, it only
     * adds this frame as a command listener: it queues no read and changes neither running nor the
     * button text. Otherwise the button's selected state decides whether polling starts or stops.
     */
    public void start() {

        if (RealTimeGpsDataHandler.getInstance().isStarted() ) {
            protheo.addCommandEventListener(this);            
        } else {
        
            // Button
            if (btnStart.isSelected()) {
                btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
                synchronized (this) {
                    running=true;
                    // Covers a quick stop then start: a reply from the earlier read is still
                    // pending, so no second read is sent. That reply's notification will see
                    // running set and carry on the chain.
                    if (!waitingReply)
                        read();
                }
                
            } else {
                btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
                // Only the flag is cleared. A reply already pending still arrives and refreshes
                // the fields, but it queues no further read.
                running=false;
                
            }
        
       
               
        }   //end if
        
    }   //end start method

    @Override
    public void dispose() {
        // Clearing running first means a reply that arrives after the window is closed does not
        // queue another read. The button is reset before the frame itself is disposed.
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}   //end class
