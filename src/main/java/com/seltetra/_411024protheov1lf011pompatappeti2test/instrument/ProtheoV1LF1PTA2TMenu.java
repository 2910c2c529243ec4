/*
 * Builds the instrument's entries in the main frame's Instrument menu and removes them again on
 * request. The constructor creates twelve menu items, labels each one through the application's
 * translation lookup, and appends them to mainFrame.mnInstrument in a fixed order, with a
 * separator between the first four and the V2 group. Each item's listener creates its frame on the
 * first click and only shows it on later clicks, so every kind of window exists at most once per
 * menu instance. clearMenu later removes those same component references from the same menu,
 * reached through the stored mainFrame.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.instrument;

import com.seltetra._411024protheov1lf011pompatappeti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.battery.BatteryFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.flow.FlowFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.process.ProcessFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.processParameters.ProcessParametersFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.realtimegps.ProtheoV1LF1PTA2T_RealTimeGpsFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.rtc.RtcFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.temperature.TemperatureFrame;
import com.seltetra._411024protheov1lf011pompatappeti2test.pipeactivation.PipeFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Device-specific menu whose state lives in its fields: the frames it has opened and the menu
 * components it added. clearMenu needs those fields to undo what the constructor did.
 */
public class ProtheoV1LF1PTA2TMenu implements IDeviceMenu {
	
	// Frames
	private ParametersFrame parametersFrame;
	/**
	 * Every frame field stays null until its menu item is first clicked. Nothing here resets them,
	 * so reopening a frame shows the same instance with whatever state it kept.
	 */
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	private PipeFrame pipeFrame;
	/**
	 * Unlike the frames above, these frame fields are public. They are still null until the
	 * matching item has been clicked, so any reader must allow for that.
	 */
	public BatteryFrame batteryV2Frame;	
	public FlowFrame flowFrame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF1PTA2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;
	
	
    // Main Frame
    private SeltetraMainFrame mainFrame;

	// Menu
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
	
	// Constructor
	public ProtheoV1LF1PTA2TMenu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {
		super();
		
		// SELTETRA Main Frame
		this.mainFrame = mainFrame;

		// Labels come from the application singleton's getStringTranslation, not from the
		// application parameter. Both are used in this constructor.
		mntmParametres = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		// The lazy pattern used by every listener works like this: on the first click the field is
		// null, so the frame is built with the application; on later clicks only setVisible(true)
		// runs. Swing delivers action events on the event dispatch thread, so two clicks cannot
		// interleave the null check and the assignment.
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (parametersFrame == null)
					parametersFrame = new ParametersFrame(application);
				parametersFrame.setVisible(true);
			}
		});
		// The order of these add calls sets the order of the entries in the menu. clearMenu does
		// not depend on that order.
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processFrame == null)
					processFrame = new ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processParametersFrame == null)
					processParametersFrame = new ProcessParametersFrame(
							application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		mntmPipeFrame = new JMenuItem(
				SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (pipeFrame == null)
					pipeFrame = new PipeFrame(application);
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);

		// One separator instance divides the first four entries from the V2 group. clearMenu
		// removes it by this reference.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		// V2
		
		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (acquaFrame == null) 
					acquaFrame = new AcquaFrame(application);
				acquaFrame.setVisible(true);
			}
		});		
		mainFrame.mnInstrument.add(mntmAcquaFrame);
		
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (flowFrame == null) 
					flowFrame = new FlowFrame(application);
				flowFrame.setVisible(true);
			}
		});		
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The field for this item is batteryV2Frame. The V2 label and the field name
				// match, even though the other V2 fields carry no suffix.
				if (batteryV2Frame == null)
					batteryV2Frame = new BatteryFrame(application);
				batteryV2Frame.setVisible(true);
			}
		});
		
		mainFrame.mnInstrument.add(mntmBatteryFrame);

		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (temperatureFrame == null) 
					temperatureFrame = new TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}
		});
		
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rtcFrame == null) 
					rtcFrame = new RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserFrame == null) 
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}
		});
		
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcFrame == null) 
					realTimeHcFrame = new RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsFrame == null) 
					realTimeGpsFrame = new ProtheoV1LF1PTA2T_RealTimeGpsFrame(application);
				realTimeGpsFrame.setVisible(true);
			}
		});
		// Last entry added. After construction the menu holds four items, the separator and eight
		// V2 items.
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}
	
	/**
	 * Removes components by the references stored in the fields. Frames that have already been
	 * opened are neither hidden nor disposed here; only the menu entries go.
	 */
	@Override
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		// These two download items are removed only when they were assigned. The constructor
		// leaves them null, so without the checks the call would pass null to remove.
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		mainFrame.mnInstrument.remove(separator);
		
		// V2
		mainFrame.mnInstrument.remove(separator);
		// The V2 entries are removed through the same fields that the constructor assigned, so
		// each call refers to the exact component that was added.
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
