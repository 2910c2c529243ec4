/*
 * Shows a Swing window with one tab per sensor, and reads or writes each sensor's calibration
 * table in instrument EEPROM through the instrument's processing queue. A read or write sequence
 * sends two 64-byte requests in turn, and commandNotification receives each reply and starts the
 * next request until segmentMul reaches 2. The tab index, segmentMul, running and writing are
 * shared by read, write and the reply handler, so only one sequence should run at a time. The
 * Importa and Refresh buttons stop real-time GPS handling and write a two-byte command code to
 * instrument RAM.
 */
package com.seltetra._411101protheoonev2.calibration;

import com.seltetra._411101protheoonev2.instrument.ProtheoOneV2;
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

public class ProtheoOneV2CalibrationFrame extends JFrame implements
		ICommandEventListener {

	/**
	 * Sets the number of tabs and the length of both the sensorPanel and calibrationEntry arrays.
	 */
	final static int NUM_PANELS = 5;

	/**
	 * True from the first queued request of a sequence until read or write sees segmentMul equal
	 * to 2.
	 */
	private boolean running = false;
	ProtheoOneV2 protheoOneV2;

	public CalibrationPanel sensorPanel[] = new CalibrationPanel[NUM_PANELS];
	Calibration calibrationEntry[] = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Holds the index of the current 64-byte segment, 0 or 1; the value 2 ends a sequence.
	 */
	private int segmentMul = 0;
	/**
	 * Lets commandNotification tell write-sequence replies apart from the WRITE replies of load
	 * and refresh.
	 */
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public ProtheoOneV2CalibrationFrame(SeltetraApplication application) {

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheoOneV2 = (ProtheoOneV2) application.getInstrumentFromApplication();

		setSize(new Dimension(450, 400));
		// For example, on a 1920x1080 screen the window goes to x = (1920 - 450) / 2 = 735 and y =
		// (1080 - 400) / 2 = 340.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y); // Centra la finestra sullo schermo
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all the extra height, while row 1 (the buttons) keeps a fixed 25
		// pixels.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.rowHeights[1] = 25;
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];

		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Tab index, panel index and calibration index are kept equal. A read or write sequence
		// uses the tab selected at its segment 0 to index both arrays and the address.
		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx),
					sensorPanel[idx]);
		}

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {

				// Starting at segment 0 makes read take the currently selected tab as readTab.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {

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
			public void actionPerformed(ActionEvent actionEvent) {

				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {

				load();
			}
		});
		pnlButton.add(btnLoad);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {

		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// Writes the bytes 13 and 0 as one two-byte value at command address + 6; the reply comes
		// back to this frame as a WRITE.
		ByteBuffer data = ByteBuffer.allocate(2);

		data.put(0, (byte) 13);
		data.put(1, (byte) 0);
		protheoOneV2
				.addCallToProcessingQueue(new Call(true, protheoOneV2
						.getProductCode(),
						"HUwriteRAM_BE",
						protheoOneV2.getCommandAddress() + 6L, 2, data,
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	protected void refresh() {
		
		RealTimeGpsDataHandler.getInstance().stopRealTime();

		ByteBuffer data = ByteBuffer.allocate(2);

		// Same command write as load, but with the code 21.
		data.put(0, (byte) 21);
		data.put(1, (byte) 0);
		protheoOneV2
				.addCallToProcessingQueue(new Call(true, protheoOneV2
						.getProductCode(),
						"HUwriteRAM_BE",
						protheoOneV2.getCommandAddress() + 6L, 2, data,
						application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// The constraint weights are zero, so the layout's row and column weights alone decide how
		// extra space is shared.
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {

			// On a failed connection, license or timeout the chain stops without resetting running
			// or segmentMul. The Leggi and Scrivi buttons reset segmentMul.
			// A failed reply also ends a write sequence, so a later command reply cannot continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				writing = false;
				return;
			}
			// A read reply is stored under the tab selected when the read sequence started.
			switch (event.getOpType()) {
			case READ:
				// The segment index goes with the data, so the entry and the panel place these 64
				// bytes as part 0 or part 1 of the table.
				calibrationEntry[readTab].setCalibration(
						event.getData(), segmentMul);
				sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
				segmentMul++;
				// After the second reply segmentMul is 2, so this call to read resets the state
				// and sends nothing more.
				if (running)
					this.read();
				break;
			case WRITE:
				// A reply from load() or refresh() is also a WRITE; only replies of a write
				// sequence advance segmentMul and continue it.
				if (running && writing) {
					segmentMul++;
					this.write();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Changes the tab that a later read or write uses, but only if it is called before that
	 * sequence's segment 0.
	 */
	public void setscala(int scala) {

		tabbedPane.setSelectedIndex(scala);
	}

	void read() {

		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Trace: Leggi sets segment 0 and sends it, the reply moves to 1 and sends it, and the
		// second reply moves to 2 and ends here. That makes two requests per read.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// Cleared so that WRITE replies from load or refresh during a read cannot restart a
			// write chain.
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Address example: for tab 2, segment 1, it is EEP_TAB_START + 2 * 192 + 1 * 64 =
			// EEP_TAB_START + 448. Each tab owns a 192-byte slot, of which segments 0 and 1 cover
			// the first 128 bytes.
			protheoOneV2
					.addCallToProcessingQueue(new Call(
							true,
							protheoOneV2.getProductCode(),
							protheoOneV2.HUreadEEPROM_BE(),
							protheoOneV2.getEEP_TAB_START()
									+ (readTab
											* 192) + (segmentMul * 64), 64,
							null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	/**
	 * Replies reach commandNotification only while this frame is registered, so this must be
	 * called before read, write, load or refresh for a chain to advance. StopListener undoes it.
	 */
	public void ActivateListener() {
		protheoOneV2.addCommandEventListener(this);
	}

	public void StopListener() {
		protheoOneV2.removeCommandEventListener(this);
	}

	public void save() {

	}
	
	synchronized void write () throws InterruptedException {

		Debugger.logInfo(this, "write parte: " + segmentMul);
		// Ends the same way as read after two segments, and also clears writing.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		} else {
			writing = true;
			// Both segments go to the tab selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			// Runs before getData builds the payload, so the bytes sent come from the entry after
			// the panel has updated it for this segment.
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			protheoOneV2
					.addCallToProcessingQueue(new Call(true, protheoOneV2
							.getProductCode(), protheoOneV2.HUwriteEEPROM_BE(),
							protheoOneV2.getEEP_TAB_START()
									+ (writeTab
											* 192) + (segmentMul * 64), 64,
							calibrationEntry[writeTab]
									.getData(segmentMul),
							application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
		}
	}

}
