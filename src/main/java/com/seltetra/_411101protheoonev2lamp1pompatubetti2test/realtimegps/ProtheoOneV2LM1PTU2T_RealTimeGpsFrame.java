/*
 * Shows a live block of GPS and laser readings from the instrument in a Swing window by polling it
 * one request at a time. Pressing the toggle sets running and queues a read that passes this frame
 * along with the call. Each reply arrives in commandNotification, which decodes the data into
 * realTimeGps, copies every field into its text box and, while running holds, queues the next
 * read. So polling is a chain of one request per reply. The running and waitingReply flags are
 * shared between the button handler and the reply callback and are changed inside
 * synchronized(this) blocks. If the shared RealTimeGpsDataHandler is already started, the button
 * only registers this frame as a listener.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimegps;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	/**
	 * True while the toggle is on; commandNotification queues the next read only while this holds,
	 * so clearing it ends the chain after the reply in flight.
	 */
	private boolean running = false;
	/**
	 * Holds the result of the last addCallToProcessingQueue call and is cleared on every
	 * notification; start() reads only when it is false, so a quick Stop/Start does not put a
	 * second request in the queue.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any other
	 * reply resets it to 0, and a value above 5 stops polling.
	 */
	private int comunicationErr  =0;

	JToggleButton   btnStart;
	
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
	/**
	 * txtFW_A shows both firmware parts joined with a dot; txtFW_B and txtFW_C are created below
	 * but never placed on a panel.
	 */
	JTextField txtFW_A;
	JTextField txtFW_B;
	JTextField txtFW_C;
	JTextField txtSN;
	JTextField txtStatusLaser;
	JTextField txtPrimaryDataABS;
	JTextField txtcentValue;
	JTextField txtPrimaryDataREL;
	JTextField txtCarpetBar;
	JTextField txtCarpetStatus;
	JTextField txtCarpetBar1;
	JTextField txtCarpetStatus1;

	/**
	 * A single decoder reused for every reply; setRealtime refills it and its getters return the
	 * display strings.
	 */
	ProtheoOneV2LM1PTU2T_RealTimeGps realTimeGps = new ProtheoOneV2LM1PTU2T_RealTimeGps();
	/**
	 * Taken from the application's current instrument in the constructor; the cast throws
	 * ClassCastException if that instrument is of another type.
	 */
	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;

	private SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_RealTimeGpsFrame() {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		application = SeltetraApplication.getInstance();
		// The instrument must already be set in the application before this frame is built, since
		// every read goes through this reference.
		protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();
		
		// Setta le dimensioni della frame
		this.setSize(new Dimension(600, 500));

		// Mette la frame al centro dello schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the frame from its fixed 600x500 size, e.g. on a 1920x1080 screen x =
		// (1920-600)/2 = 660 and y = (1080-500)/2 = 290.
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
   		this.setResizable(true);

		// Lay-out principale
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Twelve grid rows match the twelve panels added at the end; the first eleven have weight
		// 0 and 25 px, so all extra height goes to the last row, which holds the button panel.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,0.0,0.0,0.0,0.0,0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25,25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		// One column of width 0 with weight 1.0, so its width comes from the panels and it takes
		// all extra horizontal space.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
		
		//*****************************************
		// Row 1
		//*****************************************
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		// Every label text is looked up through getStringTranslation by key, and every label and
		// field gets the same 90x25 preferred size so the FlowLayout rows line up.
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

		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblValoreGas);
		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtValoreGas);
		
		//*****************************************
		// Row 3
		//*****************************************
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	
		// Panel names skip numbers; the grid row a panel lands in is set only by the order of the
		// addComponent calls.
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtLevel);
		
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

		//*****************************************
		// Row 4
		//*****************************************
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
	
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLon);
		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLon);


		//*****************************************
		// Row 6
		//*****************************************
		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblEw);
		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtEw);
		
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

		//*****************************************
		// Row 7
		//*****************************************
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
		
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCounter);
		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCounter);
		

		
		//*****************************************
		// Row 9
		//*****************************************
		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblUDT);
		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtUDT);
		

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
		
		//*****************************************
		// Row 10
		//*****************************************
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
		
		JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtGlobalAllarmeAbilitato);
	
		//*****************************************
		// Row 11
		//*****************************************
		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblAllarmeOnOff);
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtGlobalAllarme);
		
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
		
		// These two fields get no size and are not added to any panel; the FW_B value appears
		// inside txtFW_A instead.
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();

		
		//*****************************************
		// Row 12
		//*****************************************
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
		
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtPrimaryDataABS);
		

		//*****************************************
		// Row 14
		//*****************************************
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
	
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblCentValue);
		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtcentValue);

		
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataREL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtPrimaryDataREL);
		
		//*****************************************
		// Row 15
		//*****************************************
		JPanel pnlrow15 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCarpetBar = new JLabel(SeltetraApplication.getInstance().getStringTranslation("carpet bar"));
		lblCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(lblCarpetBar);
		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(txtCarpetBar);
	
		JLabel lblCarpetStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Carpet status"));
		lblCarpetStatus.setPreferredSize(new Dimension(90, 25));		
		pnlrow15.add(lblCarpetStatus);
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(txtCarpetStatus);

		//*****************************************
		// Row start button
		//*****************************************
		JPanel pnlButton = new JPanel(new FlowLayout());

		// Button
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// A JToggleButton fires its action after its selected state has changed, so start() sees
		// the new state.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		//************************************************
		// Aggiunge i pannelli al frame
		//************************************************
		int i = 0;
		// Each call takes the next grid row, 0 to 11; moving a line here moves that panel up or
		// down in the window.
		addComponent(pnlrow1, 0, i++, 1, 1);
		addComponent(pnlrow3, 0, i++, 1, 1);
		addComponent(pnlrow4, 0, i++, 1, 1);
		addComponent(pnlrow6, 0, i++, 1, 1);
		addComponent(pnlrow7, 0, i++, 1, 1);
		addComponent(pnlrow9, 0, i++, 1, 1);
		addComponent(pnlrow10, 0, i++, 1, 1);
		addComponent(pnlrow11, 0, i++, 1, 1);
		addComponent(pnlrow12, 0, i++, 1, 1);
		addComponent(pnlrow14, 0, i++, 1, 1);
		addComponent(pnlrow15, 0, i++, 1, 1);
		addComponent(pnlButton, 0, i++, 1, 1);
	}

	/*
	 * Aggiunge i componenti al pannello principale
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Fills the cell in both directions with no insets; the constraints carry zero weights, so
		// the row and column weights set on the layout decide how extra space is shared.
		this.getContentPane().add(component, 
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {

		// Handles every reply to a queued call: counts errors, fills the fields on a read, then
		// decides whether to queue the next read.
		try {
			// Check errori
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {

				// On an error reply no field is touched; only the counter grows.
				comunicationErr++;
			}
			else {
				comunicationErr = 0;
				
				//controllo operazioni richieste
				switch (event.getOpType()) {
				// READ and READ_GPS_LASER share one path; any other op type updates nothing but
				// still reaches the polling step below.
				case READ:
				case READ_GPS_LASER:
					
					// Parses the raw reply into the decoder; all the getters below read from this
					// parsed state, so this call must come first.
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
					// Firmware is shown as FW_A, a dot, then FW_B, e.g. parts 2 and 15 give
					// "2.15".
					txtFW_A.setText(new StringBuilder().append(realTimeGps.getFW_A()).append(".").append(realTimeGps.getFW_B()).toString());
					txtSN.setText(realTimeGps.getSN());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					txtCarpetBar.setText(realTimeGps.getCarpetBarString());
					txtCarpetStatus.setText(realTimeGps.getCarpetStatusString());

					break;
					
				}
			}
		}catch (Exception e) {
			// Any exception from decoding or setText is printed and swallowed, so the error check
			// and the next read below still run.
			e.printStackTrace();
		}
		
			
		// E.g. six timeouts in a row push the counter to 6 and stop polling, while five timeouts
		// followed by a good reply reset it to 0 and polling goes on.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			this.btnStart.setSelected(false);
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Clearing running here means the synchronized block below will not queue another read
			// after the error message.
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// Shares the monitor with start(), so a button press and a reply cannot both find
		// waitingReply false and queue two reads at once.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
		
	}
	

	
	/*
	 *lettura RealTime
	 */
	
	void read() {

			
			// Queues one read with a fixed 95 at the instrument's real-time GPS address, using the
			// read-RAM command, product code and logged user, and passes this frame so the reply
			// comes back to commandNotification. The returned flag becomes waitingReply. Both
			// callers invoke this while holding the monitor on this frame.
			waitingReply = protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(
					true, protheoOneV2LM1PTU2T.getProductCode(),protheoOneV2LM1PTU2T.HUreadRAM_BE(), protheoOneV2LM1PTU2T.getRealTimeGPSAddressV2(),
					95, null, 
					application.getLoggedUser(), FUNCTION_TYPE.READ,
					this));
			
	}

	
	/**
	 * Acts on the toggle after each press: starts or stops the polling chain, or only listens when
	 * the shared handler is already polling.
	 */
	public void start () {
		
		// Real-time GPS handler already running: only listen to the instrument events
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			// Returns without changing running or the button text, so this frame only shows
			// replies to reads the shared handler makes; each press runs this registration again.
			protheoOneV2LM1PTU2T.addCommandEventListener(this);
			return;
		}
		
		// Example: Start queues a read; Stop and Start again before its reply arrives finds
		// waitingReply still true, so no new read is queued, and when the reply comes in, running
		// is true again and the chain goes on from there.
		if (btnStart.isSelected()){
			
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				if (!waitingReply)
					read();
			}
		}
		else {
			this.btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Only running is cleared; a reply already in flight still updates the fields but
			// queues no further read.
			running = false;
		}
		
	}
	
	

	/**
	 * Clears running before closing so that a reply arriving after the window is gone does not
	 * queue another read, then puts the toggle back to its Start state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
