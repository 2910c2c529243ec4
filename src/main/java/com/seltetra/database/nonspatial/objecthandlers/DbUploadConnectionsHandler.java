/*
 * Keeps one row per machine in the uploadconnections table, holding four upload timestamps
 * (pieces, GPS points, events, sessions) that each start at 0. Reads go through
 * getUploadConnectionForMachine or getList, and both make sure missing rows are created first.
 * getList and updateLastUploadTimestampForMachine call checkConnections, which walks every machine
 * from DbMachineHandler and fetches its row, inserting a zeroed one when it is absent.
 * resultSetToItem maps columns by position, so every SELECT here must list its fields in the order
 * of uploadQueryInsertFields.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.UploadConnection;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * Handler of the machine upload connections.
 */
public class DbUploadConnectionsHandler implements IDbObjectHandler<UploadConnection> {

	public static final String TABLE_UPLOADCONNECTION = "uploadconnections";
	public static final String F_MACHINEID = "machineId";
	public static final String F_UPLOAD_lastup_ppieces_ts = "lastup_ppieces_ts";
	public static final String F_UPLOAD_lastup_gpspoints_ts = "lastup_gpspoints_ts";
	public static final String F_UPLOAD_lastup_events_ts = "lastup_events_ts";
	public static final String F_UPLOAD_lastup_sessions_ts = "lastup_sessions_ts";

	/**
	 * Column order shared by the insert in insertMachine and by every SELECT; resultSetToItem
	 * reads by index in this same order, so any reordering here must be mirrored there.
	 */
	public String uploadQueryInsertFields = F_MACHINEID + "," + F_UPLOAD_lastup_ppieces_ts + ","
			+ F_UPLOAD_lastup_gpspoints_ts + "," + F_UPLOAD_lastup_events_ts + ","
			+ F_UPLOAD_lastup_sessions_ts;

	private ASeltetraDb mDatabase;
	private IJGTConnection conn;

	public DbUploadConnectionsHandler( ASeltetraDb db ) {
		mDatabase = checkDatabase(db);
		conn = mDatabase.getConnection();
	}

	public DbUploadConnectionsHandler() {
		mDatabase = checkDatabase(null);
		conn = mDatabase.getConnection();
	}

	@Override
	public void createTable() throws Exception {
		// Creation is skipped when the table already exists, so repeated calls leave an existing
		// table untouched; machineId as primary key allows at most one row per machine.
		if (!mDatabase.hasTable(TABLE_UPLOADCONNECTION)) {
			String[] fields = { //
			F_MACHINEID + " INTEGER PRIMARY KEY", //
					F_UPLOAD_lastup_ppieces_ts + " INTEGER", //
					F_UPLOAD_lastup_gpspoints_ts + " INTEGER", //
					F_UPLOAD_lastup_events_ts + " INTEGER", //
					F_UPLOAD_lastup_sessions_ts + " INTEGER", //
			};
			mDatabase.createTable(TABLE_UPLOADCONNECTION, fields);
		}
	}

	@Override
	public void createIndexes() throws Exception {
		// Indexes are only attempted once the table exists, so createTable has to run first or
		// this does nothing.
		if (mDatabase.hasTable(TABLE_UPLOADCONNECTION)) {
			mDatabase.createIndex(TABLE_UPLOADCONNECTION, F_UPLOAD_lastup_ppieces_ts, false);
			mDatabase.createIndex(TABLE_UPLOADCONNECTION, F_UPLOAD_lastup_gpspoints_ts, false);
			mDatabase.createIndex(TABLE_UPLOADCONNECTION, F_UPLOAD_lastup_events_ts, false);
			mDatabase.createIndex(TABLE_UPLOADCONNECTION, F_UPLOAD_lastup_sessions_ts, false);
		}
	}

	@Override
	public String getQueryFieldsString() {
		String queryFields = uploadQueryInsertFields;
		return queryFields;
	}

	@Override
	public String getInsertFieldsString() {
		String insertFields = uploadQueryInsertFields;
		return insertFields;
	}

