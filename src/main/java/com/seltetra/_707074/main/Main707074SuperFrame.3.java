package com.seltetra._707074.main;
import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.gps.GpsSuperFrame;
import com.seltetra._707074.main.graph.GraphSuperFrame;
import com.seltetra._707074.main.graph.IGraphFrameNotification;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.panels.LayersPanelController;
import com.seltetra.gis.mappanel.panels.MainMapAndLayersPanel;
import com.seltetra.gis.mappanel.panels.MainToolsController;
import com.seltetra.gis.mappanel.tiles.MapParameters;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.main.application.SeltetraMainFrame;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.RealTimeGpsDataHandler;

import gov.nasa.worldwind.avlist.AVListImpl;
import gov.nasa.worldwind.event.SelectEvent;
import gov.nasa.worldwind.event.SelectListener;
import gov.nasa.worldwind.layers.AnnotationLayer;
import gov.nasa.worldwind.pick.PickedObject;
import gov.nasa.worldwind.render.Annotation;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwind.render.ScreenRelativeAnnotation;
import gov.nasa.worldwindx.jgt.ToolTipController;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToggleButton;
import org.joda.time.DateTime;

/**
 * Base frame for the main window: it builds the map panel and the external GPS and graph frames,
 * and switches the toolbar between logging and non-logging states. Buttons that the configuration
 * disables stay null, so every use must tolerate null.
 */
public abstract class Main707074SuperFrame extends SeltetraMainFrame implements GisConstants, ICommandEventListener, IMain707074Frame, IGraphFrameNotification {

    private ToolBarIcons icons;
    protected IRealTimeGps realTimeGps;
    public Instrument instrument;
    public MainMapPanelLandfill mainMapPanel;
    protected LayersPanelController layerPanel;
    protected MainMapAndLayersPanel mapAndLayersPanel;
    protected AnnotationLayer layerPanelButtonLayer;
    protected JFrame graphSuperFrame;
    protected JFrame gpsSuperFrame;
    protected H707074SuperConfigurationXml h707074ConfigurationXml;
    protected final int toolbarHeight;
    private ScreenRelativeAnnotation togglePanelAnnotation;
    protected JButton btnSessionExit, btnZoomOut;

    protected JToggleButton btgStart;
    protected JButton btnInsertLeakWithGps;
    protected JToggleButton btgInsertLeakManually;
    protected JToggleButton btgInsertAnomaly;
    protected JButton btnInsertNoteWithGps;
    protected JToggleButton btgInsertNoteManually;
    protected JToggleButton btgInfoGpsPoints, btgInfoLandfills;
    protected JButton btnPrintReport, btnViewLeaks;
    protected JButton btnTestLaser, btnTestMetrex3, btnImportShapeMap;
    protected JButton btnExportShp, btnExportGpx, btnExportKml, btnExportCsv, btnExportTxt;
    protected JToggleButton btgAddControlPointsManually;
    protected JButton btnAddControlPointsDialog;
    protected JToggleButton btgRemoveControlPoints;
    protected JButton btnGpsPointsFilter;
    protected JToggleButton btgAddLandfillManually;
    protected JToggleButton btgGpsPointCharterTool;

