/*
 * Builds this device's entries in the main window's instrument menu and removes them again. The
 * constructor appends twelve items and one separator to mainFrame.mnInstrument. Each item's
 * listener creates its window on the first click, caches it in a field and shows it. clearMenu
 * removes those same component instances from the same frame's menu. It detaches only menu entries
 * and leaves every cached window and frame field as it was.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.instrument;

import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.acqua.AcquaFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.battery.BatteryFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.flow.FlowFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.parameters.ParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.process.ProcessFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimegps.ProtheoV2LM1PTT1T_RealTimeGpsFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.rtc.RtcFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.temperature.TemperatureFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti1test.digitaloutput.DigitalOutputFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * One instance owns its menu items and the windows they open, with one field per window that stays
 * null until that window's item is first clicked.
 */
public class ProtheoV2LM1PTT1TMenu implements IDeviceMenu {

	/**
	 * The listeners fill these window caches lazily; the four private ones are reachable only
	 * through this menu, while the eight public ones below can also be read or set by other code.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	private DigitalOutputFrame digitalOutPutFrame;

	public BatteryFrame batteryV2Frame;
	public FlowFrame flowV2Frame;
	public AcquaFrame acquaV2Frame;
	public RealTimeLaserFrame realTimeLaserV2Frame;
	public RealTimeHcFrame realTimeHcV2Frame;
	public RtcFrame rtcFrame;
	public ProtheoV2LM1PTT1T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureV2Frame;

	/**
	 * Kept so clearMenu removes from the same mnInstrument the constructor filled.
	 */
	private SeltetraMainFrame mainFrame;

	/**
	 * Each item instance is held in a field so that clearMenu can remove exactly the component
	 * that was added.
	 */
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmAcquaV2Frame;
	private JMenuItem mntmFlowV2Frame;
	/**
	 * The single separator, placed between the three parameter and process items and the device
	 * windows.
	 */
	private JSeparator separator;
	/**
	 * No code in this class assigns this item or the two below it, so they hold null and clearMenu
	 * guards each one with a null check.
	 */
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDigitalOutput;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;

	/**
	 * Entries are appended to mainFrame.mnInstrument in this order, so their position in the menu
	 * follows the order of the add calls. The given application is handed to every frame this menu
	 * creates, while the entry labels are looked up through SeltetraApplication.getInstance().
	 */
	public ProtheoV2LM1PTT1TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {

		// Stored before any item is built, because clearMenu later works on this frame's menu and
		// not on whatever frame is current then.
		this.mainFrame = mainFrame;

		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Swing delivers action events on its event thread, so this check-then-create runs
				// one click at a time: the first click builds the window with the constructor's
				// application, and every later click reuses that instance.
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				// Calling setVisible(true) on a window that is already showing leaves that single
				// instance in place, and no second ParametersFrame is opened.
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		// Added after the three parameter and process items, so it splits them from the device
		// windows that follow.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (acquaV2Frame == null)
					acquaV2Frame = new AcquaFrame(application);
				acquaV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaV2Frame);

		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (flowV2Frame == null)
					flowV2Frame = new FlowFrame(application);
				flowV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowV2Frame);

		// output
		mntmDigitalOutput = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("OutPut"));
		mntmDigitalOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (digitalOutPutFrame == null)
					digitalOutPutFrame = new DigitalOutputFrame(application);
				digitalOutPutFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDigitalOutput);

		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// batteryV2Frame is public, so if other code has already set it, this click shows
				// that frame instead of building a new one.
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);

		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (temperatureV2Frame == null)
					temperatureV2Frame = new TemperatureFrame(application);
				temperatureV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (rtcFrame == null)
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);

		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeLaserV2Frame == null)
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
				realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeHcV2Frame == null)
					realTimeHcV2Frame = new RealTimeHcFrame(application);
				realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

		// The key passed to getStringTranslation keeps its trailing space, and this label becomes
		// the last entry added to the menu.
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeGpsFrame == null)
					realTimeGpsFrame = new ProtheoV2LM1PTT1T_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);

	}

	/**
	 * Removes every component the constructor added, in the order they were added, plus three
	 * optional items. Open windows are not closed and the frame fields are not reset, so a window
	 * stays on screen after its entry is gone.
	 */
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// The twelve items created by the constructor need no guard because the constructor always
		// assigns them; only these three can be null here.
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		// There is only one separator component, so the first call detaches it and the second
		// finds no such child and leaves the menu unchanged.
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(mntmAcquaV2Frame);
		mainFrame.mnInstrument.remove(mntmFlowV2Frame);
		mainFrame.mnInstrument.remove(mntmDigitalOutput);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		// The instance still holds all its items and listeners afterwards, but no method in this
		// class adds them back to the menu.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
