/*
 * A Swing window that reads and writes a five-tab calibration table in the instrument's EEPROM,
 * one tab per sensor. Each tab owns a block at the calibration table address plus tab × 0xC0,
 * moved in 64-byte segments 0x40 apart, and only segments 0 and 1 are transferred. read() and
 * write() each queue one segment call, and commandNotification, receiving the reply, advances
 * segmentMul and queues the next segment until segmentMul reaches 2. load() and refresh() instead
 * write a command code to a RAM register. Replies only reach this frame after ActivateListener
 * registers it with the instrument.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.calibration;

import com.seltetra._411024protheov2lamp1pompatappetti2test.instrument.ProtheoV2LM1PTA2T;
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

public class CalibrationFrame extends JFrame implements ICommandEventListener {
	/**
	 * Sets how many tabs, panels and Calibration entries are built; tab index i maps to the EEPROM
	 * block at base + i × 0xC0.
	 */
	static final int NUM_PANELS = 5;	
	private boolean running = false;
	ProtheoV2LM1PTA2T protheo;
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Index of the 64-byte segment in transfer, shared by the read and write chains; 0 starts a
	 * pass and 2 ends it.
	 */
	private int segmentMul = 0;
	/**
	 * Also cleared when a reply reports a bad connection, a bad license or a timeout, so no
	 * further segment is written after a failed one.
	 */
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) {
		super();
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's instrument to be a ProtheoV2LM1PTA2T, or
		// construction throws ClassCastException.
		protheo = (ProtheoV2LM1PTA2T) application.getInstrumentFromApplication();
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 450×400 window, e.g. on a 1920×1080 screen x = (1920 − 450) / 2 = 735
		// and y = (1080 − 400) / 2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The tab row takes all extra height while the button row stays 25 pixels high.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		this.getContentPane().setLayout(gridBagLayout);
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

			@Override
			public void actionPerformed(ActionEvent e) {
				// lettura della tabella a partire dal primo segmento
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
				// al click del pulsante:
				// SCRITTURA
				// applico i dati al compilabile
				// applico il compilabile al buffer
				// scrivo il buffer sull'eeprom
				// return
				segmentMul = 0;
				try {	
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
		// comando 13 scritto nel registro comandi in RAM
		ByteBuffer data = ByteBuffer.allocate(2);
		// Absolute puts leave the buffer position at 0, so the whole two-byte value is sent to the
		// register six bytes past the command address.
		data.put(0, (byte) 13);
		data.put(1, (byte) 0);
		// Its reply arrives as a WRITE event, which advances segments only if a write pass happens
		// to be running at that moment.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				"HUwriteRAM_BE", protheo.getCommandAddress() + 6L, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		
	}
	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// comando 21 scritto nel registro comandi in RAM
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 21);
		data.put(1, (byte) 0);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
				"HUwriteRAM_BE", protheo.getCommandAddress() + 6L, 2, data,
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		
	}
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) {
		// Both constraint weights are 0, so stretching comes only from the layout's row and column
		// weights set in the constructor.
		add(component, new GridBagConstraints(x, y, Wx, Wy, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		try {
			// On failure running and segmentMul are left as they are and nothing further is
			// queued.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) {
				switch (event.getOpType()) {
				case WRITE:
					// al termine della scrittura proseguo con il segmento successivo; le risposte
					// ai comandi di load() e refresh() non contano come segmenti
					if(writing) {
						segmentMul++;
						write();
					}
					break;
				case READ:
					// The reply goes to the tab selected when the read started, even if the user
					// switched tabs while the read was running.
					calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
					sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
					// After segment 0 this becomes 1 and read() queues the next 0x40 offset; after
					// segment 1 it becomes 2 and read() resets and stops.
					segmentMul++;
					if(running)
						read();
					break;
				default:
					break;
				}
			} else {
				writing = false;
			}
		} 
		catch (Exception e) {
			// An exception here stops the chain, since the next segment call is never queued.
			e.printStackTrace();
		}
	}

	public void setscala(int scala) {
		// The value is used directly as a tab index, so it must be between 0 and NUM_PANELS − 1 or
		// JTabbedPane throws.
		tabbedPane.setSelectedIndex(scala);
	}
	void read() {
		Debugger.logInfo(this, "read parte: "+segmentMul);
		// Reaching 2 means both segments arrived; resetting to 0 leaves the frame ready for the
		// next Read click.
		if(segmentMul == 2){
			segmentMul = 0;
			running = false;
			return;
		}
		if(segmentMul == 0)
			readTab = tabbedPane.getSelectedIndex();
		// E.g. tab 2, segment 1 reads from base + 2 × 0xC0 + 0x40 = base + 0x1C0; no data buffer
		// is needed for a read.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
				protheo.getCalibrationTableAddress()+ readTab * 0xC0  + segmentMul * 0x40, 64, null, application.getLoggedUser(),
				FUNCTION_TYPE.READ, this));
		running = true;
	}
	
	/**
	 * Must be called before reading or writing, otherwise replies never reach commandNotification
	 * and each pass stops after its first segment.
	 */
	public void ActivateListener() {
		protheo.addCommandEventListener(this);
	}

	public void StopListener() {
		protheo.removeCommandEventListener(this);
	}

	public void save() {		
		
	}
	/**
	 * Runs from both the button handler and commandNotification, and the lock keeps those two
	 * callers from interleaving the flag and segment updates.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: "+segmentMul);
		// At 2 nothing is queued and both flags are cleared, ending the write pass.
		if(segmentMul == 2){
			segmentMul = 0;
			running = false;
			writing = false;
		}
		else{
			// The panel's values are copied into the entry before getData is taken, so the buffer
			// sent holds what is currently on screen for this segment. Both segments go to the tab
			// selected when the write started, even if the user switches tabs meanwhile.
			if(segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			// The panel writes its segment of values into the tab's entry, so getData returns the
			// bytes currently on screen.
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab],segmentMul);
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(),
					protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress()
							+ (writeTab) * 0xC0 + segmentMul * 0x40, 64, 
							calibrationEntry[writeTab].getData(segmentMul), 
							application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
			writing = true;
		}
	}
}
