/*
 * Provides a five-tab window for reading and writing per-sensor calibration tables in the
 * instrument's EEPROM and for sending two command words to the instrument. Reads and writes move
 * one 64-byte segment per queued Call. Each reply arrives in commandNotification, which bumps
 * segmentMul and calls read or write again until segmentMul reaches 2. The running, writing,
 * segmentMul and tab-index fields carry that chain across replies. Replies only reach this frame
 * after ActivateListener has registered it with the instrument.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument.ProtheoOneV2LM1PTA2T;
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

public class ProtheoOneV2CalibrationFrame extends JFrame implements ICommandEventListener{
	
	
	/**
	 * Tab index i pairs sensorPanel[i] with calibrationEntry[i] and also selects the EEPROM table
	 * at offset i * 192.
	 */
	static final int NUM_PANELS = 5; 
	/**
	 * True while a segment chain expects further replies; read and write clear it when segmentMul
	 * reaches 2.
	 */
	private boolean running = false;
	ProtheoOneV2LM1PTA2T protheoOneV2LM1PTA2T;
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	/**
	 * Index of the 64-byte segment in progress, shared by read, write and commandNotification; the
	 * buttons reset it to 0.
	 */
	private int segmentMul = 0;
	/**
	 * Tells WRITE replies belonging to a table write apart from those caused by load or refresh.
	 */
	private boolean writing = false;
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public ProtheoOneV2CalibrationFrame(SeltetraApplication application) {
		
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		//DATA PART
		this.application = application;
		// Throws ClassCastException if the application's instrument is of another type.
		this.protheoOneV2LM1PTA2T = (ProtheoOneV2LM1PTA2T)application.getInstrumentFromApplication();
		
		//SIZE WINDOW 	
		this.setSize(new Dimension(450, 400));

		//WINDOW LOCATION
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window; on a 1920x1080 screen, x = (1920 - 450) / 2 = 735 and y = (1080 -
		// 400) / 2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
		//NOT RESIZABLE WINDOW
		this.setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 (the tabs) takes all extra height, and row 1 keeps the button bar at 25 pixels.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		this.getContentPane().setLayout(gridBagLayout);
			
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for (int i = 0; i < NUM_PANELS; i++) {
			sensorPanel[i] = new CalibrationPanel();
			calibrationEntry[i] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + i), sensorPanel[i]);
		}
		//DOWN BARs
		JPanel pnlButton = new JPanel(new FlowLayout());
		//READ BUTTON
		final JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() 	{
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0;
				read();
			}
		});
		pnlButton.add(btnRead);
		
		//WRITE BUTTON
		final JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() 	{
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
		
		//REFRESH BUTTON
		final JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() 	{
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		
		//LOAD BUTTON
		final JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() 	{
			public void actionPerformed(ActionEvent e) {
				load();
			}
		});
		pnlButton.add(btnLoad);
		
		addComponent(tabbedPane, 0,0,1,1);
		addComponent(pnlButton,0,1,1,1);
		
	}

	protected void load() {
		// Real-time GPS handling is stopped before the command word is queued.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x0D);
		data.put(1, (byte)0x00);
		// Writes the 2-byte value 0x0D 0x00 at the command address plus 6; its WRITE reply does
		// not start a table write, because writing is false.
		this.protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,this.protheoOneV2LM1PTA2T.getProductCode(), "HUwriteRAM_BE", this.protheoOneV2LM1PTA2T.getCommandAddress()+6L,2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x15);
		data.put(1, (byte)0x00);
		// Same as load but with the value 0x15 0x00.
		this.protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,this.protheoOneV2LM1PTA2T.getProductCode(), "HUwriteRAM_BE", this.protheoOneV2LM1PTA2T.getCommandAddress()+6L,2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	private void addComponent(JComponent component, int x, int y, int width, int height)	{
		this.add(component, new GridBagConstraints(x, y, width, height,0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event) {
		
		try {
			// On a bad connection, a bad license or a timeout, nothing is sent and running stays
			// true, so the chain simply stops until a button restarts it.
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				this.writing = false;
			// On a failed reply, the switch below is skipped entirely, so neither chain advances.
			if(!(event.isBadConnection() || event.isBadLicense() || event.isTimeOut()))
				switch (event.getOpType()) {
				// Only WRITE replies of a table write advance segmentMul and trigger another
				// segment; the command-register writes from load and refresh do not.
				case WRITE:
					if(this.running && this.writing) {
						this.segmentMul++;
						this.write();
					}
					break;
				case READ:
					// The data lands in the table of the tab selected when the read started.
					this.calibrationEntry[this.readTab].setCalibration(event.getData(), segmentMul);
					// The panel is filled from the entry after the segment's bytes are stored,
					// using the same segment index.
					this.sensorPanel[this.readTab].popolate(this.calibrationEntry[this.readTab], segmentMul);
					// The index is incremented before read is called again, so the next request
					// asks for the following 64 bytes.
					this.segmentMul++;
					if(this.running)
						this.read();
					break;
				default:
					break;
				}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Valid indexes are 0 to NUM_PANELS - 1; JTabbedPane throws IndexOutOfBoundsException outside
	 * that range.
	 */
	public void setscala(int scala){
		this.tabbedPane.setSelectedIndex(scala);
	}
	
	void read(){	
		// each sensor table is 192 bytes in EEPROM, transferred in 64-byte segments
		Debugger.logInfo(this, "read parte: "+segmentMul);
		// Reaching 2 ends the chain, so only segments 0 and 1 are requested for a table.
		if(this.segmentMul == 2){
			this.segmentMul = 0;
			this.running = false;
		}else{
			// Clearing writing stops a stray WRITE reply from continuing a write while a read is
			// running.
			this.writing = false;
			if(this.segmentMul == 0)
				this.readTab = this.tabbedPane.getSelectedIndex();
			// The address is the table start plus readTab * 192 plus segmentMul * 64; for tab 2,
			// segment 1 is at start + 384 + 64 = start + 448.
			this.protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true, this.protheoOneV2LM1PTA2T.getProductCode(), this.protheoOneV2LM1PTA2T.HUreadEEPROM_BE(), this.protheoOneV2LM1PTA2T.getEEP_TAB_START()+(this.readTab * 192)+(this.segmentMul * 64), 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
			running = true;
		}
	}
	
	/**
	 * Must be called before read or write for the chain to go past the first segment, since later
	 * segments are sent only from commandNotification.
	 */
	public void ActivateListener(){
		this.protheoOneV2LM1PTA2T.addCommandEventListener(this);
	}
	
	public void StopListener(){
		this.protheoOneV2LM1PTA2T.removeCommandEventListener(this);
	}

	public void save() {
		
	}
	
	/**
	 * Sends the current segment of the selected tab's table from the panel values and re-arms the
	 * chain. Like the read button, the write button resets segmentMul first, so a write starts
	 * from segment 0.
	 */
	synchronized void write() throws InterruptedException	{
		Debugger.logInfo(this, "write parte: "+segmentMul);
		// After segments 0 and 1 are sent, all three chain fields are reset, so a later WRITE
		// reply does nothing.
		if(this.segmentMul == 2){
			this.segmentMul = 0;
			this.running = false;
			this.writing = false;
		}else{
			this.writing = true;
			// Both segments go to the tab selected when the write started.
			if(this.segmentMul == 0)
				this.writeTab = this.tabbedPane.getSelectedIndex();
			// The panel values must be copied into the entry first, because getData below returns
			// the bytes for this segment from that entry.
			this.sensorPanel[this.writeTab].updateData(this.calibrationEntry[this.writeTab],this.segmentMul);
			// Uses the same address arithmetic as read: writeTab * 192 plus segmentMul * 64 from
			// the table start.
			this.protheoOneV2LM1PTA2T.addCallToProcessingQueue(new Call(true,this.protheoOneV2LM1PTA2T.getProductCode(),  this.protheoOneV2LM1PTA2T.HUwriteEEPROM_BE(), this.protheoOneV2LM1PTA2T.getEEP_TAB_START()+(this.writeTab * 192)+(this.segmentMul * 64), 64, this.calibrationEntry[this.writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			this.running = true;
		}
	}
	
}
