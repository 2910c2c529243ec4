/*
 * Polls the instrument for a block of real-time GPS and laser data and shows each decoded value in
 * a labelled text field. The constructor builds twelve stacked rows: eleven rows of label/field
 * pairs and a row holding a Start/Stop toggle. Pressing the toggle calls start, which sets running
 * and calls read. read queues a READ call on the instrument with this frame as its listener. The
 * reply comes back through commandNotification, which decodes it, fills the fields and, while
 * running is still true, queues the next read, so each reply triggers the next request. The
 * running and waitingReply flags are checked and changed together inside synchronized(this) blocks
 * in start and commandNotification.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.realtimegps;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class ProtheoV2LM1PTA2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener {

	int process = 0;

	/**
	 * True while the poll loop should keep going. start sets it when the toggle is selected. It is
	 * cleared by start on deselect, by the error threshold in commandNotification, and by dispose.
	 * commandNotification reads it after each reply to decide whether to queue another read.
	 */
	private boolean running = false;
	/**
	 * Holds the boolean returned when read queues its call, and is cleared when any notification
	 * arrives. start only calls read while this is false, so pressing Start with a reply still
	 * outstanding does not queue a second call.
	 */
	private boolean waitingReply = false;

	/**
	 * Counts consecutive notifications flagged as bad connection, bad license or timeout. Any
	 * other notification resets it to 0, so only an unbroken run of failures stops polling.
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
	JTextField txtCarpetBar;
	JTextField txtCarpetStatus;

	/**
	 * One decoder reused for every reply: setRealtime overwrites its state with each event's data,
	 * and its getters then format the individual values.
	 */
	ProtheoV2LM1PTA2T_RealTimeGps realTimeGps = new ProtheoV2LM1PTA2T_RealTimeGps();
	/**
	 * Set in the constructor by casting the application's instrument; the cast throws
	 * ClassCastException if the application holds a different instrument type.
	 */
	ProtheoV2LM1PTA2T protheo;

	private SeltetraApplication application;

	// -------------------------------------------------------------------------------------------
	public ProtheoV2LM1PTA2T_RealTimeGpsFrame(SeltetraApplication application) {

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(application.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		this.protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
		// Fixed 590x550 start size, then centred: on a 1920x1080 screen x = (1920 - 590) / 2 = 665
		// and y = (1080 - 550) / 2 = 265.
		this.setSize(new Dimension(590, 550));
		// Get size of the screen
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);

		this.setResizable(true);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Twelve entries, one per grid row added at the end of the constructor: rows 0 to 10 hold
		// the field panels and row 11 the button. Only the last row has weight 1.0, so any extra
		// height goes to the button row and the field rows stay at their 25 px minimum.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
		gridBagLayout.rowHeights = new int[] {25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// A single column with weight 1.0 takes all horizontal space, so each row panel stretches
		// to the window width.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];

		this.getContentPane().setLayout(gridBagLayout);

		// Row 1
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Every label and field below gets the same 90x25 preferred size, and each FlowLayout row
		// holds up to three label/field pairs aligned left. A narrow window makes FlowLayout wrap
		// a pair onto a further line inside the panel.
		JLabel lblIdRapporto = new JLabel(application.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);

		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);

		JLabel lblStatoOnOff = new JLabel(application.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);

		JLabel lblValoreGas = new JLabel(application.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblValoreGas);
		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtValoreGas);

		// Row 2
		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLevel = new JLabel(application.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);

		JLabel lblUTC = new JLabel(application.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblUTC);
		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtUTC);

		JLabel lblStatus = new JLabel(application.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblStatus);
		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtStatus);

		// Row 4
		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblLat = new JLabel(application.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);

		JLabel lblNs = new JLabel(application.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);

		JLabel lblLon = new JLabel(application.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLon);
		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLon);

		// Row 5
		JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEw = new JLabel(application.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);

		JLabel lblSpeed = new JLabel(application.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblSpeed);
		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtSpeed);

		JLabel lblFlow = new JLabel(application.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblFlow);
		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtFlow);

		// Row 7
		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblEvenements = new JLabel(application.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);

		JLabel lblCode = new JLabel(application.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);

		JLabel lblCounter = new JLabel(application.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCounter);
		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCounter);

		// Row 8
		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblUDT = new JLabel(application.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblUDT);
		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtUDT);

		JLabel lblSatInUse = new JLabel(application.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblSatInUse);
		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtSatInUse);

		JLabel lblHDOP = new JLabel(application.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblHDOP);
		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtHDOP);

		// Row 10
		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAbsRel = new JLabel(application.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);
		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);

		JLabel lblAzimuth = new JLabel(application.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);
		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);

		JLabel lblGlobalAllarmeAbilitato = new JLabel(
				application.getInstance().getStringTranslation("GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtGlobalAllarmeAbilitato);

		// Row 11
		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblAllarmeOnOff = new JLabel(application.getInstance().getStringTranslation("AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblAllarmeOnOff);
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtGlobalAllarme);

		JLabel lblCounterL = new JLabel(application.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtCounterLaser);

		JLabel lblFW_A = new JLabel(application.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblFW_A);
		// This field shows two firmware parts joined with a dot; it is filled in
		// commandNotification.
		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtFW_A);

		txtFW_B = new JTextField();
		txtFW_C = new JTextField();

		// Row 12
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblSN = new JLabel(application.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtSN);

		JLabel lblStatusL = new JLabel(application.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);
		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);

		JLabel lblPrimaryDataABS = new JLabel(application.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtPrimaryDataABS);

		// Row 13
		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblCentValue = new JLabel(application.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCentValue);
		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtcentValue);

		JLabel lblPrimaryDataREL = new JLabel(application.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtPrimaryDataREL);

		JLabel lblCarpetBar = new JLabel(application.getInstance().getStringTranslation("CarpetBar"));
		lblCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCarpetBar);
		txtCarpetBar = new JTextField();
		txtCarpetBar.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtCarpetBar);

		// Row 14
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		JLabel lblCarpetStatus = new JLabel(application.getInstance().getStringTranslation("Carpet Status"));
		lblCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblCarpetStatus);
		txtCarpetStatus = new JTextField();
		txtCarpetStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtCarpetStatus);

		// Button row
		JPanel pnlButton = new JPanel(new FlowLayout());

		// A toggle button, so its selected state has already flipped when the listener runs; start
		// reads that state to decide whether to begin or end polling.
		btnStart = new JToggleButton(application.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));

		btnStart.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Grid rows 0 to 11 must match the twelve entries of rowWeights and rowHeights. Adding a
		// row means extending both arrays, or the new row gets default sizing.
		addComponent(pnlrow1, 0, 0, 1, 1);
		addComponent(pnlrow2, 0, 1, 1, 1);
		addComponent(pnlrow4, 0, 2, 1, 1);
		addComponent(pnlrow5, 0, 3, 1, 1);
		addComponent(pnlrow7, 0, 4, 1, 1);
		addComponent(pnlrow8, 0, 5, 1, 1);
		addComponent(pnlrow10, 0, 6, 1, 1);
		addComponent(pnlrow11, 0, 7, 1, 1);
		addComponent(pnlrow12, 0, 8, 1, 1);
		addComponent(pnlrow13, 0, 9, 1, 1);
		addComponent(pnlrow14, 0, 10, 1, 1);
		addComponent(pnlButton, 0, 11, 1, 1);
	}

	// -------------------------------------------------------------------------
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {

		// Weights here are 0.0, so how space is shared comes entirely from the layout's rowWeights
		// and columnWeights arrays. Fill BOTH stretches each panel across its cell, anchored
		// top-left with no insets. Wx and Wy are passed as gridwidth and gridheight.
		this.getContentPane().add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	// -------------------------------------------------------------------------
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.seltetra.main.events.ICommandEventListener#commandNotification(com.seltetra
	 * .main.events.CommandEvent)
	 */
	@Override
	public void commandNotification(CommandEvent event) {

		try {

			// Any of these three flags counts as a failed reply; the data is not touched, and
			// control falls through to the threshold check and the re-read below.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;

			} else {
				// A reply without those flags breaks the failure run, even if its operation type
				// is not shown below.
				comunicationErr = 0;

				// Only READ and READ_GPS_LASER replies refresh the fields. Other types still reset
				// the error count and still let the loop continue.
				switch (event.getOpType()) {

				case READ:
				case READ_GPS_LASER:
					// Must come first: every getter below formats values decoded from the data
					// passed in here.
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
					// The displayed firmware value joins two parts, e.g. parts 2 and 5 give "2.5".
					txtFW_A.setText(realTimeGps.getFW_A() + "." + realTimeGps.getFW_B());
					txtSN.setText(realTimeGps.getSerialNumber());
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataString());
					txtCarpetBar.setText(realTimeGps.getCarpetBarString());
					txtCarpetStatus.setText(realTimeGps.getCarpetStatusString());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// An exception while decoding or filling is only printed. Execution still reaches the
			// threshold check and the re-read, so one bad reply does not stop the loop.
			e.printStackTrace();
		}

		// Greater than 5 means the sixth consecutive failure triggers this. The counter is reset,
		// the toggle is cleared and relabelled, and running is set false so the block below queues
		// no further read. The message is then shown with this frame as its parent.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// waitingReply is cleared and running checked under the same lock that start uses. That
		// stops a Start click and this reply from both queuing a read at once. If running is true,
		// read sets waitingReply again.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	// -------------------------------------------------------------------------
	void read() {
		// Queues one READ call on the instrument's processing queue with this frame as the
		// listener, so the reply arrives in commandNotification. The arguments are the product
		// code, the value from HUreadRAM_BE, the real-time GPS address, a length of 75 and the
		// logged-in user. Callers invoke this inside synchronized(this), because it writes
		// waitingReply.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadRAM_BE(),

				protheo.getRealTimeGPSAddressV2(), 75, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	// -------------------------------------------------------------------------
	public void start() {

		// Real-time GPS acquisition already running: just listen to its events
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			// When the shared GPS data handler is already started, the frame only registers as a
			// listener. It queues no read and leaves running and the button label unchanged, so
			// the fields update only from notifications the instrument sends to its listeners.
			protheo.addCommandEventListener(this);

		} else if (btnStart.isSelected()) {

			// The toggle is now selected: relabel it Stop and start the loop under the lock shared
			// with commandNotification.
			btnStart.setText(application.getInstance().getStringTranslation("Stop"));
			synchronized (this) {
				running = true;
				// If a reply is still outstanding, no read is queued here; that reply's
				// notification will see running as true and queue the next read itself.
				if (!waitingReply)
					read();
			}

		} else {

			// The toggle has been deselected. A reply already in flight still arrives and updates
			// the fields, but because running is false it queues no further read.
			btnStart.setText(application.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Clearing running first means a reply arriving after the window closes queues no new
		// read. The toggle is reset before the frame itself is disposed.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(application.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
