/*
 * A Swing window that polls an instrument for a block of real-time GPS and laser data and shows
 * each decoded value in its own text field. The constructor stacks rows of label/field pairs plus
 * a Start/Stop toggle; the toggle calls start(), which either only registers this frame as a
 * command listener or marks polling as running and issues read(). read() queues a Call whose
 * listener is this frame. commandNotification() counts failures, decodes successful replies into
 * realTimeGps, refreshes every field and, while running, queues the next read. Polling is
 * therefore a chain of one reply leading to the next request. The running and waitingReply flags
 * are shared by start() and the notification path.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimegps;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

public class ProtheoOneV2LM1PTA2TRealTimeGpsFrame extends JFrame implements ICommandEventListener
{
	int process = 0;
	/**
	 * Set by start() when the toggle is selected. Cleared by deselecting, by dispose(), or after
	 * repeated communication failures. commandNotification() checks it to decide whether to queue
	 * another read.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned by addCallToProcessingQueue in read() and is cleared on every
	 * notification; start() issues its first read only while this is false.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of consecutive failed replies. Any good reply resets it to zero; the sixth failure in
	 * a row (6 > 5) stops polling and shows an error dialog.
	 */
	private int comunicationErr = 0;
	
	/**
	 * Its selected state is what start() uses to tell a start request from a stop request; the
	 * failure path and dispose() deselect it without firing start().
	 */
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
	JTextField txtCarpetBar;
	JTextField txtCarpetStatus;
	
	/**
	 * Decoder for the reply payload. setRealtime stores the latest data and each getter turns part
	 * of it into the string shown in one field.
	 */
	ProtheoOneV2LM1PTA2TRealTimeGps realTimeGps = new ProtheoOneV2LM1PTA2TRealTimeGps();
	
	/**
	 * Target of every Call queued by read() and source of the product code, read function and
	 * start address used in it.
	 */
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	
	private SeltetraApplication application;
	
	/**
	 * Builds and centres the window, lays out eleven rows of fields and the button row, and looks
	 * up the instrument. It sends nothing to the device.
	 */
	public ProtheoOneV2LM1PTA2TRealTimeGpsFrame()
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		application = SeltetraApplication.getInstance();
		// The cast ties this frame to one instrument class; if the application currently holds
		// another instrument type, construction fails with a ClassCastException.
		protheoOneV2LM1PTA2T=(ProtheoOneV2LM1PTA2T)(application.getInstrumentFromApplication());
		setSize(new Dimension(750, 480));		
		// Centres the 750x480 window on the primary screen; for example, a 1920x1080 screen gives
		// x = (1920 - 750) / 2 = 585 and y = (1080 - 480) / 2 = 300.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Fourteen row slots of 25 pixels; the panels fill slots 0 to 11, and only the last slot
		// has weight 1.0, so it takes any extra height and keeps the rows packed at the top.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0};
		gridBagLayout.rowHeights = new int[]{25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0};
		// A single column of weight 1.0, so each row panel stretches across the full window width.
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);		

		// Each row is a left-aligned FlowLayout panel of label/field pairs, all at a preferred
		// size of 90x25. Labels come from the application's translation table by key.
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto")); //$NON-NLS-1$
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);

		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));		
		pnlrow1.add(txtIdRapporto);

		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff")); //$NON-NLS-1$
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);

		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);


		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas")); //$NON-NLS-1$
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblValoreGas);

		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtValoreGas);

		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level")); //$NON-NLS-1$
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblLevel);

		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtLevel);

		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC")); //$NON-NLS-1$
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);

		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);

		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status")); //$NON-NLS-1$
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);

		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);

		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat")); //$NON-NLS-1$
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);

		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);

		JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns")); //$NON-NLS-1$
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);

		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);

		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon")); //$NON-NLS-1$
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLon);

		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLon);


		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew")); //$NON-NLS-1$
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblEw);

		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtEw);

		JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed")); //$NON-NLS-1$
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);

		
		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));		
		pnlrow6.add(txtSpeed);

		JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow")); //$NON-NLS-1$
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);

		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);

		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement")); //$NON-NLS-1$
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);

		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);

		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code")); //$NON-NLS-1$
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);

		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);

		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter")); //$NON-NLS-1$
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCounter);

		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCounter);


		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT")); //$NON-NLS-1$
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblUDT);

		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtUDT);

		JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse")); //$NON-NLS-1$
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblSatInUse);

		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtSatInUse);

		JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP")); //$NON-NLS-1$
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblHDOP);

		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtHDOP);

		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel")); //$NON-NLS-1$
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);

		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);
		
		JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth")); //$NON-NLS-1$
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);

		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);
		
			
		JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato")); //$NON-NLS-1$
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblGlobalAllarmeAbilitato);
		
		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtGlobalAllarmeAbilitato);

		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff")); //$NON-NLS-1$
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblAllarmeOnOff);
		
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtGlobalAllarme);

		JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L")); //$NON-NLS-1$

		lblCounterL.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtCounterLaser);

		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A")); //$NON-NLS-1$
		lblFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblFW_A);

		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtFW_A);
		// Only txtFW_A is placed in a panel; commandNotification shows the firmware as the A and B
		// parts joined by a dot in that one field.
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();
		
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN")); //$NON-NLS-1$
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		
		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtSN);

		JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L")); //$NON-NLS-1$
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);
		
		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);

		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS")); //$NON-NLS-1$
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblPrimaryDataABS);
		
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtPrimaryDataABS);
		
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue")); //$NON-NLS-1$
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblCentValue);

		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtcentValue);
		
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataREL")); //$NON-NLS-1$
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtPrimaryDataREL);
		
		JPanel pnlrow15 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		JLabel lblCarpetBar = new JLabel(SeltetraApplication.getInstance().getStringTranslation("carpet bar")); //$NON-NLS-1$
		lblCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(lblCarpetBar);
		
		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(txtCarpetBar);
		
		JLabel lblCarpetStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Carpet status")); //$NON-NLS-1$
		lblCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(lblCarpetStatus);
	
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow15.add(txtCarpetStatus);
		
		// The toggle sits on its own centred FlowLayout panel in the last used grid row.
		JPanel pnlButton = new JPanel(new FlowLayout()); 
		
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// The listener runs after the toggle has changed state, so start() sees the new selection:
		// selected means start polling, deselected means stop.
		btnStart.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event) {
				start();

			}
		});
		pnlButton.add(btnStart);		
		
		
		
		
		
		// Grid rows follow the order of the calls, not the panel names. The names skip 2, 5, 8 and
		// 13, so pnlrow15 lands in grid row 10 and the button panel in row 11.
		addComponent(pnlrow1, 0, 0, 1, 1);
		addComponent(pnlrow3, 0, 1, 1, 1);
		addComponent(pnlrow4, 0, 2, 1, 1);
		addComponent(pnlrow6, 0, 3, 1, 1);
		addComponent(pnlrow7, 0, 4, 1, 1);
		addComponent(pnlrow9, 0, 5, 1, 1);
		addComponent(pnlrow10, 0, 6, 1, 1);
		addComponent(pnlrow11, 0, 7, 1, 1);		
		addComponent(pnlrow12, 0, 8, 1, 1);
		addComponent(pnlrow14, 0, 9, 1, 1);
		addComponent(pnlrow15, 0, 10, 1, 1);
		addComponent(pnlButton, 0, 11, 1, 1);		

	}

	/**
	 * Places a component at grid cell (x, y) spanning Wx by Wy cells, filling it in both
	 * directions from the north-west corner with no insets. The constraint weights are 0, so
	 * stretching comes only from the weight arrays set on the layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx,
			int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0., 0.,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0,
						0));
	}


/**
 * Called for each completed Call. A bad connection, bad license or timeout only raises the failure
 * count. Any other reply resets the count, and READ or READ_GPS_LASER replies refresh the fields
 * while other operation types are ignored. The failure check and the re-queue step below run after
 * the try block, so they happen even if decoding throws.
 */
