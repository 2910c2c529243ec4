/*
 * Main application frame for landfill control. It wires the configuration, the database handlers,
 * the landfill map layers and the event, annotation and control-point tools into the inherited
 * frame. The constructor registers a fixed machine and loads the most recently modified session,
 * or creates a default one. It then starts realtime GPS handling when an instrument or a
 * simulation file is available. check_SessionProperties ties each landfill and day to its own
 * session and makes that session current. The GPS date filter is kept in fields shared by the
 * filter callback and the getters, and closecurSession clears it.
 */
package com.seltetra._707074.geotech.main;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.configuration.H707074SuperConfigurationXmlDialog;
import com.seltetra._707074.database.objecthandlers.DbAnnotationsHandler;
import com.seltetra._707074.database.objecthandlers.DbExceedanceHandler;
import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.database.importer.controlpoints.Geotech_ControlPointsImporterDialog;
import com.seltetra._707074.geotech.database.importer.landfill.Geotech_GridImporterDialog;
import com.seltetra._707074.geotech.database.importer.landfill.Geotech_LandfillImporterDialog;
import com.seltetra._707074.geotech.main.addcontrolpoints.Geotech_AddControlPointsDialog;
import com.seltetra._707074.geotech.main.addcontrolpoints.Geotech_AddControlPointsTool;
import com.seltetra._707074.geotech.main.annotations.Geotech_AddAnnotationTool;
import com.seltetra._707074.geotech.main.annotations.Geotech_AnnotationDialog;
import com.seltetra._707074.geotech.main.dataagregator.Geotech_DataAggregatorFrame;
import com.seltetra._707074.geotech.main.exceedances.Geotech_AddLeakTool;
import com.seltetra._707074.geotech.main.exceedances.Geotech_LeakDialog;
import com.seltetra._707074.geotech.main.export.shp.Geotech_shp;
import com.seltetra._707074.geotech.main.gps.GpsSuperFrame;
import com.seltetra._707074.geotech.main.graph.GraphSuperFrame;
import com.seltetra._707074.geotech.main.infotool.Geotech_InfoToolGpspoints;
import com.seltetra._707074.geotech.main.infotool.Geotech_InfoToolLandfills;
import com.seltetra._707074.geotech.main.login.Geotech_LoginDialog;
import com.seltetra._707074.geotech.sessionsgui.Geotech_SessionPropertiesPanel;
import com.seltetra._707074.main.EToolBarIcons;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra._707074.main.ToolBarIcons;
import com.seltetra._707074.main.events.EventDialogMode;
import com.seltetra._707074.main.filter.GpsPointsFilterDialog;
import com.seltetra._707074.main.filter.IGpsPointsFilterDialogCallback;
import com.seltetra._707074.main.layer.H707074_GpsPointsEventiLayerLandfill;
import com.seltetra._707074.main.layer.H707074_GpsPointsHistoryLayerLandfill;
import com.seltetra._707074.main.layer.H707074_GpsPointsLayerLandfill;
import com.seltetra._707074.main.zoomtolandfill.ZoomToLandfillDialog;
import com.seltetra._707074.sessiongui.ASessionGuiPanel;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.panels.dataaggregator.DataAggregatorController;
import com.seltetra.gis.mappanel.tiles.MapParameters;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.user.UserLoginDialog;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.RealTimeGpsDataHandler;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;

