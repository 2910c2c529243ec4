/*
 * Shows a live readout of one Protheo instrument's realtime GPS and laser data, and polls the
 * instrument for it while the Start toggle is selected. start sets running and calls read, which
 * adds a READ call to the instrument's processing queue with this frame as its listener.
 * commandNotification decodes each reply into realTimeGps, copies the decoded values into the text
 * fields and, if running is still true, queues the next read, so each reply triggers the next
 * request. running and waitingReply are shared by the button handler and the reply callback, and
 * both change them under this frame's monitor. Six consecutive failed replies stop polling and
 * show an error dialog; when RealTimeGpsDataHandler is already started, start only subscribes the
 * frame to command events instead of polling.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.realtimegps;

import com.seltetra._411024protheoV1lf014pompetubetti2test.instrument.ProtheoV1LF4PTU2T;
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

public class ProtheoV1LF4PTU2T_RealTimeGpsFrame extends JFrame implements
		ICommandEventListener {
	int process = 0;
	/**
	 * True while polling is switched on. It is checked after every reply to decide whether to
	 * queue another read, and it is cleared by the Stop toggle, by dispose and after repeated
	 * communication errors.
	 */
	private boolean running = false;
	/**
	 * Holds the flag returned by the last addCallToProcessingQueue and is cleared when a reply
	 * arrives. start queues a read only when it is false, so pressing Start while a reply is
	 * pending does not add a second request.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout. Any other
	 * reply resets it to zero.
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
	JTextField txtMaxDataABS;

	/**
	 * Decoder shared by every reply. setRealtime overwrites its contents with the latest reply
	 * data before the fields are refreshed from its getters.
	 */
	ProtheoV1LF4PTU2T_RealTimeGps realTimeGps = new ProtheoV1LF4PTU2T_RealTimeGps();
	ProtheoV1LF4PTU2T protheo;
	private SeltetraApplication application;

	public ProtheoV1LF4PTU2T_RealTimeGpsFrame(SeltetraApplication application) {
		// Closing disposes this frame; dispose clears the running flag, so a read already queued
		// calls back once more but queues no further read.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation(
				"RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's current instrument is of another
		// type, so this frame can only be built for that instrument.
		protheo = (ProtheoV1LF4PTU2T) application.getInstrumentFromApplication();

		setSize(new Dimension(410, 620));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen. For example, on a 1920x1080 screen the 410x620 frame
		// lands at x = (1920 - 410) / 2 = 755 and y = (1080 - 620) / 2 = 230.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		// WINDOW
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Sixteen rows: fifteen data rows (0 to 14) with weight 0 and the button row (15) with
		// weight 1.0. Any extra height goes to the button row, so the readings stay packed at the
		// top.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
				0.0,// 11
				0.0,// 12
				0.0,// 13
				0.0, 1.0 };

		// Each data row has a minimum height of 25 to match the 25-pixel labels and fields; the
		// button row has no minimum.
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25,
				25, 25, 25, 25, 25, 25, 25, 0 };

		// The single column has weight 1.0 and takes all horizontal space, so each row panel is a
		// full-width strip.
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		// rigaA
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Each row panel holds two left-aligned label/field pairs, each component 90x25. Label
		// texts are looked up as translation keys, and the matching field is filled in
		// commandNotification.
		JLabel lblIdRapporto = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
		txtIdRapporto = new JTextField();
		txtIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtIdRapporto);

		JLabel lblStatoOnOff = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("StatoOnOff"));
		lblStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		txtStatoOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(txtStatoOnOff);

		// rigaB
		JPanel pnlrow2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblValoreGas = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("ValoreGas"));
		lblValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblValoreGas);
		txtValoreGas = new JTextField();
		txtValoreGas.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtValoreGas);

		JLabel lblLevel = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Level"));
		lblLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(lblLevel);
		txtLevel = new JTextField();
		txtLevel.setPreferredSize(new Dimension(90, 25));
		pnlrow2.add(txtLevel);

		// rigaC
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblUTC = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("UTC"));
		lblUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblUTC);
		txtUTC = new JTextField();
		txtUTC.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtUTC);

		JLabel lblStatus = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Status"));
		lblStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(lblStatus);
		txtStatus = new JTextField();
		txtStatus.setPreferredSize(new Dimension(90, 25));
		pnlrow3.add(txtStatus);

		// rigaD
		JPanel pnlrow4 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLat = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Lat"));
		lblLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblLat);
		txtLat = new JTextField();
		txtLat.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtLat);

		JLabel lblNs = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Ns"));
		lblNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(lblNs);
		txtNs = new JTextField();
		txtNs.setPreferredSize(new Dimension(90, 25));
		pnlrow4.add(txtNs);

		// rigaE
		JPanel pnlrow5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblLon = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Lon"));
		lblLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblLon);
		txtLon = new JTextField();
		txtLon.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtLon);

		JLabel lblEw = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Ew"));
		lblEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(lblEw);
		txtEw = new JTextField();
		txtEw.setPreferredSize(new Dimension(90, 25));
		pnlrow5.add(txtEw);

		// rigaF
		JPanel pnlrow6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSpeed = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Speed"));
		lblSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblSpeed);
		txtSpeed = new JTextField();
		txtSpeed.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtSpeed);

		JLabel lblFlow = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Flow"));
		lblFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(lblFlow);
		txtFlow = new JTextField();
		txtFlow.setPreferredSize(new Dimension(90, 25));
		pnlrow6.add(txtFlow);

		// rigaG
		JPanel pnlrow7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblEvenements = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Evenement"));
		lblEvenements.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblEvenements);
		txtEvenement = new JTextField();
		txtEvenement.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtEvenement);

		JLabel lblCode = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Code"));
		lblCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(lblCode);
		txtCode = new JTextField();
		txtCode.setPreferredSize(new Dimension(90, 25));
		pnlrow7.add(txtCode);

		// rigaH
		JPanel pnlrow8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounter = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Counter"));
		lblCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblCounter);
		txtCounter = new JTextField();
		txtCounter.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtCounter);

		JLabel lblUDT = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("UDT"));
		lblUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(lblUDT);
		txtUDT = new JTextField();
		txtUDT.setPreferredSize(new Dimension(90, 25));
		pnlrow8.add(txtUDT);

		// rigaI
		JPanel pnlrow9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSatInUse = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("SatInUse"));
		lblSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblSatInUse);
		txtSatInUse = new JTextField();
		txtSatInUse.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtSatInUse);

		JLabel lblHDOP = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("HDOP"));
		lblHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(lblHDOP);
		txtHDOP = new JTextField();
		txtHDOP.setPreferredSize(new Dimension(90, 25));
		pnlrow9.add(txtHDOP);

		// rigaL
		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
		lblAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAbsRel);
		txtAbsRel = new JTextField();
		txtAbsRel.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAbsRel);

		JLabel lblAzimuth = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Azimuth"));
		lblAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(lblAzimuth);
		txtAzimuth = new JTextField();
		txtAzimuth.setPreferredSize(new Dimension(90, 25));
		pnlrow10.add(txtAzimuth);

		JPanel pnlrow10B = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblGlobalAllarmeAbilitato = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"GlobalAllarmeAbilitato"));
		lblGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato = new JTextField();
		txtGlobalAllarmeAbilitato.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarmeAbilitato);

		JLabel lblAllarmeOnOff = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"AllarmeOnOff"));
		lblAllarmeOnOff.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(lblAllarmeOnOff);
		txtGlobalAllarme = new JTextField();
		txtGlobalAllarme.setPreferredSize(new Dimension(90, 25));
		pnlrow10B.add(txtGlobalAllarme);

		// rigaM
		JPanel pnlrow11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblCounterL = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Counter L"));
		lblCounterL.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblCounterL);
		txtCounterLaser = new JTextField();
		txtCounterLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtCounterLaser);

		JLabel lblFW_A = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("FW_A"));
		lblFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(lblFW_A);
		txtFW_A = new JTextField();
		txtFW_A.setPreferredSize(new Dimension(90, 25));
		pnlrow11.add(txtFW_A);

		txtFW_B = new JTextField();

		txtFW_C = new JTextField();

		// rigaN
		JPanel pnlrow12 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblSN = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("SN"));
		lblSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblSN);
		txtSN = new JTextField();
		txtSN.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtSN);

		JLabel lblStatusL = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("Status L"));
		lblStatusL.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblStatusL);
		txtStatusLaser = new JTextField();
		txtStatusLaser.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtStatusLaser);

		// rigaO
		JPanel pnlrow13 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataABS = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("ABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtPrimaryDataABS);

		JLabel lblCentValue = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("centValue"));
		lblCentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(lblCentValue);
		txtcentValue = new JTextField();
		txtcentValue.setPreferredSize(new Dimension(90, 25));
		pnlrow13.add(txtcentValue);
		
		// rigaP
		JPanel pnlrow14 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblPrimaryDataREL = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(" REL"));
		lblPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		txtPrimaryDataREL.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtPrimaryDataREL);

		JLabel lblMaxDataABS = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation(
						"Max ABS"));
		lblMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(lblMaxDataABS);
		txtMaxDataABS = new JTextField();
		txtMaxDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow14.add(txtMaxDataABS);
		
		// button row
		JPanel pnlButton = new JPanel(new FlowLayout());

		btnStart = new JToggleButton(
				SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				start();
			}
		});
		pnlButton.add(btnStart);

		// Each panel's gridy is its row index in the single column x = 0. These indices must match
		// the positions in rowWeights and rowHeights above, and the button row must stay at 15 to
		// receive the 1.0 weight.
		addComponent(pnlrow1, // UPPER ROW
				0, 0, 1, 1);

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
		addComponent(pnlButton, 0, 15, 1, 1); // lower row
	}

	/**
	 * Places a component at grid cell (x, y) spanning Wx columns and Wy rows, filling the cell,
	 * anchored top-left, with no insets or padding. The component's own weights are zero, so how
	 * rows and columns stretch comes only from the weight arrays set on the layout.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		getContentPane().add(
				component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
						GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
						0, 0));
	}

	/**
	 * Besides stopping polling, resets the toggle to its unselected Start state so the button
	 * matches running before the window is released.
	 */
	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(
				"Start"));
		super.dispose();
	}

	/**
	 * Callback for each finished instrument call, including every read queued by read. It updates
	 * the error streak, refreshes the fields on a good READ reply, stops polling after too many
	 * failures, and finally decides whether to queue the next read.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A reply with any of these flags carries no usable data. It only lengthens the error
			// streak, and the fields keep their previous values.
			if (event.isBadConnection() || event.isBadLicense()
					|| event.isTimeOut()) {
				comunicationErr++;
			} else {
				// Any reply without those flags resets the error streak, including op types the
				// switch ignores.
				comunicationErr = 0;
				switch (event.getOpType()) {
				// Both op types carry the same realtime data, so they share one decode path.
				// setRealtime must run before any getter is read, or the fields would show the
				// previous reply.
				case READ:
				case READ_GPS_LASER:
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());

					txtLevel.setText(realTimeGps.getLevelString());
					txtValoreGas.setText(realTimeGps
							.getFilteredDataGpsString());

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
					// Firmware is shown as FW_A and FW_B joined by a dot; for values 3 and 12 the
					// field reads 3.12.
					txtFW_A.setText(realTimeGps.getFW_A() + "."
							+ realTimeGps.getFW_B());

					txtSN.setText(realTimeGps.getSN());
					txtGlobalAllarmeAbilitato
							.setText(realTimeGps
									.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps
							.getRelativeDataGpsString());

					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// A failure while decoding or filling the fields is only printed. It does not count
			// toward comunicationErr, and the code below still runs, so polling continues.
			e.printStackTrace();
		}

		// Trips on the sixth consecutive error: counts 1 to 5 pass, and the sixth makes it 6 > 5.
		// That resets the counter, releases the toggle and clears running, so the synchronized
		// block below queues nothing.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(
					"Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Clearing waitingReply and deciding on the next read happen under the same monitor that
		// start uses. A Start click that arrives during a reply therefore cannot queue a second
		// read alongside this one.
		synchronized (this) {
			waitingReply = false;
			if (running) {
				read();
			}
		}
	}

	// END EVENT PART

	void read() {
		// Queues one READ call with this frame as listener, so the reply comes back through
		// commandNotification, and stores the returned flag in waitingReply. Both callers hold
		// this frame's monitor while calling it, which keeps the flag consistent with running.
		waitingReply = protheo.addCallToProcessingQueue(new Call(true, protheo
				.getProductCode(), protheo.HUreadRAM_BE(), protheo
				.getRealTimeGPSAddressV2(), 75, null, application
				.getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * Runs on every toggle click. The selected state of btnStart, read after Swing has already
	 * flipped it, chooses between starting and stopping polling.
	 */
	public void start() {
		// When the shared realtime GPS handler is already started, the frame only subscribes to
		// the instrument's command events. It neither polls nor changes the button text, and
		// replies reaching commandNotification fill the fields as usual.
		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			protheo.addCommandEventListener(this);
		} else if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(
					"Stop"));
			synchronized (this) {
				running = true;
				// Skips the first read if a reply is still outstanding. That reply's callback will
				// then see running true and queue the next read itself.
				if (!waitingReply)
					read();
			}
		} else {
			// Clearing running does not cancel a request already queued. Its reply still updates
			// the fields but queues no further read.
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation(
					"Start"));
			running = false;
		}
	}
}
