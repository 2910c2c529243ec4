/*
 * Builds the instrument-specific part of the main window's Instrument menu and removes it again.
 * The constructor appends three items, a separator and nine more items to mainFrame.mnInstrument,
 * each wired to open a window. Each listener creates its window on the first click and keeps it in
 * a field, so later clicks show that same instance again. clearMenu takes the items back out of
 * the same menu by reference, so it must run on the object whose constructor added them.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.battery.BatteryFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.digitaloutput.DigitalOutputFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.flow.FlowFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.process.ProcessFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimegps.ProtheoV2LM1PTT2T_RealTimeGpsFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.rtc.RtcFrame;
import com.seltetra._411024protheov2lamp1pompatubettitappetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * The Class ProtheoV2LM1PTT2TMenu.
 */
public class ProtheoV2LM1PTT2TMenu implements IDeviceMenu {
	
	/** The parameters frame. */
	private ParametersFrame parametersFrame;
	
	/** The process frame. */
	private ProcessFrame processFrame;
	
	/** The process parameters frame. */
	private ProcessParametersFrame processParametersFrame;
	
	/** The battery frame. */
	public BatteryFrame batteryV2Frame;
	
	/** The flow frame. */
	public FlowFrame flowV2Frame;
	
	/** The acqua frame. */
	public AcquaFrame acquaV2Frame;
	
	/** The real time laser frame. */
	public RealTimeLaserFrame realTimeLaserV2Frame;	
	
	/** The real time hc frame. */
	public RealTimeHcFrame realTimeHcV2Frame;
	
	/** The rtc frame. */
	public RtcFrame rtcFrame;
	
	/** The real time gps frame. */
	public ProtheoV2LM1PTT2T_RealTimeGpsFrame realTimeGpsFrame;
	
	/** The temperature V2 frame. */
	public TemperatureFrame temperatureV2Frame;
	
	/** The digital out put frame. */
	public DigitalOutputFrame digitalOutPutFrame;
	
	/** The main frame. */
	private SeltetraMainFrame mainFrame;
	
	/** The mntm real time gps frame. */
	private JMenuItem mntmRealTimeGpsFrame;
	
	/** The mntm real time hc frame. */
	private JMenuItem mntmRealTimeHCFrame;
	
	/** The mntm real time laser frame. */
	private JMenuItem mntmRealTimeLaserFrame;
	
	/** The mntm date time frame. */
	private JMenuItem mntmDateTimeFrame;
	
	/** The mntm temperature frame. */
	private JMenuItem mntmTemperatureFrame;
	
	/** The mntm battery frame. */
	private JMenuItem mntmBatteryFrame;
	
	/** The mntm acqua V 2 frame. */
	private JMenuItem mntmAcquaV2Frame;	
	
	/** The mntm flow V 2 frame. */
	private JMenuItem mntmFlowV2Frame;
	
	/** The separator. */
	private JSeparator separator;
	
	/** The mntm download data flash. */
	private JMenuItem mntmDownloadDataFlash;
	
	/** The mntm download gps d flash frame. */
	private JMenuItem mntmDownloadGpsDFlashFrame;
	
	/** The mntm pipe frame. */
	private JMenuItem mntmPipeFrame;
	
	/** The mntm process parametres. */
	private JMenuItem mntmProcessParametres;
	
	/** The mntm process. */
	private JMenuItem mntmProcess;
	
	/** The mntm parametres. */
	private JMenuItem mntmParametres;
	
