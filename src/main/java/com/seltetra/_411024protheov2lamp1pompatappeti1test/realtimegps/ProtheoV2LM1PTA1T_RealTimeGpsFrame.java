/*
 * Shows a window that polls the instrument for real-time GPS and laser data and puts each decoded
 * value into a labelled text field. The constructor builds fifteen rows of label/field pairs and a
 * Start/Stop toggle on a one-column GridBag. Selecting the toggle sets running and queues one
 * read. Each reply reaches commandNotification, which decodes it into the shared realTimeGps
 * decoder, refreshes the fields and, while running, queues the next read, so polling is a chain of
 * requests rather than a timer. Six failed replies in a row stop the chain and show an error.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimegps;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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

@SuppressWarnings("serial")
public class ProtheoV2LM1PTA1T_RealTimeGpsFrame extends JFrame implements ICommandEventListener{
	int process = 0;
	private boolean running = false;
	/**
	 * True while a read queued by read() has not yet been answered. start() checks it so a button
	 * press does not queue a second request on top of a pending one, and commandNotification
	 * clears it on every reply.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or time-out. Any good
	 * reply resets it to zero, and once it passes 5 polling stops with an error dialog.
	 */
	private int comunicationErr = 0;
	JToggleButton btnStart;
	/**
	 * Value fields that commandNotification fills from realTimeGps. Each is paired in the
	 * constructor with a translated label in one of the row panels.
	 */
	JTextField txtIdRapporto,txtValoreGas,txtStatoOnOff,txtLevel,txtUTC;
	JTextField txtStatus,txtLat,txtNs,txtLon,txtEw;
	JTextField txtSpeed,txtFlow,txtEvenement,txtCode,txtCounter,txtUDT;
	JTextField txtSatInUse,txtHDOP,txtAzimuth,txtAbsRel,txtGlobalAllarmeAbilitato,txtGlobalAllarme;
	JTextField txtCounterLaser,txtFW_A,txtFW_B,txtFW_C,txtSN,txtStatusLaser,txtPrimaryDataABS,txtcentValue,txtPrimaryDataREL,txtMaxDataABS;
	/**
	 * One decoder reused for every reply: setRealtime loads the reply data and its getters return
	 * the strings shown in the fields, so it always reflects the most recent good frame.
	 */
	ProtheoV2LM1PTA1T_RealTimeGps realTimeGps = new ProtheoV2LM1PTA1T_RealTimeGps();
	ProtheoV2LM1PTA1T protheo;
	private SeltetraApplication application;
	
	
	public ProtheoV2LM1PTA1T_RealTimeGpsFrame(SeltetraApplication application) {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));//$NON-NLS-1$
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application =  application;
		
		// The cast means the frame only works when the application's instrument is a
		// ProtheoV2LM1PTA1T; any other instrument type fails here with a ClassCastException before
		// any component is built.
		protheo = (ProtheoV2LM1PTA1T)application.getInstrumentFromApplication();
		
		// Fixed starting size, then centred on the screen. On a 1920x1080 screen, x = (1920-410)/2
		// = 755 and y = (1080-620)/2 = 230.
		setSize(new Dimension(410, 620));
		// center the frame
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		  int w = this.getSize().width;
		  int h = this.getSize().height;
		  int x = (dim.width-w)/2;
		  int y = (dim.height-h)/2;
		  setLocation(x, y);
		  setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen grid rows: rows 0 to 14 take the field panels with a 25-pixel minimum height,
		// and row 15, the button row, is the only one with weight 1.0, so any extra height from
		// enlarging the window goes to the bottom row.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// A single column of minimum width 0 with weight 1.0, so every row panel stretches across
		// the full width of the window.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		{
			// Each row panel holds two label/field pairs, all sized 90x25 and left-aligned by
			// FlowLayout. Only the text fields are kept in members, because commandNotification
			// must reach them later.
			JPanel pnlrow1 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));//$NON-NLS-1$
			lblIdRapporto.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(lblIdRapporto);
			
			txtIdRapporto = new JTextField();
			txtIdRapporto.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtIdRapporto);
			
			JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));//$NON-NLS-1$
			lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(lblStatoOnOff);
			
			txtStatoOnOff = new JTextField();
			txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtStatoOnOff);		
			
			JPanel pnlrow2 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));//$NON-NLS-1$
			lblValoreGas.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(lblValoreGas);
			
			txtValoreGas = new JTextField();
			txtValoreGas.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtValoreGas);
			
			JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));//$NON-NLS-1$
			lblLevel.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(lblLevel);
			
			txtLevel = new JTextField();
			txtLevel.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtLevel);
			
			JPanel pnlrow3 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));//$NON-NLS-1$
			lblUTC.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(lblUTC);
			
			txtUTC = new JTextField();
			txtUTC.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtUTC);
			
			JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));//$NON-NLS-1$
			lblStatus.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(lblStatus);
			
			txtStatus = new JTextField();
			txtStatus.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtStatus);			
			
			JPanel pnlrow4 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));//$NON-NLS-1$
			lblLat.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(lblLat);
			
			txtLat = new JTextField();
			txtLat.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtLat);
			
			JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));//$NON-NLS-1$
			lblNs.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(lblNs);
			
			txtNs = new JTextField();
			txtNs.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtNs);			
			
			JPanel pnlrow5 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));//$NON-NLS-1$
			lblLon.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(lblLon);
			
			txtLon = new JTextField();
			txtLon.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtLon);
			
			JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));//$NON-NLS-1$
			lblEw.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(lblEw);
			
			txtEw = new JTextField();
			txtEw.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtEw);			
			
			JPanel pnlrow6 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));//$NON-NLS-1$
			lblSpeed.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(lblSpeed);
			
			txtSpeed = new JTextField();
			txtSpeed.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtSpeed);
			
			JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));//$NON-NLS-1$
			lblFlow.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(lblFlow);
			
			txtFlow = new JTextField();
			txtFlow.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtFlow);			
			
			JPanel pnlrow7 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));//$NON-NLS-1$
			lblEvenements.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(lblEvenements);
			
			txtEvenement = new JTextField();
			txtEvenement.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtEvenement);
			
			JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));//$NON-NLS-1$
			lblCode.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(lblCode);
			
			txtCode = new JTextField();
			txtCode.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtCode);			
			
			JPanel pnlrow8 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));//$NON-NLS-1$
			lblCounter.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(lblCounter);
			
			txtCounter = new JTextField();
			txtCounter.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtCounter);
			
			JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));//$NON-NLS-1$
			lblUDT.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(lblUDT);
			
			txtUDT = new JTextField();
			txtUDT.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtUDT);			
			
			JPanel pnlrow9 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));//$NON-NLS-1$
			lblSatInUse.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(lblSatInUse);
			
			txtSatInUse = new JTextField();
			txtSatInUse.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtSatInUse);
			
			JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));//$NON-NLS-1$
			lblHDOP.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(lblHDOP);
			
			txtHDOP = new JTextField();
			txtHDOP.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtHDOP);			
			
			JPanel pnlrow10 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));//$NON-NLS-1$
			lblAbsRel.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(lblAbsRel);
			
			txtAbsRel = new JTextField();
			txtAbsRel.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAbsRel);
			
			JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));//$NON-NLS-1$
			lblAzimuth.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(lblAzimuth);
			
			txtAzimuth = new JTextField();
			txtAzimuth.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAzimuth);
			
			// Row 10B sits at grid row 10, so the laser rows that follow occupy grid rows 11 to
			// 14.
			JPanel pnlrow10B = new JPanel(new FlowLayout (FlowLayout.LEFT));
			JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));//$NON-NLS-1$
			lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(lblGlobalAllarmeAbilitato);
			
			txtGlobalAllarmeAbilitato = new JTextField();
			txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarmeAbilitato);	
			
			JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));//$NON-NLS-1$
			lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(lblAllarmeOnOff);
			
			txtGlobalAllarme = new JTextField();
			txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarme);		
			
			JPanel pnlrow11 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));//$NON-NLS-1$
			lblCounterL.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(lblCounterL);
			
			txtCounterLaser = new JTextField();
			txtCounterLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtCounterLaser);
			
			JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));//$NON-NLS-1$
			lblFW_A.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(lblFW_A);
			
			txtFW_A = new JTextField();
			txtFW_A.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtFW_A);
			
			txtFW_B = new JTextField();
			txtFW_C = new JTextField();
			
			JPanel pnlrow12 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));//$NON-NLS-1$
			lblSN.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(lblSN);
			
			txtSN = new JTextField();
			txtSN.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtSN);
			
			JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));//$NON-NLS-1$
			lblStatusL.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(lblStatusL);
			
			txtStatusLaser = new JTextField();
			txtStatusLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtStatusLaser);			
			
			JPanel pnlrow13 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));//$NON-NLS-1$
			lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(lblPrimaryDataABS);
			
			txtPrimaryDataABS = new JTextField();
			txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtPrimaryDataABS);
			
			JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));//$NON-NLS-1$
			lblCentValue.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(lblCentValue);
			
			txtcentValue = new JTextField();
			txtcentValue.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtcentValue);			
			
			JPanel pnlrow14 = new JPanel(new FlowLayout (FlowLayout.LEFT));
			
			JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));//$NON-NLS-1$
			lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(lblPrimaryDataREL);
			
			txtPrimaryDataREL = new JTextField();
			txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtPrimaryDataREL);
			
			JLabel lblMaxDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));//$NON-NLS-1$
			lblMaxDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(lblMaxDataABS);
			
			txtMaxDataABS = new JTextField();
			txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtMaxDataABS);	
			
			
			JPanel pnlButton = new JPanel(new FlowLayout());
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));//$NON-NLS-1$	
			btnStart.setPreferredSize(new Dimension(90, 25));
			// The toggle's selected state drives start(): selecting it starts polling and
			// deselecting it stops polling. commandNotification and dispose also deselect it when
			// they stop the loop.
			btnStart.addActionListener(new ActionListener() {		
				@Override
				public void actionPerformed(ActionEvent e) {
					start();					
				}
			});
			pnlButton.add(btnStart);			
			
			// Panels go into column 0, one per grid row in top-to-bottom order, which matches the
			// sixteen row heights and weights set above. Row 15 holds the button.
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
	}
	
	/**
	 * Adds a component at grid cell (x, y) spanning Wx by Wy cells, with zero weights, fill BOTH,
	 * no insets and anchor 18, which is GridBagConstraints.NORTHWEST. Because the weights here are
	 * zero, the layout's own row and column weights decide where extra space goes.
	 */
	private void addComponent(JComponent jcomponent, int x, int y, int Wx, int Wy){
		getContentPane().add(jcomponent,new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, 18,GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	} 
	
	/**
	 * Receives the reply to each read queued by read(), with the frame as the Call's listener. It
	 * also receives the instrument's events once start() has registered the frame with
	 * addCommandEventListener. Each call updates the failure count, refreshes the fields on a good
	 * READ or READ_GPS_LASER reply, and then either stops polling or queues the next read.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Any one of these flags counts as a failed exchange, and the fields keep their
			// previous values.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}else{
				// A good reply restarts the count, so only consecutive failures can trip the stop
				// below. Good replies of other op types change no field.
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ:
				case READ_GPS_LASER:
					// Loads the reply data into the decoder first. Every getter below reads from
					// this loaded frame, so this call must stay ahead of them.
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
					// Shows FW_A and FW_B joined by a dot; for example, getters returning 2 and 7
					// give "2.7".
					txtFW_A.setText(new StringBuilder().append(realTimeGps.getFW_A()).append(".").append(realTimeGps.getFW_B()).toString());
					txtSN.setText(realTimeGps.getSN());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// A decoding or display error is only printed. Control still falls through to the
			// checks below, so the failure count is not raised and the polling chain continues.
			e.printStackTrace();
		}
		// Trips on the sixth failed reply in a row (count 6 > 5). The count is reset, the toggle
		// goes back to Start and running is cleared before the dialog, so the block below queues
		// no further read.
		if(comunicationErr>5){
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));//$NON-NLS-1$
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");//$NON-NLS-1$
		}
		// Clearing waitingReply and deciding whether to read again happen under the same lock that
		// start() takes. This keeps a reply and a button press from both seeing no pending request
		// and both queuing a read.
		synchronized (this) {
			waitingReply = false;
			if(running){
				read();
			}
		}
	}
	
	/**
	 * Queues one read Call built from the product code, the instrument's read command, the
	 * real-time GPS address, the value 75 and the logged user, as a READ with this frame as
	 * listener, so the reply comes back to commandNotification. The queue's boolean result becomes
	 * waitingReply. Both callers invoke it while holding the lock on this frame.
	 */
	void read(){		
		waitingReply = protheo.addCallToProcessingQueue(new Call(true,   protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75, null,  application.getLoggedUser(),  FUNCTION_TYPE.READ, this));
	}
	
	/**
	 * Runs on each toggle click. When the shared RealTimeGpsDataHandler reports it is already
	 * started, the frame only subscribes to the instrument's command events and neither polls nor
	 * relabels the button. Otherwise the toggle state starts or stops polling.
	 */
	public void start(){
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
		}else{			
			if(btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));//$NON-NLS-1$
				synchronized (this) {
					running = true;
					// Issues a read only if none is outstanding. If one is pending, its reply will
					// find running set and queue the next read itself.
					if(!waitingReply)
						read();
				}
			}else{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));//$NON-NLS-1$
				// Stopping does not withdraw a pending request. Its reply still refreshes the
				// fields but finds running false and queues nothing more.
				running = false;
			}
		}
	}

	/**
	 * Clears running before the window is released, so a reply that arrives afterwards queues no
	 * further reads. It also returns the toggle to its Start state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
