/*
 * Adds this device's entries to the main window's Instrument menu and opens one window per entry
 * on demand. The constructor creates each menu item, attaches a listener that builds its frame on
 * the first click and reuses it afterwards, and appends the item to mainFrame.mnInstrument, so the
 * order of the add calls is the order users see. The frame fields are instance state shared
 * between the constructor's listeners and any outside code that reads the public ones. clearMenu
 * undoes the constructor's additions and uses the stored mainFrame and item fields, so it only
 * makes sense on an instance whose constructor has run.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.instrument;

import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.battery.BatteryFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow.FlowFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_02.Flow_02Frame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_03.Flow_03Frame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_04.Flow_04Frame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.parameters.ProtheoV1LF4PTT2T_ParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.process.ProcessFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimegps.ProtheoV1LF4PTT2T_RealTimeGpsFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimehc.ProtheoV1LF4PTT2T_RealTimeHcFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.rtc.RtcFrame;
import com.seltetra._411024protheoV1lf014pompetubettitappetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Every label goes through SeltetraApplication.getInstance().getStringTranslation with an Italian
 * source string. Each frame is created on demand, so building the menu opens no windows.
 */
public class ProtheoV1LF4PTT2TMenu implements IDeviceMenu
{

		
	/**
	 * Each frame field starts null and is filled by its item's listener on the first click. The
	 * public ones can also be read or replaced from outside; if one is set back to null, the next
	 * click builds a fresh frame.
	 */
	private ProtheoV1LF4PTT2T_ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public Flow_02Frame flow_02Frame;
	public Flow_03Frame flow_03Frame;
	public Flow_04Frame flow_04Frame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public ProtheoV1LF4PTT2T_RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF4PTT2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;
	/**
	 * Kept so that clearMenu removes items from the same menu the constructor added them to.
	 */
	private SeltetraMainFrame mainFrame;
	/**
	 * The item fields hold the exact instances that were added, which is what clearMenu needs to
	 * remove them.
	 */
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmAcquaFrame;
	private JMenuItem mntmFlowFrame;
	private JMenuItem mntmFlow_02Frame;
	private JMenuItem mntmFlow_03Frame;
	private JMenuItem mntmFlow_04Frame;
	private JSeparator separator;
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;

	
	
