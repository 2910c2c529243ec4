/*
 * Imports an ordered list of GPS points, supplied by a subclass, into a database and hands them to
 * a WorkingIndex for background processing. The constructor opens the database, attaches the roads
 * source and deletes existing work. importData then sets machine 1 on the application and checks
 * that every point belongs to machine 1. It fills missing road ids through the street finder, with
 * an expanding envelope search as fallback, and stores and indexes only points that got a road. It
 * then waits for the index to drain, closes the database and ends the JVM.
 */
package com.seltetra.database.spatial.tools;

import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbRicercaGas;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.IndexUtils;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.database.spatial.working.WorkIndexerListener;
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
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.geotools.referencing.GeodeticCalculator;

/**
 * This is a helper class to import gps points from another source.
 * 
 * <p>
 * This importer automatically:
 * </p>
 * <ul>
 * <li>uses machine 1, which has to be the only machine in the data</li>
 * <li>calculates the road of each point if not existing</li>
 * </ul>
 * 
 */
public abstract class AWorkFromGpsPointsImporter implements GisConstants, WorkIndexerListener {
    /**
     * Search limit in meters for the fallback road lookup; getRoadId turns it into a span of
     * longitude degrees once.
     */
    private static final int MAX_DISTANZE_FROM_ROAD = 500;
    /**
     * Created on the first fallback lookup and then kept, so maxSearchRadiusLL comes from the
     * position of that first point only.
     */
    private GeodeticCalculator gc;
    /**
     * Longitude difference in degrees between the first fallback point and the point 500 m east of
     * it; it caps how far the envelope grows in getRoadId.
     */
    private double maxSearchRadiusLL;
    /**
     * Both handlers are assigned in importData before the point loop, and getRoadId relies on
     * roadsHandler being set by then.
     */
    private DbRoadsHandler roadsHandler;
    private DbGpspointsHandler toGpsHandler;
    private double workBufferMeters;
    private boolean addWholePipeForEachPoint;
    /**
     * Opened in the constructor and closed at the end of importData; subclasses can read from it
     * in getOrderedGpsPointsToImport.
     */
    protected ASeltetraDb toDb;

    public AWorkFromGpsPointsImporter( String dbPath, String roadPath, double workBufferMeters,
            boolean addWholePipeForEachPoint ) throws Exception {

        this.workBufferMeters = workBufferMeters;
        this.addWholePipeForEachPoint = addWholePipeForEachPoint;

        // Existing work is deleted at construction time, before importData is called, and any
        // failure here propagates out of the constructor.
        toDb = new SeltetraDbRicercaGas();
        toDb.open(dbPath);
        toDb.attachRoads(roadPath);
        toDb.deleteWork();
    }

