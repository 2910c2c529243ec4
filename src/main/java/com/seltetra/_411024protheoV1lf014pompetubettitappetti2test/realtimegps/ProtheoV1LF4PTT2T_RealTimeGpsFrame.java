/*
 * Swing window that polls the instrument for a block of real-time GPS and laser data and shows
 * each decoded value in its own text field. The constructor builds sixteen grid rows: fifteen
 * label/field panels plus a panel holding the Start/Stop toggle, which calls start(). When
 * RealTimeGpsDataHandler is already started, start() only registers the frame as a command
 * listener; otherwise it sets running and queues read(). Each reply arrives in
 * commandNotification, which decodes the bytes through a ProtheoV1LF4PTT1T_RealTimeGps, fills the
 * fields, tracks consecutive failures and queues the next read while running is set, so polling is
 * a chain of request and reply. running and waitingReply are shared by the button handler and the
 * reply callback, and the decision to read is made inside synchronized(this).
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimegps;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps.ProtheoV1LF4PTT1T_RealTimeGps;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument.ProtheoV1LF4PTT2T;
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

public class ProtheoV1LF4PTT2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	/**
	 * True while the toggle is on in self-polling mode; every reply checks it to decide whether to
	 * queue another read, so clearing it ends the chain after the reply in flight.
	 */
	private boolean running = false;
	/**
	 * Holds what addCallToProcessingQueue returned for the last read and is cleared by each reply;
	 * start() skips its own read while it is set, so a quick Stop/Start during a pending request
	 * does not queue a second request.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive failed replies (bad connection, bad license or timeout); any good reply
	 * resets it, and once it passes 5 polling is stopped and an error dialog is shown.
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
	 * Single parser reused for every reply: setRealtime loads the new bytes and the getters then
	 * read from that latest block.
	 */
	ProtheoV1LF4PTT1T_RealTimeGps realTimeGps = new ProtheoV1LF4PTT1T_RealTimeGps();
	ProtheoV1LF4PTT2T protheo;

	private SeltetraApplication application;

	public ProtheoV1LF4PTT2T_RealTimeGpsFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;

		// The application's current instrument must be a ProtheoV1LF4PTT2T, otherwise this cast
		// throws ClassCastException and the frame is never built.
		protheo = (ProtheoV1LF4PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(410, 620));
		// Centres the window on screen, e.g. on a 1920x1080 screen x = (1920 - 410) / 2 = 755 and
		// y = (1080 - 620) / 2 = 230.
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		final int w = getSize().width;
		final int h = getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen rows: the fifteen data rows stay at their 25 px heights with weight 0, and only
		// the last row (the button panel) has weight 1.0, so any extra height when resizing goes
		// to it.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		// One column with weight 1.0 and a zero minimum width, so every row panel stretches across
		// the full window width.
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// Every data row uses the same pattern: a left-aligned FlowLayout panel with two
		// label/field pairs, each at a preferred size of 90x25.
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
		// These two fields are created here but not placed in any row panel.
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

		// The button panel uses a centred FlowLayout, unlike the left-aligned data rows.
		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// Clicking flips the toggle's selected state before this listener runs, so start() sees
		// the new state and decides between starting and stopping.
		btnStart.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// The y argument is the grid row; pnlrow10B occupies row 10, so rows 11 to 14 and the
		// button row at 15 follow it.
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
	 * Places a component in the content pane with zero cell weights, so the layout-wide rowWeights
	 * and columnWeights decide stretching; fill BOTH makes the panel cover its whole cell, with no
	 * insets or padding.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Receives each reply for a Call that named this frame as its listener, and also the
	 * instrument's events while registered through start(). Failed replies only bump the error
	 * count. Successful READ and READ_GPS_LASER replies are decoded into the fields, and other
	 * operation types are ignored. Any exception during decoding is printed and swallowed, so the
	 * error check and the next read below still run.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// COMUNICATION ERROR STARTS...
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// Counts only consecutive failures, since the else branch resets the count on any
				// non-failing reply.
				comunicationErr++;
			}
			// COMUNICATION ERROR ENDS...
			else {
				comunicationErr = 0;
				switch (event.getOpType()) {
				
				// Both operation types carry the same data layout and share one decoding path.
				case READ:
				case READ_GPS_LASER:

					// Must run before the getters below, which all read from the block loaded
					// here.
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());

					txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
					txtLevel.setText(realTimeGps.getLevelString());
					// The "ValoreGas" field shows the parser's filtered data value.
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
					// The field labelled "SN" is filled from getCarpetBarString, and the field
					// labelled "centValue" further down from getCarpetStatusString.
					txtSN.setText(realTimeGps.getCarpetBarString());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());

					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCarpetStatusString());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					break;

				default:
					break;
				}
			}

		} catch (Exception e) {
			// Swallowed so that a malformed reply does not break the polling chain.
			e.printStackTrace();
		}

		// Example: the sixth timeout in a row makes the count 6, which is greater than 5. The
		// count is reset, the toggle is released and running is cleared, so the block below clears
		// waitingReply without queuing another read.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}
		// Pairs with the synchronized block in start(): checking running and calling read() happen
		// together, so a reply and a Start click cannot both queue a request at the same moment.
		synchronized (this) {
			// Cleared before the optional read() so that, when polling has stopped, a later Start
			// can issue its own first read.
			waitingReply = false;
			if (running) {
				read();
			}
		}

	}

	/**
	 * Queues one read Call for this instrument's product code, using HUreadRAM_BE at the address
	 * from getRealTimeGPSAddressV2 with the fixed argument 75, the logged-in user and
	 * FUNCTION_TYPE.READ, and passes this frame as the listener that gets the reply. Both callers
	 * invoke it while holding the frame's lock.
	 */
	void read() {
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Handles a toggle click. When the shared real-time handler is already started, it only
	 * subscribes to the instrument's command events and leaves running and the button text
	 * unchanged. Otherwise the toggle state turns self-polling on or off.
	 */
	public void start() {

		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			protheo.addCommandEventListener(this);
		} else {

			// Selected means the user has just switched polling on.
			if (btnStart.isSelected()) {

				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					// If a reply is still pending, no read is sent here; commandNotification
					// issues the next read when that reply arrives and sees running set.
					if (!waitingReply)
						read();
				}

			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Stopping only clears the flag, so the reply already in flight is still shown but
				// no further read is queued.
				running = false;
			}

		}
	}

	/**
	 * Clears running before the window is released, so a reply that arrives later does not queue
	 * another read; the toggle is reset to its Start state, then the frame is disposed.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
