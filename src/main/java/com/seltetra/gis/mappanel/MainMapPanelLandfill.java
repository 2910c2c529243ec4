/*
 * Builds and drives a NASA World Wind map panel for landfill work. The constructor stacks base
 * maps (Mapsforge files, a RasterLite2 coverage, an image mosaic, a rasterized shapefile
 * background) under layers read from the spatial database: landfills, grids, GPS points, events,
 * control points and monitoring points, with a cursor layer for the current position on top. The
 * panel registers itself as a SpatialDataHandler listener, so live GPS points arrive through
 * newSpatialDataHandlerFeature. Each accepted point moves the cursor, feeds the point layers and
 * can recentre and rotate the view. Zoom methods and setCurrentTool let the GUI drive the camera
 * and swap the active mouse tool, and freeResources undoes the constructor's listener
 * registration, history layer start and RasterLite connection.
 */
package com.seltetra.gis.mappanel;

import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.gis.mappanel.cache.CacheUtilities;
import com.seltetra.gis.mappanel.layers.AGpsPointsHistoryLayer;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.layers.ControlPointsLayer;
import com.seltetra.gis.mappanel.layers.CurrentGpsPointLayer;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.mappanel.layers.GpsPointsEventiLayerLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsHistoryLayerLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsLayerLandfill;
import com.seltetra.gis.mappanel.layers.HuMapsforgeNwwLayer;
import com.seltetra.gis.mappanel.layers.LandfillsGridLayer;
import com.seltetra.gis.mappanel.layers.LandfillsLayer;
import com.seltetra.gis.mappanel.layers.MonitoringPointsLayer;
import com.seltetra.gis.mappanel.tiles.MapParameters;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.mappanel.tools.AddLandfillTool;
import com.seltetra.gis.mappanel.tools.DummyTool;
import com.seltetra.gis.mappanel.tools.GpsPointsCharterTool;
import com.seltetra.gis.mappanel.tools.RemoveControlPointsTool;
import com.seltetra.gis.mappanel.tools.ZoomByBoxTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWindow;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.awt.WorldWindowGLJPanel;
import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.AnnotationLayer;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Offset;
import gov.nasa.worldwind.terrain.ZeroElevationModel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import javax.swing.JComponent;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.jgrasstools.dbs.spatialite.RasterCoverage;
import org.jgrasstools.dbs.spatialite.jgt.SpatialiteDb;
import org.jgrasstools.gears.spatialite.GTSpatialiteThreadsafeDb;
import org.jgrasstools.gears.spatialite.RL2CoverageHandler;
import org.jgrasstools.gears.utils.style.Utilities;
import org.jgrasstools.nww.gui.NwwPanel;
import org.jgrasstools.nww.layers.defaults.raster.ImageMosaicNwwLayer;
import org.jgrasstools.nww.layers.defaults.raster.RL2NwwLayer;
import org.jgrasstools.nww.layers.defaults.vector.RasterizedShapefilesFolderNwwLayer;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Most state is built once in the constructor and is then read by the GPS listener callback, the
 * zoom methods and the tool switching.
 */
public class MainMapPanelLandfill extends NwwPanel implements IMapPanel {

    /**
     * May name a .map file or its folder; the constructor loads from the folder either way.
     */
    private String _mapsforgeMapPath;

    /**
     * Set to EPSG:3857 (Web Mercator) near the end of the constructor's first try block, so it
     * stays null if an earlier step in that block throws.
     */
    protected CoordinateReferenceSystem osmCRS;
    /**
     * Overwritten from the parameters in the constructor and passed to the cursor layer there;
     * newSpatialDataHandlerFeature reads it for map rotation.
     */
    private boolean doRotate = true;
    /**
     * Smallest azimuth change that turns the map while centering on GPS; smaller changes keep the
     * previous azimuth.
     */
    private double rotationThreshold = 4.0;
    /**
     * When true, each accepted GPS point recentres the view on its position.
     */
    private boolean doCenterOnGps = true;
    private CurrentGpsPointLayer currentGpsPositionLayer;
    private AGpsPointsLayer gpsPointsLayer;
    private AMouseTool customLeakTool;
    private AMouseTool customAnnotationTool;
    private AMouseTool customAnomalieTool;
    private AMouseTool customaddPlanPointsTool;
    private AMouseTool custominfoToolGps;
    private AMouseTool custominfoToolLandfill;
    /**
     * Active mouse tool; both setCurrentTool overloads dispose it before replacing it.
     */
    private AMouseTool mouseTool = new DummyTool();
    private SeltetraDbLandfill seltetraDb;
    private MapParameters.INFOLAYERS infoIndexType;
    private String rasterlite2DatabasePath;
    /**
     * Last GPS point with status "A"; it is the start of the direction-of-travel segment for the
     * next point.
     */
    private GpsPoints previousGpsPoint;
    /**
     * One-shot altitude for the next GPS centering: 500 at start, set again by setElevation, and
     * cleared to null once used.
     */
    private Double forcedElevation = 500.0;
    /**
     * Azimuth last applied by GPS centering or by resetMapRotation; null until the first one.
     */
    private Double previousPointsAzimuth = null;
    private RenderableLayer annotationsLayer;
    private AnnotationLayer layerPanelButtonLayer;

