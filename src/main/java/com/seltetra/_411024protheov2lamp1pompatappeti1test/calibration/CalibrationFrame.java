/*
 * Provides a window with five sensor tabs for reading and writing an instrument's calibration
 * table through its asynchronous command queue. Read and write each run as a chain of two 64-byte
 * calls. A button resets segmentMul to 0 and queues the first call. commandNotification then
 * receives each reply, advances segmentMul and queues the next call until segmentMul reaches 2,
 * which ends the chain. ActivateListener and StopListener add and remove the frame as a command
 * listener. load and refresh each queue one two-byte write to offset 6 of the command area.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.calibration;

import com.seltetra._411024protheov2lamp1pompatappeti1test.instrument.ProtheoV2LM1PTA1T;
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
import java.nio.ByteBuffer;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class CalibrationFrame extends javax.swing.JFrame implements ICommandEventListener {
	/**
	 * Sets both the tab count and the array sizes, so a tab's index is also its index into
	 * sensorPanel and calibrationEntry.
	 */
	final static int NUM_PANELS = 5;
	private boolean running=false;
	ProtheoV2LM1PTA1T protheo;
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];

	final javax.swing.JTabbedPane tabbedPane;
	/**
	 * Index of the next 64-byte segment, used by both the read chain and the write chain; 0 and 1
	 * are valid, and 2 means the chain is finished.
	 */
	private int segmentMul = 0;
	/**
	 * Set while a write chain is active, so that only its write acknowledgments trigger the next
	 * segment; it is cleared on a connection, license or timeout error.
	 */
	private boolean writing = false;
	/**
	 * Each of these is captured at segment 0 and then kept for the rest of its chain.
	 */
	private int readTab = 0;
	private int writeTab = 0;

	private SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) {
		
		setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		
		// The application's instrument must be this type, otherwise the cast throws
		// ClassCastException.
		this.protheo = (ProtheoV2LM1PTA1T) application.getInstrumentFromApplication();
		
		this.setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window; on a 1920x1080 screen, x = (1920-450)/2 = 735 and y = (1080-400)/2 =
		// 340.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 takes all extra height for the tabs, while row 1 keeps the 25 px button strip.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new javax.swing.JTabbedPane(javax.swing.JTabbedPane.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}

		// panel pulsanti
		JPanel pnlButton = new javax.swing.JPanel(new FlowLayout());

		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Resetting here restarts from segment 0 even when an earlier chain stopped
				// midway, for example after a timeout, which leaves segmentMul unchanged.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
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
		btnRefresh.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				load();
			}
		});
		pnlButton.add(btnLoad);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);

	}

	protected void load() {
		// Real-time data is stopped before the command is queued.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Two bytes go to command address + 6: a command byte and a zero byte; refresh differs
		// only in its first byte.
		data.put(0, (byte)'\r');
		data.put(1, (byte)'\0');
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x15);
		data.put(1, (byte)'\0');
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Weights are 0 here, so stretching comes only from the rowWeights and columnWeights set
		// on the layout.
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		// notifica i risultati di un operazione del Protheo
		try {
			// On these errors the chain is not continued, because no further read or write is
			// queued.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut()) {
				// Non faccio nessuna operazione in caso di
				// BAD_CONNECTION - BAD_LICENSE_FILE - TIME_OUT
				writing = false;
			} else {
				switch (event.getOpType()) {
				case WRITE:
					// Only the acknowledgments of a write chain advance the counter; those from
					// load() and refresh() do not.
					if (writing) {
						segmentMul++;
						write();
					}
					break;
				case READ:
					// The reply goes to the tab selected when the read started, even if the tab was
					// switched mid-sequence.
					calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
					sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
					// Trace: read() queues segment 0; its reply stores data at 0 and moves to 1,
					// then read() queues segment 1; that reply moves to 2, and read() resets to 0
					// and clears running.
					segmentMul++;
					if (running) {
						read();
					}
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
		// Selects a tab by index; an index outside 0..4 makes JTabbedPane throw
		// IndexOutOfBoundsException.
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Reaching 2 only resets the state and queues nothing more.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			if (segmentMul == 0) {
				readTab = tabbedPane.getSelectedIndex();
			}
			// Address = table base + tab*192 + segment*64, so tab 2, segment 1 reads base+448. The
			// two segments cover the first 128 bytes of each 192-byte stride.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
					(protheo.getCalibrationTableAddress() + readTab * 192 + segmentMul * 64), 64, null,
					application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}

	}

	public void ActivateListener() {
		protheo.addCommandEventListener(this);

	}

	public void StopListener() {
		protheo.removeCommandEventListener(this);

	}

	public void save() {
	}

	/**
	 * The method is synchronized because both the button and commandNotification call it. It
	 * starts from the current segmentMul, which the button resets to 0.
	 */
	synchronized void write() throws InterruptedException {
		// sincronizzo visto che viene chiamata anche da commandNotification
		Debugger.logInfo(this, "write parte: " + segmentMul);
		// Ends the write chain and clears all three flags, so later write acknowledgments, such as
		// those from load or refresh, do not restart it.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
			return;
		}
		// Panel values are copied into the entry before its bytes for this segment are taken;
		// both segments come from the tab selected when the write started.
		if (segmentMul == 0)
			writeTab = tabbedPane.getSelectedIndex();
		// Panel values must be copied into the entry first, because getData(segmentMul) below
		// takes the bytes that are sent from that entry.
		sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), (protheo
				.getCalibrationTableAddress() + writeTab * 192 + segmentMul * 64), 64, calibrationEntry[writeTab]
				.getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		running = true;
		// Setting writing after the call is queued lets this segment's acknowledgment in
		// commandNotification call write() again for the next one.
		writing = true;
	}

}
