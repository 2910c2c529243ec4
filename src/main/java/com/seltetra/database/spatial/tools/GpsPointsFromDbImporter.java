/*
 * Copies GPS points from one spatial database into another and feeds each kept point to a working
 * index built on the target database. Points are read in order from the source. Any point with a
 * negative road id gets one from the street finder, which runs on the target database. If that
 * finds nothing, a widening envelope search of the source roads table is used. Points still
 * without a road are dropped. The constructor does all the work and ends by exiting the JVM. The
 * geodetic calculator and the search span it yields are computed once and then shared by every
 * later lookup.
 */
package com.seltetra.database.spatial.tools;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.database.spatial.working.WorkingIndex;
import com.seltetra.database.spatial.working.WorkingIndexPoint;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.snapping.StreetFinderAndSnapper;
import com.seltetra.realtime.snapping.StreetFinderItem;
import com.seltetra.realtime.snapping.rules.DrivingSnappingRules;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geotools.referencing.GeodeticCalculator;

public class GpsPointsFromDbImporter implements GisConstants {
    /**
     * Distance in metres that is turned, once, into a longitude span capping the fallback road
     * search.
     */
    private static final int MAX_DISTANZE_FROM_ROAD = 500;
    private DbRoadsHandler roadsHandler;
    private DbGpspointsHandler fromGpsHandler;
    private DbGpspointsHandler toGpsHandler;
    private GeodeticCalculator gc;
    /**
     * Degrees of longitude covering MAX_DISTANZE_FROM_ROAD east of the first point that needed the
     * fallback search; it stays 0 until then.
     */
    private double maxSearchRadiusLL;


