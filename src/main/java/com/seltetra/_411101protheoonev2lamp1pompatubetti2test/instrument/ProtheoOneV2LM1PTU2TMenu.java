/*
 * Puts this device's entries into the main window's shared Instrument menu and can take them out
 * again. The constructor builds one menu item per device window and adds it to
 * mainFrame.mnInstrument, so the order of the blocks below is the order shown in the menu. Each
 * item's listener creates its window on the first click, stores it in a public field and shows it;
 * later clicks reuse that stored window. clearMenu removes the same item objects by reference, so
 * it has to be called on the instance whose constructor added them.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.instrument;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test.battery.ProtheoOneV2LM1PTU2T_BatteryFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.calibration.ProtheoOneV2LM1PTU2T_CalibrationFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.flow.ProtheoOneV2LM1PTU2T_FlowFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.parameters.ProtheoOneV2LM1PTU2T_ParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.pipeactivation.ProtheoOneV2LM1PTU2T_PipeFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.process.ProtheoOneV2LM1PTU2T_ProcessFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters.ProtheoOneV2LM1PTU2T_ProcessParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimegps.ProtheoOneV2LM1PTU2T_RealTimeGpsFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimehc.ProtheoOneV2LM1PTU2T_RealTimeHcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimelaser.ProtheoOneV2LM1PTU2T_RealTimeLaserFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.rtc.ProtheoOneV2LM1PTU2T_RtcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test.temperature.ProtheoOneV2LM1PTU2T_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Plugs into the application as an IDeviceMenu; all of its work happens in the constructor and in
 * clearMenu.
 */
