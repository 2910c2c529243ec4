/*
 * Shows a window with five tabs, one calibration panel and one calibration record per sensor, and
 * moves a sensor's table between that panel and the instrument's EEPROM. Read and Write each start
 * a chain: the frame queues one 64-byte part, and the instrument's reply, delivered to
 * commandNotification, advances segmentMul and queues the next part until two parts are done.
 * running, writing, segmentMul, readTab and writeTab hold the chain's state between the button
 * handlers and the replies. Replies arrive only after ActivateListener registers the frame. Import
 * and Refresh instead write a single command code.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.calibration;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument.ProtheoOneV2LM1PTU2T;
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

public class ProtheoOneV2LM1PTU2T_CalibrationFrame extends JFrame implements ICommandEventListener {
	/**
	 * Sets the tab count and the length of both arrays; tab index i pairs sensorPanel[i] with
	 * calibrationEntry[i].
	 */
	static final int NUM_PANELS = 5;
	private boolean running = false; // true se sto lavorando sulla scala
	ProtheoOneV2LM1PTU2T protheoOneV2LM1PTU2T;
	public ProtheoOneV2LM1PTU2T_CalibrationPanel[] sensorPanel = new ProtheoOneV2LM1PTU2T_CalibrationPanel[NUM_PANELS];
	ProtheoOneV2LM1PTU2T_Calibration[] calibrationEntry = new ProtheoOneV2LM1PTU2T_Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private int segmentMul = 0; // Variabile di appoggio per indicare quale delle 2 parti devo andare
								// a leggere
	private boolean writing = false;
	/**
	 * Tab that a read sequence fills; it is captured only at part 0, so changing tabs mid-sequence
	 * does not split the two parts across sensors.
	 */
	private int readTab = 0;
	/**
	 * Same role as readTab, for a write sequence.
	 */
	private int writeTab = 0;
	private SeltetraApplication application;


	public ProtheoOneV2LM1PTU2T_CalibrationFrame(SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheoOneV2LM1PTU2T = (ProtheoOneV2LM1PTU2T) application.getInstrumentFromApplication();
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the fixed 450x400 window: on a 1920x1080 screen x = (1920-450)/2 = 735 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all spare height; row 1 (the buttons) has weight 0 and a 25-pixel
		// minimum height.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[2];
		gridBagLayout.rowHeights[1] = 25;
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[1];
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for (int i = 0; i < NUM_PANELS; i++) {
			sensorPanel[i] = new ProtheoOneV2LM1PTU2T_CalibrationPanel();
			calibrationEntry[i] = new ProtheoOneV2LM1PTU2T_Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + i), sensorPanel[i]);
		}

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// A read always starts from part 0. The Write button resets the counter too.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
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
			public void actionPerformed(ActionEvent arg0) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				load();
			}
		});
		pnlButton.add(btnLoad);
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// command code 0x0D written to the instrument's command register
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x0D);
		data.put(1, (byte) 0x00);
		// The code goes to offset 6 past the command address as a 2-byte RAM write, and this frame
		// is named as the Call's listener, so its WRITE reply reaches commandNotification.
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				"HUwriteRAM_BE", protheoOneV2LM1PTU2T.getCommandAddress() + 6L, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// command code 0x15 written to the instrument's command register
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 0x15);
		data.put(1, (byte) 0x00);
		protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
				"HUwriteRAM_BE", protheoOneV2LM1PTU2T.getCommandAddress() + 6L, 2, data, application.getLoggedUser(),
				FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Each cell gets zero weights, so stretching comes only from the row and column weights
		// set in the constructor; BOTH makes the component fill its cell.
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Replies with a bad connection, a bad license or a timeout are dropped without
			// touching segmentMul or running, so a chained read or write stops there and running
			// stays true.
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				writing = false;
			if ((!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()))
				switch (event.getOpType()) {
				case WRITE:
					// A WRITE reply also arrives for the command writes from load() and refresh();
					// only replies of a write sequence advance the part counter and continue it.
					if (running && writing) {
						// Example: after part 0's reply segmentMul becomes 1 and write() sends
						// part 1; after part 1's reply it becomes 2 and write() ends the sequence.
						segmentMul++;
						write();
					}
					break;
				case READ:
					// The data is stored under the tab selected when the read sequence started.
					calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
					sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
					// On the second reply segmentMul reaches 2, so read() resets the state and
					// queues nothing.
					segmentMul++;
					if (running) {
						read();
					}
					break;
				default:
					break;
				}
		} catch (Exception e) {
			// An exception while handling a reply is printed and not passed back to whatever
			// delivered the event.
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		// JTabbedPane throws IndexOutOfBoundsException for an index outside -1 to NUM_PANELS-1.
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Part 2 marks the end: both 64-byte parts are in, so the counter and running are reset.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// Clearing writing keeps a write sequence from advancing on later WRITE replies.
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Each tab owns a 192-byte slot from EEP_TAB_START, and parts 0 and 1 cover its first
			// 128 bytes: tab 2, part 1 reads 64 bytes at EEP_TAB_START + 2*192 + 1*64 =
			// EEP_TAB_START + 448.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_TAB_START() + readTab * 192 + segmentMul * 64, 64, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			// Setting running lets the reply for this part make commandNotification call read()
			// again.
			running = true;
		}
	}

	/**
	 * Without this registration no reply reaches commandNotification, so a read or write sequence
	 * stops after its first part.
	 */
	public void ActivateListener() {
		protheoOneV2LM1PTU2T.addCommandEventListener(this);
	}

	public void StopListener() {
		protheoOneV2LM1PTU2T.removeCommandEventListener(this);
	}

	public void save() {
	}

	/**
	 * Mirrors read(): parts 0 and 1 are written, each queued after the previous part's WRITE
	 * reply, and part 2 ends the sequence by clearing running and writing.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
		} else {
			writing = true;
			// Both parts go to the tab selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			// The panel updates the record for this part first, so the data queued next comes from
			// the updated record.
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			// Uses the same address layout as read(), so a written part lands where the matching
			// read part comes from.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(),
					protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), protheoOneV2LM1PTU2T.getEEP_TAB_START() + writeTab * 192 + segmentMul * 64
							, 64, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE,
					this));
			running = true;
		}
	}

}