    /**
     * Does the whole import inside the constructor and ends the JVM with System.exit(0) once the
     * working index has drained, so nothing after construction runs.
     */
    public GpsPointsFromDbImporter( String fromDbPath, String todDbPath, Machine manualMachine, double tentacleBufferMeters,
            boolean addWholePipeForEachPoint ) throws Exception {
        SeltetraApplication.getInstance().setMachineManually(manualMachine);

        try (ASeltetraDb fromDb = new SeltetraDbRicercaGas(); //
                ASeltetraDb toDb = new SeltetraDbRicercaGas();) {

            fromDb.open(fromDbPath);
            toDb.open(todDbPath);
            fromGpsHandler = new DbGpspointsHandler(fromDb);
            roadsHandler = new DbRoadsHandler(fromDb);
            toGpsHandler = new DbGpspointsHandler(toDb);

            StreetFinderAndSnapper streetFinderAndSnapper = StreetFinderAndSnapper.getInstance();
            streetFinderAndSnapper.init(toDb, 30);
            streetFinderAndSnapper.setSnappingrules(new DrivingSnappingRules());
            // Only getStreetName is used from the finder, so snapping stays off.
            streetFinderAndSnapper.enableSnapping(false);

            WorkingIndex workingIndex = new WorkingIndex(new ArrayList(), 2000000, -1);
            workingIndex.init(toDb, tentacleBufferMeters);
            // Work starts before any point is added, so the index processes points while the read
            // loop is still inserting them.
            workingIndex.startWork();

            List<GpsPoints> gpsPoints = fromGpsHandler.getOrderedGpsPoints(false, null, null, null, null, null, null);
            long lastTime = System.currentTimeMillis();
            int size = gpsPoints.size();
            for( int i = 0; i < size; i++ ) {
                // Prints progress every 1000 points; seconds are integer-divided, so 2500 ms
                // prints 2.
                if (i % 1000 == 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    System.out.println("Read: " + i + " of " + size + " in seconds: " + (currentTimeMillis - lastTime)
                            / 1000);
                    lastTime = currentTimeMillis;
                }
                GpsPoints gpsPoint = gpsPoints.get(i);
                // A negative road id means unassigned; the lookup can still return -1, and the
                // next check then drops the point.
                if (gpsPoint.roadid < 0) {
                    long roadId = getRoadId(streetFinderAndSnapper, gpsPoint);
                    gpsPoint.roadid = roadId;
                }
                if (gpsPoint.roadid >= 0) {
                    toGpsHandler.insert(gpsPoint);
                    WorkingIndexPoint wip = IndexUtils.gpsFeature2Wip(gpsPoint);
                    wip.addWholePipe = addWholePipeForEachPoint;
                    workingIndex.addWorkingIndexPoint(wip);
                }
            }

            int pointsLeftToDo = workingIndex.getPointsLeftToDo();
            // Polls every 5 seconds until the index reports nothing left; closeWork is reached
            // only after that.
            while( pointsLeftToDo > 0 ) {
                Thread.sleep(5000);
                pointsLeftToDo = workingIndex.getPointsLeftToDo();
                System.out.println("Working points left to process: " + pointsLeftToDo);
            }
            workingIndex.closeWork();

            // System.exit does not return, so the try-with-resources close of both databases is
            // never reached.
            System.exit(0);
        }
    }
    /**
     * Returns the finder's road id if it matches a road. Otherwise returns the nearest source road
     * within a search box that grows tenfold per try, or -1 if the box passes maxSearchRadiusLL
     * first.
     */
    private long getRoadId( StreetFinderAndSnapper streetFinderAndSnapper, GpsPoints gpsPoint ) throws Exception {
        StreetFinderItem streetFinderItem = streetFinderAndSnapper.getStreetName(gpsPoint.hdop, gpsPoint.azimuth,
                gpsPoint.the_geom, null, null);
        long roadId = -1;
        if (streetFinderItem == null) {
            List<Roads> roadsIn = new ArrayList<Roads>();
            Coordinate coordinate = gpsPoint.the_geom.getCoordinate();
            // The span is fixed by the first point needing it and reused for every later point,
            // even at other latitudes.
            if (gc == null) {
                gc = new GeodeticCalculator(GPS_CRS);
                gc.setStartingGeographicPoint(coordinate.x, coordinate.y); // long, lat
                gc.setDirection(90.0, MAX_DISTANZE_FROM_ROAD); // azimuth,
                                                               // distance
                Point2D destinationGeographicPoint = gc.getDestinationGeographicPoint();
                double x2 = destinationGeographicPoint.getX();
                // At 45° latitude, 500 m east is about 0.00635 degrees of longitude, which becomes
                // the cap.
                maxSearchRadiusLL = Math.abs(coordinate.x - x2);
            }
            double radius = 0.0005;
            // The radius goes 0.0005, 0.005, 0.05; with a 0.00635 cap only the first two boxes are
            // queried.
            while( roadsIn.size() == 0 && radius <= maxSearchRadiusLL ) {
                Envelope coordEnv = new Envelope(coordinate);
                coordEnv.expandBy(radius);
                roadsIn = roadsHandler.getRoadsIn(coordEnv);
                radius *= 10;
            }

            if (roadsIn.size() > 0) {
                RoadsDistanceComparator c = new RoadsDistanceComparator(gpsPoint.the_geom, false);
                // Ordered by distance to the point, so index 0 is the nearest road.
                Collections.sort(roadsIn, c);
                roadId = roadsIn.get(0).id;
            } else {
                // The printed radius is one step past the last box queried, because it was
                // multiplied after that query.
                System.err.println("FAR AWAY: " + radius);
                return -1;
            }
        } else {
            roadId = streetFinderItem.roadPiece.id;
        }
        return roadId;
    }

    /**
     * Runs the import on fixed local database files with a 0.5 m tentacle buffer and whole-pipe
     * handling for every point.
     */
    public static void main( String[] args ) throws Exception {

        String folder = "C:/Users/someuser/Desktop/acme/working/";
        String fromDbPath = folder + "db_pezzi_manuali_acme_dataindex_v3_2015.sqlite";
        String toDbPath = folder + "dataindex_v3_2015_1018.sqlite";

        double tentacleBufferMeters = 0.5;
        boolean addWholePipeForEachPoint = true;

        Machine manualMachine = new Machine();
        manualMachine.setId(0);
        manualMachine.setUniqueId("macaddress");

        new GpsPointsFromDbImporter(fromDbPath, toDbPath, manualMachine, tentacleBufferMeters,
                addWholePipeForEachPoint);
    }

}
