/*
 * Adds a device's entries to the main window's Instrument menu and can take them out again. The
 * constructor builds one menu item per tool window, gives each an action listener, and appends it
 * to mainFrame.mnInstrument. clearMenu later removes those same item objects from that menu. Most
 * listeners open their window lazily: the first click constructs it and stores it in a public
 * field, and each later click shows that stored instance again. The menu-item fields, the window
 * fields and the main-frame reference are shared between the constructor's listeners and
 * clearMenu.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.battery.ProtheoOneV2LM1PTT2T_BatteryFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.calibration.ProtheoOneV2CalibrationFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.flow.ProtheoOneV2LM1PTT2T_FlowFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.parameters.ProtheoOneV2LM1PTT2T_ParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.pipeactivation.ProtheoOneV2LM1PTT2T_PipeFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.process.ProtheoOneV2LM1PTT2T_ProcessFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.processparameters.ProtheoOneV2LM1PTT2T_ProcessParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps.ProtheoOneV2LM1PTT2T_RealTimeGpsFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimehc.ProtheoOneV2LM1PTT2T_RealTimeHcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimelaser.ProtheoOneV2LM1PTT2T_RealTimeLaserFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.rtc.ProtheoOneV2LM1PTT2T_RtcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.temperature.ProtheoOneV2LM1PTT2T_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * clearMenu is the override of IDeviceMenu here. The instance holds only menu items, the main
 * frame and the windows opened from its items.
 */
public class ProtheoOneV2LM1PTT2TMenu implements IDeviceMenu{

	
	// Device Frame

	public ProtheoOneV2CalibrationFrame calibrationFrame;	
	/**
	 * Each window field stays null until its item is first clicked, then holds the one instance
	 * that item keeps reopening. Because the fields are public, other code can read or replace
	 * them, and a field set back to null makes the next click build a fresh window.
	 */
	public ProtheoOneV2LM1PTT2T_ParametersFrame parametersFrame ;
	public ProtheoOneV2LM1PTT2T_ProcessFrame processFrame ;
	public ProtheoOneV2LM1PTT2T_ProcessParametersFrame processParametersFrame;
	public ProtheoOneV2LM1PTT2T_PipeFrame pipeFrame;
	public ProtheoOneV2LM1PTT2T_BatteryFrame batteryFrame;
	public ProtheoOneV2LM1PTT2T_FlowFrame flowFrame;
	public ProtheoOneV2LM1PTT2T_RealTimeLaserFrame realTimeLaserFrame;
	public ProtheoOneV2LM1PTT2T_RealTimeHcFrame realTimeHcFrame;
	public ProtheoOneV2LM1PTT2T_RtcFrame rtcFrame;
	public ProtheoOneV2LM1PTT2T_RealTimeGpsFrame realTimeGpsFrame;
	public ProtheoOneV2LM1PTT2T_TemperatureFrame temperatureFrame;
	

	
	/**
	 * Stored so that clearMenu removes items from the same mnInstrument the constructor added them
	 * to.
	 */
	private SeltetraMainFrame mainFrame;
	
	/**
	 * Items are kept in fields because clearMenu removes them by reference. A new JMenuItem with
	 * the same label would be a different object and would not match.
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
	private JSeparator separator;



	
	
	/**
	 * Items appear in the Instrument menu in the order they are added here. The listeners capture
	 * application and pass it to each frame's constructor. Labels, however, are translated through
	 * the SeltetraApplication singleton.
	 */
	public ProtheoOneV2LM1PTT2TMenu(SeltetraApplication application, SeltetraMainFrame mainFrame){
		
		this.mainFrame = mainFrame;
		
		// The label text is fixed here, when the item is built. Nothing in this class calls
		// setText later, so a translation that changes afterwards is not reflected in these items.
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		mntmCalibrationFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// On the first click the window is built with the captured application. On later
				// clicks construction is skipped and the cached object, with whatever state it
				// holds, is made visible again.
				if (calibrationFrame == null)
					calibrationFrame = new ProtheoOneV2CalibrationFrame(application);
				calibrationFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmCalibrationFrame);
		
