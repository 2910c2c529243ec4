/*
 * Shows a window of five calibration tabs for the connected instrument and moves a tab's table
 * between its panel and the instrument EEPROM in two 64-byte segments. A read or write button
 * queues one Call for segment 0. commandNotification then queues the next segment when each reply
 * arrives, so replies drive the chain instead of a loop. The fields segmentMul, running, writing
 * and the captured tab indexes are shared by the button handlers and the reply handler. Two
 * further buttons stop real-time GPS data and send a single command write.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.calibration;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument.ProtheoOneV2_1CELLA;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration.ProtheoOneV2LM1PTT2T_Calibration;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration.ProtheoOneV2LM1PTT2T_CalibrationPanel;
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

@SuppressWarnings("serial")
public class ProtheoOneV2_1CELLA_CalibrationFrame extends JFrame implements ICommandEventListener {
	
	/**
	 * One tab, panel and calibration entry per sensor index 0 to 4; both arrays below are sized by
	 * it.
	 */
	static final int NUM_PANELS = 5;
	/**
	 * Set when a read or write segment is queued and cleared when the chain reaches segment 2;
	 * read replies queue the next read only while it is set.
	 */
	private boolean running = false;
	
	ProtheoOneV2_1CELLA protheoOneV2LM1PTU2T;

	public ProtheoOneV2LM1PTT2T_CalibrationPanel sensorPanel[] = new ProtheoOneV2LM1PTT2T_CalibrationPanel[NUM_PANELS];
	ProtheoOneV2LM1PTT2T_Calibration calibrationEntry[] = new ProtheoOneV2LM1PTT2T_Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	
	/**
	 * Index of the 64-byte segment being transferred: 0 or 1 while a chain runs, while 2 marks
	 * completion and makes read or write reset it to 0.
	 */
	private int segmentMul=0;
	/**
	 * Set only by write and cleared by read, by completion or by a failed reply, so WRITE
	 * acknowledgements advance only a write chain that is in progress.
	 */
	private boolean writing = false;
	/**
	 * Captured at segment 0 so that switching tabs mid-chain cannot split one table across two
	 * sensors.
	 */
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public ProtheoOneV2_1CELLA_CalibrationFrame(SeltetraApplication application) {
		super();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		// The cast requires the application's active instrument to be this model; any other type
		// throws ClassCastException here.
		this.protheoOneV2LM1PTU2T = (ProtheoOneV2_1CELLA)application.getInstrumentFromApplication();
		this.setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 450x400 window: on a 1920x1080 screen x = (1920-450)/2 = 735 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
		this.setResizable(false);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 with the tabs takes all spare height, while row 1 keeps the buttons at 25 pixels.
		gridBagLayout.rowWeights = new double[] { 1, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0D };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);
		tabbedPane = new JTabbedPane(SwingConstants.TOP);
		for (int i = 0; i < NUM_PANELS; i++) {
			sensorPanel[i] = new ProtheoOneV2LM1PTT2T_CalibrationPanel();
			calibrationEntry[i] = new ProtheoOneV2LM1PTT2T_Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + i), sensorPanel[i]);
		}
		
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JButton read = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		read.setPreferredSize(new Dimension(90, 25));
		read.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new chain always starts at segment 0, even if an earlier one stopped part-way.
				segmentMul = 0;
				read();
			}
		});
		buttonPanel.add(read);
		
		JButton write = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		write.setPreferredSize(new Dimension(90, 25));
		write.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0;
				try {
					write();
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		});
		buttonPanel.add(write);
		
		JButton refresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		refresh.setPreferredSize(new Dimension(90, 25));
		refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		buttonPanel.add(refresh);
		
		JButton load = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		load.setPreferredSize(new Dimension(90, 25));
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		buttonPanel.add(load);

		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(buttonPanel, 0, 1, 1, 1);
	}

	protected void load() {
		// Stops real-time GPS data, then writes the two bytes 13, 0 to the instrument's command
		// address plus 6. commandNotification ignores the acknowledgement while no write chain is
		// running.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 13);
    	data.put(1, (byte) 0);
    	protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTU2T.getCommandAddress() + 6L, 2, data, 
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		// Same command write as load, with 21 in the first byte.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte) 21);
    	data.put(1, (byte) 0);
    	protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), "HUwriteRAM_BE", protheoOneV2LM1PTU2T.getCommandAddress() + 6L, 2, data, 
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int w, int h) {
		// Zero weights here leave the sizing to the layout's row and column weights, and BOTH
		// makes each component fill its cell.
		add(component, new GridBagConstraints(x, y, w, h, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
				0, 0, 0, 0), 0, 0));
	}

	public void commandNotification(CommandEvent e) {
		try {
			// Failed replies are dropped without resetting segmentMul or running, so a broken
			// transfer resumes from the current segment on the next reply.
			// A failed reply also ends a write sequence, so a later command reply cannot continue it.
			if (e.isBadConnection() || e.isBadLicense() || e.isTimeOut()) {
				writing = false;
				return;
			}
			switch (e.getOpType()) {
			case WRITE:
				// Each write acknowledgement of a write chain advances to the next segment. The
				// single command writes from load() and refresh() are not counted.
				if (running && writing) {
					segmentMul++;
					write();
				}
				break;
			case READ:
				// A reply is stored under the tab that was selected when the read chain started.
				calibrationEntry[readTab].setCalibration(e.getData(), segmentMul);
				sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
				segmentMul++;
				if (running) read();
				break;
			case NONE:
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setscala(int scala) {
		// The selected tab decides which sensor the next read or write targets, because both
		// capture it at segment 0.
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Reached from commandNotification after the second reply has raised segmentMul to 2.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
		} else {
			// Clearing writing keeps a write acknowledgement that arrives during the read from
			// restarting a write chain.
			writing = false;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex();
			// Each tab takes a 192-byte stride of EEPROM and each segment 64 bytes, so tab 2
			// segment 1 reads from EEP_TAB_START + 384 + 64.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUreadEEPROM_BE(), 
					protheoOneV2LM1PTU2T.getEEP_TAB_START()+readTab * 192 + segmentMul * 64  , 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}

	/**
	 * Subscribes this frame to the instrument's command events, which reach commandNotification;
	 * StopListener removes the subscription.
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
	 * Same two-segment chain as read but toward the EEPROM, and each step is advanced by a WRITE
	 * acknowledgement instead of a READ reply.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		if (segmentMul == 2) { // both 64-byte segments have been sent
			segmentMul = 0;
			running = false;
			writing = false;
		} else {
			writing = true;
			// The panel contents are copied into the entry before the segment is sent, so getData
			// returns what the user edited. Both segments go to the tab selected when the write
			// started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			// The address matches read(), so a table written from one tab reads back into the same
			// tab: tab 1 segment 0 goes to EEP_TAB_START + 192.
			protheoOneV2LM1PTU2T.addCallToProcessingQueue(new Call(true, protheoOneV2LM1PTU2T.getProductCode(), protheoOneV2LM1PTU2T.HUwriteEEPROM_BE(), 
					protheoOneV2LM1PTU2T.getEEP_TAB_START()+writeTab * 192 + segmentMul * 64  , 64, 
					calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			running = true;
		}
	}
}
