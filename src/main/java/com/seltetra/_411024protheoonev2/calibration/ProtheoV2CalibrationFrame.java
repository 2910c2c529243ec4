/*
 * Shows a window for reading and writing the instrument's per-sensor calibration tables, with one
 * tab, panel and Calibration entry for each of five sensors. Read and write move the selected
 * tab's table in 0x40-byte segments; each segment is queued as a Call whose reply comes back
 * through commandNotification, which advances the shared segmentMul counter and queues the next
 * segment. A run ends when the counter reaches 2. Replies only arrive once ActivateListener has
 * registered the frame with the instrument. Import and Refresh each queue a single two-byte
 * command write instead.
 */
package com.seltetra._411024protheoonev2.calibration;

import com.seltetra._411024protheoonev2.instrument.ProtheoV2;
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

public class ProtheoV2CalibrationFrame extends JFrame implements
		ICommandEventListener {

	/**
	 * Set while a read or write run has a segment queued, and cleared when the counter reaches 2;
	 * a read reply only chains the next segment while this is true.
	 */
	private boolean running = false;
	ProtheoV2 protheo;

	/**
	 * Parallel to calibrationEntry: index i holds tab i's panel and its data.
	 */
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Index of the segment being transferred; it sets both the address offset (segmentMul * 0x40)
	 * and which slice of the entry is filled or sent.
	 */
	private int segmentMul = 0;
	/**
	 * Tells write-run replies apart from the WRITE replies that load and refresh also produce.
	 */
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	static final int NUM_PANELS = 5;

	public ProtheoV2CalibrationFrame(SeltetraApplication application) {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is not a ProtheoV2.
		protheo = (ProtheoV2) application.getInstrumentFromApplication();

		setSize(new Dimension(450, 400));
		// Centres the window: on a 1920x1080 screen x = (1920 - 450) / 2 = 735 and y = (1080 -
		// 400) / 2 = 340.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);

		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all spare height, and row 1 (the buttons) keeps its 25-pixel
		// minimum.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		int[] rowHeights = new int[2];
		rowHeights[1] = 25;
		gridBagLayout.rowHeights = rowHeights;
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}
		JPanel pnlButton = new JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Read always restarts from segment 0; the write button does the same.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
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
			public void actionPerformed(ActionEvent event) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				load();
			}
		});
		pnlButton.add(btnLoad);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0, so both bytes are there to be sent.
		data.put(0, (byte) 0x0D);
		data.put(1, (byte) 0x00);
		// The command goes to the command address plus 6 with length 2, and this frame receives
		// the reply.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 0x06L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0x00);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 0x06L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Fill BOTH stretches each component to its cell; the cell sizes come from the weights and
		// heights set in the constructor.
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0f, 0f, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	public void commandNotification(final CommandEvent event) {
		try {
			// Failed replies leave segmentMul and running as they were, so a run stalls at the
			// current segment until the next button press; a write run is ended.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				writing = false;
				return;
			}
			switch (event.getOpType()) {
			case WRITE:
				// Only replies to write() segments advance the counter and chain the next one; the
				// command writes from load and refresh do not count as segments.
				if (writing) {
					segmentMul++;
					write();
				}
				break;
			case READ:

				// The reply goes to the tab selected when the read started, even if the user
				// switched tabs while the read was running.
				calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
				sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);

				segmentMul++;
				if (running)
					read();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		// JTabbedPane throws IndexOutOfBoundsException for an index below -1 or at or above the
		// tab count of 5.
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);

		// Trace for tab 2: the first call reads table offset 2 * 0xC0 = 0x180, the reply raises
		// the counter to 1 and the next call reads 0x1C0. After the second reply the counter is 2,
		// so this call only resets state and queues nothing.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		}
		else {

			// each sensor table occupies 0xC0 bytes, transferred in 0x40-byte segments
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// A null buffer and length 0x40 ask the instrument to return one segment; the bytes
			// reach commandNotification as event data.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress() + readTab
					* 0xC0 + segmentMul * 0x40, 0x40, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	public void ActivateListener() {
		// Registers this frame for instrument replies; without it, runs stop after their first
		// segment.
		protheo.addCommandEventListener(this);
	}

	public void StopListener() {
		// After removal, replies to calls still queued are no longer seen, so a run in progress
		// stops chaining.
		protheo.removeCommandEventListener(this);
	}

	public void save() {
	}

	/**
	 * Both the Write button and commandNotification call this.
	 */
	synchronized void write() throws InterruptedException {

		Debugger.logInfo(this, "write parte: " + segmentMul);

		// Clearing writing here means later WRITE replies from load or refresh do not restart the
		// chain.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		}
		else {
			// The panel's edits are copied into the entry for this segment before its bytes are
			// taken, so every segment sends the current UI values. Both segments go to the tab
			// selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);

			// Sends the slice of the entry that updateData just filled for this segment, at the
			// same address layout the read uses.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress() + writeTab
					* 0xC0 + segmentMul * 0x40, 0x40, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
			writing = true;
		}
	}
}
