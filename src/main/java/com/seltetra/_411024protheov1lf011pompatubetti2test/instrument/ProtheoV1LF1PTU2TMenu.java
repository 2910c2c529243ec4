/*
 * Builds one device's entries in the main frame's mnInstrument menu and removes them again when
 * asked: twelve items plus one separator. Each item's listener opens a window for one function.
 * The window is created on the first click and stored in a field, so later clicks reuse the same
 * object. The constructor must run before clearMenu, because clearMenu removes exactly the
 * components the constructor created. The window fields outlive the menu entries, since clearMenu
 * never resets them.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.instrument;

import com.seltetra._411024protheov1lf011pompatubetti2test.acqua.AcquaFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.battery.BatteryFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.flow.FlowFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.parameters.ParametersFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.process.ProcessFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.realtimegps.ProtheoV1LF1PTU2T_RealTimeGpsFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.rtc.RtcFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.temperature.TemperatureFrame;
import com.seltetra._411024protheov1lf011pompatubetti2test.test.TestFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class ProtheoV1LF1PTU2TMenu implements IDeviceMenu {

	/**
	 * Window caches filled lazily by the listeners; each stays null until its menu item is first
	 * clicked, then keeps pointing at the same window for the life of this object.
	 */
	private ParametersFrame parametersFrame;
	private ProcessFrame processFrame;
	private ProcessParametersFrame processParametersFrame;
	private TestFrame pipeFrame;

	/**
	 * Same lazy caches, but public, so code outside this class can read them; each holds null
	 * until its matching item has been clicked once.
	 */
	public BatteryFrame batteryV2Frame;
	public FlowFrame flowFrame;
	public AcquaFrame acquaFrame;
	public RealTimeLaserFrame realTimeLaserFrame;
	public RealTimeHcFrame realTimeHcFrame;
	public RtcFrame rtcFrame;
	public ProtheoV1LF1PTU2T_RealTimeGpsFrame realTimeGpsFrame;
	public TemperatureFrame temperatureFrame;

	/**
	 * Kept so clearMenu reaches the same mnInstrument menu the constructor filled.
	 */
	private SeltetraMainFrame mainFrame;

	/**
	 * Item references are held only so clearMenu can remove the exact component instances that
	 * were added, since removal works by reference.
	 */
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmBatteryFrame;
	private JMenuItem mntmAcquaFrame;
	private JMenuItem mntmFlowFrame;
	/**
	 * A single separator instance is created, so clearMenu can remove this one object.
	 */
	private JSeparator separator;
	private JMenuItem mntmDownloadDataFlash;
	private JMenuItem mntmDownloadGpsDFlashFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;

	/**
	 * Items are appended in construction order, so the menu shows them exactly in the order below.
	 * The listeners capture the application parameter and each window is built with it, while
	 * labels are looked up through SeltetraApplication.getInstance().
	 */
	public ProtheoV1LF1PTU2TMenu(SeltetraApplication application, SeltetraMainFrame mainFrame) {

		// Stored before any item is added; every add below and every remove in clearMenu goes
		// through this reference.
		this.mainFrame = mainFrame;

		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri")); //$NON-NLS-1$
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The check reads the field, so at most one window is built per menu instance,
				// using the constructor's application argument.
				if (parametersFrame == null) {

					parametersFrame = new ParametersFrame(application);
				}

				// Runs on every click, so a window that already exists is shown again rather than
				// duplicated.
				parametersFrame.setVisible(true);
			}
		});

		// The order of the add calls fixes the menu's visual order, with this first item at the
		// top of the entries this class contributes.
		mainFrame.mnInstrument.add(mntmParametres);

		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi")); //$NON-NLS-1$
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (processFrame == null) {

					processFrame = new ProcessFrame(application);
				}

				processFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmProcess);

		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi")); //$NON-NLS-1$
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (processParametersFrame == null) {

					processParametersFrame = new ProcessParametersFrame(application);
				}

				processParametersFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmProcessParametres);

		// The item labelled Pipe opens a TestFrame, which is cached in pipeFrame.
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe")); //$NON-NLS-1$
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (pipeFrame == null) {

					pipeFrame = new TestFrame(application);
				}

				pipeFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmPipeFrame);

		// Divides the four setup entries above from the eight V2 windows added below.
		separator = new JSeparator();
		mainFrame.mnInstrument.add(separator);

		mntmAcquaFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2")); //$NON-NLS-1$
		mntmAcquaFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (acquaFrame == null) {

					acquaFrame = new AcquaFrame(application);
				}

				acquaFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmAcquaFrame);

		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2")); //$NON-NLS-1$
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (flowFrame == null) {

					flowFrame = new FlowFrame(application);
				}

				flowFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmFlowFrame);

		mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2")); //$NON-NLS-1$
		mntmBatteryFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// The battery item's window is cached in batteryV2Frame, one of the public fields.
				if (batteryV2Frame == null) {

					batteryV2Frame = new BatteryFrame(application);
				}

				batteryV2Frame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmBatteryFrame);

		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2")); //$NON-NLS-1$
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (temperatureFrame == null) {

					temperatureFrame = new TemperatureFrame(application);
				}

				temperatureFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmTemperatureFrame);

		// The date and time item opens the RtcFrame cached in rtcFrame.
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2")); //$NON-NLS-1$
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (rtcFrame == null) {

					rtcFrame = new RtcFrame(application);
				}

				rtcFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmDateTimeFrame);

		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance()
				.getStringTranslation("Real Time Laser V2")); //$NON-NLS-1$
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (realTimeLaserFrame == null) {

					realTimeLaserFrame = new RealTimeLaserFrame(application);
				}

				realTimeLaserFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2")); //$NON-NLS-1$
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (realTimeHcFrame == null) {

					realTimeHcFrame = new RealTimeHcFrame(application);
				}

				realTimeHcFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 ")); //$NON-NLS-1$
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				if (realTimeGpsFrame == null) {

					// Unlike the other items, the GPS item builds a window class named for this
					// device type.
					realTimeGpsFrame = new ProtheoV1LF1PTU2T_RealTimeGpsFrame(application);
				}

				realTimeGpsFrame.setVisible(true);
			}
		});

		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}

	/**
	 * Undoes the constructor by removing every component it appended to mnInstrument. Removal is
	 * by reference, so the order of the calls does not change the result. Cached windows are
	 * neither hidden nor cleared here, so any window already opened stays as it is.
	 */
	public void clearMenu() {

		// These four setup items are removed first, matching their place at the top of the menu.
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);

		// the download items are never created by this menu
		if (mntmDownloadGpsDFlashFrame != null) {
			mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
		}
		if (mntmDownloadDataFlash != null) {
			mainFrame.mnInstrument.remove(mntmDownloadDataFlash);
		}

		mainFrame.mnInstrument.remove(separator);

		mainFrame.mnInstrument.remove(separator);

		// The V2 window items are removed next; their listeners stay attached to the removed
		// items, which are not reused.
		mainFrame.mnInstrument.remove(mntmAcquaFrame);
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmBatteryFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);

		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);

		// After this call, none of the thirteen components added by the constructor remain in
		// mnInstrument.
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}
}
