/*
 * Stores, reads and deletes event rows in one SQL table through the connection taken from the
 * database object, building the SQL text from the column-name constants. Construction makes sure
 * the table exists, then seeds an in-memory id counter from the table's current maximum id. insert
 * draws each new id from that counter, so the counter and the table must stay in step. Most reads
 * select the six columns in the fixed order given by getQueryFieldsString and hand each row to
 * resultSetToItem, which reads them back by position.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbEventsHandler implements IDbObjectHandler<Event> {

	public static final String TABLE_EVENTS = "events";

	public static final String ID_NAME = "id";
	public static final String MachineId_NAME = "machineId";
	public static final String TimeStamp_NAME = "timeStamp";
	public static final String EventCode_NAME = "eventCode";
	public static final String GpsPointId_NAME = "gpsPointId"; 
	public static final String Notes_NAME = "notes"; 

	/**
	 * Highest event id handed out so far; null until setMaxId has read the table, and left null if
	 * that query throws. AtomicLong lets concurrent inserts on this handler get distinct ids from
	 * incrementAndGet.
	 */
	private AtomicLong lastEventId = null;


	private ASeltetraDb mDatabase;
	protected IJGTConnection conn;

	public DbEventsHandler( ASeltetraDb database) {
		mDatabase = checkDatabase(database);
		conn = mDatabase.getConnection();
		// Must run after conn is assigned, because setMaxId queries through it.
		setMaxId();
	}
	public DbEventsHandler() {
		mDatabase = checkDatabase(null);
		conn = mDatabase.getConnection();
		setMaxId();
	}

	private void setMaxId() {
		// creates one if needed
		try{
			// The table is created first so the max query below has something to read; a failure
			// here is only logged and the query still runs.
			createTable();
		}catch(Exception e){
			Log.getLog().traceException(e);
		}

		// Only the first call seeds the counter; once it is set, later calls leave it alone.
		if(null == lastEventId){
			try {
				String query = "SELECT max(id) from " + TABLE_EVENTS;
				try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(query)) {
							// On an empty table max(id) is SQL NULL, which getLong returns as 0,
							// so the first insert gets id 1.
							if (rs.next()) {
								long tmpId = rs.getLong(1);
								lastEventId = new AtomicLong(tmpId);
							}
						}
			} catch (Exception e) {
				Log.getLog().traceException(e);
			}
		}
	}

	@Override
	public void createTable() throws Exception {
		if( ! mDatabase.hasTable(TABLE_EVENTS)) {

			// Every column is INTEGER except notes, which holds free text.
			final String[] tableFields = new String[] { 
				ID_NAME + " INTEGER", 
				MachineId_NAME + " INTEGER ", 
				TimeStamp_NAME + " INTEGER", 
				EventCode_NAME + " INTEGER", 
				GpsPointId_NAME + " INTEGER", 
				Notes_NAME + " TEXT", 
			};

			final StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ");
			sb.append(TABLE_EVENTS).append("(");
			for (int i = 0; i < tableFields.length; i++) {
				if (i != 0) {
					sb.append(",");
				}
				sb.append(tableFields[i]);
			}
			// Composite key on id, machineId and timeStamp, so rows (5, 1, 100) and (5, 2, 100)
			// can coexist; the same id may appear for several machines or times.
			sb.append(", PRIMARY KEY (id"
					+ ", machineId"
					+ ", timeStamp" + ")");
			sb.append(");");

			final String sql = sb.toString();
			mDatabase.executeInsertUpdateDeleteSql(sql);
		}
	}

	@Override
	public void createIndexes() throws Exception {
		// Indexes the gps point and event code columns that the lookups filter on; does nothing
		// while the table is missing.
		if (mDatabase.hasTable(TABLE_EVENTS)) {
			mDatabase.createIndex(TABLE_EVENTS, GpsPointId_NAME, false);
			mDatabase.createIndex(TABLE_EVENTS, EventCode_NAME, false);
		}
	}

	@Override
	public String getQueryFieldsString() {
		return getQueryFieldsString(null);
	}
	/**
	 * A non-empty alias prefixes every column, e.g. "e" gives
	 * "e.id,e.machineId,e.timeStamp,e.eventCode,e.gpsPointId,e.notes". The order must match the
	 * positional reads in resultSetToItem and the placeholder order in the inserts.
	 */
	public String getQueryFieldsString(String tableAlias) {
		String tablePrefix = "";
		if( tableAlias != null && tableAlias.length() > 0) {
			tablePrefix = tableAlias + ".";
		}
		String sql = 
				tablePrefix + ID_NAME + 
				"," + tablePrefix + MachineId_NAME + 
				"," + tablePrefix + TimeStamp_NAME + 
				"," + tablePrefix + EventCode_NAME + 
				"," + tablePrefix + GpsPointId_NAME + 
				"," + tablePrefix + Notes_NAME;
		return sql;
	}

	@Override
	public String getInsertFieldsString() {
		// Reuses the unprefixed query list, so the six VALUES placeholders bind in the same column
		// order as reads.
		return getQueryFieldsString(null);
	}

	@Override
	public boolean insert( Event object) throws Exception {
		final String sql = "INSERT INTO " + TABLE_EVENTS
				+ " (" + getInsertFieldsString() + ")" + " VALUES (?,?,?,?,?,?)";
		Log.getLog().traceEvent(Log.SQL, sql);

		// The lock is taken before the id is drawn, and finally releases it even when the
		// statement throws.
		mDatabase.lockWrite("DbEventsHandler insert");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
			{
				int i = 1;

				// The id comes from the in-memory counter, not from the database, and is written
				// back into the caller's object. For example, a counter at 41 gives this row and
				// the object id 42.
				long newEventId = lastEventId.incrementAndGet();
				object.setId(newEventId);
				pStmt.setLong(i++, object.getId());
				pStmt.setLong(i++, object.getMachineId());
				pStmt.setLong(i++, object.getTimeStamp());
				pStmt.setLong(i++, object.getEventCode());
				pStmt.setLong(i++, object.getGpsPointId());
				pStmt.setString(i++, object.getNotes());

				pStmt.executeUpdate();
				ResultSet rs = pStmt.getGeneratedKeys();
				rs.next();
			}
		} finally {
			mDatabase.unlockWrite("DbEventsHandler insert");
		}

		// Reaching here means executeUpdate did not throw.
		return true;
	}

	/**
	 * Matches on id and machineId only, so every row with that pair is removed whatever its
	 * timeStamp.
	 */
	public void delete( Event event) throws Exception {
		String sql = "DELETE FROM"
				+ "  " + TABLE_EVENTS
				+ " WHERE " 
				+ ID_NAME + " = " + event.getId()
				+ " AND "
				+ MachineId_NAME + " = " + event.getMachineId()
				;

		try (IJGTStatement stmt = conn.createStatement()) {
			stmt.executeUpdate(sql);
		}
	}
	
	/**
	 * Rewrites every column of the rows matching id and machineId. id and machineId are set to the
	 * same values they are matched on, so only timeStamp, eventCode, gpsPointId and notes can
	 * change. Notes is bound as a parameter because it is free text, while the numeric values are
	 * placed into the SQL text.
	 */
	public void update( Event event) throws Exception {
		String sql = "UPDATE"
				+ "  " + TABLE_EVENTS
				+ " SET " 
				+ ID_NAME + " = " + event.getId()
				+ " , "
				+ MachineId_NAME + " = " + event.getMachineId()
				+ "," + TimeStamp_NAME + " = " + event.getTimeStamp() 
				+ "," + EventCode_NAME + " = " + event.getEventCode() 
				+ "," + GpsPointId_NAME + " = " + event.getGpsPointId() 
				+ "," + Notes_NAME + " = ?"

				+ " WHERE " 
				+ ID_NAME + " = " + event.getId()
				+ " AND "
				+ MachineId_NAME + " = " + event.getMachineId()
				;

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			pStmt.setString(1, event.getNotes());
			pStmt.executeUpdate();
		}
	}

	/**
	 * INSERT ... SELECT ... WHERE NOT EXISTS adds the row only when no row already has this id and
	 * machineId. Unlike insert, it keeps the object's own id and leaves the counter untouched. The
	 * result is the row count of the single statement: 1 when the row was added, 0 when it already
	 * existed.
	 */
	public int insertIfNotExist(Event object) throws Exception {
		int insertedRows = 0;
		String whereCondition = "" +
				ID_NAME + " = '" + object.getId() + "' AND " +
				MachineId_NAME + " = " + object.getMachineId();
		final String sql = "INSERT INTO " + TABLE_EVENTS
				+ " (" + getInsertFieldsString() + ")"
				+ " SELECT ?, ?, ?, ?, ?, ? " 
				+ "WHERE NOT EXISTS (SELECT * FROM " + TABLE_EVENTS + " "
				+ "WHERE " + whereCondition + ")";
		mDatabase.lockWrite("DbEventsHandler insert");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
			{
				int i = 1;

				pStmt.setLong(i++, object.getId());
				pStmt.setLong(i++, object.getMachineId());
				pStmt.setLong(i++, object.getTimeStamp());
				pStmt.setLong(i++, object.getEventCode());
				pStmt.setLong(i++, object.getGpsPointId());
				pStmt.setString(i++, object.getNotes());
				pStmt.addBatch();
				// The batch holds exactly one statement, so batch[0] is its update count.
				int[] batch = pStmt.executeBatch();
				insertedRows = batch[0];
			}
		} finally {
			mDatabase.unlockWrite("DbEventsHandler insert");
		}
		return insertedRows;
	}

	@Override
	public List<Event> getList() throws Exception {

		final String TN = TABLE_EVENTS;
		String sql = "select " + getQueryFieldsString() + " from " + TN;
		Log.getLog().traceEvent(Log.SQL, sql);

		List<Event> events = new ArrayList<Event>();

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {

			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				events.add(event);
			}
		}
		return events;
	}

	/**
	 * Joins each event to a gpspoints row by gps point id, decodes the point geometry from WKB and
	 * stores the point's eventColor in z, giving one coordinate per joined event. For example, a
	 * point at (10, 20) with color 3 becomes (10, 20, 3).
	 */
	public List<Coordinate> getCoordinatesWithColorZ() throws Exception {
		final String TN = TABLE_EVENTS;
		String sql = "select ST_AsBinary(g.the_geom), g.eventColor"
				+ " from " + TN + " e, gpspoints g" 
				+ " where e." + GpsPointId_NAME + "=g.id";
		Log.getLog().traceEvent(Log.SQL, sql);

		WKBReader wkbReader = new WKBReader();
		List<Coordinate> cxyList = new ArrayList<Coordinate>();

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while( rs.next() ) {
				int i=1;
                byte[] geomBytes = rs.getBytes(i++);
                Geometry geometry = wkbReader.read(geomBytes);
                // For a point geometry this is the point itself; z is overwritten next, so any
                // stored elevation is lost.
                Coordinate coordinate = geometry.getCoordinate();
                int eventColor = rs.getInt(i++);
                coordinate.z = eventColor;
                cxyList.add(coordinate);
			}
		}
		return cxyList;
	}

	/**
	 * The code is placed straight into the SQL text; no ordering is requested, so rows come back
	 * in the database's order.
	 */
	public List<Event> getListByType(int eventCode) throws Exception {

		final String TN = TABLE_EVENTS;
		String sql = "select " + getQueryFieldsString() + " from "
								+ TN
								+ " where " + EventCode_NAME + " = " + eventCode;
		Log.getLog().traceEvent(Log.SQL, sql);
		List<Event> events = new ArrayList<Event>();

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				events.add(event);
			}
		}
		return events;
	}

	public List<Event> getListByTypes(int[] eventCodes) throws Exception {
		final String TN = TABLE_EVENTS;
		String wehereString = "";
		// Builds the IN list, e.g. {2, 5, 7} gives "2, 5, 7".
		for (int code : eventCodes) {
			if (wehereString.length() > 0) {
				wehereString = wehereString + ", " + code;
			} else {
				wehereString = wehereString + code;
			}
		}
		String sql = "select " + getQueryFieldsString() + " from "
				+ TN
				+ " where " + EventCode_NAME + " IN (" + wehereString + ")"
				+" ORDER BY " + TimeStamp_NAME
				;
		Log.getLog().traceEvent(Log.SQL, sql);

		List<Event> events = new ArrayList<Event>();

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				events.add(event);
			}
		}
		return events;
	}

	@Override
	public Event resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception{
		int i=1;
		Event event = new Event();

		event.setId(rs.getLong(i++));
		event.setMachineId(rs.getLong(i++));
		event.setTimeStamp(rs.getLong(i++));
		// eventCode is written with setLong but read back as int.
		event.setEventCode(rs.getInt(i++));
		event.setGpsPointId(rs.getLong(i++));
		event.setNotes(rs.getString(i++));

		return event;
	}

	@Override
	public void clearTable() throws Exception {
		// Empties the table without resetting lastEventId, so ids from later inserts continue
		// above the old maximum.
		String sql = "delete from " + TABLE_EVENTS;
		mDatabase.executeInsertUpdateDeleteSql(sql);
	}

	@Override
	public Event getLastInserted() throws Exception {
		throw new RuntimeException("Not implemented yet");
	}

	/**
	 * Filters on id alone; since the key also covers machineId and timeStamp, several rows may
	 * match, and the first one the database returns is used. Returns null when none match.
	 */
	public Event getEventById(long eventId) throws Exception {
		String sql = "select " + getQueryFieldsString() + " from "
				+ TABLE_EVENTS
				+ " where " + ID_NAME + " = " + eventId;

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			if (rs.next()) {
				Event event = resultSetToItem(rs, null);
				return event;
			}
		}
		return null;
	}

	/**
	 * The pair (id, machineId) can still match rows with different timeStamps; the first one
	 * returned wins, or null if none.
	 */
	public Event getEventById(long eventId, long machineId) throws Exception {
		String sql = "select " + getQueryFieldsString() + " from "
				+ TABLE_EVENTS
				+ " where " + ID_NAME + " = " + eventId
				+" AND " + MachineId_NAME + " = " + machineId;

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			if (rs.next()) {
				Event event = resultSetToItem(rs, null);
				return event;
			}
		}
		return null;
	}

	/**
	 * Matches on both the point id and the machine id, because point ids are only paired per
	 * machine here. Returns only the first matching event, or null; getEventsByGpsPoint returns
	 * them all.
	 */
	public Event getEventByGpsPoint(GpsPoints gpsPoint) throws Exception {
		String sql = "select " + getQueryFieldsString() + " from "
				+ TABLE_EVENTS
				+ " where " + GpsPointId_NAME + " = " + gpsPoint.id
				+" AND " + MachineId_NAME + " = " + gpsPoint.machineid;

		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			if (rs.next()) {
				Event event = resultSetToItem(rs, null);
				return event;
			}
		}
		return null;
	}

	public List<Event> getEventsByGpsPoint(GpsPoints gpsPoint) throws Exception {
		String sql = "select " + getQueryFieldsString() + " from "
				+ TABLE_EVENTS
				+ " where " + GpsPointId_NAME + " = " + gpsPoint.id
				+" AND " + MachineId_NAME + " = " + gpsPoint.machineid;

		List<Event> eventsList = new ArrayList<>();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				eventsList.add(event);
			}
		}
		return eventsList;
	}

	/**
	 * Keeps events strictly later than ts whose code is in the list, in ascending timeStamp order.
	 * For example, ts = 100 excludes an event stamped exactly 100.
	 */
	public List<Event> getEventsByCodesAfterTs(long[] eventCodes, long ts) throws Exception {
		String wehereString = "";
		for (long code : eventCodes) {
			if (wehereString.length() > 0) {
				wehereString = wehereString + ", " + code;
			} else {
				wehereString = wehereString + code;
			}
		}

		String sql = "SELECT " + getQueryFieldsString() + " FROM " + TABLE_EVENTS + " " 
				+ "WHERE " + TimeStamp_NAME + " > " + ts + " "
				+ "AND " + EventCode_NAME + " IN (" + wehereString + ") "
				+ "ORDER BY " + TimeStamp_NAME;

		List<Event> eventsList = new ArrayList<>();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				eventsList.add(event);
			}
		}
		return eventsList;
	}

	/**
	 * Joins each event to its gps point on both point id and machine id. Because the sessionid
	 * condition sits in WHERE, only events whose point matched and belongs to that session are
	 * returned.
	 */
	public List<Event> getEventsByCodesAfterTs(long[] eventCodes, long ts, long sessionId) throws Exception {
		String wehereString = "";
		for (long code : eventCodes) {
			if (wehereString.length() > 0) {
				wehereString = wehereString + ", " + code;
			} else {
				wehereString = wehereString + code;
			}
		}

		String sql = "SELECT " + getQueryFieldsString("e") + " FROM " + TABLE_EVENTS + " e "
				+ "LEFT JOIN gpspoints g "
				+ "ON e." + GpsPointId_NAME  + " = g." + ID_NAME
				+ " AND e." + MachineId_NAME + " = g.machineid"
				+ " "
				+ "WHERE e." + TimeStamp_NAME + " > " + ts + " "
				+ "AND e." + EventCode_NAME + " IN (" + wehereString + ") "
				+ "AND g.sessionid = " + sessionId + " "
				+ "ORDER BY e." + TimeStamp_NAME;

		List<Event> eventsList = new ArrayList<>();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				eventsList.add(event);
			}
		}
		return eventsList;
	}

	@Override
	public void checkUpgradesAndCorrect() throws SQLException {
	}

	/**
	 * Returns the machine's events stamped strictly after ts, oldest first.
	 */
	public List<Event> getEventsByMachineAfterTs(Machine mach, long ts) throws Exception {
		String sql = "select " + getQueryFieldsString() + " from "
				+ TABLE_EVENTS
				+ " where " + TimeStamp_NAME + ">" + ts
				+ " and " + MachineId_NAME + "=" + mach.getId()
				+ " order by " + TimeStamp_NAME;

		List<Event> eventsList = new ArrayList<>();
		try (IJGTStatement stmt = conn.createStatement();
				IJGTResultSet rs = stmt.executeQuery(sql)) {
			while (rs.next()) {
				Event event = resultSetToItem(rs, null);
				eventsList.add(event);
			}
		}
		return eventsList;
	}

	@Override
	public List<Event> getAllListed() throws Exception {
		return null;
	}



}
