/*
 * Adds this instrument's entries to the main window's Instrument menu and takes them out again.
 * The constructor builds one item per feature, labels it through the application's translation
 * lookup, appends it to mainFrame.mnInstrument, and gives it a listener that creates the matching
 * frame on first use and then shows it. The created frames are kept in public fields, so each item
 * reuses a single window for as long as this object lives. clearMenu undoes the constructor by
 * removing the same item instances from the same menu, so it is only meaningful after
 * construction.
 */
package com.seltetra._411101protheoonev2.instrument;

import com.seltetra._411101protheoonev2.battery.BatteryFrame;
import com.seltetra._411101protheoonev2.calibration.ProtheoOneV2CalibrationFrame;
import com.seltetra._411101protheoonev2.flow.FlowFrame;
import com.seltetra._411101protheoonev2.parameters.ParametersFrame;
import com.seltetra._411101protheoonev2.pipeActivation.PipeFrame;
import com.seltetra._411101protheoonev2.process.ProcessFrame;
import com.seltetra._411101protheoonev2.processparameters.ProcessParametersFrame;
import com.seltetra._411101protheoonev2.realtimegps.ProtheoOneV2_RealTimeGpsFrame;
import com.seltetra._411101protheoonev2.realtimehc.RealTimeHcFrame;
import com.seltetra._411101protheoonev2.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411101protheoonev2.rtc.RtcFrame;
import com.seltetra._411101protheoonev2.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/********************************************************
 * GESTION DU MENU DU PROTHEOONEV2						*****
 ********************************************************/
public class ProtheoOneV2Menu implements IDeviceMenu
{
	
	/******************************************************************************* FRAME ********************************************************************************/
	public ProtheoOneV2CalibrationFrame calibrationFrame;
	/**
	 * Each frame field starts null and is set by its menu listener on the first click; because the
	 * fields are public, other code can read them, and setting one back to null makes the next
	 * click build a fresh frame.
	 */
	public ParametersFrame parametersFrame;
	public ProcessFrame processFrame;
	public ProcessParametersFrame processParametersFrame;
	public PipeFrame pipeFrame;
	public BatteryFrame batteryFrame;
	public FlowFrame flowFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoOneV2_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;
	
	/************************************************************** VARIABLES DE GESTION DES FRAME ****************************************************************/
	
	private SeltetraMainFrame mainFrame;

	/**
	 * The items are kept as fields, not local variables, because clearMenu removes them from the
	 * menu by identity and needs the exact instances that were added.
	 */
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmFlowFrame;
	private JMenuItem mntmDownloadDataEEPROM;
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;
	private JMenuItem mntmWorkingDataFrame;
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmCalibrationFrame;
	
	/**
	 * Held so clearMenu can pass this same instance to remove.
	 */
	private JSeparator separator;
	
