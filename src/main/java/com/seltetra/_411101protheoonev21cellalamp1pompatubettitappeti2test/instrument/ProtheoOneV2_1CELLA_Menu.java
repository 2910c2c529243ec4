/*
 * Adds one device's entries to the application's shared "mnInstrument" menu and removes them
 * again. The constructor builds each menu item with a translated label and a common bold font,
 * then attaches a listener that opens that item's window. Most windows are created on the first
 * click, kept in a field and shown again on later clicks, so their state survives between uses.
 * clearMenu later takes the same item instances back out of the main frame's menu, so it must run
 * on the object that built them.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.instrument;

import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.calibration.ProtheoOneV2_1CELLA_CalibrationFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.flow.ProtheoOneV2_1CELLA_FlowFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.parameters.ProtheoOneV2_1CELLA_ParametersFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.pipeactivation.ProtheoOneV2_1CELLA_PipeFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.process.ProtheoOneV2_1CELLA_ProcessFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.processparameters.ProtheoOneV2_1CELLA_ProcessParametersFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimegps.ProtheoOneV2_1CELLA_RealTimeGpsFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimehc.ProtheoOneV2_1CELLA_RealTimeHcFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.realtimelaser.ProtheoOneV2_1CELLA_RealTimeLaserFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.rtc.ProtheoOneV2_1CELLA_RtcFrame;
import com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.temperature.ProtheoOneV2_1CELLA_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Implements IDeviceMenu, so the host can install and later clear this menu through clearMenu
 * without knowing the concrete frames.
 */
public class ProtheoOneV2_1CELLA_Menu implements IDeviceMenu {
	
	/**
	 * Each frame field starts null and is set only by its menu listener on the first click; from
	 * then on that single instance is reused rather than rebuilt.
	 */
	private ProtheoOneV2_1CELLA_CalibrationFrame calibrationFrame;
	private ProtheoOneV2_1CELLA_ParametersFrame parametersFrame;
	private ProtheoOneV2_1CELLA_ProcessFrame processFrame;
	private ProtheoOneV2_1CELLA_ProcessParametersFrame processParametersFrame;
	private ProtheoOneV2_1CELLA_PipeFrame pipeFrame;
	private ProtheoOneV2_1CELLA_FlowFrame flowFrame;
	private ProtheoOneV2_1CELLA_RealTimeLaserFrame realTimeLaserFrame;
	private ProtheoOneV2_1CELLA_RealTimeHcFrame realTimeHcFrame;
	private ProtheoOneV2_1CELLA_RtcFrame rtcFrame;
	private ProtheoOneV2_1CELLA_TemperatureFrame temperatureFrame;
	/**
	 * Kept because clearMenu has no parameters and must reach the same mnInstrument menu the
	 * constructor filled.
	 */
	private SeltetraMainFrame mainFrame;
	
	/**
	 * Items are stored as fields rather than locals so clearMenu can remove exactly these
	 * instances; JMenu.remove matches by reference, so a fresh JMenuItem with the same label would
	 * not be removed.
	 */
	private JMenuItem mntmRealTimeLaserFrame;
	private JMenuItem mntmDateTimeFrame;
	private JMenuItem mntmTemperatureFrame;
	private JMenuItem mntmFlowFrame;
	private JMenuItem mntmPipeFrame;
	private JMenuItem mntmProcessParametres;
	private JMenuItem mntmProcess;
	private JMenuItem mntmParametres;
	private JMenuItem mntmRealTimeGpsFrame;
	private JMenuItem mntmRealTimeHCFrame;
	private JMenuItem mntmCalibrationFrame;
	private JSeparator separator;
	
	/**
	 * The menu order follows the order of the add calls below: Calibration, Parametri, Processi,
	 * Parametri Processi, Pipe, Flusso, Temperatura, Data ora, then the three Real Time entries.
	 * The application argument is only used inside the listeners, while labels and font size are
	 * read through SeltetraApplication.getInstance().
	 */
	public ProtheoOneV2_1CELLA_Menu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
		
		mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
		// The font is derived once from the first item's default font and shared by every item,
		// which makes all entries bold at the size set in the configuration XML.
		Font font = mntmCalibrationFrame.getFont().deriveFont(Font.BOLD, SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize());
		mntmCalibrationFrame.setFont(font);
		mntmCalibrationFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Swing delivers action events on the event dispatch thread, so this null check
				// and assignment run on one thread. A second click therefore finds the cached
				// frame and only makes it visible again.
				if (calibrationFrame==null)
					calibrationFrame = new ProtheoOneV2_1CELLA_CalibrationFrame(application);
				calibrationFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmCalibrationFrame);
		
		mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
		mntmParametres.setFont(font);
		mntmParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (parametersFrame==null)
					parametersFrame = new ProtheoOneV2_1CELLA_ParametersFrame();
				parametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmParametres);
		
		mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
		mntmProcess.setFont(font);
		mntmProcess.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processFrame==null)
					processFrame = new ProtheoOneV2_1CELLA_ProcessFrame(application);
				processFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcess);
		
		mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
		mntmProcessParametres.setFont(font);
		mntmProcessParametres.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (processParametersFrame==null)
					processParametersFrame = new ProtheoOneV2_1CELLA_ProcessParametersFrame(application);
				processParametersFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmProcessParametres);
		
		mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
		mntmPipeFrame.setFont(font);
		mntmPipeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (pipeFrame==null)
					pipeFrame = new ProtheoOneV2_1CELLA_PipeFrame(application);
				pipeFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmPipeFrame);
		
		separator = new JSeparator();
		
		mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
		mntmFlowFrame.setFont(font);
		mntmFlowFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (flowFrame==null)
					flowFrame = new ProtheoOneV2_1CELLA_FlowFrame();
				flowFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmFlowFrame);
		
		mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
		mntmTemperatureFrame.setFont(font);
		mntmTemperatureFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (temperatureFrame==null)
					temperatureFrame = new ProtheoOneV2_1CELLA_TemperatureFrame(application);
				temperatureFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmTemperatureFrame);
		
		mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
		mntmDateTimeFrame.setFont(font);
		mntmDateTimeFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (rtcFrame==null)
					rtcFrame = new ProtheoOneV2_1CELLA_RtcFrame(application);
				rtcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmDateTimeFrame);
		
		mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
		mntmRealTimeLaserFrame.setFont(font);
		mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeLaserFrame==null)
					realTimeLaserFrame = new ProtheoOneV2_1CELLA_RealTimeLaserFrame(application);
				realTimeLaserFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
		
		mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
		mntmRealTimeHCFrame.setFont(font);
		mntmRealTimeHCFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (realTimeHcFrame==null)
					realTimeHcFrame = new ProtheoOneV2_1CELLA_RealTimeHcFrame(application);
				realTimeHcFrame.setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
		
		// The GPS entry is added last and is the only one with no caching field.
		mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
		mntmRealTimeGpsFrame.setFont(font);
		mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A new GPS frame is created on every click and no field keeps it, so repeated
				// clicks can open several independent GPS windows.
				new ProtheoOneV2_1CELLA_RealTimeGpsFrame().setVisible(true);
			}
		});
		mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
	}

	@Override
	public void clearMenu() {
		mainFrame.mnInstrument.remove(mntmParametres);
		mainFrame.mnInstrument.remove(mntmProcess);
		mainFrame.mnInstrument.remove(mntmProcessParametres);
		mainFrame.mnInstrument.remove(mntmPipeFrame);
		mainFrame.mnInstrument.remove(mntmCalibrationFrame);
		
		mainFrame.mnInstrument.remove(separator);
		
		// The second group mirrors the items added after the pipe entry; any new item added in the
		// constructor also needs a matching remove here, or it stays in the shared menu after this
		// device's menu is cleared.
		mainFrame.mnInstrument.remove(mntmFlowFrame);
		mainFrame.mnInstrument.remove(mntmTemperatureFrame);
		mainFrame.mnInstrument.remove(mntmDateTimeFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
		mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
	}

}