public class ProtheoOneV2LM1PTU2TMenu implements IDeviceMenu
{
    /**
     * Each window field stays null until its menu item is first clicked, then holds that single
     * window for every later click; because the fields are public, other classes can also read or
     * replace them.
     */
    public ProtheoOneV2LM1PTU2T_CalibrationFrame calibrationFrame;
    public ProtheoOneV2LM1PTU2T_ParametersFrame parametersFrame;
    public ProtheoOneV2LM1PTU2T_ProcessFrame processFrame;
    public ProtheoOneV2LM1PTU2T_ProcessParametersFrame processParametersFrame;
    public ProtheoOneV2LM1PTU2T_PipeFrame pipeFrame;
    public ProtheoOneV2LM1PTU2T_BatteryFrame batteryFrame;
    public ProtheoOneV2LM1PTU2T_FlowFrame flowFrame;
    public ProtheoOneV2LM1PTU2T_RealTimeLaserFrame realTimeLaserFrame;
    public ProtheoOneV2LM1PTU2T_RealTimeHcFrame realTimeHcFrame;
    public ProtheoOneV2LM1PTU2T_RtcFrame rtcFrame;
    public ProtheoOneV2LM1PTU2T_RealTimeGpsFrame realTimeGpsFrame;
    public ProtheoOneV2LM1PTU2T_TemperatureFrame temperatureFrame;
    /**
     * Kept so that clearMenu reaches the same mnInstrument menu that the constructor filled.
     */
    private SeltetraMainFrame mainFrame;
    /**
     * The items are kept in fields only because clearMenu needs the exact objects to remove; a new
     * JMenuItem with the same label would not match.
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
    private JSeparator separator;

    /**
     * The application parameter is final because the anonymous listeners capture it and pass it to
     * the windows they create later. Labels are looked up through the SeltetraApplication
     * singleton instead. mainFrame.mnInstrument must already exist here, or the first add throws.
     */
    public ProtheoOneV2LM1PTU2TMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame)
    {
        this.mainFrame = mainFrame;

        // The quoted text is a translation key, so the visible label depends on the application's
        // current language when this menu is built.
        mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        mntmCalibrationFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The window is created lazily and only once. A second click finds the field
                // non-null and only calls setVisible(true), so a window the user closed comes back
                // as the same object with whatever state it had. Action events arrive on the Swing
                // event thread, so this check and assignment never run concurrently.
                if(calibrationFrame == null) calibrationFrame = new ProtheoOneV2LM1PTU2T_CalibrationFrame(application);
                calibrationFrame.setVisible(true);
            }
        });
        // The items are appended in the order the blocks run, which puts Calibration first in the
        // menu.
        mainFrame.mnInstrument.add(mntmCalibrationFrame);

        mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
        mntmParametres.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The same create-once-then-show pattern is used, here for the parameters window.
                if(parametersFrame == null) parametersFrame = new ProtheoOneV2LM1PTU2T_ParametersFrame(application);
                parametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmParametres);
        
        mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
        mntmProcess.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The process window is also built with the application reference on its first use
                // and reused afterward.
                if(processFrame == null) processFrame = new ProtheoOneV2LM1PTU2T_ProcessFrame(application);
                processFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcess);
        
        mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
        mntmProcessParametres.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The process parameters window is separate from the process window above; each
                // keeps its own field and its own single instance.
                if(processParametersFrame == null) processParametersFrame = new ProtheoOneV2LM1PTU2T_ProcessParametersFrame(application);
                processParametersFrame.setVisible(true);
            } //gestiono dati processi
        });
        mainFrame.mnInstrument.add(mntmProcessParametres);
        
        mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        mntmPipeFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The pipe window follows the same lazy pattern and is kept in pipeFrame.
                if(pipeFrame == null) pipeFrame = new ProtheoOneV2LM1PTU2T_PipeFrame(application);
                pipeFrame.setVisible(true);
            } 
        });
        mainFrame.mnInstrument.add(mntmPipeFrame);
        
        // The separator object is stored in a field, and clearMenu also passes it to remove.
        separator = new JSeparator();
        
        mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
        mntmFlowFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The flow window is created on the first click and shown again on every later
                // one.
                if(flowFrame == null) flowFrame = new ProtheoOneV2LM1PTU2T_FlowFrame(application);
                flowFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmFlowFrame);
        
        mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        mntmBatteryFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The battery window is also kept after its first creation, so battery data shown
                // there belongs to one long-lived window.
                if(batteryFrame == null) batteryFrame = new ProtheoOneV2LM1PTU2T_BatteryFrame(application);
                batteryFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmBatteryFrame);
        
        mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        mntmTemperatureFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The temperature window uses the same lazy creation.
                if(temperatureFrame == null) temperatureFrame = new ProtheoOneV2LM1PTU2T_TemperatureFrame(application);
                temperatureFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmTemperatureFrame);
        
        // The key "Data ora" opens the real-time-clock window held in rtcFrame.
        mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
        mntmDateTimeFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The clock window is created once and then only made visible again.
                if(rtcFrame == null) rtcFrame = new ProtheoOneV2LM1PTU2T_RtcFrame(application);
                rtcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmDateTimeFrame);
        
        mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
        mntmRealTimeLaserFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // Each real-time window keeps its own field, so the laser, HC and GPS views can
                // all be open at once.
                if(realTimeLaserFrame == null) realTimeLaserFrame = new ProtheoOneV2LM1PTU2T_RealTimeLaserFrame(application);
                realTimeLaserFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);
        
        mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
        mntmRealTimeHCFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // The HC real-time window is built with the application reference like the others.
                if(realTimeHcFrame == null) realTimeHcFrame = new ProtheoOneV2LM1PTU2T_RealTimeHcFrame(application);
                realTimeHcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeHCFrame);
        
        mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
        mntmRealTimeGpsFrame.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent arg0)
            {
                // Unlike every other window here, this one is constructed without the application
                // reference.
                if(realTimeGpsFrame == null) realTimeGpsFrame = new ProtheoOneV2LM1PTU2T_RealTimeGpsFrame();
                realTimeGpsFrame.setVisible(true);
            }
        });
        // This is the last item added, so Real Time Gps ends up at the bottom of this device's
        // entries.
        mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
    }

    /**
     * Removes every menu item the constructor added, by object reference, so the order of removal
     * does not matter. The window fields are not reset and the windows are not closed, so windows
     * that are already open stay on screen after the menu is cleared.
     */
    public void clearMenu()
    {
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
        mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
    }
}
