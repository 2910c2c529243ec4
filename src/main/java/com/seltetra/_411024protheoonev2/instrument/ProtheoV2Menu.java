/*
 * Builds a block of items in the main frame's instrument menu, each opening a tool window for the
 * device's parameters, processes, measurements and real-time readings. The constructor creates
 * each item, adds it to mainFrame.mnInstrument in a fixed order and attaches a listener that
 * builds its window on first click and reshows the same object afterwards. The window fields are
 * the only state the listeners share, and clicks only ever set them. clearMenu relies on the item
 * references and mainFrame kept by the constructor to detach exactly the components it added.
 */
package com.seltetra._411024protheoonev2.instrument;

import com.seltetra._411024protheoonev2.acqua.AcquaV2Frame;
import com.seltetra._411024protheoonev2.battery.BatteryFrame;
import com.seltetra._411024protheoonev2.flow.FlowFrame;
import com.seltetra._411024protheoonev2.parameters.ParametersFrame;
import com.seltetra._411024protheoonev2.process.ProcessFrame;
import com.seltetra._411024protheoonev2.processparameters.ProcessParametersFrame;
import com.seltetra._411024protheoonev2.realtimegps.ProtheoV2_RealTimeGpsFrame;
import com.seltetra._411024protheoonev2.realtimehc.RealTimeHcFrame;
import com.seltetra._411024protheoonev2.realtimelaser.RealTimeLaserFrame;
import com.seltetra._411024protheoonev2.rtc.RtcFrame;
import com.seltetra._411024protheoonev2.temperature.TemperatureFrame;
import com.seltetra._411024protheoonev2.test.TestFrame;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.instrument.instrument.IDeviceMenu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JSeparator;

/**
 * Keeps every component it puts into the shared instrument menu in a field, because clearMenu
 * removes them by object reference rather than by label or position.
 */
public class ProtheoV2Menu implements IDeviceMenu {

    /**
     * Each window field stays null until its menu item is first clicked, and then holds that one
     * instance for the life of this menu object.
     */
    private ParametersFrame parametersFrame;
    private ProcessFrame processFrame;
    private ProcessParametersFrame processParametersFrame;
    /**
     * Holds the TestFrame opened by the "Pipe" item.
     */
    private TestFrame pipeFrame;

    /**
     * These window fields are public, unlike the ones above, but follow the same rule: null until
     * the matching item is clicked, then the reused instance.
     */
    public BatteryFrame batteryV2Frame;
    public FlowFrame flowV2Frame;
    public AcquaV2Frame acquaV2Frame;

    public RealTimeLaserFrame realTimeLaserV2Frame;
    public RealTimeHcFrame realTimeHcV2Frame;
    public RtcFrame rtcFrame;
    public ProtheoV2_RealTimeGpsFrame realTimeGpsFrame;
    public TemperatureFrame temperatureV2Frame;

    /**
     * Kept so clearMenu can reach the same instrument menu the constructor filled.
     */
    private SeltetraMainFrame mainFrame;

    /**
     * Item references are needed only by clearMenu; without them it could not find the components
     * to detach.
     */
    private JMenuItem mntmRealTimeGpsFrame;
    private JMenuItem mntmRealTimeHCFrame;
    private JMenuItem mntmRealTimeLaserFrame;
    private JMenuItem mntmDateTimeFrame;
    private JMenuItem mntmTemperatureFrame;
    private JMenuItem mntmBatteryFrame;

    private JMenuItem mntmAcquaV2Frame;
    private JMenuItem mntmFlowV2Frame;

    /**
     * One separator instance is added, so clearMenu can remove it by reference.
     */
    private JSeparator separator;

    private JMenuItem mntmDownloadDataFlash;
    private JMenuItem mntmDownloadGpsDFlashFrame;

    private JMenuItem mntmPipeFrame;

    private JMenuItem mntmProcessParametres;
    private JMenuItem mntmProcess;
    private JMenuItem mntmParametres;

    /**
     * The order of the add calls below fixes the order of the items in the menu. Each construction
     * adds a full new set of items, so two instances on the same main frame would show duplicates,
     * and each one's clearMenu removes only its own set.
     */
    public ProtheoV2Menu(final SeltetraApplication application, final SeltetraMainFrame mainFrame) {

        this.mainFrame = mainFrame;

        // Labels come from the translation lookup on the singleton returned by getInstance, while
        // the windows are built with the application parameter. A label is looked up once here,
        // when the item is created.
        mntmParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri"));
        mntmParametres.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // Lazy creation: the first click builds the window and later clicks reuse it, so
                // whatever the window holds carries over between openings. Swing fires action
                // listeners on the event dispatch thread, so two clicks cannot both pass this null
                // check at once.
                if (parametersFrame == null) {
                    parametersFrame = new ParametersFrame(application);
                }

                parametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmParametres);

        mntmProcess = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Processi"));
        mntmProcess.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (processFrame == null) {
                    processFrame = new ProcessFrame(application);
                }

                processFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcess);

        mntmProcessParametres = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Parametri Processi"));
        mntmProcessParametres.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (processParametersFrame == null) {
                    processParametersFrame = new ProcessParametersFrame(application);
                }

                processParametersFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmProcessParametres);

        mntmPipeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Pipe"));
        mntmPipeFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (pipeFrame == null) {
                    // The "Pipe" item opens a TestFrame; its field is named after the label, not
                    // the class.
                    pipeFrame = new TestFrame(application);
                }

                pipeFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmPipeFrame);

        mntmDownloadGpsDFlashFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("DownLoad Gps"));
        mntmDownloadGpsDFlashFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // no action assigned
            }
        });
        // The item is added like the others and stays clickable, but its listener body is empty,
        // so a click changes nothing.
        mainFrame.mnInstrument.add(mntmDownloadGpsDFlashFrame);

        mntmDownloadDataFlash = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Misure GPS"));
        mntmDownloadDataFlash.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                // no action assigned
            }
        });
        // Same as the item above: present in the menu, with an empty listener.
        mainFrame.mnInstrument.add(mntmDownloadDataFlash);

        // Divides the parameter, process and download items above from the V2 window items below.
        separator = new JSeparator();
        mainFrame.mnInstrument.add(separator);

        mntmAcquaV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Acqua V2"));
        mntmAcquaV2Frame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (acquaV2Frame == null) {
                    acquaV2Frame = new AcquaV2Frame(application);
                }

                acquaV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmAcquaV2Frame);
       
        // Follows the same pattern, lazily building a FlowFrame kept in the public flowV2Frame
        // field.
        mntmFlowV2Frame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Flusso V2"));
        mntmFlowV2Frame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (flowV2Frame == null) {
                    flowV2Frame = new FlowFrame(application);
                }

                flowV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmFlowV2Frame);


        mntmBatteryFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Batteria V2"));
        mntmBatteryFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (batteryV2Frame == null) {
                    batteryV2Frame = new BatteryFrame(application);
                }

                batteryV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmBatteryFrame);


        
        mntmTemperatureFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Temperatura V2"));
        mntmTemperatureFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (temperatureV2Frame == null) {
                    temperatureV2Frame = new TemperatureFrame(application);
                }

                temperatureV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmTemperatureFrame);



        // The item labelled with date and time opens an RtcFrame.
        mntmDateTimeFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Data ora V2"));
        mntmDateTimeFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (rtcFrame == null) {
                    rtcFrame = new RtcFrame(application);
                }

                rtcFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmDateTimeFrame);


        mntmRealTimeLaserFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Laser V2"));
        mntmRealTimeLaserFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (realTimeLaserV2Frame == null) {
                    realTimeLaserV2Frame = new RealTimeLaserFrame(application);
                }

                realTimeLaserV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeLaserFrame);           



        mntmRealTimeHCFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time HC V2"));
        mntmRealTimeHCFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (realTimeHcV2Frame == null) {
                    realTimeHcV2Frame = new RealTimeHcFrame(application);
                }

                realTimeHcV2Frame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeHCFrame);

        // The label key ends with a space, and it is passed to the translation lookup exactly as
        // written.
        mntmRealTimeGpsFrame = new JMenuItem(SeltetraApplication.getInstance().getStringTranslation("Real Time Gps V2 "));
        mntmRealTimeGpsFrame.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent event) {
                if (realTimeGpsFrame == null) {
                    realTimeGpsFrame = new ProtheoV2_RealTimeGpsFrame(application);
                }

                realTimeGpsFrame.setVisible(true);
            }
        });
        mainFrame.mnInstrument.add(mntmRealTimeGpsFrame);


    }

    /**
     * Removes every component the constructor added, each by reference, so their positions in the
     * menu do not matter. Windows already created are left as they are: this method touches only
     * menu components, and the window fields keep their instances. Container.remove with a
     * component that is not a child does nothing, so calling this method a second time leaves the
     * menu unchanged.
     */
    public void clearMenu() {
        mainFrame.mnInstrument.remove(mntmParametres);
        mainFrame.mnInstrument.remove(mntmProcess);
        mainFrame.mnInstrument.remove(mntmProcessParametres);

        mainFrame.mnInstrument.remove(mntmPipeFrame);

        mainFrame.mnInstrument.remove(mntmDownloadGpsDFlashFrame);
        mainFrame.mnInstrument.remove(mntmDownloadDataFlash);

        // The separator was added once, so the first of these calls is the one that detaches it
        // from the menu.
        mainFrame.mnInstrument.remove(separator);
        mainFrame.mnInstrument.remove(separator);

        mainFrame.mnInstrument.remove(mntmAcquaV2Frame);
        mainFrame.mnInstrument.remove(mntmFlowV2Frame);

        mainFrame.mnInstrument.remove(mntmBatteryFrame);
        mainFrame.mnInstrument.remove(mntmTemperatureFrame);
        mainFrame.mnInstrument.remove(mntmDateTimeFrame);

        mainFrame.mnInstrument.remove(mntmRealTimeLaserFrame);
        mainFrame.mnInstrument.remove(mntmRealTimeHCFrame);
        // No windows are hidden or released here, so any window still open stays on screen after
        // its menu item is gone.
        mainFrame.mnInstrument.remove(mntmRealTimeGpsFrame);

    }

}
