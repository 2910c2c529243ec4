/*
 * Adds one device's entries to the main window's instrument menu, and takes them out again when
 * asked. The constructor creates each menu item with a translated label and attaches a listener to
 * it. It then appends the item to mainFrame.mnInstrument in the order written, putting a separator
 * after the first three items. Each listener builds its window on the first click, stores it in a
 * field, and on later clicks shows that same object again. clearMenu uses the item and separator
 * references kept by the constructor to remove exactly those components from the shared menu.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.instrument;

import com.seltetra._411024protheov1lf014pompatappeti1test.acqua.AcquaFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.battery.ProtheoV1LF4PTA1T_BatteryFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.flow.ProtheoV1LF4PTA1T_FlowFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.flow_02.ProtheoV1LF4PTA1T_Flow_02Frame;
import com.seltetra._411024protheov1lf014pompatappeti1test.flow_03.ProtheoV1LF4PTA1T_Flow_03Frame;
import com.seltetra._411024protheov1lf014pompatappeti1test.flow_04.ProtheoV1LF4PTA1T_Flow_04Frame;
import com.seltetra._411024protheov1lf014pompatappeti1test.parameters.ProtheoV1LF4PTA1T_ParametersFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.process.ProtheoV1LF4PTA1T_ProcessFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.processparameters.ProtheoV1LF4PTA1T_ProcessParametersFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.realtimegps.ProtheoV1LF4PTA1T_RealTimeGpsFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.realtimehc.ProtheoV1LF4PTA1T_RealTimeHcFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.realtimelaser.ProtheoV1LF4PTA1T_RealTimeLaserFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.rtc.ProtheoV1LF4PTA1T_RtcFrame;
import com.seltetra._411024protheov1lf014pompatappeti1test.temperature.ProtheoV1LF4PTA1T_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Each instance owns the menu items it added and the windows they opened, so a new instance starts
 * with no windows and builds its own on demand.
 */
public class ProtheoV1LF4PTA1TMenu implements IDeviceMenu{

	/**
	 * Every window field starts null, and only the matching listener fills it on the first click;
	 * null means no window has been opened through this menu yet.
	 */
	private ProtheoV1LF4PTA1T_ParametersFrame parametersFrame;
	private ProtheoV1LF4PTA1T_ProcessFrame processFrame;
	private ProtheoV1LF4PTA1T_ProcessParametersFrame processParametersFrame;
	/**
	 * These window fields are public, so other code can read them or replace them; a listener
	 * creates a new window only if the field is null when the click happens.
	 */
	public ProtheoV1LF4PTA1T_BatteryFrame batteryV2Frame;
	public ProtheoV1LF4PTA1T_FlowFrame flowFrame;
	public ProtheoV1LF4PTA1T_Flow_02Frame flow_02Frame;
	public ProtheoV1LF4PTA1T_Flow_03Frame flow_03Frame;
	public ProtheoV1LF4PTA1T_Flow_04Frame flow_04Frame;
	public AcquaFrame acquaFrame;
	public ProtheoV1LF4PTA1T_RealTimeLaserFrame realTimeLaserFrame;
	public ProtheoV1LF4PTA1T_RealTimeHcFrame realTimeHcFrame;
	public ProtheoV1LF4PTA1T_RtcFrame rtcFrame;
	public ProtheoV1LF4PTA1T_RealTimeGpsFrame realTimeGpsFrame;
	public ProtheoV1LF4PTA1T_TemperatureFrame temperatureFrame;
	
