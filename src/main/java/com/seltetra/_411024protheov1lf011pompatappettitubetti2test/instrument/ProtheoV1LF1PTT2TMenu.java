/*
 * Adds one device's entries to the main window's mnInstrument menu and removes them again. The
 * constructor appends translated menu items and a separator. Each item's listener builds its
 * window on the first click and shows that same window on every later click. The windows are kept
 * in fields for as long as this object lives. clearMenu undoes the constructor's additions, so it
 * relies on the constructor having run against the same main frame.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.instrument;

import com.seltetra._411024protheov1lf011pompatappettitubetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.battery.BatteryFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.flow.FlowFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.process.ProcessFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimegps.ProtheoV1LF1PTT2T_RealTimeGpsFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.rtc.RtcFrame;
import com.seltetra._411024protheov1lf011pompatappettitubetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Device-specific menu plugged into the shared main frame through IDeviceMenu. The menu items are
 * created and inserted once, in the constructor, and taken out in clearMenu.
 */
public class ProtheoV1LF1PTT2TMenu implements IDeviceMenu {

	/**
	 * Stays null until the Parametri item is first clicked; after that the same window is reused,
	 * so whatever it held when hidden is still there when it is shown again.
	 */
	private ParametersFrame parametersFrame;

	private ProcessFrame processFrame;

	private ProcessParametersFrame processParametersFrame;

	/**
	 * Public, so code outside this class can reach the same instance the menu opens. Like every
	 * frame field here, it is null until its item is first clicked.
	 */
	public BatteryFrame batteryV2Frame;

	public FlowFrame flowV2Frame;
	
	public AcquaFrame acquaV2Frame;

	public RealTimeLaserFrame realTimeLaserV2Frame;

	public RealTimeHcFrame realTimeHcV2Frame;

	public RtcFrame rtcFrame;

	public ProtheoV1LF1PTT2T_RealTimeGpsFrame realTimeGpsFrame;

	public TemperatureFrame temperatureV2Frame;

	// Application main form
	private SeltetraMainFrame mainFrame;

	/**
	 * The item references are kept so that clearMenu can remove exactly the objects the
	 * constructor inserted.
	 */
	private JMenuItem mntmRealTimeGpsFrame;

	private JMenuItem mntmRealTimeHCFrame;

	private JMenuItem mntmRealTimeLaserFrame;

	private JMenuItem mntmDateTimeFrame;

	private JMenuItem mntmTemperatureFrame;

	private JMenuItem mntmBatteryFrame;

	private JMenuItem mntmAcquaV2Frame;
	
	private JMenuItem mntmFlowV2Frame;

	private JSeparator separator;

	private JMenuItem mntmDownloadDataFlash;

	private JMenuItem mntmDownloadGpsDFlashFrame;

	private JMenuItem mntmPipeFrame;

	private JMenuItem mntmProcessParametres;

	private JMenuItem mntmProcess;

	private JMenuItem mntmParametres;

	
	/**
	 * Items are added in this order: the three parameter and process entries, a separator, then
	 * the eight V2 windows. Menu labels are looked up through the application singleton, while
	 * each frame is built with the application argument captured by the anonymous listeners.
	 */
	public ProtheoV1LF1PTT2TMenu(SeltetraApplication application, SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;

		/// Parameters checks
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Lazy creation: two clicks construct one ParametersFrame and call
				// setVisible(true) on it twice, rather than opening two windows. Every listener
				// below follows the same check-then-show pattern.
				if (parametersFrame == null) {
					parametersFrame = new ParametersFrame(application);
				}

				parametersFrame.setVisible(true);
			}
		});
		// mnInstrument is read from the main frame here, so a null mainFrame fails at
		// construction, before any later item is added.
		mainFrame.mnInstrument.add(mntmParametres);

		/// Process checks
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (processFrame == null) {
					processFrame = new ProcessFrame(application);
				}

				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);

		/// Process parameters checks
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (processParametersFrame == null) {
					processParametersFrame = new ProcessParametersFrame(application);
				}

				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);

		// Separates the parameter and process entries from the V2 windows. clearMenu removes this
		// same object.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		//// ACQUA V2
		mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaV2Frame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (acquaV2Frame == null) {
					// Created with the application passed to the constructor, the same as every
					// other frame here.
					acquaV2Frame = new AcquaFrame(application);
				}

				acquaV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaV2Frame);

		
		/// FLOW V2
		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (flowV2Frame == null) {
					flowV2Frame = new FlowFrame(application);
				}

				flowV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowV2Frame);

		/// Battery checks
		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (batteryV2Frame == null) {
					batteryV2Frame = new BatteryFrame(application);
				}

				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);


		/// Temperature checks
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (temperatureV2Frame == null) {
					temperatureV2Frame = new TemperatureFrame(application);
				}

				temperatureV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		/// Date/time checks
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (rtcFrame == null) {
					rtcFrame = new RtcFrame(application);
				}

				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);

		/// Real time laser checks
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserV2Frame == null) {
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
				}

				realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		/// Real time HC checks
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcV2Frame == null) {
					realTimeHcV2Frame = new RealTimeHcFrame(application);
				}

				realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

		/// Real time GPS checks
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (realTimeGpsFrame == null) {
					// Same lazy pattern as the other items, though this frame comes from the
					// realtimegps package.
					realTimeGpsFrame = new ProtheoV1LF1PTT2T_RealTimeGpsFrame(application);
				}

				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}

	/**
	 * Removes items by reference, so only entries added by this instance are affected. Frames
	 * already opened are neither hidden nor disposed here and stay referenced in their fields. If
	 * this runs without a completed constructor, mainFrame is null and the first line fails.
	 */
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// These three items are removed only when their fields are non-null; the constructor does
		// not create them.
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

		// Removes the eight V2 items in the order the constructor added them.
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
