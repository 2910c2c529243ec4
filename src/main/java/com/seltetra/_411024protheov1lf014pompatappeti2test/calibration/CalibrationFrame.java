/*
 * Edits the calibration tables of five sensors on the connected instrument, one tab per sensor.
 * Read and write each move one sensor's table as two 64-byte EEPROM transfers, queued one at a
 * time. read() or write() queues a segment, and when its reply arrives, commandNotification
 * advances segmentMul and calls the same method again while running is set, until segmentMul
 * reaches 2. load() and refresh() instead write a two-byte command code to RAM and count it in
 * pendingCommands, so that its WRITE reply is not taken for an EEPROM segment. ActivateListener
 * and StopListener add and remove the frame as a listener of the instrument's command events.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.calibration;

import com.seltetra._411024protheov1lf014pompatappeti2test.instrument.ProtheoV1LF4PTA2T;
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
import javax.swing.SwingConstants;

public class CalibrationFrame extends JFrame implements ICommandEventListener {
	static final int NUM_PANELS = 5;
	/**
	 * Set once a segment has been queued; a reply continues the chain only while it is true, and a
	 * failed connection, license or timeout clears it.
	 */
	private boolean running = false;
	ProtheoV1LF4PTA2T protheo;
	/**
	 * Index i of sensorPanel, calibrationEntry and the tab list all refer to the same sensor; the
	 * panel shows the values and the entry holds the bytes exchanged with the instrument.
	 */
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Segment counter shared by the read and write chains: 0 or 1 selects the 64-byte half to
	 * transfer, and 2 ends the chain and resets it to 0.
	 */
	private int segmentMul = 0;
	/**
	 * Fixed when segment 0 is queued, so a tab change during the transfer cannot send the second
	 * segment to another sensor; writeIndex works the same way for writes.
	 */
	private int readIndex = 0;
	private int writeIndex = 0;
	/**
	 * Number of command writes from load() or refresh() whose WRITE reply has not yet been
	 * consumed.
	 */
	private int pendingCommands = 0;
	private SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast throws ClassCastException if the application's instrument is of another type.
		protheo = (ProtheoV1LF4PTA2T) this.application.getInstrumentFromApplication();
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize(); // screen size
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed 450x400 window; on a 1920x1080 screen x = (1920 - 450) / 2 = 735 and y
		// = (1080 - 400) / 2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		// Move the window
		setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all spare height, while row 1 keeps at least 25 pixels for the
		// button bar.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		this.tabbedPane = new JTabbedPane(SwingConstants.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();

			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx),
					sensorPanel[idx]);
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		// bottoni di gestione calibrazione
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Starting from 0 restarts at the first segment even if an earlier chain was cut
				// short by an error.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					segmentMul = 0;
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
			
		});
		pnlButton.add(btnRefresh);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				load();
			}
			
		});
		pnlButton.add(btnLoad);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// command code written to the instrument's command register
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 13);
		data.put(1, (byte) 0);
		// Raised before queuing so the call is already counted when its reply arrives, and lowered
		// again if the queue refuses the call, since then no reply will come.
		pendingCommands++;
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6,
				2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this)))
			pendingCommands--;
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// command code written to the instrument's command register
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same sequence as load(), differing only in the command code.
		data.put(0, (byte) 21);
		data.put(1, (byte) 0);
		pendingCommands++;
		if (!protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6,
				2, data, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this)))
			pendingCommands--;
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// The 0.0 weights leave sizing to the layout's rowWeights and columnWeights, and fill BOTH
		// stretches each component over its cell.
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0,
						0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent commandEvent) {
		try {
			// Failed connection, license or timeout ends the sequence silently and clears the
			// transfer state.
			if (commandEvent.isBadConnection() || commandEvent.isBadLicense()
					|| commandEvent.isTimeOut()) {
				running = false;
				segmentMul = 0;
				pendingCommands = 0;
				return;
			}
			// A READ reply fills the tab that was selected when the read started.
			switch (commandEvent.getOpType()) {
			case READ:
				// Worked order: the reply for segment 0 is stored and shown, segmentMul becomes 1
				// and read() queues segment 1; that reply makes segmentMul 2, and read() then ends
				// the chain.
				calibrationEntry[readIndex].setCalibration(
						commandEvent.getData(), segmentMul);
				sensorPanel[readIndex].popolate(
						calibrationEntry[readIndex],
						segmentMul);
				segmentMul++;
				if (running) read();
				break;
			case WRITE:
				// Acknowledgements of the commands sent by load() and refresh() are consumed here;
				// the others chain like READ, each triggering the next segment until two are written.
				if (pendingCommands > 0) {
					pendingCommands--;
					break;
				}
				segmentMul++;
				if (running) write();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		// JTabbedPane throws IndexOutOfBoundsException for an index outside -1 to 4; the selected
		// tab decides the sensor for the next read or write.
		tabbedPane.setSelectedIndex(scala);
	}

	/**
	 * Reads the selected sensor's calibration table one 64-byte segment at a
	 * time; each completed read triggers the next until two segments are done.
	 */
	void read() {
		Debugger.logDaniele(this, "read parte: " + segmentMul);
		// Reaching 2 means both segments are done, so the counter is reset for the next operation
		// and running is cleared so that no later reply restarts the chain.
		if (segmentMul == 2){
			segmentMul = 0;
			running = false;
		} else {
			if (segmentMul == 0)
				readIndex = tabbedPane.getSelectedIndex();
			// Address example: sensor 2, segment 1 gives tableAddress + 2*192 + 64 = tableAddress
			// + 448; each sensor spans 192 bytes, of which the first 128 are transferred.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo
					.getCalibrationTableAddress()
					+ readIndex
					* 192
					+ segmentMul * 64, 64, null, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	public void ActivateListener() {
		// Adds this frame to the instrument's command event listeners; StopListener removes it
		// again.
		protheo.addCommandEventListener(this);
	}

	public void StopListener() {
		protheo.removeCommandEventListener(this);
	}

	public void save() {
	}

	/**
	 * Like the Leggi button, Scrivi resets segmentMul, so a write starts from segment 0.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logDaniele(this, "write parte: " + segmentMul);
		// Ends the write chain after the second segment, the same way read() does.
		if (segmentMul == 2){
			segmentMul = 0;
			running = false;
		} else {
			// Panel values are copied into the entry for this segment before its bytes are taken
			// for the write. Both segments go to the tab selected when the write started.
			if (segmentMul == 0)
				writeIndex = tabbedPane.getSelectedIndex();
			sensorPanel[writeIndex].updateData(
					calibrationEntry[writeIndex], segmentMul);
			// Targets the same address as read() for the same tab and segment, so the two
			// operations cover the same 128 bytes.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo
					.getCalibrationTableAddress()
					+ writeIndex
					* 192
					+ segmentMul * 64, 64,
					calibrationEntry[writeIndex].getData(segmentMul), this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
		}
	}

}
