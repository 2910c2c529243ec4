/*
 * Shows one window of live GPS and laser readings from the application's current instrument and
 * keeps them refreshed by polling. The Start toggle calls start(), which either registers the
 * frame as a command listener (when the shared GPS data handler is already started) or sets
 * running and queues a read. read() queues an instrument Call with this frame as its listener.
 * commandNotification() decodes each answer into realTimeGps, copies the decoded values into the
 * text fields, and queues the next read while running is set. The pending flag ensures that at
 * most one read from this frame is outstanding at a time, so the loop advances only one request
 * per response.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.realtimegps;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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
 * As an ICommandEventListener, the frame receives the instrument's answer to each Call it queues,
 * because read() passes this as the Call's listener.
 */
public class ProtheoV1LF4PTA1T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	/**
	 * The running flag is set and cleared by start(), cleared when the frame is disposed, and is
	 * read after each response to decide whether to queue another read.
	 */
	int process = 0;
	private boolean running = false;
	/**
	 * True from the moment read() queues a Call until its response reaches commandNotification();
	 * both start() and the response handler check it so a second read is never queued on top of
	 * one in flight.
	 */
	private boolean pending = false;
	/**
	 * Counts consecutive responses that reported a bad connection, a bad license or a timeout; any
	 * successful response resets it to 0, and nothing shown here reads it.
	 */
	private int comunicationErr = 0;

	/**
	 * The button text switches between the translated "Start" and "Stop" so it matches the running
	 * flag that start() sets.
	 */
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
	 * Holds the decoded contents of the latest response; each successful read overwrites it
	 * through setRealtime() before any getter is used.
	 */
	ProtheoV1LF4PTA1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTA1T_RealTimeGps();

	ProtheoV1LF4PTA1T protheo;
	private SeltetraApplication application;

	public ProtheoV1LF4PTA1T_RealTimeGpsFrame(SeltetraApplication _application) {
		// Closing the window runs the overridden dispose(), which clears running so the polling
		// loop ends.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		application = _application;
		// The cast assumes the application's current instrument is a ProtheoV1LF4PTA1T; any other
		// instrument type throws ClassCastException and the frame is never built.
		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		// The frame is centred on screen; for a 1920x1080 screen, x = (1920 - 410) / 2 = 755 and y
		// = (1080 - 620) / 2 = 230.
		setSize(new Dimension(410, 620));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// There are sixteen rows: fifteen field rows with weight 0 and the button row with weight
		// 1.0. Any extra height therefore goes to the last row, keeping the field rows packed at
		// the top at their 25-pixel minimum height.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// The single column has weight 1.0, so every row panel stretches to the full window width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Riga 1
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Every row panel holds two label and field pairs, each 90x25, left-aligned by FlowLayout;
		// the later rows repeat this pattern.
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

		// Riga 2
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

		// Riga 3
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

		// Riga 4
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

		// Riga 5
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

		// Riga 6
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

		// Riga 7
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

		// Riga 8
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

		// Riga 9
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

		// Riga 10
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

		// Riga 10B
		JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// The label's text comes from the translation table, so its visible width may truncate a
		// long translated string at the fixed 90-pixel preferred size.
		JLabel lblGlobalAllarmeAbilitato = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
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

		// Riga 11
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
		txtCarpetStatus = new JTextField();

		txtCarpetStatus = new JTextField();

		// Riga 12
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);

		// This is the final object assigned to txtCarpetStatus, so it is the field actually placed
		// in row 12 and the one the response handler fills.
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtCarpetStatus);

		JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);

		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);

		// Riga 13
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

		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtCarpetBar);

		// Riga 14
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

		// A JToggleButton flips its selected state before the ActionListener runs, so start() sees
		// the new state through isSelected().
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Each click, whether it selects or deselects the button, goes through start();
				// start() decides between starting and stopping.
				start();
			}
		});
		pnlButton.add(btnStart);

		// Rows are placed at grid y 0 to 14 in display order; pnlrow10B takes y = 10, so rows 11
		// to 14 sit at y = 11 to 14 and the button row sits at y = 15, the row with weight 1.0.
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
	 * The cell weights are 0, so the row and column weights set on the GridBagLayout decide how
	 * space is shared, while fill BOTH makes each panel fill its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	// EVENT NOTIFICATION
	@Override
	public void commandNotification(CommandEvent event) {
		// Pending is cleared first, because the re-arm check at the end requires pending to be
		// false before it queues another read.
		pending = false;
		try {
			// On any of these three failures, the text fields keep their previous values and only
			// the error counter changes; the loop still re-arms below.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				// Only READ and READ_GPS_LASER answers update the display; any other operation
				// type is ignored here but still lets the next read be queued.
				switch (event.getOpType()) {
				case READ:
				case READ_GPS_LASER:
					// This call must come before the getters below, because they read from the
					// state setRealtime() fills from the response bytes.
					realTimeGps.setRealtime(event.getData());
					// Each field gets its text from a getter on realTimeGps; a getter that throws
					// skips the remaining fields for this response.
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
				default:
					break;
				}
			}
		} catch (Exception e) {
			// Exceptions from decoding or from updating a field are printed rather than rethrown,
			// so the code after this block still runs and polling continues.
			e.printStackTrace();
		}

		// Synchronizing on the frame uses the same lock as start(), so the check of running and
		// pending and the call to read() cannot interleave with a read started by the button.
		synchronized (this) {
			if (running && !pending)
				read();
		}
	}

	// READ
	void read() {

		// Pending is set before the Call is queued, so a response handled right away still finds
		// it set and clears it. If the queue rejects the Call, pending is reset so a later start()
		// can retry; no response will arrive to continue the loop, so polling stops until then.
		pending = true;
		// FUNCTION_TYPE.READ is passed together with this frame as the listener, so the
		// instrument's answer comes back through commandNotification() with that operation type.
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),
				protheo.getRealTimeGPSAddressV2(), 0x4B, null, application.getLoggedUser(), FUNCTION_TYPE.READ,
				this)))
			pending = false;
	}

	public void start() {

		// When the shared real-time GPS data handler is already started, this branch only
		// subscribes to the instrument's command events. It queues no read, leaves running
		// unchanged and does not update the button text.
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			protheo.addCommandEventListener(this);
		} else {
			if (btnStart.isSelected()) {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				// Running must be set before the read is queued, because commandNotification()
				// checks it to decide whether to issue the following read.
				running = true;

				synchronized (this) {
					// If a read is already in flight, none is added here; its response will see
					// running set and continue the loop.
					if (!pending)
						read();
				}

			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Clearing running does not cancel a Call already queued: its response still
				// updates the fields once, and the loop then stops re-arming.
				running = false;
			}
		}
	}

	@Override
	public void dispose() {
		// Running is cleared first so that a response arriving after the window closes will not
		// queue another read.
		running = false;
		// setSelected() on the toggle fires no ActionEvent, so start() is not called again; the
		// button is reset to match the stopped state.
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
