/*
 * Adds the laser instrument's entries to the main window's shared instrument menu, and removes
 * them again. The constructor builds each item, styles it, attaches a listener and appends it to
 * mainFrame.mnInstrument, so the menu shows items in construction order. Most listeners open a
 * window that is built on the first click and cached in a field, so later clicks show that same
 * window with whatever state it kept. clearMenu takes the items out of the menu through the
 * references the constructor stored in fields.
 */
package com.seltetra._411101laseronev2.instrument;

import com.seltetra._411101laseronev2.battery.BatteryFrame;
import com.seltetra._411101laseronev2.calibration.LaserOneV2CalibrationFrame;
import com.seltetra._411101laseronev2.debug.DebugGPSStreamFrame;
import com.seltetra._411101laseronev2.debug.DebugLaserFrame;
import com.seltetra._411101laseronev2.flow.FlowFrame;
import com.seltetra._411101laseronev2.parameters.ParametersFrame;
import com.seltetra._411101laseronev2.pipeactivation.PipeFrame;
import com.seltetra._411101laseronev2.process.ProcessFrame;
import com.seltetra._411101laseronev2.processparameters.ProcessParametersFrame;
import com.seltetra._411101laseronev2.realtimegps.Laseronev2_RealtimeGpsFrame;
import com.seltetra._411101laseronev2.realtimehc.RealTimeHcFrame;
import com.seltetra._411101laseronev2.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411101laseronev2.rtc.RtcFrame;
import com.seltetra._411101laseronev2.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import uk.co.zensavia.instrument.utility.ReadMemoryDlg;
import uk.co.zensavia.instrument.utility.genericDebugLogging.DebugLoggingFrame;

/**
 * One instance owns one set of items in the shared menu, and its cached windows live as long as
 * the instance does.
 */
public class Laseronev2_Menu implements IDeviceMenu
{
	/**
	 * Window cache: each field stays null until its menu item is first clicked, then holds the
	 * window that every later click shows again. clearMenu does not reset these fields.
	 */
	private LaserOneV2CalibrationFrame calibrationFrame;
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	private PipeFrame pipeFrame;
	private BatteryFrame batteryFrame;
	private FlowFrame flowFrame;
	private RealTimeLaserFrame realTimeLaserFrame;
	private RealTimeHcFrame realTimeHcFrame;
	private RtcFrame rtcFrame;
	private Laseronev2_RealtimeGpsFrame realTimeGpsFrame;
	private TemperatureFrame temperatureFrame;
	private DebugLaserFrame debugLaserFrame;
	private DebugGPSStreamFrame debugStreamGPSFrame;
	private DebugLoggingFrame debugLoggingFrame;
	/**
	 * Kept so clearMenu removes items from the same menu the constructor added them to.
	 */
	private SeltetraMainFrame mainFrame;
	
	/**
	 * Item references are fields, not locals, because clearMenu must hand remove the exact
	 * components that were added to the shared menu.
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
	private JMenuItem mntmLaserDebugFrame;
	private JMenuItem mntmGPSStreamFrame;
	private JMenuItem mniGenericReadMemory;
	/**
	 * Stored for the same reason as the items: clearMenu removes it by reference.
	 */
	private JSeparator separator;
	
	/**
	 * application is final because the anonymous listeners capture it and pass it to the window
	 * constructors, while the font size and labels come from SeltetraApplication.getInstance().
	 * mainFrame.mnInstrument must already exist, since every item is added to it during
	 * construction.
	 */
	public Laseronev2_Menu(final SeltetraApplication application, SeltetraMainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
		
		// Font size is read from the configuration
		int menuFontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();
		
		// Calibration Frame menu item
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		// Keeps the font family the item already has but forces bold at the configured size. With
		// a configured size of 14, the item renders bold at 14 points in its default family. Every
		// item below repeats this.
		mntmCalibrationFrame.setFont(new Font(mntmCalibrationFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmCalibrationFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Swing delivers action events on the event dispatch thread, so this check and
				// assignment cannot interleave with another click. The window is built once and
				// reused afterwards.
				if (calibrationFrame == null)
					calibrationFrame = new LaserOneV2CalibrationFrame(application);
				calibrationFrame.setVisible(true);
			}
		});
		// Appending order is display order, so this item appears first among those this class
		// adds.
		mainFrame.mnInstrument.add(mntmCalibrationFrame);
		
