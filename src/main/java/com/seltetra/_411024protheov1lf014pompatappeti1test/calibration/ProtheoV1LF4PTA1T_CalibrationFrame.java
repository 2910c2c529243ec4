/*
 * Shows a Swing window for viewing and editing the calibration tables of five sensors, one tab
 * each, on the instrument the application holds. The Read and Write buttons start a chain of
 * transfers of 64-byte EEPROM segments. Each reply reaches commandNotification, which stores or
 * acknowledges the segment, advances segmentMul and queues the next segment while running is set.
 * Import and Refresh each queue a single two-byte command write, counted in pendingCommands so
 * that its acknowledgement is not taken for a segment write.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.calibration;

import com.seltetra._411024protheov1lf014pompatappeti1test.instrument.ProtheoV1LF4PTA1T;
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

public class ProtheoV1LF4PTA1T_CalibrationFrame extends JFrame implements ICommandEventListener
{
	/**
	 * Sets the number of tabs, panels and calibration entries; a tab's index also selects that
	 * sensor's 192-byte table in EEPROM.
	 */
	static final int NUM_PANELS = 5;
	
	/**
	 * Set while a read or write chain is in progress. commandNotification queues the next segment
	 * only when it is set, and it is cleared after segment 2 is reached or after a failed reply.
	 */
	private boolean running = false;
	
	ProtheoV1LF4PTA1T protheo;
	
	public ProtheoV1LF4PTA1T_CalibrationPanel[] sensorPanel = new ProtheoV1LF4PTA1T_CalibrationPanel[NUM_PANELS];
	
	ProtheoV1LF4PTA1T_Calibration[] calibrationEntry = new ProtheoV1LF4PTA1T_Calibration[NUM_PANELS];

	final JTabbedPane tabbedPane;
	
	/**
	 * Index of the 64-byte segment being transferred. Segments 0 and 1 are sent, and reaching 2
	 * ends the chain, so 128 bytes of each 192-byte table move per transfer.
	 */
	private int segmentMul = 0;
	
	/**
	 * Fixed at segment 0 of a read, so changing tabs mid-chain does not split a table across
	 * sensors.
	 */
	private int readIndex = 0;
	
	private int writeIndex = 0;
	
	/**
	 * Counts command writes from load and refresh whose WRITE acknowledgement has not yet arrived.
	 * Those share the WRITE op type with EEPROM segment writes.
	 */
	private int pendingCommands = 0;
	
	private SeltetraApplication application;
	
	public ProtheoV1LF4PTA1T_CalibrationFrame(SeltetraApplication application)
	{
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Centres the fixed 450x400 window on screen: on a 1920x1080 screen x = (1920-450)/2 = 735
		// and y = (1080-400)/2 = 340.
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		this.application = application;
		protheo = (ProtheoV1LF4PTA1T) application.getInstrumentFromApplication();
		this.setSize(new Dimension(450, 400));
		
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();

		int w = this.getSize().width;
		int h = this.getSize().height;
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;

		this.setLocation(x, y);
		this.setResizable(false);
		//aggiustamento nuova finestra rispetto a quella principale
		
		
		
		final GridBagLayout gridBagLayout = new GridBagLayout();
		// Row 0, holding the tabs, takes all extra height; row 1 keeps the 25-pixel button strip.
		gridBagLayout.rowWeights = new double[] {1.0, 0.0};
		gridBagLayout.rowHeights = new int[] {0, 25};
		gridBagLayout.columnWeights = new double[] {1.0};
		gridBagLayout.columnWidths = new int[] {0};
		this.getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		for(int idx = 0; idx < NUM_PANELS; idx++ )
		{
			sensorPanel[idx] = new ProtheoV1LF4PTA1T_CalibrationPanel();
			calibrationEntry[idx] = new ProtheoV1LF4PTA1T_Calibration();
			// The translation key carries the index, so the tabs ask for "Sens 0" through "Sens
			// 4".
			tabbedPane.addTab( SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx] );
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				// Every read starts again from segment 0. Write likewise starts again from segment 0.
				segmentMul = 0;
				read();
				
			}
		} );
		pnlButton.add(btnRead);

		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				try 
				{
					segmentMul = 0;
					write();
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		} );
		pnlButton.add(btnWrite);
		
		JButton btnRefresh = new JButton(SeltetraApplication.getInstance().getStringTranslation("Refresh"));
		btnRefresh.setPreferredSize(new Dimension(90, 25));
		btnRefresh.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				refresh();
			}
		} );
		pnlButton.add(btnRefresh);
		
		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event)
			{
				load();
			}
		} );
		pnlButton.add(btnLoad);

		
		// The tabs go in grid cell (0,0) and the buttons below in (0,1), matching the row weights
		// above.
		addComponent(tabbedPane, 0, 0, 1, 1);
		addComponent(pnlButton, 0, 1, 1, 1);
		 
		
	}
	protected void load() 
	{
		// Real-time GPS data is stopped before the command is sent.
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		// The payload is the command byte followed by a zero byte, written at command address + 6.
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put(0, (byte)0x0D);//CALIBRATION CMD
		pendingCommands++;
		data.put(1, (byte)0);
		// If the queue rejects the call, the counter is rolled back so that a later segment
		// acknowledgement is not swallowed as this command's.
		if (!protheo.addCallToProcessingQueue( new Call( true,
				protheo.getProductCode(), 
				"HUwriteRAM_BE", 
				protheo.getCommandAddress() + 6L, 
				2,
				data,
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE, 
				this ) ))
			pendingCommands--;
	}
	protected void refresh() 
	{
		RealTimeGpsDataHandler.getInstance().stopRealTime();
		ByteBuffer data = ByteBuffer.allocate(2);
		// Same two-byte command write as load, with a different command byte.
		data.put(0, (byte)0x15);//DEFAULT CMD
		pendingCommands++;
		data.put(1, (byte)0);
		if (!protheo.addCallToProcessingQueue( new Call( true,
				protheo.getProductCode(), 
				"HUwriteRAM_BE", 
				protheo.getCommandAddress() + 6L, 
				2,
				data,
				application.getLoggedUser(), 
				FUNCTION_TYPE.WRITE, 
				this ) ))
			pendingCommands--;
		
	}
	/**
	 * Cell weights are 0 here, so how space is shared comes from the layout's row and column
	 * weights; fill BOTH stretches the component over its cell.
	 */
	private void addComponent(JComponent component, int x, int y, int Wx, int Wy)
	{
		this.add(component, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent event)
	{
		try
		{
			// Replies that report a bad connection, a bad license or a timeout are dropped without
			// a retry. The chain stops there, and the transfer state is cleared.
			if( (!event.isBadConnection()) && (!event.isBadLicense()) && (!event.isTimeOut()))
			{
				switch(event.getOpType())
				{
					case WRITE:
						// Acknowledgements of the commands sent by load() and refresh() are
						// consumed here; the others move to the next 64-byte segment.
						if (pendingCommands > 0) {
							pendingCommands--;
							break;
						}
						// For example, after the ack for segment 0, segmentMul becomes 1 and write
						// sends the second segment; after that ack it becomes 2 and write ends the
						// chain.
						segmentMul++;
						if (running) {
							write();
						}
						break;
						
					case READ:
						// The reply is stored under the tab that was selected when the read
						// started.
						calibrationEntry[readIndex].setCalibration(event.getData(), segmentMul);
						// Refreshes only the fields of the segment just received; the other
						// segment keeps its earlier contents.
						sensorPanel[readIndex].popolate(calibrationEntry[readIndex], segmentMul);
						segmentMul++;
						if (running) {
							read();
						}
						break;
					default:
						break;
				}
			}
			else
			{
				running = false;
				segmentMul = 0;
				pendingCommands = 0;
			}
		}
		catch( Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Selects a tab; the next read or write that starts at segment 0 will use that sensor.
	 */
	public void setscala(int scala) 
	{
		tabbedPane.setSelectedIndex(scala);
	}
	
	void read() 
	{
		Debugger.logDaniele(this,"read parte: "+segmentMul);
		
		// Reaching segment 2 ends the chain without queuing anything and clears running.
		if(segmentMul==2) {
			segmentMul=0;
			running= false;
		}
		else 
		{
			if (segmentMul == 0) {
				readIndex = tabbedPane.getSelectedIndex();
			}
			// For tab 2 the reads go to table base + 384 and then base + 448.
			protheo.addCallToProcessingQueue( new Call( true, protheo.getProductCode(), 
					protheo.HUreadEEPROM_BE(), 
					protheo.getCalibrationTableAddress()+(readIndex*192)+(segmentMul*64),//il 192 è la lungezza della scheda di calibrazione dentro l'eeprom, segmentMul invece dice quale blocco da 64 byte leggere
					64,
					null, 
					application.getLoggedUser(), 
					FUNCTION_TYPE.READ,
					this ) );
		// Set after every queued segment, so the reply will chain on to the next one.
		running=true;
		}
	}
	
	/**
	 * Registers for the instrument's command events, through which commandNotification receives
	 * replies.
	 */
	public void ActivateListener()
	{
		protheo.addCommandEventListener(this);
	}

	public void StopListener()
	{
		protheo.removeCommandEventListener(this);
	}
	
	
	public void save()
	{
		
	}
	/**
	 * write: scrive in eeprom il blocco corrente della tabella del sensore selezionato
	 * @throws InterruptedException 
	 */
	synchronized void write() throws InterruptedException 
	{
		Debugger.logDaniele(this,"write parte: "+segmentMul);
		// Same end condition as read: segment 2 ends the write chain.
		if(segmentMul==2) {
			segmentMul=0;
			running= false;

		}
		else {
			// The panel values are copied into the entry for this segment before getData is
			// called, so the outgoing 64 bytes match what is on screen. Both segments go to the
			// tab that was selected when the write started.
			if (segmentMul == 0) {
				writeIndex = tabbedPane.getSelectedIndex();
			}
			sensorPanel[writeIndex].updateData(calibrationEntry[writeIndex], segmentMul);
			
			// For tab 1 the writes go to table base + 192 and then base + 256, each 64 bytes taken
			// from the entry.
			protheo.addCallToProcessingQueue( new Call( true, protheo.getProductCode(), 
					protheo.HUwriteEEPROM_BE(), 
					protheo.getCalibrationTableAddress()+(writeIndex*192)+(segmentMul*64), 
					64, calibrationEntry[writeIndex].getData(segmentMul),
					application.getLoggedUser(), 
					FUNCTION_TYPE.WRITE, 
					this ) );
		running=true;
		}
	
	}
}
