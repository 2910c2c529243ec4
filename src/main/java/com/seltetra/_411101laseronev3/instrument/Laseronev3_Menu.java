/*
 * Adds this device's entries to the main frame's instrument menu and takes them out again. The
 * constructor builds each item with a translated label and a bold font at the configured menu
 * size, gives it a listener, and appends it to mainFrame.mnInstrument in a fixed order. Most
 * listeners create their window on the first click and keep it in a field, so later clicks show
 * the same instance again. clearMenu depends on the constructor having run, because it removes the
 * items the constructor assigned and reaches the menu through the stored main frame.
 */
package com.seltetra._411101laseronev3.instrument;

import com.seltetra._411101laseronev3.battery.BatteryFrame;
import com.seltetra._411101laseronev3.calibration.LaserOneV3CalibrationFrame;
import com.seltetra._411101laseronev3.cleanmemory.LaseroneV3CleanMemoryFrame;
import com.seltetra._411101laseronev3.flow.FlowFrame;
import com.seltetra._411101laseronev3.parameters.LaserOneV3ParametersFrame;
import com.seltetra._411101laseronev3.process.ProcessFrame;
import com.seltetra._411101laseronev3.processparameters.ProcessParametersFrame;
import com.seltetra._411101laseronev3.realtimegps.LaserOneV3_RealTimeGpsFrame;
import com.seltetra._411101laseronev3.realtimehc.RealTimeHcFrame;
import com.seltetra._411101laseronev3.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411101laseronev3.rtc.RtcFrame;
import com.seltetra._411101laseronev3.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Holds two kinds of state: window references that stay null until their item is first clicked,
 * and the menu items themselves, which are kept so clearMenu can remove exactly those components
 * later.
 */
public class Laseronev3_Menu implements IDeviceMenu {
	/**
	 * Each window field starts null and is assigned only inside its item's listener; nothing in
	 * this class resets it, so reopening an item reuses the existing window and whatever state it
	 * holds.
	 */
	private LaserOneV3CalibrationFrame  calibrationFrame;
	private LaserOneV3ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	/**
	 * Filled by the listener of the item built from the "Pipe" translation key.
	 */
	private LaseroneV3CleanMemoryFrame pipeFrame;
	private BatteryFrame batteryFrame;
	private FlowFrame flowFrame;
	
	private RealTimeLaserFrame realTimeLaserFrame;
	private RealTimeHcFrame realTimeHcFrame;
	private RtcFrame rtcFrame;
	private LaserOneV3_RealTimeGpsFrame realTimeGpsFrame;
	private TemperatureFrame temperatureFrame;
	
