/*
 * Builds a flat, top-down World Wind map for pipe and GPS data and keeps it in step with live GPS
 * fixes. The constructor reads settings, tools and optional layers from a MapParameters bean,
 * stacks base maps, GPS, work and overlay layers in draw order, registers with SpatialDataHandler
 * and centres the view on the recorded data. Each incoming fix then flows through
 * newSpatialDataHandlerFeature into the position cursor, the point layers, the WorkingIndex and
 * the camera, which follows and turns with the travel direction. setCurrentTool swaps the single
 * active mouse tool, and freeResources detaches the panel and releases its layers and databases.
 */
package com.seltetra.gis.mappanel;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.working.SessionChangeListener;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.database.spatial.working.WorkingIndexPoint;
import com.seltetra.gis.mappanel.cache.CacheUtilities;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
import com.seltetra.gis.mappanel.layers.AWorkDoneLayer;
import com.seltetra.gis.mappanel.layers.CurrentGpsPointLayer;
import com.seltetra.gis.mappanel.layers.EGpsPointsStyle;
import com.seltetra.gis.mappanel.layers.GpsPointsEventiLayer;
import com.seltetra.gis.mappanel.layers.GpsPointsHistoryLayer;
import com.seltetra.gis.mappanel.layers.GpsPointsLayer;
import com.seltetra.gis.mappanel.layers.HuMapsforgeNwwLayer;
import com.seltetra.gis.mappanel.layers.RasterizedShapefilesFolderNwwLayer;
import com.seltetra.gis.mappanel.layers.WhiteBackgroundLayer;
import com.seltetra.gis.mappanel.layers.WorkDoneLayer;
import com.seltetra.gis.mappanel.tiles.GpsRenderingType;
import com.seltetra.gis.mappanel.tiles.MapParameters;
import com.seltetra.gis.mappanel.tiles.MapParameters.ENABLELAYERS;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.mappanel.tools.DummyTool;
import com.seltetra.gis.mappanel.tools.GpsPointsCharterTool;
import com.seltetra.gis.mappanel.tools.InfoToolGpspoints;
import com.seltetra.gis.mappanel.tools.InfoToolRoadsPipes;
import com.seltetra.gis.mappanel.tools.MeasureDistanceTool;
import com.seltetra.gis.mappanel.tools.ViewWorkNotDoneTool;
import com.seltetra.gis.mappanel.tools.WorkAddRemoveTool;
import com.seltetra.gis.mappanel.tools.WorkAddTool;
import com.seltetra.gis.mappanel.tools.WorkRemoveTool;
import com.seltetra.gis.mappanel.tools.ZoomByBoxToLeftWorkTool;
import com.seltetra.gis.mappanel.tools.ZoomByBoxTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;
import com.seltetra.realtime.snapping.StreetFinderAndSnapper;
import com.seltetra.realtime.snapping.rules.DrivingSnappingRules;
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
import gov.nasa.worldwind.layers.Layer;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Offset;
import gov.nasa.worldwind.render.SurfacePolygon;
import gov.nasa.worldwind.terrain.ZeroElevationModel;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.geotools.coverage.grid.io.AbstractGridFormat;
import org.geotools.gce.imagemosaic.ImageMosaicFormat;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.jgrasstools.dbs.spatialite.RasterCoverage;
import org.jgrasstools.dbs.spatialite.jgt.SpatialiteDb;
import org.jgrasstools.gears.spatialite.GTSpatialiteThreadsafeDb;
import org.jgrasstools.gears.spatialite.RL2CoverageHandler;
import org.jgrasstools.nww.gui.NwwPanel;
import org.jgrasstools.nww.layers.defaults.raster.ImageMosaicNwwLayer;
import org.jgrasstools.nww.layers.defaults.raster.RL2NwwLayer;
import org.jgrasstools.nww.layers.defaults.spatialite.RasterizedSpatialiteLayer;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.opengis.parameter.GeneralParameterValue;
import org.opengis.parameter.ParameterValue;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * The main map panel.
 */
