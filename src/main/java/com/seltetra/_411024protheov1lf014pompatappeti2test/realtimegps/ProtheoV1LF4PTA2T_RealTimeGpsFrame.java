/*
 * Shows a window of label and text-field pairs that display the latest real-time GPS and laser
 * readings from a ProtheoV1LF4PTA2T instrument, refreshed by polling it. The constructor lays out
 * fifteen two-field rows and a toggle button on a single-column grid. Pressing the toggle calls
 * start, which in one mode only registers the frame as a command listener on the instrument. In
 * the other mode it begins a self-sustaining loop: read queues one RAM read Call, then
 * commandNotification handles a reply, parses it through a ProtheoV1LF4PTA1T_RealTimeGps, fills
 * the fields and queues the next read while running is set. The running and pending flags, updated
 * under the frame's monitor when reads are sent, stop a second loop from starting when the toggle
 * is flipped while a read is outstanding, and dispose clears running so the loop ends at the next
 * reply.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimegps;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
import com.seltetra._411024protheov1lf014pompatappeti1test.realtimegps.ProtheoV1LF4PTA1T_RealTimeGps;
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
 * Implements ICommandEventListener so that commandNotification is the one entry point for events,
 * whether they follow the Calls queued by read or come from the instrument after start registers
 * the frame.
 */
public class ProtheoV1LF4PTA2T_RealTimeGpsFrame  extends JFrame implements ICommandEventListener{

	int process = 0; 
	/**
	 * Set while the toggle is selected in polling mode; commandNotification queues the next read
	 * only when it is true, so clearing it ends the loop after the reply still outstanding.
	 */
	private boolean running = false;
	/**
	 * True from the moment read queues a Call until commandNotification handles an event. start
	 * checks it so that switching the toggle off and on again before the reply comes back does not
	 * send a second read beside the one still outstanding; the arriving reply sees running true
	 * and carries on the single loop.
	 */
	private boolean pending = false;
	/**
	 * Counts consecutive events flagged as bad connection, bad license or timeout; any other event
	 * resets it to zero.
	 */
	private int comunicationErr = 0;
	JToggleButton btnStart;
	JTextField txtIdRapporto;
	JTextField txtValoreGas;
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
	JTextField txtCarpetStatus;
	JTextField txtStatoOnOff;
	JTextField txtSN;
	JTextField txtStatusLaser;
	JTextField txtPrimaryDataABS;
	JTextField txtCarpetBar;
	JTextField txtPrimaryDataREL;
	JTextField txtMaxDataABS;

	/**
	 * Parser for the reply data; each READ or READ_GPS_LASER reply replaces its contents before
	 * the text fields are refreshed from its getters.
	 */
	ProtheoV1LF4PTA1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTA1T_RealTimeGps();
	/**
	 * Instrument that read queues Calls on and that start registers the frame with; set once in
	 * the constructor.
	 */
	ProtheoV1LF4PTA2T protheo;
	private SeltetraApplication application;

	
	public ProtheoV1LF4PTA2T_RealTimeGpsFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		// The instrument is cast to ProtheoV1LF4PTA2T. If the application holds any other
		// instrument type, this throws ClassCastException and the frame is never built.
		protheo = (ProtheoV1LF4PTA2T) application.getInstrumentFromApplication();
		
