/*
 * Shows a table of live IR sensor parameters and rolling averages, read from seven RAM blocks of
 * the instrument. A background thread loops while pollingThread refers to it, and whenever running
 * is set it calls read. read queues one request per checked block and waits on the frame's monitor
 * for each reply. commandNotification, holding the same monitor, decodes the block into
 * realtimeEntry as page i, refreshes every field from its supplier and notifies read to go on.
 * Failed replies are counted in comunicationErr, and five in a row stop polling with an error
 * dialog.
 */
package com.seltetra._411097irsensor.realtime;

import com.seltetra._411097irsensor.instrument.IRSensor;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.Supplier;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Live parameter table for the IR sensor, on the RAM map read page by page into RealTime. A
 * background thread polls the checked blocks one request at a time; each reply is decoded into
 * realtimeEntry and the fields are refreshed from it.
 */
public class RealTimeFrame extends JFrame implements ICommandEventListener {
	IRSensor iRSensor;
	/**
	 * Set by the toggle, cleared by dispose or after five failures; the poller reads it on every
	 * pass of its loop.
	 */
	private volatile boolean running = false;
	/**
	 * Counts failed replies in a row; any good reply sets it back to zero.
	 */
	private volatile int comunicationErr = 0;
	/**
	 * The poller loops only while this still refers to its own thread, so setting it to null in
	 * dispose ends the loop after the current pass.
	 */
	private volatile Thread pollingThread;
	private Runnable poller;
	/**
	 * Shared with the suppliers in fields, which read it after each decoded block.
	 */
	RealTime realtimeEntry = new RealTime();
	JToggleButton btnStart;
	private SeltetraApplication application;

	/**
	 * Block i is decoded as page i of RealTime; the sizes cover the highest offset each page reads.
	 */
	private static final FUNCTION_TYPE[] BLOCK_TYPE = { FUNCTION_TYPE.READ_varRAM1, FUNCTION_TYPE.READ_medie0_2,
			FUNCTION_TYPE.READ_medie4_9, FUNCTION_TYPE.READ_medie16_25, FUNCTION_TYPE.READ_medie36_49,
			FUNCTION_TYPE.READ_medie64, FUNCTION_TYPE.READ_varRAM2 };
	private static final int[] BLOCK_SIZE = { 100, 64, 64, 64, 64, 32, 8 };
	/**
	 * Filled in the constructor in the same order as BLOCK_TYPE, so index i gives the type, size,
	 * address and checkbox of one block.
	 */
	private final long[] blockAddress;
	private final JCheckBox[] chkBlock = new JCheckBox[BLOCK_TYPE.length];

	/**
	 * Maps each text field to the getter that fills it; LinkedHashMap keeps insertion order, so
	 * fields refresh in the order they were added.
	 */
	private final Map<JTextField, Supplier<String>> fields = new LinkedHashMap<JTextField, Supplier<String>>();

	public RealTimeFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Parametri"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		iRSensor = (IRSensor) application.getInstrumentFromApplication();
		blockAddress = new long[] { iRSensor.getAddress_varRAM1(), iRSensor.getAddress_medie0_2(),
				iRSensor.getAddress_medie4_9(), iRSensor.getAddress_medie16_25(), iRSensor.getAddress_medie36_49(),
				iRSensor.getAddress_medie64(), iRSensor.getAddress_varRAM2() };

