/*
 * Builds this device's entries in the main window's instrument menu and opens the device's windows
 * from them. The constructor creates fourteen menu items and one separator, appends them to
 * mainFrame.mnInstrument in a fixed order, and gives each item a listener. Each listener creates
 * its window the first time the item is clicked and shows that same window on every later click.
 * The item and window references stay in fields, so clearMenu can later remove exactly the
 * components the constructor added.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.instrument;

import com.seltetra._411024protheov1lf014pompatappeti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.battery.BatteryFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.flow.FlowFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.flow_02.Flow_02Frame;
import com.seltetra._411024protheov1lf014pompatappeti2test.flow_03.Flow_03Frame;
import com.seltetra._411024protheov1lf014pompatappeti2test.flow_04.Flow_04Frame;
import com.seltetra._411024protheov1lf014pompatappeti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.process.ProcessFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimegps.ProtheoV1LF4PTA2T_RealTimeGpsFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.rtc.RtcFrame;
import com.seltetra._411024protheov1lf014pompatappeti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Implements IDeviceMenu, so the class supplies the clearMenu operation that strips its items out
 * of the shared menu again.
 */
public class ProtheoV1LF4PTA2TMenu implements IDeviceMenu {
	/**
	 * These three windows are private and reachable only through their menu items; each stays null
	 * until its item is first clicked.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	
	/**
	 * The per-sensor windows are public, so code outside the class may read them, but each is null
	 * until its menu item is first clicked.
	 */
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public Flow_02Frame flow_02Frame;
	public Flow_03Frame flow_03Frame;
	public Flow_04Frame flow_04Frame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF4PTA2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;
	
	/**
	 * Kept so clearMenu can reach the same mnInstrument menu that the constructor filled.
	 */
	private SeltetraMainFrame mainFrame;

	/**
	 * Each item is held in a field rather than a local variable, because clearMenu must pass the
	 * very same instance back to remove.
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
	 * The application argument is handed to every window constructor, while labels are looked up
	 * through SeltetraApplication.getInstance(). Both parameters are final because the anonymous
	 * listeners capture them.
	 */
	public ProtheoV1LF4PTA2TMenu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;
		
		// The label is translated once, here; a JMenuItem keeps that text, so a later change of
		// language does not relabel the item.
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Creates the window lazily. The field is never reset in this class, so the second
				// and later clicks show the same instance with whatever state it still holds.
				// Action events arrive on the Swing event thread, so two clicks cannot both see
				// null and build two windows.
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				parametersFrame.setVisible(true);
			}
		});
		// add appends to the end of the menu, so the order of these blocks in the constructor is
		// the order the user sees.
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		// Placed after the three parameter and process items and before the sensor windows, so it
		// divides the menu into those two groups.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
		
		// Each sensor block repeats the same pattern: one item, one lazily built window kept in
		// its own field, and an append to the menu.
		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (acquaFrame == null)
					acquaFrame = new AcquaFrame(application);
				acquaFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaFrame);
				
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowFrame == null)
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		// Each flow variant has its own field and its own window class, so opening one flow window
		// never reuses or replaces another.
		mntmFlow_02Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_02Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flow_02Frame == null)
					flow_02Frame = new Flow_02Frame(application);
				flow_02Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_02Frame);
		
		mntmFlow_03Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_03Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flow_03Frame == null)
					flow_03Frame = new Flow_03Frame(application);
				flow_03Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_03Frame);
		
		mntmFlow_04Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_04Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flow_04Frame == null)
					flow_04Frame = new Flow_04Frame(application);
				flow_04Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_04Frame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The field name differs from the item name, so it is matched here by the
				// BatteryFrame type.
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (temperatureFrame == null)
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The item label refers to date and time, and the window is the RtcFrame.
				if (rtcFrame == null)
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserFrame == null)
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcFrame == null)
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		// The last block, so this item ends up at the bottom of the instrument menu.
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsFrame == null)
					realTimeGpsFrame = new ProtheoV1LF4PTA2T_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
	}

	/**
	 * Detaches the menu items, but leaves every window field as it is. A window that is already
	 * open is not closed or disposed here, and the objects stay referenced by this instance.
	 */
	public void clearMenu() {
		// Each remove targets an instance created by the constructor, so clearMenu is only
		// meaningful after construction on the same object and the same mainFrame.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// These three items are removed only when their fields hold a value, so a null field is
		// skipped instead of being passed to remove.
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		// The sensor items are removed in the same order they were added. Order does not matter to
		// remove, because each call finds its component by identity.
		mainFrame.mnInstrument.remove(mntmAcquaFrame);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmFlow_02Frame);
		mainFrame.mnInstrument.remove(mntmFlow_03Frame);
		mainFrame.mnInstrument.remove(mntmFlow_04Frame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