	@Override
	public void clearTable() throws Exception {
		// Removes every row; the next getList or timestamp update recreates zeroed rows through
		// checkConnections.
		mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_UPLOADCONNECTION);
	}

	/**
	 * Get the upload connection of a machine, creating its row if it does not exist yet.
	 */
	public UploadConnection getUploadConnectionForMachine( Machine machine ) throws Exception {
		// The machine id is concatenated into the SQL as a number, and the same query string is
		// run again after the insert below.
		String sql = "SELECT " + uploadQueryInsertFields;
		sql += " from " + TABLE_UPLOADCONNECTION;
		sql += " where " + F_MACHINEID + " = " + machine.getId();

		Log.getLog().traceEvent(Log.SQL, sql);
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql)) {
				if (rs.next()) {
					return resultSetToItem(rs, null);
				}
			}
		}

		// When no row is found, one is inserted with every timestamp at 0 and then re-read, so a
		// new machine reports 0 for each upload; null comes back only if the re-read still finds
		// nothing.
		insertMachine(machine);
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql);) {
				if (rs.next()) {
					return resultSetToItem(rs, null);
				} else {
					return null;
				}
			}
		}
	}

	public void updateLastUploadTimestampForMachine( long machineId, Long lastup_ppieces_ts, Long lastup_gpspoints_ts,
			Long lastup_events_ts, Long lastup_sessions_ts ) throws Exception {
		// Gives every machine a row before updating, since an UPDATE on a missing row would change
		// nothing.
		checkConnections();

		String sql = "update " + TABLE_UPLOADCONNECTION + " SET ";
		boolean oneNotNull = false;
		// A null or 0 value means leave the column unchanged, so it is left out of SET, and
		// oneNotNull tells later branches whether a comma is needed first. Example: (3, null, 5,
		// 7, 0) builds "update uploadconnections SET lastup_gpspoints_ts=5,lastup_events_ts=7
		// where machineId=3".
		if (lastup_ppieces_ts != null && lastup_ppieces_ts != 0) {
			sql += F_UPLOAD_lastup_ppieces_ts + "=" + lastup_ppieces_ts;
			oneNotNull = true;
		}
		if (lastup_gpspoints_ts != null && lastup_gpspoints_ts != 0) {
			String comma = "";
			if (oneNotNull) {
				comma = ",";
			}
			sql += comma + "" + F_UPLOAD_lastup_gpspoints_ts + "=" + lastup_gpspoints_ts;
			oneNotNull = true;
		}
		if (lastup_events_ts != null && lastup_events_ts != 0) {
			String comma = "";
			if (oneNotNull) {
				comma = ",";
			}
			sql += comma + "" + F_UPLOAD_lastup_events_ts + "=" + lastup_events_ts;
			oneNotNull = true;
		}
		if (lastup_sessions_ts != null && lastup_sessions_ts != 0) {
			String comma = "";
			if (oneNotNull) {
				comma = ",";
			}
			sql += comma + "" + F_UPLOAD_lastup_sessions_ts + "=" + lastup_sessions_ts;
			oneNotNull = true;
		}

		// With no assignments the statement would be invalid, so nothing runs when every value is
		// null or 0.
		if (!oneNotNull) {
			return;
		}

		sql += " where " + F_MACHINEID + "=" + machineId;

		Log.getLog().traceEvent(Log.SQL, sql);
		mDatabase.executeInsertUpdateDeleteSql(sql);
	}

	/**
	 * Check that for all machines there is a connection object.
	 * 
	 * @throws Exception
	 */
	public void checkConnections() throws Exception {
		// Runs one query per machine through getUploadConnectionForMachine, which itself inserts
		// rows that are missing.
		DbMachineHandler machineHandler = new DbMachineHandler(mDatabase);
		List<Machine> machines = machineHandler.getList();
		for( Machine machine : machines ) {
			UploadConnection uploadConnectionForUser = getUploadConnectionForMachine(machine);
			if (uploadConnectionForUser == null) {
				insertMachine(machine);
			}
		}
	}

	private void insertMachine( Machine machine ) throws Exception {
		String sql = "insert into " + TABLE_UPLOADCONNECTION + " (" + getInsertFieldsString() + ")";
		// All four timestamps start at 0, which updateLastUploadTimestampForMachine also treats as
		// no value.
		sql += " values (" + machine.getId() + ", 0, 0, 0, 0)";

		mDatabase.executeInsertUpdateDeleteSql(sql);
	}

	@Override
	public boolean insert( UploadConnection item ) throws Exception {
		return false;
	}

	@Override
	public List<UploadConnection> getList() throws Exception {
		// Missing rows are created before reading, so every machine returned by DbMachineHandler
		// has an entry in the result.
		checkConnections();
		String sql = "SELECT " + getQueryFieldsString();
		sql += " from " + TABLE_UPLOADCONNECTION;

		List<UploadConnection> uploadConnections = new ArrayList<>();
		try (IJGTStatement stmt = conn.createStatement()) {
			try (IJGTResultSet rs = stmt.executeQuery(sql);) {
				while( rs.next() ) {
					UploadConnection uploadConnection = resultSetToItem(rs, null);
					uploadConnections.add(uploadConnection);
				}
			}
		}

		return uploadConnections;

	}

	@Override
	public UploadConnection getLastInserted() throws Exception {
		throw new RuntimeException("Should not be called");
	}

	@Override
	public UploadConnection resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
		UploadConnection connections = new UploadConnection();
		int i = 1;
		connections.machineId = rs.getLong(i++);
		connections.lastup_ppieces_ts = rs.getLong(i++);
		connections.lastup_gpspoints_ts = rs.getLong(i++);
		connections.lastup_events_ts = rs.getLong(i++);
		connections.lastup_sessions_ts = rs.getLong(i++);

		return connections;
	}

	@Override
	public void checkUpgradesAndCorrect() throws Exception {
		// These are parallel arrays in which addedFields[k] gets the type addedTypes[k], so both
		// must keep the same length and order.
		String[] addedFields = { F_UPLOAD_lastup_ppieces_ts, F_UPLOAD_lastup_gpspoints_ts, //
				F_UPLOAD_lastup_events_ts, F_UPLOAD_lastup_sessions_ts, };

		String[] addedTypes = { "INTEGER", "INTEGER", "INTEGER", "INTEGER", };
		String table = DbUploadConnectionsHandler.TABLE_UPLOADCONNECTION;
		addNewColumns(mDatabase, addedFields, addedTypes, table);
	}

	@Override
	public List<UploadConnection> getAllListed() throws Exception {
		return null;
	}

}
