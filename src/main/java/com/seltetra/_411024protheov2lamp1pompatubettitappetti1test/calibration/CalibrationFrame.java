/*
 * Shows a window with five sensor tabs for reading and writing a calibration table in the
 * instrument's EEPROM, and for sending two command codes to it. The Leggi and Scrivi buttons each
 * start a chain that moves two 64-byte segments. Each request is queued on the instrument, and the
 * next one is sent from commandNotification when the reply for the current segment arrives. The
 * shared state is segmentMul, the running and writing flags, and the tab captured at segment 0.
 * The chain is driven by the notifications this frame receives once ActivateListener has
 * registered it; the constructor does not register it.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.calibration;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument.ProtheoV2LM1PTT1T;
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

@SuppressWarnings("serial")
public class CalibrationFrame extends JFrame implements ICommandEventListener 
{
	/**
	 * There is one tab per index, and each index owns one CalibrationPanel and one Calibration.
	 */
	static final int NUM_PANELS = 5;
	/**
	 * Set once a segment request is queued; a READ reply queues the next segment only while it is
	 * set.
	 */
	private boolean running = false;

	ProtheoV2LM1PTT1T protheo;

	public CalibrationPanel[] sensorPanel = new CalibrationPanel[NUM_PANELS];
	Calibration[] calibrationEntry = new Calibration[NUM_PANELS];
	final JTabbedPane tabbedPane;
	private int segmentMul = 0;	//index of the 64-byte segment currently being transferred
	/**
	 * Tells segment-write acknowledgements apart from those of load() and refresh(); it is cleared
	 * when a command reports a failure, which stops the write chain.
	 */
	private boolean writing = false;
	/**
	 * These are captured only at segment 0, so both segments of a transfer use the same tab.
	 */
	private int readTab = 0;
	private int writeTab = 0;
	private SeltetraApplication application;

	public CalibrationFrame(SeltetraApplication application) 
	{
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV2LM1PTT1T) application.getInstrumentFromApplication();
		// Centres the window on the screen; for example, on a 1920x1080 screen x = (1920-450)/2 =
		// 735 and y = (1080-400)/2 = 340.
		setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
		this.setResizable(false);

		GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0, holding the tabs, takes all extra height, and row 1 keeps a fixed 25-pixel height
		// for the buttons.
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
			tabbedPane.addTab(SeltetraApplication.getInstance().
							  getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		JButton btnRead = new JButton(SeltetraApplication.getInstance().
									  getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() 
		{//read button
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
				//start read
				segmentMul = 0;
				// Resetting segmentMul first makes read() capture the selected tab and start at
				// offset 0.
				read();
			}
		});
		pnlButton.add(btnRead);
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().
									   getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() 
		{//write button
			@Override
			public void actionPerformed(ActionEvent arg0) 
			{
				//start write
				try 
				{
					// Writing always starts from the first segment.
					segmentMul = 0;
					write();
				} 
				catch (InterruptedException e) 
				{
					// An interrupt is only printed, and no segment is queued.
					e.printStackTrace();
				}
			}
		});
		pnlButton.add(btnWrite);
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().
				   getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener() 
		{//refresh button
			public void actionPerformed(ActionEvent arg0) 
			{
				refresh();
			}
		});
		pnlButton.add(btnRefresh);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().
				   getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() 
		{//import button
			public void actionPerformed(ActionEvent arg0) 
			{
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
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)13); // command code written to the command register
		data.put(1, (byte)0x00);
		// The two-byte code goes to RAM at commandAddress + 6, not to the EEPROM table. Its
		// acknowledgement reaches commandNotification as a WRITE, which is ignored while writing
		// is false.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", 
				protheo.getCommandAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}
	
	protected void refresh() {
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)21); // command code written to the command register
		data.put(1, (byte)0x00);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), "HUwriteRAM_BE", 
        		protheo.getCommandAddress() + 6L, 2, data, application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
	}

	/**
	 * The cell weights are 0.0, so how the cells grow comes from the layout's row and column
	 * weights set in the constructor.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy) 
	{
		getContentPane().add(component,
				new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent command) 
	{
		try 
		{
			// Any failure flag skips the segment logic. An exception thrown below is only printed,
			// and because the next request is never queued, the chain stops.
			if ((command.isBadConnection() == false) && (command.isBadLicense() == false)
					&& (command.isTimeOut() == false)) 
			{
				switch (command.getOpType()) 
				{
				case READ:
					// Every reply is stored under the tab selected when the read started, so
					// switching tabs mid-transfer does not move the later segments.
					calibrationEntry[readTab].setCalibration(command.getData(),
							segmentMul);
					sensorPanel[readTab].popolate(
							calibrationEntry[readTab],segmentMul);
					segmentMul++;
					if(running)
						read();
					break;

				case WRITE:
					// The write for this segment was acknowledged, so move on to the next 64-byte
					// block. The acknowledgements of the Importa and Refresh commands are not
					// segment writes and move nothing.
					if(writing) {
						segmentMul++;
						write();
					}
					break;

				default:
					break;
				}

			} else {
				writing = false;
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	public void setscala(int scala) 
	{
		// The index must be 0 to 4; the next read or write started at segment 0 uses this tab.
		tabbedPane.setSelectedIndex(scala);
	}

	void read() {
		Debugger.logInfo(this, "read parte: " + segmentMul);
		// Two segments complete a transfer, which is 128 bytes per tab. This branch resets
		// segmentMul and running, so the next Leggi starts cleanly.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			return;
		}
		if (segmentMul == 0)
			readTab = tabbedPane.getSelectedIndex();
		// Each tab's block starts 192 bytes apart; for example, tab 2, segment 1 reads at
		// tableAddress + 2*192 + 64 = tableAddress + 448.
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUreadEEPROM_BE(),
				protheo.getCalibrationTableAddress()+ readTab * 192 + segmentMul * 64, 64, null,
				application.getLoggedUser(), FUNCTION_TYPE.READ, this));
		running = true;
	}

	/**
	 * Until this is called, nothing in this class will run commandNotification, so no read or
	 * write chain goes past its first segment.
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
	 * Writes one segment, then waits for the WRITE notification to send the next one. Both
	 * segments come from the panel of the tab selected when the write started.
	 */
	synchronized void write() throws InterruptedException {
		Debugger.logInfo(this, "write parte: " + segmentMul);
		// Reached after the second segment's acknowledgement; clearing writing here makes later
		// WRITE acknowledgements ignored.
		if (segmentMul == 2) {
			segmentMul = 0;
			running = false;
			writing = false;
			return;
		}
		if (segmentMul == 0)
			writeTab = tabbedPane.getSelectedIndex();
		// This is called before getData(segmentMul) builds the 64-byte payload for the same
		// segment and tab.
		sensorPanel[writeTab].updateData(
				calibrationEntry[writeTab],segmentMul);
		protheo.addCallToProcessingQueue(new Call(true, protheo.getProductCode(), protheo.HUwriteEEPROM_BE(),
				protheo.getCalibrationTableAddress()+ writeTab * 192 + segmentMul * 64, 64, 
				calibrationEntry[writeTab].getData(segmentMul),
				application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));
		// Setting writing lets the coming WRITE acknowledgement advance segmentMul and call
		// write() again.
		running = true;
		writing = true;
	}
}
