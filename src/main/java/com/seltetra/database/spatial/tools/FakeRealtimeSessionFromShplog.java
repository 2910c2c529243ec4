/*
 * Builds a simulated realtime session from a shapefile of points or lines and loads it into a
 * database as if the points had arrived live. main creates a user, a machine and a session, all
 * with id 0, and passes them to the constructor, which does all the work. The constructor
 * registers the session and machine with the application, prepares the road handlers and the
 * street finder, and converts the shapefile into GpsPoints with synthetic timestamps and sensor
 * values. It then stores and indexes each point, waits for the index to drain and exits the JVM.
 * Coordinates with no road found are dropped during conversion.
 */
package com.seltetra.database.spatial.tools;

import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.database.spatial.working.WorkingIndexPoint;
import com.seltetra.gis.charset.CharsetHelperUTF8;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.snapping.StreetFinderAndSnapper;
import com.seltetra.realtime.snapping.StreetFinderItem;
import com.seltetra.realtime.snapping.rules.DrivingSnappingRules;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.geotools.referencing.GeodeticCalculator;
import org.joda.time.DateTime;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * This is an utility class that imports points (GpsPoints) of points
 * or linestrings from an {@link File .shp} file, converts points if necessary
 * to GpsPoints and stores all data along with the proper info into the db.
 * <p>
 * So as done when real-time scores are happening.
 * </p>
 * 
 */
public class FakeRealtimeSessionFromShplog implements GisConstants {

    /**
     * Meters searched around a point in the fallback road lookup.
     */
    private static final int MAX_DISTANZE_FROM_ROAD = 500;
    /**
     * Created on the first fallback lookup only, so the degree limit comes from the first point
     * that needed it.
     */
    private GeodeticCalculator gc;
    private double maxSearchRadiusLL;
    private DbRoadsHandler roadsHandler;
    private DbGpspointsHandler toGpsHandler;
    /**
     * These fields are set in the constructor before getGpsPointsFromShp runs, because the
     * conversion calls getRoadId, which uses them.
     */
    private StreetFinderAndSnapper streetFinderAndSnapper;
    /**
     * The session and machine ids are copied onto every generated point.
     */
    private Session session;
    private Machine machine;

