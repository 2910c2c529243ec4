/*
 * Takes real-time GPS fixes, filters them, matches each to a road and stores the kept ones as GPS
 * point rows in a spatial database, with an extra event row for tour events. Registered listeners
 * hear about logging start and stop and about each processed point. The instance is a lazily
 * created singleton. init must run first, because it opens the database and builds the point and
 * event handlers. doRealtime then subscribes the instance to the real-time GPS feed, and close
 * unsubscribes it, closes the database and drops the singleton. The methods share a
 * logging-started gate, a three-position window used for snapping, and the last stored point and
 * road name that other readers poll.
 */
package com.seltetra.realtime;

import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.ISpatialEventListener;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.snapping.StreetFinderAndSnapper;
import com.seltetra.realtime.snapping.StreetFinderItem;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.awt.geom.Point2D;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geotools.referencing.GeodeticCalculator;

/**
 * Handling the spatial data for the application.
 * 
 */
@SuppressWarnings("nls")
public class SpatialDataHandler implements GisConstants, ISpatialEventListener {

    public static final String PUNTI_GPS = "PuntiGPS";
    /**
     * Created on the first getInstance call. close sets it back to null, so the next getInstance
     * returns a fresh, uninitialised instance.
     */
    private static SpatialDataHandler spatialDataHandler;

    public static Charset charset;

    /**
     * Receives onLoggingStarted, onLoggingStopped and one newSpatialDataHandlerFeature call per
     * built point. addListener keeps it free of duplicates.
     */
    private List<ISpatialDataHandlerListener> listeners = new ArrayList<ISpatialDataHandlerListener>();
    /**
     * Newest valid fix in lon/lat. Together with the two fields below it forms a sliding window of
     * the last three positions passed to the street finder. An invalid fix clears all three, so
     * snapping never links positions across a gap.
     */
    private Geometry lastGpsPointLL;
    /**
     * Replaced with a copy each time the street finder returns a snapped coordinate.
     */
    private Coordinate snappedGPSCoordinate = new Coordinate();

    private Geometry previousGpsPointLL;
    private Geometry previousPreviousGpsPointLL;
    private Geometry lastSessionLastGpsPoint;
    /**
     * Gate for storing points. It is switched on by a tour-start event, setLoggingStartedManually
     * or importGps, and switched off by a tour-end event or setLoggingStop.
     */
    private boolean loggingStarted = false;
    private boolean forceInsert;
    /**
     * A null value disables the bounds filter. Otherwise fixes outside this envelope, tested as
     * (lon, lat), are skipped.
     */
    private Envelope boundsRestriction;
    private ASeltetraDb db;
    /**
     * Set when the gpspoints table had no rows at init, and cleared by the first tour-start event
     * afterwards.
     */
    private boolean isEmpty;
    /**
     * Volatile so that threads polling getLastGpsPoint and getLastGpsPointRoadName see the most
     * recent write. Both fields are updated only after a successful insert.
     */
    private volatile GpsPoints lastGpsPoint;
    private volatile String lastGpsPointRoadName = "";
    /**
     * Starts at 40 km/h. It is overwritten from RealTimeGpsDataHandler in doRealtime and again on
     * every notification.
     */
    private double speedLimitKmh = 40;

    /**
     * Bound to the database opened in init, and null until init runs.
     */
    private DbGpspointsHandler gpspointsHandler;
    private DbEventsHandler eventsHandler;

    private SeltetraApplication seltetraApplication = SeltetraApplication.getInstance();

    /**
     * Fetched lazily by checkMachine and kept for the life of this instance.
     */
    private Machine machine;

    private SpatialDataHandler() {
    }

    /**
     * Get an instance of the data handler.
     * 
     * @return the static {@link SpatialDataHandler} instance.
     */
    public static SpatialDataHandler getInstance() {
        if (spatialDataHandler == null) {
            spatialDataHandler = new SpatialDataHandler();
        }
        return spatialDataHandler;
    }

