/*
 * Puts this model's entries into the main window's instrument menu and opens the matching
 * instrument frame when one is clicked. The constructor builds twelve menu items. Each gets a
 * translated label, an anonymous listener and an add to mainFrame.mnInstrument, in the order
 * written. Each listener creates its frame on first use, keeps it in a public field and shows that
 * same instance on later clicks. clearMenu takes the items back out through the stored mainFrame
 * and item fields, so it has to be called on the same object whose constructor added them.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.instrument;

import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.battery.ProtheoOneV2LM1PTU2T1C_BatteryFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.calibration.ProtheoOneV2LM1PTU2T1C_CalibrationFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.flow.ProtheoOneV2LM1PTU2T1C_FlowFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.parameters.ProtheoOneV2LM1PTU2T1C_ParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.pipeactivation.ProtheoOneV2LM1PTU2T1C_PipeFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.process.ProtheoOneV2LM1PTU2T1C_ProcessFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.processparameters.ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimegps.ProtheoOneV2LM1PTU2T1C_RealTimeGpsFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimehc.ProtheoOneV2LM1PTU2T1C_RealTimeHcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimelaser.ProtheoOneV2LM1PTU2T1C_RealTimeLaserFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.rtc.ProtheoOneV2LM1PTU2T1C_RtcFrame;
import com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.temperature.ProtheoOneV2LM1PTU2T1C_TemperatureFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * This class is designed to handle interaction with each type's instrument frames for the ProtheoOneV2LM1PTU2T1C model.
 * Once interaction with the menu is detected, it will display the corresponding frame for the user.
 */
public class ProtheoOneV2LM1PTU2T1CMenu implements IDeviceMenu
{
    /**
     * Each frame field stays null until its menu item is first clicked, and from then on holds the
     * instance that later clicks reuse. The fields are public, so outside code can read them;
     * setting one back to null makes the next click build a fresh frame.
     */
    public ProtheoOneV2LM1PTU2T1C_CalibrationFrame calibrationFrame;
    public ProtheoOneV2LM1PTU2T1C_ParametersFrame parametersFrame;
    public ProtheoOneV2LM1PTU2T1C_ProcessFrame processFrame;
    public ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame processParametersFrame;
    public ProtheoOneV2LM1PTU2T1C_PipeFrame pipeFrame;
    public ProtheoOneV2LM1PTU2T1C_BatteryFrame batteryFrame;
    public ProtheoOneV2LM1PTU2T1C_FlowFrame flowFrame;
    public ProtheoOneV2LM1PTU2T1C_RealTimeLaserFrame realTimeLaserFrame;
    public ProtheoOneV2LM1PTU2T1C_RealTimeHcFrame realTimeHcFrame;
    public ProtheoOneV2LM1PTU2T1C_RtcFrame rtcFrame;
    public ProtheoOneV2LM1PTU2T1C_RealTimeGpsFrame realTimeGpsFrame;
    public ProtheoOneV2LM1PTU2T1C_TemperatureFrame temperatureFrame;

    /**
     * Kept only so that clearMenu can reach the same mnInstrument menu the constructor filled; the
     * constructor itself works through its parameter.
     */
    private SeltetraMainFrame mainFrame;

    /**
     * The items are held as fields because clearMenu removes them by reference; removing a newly
     * created item would not take these ones out of the menu.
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

    /**
     * Created in the constructor and listed in clearMenu, but no add call in the constructor puts
     * it into mnInstrument.
     */
    private JSeparator separator;