	/**
	 * The final application parameter is captured by every listener, so all frames get the same
	 * application object. In total the constructor appends fourteen items and one separator.
	 */
	public  ProtheoV1LF4PTT2TMenu( final SeltetraApplication application, final SeltetraMainFrame mainFrame ) 
	{
		this.mainFrame = mainFrame;

		//----------------------------------------------------------------------------------------------------
		// Parametri
		//----------------------------------------------------------------------------------------------------
		mntmParametres = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Parametri") );
		// The listener creates the frame with the application passed to this constructor, not with
		// SeltetraApplication.getInstance(). Only the label text comes from the singleton.
		mntmParametres.addActionListener(new ActionListener() 
		{
			// On the first click the frame is built, and on later clicks the same instance is only
			// made visible again. As a result each menu instance opens at most one such window per
			// entry.
			public void actionPerformed(ActionEvent e)
			{
				// There is no locking around this null check. It relies on Swing calling action
				// listeners on the event dispatch thread, so two clicks cannot both see null and
				// each build a frame.
				if ( parametersFrame == null )
				{
					parametersFrame = new ProtheoV1LF4PTT2T_ParametersFrame( application );
				}
				parametersFrame.setVisible( true );
			}
		});
		// add appends at the end of mnInstrument, so moving this call moves the entry in the menu.
		mainFrame.mnInstrument.add(mntmParametres);
		//----------------------------------------------------------------------------------------------------
		// Processi
		//----------------------------------------------------------------------------------------------------
		mntmProcess = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Processi") );
		mntmProcess.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( processFrame == null )
				{
					processFrame = new ProcessFrame( application );
				}
				processFrame.setVisible( true );
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		
		//----------------------------------------------------------------------------------------------------
		// Processi Parametri
		//----------------------------------------------------------------------------------------------------
		mntmProcessParametres = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Parametri Processi") );
		// Same create-once-then-show pattern as the two entries above, tied to its own field so
		// each entry keeps its own window.
		mntmProcessParametres.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( processParametersFrame == null )
				{
					processParametersFrame = new ProcessParametersFrame( application );
				}
				processParametersFrame.setVisible( true );
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		//----------------------------------------------------------------------------------------------------
		// Separatore
		//----------------------------------------------------------------------------------------------------
        separator = new JSeparator();
        
       
        
        // The separator splits the three configuration entries above it from the sensor and
        // real-time entries below it.
        mainFrame.mnInstrument.add(separator);
		//----------------------------------------------------------------------------------------------------
		// Menu Sensori
		//----------------------------------------------------------------------------------------------------
      
        // Acqua
        mntmAcquaFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
        // Each sensor entry below has its own field and its own frame class. Opening one entry
        // never reuses another entry's window.
        mntmAcquaFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( acquaFrame == null )
				{
					acquaFrame = new AcquaFrame ( application );
				}
				acquaFrame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmAcquaFrame);
        
      
        // Flow
        mntmFlowFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Flusso 01"));
        mntmFlowFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( flowFrame == null )
				{
					flowFrame = new FlowFrame ( application );
				}
				flowFrame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmFlowFrame);
        
       // FLOW_02
        mntmFlow_02Frame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Flusso 02"));
        // The four flow entries use four different frame classes (FlowFrame, Flow_02Frame,
        // Flow_03Frame, Flow_04Frame), each stored in its own field.
        mntmFlow_02Frame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( flow_02Frame == null )
				{
					flow_02Frame = new Flow_02Frame ( application );
				}
				flow_02Frame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmFlow_02Frame);
        
       // FLOW_03
        mntmFlow_03Frame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Flusso 03"));
        mntmFlow_03Frame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( flow_03Frame == null )
				{
					flow_03Frame = new Flow_03Frame ( application );
				}
				flow_03Frame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmFlow_03Frame);
        
      //FLOW_04
        mntmFlow_04Frame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Flusso 04"));
        mntmFlow_04Frame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( flow_04Frame == null )
				{
					flow_04Frame = new Flow_04Frame ( application );
				}
				flow_04Frame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmFlow_04Frame);
        
        // Battery
        mntmBatteryFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Batteria "));
        // The source string "Batteria " ends with a space, as do "Data ora ", "Real Time HC " and
        // "Real Time Gps  ". These are the exact arguments passed to getStringTranslation, so
        // trimming them would change what is requested.
        mntmBatteryFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( batteryV2Frame == null )
				{
					batteryV2Frame = new BatteryFrame ( application );
				}
				batteryV2Frame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmBatteryFrame);
        
       
      
        // Temperature
        mntmTemperatureFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        mntmTemperatureFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( temperatureFrame == null )
				{
					temperatureFrame = new TemperatureFrame ( application );
				}
				temperatureFrame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmTemperatureFrame);
        
        //----------------------------------------------------------------------------------------------------
		// Date
		//----------------------------------------------------------------------------------------------------	
        mntmDateTimeFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Data ora "));
        // The date/time entry opens an RtcFrame and stores it in rtcFrame.
        mntmDateTimeFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( rtcFrame == null )
				{
					rtcFrame = new RtcFrame ( application );
				}
				rtcFrame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmDateTimeFrame);
        
        //----------------------------------------------------------------------------------------------------
        // Laser
        //----------------------------------------------------------------------------------------------------
        mntmRealTimeLaserFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
        mntmRealTimeLaserFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( realTimeLaserFrame == null )
				{
					realTimeLaserFrame = new RealTimeLaserFrame ( application );
				}
				realTimeLaserFrame.setVisible( true );
			}
		});
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
//----------------------------------------------------------------------------------------------------
			// Real Time HC
		//----------------------------------------------------------------------------------------------------
		mntmRealTimeHCFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Real Time HC "));
		// The frame classes for the HC and GPS entries below are the device-prefixed
		// ProtheoV1LF4PTT2T_ ones, unlike the generic sensor frames above.
		mntmRealTimeHCFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( realTimeHcFrame == null )
				{
					realTimeHcFrame = new ProtheoV1LF4PTT2T_RealTimeHcFrame( application );
				}
				realTimeHcFrame.setVisible( true );
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
	
		//----------------------------------------------------------------------------------------------------
		// Real Time GPS
		//----------------------------------------------------------------------------------------------------
		mntmRealTimeGpsFrame = new JMenuItem( SeltetraApplication.getInstance().getStringTranslation("Real Time Gps  "));
		// GPS is the last entry added, so it sits at the bottom of the section this constructor
		// builds.
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( realTimeGpsFrame == null )
				{
					realTimeGpsFrame = new ProtheoV1LF4PTT2T_RealTimeGpsFrame( application );
				}
				realTimeGpsFrame.setVisible( true );
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
      
	}	
	
	/**
	 * Removes the menu entries from mainFrame.mnInstrument. It does not hide, dispose or null out
	 * any frame, so windows already opened stay as they are and the fields still reference them.
	 */
	public void clearMenu()
	{
		// The three configuration entries are removed first, matching the order they were added
		// in.
		mainFrame.mnInstrument.remove( mntmParametres );
		mainFrame.mnInstrument.remove( mntmProcess );
		mainFrame.mnInstrument.remove( mntmProcessParametres );
		// these items are never created, so removing them directly would fail on null
		if ( mntmPipeFrame != null )
			mainFrame.mnInstrument.remove( mntmPipeFrame );
		if ( mntmDownloadGpsDFlashFrame != null )
			mainFrame.mnInstrument.remove( mntmDownloadGpsDFlashFrame );
		if ( mntmDownloadDataFlash != null )
			mainFrame.mnInstrument.remove( mntmDownloadDataFlash );
       
		// The same separator instance is passed to remove on this line and again on the next.
		mainFrame.mnInstrument.remove( separator );
		
        
		mainFrame.mnInstrument.remove( separator );
        
		// The sensor and real-time entries are removed in the same order the constructor added
		// them. Any new entry added in the constructor needs a matching remove here, or it stays
		// in the menu after clearMenu.
		mainFrame.mnInstrument.remove( mntmAcquaFrame );
		mainFrame.mnInstrument.remove( mntmFlowFrame );
		mainFrame.mnInstrument.remove( mntmFlow_02Frame );
		mainFrame.mnInstrument.remove( mntmFlow_03Frame );
		mainFrame.mnInstrument.remove( mntmFlow_04Frame );
		mainFrame.mnInstrument.remove( mntmBatteryFrame );
		mainFrame.mnInstrument.remove( mntmTemperatureFrame );
		mainFrame.mnInstrument.remove( mntmDateTimeFrame );
		mainFrame.mnInstrument.remove( mntmRealTimeLaserFrame );
		mainFrame.mnInstrument.remove( mntmRealTimeHCFrame );
		// The GPS entry is the last one removed, mirroring its position at the end of the
		// constructor.
		mainFrame.mnInstrument.remove( mntmRealTimeGpsFrame );
       
	}
	
}