	/**
	 * Stored because clearMenu runs after construction and needs the same mnInstrument menu the
	 * items were added to.
	 */
	private SeltetraMainFrame mainFrame;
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
	 * The application reference is captured by the listeners and passed to most of the frames they
	 * create. The label translations and the font size come from the SeltetraApplication singleton
	 * instead.
	 */
	public Laseronev3_Menu(SeltetraApplication application, SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;
		// Read once here and reused for every item, so all entries share one size even if the
		// configuration changes later.
		int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize();
		
		// The argument is a translation key passed to getStringTranslation, which returns the
		// label text shown in the menu.
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		// Keeps the item's current font family but forces bold and the configured size; for
		// example, a plain 12-point default font with a configured size of 14 becomes the same
		// family, bold, at 14 points.
		mntmCalibrationFrame.setFont(new Font(mntmCalibrationFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmCalibrationFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing runs action listeners on the event dispatch thread, so this
				// check-then-create step is not raced by other clicks; the first click builds the
				// window and every later click only makes it visible again.
				if(calibrationFrame == null)
					calibrationFrame = new  LaserOneV3CalibrationFrame(application);
				calibrationFrame.setVisible(true);	
			}
		});
		// The order of these add calls is the order the entries appear in the menu.
		mainFrame.mnInstrument.add(mntmCalibrationFrame );
		
		
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.setFont(new Font(mntmParametres.getFont().getFontName(), Font.BOLD, fontSize));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(parametersFrame == null)
					parametersFrame = new LaserOneV3ParametersFrame();
				parametersFrame.setVisible(true);	
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);
	
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.setFont(new Font(mntmProcess.getFont().getFontName(), Font.BOLD, fontSize));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);	
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.setFont(new Font(mntmProcessParametres.getFont().getFontName(), Font.BOLD, fontSize));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);	
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		
		
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.setFont(new Font(mntmPipeFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(pipeFrame == null)
					pipeFrame = new LaseroneV3CleanMemoryFrame(application);
				pipeFrame.setVisible(true);	
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);
		
		
		mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
		mntmDownloadGpsDFlashFrame.setFont(new Font(mntmDownloadGpsDFlashFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadGpsDFlashFrame);
		
	
		mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
		mntmDownloadDataFlash.setFont(new Font(mntmDownloadDataFlash.getFont().getFontName(), Font.BOLD, fontSize));
		mntmDownloadDataFlash.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
			}
		});
		mainFrame.mnInstrument.add(mntmDownloadDataFlash);
		
		
		// The separator splits the configuration, process and download entries above from the
		// flow, battery, temperature, clock and real-time entries added below.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
		

		// The separator is already a child of this menu, and a Swing component can belong to only
		// one container, so this second add moves it instead of duplicating it; the menu still
		// shows a single separator just before the flow entry.
		mainFrame.mnInstrument.add(separator);
		// Every entry from here on goes below the separator, in the same add-and-cache pattern as
		// the entries above it.
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowFrame.setFont(new Font(mntmFlowFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(flowFrame == null)
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		mntmBatteryFrame.setFont(new Font(mntmBatteryFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(batteryFrame == null)
					batteryFrame = new BatteryFrame(application);
				batteryFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.setFont(new Font(mntmTemperatureFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);		
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
		mntmDateTimeFrame.setFont(new Font(mntmDateTimeFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(rtcFrame == null)
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);	
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
	
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
		mntmRealTimeLaserFrame.setFont(new Font(mntmRealTimeLaserFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same lazy pattern: the real-time window is created once, and later clicks bring
				// back that same instance rather than a fresh one.
				if(realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);			
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
		mntmRealTimeHCFrame.setFont(new Font(mntmRealTimeHCFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		
	
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
		mntmRealTimeGpsFrame.setFont(new Font(mntmRealTimeGpsFrame.getFont().getFontName(), Font.BOLD, fontSize));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(realTimeGpsFrame == null)
					realTimeGpsFrame = new LaserOneV3_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);			
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
		
	}
	
	/**
	 * Removes each component the constructor added, plus two optional items if they were set. The
	 * cached windows are neither hidden nor released here; only the menu entries disappear, and
	 * the window fields keep their references.
	 */
	public void clearMenu() {
		// these two items are never created, so they may be null
		if(mntmWorkingDataFrame != null)
			mainFrame.mnInstrument.remove(mntmWorkingDataFrame);	
		// Removal does not depend on order, because each call removes one specific component
		// rather than a position, so this sequence need not follow the order in which the items
		// were added.
		mainFrame.mnInstrument.remove(mntmParametres);	
		mainFrame.mnInstrument.remove(mntmProcess);	
		mainFrame.mnInstrument.remove(mntmProcessParametres);	
		mainFrame.mnInstrument.remove(mntmPipeFrame);	
		mainFrame.mnInstrument.remove(mntmCalibrationFrame);
		mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		if(mntmDownloadDataEEPROM != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
	  	// One remove call is enough, because the double add in the constructor leaves the
	  	// separator in the menu only once.
	  	mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame );
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame );
		// This is the last entry the constructor added, so after this call none of this class's
		// entries remain in mnInstrument.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
		
		
	
	}

}