    /**
     * Constructor of the ProtheoOneV2LM1PTU2T1CMenu class.
     *
     * @param  application - the main application instance.
     * @param  mainFrame - the main frame object.
     */
    public ProtheoOneV2LM1PTU2T1CMenu(final SeltetraApplication application, SeltetraMainFrame mainFrame)
    {
        this.mainFrame = mainFrame;

        // The label comes from SeltetraApplication.getInstance() rather than from the application
        // parameter, so the shown string acts as the lookup key passed to getStringTranslation.
        mntmCalibrationFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Calibration"));
        mntmCalibrationFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Lazy creation, traced: on the first click calibrationFrame is null, so a frame
                // is built with application and stored, then shown. On a second click the field is
                // non-null, so the same object is shown again and nothing is constructed.
                if (calibrationFrame == null){
                    // application is the constructor parameter captured by the anonymous listener,
                    // which is why it is declared final in the constructor signature.
                    calibrationFrame = new ProtheoOneV2LM1PTU2T1C_CalibrationFrame(application);
                }
                calibrationFrame.setVisible(true);
            }
        });
        // Each add appends to the end of mnInstrument, so the visible order follows these calls,
        // with Calibration first among this model's items. Anything already in that menu stays
        // ahead of them.
        mainFrame.mnInstrument.add(mntmCalibrationFrame);


        mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
        mntmParametres.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (parametersFrame == null){
                    parametersFrame = new ProtheoOneV2LM1PTU2T1C_ParametersFrame(application);
                }
                parametersFrame.setVisible(true);
            }
        });
        // Same pattern as the calibration item: a null check on parametersFrame decides between
        // building and reusing, and then the item is appended after Calibration.
        mainFrame.mnInstrument.add(mntmParametres);


        mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
        mntmProcess.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (processFrame == null){
                    processFrame = new ProtheoOneV2LM1PTU2T1C_ProcessFrame(application);
                }
                processFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcess);


        mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
        mntmProcessParametres.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (processParametersFrame == null){
                    processParametersFrame = new ProtheoOneV2LM1PTU2T1C_ProcessParametersFrame(application);
                }
                processParametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcessParametres);


        mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        mntmPipeFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (pipeFrame == null){
                    pipeFrame = new ProtheoOneV2LM1PTU2T1C_PipeFrame(application);
                }
                pipeFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmPipeFrame);


        // Only constructed here; unlike the menu items it goes through no add call, so it never
        // appears between Pipe and Flusso.
        separator = new JSeparator();


        mntmFlowFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso"));
        mntmFlowFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (flowFrame == null){
                    flowFrame = new ProtheoOneV2LM1PTU2T1C_FlowFrame(application);
                }
                flowFrame.setVisible(true);
            }
        });
        // Flusso follows Pipe directly in the menu, because nothing is inserted between the two
        // add calls.
        mainFrame.mnInstrument.add(mntmFlowFrame);


        mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria"));
        mntmBatteryFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (batteryFrame == null){
                    batteryFrame = new ProtheoOneV2LM1PTU2T1C_BatteryFrame(application);
                }
                batteryFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmBatteryFrame);


        mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura"));
        mntmTemperatureFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (temperatureFrame == null){
                    temperatureFrame = new ProtheoOneV2LM1PTU2T1C_TemperatureFrame(application);
                }
                temperatureFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmTemperatureFrame);


        mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora"));
        // The "Data ora" item is held in mntmDateTimeFrame, but its listener fills rtcFrame, so
        // the item name and the frame field differ.
        mntmDateTimeFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (rtcFrame == null){
                    rtcFrame = new ProtheoOneV2LM1PTU2T1C_RtcFrame(application);
                }
                rtcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmDateTimeFrame);


        mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser"));
        mntmRealTimeLaserFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Like the other frames, realTimeLaserFrame is created once and then shown again
                // on each click, so anything the frame holds between openings comes from that one
                // instance.
                if (realTimeLaserFrame == null){
                    realTimeLaserFrame = new ProtheoOneV2LM1PTU2T1C_RealTimeLaserFrame(application);
                }
                realTimeLaserFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);


        mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC"));
        mntmRealTimeHCFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (realTimeHcFrame == null){
                    realTimeHcFrame = new ProtheoOneV2LM1PTU2T1C_RealTimeHcFrame(application);
                }
                realTimeHcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeHCFrame);


        mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps"));
        mntmRealTimeGpsFrame.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                if (realTimeGpsFrame == null){
                    // This is the only frame built without the application argument; every other
                    // listener passes the captured application to its frame's constructor.
                    realTimeGpsFrame = new ProtheoOneV2LM1PTU2T1C_RealTimeGpsFrame();
                }
                realTimeGpsFrame.setVisible(true);
            }
        });
        // Last add in the constructor, so Real Time Gps ends this model's entries in the
        // instrument menu.
        mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);
    }


    /**
     * Removes this instrument's entries from the instrument menu.
     */
    public void clearMenu()
    {
        // Each remove targets one component by reference, so the order here does not have to match
        // the order of the add calls. Only the menu entries go: frames already created stay in
        // their fields and are not hidden or disposed by this method.
        mainFrame.mnInstrument.remove(mntmParametres);
        mainFrame.mnInstrument.remove(mntmProcess);
        mainFrame.mnInstrument.remove(mntmProcessParametres);
        mainFrame.mnInstrument.remove(mntmPipeFrame);
        mainFrame.mnInstrument.remove(mntmCalibrationFrame);
        // The separator is removed along with the items, even though the constructor never added
        // it to the menu.
        mainFrame.mnInstrument.remove(separator);
        mainFrame.mnInstrument.remove(mntmFlowFrame);
        mainFrame.mnInstrument.remove(mntmBatteryFrame);
        mainFrame.mnInstrument.remove(mntmTemperatureFrame);
        mainFrame.mnInstrument.remove(mntmDateTimeFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
        // After this call the menu no longer shows this model's items, but the listeners still
        // hold the frame fields. The constructor is the only place that adds them, so showing them
        // again needs a new menu object or a new add call.
        mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);
    }
}
