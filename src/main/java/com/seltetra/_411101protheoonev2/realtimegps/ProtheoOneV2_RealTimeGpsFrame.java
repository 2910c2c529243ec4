/*
 * Shows live GPS and laser readings from the connected instrument in a window of label and
 * text-field rows, kept up to date by a polling loop. Pressing Start sets running and calls
 * read(), which queues a read call with this frame as its listener. Each reply arrives in
 * commandNotification, which decodes it into realTimeGps, copies the decoded values into the text
 * fields and, while running is still true, queues the next read. The running and waitingReply
 * flags are checked together under the frame's lock before a read is queued, so pressing Start
 * while a reply is pending does not open a second request chain. When the shared
 * RealTimeGpsDataHandler is already started, Start only registers the frame as a listener and does
 * not poll.
 */
package com.seltetra._411101protheoonev2.realtimegps;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

public class ProtheoOneV2_RealTimeGpsFrame extends JFrame implements ICommandEventListener{

	int process = 0;
	
	/**
	 * True while the polling loop should continue; commandNotification queues the next read only
	 * while this is set, so clearing it ends the loop after the reply in flight.
	 */
	private boolean running = false;
	/**
	 * Holds the result of the last addCallToProcessingQueue call and is cleared when a reply
	 * arrives; start() reads it to avoid queuing a read while one is still outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any good reply
	 * resets it to zero, and the sixth bad one in a row stops polling.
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
	
	/**
	 * One decoder instance is reused for every reply: setRealtime loads the raw data and the
	 * getters then read from that latest load, so the fields always show the most recent packet.
	 */
	ProtheoOneV2_RealTimeGps realTimeGps = new ProtheoOneV2_RealTimeGps();
	
	ProtheoOneV2 laserOne;
	
	private SeltetraApplication application;
	