	/** The mntm digital output. */
	private JMenuItem mntmDigitalOutput;
	
	
	/**
	 * Instantiates a new protheo V 2 LM 1 PTT 2 Tmenu.
	 *
	 * @param application the application
	 * @param mainFrame the main frame
	 */
	public ProtheoV2LM1PTT2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {
		
		// Kept because clearMenu has no parameters and needs the same main frame to find and
		// remove the items added below.
		this.mainFrame=mainFrame;		
		
		// Labels come from the application singleton's translation lookup with a fixed key, while
		// each window is built with the application passed to the constructor; the two are
		// separate references and the code does not check that they match.
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Only the assignment is guarded by the null check; setVisible(true) runs on every
				// click, so the first click builds and shows the window and later clicks re-show
				// the cached instance with whatever state it kept.
				if (parametersFrame==null)
					parametersFrame = new ParametersFrame(application);
					parametersFrame.setVisible(true);
			}
		});		
		// Items are appended in call order after whatever mnInstrument already holds, so moving an
		// add changes the item's position in the menu.
		mainFrame.mnInstrument.add(mntmParametres);
		
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same pattern as the parameters item: processFrame is built once, on the first
				// click, and then only shown again.
				if (processFrame==null)
					processFrame = new ProcessFrame(application);
					processFrame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmProcess);	
		
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Three separate fields cache the parameters, process and process parameters
				// windows, so each window is independent of the others.
				if (processParametersFrame==null)
					processParametersFrame = new ProcessParametersFrame(application);
					processParametersFrame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmProcessParametres);
						
		// Splits the parameter and process group from the V2 measurement windows below; clearMenu
		// removes this same instance by reference, so it must stay in a field.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
								
		mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		// The cached frame fields from here on are public, so other code can read them or reset
		// one to null, which makes the next click build a fresh window.
		mntmAcquaV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (acquaV2Frame==null)
					acquaV2Frame = new AcquaFrame(application);
					acquaV2Frame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmAcquaV2Frame);
		
		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowV2Frame==null)
					flowV2Frame = new FlowFrame(application);
					flowV2Frame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmFlowV2Frame);
		
		mntmDigitalOutput = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("OutPut"));
		// Between the flow and battery items, keyed "OutPut"; its window is cached in
		// digitalOutPutFrame like the others.
		mntmDigitalOutput.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (digitalOutPutFrame==null)
					digitalOutPutFrame = new DigitalOutputFrame(application);
					digitalOutPutFrame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmDigitalOutput);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (batteryV2Frame==null)
					batteryV2Frame = new BatteryFrame(application);
					batteryV2Frame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		mntmTemperatureFrame= new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (temperatureV2Frame==null)
					temperatureV2Frame = new TemperatureFrame(application);
					temperatureV2Frame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		mntmDateTimeFrame= new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		// The item's field name refers to date and time, while its window is cached in rtcFrame;
		// clearMenu removes it through mntmDateTimeFrame.
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rtcFrame==null)
					rtcFrame = new RtcFrame(application);
					rtcFrame.setVisible(true);
			}
		});	
		mainFrame.mnInstrument.add(mntmDateTimeFrame);						
		
		
		mntmRealTimeLaserFrame= new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		// The three real-time items follow the same lazy create-then-show pattern, each with its
		// own cache field and window class.
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserV2Frame==null)
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
					realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);		
		
		
		mntmRealTimeHCFrame= new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcV2Frame==null)
					realTimeHcV2Frame = new RealTimeHcFrame(application);
					realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		
		
		// The trailing space inside the quotes is part of the key passed to getStringTranslation,
		// so the lookup uses "Real Time Gps V2 " exactly as written.
		mntmRealTimeGpsFrame= new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsFrame==null)
					realTimeGpsFrame = new ProtheoV2LM1PTT2T_RealTimeGpsFrame(application);
					realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);			
		
	}
		
	/* (non-Javadoc)
	 * @see com.seltetra.main.instrument.instrument.IDeviceMenu#clearMenu()
	 */
	public void clearMenu(){
		
		// Removal works by object reference, so each item must be the same instance that was
		// added; the order of removal does not affect the result.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// These three items are never assigned in the constructor, so the null checks make sure
		// remove is only called with an item that exists.
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		// Takes out the one separator instance added between the process group and the V2 windows.
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		
		
		// Only the menu items are removed; the cached frame fields still hold their windows, and
		// nothing here hides or disposes of them.
		mainFrame.mnInstrument.remove(mntmAcquaV2Frame);
		mainFrame.mnInstrument.remove(mntmFlowV2Frame);
		mainFrame.mnInstrument.remove(mntmDigitalOutput);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);										
		// Last of the twelve items the constructor added; together with the separator, all
		// thirteen components it appended are now out of mnInstrument.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
						
				
		
	}
	
	
	

}
