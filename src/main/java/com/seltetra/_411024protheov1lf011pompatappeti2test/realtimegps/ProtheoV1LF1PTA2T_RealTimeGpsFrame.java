/*
 * Shows live GPS and laser readings from the instrument in a window of labelled text fields, and
 * keeps polling the instrument while a toggle button is on. The constructor lays out sixteen grid
 * rows: fifteen rows of fields and a final row holding the Start button. Pressing the button calls
 * start(), which sets running and issues one read(). read() queues a RAM read call on the
 * instrument with this frame as the listener. Each reply arrives in commandNotification, which
 * decodes the data into realTimeGps, copies the decoded values into the fields, and queues the
 * next read while running is true and no call is pending. The running and pending flags are shared
 * by the button handler and the reply callback, and the check-then-read step is done under
 * synchronized(this).
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.realtimegps;

import com.seltetra._411024protheov1lf011pompatappeti2test.instrument.ProtheoV1LF1PTA2T;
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

public class ProtheoV1LF1PTA2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener{
	int process=0;
	/**
	 * True while polling should continue; set by start() and dispose(), and checked before each
	 * new read is queued.
	 */
	private boolean running=false;
	/**
	 * Holds the result of the last addCallToProcessingQueue and is cleared when any reply arrives,
	 * so at most one read is outstanding at a time; volatile because replies and button presses
	 * can set it from different threads.
	 */
	private volatile boolean pending=false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; a good reply
	 * resets it to 0, so three failures in a row give 3 and the next good reply gives 0.
	 */
	private int comunicationErr=0;
	JToggleButton btnStart;
	JTextField txtIdRapporto;
	JTextField txtValoreGas;
	JTextField txtLevel;
	JTextField txtUTC;
	JTextField txtStatus;
	JTextField txtLat;
	JTextField txtNs;
	JTextField txtLon ;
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
	 * Decoder for the reply bytes; one instance is reused, and each setRealtime call overwrites
	 * the values its getters return.
	 */
	ProtheoV1LF1PTA2T_RealTimeGps realTimeGps=new ProtheoV1LF1PTA2T_RealTimeGps();
	/**
	 * The instrument is cast from whatever the application holds, so constructing this frame
	 * throws ClassCastException if the application has a different instrument type.
	 */
	ProtheoV1LF1PTA2T protheo;
	private SeltetraApplication application;
	public ProtheoV1LF1PTA2T_RealTimeGpsFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application=application;
		this.protheo=(ProtheoV1LF1PTA2T) application.getInstrumentFromApplication();
		// The size is set before the centring maths because the maths reads it back through
		// getSize().
		this.setSize(new Dimension(410,620));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the window on screen: on a 1920x1080 screen, x = (1920-410)/2 = 755 and y =
		// (1080-620)/2 = 230.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);
		
		GridBagLayout gridBagLayout=new GridBagLayout();
		// Sixteen entries, one per grid row 0 to 15. Only the last row (the button row) has weight
		// 1, so it absorbs all extra height and the field rows stay packed at the top.
		gridBagLayout.rowWeights=new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1};
		// Fifteen field rows get a 25 px minimum height to match the 25 px fields; the button row
		// has no minimum and relies on its weight.
		gridBagLayout.rowHeights=new int[]{25, 25,25, 25,25, 25,25, 25,25, 25,25, 25,25, 25,25, 0}; 
		// A single column with weight 1, so every row panel stretches to the full window width.
		gridBagLayout.columnWeights=new double[]{1};
		gridBagLayout.columnWidths=new int[]{0}; 
		this.getContentPane().setLayout(gridBagLayout);
		
		// Each row is a left-aligned FlowLayout panel of two label and field pairs, all with a
		// preferred size of 90x25. A window narrower than the four items lets FlowLayout wrap them
		// onto a second line inside the 25 px row.
		JPanel pnlrow1=new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblIdRapporto=new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
		txtIdRapporto=new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);
		JLabel lblStatoOnOff=new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff=new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);
		
		
		JPanel pnlrow2=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblValoreGas);
		txtValoreGas=new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtValoreGas);
		JLabel lblLevel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblLevel);
		txtLevel=new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);
		
		JPanel pnlrow3=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC=new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);
		txtUTC=new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);
		JLabel lblStatus=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);
		txtStatus=new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);
		
		JPanel pnlrow4=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		txtLat=new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);
		JLabel lblNs=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		txtNs=new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);
		
		JPanel pnlrow5=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblLon);
		txtLon=new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtLon);
		JLabel lblEw=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		txtEw=new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);
		
		JPanel pnlrow6=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);
		txtSpeed=new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtSpeed);
		JLabel lblFlow=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);
		txtFlow=new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);
		
		
		JPanel pnlrow7=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		txtEvenement=new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);
		JLabel lblCode=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		txtCode=new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);
		
		JPanel pnlrow8=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounter=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblCounter);
		txtCounter=new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtCounter);
		
		JLabel lblUDT=new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblUDT);
		txtUDT=new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtUDT);
		
		JPanel pnlrow9=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSatInUse=new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblSatInUse);
		txtSatInUse=new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtSatInUse);
		JLabel lblHDOP=new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblHDOP);
		txtHDOP=new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtHDOP);
		
				
		JPanel pnlrow10=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel=new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);
		txtAbsRel=new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);
		JLabel lblAzimuth=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);
		txtAzimuth=new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);
		
		
		// This extra row occupies grid row 10 in the addComponent calls below, so the rows named
		// 11 to 14 sit at grid rows 11 to 14 and the button ends up at row 15.
		JPanel pnlrow10B=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGlobalAllarmeAbilitato=new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato=new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarmeAbilitato);
		JLabel lblAllarmeOnOff=new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblAllarmeOnOff);
		txtGlobalAllarme=new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarme);
		
		
		JPanel pnlrow11=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounterL=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser=new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtCounterLaser);
		JLabel lblFW_A=new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblFW_A);
		txtFW_A=new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtFW_A);
		
		txtCarpetStatus=new JTextField();
		txtCarpetStatus=new JTextField();
		
		JPanel pnlrow12=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN=new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		// This is the txtCarpetStatus instance that is added to the window, so it is the one that
		// commandNotification fills; it appears in the row beside the SN label.
		txtCarpetStatus=new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtCarpetStatus);
		JLabel lblStatusL=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);
		txtStatusLaser=new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);
		
		JPanel pnlrow13=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataABS=new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblPrimaryDataABS);
		txtPrimaryDataABS=new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtPrimaryDataABS);
		JLabel lblCentValue=new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCentValue);
		txtCarpetBar=new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtCarpetBar);
		JPanel pnlrow14=new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataREL=new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL=new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtPrimaryDataREL);
		JLabel lblMaxDataABS=new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
		lblMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblMaxDataABS);
		txtMaxDataABS=new JTextField();
		txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtMaxDataABS);
		
		
		
		JPanel pnlButton=new JPanel(new FlowLayout());
		btnStart=new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// Swing toggles the button's selected state before firing this action, so start() sees the
		// new state: selected means begin polling, unselected means stop.
		btnStart.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		
		// The y values 0 to 15 must match the sixteen entries of rowHeights and rowWeights. A row
		// added without extending those arrays falls outside the explicit sizing.
		addComponent(pnlrow1,0, 0, 1, 1);
		addComponent(pnlrow2,  0,1, 1, 1);
		addComponent(pnlrow3,  0,2, 1, 1);
		addComponent(pnlrow4,  0,3, 1, 1);
		addComponent(pnlrow5,  0,4, 1, 1);
		addComponent(pnlrow6,  0,5, 1, 1);
		addComponent(pnlrow7,  0,6, 1, 1);
		addComponent(pnlrow8,  0,7, 1, 1);
		addComponent(pnlrow9,  0,8, 1, 1);
		addComponent(pnlrow10, 0,9, 1, 1);
		addComponent(pnlrow10B,0,10,1, 1);
		addComponent(pnlrow11,0, 11, 1, 1);
		addComponent(pnlrow12,0, 12, 1, 1);
		addComponent(pnlrow13,0, 13, 1, 1);
		addComponent(pnlrow14,0, 14, 1, 1);
		addComponent(pnlButton,0,15, 1, 1);
		

	}
	/**
	 * Wx and Wy are passed as gridwidth and gridheight, not as weights; both weights are 0, so
	 * sizing comes from the layout's row and column arrays. Fill BOTH and zero insets make each
	 * row panel cover its whole cell.
	 */
	private void addComponent(JComponent component,int x,int y,int Wx,int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
	}
	@Override
	public void commandNotification(CommandEvent event) {
		// Cleared first, before the reply is examined, so that the re-arm check at the end can
		// queue the next read whether this reply succeeded, failed or was of another type.
		pending=false;
		try{
			// A failed reply only increments the counter and leaves the fields showing the last
			// good values. Polling still continues, because the re-arm step below runs after the
			// try block regardless.
			if(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()){
				comunicationErr++;
			}
			else{
				comunicationErr=0;
				switch (event.getOpType()) {
				
				// Both read types are decoded the same way. Any other operation type leaves the
				// fields unchanged but still re-arms polling.
				case READ:
				case READ_GPS_LASER:
					// Must run before the getters below, since they all report the values decoded
					// from this reply's data.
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
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataString());
					
					break;
				default:
					break;
				}
				
			}	
		}catch(Exception e){
			// An exception while decoding or filling fields is printed and swallowed, so a
			// malformed reply does not break the polling chain.
			e.printStackTrace();
		}
		// keep polling while the toggle button is active
		synchronized(this){
			// If the button was switched off while a read was outstanding, running is false here:
			// this last reply still updates the fields, but no further read is queued.
			if(running && !pending)
				this.read();
		}
	}
	void read(){
		// Queues a read of the real-time GPS block, passing the product code, the read command and
		// the real-time address from the instrument, a fixed count of 75, the logged-in user and
		// FUNCTION_TYPE.READ. This frame is the listener, so the reply comes back to
		// commandNotification. pending takes the queue's return value, so when that value is false
		// the check in commandNotification is no longer blocked by this call.
		pending=protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), 
				protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 
				75, null,application.getLoggedUser(),FUNCTION_TYPE.READ,this));
	}
	public void start(){
		// When the shared real-time handler has already started, the frame only registers for
		// command events and returns. The button text and running stay as they were, so this frame
		// queues no reads of its own.
		if(RealTimeGpsDataHandler.getInstance().isStarted()){
			protheo.addCommandEventListener(this);
			return;
		}
		if(btnStart.isSelected()){
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			// A single read starts the chain; later reads are issued from commandNotification
			// while running stays true. A reply still pending continues the chain instead.
			synchronized(this){
				// running is set under the lock before the pending check, so a reply arriving at
				// the same moment either sees running true and re-arms, or finds pending already
				// set by this read.
				running=true;
				// When a reply is still outstanding, its arrival continues the chain, so a quick
				// stop and start does not create a second parallel chain of reads.
				if(!pending)
					this.read();
			}
		}
		else{
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only the flag is cleared; a read already queued is not cancelled, and its reply
			// arrives once more without queuing another.
			running=false;
		}
		
	}
	@Override
	public void dispose() {
		// Cleared first so that a reply arriving during or after disposal does not queue another
		// read for a closed window.
		running=false;
		// setSelected changes the state without firing an ActionEvent, so start() is not called
		// here; the text is reset by hand to match.
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
