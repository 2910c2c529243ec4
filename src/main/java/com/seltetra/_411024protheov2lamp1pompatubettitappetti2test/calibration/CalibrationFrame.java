/*
 * Reads and writes per-sensor calibration tables in the instrument's EEPROM through a fixed-size
 * window with one tab per sensor. Read and Write start a transfer split into 64-byte segments:
 * each segment is queued as a Call with this frame as its listener, and commandNotification queues
 * the next segment when the reply arrives. The transfer state is shared between these methods
 * through segmentMul, readTab, writeTab, running and writing. Importa and Refresh instead write a
 * 2-byte command code to the instrument's command area. ActivateListener and StopListener add and
 * remove the frame as a command listener of the instrument.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.calibration;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument.ProtheoV2LM1PTT2T;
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
	 * Number of sensor tabs, which also sizes the panel and calibration arrays.
	 */
	static final int NUM_PANELS = 5;
	/**
	 * Set while a read or write has a segment queued; a READ reply queues the next read only while
	 * this is true.
	 */
	private boolean running = false;
	
	ProtheoV2LM1PTT2T protheo;
	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	
	final JTabbedPane tabbedPane;
	/**
	 * Index of the segment being transferred, shared by read() and write(); reaching 2 ends the
	 * transfer and resets it to 0.
	 */
	private int segmentMul = 0;
	/**
	 * True only during write(), so WRITE acknowledgements continue the write but those of load()
	 * and refresh() do not.
	 */
	private boolean writing = false;
	/**
	 * Tab captured at segment 0 of a read; readTab and writeTab keep later segments on the same
	 * sensor.
	 */
	private int readTab = 0;
	private int writeTab = 0;

	private SeltetraApplication application;
	
	public CalibrationFrame(SeltetraApplication application) {
		super();
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		// The cast throws ClassCastException if the application's instrument is another type.
		this.protheo = (ProtheoV2LM1PTT2T) application.getInstrumentFromApplication();
		
		setSize(new Dimension(450, 400));
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centers the window, e.g. on a 1920x1080 screen x = (1920-450)/2 = 735 and y =
		// (1080-400)/2 = 340.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		this.setLocation(x, y);
		
		setResizable(false);
		
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0 with the tabs takes all extra height, and row 1 keeps the 25-pixel button bar.
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0 };
		gridBagLayout.rowHeights = new int[] { 0, 25 };
		gridBagLayout.columnWeights = new double[] { 1.0 };
		gridBagLayout.columnWidths = new int[] { 0 };
		getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		for (int idx = 0; idx < NUM_PANELS; idx++)
		{
			sensorPanel[idx] = new CalibrationPanel();
			calibrationEntry[idx] = new Calibration();
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens "+idx), sensorPanel[idx]);
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				// Resetting makes the read start at segment 0, where the selected tab is captured.
				segmentMul = 0;
				
				read();
				
			}
		});
		
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				
				try {
					// Writing always starts from the first segment.
					segmentMul = 0;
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

	protected void load() 
	{
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		// Absolute puts leave the buffer position at 0, so both bytes are sent.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x0D);
		data.put(1, (byte)0);
		
		// Writes a 2-byte command code at command address + 6. The reply comes back as a WRITE
		// event, which advances segmentMul only during a write().
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE",protheo.getCommandAddress() + 6L, 2, data,
	    								 application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		
	}
	
	protected void refresh() 
	{
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same command form as load(), with a different code byte.
		data.put(0, (byte)0x15);
		data.put(1, (byte)0);
		
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE",protheo.getCommandAddress() + 6L, 2, data,
	    								 application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		
		// Anchor 18 is NORTHWEST and fill 1 is BOTH; the stretch comes from the layout's row and
		// column weights, not from these zero weights.
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0D, 0.0D, 18, 1, new Insets(0,0,0,0), 0, 0));
		
	}

	public void commandNotification(CommandEvent event) {
		
		try 
		{
			// Bad connection, license or timeout clears writing, so the write stops; running and
			// segmentMul keep their values until the next button press resets segmentMul.
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut()) 
			{
				
				switch (event.getOpType()) 
				{
					
					case WRITE:
						
						// A write acknowledgement advances to the next segment. The data was
						// already taken from the panel in write(). The acknowledgements of the
						// load() and refresh() commands move nothing.
						if(writing)
						{
							segmentMul++;
							write();
						}
						
						break;
						
					case READ:
						
						// Each reply is stored for the tab selected when the read started, even if
						// the tab changes while the transfer is running.
						calibrationEntry[readTab].setCalibration(event.getData(), segmentMul);
						
						sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul);
						
						// Trace: segment 0 is stored, segmentMul becomes 1 and read() queues
						// segment 1; after that reply it becomes 2 and read() ends the transfer.
						segmentMul++;
						
						if(running)
							read();
						
						break;
	
					default:
						break;
						
				}
				
			}
			else
			{
				writing = false;
			}
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Index must be 0 to NUM_PANELS-1, or JTabbedPane throws IndexOutOfBoundsException.
	 */
	public void setscala(int scala) {
		
		tabbedPane.setSelectedIndex(scala);
		
	}
	
	void read()
	{
		
		Debugger.logInfo(this, "read parte: "+segmentMul);
		
		// Two segments of 64 bytes, 128 bytes in all, make up one sensor's transfer.
		if(segmentMul==2)
		{
			
			segmentMul = 0;
			running = false;
			
		}
		else
		{
			
			if(segmentMul==0)
				readTab = tabbedPane.getSelectedIndex();
			// Each tab's table starts 192 bytes apart; e.g. tab 2, segment 1 reads 64 bytes at
			// table address + 384 + 64 = +448.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(), protheo.getCalibrationTableAddress()+(readTab*192)+(segmentMul*64), 64, null,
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
	 * Synchronized on the frame, since both the Write button and commandNotification call it.
	 */
	synchronized void write() throws InterruptedException
	{
		
		Debugger.logInfo(this, "write parte: "+segmentMul);
		
		if(segmentMul==2)
		{
			
			segmentMul = 0;
			running = false;
			writing = false;
			
		}
		else
		{
			
			// The panel values are copied into the entry before its segment bytes are sent, so
			// edits in the panel are written. Both segments go to the tab selected when the write
			// started, even if the tab changes while the transfer is running.
			if(segmentMul==0)
				writeTab = tabbedPane.getSelectedIndex();
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul);
			
			// Same address scheme as read(), sending the 64 bytes of this segment taken from the
			// calibration entry.
			protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(), protheo.getCalibrationTableAddress()+(writeTab*192)+(segmentMul*64), 64, 
					calibrationEntry[writeTab].getData(segmentMul),
											 application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
			
			running = true;
			writing = true;
			
		}
		
	}
	
}