		// The remaining items follow the same create-once, then show pattern, each with its own
		// field, so opening one window never replaces another.
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (parametersFrame == null)
					parametersFrame = new ProtheoOneV2LM1PTT2T_ParametersFrame(application);
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmParametres);
		
		
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processFrame == null)
					processFrame = new ProtheoOneV2LM1PTT2T_ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processParametersFrame == null)
					processParametersFrame = new ProtheoOneV2LM1PTT2T_ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmProcessParametres);
		
		// The pipe window is added last in the group before the two download items, which keeps it
		// next to the process entries in the menu.
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (pipeFrame == null)
					pipeFrame = new ProtheoOneV2LM1PTT2T_PipeFrame(application);
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmPipeFrame);		
		
		mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
		mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		mainFrame.mnInstrument.add (mntmDownloadGpsDFlashFrame);
		
		mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
		mntmDownloadDataFlash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
			}
		});
		mainFrame.mnInstrument.add (mntmDownloadDataFlash);
		
		separator = new JSeparator();
	
		// Flow, battery, temperature, date-time and the real-time items come after the download
		// items in menu order, because add appends to the end of mnInstrument.
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (  flowFrame == null)
					 flowFrame = new ProtheoOneV2LM1PTT2T_FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmFlowFrame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (batteryFrame == null)
					batteryFrame = new ProtheoOneV2LM1PTT2T_BatteryFrame(application);
				batteryFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmBatteryFrame);
		
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (  temperatureFrame == null)
					 temperatureFrame = new ProtheoOneV2LM1PTT2T_TemperatureFrame(application);
				 temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmTemperatureFrame);
		
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The date-time item opens the RTC window; the field is named after the frame type
				// rather than the item's label.
				if (  rtcFrame == null)
					  rtcFrame = new ProtheoOneV2LM1PTT2T_RtcFrame(application);
				  rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmDateTimeFrame);
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (  realTimeLaserFrame == null)
					  realTimeLaserFrame = new ProtheoOneV2LM1PTT2T_RealTimeLaserFrame(application);
					// Despite its indentation, this call sits outside the if, so it runs on every
					// click, whether or not a window was just created.
					realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
					// The extra indentation here changes nothing either: the null check guards
					// only the assignment, and setVisible always follows.
					if (realTimeHcFrame == null)
						realTimeHcFrame= new ProtheoOneV2LM1PTT2T_RealTimeHcFrame(application);
					realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add (mntmRealTimeHCFrame);
		
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (  realTimeGpsFrame == null)
					  realTimeGpsFrame = new ProtheoOneV2LM1PTT2T_RealTimeGpsFrame();
					  // As with the laser handler, this line runs on every click, not only when
					  // the window was just constructed.
					  realTimeGpsFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add (mntmRealTimeGpsFrame);
		
	}
	
	



	/**
	 * Removes the items the constructor appended; because removal is by reference, the order of
	 * the calls does not matter. The cached windows are neither hidden nor released here, and
	 * their fields still point at them after the menu is cleared.
	 */
	@Override
	public void clearMenu() {
		
		// these items are never created, and removing null would throw
		if (mntmWorkingDataFrame != null)
			mainFrame.mnInstrument.remove (mntmWorkingDataFrame);
		// Each of these fields is assigned in the constructor before anything else can run, so
		// they are removed without a null check.
		mainFrame.mnInstrument.remove (mntmParametres);
		mainFrame.mnInstrument.remove (mntmProcess);
		mainFrame.mnInstrument.remove (mntmProcessParametres);
		mainFrame.mnInstrument.remove (mntmPipeFrame);
		mainFrame.mnInstrument.remove (mntmCalibrationFrame);
		mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		if (mntmDownloadDataEEPROM != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
		mainFrame.mnInstrument.remove(separator);
		// The flow-to-GPS items are removed in the same order they were added, matching the
		// constructor's sequence.
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove (mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove (mntmRealTimeGpsFrame);
		
	}
	
	
}