    public static void main( String[] args ) throws Exception {

        String shpPath = "/home/devuser/projects/gasapp/server-libs/src/main/resources/data_to_create/dummy_gpslog.shp";

        String toDbPath = "/home/devuser/projects/gasapp/server-libs/src/main/resources/testdb.sqlite";
        double workBufferMeters = 15;
        boolean addWholePipeForEachPoint = false;

        
        // Creates tables if needed and inserts the user, machine and session through this
        // connection; the constructor then opens its own connection to the same path.
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            
            db.open(toDbPath);
            db.createTableIfNeeded();

            // create a new user, machine and session
            User user = new User();
            user.setId(0);
            user.setName("user1");
            user.setUsername("username1");
            user.setPassword("password1");
            user.setValid(true);
            Machine machine = new Machine();
            machine.setId(0);
            machine.setUniqueId("uniqueidA");
            machine.setValid(true);
            Session session = new Session();
            session.setId(0);
            session.setStarttimestamp(new DateTime());
            session.setMachineId(machine.getId());
            session.setUniqueId("uniquesessionid");
            session.setParentId(user.getId());
            new DbUserHandler(db).insert(user);
            new DbMachineHandler(db).insert(machine);
            new DbSessionHandler(db).insert(session);

            // On success the constructor runs the whole import and ends the JVM, so main does not
            // continue past this call.
            new FakeRealtimeSessionFromShplog(shpPath, toDbPath, machine, session, workBufferMeters,
                    addWholePipeForEachPoint);
        }
    }

    public FakeRealtimeSessionFromShplog( String shpPath, String toDbPath, Machine machine, Session session,
            double workBufferMeters, boolean addWholePipeForEachPoint ) throws Exception {
        this.machine = machine;
        this.session = session;

        // The session and machine are registered with the application singleton before the
        // database is opened.
        SeltetraApplication seltetraApplication = SeltetraApplication.getInstance();
        seltetraApplication.setCurrentSession(session);
        seltetraApplication.setMachineManually(machine);
        try (ASeltetraDb toDb = new SeltetraDbRicercaGas()) {
        	
            toDb.open(toDbPath);
            
            roadsHandler = new DbRoadsHandler(toDb);
            toGpsHandler = new DbGpspointsHandler(toDb);

            // The shared snapper singleton is initialised on this connection, and it must be ready
            // before the shapefile is converted.
            streetFinderAndSnapper = StreetFinderAndSnapper.getInstance();
            streetFinderAndSnapper.init(toDb, 20.0);
            streetFinderAndSnapper.setSnappingrules(new DrivingSnappingRules());
            streetFinderAndSnapper.enableSnapping(false);

            List<GpsPoints> gpsPoints = getGpsPointsFromShp(shpPath);

            // The index starts with an empty listener list.
            WorkingIndex workingIndex = new WorkingIndex(new ArrayList<WorkIndexerListener>(),
                    2000000, -1);
            workingIndex.init(toDb, workBufferMeters);
            workingIndex.startWork();
            long t1 = System.currentTimeMillis();
            int size = gpsPoints.size();
            for( int i = 0; i < size; i++ ) {
                if (i % 1000 == 0) {
                    long t2 = System.currentTimeMillis();
                    System.out.println("Read: " + i + " of " + size + " in seconds: " + (t2 - t1) / 1000);
                    t1 = t2;
                }

                GpsPoints gpsPoint = gpsPoints.get(i);

                // Every converted point already has a road id, so all of them are stored and
                // indexed without a further check.
                toGpsHandler.insert(gpsPoint);
                WorkingIndexPoint wip = IndexUtils.gpsFeature2Wip(gpsPoint);
                wip.addWholePipe = addWholePipeForEachPoint;
                workingIndex.addWorkingIndexPoint(wip);
            }

            // Polls every five seconds until the index reports no points left, then closes the
            // work.
            int pointsLeftToDo = workingIndex.getPointsLeftToDo();
            while( pointsLeftToDo > 0 ) {
                Thread.sleep(5000);
                pointsLeftToDo = workingIndex.getPointsLeftToDo();
                System.out.println("Working points left to process: " + pointsLeftToDo);
            }
            workingIndex.closeWork();

            // The exit happens inside the try, so the close of toDb never runs, and the exit
            // status is 0.
            System.exit(0);
        }
    }

    /**
     * Returns points in feature order, and in coordinate order within each feature, each with a
     * road id. The collection is first reprojected to GPS_CRS when its bounds use a different CRS.
     */
    private ArrayList<GpsPoints> getGpsPointsFromShp( String shpPath ) throws Exception {
        SimpleFeatureCollection genericShpFC = FeatureUtilities.readShapeFile(new File(shpPath), new CharsetHelperUTF8());
        ReferencedEnvelope bounds = genericShpFC.getBounds();
        CoordinateReferenceSystem crs = bounds.getCoordinateReferenceSystem();
        // The comparison ignores metadata, so an identical definition under another name is not
        // reprojected.
        if (!CRS.equalsIgnoreMetadata(crs, GPS_CRS)) {

            try {
                genericShpFC = new ReprojectingFeatureCollection(genericShpFC, GPS_CRS);
            } catch (Exception e) {
                // A reprojection failure is rethrown with the original exception as its cause.
                throw new IllegalArgumentException("The gps data need to be of WGS84 lat/lon projection.", e);
            }
        }

        int counter = 0;
        // Shared across all features, so timestamps rise by one second per coordinate through the
        // whole file, starting one second after now.
        DateTime dateTime = new DateTime();
        Random random = new Random();
        SimpleFeatureIterator featuresIterator = genericShpFC.features();
        ArrayList<GpsPoints> gpsPointsList = new ArrayList<GpsPoints>();
        while( featuresIterator.hasNext() ) {

            SimpleFeature f = featuresIterator.next();
            Geometry geometry = (Geometry) f.getDefaultGeometry();
            List<Coordinate> coordinatesList = new ArrayList<Coordinate>();

            // Lines are sampled at an interval of 0.0001 in the collection's units, which are
            // degrees after reprojection, and each part of a MultiLineString is cast to
            // LineString. Points keep their own coordinates, and any other geometry type yields no
            // points.
            if (geometry instanceof LineString || geometry instanceof MultiLineString) {
                for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
                    Geometry geometryN = geometry.getGeometryN(i);
                    LineString line = (LineString) geometryN;
                    List<Coordinate> tmpCoordinatesList = GeometryUtilities.getCoordinatesAtInterval(line, 0.0001,
                            true, -1.0, -1.0);
                    coordinatesList.addAll(tmpCoordinatesList);
                }
            } else if (geometry instanceof Point || geometry instanceof MultiPoint) {
                for( Coordinate coordinate : geometry.getCoordinates() ) {
                    coordinatesList.add(coordinate);
                }
            }

            // Reset for each feature, so the first kept coordinate of every feature gets azimuth
            // 0.
            Coordinate prevC = null;
            for( Coordinate c : coordinatesList ) {
                // Time and id advance before the road check, so a dropped coordinate still leaves
                // a one-second gap and a gap in the ids.
                dateTime = dateTime.plusSeconds(1);

                // One random draw in [0, 1) drives speed, hdop, value1 and satInUse. For example,
                // rd 0.5 gives speed 18, hdop 0.5, value1 1.0 and 6 satellites. Speed ranges from
                // 3 up to 33 and satellites from 4 to 7.
                double rd = random.nextDouble();

                GpsPoints point = new GpsPoints();

                point.the_geom = GeometryUtilities.gf().createPoint(new Coordinate(c.x, c.y));
                point.id = counter++;
                point.machineid = machine.getId();
                point.sessionid = session.getId();
                point.system_timestamp = dateTime.getMillis();
                point.gps_timestamp = dateTime.getMillis();
                point.status = "A";
                point.lat = c.y;
                point.lon = c.x;
                point.speed = 30 * rd + 3;

                point.hdop = rd;
                if (prevC != null) {
                    // The azimuth is measured from the last kept coordinate, not from a dropped
                    // one.
                    double azimuth = GeometryUtilities.azimuth(prevC, c);
                    point.azimuth = azimuth;
                } else {
                    point.azimuth = 0;
                }
                // The road lookup needs the hdop, azimuth and geometry set above. A negative id
                // drops the point and leaves prevC unchanged.
                point.roadid = getRoadId(streetFinderAndSnapper, point);
                if (point.roadid < 0) {
                    continue;
                }
                // The snapped position is simply the raw coordinate.
                point.snappedx = c.x;
                point.snappedy = c.y;
                point.value1 = 2 * rd;
                point.value2 = 0;
                point.value3 = 0;
                point.eventColor = -1;
                point.notes = "";
                point.serial = "testserial";
                point.device = "testdevice";
                point.statusLaser = 1;
                point.absRelGps = 1;
                point.globalAllarmeAbilitato = 1;
                point.globalAllarme = 1;
                point.batteryLevel = 1;
                point.flow = 1;
                point.pumpError = 1;
                point.satInUse = (int) (4 + 4 * rd);

                gpsPointsList.add(point);

                prevC = c;
            }
        }
        featuresIterator.close();
        return gpsPointsList;
    }

    /**
     * Looks up a road the same way as in the abstract importer. The street finder is tried first,
     * then envelopes of 0.0005, 0.005, 0.05 degrees and so on up to maxSearchRadiusLL. The result
     * is the first road after sorting with the distance comparator, or -1.
     */
    private long getRoadId( StreetFinderAndSnapper streetFinderAndSnapper, GpsPoints gpsPoint ) throws Exception {
        StreetFinderItem streetFinderItem = streetFinderAndSnapper.getStreetName(gpsPoint.hdop, gpsPoint.azimuth,
                gpsPoint.the_geom, null, null);
        long roadId = -1l;
        if (streetFinderItem == null) {
            List<Roads> roadsIn = new ArrayList<Roads>();
            Coordinate coordinate = gpsPoint.the_geom.getCoordinate();

            double radius = 0.0005;

            if (gc == null) {
                gc = new GeodeticCalculator(GPS_CRS);
                gc.setStartingGeographicPoint(coordinate.x, coordinate.y);
                gc.setDirection(90, MAX_DISTANZE_FROM_ROAD);
                Point2D destinationGeographicPoint = gc.getDestinationGeographicPoint();
                // For 500 m this is about 0.0045 degrees at the equator, so there only the 0.0005
                // envelope is tried before the limit is reached.
                maxSearchRadiusLL = Math.abs(coordinate.x - destinationGeographicPoint.getX());
            }

            while( roadsIn.size() == 0 && radius <= maxSearchRadiusLL ) {
                // extend every time looking for near roads
                Envelope coordEnv = new Envelope(coordinate);
                coordEnv.expandBy(radius);
                roadsIn = roadsHandler.getRoadsIn(coordEnv);
                radius = radius * 10;
            }
            if (roadsIn.size() > 0) {
                RoadsDistanceComparator c = new RoadsDistanceComparator(gpsPoint.the_geom, false);
                Collections.sort(roadsIn, c);
                Roads closeRoad = roadsIn.get(0);
                roadId = closeRoad.id;
            } else {
                // Prints the first radius past the limit.
                System.err.println("FAR AWAY: " + radius);
            }
        } else {
            roadId = streetFinderItem.roadPiece.id;
        }
        return roadId;
    }

}