    /**
     * Start the importing.
     * 
     * @throws Exception
     */
    public void importData() throws Exception {
        // get or create machine with id 1
        DbMachineHandler dbMachineHandler = new DbMachineHandler(toDb);
        // When there are no machines at all, a machine with id 1 is created; otherwise the loop
        // picks the existing machine whose id is 1.
        List<Machine> machinesList = dbMachineHandler.getList();
        Machine machine = null;
        if (machinesList.size() == 0) {
            machine = new Machine();
            machine.setId(1);
            machine.setUniqueId("importhelper_machine");
            machine.setValid(1);
            dbMachineHandler.insert(machine);
        } else {
            for( Machine tmpMachine : machinesList ) {
                if (tmpMachine.getId() == 1) {
                    machine = tmpMachine;
                    break;
                }
            }
        }
        // The machine is registered with the application singleton before any point is processed.
        SeltetraApplication.getInstance().setMachineManually(machine);

        // check that the previous manipulated data have all the same machine 1
        List<GpsPoints> gpsPoints = getOrderedGpsPointsToImport();

        // The TreeSet drops duplicate ids, so its size is the number of distinct machines in the
        // data.
        TreeSet<Long> idList = new TreeSet<Long>();
        for( GpsPoints p : gpsPoints ) {
            idList.add(p.machineid);
        }

        // The data must contain exactly machine 1. An empty point list fails here, and ids {1, 2}
        // pass this check but fail the next one.
        if (!idList.contains(1l)) {
            throw new IllegalArgumentException("A machine id of 1 has to be present in the data to import.");
        }
        if (idList.size() > 1) {
            throw new IllegalArgumentException("More than one machine is present in the data to import.");
        }

        roadsHandler = new DbRoadsHandler(toDb);
        toGpsHandler = new DbGpspointsHandler(toDb);

        // The shared snapper singleton is initialised on this database and is the first source
        // getRoadId asks for a road.
        StreetFinderAndSnapper streetFinderAndSnapper = StreetFinderAndSnapper.getInstance();
        streetFinderAndSnapper.init(toDb, 30.0);
        streetFinderAndSnapper.setSnappingrules(new DrivingSnappingRules());
        streetFinderAndSnapper.enableSnapping(false);

        ArrayList<WorkIndexerListener> workIndexerListeners = new ArrayList<WorkIndexerListener>();
        workIndexerListeners.add(this);
        WorkingIndex workingIndex = new WorkingIndex(workIndexerListeners, 2000000, -1);
        workingIndex.init(toDb, workBufferMeters);
        workingIndex.startWork();
        long t1 = System.currentTimeMillis();
        int size = gpsPoints.size();
        for( int i = 0; i < size; i++ ) {
            // Progress is printed every 1000 points, with elapsed time in whole seconds by integer
            // division, so 2500 ms prints 2.
            if (i % 1000 == 0) {
                long t2 = System.currentTimeMillis();
                System.out.println("Read: " + i + " of " + size + " in seconds: " + (t2 - t1) / 1000);
                t1 = t2;
            }

            GpsPoints gpsPoint = gpsPoints.get(i);

            // A negative road id means the road is unknown, and only those points are looked up.
            // Points still without a road are neither stored nor indexed.
            if (gpsPoint.roadid < 0) {
                gpsPoint.roadid = getRoadId(streetFinderAndSnapper, gpsPoint);
            }

            if (gpsPoint.roadid >= 0) {
                toGpsHandler.insert(gpsPoint);
                WorkingIndexPoint wip = IndexUtils.gpsFeature2Wip(gpsPoint);
                wip.addWholePipe = addWholePipeForEachPoint;
                workingIndex.addWorkingIndexPoint(wip);
            }
        }

        // The index processes points asynchronously. This loop polls every five seconds until none
        // remain, and only then are the work and the database closed.
        int pointsLeftToDo = workingIndex.getPointsLeftToDo();
        while( pointsLeftToDo > 0 ) {
            Thread.sleep(5000);
            pointsLeftToDo = workingIndex.getPointsLeftToDo();
            System.out.println("Working points left to process: " + pointsLeftToDo);
        }
        workingIndex.closeWork();

        toDb.close();
        // The JVM exits with status 0 after a successful run.
        System.exit(0);
    }

    /**
     * Get the ordered points to import from the data source.
     * 
     * @return the list if points to import in chronological order.
     * @throws Exception 
     */
    public abstract List<GpsPoints> getOrderedGpsPointsToImport() throws Exception;

    /**
     * Returns the street finder's road when it has one. Otherwise it returns the first road, after
     * sorting, found inside a growing envelope, or -1 when nothing is found within the limit.
     */
    private long getRoadId( StreetFinderAndSnapper streetFinderAndSnapper, GpsPoints gpsPoint ) throws Exception {
        StreetFinderItem streetFinderItem = streetFinderAndSnapper.getStreetName(gpsPoint.hdop, gpsPoint.azimuth,
                gpsPoint.the_geom, null, null);
        long roadId = -1l;
        if (streetFinderItem == null) {
            List<Roads> roadsIn = new ArrayList<Roads>();
            Coordinate coordinate = gpsPoint.the_geom.getCoordinate();

            // Starting radius in degrees, multiplied by ten on each try: 0.0005, then 0.005, then
            // 0.05, until a road is found or the radius passes maxSearchRadiusLL.
            double radius = 0.0005;

            if (gc == null) {
                gc = new GeodeticCalculator(GPS_CRS);
                gc.setStartingGeographicPoint(coordinate.x, coordinate.y);
                gc.setDirection(90, MAX_DISTANZE_FROM_ROAD);
                Point2D destinationGeographicPoint = gc.getDestinationGeographicPoint();
                // 500 m east is about 0.0045 degrees of longitude at the equator and about 0.0064
                // at latitude 45. At latitude 45 the loop therefore tries 0.0005 and 0.005 and
                // stops before 0.05.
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
                // The printed radius is the first value past the limit, one step beyond the last
                // envelope tried.
                System.err.println("FAR AWAY: " + radius);
            }
        } else {
            roadId = streetFinderItem.roadPiece.id;
        }
        return roadId;
    }

}
