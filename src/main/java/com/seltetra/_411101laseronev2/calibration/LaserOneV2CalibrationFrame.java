package com.seltetra._411101laseronev2.calibration;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra._411101laseronev3.calibration.LaserOneV3Calibration;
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

public class LaserOneV2CalibrationFrame extends JFrame implements ICommandEventListener {
	static final int NUM_PANELS = 5 ;

	private boolean running = false  ;
	Laseronev2 laserOne ;

	/**
	 * One panel and one calibration entry per tab; the tab index selects both the array slot and
	 * the EEPROM block. A read or write sequence keeps the tab selected at its segment 0.
	 */
	public LasrOneV2CalibrationPanel []sensorPanel = new LasrOneV2CalibrationPanel [ NUM_PANELS ];
	LaserOneV3Calibration calibrationEntry [] = new LaserOneV3Calibration [NUM_PANELS] ;

	final JTabbedPane tabbedPane;

	/**
	 * Index of the 64-byte segment being transferred; valid values are 0 and 1, and 2 marks
	 * completion.
	 */
	private int segmentMul = 0 ;
	private boolean writing = false ;
	private int readTab = 0 ;
	private int writeTab = 0 ;
	private SeltetraApplication application;

	public LaserOneV2CalibrationFrame(SeltetraApplication application) {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(SeltetraApplication.getInstance().getStringTranslation("Tabella Calibrazione"));
		this.setIconImage(SeltetraMainFrame.getWindowIcon());
		
		this.application = application;
		this.laserOne = (Laseronev2)application.getInstrumentFromApplication();

		this.setSize(new Dimension(450, 400));
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = this.getSize().width;
		int h = this.getSize().height;
		// Centres the fixed 450x400 window on the screen.
		int x = (dim.width-w)/2;
		int y = (dim.height-h)/2;
		this.setLocation(x, y);
		
		this.setResizable(false);		

		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.rowWeights = new double[]{1.0, 0.0};
		gridBagLayout.rowHeights = new int[] {0, 25};
		gridBagLayout.columnWeights = new double[]{1.0};
		gridBagLayout.columnWidths = new int[] {0};
		this.getContentPane().setLayout(gridBagLayout);
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		
		for ( int idx = 0 ; idx < NUM_PANELS ; idx ++ )
		{
			sensorPanel[idx] = new LasrOneV2CalibrationPanel ();
			calibrationEntry[idx] = new LaserOneV3Calibration() ;
			tabbedPane.addTab(SeltetraApplication.getInstance().getStringTranslation("Sens " + idx), sensorPanel[idx]);
		}
		
		JPanel pnlButton = new JPanel(new FlowLayout());
		
		JButton btnRead = new JButton(SeltetraApplication.getInstance().getStringTranslation("Leggi"));
		btnRead.setPreferredSize(new Dimension(90, 25));
		btnRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Read, like Write, resets the segment counter before starting, so it begins at
				// segment 0 even after an interrupted transfer.
				segmentMul = 0 ;
				read () ;
			}				
		});
		pnlButton.add(btnRead);
		
		JButton btnWrite = new JButton(SeltetraApplication.getInstance().getStringTranslation("Scrivi"));
		btnWrite.setPreferredSize(new Dimension(90, 25));
		btnWrite.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				segmentMul = 0 ;
				try {
					write () ;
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
				refresh() ;
			}
		});
		pnlButton.add(btnRefresh);

		JButton btnLoad = new JButton(SeltetraApplication.getInstance().getStringTranslation("Importa"));
		btnLoad.setPreferredSize(new Dimension(90, 25));
		btnLoad.addActionListener(new ActionListener() {			
			@Override
			public void actionPerformed(ActionEvent e) {
				load() ;				
			}
		});
		pnlButton.add(btnLoad);
		
		addComponent(tabbedPane, 0, 0,  1, 1);
		addComponent(pnlButton, 0, 1,  1, 1);
	
	}

	/**
	 * Writes command code 0x0d to the instrument's command register.
	 */
	protected void load( ) {
		// Real-time polling is stopped before the command write and is not restarted here.
		RealTimeGpsDataHandler.getInstance().stopRealTime() ;

		ByteBuffer data = ByteBuffer.allocate(2);
		data.put (0, (byte) 0x0d) ;
		data.put (1, (byte) 0x00) ;

		// The command code goes to the command address plus 6, as a 2-byte big-endian word with a
		// zero second byte.
		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
				"HUwriteRAM_BE", laserOne.getCommandAddress() + 6, 2, data 
				, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	/**
	 * Writes command code 0x15 to the instrument's command register.
	 */
	protected void refresh( ) {

		RealTimeGpsDataHandler.getInstance().stopRealTime() ;
		
		ByteBuffer data = ByteBuffer.allocate(2);
		data.put (0, (byte) 0x15) ;
		data.put (1, (byte) 0x00) ;

		laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
				"HUwriteRAM_BE", laserOne.getCommandAddress() + 6, 2, data 
				, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

	}

	private void addComponent(JComponent jcomp, int x, int y, int Wx, int Wy){
		add(jcomp, new GridBagConstraints(x, y, Wx, Wy, 0.0, 0.0,
		GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
	}

	@Override
	public void commandNotification(CommandEvent commandEvent) {
		
		try {
			// Failed replies end the chain without resetting running or segmentMul.
			// A failed reply also ends a write sequence, so a later command reply cannot continue it.
			if(commandEvent.isBadConnection() || commandEvent.isBadLicense() || commandEvent.isTimeOut()) {
				writing = false;
				return;
			}
		
			switch( commandEvent.getOpType())
			{
			case READ:
				calibrationEntry[readTab].setCalibration(commandEvent.getData(), segmentMul) ;
				sensorPanel[readTab].popolate(calibrationEntry[readTab], segmentMul) ;
				segmentMul++ ;

				// running is false after the last segment, so the chain stops on the reply to
				// segment 1.
				if ( running )
					read () ;

				// The tab selected when the read started decides which sensor is filled.
				break;
			case WRITE:
				// load() and refresh() also produce WRITE replies; only the replies of a write
				// transfer advance the segment and continue writing.
				if ( running && writing ) {
					segmentMul++;
					write () ;
				}

				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setscala ( int scala )
	{
		tabbedPane.setSelectedIndex(scala);
	}

	// The table of the selected sensor is transferred in two 64-byte segments.
	void read () 
	{	
		Debugger.logInfo(this, "read parte: " + segmentMul );

		// Reaching 2 ends the chain and resets the counter so the next Read or Write starts from
		// segment 0.
		if (segmentMul == 2 ){
			segmentMul = 0 ;
			running = false ;
		} else
		{
			// Sensors are 192 bytes apart but only the first 128 bytes of each are read, so the
			// last 64 are never touched here.
			writing = false ;
			if (segmentMul == 0)
				readTab = tabbedPane.getSelectedIndex() ;
			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUreadEEPROM_BE(), (long)laserOne.getEEP_TAB_START() + readTab*192 + segmentMul*64, 64, null 
					, this.application.getLoggedUser(), FUNCTION_TYPE.READ, this));		
			running = true ;
		}
	}

	public void ActivateListener (  )
	{
		// Replies reach commandNotification only while this frame is registered; without it, reads
		// and writes stop after the first segment.
		laserOne.addCommandEventListener(this);
	}


	public void StopListener (  )
	{
		laserOne.removeCommandEventListener(this);
	}

	public void save () 
	{
	}

	/**
	 * Write starts from segmentMul 0, which the Write button sets.
	 */
	synchronized void write () throws InterruptedException  {	
		Debugger.logInfo(this, "write parte: " + segmentMul );

		if (segmentMul == 2 ){
			segmentMul = 0 ; //resetta i dati per poter effettuare l'upload dopo.
			running = false ;
			writing = false ;
		} else {
			writing = true ;
			// Both segments go to the tab selected when the write started.
			if (segmentMul == 0)
				writeTab = tabbedPane.getSelectedIndex() ;
			// Recupera i dati dalla tabella.
			sensorPanel[writeTab].updateData(calibrationEntry[writeTab], segmentMul) ;

			laserOne.addCallToProcessingQueue(new Call(true, laserOne.getProductCode(),
					laserOne.HUwriteEEPROM_BE(),  (long)laserOne.getEEP_TAB_START() + writeTab*192 + segmentMul*64 , 64, calibrationEntry[writeTab].getData(segmentMul) 
					, this.application.getLoggedUser(), FUNCTION_TYPE.WRITE, this));

			running = true ;
		}
	}
}