    /**
     * Opened only when a RasterLite2 path is given; closed in freeResources.
     */
    private SpatialiteDb rasterLiteDatabase;

    /**
     * Stays null unless .map files are found, and other code here checks for that.
     */
    private HuMapsforgeNwwLayer mapsforgeNwwLayer = null;
    public AGpsPointsHistoryLayer gpsPointsHistoryLayer;
    public AGpsPointsLayer gpsPointsEventiLayer;
    public ControlPointsLayer controlPointsLayer;
    private MonitoringPointsLayer monitoringPointsLayer;
    private GpsPointsBrowserLayer gpsPointsBrowsingLayer;
    private LandfillsLayer landfillsLayer;
    private DefaultFeatureCollection landfillsFC;
    private LandfillsGridLayer landfillsGridLayer;
    private DefaultFeatureCollection gridFC;
    private RasterizedShapefilesFolderNwwLayer backgroundLayer;

    /**
     * Layers are added in this order: base maps first, then the database layers, then the GPS
     * cursor and the two system layers. Last, the camera moves to the GPS data.
     * parameters.mainMapPanel is set before any layer is built.
     */
    public MainMapPanelLandfill( MapParameters parameters ) throws Exception {
        super(false);

        setBackground(Color.white);
        WorldWindow wwd = getWwd();
        if (wwd instanceof WorldWindowGLJPanel) {
            final WorldWindowGLJPanel wwglPanel = (WorldWindowGLJPanel) wwd;
            wwglPanel.setOpaque(false);
        }
        // With zero elevation and pitch fixed at zero below, the globe is flat and the view stays
        // a top-down map.
        getWwd().getModel().getGlobe().setElevationModel(new ZeroElevationModel());
        
        setPitchLimits(Angle.ZERO, Angle.ZERO);
        setZoomLimits(1.0, 10000000.0);

        parameters.mainMapPanel = this;

        this._mapsforgeMapPath = parameters.mapsforgePath;
        this.gpsPointsLayer = parameters.gpsPointsLayer;
        this.customLeakTool = parameters.leakTool;
        this.customAnnotationTool = parameters.annotationTool;
        this.customAnomalieTool = parameters.anomalieTool;
        this.customaddPlanPointsTool = parameters.addPlanPointsTool;
        this.custominfoToolGps = parameters.infoToolGps;
        this.custominfoToolLandfill = parameters.infoToolLandfill;
        this.doRotate = parameters.enableRotation;
        this.rotationThreshold = parameters.rotationThreshold;
        this.infoIndexType = parameters.infoIndex;
        this.rasterlite2DatabasePath = parameters.rasterliteDatabasePath;

        // When the database cannot be reached, seltetraDb stays null. Tool selection then falls back
        // to DummyTool, but the later steps here still dereference seltetraDb.
        try {
            seltetraDb = (SeltetraDbLandfill) SpatialDataHandler.getInstance().getDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            seltetraDb = null;
            CommonDialogs.show_ERROR_MESSAGE(this, "L'indice delle strade non esiste. L'applicazione non funzionera' in modo appropriato.");
        }

        // Exceptions here are only logged. A failure in one base map therefore skips the remaining
        // base maps, the CRS and the listener registration, but the data layers below are still
        // built.
        try {

            if (_mapsforgeMapPath != null) {
                File mapsforgeFolder = new File(_mapsforgeMapPath);
                // A path to a single file is reduced to its parent folder, so every .map file
                // beside it is loaded, not only the one named.
                if (!mapsforgeFolder.isDirectory()) {
                    mapsforgeFolder = mapsforgeFolder.getParentFile();
                }
                final File[] mapFiles = mapsforgeFolder.listFiles(new FilenameFilter(){
                    @Override
                    public boolean accept( File dir, String name ) {
                        return name.endsWith(".map");
                    }
                });
                if (mapFiles.length > 0) {
                    // The style comes from the parameters if given. Otherwise it is an .xml named
                    // like the first .map file in the same folder, e.g. roads.map gives roads.xml.
                    // If that .xml does not exist, null is passed.
                    File xmlStyleFile = null;
                    if (parameters.xmlStyleFile != null) {
                        xmlStyleFile = parameters.xmlStyleFile;
                    } else {
                        xmlStyleFile = new File(mapFiles[0].getParentFile(), FileUtilities.getNameWithoutExtention(mapFiles[0]) + ".xml");
                        if (!xmlStyleFile.exists()) {
                            xmlStyleFile = null;
                        }
                    }

                    mapsforgeNwwLayer = new HuMapsforgeNwwLayer(SeltetraApplication.getInstance().getStringTranslation("openstreetmap"), mapFiles, 1024,
                            null, xmlStyleFile);
                    addLayer(mapsforgeNwwLayer);
                    mapsforgeNwwLayer.setEnabled(true);
                }
            }

            if (rasterlite2DatabasePath != null) {
                rasterLiteDatabase = new GTSpatialiteThreadsafeDb();
                rasterLiteDatabase.open(rasterlite2DatabasePath);
                List<RasterCoverage> rasterCoverages = rasterLiteDatabase.getRasterCoverages(false);
                // Only the first coverage returned is turned into a layer, even if the database
                // holds several.
                if (rasterCoverages.size() > 0) {
                    // only the first raster coverage is shown
                    RL2CoverageHandler handler = new RL2CoverageHandler(rasterLiteDatabase, rasterCoverages.get(0));
                    RL2NwwLayer rl2Layer = new RL2NwwLayer(handler, null);
                    addLayer(rl2Layer);
                    // A RasterLite2 coverage takes over as base map, so the Mapsforge layer is
                    // disabled but kept in the panel.
                    if (mapsforgeNwwLayer != null)
                        mapsforgeNwwLayer.setEnabled(false);
                }
            }

            if (parameters.coverageTilesFile != null && parameters.coverageTilesFile.exists()) {
                // An image mosaic also disables the Mapsforge layer. Its own exceptions are caught
                // here so they do not abort the rest of the block.
                try {
                    ImageMosaicNwwLayer imageMosaicLayer = new ImageMosaicNwwLayer(parameters.coverageTilesFile, parameters.coverageTilesSize, null,
                            false);
                    addLayer(imageMosaicLayer);
                    if (mapsforgeNwwLayer != null)
                        mapsforgeNwwLayer.setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String backgroundName = "background";
            File backgroundFolderFile = new File(ToolBox.getMapFolder(), backgroundName);
            // Used only when a non-empty background folder exists under the map folder.
            if (backgroundFolderFile.exists() && backgroundFolderFile.listFiles().length > 0) {
                String background = SeltetraApplication.getInstance().getStringTranslation(backgroundName);
                // The cache path is built from the same translated name given to the layer below.
                // Entries under it are cleared before the layer is created, and a failure there is
                // only printed.
                String cacheRelativePath = "shapefilefolders/" + background + "-tiles";
                try {
                    CacheUtilities.clearCacheBySourceName(cacheRelativePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                backgroundLayer = new RasterizedShapefilesFolderNwwLayer(background, backgroundFolderFile, 1024,
                        true);
                addLayer(backgroundLayer);
            }

            String databasePath = seltetraDb.getDatabasePath();
            File dbFile = new File(databasePath);
            FileUtilities.getNameWithoutExtention(dbFile);

            osmCRS = CRS.decode("EPSG:3857");

            // From here on, live GPS points reach newSpatialDataHandlerFeature; freeResources
            // removes this registration.
            SpatialDataHandler.getInstance().addListener(this);
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
        
        // ADD LANDFILLS
        DbLandFillHandler landfilldHandler = new DbLandFillHandler(seltetraDb);
        // The feature collection is kept in landfillsFC so callers can read it through
        // getLandfillsFC.
        landfillsFC = landfilldHandler.getLandFieldFC();
        landfillsLayer = new LandfillsLayer(SeltetraApplication.getInstance().getStringTranslation("Landfills"), landfillsFC, null, null);
        addLayer(landfillsLayer);

        // ADD GRIDS
        DbGridHandler gridHandler =  new DbGridHandler(seltetraDb);
        gridFC = gridHandler.getGridFC();
        // The grid layer is created only when the database holds grid features, so
        // getLandfillsGridLayer can return null.
        if(gridFC.size()>0)
        {
        landfillsGridLayer = new LandfillsGridLayer(SeltetraApplication.getInstance().getStringTranslation("Grid"), gridFC, null, null);
        addLayer(landfillsGridLayer);
        }
                 
        // Layers passed in through the parameters take precedence; otherwise the landfill defaults
        // are built on the same database.
        if (gpsPointsLayer == null) {
            gpsPointsLayer = new GpsPointsLayerLandfill(SeltetraApplication.getInstance().getStringTranslation("GPS points"),
                    parameters.visibleGpsPointsLimit, seltetraDb);
        }
               
        addLayer(gpsPointsLayer);

        if (parameters.gpsPointsHistoryLayer != null) {        	
            gpsPointsHistoryLayer = parameters.gpsPointsHistoryLayer;
        } else {
            gpsPointsHistoryLayer = new GpsPointsHistoryLayerLandfill(this, SeltetraApplication.getInstance().getStringTranslation("Gps Points Archive"),
                    parameters.isSessionslLess, seltetraDb);
        }
       
        // Whether passed in or built here, the history layer is bound to this panel, enabled and
        // has its visualization thread started before it is added. freeResources releases it.
        gpsPointsHistoryLayer.setMapPanel(this);        
        gpsPointsHistoryLayer.setEnabled(true);
        gpsPointsHistoryLayer.startWorkVisualizationThread();
        addLayer(gpsPointsHistoryLayer);

        if (parameters.gpsPointsEventsLayer != null) {
            gpsPointsEventiLayer = parameters.gpsPointsEventsLayer;           
        } else {
            gpsPointsEventiLayer = new GpsPointsEventiLayerLandfill(SeltetraApplication.getInstance().getStringTranslation("Gps Points Events"),
                    parameters.isSessionslLess, seltetraDb);
        }    
      
        addLayer(gpsPointsEventiLayer);
       
        controlPointsLayer = new ControlPointsLayer(SeltetraApplication.getInstance().getStringTranslation("Control Points"), seltetraDb);
        addLayer(controlPointsLayer);

        monitoringPointsLayer = new MonitoringPointsLayer(SeltetraApplication.getInstance().getStringTranslation("Monitoring Points"), seltetraDb);
        addLayer(monitoringPointsLayer);
      
        gpsPointsBrowsingLayer = new GpsPointsBrowserLayer(SeltetraApplication.getInstance().getStringTranslation("Session Browsing Layer"), seltetraDb);
        addLayer(gpsPointsBrowsingLayer);

        BufferedImage gpsImage = SeltetraApplication.getInstance().getConfigurationXml().getCursor();
        // The offset is half the image size in pixels, which anchors the cursor image at its
        // centre: a 32x32 image gets 16,16.
        Offset imageOffset = new Offset(gpsImage.getWidth() / 2.0, gpsImage.getHeight() / 2.0, AVKey.PIXELS, AVKey.PIXELS);

        currentGpsPositionLayer = new CurrentGpsPointLayer(SeltetraApplication.getInstance().getStringTranslation("Current GPS Position"), null, 15.0,
                gpsImage, imageOffset, doRotate);
        addLayer(currentGpsPositionLayer);

        // go to bounding box
        Envelope tableBounds = null;
        // Session-less mode uses the bounds of the whole gpspoints table. Otherwise it uses the
        // bounds of the current session, and falls back to the whole table if reading those fails.
        if (parameters.isSessionslLess) {
            tableBounds = seltetraDb.getTableBounds("gpspoints");
        } else {
            try {
                tableBounds = seltetraDb.getSessionBounds("gpspoints", "sessionid", SeltetraApplication.getInstance().getCurrentSession(), "the_geom");
            } catch (Exception e) {
                System.err.println("No gps bounds found");
                tableBounds = seltetraDb.getTableBounds("gpspoints");
            }
        }
       
        // toString gives these two system layers fixed names, unlike the translated names of the
        // data layers.
        annotationsLayer = new RenderableLayer(){
            @Override
            public String toString() {
                return "System Layer";
            }
        };
        addLayer(annotationsLayer);
       
        layerPanelButtonLayer = new AnnotationLayer(){
            @Override
            public String toString() {
                return "Layer Panel Button";
            }
        };
        addLayer(layerPanelButtonLayer);

        Coordinate centre = tableBounds.centre();
        // A centre within 0.0001 of (0,0) counts as having no GPS data, so the view falls back to
        // the centre of the Mapsforge maps when they exist. The camera then goes there at altitude
        // 20000 with no heading.
        if (centre.distance(new Coordinate(0, 0)) < 0.0001) {
            if (mapsforgeNwwLayer != null) {
                centre = mapsforgeNwwLayer.getCenter();
            }
        }
        if (centre != null) {
            goTo(centre.x, centre.y, 20000.0, null, false);
        }

    }

    public HuMapsforgeNwwLayer getMapsforgeNwwLayers() {
        return mapsforgeNwwLayer;
    }

    @Override
    public RasterizedShapefilesFolderNwwLayer getBackgroundLayer() {
        return backgroundLayer;
    }

    public GpsPointsBrowserLayer getGpsPointsBrowsingLayer() {
        return gpsPointsBrowsingLayer;
    }

    @Override
    public RenderableLayer getAnnotationsLayer() {
        return annotationsLayer;
    }

    public AnnotationLayer getLayerPanelButtonLayer() {
        return layerPanelButtonLayer;
    }

    public ControlPointsLayer getControlPointsLayer() {
        return controlPointsLayer;
    }

    public MonitoringPointsLayer getMonitoringPointsLayer() {
        return monitoringPointsLayer;
    }

    public LandfillsLayer getLandfillsLayer() {
        return landfillsLayer;
    }
    
    public LandfillsGridLayer getLandfillsGridLayer()
    {
    	return landfillsGridLayer;
    }
    
    public DefaultFeatureCollection getLandfillsFC(){
    	return landfillsFC;
    }
    
    public DefaultFeatureCollection getLandfillGridsFC(){
    	return gridFC;
    }

    @Override
    public synchronized void zoomBy( int zoomLevelDelta ) throws Exception {
        View view = getWwd().getView();
        Position currentPosition = view.getCurrentEyePosition();
        double altitude = currentPosition.getAltitude();
        if (zoomLevelDelta > 0) {
            altitude = altitude * 0.7;
        } else {
            altitude = altitude * 1.3;
        }
        // A non-positive result, possible only from a non-positive starting altitude, is reset to
        // 100.
        if (altitude <= 0) {
            altitude = 100;
        }
        Angle heading = view.getHeading();
        Double azimuth = null;
        if (heading != null)
            azimuth = heading.degrees;
        goTo(null, null, altitude, azimuth, false);
    }

    @Override
    public synchronized void zoomToEnv( ReferencedEnvelope boundsToSet ) throws Exception {
        // The bounds are reprojected to GPS_CRS with the lenient flag set before being turned into
        // a sector.
        ReferencedEnvelope boundsLL = boundsToSet.transform(GPS_CRS, true);
        double limit = 0.001;
        // A box narrower than 0.001 in either direction, such as a single point, is grown by 0.001
        // on every side so the view gets a sector with some extent.
        if (boundsLL.getWidth() < limit || boundsLL.getHeight() < limit) {
            boundsLL.expandBy(limit);
        }
        Sector sector = NwwUtilities.envelope2Sector(boundsLL);
        goTo(sector, false);
    }

    @Override
    public void zoomToCode( String code, boolean doWorked ) throws Exception {
        
        // Looks the landfill up by code and zooms to its geometry envelope, widened by 0.001 on
        // each side. If no landfill is returned, nothing happens.
        DbLandFillHandler landFieldHandler = new DbLandFillHandler(seltetraDb);
        LandFill landField = landFieldHandler.getLandFieldByCode(code);
                
        if (landField != null) {
            Envelope env = landField.the_geom.getEnvelopeInternal();
            if (env != null) {
                ReferencedEnvelope bounds = new ReferencedEnvelope(env, GPS_CRS);
                bounds.expandBy(0.001);
                Sector sector = NwwUtilities.envelope2Sector(bounds);
                goTo(sector, false);
            } else {
                String warnMsg = "No code " + code + " found in the database.";
                CommonDialogs.show_INFORMATION_MESSAGE(this, warnMsg);
            }
        }
    }

    @Override
    public void enableRotation( boolean enable ) {
        this.doRotate = enable;
    }

    @Override
    public boolean getRotation() {
        return doRotate;
    }

    @Override
    public void enableCenterOnGps( boolean enable ) {
        this.doCenterOnGps = enable;
    }

    @Override
    public boolean getCenterOnGps() {
        return doCenterOnGps;
    }

    @Override
    public AGpsPointsLayer getGpsPointsLayer() {
        return gpsPointsLayer;
    }

    @Override
    public AGpsPointsLayer getGpsPointsEventiLayer() {
        return gpsPointsEventiLayer;
    }

    public AGpsPointsHistoryLayer getGpsPointsHistoryLayer() {
        return gpsPointsHistoryLayer;
    }

    @Override
    public void zoomToData() {
    }

    @Override
    public void newSpatialDataHandlerFeature( GpsPoints currentGpsPoint, boolean skipPoint ) throws Exception {
        if (currentGpsPoint != null && currentGpsPoint.status.equals("A")) {
            Coordinate currentGpsCoordinate = currentGpsPoint.the_geom.getCoordinate();

            double heading = 0;
            double previousMapAzimuth;
            Angle h = getWwd().getView().getHeading();
            heading = h.degrees;
            // normalize the heading to [0, 360)
            heading = (heading + 360) % 360;
            previousMapAzimuth = heading;

            // The cursor angle is the point's azimuth minus the map heading, so the cursor keeps
            // its direction on a rotated map. For example, azimuth 90 on a map turned to 30 gives
            // 60.
            double gpsPointAzimuth = currentGpsPoint.azimuth - heading;
            if (gpsPointAzimuth > 360) {
                gpsPointAzimuth = gpsPointAzimuth - 360;
            }

            if (currentGpsPositionLayer != null)
                currentGpsPositionLayer.updatePosition(currentGpsCoordinate.y, currentGpsCoordinate.x, gpsPointAzimuth);

            // With skipPoint set, the cursor and camera still move, but nothing is added to the
            // point layers.
            if (!skipPoint) {
                // current events layer
                if (currentGpsPoint.roadid != -1) {
                    gpsPointsEventiLayer.addNewPoint(currentGpsCoordinate.y, currentGpsCoordinate.x, currentGpsPoint.eventColor);
                }
                // Points with roadid -1 go only to the GPS points layer, in the GPS_HIDDEN colour.
                // All other points also go to the events layer, and both layers use the point's
                // event colour.
                int currentColor = BaseEvents.GPS_HIDDEN.getColorInt();
                if (currentGpsPoint.roadid != -1) {
                    currentColor = currentGpsPoint.eventColor;
                }
                gpsPointsLayer.addNewAdvancedPoint(currentGpsCoordinate.y, currentGpsCoordinate.x, currentColor, currentGpsPoint);
            }
           
            if (doCenterOnGps) {

                // The current map heading is the default, so without rotation, without a previous
                // point, or at speed 2.5 or below, centering does not turn the map.
                Double mapRotationAzimuth = previousMapAzimuth;
                if (previousGpsPoint != null && doRotate) {
                    if (currentGpsPoint.speed > 2.5) {
                        Coordinate previousCoordinate = previousGpsPoint.the_geom.getCoordinate();
                        // Direction of travel is the azimuth from the previous point to this one.
                        // A NaN result falls back to the last applied azimuth when there is one.
                        mapRotationAzimuth = GeometryUtilities.azimuth(previousCoordinate, currentGpsCoordinate);
                        if (Double.isNaN(mapRotationAzimuth)) {
                            if (previousPointsAzimuth != null)
                                mapRotationAzimuth = previousPointsAzimuth;
                        } else {
                            if (previousPointsAzimuth != null) {
                                // Changes below rotationThreshold keep the old azimuth so small
                                // heading noise does not turn the map. With a threshold of 4, a
                                // new azimuth of 92 after 90 keeps 90, while 95 rotates the map.
                                double absDiffAngle = Math.abs(GeometryUtilities.angleDifference(mapRotationAzimuth, previousPointsAzimuth));
                                if (absDiffAngle < rotationThreshold) {
                                    mapRotationAzimuth = previousPointsAzimuth;
                                }
                            }
                        }
                    }
                }

                Double elev = null;
                // The forced elevation applies to one centering only; later points pass null as
                // elevation until setElevation is called again.
                if (forcedElevation != null) {
                    elev = forcedElevation;
                    forcedElevation = null;
                }
                goTo(currentGpsCoordinate.x, currentGpsCoordinate.y, elev, mapRotationAzimuth, false);
                // A NaN azimuth is never stored, so the next point is compared with the last valid
                // azimuth.
                if (!Double.isNaN(mapRotationAzimuth))
                    previousPointsAzimuth = mapRotationAzimuth;
            }

            // Updated for every accepted point, even when skipPoint is set or centering is off.
            this.previousGpsPoint = currentGpsPoint;
        }
    }

    public void resetMapRotation() {
        // Keeps the eye position and altitude and sets heading 0. Recording 0 makes the next GPS
        // rotation compare against north.
        Position pos = getWwd().getView().getCurrentEyePosition();
        goTo(pos.getLongitude().degrees, pos.getLatitude().degrees, pos.getElevation(), 0.0, false);
        previousPointsAzimuth = 0.0;
    }

    @Override
    public void freeResources() {
        // The listener is removed first so no new GPS point reaches the layers while they are
        // being released.
        SpatialDataHandler.getInstance().removeListener(this);
        if (gpsPointsHistoryLayer != null)
            gpsPointsHistoryLayer.freeResources();
        try {
            if (rasterLiteDatabase != null) {
                rasterLiteDatabase.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoggingStarted() {
    }

    @Override
    public void onLoggingStopped() {
    }

    public void toggleWorkPause( boolean doPause ) {
    }

    @Override
    public WorkingIndex getWorkingIndex() {
        return null;
    }

    @Override
    public void setCurrentTool( AMouseTool.TYPE mouseToolType ) {
        // The old tool is disposed and cleared before the switch. Cases that set nothing, such as
        // PAN or a missing custom tool, leave mouseTool null, and the next call then skips
        // dispose.
        if (mouseTool != null) {
            // first dispose the last tool
            mouseTool.dispose();
            mouseTool = null;
        }

        switch( mouseToolType ) {
        case PAN:

            break;
        case ZOOMBYBOX:
            mouseTool = new ZoomByBoxTool(this);
            break;
        case INFO_GPSPOINTS:
            // Tools that need the database get a DummyTool when it could not be opened. Custom
            // tools from the parameters are given this panel before use.
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (custominfoToolGps != null) {
                mouseTool = custominfoToolGps;
                custominfoToolGps.setMapPanel(this);
            }
            break;
        case INFO_LANDFILL:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (custominfoToolLandfill != null) {
                mouseTool = custominfoToolLandfill;
                custominfoToolLandfill.setMapPanel(this);
            }
            break;

        case INFO_ROADS_PIPES:
            // With the GPSPOINTS info index the method returns early with no tool installed; other
            // index types also install none.
            switch( infoIndexType ) {
            case GPSPOINTS:
                System.err.println("GPS POINTS NOT SUPPORTED FOR QUERY.");
                return;

            default:
                break;
            }

            break;
        case ADD_LANDFILL:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else {
                mouseTool = new AddLandfillTool(this);
            }
            break;
        case REMOVE_PLANPOINTS:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else {
                mouseTool = new RemoveControlPointsTool(this);
            }
            break;

        case GPSPOINTS_CHARTER:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            }else{
            	mouseTool = new GpsPointsCharterTool(this);
            }
            break;

        case ADD_LEAK:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (customLeakTool != null) {
                mouseTool = customLeakTool;
                customLeakTool.setMapPanel(this);
            }
            break;
        case ADD_ANNOTATION:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (customAnnotationTool != null) {
                mouseTool = customAnnotationTool;
                customAnnotationTool.setMapPanel(this);
            }
            break;
        case ADD_ANOMALIE:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (customAnomalieTool != null) {
                mouseTool = customAnomalieTool;
                customAnomalieTool.setMapPanel(this);
            }
            break;
        case ADD_PLANPOINT:
            if (seltetraDb == null) {
                mouseTool = new DummyTool();
            } else if (customaddPlanPointsTool != null) {
                mouseTool = customaddPlanPointsTool;
                customaddPlanPointsTool.setMapPanel(this);
            }
            break;
        default:
            mouseTool = new DummyTool();
            break;
        }
    }

    @Override
    public void setCurrentTool( AMouseTool tool ) {
        if (mouseTool != null) {
            // first dispose the last tool
            mouseTool.dispose();
        }
        if (tool != null) {
            mouseTool = tool;
        } else {
            mouseTool = new DummyTool();
        }
    }

    @Override
    public void setElevation( double elevationInMeters ) {
        // Does not move the view by itself; only the next GPS centering in
        // newSpatialDataHandlerFeature uses the value, then clears it.
        forcedElevation = elevationInMeters;
    }

    @Override
    public JComponent getParentComponent() {
        return this;
    }

    @Override
    public AWorkDoneLayer getWorkDoneLayer() {
        return null;
    }

    /**
     * Wraps the single rule from createDefaultPolygonRule in one FeatureTypeStyle inside a new
     * Style.
     */
    public static Style createDefaultPolygonStyle() {
        FeatureTypeStyle featureTypeStyle = Utilities.sf.createFeatureTypeStyle();
        Rule rule = createDefaultPolygonRule();
        featureTypeStyle.rules().add(rule);
        Style style = Utilities.sf.createStyle();
        style.featureTypeStyles().add(featureTypeStyle);
        return style;
    }

    /**
     * Create a simple stroke only polygon style.
     * 
     * @return rule
     */
    public static Rule createDefaultPolygonRule() {
        PolygonSymbolizer symb = Utilities.sf.createPolygonSymbolizer();

        // Colours are written as # followed by the hex of the RGB value with the alpha byte masked
        // off. The fill opacity of 0 leaves only the cyan outline of width 3 visible.
        symb.setFill(Utilities.sf.createFill(Utilities.ff.literal("#" + Integer.toHexString(Color.CYAN.getRGB() & 0xFFFFFF))));
        symb.getFill().setOpacity(Utilities.ff.literal(0.0));
        symb.setStroke(Utilities.sf.createStroke(Utilities.ff.literal("#" + Integer.toHexString(Color.CYAN.getRGB() & 0xFFFFFF)), Utilities.ff
                .literal(3)));

        Rule rule = Utilities.sf.createRule();
        rule.setName("New rule");
        rule.symbolizers().add(symb);
        return rule;
    }
    
    /**
     * Same wrapping as createDefaultPolygonStyle, around the circle rule from
     * createSimplePointRule.
     */
    public static Style createSimplePointStyle( Color color, float size ) {
        FeatureTypeStyle featureTypeStyle = Utilities.sf.createFeatureTypeStyle();
        Rule rule = createSimplePointRule(color, size);
        featureTypeStyle.rules().add(rule);
        Style style = Utilities.sf.createStyle();
        style.featureTypeStyles().add(featureTypeStyle);
        return style;
    }
    
    public static Rule createSimplePointRule( Color color, float size ) {
        // Create graphic symbol
        Graphic gr = Utilities.sf.createDefaultGraphic();
        Mark mark = Utilities.sf.getCircleMark();
        mark.setFill(Utilities.sf.createFill(Utilities.ff.literal("#" + Integer.toHexString(color.getRGB() & 0xFFFFFF))));
        mark.setStroke(Utilities.sf.createStroke(Utilities.ff.literal("#" + Integer.toHexString(color.getRGB() & 0xFFFFFF)),
                Utilities.ff.literal("1")));

        gr.graphicalSymbols().clear();
        gr.graphicalSymbols().add(mark);
        gr.setSize(Utilities.ff.literal(size));

        // Create a symbolizer
        PointSymbolizer symb = Utilities.sf.createPointSymbolizer();

        // Create a rule
        Rule rule = Utilities.sf.createRule();
        rule.setName("New rule");
        rule.symbolizers().add(symb);
        // Set the graphic object to be used in order to display the points
        symb.setGraphic(gr);
        return rule;
    }

   
}