import java.io.File;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Main707074Frame extends Main707074SuperFrame implements GisConstants, ICommandEventListener,
        IGpsPointsFilterDialogCallback {
    /**
     * Day-level pattern used by createNewSession for both the session description and the unique
     * id, so every session built for one landfill on one day gets the same description text.
     */
    private static final DateTimeFormatter infoSessionFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
    private H707074SuperConfigurationXml configuration;
    /**
     * Replaced by a new dialog each time insertPlanPointsDialog runs.
     */
    private Geotech_AddControlPointsDialog geotech_AddPlanPointsDialog;
    /**
     * This field and the next two are reassigned every time getMapParameters builds a new set of
     * tools.
     */
    private Geotech_AddLeakTool exceedanceTool;
    private Geotech_AddAnnotationTool annotationTool;
    private Geotech_AddControlPointsTool addControlPointsTool;
    /**
     * The handlers are created on demand by several methods, each guarded by a null check, so
     * whichever method runs first creates the instance and the others reuse it.
     */
    protected DbSessionHandler dbSessionHandler;
    protected H707074_DbSessionPropertiesHandler dbSessionPropertiesHandler;
    protected DbExceedanceHandler dbExceedanceHandler;
    protected DbAnnotationsHandler dbAnnotationsHandler;
    protected Session session;
    /**
     * Properties for the landfill and day checked most recently, reused by check_SessionProperties
     * to skip a database lookup while isCurrentDateLandfill still accepts them.
     */
    protected H707074_SessionProperties sessionProperties;
    /**
     * Bounds of the GPS points date filter; null means that end of the range is open.
     */
    private DateTime filterFromDate = null;
    private DateTime filterToDate = null;
    private Geotech_SessionPropertiesPanel geotech_SessionPropertiesPanel;

    /**
     * Constructor.
     * @throws Exception the exception
     */
    public Main707074Frame() throws Exception {
        super();

        // set configuration
        configuration = (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml();

        // Registers a machine with id 1 on the application; createTypeSession and createNewSession
        // read the machine id from there, so this must run before either of them.
        Machine machine = new Machine();
        machine.setId(1L);
        machine.setUniqueId("1");
        SeltetraApplication.getInstance().setMachineManually(machine);
        new DbExceedanceHandler(SpatialDataHandler.getInstance().getDatabase());

        // sessione
        if (dbSessionHandler == null) {
            // The null checks keep any handler that was already assigned rather than replacing it.
            dbSessionHandler = new DbSessionHandler();
        }
        if (dbExceedanceHandler == null) {
            dbExceedanceHandler = new DbExceedanceHandler();
        }
        if (dbAnnotationsHandler == null) {
            dbAnnotationsHandler = new DbAnnotationsHandler();
        }
        if (dbSessionPropertiesHandler == null) {
            dbSessionPropertiesHandler = new H707074_DbSessionPropertiesHandler(SpatialDataHandler.getInstance()
                    .getDatabase());
        }
        // Reuses the last modified session; only when the database has none is a default session
        // built and inserted.
        session = dbSessionHandler.getLastModified();
        
        
        if (session==null){
            session = createTypeSession();
        }
        
        // Published before realtime starts so that data arriving afterwards has a current session.
        SeltetraApplication.getInstance().setCurrentSession(session);

        String simulationFile = "";
        // init realtime
        try {
            // Realtime starts when the instrument's connector reports connected, or when the
            // simulation path exists; the same path is passed to init.
            if ((instrument != null && instrument.getConnector().isConnected()) || new File(simulationFile).exists()) {
                RealTimeGpsDataHandler.getInstance().init(instrument, SeltetraApplication.getInstance().getLoggedUser(),
                        simulationFile, null);
                // The speed limit comes from the configuration value read by getMaxVitesseKmh.
                RealTimeGpsDataHandler.getInstance().setSpeedLimit(configuration.getMaxVitesseKmh());
                SpatialDataHandler.getInstance().doRealtime();
                SpatialDataHandler.getInstance().setForceInsert(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public ToolBarIcons createToolBarIcons(int iconSize) {
        // Starts from the superclass icons and only replaces the tooltips of the three event-point
        // buttons with translated text; the enabled and disabled manual buttons share one text.
        ToolBarIcons toolBarIcons = super.createToolBarIcons(iconSize);
        toolBarIcons.setToolTip(EToolBarIcons.LEAK_GPS,
                SeltetraApplication.getInstance().getStringTranslation("Insert Event Point"));
        toolBarIcons.setToolTip(EToolBarIcons.LEAK_MANUAL_ENABLED,
                SeltetraApplication.getInstance().getStringTranslation("Add Event Point Manually"));
        toolBarIcons.setToolTip(EToolBarIcons.LEAK_MANUAL_DISABLED,
                SeltetraApplication.getInstance().getStringTranslation("Add Event Point Manually"));

        return toolBarIcons;
    }

    /**
     * No-op: this frame reads no alarm.
     */
    @Override
    protected void readAllarm() {
    }

    /**
     * No-op: this frame sets up no alarm frame.
     */
    @Override
    public void setAllarmFrame() {
    }

    @Override
    protected void notifyInstrumentChange(Instrument instrument, IRealTimeGps realTimeGps, boolean isAllowed) {
        // The change is printed to standard output and then forwarded to the session panel; the
        // cast holds because getSessionPanel only ever returns a Geotech_SessionPropertiesPanel.
        if (instrument != null) {
            System.out.println("New Instrument: " + instrument.getName() + ", Allowed: " + isAllowed);
        } else {
            System.out.println("New Instrument: NONE");
        }
        ((Geotech_SessionPropertiesPanel) getSessionPanel()).refreshInstrument(instrument, realTimeGps, isAllowed);
    }

    @Override
    public void openConfiguration() {
        // The dialog edits the configuration object held by the application, with this frame as
        // its owner.
        H707074SuperConfigurationXmlDialog h707074ConfigurationXmlFrame = new H707074SuperConfigurationXmlDialog(
                (H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml(), this);
        h707074ConfigurationXmlFrame.setVisible(true);
    }

    @Override
    public MapParameters getMapParameters() {
        // A fresh parameter set is built on each call, filled from the current configuration
        // values.
        MapParameters mapParameters = new MapParameters();
        mapParameters.mapsforgePath = configuration.getOsmMapPath();
        mapParameters.doRenderOriginalGps = configuration.isDoRenderOriginalGps();
        mapParameters.doRenderSnappedGps = configuration.isDoRenderSnappedGps();
        mapParameters.enableRotation = configuration.isMapRotationEnable();
        mapParameters.rotationThreshold = configuration.getMapRotationThreshold();
        mapParameters.streetsSearchRadius = configuration.getStreetRadius();
        mapParameters.workingRadius = configuration.getWorkingRadius();
        // Passed to the history layer constructor below as its session-less flag.
        mapParameters.isSessionslLess = false;

        // The landfill layers share this frame's configuration; the history and events layers read
        // from the spatial database.
        mapParameters.gpsPointsLayer = new H707074_GpsPointsLayerLandfill("GPS Points Layer", 1000, configuration, this);

        mapParameters.gpsPointsHistoryLayer = new H707074_GpsPointsHistoryLayerLandfill(mainMapPanel,
                "GPS Points Archive", mapParameters.isSessionslLess, SpatialDataHandler.getInstance().getDatabase(),
                configuration);
        mapParameters.gpsPointsEventsLayer = new H707074_GpsPointsEventiLayerLandfill("GPS Points Events", true,
                SpatialDataHandler.getInstance().getDatabase());
        // No working layer is supplied, and doWork is false.
        mapParameters.workingMapLayer = null;
        mapParameters.doWork = false;
        mapParameters.visibleGpsPointsLimit = configuration.getGpsVisiblePoints();
        mapParameters.infoIndex = MapParameters.INFOLAYERS.PIPES;
        // New tools are created on every call and replace the ones kept in the fields, so the
        // fields always match the tools in the latest parameters.
        exceedanceTool = new Geotech_AddLeakTool(this);
        mapParameters.leakTool = exceedanceTool;
        annotationTool = new Geotech_AddAnnotationTool(this);
        mapParameters.annotationTool = annotationTool;
        addControlPointsTool = new Geotech_AddControlPointsTool();
        mapParameters.addPlanPointsTool = addControlPointsTool;
        
        
        // Created here if still null so that the info tool below always receives non-null
        // handlers, whatever the call order relative to the constructor.
        if (dbExceedanceHandler == null) {
            dbExceedanceHandler = new DbExceedanceHandler();
        }
        if (dbAnnotationsHandler == null) {
            dbAnnotationsHandler = new DbAnnotationsHandler();
        }
        mapParameters.infoToolGps = new Geotech_InfoToolGpspoints(this, mainMapPanel, null, dbExceedanceHandler,
                dbAnnotationsHandler);
        mapParameters.infoToolLandfill = new Geotech_InfoToolLandfills(this);

        return mapParameters;
    }

    /**
     * Close cur session.
     */
    @Override
    public void closecurSession() {
        // Only the local copies are cleared; the layers keep whatever filter was last passed to
        // them through setFilter.
        filterFromDate = null;
        filterToDate = null;
    }

    @Override
    public void commandNotification(CommandEvent event) {
    }

    /**
     * Prints the report.
     */
    @Override
    protected void printReport() {
        // The controller is built on the map and layer panels before the aggregator frame opens
        // with the session properties handler.
        new DataAggregatorController(mainMapPanel, layerPanel);
        Geotech_DataAggregatorFrame geotech_DataAggregatorFrame = new Geotech_DataAggregatorFrame(this, mainMapPanel,
                layerPanel, dbSessionPropertiesHandler);
        geotech_DataAggregatorFrame.setVisible(true);
    }

    @Override
    protected void readCalibrationExpiration() {
        super.readCalibrationExpiration();
        // When the superclass found a non-empty expiry, the instrument's expiry is moved forward
        // one year and the text is rendered again with the configured date pattern. Joda-Time
        // clamps a leap-day expiry to the 28th of February. The instrument must be non-null here.
        if (calibrationExpiration != null && calibrationExpiration.length() > 0) {
            DateTime tmpDate = instrument.getCalibrationExpiration_DateTime();
            tmpDate = tmpDate.plusYears(1);
            instrument.setCalibrationExpiration(tmpDate);
            calibrationExpiration = tmpDate.toString(SeltetraApplication.getInstance().getConfigurationXml()
                    .getDateformatterPattern());
        }
    }

    @Override
    protected void exportReport(Session session) {
    }

    @Override
    protected void chartGpsPoints(IMapPanel mainMapPanel, boolean enabled) throws Exception {
        // Toggles the GPS and graph frames together, based on the GPS frame's visibility; nothing
        // happens while the connector is disconnected.
        if (instrument.getConnector().isConnected()) {
            if (gpsSuperFrame.isVisible()) {
                gpsSuperFrame.setVisible(false);
                graphSuperFrame.setVisible(false);
            } else {
                gpsSuperFrame.setVisible(true);
                graphSuperFrame.setVisible(true);
            }

        }
    }

    @Override
    public void setExternalFrameGraphVisible(boolean visible) {
        // The graph frame is only shown or hidden while the GPS frame is visible.
        if (graphSuperFrame != null && gpsSuperFrame.isVisible()) {
            graphSuperFrame.setVisible(visible);
        }
    }

    @Override
    public void setExternalFrameGPSVisible(boolean visible) {
        // Does nothing if the GPS frame has not been created yet by insertExternalFrameGPS.
        if (gpsSuperFrame != null) {
            gpsSuperFrame.setVisible(visible);
        }
    }

    @Override
    protected void addbutton_AbsRel(Session session) {
        // Clearing the group means this frame gets no absolute/relative button.
        btgAbsRel = null;
    }

    @Override
    protected void addbutton_TestLaser(Session session) {
    }

    @Override
    protected void addbutton_TestMetrex3(Session session) {
    }

    @Override
    protected void exportShp(Main707074SuperFrame main707060SuperFrame, boolean useSnappedForExport2,
            Session currentSession) {
        try {
            // The parameters are not used: the export always takes the application's current
            // session with the snapped flag set to false. Failures are printed.
            Geotech_shp.exportShp(this, false, SeltetraApplication.getInstance().getCurrentSession());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void insertPlanPointsDialog(IMapPanel mainMapPanel) throws Exception {
        // Each call builds a new dialog on the given map panel.
        geotech_AddPlanPointsDialog = new Geotech_AddControlPointsDialog(mainMapPanel);
        geotech_AddPlanPointsDialog.setVisible(true); 
    }

    @Override
    protected void syncSession() {
    }

    @Override
    protected void zoomToLandfill() {
        // Opens a new zoom dialog over the main map each time.
        new ZoomToLandfillDialog(this, mainMapPanel).setVisible(true);
    }
    
    @Override
    protected void addShapeControlPoints(){
    	// Opens the control points importer.
    	Geotech_ControlPointsImporterDialog geotech_ControlPointsImporterFrame = new Geotech_ControlPointsImporterDialog();
    	geotech_ControlPointsImporterFrame.setVisible(true);
    }
    
    @Override
    protected void addShapeLandfill(){
    	// Opens the landfill importer.
    	Geotech_LandfillImporterDialog geotech_LandfillImporterFrame = new Geotech_LandfillImporterDialog();
    	geotech_LandfillImporterFrame.setVisible(true);
    }
    
/**
 * Builds the default session used when the database has none: fixed id 1 and parent id 1, start
 * and end both at the present time, and the machine id from the application. If the insert fails,
 * the error is printed and the unsaved session is still returned.
 */
public Session createTypeSession(){
        
    Random random = new Random();
    DbSessionHandler dbSessionHandler = new DbSessionHandler();
    Session session = new Session();
    
    DateTime dataSession = new DateTime();
    
    try {
        session.setId(1L);
        session.setDescription("Landfill control");
        session.setStarttimestamp(dataSession);
        session.setEndtimestamp(dataSession);
        session.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
        session.setParentId(1L);
        
        dbSessionHandler.insert(session);
    } catch (Exception e1) {
        e1.printStackTrace();
    }
    return session;
}

    @Override
    protected void aboutDialog() {
        // Opens a new about dialog owned by this frame.
        new Geotech_AboutDialog(this).setVisible(true);
    }
    
    @Override
    protected void sessionPropertiesInfo(Session session){
        
    }
    
    @Override
    public ASessionGuiPanel getSessionPanel() {
        // The handlers and the panel are created on first use and then reused, so the realTimeGps
        // value passed at that first call is the one the panel keeps.
        if (dbSessionHandler == null) {
            dbSessionHandler = new DbSessionHandler();
        }
        if (dbSessionPropertiesHandler == null) {
            dbSessionPropertiesHandler = new H707074_DbSessionPropertiesHandler();
        }

        if (geotech_SessionPropertiesPanel == null) {
            geotech_SessionPropertiesPanel = new Geotech_SessionPropertiesPanel(this, realTimeGps, dbSessionHandler,
                    dbSessionPropertiesHandler);
        }
        
        return geotech_SessionPropertiesPanel;
    }

    /**
     * Opens the annotation dialog in manual mode at the given coordinate, creating the annotations
     * handler first if needed.
     */
    public void annotationManually(Coordinate leakCoordLL) {
        if (dbAnnotationsHandler == null) {
            dbAnnotationsHandler = new DbAnnotationsHandler();
        }
        try {
            Geotech_AnnotationDialog annotationDialog = new Geotech_AnnotationDialog(EventDialogMode.ADD_MANUALLY,
                    mainMapPanel, dbAnnotationsHandler, leakCoordLL, null);
            annotationDialog.setVisible(true);
        } catch (Exception e) {
        }

    }

    /**
     * Opens the event dialog in manual mode at the given coordinate, with this frame as owner;
     * construction errors are printed.
     */
    public void leakManually(Coordinate leakCoordLL) {
        if (dbExceedanceHandler == null) {
            dbExceedanceHandler = new DbExceedanceHandler();
        }
        try {
            Geotech_LeakDialog leakDialog = new Geotech_LeakDialog(EventDialogMode.ADD_MANUALLY, this, mainMapPanel,
                    dbExceedanceHandler, leakCoordLL, null);
            leakDialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void insertLeakWithGps(Session session) {
        try {
            // Realtime mode is given no coordinate, unlike leakManually.
            Geotech_LeakDialog leakDialog = new Geotech_LeakDialog(EventDialogMode.ADD_REALTIME, this, mainMapPanel,
                    dbExceedanceHandler, null, null);
            leakDialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void insertAnnotationWithGps(Session session) {
        try {
            // Same pattern as insertLeakWithGps, for annotations.
            Geotech_AnnotationDialog annotationDialog = new Geotech_AnnotationDialog(EventDialogMode.ADD_REALTIME,
                    mainMapPanel, dbAnnotationsHandler, null, null);
            annotationDialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void openGpsPointsFilterFrame() {
        // The dialog starts from the range the history layer currently applies, not from the local
        // filter fields.
        DateTime fromDate = ((H707074_GpsPointsHistoryLayerLandfill) mainMapPanel.getGpsPointsHistoryLayer())
                .getFilter_FromDate();
        DateTime toDate = ((H707074_GpsPointsHistoryLayerLandfill) mainMapPanel.getGpsPointsHistoryLayer())
                .getFilter_ToDate();
        GpsPointsFilterDialog gpsPointsFilterDialog = new GpsPointsFilterDialog(this, fromDate, toDate, btnGpsPointsFilter);
        gpsPointsFilterDialog.setVisible(true);

    }

    @Override
    public void gpsPointsFilterChanged(DateTime fromDate, DateTime toDate) {
        // The filter button shows as selected when either end is set. The history and events
        // layers both receive the same range, so the points and events stay in step.
        btnGpsPointsFilter.setSelected(fromDate != null || toDate != null);
        filterFromDate = fromDate;
        filterToDate = toDate;
        ((H707074_GpsPointsHistoryLayerLandfill) mainMapPanel.getGpsPointsHistoryLayer()).setFilter(fromDate, toDate);
        ((H707074_GpsPointsEventiLayerLandfill) mainMapPanel.getGpsPointsEventiLayer()).setFilter(fromDate, toDate);
    }

    /**
     * Returns the last range set through gpsPointsFilterChanged, or null after closecurSession.
     */
    public DateTime getGpsPointsFilterFrom() {
        return filterFromDate;
    }

    public DateTime getGpsPointsFilterTo() {
        return filterToDate;
    }

    @Override
    public void check_SessionProperties(long landfillId, long timestamp) {

        // Timestamps below 1000 ms after the epoch are ignored, so a zero or negative time never
        // creates or switches a session.
        if (timestamp < 1000) {
            return;
        }

        DateTime currentdate = new DateTime(timestamp);

        try {

            // The cached properties are kept while they match this date and landfill; otherwise
            // they are looked up by date and by the landfill id written as a decimal string.
            if (sessionProperties == null
                    || !sessionProperties.isCurrentDateLandfill(currentdate, Long.toString(landfillId))) {
                sessionProperties = dbSessionPropertiesHandler.getSessionByDateLandfillId(currentdate,
                        Long.toString(landfillId));
            }

            if (sessionProperties == null) { // no session yet for this landfill and date
                Log.getLog().trace(Log.VERBOSE, "NEW SESSION *** Landfill: %s, Date: %s", landfillId,
                        currentdate.toString());

                // createNewSession also makes the new session current, which is why the ids below
                // read from the application's current session. If it returns null, those ids come
                // from whatever session was current before.
                Session session = createNewSession(currentdate, Long.toString(landfillId));

                sessionProperties = new H707074_SessionProperties();
                sessionProperties.setSessionId(SeltetraApplication.getInstance().getCurrentSession().getId());
                sessionProperties.setMachineId(SeltetraApplication.getInstance().getCurrentSession().getMachineId());

                sessionProperties.setStrumento(SeltetraApplication.getInstance().getInstrumentFromApplication().getName());
                sessionProperties.setStrumentoMatricola(SeltetraApplication.getInstance().getInstrumentFromApplication()
                        .getSerialNumber());

                sessionProperties.setOperatore(SeltetraApplication.getInstance().getLoggedUser().getName());
                sessionProperties.setCodicelandfill(Long.toString(landfillId));

                try {
                    // The next progressive number is taken just before the insert; on failure the
                    // error is printed, and the new session is still made current below.
                    sessionProperties.setProgressivo(dbSessionPropertiesHandler.getNextProgressivo());

                    dbSessionPropertiesHandler.insert(sessionProperties, session);
                    // The event list is cleared and reloaded so that it includes the newly
                    // inserted properties.
                    dbSessionPropertiesHandler.clearEventList();
                    dbSessionPropertiesHandler.getEventList();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                SeltetraApplication.getInstance().setCurrentSession(session);

            } else if (SeltetraApplication.getInstance().getCurrentSession() != null
                    && SeltetraApplication.getInstance().getCurrentSession().getId() != sessionProperties.getSessionId()) {
                // The properties already exist but belong to another session, so that session is
                // loaded by id and made current.
                Session session = dbSessionHandler.getSessionBySessionId(sessionProperties.getSessionId());
                SeltetraApplication.getInstance().setCurrentSession(session);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds and inserts a session for one landfill and day. A null landfill id is replaced by
     * Landfill_Control. The description is landfill_date, and the unique id appends a random long,
     * so two sessions for the same landfill and day still get different unique ids. Returns null,
     * leaving the current session unchanged, if any step fails.
     */
    private Session createNewSession(DateTime dataSession, String landfillID) {

        Random random = new Random();
        DbSessionHandler dbSessionHandler = new DbSessionHandler();
        Session session = new Session();
        if (landfillID == null) {
            landfillID = "Landfill_Control";
        }
        try {
            // The id comes from the handler's next-id query, unlike the fixed id 1 used by
            // createTypeSession.
            session.setId(dbSessionHandler.getNextId());
            session.setDescription(landfillID + "_" + dataSession.toString(infoSessionFormatter));
            session.setStarttimestamp(dataSession);
            session.setEndtimestamp(dataSession);
            session.setMachineId(SeltetraApplication.getInstance().getMachine().getId());
            session.setUniqueId("AUTO_" + landfillID + "_" + dataSession.toString(infoSessionFormatter) + "_"
                    + random.nextLong());
            session.setParentId(1L);

            dbSessionHandler.insert(session);
            SeltetraApplication.getInstance().setCurrentSession(session);
            return session;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void insertExternalFrameGPS(int y, int x, boolean visible) {
        // The method receives y before x but passes x before y to the frame, together with the
        // toolbar height; the frame field is replaced on every call.
        gpsSuperFrame = new GpsSuperFrame(this, x, y, toolbarHeight);
        gpsSuperFrame.setVisible(visible);
    }

    @Override
    protected void insertExternalFrameGpraph(int y, int x, boolean visible) {
        // Same pattern without the toolbar height; the graph frame field is replaced on every
        // call.
        graphSuperFrame = new GraphSuperFrame(this, x, y);
        graphSuperFrame.setVisible(visible);
    }

    @Override
    protected UserLoginDialog getLoginDialog(boolean superUser) {
        try {
            // If the dialog cannot be built, the exception is logged and null is returned.
            return new Geotech_LoginDialog(superUser, this);
        } catch (Exception ex) {
            Log.getLog().traceException(ex);
        }
        return null;
    }

    @Override
    public void setCurrentSession(Session session, H707074_SessionProperties localSessionProperties,
            boolean isManualSessionManagement) {

    }

    @Override
    protected void addShapeGrid() {
        // Opens the grid importer.
        new Geotech_GridImporterDialog().setVisible(true);
    }

}
