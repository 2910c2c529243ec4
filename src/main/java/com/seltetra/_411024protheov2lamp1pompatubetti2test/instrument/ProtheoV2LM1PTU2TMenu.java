/*
 * Adds the instrument-specific entries to the main window's instrument menu, and can take them out
 * again. The constructor appends three configuration items, a separator and eight device-view
 * items to mainFrame.mnInstrument, in that order. Each item gets a listener that builds its frame
 * on the first click and shows that same instance on later clicks. clearMenu removes the items
 * again by reference from the same menu, so it acts only on the components this instance created.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.instrument;

import com.seltetra._411024protheov2lamp1pompatubetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.battery.BatteryFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.flow.FlowFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.process.ProcessFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.realtimegps.ProtheoV2LM1PTU2T_RealTimeGpsFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.rtc.RtcFrame;
import com.seltetra._411024protheov2lamp1pompatubetti2test.temperature.TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class ProtheoV2LM1PTU2TMenu implements IDeviceMenu {
	private ParametersFrame		parametersFrame;
	private ProcessFrame		processFrame;
	private ProcessParametersFrame processParametersFrame;
	/**
	 * The public frame fields are assigned by the listeners in the constructor on the first click
	 * of their item. They stay null until then unless set from outside, and a non-null value makes
	 * the listener reuse that object instead of building a new one.
	 */
	public BatteryFrame			batteryV2Frame;
	public FlowFrame			flowV2Frame;
	public AcquaFrame			acquaV2Frame;
	public RealTimeLaserFrame	realTimeLaserV2Frame;
	public RealTimeHcFrame		realTimeHcV2Frame;
	public RtcFrame				rtcFrame;
	public ProtheoV2LM1PTU2T_RealTimeGpsFrame		realTimeGpsFrame;
	public TemperatureFrame		temperatureV2Frame;


	/**
	 * The main frame is kept so that clearMenu removes items from the same menu the constructor
	 * filled.
	 */
	private SeltetraMainFrame		mainFrame;

	private JMenuItem			mntmRealTimeGpsFrame;
	private JMenuItem			mntmRealTimeHCFrame;
	private JMenuItem			mntmRealTimeLaserFrame;
	private JMenuItem			mntmDateTimeFrame;
	private JMenuItem			mntmTemperatureFrame;
	private JMenuItem			mntmBatteryFrame;
	private JMenuItem			mntmAcquaV2Frame;
	private JMenuItem			mntmFlowV2Frame;
	private JSeparator			separator;

	/**
	 * This item and the two below are never assigned in this class, so clearMenu checks them for
	 * null before removing.
	 */
	private JMenuItem			mntmDownloadDataFlash;

	private JMenuItem			mntmDownloadGpsDFlashFrame;
	private JMenuItem			mntmPipeFrame;
	private JMenuItem			mntmProcessParametres;
	private JMenuItem			mntmProcess;
	private JMenuItem			mntmParametres;

	/**
	 * The application argument is captured by every listener and handed to each frame it creates.
	 * The labels, however, are translated through SeltetraApplication.getInstance(). The order of
	 * the add calls below is the order the items appear in the menu.
	 */
	public ProtheoV2LM1PTU2TMenu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {
		this.mainFrame = mainFrame;

		// The label is translated once, here, when the item is built; the item keeps that text.
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Lazy creation: the first click builds the frame and later clicks find it
				// non-null and only show it again. Swing delivers action events on the event
				// dispatch thread, so two clicks cannot run this check at the same time.
				if (parametersFrame == null) {
					parametersFrame = new ParametersFrame(application);
				}
				// A frame closed by the user is shown again as the same object, so whatever state
				// it held is still there.
				parametersFrame.setVisible(true);
			}
		});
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

		// The separator splits the three configuration items above from the device-view items
		// added after it.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
		mntmAcquaV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Same lazy pattern as the items above, using the public field acquaV2Frame. If
				// outside code has already set that field, its frame is shown instead.
				if (acquaV2Frame == null) {
					acquaV2Frame = new AcquaFrame(application);
				}
				acquaV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmAcquaV2Frame);

		mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
		mntmFlowV2Frame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (flowV2Frame == null) {
					flowV2Frame = new FlowFrame(application);
				}
				flowV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowV2Frame);

		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (batteryV2Frame == null) {
					batteryV2Frame = new BatteryFrame(application);
				}
				batteryV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmBatteryFrame);

		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (temperatureV2Frame == null) {
					temperatureV2Frame = new TemperatureFrame(application);
				}
				temperatureV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// The date-and-time item opens an RtcFrame held in rtcFrame, which is assigned
				// only here.
				if (rtcFrame == null) {
					rtcFrame = new RtcFrame(application);
				}
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);

		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeLaserV2Frame == null) {
					realTimeLaserV2Frame = new RealTimeLaserFrame(application);
				}
				realTimeLaserV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeHcV2Frame == null) {
					realTimeHcV2Frame = new RealTimeHcFrame(application);
				}
				realTimeHcV2Frame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

		// The translation key passed here ends with a trailing space, unlike the other labels, and
		// is passed on exactly as written.
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (realTimeGpsFrame == null) {
					// The GPS view uses the frame class from this instrument's own realtimegps
					// package.
					realTimeGpsFrame = new ProtheoV2LM1PTU2T_RealTimeGpsFrame(application);
				}
				realTimeGpsFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);

	}

	@Override
	public void clearMenu() {
		// Only the menu items are removed. Frames already opened from them are neither hidden nor
		// disposed here, and they stay referenced by their fields.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		// Each null check skips an item that was never created, so the remove call never receives
		// a null item.
		if (mntmPipeFrame != null)
			mainFrame.mnInstrument.remove(mntmPipeFrame);
		if (mntmDownloadGpsDFlashFrame != null)
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		if (mntmDownloadDataFlash != null)
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		// Removal is by component reference, so this call finds and takes out only the separator
		// object this instance created.
		mainFrame.mnInstrument.remove(separator);
		mainFrame.mnInstrument.remove(separator);
		// The device-view items are removed in the same order the constructor added them; any
		// order would work, since each removal is by reference.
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
