/*
 * Reads gas measurement points from a shapefile, reprojects them to GPS_CRS and appends them to a
 * spatial database as GpsPoints. New ids continue after the last stored point. Every point uses
 * the first machine in the database, and one is created if none exists. Each distinct "date"
 * attribute string is paired with an existing session, taken in list order. A first pass assigns
 * the sessions, so a shortage throws before any point is built. A second pass builds the points
 * with fixed defaults, and a single insertList call then writes them all.
 */
package com.seltetra.database.spatial.tools;

import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.feature.simple.SimpleFeature;

public class GpsPointsFromLandfillShapefile implements GisConstants {

    public static String dateTimeFormatterYYYYMMDDHHMMSS_string = "yyyy-MM-dd HH:mm:ss";
    /**
     * Parses the "date" attribute as a UTC timestamp; a value not matching the pattern throws
     * during the second pass.
     */
    public static DateTimeFormatter dateFormatterUTC = DateTimeFormat.forPattern(dateTimeFormatterYYYYMMDDHHMMSS_string)
            .withZone(DateTimeZone.UTC);

    public static void insertPoints( String gpsPointsPath, String toDbPath ) throws Exception {

        try (ASeltetraDb toDb = new SeltetraDbRicercaGas();) {
            toDb.open(toDbPath);
            DbGpspointsHandler toGpsHandler = new DbGpspointsHandler(toDb);
            GpsPoints lastInserted = toGpsHandler.getLastInserted();
            // The table's ids start at 0 when it is empty; otherwise they continue from the last
            // one, so a last id of 41 gives 42 first.
            long id = 0;
            if (lastInserted != null) {
                id = lastInserted.id + 1;
            }

            DbMachineHandler dbMachineHandler = new DbMachineHandler(toDb);
            DbSessionHandler dbSessionHandler = new DbSessionHandler(toDb);

            List<Machine> machinesList = dbMachineHandler.getList();
            if (machinesList.size() == 0) {
                Machine machine = new Machine();
                machine.setId(0);
                machine.setUniqueId("macaddress");
                dbMachineHandler.insert(machine);
            }
            // Reloaded after a possible insert so the machine used is the one read back from the
            // database.
            machinesList = dbMachineHandler.getList();
            Machine machine = machinesList.get(0);
            List<Session> sessionsList = dbSessionHandler.getList();

            // Sessions are handed out in the order getList returns them.
            Queue<Session> queue = new LinkedList<>();
            for( Session s : sessionsList ) {
                queue.add(s);
            }

            HashMap<String, Session> date2SessionMap = new HashMap<>();

            if (machine == null || sessionsList == null) {
                throw new RuntimeException("Machine or Sessions are null");
            }

            SimpleFeatureCollection fc = FeatureUtilities.readShapeFile(new File(gpsPointsPath), null);

            // After reprojection, x is longitude and y is latitude, which are copied into lon and
            // lat below.
            fc = new ReprojectingFeatureCollection(fc, GPS_CRS);
            List<GpsPoints> pointsList = new ArrayList<>();

            List<SimpleFeature> fList = FeatureUtilities.featureCollectionToList(fc);
            // each distinct date gets the next existing session
            for( SimpleFeature feature : fList ) {
                // The key is the whole attribute string including time of day, so three features
                // carrying two distinct strings use two sessions.
                String dateStr = feature.getAttribute("date").toString();

                Session session = date2SessionMap.get(dateStr);
                if (session == null) {
                    session = queue.poll();
                    if (session == null) {
                        throw new RuntimeException("Not enough sessions in the database for date: " + dateStr);
                    }
                    date2SessionMap.put(dateStr, session);
                }
            }

            for( SimpleFeature feature : fList ) {
                String dateStr = feature.getAttribute("date").toString();
                long timestamp_millis = dateFormatterUTC.parseDateTime(dateStr).getMillis();
                // The cast throws if the gas attribute is not stored as a Double.
                double gas_ppm = (Double) feature.getAttribute("gas");

                Session session = date2SessionMap.get(dateStr);
                Geometry geometry = (Geometry) feature.getDefaultGeometry();
                Coordinate coordinate = geometry.getCoordinate();

                String status = "A";
                double value1 = gas_ppm;
                double value2 = gas_ppm;
                double value3 = -999.0;
                double speed_kmh = 25.0;
                int eventColor = BaseEvents.GPS_POINT.getColorInt();
                String note = "";
                String serial = "-";
                String device = "-";

                GpsPoints gpsPoint = new GpsPoints();
                // Takes only the first part of the geometry, and the cast throws if that part is
                // not a Point.
                gpsPoint.the_geom = (Point) geometry.getGeometryN(0);
                gpsPoint.machineid = machine.getId();
                gpsPoint.id = id++;
                gpsPoint.sessionid = session.getId();
                gpsPoint.system_timestamp = timestamp_millis;
                gpsPoint.gps_timestamp = timestamp_millis;
                gpsPoint.status = status;
                gpsPoint.lat = coordinate.y;
                gpsPoint.lon = coordinate.x;
                gpsPoint.speed = speed_kmh;
                gpsPoint.hdop = 2.0;
                gpsPoint.fixQuality = 8;
                gpsPoint.azimuth = 0.0;
                // A negative road id is the unassigned marker that the database importer resolves
                // with its road lookup.
                gpsPoint.roadid = -1;
                // Snapped coordinates start equal to the raw position.
                gpsPoint.snappedx = coordinate.x;
                gpsPoint.snappedy = coordinate.y;
                gpsPoint.value1 = value1;
                gpsPoint.value2 = value2;
                gpsPoint.value3 = value3;
                gpsPoint.eventColor = eventColor;
                gpsPoint.notes = note;
                gpsPoint.serial = serial;
                gpsPoint.device = device;
                gpsPoint.statusLaser = 1;
                gpsPoint.absRelGps = 0;
                gpsPoint.globalAllarmeAbilitato = 0;
                gpsPoint.globalAllarme = 0;
                gpsPoint.flow = 0;
                gpsPoint.satInUse = 4;

                pointsList.add(gpsPoint);
            }

            System.out.println("Insert points...");
            // Every point is built before this single batch insert, so a parsing failure leaves
            // the table untouched.
            toGpsHandler.insertList(pointsList);
            System.out.println("Done.");
        }
    }

    /**
     * Imports one fixed shapefile into one fixed database file.
     */
    public static void main( String[] args ) throws Exception {
        String gpsPointsPath = "E:/DATI/landfield/landfield_gps.shp";
        String toDbPath = "E:/SOFTWARE/BITBUCKET_JETTY/LANDFIELD/globex_project/workspace/map/dataindex/dataindex_default_2017.sqlite";

        insertPoints(gpsPointsPath, toDbPath);
    }

}
