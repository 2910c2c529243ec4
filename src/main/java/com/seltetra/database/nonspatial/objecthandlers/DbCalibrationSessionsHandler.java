/*
 * Stores and reads calibration session records in a single table of the database wrapped by
 * ASeltetraDb, turning each row into a CalibrationSession and back. createTable and createIndexes
 * build the schema only when it is needed. insert and update write rows through prepared
 * statements on one shared connection. The query methods build SELECT text, run it and convert
 * each row with resultSetToItem. Every SELECT reuses getQueryFieldsString, so the column order
 * there, in the insert placeholders and in resultSetToItem must stay aligned, and each statement
 * is printed to standard output before it runs.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.CalibrationSession;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbCalibrationSessionsHandler implements IDbObjectHandler<CalibrationSession> {

	/**
	 * Table name used in every statement built by this class.
	 */
	public static final String TABLE_CALIBRATIONSESSIONS = "calibrationsessions";

	/**
	 * Column names. The order in which getInsertFieldsString joins them fixes the positions 1 to 8
	 * that insert binds and resultSetToItem reads.
	 */
	public static final String ID_NAME = "id";
	public static final String MachineID_NAME = "machineId";
	public static final String Device_NAME = "device";
	public static final String SerialNumber_NAME = "serialNumber";
	public static final String TimeStamp_NAME = "timeStamp";
	public static final String DeviceParameters_NAME = "deviceParameters";
	public static final String Operation_NAME = "operation";
	public static final String Gas_NAME = "gas";


	/**
	 * Database wrapper used for table checks, index creation, raw SQL execution and the write lock
	 * taken around inserts.
	 */
	private ASeltetraDb mDatabase;

	/**
	 * Connection taken once from mDatabase at construction; every statement and prepared statement
	 * in this class is created on it.
	 */
	protected IJGTConnection conn;

	/**
	 * mDatabase is assigned before conn because the connection is read from the database that
	 * checkDatabase returns.
	 */
	public DbCalibrationSessionsHandler(ASeltetraDb _db) {
		mDatabase = checkDatabase(_db);
		conn = mDatabase.getConnection();
	}
	
	public DbCalibrationSessionsHandler() {
		// Passes null to checkDatabase, so the database used is whatever checkDatabase yields for
		// a null argument.
		mDatabase = checkDatabase(null);			
	    conn = mDatabase.getConnection();
	}

	@Override
	public void createTable() throws Exception {
		// The existence check lets createTable run repeatedly; an existing table is left as it is,
		// even if its columns differ from the list below.
		if (!mDatabase.hasTable(TABLE_CALIBRATIONSESSIONS)) {
			// timeStamp is an INTEGER column holding the long written by insert, and
			// deviceParameters is a BLOB holding the raw byte array.
			String[] fields = { //
					ID_NAME + " INTEGER",  //
					MachineID_NAME + " INTEGER", //
					Device_NAME + " TEXT", //
					SerialNumber_NAME + " TEXT", //
					TimeStamp_NAME + " INTEGER", //
					DeviceParameters_NAME + " BLOB", //
					Operation_NAME + " INTEGER", //
					Gas_NAME + " TEXT" //
			};

			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE ").append(TABLE_CALIBRATIONSESSIONS).append("(");
			// A comma goes before every entry except the first, giving "id INTEGER,machineId
			// INTEGER,...,gas TEXT".
			for (int i = 0; i < fields.length; i++) {
				if (i != 0)
					sb.append(",");
				sb.append(fields[i]);
			}
			// The key is the triple (id, machineId, timeStamp), so the same id may repeat as long
			// as machineId or timeStamp differs. The final text is "CREATE TABLE
			// calibrationsessions(...,gas TEXT, PRIMARY KEY (id, machineId, timeStamp));".
			sb.append(", PRIMARY KEY (" + ID_NAME + ", " + MachineID_NAME + ", " + TimeStamp_NAME + ")");
			sb.append(");");

			String sql = sb.toString();

			mDatabase.executeInsertUpdateDeleteSql(sql);
		}
	}

	@Override
	public void createIndexes() throws Exception {
		// Indexes are only created once the table exists, so createTable has to run first for this
		// call to have any effect.
		if (mDatabase.hasTable(TABLE_CALIBRATIONSESSIONS)) {
			mDatabase.createIndex(TABLE_CALIBRATIONSESSIONS, ID_NAME, false);
			mDatabase.createIndex(TABLE_CALIBRATIONSESSIONS, Device_NAME, false);
			mDatabase.createIndex(TABLE_CALIBRATIONSESSIONS, SerialNumber_NAME, false);
			mDatabase.createIndex(TABLE_CALIBRATIONSESSIONS, Gas_NAME, false);
		}
	}



	@Override
	public String getQueryFieldsString() {
		// Queries select exactly the insert columns in the same order, which lets resultSetToItem
		// read every SELECT result by position.
		String queryFields = getInsertFieldsString();
		return queryFields;
	}

	@Override
	public String getInsertFieldsString() {
		// This column order is the contract shared by insert, every SELECT and resultSetToItem; a
		// reordering here must be mirrored in all three.
		String insertFields = ID_NAME + "," + MachineID_NAME + "," + Device_NAME + "," + SerialNumber_NAME + "," + TimeStamp_NAME + "," + DeviceParameters_NAME + "," + Operation_NAME + "," + Gas_NAME;
		return insertFields;
	}


	@Override
	public boolean insert(CalibrationSession calibrationSession) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("INSERT INTO ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" (");
		sBuilder.append(getInsertFieldsString());
		// Eight placeholders, one per column in getInsertFieldsString, bound below in the same
		// order.
		sBuilder.append(") VALUES (?,?,?,?,?,?,?,?)");
		String insertSql = sBuilder.toString();

		System.out.println(insertSql);

		// The write lock covers the getNextId lookup, the insert and the key read, and the finally
		// block releases it even when any of these throws.
		mDatabase.lockWrite("DbCalibrationSessions insert");
		try (IJGTPreparedStatement pStmt = conn.prepareStatement(insertSql, Statement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			// The id written comes from getNextId, which is the current maximum id plus one, not
			// from the id already set on the passed session.
			pStmt.setLong(i++, getNextId());
			pStmt.setLong(i++, calibrationSession.getMachineId());
			pStmt.setString(i++, calibrationSession.getDevice());
			pStmt.setString(i++, calibrationSession.getSerialNumber());
			pStmt.setLong(i++, calibrationSession.getTimeStamp());
			pStmt.setBytes(i++, calibrationSession.getDeviceParameters());
			pStmt.setInt(i++, calibrationSession.getOperation());
			pStmt.setString(i++, calibrationSession.getGas());

			pStmt.executeUpdate();

			// The first column of the generated-key row replaces the id on the passed session
			// object, so the caller sees it after insert returns.
			ResultSet rs = pStmt.getGeneratedKeys();
			rs.next();
			long generatedHid = rs.getLong(1);
			calibrationSession.setId(generatedHid);

		} finally {
			mDatabase.unlockWrite("DbCalibrationSessions insert");
		}
		// Returns true whenever no exception was thrown; any failure surfaces as an exception
		// instead.
		return true;
	}

	/**
	 * Rows are matched on id and machineId. Device, serial number, timestamp, parameters,
	 * operation and gas are overwritten, while id and machineId stay as they are.
	 */
	public void update(CalibrationSession calibrationSession) throws Exception {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("UPDATE ").append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" SET ");
		sBuilder.append(Device_NAME).append(" = ?, ");
		sBuilder.append(SerialNumber_NAME).append(" = ?, ");
		sBuilder.append(TimeStamp_NAME).append(" = ?, ");
		sBuilder.append(DeviceParameters_NAME).append(" = ?, ");
		sBuilder.append(Operation_NAME).append(" = ?, ");
		sBuilder.append(Gas_NAME).append(" = ? ");
		sBuilder.append(" WHERE ");
		sBuilder.append(ID_NAME).append(" = ?");
		sBuilder.append(" AND ");
		sBuilder.append(MachineID_NAME).append(" = ?");

		String updateSql = sBuilder.toString();

		System.out.println(updateSql);

		try (IJGTPreparedStatement pStmt = conn.prepareStatement(updateSql, Statement.NO_GENERATED_KEYS)) {
			// Binding order is the six SET values first, then id and machineId for the WHERE
			// clause, matching the placeholder order of updateSql.
			int i = 1;
			pStmt.setString(i++, calibrationSession.getDevice());
			pStmt.setString(i++, calibrationSession.getSerialNumber());
			pStmt.setLong(i++, calibrationSession.getTimeStamp());
			pStmt.setBytes(i++, calibrationSession.getDeviceParameters());
			pStmt.setInt(i++, calibrationSession.getOperation());
			pStmt.setString(i++, calibrationSession.getGas());
			pStmt.setLong(i++, calibrationSession.getId());
			pStmt.setLong(i++, calibrationSession.getMachineId());
			pStmt.executeUpdate();
		}
	}

	@Override
	public void clearTable() throws Exception {
		// Deletes every row but keeps the table and its indexes.
		mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_CALIBRATIONSESSIONS);
	}

	/**
	 * Get the first {@link CalibrationSession} returned by the table, or null if the table is empty.
	 * @throws Exception
	 */
	@Override
	public CalibrationSession getLastInserted() throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		// No ORDER BY is given, so the row returned is whichever one the database yields first.
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			if (rs.next()) {
				CalibrationSession _CalibrationSession = resultSetToItem(rs, null);
				return _CalibrationSession;
			} else {
				return null;
			}

		}

	}

	private long getNextId() throws Exception {
		// An aggregate SELECT returns one row even on an empty table. For example, with ids 1, 2
		// and 5 stored it yields 5, and the method returns 6.
		String select_query = "SELECT max(" + ID_NAME + ") from " + TABLE_CALIBRATIONSESSIONS;
		System.out.println(select_query);
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(select_query)) {

			if (rs.next()) {
				return rs.getInt(1) + 1;
			} else {
				// Reached only when the query returns no row at all.
				return 1l;
			}
		}
	}

	@Override
	public void checkUpgradesAndCorrect() throws SQLException {

	}

	@Override
	public List<CalibrationSession> getList() throws Exception {
		// Returns every row in ascending timeStamp order, or an empty list when the table has
		// none.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" ORDER BY ");
		sBuilder.append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<CalibrationSession> calibrationSessions = new ArrayList<CalibrationSession>();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				CalibrationSession session = resultSetToItem(rs, null);
				calibrationSessions.add(session);
			}
		}

		return calibrationSessions;
	}

	@Override
	public List<CalibrationSession> getAllListed() throws Exception {
		// Same result as getList: all rows ordered by timeStamp.
		return getList();
	}

	/**
	 * Get List of {@link CalibrationSession} with operation type, device name and serial number, ordered by timestamp.
	 * @throws Exception
	 */
	public List<CalibrationSession> getList_byDevice(int operationType, String deviceName, String serialNumber) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		// Text arguments are passed through escapeSql and wrapped in single quotes, while
		// operationType is appended as a plain number. A null name becomes the literal text
		// 'null', because StringBuilder appends null as "null".
		sBuilder.append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" ORDER BY ");
		sBuilder.append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<CalibrationSession> calibrationSessions = new ArrayList<CalibrationSession>();
		// The list stays empty when no row matches all three filters.
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				CalibrationSession session = resultSetToItem(rs, null);
				calibrationSessions.add(session);
			}
		}
		return calibrationSessions;
	}

	/**
	 * Get the first {@link CalibrationSession}, ordered by timestamp, with operation type, device name and serial number from database if exists else null 
	 * @throws Exception
	 */
	public CalibrationSession getLatest_byDevice(int operationType, String deviceName, String serialNumber) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		sBuilder.append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" ORDER BY ");
		sBuilder.append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			// Only the first row of the ordered result is converted; null is returned when nothing
			// matches.
			if (rs.next()) {
				CalibrationSession _CalibrationSession = resultSetToItem(rs, null);
				return _CalibrationSession;
			} else {
				return null;
			}
		}
	}

	/**
	 * Get List of latest {@link CalibrationSession} with device name, serial number and operation for each gas, ordered by timestamp.
	 * @throws Exception
	 */
	public List<CalibrationSession> getLatestList_byDevice(int operationType, String deviceName, String serialNumber) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		sBuilder.append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" AND ");
		// The subquery groups the matching rows by gas and takes the largest timeStamp of each
		// group. The outer query keeps matching rows whose timeStamp is one of those maxima. For
		// example, gas A at 10 and 20 and gas B at 15 give the set {20, 15}, so the rows at 15 and
		// 20 are returned.
		sBuilder.append(TimeStamp_NAME).append(" IN (SELECT  MAX(").append(TimeStamp_NAME).append(") FROM ").append(TABLE_CALIBRATIONSESSIONS);
		// The subquery repeats the same operation, device and serial filters, so the maxima come
		// only from this device's rows and not from the whole table.
		sBuilder.append(" WHERE ").append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" AND ").append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ").append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" GROUP BY ").append(Gas_NAME).append(")");
		sBuilder.append(" ORDER BY ").append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<CalibrationSession> calibrationSessions = new ArrayList<CalibrationSession>();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				CalibrationSession session = resultSetToItem(rs, null);
				calibrationSessions.add(session);
			}
		}
		return calibrationSessions;
	}

	/**
	 * Get List of {@link CalibrationSession} with operation type, device name, serial number, gas and timestamp not below minTimeStamp, ordered by timestamp.
	 * @throws Exception
	 */
	public List<CalibrationSession> getNewerList_byDevice_Gas(int operationType, String deviceName, String serialNumber, String gas, long minTimeStamp) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		sBuilder.append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" AND ");
		sBuilder.append(Gas_NAME).append(" = '").append(escapeSql(gas)).append("'");
		sBuilder.append(" AND ");
		// The lower bound is inclusive, so a row stamped exactly minTimeStamp is included; there
		// is no upper bound.
		sBuilder.append(TimeStamp_NAME).append(" >= ").append(minTimeStamp);
		sBuilder.append(" ORDER BY ").append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<CalibrationSession> calibrationSessions = new ArrayList<CalibrationSession>();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				CalibrationSession session = resultSetToItem(rs, null);
				calibrationSessions.add(session);
			}
		}
		return calibrationSessions;
	}

	/**
	 * Get Count of {@link CalibrationSession} with timestamp in range [minTimeStamp, maxTimeStamp] from database if exists else 0  
	 * @throws Exception
	 */
	public int getCount_byTimeStamp(long minTimeStamp, long maxTimeStamp) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		// COUNT(id) counts rows with a non-null id. BETWEEN includes both ends, so min 100 and max
		// 200 count rows stamped 100 and 200; when min is greater than max, no row matches and the
		// count is 0.
		sBuilder.append("SELECT COUNT(").append(ID_NAME).append(") FROM ").append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		sBuilder.append(TimeStamp_NAME).append(" BETWEEN ").append(minTimeStamp).append(" AND ").append(maxTimeStamp);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		int retVal = 0;
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			if (rs.next()) {
				// A COUNT query returns one row, so retVal keeps 0 only when no row comes back at
				// all.
				retVal = rs.getInt(1);
			}
		}
		return retVal;
	}

	/**
	 * Get List of {@link CalibrationSession} with operation type, device name, serial number, gas and timestamp in range [minTimeStamp, maxTimeStamp], ordered by timestamp.
	 * @throws Exception
	 */
	public List<CalibrationSession> getRangeList_byDevice_Gas(int operationType, String deviceName, String serialNumber,
			String gas, long minTimeStamp, long maxTimeStamp) throws Exception {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT ");
		sBuilder.append(getQueryFieldsString());
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" WHERE ");
		sBuilder.append(Device_NAME).append(" = '").append(escapeSql(deviceName)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(SerialNumber_NAME).append(" = '").append(escapeSql(serialNumber)).append("'");
		sBuilder.append(" AND ");
		sBuilder.append(Operation_NAME).append(" = ").append(operationType);
		sBuilder.append(" AND ");
		sBuilder.append(Gas_NAME).append(" = '").append(escapeSql(gas)).append("'");
		sBuilder.append(" AND ");
		// Both bounds are inclusive, as in getCount_byTimeStamp; when minTimeStamp exceeds
		// maxTimeStamp the list is empty.
		sBuilder.append(TimeStamp_NAME).append(" BETWEEN ").append(minTimeStamp).append(" AND ").append(maxTimeStamp);
		sBuilder.append(" ORDER BY ").append(TimeStamp_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<CalibrationSession> calibrationSessions = new ArrayList<CalibrationSession>();
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				CalibrationSession session = resultSetToItem(rs, null);
				calibrationSessions.add(session);
			}
		}

		return calibrationSessions;
	}

	/**
	 * Get the distinct device names, ordered by name. Errors are printed and yield the names read so far.
	 */
	public String[] getDeviceList() {

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("SELECT DISTINCT ");
		sBuilder.append(Device_NAME);
		sBuilder.append(" FROM ");
		sBuilder.append(TABLE_CALIBRATIONSESSIONS);
		sBuilder.append(" ORDER BY ");
		sBuilder.append(Device_NAME);

		String selectQuery = sBuilder.toString();

		System.out.println(selectQuery);

		List<String> deviceNameList = new ArrayList<String>();
		// Any exception, including a missing table, is caught and printed, and the names read up
		// to that point are returned instead of an error.
		try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(selectQuery)) {
			while (rs.next()) {
				deviceNameList.add(rs.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns an empty array when the table has no rows or the query failed before reading
		// any.
		return deviceNameList.toArray(new String[deviceNameList.size()]);
	}

	/**
	 * Converts the current row of the {@link ResultSet#next() result set} to a {@link CalibrationSession}.
	 * 
	 * @param rs
	 *            the {@link ResultSet}.
	 * 
	 * @param wkbReader
	 *            needed in the case of spatial resultsets (spatialite), or null
	 *            if not spatial.
	 * 
	 * @return the {@link CalibrationSession}.
	 * 
	 * @throws Exception
	 */
	@Override
	public CalibrationSession resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
		// Columns are read by position 1 to 8 in getInsertFieldsString order, so rs must come from
		// a SELECT built with getQueryFieldsString. The caller advances the cursor beforehand.
		int i = 1;
		CalibrationSession session = new CalibrationSession();
		session.setId(rs.getLong(i++));
		session.setMachineId(rs.getLong(i++));
		session.setDevice(rs.getString(i++));
		session.setSerialNumber(rs.getString(i++));
		session.setTimeStamp(rs.getLong(i++));
		session.setDeviceParameters(rs.getBytes(i++));
		session.setOperation(rs.getInt(i++));
		session.setGas(rs.getString(i++));
		return session;
	}

	/**
	 * Doubles single quotes so the value can be placed inside an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// A null value stays null; otherwise each quote is doubled, so O'Brien becomes O''Brien
		// inside the quoted literal.
		return value == null ? null : value.replace("'", "''");
	}

}
