/*
 * Shows a live view of one instrument's realtime GPS and gas record in a grid of text fields,
 * refreshed by a polling loop the user starts and stops with a toggle button. Starting sets
 * running and queues one read call. Each reply reaches commandNotification, which decodes the
 * bytes through the shared Metrex_RealtimeGps object, fills every field and, while running is
 * still true, queues the next read. So the next read is always queued from the reply to the
 * previous one. The running and waitingReply flags are shared between the button handler and the
 * reply callback. More than five consecutive failed replies stop the loop, and closing or
 * disposing the window clears running.
 */
package com.seltetra._411101metrex.realtimegps;

import com.seltetra._411101metrex.instrument.Metrex;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class Metrex_RealtimeGpsFrame extends JFrame implements ICommandEventListener {
	int process = 0;
	/**
	 * True while the user wants continuous polling; checked after every reply to decide whether
	 * another read is queued.
	 */
	private boolean running = false;
	/**
	 * Takes the queue call's result in read and is cleared on every reply; start checks it so a
	 * click does not queue a second read while one is pending.
	 */
	private boolean waitingReply = false;
	/**
	 * Counts consecutive replies flagged as bad connection, bad license or timeout; any good reply
	 * resets it to zero.
	 */
	private int comunicationErr = 0;

	private JToggleButton btnStart;

	private JTextField txtValoreGas;
	private JTextField txtPrimaryDataABS;
	private JTextField txtPrimaryDataREL;
	private JTextField txtIdRapporto;
	private JTextField txtLevel;
	private JTextField txtUTC;
	private JTextField txtStatus;
	private JTextField txtLat;
	private JTextField txtNs;
	private JTextField txtLon;
	private JTextField txtEw;
	private JTextField txtSpeed;
	private JTextField txtFlow;
	private JTextField txtEvenement;
	private JTextField txtCode;
	private JTextField txtCounter;
	private JTextField txtUDT;
	private JTextField txtSatInUse;
	private JTextField txtHDOP;
	private JTextField txtAzimuth;
	private JTextField txtAbsRel;
	private JTextField txtGlobalAllarmeAbilitato;
	private JTextField txtGlobalAllarme;
	private JTextField txtCounterLaser;
	private JTextField txtFW1;
	private JTextField txtFW2;
	private JTextField txtStatoOnOff;
	private JTextField txtSN;
	private JTextField txtStatusLaser;
	private JTextField txtProcessoAttivato;
	private JTextField txtValGasO2;
	private JTextField txtValGasCO;
	private JTextField txtValGasH2S;
	private JTextField txtValTemp;
	private JTextField txtValHumidity;
	private JTextField txtAdcSensLow;
	private JTextField txtAdcSensMid;
	private JTextField txtAdcSensHigh;
	private JTextField txtAdcSensO2;
	private JTextField txtAdcSensCO;
	private JTextField txtAdcSensH2S;
	private JTextField txtAdcSensTemp;
	private JTextField txtAdcSensHumidity;
	private JTextField txtZeroPPM;
	private JTextField txtZeroLEL;
	private JTextField txtZeroVOL;
	private JTextField txtZeroO2;
	private JTextField txtZeroCO;
	private JTextField txtZeroH2S;
	private JTextField txtLelVolFixingState;
	private JTextField txtADCReference;
	private JTextField txtActiveSensors;

	private JTextField txtRealGasSPPM;
	private JTextField txtRealGasSLEL;
	private JTextField txtRealGasSVOL;

	/**
	 * One decoder reused for every reply: setRealtime overwrites its contents, so the getters
	 * always return the latest record.
	 */
	Metrex_RealtimeGps realTimeGps = new Metrex_RealtimeGps();
	Metrex instrument;

	/**
	 * The application's current instrument must be a Metrex, or the cast below throws while the
	 * frame is being built.
	 */
	public Metrex_RealtimeGpsFrame() {

		// Closing the window therefore calls the overridden dispose, which stops polling and
		// resets the button.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("RealTime"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.instrument = (Metrex) SeltetraApplication.getInstance().getInstrumentFromApplication();
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
				// Without this, the reply callback would keep queuing reads for a window that is
				// gone.
				running = false;
			}

			@Override
			public void windowActivated(WindowEvent e) {
			}
		});

		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the field grid) takes all extra height; row 1 (the button) has a fixed minimum
		// height of 30 pixels.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 30 };
		gridBagLayout.columnWidths = new int[] { 0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		getContentPane().setLayout(gridBagLayout);

		// Zero rows and eight columns: every label and field pair fills two cells, so each row
		// holds four pairs, and the order of the add calls sets where each pair appears.
		final JPanel grid = new JPanel(new GridLayout(0, 8, 5, 3));

		JLabel lblValoreGas = new JLabel("Valore Gas", SwingConstants.RIGHT);
		grid.add(lblValoreGas);
		txtValoreGas = new JTextField();
		grid.add(txtValoreGas);

		JLabel lblPrimaryDataABS = new JLabel("Primary Data ABS", SwingConstants.RIGHT);
		grid.add(lblPrimaryDataABS);
		txtPrimaryDataABS = new JTextField();
		grid.add(txtPrimaryDataABS);

		JLabel lblPrimaryDataREL = new JLabel("Primary Data REL", SwingConstants.RIGHT);
		grid.add(lblPrimaryDataREL);
		txtPrimaryDataREL = new JTextField();
		grid.add(txtPrimaryDataREL);

		JLabel lblAbsRel = new JLabel("ABS/REL", SwingConstants.RIGHT);
		grid.add(lblAbsRel);
		txtAbsRel = new JTextField();
		grid.add(txtAbsRel);

		JLabel lblRealGasSPPM = new JLabel("Real PPM", SwingConstants.RIGHT);
		grid.add(lblRealGasSPPM);
		txtRealGasSPPM = new JTextField();
		grid.add(txtRealGasSPPM);

		JLabel lblRealGasSLEL = new JLabel("Real LEL", SwingConstants.RIGHT);
		grid.add(lblRealGasSLEL);
		txtRealGasSLEL = new JTextField();
		grid.add(txtRealGasSLEL);

		JLabel lblRealGasSVOL = new JLabel("Real VOL", SwingConstants.RIGHT);
		grid.add(lblRealGasSVOL);
		txtRealGasSVOL = new JTextField();
		grid.add(txtRealGasSVOL);

		// Two empty cells pad the second row: seven pairs are 14 cells, and these 2 make 16, two
		// full rows of 8, so "Proc / Sens Attivato" starts the third row.
		JLabel d1 = new JLabel();
		JLabel d2 = new JLabel();
		grid.add(d1);
		grid.add(d2);

		JLabel lblProcessoAttivato = new JLabel("Proc / Sens Attivato", SwingConstants.RIGHT);
		grid.add(lblProcessoAttivato);
		txtProcessoAttivato = new JTextField();
		grid.add(txtProcessoAttivato);

		JLabel lblValGasO2 = new JLabel("Val. Gas O2", SwingConstants.RIGHT);
		grid.add(lblValGasO2);
		txtValGasO2 = new JTextField();
		grid.add(txtValGasO2);

		JLabel lblValGasCO = new JLabel("Val. Gas CO", SwingConstants.RIGHT);
		grid.add(lblValGasCO);
		txtValGasCO = new JTextField();
		grid.add(txtValGasCO);

		JLabel lblValGasH2S = new JLabel("Val. Gas H2S", SwingConstants.RIGHT);
		grid.add(lblValGasH2S);
		txtValGasH2S = new JTextField();
		grid.add(txtValGasH2S);

		JLabel lblValTemp = new JLabel("Val. Temp", SwingConstants.RIGHT);
		grid.add(lblValTemp);
		txtValTemp = new JTextField();
		grid.add(txtValTemp);

		JLabel lblValHumidity = new JLabel("Val. Humidity", SwingConstants.RIGHT);
		grid.add(lblValHumidity);
		txtValHumidity = new JTextField();
		grid.add(txtValHumidity);

		JLabel lblIdRapporto = new JLabel("ID Rapporto", SwingConstants.RIGHT);
		grid.add(lblIdRapporto);
		txtIdRapporto = new JTextField();
		grid.add(txtIdRapporto);

		JLabel lblStatoOnOff = new JLabel("Pump On/Off", SwingConstants.RIGHT);
		grid.add(lblStatoOnOff);
		txtStatoOnOff = new JTextField();
		grid.add(txtStatoOnOff);

		JLabel lblStatus = new JLabel("Status GPS", SwingConstants.RIGHT);
		grid.add(lblStatus);
		txtStatus = new JTextField();
		grid.add(txtStatus);

		JLabel lblUDT = new JLabel("UDT", SwingConstants.RIGHT);
		grid.add(lblUDT);
		txtUDT = new JTextField();
		grid.add(txtUDT);

		JLabel lblUTC = new JLabel("UTC", SwingConstants.RIGHT);
		grid.add(lblUTC);
		txtUTC = new JTextField();
		grid.add(txtUTC);

		JLabel lblLat = new JLabel("Lat", SwingConstants.RIGHT);
		grid.add(lblLat);
		txtLat = new JTextField();
		grid.add(txtLat);

		JLabel lblNs = new JLabel("N/S", SwingConstants.RIGHT);
		grid.add(lblNs);
		txtNs = new JTextField();
		grid.add(txtNs);

		JLabel lblLon = new JLabel("Lon", SwingConstants.RIGHT);
		grid.add(lblLon);
		txtLon = new JTextField();
		grid.add(txtLon);

		JLabel lblEw = new JLabel("E/W", SwingConstants.RIGHT);
		grid.add(lblEw);
		txtEw = new JTextField();
		grid.add(txtEw);

		JLabel lblSatInUse = new JLabel("Sat In Use", SwingConstants.RIGHT);
		grid.add(lblSatInUse);
		txtSatInUse = new JTextField();
		grid.add(txtSatInUse);

		JLabel lblHDOP = new JLabel("HDOP", SwingConstants.RIGHT);
		grid.add(lblHDOP);
		txtHDOP = new JTextField();
		grid.add(txtHDOP);

		JLabel lblSpeed = new JLabel("Speed", SwingConstants.RIGHT);
		grid.add(lblSpeed);
		txtSpeed = new JTextField();
		grid.add(txtSpeed);

		JLabel lblAzimuth = new JLabel("Azimuth",
				SwingConstants.RIGHT);
		grid.add(lblAzimuth);
		txtAzimuth = new JTextField();
		grid.add(txtAzimuth);

		JLabel lblFlow = new JLabel("Flow",
				SwingConstants.RIGHT);
		grid.add(lblFlow);
		txtFlow = new JTextField();
		grid.add(txtFlow);

		JLabel lblEvenement = new JLabel("Event",
				SwingConstants.RIGHT);
		grid.add(lblEvenement);
		txtEvenement = new JTextField();
		grid.add(txtEvenement);

		JLabel lblGlobalAllarmeAbilitato = new JLabel("Allarme Abilitato", SwingConstants.RIGHT);
		grid.add(lblGlobalAllarmeAbilitato);
		txtGlobalAllarmeAbilitato = new JTextField();
		grid.add(txtGlobalAllarmeAbilitato);

		JLabel lblGlobalAllarme = new JLabel("Allarme",
				SwingConstants.RIGHT);
		grid.add(lblGlobalAllarme);
		txtGlobalAllarme = new JTextField();
		grid.add(txtGlobalAllarme);

		JLabel lblStatusLaser = new JLabel("Status Laser", SwingConstants.RIGHT);
		grid.add(lblStatusLaser);
		txtStatusLaser = new JTextField();
		grid.add(txtStatusLaser);

		JLabel lblFW1 = new JLabel("FW 1",
				SwingConstants.RIGHT);
		grid.add(lblFW1);
		txtFW1 = new JTextField();
		grid.add(txtFW1);

		JLabel lblFW2 = new JLabel("FW 2",
				SwingConstants.RIGHT);
		grid.add(lblFW2);
		txtFW2 = new JTextField();
		grid.add(txtFW2);

		JLabel lblSN = new JLabel("S/N",
				SwingConstants.RIGHT);
		grid.add(lblSN);
		txtSN = new JTextField();
		grid.add(txtSN);

		JLabel lblLevel = new JLabel("Level", SwingConstants.RIGHT);
		grid.add(lblLevel);
		txtLevel = new JTextField();
		grid.add(txtLevel);

		JLabel lblAdcSensLow = new JLabel("ADC Sens PPM", SwingConstants.RIGHT);
		grid.add(lblAdcSensLow);
		txtAdcSensLow = new JTextField();
		grid.add(txtAdcSensLow);

		JLabel lblAdcSensMid = new JLabel("ADC Sens LEL", SwingConstants.RIGHT);
		grid.add(lblAdcSensMid);
		txtAdcSensMid = new JTextField();
		grid.add(txtAdcSensMid);

		JLabel lblAdcSensHigh = new JLabel("ADC Sens VOL", SwingConstants.RIGHT);
		grid.add(lblAdcSensHigh);
		txtAdcSensHigh = new JTextField();
		grid.add(txtAdcSensHigh);

		JLabel lblAdcSensO2 = new JLabel("ADC Sens O2", SwingConstants.RIGHT);
		grid.add(lblAdcSensO2);
		txtAdcSensO2 = new JTextField();
		grid.add(txtAdcSensO2);

		JLabel lblZeroPPM = new JLabel("Zero Sens PPM", SwingConstants.RIGHT);
		grid.add(lblZeroPPM);
		txtZeroPPM = new JTextField();
		grid.add(txtZeroPPM);

		JLabel lblZeroLEL = new JLabel("Zero Sens LEL", SwingConstants.RIGHT);
		grid.add(lblZeroLEL);
		txtZeroLEL = new JTextField();
		grid.add(txtZeroLEL);

		JLabel lblZeroVOL = new JLabel("Zero Sens VOL", SwingConstants.RIGHT);
		grid.add(lblZeroVOL);
		txtZeroVOL = new JTextField();
		grid.add(txtZeroVOL);

		JLabel lblZeroO2 = new JLabel("Zero Sens O2", SwingConstants.RIGHT);
		grid.add(lblZeroO2);
		txtZeroO2 = new JTextField();
		grid.add(txtZeroO2);

		JLabel lblAdcSensCO = new JLabel("ADC Sens CO", SwingConstants.RIGHT);
		grid.add(lblAdcSensCO);
		txtAdcSensCO = new JTextField();
		grid.add(txtAdcSensCO);

		JLabel lblAdcSensH2S = new JLabel("ADC Sens H2S", SwingConstants.RIGHT);
		grid.add(lblAdcSensH2S);
		txtAdcSensH2S = new JTextField();
		grid.add(txtAdcSensH2S);

		JLabel lblAdcSensTemp = new JLabel("ADC Sens Temp", SwingConstants.RIGHT);
		grid.add(lblAdcSensTemp);
		txtAdcSensTemp = new JTextField();
		grid.add(txtAdcSensTemp);

		JLabel lblAdcSensHumidity = new JLabel("ADC Sens Humidity", SwingConstants.RIGHT);
		grid.add(lblAdcSensHumidity);
		txtAdcSensHumidity = new JTextField();
		grid.add(txtAdcSensHumidity);

		JLabel lblZeroCO = new JLabel("Zero Sens CO", SwingConstants.RIGHT);
		grid.add(lblZeroCO);
		txtZeroCO = new JTextField();
		grid.add(txtZeroCO);

		JLabel lblZeroH2S = new JLabel("Zero Sens H2S", SwingConstants.RIGHT);
		grid.add(lblZeroH2S);
		txtZeroH2S = new JTextField();
		grid.add(txtZeroH2S);

		JLabel lblCode = new JLabel("Code",
				SwingConstants.RIGHT);
		grid.add(lblCode);
		txtCode = new JTextField();
		grid.add(txtCode);

		JLabel lblCounter = new JLabel("Counter",
				SwingConstants.RIGHT);
		grid.add(lblCounter);
		txtCounter = new JTextField();
		grid.add(txtCounter);

		JLabel lblCounterLaser = new JLabel("Counter Laser", SwingConstants.RIGHT);
		grid.add(lblCounterLaser);
		txtCounterLaser = new JTextField();
		grid.add(txtCounterLaser);

		JLabel lblLelVolFixingState = new JLabel("LEL/VOL Override", SwingConstants.RIGHT);
		grid.add(lblLelVolFixingState);
		txtLelVolFixingState = new JTextField();
		grid.add(txtLelVolFixingState);

		JLabel lblADCReference = new JLabel("ADC Ref", SwingConstants.RIGHT);
		grid.add(lblADCReference);
		txtADCReference = new JTextField();
		grid.add(txtADCReference);

		JLabel lblActiveSensors = new JLabel("Sensors", SwingConstants.RIGHT);
		grid.add(lblActiveSensors);
		txtActiveSensors = new JTextField();
		grid.add(txtActiveSensors);

		// Only the text fields are centred; the labels keep their right alignment.
		for (Component c : grid.getComponents())
			if (c instanceof JTextField)
				((JTextField) c).setHorizontalAlignment(SwingConstants.CENTER);

		// A toggle button, so its selected state is what start reads to decide between beginning
		// and ending the polling loop.
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start").toUpperCase());
		btnStart.setMargin(new Insets(4, 50, 4, 50));

		// Every click calls start, both when the button becomes selected and when it is
		// unselected.
		btnStart.addActionListener(al -> start());

		// The grid fills its cell in both directions and, through the row weight, grows with the
		// window.
		getContentPane().add(grid,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
						new Insets(8, 15, 2, 15), 0, 0));

		getContentPane().add(btnStart,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
						new Insets(10, 2, 10, 2), 0, 0));
		// Sizes the window to the preferred size of the grid and button.
		pack();
	}

	/**
	 * Invoked by the instrument for each reply to a call whose listener is this frame. Only READ
	 * and READ_GPS_LASER replies update the fields. A good reply of any other type still resets
	 * the error counter and can still trigger the next read.
	 */
	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// A reply counts as good only when none of the three failure flags is set.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				comunicationErr = 0;
				switch (event.getOpType()) {
				case READ_GPS_LASER:
				case READ:
					// Must run before any getter below, since all of them read the record decoded
					// here.
					realTimeGps.setRealtime(event.getData());
					txtIdRapporto.setText(realTimeGps.getIdRapportoString());
					txtLevel.setText(realTimeGps.getLevelString());
					txtUTC.setText((realTimeGps.getUtc()));
					txtStatus.setText((realTimeGps.getStatus()));
					txtLat.setText((realTimeGps.getLatString()));
					txtNs.setText((realTimeGps.getNs()));
					txtLon.setText((realTimeGps.getLonString()));
					txtEw.setText((realTimeGps.getEw()));
					txtSpeed.setText((realTimeGps.getSpeedString()));
					txtFlow.setText((realTimeGps.getFlowString()));
					txtEvenement.setText((realTimeGps.getEvenementString()));
					txtCode.setText((realTimeGps.getCodeString()));
					txtCounter.setText((realTimeGps.getCounterString()));
					txtUDT.setText((realTimeGps.getUdt()));
					txtSatInUse.setText((realTimeGps.getSatinuseString()));
					txtHDOP.setText((realTimeGps.getHdopString()));
					txtAzimuth.setText((realTimeGps.getAzimuthString()));
					txtAbsRel.setText((realTimeGps.getAbsRelString()));
					txtGlobalAllarmeAbilitato.setText((realTimeGps.getGlobalAllarmeAbilitatoString()));
					txtGlobalAllarme.setText((realTimeGps.getGlobalAllarmeString()));
					txtCounterLaser.setText((realTimeGps.getCounterLaser()));
					txtFW1.setText((realTimeGps.getFW_A()));
					txtFW2.setText((realTimeGps.getFW_B()));
					txtStatoOnOff.setText((realTimeGps.getStatoOnOffString()));
					txtSN.setText((realTimeGps.getSN()));
					txtStatusLaser.setText((realTimeGps.getStatusLaserString()));
					// The "Valore Gas" field shows the primary value, the ABS field the filtered
					// value and the REL field the relative value.
					txtValoreGas.setText((realTimeGps.getPrimaryDataString()));
					txtPrimaryDataABS.setText((realTimeGps.getFilteredDataString()));
					txtPrimaryDataREL.setText((realTimeGps.getRelativeDataString()));

					// bit 4: gas process, low nibble: active sensor
					byte tmpProc = realTimeGps.getProcessoAttivato();
					txtProcessoAttivato.setText(String.format("%d / %d", (tmpProc & 0x10) >> 4, (tmpProc & 0xF)));

					String process, active;
					// Bit 4 selects the gas process and the low four bits the active sensor range.
					// For example, 0x12 gives hi = 1 and lo = 2, shown as "C3H8 / High". A value
					// of 0x05 gives "CH4 / 5?".
					byte hi = (byte) ((tmpProc & 0x10) >> 4);
					byte lo = (byte) (tmpProc & 0xF);
					if (hi == 0)
						process = "CH4";
					else if (hi == 1)
						process = "C3H8";
					else
						process = hi + "?";

					if (lo == 0)
						active = "Low";
					else if (lo == 1)
						active = "Med";
					else if (lo == 2)
						active = "High";
					else
						active = lo + "?";

					// Overwrites the numeric "x / y" text set just above with the named form.
					txtProcessoAttivato.setText(String.format("%s / %s", process, active));

					// The %d conversions require integral values from the CO and H2S getters. A
					// floating value would throw, and the catch below would leave the remaining
					// fields unchanged.
					txtValGasO2.setText(String.format("%.2f", realTimeGps.getValGasO2()));
					txtValGasCO.setText(String.format("%d", realTimeGps.getValGasCO()));
					txtValGasH2S.setText(String.format("%d", realTimeGps.getValGasH2S()));
					// The escape is the degree sign, so a temperature shows as, for example,
					// "21.50°C".
					txtValTemp.setText(String.format("%.2f\u00B0C", realTimeGps.getValTemp()));
					// "%%" prints a literal percent sign after the humidity value.
					txtValHumidity.setText(String.format("%.2f%%", realTimeGps.getValHumidity()));
					txtAdcSensLow.setText("" + realTimeGps.getAdcSensLow());
					txtAdcSensMid.setText("" + realTimeGps.getAdcSensMid());
					txtAdcSensHigh.setText("" + realTimeGps.getAdcSensHigh());
					txtAdcSensO2.setText("" + realTimeGps.getAdcSensO2());
					txtAdcSensCO.setText("" + realTimeGps.getAdcSensCO());
					txtAdcSensH2S.setText("" + realTimeGps.getAdcSensH2S());
					txtAdcSensTemp.setText("" + realTimeGps.getAdcSensTemp());
					txtAdcSensHumidity.setText("" + realTimeGps.getAdcSensHumidity());
					txtZeroPPM.setText("" + realTimeGps.getZero_PPM());
					txtZeroLEL.setText("" + realTimeGps.getZero_LEL());
					txtZeroVOL.setText("" + realTimeGps.getZero_VOL());
					txtZeroO2.setText("" + realTimeGps.getZero_O2());
					txtZeroCO.setText("" + realTimeGps.getZero_CO());
					txtZeroH2S.setText("" + realTimeGps.getZero_H2S());
					// Only the values 1 and 2 get a LEL or VOL lock note; any other value is shown
					// as the bare number.
					int lel_vol_fixing = realTimeGps.getLelVolFixingState();
					if (lel_vol_fixing == 2)
						txtLelVolFixingState.setText("" + lel_vol_fixing + " >> VOL lock");
					else if (lel_vol_fixing == 1)
						txtLelVolFixingState.setText("" + lel_vol_fixing + " >> LEL lock");
					else
						txtLelVolFixingState.setText("" + lel_vol_fixing);
					txtADCReference.setText("" + realTimeGps.getAdcRef());

					txtRealGasSPPM.setText("" + realTimeGps.getValRealGasSPPM());
					txtRealGasSLEL.setText("" + realTimeGps.getValRealGasSLEL());
					txtRealGasSVOL.setText("" + realTimeGps.getValRealGasSVOL());

					txtActiveSensors.setText("" + realTimeGps.getActiveSensors());

					break;

				default:
					break;
				}
			} else {
				// A failed reply leaves all fields showing the last good values.
				comunicationErr++;
			}
		} catch (Exception ex) {
			// An exception while decoding or displaying is printed and swallowed, so the error
			// check and the next read below still run. Fields set before the failure keep their
			// new text.
			ex.printStackTrace();
		}

		// Triggers on the sixth consecutive failure: five timeouts leave the counter at 5 and
		// polling goes on, and a sixth makes it 6. The reset lets a later restart begin with a
		// clean count.
		if (comunicationErr > 5) {
			comunicationErr = 0;
			btnStart.setSelected(false);
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
			CommonDialogs.show_ERROR_MESSAGE(this, "Problema di comunicazione");
		}

		// Shares the frame's lock with start. Without it, a click and a reply could both see
		// waitingReply as false and queue two reads at once.
		synchronized (this) {
			waitingReply = false;
			if (running)
				read();
		}
	}

	/**
	 * Queues a single RAM read of the realtime block, using the address from
	 * getRealTimeGPSAddressV2 and the length from getRealtimeByteCount. This frame is the
	 * listener, so the reply returns through commandNotification. Both callers hold the frame's
	 * lock, which keeps the waitingReply update atomic with their checks.
	 */
	void read() {
		waitingReply = instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), instrument.HUreadRAM_BE(),
				instrument.getRealTimeGPSAddressV2(), Metrex_RealtimeGps.getRealtimeByteCount(), null,
				SeltetraApplication.getInstance().getLoggedUser(), FUNCTION_TYPE.READ, this));
	}

	/**
	 * When RealTimeGpsDataHandler is already started, the frame only registers as a command
	 * listener on the instrument. It issues no reads itself, and the button text is left
	 * unchanged.
	 */
	public void start() {

		if (RealTimeGpsDataHandler.getInstance().isStarted()) {
			instrument.addCommandEventListener(this);
		} else {
			if (btnStart.isSelected()) {

				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
				synchronized (this) {
					running = true;
					// If a reply is still pending, no read is queued here; because running is now
					// true, commandNotification queues the next one when that reply arrives.
					if (!waitingReply)
						read();
				}
			} else {
				btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
				// Only the flag is cleared. A reply already pending still arrives and updates the
				// fields, but it queues no further read.
				running = false;
			}
		}
	}

	@Override
	public String toString() {
		// Hexadecimal identity hash, for example "Metrex_RealtimeGpsFrame@1b6d3586".
		return String.format("Metrex_RealtimeGpsFrame@%s", Integer.toHexString(hashCode()));
	}

	@Override
	public void dispose() {
		// Clearing running before the window goes away stops the reply callback from queuing
		// further reads, and resetting the button means a reused frame starts in the stopped
		// state.
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}
}
