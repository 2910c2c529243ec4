/*
 * Shows a window of live readings from a Metrex3 instrument and keeps them refreshed by polling.
 * The constructor lays out fifteen rows of label and text-field pairs plus a Start/Stop toggle,
 * and the toggle calls start, which fetches the instrument and then either subscribes to its
 * events (when the shared real-time GPS handler is already running) or begins a read loop. In the
 * loop, read queues one call carrying this frame, and commandNotification decodes each event into
 * realTimeGps, copies its values into the fields and queues the next read while running is set.
 * The running and waitingReply flags are shared by the button path and the notification path and
 * are checked inside synchronized blocks, and six failed events in a row stop the loop.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtimegps;

import com.seltetra._409035r15v40metrex3atexgreadhu.instrument.Metrex3_GRHU;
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
 * Implements ICommandEventListener so the instrument can hand its events to commandNotification.
 */
public class Metrex3_RealTimeGpsFrame extends JFrame implements ICommandEventListener {
	
	int process = 0;
	/**
	 * True while polling should continue. commandNotification reads it to decide whether to queue
	 * the next read; an error run, dispose or an unselected button clears it.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned when a read is queued and is cleared when any notification
	 * arrives. start queues a read only while it is false, so a read already in flight is not
	 * doubled.
	 */
	private boolean waitingReply = false;
	
	/**
	 * Counts failed events (bad connection, bad license or timeout) since the last good one. Any
	 * good event resets it to 0, and reaching 6 stops polling.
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
	
	/**
	 * Holds the last decoded reply. setRealtime replaces its content, and the getters then supply
	 * the display strings.
	 */
	Metrex3_RealTimeGps realTimeGps = new Metrex3_RealTimeGps();
	/**
	 * Fetched from the application on the first start call, so it is null until the button is
	 * first pressed; read relies on it being set.
	 */
	Metrex3_GRHU metrex3;

