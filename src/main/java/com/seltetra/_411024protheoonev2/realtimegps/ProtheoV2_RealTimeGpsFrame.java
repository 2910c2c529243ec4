/*
 * Shows live GPS, gas and laser readings from a ProtheoV2 instrument in a window, and polls the
 * instrument for them while the toggle button is on. Polling runs as a chain. start() issues one
 * read() into the instrument's processing queue, and the reply comes back through
 * commandNotification. That method decodes the reply into a ProtheoV2_RealTimeGps object, copies
 * its values into the text fields and, if running is still set, issues the next read(). The
 * running and waitingReply flags are updated under the frame's own lock so that pressing Start
 * while a read is pending does not queue a second one. More than five failed replies in a row, or
 * closing the window, stop the loop.
 */
package com.seltetra._411024protheoonev2.realtimegps;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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
 * Registered with the instrument as the command listener of each read it issues, so replies reach
 * commandNotification on this instance.
 */
public class ProtheoV2_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process =0;
	
	/**
	 * True while the polling chain should go on. It is cleared by the Stop button, by dispose and
	 * by the communication error limit; the next reply then ends the chain instead of issuing
	 * another read.
	 */
	private boolean
		running = false;
	
	/**
	 * Holds the boolean returned when the last read was queued and is cleared when any reply
	 * arrives. start() checks it so that pressing Start while a reply is still pending does not
	 * add a second call.
	 */
	private boolean waitingReply = false;
	
	/**
	 * Count of consecutive replies flagged as bad connection, bad license or timeout. Any good
	 * reply resets it to zero.
	 */
	private int
		comunicationErr = 0;
	
	JToggleButton
		btnStart;
	
	
	/**
	 * One field per decoded value, each filled from realTimeGps by commandNotification.
	 */
	JTextField
		txtIdRapporto,
		txtValoreGas,
		txtStatoOnOff,
		txtLevel,
		txtUTC,
		txtStatus,
		txtLat,
		txtNs,
		txtLon,
		txtEw,
		txtSpeed,
		txtFlow,
		txtEvenement,
		txtCode,
		txtCounter,
		txtUDT,
		txtSatInUse,
		txtHDOP,
		txtAzimuth,
		txtAbsRel,
		txtGlobalAllarmeAbilitato,
		txtGlobalAllarme,
		txtCounterLaser,
		txtFW_A,
		txtFW_B,
		txtFW_C,
		txtSN,
		txtStatusLaser,
		txtPrimaryDataABS,
		txtcentValue,
		txtPrimaryDataREL,
		txtMaxDataABS;

	/**
	 * Decoder that keeps the last reply given to setRealtime; every READ or READ_GPS_LASER reply
	 * overwrites it before the fields are refreshed.
	 */
	ProtheoV2_RealTimeGps 
		realTimeGps = new ProtheoV2_RealTimeGps();
	
	ProtheoV2 
		protheo;

	private SeltetraApplication application;

	/**
	 * Builds a 410x620 window centred on the screen with fifteen rows of label and field pairs and
	 * a Start/Stop toggle in the sixteenth row. The application must hold a ProtheoV2 instrument.
	 */
	public ProtheoV2_RealTimeGpsFrame(SeltetraApplication application){
		
		super();
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type,
		// so the frame cannot be built for other instruments.
		protheo = (ProtheoV2)application.getInstrumentFromApplication();

		setSize(new Dimension(410, 620));
		//centra il frame in base alla risoluzione monitor
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centring example: on a 1920x1080 screen, x = (1920-410)/2 = 755 and y = (1080-620)/2 =
		// 230.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		


		//inizializza il layout 
		GridBagLayout layout = new GridBagLayout();
			// Only the last row, the button row at index 15, gets a weight, so extra height on
			// resize goes below the button and the fifteen data rows keep their place at the top.
			layout.rowWeights = new double[] {0.0, 
											  0.0, 
											  0.0, 
											  0.0, 
											  0.0, 
											  0.0, 
											  0.0, 
											  0.0,
											  0.0, 
											  0.0,
											  0.0, 
											  0.0,
											  0.0, 
											  0.0,
											  0.0, 
											  1.0};
			
			// Sets a 25 pixel minimum for each data row, matching the 25 pixel preferred height of
			// every label and field. The button row gets no minimum of its own.
			layout.rowHeights = new int[] {25, 
										   25,  
										   25,  
										   25,  
										   25,  
										   25,  
										   25,
										   25,  
										   25,  
										   25,  
										   25,  
										   25,  
										   25,  
										   25,  
										   25,  
										   0};
			
			// The single column has weight 1.0, so each row panel stretches to the full window
			// width.
			layout.columnWeights = new double[] {1.0};
			layout.columnWidths = new int[] {0};
			this.getContentPane().setLayout(layout);
			
			// Each row is a left-aligned FlowLayout panel holding two label and field pairs, each
			// 90x25. On a narrow window the FlowLayout may wrap a pair onto a second line.
			JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
			lblIdRapporto.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(lblIdRapporto);
			txtIdRapporto = new JTextField();
			txtIdRapporto.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtIdRapporto);
			JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
			lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(lblStatoOnOff);
			txtStatoOnOff = new JTextField();
			txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow1.add(txtStatoOnOff);
			
			JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
			lblValoreGas.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(lblValoreGas);
			txtValoreGas = new JTextField();
			txtValoreGas.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtValoreGas);
			JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
			lblLevel.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(lblLevel);
			txtLevel = new JTextField();
			txtLevel.setPreferredSize(new Dimension(90, 25));
			pnlrow2.add(txtLevel);
			
			JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
			lblUTC.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(lblUTC);
			txtUTC = new JTextField();
			txtUTC.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtUTC);
			JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
			lblStatus.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(lblStatus);
			txtStatus = new JTextField();
			txtStatus.setPreferredSize(new Dimension(90, 25));
			pnlrow3.add(txtStatus);
			
			JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
			lblLat.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(lblLat);
			txtLat = new JTextField();
			txtLat.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtLat);
			JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
			lblNs.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(lblNs);
			txtNs = new JTextField();
			txtNs.setPreferredSize(new Dimension(90, 25));
			pnlrow4.add(txtNs);
			
			JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
			lblLon.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(lblLon);
			txtLon = new JTextField();
			txtLon.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtLon);
			JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
			lblEw.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(lblEw);
			txtEw = new JTextField();
			txtEw.setPreferredSize(new Dimension(90, 25));
			pnlrow5.add(txtEw);
			
			JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
			lblSpeed.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(lblSpeed);
			txtSpeed = new JTextField();
			txtSpeed.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtSpeed);
			JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
			lblFlow.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(lblFlow);
			txtFlow = new JTextField();
			txtFlow.setPreferredSize(new Dimension(90, 25));
			pnlrow6.add(txtFlow);			
				
			
			JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
			lblEvenements.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(lblEvenements);
			txtEvenement = new JTextField();
			txtEvenement.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtEvenement);
			JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
			lblCode.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(lblCode);
			txtCode = new JTextField();
			txtCode.setPreferredSize(new Dimension(90, 25));
			pnlrow7.add(txtCode);
	
						
			JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
			lblCounter.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(lblCounter);
			txtCounter = new JTextField();
			txtCounter.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtCounter);
			JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
			lblUDT.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(lblUDT);
			txtUDT = new JTextField();
			txtUDT.setPreferredSize(new Dimension(90, 25));
			pnlrow8.add(txtUDT);

			JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
			lblSatInUse.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(lblSatInUse);
			txtSatInUse = new JTextField();
			txtSatInUse.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtSatInUse);
			JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
			lblHDOP.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(lblHDOP);
			txtHDOP = new JTextField();
			txtHDOP.setPreferredSize(new Dimension(90, 25));
			pnlrow9.add(txtHDOP);

			JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
			lblAbsRel.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(lblAbsRel);
			txtAbsRel = new JTextField();
			txtAbsRel.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAbsRel);
			JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
			lblAzimuth.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(lblAzimuth);
			txtAzimuth = new JTextField();
			txtAzimuth.setPreferredSize(new Dimension(90, 25));
			pnlrow10.add(txtAzimuth);
			
			JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
			lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(lblGlobalAllarmeAbilitato);
			txtGlobalAllarmeAbilitato = new JTextField();
			txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarmeAbilitato);
			JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
			lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(lblAllarmeOnOff);
			txtGlobalAllarme = new JTextField();
			txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
			pnlrow10B.add(txtGlobalAllarme);
			
			JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
			lblCounterL.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(lblCounterL);
			txtCounterLaser = new JTextField();
			txtCounterLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtCounterLaser);
			JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
			lblFW_A.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(lblFW_A);
			txtFW_A = new JTextField();
			txtFW_A.setPreferredSize(new Dimension(90, 25));
			pnlrow11.add(txtFW_A);
			txtFW_B = new JTextField();
			txtFW_C = new JTextField();
			
			JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
			lblSN.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(lblSN);
			txtSN = new JTextField();
			txtSN.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtSN);
			JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
			lblStatusL.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(lblStatusL);
			txtStatusLaser = new JTextField();
			txtStatusLaser.setPreferredSize(new Dimension(90, 25));
			pnlrow12.add(txtStatusLaser);
			
			JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
			lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(lblPrimaryDataABS);
			txtPrimaryDataABS = new JTextField();
			txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtPrimaryDataABS);
			
			JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
			lblCentValue.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(lblCentValue);
			txtcentValue = new JTextField();
			txtcentValue.setPreferredSize(new Dimension(90, 25));
			pnlrow13.add(txtcentValue);
			
			JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
			lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(lblPrimaryDataREL);
			txtPrimaryDataREL = new JTextField();
			txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtPrimaryDataREL);
			
			JLabel lblMaxDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
			lblMaxDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(lblMaxDataABS);
			txtMaxDataABS = new JTextField();
			txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
			pnlrow14.add(txtMaxDataABS);
			
			
				
		
			// Collega tutti i panel al frame
			this.addComponent(pnlrow1,0,0,1,1);
			this.addComponent(pnlrow2,0,1,1,1);
			this.addComponent(pnlrow3,0,2,1,1);
			this.addComponent(pnlrow4,0,3,1,1);
			this.addComponent(pnlrow5,0,4,1,1);
			this.addComponent(pnlrow6,0,5,1,1);
			this.addComponent(pnlrow7,0,6,1,1);
			this.addComponent(pnlrow8,0,7,1,1);
			this.addComponent(pnlrow9,0,8,1,1);
			this.addComponent(pnlrow10,0,9,1,1);
			this.addComponent(pnlrow10B,0,10,1,1);
			this.addComponent(pnlrow11,0,11,1,1);
			this.addComponent(pnlrow12,0,12,1,1);
			this.addComponent(pnlrow13,0,13,1,1);
			this.addComponent(pnlrow14,0,14,1,1);
			
			JPanel pnlButton = new JPanel(new FlowLayout());
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
			btnStart.setPreferredSize(new Dimension(90, 25));
			// A JToggleButton has already switched its selected state when the action fires, so
			// start() reads the state the user just chose.
			btnStart.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						start();
					}
				});
			pnlButton.add(btnStart);

			// The button panel goes in row 15, the only weighted row, below the fifteen data
			// panels at rows 0 to 14.
			this.addComponent(pnlButton,0,15,1,1);
			
			
	}//end construct
	
	/**
	 * Clearing running before disposing means a reply still in the queue will not start another
	 * read for a closed window. The button is reset so its state matches the stopped loop.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
	
	/**
	 * Places a component in the given grid cell and span, filling the cell. Its zero weights leave
	 * resize behaviour to the rowWeights and columnWeights set on the layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy){
		this.getContentPane().add(component, 
									new GridBagConstraints(x,				
														   y,				
														   Wx,				
														   Wy, 
														   0.0, 0.0,         //peso metodo resize
														   GridBagConstraints.NORTHWEST,        
														   GridBagConstraints.BOTH, 
														   new Insets(0, 0, 0, 0), //bordo
														   0, 0));
	}//end addComponent
	


	
	/**
	 * Called for each reply to a call this frame queued, and for other instrument events once
	 * start() has registered the frame as a listener. A good reply refreshes the fields; a bad one
	 * counts toward the error limit. Either way the pending flag is cleared and, while running,
	 * the next read is issued.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			// Potrebbe e' stato perso il contatto con il registratore
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				
				// Only consecutive failures count, so one good reply between failures starts the
				// count again.
				comunicationErr = 0;
				
				// Only read replies carry a realtime payload; any other operation type leaves the
				// fields unchanged but still goes on to the pending and next-read logic below.
				switch (event.getOpType()) {
				

				case READ:
				case READ_GPS_LASER:
					
					
					// Must run before the getters below, which all read from the data decoded
					// here.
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
					// Firmware is shown as A.B in one field, for example parts 2 and 5 give "2.5".
					txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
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
				
			} else
				comunicationErr++;
		} catch (Exception e) {
			// An exception while decoding or filling fields is only printed. The error check and
			// the next read still run, so one malformed reply does not stop polling.
			e.printStackTrace();
		}
		
		// The sixth consecutive failure stops the loop: running is cleared before the lock block
		// below, so no further read is queued, and the user sees an error dialog.
		if (comunicationErr > 5) {
			
			comunicationErr = 0;
			
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;

			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
			
		}// Error stuff

		// Shares the frame's lock with start(), so a Start press and an arriving reply cannot both
		// see no pending read and each queue a call.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
		
	}
	
	
	
	/**
	 * Queues one read of 75 from the instrument's realtime GPS address, with this frame as the
	 * listener that receives the reply. waitingReply takes the queue call's return value.
	 */
	void read() {
		
		waitingReply = protheo.addCallToProcessingQueue(new Call(true,
												  protheo.getProductCode(),
												  protheo.HUreadRAM_BE(),
												  protheo.getRealTimeGPSAddressV2(),
												  75,
												  null,
												  application.getLoggedUser(), 
												  FUNCTION_TYPE.READ,
												  this));
		
	}
	
	
	
	/**
	 * If the shared realtime GPS handler is already started, the frame only subscribes to the
	 * instrument's events. In that case it neither changes the button text nor sets running, so it
	 * displays replies without issuing reads of its own. Otherwise the button's selected state
	 * starts or stops the polling chain.
	 */
	public void start() {
		
		//real time gps gia' avviato: ci si registra solo come listener
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
						
		}else{
						
			if ( btnStart.isSelected() ) {//start
				
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				// Under the lock, a read is issued only if no reply is pending; otherwise the
				// reply that arrives will see running and continue the chain itself.
				synchronized (this) {
					running = true;
					if (!waitingReply)
						read();
				}
			}
			else {
				//stop
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Only the flag is cleared. A reply already pending still arrives and refreshes
				// the fields once, but no new read follows.
				running = false;
			}
		}
		
		
		
		
	}//end start
 }