		// The window is centred on the primary screen; for example, on a 1920 by 1080 screen x =
		// (1920 - 410) / 2 = 755 and y = (1080 - 620) / 2 = 230.
		setSize(new Dimension(410, 620));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen row weights cover rows 0 to 15, and only the last, the button row, takes extra
		// height when the window grows, so the data rows keep their 25-pixel heights at the top.
		gridBagLayout.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0, 1.0};
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25,25, 25, 25,25};
		// A single column with weight 1.0 and minimum width 0 lets every row panel stretch to the
		// width of the frame.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);
		
		// Each row is a left-aligned FlowLayout panel holding two label and text-field pairs, each
		// with a 90 by 25 preferred size; label text comes from the application's translation
		// lookup.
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
		txtSpeed= new JTextField();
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
		txtCarpetStatus =  new JTextField();
		
		
		txtCarpetStatus = new JTextField();
	
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		// The field placed beside the SN label is txtCarpetStatus, and this instance is the one
		// that commandNotification later fills with the carpet status text.
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtCarpetStatus);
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
		// The centValue label sits beside txtCarpetBar, which commandNotification fills with the
		// carpet bar text.
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCentValue);
		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtCarpetBar);
		
		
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
		
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// The listener only calls start, which reads the toggle's new selected state to decide
		// whether to begin or end polling.
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				ProtheoV1LF4PTA2T_RealTimeGpsFrame.this.start();
			}
		});
		pnlButton.add(btnStart);		

		// Row indices 0 to 15 match the sixteen entries of rowWeights, so the button panel lands
		// on the only row with extra weight.
		this.addComponent(pnlrow1, 0, 0, 1, 1);
		this.addComponent(pnlrow2, 0, 1, 1, 1);
		this.addComponent(pnlrow3, 0, 2, 1, 1);
		this.addComponent(pnlrow4, 0, 3, 1, 1);
		this.addComponent(pnlrow5, 0, 4, 1, 1);
		this.addComponent(pnlrow6, 0, 5, 1, 1);
		this.addComponent(pnlrow7, 0, 6, 1, 1);
		this.addComponent(pnlrow8, 0, 7, 1, 1);
		this.addComponent(pnlrow9, 0, 8, 1, 1);
		this.addComponent(pnlrow10, 0, 9, 1, 1);
		this.addComponent(pnlrow10B, 0, 10, 1, 1);
		this.addComponent(pnlrow11, 0, 11, 1, 1);
		this.addComponent(pnlrow12, 0, 12, 1, 1);
		this.addComponent(pnlrow13, 0, 13, 1, 1);
		this.addComponent(pnlrow14, 0, 14, 1, 1);
		this.addComponent(pnlButton, 0, 15, 1, 1);		
	}

	/**
	 * Adds a component at grid cell (x, y) spanning Wx columns and Wy rows, filling the cell in
	 * both directions from its top-left corner. The constraint weights are 0.0, so any stretching
	 * comes from the layout's rowWeights and columnWeights.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}  




	/**
	 * Handles one command event. Failures only bump comunicationErr, while a good READ or
	 * READ_GPS_LASER event is parsed into realTimeGps and copied into the text fields; other
	 * operation types leave the fields as they were. Whatever the outcome, the polling step at the
	 * end runs afterwards.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Any of the three failure flags counts as a communication error, and the event's data
			// is not looked at.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			} else {
				comunicationErr = 0;
				// Both operation types share one handler, so replies from the RAM read and
				// GPS-laser events are displayed the same way.
				switch (event.getOpType()) {			
				case READ: 
				case READ_GPS_LASER:
					// The reply data is parsed once here; every setText below reads a formatted
					// value from this parsed state rather than from the event.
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
					txtCarpetStatus.setText(realTimeGps.getCarpetStatusString());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtCarpetBar.setText(realTimeGps.getCarpetBarString());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					break;
				}
			}
		} catch (Exception e) {
			// Any exception while parsing or setting text is printed and swallowed, so a malformed
			// reply can leave some fields stale but does not skip the polling step that follows.
			e.printStackTrace();
		}

		// keep polling while the toggle is on
		synchronized (this) {
			// pending is cleared before the check so that read can set it again for the next Call.
			// If running is false the loop ends here with pending false, so a later start sends a
			// fresh read at once.
			pending = false;
			if(running){
				read();
			}
		}

	}


	/**
	 * Queues one read Call on the instrument, passing FUNCTION_TYPE.READ and the frame itself, and
	 * marks pending first. If the queue refuses the Call, pending is reset; since no reply will
	 * then come, the loop stops even though running stays true, and switching the toggle off and
	 * on restarts it. Both callers hold the frame's monitor.
	 */
	void read(){
		pending = true;
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),protheo.HUreadRAM_BE(),protheo.getRealTimeGPSAddressV2(),75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this)))
			pending = false;
	}


	/**
	 * When RealTimeGpsDataHandler reports it is started, the frame is only registered as a
	 * listener on the instrument: it sends no reads and changes neither the button text nor
	 * running, so commandNotification just displays events that arrive and never queues a read.
	 */
	public void start(){
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
		} else {
			// When the button is selected, it shows "Stop", sets running and sends the first read
			// unless a read is still pending.
			// The reply to that read keeps the chain going. When it is deselected, it shows
			// "Start" and clears running. No new read is sent, and the chain ends at the next
			// reply.
			if(btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					if(!pending){
						read();
					}
				}
			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// running is cleared without taking the monitor; a reply still outstanding may
				// arrive, refresh the fields once more, and then queue nothing because it sees
				// running false.
				running = false;
			}
		}
	}

	/**
	 * Clearing running before the window is released means the next reply refreshes the fields one
	 * last time and then queues no further read. setSelected does not fire the toggle's
	 * ActionListener, so start is not called here and the button text is reset directly.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