		// Eight columns hold four label/field pairs per row; the 34 pairs below make 68 cells,
		// that is nine rows with the last one half full.
		JPanel pnlValues = new JPanel(new GridLayout(0, 8, 4, 2));
		addField(pnlValues, "G LOW_TEMP", realtimeEntry::getTempGasValLOW_TEMP);
		addField(pnlValues, "G MID_TEMP", realtimeEntry::getTempGasValMID_TEMP);
		addField(pnlValues, "G HIGH_TEMP", realtimeEntry::getTempGasValHIGH_TEMP);
		addField(pnlValues, "offsetTEMP_corr", realtimeEntry::getOffsetTEMP_corr);
		addField(pnlValues, "driftFollow", realtimeEntry::getDriftFollow);
		addField(pnlValues, "DC_ref_power", realtimeEntry::getDC_ref_power);
		addField(pnlValues, "DC_power", realtimeEntry::getDC_power);
		addField(pnlValues, "G DC LOW_TEMP_DC", realtimeEntry::getTempGasValLOW_TEMP_DC);
		addField(pnlValues, "Info var", realtimeEntry::getInfo_var_0);
		addField(pnlValues, "Cent", realtimeEntry::getCentValue);
		addField(pnlValues, "Offset Cent", realtimeEntry::getCenter_offset_char);
		addField(pnlValues, "G LOW", realtimeEntry::getTempGasValLOW);
		addField(pnlValues, "G MID", realtimeEntry::getTempGasValMID);
		addField(pnlValues, "G HIGH", realtimeEntry::getTempGasValHIGH);
		addField(pnlValues, "Gas", realtimeEntry::getGasVal);
		addField(pnlValues, "Gas PPM", realtimeEntry::getGasValPPM);
		addField(pnlValues, "m_temp_A", realtimeEntry::getM_temp_A);
		addField(pnlValues, "m_temp_B", realtimeEntry::getM_temp_B);
		addField(pnlValues, "m_itec", realtimeEntry::getM_itec);
		addField(pnlValues, "m_difout", realtimeEntry::getM_difout);
		addField(pnlValues, "old_m_difout", realtimeEntry::getOld_m_difout);
		addField(pnlValues, "abs_delta_temp", realtimeEntry::getAbs_delta_temp);
		addField(pnlValues, "m_V_catode", realtimeEntry::getM_V_catode);
		addField(pnlValues, "m_V_anode", realtimeEntry::getM_V_anode);
		addField(pnlValues, "m_spr_1", realtimeEntry::getM_spr_1);
		addField(pnlValues, "m_spr_2", realtimeEntry::getM_spr_2);
		addField(pnlValues, "Channel", realtimeEntry::getChannelSelected);
		addField(pnlValues, "Temp", realtimeEntry::getActual_temp_valueString);
		addField(pnlValues, "Cent Ref", realtimeEntry::getCentValueRef);
		addField(pnlValues, "Cent Lng", realtimeEntry::getCentValueLng);
		addField(pnlValues, "Cent 2nd", realtimeEntry::getCentValue2nd);
		addField(pnlValues, "Status", realtimeEntry::getCurrentStatus);
		addField(pnlValues, "SW Version", realtimeEntry::getSwVersion);
		addField(pnlValues, "SW Release", realtimeEntry::getSwRelease);

		// One row of eight averages per series; column i is slot i of the series.
		JPanel pnlAverages = new JPanel(new GridLayout(0, 9, 4, 2));
		addSeries(pnlAverages, "LNG", i -> realtimeEntry.getLng(i));
		addSeries(pnlAverages, "ROLL02", i -> realtimeEntry.getRoll_02(i));
		addSeries(pnlAverages, "ROLL04", i -> realtimeEntry.getRoll_04(i));
		addSeries(pnlAverages, "ROLL09", i -> realtimeEntry.getRoll_09(i));
		addSeries(pnlAverages, "ROLL16", i -> realtimeEntry.getRoll_16(i));
		addSeries(pnlAverages, "ROLL25", i -> realtimeEntry.getRoll_25(i));
		addSeries(pnlAverages, "ROLL36", i -> realtimeEntry.getRoll_36(i));
		addSeries(pnlAverages, "ROLL49", i -> realtimeEntry.getRoll_49(i));
		addSeries(pnlAverages, "ROLL64", i -> realtimeEntry.getRoll_64(i));