    public void startLogging() {
        if (btgStart != null) {
            btgStart.setSelected(true);
            btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STARTED));
            try {
                // Logging may start only when an instrument is connected and the current fix
                // status is "A", unless GPS simulation is on, in which case every check is
                // bypassed. Any exception here, including a null current fix, is treated as a
                // missing GPS signal.
                if ((instrument == null || instrument.getConnector().isConnected() == false
                        || RealTimeGpsDataHandler.getInstance().getCurRealTimeGps().getStatus().equals("A") == false)
                        && FakeGpsSimulator.DO_SIMULATE_GPS == false) {
                    // The button was selected before the checks ran, so it has to be unselected
                    // again on refusal or it would look as if logging had started.
                    btgStart.setSelected(false);
                    CommonDialogs.show_ERROR_MESSAGE(this, "No Instrument connected, please connect an Instrument and try again");
                } else {
                    handleButtonsOnStart();
                    // In simulation mode real-time delivery is started explicitly here, since no
                    // connected instrument drives it.
                    if (FakeGpsSimulator.DO_SIMULATE_GPS) {
                        RealTimeGpsDataHandler.getInstance().startRealTime();
                    }
                    IRealTimeGps realTimeGps = RealTimeGpsDataHandler.getInstance().getCurRealTimeGps();
                    if (realTimeGps != null) {
                        realTimeGps.setEvenement(BaseEvents.DEBUT_TOURNEE.getEventCode());
                        // The queue is cleared first so the start-of-round point is the next point
                        // processed and no older queued point comes before it.
                        RealTimeGpsDataHandler.getInstance().clearGpsPointToProcessingQueue();
                        RealTimeGpsDataHandler.getInstance().addGpsPointToProcessingQueue(realTimeGps);
                        // A failure while drawing the start marker is only logged, so logging
                        // stays started even if the map point is missing.
                        try {
                            BaseEvents startPointDescriptor = BaseEvents.forEvent(BaseEvents.DEBUT_TOURNEE.getEvent());
                            mainMapPanel.getGpsPointsEventiLayer().addNewPoint(realTimeGps.getLat(), realTimeGps.getLon(), startPointDescriptor.getColorInt());
                        } catch (Exception e) {
                            Log.getLog().traceException(e);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure in the checks or the start sequence leaves the button unselected and
                // reports a missing GPS signal, whatever the real cause.
                btgStart.setSelected(false);
                CommonDialogs.show_ERROR_MESSAGE(this, "No GPS Signal available, please make sure you have a vaid GPS Signal and try again");
            }
        }
    }

    /**
     * Stops logging: it closes the session and records an end-of-round point at the last known
     * position. The emergency session, when present, takes priority over the current session.
     */
    public void stopLogging() {
        if (btgStart != null) {
            btgStart.setSelected(false);
            btgStart.setToolTipText(icons.getToolTip(EToolBarIcons.LOG_STOPPED));

            com.seltetra.database.nonspatial.objects.Session currentSession;
            if (SeltetraApplication.getInstance().getEmergencySession() == null) {
                currentSession = SeltetraApplication.getInstance().getCurrentSession();
            } else {
                currentSession = SeltetraApplication.getInstance().getEmergencySession();
            }
            // The short pause runs on the calling thread before the end date is written, and an
            // interrupt only cuts the pause short.
            try {
                Thread.sleep(700);
            } catch (InterruptedException e) {
                Log.getLog().traceException(e);
            }
            try {
                DbSessionHandler dbSessionHandler = new DbSessionHandler();
                // The end timestamp is the current time in epoch milliseconds, and a failed
                // database update is only logged, so the stop continues anyway.
                Long endTimeStamp = new DateTime().getMillis();
                dbSessionHandler.updateEndDateSession(currentSession, endTimeStamp);
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }

            // Unlike startLogging, this path neither checks for a null current fix nor catches a
            // failure here, so an exception would leave the buttons still in the started state.
            com.seltetra.main.instrument.instrument.IRealTimeGps realTimeGps = RealTimeGpsDataHandler.getInstance().getCurRealTimeGps();
            realTimeGps.setEvenement(BaseEvents.FIN_TOURNEE.getEventCode());
            RealTimeGpsDataHandler.getInstance().clearGpsPointToProcessingQueue();
            RealTimeGpsDataHandler.getInstance().addGpsPointToProcessingQueue(realTimeGps);
            try {
                BaseEvents stopPointDescriptor = BaseEvents.forEvent(BaseEvents.FIN_TOURNEE.getEvent());
                mainMapPanel.getGpsPointsEventiLayer().addNewPoint(realTimeGps.getLat(), realTimeGps.getLon(), stopPointDescriptor.getColorInt());
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
            handleButtonsOnStop();
        }
    }

    /**
     * While logging, the export, report, editing and tool buttons are hidden, and only the
     * GPS-based insert and instrument test buttons are shown. Session exit is disabled rather than
     * hidden.
     */
    private void toggleToolBarButtons(boolean started) {
        if (btnSessionExit != null) {
            btnSessionExit.setEnabled(!started);
        }
        showButton(btnExportKml, !started);
        showButton(btnExportCsv, !started);
        showButton(btnExportShp, !started);
        showButton(btnExportGpx, !started);
        showButton(btnExportTxt, !started);
        showButton(btnPrintReport, !started);
        showButton(btnViewLeaks, !started);
        showButton(btgInfoGpsPoints, !started);
        showButton(btgInfoLandfills, !started);
        showButton(btnGpsPointsFilter, !started);
        showButton(btgAddControlPointsManually, !started);
        showButton(btnAddControlPointsDialog, !started);
        showButton(btgRemoveControlPoints, !started);
        showButton(btgAddLandfillManually, !started);
        showButton(btgGpsPointCharterTool, !started);
        showButton(btnImportShapeMap, !started);
        showButton(btgInsertLeakManually, !started);
        showButton(btgInsertAnomaly, !started);
        showButton(btgInsertNoteManually, !started);

        showButton(btnInsertLeakWithGps, started);
        showButton(btnInsertNoteWithGps, started);

        showButton(btnTestLaser, started);
        showButton(btnTestMetrex3, started);

    }

    protected void handleButtonsOnStop() {
        toggleToolBarButtons(false);
    }

    protected void handleButtonsOnStart() {
        toggleToolBarButtons(true);
    }

    /**
     * This button is created only when the plan-points dialog is enabled in the configuration, and
     * otherwise the field is set to null.
     */
    private void addbutton_AddControlPointsDialog(final com.seltetra.database.nonspatial.objects.Session session) {
        if (h707074ConfigurationXml.isAddPlanPointsDialogEnable()) {
            btnAddControlPointsDialog = new JButton(icons.getIcon(EToolBarIcons.PLANPOINTS_DIALOG));
            btnAddControlPointsDialog.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_DIALOG));
            setButtonProperties(btnAddControlPointsDialog);
            btnAddControlPointsDialog.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    // Null deselects every tool, so no map tool stays active while the dialog is
                    // in use.
                    deselectAllTools(null);
                    try {
                        insertPlanPointsDialog(mainMapPanel);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btnAddControlPointsDialog);
        } else {
            btnAddControlPointsDialog = null;
        }
    }

