/*
 * Adds this instrument's entries to the main frame's instrument menu and later takes them back
 * out. The constructor appends three parameter and process items, a separator, and then eight V2
 * items to mainFrame.mnInstrument, in that order. Each item's listener builds its window on the
 * first click, keeps it in a field, and shows that same instance on later clicks. clearMenu
 * removes the entries through the references held in the fields, so it acts on the menu of the
 * mainFrame this object was built with and needs the constructor to have run first.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.instrument;

import com.seltetra._411024protheoV1lf014pompetubetti1test.acqua.AcquaFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.battery.BatteryFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.flow.FlowFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.parameters.ParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.process.ProcessFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.realtimegps.ProtheoV1LF4PTU1T_RealTimeGpsFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.rtc.RtcFrame;
import com.seltetra._411024protheoV1lf014pompetubetti1test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * One instance holds both the menu items it has added and the windows those items open, so each
 * window is shared by every click on its item.
 */
public class ProtheoV1LF4PTU1TMenu implements IDeviceMenu {



	/**
	 * The window fields start null, and each is filled by its matching menu listener on the first
	 * click; a non-null value means the window is already built and will be reused rather than
	 * rebuilt.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF4PTU1T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;

	/**
	 * Kept so that clearMenu reaches the same mnInstrument menu that the constructor filled.
	 */
	private SeltetraMainFrame mainFrame;
	/**
	 * The item fields hold the exact components that were added, because removing them from the
	 * menu works by reference and a newly made item would not match.
	 */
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
	 * Items appear in the menu in the order the statements below add them. Labels come from
	 * getStringTranslation on the shared SeltetraApplication instance, while every window is built
	 * with the application passed in here.
	 */
	public ProtheoV1LF4PTU1TMenu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {


		this.mainFrame = mainFrame;



		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// On the first click parametersFrame is null, so a ParametersFrame is built,
				// stored and shown. A second click skips construction and calls setVisible(true)
				// on the stored window, so any state it held is still there.
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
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

		
		// The separator splits the parameter and process items above it from the V2 items below.
		// clearMenu removes it through this same reference.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		// Each of the eight V2 items from here on follows the same pattern: one field per window,
		// built on the first click and reused afterwards.
		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (acquaFrame == null)
					acquaFrame = new AcquaFrame(application);
				acquaFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaFrame);

		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (flowFrame == null)
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);

		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);



		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);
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
				if (realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);

			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);


		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);


		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The check uses the field's declared type, ProtheoV1LF4PTU1T_RealTimeGpsFrame, so
				// only this menu's listener ever fills realTimeGpsFrame from here.
				if (realTimeGpsFrame == null)
					realTimeGpsFrame = new ProtheoV1LF4PTU1T_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);


	}


	/**
	 * Removes the items the constructor added, by reference, from mainFrame.mnInstrument. The
	 * window fields are left untouched, so any window already built stays referenced by this
	 * object and keeps its state.
	 */
	public void clearMenu() {

		// Each remove call targets one specific component, so the order of these calls does not
		// change which items end up gone.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);


		// mntmPipeFrame, mntmDownloadGpsDFlashFrame and mntmDownloadDataFlash are never assigned
		// in this class, so each is removed only when it has been set.
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);


		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);

		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		mainFrame.mnInstrument.remove(separator);

		mainFrame.mnInstrument.remove(separator);


		// These eight removals match the eight V2 items the constructor added after the separator,
		// one call per item field.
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