	public ProtheoOneV2_RealTimeGpsFrame(final SeltetraApplication application){
		super();			 
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));		
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The application's instrument must be a ProtheoOneV2; any other type makes this cast
		// throw ClassCastException and the frame is not built.
		this.laserOne = (ProtheoOneV2)application.getInstrumentFromApplication();
		this.setSize(new Dimension(410,620));
				
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = this.getSize().width;
        int h = this.getSize().height;
        // Centres the window on the screen, e.g. a 1920x1080 screen and the 410x620 frame give x =
        // (1920-410)/2 = 755 and y = (1080-620)/2 = 230.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2;
        this.setLocation(x, y);
        
		this.setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only the last entry has weight 1.0, so any spare vertical space goes to grid row 14
		// (pnlrow14) and the rows above keep their 25-pixel heights.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// A single column with weight 1.0 takes all the horizontal space; each row is a FlowLayout
		// panel that lines up its own label and field pairs.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		this.getContentPane().setLayout(gridBagLayout);
				
		//RIGA 1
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
		
		//RIGA 2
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
		
		//RIGA 3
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
		
		//RIGA 4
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
		
		
		//RIGA 5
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
		
		//RIGA 6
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
				
				
		//RIGA 7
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
		
		//RIGA 8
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
		
		//RIGA 9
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
		
		//RIGA 10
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
		
		//RIGA 10 b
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
			
		
		//RIGA 11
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
			
			// These two fields are created here but not added to any panel; the FW_A field
			// displays both firmware parts joined together.
			txtFW_B = new JTextField();
			txtFW_C = new JTextField();
		
		//RIGA 12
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
		
		//RIGA 13
		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			
			JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS"));	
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
		
		//RIGA 14
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
					
			JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataREL"));	
			lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		
			txtPrimaryDataREL = new JTextField();
			txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));			
		pnlrow14.add(txtPrimaryDataREL);
				
		//RIGA BUTTON
		JPanel pnlButton = new JPanel(new FlowLayout());
			
			btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));			
			btnStart.setPreferredSize(new Dimension(90, 25));
			// Every click, whether it selects or deselects the toggle, goes through start(), which
			// reads the toggle's new selected state to decide whether to start or stop.
			btnStart.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0) {							
					start();					
				}				
			});
		pnlButton.add(btnStart);
		
		// Each row panel takes one grid cell in column 0, stacked top to bottom by its y index,
		// with the button panel in the last row, 15.
		addComponent(pnlrow1, 0, 0 , 1, 1);
		addComponent(pnlrow2, 0, 1 , 1, 1);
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
	 * Adds a component at grid cell (x, y) spanning Wx by Wy cells; anchor 18 is NORTHWEST and
	 * fill 1 is BOTH, so the panel fills its cell and there is no padding.
	 */
	private void addComponent(JComponent component, int x, int y , int Wx, int Wy){		
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, 18, 1, new Insets(0, 0, 0, 0), 0, 0));
	}


	/**
	 * Runs for each finished instrument call that lists this frame as its listener. Good replies
	 * refresh the fields, bad ones count toward the error limit, and while running is set every
	 * reply, good or bad, queues the next read, which keeps the loop going.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		
		try{
			// A reply counts as good only when none of the three failure flags is set; any other
			// type of good reply still resets the error count even though it changes no fields.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){
				comunicationErr = 0;
				switch (event.getOpType()) {
					// READ falls through to READ_GPS_LASER, so both are decoded the same way; the
					// calls queued by read() use FUNCTION_TYPE.READ.
					case READ:
					case READ_GPS_LASER:
						// The payload must be decoded before any getter below is called, because
						// every getter reads from this freshly loaded data.
						this.realTimeGps.setRealtime(event.getData());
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
						// Joins two firmware parts with a dot, e.g. FW_A 3 and FW_B 12 show as
						// "3.12".
						txtFW_A.setText(String.valueOf(realTimeGps.getFW_A())+"."+realTimeGps.getFW_B());
						txtSN.setText(realTimeGps.getSN());
						txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
						txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
						txtStatusLaser.setText(realTimeGps.getStatusLaserString());
						txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
						txtcentValue.setText(realTimeGps.getCentValue());
						txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());					
						break;
	
					// Other operation types leave the fields unchanged, but the code after the
					// switch still runs and can queue another read.
					default:
						break;
				}
			}else{
				comunicationErr++;			
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The limit is passed on the sixth bad reply in a row (1..5 do not pass >5). Then the
		// counter resets, the toggle returns to Start and running is cleared before the dialog, so
		// the block below does not queue another read.
		if (comunicationErr>5){
			comunicationErr=0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// The flag is cleared and running is checked under the same lock start() uses, so a Start
		// press and an arriving reply cannot both queue a read for the same cycle.
		synchronized (this) {
			waitingReply = false;
			if (this.running){
				this.read();
			}
		}
		
	}
	
	/**
	 * Queues one read of the instrument's real-time GPS area with this frame as listener, so the
	 * reply returns through commandNotification. The queue's return value becomes waitingReply,
	 * which marks a request as outstanding until the reply clears it.
	 */
	void read(){
		
		waitingReply = laserOne.addCallToProcessingQueue(new Call(true, 
												 laserOne.getProductCode(),
												 laserOne.HUreadRAM_BE(),
												 laserOne.getRealTimeGPSAddressV2(),
												 75, 
												 null,
												 application.getLoggedUser(),
												 FUNCTION_TYPE.READ,
												 this));		
		

	}
	
	
	public void start (){
		
		// With the shared handler already running, the frame only subscribes to the instrument's
		// command events; the toggle text and running flag stay unchanged, so no polling loop is
		// started here.
		if (RealTimeGpsDataHandler.getInstance().isStarted()){
			laserOne.addCommandEventListener(this);
		}else{
			if (btnStart.isSelected()){
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));		
				synchronized (this) {
					this.running = true;
					// If a reply is still pending, for example after a quick Stop then Start, that
					// reply will queue the next read itself because running is true again, so
					// reading here would start a second chain.
					if (!waitingReply)
						this.read();
				}
			}else{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Stopping only clears the flag; a request already in flight still completes,
				// updates the fields once and then ends the loop because running is false.
				this.running = false;
			}
		}
	}

	/**
	 * Clears running before the window goes away so that a reply arriving later does not queue
	 * another read, and puts the toggle back into its Start state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