		// Parameters Frame menu item
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.setFont(new Font(mntmParametres.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmParametres.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame();
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);
		
		// Process parameters Frame menu item
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.setFont(new Font(mntmProcessParametres.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmProcessParametres.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		
		// Pipe Frame menu item
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.setFont(new Font(mntmPipeFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmPipeFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				if (pipeFrame == null)
					pipeFrame = new PipeFrame(application);
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);
		
		// DownLoad Gps Frame menu item
		mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
		mntmDownloadGpsDFlashFrame.setFont(new Font(mntmDownloadGpsDFlashFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadGpsDFlashFrame);
		
		// Download Data Flash Frame menu item
		mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
		mntmDownloadDataFlash.setFont(new Font(mntmDownloadDataFlash.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmDownloadDataFlash.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadDataFlash);
		
		// Separator
		separator = new JSeparator();
		// Splits the menu: the items added above sit on one side of the line, and the flow,
		// battery, temperature, date-time, real-time, debug and memory items added below sit on
		// the other.
		mainFrame.mnInstrument.add(separator);
		
		// Flow Frame menu item
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowFrame.setFont(new Font(mntmFlowFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmFlowFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// Same lazy pattern as the items above: build on the first click, then show the
				// cached window.
				if (flowFrame == null)
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		// Battery Frame menu item
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		mntmBatteryFrame.setFont(new Font(mntmBatteryFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmBatteryFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				if (batteryFrame == null)
					batteryFrame = new BatteryFrame(application);
				batteryFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		// Temperature Frame menu item
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.setFont(new Font(mntmTemperatureFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmTemperatureFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				if (temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		// RTC (Data Ora) Frame menu item
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
		mntmDateTimeFrame.setFont(new Font(mntmDateTimeFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmDateTimeFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent arg0)
			{
				// The label is the translation key "Data ora", and the window it opens is
				// RtcFrame.
				if (rtcFrame == null)
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
		// Real Time Laser Frame menu item
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
		mntmRealTimeLaserFrame.setFont(new Font(mntmRealTimeLaserFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		// Real Time HC Frame  menu item
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
		mntmRealTimeHCFrame.setFont(new Font(mntmRealTimeHCFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmRealTimeHCFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		// RealTime Gps Frame menu item
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
		mntmRealTimeGpsFrame.setFont(new Font(mntmRealTimeGpsFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (realTimeGpsFrame == null)
					realTimeGpsFrame = new Laseronev2_RealtimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
		// DebugFrame menu item
		mntmLaserDebugFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Laser Debug"));
		mntmLaserDebugFrame.setFont(new Font(mntmLaserDebugFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmLaserDebugFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (debugLaserFrame == null)
					debugLaserFrame = new DebugLaserFrame(application);
				debugLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmLaserDebugFrame);
		
		// GPS Stream Test
		mntmGPSStreamFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("GPS Stream Test"));
		mntmGPSStreamFrame.setFont(new Font(mntmGPSStreamFrame.getFont().getFontName(), Font.BOLD, menuFontSize));
		mntmGPSStreamFrame.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The GPS stream window is cached like the laser debug window above, so closing
				// and reopening it shows the same instance.
				if (debugStreamGPSFrame == null)
					debugStreamGPSFrame = new DebugGPSStreamFrame(application);
				debugStreamGPSFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmGPSStreamFrame);
		
		// This item is kept in a field so clearMenu can remove it.
		mniGenericReadMemory = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Generic Read Memory"));
		mniGenericReadMemory.setFont(new Font(mniGenericReadMemory.getFont().getFontName(), Font.BOLD, menuFontSize));
		mniGenericReadMemory.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Unlike the other windows, a new dialog is created on every click and not stored.
				// Repeated clicks therefore open separate dialogs, and no field keeps a reference
				// to any of them.
				ReadMemoryDlg readMemoryDlg = new ReadMemoryDlg(); 
				readMemoryDlg.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mniGenericReadMemory);

		
	}

	/**
	 * Takes every item and the separator that the constructor added out of the shared menu, so the
	 * menu no longer shows this instrument's entries. The cached windows and the listeners that
	 * created them stay referenced by this instance. Each call names its own component, so the
	 * order of removals does not affect the result.
	 */
	public void clearMenu()
	{
		if(mntmWorkingDataFrame != null)
			mainFrame.mnInstrument.remove(mntmWorkingDataFrame);
		mainFrame.mnInstrument.remove(mntmParametres);
		if(mntmProcess != null)
			mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		
		mainFrame.mnInstrument.remove(mntmCalibrationFrame);
		mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		if(mntmDownloadDataEEPROM != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
		// The separator is removed like an item. If it were left behind, it would stay in the
		// shared menu after the items around it are gone.
		mainFrame.mnInstrument.remove(separator);

		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
		mainFrame.mnInstrument.remove(mntmLaserDebugFrame);
		mainFrame.mnInstrument.remove(mntmGPSStreamFrame);
		// Removing the item also removes its listener from the menu, but any read-memory dialogs
		// already open stay open because none of them is tracked.
		mainFrame.mnInstrument.remove(mniGenericReadMemory);
		
	}

	
}