    /**
     * Initialize the handler with the given database path.
     * 
     * @param spatialitePath
     *            the path of the database to read/write to.
     * @param dbFacrtory
     *            the {@link EDatabaseFactory} used to handle the connection.
     * @throws Exception
     */
    public void init( String spatialitePath, EDatabaseFactory dbFacrtory ) throws Exception {
        // Closes any database from an earlier init before the handlers below are rebuilt against
        // the new one.
        if (db != null) {
            db.close();
        }

        db = dbFacrtory.getDatabasePlainObject();
        db.open(spatialitePath);
        // The tables must exist before the handlers use them and before the row count below.
        db.createTableIfNeeded();
        gpspointsHandler = new DbGpspointsHandler(db);
        eventsHandler = new DbEventsHandler(db);
        long gpsPointsCount = db.getCount("gpspoints");
        // This only ever sets the flag. A non-zero count leaves isEmpty at whatever value it
        // already had.
        if (gpsPointsCount == 0) {
            isEmpty = true;
        }

    }

    /**
     * Start processing incoming gps points and persist.
     */
    public void doRealtime() {
        // Must follow init, because notifications start arriving once this instance is registered
        // and they write through gpspointsHandler.
        final RealTimeGpsDataHandler realTimeGpsDataHandler = RealTimeGpsDataHandler.getInstance();
        speedLimitKmh = realTimeGpsDataHandler.getSpeedLimitKmh();

        realTimeGpsDataHandler.addSpatialEventListener(this);
    }

    private void checkMachine() {
        if (machine == null) {
            machine = seltetraApplication.getMachine();
        }
    }

    /**
     * @return the db
     */
    public ASeltetraDb getDatabase() {
        return db;
    }

    /**
     * @param db
     *            the db to use
     * @return the {@link DbGpspointsHandler} to use.
     */
    public DbGpspointsHandler getDbGpspointsHandler( ASeltetraDb db ) {
        // Hands back the shared handler only when the argument equals the database opened in init.
        // Any other database gets a new, unshared handler.
        if (this.db != null && this.db.equals(db)) {
            return gpspointsHandler;
        } else {
            return new DbGpspointsHandler(db);
        }
    }

    /**
     * @return the {@link DbGpspointsHandler}.
     */
    public DbGpspointsHandler getDbGpspointsHandler() {
        return gpspointsHandler;
    }

    /**
     * @param db
     *            the db to use
     * @return the {@link DbEventsHandler} to use.
     */
    public DbEventsHandler getDbEventsHandler( ASeltetraDb db ) {
        if (this.db != null && this.db.equals(db)) {
            return eventsHandler;
        } else {
            return new DbEventsHandler(db);
        }
    }

    /**
     * @return the {@link DbEventsHandler}.
     */
    public DbEventsHandler getDbEventsHandler() {
        return eventsHandler;
    }

    /**
     * Intentionally empty.
     */
    public void setLoggingStarted() {
    }

    /**
     * Marks the logging as started.
     */
    public void setLoggingStartedManually() {
        loggingStarted = true;
    }

    /**
     * Marks the logging as stopped.
     */
    public void setLoggingStop() {
        loggingStarted = false;
    }

    /**
     * @return <code>true</code> if the logging is started, <code>false</code>
     *         otherwise.
     */
    public boolean isLoggingStarted() {
        return loggingStarted;
    }

    /**
     * @param boundsRestriction
     *            the bounds that might be in use to filter the incoming gps
     *            points. Use <code>null</code> if no filter must be applied.
     */
    public void setBoundsRestriction( Envelope boundsRestriction ) {
        this.boundsRestriction = boundsRestriction;
    }

