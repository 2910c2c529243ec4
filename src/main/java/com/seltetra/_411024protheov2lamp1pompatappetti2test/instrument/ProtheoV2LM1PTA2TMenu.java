/*
 * Builds the device-specific entries of the main window's mnInstrument menu and opens the matching
 * tool windows on demand. The constructor appends twelve menu items, with one separator between
 * the first four and the last eight. Each item gets a listener that creates its window on first
 * selection and shows that same instance on later selections. clearMenu takes the entries back out
 * by reference, using the item fields the constructor filled in. The windows already created are
 * not closed or released by it and stay referenced by this object.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatappetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.battery.BatteryFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.flow.V2LM1PTA2TFlowFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.process.ProcessFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.realtimegps.ProtheoV2LM1PTA2T_RealTimeGpsFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.rtc.RtcFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.temperature.TemperatureFrame;
import com.seltetra._411024protheov2lamp1pompatappetti2test.test.TestFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Implements IDeviceMenu so the application can add this device's entries to the shared menu and
 * later remove them through clearMenu.
 */
public class ProtheoV2LM1PTA2TMenu implements IDeviceMenu {
	
	/**
	 * Windows created lazily by the listeners below and null until their item is first chosen;
	 * once set, they are reused, so any state shown in them survives closing and reopening.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	private TestFrame pipeFrame;
	
	/**
	 * Same lazy, reused window pattern as the private fields above, but public, so code outside
	 * this class can reach an open window through this menu object.
	 */
	public BatteryFrame batteryV2Frame;
	public V2LM1PTA2TFlowFrame flowV2Frame;
	public AcquaFrame acquaV2Frame;
	public RealTimeLaserFrame realTimeLaserV2Frame;
	public RealTimeHcFrame realTimeHcV2Frame;
	public RtcFrame rtcFrame;
	public ProtheoV2LM1PTA2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureV2Frame;
	
	/**
	 * Kept so clearMenu can reach the same mnInstrument the items were added to.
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
	/**
	 * A single separator instance placed between the four configuration entries and the eight
	 * monitoring entries.
	 */
	private JSeparator separator;
	
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;

	/**
	 * The frames are built with the application passed in here, while the item labels are looked
	 * up through the SeltetraApplication singleton.
	 */
	public ProtheoV2LM1PTA2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
		
		// Labels are Italian keys passed through getStringTranslation, so the displayed text
		// depends on the active translation rather than on the literal shown.
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The null test makes creation happen once: the first click constructs the window,
				// and every later click only calls setVisible(true) on the existing one.
				if (parametersFrame == null) {
					parametersFrame = new ParametersFrame(application);
				}
				parametersFrame.setVisible(true);
			}
		});
		// Items are appended in construction order, so the order of these blocks is the order the
		// user sees in the menu.
		mainFrame.mnInstrument.add(mntmParametres);
		
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processFrame == null) {
					processFrame = new ProcessFrame(application);
				}
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (processParametersFrame == null) {
					processParametersFrame = new ProcessParametersFrame(application);
				}
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (pipeFrame == null) {
					pipeFrame = new TestFrame(application);
				}
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);
		
		// Added after the pipe item, so it divides the configuration group from the monitoring
		// group that follows.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
		
		// From here on, every block repeats the create-once-then-show pattern, each writing one of
		// the public window fields declared above.
		mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua"));
		mntmAcquaV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (acquaV2Frame == null) {
					acquaV2Frame = new AcquaFrame(application);
				}
				acquaV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaV2Frame);
		
		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (flowV2Frame == null) {
					flowV2Frame = new V2LM1PTA2TFlowFrame(application);
				}
				flowV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowV2Frame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (batteryV2Frame == null) {
					batteryV2Frame = new BatteryFrame(application);
				}
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (temperatureV2Frame == null) {
					temperatureV2Frame = new TemperatureFrame(application);
				}
				temperatureV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		// The item's label refers to date and time, while the window it opens is an RtcFrame
		// stored in rtcFrame.
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data Ora"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (rtcFrame == null) {
					rtcFrame = new RtcFrame(application);
				}
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Realtime Laser"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeLaserV2Frame == null) {
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
				}
				realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Realtime HC"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeHcV2Frame == null) {
					realTimeHcV2Frame = new RealTimeHcFrame(application);
				}
				realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		// Last entry added; clearMenu removes it last as well.
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Realtime Gps"));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeGpsFrame == null) {
					realTimeGpsFrame = new ProtheoV2LM1PTA2T_RealTimeGpsFrame(application);
				}
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
	}
	
	/**
	 * Undoes the constructor's additions by removing each stored item reference from mnInstrument.
	 * No window is closed here and no window field is reset, so windows that were opened keep
	 * existing after the menu entries are gone.
	 */
	public void clearMenu() {
		
		// The removal order follows the insertion order: configuration items first, then the
		// separator, then the monitoring items.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		mainFrame.mnInstrument.remove(separator);
		
		mainFrame.mnInstrument.remove(separator);
		
		// Removes the eight monitoring items, matching the eight added after the separator in the
		// constructor.
		mainFrame.mnInstrument.remove(mntmAcquaV2Frame);
		mainFrame.mnInstrument.remove(mntmFlowV2Frame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
		
	}
}
