/*
 * Swing window for reading and writing the calibration tables of several sensors in the
 * instrument's EEPROM, with one tab per sensor. The Read and Write buttons start a chained
 * sequence: each queued call answers through commandNotification, which advances segmentMul and
 * queues the next 64-byte segment until two segments have been transferred. The running and
 * writing flags, segmentMul and the captured tab index are shared between the button handlers and
 * that reply callback. Import and Refresh each queue a single two-byte command write, stopping
 * real-time GPS data first, and ActivateListener and StopListener add or remove the frame as a
 * command listener on the instrument.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.calibration;

import com.seltetra._411024protheoV1lf014pompetubetti1test.instrument.ProtheoV1LF4PTU1T;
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

public class CalibrationFrame extends JFrame implements ICommandEventListener{

	/**
	 * Number of sensor tabs; sensorPanel and calibrationEntry are indexed in parallel by the same
	 * tab number.
	 */
	static final int NUM_PANELS = 5;

	private boolean running = false; 
	private boolean writing = false;
	
	ProtheoV1LF4PTU1T protheo;
	
	public CalibrationPanel [] sensorPanel = new CalibrationPanel [NUM_PANELS];
	Calibration [] calibrationEntry = new Calibration[NUM_PANELS];

	final JTabbedPane tabbedPane;
	
	/**
	 * Index of the 64-byte segment being transferred: 0 or 1 while a sequence runs, and reaching 2
	 * ends it in read() or write().
	 */
	private int segmentMul = 0;
	/**
	 * Tab captured at segment 0 of a read or write, so every segment of one sequence targets the
	 * same sensor.
	 */
	private int readTab = 0;
	private int writeTab = 0;

	private SeltetraApplication application;
	
	public CalibrationFrame (SeltetraApplication application) {
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());

		this.application = application;
		protheo = (ProtheoV1LF4PTU1T)application.getInstrumentFromApplication();		

		setSize(new Dimension(450,400));

		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int w = getSize().width;
        int h = getSize().height;
        // Centres the fixed 450x400 window, e.g. on a 1920x1080 screen x = (1920-450)/2 = 735 and
        // y = (1080-400)/2 = 340.
        int x = (dim.width-w)/2;
        int y = (dim.height-h)/2 ;
        setLocation(x, y); 

        setResizable(false);		

        GridBagLayout gridBagLayout = new GridBagLayout();
		// The tab row takes all extra height while the button row stays at 25 pixels.
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[]{0,25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[]{0};
		getContentPane().setLayout(gridBagLayout);	

		tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		for (int idx = 0; idx < NUM_PANELS; idx++) {
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), sensorPanel[idx]);
		}

		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Restarting at segment 0 keeps a new read from resuming where an interrupted
				// sequence stopped.
				segmentMul = 0;
				read();				
			}
		});
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Restarting at segment 0 also refreshes writeTab from the currently selected tab.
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
			public void actionPerformed(ActionEvent arg0) {
				refresh();
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {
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
		ByteBuffer data = ByteBuffer.allocate(2);
		// Two-byte command value written at offset 6 from the instrument's command address; its
		// reply arrives as a WRITE notification.
		data.put(0, (byte)0x0d);
		data.put(1, (byte)0x00);

		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x15);
		data.put(1, (byte)0x00);

		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", protheo.getCommandAddress()+6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * Zero cell weights leave all stretching to the row and column weight arrays set on the layout
	 * in the constructor.
	 */
	private void addComponent(final JComponent component, int x, int y, int Wx, int Wy) {
		add(component,
		    new GridBagConstraints(x, y, Wx, Wy, 0, 0,
		                           GridBagConstraints.NORTHWEST,
		                           GridBagConstraints.BOTH,
		                           new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Reply callback that drives the segment chain. Any exception is printed and swallowed, so a
	 * failing segment simply stops the chain with running still set.
	 */
	public void commandNotification(CommandEvent event) {
		try {
			// A failed reply ends a write sequence, so a later command reply cannot continue it.
			if (event.isBadConnection() || event.isBadLicense() || event.isTimeOut())
				writing = false;
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()){

				switch (event.getOpType()) {
				case READ:
					// Uses the tab selected when the read sequence started, so changing tabs
					// mid-sequence still fills the sensor that was read.
					calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
					sensorPanel[readTab].popolate(calibrationEntry[readTab],segmentMul);

					// After segment 1 this reaches 2, and the following read() call resets the
					// state instead of queuing another call.
					segmentMul++;
					if (this.running) read();
					break;
				case WRITE:
					// Only replies of a running write sequence advance segmentMul; the load and
					// refresh command writes also arrive here as WRITE and leave it alone.
					if (this.running && writing) {
						segmentMul++;
						write();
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

	/**
	 * Selects the tab by index, which decides the sensor used by the next read or write started at
	 * segment 0.
	 */
	public void setscala (int scala) {
		tabbedPane.setSelectedIndex(scala);

	}
	
    void read() {
    	Debugger.logInfo(this, "read parte: " + segmentMul);

 		// Trace for one read: 0 queues segment 0, its reply makes 1 and queues segment 1, that
 		// reply makes 2, and this branch resets segmentMul to 0 and clears running.
 		if (segmentMul == 2) {
    		segmentMul = 0;
    		this.running = false;
    	}
 		else {
	    	// Clearing writing keeps command-write replies that arrive during a read from
	    	// advancing segmentMul.
	    	writing = false;
	    	if (segmentMul == 0)
	    		readTab = tabbedPane.getSelectedIndex();
	    	// Each sensor occupies 3*64 bytes, of which only the first two segments are
	    	// transferred. For example, tab 2 segment 1 reads from base + 2*192 + 64 = base + 448.
	    	protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress()+readTab*64*3+segmentMul*64, 64, null, application.getLoggedUser(), FUNCTION_TYPE.READ, this));
	    	this.running = true;
	    }		
    	
	}

	/**
	 * Registers this frame with the instrument to receive command notifications.
	 */
	public void ActivateListener() {
		protheo.addCommandEventListener(this);
	}

	/**
	 * Unregisters the frame from the instrument's command notifications.
	 */
	public void StopListener() {
		protheo.removeCommandEventListener(this);
	}

	public void save(){
	}


	/**
	 * Same segment chaining as read(): copies panel data into the Calibration entry for this
	 * segment, then queues a 64-byte EEPROM write at the same address layout. The Write button
	 * resets segmentMul, so a write sequence always starts from segment 0.
	 */
	synchronized void write() throws InterruptedException {
    	Debugger.logInfo(this, "write parte: " + segmentMul);
    	
    	// Ends the sequence after segment 1's reply, mirroring read() so that the frame is ready
    	// for the next button press.
    	if (segmentMul == 2) {
    		segmentMul = 0;
    		this.running = false;
    	}
 		else {
	    	writing = true;
	    	// Both segments go to the tab selected when the write started.
	    	if (segmentMul == 0)
	    		writeTab = tabbedPane.getSelectedIndex();
	    	// Copies the panel's edited values into the Calibration entry so that getData returns
	    	// this segment's bytes for the write.
	    	sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
	    	
	    	// Same address layout as read(), so a segment written here is read back from the same
	    	// place.
	    	protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress() + writeTab * 64 * 3 + segmentMul * 64, 64, calibrationEntry[writeTab].getData(segmentMul), application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	    	this.running = true;
	    }		
    }

}