	private SeltetraApplication application;

	
	public Metrex3_RealTimeGpsFrame(SeltetraApplication application)
	{
		
		// ESCI
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application=application;
		
		this.setSize(new Dimension(410,620));

		// centra la finestra sullo schermo
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window using the size just set. On a 1920x1080 screen, x = (1920-410)/2 =
		// 755 and y = (1080-620)/2 = 230; on a screen smaller than the window the result is
		// negative, and the window starts partly off-screen.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		this.setResizable(true);


		// The single column has weight 1.0, so extra width goes to it, and fill BOTH in
		// addComponent stretches every row panel across the window. Only row index 14 (the
		// PrimaryDataREL row) has weight 1.0 and takes extra height; the button row at index 15
		// lies beyond these arrays and keeps its preferred height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		gridBagLayout.columnWeights = new double[]{1.0};
		// A one-element array of zero lets the column width come from the widest row panel.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);
				
		// Each row is a left-aligned FlowLayout of two label/field pairs, each component with a
		// preferred size of 90x25. Four components plus the default 5 pixel gaps need 4*90 + 5*5 =
		// 385 pixels, which fits within the 410 pixel window.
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
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS"));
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
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataREL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90,25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90,25));
		pnlrow14.add(txtPrimaryDataREL);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90,25));
		// A JToggleButton flips its selected state before actionPerformed runs, so start sees the
		// new state: selected means begin polling, unselected means stop.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);
		
		// Stacks the panels in rows 0 to 15 in display order, one per row, each spanning the
		// single column.
		addComponent(pnlrow1,0,0,1,1);
		addComponent(pnlrow2,0,1,1,1);
		addComponent(pnlrow3,0,2,1,1);
		addComponent(pnlrow4,0,3,1,1);
		addComponent(pnlrow5,0,4,1,1);
		addComponent(pnlrow6,0,5,1,1);
		addComponent(pnlrow7,0,6,1,1);
		addComponent(pnlrow8,0,7,1,1);
		addComponent(pnlrow9,0,8,1,1);
		addComponent(pnlrow10,0,9,1,1);
		addComponent(pnlrow10B,0,10,1,1);
		addComponent(pnlrow11,0,11,1,1);
		addComponent(pnlrow12,0,12,1,1);
		addComponent(pnlrow13,0,13,1,1);
		addComponent(pnlrow14,0,14,1,1);
		addComponent(pnlButton,0,15,1,1);
		
	}

	/**
	 * Places a component at grid cell (x, y), spanning Wx by Wy cells, anchored top-left and
	 * stretched in both directions with no insets or padding. Its zero weights leave extra space
	 * to the layout's own row and column weights.
	 */
	private void addComponent(JComponent component, int x,int y,int Wx,int Wy)
	{
	      getContentPane().add(component, new GridBagConstraints(x,y, // posizione x , y
	    		  												 Wx,Wy, // dimensione x,y
	    		  												0.0,0.0,  // peso area (non usato)
	    		  												GridBagConstraints.NORTHWEST, // layout
	    		  												GridBagConstraints.BOTH,
	    		  												new Insets(0, 0, 0, 0),
	    		  												0,0));			
	 }

	/**
	 * Handles every event from the instrument. Good READ or READ_GPS_LASER events refresh the
	 * fields, and failed events count toward the error limit. In every case the reply flag is
	 * cleared afterwards, and the next read is queued while running.
	 */
	public void commandNotification(CommandEvent event) {
				
		try
		{
			if((!event.isBadConnection()) && (!event.isBadLicense()) && (!event.isTimeOut()))
			{
				// Any good event ends a failure run, whatever its op type, even one that changes
				// nothing on screen.
				comunicationErr = 0;
				
				switch(event.getOpType())
				{
					case READ:
					case READ_GPS_LASER:
					{
						// Decodes the raw reply data into realTimeGps first. Every getter below
						// reads that decoded state, so this call must come before them.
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
								// Shows the A and B firmware parts joined by a dot; for example, A
								// = 2 and B = 5 give "2.5".
								txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());
								txtSN.setText(realTimeGps.getSN());
								txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
								txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
								txtStatusLaser.setText(realTimeGps.getStatusLaserString());
								txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
								txtcentValue.setText(realTimeGps.getCentValue());
								txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					}
				}
			}
			else
			{
				comunicationErr++;
			}
		}
		catch(Exception e)
		{
			// Exceptions raised while decoding or filling fields are only printed and leave the
			// error counter unchanged. The code below still clears waitingReply and continues the
			// loop.
			e.printStackTrace();
		}
		
		// Six consecutive failures (the counter goes from 1 to 6, and 6 > 5) stop polling. The
		// button is unselected and relabelled, running is cleared so the block below queues no
		// more reads, and an error dialog is shown.
		if(comunicationErr>5)
		{
			comunicationErr=0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));			
			running=false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		
		// Runs after every event, good or bad, so a timeout still leads to a retry. The lock pairs
		// with the one in start, so clearing waitingReply and deciding to read cannot interleave
		// with a click that would queue a second read.
		synchronized (this) {
			waitingReply = false;
			if(running)
				read();
		}
	}


	
	@Override
	public void dispose() {
		// Clears running before closing, so a reply that arrives later does not queue another read
		// for a closed window.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	void read() {
		// Queues one call built from the instrument's product code, HUreadRAM_BE,
		// getRealTimeCompleteAddress, the fixed value 75, the logged-in user, FUNCTION_TYPE.READ
		// and this frame as listener, and keeps the queue's boolean result in waitingReply.
		// metrex3 must already be set, which start ensures.
		waitingReply = metrex3.addCallToProcessingQueue(new Call(true,metrex3.getProductCode(),metrex3.HUreadRAM_BE(),metrex3.getRealTimeCompleteAddress(),75,
				null,application.getLoggedUser(),FUNCTION_TYPE.READ,this));

	}
	
	/**
	 * Called by the toggle after each click and acts on the button's new selected state.
	 */
	public void start() {
		
		// The cast throws ClassCastException if the application's instrument is of another type.
		if(metrex3==null)
			metrex3 = (Metrex3_GRHU)application.getInstrumentFromApplication();

		// When the shared real-time GPS handler is already running, the frame only subscribes to
		// the instrument's events and leaves running false. commandNotification then refreshes the
		// fields from events produced elsewhere and queues no reads of its own; the button text is
		// not changed on this path.
		if(RealTimeGpsDataHandler.getInstance().isStarted())
		{
			metrex3.addCommandEventListener(this);
		}
		else
		{			
			if(btnStart.isSelected())
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));			
				// Setting running and checking waitingReply under the same lock as the reply path
				// means that a click during an outstanding read leaves the next read to
				// commandNotification instead of queueing another one.
				synchronized (this) {
					running = true;
					if (!waitingReply)
						read();
				}
			}
			else
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));			
				// Clearing running lets any read already queued finish; its reply still updates
				// the fields but queues no further read.
				running = false;
			}
		}
	}
}
