/*
 * Reads a point shapefile whose features carry gas and date attributes, reprojects it to GPS_CRS
 * when needed, and stores each feature as one GPS point record. Ids run sequentially after the one
 * the handler reports as last. Records are collected in a list and written by a single insertList
 * call after the loop, so a parse failure in any feature stops the run before this method inserts
 * anything. init must supply the file and connection first. Device, status and quality fields get
 * fixed values rather than values read from the file.
 */
package com.seltetra.gis.utils.landfillconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Class for reading Landfill Gps points shapefile to the database.
 */
public class LandfillGpspointsConverter implements GisConstants {

    /**
     * Connection set by init and given to the GPS point handler; the caller closes it, as main
     * does.
     */
    private ASeltetraDb db;

    private File landfilldShpFile;

    /**
     * Initialize the converter.
     * 
     * @param landfieldShpFile the gps points shapefile.
     * @param db the database connection.
     * @throws Exception if something goes wrong.
     */
    public void init( File landfieldShpFile, ASeltetraDb db ) throws Exception {
        this.landfilldShpFile = landfieldShpFile;
        this.db = db;
    }

    /**
     * Process the converted data.
     * 
     * @throws Exception if something goes wrong.
     */
    public void convertLandfillData() throws Exception {
        Debugger.logInfo(this, "Processing Landfill gps points shapefile: " + landfilldShpFile);
        DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

        SimpleFeatureCollection gpsPointsFC = FeatureUtilities.readShapeFile(landfilldShpFile, null);
        gpsPointsFC = reproject(gpsPointsFC);
        
        // Dates must match this pattern exactly: a four-digit year, dash-separated month and day,
        // a space, then 24-hour time with seconds. With no zone set, Joda reads them in the JVM
        // default time zone.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        // Read once before the loop: if the last id is 41 and the file has three features, they
        // get 42, 43 and 44.
        long id = gpspointsHandler.getLastGpsPointsId() + 1;
        List<GpsPoints> pointsList = new ArrayList<>();
        List<SimpleFeature> gpspointsList = FeatureUtilities.featureCollectionToList(gpsPointsFC);
        for( SimpleFeature gpsPoint : gpspointsList ) {
            Geometry geometry = (Geometry) gpsPoint.getDefaultGeometry();
            // Both attributes are required. A missing gas or date makes toString throw
            // NullPointerException, and non-numeric gas text throws NumberFormatException.
            double gas = Double.parseDouble(gpsPoint.getAttribute("gas").toString());
            String dateStr = gpsPoint.getAttribute("date").toString();
            DateTime dt = dateFormatter.parseDateTime(dateStr);
            
            GpsPoints gpsP = new GpsPoints();

            // Only the first part is used: for a multipoint feature the later points are dropped,
            // and a non-point geometry fails the cast.
            Point p = (Point) geometry.getGeometryN(0);
            gpsP.the_geom = p;
            gpsP.id = id;
            gpsP.machineid = 123465789;
            gpsP.sessionid = 0;
            gpsP.userid = 0;
            // The parsed date fills both timestamps in epoch milliseconds, because the file holds
            // no separate system time.
            gpsP.system_timestamp = dt.getMillis();
            gpsP.gps_timestamp = dt.getMillis();
            gpsP.status = "A";
            // lat and snappedy take Y, and lon and snappedx take X, so the snapped position equals
            // the raw position.
            gpsP.lat = p.getY();
            gpsP.lon = p.getX();
            gpsP.speed = 3;
            gpsP.hdop = 2;
            gpsP.fixQuality = 8;
            gpsP.azimuth = 0;
            gpsP.roadid = 0;
            gpsP.snappedx = p.getX();
            gpsP.snappedy = p.getY();
            // The gas reading is the only measured value kept; the other two value slots get a
            // fixed constant.
            gpsP.value1 = gas;
            gpsP.value2 = -9999.0;
            gpsP.value3 = -9999.0;
            gpsP.eventColor = BaseEvents.GPS_POINT.getColorInt();
            gpsP.notes = "";

            gpsP.serial = "serial";
            gpsP.device = "device";
            gpsP.statusLaser = 1;
            gpsP.absRelGps = 1;
            gpsP.globalAllarmeAbilitato = 1;
            gpsP.globalAllarme = 1;
            gpsP.batteryLevel = 1;
            gpsP.flow = 1;
            gpsP.pumpError = 1;
            gpsP.satInUse = 4;
                        
            // The id advances only after a record is added, so ids stay gapless in file order.
            pointsList.add(gpsP);
            id++;
        }
        // One batch write after every feature has parsed, instead of one insert per feature.
        gpspointsHandler.insertList(pointsList);
        Debugger.logInfo(this, "Done.");
    }

    /**
     * Wraps the collection in a reprojecting view only when its CRS differs from GPS_CRS, ignoring
     * metadata. A failure to build the view becomes IllegalArgumentException with the cause kept.
     */
    private SimpleFeatureCollection reproject( SimpleFeatureCollection pipesFC ) {
        ReferencedEnvelope bounds = pipesFC.getBounds();
        CoordinateReferenceSystem crs = bounds.getCoordinateReferenceSystem();
        if (!CRS.equalsIgnoreMetadata(crs, GPS_CRS)) {
            Debugger.logInfo(this, "Trying to reproject to lat/long.");
            try {
                pipesFC = new ReprojectingFeatureCollection(pipesFC, GPS_CRS);
            } catch (Exception e) {
                throw new IllegalArgumentException("The pipes data need to be of WGS84 lat/lon projection.", e);
            }
        }
        return pipesFC;
    }

    /**
     * Make a string sql digestable.
     * 
     * @param string the string to process.
     * @return the cleaned up string.
     */
    protected String makeSafe( String string ) {
        // Doubles each single quote, so it's becomes it''s; null input throws
        // NullPointerException.
        string = string.replaceAll("'", "''");
        return string;
    }

    /**
     * Converts one fixed shapefile into one fixed database file; try-with-resources closes the
     * database even if the conversion fails.
     */
    public static void main( String[] args ) throws Exception {
        String dbPath = "E:/SOFTWARE/BITBUCKET_JETTY/LANDFIELD/sample_project/workspace/map/dataindex/dataindex_v6_2017.sqlite";

        File landfillShp = new File("E:/DATI/landfield/landfield_gpsoutside.shp");

        try (ASeltetraDb db = new SeltetraDbLandfill()) {
            db.open(dbPath);
            LandfillGpspointsConverter lc = new LandfillGpspointsConverter();
            lc.init(landfillShp, db);
            lc.convertLandfillData();
        }
    }

}
