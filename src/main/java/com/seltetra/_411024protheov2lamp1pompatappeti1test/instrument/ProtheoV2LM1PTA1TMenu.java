/*
 * Adds this instrument's entries to the main window's mnInstrument menu and takes them away again.
 * The constructor builds eleven menu items and one separator, attaches a listener to each item and
 * appends them one after another. Each listener builds its window on the first click, stores it in
 * a field, and shows that same object on every later click. clearMenu, required by IDeviceMenu,
 * removes the same components from the same menu through the mainFrame reference the constructor
 * kept.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.instrument;

import com.seltetra._411024protheov2lamp1pompatappeti1test.acqua.AcquaFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.battery.BatteryFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.flow.FlowFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.parameters.ParametersFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.process.ProcessFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.realtimegps.ProtheoV2LM1PTA1T_RealTimeGpsFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.rtc.RtcFrame;
import com.seltetra._411024protheov2lamp1pompatappeti1test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * One instance owns one set of menu components plus the windows opened from them, so the menu can
 * be filled and later emptied as a unit.
 */
public class ProtheoV2LM1PTA1TMenu implements IDeviceMenu{
	
	// Parametri tutte le eventuali finestre del menu corrispondente
	private ParametersFrame parametersFrame;
	/**
	 * Each frame field starts null and is assigned only inside its item's listener; non-null means
	 * the window has been built once, and further clicks just call setVisible(true) on it. The
	 * frames from batteryV2Frame down to temperatureV2Frame are public, so other classes can reach
	 * a window once it exists.
	 */
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowV2Frame;
	public AcquaFrame acquaV2Frame;
	public RealTimeLaserFrame realTimeLaserV2Frame;
	public RealTimeHcFrame realTimeHcV2Frame;
	public RtcFrame rtcFrame;
	public ProtheoV2LM1PTA1T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureV2Frame;
	/**
	 * Kept so that clearMenu removes items from the very menu the constructor added them to.
	 */
	private SeltetraMainFrame mainFrame;
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmAcquaV2Frame;
	private JMenuItem mntmFlowV2Frame;
	private JSeparator separator;
	/**
	 * These three items are never assigned in this class, so clearMenu checks them for null before
	 * removing them.
	 */
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;
	
	/**
	 * The items are added to mnInstrument in the order they appear below, which is the order the
	 * user sees. The listeners capture application, so every frame is built with the instance
	 * passed here, while the labels are translated through SeltetraApplication.getInstance().
	 */
	public ProtheoV2LM1PTA1TMenu(final SeltetraApplication application, final SeltetraMainFrame mainFrame){
		
		// Stored before any item is added because clearMenu depends on this field, not on the
		// constructor parameter.
		this.mainFrame = mainFrame;
			
		// Parametri
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		// Lazy creation: the first click finds parametersFrame null, builds ParametersFrame with
		// application and shows it; a second click skips construction and shows the same object
		// again, so only one such window exists per menu instance.
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent act) {
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);

				parametersFrame.setVisible(true);
			}
		});
		// JMenu.add appends at the end, so these entries appear below anything already in
		// mnInstrument, in the order of the add calls.
		mainFrame.mnInstrument.add(mntmParametres);
		
		// Processi
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		// Same lazy pattern as above, keyed on processFrame.
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent act) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);

				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		
		// Parametri Processi
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		// Same lazy pattern, keyed on processParametersFrame.
		mntmProcessParametres.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (processParametersFrame == null)
						processParametersFrame = new ProcessParametersFrame(application);

					processParametersFrame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmProcessParametres);
			
			// Separator
			separator = new JSeparator();
			// The separator splits the three parameter and process entries from the V2 window
			// entries; clearMenu removes this same object by reference.
			mainFrame.mnInstrument.add(separator);
			
			// V2 Frame (Acqua)
			mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
			// From here on every item follows the same shape: translated label, listener that
			// builds the frame only while its field is null, then an append to mnInstrument.
			mntmAcquaV2Frame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (acquaV2Frame == null)
						acquaV2Frame = new AcquaFrame(application);

					acquaV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmAcquaV2Frame);
			
			// V2 Frame (Flusso)
			mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
			mntmFlowV2Frame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (flowV2Frame == null)
						flowV2Frame = new FlowFrame(application);

					flowV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmFlowV2Frame);
			
			// V2 Frame (Batteria)
			mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
			mntmBatteryFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (batteryV2Frame == null)
						batteryV2Frame = new BatteryFrame(application);

					batteryV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmBatteryFrame);
			
			// V2 Frame (Temperatura)
			mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
			// The window built here lands in the public temperatureV2Frame field, where code
			// outside this class can read it.
			mntmTemperatureFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (temperatureV2Frame == null)
						temperatureV2Frame = new TemperatureFrame(application);

					temperatureV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmTemperatureFrame);
			
			// V2 Frame (Data/Ora)
			mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
			// The Data ora item opens RtcFrame and stores it in rtcFrame.
			mntmDateTimeFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (rtcFrame == null)
						rtcFrame = new RtcFrame(application);

					rtcFrame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmDateTimeFrame);
			
			// V2 Frame (Real Time Laser)
			mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
			mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (realTimeLaserV2Frame == null)
						realTimeLaserV2Frame = new RealTimeLaserFrame(application);

					realTimeLaserV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
			
			// V2 Frame (Real Time HC)
			mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
			mntmRealTimeHCFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (realTimeHcV2Frame == null)
						realTimeHcV2Frame = new RealTimeHcFrame(application);

					realTimeHcV2Frame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
			
			// V2 Frame (Real Time Gps)
			mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
			// The last item added, so it sits at the bottom of the menu until clearMenu runs.
			mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent act) {
					if (realTimeGpsFrame == null)
						realTimeGpsFrame = new ProtheoV2LM1PTA1T_RealTimeGpsFrame(application);

					realTimeGpsFrame.setVisible(true);
				}
			});
			mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}
	
	/**
	 * Removes components by reference, so it works only on the objects this instance added and
	 * leaves other entries of mnInstrument in place. Windows already opened stay in their fields
	 * and are neither hidden nor disposed here. The separator is removed twice; Swing ignores
	 * removing a component that is no longer in the container, so the second call has no effect.
	 */
	@Override
	public void clearMenu() {
		// Parametri
		mainFrame.mnInstrument.remove(mntmParametres);

		// Processi
		mainFrame.mnInstrument.remove(mntmProcess);

		// Parametri Processi
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		
		// Pipe
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
				
		// Download Gps data flash
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);

		// Download data flash
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		
		// Separator
		mainFrame.mnInstrument.remove(separator);
		
		// V2 Frame (Separator)
		mainFrame.mnInstrument.remove(separator);

		// V2 Frame (Acqua)
		mainFrame.mnInstrument.remove(mntmAcquaV2Frame);

		// V2 Frame (Flusso)
		mainFrame.mnInstrument.remove(mntmFlowV2Frame);
		
		// V2 Frame (Batteria)
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		
		// V2 Frame (Temperatura)
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		
		// V2 Frame (Data - Ora)
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		
		// V2 Frame (Real Time Laser)
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		
		// V2 Frame (Real Time HC)
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		
		// V2 Frame (Real Time Gps)
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