		JPanel pnlButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		btnStart = new JToggleButton(SeltetraApplication.getInstance().getStringTranslation("Start"));
		btnStart.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				start();
			}
		});
		pnlButtons.add(btnStart);
		// Checkbox i selects block i for polling; all start checked and are labelled A1 to A7.
		for (int i = 0; i < chkBlock.length; i++) {
			chkBlock[i] = new JCheckBox("A" + (i + 1), true);
			pnlButtons.add(chkBlock[i]);
		}

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(pnlValues, BorderLayout.NORTH);
		getContentPane().add(pnlAverages, BorderLayout.CENTER);
		getContentPane().add(pnlButtons, BorderLayout.SOUTH);
		// pack sizes the frame to the preferred sizes of the three panels rather than to a fixed
		// size.
		pack();

		poller = new Runnable() {
			public void run() {
				while (pollingThread == Thread.currentThread()) {
					try {
						if (running) {
							// After five failures in a row polling stops and the toggle is released.
							if (comunicationErr >= 5) {
								running = false;
								comunicationErr = 0;
								CommonDialogs.show_ERROR_MESSAGE(RealTimeFrame.this, "Probema di comunicazione");
								btnStart.setSelected(false);
							} else {
								// read returns only after every checked block has replied or timed
								// out, so each pass of the loop is one full round.
								read();
							}
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		// The thread starts with the frame but sends nothing until the toggle sets running.
		pollingThread = new Thread(poller);
		pollingThread.start();
	}

	/**
	 * A null label adds only the field; addSeries uses this for the eight unlabelled cells after
	 * each series name.
	 */
	private void addField(JPanel panel, String label, Supplier<String> value) {
		if (label != null) {
			panel.add(new JLabel(SeltetraApplication.getInstance().getStringTranslation(label)));
		}
		JTextField txt = new JTextField(8);
		panel.add(txt);
		fields.put(txt, value);
	}

	private void addSeries(JPanel panel, String label, IntFunction<String> value) {
		panel.add(new JLabel(label));
		for (int i = 0; i < 8; i++) {
			// The loop variable is copied into a final local so each lambda keeps its own slot
			// index, 0 to 7.
			final int idx = i;
			addField(panel, null, () -> value.apply(idx));
		}
	}

	/**
	 * Sends one request per checked block, in order, waiting for each reply (or 10 s) before the
	 * next; wait() releases the monitor so commandNotification can run and notify().
	 */
	public synchronized void read() throws InterruptedException {
		for (int i = 0; i < BLOCK_TYPE.length; i++) {
			if (chkBlock[i].isSelected()) {
				iRSensor.addCallToProcessingQueue(new Call(true, iRSensor.getProductCode(), iRSensor.HUreadRAM_BE(),
						blockAddress[i], BLOCK_SIZE[i], null, application.getLoggedUser(), BLOCK_TYPE[i], this));
				// Only failed replies raise comunicationErr; a wait that ends after 10 s without a
				// reply moves on to the next block without counting.
				wait(10000);
			}
		}
	}

	public void start() {
		if (btnStart.isSelected()) {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Stop"));
			running = true;
			// A thread is created only when none exists; while the first poller is alive, pressing
			// Start just sets running.
			if (pollingThread == null) {
				pollingThread = new Thread(poller);
				pollingThread.start();
			}
		} else {
			btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
			running = false;
		}
	}

	@Override
	public void dispose() {
		// Ends the poller loop; see pollingThread.
		pollingThread = null;
		running = false;
		btnStart.setSelected(false);
		btnStart.setText(SeltetraApplication.getInstance().getStringTranslation("Start"));
		super.dispose();
	}

	@Override
	public synchronized void commandNotification(CommandEvent event) {
		try {
			// Failed replies leave the fields unchanged; the poller acts on the count once it
			// reaches five.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				comunicationErr++;
			} else {
				comunicationErr = 0;
				// The reply's op type gives the block index, and setRealtime decodes the data as
				// that page; then every field refreshes, not only the fields of that page.
				for (int i = 0; i < BLOCK_TYPE.length; i++) {
					if (event.getOpType() == BLOCK_TYPE[i]) {
						realtimeEntry.setRealtime(event.getData(), i);
						for (Map.Entry<JTextField, Supplier<String>> field : fields.entrySet()) {
							field.getKey().setText(field.getValue().get());
						}
					}
				}
			}
			// Wakes read() for the next block, also after a failed reply.
			notify();
		} catch (Exception e) {
			e.printStackTrace();
			// notify is repeated here so that an exception during decoding still releases read
			// instead of leaving it to the 10 s timeout.
			notify();
		}
	}
}
