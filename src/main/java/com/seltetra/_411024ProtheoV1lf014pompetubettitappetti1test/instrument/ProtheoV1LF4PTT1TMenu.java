/*
 * Adds this instrument's entries to the main window's instrument menu and later takes them out
 * again. The constructor creates each menu item with a translated label and appends it to
 * mainFrame.mnInstrument in a fixed order. Each item gets a listener that builds its window on the
 * first click and shows that same window on every later click. The window fields stay null until
 * their item is first chosen. clearMenu uses the stored main frame and the same item fields to
 * remove the entries, so it relies on the constructor having run against that main frame.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.instrument;

import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.acqua.AcquaFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.battery.BatteryFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow.FlowFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.parameters.ParametersFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.process.ProcessFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.processparameters.ProcessParametersFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps.ProtheoV1LF4PTT1T_RealTimeGpsFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.rtc.RtcFrame;
import com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Holds one lazily created window per menu entry, plus the menu items that open those windows.
 */
public class ProtheoV1LF4PTT1TMenu implements IDeviceMenu {

	/**
	 * Each window field is null until its menu item is first clicked; the matching listener
	 * assigns it and keeps it for reuse.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	
	/**
	 * These window references are public, so outside code can reach a window once it exists, but
	 * it must allow for null before the first click.
	 */
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public AcquaFrame acquaFrame;
	
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	
	public RtcFrame rtcFrame;
	public ProtheoV1LF4PTT1T_RealTimeGpsFrame realTimeGpsFrame;
	
	public TemperatureFrame temperatureFrame;

	/**
	 * Stored so clearMenu removes items from the same instrument menu the constructor filled.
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
	 * Items are appended in the order written: three parameter and process entries, a separator,
	 * then the V2 windows. The application argument is handed to each window's constructor, while
	 * labels are looked up through SeltetraApplication.getInstance().
	 */
	public ProtheoV1LF4PTT1TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;
		
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The window is created only on the first click; later clicks call setVisible on
				// the same instance instead of building a new one.
				if (parametersFrame == null) {
					parametersFrame = new ParametersFrame(application);
				}
				parametersFrame.setVisible(true);
			}
		});
		// Appended to the end of mnInstrument, so these entries follow whatever the menu already
		// held when this object was constructed.
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processFrame == null) {
					processFrame = new ProcessFrame(application);
				}
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processParametersFrame == null) {
					processParametersFrame = new ProcessParametersFrame(application);
				}
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);		
		
		// Splits the parameter and process entries from the V2 instrument windows that follow.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);
		
		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Same lazy pattern as the entries above: build once, then reuse.
				if (acquaFrame == null) {
					acquaFrame = new AcquaFrame(application);
				}
				acquaFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaFrame);
		
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowFrame == null) {
					flowFrame = new FlowFrame(application);
				}
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (batteryV2Frame == null) {
					batteryV2Frame = new BatteryFrame(application);
				}
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (temperatureFrame == null) {
					temperatureFrame = new TemperatureFrame(application);
				}
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		// Opens the RtcFrame window, labelled as date and time.
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rtcFrame == null) {
					rtcFrame = new RtcFrame(application);
				}
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
			
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserFrame == null) {
					realTimeLaserFrame = new RealTimeLaserFrame(application);
				}
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcFrame == null) {
					realTimeHcFrame = new RealTimeHcFrame(application);
				}
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsFrame == null) {
					// The GPS entry opens a window class specific to this instrument's package
					// rather than a shared frame type.
					realTimeGpsFrame = new ProtheoV1LF4PTT1T_RealTimeGpsFrame(application);
				}
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
		
		
	}

	/**
	 * Removes the entries from mnInstrument but leaves the window objects alone, so an open window
	 * stays open and the window fields keep their references. If a new menu object is made later,
	 * its own fields start at null and it builds fresh windows.
	 */
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// These three items are removed only when their field is non-null, so removal is skipped
		// for any that were never set.
		if (mntmPipeFrame != null) {
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		}
		if (mntmDownloadGpsDFlashFrame != null) {
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		}
		if (mntmDownloadDataFlash != null) {
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		}
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		// The remaining items were all created by the constructor, so these fields are set
		// whenever construction completed.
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
