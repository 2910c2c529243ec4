/*
 * Shows five calibration tables of a Metrex3IR instrument in tabs and moves each table between its
 * tab and the instrument's EEPROM in two 64-byte blocks. The read and write buttons reset the
 * block counter and start a sequence. Each block is queued as a Call with this frame as the reply
 * target. On each successful reply, commandNotification advances the counter and calls read or
 * write again, which stops once the counter reaches 2. Replies only arrive once the frame is
 * registered through ActivateListener. The two other buttons each queue a single two-byte command
 * write.
 */
package com.seltetra._409035metrex3irv26.calibration;

import com.seltetra._409035metrex3irv26.instrument.Metrex3IR;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.utils.Debugger;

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

public class Metrex3IRCalibrationFrame extends JFrame implements ICommandEventListener {

	/**
	 * Number of tabs and of calibration tables, so valid tab indices are 0 to 4.
	 */
	static final int NUM_PANELS = 5;

	/**
	 * True while a read or write sequence has a block queued; read and write set it when queuing
	 * and clear it when they reach block 2.
	 */
	private boolean running = false;
	Metrex3IR metrex3ir;
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Metrex3IRCalibration[] calibrationEntry = new Metrex3IRCalibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Block of the current table being transferred, 0 or 1; the value 2 marks the end, and read
	 * and write turn it back into 0.
	 */
	private int segmentMul = 0;
	/**
	 * Tab index whose table a read or write sequence transfers, taken when the sequence starts at
	 * block 0.
	 */
	private int readTab = 0;
	/**
	 * Separates a write sequence from a read, since both set running; read clears it so that WRITE
	 * replies arriving during a read do not call write().
	 */
	private boolean writing = false;

	private SeltetraApplication application;

	public Metrex3IRCalibrationFrame(SeltetraApplication application) {
		super();

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The application's instrument must be a Metrex3IR, otherwise this cast throws
		// ClassCastException.
		this.metrex3ir = (Metrex3IR) application.getInstrumentFromApplication();
		setSize(new Dimension(450, 400));
		// Centro nel monitor
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the fixed 450x400 window; on a 1920-pixel-wide screen x = (1920 - 450) / 2 =
		// 735.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all extra height, while row 1 (the buttons) stays 25 pixels tall.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for (int idx = 0; idx < NUM_PANELS; idx++) {
			this.sensorPanel[idx] = new CalibrationPanel();
			this.calibrationEntry[idx] = new Metrex3IRCalibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), this.sensorPanel[idx]);
		}
		JPanel pnlButton = new JPanel(new FlowLayout());
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Restarting at block 0 also makes read() take the tab that is selected now.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);

		final JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Metrex3IRCalibrationFrame.this.refresh();
			}
		});
		pnlButton.add(btnRefresh);

		final JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Metrex3IRCalibrationFrame.this.load();
			}
		});
		pnlButton.add(btnLoad);
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);

	}

	/**
	 * Queues one two-byte write of a command word to the instrument's command address plus 6; its
	 * reply comes back as WRITE.
	 */
	protected void load() {

		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x0d);
		data.put(1, (byte) 0x00);
		metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), "HUwriteRAM_BE", metrex3ir.getCommandAddress() + 6l,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Same single write as load, but with a different command word.
	 */
	protected void refresh() {
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0x00);
		metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), "HUwriteRAM_BE", metrex3ir.getCommandAddress() + 6l,
				2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Receives replies to the calls queued with this frame as target; any exception thrown while
	 * handling one is printed and swallowed.
	 */
	public void commandNotification(CommandEvent e) {
		try {
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut())
				writing = false;
			if (!e.isBadConnection() && !e.isBadLicense() && !e.isTimeOut()) {

				switch (e.getOpType()) {
				case WRITE:

					// The block just written by a write sequence is confirmed, so advance before
					// write() queues the next one or ends at 2 (load and refresh also reply WRITE).
					if (this.running && writing) {
						segmentMul++;
						write();
					}

					break;

				case READ:
					// The reply data is stored for the tab the read sequence started on, at the
					// block index the read was issued with.
					this.calibrationEntry[this.readTab].setCalibration(e.getData(),
							segmentMul);
					this.sensorPanel[this.readTab].popolate(
							this.calibrationEntry[this.readTab], segmentMul);
					segmentMul++;

					// After block 1 has been stored, segmentMul is 2 here, so this read() ends the
					// sequence instead of queuing another block.
					if (this.running)
						read();

					break;

				default:

					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * JTabbedPane throws IndexOutOfBoundsException for an index outside -1 to 4.
	 */
	public void setscala(int scala) {
		this.tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + this.segmentMul);
		if (segmentMul == 2) {
			segmentMul = 0;
			this.running = false;
		} else {
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Tables are 192 bytes apart and blocks are 64 bytes, so tab 2 block 1 reads from
			// EEP_TAB_START + 2*192 + 64 = EEP_TAB_START + 448; only the first 128 bytes of each
			// table are moved.
			metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUreadEEPROM_BE(),
					metrex3ir.getEEP_TAB_START() + (readTab * 192) + (segmentMul * 64), 64,
					null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			this.running = true;
		}
	}

	/**
	 * Must be called before read or write, because each next block is only queued from
	 * commandNotification; StopListener below unregisters the frame.
	 */
	public void ActivateListener() {
		metrex3ir.addCommandEventListener(this);
	}

	public void StopListener() {
		metrex3ir.removeCommandEventListener(this);
	}

	public void save() {

	}

	/**
	 * Mirrors read(): it queues one block, and the handler for the WRITE reply calls it again for
	 * the next block.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + this.segmentMul);
		if (segmentMul == 2) {
			this.segmentMul = 0;
			this.running = false;
			writing = false;
		} else {
			writing = true;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Copies the panel's values for this block into the table entry first, so that getData
			// below sends what the user edited.
			this.sensorPanel[this.readTab].updateData(
					this.calibrationEntry[this.readTab], this.segmentMul);
			// Uses the same addresses as read(), so a write followed by a read on the same tab
			// covers the same bytes.
			metrex3ir.addCallToProcessingQueue(new Call(true, metrex3ir.getProductCode(), metrex3ir.HUwriteEEPROM_BE(),
					metrex3ir.getEEP_TAB_START() + (this.readTab * 192) + (this.segmentMul * 64),
					64, this.calibrationEntry[this.readTab].getData(this.segmentMul),
					application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
		}

	}

}
