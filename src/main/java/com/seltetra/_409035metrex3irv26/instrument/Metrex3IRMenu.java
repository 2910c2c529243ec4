/*
 * Adds this instrument's entries to the main window's instrument menu and can take them out again.
 * The constructor appends sixteen entries in a fixed order: five items, one separator, then seven
 * more items. Each item has a listener that builds its window on the first click, keeps it in a
 * public field, and on later clicks shows that same window again. clearMenu works on the menu held
 * by the saved main frame, so it can only be called after the constructor has run. Removing the
 * entries does not close or clear any window that was already opened.
 */
package com.seltetra._409035metrex3irv26.instrument;

import com.seltetra._409035metrex3irv26.battery.BatteryFrame;
import com.seltetra._409035metrex3irv26.calibration.Metrex3IRCalibrationFrame;
import com.seltetra._409035metrex3irv26.flow.FlowFrame;
import com.seltetra._409035metrex3irv26.parameters.ParametersFrame;
import com.seltetra._409035metrex3irv26.pipeactivation.PipeFrame;
import com.seltetra._409035metrex3irv26.process.ProcessFrame;
import com.seltetra._409035metrex3irv26.processparameters.ProcessParametersFrame;
import com.seltetra._409035metrex3irv26.realtimegps.Metrex3IR_RealTimeGpsFrame;
import com.seltetra._409035metrex3irv26.realtimehc.RealTimeHcFrame;
import com.seltetra._409035metrex3irv26.realtimelaser.RealTimeLaserFrame;
import com.seltetra._409035metrex3irv26.rtc.RtcFrame;
import com.seltetra._409035metrex3irv26.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class Metrex3IRMenu implements IDeviceMenu
{
	//Windows
	public Metrex3IRCalibrationFrame calibrationFrame;
	/**
	 * Each window field stays null until its menu item is first clicked. Because the fields are
	 * public, other code can read an opened window or set a field back to null, which makes the
	 * next click build a new window.
	 */
	public ParametersFrame parametersFrame;
	public ProcessFrame processFrame;
	public ProcessParametersFrame processParametersFrame;
	public PipeFrame pipeFrame;
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowV2Frame;
	public RealTimeLaserFrame realTimeLaserV2Frame;
	public RealTimeHcFrame realTimeHcV2Frame;
	public RtcFrame rtcV2Frame;
	public Metrex3IR_RealTimeGpsFrame realTimeGpsV2Frame;
	public TemperatureFrame temperatureV2Frame;
	
	/**
	 * Kept so that clearMenu removes the entries from the same menu that the constructor filled,
	 * not from one it looks up again.
	 */
	private SeltetraMainFrame mainFrame;

	/**
	 * The items and the separator are kept as fields because clearMenu removes these exact
	 * instances from the menu.
	 */
	private JMenuItem mntmRealTimeLaserV2Frame;
	private JMenuItem mntmDateTimeV2Frame;
	private JMenuItem mntmTemperatureV2Frame;
	private JMenuItem mntmBatteryV2Frame;
	private JMenuItem mntmFlowV2Frame;
	private JMenuItem mntmDownloadDataEEPROM;
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;
	private JMenuItem mntmWorkingDataFrame;
	private JMenuItem mntmRealTimeGpsV2Frame;
	private JMenuItem mntmRealTimeHCV2Frame;
	private JMenuItem mntmCalibrationFrame;
	private JSeparator separator;
	
	/**
	 * Constructor to build the device dependend main menu.
	 * @param application Application object used to create the frames.
	 * @param mainFrame Saves the main frame object for later usage.
	 */
	public Metrex3IRMenu(SeltetraApplication application, SeltetraMainFrame mainFrame)
	{
		//Save mainframe object for later
		this.mainFrame = mainFrame;
		
		// The label comes from looking up a text key through the application singleton, not
		// through the constructor's application argument. The argument is used only when the
		// listeners create their windows.
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		mntmCalibrationFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is created lazily and only once. For example, the first click finds
				// null and builds the calibration window. A second click skips construction and
				// only calls setVisible again on the existing window, so its state is kept between
				// openings.
				if (calibrationFrame == null)
					calibrationFrame = new Metrex3IRCalibrationFrame(application);
				calibrationFrame.setVisible(true);
			}
		});
		// Entries appear in the order they are added, so Calibration is first in the instrument
		// menu and Real Time Gps is last.
		mainFrame.mnInstrument.add(mntmCalibrationFrame);
		

		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri")); //$NON-NLS-1$
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same pattern as calibration. Each listener tests and assigns only its own field,
				// so windows never share an instance.
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi")); //$NON-NLS-1$
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi")); //$NON-NLS-1$
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe")); //$NON-NLS-1$
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pipeFrame == null)
					pipeFrame = new PipeFrame(application);
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);

		// One separator instance divides the five setup entries above from the seven entries that
		// follow. It is held in a field so that clearMenu can remove this same separator.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		// The labels in this group are also translation keys. Whatever text the lookup returns is
		// shown as is.
		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso")); //$NON-NLS-1$
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowV2Frame == null)
					flowV2Frame = new FlowFrame(application);
				flowV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowV2Frame);

		mntmBatteryV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria")); //$NON-NLS-1$
		mntmBatteryV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryV2Frame);

		mntmTemperatureV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura")); //$NON-NLS-1$
		mntmTemperatureV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (temperatureV2Frame == null)
					temperatureV2Frame = new TemperatureFrame(application);
				temperatureV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureV2Frame);

		mntmDateTimeV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora")); //$NON-NLS-1$
		mntmDateTimeV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The field name and the label key differ from the item name here, but all three
				// belong to the date and time entry. The window is kept in rtcV2Frame.
				if (rtcV2Frame == null)
					rtcV2Frame = new RtcFrame(application);
				rtcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeV2Frame);

		mntmRealTimeLaserV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser")); //$NON-NLS-1$
		mntmRealTimeLaserV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserV2Frame == null)
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
				realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserV2Frame);

		mntmRealTimeHCV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC")); //$NON-NLS-1$
		mntmRealTimeHCV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcV2Frame == null)
					realTimeHcV2Frame = new RealTimeHcFrame(application);
				realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCV2Frame);

		mntmRealTimeGpsV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps")); //$NON-NLS-1$
		mntmRealTimeGpsV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsV2Frame == null)
					realTimeGpsV2Frame = new Metrex3IR_RealTimeGpsFrame(application);
				realTimeGpsV2Frame.setVisible(true);
			}
		});
		// After this add, the instrument menu holds all sixteen entries, and the constructor
		// returns without showing any window.
		mainFrame.mnInstrument.add(mntmRealTimeGpsV2Frame);
	}

	/**
	 * Removes all menu items in the main menu.
	 */
	public void clearMenu()
	{
		// The list also includes items that the constructor never assigns, so those fields may
		// still be null and are only passed to remove when set.
		if (mntmWorkingDataFrame != null)
			mainFrame.mnInstrument.remove(mntmWorkingDataFrame);
		// Each of these items is always assigned by the constructor, so it is passed to remove
		// without a null check. Calling clearMenu before construction is impossible, because it is
		// an instance method.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		mainFrame.mnInstrument.remove(mntmCalibrationFrame);
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		if (mntmDownloadDataEEPROM != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataEEPROM);
		// The separator is removed along with the items. Otherwise a later menu built for another
		// device would start with a leftover divider.
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(mntmFlowV2Frame);
		mainFrame.mnInstrument.remove(mntmBatteryV2Frame);
		mainFrame.mnInstrument.remove(mntmTemperatureV2Frame);
		mainFrame.mnInstrument.remove(mntmDateTimeV2Frame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserV2Frame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCV2Frame);
		// Only the menu entries go away here. Any window already created stays in its field and
		// keeps whatever visibility it had.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsV2Frame);	
	}
}