public class MainMapPanel extends NwwPanel
        implements IMapPanel {

    /**
     * Path of a Mapsforge map file or of the folder holding it; when it names a file, the
     * constructor scans that file's parent folder for every .map file.
     */
    private String _mapsforgeMapPath;
    /**
     * Set to EPSG:3857 inside the constructor's guarded block, so it stays null if an earlier step
     * of that block throws.
     */
    protected CoordinateReferenceSystem osmCRS;

    /**
     * Read on every GPS update; false keeps the current map heading. The cursor layer receives the
     * constructor's value once, so toggling later does not reach that layer.
     */
    private boolean doRotate = true;

    /**
     * Minimum change in degrees, measured with GeometryUtilities.angleDifference, before the map
     * heading follows a new travel direction; the bean's rotationThreshold replaces this default.
     */
    private double rotationThreshold = 4.0;

    /**
     * When false, GPS updates still move the cursor and add points but leave the camera where it
     * is.
     */
    private boolean doCenterOnGps = true;

    /**
     * Drawn above the data and work layers because it is added after them; it receives every fix
     * that passes the status check, skipped or not.
     */
    private CurrentGpsPointLayer currentGpsPositionLayer;

    /**
     * Either injected through the bean or built as a GpsPointsLayer in the constructor; it is
     * never null after construction.
     */
    private AGpsPointsLayer gpsPointsLayer;

    /**
     * Tools supplied through the bean. When non-null they are reused each time their tool type is
     * selected, so they must survive dispose followed by a new setMapPanel call.
     */
    private AMouseTool customLeakTool;
    private AMouseTool customSimpleLeakTool;
    private AMouseTool customAnnotationTool;
    private AMouseTool customAnomalieTool;
    private AMouseTool customPipesInfoTool;
    private AMouseTool customGpsPointsInfoTool;
    private AMouseTool customWorkAddRemoveTool;
    private AMouseTool customWorkAddTool;
    private AMouseTool customaddPlanPointsTool;

    /**
     * Not changed in the shown code, so StreetFinderAndSnapper is initialised with snapping off.
     */
    private boolean enableSnapping = false;
    private GpsRenderingType gpsRenderingType;

    /**
     * Stays null when the bean disables work or no database was found; every use in this class
     * checks for null first.
     */
    private WorkingIndex workingIndex;
    /**
     * The same list object as parametersBean.workIndexerListeners when the bean has one, so adds
     * and removes here are seen by anyone else holding it, and tools receive this very list.
     */
    private List<WorkIndexerListener> workIndexerListeners;
    private SessionChangeListener sessionChangeListener = null;

    /**
     * The single active mouse tool; every switch disposes the previous one first. The PAN type
     * leaves it null.
     */
    private AMouseTool mouseTool = new DummyTool();
    private ASeltetraDb seltetraDb;
    /**
     * Chooses the info tool in setCurrentTool; the GPSPOINTS value produces no tool.
     */
    private MapParameters.INFOLAYERS infoIndexType;
    private double streetsSearchRadius;
    /**
     * Passed to WorkingIndex.init when work tracking starts.
     */
    private double workingRadius;
    /**
     * Fix from the previous call that passed the status check; paired with the current fix to
     * derive the direction of travel.
     */
    private GpsPoints previousGpsPoint;
    /**
     * Altitude applied once on the next GPS-centred move, then reset to null so later moves pass
     * null; it starts at 500 so the first fix sets the zoom, and setElevation arms it again.
     */
    private Double forcedElevation = 500.0;
    /**
     * Created only when the bean asks for it and the pipes table already has a row; freed in
     * freeResources.
     */
    private RasterizedSpatialiteLayer pipesLayer;
    /**
     * Injected or built by default only when work tracking runs; it is a work listener and the
     * base of ViewWorkNotDoneTool.
     */
    private AWorkDoneLayer workDoneLayer;
    /**
     * Optional and never built here; only added, started and registered when the bean supplies it.
     */
    private AWorkDoneLayer notActivePlantLayer;
    /**
     * The last known map azimuth. It is to be used in case there are jumps in the points due to gps errors.
     */
    private Double previousPointsAzimuth = null;
    /**
     * Shared scratch layer: zoomToPlant draws its highlight box here and MeasureDistanceTool
     * receives it for its own drawing.
     */
    private RenderableLayer annotationsLayer;
    private AnnotationLayer layerPanelButtonLayer;
    private AnnotationLayer layerZoomButtonLayer;

    /**
     * Opened when a RasterLite2 path is given and closed in freeResources.
     */
    private SpatialiteDb rasterLiteDatabase;

    /**
     * Bing imagery layer
     */
    private Layer bingImageryLayer = null;
    /**
     * Mapsforge maps wwj layer
     */
    private HuMapsforgeNwwLayer mapsforgeNwwLayer = null;

    private GpsPointsHistoryLayer gpsPointsHistoryLayer;

    private GpsPointsEventiLayer gpsPointsEventiLayer;

    private String rasterlite2DatabasePath;

    /**
     * Built from the map folder's background subfolder when it holds any file; its bounds also
     * size the optional white layer beneath it.
     */
    private RasterizedShapefilesFolderNwwLayer backgroundLayer;

    /**
     * Builds the map from the parameters and registers the panel back into them
     * (parametersBean.mainMapPanel), so other modules reach the map through the bean. A failing
     * database lookup only shows a message and leaves seltetraDb null. Later steps such as
     * seltetraDb.getTableBounds and getDatabasePath still call it, so the panel expects a database
     * to be present.
     */
    public MainMapPanel(MapParameters parametersBean) throws Exception {
        super(false);

        setBackground(Color.white);

        // Only a Swing GL panel is made non-opaque; other WorldWindow implementations are left as
        // they are.
        WorldWindow wwd = getWwd();
        if (wwd instanceof WorldWindowGLJPanel) {
            WorldWindowGLJPanel wwglPanel = (WorldWindowGLJPanel) wwd;
            wwglPanel.setOpaque(false);
        }

        // Forcing ZeroElevationModel.
        getWwd().getModel().getGlobe().setElevationModel(new ZeroElevationModel());

        // Some limits to the pitch and the zoom:
        setPitchLimits(Angle.ZERO, Angle.ZERO);
        // Together with the zero pitch limits above, the camera always looks straight down, and
        // its distance is held between 1 and 10,000,000.
        setZoomLimits(1, 10000000);

        // Manually setting some layers from start.
        for (Layer tmpLayer : getWwd().getModel().getLayers()) {
            // Bing imagery is found by name, ignoring case, among the model's default layers. Its
            // state comes from the layersDefaultEnable bitmask, where a layer is on when (mask &
            // its bit) > 0; the same test is used for each toggled layer below, and
            // getLayerEnableStatus rebuilds the mask.
            if ("Bing Imagery".equalsIgnoreCase(tmpLayer.getName())) {
                bingImageryLayer = tmpLayer;
                bingImageryLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.BINGIMAGERY.getVal()) > 0);
            }
        }

        // set this panel in the parameters.
        parametersBean.mainMapPanel = this;

        // Falls back to a fresh list when the bean has none, so the listener methods never meet a
        // null list.
        workIndexerListeners = parametersBean.workIndexerListeners;
        if (workIndexerListeners == null) {
            workIndexerListeners = new ArrayList<WorkIndexerListener>();
        }
        sessionChangeListener = parametersBean.sessionChangeListener;

        _mapsforgeMapPath = parametersBean.mapsforgePath;

        // workDoneLayer and gpsPointsLayer get defaults later when these are null;
        // notActivePlantLayer is only added when supplied.
        workDoneLayer = parametersBean.workingMapLayer;
        notActivePlantLayer = parametersBean.notActivePlantLayer;

        gpsPointsLayer = parametersBean.gpsPointsLayer;

        customLeakTool = parametersBean.leakTool;
        customSimpleLeakTool = parametersBean.simpleleakTool;
        customAnnotationTool = parametersBean.annotationTool;

        customAnomalieTool = parametersBean.anomalieTool;
        customPipesInfoTool = parametersBean.infoTool;
        customGpsPointsInfoTool = parametersBean.infoToolGps;

        customWorkAddRemoveTool = parametersBean.workAddRemoveTool;
        customWorkAddTool = parametersBean.workAddTool;
        customaddPlanPointsTool = parametersBean.addPlanPointsTool;

        // Runtime copies of the bean's motion and search settings; streetsSearchRadius goes to the
        // street snapper and workingRadius to the WorkingIndex.
        doRotate = parametersBean.enableRotation;
        rotationThreshold = parametersBean.rotationThreshold;
        streetsSearchRadius = parametersBean.streetsSearchRadius;
        workingRadius = parametersBean.workingRadius;
        infoIndexType = parametersBean.infoIndex;

        rasterlite2DatabasePath = parametersBean.rasterliteDatabasePath;

        try {
            seltetraDb = SpatialDataHandler.getInstance().getDatabase();
        } catch (Exception e) {
            e.printStackTrace();
            seltetraDb = null;
            CommonDialogs.show_ERROR_MESSAGE(this, "L'indice delle strade non esiste. L'applicazione non funzionera' in modo appropriato.");
        }

        // Optional base maps and data layers. Any exception inside this block is logged and skips
        // the rest of it, including the CRS, the handler registration, the snapper setup and the
        // pipes layer, while construction goes on with the GPS layers.
        try {

            // add mapsforge layer if a map was found
            if (_mapsforgeMapPath != null) {
                // For a file path, its parent folder is scanned, and every .map file there is
                // loaded in the order listFiles returns them, which java.io does not guarantee. If
                // the folder cannot be listed, listFiles returns null and the outer catch handles
                // the resulting exception.
                File mapsforgeFolder = new File(_mapsforgeMapPath);
                if (!mapsforgeFolder.isDirectory()) {
                    mapsforgeFolder = mapsforgeFolder.getParentFile();
                }
                File[] mapFiles = mapsforgeFolder.listFiles(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(".map");
                    }
                });
                if (mapFiles.length > 0) {
                    // The style is the bean's xmlStyleFile, else an .xml with the first map's base
                    // name beside it, e.g. roads.map pairs with roads.xml; with neither, null is
                    // passed.
                    File xmlStyleFile = null;
                    if (parametersBean.xmlStyleFile != null) {
                        xmlStyleFile = parametersBean.xmlStyleFile;
                    } else {
                        // check if a style file exists
                        xmlStyleFile = new File(mapFiles[0].getParentFile(), FileUtilities.getNameWithoutExtention(mapFiles[0]) + ".xml");
                        if (!xmlStyleFile.exists()) {
                            xmlStyleFile = null;
                        }
                    }
                    mapsforgeNwwLayer = new HuMapsforgeNwwLayer(SeltetraApplication.getInstance()
                            .getStringTranslation("openstreetmap"), mapFiles, 1024, null, xmlStyleFile);
                    addLayer(mapsforgeNwwLayer);
                    mapsforgeNwwLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.MAPSFORGE.getVal()) > 0);
                }
            }

            // Only the first raster coverage of the RasterLite2 database is shown. A raster base
            // map, like the mosaics below, switches the Mapsforge layer off so the raster becomes
            // the visible base.
            if (rasterlite2DatabasePath != null) {
                // load the first raster coverage of the rasterlite2 database
                rasterLiteDatabase = new GTSpatialiteThreadsafeDb();
                rasterLiteDatabase.open(rasterlite2DatabasePath);
                List<RasterCoverage> rasterCoverages = rasterLiteDatabase.getRasterCoverages(false);
                // An empty coverage list adds no layer but leaves the database open until
                // freeResources.
                if (rasterCoverages.size() > 0) {
                    RL2CoverageHandler handler = new RL2CoverageHandler(rasterLiteDatabase, rasterCoverages.get(0));
                    RL2NwwLayer rl2Layer = new RL2NwwLayer(handler, null);
                    addLayer(rl2Layer);
                    if (mapsforgeNwwLayer != null) {
                        mapsforgeNwwLayer.setEnabled(false);
                    }
                }
            }
            // White is made transparent in both the source tiles and the mosaic output, so blank
            // areas let lower layers show through. Failures are only printed, leaving the other
            // layers in place.
            if (parametersBean.coverageTilesFile != null && parametersBean.coverageTilesFile.exists()) {
                // add a raster layer, if one is present
                try {
                    ParameterValue<Color> inTransp = AbstractGridFormat.INPUT_TRANSPARENT_COLOR.createValue();
                    inTransp.setValue(Color.white);
                    ParameterValue<Color> outTransp = ImageMosaicFormat.OUTPUT_TRANSPARENT_COLOR.createValue();
                    outTransp.setValue(Color.white);
                    GeneralParameterValue[] gp = new GeneralParameterValue[]{inTransp, outTransp};
                    ImageMosaicNwwLayer imageMosaicLayer = new ImageMosaicNwwLayer(parametersBean.coverageTilesFile, parametersBean.coverageTilesSize,
                            gp, false);
                    addLayer(imageMosaicLayer);
                    if (mapsforgeNwwLayer != null) {
                        mapsforgeNwwLayer.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // exists() is called on the first entry, so it must be non-null whenever the array is
            // set. The first mosaic starts enabled and the optional second is added disabled; both
            // share the fading and white-transparency parameters and the coverage tile size.
            if (parametersBean.doubleCtrTilesFiles != null && parametersBean.doubleCtrTilesFiles[0].exists()) {
                // add the ctr tile layers
                try {
                    ParameterValue<Color> inTransp = AbstractGridFormat.INPUT_TRANSPARENT_COLOR.createValue();
                    inTransp.setValue(Color.white);
                    ParameterValue<Boolean> blendPV = ImageMosaicFormat.FADING.createValue();
                    blendPV.setValue(true);

                    GeneralParameterValue[] gp = new GeneralParameterValue[]{blendPV, inTransp};
                    ImageMosaicNwwLayer ctr1Layer = new ImageMosaicNwwLayer(parametersBean.doubleCtrTilesFiles[0], parametersBean.coverageTilesSize, gp, true);
                    addLayer(ctr1Layer);
                    ctr1Layer.setEnabled(true);

                    if (parametersBean.doubleCtrTilesFiles.length > 1) {
                        if (parametersBean.doubleCtrTilesFiles[1] != null) {
                            ImageMosaicNwwLayer ctr2Layer = new ImageMosaicNwwLayer(parametersBean.doubleCtrTilesFiles[1], parametersBean.coverageTilesSize, gp, true);
                            addLayer(ctr2Layer);
                            ctr2Layer.setEnabled(false);
                        }
                    }

                    if (mapsforgeNwwLayer != null) {
                        mapsforgeNwwLayer.setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // add a background layer with all shapefiles of the background folder
            String backgroundName = "background";
            // Runs only when the map folder's background subfolder exists and holds at least one
            // file. Cached tiles under the translated name are cleared first so the layer renders
            // from the current shapefiles; a failing clear is only printed.
            File backgroundFolderFile = new File(ToolBox.getMapFolder(), backgroundName);
            if (backgroundFolderFile.exists() && backgroundFolderFile.listFiles().length > 0) {
                String background = SeltetraApplication.getInstance().getStringTranslation(backgroundName);
                String cacheRelativePath = "shapefilefolders/" + background + "-tiles";
                // clear cache to update background
                try {
                    CacheUtilities.clearCacheBySourceName(cacheRelativePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                backgroundLayer = new RasterizedShapefilesFolderNwwLayer(background,
                        backgroundFolderFile, 1024, parametersBean.useTransparencyForBackgroundLayer);
                addLayer(backgroundLayer);

                // Inserted at index 0 of the layer list, the white layer is drawn first, under
                // every other layer, across the background layer's bounds.
                if (parametersBean.addFurtherWhiteBackgroundLayer) {
                    WhiteBackgroundLayer whiteBackgroundLayer = new WhiteBackgroundLayer(SeltetraApplication.getInstance().getStringTranslation("White background"),
                            backgroundLayer.getBounds());
                    getWwd().getModel().getLayers().add(0, whiteBackgroundLayer);
                }
            }

            // database name
            final String databasePath = seltetraDb.getDatabasePath();
            // The database file's base name keeps the pipes layer name distinct per database: a
            // file named net.sqlite gives the layer name pipes-net.
            File dbFile = new File(databasePath);
            final String dbName = FileUtilities.getNameWithoutExtention(dbFile);

            // EPSG:3857 is the Web Mercator projection used by web tile maps.
            osmCRS = CRS.decode("EPSG:3857");

            // Registers this panel as a listener of the spatial data handler; freeResources
            // removes it again.
            SpatialDataHandler.getInstance().addListener(this);

            // set rendering type
            setSnappingParameters(parametersBean.doRenderOriginalGps, parametersBean.doRenderSnappedGps);

            // start the global storage of street coords for the other modules
            StreetFinderAndSnapper.getInstance().init(seltetraDb, streetsSearchRadius);

            // set the snapping rules
            StreetFinderAndSnapper.getInstance().setSnappingrules(new DrivingSnappingRules());
            // The snapper is a singleton shared with other modules: it is initialised with the
            // database and street search radius, given driving rules, and then switched by
            // enableSnapping.
            StreetFinderAndSnapper.getInstance().enableSnapping(enableSnapping);

            // The pipes layer is built only when requested and when getLastInserted finds a row,
            // so an empty pipes table adds no layer.
            if (parametersBean.loadPipesLayer) {
                // check if data exists and if the user wants to see it
                DbPipesHandler dbPipesHandler = new DbPipesHandler();
                Pipes lastInserted = dbPipesHandler.getLastInserted();
                if (lastInserted != null) {
                    pipesLayer = new RasterizedSpatialiteLayer("pipes-" + dbName, seltetraDb, "pipes", -1,
                            null, 1024, true);
                    addLayer(pipesLayer);
                }
            }

        } catch (Exception e) {
            Log.getLog().traceException(e);
            // let it keep running
        }

        // gps points layer
        if (gpsPointsLayer == null) {
            // Default points layer used when the bean supplied none, built with the bean's
            // visibleGpsPointsLimit and the point style.
            gpsPointsLayer = new GpsPointsLayer(SeltetraApplication.getInstance()
                    .getStringTranslation("GPS points"), parametersBean.visibleGpsPointsLimit, seltetraDb, EGpsPointsStyle.POINTS);
        }
        // setMainMap runs for injected and default layers alike, so both hold a back-reference
        // before being added.
        gpsPointsLayer.setMainMap(this);
        gpsPointsLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.GPSPOINTS.getVal()) > 0);
        addLayer(gpsPointsLayer);


        // gps points history layer
        gpsPointsHistoryLayer = new GpsPointsHistoryLayer(this,
                SeltetraApplication.getInstance().getStringTranslation("GPS Points Archive"), parametersBean.isSessionslLess,
                parametersBean.filterMachine, seltetraDb);
        // The archive layer starts its visualization thread at once, unlike the work layers below,
        // whose start is queued on the event thread.
        gpsPointsHistoryLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.GPSPOINTSARCHIVE.getVal()) > 0);
        gpsPointsHistoryLayer.startWorkVisualizationThread();
        addLayer(gpsPointsHistoryLayer);

        // gps points eventi history layer
        gpsPointsEventiLayer = new GpsPointsEventiLayer(
                SeltetraApplication.getInstance().getStringTranslation("GPS Event Points"), parametersBean.isSessionslLess,
                parametersBean.filterMachine, seltetraDb);
        gpsPointsEventiLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.GPSPOINTSEVENTS.getVal()) > 0);
        addLayer(gpsPointsEventiLayer);

        /*
         * IMPORTANT. START LOGGING ONLY IF DATABASE IS DEFINED.
         */
        if (!parametersBean.doWork) {
            Log.getLog().trace(Log.VERBOSE, "Work cycle disabled by user");
        } else {
            // Work tracking needs both the bean's doWork flag and a database; otherwise
            // workingIndex stays null and newSpatialDataHandlerFeature, onLoggingStarted and
            // toggleWorkPause skip it.
            if (seltetraDb != null) {
                // logging of pipe pieces in real time and working layer
                if (parametersBean.customWorkingIndex != null) {
                    // A bean-supplied index is used as is; the default one receives the shared
                    // listener list and the session listener held at this moment, so a later
                    // addSessionChangeListener does not reach it.
                    workingIndex = parametersBean.customWorkingIndex;
                } else {
                    workingIndex = new WorkingIndex(workIndexerListeners, sessionChangeListener, 200, 3);
                }
                // init runs for injected and default indexes alike, with the configured working
                // radius.
                workingIndex.init(seltetraDb, workingRadius);
                // The default work layer's toString returns the translated label; an injected
                // layer only gets the back-reference.
                if (workDoneLayer == null) {
                    workDoneLayer = new WorkDoneLayer(this, 5000.0) {
                        public String toString() {
                            return SeltetraApplication.getInstance().getStringTranslation("Work Layer");
                        }
                    };
                } else {
                    workDoneLayer.setMainMap(this);
                }
                addLayer(workDoneLayer);
                // Starting is queued with invokeLater, so it happens on the Swing event thread
                // after events already queued, not inside this constructor.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        workDoneLayer.startWorkVisualizationThread();
                    }
                });
                // add layer as listener
                addWorkIndexerListener(workDoneLayer);

                // Handled like the work layer: back-reference, added, started later on the event
                // thread and registered through addWorkIndexerListener, which ignores duplicates.
                if (notActivePlantLayer != null) {
                    notActivePlantLayer.setMainMap(this);
                    addLayer(notActivePlantLayer);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            notActivePlantLayer.startWorkVisualizationThread();
                        }
                    });
                    addWorkIndexerListener(notActivePlantLayer);
                }
            }
        }

        // gps layer
        BufferedImage gpsImage = SeltetraApplication.getInstance().getConfigurationXml().getCursor();
        // Centres the cursor image on the position: a 32 by 24 pixel image gets an offset of 16 by
        // 12 pixels.
        Offset imageOffset = new Offset((double) gpsImage.getWidth() / 2.0, (double) gpsImage.getHeight() / 2.0,
                AVKey.PIXELS, AVKey.PIXELS);
        // Added after the data and work layers so the cursor draws above them; its rotation flag
        // is fixed to doRotate as it is now.
        currentGpsPositionLayer = new CurrentGpsPointLayer(SeltetraApplication.getInstance()
                .getStringTranslation("Current GPS Position"), null, 15.0, gpsImage, imageOffset, doRotate);
        addLayer(currentGpsPositionLayer);

        // jump to the extent of the current session
        Envelope tableBounds;
        // Starting extent: the whole gpspoints table when sessions are off, otherwise the current
        // session's points, falling back to the whole table if that query throws.
        if (parametersBean.isSessionslLess) {
            tableBounds = seltetraDb.getTableBounds("gpspoints");
        } else {
            try {
                tableBounds = seltetraDb.getSessionBounds("gpspoints", "sessionid",
                        SeltetraApplication.getInstance().getCurrentSession(), "the_geom");
            } catch (Exception e) {
                e.printStackTrace();
                tableBounds = seltetraDb.getTableBounds("gpspoints");
            }
        }
        // A missing or flat extent, such as a single point with zero width, falls back to the
        // pipes table bounds.
        if (tableBounds == null || tableBounds.getHeight() == 0 || tableBounds.getWidth() == 0) {
            tableBounds = seltetraDb.getTableBounds("pipes");
        }

        // annotations layer
        annotationsLayer = new RenderableLayer() {
            public String toString() {
                return SeltetraApplication.getInstance().getStringTranslation("System Layer");
            }
        };
        addLayer(annotationsLayer);

        // panel slider layers button
        layerPanelButtonLayer = new AnnotationLayer() {
            public String toString() {
                return SeltetraApplication.getInstance().getStringTranslation("Layer Panel Button");
            }
        };
        addLayer(layerPanelButtonLayer);

        // zoom buttons layer button
        layerZoomButtonLayer = new AnnotationLayer() {
            public String toString() {
                return SeltetraApplication.getInstance().getStringTranslation("Zoom Buttons");
            }
        };
        layerZoomButtonLayer.setEnabled((parametersBean.layersDefaultEnable & ENABLELAYERS.ZOOMBUTTONS.getVal()) > 0);
        addLayer(layerZoomButtonLayer);

        // A centre within 0.0001 of (0,0) is taken as no usable data, and the Mapsforge map's
        // centre replaces it when that layer exists.
        Coordinate centre = tableBounds.centre();
        if (centre.distance(new Coordinate(0, 0)) < 0.0001
                && mapsforgeNwwLayer != null) {
            centre = mapsforgeNwwLayer.getCenter();
        }
        if (centre != null) {
            // x is passed as longitude and y as latitude, at an altitude of 20000 with no heading.
            goTo(centre.x, centre.y, 20000.0, null, false);
        }
    }

    /**
     * @return the workDoneLayer or <code>null</code> if working indexer is
     * turned off.
     */
    public AWorkDoneLayer getWorkDoneLayer() {
        return workDoneLayer;
    }

    /**
     *
     * @return the not active plant layer.
     */
    public AWorkDoneLayer getNotActivePlantLayer() {
        return notActivePlantLayer;
    }

    /**
     * @return the mapsforge map layer.
     */
    public HuMapsforgeNwwLayer getMapsforgeNwwLayers() {
        return mapsforgeNwwLayer;
    }

    /**
     * @return the background layer.
     */
    public RasterizedShapefilesFolderNwwLayer getBackgroundLayer() {
        return backgroundLayer;
    }

    /**
     * Sets the values of rendered points.
     *
     * @param renderOriginalGps render the original gps track.
     * @param renderSnappedGps render the snapped gps track.
     */
    public void setSnappingParameters(boolean renderOriginalGps, boolean renderSnappedGps) {
        // set rendering type
        gpsRenderingType = GpsRenderingType.ORIGINAL_AND_SNAPPEND_GPS;
        // When both flags are false the default set just above stays, so original and snapped
        // points are rendered; otherwise the flags choose snapped only or original only.
        if (renderSnappedGps && renderOriginalGps) {
            gpsRenderingType = GpsRenderingType.ORIGINAL_AND_SNAPPEND_GPS;
        } else if (renderSnappedGps) {
            gpsRenderingType = GpsRenderingType.SNAPPED_GPS;
        } else if (renderOriginalGps) {
            gpsRenderingType = GpsRenderingType.ORIGINAL_GPS;
        }
    }

    /**
     * @return the renderable layer used by the map to add renderables like
     * symbols, tracks, etc.
     */
    public RenderableLayer getAnnotationsLayer() {
        return annotationsLayer;
    }

    /**
     * @return the buttons used to associate layer operations.
     */
    public AnnotationLayer getLayerPanelButtonLayer() {
        return layerPanelButtonLayer;
    }

    /**
     * @return the buttons used to associate zoom operations.
     */
    public AnnotationLayer getLayerZoomButtonLayer() {
        return layerZoomButtonLayer;
    }

    /**
     * Zoom on the map by scaling the current eye altitude.
     *
     * @param zoomLevelDelta how much to zoom in or out:
     * <ol>
     * <li><code>positive value</code> zoom in.</li>
     * <li><code>otherwise</code> zoom out.</li>
     * </ol>
     * @throws Exception
     */
    public synchronized void zoomBy(int zoomLevelDelta) throws Exception {
        // Each step scales the eye altitude by a fixed factor: from 10,000, one step in gives
        // 7,000 and one step out 13,000. The factors are not exact inverses, since 0.7 × 1.3 =
        // 0.91.
        View view = getWwd().getView();
        Position currentPosition = view.getCurrentEyePosition();
        double altitude = currentPosition.getAltitude();

        if (zoomLevelDelta > 0) {
            altitude = altitude * 0.7;
        } else {
            altitude = altitude * 1.3;
        }

        // A non-positive altitude is reset to 100 so the view keeps a valid height.
        if (altitude <= 0) {
            altitude = 100;
        }

        // The current heading is passed on so zooming keeps the map orientation.
        Angle heading = view.getHeading();
        Double azimuth = null;
        if (heading != null) {
            azimuth = heading.degrees;
        }
        goTo(null, null, altitude, azimuth, false);
    }

    /**
     * Zoom to a specific envelope, transformed to GPS_CRS.
     *
     * @param boundsToSet the {@link Envelope} to use as bounds.
     * @throws Exception
     */
    public synchronized void zoomToEnv(ReferencedEnvelope boundsToSet) throws Exception {
        // The envelope is reprojected to the parent panel's GPS_CRS, allowing lenient datum
        // handling.
        ReferencedEnvelope boundsLL = boundsToSet.transform(GPS_CRS, true);
        double limit = 0.001;
        // An envelope narrower or lower than 0.001, such as a single point, grows by 0.001 on
        // every side, so a point becomes a 0.002 square and the view has an area to fit.
        if (boundsLL.getWidth() < limit || boundsLL.getHeight() < limit) {
            // expand the envelope by the limits
            boundsLL.expandBy(limit);
        }
        Sector sector = NwwUtilities.envelope2Sector(boundsLL);
        goTo(sector, false);
    }

    @Override
    public void zoomToCode(String code, boolean doWorked) throws Exception {
        // Uses worked pipe-piece bounds when doWorked is set, else the bounds of pipes with that
        // code; the bounds are taken as GPS_CRS and shown without margin. No match only shows an
        // information message.
        Envelope env;
        if (doWorked) {
            DbPipePiecesHandler pipePiecesHandler = new DbPipePiecesHandler(seltetraDb);
            env = pipePiecesHandler.getWorkedBounds(code);
        } else {
            DbPipesHandler pipesHandler = new DbPipesHandler(seltetraDb);
            env = pipesHandler.getPipesBounds(code);
        }
        if (env != null) {
            ReferencedEnvelope bounds = new ReferencedEnvelope(env, GPS_CRS);
            Sector sector = NwwUtilities.envelope2Sector(bounds);
            goTo(sector, false);
        } else {
            // inform user
            String warnMsg = SeltetraApplication.getInstance().getStringTranslation(
                    "No code " + code + " found in the database.");
            CommonDialogs.show_INFORMATION_MESSAGE(this, warnMsg);
        }
    }

    public void zoomToPlant(String plant, String town) throws Exception {
        // Bounds of the pipes of a plant, narrowed by town; the not-found dialog prints an empty
        // line when town is null.
        DbPipesHandler pipesHandler = new DbPipesHandler(seltetraDb);
        Envelope env = pipesHandler.getPipesBounds(plant, town);
        if (env != null) {
            // paint a temporary rectangle around the plant
            BasicShapeAttributes pathAttrs = new BasicShapeAttributes();
            pathAttrs.setOutlineMaterial(Material.YELLOW);
            pathAttrs.setOutlineWidth(1d);
            pathAttrs.setInteriorMaterial(Material.YELLOW);
            pathAttrs.setInteriorOpacity(0.3f);
            pathAttrs.setEnableAntialiasing(true);
            List<Position> positions = new ArrayList<Position>();
            // Positions take latitude first, so Y values are latitudes and X values longitudes;
            // the corners run counterclockwise from the south-west.
            positions.add(NwwUtilities.toPosition(env.getMinY(), env.getMinX(), 0));
            positions.add(NwwUtilities.toPosition(env.getMinY(), env.getMaxX(), 0));
            positions.add(NwwUtilities.toPosition(env.getMaxY(), env.getMaxX(), 0));
            positions.add(NwwUtilities.toPosition(env.getMaxY(), env.getMinX(), 0));
            SurfacePolygon path = new SurfacePolygon(positions);

            path.setAttributes(pathAttrs);

            annotationsLayer.addRenderable(path);
            // A one-off timer clears the box after 2000 ms on its own thread. removeAllRenderables
            // empties the whole annotations layer, so anything else drawn there goes too.
            new Timer("Zoom to Plant Box delete Timer").schedule(new TimerTask() {

                @Override
                public void run() {
                    annotationsLayer.removeAllRenderables();
                }
            }, 2000);

            // The margin is added after the box is built, so the box marks the exact extent while
            // the view gets 0.01 extra on every side.
            env.expandBy(0.01);

            ReferencedEnvelope bounds = new ReferencedEnvelope(env, GPS_CRS);
            Sector sector = NwwUtilities.envelope2Sector(bounds);
            goTo(sector, false);
        } else {
            // inform user
            String okString = SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase();
            String[] options = {okString};
            CommonDialogs.show_CUSTOM_DIALOG(this, SeltetraApplication.getInstance().getStringTranslation(
                    "Plant/Town not found in the database") + "<BR/><BR/>" + plant + "<BR/>" + (town == null ? "" : town),
                    SeltetraApplication.getInstance().getStringTranslation("Seltetra"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, okString);
        }

    }

    /**
     * Enables or disables map rotation.
     *
     * @param enable
     */
    public void enableRotation(boolean enable) {
        doRotate = enable;
    }

    /**
     * @return true if the rotation is enabled.
     */
    public boolean getRotation() {
        return doRotate;
    }

    /**
     * Enables or disables map centering on gps position.
     *
     * @param enable
     */
    public void enableCenterOnGps(boolean enable) {
        doCenterOnGps = enable;
    }

    /**
     * @return true if centering on gps is enabled.
     */
    public boolean getCenterOnGps() {
        return doCenterOnGps;
    }

    /**
     * @return the gpsPointsLayer
     */
    public AGpsPointsLayer getGpsPointsLayer() {
        return gpsPointsLayer;
    }

    /**
     * @return the event points layer
     */
    public AGpsPointsLayer getGpsPointsEventiLayer() {
        return gpsPointsEventiLayer;
    }

    /**
     * @return the layer showing the current position on the map.
     */
    public CurrentGpsPointLayer getCurrentGpsPositionLayer() {
        return currentGpsPositionLayer;
    }

    /**
     * Handles one fix from the spatial data handler: moves the cursor, feeds the working index,
     * appends to the point layers and, when following, recentres and turns the map. skipPoint
     * keeps the fix out of the index and layers but still moves cursor and camera.
     */
    public void newSpatialDataHandlerFeature(GpsPoints currentGpsPoint, boolean skipPoint) throws Exception {
        // only active points (status "A") are handled
        if (currentGpsPoint == null || !currentGpsPoint.status.equals("A")) {
            return;
        }

        Coordinate currentGpsCoordinate = currentGpsPoint.the_geom.getCoordinate();

        // The view heading is brought into 0 to 360, e.g. −30 becomes 330; the cursor angle is the
        // GPS azimuth relative to it, e.g. azimuth 90 on a map turned to 30 draws the arrow at 60.
        double heading = (getWwd().getView().getHeading().degrees + 360) % 360;
        double previousMapAzimuth = heading;
        double gpsPointAzimuth = currentGpsPoint.azimuth - heading;
        if (gpsPointAzimuth > 360) {
            gpsPointAzimuth -= 360;
        }

        /*
         * Update the current gps position.
         */
        if (currentGpsPositionLayer != null) {
            currentGpsPositionLayer.updatePosition(currentGpsCoordinate.y, currentGpsCoordinate.x, gpsPointAzimuth);
        }

        SpatialDataHandler spatialDataHandler = SpatialDataHandler.getInstance();
        // Fixes reach the working index only while logging runs, when not skipped, and when their
        // event colour is not the excessive-speed one, so speeding stretches are not counted as
        // work.
        if (workingIndex != null && spatialDataHandler.isLoggingStarted() && !skipPoint
                && currentGpsPoint.eventColor != BaseEvents.VITESSE_EXCESSIVE.getColorInt()) {
            WorkingIndexPoint wip = IndexUtils.gpsFeature2Wip(currentGpsPoint);
            // add the point to the working index
            workingIndex.addWorkingIndexPoint(wip);
        }

        // Both live layers get the same position and event colour.
        if (!skipPoint) {
            // add point to layer
            gpsPointsLayer.addNewPoint(currentGpsCoordinate.y, currentGpsCoordinate.x, currentGpsPoint.eventColor);
            gpsPointsEventiLayer.addNewPoint(currentGpsCoordinate.y, currentGpsCoordinate.x, currentGpsPoint.eventColor);
        }

        /*
         * Update position of the map.
         */
        if (doCenterOnGps) {
            /*
             * The azimuth of the map is changed to match the direction of
             * movement only if the speed is above 2.5, otherwise keep the old
             * one.
             */
            Double mapRotationAzimuth = previousMapAzimuth;
            // Rotation needs a previous fix, rotation enabled and a speed above 2.5; otherwise the
            // current heading is passed back, leaving the orientation unchanged.
            if (previousGpsPoint != null && doRotate && currentGpsPoint.speed > 2.5) {
                Coordinate previousCoordinate = previousGpsPoint.the_geom.getCoordinate();
                // angle of the last movement
                mapRotationAzimuth = GeometryUtilities.azimuth(previousCoordinate, currentGpsCoordinate);
                if (Double.isNaN(mapRotationAzimuth)) {
                    // check previous
                    if (previousPointsAzimuth != null) {
                        // from by the previous points
                        mapRotationAzimuth = previousPointsAzimuth;
                    }
                } else if (previousPointsAzimuth != null) {
                    // check by what the azimuth actually differs from the
                    // previous one
                    double difference = GeometryUtilities.angleDifference(mapRotationAzimuth, previousPointsAzimuth);
                    // With the default threshold of 4 and a stored heading of 90, a movement
                    // azimuth of 92 keeps 90, while 97 turns the map to 97.
                    if (Math.abs(difference) < rotationThreshold) {
                        /*
                         * if the difference of the new rotation differs less
                         * than the threshold from the previous map rotation,
                         * don't rotate it.
                         */
                        mapRotationAzimuth = previousPointsAzimuth;
                    }
                }
            }
            // forcedElevation is consumed here, so only this move uses it; later moves pass a null
            // elevation.
            Double elev = null;
            if (forcedElevation != null) {
                elev = forcedElevation;
                forcedElevation = null;
            }
            goTo(currentGpsCoordinate.x, currentGpsCoordinate.y, elev, mapRotationAzimuth, false);
            // A NaN azimuth, left when no stored azimuth could replace it, is not saved, so the
            // last valid heading stays the reference.
            if (!Double.isNaN(mapRotationAzimuth)) {
                previousPointsAzimuth = mapRotationAzimuth;
            }
        }

        // Stored after the camera update, for skipped fixes too, so the next direction is measured
        // from this fix.
        previousGpsPoint = currentGpsPoint;

    }

    public void resetMapRotation() {
        // Turns the map north-up at the current eye position and elevation, and stores 0 so the
        // next threshold check compares against north.
        Position pos = getWwd().getView().getCurrentEyePosition();
        goTo(pos.getLongitude().degrees, pos.getLatitude().degrees, pos.getElevation(), 0.0, false);
        previousPointsAzimuth = 0.0;
    }

    public int getLayerEnableStatus() throws Exception {
        // Rebuilds the layersDefaultEnable bitmask from the live layers, starting from the OTHERS
        // bit and OR-ing one bit per enabled layer, so passing it to a new panel restores these
        // visibility states. Mapsforge and Bing count only when those layers exist.
        int status = ENABLELAYERS.OTHERS.getVal();
        if (layerZoomButtonLayer.isEnabled()) {
            status |= ENABLELAYERS.ZOOMBUTTONS.getVal();
        }
        if (mapsforgeNwwLayer != null && mapsforgeNwwLayer.isEnabled()) {
            status |= ENABLELAYERS.MAPSFORGE.getVal();
        }
        if (gpsPointsLayer.isEnabled()) {
            status |= ENABLELAYERS.GPSPOINTS.getVal();
        }
        if (gpsPointsHistoryLayer.isEnabled()) {
            status |= ENABLELAYERS.GPSPOINTSARCHIVE.getVal();
        }
        if (gpsPointsEventiLayer.isEnabled()) {
            status |= ENABLELAYERS.GPSPOINTSEVENTS.getVal();
        }
        if (bingImageryLayer != null && bingImageryLayer.isEnabled()) {
            status |= ENABLELAYERS.BINGIMAGERY.getVal();
        }
        return status;
    }

    public void freeResources() {
        // Detaching from the handler comes first so no new fix reaches the index or layers while
        // they close. Clearing the list also empties the bean's list when both are the same
        // object.
        SpatialDataHandler.getInstance().removeListener(this);
        workIndexerListeners.clear();

        if (workingIndex != null) {
            try {
                // A failing closeWork is only printed, so the layers and the RasterLite2 database
                // are still released.
                workingIndex.closeWork();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (gpsPointsHistoryLayer != null) {
            gpsPointsHistoryLayer.freeResources();
        }

        if (pipesLayer != null) {
            pipesLayer.freeResources();
        }

        if (workDoneLayer != null) {
            workDoneLayer.freeResources();
        }

        if (notActivePlantLayer != null) {
            notActivePlantLayer.freeResources();
        }

        if (rasterLiteDatabase != null) {
            try {
                rasterLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void zoomToData() {

    }

    public void onLoggingStarted() {
        // Starting logging in the handler starts work in the index; with no index nothing happens.
        if (workingIndex != null) {
            workingIndex.startWork();
        }
    }

    public void onLoggingStopped() {

    }

    public void toggleWorkPause(boolean doPause) {
        if (workingIndex != null) {
            // The pause state is passed straight to the working index; with no index the call does
            // nothing.
            workingIndex.toggleWorkPause(doPause);
        }
    }

    public WorkingIndex getWorkingIndex() {
        return workingIndex;
    }

    public void addWorkIndexerListener(WorkIndexerListener listener) {
        // An equals-based contains check keeps each listener in the list once.
        if (!workIndexerListeners.contains(listener)) {
            workIndexerListeners.add(listener);
        }
    }

    public void removeWorkIndexerListener(Object listener) {
        // Takes any Object; one that is not in the list is ignored.
        if (workIndexerListeners.contains(listener)) {
            workIndexerListeners.remove(listener);
        }
    }

    public void addSessionChangeListener(SessionChangeListener listener) {
        // Only replaces the held reference; a WorkingIndex already built in the constructor keeps
        // the listener it was given.
        this.sessionChangeListener = listener;
    }

    public void removeSessionChangeListener() {
        this.sessionChangeListener = null;
    }

    @Override
    public void setCurrentTool(AMouseTool.TYPE mouseToolType) {
        // The previous tool is disposed and cleared before every switch, including bean-supplied
        // tools that may be picked again. Most types fall back to DummyTool without a database;
        // bean tools, when present, are wired with this panel and the shared listener list before
        // use.
        if (mouseTool != null) {
            mouseTool.dispose();
            mouseTool = null;
        }
        switch (mouseToolType) {
            case PAN:
                // no tool is needed for panning
                break;
            case ZOOMBYBOX:
                // use the zoom by box tool
                mouseTool = new ZoomByBoxTool(this);
                break;
            case ZOOMBYBOX_LEFTWORK:
                // use the zoom by box tool
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    mouseTool = new ZoomByBoxToLeftWorkTool(this, seltetraDb);
                }
                break;
            // A bean tool wins over the built-in WorkAddRemoveTool, which receives seltetraDb as
            // it stands.
            case WORKINDEXER:
                // use the tool to work higlighting
                if (customWorkAddRemoveTool != null) {
                    mouseTool = customWorkAddRemoveTool;
                    customWorkAddRemoveTool.setMapPanel(this);
                    customWorkAddRemoveTool.setWorkListener(workIndexerListeners);
                } else {
                    mouseTool = new WorkAddRemoveTool(this, seltetraDb, workIndexerListeners);
                }
                break;
            case INFO_ROADS_PIPES:
                // use the info tool
                switch (infoIndexType) {
                    case GPSPOINTS:
                        System.err.println("GPS POINTS NOT SUPPORTED FOR QUERY.");
                        break;
                    default:
                        if (seltetraDb == null) {
                            mouseTool = new DummyTool();
                        } else {
                            if (customPipesInfoTool != null) {
                                mouseTool = customPipesInfoTool;
                                customPipesInfoTool.setMapPanel(this);
                                customPipesInfoTool.setWorkListener(workIndexerListeners);
                            } else {
                                mouseTool = new InfoToolRoadsPipes(this, seltetraDb);
                            }
                        }
                }
                break;
            case INFO_GPSPOINTS:
                // use the info tool
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    if (customGpsPointsInfoTool != null) {
                        mouseTool = customGpsPointsInfoTool;
                        customGpsPointsInfoTool.setMapPanel(this);
                    } else {
                        mouseTool = new InfoToolGpspoints(this, seltetraDb);
                    }
                }
                break;
            case GPSPOINTS_CHARTER:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    mouseTool = new GpsPointsCharterTool(this);
                }
                break;
            // Leak, simple-leak, annotation, anomaly and plan-point tools exist only as bean
            // tools; with a database but no bean tool, mouseTool stays null after the earlier
            // dispose.
            case ADD_LEAK:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    if (customLeakTool != null) {
                        mouseTool = customLeakTool;
                        customLeakTool.setMapPanel(this);
                        customLeakTool.setWorkListener(workIndexerListeners);
                    }
                }
                break;
            case ADD_SIMPLELEAK:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    if (customSimpleLeakTool != null) {
                        mouseTool = customSimpleLeakTool;
                        customSimpleLeakTool.setMapPanel(this);
                        customSimpleLeakTool.setWorkListener(workIndexerListeners);
                    }
                }
                break;
            case ADDWORK:
                if (customWorkAddTool != null) {
                    mouseTool = customWorkAddTool;
                    customWorkAddTool.setMapPanel(this);
                    customWorkAddTool.setWorkListener(workIndexerListeners);
                } else {
                    mouseTool = new WorkAddTool(this, workIndexerListeners);
                }
                break;
            case REMOVEWORK:
                mouseTool = new WorkRemoveTool(this, seltetraDb, workIndexerListeners);
                break;
            case ADD_ANNOTATION:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    if (customAnnotationTool != null) {
                        mouseTool = customAnnotationTool;
                        customAnnotationTool.setMapPanel(this);
                        customAnnotationTool.setWorkListener(workIndexerListeners);
                    }
                }
                break;
            case ADD_ANOMALIE:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    if (customAnomalieTool != null) {
                        mouseTool = customAnomalieTool;
                        customAnomalieTool.setMapPanel(this);
                        customAnomalieTool.setWorkListener(workIndexerListeners);
                    }
                }
                break;
            case VIEW_WORK_NOT_DONE:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    // Built on workDoneLayer, which is null when work tracking is off.
                    mouseTool = new ViewWorkNotDoneTool(workDoneLayer, null);
                }
                break;
            case ADD_PLANPOINT:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                }else {
                    if (customaddPlanPointsTool != null) {
                        mouseTool = customaddPlanPointsTool;
                        customaddPlanPointsTool.setMapPanel(this);
                        customaddPlanPointsTool.setWorkListener(workIndexerListeners);
                    }
                }
                
                break;
            case MEASURE_DISTANCE:
                if (seltetraDb == null) {
                    mouseTool = new DummyTool();
                } else {
                    // Draws on the shared annotations layer, which zoomToPlant's timer clears in
                    // full.
                    mouseTool = new MeasureDistanceTool(this, annotationsLayer);
                }
                break;
            default:
                mouseTool = new DummyTool();
        }
    }

    @Override
    public void setCurrentTool(AMouseTool tool) {
        // Unlike the type-based overload, the given tool is not wired with setMapPanel or the
        // listener list, so the caller prepares it; null selects a DummyTool. The old tool is
        // disposed even if it is the new one.
        if (mouseTool != null) {
            mouseTool.dispose();
        }
        if (tool != null) {
            mouseTool = tool;
        } else {
            mouseTool = new DummyTool();
        }
    }

    public void setElevation(double elevation) {
        // Arms a one-shot altitude for the next GPS-centred move; nothing changes until a fix
        // arrives with centring on.
        forcedElevation = elevation;
    }

    @Override
    public JComponent getParentComponent() {
        return this;
    }
}
