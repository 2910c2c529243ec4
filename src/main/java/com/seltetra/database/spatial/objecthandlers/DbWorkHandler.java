/*
 * Records and clears "worked" state on rows of the pipespieces table, and reads reports back from
 * those rows and from gpspoints. Pieces are marked worked either in the background from a buffer
 * geometry or directly for a whole pipe or list. Both paths go through
 * insertNewWorkFromPipesPieces, which may switch the current session, link each piece to a GPS
 * point (real or synthesized) and batch-update the rows in one transaction under the database
 * write lock. Listeners are notified only after a successful commit. The generic handler interface
 * is mostly stubbed, because no table of its own is managed here.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.working.SessionChangeListener;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.database.spatial.working.WorkingIndexPoint;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.SpatialDataHandler;
import com.seltetra.realtime.snapping.StreetFinderAndSnapper;
import com.seltetra.realtime.snapping.StreetFinderItem;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 *
 * Handles all the operations on the work done table.
 *
 */
@SuppressWarnings("nls")
public class DbWorkHandler implements IDbObjectHandler<Object> {

    /**
     * Static and single-threaded, so it is shared by every instance and background work inserts
     * run one at a time, in the order they were submitted.
     */
    protected static ExecutorService sInsertWorkPool = Executors.newFixedThreadPool(1);

    protected ASeltetraDb mDatabase;
    protected IJGTConnection conn;
    protected DbPipePiecesHandler pH;
    protected DbGpspointsHandler gpsH;

