/*
 * Adds a fixed set of entries to the main window's shared instrument menu (mainFrame.mnInstrument)
 * for one device model, and clearMenu takes them out again. Most entries open a window that is
 * created on the first click and then reused. Two entries have empty listeners. The constructor
 * does all the adding, so creating an instance is enough to fill the menu. clearMenu removes items
 * using the references the constructor stored, so it depends on the constructor having run on the
 * same object.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatappetti2test.battery.BatteryFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.calibration.ProtheoOneV2CalibrationFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.flow.FlowFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.parameters.ParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.pipeactivation.PipeFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.process.ProcessFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimegps.ProtheoOneV2LM1PTA2TRealTimeGpsFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.rtc.RtcFrame;
import com.seltetra._411101protheoonev2lamp1pompatappetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class ProtheoOneV2LM1PTA2TMenu implements IDeviceMenu {
	
	/**
	 * The window fields are null until their menu entry is first clicked. After that they keep the
	 * same instance, which later clicks show again. They are public, so other code can read them,
	 * or replace one with null to force a new window on the next click.
	 */
	public ProtheoOneV2CalibrationFrame calibrationFrame;
	public ParametersFrame parametersFrame;
	public ProcessFrame processFrame;
	public ProcessParametersFrame processParametersFrame;
	public PipeFrame pipeFrame;
	public BatteryFrame batteryFrame;
	public FlowFrame flowFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoOneV2LM1PTA2TRealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;
	
	/**
	 * Kept so that clearMenu removes entries from the same mnInstrument menu the constructor added
	 * them to.
	 */
	private SeltetraMainFrame mainFrame;
	
	/**
	 * Each entry is held in a field because clearMenu removes entries by object reference. A newly
	 * built JMenuItem with the same label would not match the one in the menu.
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
	 * application is final so the anonymous listeners can capture it and pass it to the windows
	 * they create. Labels come from SeltetraApplication.getInstance().getStringTranslation, not
	 * from the application parameter, so they use whatever translation the shared instance holds
	 * when the menu is built.
	 */
	public ProtheoOneV2LM1PTA2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {		
		this.mainFrame = mainFrame;
		//Calibration
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		mntmCalibrationFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This is the lazy-open pattern every window entry uses. On the first click the
				// field is null, so the window is built and then shown. On a second click the
				// field already holds it, so setVisible(true) shows that same window and no
				// duplicate is created.
				if(calibrationFrame == null)
					calibrationFrame = new ProtheoOneV2CalibrationFrame(application);
				
				calibrationFrame.setVisible(true);
			}
		});
		// Each add appends to the end of mnInstrument, so the order of the blocks in this
		// constructor is the order of the entries in the menu, after any items the menu already
		// held.
		mainFrame.mnInstrument.add(mntmCalibrationFrame);
		//Parameters
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);
		//Process
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processFrame == null)
					processFrame = new ProcessFrame(application);
				
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		//ProcessParameters
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		//Pipe
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(pipeFrame == null)
					pipeFrame = new PipeFrame(application);
				
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);
		//DownloadGpsFlash (no action)
		mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
		mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadGpsDFlashFrame);
		//DownloadDataFlash (no action)
		mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
		mntmDownloadDataFlash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadDataFlash);
		// The separator is created here but is not added to the menu in this constructor. Its only
		// other use is the remove call in clearMenu.
		separator = new JSeparator();
		//Flow
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This check and assignment run on the Swing event thread, like every listener
				// here, so two clicks cannot both see null and build two Flow windows.
				if(flowFrame == null)
					flowFrame = new FlowFrame(application);
				
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		//Battery
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(batteryFrame == null)
					batteryFrame = new BatteryFrame(application);
				
				batteryFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		//Temperature
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);		
				
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		//Date&Time
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(rtcFrame == null)
					rtcFrame = new RtcFrame(application);

				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		//RealTimeLaser
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);		
				
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		//RealTimeHC
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The Real Time HC window follows the same create-once-then-show rule. Its
				// instance lives in realTimeHcFrame for the whole life of this menu object.
				if(realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);		

				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		//RealTimeGPS
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Unlike the other windows, this one is built with no arguments, so it gets no
				// reference to the application passed to this constructor.
				if(realTimeGpsFrame == null)
					realTimeGpsFrame = new ProtheoOneV2LM1PTA2TRealTimeGpsFrame();
					
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}
	
	/**
	 * Undoes the constructor's menu additions by removing each stored item reference from
	 * mnInstrument. The order of the removals does not affect the result. The window fields are
	 * not touched, so windows that were already opened are neither hidden nor disposed. They stay
	 * referenced by this object.
	 */
	public void clearMenu(){
		// mntmWorkingDataFrame is never assigned, so it is null and skipped; the remaining entries
		// are still removed.
		if (mntmWorkingDataFrame != null)
			mainFrame.mnInstrument.remove(mntmWorkingDataFrame);
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		mainFrame.mnInstrument.remove(mntmCalibrationFrame);
		mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		// Like mntmWorkingDataFrame, this field is not assigned anywhere in this class, so the
		// null check is what keeps the call from running with a null item.
		if (mntmDownloadDataEEPROM != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		// After this last removal, none of the items the constructor added to mnInstrument remain
		// in the menu.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