    private void addbutton_AddControlPoints(final com.seltetra.database.nonspatial.objects.Session session) {
        if (h707074ConfigurationXml.isAddPlanPointsEnable()) {
            btgAddControlPointsManually = new JToggleButton(icons.getIcon(EToolBarIcons.PLANPOINTS_DISABLED));
            btgAddControlPointsManually.setSelectedIcon(icons.getIcon(EToolBarIcons.PLANPOINTS_ENABLED));
            btgAddControlPointsManually.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_DISABLED));
            setButtonProperties(btgAddControlPointsManually);
            btgAddControlPointsManually.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    try {
                        // Selecting the toggle makes it the only active tool, and unselecting it
                        // resets the map to no tool.
                        if (btgAddControlPointsManually.isSelected()) {
                            deselectAllTools(btgAddControlPointsManually);
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.ADD_PLANPOINT);
                        } else {
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btgAddControlPointsManually);
        } else {
            btgAddControlPointsManually = null;
        }
    }

    /**
     * Removal is offered whenever either way of adding plan points is enabled, and it is null only
     * when both are disabled.
     */
    private void addbutton_RemoveControlPoints(final com.seltetra.database.nonspatial.objects.Session session) {
        if (!h707074ConfigurationXml.isAddPlanPointsEnable() && !h707074ConfigurationXml.isAddPlanPointsDialogEnable()) {
            btgRemoveControlPoints = null;
        } else {
            btgRemoveControlPoints = new JToggleButton(icons.getIcon(EToolBarIcons.PLANPOINTS_REMOVE_DISABLED));
            btgRemoveControlPoints.setSelectedIcon(icons.getIcon(EToolBarIcons.PLANPOINTS_REMOVE_ENABLED));
            btgRemoveControlPoints.setToolTipText(icons.getToolTip(EToolBarIcons.PLANPOINTS_REMOVE_DISABLED));
            setButtonProperties(btgRemoveControlPoints);
            btgRemoveControlPoints.addActionListener(new java.awt.event.ActionListener() {
                @Override
                public void actionPerformed(final java.awt.event.ActionEvent evt) {
                    try {
                        if (btgRemoveControlPoints.isSelected()) {
                            deselectAllTools(btgRemoveControlPoints);
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.REMOVE_PLANPOINTS);
                        } else {
                            mainMapPanel.setCurrentTool(AMouseTool.TYPE.NONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            toolBar.add(btgRemoveControlPoints);
        }
    }

    /**
     * These default hooks do nothing, and subclasses override them to supply behaviour.
     */
    protected void insertPlanPointsDialog(IMapPanel mainMapPanel) throws Exception {
    }

    protected void leftWorkList(boolean enabled) {
    }

    private void createMapPanel() {
        try {
            final MapParameters mapParameters = getMapParameters();
            mainMapPanel = new MainMapPanelLandfill(mapParameters);
            Dimension dim = Utilities.getScreenArea(this);
            // The names are swapped: y holds the screen width and x holds the screen height minus
            // 35. Both are passed on in that order.
            final int y = dim.width;
            final int x = dim.height - 35;
            // The external frames exist only when an instrument is connected or GPS is simulated.
            // Otherwise they stay null, and MainToolsController receives null for them.
            if (instrument != null && (instrument.getConnector().isConnected() || FakeGpsSimulator.DO_SIMULATE_GPS)) {
                insertExternalFrameGPS(y, x, true);
                insertExternalFrameGpraph(y, x, true);
            }
            layerPanel = new LayersPanelController(mainMapPanel);
            MainToolsController mainToolsController = new MainToolsController(mainMapPanel, layerPanel, gpsSuperFrame, graphSuperFrame, null);

            mapAndLayersPanel = new MainMapAndLayersPanel(mainToolsController, mainMapPanel);
            // Layer-panel icons are 70% of the toolbar icon size, so a size of 40 gives 28.
            final int layerIconsSize = (int) (iconSize * 0.7f);
            layerPanelButtonLayer = mainMapPanel.getLayerPanelButtonLayer();
            AnnotationAttributes defaultAttributes = new AnnotationAttributes();
            // The background is fully transparent and there is no border, so only the arrow image
            // is visible.
            defaultAttributes.setBackgroundColor(new Color(0f, 0f, 0f, 0f));
            defaultAttributes.setCornerRadius(0);
            defaultAttributes.setSize(new Dimension(layerIconsSize, layerIconsSize));
            defaultAttributes.setBorderWidth(0d);
            //initialize the annotation
            togglePanelAnnotation = new ScreenRelativeAnnotation("", 0, 0.5);
            togglePanelAnnotation.setKeepFullyVisible(true);
            togglePanelAnnotation.getAttributes().setDefaults(defaultAttributes);
            //Tells us if the panel is currently open or closed
            togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", 1);
            togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Open Layer Panel"));
            togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_right", layerIconsSize));
            layerPanelButtonLayer.addAnnotation(togglePanelAnnotation);
            new ToolTipController(mainMapPanel.getWwd());
            mainMapPanel.getWwd().addSelectListener(new SelectListener() {
                public void selected(SelectEvent event) {
                    // Toggle the layer panel when its annotation is clicked
                    if (event.getEventAction().equals(SelectEvent.LEFT_CLICK) && event.hasObjects()
                            && (event.getTopObject() instanceof Annotation)) {

                        PickedObject po = event.getTopPickedObject();
                        // The cast assumes every picked annotation is an AVListImpl. Annotations
                        // without the Int8 key are ignored by the null check.
                        Object intObj = ((AVListImpl) po.getObject()).getValue("gov.nasa.worldwind.avkey.Int8");

                        if (intObj != null) {
                            
                            switch ((Integer) intObj) {
                                case 1:
                                    // Opening the panel gives it 30% of the split and hides the
                                    // graph frame to free room.
                                    mapAndLayersPanel.setDividerLocation(0.3d);
                                    togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_left", layerIconsSize));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Close Layer Panel"));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", 2);
                                    setExternalFrameGraphVisible(false);
                                    break;
                                case 2:
                                    // Closing the panel moves the divider to 0 and shows the graph
                                    // frame again.
                                    mapAndLayersPanel.setDividerLocation((int) (0));
                                    togglePanelAnnotation.getAttributes().setImageSource(Icon.createImage("o_arrow_right", layerIconsSize));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.DisplayName", SeltetraApplication.getInstance().getStringTranslation("Open Layer Panel"));
                                    togglePanelAnnotation.setValue("gov.nasa.worldwind.avkey.Int8", 1);
                                    setExternalFrameGraphVisible(true);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void insertExternalFrameGpraph(int y, int x, boolean visible) {
        graphSuperFrame = new GraphSuperFrame(this, x, y);
        graphSuperFrame.setVisible(visible);
    }

    protected void insertExternalFrameGPS(int y, int x, boolean visible) {
        gpsSuperFrame = new GpsSuperFrame(this, x, y, toolbarHeight);
        gpsSuperFrame.setVisible(visible);
    }

    public void setExternalFrameGraphVisible(boolean visible) {
        // Before touching the graph frame this checks that the GPS frame is visible, which assumes
        // the GPS frame exists whenever the graph frame does, as createMapPanel builds them
        // together.
        if (graphSuperFrame != null && gpsSuperFrame.isVisible()) {
            graphSuperFrame.setVisible(visible);
        }
    }

    public void setExternalFrameGPSVisible(boolean visible) {
        if (gpsSuperFrame != null) {
            gpsSuperFrame.setVisible(visible);
        }
    }

    protected void setButtonProperties(AbstractButton button) {
        button.setRolloverEnabled(false);
        button.setContentAreaFilled(false);
        // Clicks within 500 ms of the previous one are ignored, which stops a double click from
        // firing an action twice.
        button.setMultiClickThreshhold(500);
    }

    private void addbutton_ZoomOut() {
        btnZoomOut = new JButton(icons.getIcon(EToolBarIcons.ZOOM_OUT));
        btnZoomOut.setToolTipText(icons.getToolTip(EToolBarIcons.ZOOM_OUT));
        setButtonProperties(btnZoomOut);
        btnZoomOut.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                try {
                    // Each click zooms out by one step.
                    mainMapPanel.zoomBy(-1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toolBar.add(btnZoomOut);
    }
}
