/*
 * Swing window that reads and writes a laser calibration table in the instrument's EEPROM, one
 * 64-byte segment at a time. Each button resets segmentMul and queues the first segment call.
 * Replies reach commandNotification, which advances segmentMul and, while running is set, queues
 * the next segment until MAX_SEGMENT ends the chain. Reads fill calLaser and the selected panel;
 * writes first copy the panel's values into calLaser. Replies arrive only between ActivateListener
 * and StopListener.
 */
package com.seltetra._411101laseronev3.calibration;

import com.seltetra._411101laseronev3.instrument.Laseronev3;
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

public class LaserOneV3CalibrationFrame extends JFrame implements ICommandEventListener {

	/**
	 * Set while a segment chain is in progress; commandNotification queues the next segment only
	 * while it is true.
	 */
	private boolean running = false;

	final int NUM_PANELS = 1;
	/**
	 * With 64-byte segments, two segments move 128 bytes per table.
	 */
	final int MAX_SEGMENT = 2;
	/**
	 * Index of the segment being transferred, shared by read, write and commandNotification; it
	 * also selects the EEPROM offset and the slice of calLaser.
	 */
	private int segmentMul = 0;

	private LaserOneV3CalibrationPanel[] calibrationPanel = new LaserOneV3CalibrationPanel[NUM_PANELS];
	/**
	 * Holds the table bytes passed between the panel and the device calls.
	 */
	private LaserOneV3Calibration calLaser = new LaserOneV3Calibration();

	private JTabbedPane tabbedPane;

	private Laseronev3 laserOne;

	private SeltetraApplication application;

	public LaserOneV3CalibrationFrame(SeltetraApplication application) {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		// The cast requires the application's instrument to be a Laseronev3, otherwise a
		// ClassCastException is thrown here.
		this.laserOne = (Laseronev3) application.getInstrumentFromApplication();

		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the fixed 450x400 window, e.g. on a 1920x1080 screen x = (1920-450)/2 = 735 and
		// y = (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// The tab row takes all extra height while the button row stays at 25 pixels.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		calibrationPanel[0] = new LaserOneV3CalibrationPanel();
		tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens 1"), calibrationPanel[0]);

		JPanel pnlButton = new JPanel(new FlowLayout());
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// A read always restarts from segment 0. The write button does the same.
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);

		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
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

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
	}

	protected void load() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// Queues a 2-byte write of the value 0xd at command address + 6, after stopping real-time
		// GPS data.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0xd);
		data.put(1, (byte)0x0);
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), "HUwriteRAM_BE", laserOne.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// Same as load but writes the value 0x15.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x15);
		data.put(1, (byte)0x0);
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), "HUwriteRAM_BE", laserOne.getCommandAddress() + 6, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	// Method to easily add a component to the main JFrame.
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
	    GridBagConstraints c = new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
	    add(component, c);
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// Replies flagged as bad connection, bad license or timeout are ignored, so no further
			// segment is queued.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
					// A write reply confirms the current segment; write() then either queues the
					// next one or, at MAX_SEGMENT, resets the counter.
					case WRITE_TABEL_LASER:
						segmentMul++;
						if (running)
							write();
						break;
					case READ_TABEL_LASER:
						// The reply is stored for the current segment before the counter advances.
						calLaser.setCalibration(event.getData(), segmentMul);
						// The selected tab's panel shows the segment just read.
						calibrationPanel[tabbedPane.getSelectedIndex()].popolate(calLaser, segmentMul);
						segmentMul++;
						if (running)
							read();
						break;
					default:
						break;
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Ends the chain: after replies for segments 0 and 1, segmentMul is 2, so it resets to 0
		// and running is cleared.
		if (segmentMul == MAX_SEGMENT) {
			segmentMul = 0;
			running = false;
		}
		else {
			// The address is EEP_TAB_START + tab*192 + segment*64, e.g. tab 0, segment 1 gives
			// EEP_TAB_START + 64.
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUreadEEPROM_BE(), (laserOne.getEEP_TAB_START() + tabbedPane.getSelectedIndex()*192 + segmentMul*64), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ_TABEL_LASER, this));
			running = true;
		}
	}

	public void ActivateListener() {
		this.laserOne.addCommandEventListener(this);
	}

	public void StopListener() {
		this.laserOne.removeCommandEventListener(this);
	}

	/**
	 * Synchronized because it runs both from the button handler and from commandNotification.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		if (segmentMul == MAX_SEGMENT) {
			segmentMul = 0;
			running = false;
		}
		else {
			// The panel's current values are copied into calLaser first, so the bytes written
			// reflect any user edits.
			calibrationPanel[tabbedPane.getSelectedIndex()].updateData(calLaser, segmentMul);
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(), laserOne.HUwriteEEPROM_BE(), (laserOne.getEEP_TAB_START() + tabbedPane.getSelectedIndex()*192 + segmentMul*64), 64, calLaser.getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE_TABEL_LASER, this));
	    	running = true;
		}
	}

}
