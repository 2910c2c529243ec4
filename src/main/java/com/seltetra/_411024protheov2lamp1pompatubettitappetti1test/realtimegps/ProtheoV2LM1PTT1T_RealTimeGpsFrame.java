/*
 * Shows a live view of the instrument's real-time GPS and laser data in a Swing window, refreshed
 * by a polling loop. Pressing the Start toggle sets running and queues one read call on the
 * instrument, handing the frame itself to each Call it queues. Each command event arriving at
 * commandNotification is decoded into the shared realTimeGps object and copied into the text
 * fields, and while running is set the next read is queued from there, so each reply triggers the
 * next request. The running and waitingReply flags are shared by the button handler, the event
 * handler and dispose, and are tested and set together under the frame's lock. More than five
 * failed events in a row stop the loop and show an error dialog.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimegps;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class ProtheoV2LM1PTT1T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process = 0;
	/**
	 * Whether the poll loop should continue; commandNotification checks it after each event to
	 * decide whether to queue another read, and start, dispose and the failure path clear it.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned by addCallToProcessingQueue for the last read, and is cleared
	 * when any event arrives; start uses it to avoid queuing a second read while one is still
	 * outstanding.
	 */
	private boolean waitingReply = false;
	/**
	 * Count of consecutive failed events (bad connection, bad license or timeout); any other event
	 * resets it to zero, so only an unbroken run of failures reaches the limit.
	 */
	private int comunicationErr = 0;

	/**
	 * Its selected state is what start reads to choose between starting and stopping; its text is
	 * switched between the translated Start and Stop labels.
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
	JTextField txtMaxDataABS;

	/**
	 * One decoder reused for every reply: setRealtime overwrites its contents, and all getters
	 * read the latest block.
	 */
	ProtheoV2LM1PTT1T_RealTimeGps realTimeGps = new ProtheoV2LM1PTT1T_RealTimeGps();

	/**
	 * Cast from the application's current instrument, so the constructor throws ClassCastException
	 * if another instrument type is active.
	 */
	ProtheoV2LM1PTT1T protheo;

	private SeltetraApplication application;

	/**
	 * Builds the window: sixteen grid rows, fifteen label/field row panels plus the button row,
	 * each holding fixed-size components.
	 */
	@SuppressWarnings("boxing")
	public ProtheoV2LM1PTT1T_RealTimeGpsFrame(SeltetraApplication application) {

		// With DISPOSE_ON_CLOSE, closing the window runs the dispose override below, which also
		// stops the poll loop.
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();

		// Centres the window on screen from its set size; for example on a 1920x1080 screen x =
		// (1920 - 410) / 2 = 755 and y = (1080 - 620) / 2 = 230.
		setSize(new java.awt.Dimension(410, 620));
		final java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
		final int w = this.getSize().width;
		final int h = this.getSize().height;
		final int x = (dim.width - w) / 2;
		final int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(true);

		java.awt.GridBagLayout gridBagLayout = new java.awt.GridBagLayout();
		// Sixteen rows: the first fifteen have weight 0 and a 25-pixel minimum, and the last,
		// holding the button, has weight 1.0, so all extra height from resizing goes to the button
		// row.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// A single column with weight 1.0 takes the whole width; addComponent's BOTH fill then
		// stretches each row panel across it.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		// Each row panel is a left-aligned FlowLayout holding two label/field pairs, every
		// component given a 90x25 preferred size so the columns line up between rows.
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));

		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		JLabel lblStatoOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));

		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));

		pnlrow1.add(lblIdRapporto);
		pnlrow1.add(txtIdRapporto);
		pnlrow1.add(lblStatoOnOff);
		pnlrow1.add(txtStatoOnOff);

		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));

		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		JLabel lblLevel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));

		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));

		pnlrow2.add(lblValoreGas);
		pnlrow2.add(txtValoreGas);
		pnlrow2.add(lblLevel);
		pnlrow2.add(txtLevel);

		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));

		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		JLabel lblStatus = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));

		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));

		pnlrow3.add(lblUTC);
		pnlrow3.add(txtUTC);
		pnlrow3.add(lblStatus);
		pnlrow3.add(txtStatus);

		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));

		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		JLabel lblNs = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));

		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));

		pnlrow4.add(lblLat);
		pnlrow4.add(txtLat);
		pnlrow4.add(lblNs);
		pnlrow4.add(txtNs);

		JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));

		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		JLabel lblEw = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));

		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));

		pnlrow5.add(lblLon);
		pnlrow5.add(txtLon);
		pnlrow5.add(lblEw);
		pnlrow5.add(txtEw);

		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));

		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		JLabel lblFlow = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));

		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));

		pnlrow6.add(lblSpeed);
		pnlrow6.add(txtSpeed);
		pnlrow6.add(lblFlow);
		pnlrow6.add(txtFlow);

		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));

		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		JLabel lblCode = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));

		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));

		pnlrow7.add(lblEvenements);
		pnlrow7.add(txtEvenement);
		pnlrow7.add(lblCode);
		pnlrow7.add(txtCode);

		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounter = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));

		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		JLabel lblUDT = new JLabel(SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));

		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));

		pnlrow8.add(lblCounter);
		pnlrow8.add(txtCounter);
		pnlrow8.add(lblUDT);
		pnlrow8.add(txtUDT);

		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSatInUse = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));

		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		JLabel lblHDOP = new JLabel(SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));

		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));

		pnlrow9.add(lblSatInUse);
		pnlrow9.add(txtSatInUse);
		pnlrow9.add(lblHDOP);
		pnlrow9.add(txtHDOP);

		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));

		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		JLabel lblAzimuth = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));

		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));

		pnlrow10.add(lblAbsRel);
		pnlrow10.add(txtAbsRel);
		pnlrow10.add(lblAzimuth);
		pnlrow10.add(txtAzimuth);

		JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGlobalAllarmeAbilitato = new JLabel(SeltetraApplication.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));

		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		JLabel lblAllarmeOnOff = new JLabel(SeltetraApplication.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));

		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));

		pnlrow10B.add(lblGlobalAllarmeAbilitato);
		pnlrow10B.add(txtGlobalAllarmeAbilitato);
		pnlrow10B.add(lblAllarmeOnOff);
		pnlrow10B.add(txtGlobalAllarme);

		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounterL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, 25));

		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		JLabel lblFW_A = new JLabel(SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, 25));

		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		txtFW_B = new JTextField();
		txtFW_C = new JTextField();

		pnlrow11.add(lblCounterL);
		pnlrow11.add(txtCounterLaser);
		pnlrow11.add(lblFW_A);
		pnlrow11.add(txtFW_A);

		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN = new JLabel(SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));

		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, 25));
		JLabel lblStatusL = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));

		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));

		pnlrow12.add(lblSN);
		pnlrow12.add(txtSN);
		pnlrow12.add(lblStatusL);
		pnlrow12.add(txtStatusLaser);

		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));

		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		JLabel lblCentValue = new JLabel(SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));

		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));

		pnlrow13.add(lblPrimaryDataABS);
		pnlrow13.add(txtPrimaryDataABS);
		pnlrow13.add(lblCentValue);
		pnlrow13.add(txtcentValue);

		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataREL = new JLabel(SeltetraApplication.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));

		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		JLabel lblMaxDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("Max ABS"));
		lblMaxDataABS.setPreferredSize(new Dimension(90, 25));

		txtMaxDataABS = new JTextField();
		txtMaxDataABS.setPreferredSize(new Dimension(90, 25));

		pnlrow14.add(lblPrimaryDataREL);
		pnlrow14.add(txtPrimaryDataREL);
		pnlrow14.add(lblMaxDataABS);
		pnlrow14.add(txtMaxDataABS);

		JPanel pnlButton = new JPanel(new FlowLayout());
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// Runs on both select and deselect of the toggle; start reads the new selected state to
		// decide which way to go.
		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Each panel goes in column 0 at its row index 0 to 15; the order here fixes the on-screen
		// order, independent of the panel names.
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

	private void addComponent(JComponent component, int x, int y, int gridWidth, int gridHeight) {
		// Weights of 0 leave the sizing to the layout's row and column weights set in the
		// constructor; the NORTHWEST anchor with BOTH fill makes each panel fill its cell from the
		// top-left.
		getContentPane().add(component, new java.awt.GridBagConstraints(x, y, gridWidth, gridHeight, 0.0, 0.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	@SuppressWarnings("boxing")
	public void commandNotification(CommandEvent e) {
		try {

			// Failure events skip decoding entirely and only raise the counter; the read below is
			// still queued if running, so polling retries after each failure.
			if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut()) {
				comunicationErr++;
			} else {

				comunicationErr = 0;

				// Only READ and READ_GPS_LASER replies refresh the display; other operation types
				// still reset the failure counter but change nothing shown.
				switch (e.getOpType()) {
				case READ:
				case READ_GPS_LASER:

					// The reply bytes must be decoded before any getter is used, because every
					// field below reads from the state this call sets.
					realTimeGps.setRealtime(e.getData());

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
					// Joins two firmware parts with a dot into one field, e.g. parts 3 and 12 show
					// as "3.12".
					txtFW_A.setText(realTimeGps.getFW_A() + "." + realTimeGps.getFW_B());
					txtSN.setText(realTimeGps.getCarpetBarString());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					txtMaxDataABS.setText(realTimeGps.getCarpetStatusString());


					break;

				default:
					break;

				}
			}


		} catch (Exception e1) {
			// Any exception from decoding or filling the fields is only printed; control continues
			// to the failure check and the next read, so one bad reply does not end polling.
			e1.printStackTrace();
		}

		// Fires on the sixth consecutive failure; resetting the toggle and clearing running here
		// stops the synchronized block below from queuing another read, and the counter restarts
		// at zero for a later run.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Clearing waitingReply and deciding on the next read happen under the same lock start
		// uses, so a Start press can't slip in between and queue a duplicate read.
		synchronized (this) {
			waitingReply = false;
			if (this.running)
				read();
		}

	}

	/**
	 * Queues one read call on the instrument, passing the frame, the RAM-read command, the
	 * real-time GPS address, a length argument of 75 and the logged-in user. Both callers invoke
	 * it while holding the frame's lock, which keeps waitingReply consistent with running.
	 */
	@SuppressWarnings("boxing")
	void read() {

		// waitingReply takes whatever the queue returns; if it returns false, a later Start press
		// is free to queue another read.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(), protheo.getRealTimeGPSAddressV2(), 75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Has two modes. If the real-time GPS data handler is already started, the frame only
	 * subscribes to the instrument's command events and issues no reads, leaving the button text
	 * unchanged. Otherwise the toggle state starts or stops the frame's own poll loop.
	 */
	public void start() {

		// In this branch running stays as it was, so incoming events update the fields but queue
		// no reads unless the loop was already running.
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			protheo.addCommandEventListener(this);
		} else {
			if (btnStart.isSelected()) {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					// Skips the read when a reply is still pending; that reply's arrival will
					// queue the next read now that running is true.
					if (!waitingReply)
						read();
				}

			} else {
				// Stopping cancels nothing already queued; the loop ends when the next event finds
				// running false.
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				running = false;
			}
		}

	}

	/**
	 * Clears running before the window goes away so an event arriving after close queues no
	 * further read, and resets the toggle to its Start state.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

}