    /**
     * The handler keeps this connection for its read queries and for the list-based removal. The
     * pipe-piece and GPS-point handlers are bound to the same database.
     */
    public DbWorkHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        pH = new DbPipePiecesHandler(mDatabase);
        gpsH = SpatialDataHandler.getInstance().getDbGpspointsHandler(mDatabase);
    }

    /**
     * Passes null to checkDatabase and asks SpatialDataHandler for its GPS handler without a
     * database argument, so both come from whatever defaults those calls supply.
     */
    public DbWorkHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
        pH = new DbPipePiecesHandler(mDatabase);
        gpsH = SpatialDataHandler.getInstance().getDbGpspointsHandler();
    }

    /**
     * Intentionally empty: no table is created here, because work state lives in columns of
     * pipespieces.
     */
    @Override
    public void createTable() throws Exception {
    }

    @Override
    public void createIndexes() throws Exception {
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
    }

    @Override
    public void clearTable() throws Exception {
    }

    @Override
    public String getQueryFieldsString() {
        return "";
    }

    @Override
    public String getInsertFieldsString() {
        return "";
    }

    /**
     * Always returns null, because rows are not mapped to items by this handler.
     */
    @Override
    public Object resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        return null;
    }

    /**
     * Throws on any call, since work has no row of its own to return.
     */
    @Override
    public Object getLastInserted() throws Exception {
        throw new RuntimeException("This should never be called");
    }

    /**
     * Throws on any call; work must be recorded through insertNewWorkFromPipesPieces instead.
     */
    @Override
    public boolean insert( Object item ) throws Exception {
        throw new RuntimeException("This should never be called");
    }


    /**
     * Returns as soon as the task is queued, and the query and update run later on the shared pool
     * thread. Exceptions inside the task are logged, not passed to the caller. Passing a timestamp
     * of 0 marks the work as automatic, stamped with the current time.
     */
    public void addWorkingPiecesIn( final Geometry bufferGeometry, final WorkingIndexPoint wip, final String notes,
            final List<WorkIndexerListener> workIndexerListeners, final SessionChangeListener sessionChangeListener ) throws Exception {
        sInsertWorkPool.execute(new Runnable(){
            @Override
            public void run() {
                try {
                    List<PipePieces> pipesPiecesInEnv = pH.getEnabledPipesPiecesIn(null, bufferGeometry,
                            DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED);
                    // With no non-worked pieces in the buffer nothing is written, and listeners
                    // are not notified.
                    if (pipesPiecesInEnv.size() > 0) {
                        insertNewWorkFromPipesPieces(pipesPiecesInEnv, wip, notes, workIndexerListeners,
                                sessionChangeListener, 0);
                    }
                } catch (Exception e1) {
                    Log.getLog().traceException(e1);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and passes no working index point, so a synthetic GPS point is
     * created for each piece. A manualAddTimestamp above 1000 selects the manual-add notification
     * and becomes the base timestamp.
     */
    public void addWorkingPieceManually( Pipes parentPipe, String notes, List<WorkIndexerListener> workIndexerListeners,
            final SessionChangeListener sessionChangeListener, long manualAddTimestamp ) throws Exception {
        List<PipePieces> pipesPiecesInPipe = pH.getPipePiecesByParentId(parentPipe.id, DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED);
        insertNewWorkFromPipesPieces(pipesPiecesInPipe, null, notes, workIndexerListeners, sessionChangeListener, manualAddTimestamp);
    }

    /**
     * Writes nothing to the database. It only hands the pieces to each non-null listener through
     * onWorkPiecesTested.
     */
    public void checkPlantIDfromPipesPieces( List<PipePieces> pipesPieces, WorkingIndexPoint wip,
            List<WorkIndexerListener> workIndexerListeners ) throws Exception,
            ParseException {
        for( WorkIndexerListener workIndexerListener : workIndexerListeners ) {
            if (workIndexerListener != null) {
                workIndexerListener.onWorkPiecesTested(mDatabase, pipesPieces);
            }
        }
    }

    /**
     * Convenience overload with no session listener and timestamp 0, so the work is treated as
     * automatic and stamped with the current time.
     */
    public void insertNewWorkFromPipesPieces( List<PipePieces> pipesPieces, WorkingIndexPoint wip, String notes,
            List<WorkIndexerListener> workIndexerListeners ) throws Exception,
            ParseException {
        insertNewWorkFromPipesPieces(pipesPieces, wip, notes, workIndexerListeners, null, 0);
    }

    /**
     * @return the id of the machine or -1 if couldn't get it.
     */
    private long getMachineId() {
        // Falls back to -1 when the application has no machine, and that -1 is then written into
        // machineId for pieces without a working index point.
        Machine machine = SeltetraApplication.getInstance().getMachine();
        if (machine != null)
            return machine.getId();
        return -1;
    }

    public void insertNewWorkFromPipesPieces( List<PipePieces> pipesPieces, WorkingIndexPoint wip, String notes,
            List<WorkIndexerListener> workIndexerListeners, final SessionChangeListener sessionChangeListener, long manualAddTimestamp ) throws Exception,
            ParseException {
        // if the session changes, and a wip exists, update the session start date
        long machineId = getMachineId();
        // The session may be replaced below by the session listener. Synthetic GPS points take
        // their session id from whichever session is current when the loop runs.
        Session session = SeltetraApplication.getInstance().getCurrentSession();

        // Values of 1000 or less, including the 0 used by automatic callers, mean automatic work
        // stamped with System.currentTimeMillis(). For example, 1700 is treated as a manual
        // timestamp, while 0 uses the clock.
        boolean isManualAdd = manualAddTimestamp > 1000;
        long timestamp = isManualAdd ? manualAddTimestamp : System.currentTimeMillis();

        // fake gps point for events
        int hiddenPointColor = BaseEvents.GPS_HIDDEN.getColorInt();
        // without a working index point there is no gps point yet, so one
        // is created here for each piece

        String sqlUpdate = "UPDATE pipespieces SET workedTimestamp=?, notes=?, machineId=?, gpspointid=? WHERE id=?";
        Log.getLog().trace(Log.SQL, pipesPieces.size() + " -> " + sqlUpdate);

        // The write lock is taken before autocommit is switched off. The finally block restores
        // autocommit and releases the lock, so both happen whether the batch succeeds or fails.
        mDatabase.lockWrite("DbWorkHandler insertNewWorkFromPipesPieces");
        // The connection is fetched again from the database, not taken from the field, and this
        // local variable shadows the field for the rest of the method.
        IJGTConnection conn = mDatabase.getConnection();
        boolean wasAutocommit = conn.getAutoCommit();
        conn.setAutoCommit(false);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sqlUpdate)) {
            long gpsPointId = -1;

            // Only checked when a listener is given and there is at least one piece to read the
            // code from.
            if( sessionChangeListener!=null && !pipesPieces.isEmpty() ) {
                // only first piece since all others have the same code
                PipePieces tmpPiece = pipesPieces.get(0);
                // Only the first piece's code is passed, together with the work timestamp. A null
                // result keeps the current session.
                Session newSession = sessionChangeListener.check_SessionProperties(tmpPiece.code, timestamp, tmpPiece);
                if (newSession != null) {
                    session = newSession;

                    if ( wip != null ) {
                        // When the point that triggered the work belongs to another session, the
                        // point is moved to the new session. The session start is then pulled back
                        // to the point's time if the session starts later, e.g. a start of 10000
                        // and a point at 9500 gives a start of 9500.
                        if ( wip.sessionId != newSession.getId() ) {
                            // update session id of the point too
                            gpsH.updateSessionId(wip.gpspointId, wip.machineId, newSession.getId());

                            if ( newSession.getStarttimestamp() > wip.timestamp ) {
                                try {
                                    DbSessionHandler dbSession = new DbSessionHandler();
                                    // Any failure of this start-date update is swallowed, so it
                                    // never rolls back the piece updates.
                                    dbSession.updateStartDateSession(newSession, wip.timestamp);
                                } catch (Exception ignored) {
                                    // this may not be there
                                }
                            }
                        }
                    }
                }
            }

            for( PipePieces pipePiece : pipesPieces ) {
                // Reset for each piece so that an id from the previous iteration is never reused.
                gpsPointId = -1;
                // Without a working index point, each piece gets its own hidden GPS point at the
                // piece centroid, with zero speed and azimuth and snapped coordinates equal to the
                // raw ones.
                if (wip == null) {
                    GpsPoints fakeGpsPoint = new GpsPoints();
                    Point point = pipePiece.the_geom.getCentroid();
                    Coordinate coord = point.getCoordinate();

                    fakeGpsPoint.the_geom = point;
                    fakeGpsPoint.sessionid = session.getId();
                    fakeGpsPoint.machineid = machineId;
                    fakeGpsPoint.userid = SeltetraApplication.getInstance().getLoggedUser().getId();
                    // Pre-increment gives every synthetic point a distinct, increasing time, and
                    // the piece gets the same value. For example, a base of 5000 with three pieces
                    // yields 5001, 5002 and 5003.
                    fakeGpsPoint.system_timestamp = ++timestamp;
                    fakeGpsPoint.gps_timestamp = timestamp;
                    fakeGpsPoint.status = "A"; //$NON-NLS-1$
                    fakeGpsPoint.lat = coord.y;
                    fakeGpsPoint.lon = coord.x;
                    fakeGpsPoint.speed = 0;
                    fakeGpsPoint.hdop = 0;
                    fakeGpsPoint.fixQuality = 8;
                    fakeGpsPoint.azimuth = 0;
                    // Stays 0 when no street is found near the centroid or the lookup fails.
                    fakeGpsPoint.roadid = getRoadId(point);
                    fakeGpsPoint.snappedx = coord.x;
                    fakeGpsPoint.snappedy = coord.y;
                    fakeGpsPoint.value1 = 0;
                    fakeGpsPoint.value2 = 0;
                    fakeGpsPoint.value3 = 0;
                    fakeGpsPoint.eventColor = hiddenPointColor; // we have no point
                    fakeGpsPoint.notes = "fake"; //$NON-NLS-1$
                    fakeGpsPoint.serial = ""; //$NON-NLS-1$
                    fakeGpsPoint.device = "fake"; //$NON-NLS-1$
                    gpsH.insert(fakeGpsPoint);
                    // The id is read from the object after insert, so this relies on gpsH.insert
                    // filling it in.
                    gpsPointId = fakeGpsPoint.id;
                } else {
                    // Every piece then shares the index point's GPS point, machine and timestamp.
                    // The machine id from getMachineId is overwritten.
                    gpsPointId = wip.gpspointId;
                    machineId = wip.machineId;
                    timestamp = wip.timestamp;
                }
                // The in-memory pieces are updated too, so listeners receive the new worked time
                // and notes without reloading.
                pipePiece.workedTimestamp = timestamp;
                pipePiece.notes = notes;

                // Parameter positions follow the placeholders: timestamp, notes, machine, GPS
                // point, then the piece id in the WHERE clause.
                pStmt.setLong(1, timestamp);
                pStmt.setString(2, notes);
                pStmt.setLong(3, machineId);
                pStmt.setLong(4, gpsPointId);
                pStmt.setLong(5, pipePiece.id);

                pStmt.addBatch();
            }
            // One batch and one commit cover all pieces. On any exception the whole batch is
            // rolled back, the exception is rethrown and listeners are not called.
            pStmt.executeBatch();
            conn.commit();
        } catch (Exception e) {
            conn.rollback();
            throw e;
        }finally{
            conn.setAutoCommit(wasAutocommit);
            mDatabase.unlockWrite("DbWorkHandler insertNewWorkFromPipesPieces");
        }

        // Runs after the lock is released. Null entries are skipped, and isManualAdd chooses
        // between the manual and the automatic callback.
        for( WorkIndexerListener workIndexerListener : workIndexerListeners ) {
            if (workIndexerListener != null) {
                if (isManualAdd) {
                    workIndexerListener.onWorkAddedManually(mDatabase, pipesPieces);
                } else {
                    workIndexerListener.onWorkPiecesAdded(mDatabase, pipesPieces);
                }
            }
        }
    }

    /**
     * Looks up the street nearest to the point and returns its road piece id. It returns 0 when
     * nothing is found, and on an exception it logs it and also returns 0.
     */
    private long getRoadId( Point point ) {
        long roadId = 0;
        try {
            StreetFinderItem streetFinderItem = StreetFinderAndSnapper.getInstance().getStreetName(2, -1, point, null, null);
            if (streetFinderItem != null) {
                roadId = streetFinderItem.roadPiece.id;
            }
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
        return roadId;
    }

    public void removeWorkingPieceManually( long pipeId, List<WorkIndexerListener> workIndexerListeners ) throws Exception {
        // Clears every piece of the pipe at once through parentid, without a prepared statement or
        // an explicit transaction here.
        String sqlUpdate = "UPDATE pipespieces SET workedTimestamp = null, notes = null, gpspointid = null, machineId = null WHERE parentid = " + pipeId;
        Log.getLog().trace(Log.SQL, sqlUpdate);
        mDatabase.executeInsertUpdateDeleteSql(sqlUpdate);

        // The pieces are re-read after the update so that listeners receive them in their cleared
        // state.
        List<PipePieces> pipesPiecesInPipe = pH.getPipePiecesByParentId(pipeId);
        for( WorkIndexerListener workIndexerListener : workIndexerListeners ) {
            workIndexerListener.onWorkRemoved(mDatabase, pipesPiecesInPipe);
        }
    }

    /**
     * Clears exactly the listed pieces by id. An empty list runs an empty batch and still commits.
     */
    public void removeWorkingPieceManually( List<PipePieces> piecesList, List<WorkIndexerListener> workIndexerListeners) throws Exception {

        // Autocommit is switched off on the handler's own connection after the write lock is
        // taken. The finally block restores it and releases the lock.
        mDatabase.lockWrite("DbWorkHandler removeWorkingPieceManually");
        boolean wasAutocommit = conn.getAutoCommit();
        conn.setAutoCommit(false);

        String sqlUpdate = "UPDATE pipespieces SET workedTimestamp = null, notes = null, gpspointid = null, machineId = null WHERE id =?";
        Log.getLog().trace(Log.SQL, piecesList.size() + " -> " + sqlUpdate);

        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sqlUpdate)) {
            for( PipePieces piece : piecesList ) {
                pStmt.setLong(1, piece.id);
                pStmt.addBatch();
            }

            pStmt.executeBatch();
            conn.commit();

        } catch (Exception e) {
            // A failure rolls back every cleared row in the batch, and listeners are notified only
            // after a successful commit.
            conn.rollback();
            throw e;
        }finally{
            conn.setAutoCommit(wasAutocommit);
            mDatabase.unlockWrite("DbWorkHandler removeWorkingPieceManually");
        }

        for( WorkIndexerListener workIndexerListener : workIndexerListeners ) {
            workIndexerListener.onWorkRemoved(mDatabase, piecesList);
        }
    }

    /**
     * @return a long[] array with min and max of dates.
     */
    public long[] getWorkingInterval() throws Exception {
        // The interval comes from the system_ts column of gpspoints, not from the worked
        // timestamps of the pieces.
        String ts = "system_ts";
        String sql = "select min(" + ts + "), max(" + ts + ") from " + "gpspoints";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {

            // An aggregate query without GROUP BY yields one row, so the first row is returned
            // straight away. The null below is reached only if no row comes back.
            while( rs.next() ) {
                long minTs = rs.getLong(1);
                long maxTs = rs.getLong(2);
                return new long[]{minTs, maxTs};
            }
            return null;
        }
    }

    public List<String> getWorkedImpiantiList() throws Exception {

        // GROUP BY code returns each code of a worked piece once.
        String sql = "select code from pipespieces where workedTimestamp is not null group by code";
        Log.getLog().trace(Log.SQL, sql);
        List<String> osmidAndNameList = new ArrayList<String>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {

            while( rs.next() ) {
                String impianto = rs.getString(1);
                osmidAndNameList.add(impianto);
            }
            return osmidAndNameList;
        }
    }

    /**
     * Returns notes grouped by street for one code, limited to pieces whose worked timestamp lies
     * in the inclusive range fromMillis to toMillis. Empty notes are excluded, and GROUP BY
     * removes duplicate street and note pairs.
     */
    public HashMap<String, List<String>> getWorkNotes( String impianto, long fromMillis, long toMillis ) throws Exception {
        String sql;
        // quotes doubled so the code stays inside the SQL string literal
        String escapedImpianto = String.valueOf(impianto).replace("'", "''");
        // The pipes handler's setting decides whether streets come from the pipe's customStreet
        // column or from road names looked up through the pipe's parent road.
        boolean customStreet = new DbPipesHandler().isCustomStreet();
        if(customStreet)
        {
            sql = "select p.customStreet, pp.notes ";
            sql += "from pipespieces pp left join pipes p ";
            sql += "where pp.parentid=p.id ";
            sql += "and p.code = '" + escapedImpianto + "' ";
            sql += "and pp.workedtimestamp >= " + fromMillis + " and pp.workedtimestamp <= " + toMillis;
            sql += " and pp.notes != '' group by p.customStreet,pp.notes";
        }
        else
        {
            sql = "select r.name, pp.notes ";
            // Road names come from the roads table in the roadsdb schema, joined through the
            // pipe's parentid.
            sql += "from pipespieces pp left join pipes p left join roadsdb.roads r ";
            sql += "where pp.parentid=p.id and p.parentid=r.id ";
            sql += "and p.code = '" + escapedImpianto + "' ";
            sql += "and pp.workedtimestamp >= " + fromMillis + " and pp.workedtimestamp <= " + toMillis;
            sql += " and pp.notes != '' group by name,pp.notes";
        }
        Log.getLog().trace(Log.SQL, sql);
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {

            while( rs.next() ) {
                String roadName = rs.getString(1);
                String note = rs.getString(2);

                // Creates the list the first time a street name is seen, so each street maps to
                // all of its distinct notes.
                List<String> list = map.get(roadName);
                if (list == null) {
                    list = new ArrayList<String>();
                    map.put(roadName, list);
                }
                list.add(note);
            }
            return map;
        }
    }

    @Override
    public List<Object> getList() throws Exception {
        // Returns an immutable empty list, so callers must not add to it.
        return Collections.emptyList();
    }

    /**
     * Unlike getWorkNotes, the time range is checked against the system_ts of the linked GPS
     * point. Pieces without a matching GPS point therefore drop out of the join.
     */
    public HashMap<String, List<String>> getWorkNotesCustomStreet(String impianto, long fromMillis, long toMillis) throws Exception {
        // quotes doubled so the code stays inside the SQL string literal
        String escapedImpianto = String.valueOf(impianto).replace("'", "''");
        String sql = "select p.customstreet, pp.notes ";
        sql += "from pipespieces pp left join pipes p left join gpspoints g ";
        sql += "where pp.parentid=p.id ";
        sql += "and p.code = '" + escapedImpianto + "' " ;
        sql += "and pp.gpspointid = g.id ";
        sql += "and g.system_ts >= " + fromMillis + " and g.system_ts <= " + toMillis;
        sql += " and pp.notes != '' group by p.customstreet,pp.notes";
        Log.getLog().trace(Log.SQL, sql);
        HashMap<String, List<String>> map = new HashMap<String, List<String>>();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {

            while( rs.next() ) {
                String roadName = rs.getString(1);
                String note = rs.getString(2);

                // Same grouping as in getWorkNotes: one list of notes per custom street name.
                List<String> list = map.get(roadName);
                if (list == null) {
                    list = new ArrayList<String>();
                    map.put(roadName, list);
                }
                list.add(note);
            }
            return map;
        }
    }

    /**
     * Returns null rather than an empty list, so callers must check for null.
     */
    @Override
    public List<Object> getAllListed() throws Exception {
        return null;
    }

}
