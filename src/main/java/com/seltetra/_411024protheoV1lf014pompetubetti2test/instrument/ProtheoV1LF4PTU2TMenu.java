/*
 * Builds the device-specific entries of the main window's instrument menu and opens one window per
 * entry. The constructor creates each item with a translated label and wires a listener to it. On
 * the first click the listener creates that item's window, and on every click it shows it. The
 * item is then appended to mainFrame.mnInstrument in display order. Window references live in
 * fields, so repeated clicks re-show the same instance. clearMenu takes the same item references
 * back out of that menu.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.instrument;

import com.seltetra._411024protheoV1lf014pompetubetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.battery.BatteryFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.flow.FlowFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.process.ProcessFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.realtimegps.ProtheoV1LF4PTU2T_RealTimeGpsFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.rtc.RtcFrame;
import com.seltetra._411024protheoV1lf014pompetubetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * One instance holds both the menu items it added and the windows those items opened. The items
 * are kept in fields so clearMenu can remove exactly these objects later.
 */
public class ProtheoV1LF4PTU2TMenu implements IDeviceMenu {

	/**
	 * Each window field starts null and is filled on the first click of its menu item. After that
	 * the same instance is shown again, keeping whatever state it had.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	/**
	 * The listeners read and write these public fields directly. A non-null value set from outside
	 * is shown instead of a newly built one. Setting a field back to null makes the next click
	 * build a fresh window.
	 */
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF4PTU2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;

	/**
	 * Owner of mnInstrument, kept so clearMenu reaches the same menu the constructor filled.
	 */
	private SeltetraMainFrame mainFrame;

	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmAcquaFrame;
	private JMenuItem mntmFlowFrame;
	private JSeparator separator;

	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;

	private JMenuItem mntmPipeFrame;

	private JMenuItem mntmProcessParametres;

	private JMenuItem mntmProcess;

	private JMenuItem mntmParametres;

	/**
	 * application is final so the anonymous listeners can capture it, and each window is
	 * constructed with it. Labels, by contrast, are looked up through the
	 * SeltetraApplication.getInstance() singleton rather than through this parameter.
	 */
	public ProtheoV1LF4PTU2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;

		// ********************************************************************************************************************************************************
		// INSTRUMENT MENU
		// ********************************************************************************************************************************************************
		// Parametres
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		// Every item below repeats this pattern: create the window only if its field is null, then
		// call setVisible(true). So each item builds at most one window during this menu's
		// lifetime, and later clicks just show that window again.
		mntmParametres.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				parametersFrame.setVisible(true);
			}

		});
		// Items are appended, so their position in the menu follows the order of these add calls.
		// Anything already in mnInstrument stays above them.
		mainFrame.mnInstrument.add(mntmParametres);

		// Process
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmProcess);

		// Process parametres
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		// Widget
		separator = new JSeparator();
		// Splits the three configuration items above from the per-sensor windows below. clearMenu
		// removes it through this same reference.
		mainFrame.mnInstrument.add(separator);

		// Acqua
		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (acquaFrame == null)
					acquaFrame = new AcquaFrame(application);
				acquaFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmAcquaFrame);

		// Flow
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (flowFrame == null)
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmFlowFrame);

		// Battery
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Test and assign the same field here, otherwise every click would build another
				// BatteryFrame.
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);

		// Temperature
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		// Date time
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The date-and-time item opens an RtcFrame held in rtcFrame.
				if (rtcFrame == null)
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);

		// Real time laser
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		// Real time HC
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

		// Real time GPS
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeGpsFrame == null)
					realTimeGpsFrame = new ProtheoV1LF4PTU2T_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}

		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);

	}

	/**
	 * Removes every item the constructor added, plus three optional items when they are non-null.
	 * Removal works by reference, so it only affects entries this instance put into mnInstrument.
	 * The windows are neither hidden nor disposed here, so any that are open stay open.
	 */
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);

		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);

		// Each widget item is removed by its own reference, so the order of these calls does not
		// change the result.
		mainFrame.mnInstrument.remove(mntmAcquaFrame);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