	/**
	 * Items are appended in the order they are built here, so moving a block changes its position
	 * in the Instrument menu. Labels come from the singleton's translation of the key, while the
	 * frames receive the application passed in.
	 */
	public ProtheoOneV2Menu(final SeltetraApplication application, final SeltetraMainFrame mainFrame)
	{

		this.mainFrame = mainFrame;
		this.mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Calibration"));
		this.mntmCalibrationFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Lazy creation: the first click builds the frame with application, and later
				// clicks skip this branch and reuse it. For example, opening Calibration twice
				// constructs one ProtheoOneV2CalibrationFrame, not two.
				if(calibrationFrame == null)
				{
					calibrationFrame = new ProtheoOneV2CalibrationFrame(application);
				}
				// Shows the cached instance, so whatever state the frame holds carries over from
				// one opening to the next.
				calibrationFrame.setVisible(true);
								
			}
		});
		// Appended to the end of the shared Instrument menu, after anything already in it, so the
		// order in which menus are built decides where these items appear.
		mainFrame.mnInstrument.add(this.mntmCalibrationFrame);
		
		this.mntmParametres = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Parametri"));
		this.mntmParametres.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Same lazy pattern as the calibration item. The listener reads the field each
				// time it runs, not a copy captured at construction.
				if(parametersFrame == null)
				{
					parametersFrame = new ParametersFrame(application);
				}
				parametersFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmParametres);
		
		this.mntmProcess = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Processi"));
		this.mntmProcess.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(processFrame == null)
				{
					processFrame = new ProcessFrame(application);
				}
				processFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmProcess);
		
		this.mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Parametri Processi"));
		this.mntmProcessParametres.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(processParametersFrame == null)
				{
					processParametersFrame = new ProcessParametersFrame(application);
				}
				processParametersFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmProcessParametres);
		
		this.mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Pipe"));
		this.mntmPipeFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(pipeFrame == null)
				{
					pipeFrame = new PipeFrame(application);
				}
				pipeFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmPipeFrame);
		
		// This item is built and added like the others, so clearMenu can remove it by reference.
		this.mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("DownLoad Gps"));
		this.mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
								
			}
		});
		// Added to the menu even though its listener performs no action.
		mainFrame.mnInstrument.add(this.mntmDownloadGpsDFlashFrame);

		this.mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Misure GPS"));
		this.mntmDownloadDataFlash.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmDownloadDataFlash);
		
		this.separator = new JSeparator();
		
		// The groups that follow each repeat the same create-once-then-show pattern with their own
		// frame field.
		this.mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Flusso"));
		this.mntmFlowFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(flowFrame == null)
				{
					flowFrame = new FlowFrame(application);
				}
				flowFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmFlowFrame);
		
		this.mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Batteria"));
		this.mntmBatteryFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(batteryFrame == null)
				{
					batteryFrame = new BatteryFrame(application);
				}
				batteryFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmBatteryFrame);
		
		this.mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Temperatura"));
		this.mntmTemperatureFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(temperatureFrame == null)
				{
					temperatureFrame = new TemperatureFrame(application);
				}
				temperatureFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmTemperatureFrame);
		
		this.mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Data ora"));
		this.mntmDateTimeFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The Data ora entry is backed by rtcFrame. The item field and frame field have
				// different names, so both need changing together when this entry is edited.
				if(rtcFrame == null)
				{
					rtcFrame = new RtcFrame(application);
				}
				rtcFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmDateTimeFrame);
		
		// The three real-time entries follow, in the order laser, HC, GPS.
		this.mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Real Time Laser"));
		this.mntmRealTimeLaserFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(realTimeLaserFrame == null)
				{
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				}
				realTimeLaserFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmRealTimeLaserFrame);
		
		this.mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Real Time HC"));
		this.mntmRealTimeHCFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(realTimeHcFrame == null)
				{
					realTimeHcFrame = new RealTimeHcFrame(application);
				}
				realTimeHcFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmRealTimeHCFrame);
		
		this.mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().
				getStringTranslation("Real Time Gps"));
		this.mntmRealTimeGpsFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(realTimeGpsFrame == null)
				{
					// The GPS frame type is the device-specific ProtheoOneV2_RealTimeGpsFrame,
					// held in the realTimeGpsFrame field.
					realTimeGpsFrame = new ProtheoOneV2_RealTimeGpsFrame(application);
				}
				realTimeGpsFrame.setVisible(true);
								
			}
		});
		mainFrame.mnInstrument.add(this.mntmRealTimeGpsFrame);
	}
	
	/**
	 * Removes each item from the mainFrame stored at construction. The frame fields are not
	 * cleared, so windows already created stay referenced by this object and are reused if the
	 * same object adds items again.
	 */
	public void clearMenu()
	{
		// Null check needed because the constructor never assigns this item, so it stays null
		// unless other code sets it.
		if (this.mntmWorkingDataFrame != null)
			this.mainFrame.mnInstrument.remove(this.mntmWorkingDataFrame);
		// The items from here on are all assigned in the constructor, so they are non-null once
		// construction has finished.
		this.mainFrame.mnInstrument.remove(this.mntmParametres);
		this.mainFrame.mnInstrument.remove(this.mntmProcess);
		this.mainFrame.mnInstrument.remove(this.mntmProcessParametres);
		this.mainFrame.mnInstrument.remove(this.mntmPipeFrame);
		this.mainFrame.mnInstrument.remove(this.mntmCalibrationFrame);
		
		this.mainFrame.mnInstrument.remove(this.mntmDownloadGpsDFlashFrame);
		this.mainFrame.mnInstrument.remove(this.mntmDownloadDataFlash);
		// Guarded for the same reason as the working-data item: the constructor never assigns it.
		if (this.mntmDownloadDataEEPROM != null)
			this.mainFrame.mnInstrument.remove(this.mntmDownloadDataEEPROM);
		
		this.mainFrame.mnInstrument.remove(this.separator);
		
		// The removal order does not have to match the order the items were added, because each
		// item is removed by identity.
		this.mainFrame.mnInstrument.remove(this.mntmFlowFrame);
		this.mainFrame.mnInstrument.remove(this.mntmBatteryFrame);
		this.mainFrame.mnInstrument.remove(this.mntmTemperatureFrame);
		this.mainFrame.mnInstrument.remove(this.mntmDateTimeFrame);
		
		// The real-time items are removed last. Any frame they opened is not closed by this
		// method.
		this.mainFrame.mnInstrument.remove(this.mntmRealTimeLaserFrame);
		this.mainFrame.mnInstrument.remove(this.mntmRealTimeHCFrame);
		this.mainFrame.mnInstrument.remove(this.mntmRealTimeGpsFrame);
		
	}
	
	
}
