/*
 * Shows a live readout of the instrument's real-time GPS, laser, alarm and carpet values in a
 * Swing window and keeps it current by polling. When the toggle button is pressed, read() queues
 * one call with this frame as listener. commandNotification decodes the reply into the shared
 * realTimeGps object, copies each value into its text field and, while running is set, queues the
 * next read. running and waitingReply are tested together under the frame's lock by the button
 * handler and the reply callback, so pressing Start while a reply is pending does not queue a
 * second read.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument.ProtheoOneV2LM1PTT2T;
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
import javax.swing.WindowConstants;

/**
 * Registered as the listener of each Call it queues in read(), so every reply, error or timeout
 * comes back through commandNotification.
 */
public class ProtheoOneV2LM1PTT2T_RealTimeGpsFrame extends JFrame implements ICommandEventListener
{
	int				process				= 0;
	/**
	 * True while polling should continue. start() sets it; a Stop press, dispose() and repeated
	 * failures clear it; commandNotification reads it to decide whether to queue the next read.
	 */
	private boolean	running				= false;
	/**
	 * True from a successful queueing in read() until the reply reaches commandNotification.
	 * start() checks it, so restarting while a reply is pending lets that reply continue the loop
	 * instead of queuing a second read.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies that report a bad connection, bad license or timeout, and any
	 * other reply resets it to zero. Example: five failures then a good reply leave it at 0, while
	 * six failures in a row reach 6 and stop the loop.
	 */
	private int		comunicationErr		= 0;

	JToggleButton	btnStart;
	JTextField		txtIdRapporto;
	JTextField		txtValoreGas;
	JTextField		txtStatoOnOff;
	JTextField		txtLevel;
	JTextField		txtUTC;
	JTextField		txtStatus;
	JTextField		txtLat;
	JTextField		txtNs;
	JTextField		txtLon;
	JTextField		txtEw;
	JTextField		txtSpeed;
	JTextField		txtFlow;
	JTextField		txtEvenement;
	JTextField		txtCode;
	JTextField		txtCounter;
	JTextField		txtUDT;
	JTextField		txtSatInUse;
	JTextField		txtHDOP;
	JTextField		txtAzimuth;
	JTextField		txtAbsRel;
	JTextField		txtGlobalAllarmeAbilitato;
	JTextField		txtGlobalAllarme;

	JTextField		txtCounterLaser;
	JTextField		txtFW_A;
	JTextField		txtFW_B;
	JTextField		txtFW_C;
	JTextField		txtSN;
	JTextField		txtStatusLaser;
	JTextField		txtPrimaryDataABS;
	JTextField		txtcentValue;
	JTextField		txtPrimaryDataREL;

	JTextField		txtCarpetBar;
	JTextField		txtCarpetStatus;

	/**
	 * One decoder is reused for every reply: setRealtime overwrites its contents, and the getters
	 * called right after it return those values as display strings.
	 */
	ProtheoOneV2LM1PTT2T_RealTimeGps	realTimeGps	= new ProtheoOneV2LM1PTT2T_RealTimeGps();

	ProtheoOneV2LM1PTT2T		protheoOneV2LM1PTT2T;

	private SeltetraApplication	application;

