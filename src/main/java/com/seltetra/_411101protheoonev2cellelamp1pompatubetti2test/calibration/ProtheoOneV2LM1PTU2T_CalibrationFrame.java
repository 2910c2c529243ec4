package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.calibration;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument.ProtheoOneV2CELLELM1PTU2T;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

public class ProtheoOneV2LM1PTU2T_CalibrationFrame extends JFrame implements ICommandEventListener {

	/**
	 * One tab and one calibration entry per sensor; tab index is the sensor index used in EEPROM
	 * addressing.
	 */
	static final int NUM_PANELS = 5;
	private boolean running = false;
	ProtheoOneV2CELLELM1PTU2T protheoOneV2LM1PTU2T;

	public ProtheoOneV2LM1PTU2T_CalibrationPanel sensorPanel[] = new ProtheoOneV2LM1PTU2T_CalibrationPanel[NUM_PANELS];
	ProtheoOneV2LM1PTU2T_Calibration calibrationEntry[] = new ProtheoOneV2LM1PTU2T_Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private int segmentMul = 0;
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public ProtheoOneV2LM1PTU2T_CalibrationFrame(SeltetraApplication application) {
		// Define Properties
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		// Init Parameters
		this.application = application;
		// The cast fails with ClassCastException if the application holds a different instrument
		// type.
		protheoOneV2LM1PTU2T = (ProtheoOneV2CELLELM1PTU2T) application.getInstrumentFromApplication();
		
		// Set Size and Positioning
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centre the window on the primary screen.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);

		// INIT GUI
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The tab area takes all spare height; the button row keeps a fixed 25 px.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new ProtheoOneV2LM1PTU2T_CalibrationPanel();
			calibrationEntry[idx] = new ProtheoOneV2LM1PTU2T_Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}

		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Reset the segment counter so a read always begins at the sensor's first 64-byte
				// block. Write does the same.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				load();
			}
		});
		pnlButton.add(btnLoad);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);

	}

	protected void load() {
		// Real-time GPS polling is stopped before queuing commands, and these handlers do not
		// restart it.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// Two-byte command written to the instrument's command address + 6; the first byte selects
		// the action and the second is 0.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 13);
		data.put(1, (byte) 0);

		// The reply reaches commandNotification as WRITE; outside a write sequence it neither
		// bumps segmentMul nor chains a write.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), "HUwriteRAM_BE",
				protheoOneV2LM1PTU2T.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0);

		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), "HUwriteRAM_BE",
				protheoOneV2LM1PTU2T.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Failed replies (bad connection, license or timeout) are dropped without advancing
			// segmentMul or clearing running, so the chain stops and the next button press picks
			// up from that state.
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				writing = false;
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {

				switch (event.getOpType()) {
				case WRITE:
					// A completed write of a write chain advances to the next segment and, while
					// running, queues the following one; each reply drives the next request, so
					// only one segment call is in flight at a time. Command writes are not counted.
					if (running && writing) {
						segmentMul++;
						write();
					}
					break;
				case READ:
					// The READ reply is stored for the tab selected when the read chain started.
					calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
					sensorPanel[readTab].popolate(calibrationEntry[readTab],
							segmentMul);
					segmentMul++;
					if (running)
						read();
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Each read moves one 64-byte segment; segmentMul 0 and 1 are read, and reaching 2 stops
		// the chain and clears running, so only 128 of the 192 bytes per sensor are fetched.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// sensor table offset (192 bytes per sensor) plus the current 64-byte segment
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_TAB_START()
							+ (readTab * 192) + (segmentMul * 64), 64, null, application.getLoggedUser(),
					FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	/**
	 * Replies reach this frame only between ActivateListener and StopListener.
	 */
	public void ActivateListener() {
		protheoOneV2LM1PTU2T.addCommandEventListener(this);
	}

	public void StopListener() {
		protheoOneV2LM1PTU2T.removeCommandEventListener(this);
	}

	public void save() {
	}

	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		// Same stop rule as read: segments 0 and 1 are written, then the counter resets to 0 ready
		// for the next operation.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		} else {
			writing = true;
			// Panel values are copied into the calibration entry before its segment bytes are
			// taken, so edits made in the panel are what gets written. Both segments go to the tab
			// selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			// Address example: tab 2, segment 1 gives EEP_TAB_START + 384 + 64.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_TAB_START()
							+ (writeTab * 192) + (segmentMul * 64), 64,
					calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(),
					FUNCTION_TYPE.WRITE, this));
			running = true;
		}
	}
}