@Override
	public void commandNotification(CommandEvent event) {
		try {
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// comunication problem
				comunicationErr++;
				
			} else {
				comunicationErr = 0;
				// we're ok
				switch (event.getOpType()) {
				case READ:
				case READ_GPS_LASER:
					// refresh data
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
					txtLevel.setText(realTimeGps.getLevelString());
					// The gas-value field shows the filtered reading, while the PrimaryDataABS and
					// PrimaryDataREL fields further down show the primary and relative readings.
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
					
					// Joins the two firmware parts with a dot; for example, parts "2" and "5" show
					// as "2.5".
					txtFW_A.setText(realTimeGps.getFW_A()+"."+realTimeGps.getFW_B());					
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
				default:
					break;
				}
			}

		} catch (Exception e) {
			// A decoding or display exception is only printed. It does not count as a
			// communication failure, and if running is still true the next read is queued as
			// usual.
			e.printStackTrace();
		}
		// Stops polling after more than five consecutive failures. The counter is reset, the
		// toggle is put back to its Start state without firing start(), and running is cleared so
		// the block below queues nothing more.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			// The dialog is shown before waitingReply is cleared below, so the flag keeps its last
			// value until the dialog returns.
			CommonDialogs.show_ERROR_MESSAGE(this,"Problema di comunicazione");


		}
		// Clearing waitingReply and queuing the next read happen under the same monitor that
		// start() holds for its check-and-read. The two sequences cannot interleave, so the
		// notification path and start() do not both queue a read between one reply and the next
		// request.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				// Continues the chain: each reply, good or failed, leads to exactly one new
				// request while running is true.
				read();
			}
		}

	}
	
	/**
	 * Queues a READ call on the instrument using its product code, its HUreadRAM_BE read function,
	 * the real-time GPS start address and a fixed 75, passing the logged-in user and this frame as
	 * the listener for the reply. The queue's return value becomes waitingReply.
	 */
	void read() {

		waitingReply = protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTA2T.getProductCode(),
				protheoOneV2LM1PTA2T.HUreadRAM_BE(), protheoOneV2LM1PTA2T.getRealTimeGPSAddressV2(), 75, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));

	}
	/**
	 * Has two modes, chosen by whether the shared RealTimeGpsDataHandler is already started. If it
	 * is, the frame only subscribes to the instrument's command events and reads nothing itself,
	 * leaving the toggle text and running unchanged. Otherwise the toggle state drives this
	 * frame's own polling chain.
	 */
	public void start() {
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			// In this mode, notifications for calls made elsewhere reach commandNotification;
			// running stays false there, so they refresh the fields without queuing reads.
			protheoOneV2LM1PTA2T.addCommandEventListener(this);
		} else {

			// Selecting the button sends the first read, unless a reply is still pending; every
			// later read comes from the notification chain. Deselecting only clears running, so
			// one last reply may still arrive and update the fields.
			if (btnStart.isSelected()) {
				// The button label flips to Stop so the next click, which deselects the toggle,
				// takes the branch that clears running.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					if (!waitingReply)
						read();
				}
			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Only the flag changes; a reply already in flight still arrives, and because
				// running is now false it queues no further read.
				running = false;
			}
		}
	}

	/**
	 * Closing the window stops the polling chain by clearing running and resets the toggle before
	 * the frame is released. Deselecting the toggle programmatically does not call start().
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
