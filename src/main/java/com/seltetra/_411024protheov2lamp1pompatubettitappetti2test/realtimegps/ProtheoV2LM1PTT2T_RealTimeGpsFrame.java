/*
 * Polls the instrument for a real-time GPS and laser data block and shows the decoded values in a
 * window of labelled text fields. Pressing the toggle button calls start(), which sets the running
 * flag and calls read() to queue one read Call with this frame as its listener. The reply arrives
 * in commandNotification, which feeds the data to the realTimeGps decoder, copies its getters into
 * the fields, and queues the next read while running is still set. The running, waitingReply and
 * comunicationErr fields are shared by these methods, and the reply handler and start() take the
 * frame's lock around the re-poll step. After more than five consecutive bad replies, polling
 * stops and an error dialog appears.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimegps;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
import javax.swing.WindowConstants;

public class ProtheoV2LM1PTT2T_RealTimeGpsFrame  extends JFrame implements  ICommandEventListener{


	 int process=0; 
	 /**
	  * While true, each reply handled in commandNotification queues the next read, so polling runs
	  * continuously until something clears it: the button, too many errors, or dispose.
	  */
	 private boolean running=false; 
	 /**
	  * Holds the boolean returned by addCallToProcessingQueue in read(). start() checks it so it
	  * does not queue a second read while a reply is still outstanding; commandNotification clears
	  * it before re-polling.
	  */
	 private boolean waitingReply = false;
	 /**
	  * Counts consecutive replies flagged as bad connection, bad license or timeout. Any other
	  * reply resets it to 0, and once it exceeds 5 (on the sixth failure in a row) polling is
	  * stopped.
	  */
	 private int comunicationErr=0;
	
	 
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
	 * One decoder instance serves every reply. Each reply's data is passed to setRealtime, and
	 * only after that are its getters read.
	 */
	ProtheoV2LM1PTT2T_RealTimeGps realTimeGps=new ProtheoV2LM1PTT2T_RealTimeGps();
	ProtheoV2LM1PTT2T protheo;
	private SeltetraApplication application;
	
	
	public ProtheoV2LM1PTT2T_RealTimeGpsFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application=application;
		
		// The cast throws ClassCastException if the application holds an instrument of another
		// type, so this frame only works with a ProtheoV2LM1PTT2T instrument.
		protheo=(ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(410,620));
		 Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		  int w = this.getSize().width;
		  int h = this.getSize().height;
		  // Centres the 410x620 window on the screen. For example, on a 1920x1080 screen x =
		  // (1920-410)/2 = 755 and y = (1080-620)/2 = 230.
		  int x = (dim.width - w) / 2;
		  int y = (dim.height - h) / 2;
		  this.setLocation(x,y);		  
		  
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen rows: rows 0 to 14 are the data panels at 25 pixels each, and row 15 holds the
		// button. Only the last row has weight 1.0, so it takes all extra height when the window
		// grows. If a row is added, these arrays and the y indices passed to addComponent must be
		// extended together.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,1.0};
		gridBagLayout.rowHeights = new int[]{25,25,25,25,25,25,25,25,25,25,25,25,25,25,25,0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// A single column with width 0 and weight 1.0 lets each row panel stretch to the full
		// window width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		

		
		
		// Each row is a left-aligned FlowLayout panel holding two label/field pairs, all with a
		// preferred size of 90x25. Label texts come from the translation table keyed by the given
		// strings.
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblIdRapporto= new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
			lblIdRapporto.setPreferredSize(new Dimension(90, 25));			
			pnlrow1.add(lblIdRapporto);
			
			txtIdRapporto = new JTextField();
			txtIdRapporto.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtIdRapporto);
			
			
			JLabel lblStatoOnOff= new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
			lblStatoOnOff.setPreferredSize(new Dimension(90, 25));			
			pnlrow1.add(lblStatoOnOff);
			
			txtStatoOnOff = new JTextField();
			txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtStatoOnOff);
			
			
		
		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblValoreGas= new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
			lblValoreGas.setPreferredSize(new Dimension(90, 25));			
			pnlrow2.add(lblValoreGas);
			
			txtValoreGas = new JTextField();
			txtValoreGas.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtValoreGas);
			
			
			JLabel lblLevel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
			lblLevel.setPreferredSize(new Dimension(90, 25));			
			pnlrow2.add(lblLevel);
			
			txtLevel = new JTextField();
			txtLevel.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtLevel);
			
		
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		

			JLabel lblUTC= new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
			lblUTC.setPreferredSize(new Dimension(90, 25));			
			pnlrow3.add(lblUTC);
			
			txtUTC = new JTextField();
			txtUTC.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtUTC);
			
			JLabel lblStatus= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
			lblStatus.setPreferredSize(new Dimension(90, 25));			
			pnlrow3.add(lblStatus);
			
			txtStatus = new JTextField();
			txtStatus.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtStatus);
		
		
		
		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblLat= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
			lblLat.setPreferredSize(new Dimension(90, 25));			
			pnlrow4.add(lblLat);
			
			txtLat = new JTextField();
			txtLat.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtLat);
			
			JLabel lblNs= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
			lblNs.setPreferredSize(new Dimension(90, 25));			
			pnlrow4.add(lblNs);
			
			txtNs = new JTextField();
			txtNs.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtNs);
		
		
		JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblLon= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
			lblLon.setPreferredSize(new Dimension(90, 25));			
			pnlrow5.add(lblLon);
			
			txtLon = new JTextField();
			txtLon.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtLon);
			
			JLabel lblEw= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
			lblEw.setPreferredSize(new Dimension(90, 25));			
			pnlrow5.add(lblEw);
			
			txtEw = new JTextField();
			txtEw.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtEw);
		
		
		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblSpeed= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
			lblSpeed.setPreferredSize(new Dimension(90, 25));			
			pnlrow6.add(lblSpeed);
			
			txtSpeed = new JTextField();
			txtSpeed.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtSpeed);
			
			JLabel lblFlow= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
			lblFlow.setPreferredSize(new Dimension(90, 25));			
			pnlrow6.add(lblFlow);
			
			txtFlow = new JTextField();
			txtFlow.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtFlow);
		
		
		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblEvenements= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
			lblEvenements.setPreferredSize(new Dimension(90, 25));			
			pnlrow7.add(lblEvenements);
			
			txtEvenement = new JTextField();
			txtEvenement.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtEvenement);
			
			JLabel lblCode= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
			lblCode.setPreferredSize(new Dimension(90, 25));			
			pnlrow7.add(lblCode);
			
			txtCode = new JTextField();
			txtCode.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtCode);
		
		
		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblCounter= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
			lblCounter.setPreferredSize(new Dimension(90, 25));			
			pnlrow8.add(lblCounter);
			
			txtCounter = new JTextField();
			txtCounter.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtCounter);
			
			JLabel lblUDT= new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
			lblUDT.setPreferredSize(new Dimension(90, 25));			
			pnlrow8.add(lblUDT);
			
			txtUDT = new JTextField();
			txtUDT.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtUDT);
		

			
		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblSatInUse= new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
			lblSatInUse.setPreferredSize(new Dimension(90, 25));			
			pnlrow9.add(lblSatInUse);
			
			txtSatInUse = new JTextField();
			txtSatInUse.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtSatInUse);
			
			JLabel lblHDOP= new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
			lblHDOP.setPreferredSize(new Dimension(90, 25));			
			pnlrow9.add(lblHDOP);
			
			txtHDOP = new JTextField();
			txtHDOP.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtHDOP);
		
		
		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblAbsRel= new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
			lblAbsRel.setPreferredSize(new Dimension(90, 25));			
			pnlrow10.add(lblAbsRel);
			
			txtAbsRel = new JTextField();
			txtAbsRel.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAbsRel);
			
			JLabel lblAzimuth= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
			lblAzimuth.setPreferredSize(new Dimension(90, 25));			
			pnlrow10.add(lblAzimuth);
			
			txtAzimuth = new JTextField();
			txtAzimuth.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAzimuth);
		
		JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblGlobalAllarmeAbilitato= new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
			lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));			
			pnlrow10B.add(lblGlobalAllarmeAbilitato);
			
			txtGlobalAllarmeAbilitato = new JTextField();
			txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarmeAbilitato);
			
			JLabel lblAllarmeOnOff= new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
			lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));			
			pnlrow10B.add(lblAllarmeOnOff);
			
			txtGlobalAllarme = new JTextField();
			txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarme);

			
		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblCounterL= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
			lblCounterL.setPreferredSize(new Dimension(90, 25));			
			pnlrow11.add(lblCounterL);
			
			txtCounterLaser = new JTextField();
			txtCounterLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtCounterLaser);
			
			JLabel lblFW_A= new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
			lblFW_A.setPreferredSize(new Dimension(90, 25));			
			pnlrow11.add(lblFW_A);
			
			txtFW_A = new JTextField();
			txtFW_A.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtFW_A);
			
			// not shown in the form
			txtFW_B = new JTextField();
			
			// Like txtFW_B, this field is created but never added to a panel. commandNotification
			// never writes to txtFW_C.
			txtFW_C = new JTextField();

			JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblSN= new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
			lblSN.setPreferredSize(new Dimension(90, 25));			
			pnlrow12.add(lblSN);
			
			txtSN = new JTextField();
			txtSN.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtSN);

			JLabel lblStatusL= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
			lblStatusL.setPreferredSize(new Dimension(90, 25));			
			pnlrow12.add(lblStatusL);
			
			txtStatusLaser = new JTextField();
			txtStatusLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtStatusLaser);

		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblPrimaryDataABS= new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
			lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));			
			pnlrow13.add(lblPrimaryDataABS);
			
			txtPrimaryDataABS = new JTextField();
			txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtPrimaryDataABS);
			
			JLabel lblCentValue= new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
			lblCentValue.setPreferredSize(new Dimension(90, 25));			
			pnlrow13.add(lblCentValue);
			
			txtcentValue = new JTextField();
			txtcentValue.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtcentValue);
			
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));

			JLabel lblPrimaryDataREL= new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
			lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));			
			pnlrow14.add(lblPrimaryDataREL);
			
			txtPrimaryDataREL = new JTextField();
			txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtPrimaryDataREL);
			
			
			JLabel lblMaxDataABS= new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
			lblMaxDataABS.setPreferredSize(new Dimension(90, 25));			
			pnlrow14.add(lblMaxDataABS);
			
			txtMaxDataABS = new JTextField();
			txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtMaxDataABS);

			
			// The toggle button keeps its own selected state, and start() reads that state on
			// every press to decide between starting and stopping.
			JPanel pnlButton = new JPanel(new FlowLayout());
			
			this.btnStart=new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90, 25));
			btnStart.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent actionEvent) {

				// start() runs on each press, whether the button became selected or unselected.
				start();
				
				}
			});
			pnlButton.add(btnStart);
			
			
		// Panels go in grid column 0, one per row, in the order of the rowHeights array: rows 0 to
		// 14 are data and row 15 is the button.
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
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling its cell and
	 * anchored top-left. The per-component weights are 0, so the layout-level rowWeights and
	 * columnWeights decide how space is shared.
	 */
	private void addComponent(JComponent c, int x, int y, int Wx, int Wy) {
		getContentPane().add(c, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}
	

	/**
	 * Receives the instrument's reply to the Call queued in read(), because read() passes this
	 * frame as the listener. When RealTimeGpsDataHandler is already started, it also receives the
	 * events that start() subscribes it to. A good reply refreshes the fields, a bad one counts
	 * toward the error limit, and in both cases the next read is queued if polling is still on.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		  try 
		  {
			if(!event.isBadConnection() && !event.isBadLicense() &&  !event.isTimeOut() )
			{
					  // Any reply not flagged as failed resets the error count, including replies
					  // whose operation type is not handled below.
					  comunicationErr=0;

					  
					  // Only READ and READ_GPS_LASER replies update the fields. Other operation
					  // types leave the form unchanged but still lead to the re-poll step at the
					  // end.
					  switch(event.getOpType())
					  {
					  	case READ:
					  	case READ_GPS_LASER:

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
											// The FW_A field shows two values joined by a dot. For
											// example, getFW_A() returning 3 and getFW_B()
											// returning 12 gives "3.12".
											txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
											// The field labelled SN is filled from
											// getCarpetBarString, and the field labelled Max ABS
											// is filled from getCarpetStatusString further down.
											// The getter, not the label key, decides what each
											// field shows.
											txtSN.setText(realTimeGps.getCarpetBarString());
											txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
											txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
											txtStatusLaser.setText(realTimeGps.getStatusLaserString());
											txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
											txtcentValue.setText(realTimeGps.getCentValue());	
											txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
											txtMaxDataABS.setText(realTimeGps.getCarpetStatusString());		
											
					  		break;
					  	
					  	
					  	
					  
					  }
		  
				
			}
			else
			{
				// Failed replies only increment the counter. The fields keep showing the last good
				// values.
				comunicationErr++;
			}
			
		 
		  } 
			catch(Exception e){e.printStackTrace();}
 		  
		  // At the sixth consecutive failure, this resets the counter, unselects the button and
		  // clears running. Because running is now false, the synchronized block below does not
		  // queue another read.
		  if(comunicationErr>5) {
			  comunicationErr=0;
				btnStart.setSelected(false);
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running=false;
			 CommonDialogs.show_ERROR_MESSAGE(this,  "Problema di comunicazione");
		  }
		  
		  
		  // Clearing waitingReply and queueing the next read happen under the same lock that
		  // start() takes. This stops start() from seeing waitingReply as false between these two
		  // steps and queueing a second, parallel read.
		  synchronized (this)
		  {
			  waitingReply = false;
			  if(running)
			  {
				  read();
			  }
		  }
			  
		  
		 

	}
	
	
	/**
	 * Queues one read Call for the real-time GPS block at the address from
	 * getRealTimeGPSAddressV2, passing the count 75 and the logged-in user. The Call names this
	 * frame as its listener, so the reply comes back through commandNotification. Both callers
	 * hold the frame's lock around this call. waitingReply takes the queue call's return value, so
	 * a false result lets a later start() try again.
	 */
	void read()
	{
		 waitingReply = protheo.addCallToProcessingQueue(new Call(
                 true, 
                 protheo.getProductCode(),
                 protheo.HUreadRAM_BE(),
                 protheo.getRealTimeGPSAddressV2(),
                 75,
                 null,
                 application.getLoggedUser(),
                 FUNCTION_TYPE.READ, 
                 this));
	}
	
	
	public void  start() {
		// When the global real-time handler is already started, this only subscribes the frame to
		// the instrument's command events. No read is queued, the button text is not changed, and
		// the field updates come from events produced elsewhere.
		if(RealTimeGpsDataHandler.getInstance().isStarted())  {
			protheo.addCommandEventListener(this);
		}
		else {
			if(btnStart.isSelected() )
			{
				 btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));	
				 synchronized (this)
				 {
					 running=true;
					 // If a reply is still outstanding, no read is queued here. Because running is
					 // now true, that reply's commandNotification will queue the next read itself.
					 if (!waitingReply)
						 read();
				 }

			}
			else
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));	
				// Stopping only clears the flag. A reply that is already outstanding is still
				// processed and updates the fields, but no further read is queued after it.
				running=false;
			}
		}
	}

	@Override
	public void dispose()
	{
		// Clears running before the window is released, so a reply arriving after close does not
		// queue another read. The button is reset so its state matches.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
