/*
 * Shows a live readout of the instrument's real-time GPS and laser values in a Swing window,
 * refreshed by a polling loop that each reply drives. The constructor builds fifteen rows of label
 * and text-field pairs plus a Start toggle, and pressing the toggle calls start, which queues one
 * request through read. Each reply comes back into commandNotification, which decodes the bytes
 * into the shared realTimeGps object, copies its formatted values into the fields and, while
 * running is set, queues the next read. The running and waitingReply flags are checked under the
 * frame's lock in start and commandNotification, so pressing Start while a reply is pending does
 * not begin a second chain. Six bad events in a row, deselecting the toggle, or dispose end the
 * loop.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument.ProtheoV1LF4PTT1T;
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

public class ProtheoV1LF4PTT1T_RealTimeGpsFrame extends JFrame implements ICommandEventListener
{

	int process = 0;

    /**
     * Set by start when the toggle is selected. It is cleared by stopping, by dispose or after too
     * many failed replies; commandNotification queues a new read only while it is true.
     */
    private boolean running =false;
    /**
     * Holds what addCallToProcessingQueue returned for the last queued read and is cleared when
     * any reply arrives. While it is true, start lets the pending reply continue the loop instead
     * of queuing another request.
     */
    private boolean waitingReply =false;
    /**
     * Counts consecutive events flagged as bad connection, bad license or timeout. Any good event
     * resets it to zero, and once it passes 5 polling stops with an error dialog.
     */
    private int comunicationErr=0;
    
    /**
     * Its selected state tells start whether to begin or stop polling. Every path that stops
     * polling by itself also deselects it and restores the Start label.
     */
    JToggleButton btnStart;
    
    /**
     * Display fields that commandNotification fills from the getters of realTimeGps; the code only
     * writes them and never reads them back.
     */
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
    
    /**
     * A single decoder reused for every reply: each setRealtime call overwrites the previous
     * values before the fields are refreshed.
     */
    ProtheoV1LF4PTT1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
    /**
     * The application's current instrument, cast once in the constructor and used by read to build
     * every request.
     */
    ProtheoV1LF4PTT1T protheo;
    
    private SeltetraApplication application;
    
    
    
    public ProtheoV1LF4PTT1T_RealTimeGpsFrame(SeltetraApplication application)
    {
        // With DISPOSE_ON_CLOSE, closing the window calls the overridden dispose, which stops the
        // polling loop.
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
        this.setIconImage(SeltetraMainFrame.getWindowIcon());
        
        this.application=application;
        // The cast throws ClassCastException if the application holds an instrument of another
        // type, so the frame is never built in that case.
        this.protheo=(ProtheoV1LF4PTT1T) application.getInstrumentFromApplication();
        
        
        this.setSize(new Dimension(410, 620)); 
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the 410 by 620 window. On a 1920 by 1080 screen, x = (1920 - 410) / 2 = 755 and
        // y = (1080 - 620) / 2 = 230.
        int x = (dim.width - w) / 2;
        int y = (dim.height - h) / 2;
        this.setLocation(x, y);              
        this.setResizable(true);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Sets up sixteen grid rows. Rows 0 to 14 have a minimum height of 25 pixels and no
        // weight, while row 15, the button row, has weight 1 and takes all extra height when the
        // window grows. The single column has weight 1, so every row panel stretches to the window
        // width.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,1.0};
        gridBagLayout.rowHeights = new int[]{25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,0};
        gridBagLayout.columnWeights = new double[]{1.0};
        gridBagLayout.columnWidths = new int[1];
        this.getContentPane().setLayout(gridBagLayout);
        
        // Each row is a left-aligned FlowLayout panel holding up to two label and field pairs
        // sized 90 by 25, with label texts taken from the application's translation table.
        JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto")); 
        lblIdRapporto.setPreferredSize(new Dimension(90,25));      
        pnlrow1.add(lblIdRapporto);
        
        txtIdRapporto = new JTextField();
        txtIdRapporto.setPreferredSize(new Dimension(90,25));      
        pnlrow1.add(txtIdRapporto);
        
        JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff")); 
        lblStatoOnOff.setPreferredSize(new Dimension(90,25));      
        pnlrow1.add(lblStatoOnOff);
        
        txtStatoOnOff = new JTextField();
        txtStatoOnOff.setPreferredSize(new Dimension(90,25));      
        pnlrow1.add(txtStatoOnOff);
        
        
        
        
        JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas")); 
        lblValoreGas.setPreferredSize(new Dimension(90,25));      
        pnlrow2.add(lblValoreGas);
        
        txtValoreGas = new JTextField();
        txtValoreGas.setPreferredSize(new Dimension(90,25));      
        pnlrow2.add(txtValoreGas);
        
        JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")); 
        lblLevel.setPreferredSize(new Dimension(90,25));      
        pnlrow2.add(lblLevel);
        
        txtLevel = new JTextField();
        txtLevel.setPreferredSize(new Dimension(90,25));      
        pnlrow2.add(txtLevel);
        
        
        JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC")); 
        lblUTC.setPreferredSize(new Dimension(90,25));      
        pnlrow3.add(lblUTC);
        
        txtUTC = new JTextField();
        txtUTC.setPreferredSize(new Dimension(90,25));      
        pnlrow3.add(txtUTC);
        
        JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")); 
        lblStatus.setPreferredSize(new Dimension(90,25));      
        pnlrow3.add(lblStatus);
        
        txtStatus = new JTextField();
        txtStatus.setPreferredSize(new Dimension(90,25));      
        pnlrow3.add(txtStatus);
        
        
        
        JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat")); 
        lblLat.setPreferredSize(new Dimension(90,25));      
        pnlrow4.add(lblLat);
        
        txtLat = new JTextField();
        txtLat.setPreferredSize(new Dimension(90,25));      
        pnlrow4.add(txtLat);
        
        JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns")); 
        lblNs.setPreferredSize(new Dimension(90,25));      
        pnlrow4.add(lblNs);
        
        txtNs = new JTextField();
        txtNs.setPreferredSize(new Dimension(90,25));      
        pnlrow4.add(txtNs);
        
        
        
        JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon")); 
        lblLon.setPreferredSize(new Dimension(90,25));      
        pnlrow5.add(lblLon);
        
        txtLon = new JTextField();
        txtLon.setPreferredSize(new Dimension(90,25));      
        pnlrow5.add(txtLon);
        
        JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew")); 
        lblEw.setPreferredSize(new Dimension(90,25));      
        pnlrow5.add(lblEw);
        
        txtEw = new JTextField();
        txtEw.setPreferredSize(new Dimension(90,25));      
        pnlrow5.add(txtEw);
        
        
        
        JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed")); 
        lblSpeed.setPreferredSize(new Dimension(90,25));      
        pnlrow6.add(lblSpeed);
        
        txtSpeed = new JTextField();
        txtSpeed.setPreferredSize(new Dimension(90,25));      
        pnlrow6.add(txtSpeed);
        
        JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow")); 
        lblFlow.setPreferredSize(new Dimension(90,25));      
        pnlrow6.add(lblFlow);
        
        txtFlow = new JTextField();
        txtFlow.setPreferredSize(new Dimension(90,25));      
        pnlrow6.add(txtFlow);
        
        
        
        JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement")); 
        lblEvenements.setPreferredSize(new Dimension(90,25));      
        pnlrow7.add(lblEvenements);
        
        txtEvenement = new JTextField();
        txtEvenement.setPreferredSize(new Dimension(90,25));      
        pnlrow7.add(txtEvenement);
        
        JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code")); 
        lblCode.setPreferredSize(new Dimension(90,25));      
        pnlrow7.add(lblCode);
        
        txtCode = new JTextField();
        txtCode.setPreferredSize(new Dimension(90,25));      
        pnlrow7.add(txtCode);
                

        
        JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")); 
        lblCounter.setPreferredSize(new Dimension(90,25));      
        pnlrow8.add(lblCounter);
        
        txtCounter = new JTextField();
        txtCounter.setPreferredSize(new Dimension(90,25));      
        pnlrow8.add(txtCounter);
        
        JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT")); 
        lblUDT.setPreferredSize(new Dimension(90,25));      
        pnlrow8.add(lblUDT);
        
        txtUDT = new JTextField();
        txtUDT.setPreferredSize(new Dimension(90,25));      
        pnlrow8.add(txtUDT);
        

        
        JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse")); 
        lblSatInUse.setPreferredSize(new Dimension(90,25));      
        pnlrow9.add(lblSatInUse);
        
        txtSatInUse = new JTextField();
        txtSatInUse.setPreferredSize(new Dimension(90,25));      
        pnlrow9.add(txtSatInUse);
        
        JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP")); 
        lblHDOP.setPreferredSize(new Dimension(90,25));      
        pnlrow9.add(lblHDOP);
        
        txtHDOP = new JTextField();
        txtHDOP.setPreferredSize(new Dimension(90,25));      
        pnlrow9.add(txtHDOP);
        

        
        JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel")); 
        lblAbsRel.setPreferredSize(new Dimension(90,25));      
        pnlrow10.add(lblAbsRel);
        
        txtAbsRel = new JTextField();
        txtAbsRel.setPreferredSize(new Dimension(90,25));      
        pnlrow10.add(txtAbsRel);
        
        JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth")); 
        lblAzimuth.setPreferredSize(new Dimension(90,25));      
        pnlrow10.add(lblAzimuth);
        
        txtAzimuth = new JTextField();
        txtAzimuth.setPreferredSize(new Dimension(90,25));      
        pnlrow10.add(txtAzimuth);
        
        
        
        JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato")); 
        lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));      
        pnlrow10B.add(lblGlobalAllarmeAbilitato);
        
        txtGlobalAllarmeAbilitato = new JTextField();
        txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90,25));      
        pnlrow10B.add(txtGlobalAllarmeAbilitato);
        
        JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff")); 
        lblAllarmeOnOff.setPreferredSize(new Dimension(90,25));      
        pnlrow10B.add(lblAllarmeOnOff);
        
        txtGlobalAllarme = new JTextField();
        txtGlobalAllarme.setPreferredSize(new Dimension(90,25));      
        pnlrow10B.add(txtGlobalAllarme);
        
        
        
        JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L")); 
        lblCounterL.setPreferredSize(new Dimension(90,25));      
        pnlrow11.add(lblCounterL);
        
        txtCounterLaser = new JTextField();
        txtCounterLaser.setPreferredSize(new Dimension(90,25));      
        pnlrow11.add(txtCounterLaser);
        
        JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")); 
        lblFW_A.setPreferredSize(new Dimension(90,25));      
        pnlrow11.add(lblFW_A);
        
        txtFW_A = new JTextField();
        txtFW_A.setPreferredSize(new Dimension(90,25));      
        pnlrow11.add(txtFW_A);
        
        txtFW_B = new JTextField();
        
        txtFW_C = new JTextField();
        
        
        JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")); 
        lblSN.setPreferredSize(new Dimension(90,25));      
        pnlrow12.add(lblSN);
        
        txtSN = new JTextField();
        txtSN.setPreferredSize(new Dimension(90,25));      
        pnlrow12.add(txtSN);
        
        JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L")); 
        lblStatusL.setPreferredSize(new Dimension(90,25));      
        pnlrow12.add(lblStatusL);
        
        txtStatusLaser = new JTextField();
        txtStatusLaser.setPreferredSize(new Dimension(90,25));      
        pnlrow12.add(txtStatusLaser);
        
        
        JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS")); 
        lblPrimaryDataABS.setPreferredSize(new Dimension(90,25));      
        pnlrow13.add(lblPrimaryDataABS);
        
        txtPrimaryDataABS = new JTextField();
        txtPrimaryDataABS.setPreferredSize(new Dimension(90,25));      
        pnlrow13.add(txtPrimaryDataABS);
        
        JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")); 
        lblCentValue.setPreferredSize(new Dimension(90,25));      
        pnlrow13.add(lblCentValue);
        
        txtcentValue = new JTextField();
        txtcentValue.setPreferredSize(new Dimension(90,25));      
        pnlrow13.add(txtcentValue);
        
        
        JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        
        JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL")); 
        lblPrimaryDataREL.setPreferredSize(new Dimension(90,25));      
        pnlrow14.add(lblPrimaryDataREL);
        
        txtPrimaryDataREL = new JTextField();
        txtPrimaryDataREL.setPreferredSize(new Dimension(90,25));      
        pnlrow14.add(txtPrimaryDataREL);
        
        
        
        // A default FlowLayout centres the toggle horizontally within the stretched button row.
        JPanel pnlButton = new JPanel(new FlowLayout());
        
        btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
        btnStart.setPreferredSize(new Dimension(90,25));
        // The toggle changes its selected state before the listener runs, so start sees the new
        // state: selected begins polling and deselected stops it.
        btnStart.addActionListener
        (
            new ActionListener()
            {
                public void actionPerformed(ActionEvent actionEvent)
                {
                	start();
                }
            }
        );
        pnlButton.add(btnStart);
        
        
        		
        // Each row index must match an entry of rowHeights and rowWeights above. The button panel
        // goes into row 15, the one with weight 1.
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
     * Adds a component to the content pane's grid at column x and row y, spanning Wx columns and
     * Wy rows, filling its cell and anchored top-left. The constraint weights are 0, so the
     * layout's rowWeights and columnWeights arrays alone decide how extra space is shared.
     */
    private void addComponent( JComponent component, int x, int y, int Wx, int Wy )
    {
        getContentPane().add( component, new GridBagConstraints ( x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    }



	/**
	 * Called with the outcome of each queued request. A good event resets the error count and, for
	 * READ or READ_GPS_LASER, refreshes every field, while a bad one is only counted. Either way
	 * the method ends by clearing waitingReply and, if polling is still on, queuing the next read,
	 * which keeps the loop going.
	 */
	@Override
	public void commandNotification(CommandEvent event) 
	{
        try
        {
        	if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
        	{
        		comunicationErr=0;
        		
        		switch (event.getOpType()) 
                {
		        	// read queues its Call with FUNCTION_TYPE.READ, so replies to this frame's own
		        	// requests arrive here. Any other operation type falls to default and changes
		        	// no field.
		        	case READ:
                	case READ_GPS_LASER:
		        		// setRealtime must run first, because every getter below reads the values
		        		// it has just decoded from event.getData().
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
                        txtFW_A.setText(realTimeGps.getFW_A());
                        // The SN field is filled from getCarpetBarString, and the centValue field
                        // is filled from getCarpetStatusString.
                        txtSN.setText(realTimeGps.getCarpetBarString());
                        txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
                        txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
                        txtStatusLaser.setText(realTimeGps.getStatusLaserString());
                        txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
                        txtcentValue.setText(realTimeGps.getCarpetStatusString());
                        txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
                        break;
		        		
                    default:
                        break;
                }
        	}
        	else comunicationErr++;
        } catch (Exception e) {
			// An exception thrown while decoding or filling the fields is only printed. By then
			// comunicationErr has already been reset, and the next read below is still queued.
			e.printStackTrace();
		}
        // Trips on the sixth bad event in a row: counts 1 to 5 keep polling, and the sixth makes
        // the count 6, which is greater than 5. The count is reset so a later restart begins from
        // zero.
        if (comunicationErr>5)
        {
        	comunicationErr=0;
        	
        	btnStart.setSelected(false);
        	btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        	// Clearing running here, before the synchronized block below, stops the loop: that
        	// block then clears waitingReply without queuing another read.
        	this.running=false;
        	CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
        }
        // Runs for every event, good or bad. Holding the frame's lock keeps this step from
        // interleaving with start's check of running and waitingReply.
        synchronized (this) {
        	waitingReply=false;
        	if (running) read();
        }
	}

    
    /**
     * Queues one request for the instrument, built from the product code, HUreadRAM_BE, the
     * address from getRealTimeGPSAddressV2 and the fixed argument 75. The request is tagged with
     * the logged-in user and FUNCTION_TYPE.READ and names this frame as the listener, so its reply
     * reaches commandNotification. Both callers hold the frame's lock around the call.
     */
    void read()
    {
    	// waitingReply takes the boolean returned by addCallToProcessingQueue. If that value is
    	// false, start does not treat a reply as pending and will queue a fresh read.
    	waitingReply=protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75, null,this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
    }

	
	/**
	 * Called by the toggle's listener. When RealTimeGpsDataHandler reports that it has started,
	 * this only registers the frame as a command event listener of the instrument: no request is
	 * queued, and neither the button text nor running changes. Otherwise the toggle's selected
	 * state decides between starting and stopping the polling loop.
	 */
	public void start() 
	{
    	 if (RealTimeGpsDataHandler.getInstance().isStarted()) 
    	 {
    		 this.protheo.addCommandEventListener(this);
    		 
		} else if (btnStart.isSelected() )
    	 {
    		 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
    		 // Sends the first request, unless a reply is still pending. After it, each reply
    		 // queues the next one, see commandNotification.
    		 synchronized (this) {
    			 this.running=true;
    			 if (!waitingReply) read();
    		 }
    	 }
         else
         {
        	 // Stopping only clears running. A reply that is still pending will arrive, clear
        	 // waitingReply and queue nothing more.
        	 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        	 this.running=false;
         }
		
	}

    /**
     * Clears running so that a reply arriving after the window closes does not queue another read.
     * It then resets the toggle to its unselected Start state and releases the window through
     * JFrame.dispose.
     */
    @Override
    public void dispose() {
        running = false;
        btnStart.setSelected(false);
        btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
        super.dispose();
    }
}