    /**
     * Stores one fix directly, bypassing the logging gate, the bounds, coordinate and speed
     * filters, and listener notification. The road is the nearest one found by a widening envelope
     * search, and the snapped coordinates are the raw lon/lat. Unlike spatialNotification it sets
     * no geometry or user id. Errors inside the try are logged and swallowed.
     */
    public void addPointManually( IRealTimeGps realTimeGps ) throws Exception {
        double lat = realTimeGps.getLat();
        double lon = realTimeGps.getLon();
        try {
            double hdop = realTimeGps.getHdop();
            int fixQuality = realTimeGps.getFixQuality();
            double azimuth = realTimeGps.getAzimuth();

            Point manualGpsPoint = geometryFactory.createPoint(new Coordinate(lon, lat));
            Coordinate coordinate = manualGpsPoint.getCoordinate();

            Envelope pointEnvelopLL = manualGpsPoint.getEnvelopeInternal();
            Envelope streetSearchEnvelope = new Envelope(pointEnvelopLL);

            // Turns 500 m into degrees at this position. For example, on the equator 500 m east is
            // about 0.0045 degrees of longitude, and at 60 degrees latitude it is about 0.009
            // degrees.
            GeodeticCalculator geodeticCalculator = new GeodeticCalculator(GPS_CRS);
            geodeticCalculator.setStartingGeographicPoint(coordinate.x, coordinate.y);
            geodeticCalculator.setDirection(90, 500); //500 metres east
            Point2D destinationGeographicPoint = geodeticCalculator.getDestinationGeographicPoint();
            double latLonDistance = Math.abs(coordinate.x - destinationGeographicPoint.getX());
            // expandBy grows every side by that many degrees, so the first search box reaches
            // about 500 m east and west of the point.
            streetSearchEnvelope.expandBy(latLonDistance);

            DbRoadsHandler roadsHandler = new DbRoadsHandler(db);
            List<Roads> intersectedRoadsList = roadsHandler.getRoadsIn(streetSearchEnvelope);
            // Up to two retries, each adding the same margin, so the box grows to about 1000 m and
            // then 1500 m on each side. If both retries find nothing, roadId stays -1 and the name
            // stays "-".
            if (intersectedRoadsList.size() == 0) {
                // expand search
                streetSearchEnvelope.expandBy(latLonDistance);
                intersectedRoadsList = roadsHandler.getRoadsIn(streetSearchEnvelope);
                if (intersectedRoadsList.size() == 0) {
                    streetSearchEnvelope.expandBy(latLonDistance);
                    intersectedRoadsList = roadsHandler.getRoadsIn(streetSearchEnvelope);
                }
            }

            long roadId = -1; // default
            String roadName = "-";
            if (intersectedRoadsList.size() > 0) {
                RoadsDistanceComparator distanceComparator = new RoadsDistanceComparator(manualGpsPoint, false);
                // Sorts the candidate roads by distance to the point, so index 0 is the road
                // chosen.
                Collections.sort(intersectedRoadsList, distanceComparator);
                // get the first one
                Roads road = intersectedRoadsList.get(0);
                roadId = road.id;
                roadName = road.name;
            }

            long system_ts = realTimeGps.getSystemDateTime().getMillis();
            long gps_ts = realTimeGps.getGpsDateTime().getMillis();
            String status = realTimeGps.getStatus();
            double value1 = realTimeGps.getFilteredDataGps();
            double value2 = realTimeGps.getRelativeDataGps();
            double value3 = -999.0;
            double speedKmH = realTimeGps.getSpeed();
            int eventColor = realTimeGps.getEventColor();
            String note = realTimeGps.getNote();
            String serial = realTimeGps.getSerialNumber();
            String device = realTimeGps.getNome();

            GpsPoints tmpGpsPoint = new GpsPoints();
            // Fills the cached machine before machine.getId() is read.
            checkMachine();
            tmpGpsPoint.machineid = machine.getId();
            tmpGpsPoint.sessionid = seltetraApplication.getCurrentSession().getId();
            tmpGpsPoint.system_timestamp = system_ts;
            tmpGpsPoint.gps_timestamp = gps_ts;
            tmpGpsPoint.status = status;
            tmpGpsPoint.lat = lat;
            tmpGpsPoint.lon = lon;
            tmpGpsPoint.speed = speedKmH;
            tmpGpsPoint.hdop = hdop;
            tmpGpsPoint.fixQuality = fixQuality;
            tmpGpsPoint.azimuth = azimuth;
            tmpGpsPoint.roadid = roadId;
            tmpGpsPoint.snappedx = lon;
            tmpGpsPoint.snappedy = lat;
            tmpGpsPoint.value1 = value1;
            tmpGpsPoint.value2 = value2;
            tmpGpsPoint.value3 = value3;
            tmpGpsPoint.eventColor = eventColor;
            tmpGpsPoint.notes = note;
            tmpGpsPoint.serial = serial;
            tmpGpsPoint.device = device;
            tmpGpsPoint.statusLaser = realTimeGps.getStatusLaser();
            tmpGpsPoint.absRelGps = realTimeGps.getAbsRel();
            tmpGpsPoint.globalAllarmeAbilitato = realTimeGps.getGlobalAllarmeAbilitato();
            tmpGpsPoint.globalAllarme = realTimeGps.getGlobalAllarme();
            tmpGpsPoint.flow = realTimeGps.getFlow();
            tmpGpsPoint.satInUse = realTimeGps.getSatinuse();

            gpspointsHandler.insert(tmpGpsPoint);
            // Set only after a successful insert, so the getters always describe a stored row.
            lastGpsPoint = tmpGpsPoint;

            lastGpsPointRoadName = roadName;

        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
    }

    @Override
    public void spatialNotification( IRealTimeGps realTimeGps ) throws Exception {
        // On a missing or invalid fix the snapping window is reset, and the method returns without
        // storing anything or notifying listeners.
        if (realTimeGps == null || !realTimeGps.isGpsValid()) {
            previousPreviousGpsPointLL = null;
            previousGpsPointLL = null;
            lastGpsPointLL = null;
            return;
        }
        BaseEvents event = BaseEvents.forEvent(realTimeGps.getEvenement());
        // Tour suspension and restart are logged as normal points
        if (event == BaseEvents.REPRISE_TOUR || event == BaseEvents.SUSPENSION_TOUR) {
            event = BaseEvents.GPS_VSR_POINT;
        }

        // This runs before skipPoint is computed, so the tour-start fix itself passes the logging
        // gate. Listeners are told on every tour-start fix, even when logging was already on.
        if (event == BaseEvents.DEBUT_TOURNEE) {
            if (isEmpty) {
                // first point of an empty database carries the tour start event
                realTimeGps.setEvenement(BaseEvents.DEBUT_TOURNEE.getEventCode());
                isEmpty = false;
            }
            loggingStarted = true;
            for( ISpatialDataHandlerListener listener : listeners ) {
                listener.onLoggingStarted();
            }
        }

        // Starts as skip whenever logging is off. The checks below only add reasons to skip. A
        // skipped point is still built and handed to listeners with the flag set to true.
        boolean skipPoint = !loggingStarted;
        double lat = realTimeGps.getLat();
        double lon = realTimeGps.getLon();

        if ((boundsRestriction != null) && (!boundsRestriction.contains(lon, lat))) {
            skipPoint = true;
        }
        if (!Utilities.isValidGpsCoordinate(lon, lat)) {
            skipPoint = true;
        }

        double speedKmH = realTimeGps.getSpeed();
        // Re-read on each fix, so a changed limit takes effect without calling doRealtime again.
        speedLimitKmh = RealTimeGpsDataHandler.getInstance().getSpeedLimitKmh();
        int eventColor = realTimeGps.getEventColor();
        boolean isNormalGpsPoint;
        // Only fixes carrying one of the three plain-point colours count as normal. The GPS-off
        // and speed filters apply only to these, so event fixes are kept regardless of speed.
        if (eventColor == BaseEvents.GPS_VSR_POINT.getColorInt() || eventColor == BaseEvents.GPS_POINT.getColorInt()
                || eventColor == BaseEvents.GPS_POINT_TEST.getColorInt()) {
            isNormalGpsPoint = true;
        } else {
            isNormalGpsPoint = false;
        }

        try {
            if (loggingStarted) {
                if (realTimeGps.getStatoOnOffGps() == 0 && isNormalGpsPoint) {
                    skipPoint = true;
                } else if (speedKmH > speedLimitKmh && isNormalGpsPoint) {
                    skipPoint = true;
                }
            } else {
                // With logging off, the event code on the incoming fix is overwritten with "0".
                realTimeGps.setEvenement("0");
            }

            double hdop = realTimeGps.getHdop();
            double azimuth = realTimeGps.getAzimuth();
            int fixQuality = realTimeGps.getFixQuality();

            // A NaN azimuth is stored as -1 and passed to the street finder as -1.
            if (Double.isNaN(azimuth)) {
                azimuth = -1;
            }

            // The window must shift before lastGpsPointLL is replaced, otherwise the previous
            // position would be lost.
            previousPreviousGpsPointLL = previousGpsPointLL;
            previousGpsPointLL = lastGpsPointLL;

            // save GPS coordinate in Lat-Lon coordinates
            lastGpsPointLL = geometryFactory.createPoint(new Coordinate(lon, lat));
            Geometry the_geom = lastGpsPointLL;
            long roadId = -1; // default
            String roadName = "-";
            double snappedX = -1;
            double snappedY = -1;
            // A street id supplied with the fix is used as the road id with no snapping. A
            // non-numeric value throws here, and the catch at the end then drops the point without
            // notifying listeners.
            if (realTimeGps.getStreet() != null) {
                String streetNumber = realTimeGps.getStreet();
                roadId = Integer.parseInt(streetNumber);
                snappedX = lon;
                snappedY = lat;
            } else {
                StreetFinderItem streetFinderItem = StreetFinderAndSnapper.getInstance().getStreetName(hdop, azimuth, lastGpsPointLL,
                        previousGpsPointLL, previousPreviousGpsPointLL);
                if (streetFinderItem != null) {
                    // The window keeps the finder's coordinate for the next fix, while the_geom
                    // still holds the raw position captured above.
                    lastGpsPointLL = geometryFactory.createPoint(streetFinderItem.originalCoordinate);
                    roadId = streetFinderItem.roadPiece.id;
                    roadName = streetFinderItem.roadPiece.name;
                    // When the finder gives no snapped coordinate, snappedX and snappedY stay -1.
                    if (streetFinderItem.snappedCoordinate != null) {
                        snappedGPSCoordinate = new Coordinate(streetFinderItem.snappedCoordinate);
                        snappedX = snappedGPSCoordinate.x;
                        snappedY = snappedGPSCoordinate.y;
                    }
                } else {
                    // With no road found, the raw lon/lat are stored as the snapped position.
                    roadId = -1; // default
                    snappedX = lon;
                    snappedY = lat;
                }
            }

            double value1 = realTimeGps.getFilteredDataGps();
            double value2 = realTimeGps.getRelativeDataGps();
            double value3 = -999.0;
            String note = realTimeGps.getNote();
            String serial = realTimeGps.getSerialNumber();
            String device = realTimeGps.getNome();

            GpsPoints tmpGpsPoint = new GpsPoints();

            tmpGpsPoint.the_geom = (Point) the_geom;
            checkMachine();
            tmpGpsPoint.machineid = machine.getId();
            tmpGpsPoint.sessionid = seltetraApplication.getCurrentSession().getId();
            tmpGpsPoint.userid = seltetraApplication.getLoggedUser().getId();
            tmpGpsPoint.status = realTimeGps.getStatus();
            tmpGpsPoint.lat = lat;
            tmpGpsPoint.lon = lon;
            tmpGpsPoint.speed = speedKmH;
            tmpGpsPoint.hdop = hdop;
            tmpGpsPoint.fixQuality = fixQuality;
            tmpGpsPoint.azimuth = azimuth;
            tmpGpsPoint.roadid = roadId;
            tmpGpsPoint.snappedx = snappedX;
            tmpGpsPoint.snappedy = snappedY;
            tmpGpsPoint.value1 = value1;
            tmpGpsPoint.value2 = value2;
            tmpGpsPoint.value3 = value3;
            tmpGpsPoint.eventColor = eventColor;
            tmpGpsPoint.notes = note;
            tmpGpsPoint.serial = serial;
            tmpGpsPoint.device = device;
            tmpGpsPoint.statusLaser = realTimeGps.getStatusLaser();
            tmpGpsPoint.absRelGps = realTimeGps.getAbsRel();
            tmpGpsPoint.globalAllarmeAbilitato = realTimeGps.getGlobalAllarmeAbilitato();
            tmpGpsPoint.globalAllarme = realTimeGps.getGlobalAllarme();
            tmpGpsPoint.flow = realTimeGps.getFlow();
            tmpGpsPoint.satInUse = realTimeGps.getSatinuse();

            // add the current sub-second milliseconds to the timestamps
            long millis = System.currentTimeMillis();
            long cleanMillis = (millis / 1000) * 1000;
            long delta = millis - cleanMillis;

            long system_ts = realTimeGps.getSystemDateTime().getMillis() + delta;
            long gps_ts = 0;
            // If the GPS time cannot be read, the system timestamp, which already includes delta,
            // is used instead.
            try {
                gps_ts = realTimeGps.getGpsDateTime().getMillis() + delta;
            } catch (Exception e) {
                Log.getLog().traceException(e);
                gps_ts = system_ts;
            }
            tmpGpsPoint.system_timestamp = system_ts;
            tmpGpsPoint.gps_timestamp = gps_ts;

            if (!skipPoint) {
                gpspointsHandler.insert(tmpGpsPoint);
                lastGpsPoint = tmpGpsPoint;
                lastGpsPointRoadName = roadName;
                // insertEvent reads gpsPoint.id, so it runs only after the point is inserted.
                if (event.isActualEvent()) {
                    insertEvent(event, tmpGpsPoint);
                }
            }
            for( ISpatialDataHandlerListener listener : listeners ) {
                listener.newSpatialDataHandlerFeature(tmpGpsPoint, skipPoint);
            }
            // Logging stops only after the tour-end point has been processed, so that point can
            // still be stored.
            if (event == BaseEvents.FIN_TOURNEE) {
                loggingStarted = false;
                for( ISpatialDataHandlerListener listener : listeners ) {
                    listener.onLoggingStopped();
                }
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown. By this point the snapping window has already
            // shifted.
            Log.getLog().traceException(e);
        }
    }

    /**
     * Writes an event row holding the event code, the machine, the current time and the id of the
     * linked point, then recolours the stored point with the event's colour. If the event insert
     * fails, the recolouring is skipped, and the error is logged.
     */
    private void insertEvent( BaseEvents eventDescriptor, GpsPoints gpsPoint ) {
        try {
            Event event = new Event();
            event.setEventCode(eventDescriptor.getEvent());
            event.setMachineId(gpsPoint.machineid);
            event.setTimeStamp(System.currentTimeMillis());
            event.setGpsPointId(gpsPoint.id);
            eventsHandler.insert(event);
            gpspointsHandler.updateEventColor(gpsPoint, eventDescriptor.getColorInt());
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
    }

    /**
     * @return the lastGpsPoint
     */
    public GpsPoints getLastGpsPoint() {
        return lastGpsPoint;
    }

    /**
     * @return the lastGpsPointRoadName
     */
    public String getLastGpsPointRoadName() {
        return lastGpsPointRoadName;
    }

    /**
     * Add the given {@link ISpatialDataHandlerListener} to be notified about
     * important events.
     * 
     * @param listener
     *            {@link ISpatialDataHandlerListener} to add.
     */
    public void addListener( ISpatialDataHandlerListener listener ) {
        // Duplicates are detected with equals, so a listener registered twice is notified only
        // once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove the given {@link ISpatialDataHandlerListener}.
     * 
     * @param listener
     *            {@link ISpatialDataHandlerListener} to be removed.
     */
    public void removeListener( ISpatialDataHandlerListener listener ) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public Geometry getLastSessionLastGpsPoint() {
        return lastSessionLastGpsPoint;
    }

    /**
     * Closes connections and frees resources.
     */
    public void close() {
        // If there is no RealTimeGpsDataHandler instance, the method returns early and neither
        // closes the database nor clears the singleton.
        if (RealTimeGpsDataHandler.getInstance() == null) {
            return;
        }
        RealTimeGpsDataHandler.getInstance().removeSpatialEventListener(this);
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
        }
        // After this, getInstance builds a new instance that needs init again.
        spatialDataHandler = null;
    }

    public boolean isForceInsert() {
        return forceInsert;
    }

    public void setForceInsert( boolean forceInsert ) {
        this.forceInsert = forceInsert;
    }

    /**
     * Insert a given gps point into the db.
     * 
     * @param gpsPoint
     *            the {@link GpsPoints} to add.
     * @throws Exception
     *             if something goes wrong.
     */
    public void importGps( GpsPoints gpsPoint ) throws Exception {
        // Listeners hear onLoggingStarted for every imported point. The session id is overwritten
        // with the current session's id before the insert.
        for( ISpatialDataHandlerListener listener : listeners ) {
            listener.onLoggingStarted();
        }
        try {
            loggingStarted = true;
            gpsPoint.sessionid = SeltetraApplication.getInstance().getCurrentSession().getId();
            gpspointsHandler.insert(gpsPoint);
            Thread.sleep(110);
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
        // Listeners are told the point was not skipped even when the insert above failed and was
        // only logged.
        for( ISpatialDataHandlerListener listener : listeners ) {
            listener.newSpatialDataHandlerFeature(gpsPoint, false);
        }
    }
}