	public ProtheoOneV2LM1PTT2T_RealTimeGpsFrame()
	{
		// DISPOSE_ON_CLOSE closes only this window. dispose() clears running, so a read already
		// queued still calls back into the disposed frame but queues no further read.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		application = SeltetraApplication.getInstance();
		// The cast requires the application's current instrument to be a ProtheoOneV2LM1PTT2T; any
		// other instrument type throws ClassCastException here and the frame is not built.
		protheoOneV2LM1PTT2T = (ProtheoOneV2LM1PTT2T) application.getInstrumentFromApplication();

		setSize(new Dimension(650, 550));

		/* to center the dialog */
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the window on the screen: on a 1920x1080 screen the 650x550 frame goes to x =
		// (1920 - 650) / 2 = 635, y = (1080 - 550) / 2 = 265.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(true);

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Fifteen rows are declared but only rows 0 to 11 receive panels. Each row has a minimum
		// height of 25 and only the last row has weight 1, so extra height collects below the
		// content and the panels stay packed at the top.
		gridBagLayout.rowWeights = new double[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 25, 0 };
		// The single column has weight 1, so every row panel stretches to the frame's width; its
		// width entry of 0 leaves the minimum to the panels themselves.
		gridBagLayout.columnWeights = new double[] { 1 };
		gridBagLayout.columnWidths = new int[1];

		getContentPane().setLayout(gridBagLayout);

		// riga 1
		JPanel pnlrow1 = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Each row holds three label/field pairs of 90x25. With FlowLayout's default 5-pixel gaps
		// a row needs 6 * 90 + 7 * 5 = 575 pixels, which fits within the 650-pixel frame, so the
		// pairs stay on one line unless the window is narrowed.
		JLabel lblIdRapporto = new JLabel(SeltetraApplication.getInstance().getStringTranslation("IdRapporto"));
		lblIdRapporto.setPreferredSize(new Dimension(90, 25));
		pnlrow1.add(lblIdRapporto);
		// The text fields are only written, by commandNotification, and nothing in this class
		// reads their text back.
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

		// riga 2
		JPanel pnlrow3 = new JPanel(new FlowLayout(FlowLayout.LEFT));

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

		// riga 3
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

		// riga 4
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

		// riga 5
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

		// riga 6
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

		JPanel pnlrow10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel lblAbsRel = new JLabel(
				SeltetraApplication.getInstance().getStringTranslation("AbsRel"));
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

		JLabel lblPrimaryDataABS = new JLabel(SeltetraApplication.getInstance().getStringTranslation("PrimaryDataABS"));
		lblPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		txtPrimaryDataABS.setPreferredSize(new Dimension(90, 25));
		pnlrow12.add(txtPrimaryDataABS);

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

		// pulsanti
		JPanel pnlButton = new JPanel(new FlowLayout());
		// The toggle's selected state is what tells start() whether a press means start or stop.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.setPreferredSize(new Dimension(90, 25));
		// Every press, on or off, goes through start(). The setSelected calls elsewhere in this
		// class change the state without firing this listener.
		btnStart.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				start();
			}
		});
		pnlButton.add(btnStart);

		// Panels fill rows 0 to 11 of the single column in the order they were built, with the
		// button row last.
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
	 * Places a component at grid cell (x, y), spanning Wx columns and Wy rows and filling its cell
	 * without insets. The component's own weights are 0, so all stretching comes from the layout's
	 * rowWeights and columnWeights arrays.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
						new Insets(0, 0, 0, 0), 0, 0));

	}

	/**
	 * Handles each reply to a queued call: it updates the failure count, decodes and displays read
	 * results, stops the loop after too many failures, and then re-queues a read if still running.
	 * That last step runs for every notification, including failed and undecodable ones, so a
	 * single error does not break the loop.
	 */
	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
			{
				this.comunicationErr++;
			}
			else
			{
				// A reply without these three errors counts as a success even when its operation
				// type is not handled below, so it still clears earlier failures.
				comunicationErr = 0;

				switch (event.getOpType())
				{
				// Both read types carry the same block. setRealtime must run first, because every
				// getter below reads what it just decoded.
				case READ:
				case READ_GPS_LASER:
					// If decoding or a getter throws, the catch prints the trace and the remaining
					// fields keep their previous text. The failure count was already reset, so
					// such errors never stop the loop.
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtStatoOnOff.setText(realTimeGps.getStatoOnOffGpsString());
					txtLevel.setText(realTimeGps.getLevelString());
					txtValoreGas.setText(realTimeGps.getFilteredDataGpsString());
					// gps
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
					// laser
					txtCounterLaser.setText(realTimeGps.getCounterLaser());
					// Shows the A and B parts joined by a dot in the single FW_A field; for
					// example, A = 1 and B = 4 display as 1.4.
					txtFW_A.setText(realTimeGps.getFW_A() + "." + realTimeGps.getFW_B());
					txtSN.setText(realTimeGps.getSN());
					// real time
					txtGlobalAllarmeAbilitato.setText(realTimeGps.getGlobalAllarmeAbilitatoString());
					txtGlobalAllarme.setText(realTimeGps.getGlobalAllarmeString());
					txtStatusLaser.setText(realTimeGps.getStatusLaserString());
					txtPrimaryDataABS.setText(realTimeGps.getPrimaryDataString());
					txtcentValue.setText(realTimeGps.getCentValue());
					txtPrimaryDataREL.setText(realTimeGps.getRelativeDataGpsString());
					// carpet
					txtCarpetBar.setText(realTimeGps.getCarpetBarString());
					txtCarpetStatus.setText(realTimeGps.getCarpetStatusString());
					break;
				default:
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// The check sits after the try, so it also runs when decoding failed. Counts 1 to 5 leave
		// the loop running, and the sixth consecutive failure stops it.
		if (comunicationErr > 5)
		{
			comunicationErr = 0;
			// setSelected does not fire the button's ActionListener, so start() is not called
			// again, and the text has to be reset by hand to match.
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			// Because this is cleared before the synchronized block below, the read that would
			// follow this failed reply is not queued.
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Holding the frame's lock makes clearing waitingReply and deciding whether to read a
		// single step with respect to start(), which tests the same two fields under the same
		// lock.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}

	}

	/**
	 * Queues one Call built from HUreadRAM_BE and getRealTimeGPSAddressV2, with operation type
	 * READ and this frame as listener, so the reply arrives later in commandNotification rather
	 * than here. Both callers hold the frame's lock.
	 */
	void read()
	{

		// waitingReply takes the queueing result, so when addCallToProcessingQueue returns false
		// it stays false and a later press of Start queues a new read.
		waitingReply = protheoOneV2LM1PTT2T.addCallToProcessingQueue(new Call(
				true,
				protheoOneV2LM1PTT2T.getProductCode(),
				protheoOneV2LM1PTT2T.HUreadRAM_BE(),
				protheoOneV2LM1PTT2T.getRealTimeGPSAddressV2(),
				77,
				null,
				application.getLoggedUser(),
				FUNCTION_TYPE.READ,
				this));
	}

	/**
	 * Called on every button press. If RealTimeGpsDataHandler is already started, the press only
	 * adds this frame as a listener of the instrument, leaving running, waitingReply and the
	 * button text unchanged. Otherwise the button's selected state starts or stops polling.
	 */
	public void start()
	{
		if (RealTimeGpsDataHandler.getInstance().isStarted())
		{
			// No read is queued in this branch: the fields update only from events the instrument
			// delivers to its listeners, which still pass through commandNotification.
			protheoOneV2LM1PTT2T.addCommandEventListener(this);
		}
		else
		{

			if (btnStart.isSelected())
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					// If a reply is still pending, its callback sees running set and queues the
					// next read itself, so no read is queued here.
					if (!waitingReply)
						read();
				}
			}
			else
			{
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Stopping does not cancel a read already queued. Its reply still updates the
				// fields, but it finds running false and queues nothing more.
				running = false;
			}
		}
	}

	@Override
	public void dispose() {
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