	/**
	 * Holds the shared mnInstrument menu, which the constructor adds to and clearMenu removes
	 * from.
	 */
	private SeltetraMainFrame mainFrame;
	/**
	 * The items are kept in fields because clearMenu must pass the same component objects to
	 * remove, not new items with equal labels.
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
	 * application is final because every anonymous listener captures it and passes it to a window
	 * constructor at click time, which can be long after this constructor has returned.
	 */
	public ProtheoV1LF4PTA1TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame){
		
		this.mainFrame = mainFrame;
		
		// The label is looked up once here through getStringTranslation with the key shown, and
		// the result is fixed in the item's text.
		mntmParametres = new JMenuItem(application.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This is lazy creation: the first click builds the window and later clicks reuse
				// the stored object. Opening the item three times therefore creates one frame and
				// calls setVisible(true) three times.
				if(parametersFrame == null)
					parametersFrame = new ProtheoV1LF4PTA1T_ParametersFrame(application);
				parametersFrame.setVisible(true);
			}
		});
		// Items are appended, so their position in the menu follows the order of these add calls,
		// after anything the menu already holds.
		mainFrame.mnInstrument.add(mntmParametres);
	
		mntmProcess = new JMenuItem(application.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processFrame == null)
					processFrame = new ProtheoV1LF4PTA1T_ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		
		
		mntmProcessParametres = new JMenuItem(application.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(processParametersFrame == null)
					processParametersFrame = new ProtheoV1LF4PTA1T_ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		
		// A single separator object divides the parameter and process items from the measurement
		// windows added below; clearMenu removes it by this reference.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
		
	
		
		// The water item uses AcquaFrame from the acqua package, but it follows the same
		// create-once, show-again pattern as the other items.
		mntmAcquaFrame = new JMenuItem(application.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(acquaFrame == null)
					acquaFrame = new AcquaFrame(application);
				acquaFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaFrame);
		
		// The four flow items each cache their own window type in a separate field, so opening one
		// does not create or reuse the others.
		mntmFlowFrame = new JMenuItem(application.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(flowFrame == null)
					flowFrame = new ProtheoV1LF4PTA1T_FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
	
		
		mntmFlow_02Frame = new JMenuItem(application.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_02Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(flow_02Frame == null)
					flow_02Frame = new ProtheoV1LF4PTA1T_Flow_02Frame(application);
				flow_02Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_02Frame);
		
		
		mntmFlow_03Frame = new JMenuItem(application.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_03Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(flow_03Frame == null)
					flow_03Frame = new ProtheoV1LF4PTA1T_Flow_03Frame(application);
				flow_03Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_03Frame);
	
		
		mntmFlow_04Frame = new JMenuItem(application.getInstance().getStringTranslation("Flusso V2"));
		mntmFlow_04Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(flow_04Frame == null)
					flow_04Frame = new ProtheoV1LF4PTA1T_Flow_04Frame(application);
				flow_04Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlow_04Frame);
		
		mntmBatteryFrame = new JMenuItem(application.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(batteryV2Frame == null)
					batteryV2Frame = new ProtheoV1LF4PTA1T_BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);

		mntmTemperatureFrame = new JMenuItem(application.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(temperatureFrame == null)
					temperatureFrame = new ProtheoV1LF4PTA1T_TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		// The date-time item opens the RTC window, which is cached in rtcFrame rather than in a
		// field named after the item.
		mntmDateTimeFrame = new JMenuItem(application.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(rtcFrame == null)
					rtcFrame = new ProtheoV1LF4PTA1T_RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
	
		
		
		// The three real-time items follow the same lazy pattern, and their windows are stored in
		// the public fields declared above.
		mntmRealTimeLaserFrame = new JMenuItem(application.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(realTimeLaserFrame == null)
					realTimeLaserFrame = new ProtheoV1LF4PTA1T_RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(application.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(realTimeHcFrame == null)
					realTimeHcFrame = new ProtheoV1LF4PTA1T_RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		// The key passed for translation includes a trailing space, so the lookup uses that exact
		// string.
		mntmRealTimeGpsFrame = new JMenuItem(application.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// This uses the same null test as the other listeners, written with braces; a
				// window is built only while the field is still null.
				if(realTimeGpsFrame == null){
					realTimeGpsFrame = new ProtheoV1LF4PTA1T_RealTimeGpsFrame(application);
				}
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
		
	
	}
	
	/**
	 * Removes the components this instance added from the shared menu but leaves the window fields
	 * and any open windows as they are. Reopening requires a new menu object, whose fields start
	 * null.
	 */
	public void clearMenu(){
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// These three items are removed only when non-null, because the constructor never assigns
		// them.
		if(mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		if(mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if(mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		// The separator is removed by identity; once it is gone, removing the same object again
		// changes nothing in the menu.
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		
		
		// The measurement items are removed by the same references the constructor stored, so the
		// order of removal does not matter.
		mainFrame.mnInstrument.remove(mntmAcquaFrame);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmFlow_02Frame);
		mainFrame.mnInstrument.remove(mntmFlow_03Frame);
		mainFrame.mnInstrument.remove(mntmFlow_04Frame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		
		
		// The real-time items are removed last; after this, nothing added by the constructor
		// remains in mnInstrument.
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
		
	
	
}
