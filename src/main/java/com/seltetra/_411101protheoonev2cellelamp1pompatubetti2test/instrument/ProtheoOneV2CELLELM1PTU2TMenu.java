/*
 * Installs the instrument-specific entries in the main window's Instrument menu and can take them
 * out again. The constructor creates one bold, translated item per instrument screen and appends
 * each one to mainFrame.mnInstrument right away, so building this object changes the visible menu.
 * Each item's listener opens its screen. All of them except the GPS item build their frame on the
 * first click, keep it in a field and show that same frame on later clicks. clearMenu, required by
 * IDeviceMenu, removes the items from the menu of the main frame passed to the constructor.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.instrument;

import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.LaserReadDualChannels.Protheo_SSG_120_LaserSendDataStructFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.battery.ProtheoOneV2LM1PTU2T_BatteryFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.calibration.ProtheoOneV2LM1PTU2T_CalibrationFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.flow.ProtheoOneV2LM1PTU2T_FlowFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.parameters.ProtheoOneV2LM1PTU2T_ParametersFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.pipeactivation.ProtheoOneV2LM1PTU2T_PipeFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.process.ProtheoOneV2LM1PTU2T_ProcessFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParametersFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGpsFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimehc.ProtheoOneV2LM1PTU2T_RealTimeHcFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.realtimelaser.ProtheoOneV2LM1PTU2T_RealTimeLaserFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.rtc.ProtheoOneV2LM1PTU2T_RtcFrame;
import com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.temperature.ProtheoOneV2LM1PTU2T_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

public class ProtheoOneV2CELLELM1PTU2TMenu implements IDeviceMenu {

    /*
     * *********************************************************************************************
     * Private attributes
     * *********************************************************************************************
     */
    private ProtheoOneV2LM1PTU2T_CalibrationFrame calibrationFrame;
    /**
     * Each frame field stays null until its menu item is first clicked. After that it holds the
     * one instance that later clicks show again, so whatever a screen holds is still there when it
     * is reopened. No code here sets these fields back to null, clearMenu included.
     */
    private ProtheoOneV2LM1PTU2T_ParametersFrame parametersFrame;
    private ProtheoOneV2LM1PTU2T_ProcessFrame processFrame;
    private ProtheoOneV2LM1PTU2T_ProcessParametersFrame processParametersFrame;
    private ProtheoOneV2LM1PTU2T_PipeFrame pipeFrame;
    private ProtheoOneV2LM1PTU2T_BatteryFrame batteryFrame;
    private ProtheoOneV2LM1PTU2T_FlowFrame flowFrame;
    private ProtheoOneV2LM1PTU2T_RealTimeLaserFrame realTimeLaserFrame;
    private Protheo_SSG_120_LaserSendDataStructFrame realTimeDualLasersFrame;
    private ProtheoOneV2LM1PTU2T_RealTimeHcFrame realTimeHcFrame;
    private ProtheoOneV2LM1PTU2T_RtcFrame rtcFrame;
    private ProtheoOneV2LM1PTU2T_TemperatureFrame temperatureFrame;
    /**
     * Kept so that clearMenu removes the items from the same menu the constructor added them to.
     */
    private SeltetraMainFrame mainFrame;
    /**
     * The items are kept as fields because clearMenu needs the exact instances it added in order
     * to remove them.
     */
    private JMenuItem mntmRealTimeLaserFrame;
    private JMenuItem mntmDateTimeFrame;
    private JMenuItem mntmTemperatureFrame;
    private JMenuItem mntmBatteryFrame;
    private JMenuItem mntmFlowFrame;
    private JMenuItem mntmPipeFrame;
    private JMenuItem mntmProcessParametres;
    private JMenuItem mntmProcess;
    private JMenuItem mntmParametres;
    private JMenuItem mntmRealTimeGpsFrame;
    private JMenuItem mntmRealTimeHCFrame;
    private JMenuItem mntmCalibrationFrame;
    private JMenuItem mntmRealTimeDualLaserFrame;
    private JSeparator separator;

    /*
     * *********************************************************************************************
     * Constructors
     * *********************************************************************************************
     */

    public ProtheoOneV2CELLELM1PTU2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame) {
        // The application parameter is final because the anonymous listeners below capture it and
        // pass it to most frame constructors when they run. Translations and the font size come
        // from SeltetraApplication.getInstance() instead.
        this.mainFrame = mainFrame;
        // Labels are looked up through the translation service by their key, so the menu shows the
        // configured language. The keys are Italian words such as "Parametri" and "Flusso".
        mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        // A single font is derived from the first item's default font and then shared by every
        // item, so all entries look alike. For example, if the configured menu font size is 14,
        // every item gets the same family in bold at 14 points.
        Font font = mntmCalibrationFrame.getFont().deriveFont(Font.BOLD,
                (float) SeltetraApplication.getInstance().getConfigurationXml().getMenuFontSize());
        mntmCalibrationFrame.setFont(font);
        mntmCalibrationFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // This null check makes creation lazy. The first click builds the frame, and later
                // clicks only make it visible again. If the frame is already showing,
                // setVisible(true) is called on it again and no second window is created.
                if (calibrationFrame == null) {
                    calibrationFrame = new ProtheoOneV2LM1PTU2T_CalibrationFrame(application);
                }
                calibrationFrame.setVisible(true);
            }
        });
        // Items are added in the order they are built, and that order is the order they appear in
        // the menu: calibration, parameters, processes, process parameters, pipe, flow, battery,
        // temperature, date/time, the three real-time laser and HC screens, then GPS.
        mainFrame.mnInstrument.add(mntmCalibrationFrame);

        mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
        mntmParametres.setFont(font);
        mntmParametres.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (parametersFrame == null) {
                    // Unlike most frames here, the parameters frame is built without the
                    // application object.
                    parametersFrame = new ProtheoOneV2LM1PTU2T_ParametersFrame();
                }
                parametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmParametres);

        mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
        mntmProcess.setFont(font);
        mntmProcess.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (processFrame == null) {
                    // The process frame receives the application object captured by the listener,
                    // as do the process parameters, pipe, battery, temperature, date/time, laser,
                    // dual-laser and HC frames.
                    processFrame = new ProtheoOneV2LM1PTU2T_ProcessFrame(application);
                }
                processFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcess);

        mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
        mntmProcessParametres.setFont(font);
        mntmProcessParametres.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (processParametersFrame == null) {
                    processParametersFrame = new ProtheoOneV2LM1PTU2T_ProcessParametersFrame(application);
                }
                processParametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcessParametres);

        // The pipe item comes from the pipeactivation package, so its screen is the
        // ProtheoOneV2LM1PTU2T_PipeFrame class.
        mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        mntmPipeFrame.setFont(font);
        mntmPipeFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (pipeFrame == null) {
                    pipeFrame = new ProtheoOneV2LM1PTU2T_PipeFrame(application);
                }
                pipeFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmPipeFrame);

        separator = new JSeparator();

        mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
        mntmFlowFrame.setFont(font);
        mntmFlowFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (flowFrame == null) {
                    // Like the parameters frame, the flow frame takes no constructor arguments.
                    flowFrame = new ProtheoOneV2LM1PTU2T_FlowFrame();
                }
                flowFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmFlowFrame);

        mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        mntmBatteryFrame.setFont(font);
        mntmBatteryFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (batteryFrame == null) {
                    batteryFrame = new ProtheoOneV2LM1PTU2T_BatteryFrame(application);
                }
                batteryFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmBatteryFrame);

        mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        mntmTemperatureFrame.setFont(font);
        mntmTemperatureFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (temperatureFrame == null) {
                    temperatureFrame = new ProtheoOneV2LM1PTU2T_TemperatureFrame(application);
                }
                temperatureFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmTemperatureFrame);

        // The date/time item opens the RTC frame, which is stored in rtcFrame rather than in a
        // field named after the item.
        mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
        mntmDateTimeFrame.setFont(font);
        mntmDateTimeFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (rtcFrame == null) {
                    rtcFrame = new ProtheoOneV2LM1PTU2T_RtcFrame(application);
                }
                rtcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmDateTimeFrame);

        mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
        mntmRealTimeLaserFrame.setFont(font);
        mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (realTimeLaserFrame == null) {
                    realTimeLaserFrame = new ProtheoOneV2LM1PTU2T_RealTimeLaserFrame(application);
                }
                realTimeLaserFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);

        // This item opens a frame class from the LaserReadDualChannels package, not one of the
        // ProtheoOneV2LM1PTU2T classes used by the other items. It is cached in its own field,
        // separate from the single-laser frame.
        mntmRealTimeDualLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Dual Lasers"));
        mntmRealTimeDualLaserFrame.setFont(font);
        mntmRealTimeDualLaserFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (realTimeDualLasersFrame == null) {
                    realTimeDualLasersFrame = new Protheo_SSG_120_LaserSendDataStructFrame(application);
                }
                realTimeDualLasersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeDualLaserFrame);

        mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
        mntmRealTimeHCFrame.setFont(font);
        mntmRealTimeHCFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                if (realTimeHcFrame == null) {
                    realTimeHcFrame = new ProtheoOneV2LM1PTU2T_RealTimeHcFrame(application);
                }
                realTimeHcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

        mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
        mntmRealTimeGpsFrame.setFont(font);
        mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                // Unlike every other item, the GPS item builds a new frame on each click and
                // stores no reference to it. Each click therefore opens a separate window, and no
                // earlier one is reused.
                ProtheoOneV2LM1PTU2T_RealTimeGpsFrame protheoOneRealTimeGpsFrame = new ProtheoOneV2LM1PTU2T_RealTimeGpsFrame();
                protheoOneRealTimeGpsFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
    }

    /*
     * *********************************************************************************************
     * IDeviceMenu methods implementation
     * *********************************************************************************************
     */

    public void clearMenu() {
        // Removal order does not matter, because each call takes out one specific component
        // wherever it sits in the menu. The item fields still hold their objects and any frames
        // already created stay referenced, so this object is left in the same state apart from the
        // menu contents.
        mainFrame.mnInstrument.remove(mntmParametres);
        mainFrame.mnInstrument.remove(mntmProcess);
        mainFrame.mnInstrument.remove(mntmProcessParametres);
        mainFrame.mnInstrument.remove(mntmPipeFrame);
        mainFrame.mnInstrument.remove(mntmCalibrationFrame);
        mainFrame.mnInstrument.remove(separator);
        mainFrame.mnInstrument.remove(mntmFlowFrame);
        mainFrame.mnInstrument.remove(mntmBatteryFrame);
        mainFrame.mnInstrument.remove(mntmTemperatureFrame);
        mainFrame.mnInstrument.remove(mntmDateTimeFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeDualLaserFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
    }
}
