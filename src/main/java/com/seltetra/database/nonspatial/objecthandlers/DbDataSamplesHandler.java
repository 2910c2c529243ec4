/*
 * Maps DataSample objects to and from the datasamples table: it creates the table and its indexes,
 * inserts, updates, clears, counts and reads rows. Every read goes through resultSetToItem, which
 * takes columns by position, so reads depend on the column order from getInsertFieldsString, which
 * getQueryFieldsString reuses for every SELECT. An insert picks its id from the current maximum
 * while holding the database write lock, then copies the generated key back into the sample. Table
 * checks, locking and DDL go through the ASeltetraDb in mDatabase, while statements run on the
 * connection taken from it at construction.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.DataSample;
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

/**
 * The database handler for DataSamples table.
 */
public class DbDataSamplesHandler implements IDbObjectHandler<DataSample> {

    /**
     * The column-name constants below are shared by the DDL, the field lists, the setters and the
     * WHERE clauses, so a rename here reaches most queries at once.
     */
    public static final String TABLE_DATASAMPLES = "datasamples";
    public static final String ID_NAME = "id";
    public static final String SessionID_NAME = "sessionId";
    public static final String MachineID_NAME = "machineId";
    public static final String TimeStamp_NAME = "timeStamp";
    public static final String Operator_NAME = "operator";
    public static final String Operation_NAME = "operation";
    public static final String Device_NAME = "device";
    public static final String SerialNumber_NAME = "serialNumber";
    public static final String Gas_NAME = "gas";
    public static final String Concentration_NAME = "concentration";
    public static final String DisplayReading_NAME = "displayReading";
    public static final String Sensor_NAME = "sensor";
    public static final String Zero_NAME = "zero";
    public static final String Adc_NAME = "adc";
    public static final String IsActive_NAME = "isActive";

    /**
     * Owner of the table checks, index creation, raw SQL execution and the write lock used by
     * insert.
     */
    private ASeltetraDb mDatabase;

    /**
     * Connection fetched once in the constructor and reused by every statement this handler
     * prepares or creates.
     */
    protected IJGTConnection conn;

    /**
     * @param seltetraDatabase the database to work on.
     */
    public DbDataSamplesHandler( ASeltetraDb seltetraDatabase ) {

        mDatabase = checkDatabase(seltetraDatabase);
        // The connection must come from the same database object that is later locked, so the lock
        // guards the statements run on it.
        conn = mDatabase.getConnection();
    }

    /**
     * Default constructor.
     */
    public DbDataSamplesHandler() {

        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {

        // The existence check makes repeated calls harmless: an existing table is left untouched
        // and no CREATE is sent.
        if (!mDatabase.hasTable(TABLE_DATASAMPLES)) {

            // Each entry is one column definition, in the same order as getInsertFieldsString; the
            // trailing comma in the initializer adds no element, so there are fifteen entries.
            String[] fields = {
                    ID_NAME + " INTEGER",                                  //$NON-NLS-1$
                    SessionID_NAME + " INTEGER ",                          //$NON-NLS-1$
                    MachineID_NAME + " INTEGER",                           //$NON-NLS-1$
                    TimeStamp_NAME + " INTEGER",                           //$NON-NLS-1$
                    Operator_NAME + " TEXT",                               //$NON-NLS-1$
                    Operation_NAME + " INTEGER",                           //$NON-NLS-1$
                    Device_NAME + " TEXT",         //$NON-NLS-1$
                    SerialNumber_NAME + " TEXT",         //$NON-NLS-1$
                    Gas_NAME + " TEXT",         //$NON-NLS-1$
                    Concentration_NAME + " INTEGER",                           //$NON-NLS-1$
                    DisplayReading_NAME + " REAL",                           //$NON-NLS-1$
                    Sensor_NAME + " TEXT",         //$NON-NLS-1$
                    Zero_NAME + " REAL",                           //$NON-NLS-1$
                    Adc_NAME + " REAL",                           //$NON-NLS-1$
                    IsActive_NAME + " INTEGER",                       //$NON-NLS-1$
            };
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ").append(TABLE_DATASAMPLES).append("("); //$NON-NLS-1$ //$NON-NLS-2$
            // Joins the definitions with commas only between entries, giving for example "CREATE
            // TABLE datasamples(id INTEGER,sessionId INTEGER ,machineId INTEGER,...".
            for( int i = 0; i < fields.length; i++ ) {
                if (i != 0) {
                    sb.append(","); //$NON-NLS-1$
                }
                sb.append(fields[i]);
            }
            // The primary key spans four columns, so two rows may share an id as long as
            // sessionId, machineId or timeStamp differ.
            sb.append(", PRIMARY KEY (").append(ID_NAME + ", ").append(SessionID_NAME).append(", ").append(MachineID_NAME).append(", ").append(TimeStamp_NAME).append(")");
            sb.append(");");
            String sql = sb.toString();
            mDatabase.executeInsertUpdateDeleteSql(sql);
        }

    }

    @Override
    public void createIndexes() throws Exception {
        // Indexes are only requested once the table exists; each of the four calls passes false as
        // its last argument.
        if (mDatabase.hasTable(TABLE_DATASAMPLES)) {
            mDatabase.createIndex(TABLE_DATASAMPLES, TimeStamp_NAME, false);
            mDatabase.createIndex(TABLE_DATASAMPLES, SessionID_NAME, false);
            mDatabase.createIndex(TABLE_DATASAMPLES, Device_NAME, false);
            mDatabase.createIndex(TABLE_DATASAMPLES, SerialNumber_NAME, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        // Reusing the insert list keeps every SELECT in the column order that resultSetToItem
        // reads by position.
        String queryFields = getInsertFieldsString();
        return queryFields;
    }

    @Override
    public String getInsertFieldsString() {
        // The order here fixes both the INSERT column order and the positions 1 to 15 read back in
        // resultSetToItem; change all three together.
        String insertFields = ID_NAME + "," + //
                SessionID_NAME + "," + //
                MachineID_NAME + "," + //
                TimeStamp_NAME + "," + //
                Operator_NAME + "," + //
                Operation_NAME + "," + //
                Device_NAME + "," + //
                SerialNumber_NAME + "," + //
                Gas_NAME + "," + //
                Concentration_NAME + "," + //
                DisplayReading_NAME + "," + //
                Sensor_NAME + "," + //
                Zero_NAME + "," + //
                Adc_NAME + "," + //
                IsActive_NAME; //

        return insertFields;
    }

    @Override
    @SuppressWarnings("nls")
    public boolean insert( DataSample dataSample ) throws Exception {
        // Fifteen placeholders, one per listed column. The displayReading, zero and adc values
        // pass through ROUND(?,1), so a reading of 12.345 is stored as 12.3.
        String sql = "INSERT INTO " + TABLE_DATASAMPLES + " (" + //
                getInsertFieldsString() + ") VALUES (" + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "?," + //
                "ROUND(?,1)," + //
                "?," + //
                "ROUND(?,1)," + //
                "ROUND(?,1)," + //
                "?" + //
                ")";
        System.out.println(sql);
        // The lock is taken before getNextId runs, so reading the maximum id and inserting the new
        // row happen under one write lock; the finally block releases it even when the insert
        // throws.
        mDatabase.lockWrite("DbDataSamples insert");
        try {
            // Asking for generated keys is what lets getGeneratedKeys return a row after
            // executeUpdate.
            try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {

                {
                    int i = 1;
                    // Index 1 gets a fresh id; for example, with a current maximum of 41 the row
                    // is inserted with id 42.
                    pStmt.setLong(i++, getNextId());
                    pStmt.setLong(i++, dataSample.getSessionId());
                    pStmt.setLong(i++, dataSample.getMachineId());
                    pStmt.setLong(i++, dataSample.getTimeStamp());
                    pStmt.setString(i++, dataSample.getOperator());
                    pStmt.setInt(i++, dataSample.getOperation());
                    pStmt.setString(i++, dataSample.getDevice());
                    pStmt.setString(i++, dataSample.getSerialNumber());
                    pStmt.setString(i++, dataSample.getGas());
                    pStmt.setLong(i++, dataSample.getConcentration());
                    pStmt.setFloat(i++, dataSample.getDisplayReading());
                    pStmt.setString(i++, dataSample.getSensor());
                    pStmt.setFloat(i++, dataSample.getZero());
                    pStmt.setFloat(i++, dataSample.getAdc());
                    // The last of the fifteen bindings; i ends at 16, matching the placeholder
                    // count.
                    pStmt.setBoolean(i++, dataSample.isActive());
                    pStmt.executeUpdate();
                }

                // The key read back replaces whatever id the sample held before, so after a
                // successful insert the caller's object carries the stored id.
                ResultSet rs = pStmt.getGeneratedKeys();
                rs.next();
                long generatedHid = rs.getLong(1);
                dataSample.setId(generatedHid);
            }
        } finally {
            mDatabase.unlockWrite("DbDataSamples insert");
        }
        return true;
    }

    public void update( DataSample dataSample ) throws Exception {
        // machineId is not in the SET list: id and machineId locate the row, so an update cannot
        // move a sample to another machine.
        String sql = "UPDATE " + TABLE_DATASAMPLES + " SET " + //
                SessionID_NAME + " = ?, " + //
                TimeStamp_NAME + " = ?, " + //
                Operator_NAME + " = ?, " + //
                Operation_NAME + " = ?, " + //
                Device_NAME + " = ?, " + //
                SerialNumber_NAME + " = ?, " + //
                Gas_NAME + " = ?, " + //
                Concentration_NAME + " = ?, " + //
                DisplayReading_NAME + " = ?, " + //
                Sensor_NAME + " = ?, " + //
                Zero_NAME + " = ?, " + //
                Adc_NAME + " = ?, " + //
                IsActive_NAME + " = ?" + //
                " WHERE " + ID_NAME + " = ? AND " + MachineID_NAME + " = ?";
        System.out.println(sql);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            int i = 1;
            pStmt.setLong(i++, dataSample.getSessionId());
            pStmt.setLong(i++, dataSample.getTimeStamp());
            pStmt.setString(i++, dataSample.getOperator());
            pStmt.setInt(i++, dataSample.getOperation());
            pStmt.setString(i++, dataSample.getDevice());
            pStmt.setString(i++, dataSample.getSerialNumber());
            pStmt.setString(i++, dataSample.getGas());
            pStmt.setLong(i++, dataSample.getConcentration());
            pStmt.setFloat(i++, dataSample.getDisplayReading());
            pStmt.setString(i++, dataSample.getSensor());
            pStmt.setFloat(i++, dataSample.getZero());
            pStmt.setFloat(i++, dataSample.getAdc());
            pStmt.setBoolean(i++, dataSample.isActive());
            // The two WHERE values are bound last, after the thirteen SET values, matching their
            // order in the SQL.
            pStmt.setLong(i++, dataSample.getId());
            pStmt.setLong(i++, dataSample.getMachineId());
            pStmt.executeUpdate();
        }
    }

    @Override
    public void clearTable() throws Exception {
        // Removes every row but keeps the table and its indexes.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_DATASAMPLES);
    }

    @Override
    public DataSample getLastInserted() throws Exception {
        throw new RuntimeException("Not implemented yet");
    }

    private long getNextId() throws Exception {

        // The next id is one past the largest id in the whole table, not per session or machine.
        String sql = "SELECT max(" + ID_NAME + ") FROM " + TABLE_DATASAMPLES;
        System.out.println(sql);
        try (IJGTStatement statement = conn.createStatement(); IJGTResultSet rs = statement.executeQuery(sql);) {
            // When the query returns a row, its value plus one is the result.
            if (rs.next()) {
                int hid = rs.getInt(1);
                return hid + 1;
            }
        }
        // Reached only when the query returns no row at all.
        return 1;
    }

    @Override
    public void checkUpgradesAndCorrect() throws SQLException {
    }

    @Override
    public List<DataSample> getList() throws Exception {
        // Reads every row with no filter or ordering; the order of the result is whatever the
        // database returns.
        String sql = "SELECT " + getQueryFieldsString() + " FROM " + TABLE_DATASAMPLES;
        System.out.println(sql);
        List<DataSample> dataSamples = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement()) {
            try (IJGTResultSet rs = stmt.executeQuery(sql)) {
                while( rs.next() ) {
                    DataSample dataSample = resultSetToItem(rs, null);
                    dataSamples.add(dataSample);
                }
            }
        }
        return dataSamples;
    }

    @Override
    public List<DataSample> getAllListed() throws Exception {
        return getList();
    }

    /**
     * Get a list of samples for a certain session, ordered by concentration.
     *
     * @param sessionID The session id
     * @param machineID The Machine id
     * @param onlyActiveSensors If true, only get active sensors
     * @return The list of samples.
     * @throws Exception
     */
    public List<DataSample> getList_bySession( long sessionID, long machineID, boolean onlyActiveSensors ) throws Exception {
        // The two ids are longs concatenated straight into the SQL text, e.g. "... WHERE sessionId
        // = 7 AND machineId = 3".
        String sql = "SELECT " + getQueryFieldsString() + " FROM " + TABLE_DATASAMPLES + //
                " WHERE " + SessionID_NAME + " = " + sessionID + //
                " AND " + MachineID_NAME + " = " + machineID //
        ;
        if (onlyActiveSensors) {
            // Added before ORDER BY, since a WHERE condition cannot follow the ordering clause.
            sql += " AND isActive = 1";
        }
        // Ascending by concentration, so for equal concentrations the relative order is left to
        // the database.
        sql += " ORDER BY concentration";
        System.out.println(sql);
        List<DataSample> dataSamples = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement()) {
            try (IJGTResultSet rs = stmt.executeQuery(sql)) {
                while( rs.next() ) {
                    DataSample dataSample = resultSetToItem(rs, null);
                    dataSamples.add(dataSample);
                }
            }
        }
        return dataSamples;
    }


    /**
     * Get a count of samples for a certain session.
     *
     * @param sessionID The session id
     * @param machineID The Machine id
     * @param onlyActiveSensors If true, only get active sensors
     * @return The count of samples.
     * @throws Exception
     */
    public int getCount_bySession( long sessionID, long machineID, boolean onlyActiveSensors ) throws Exception {
        // Returns the number of matching rows, with the same session, machine and active filters
        // as getList_bySession but without ordering.
        String sql = "SELECT COUNT(id) FROM " + TABLE_DATASAMPLES //
                + " WHERE " + SessionID_NAME + " = " + sessionID //
                + " AND " + MachineID_NAME + " = " + machineID //
        ;

        if (onlyActiveSensors) {
            sql = sql + " AND isActive = 1";
        }

        System.out.println(sql);
        int retVal = 0;
        try (IJGTStatement stmt = conn.createStatement()) {
            try (IJGTResultSet rs = stmt.executeQuery(sql)) {
                // If no row comes back the count stays 0.
                if (rs.next()) {
                    retVal = rs.getInt(1);
                }
            }
        }
        return retVal;
    }


    /**
     * Get the sample list for given device.
     *
     * @param deviceName
     * @param serialNumber
     * @param onlyActiveSensors  If true, only get active sensors
     * @return The list of samples.
     * @throws Exception
     */
    public List<DataSample> getList_byDevice( String deviceName, String serialNumber, boolean onlyActiveSensors ) throws Exception {
        String sql = "SELECT " + getQueryFieldsString() + " FROM " + TABLE_DATASAMPLES + //
                " WHERE " + Device_NAME + " = ? AND " + SerialNumber_NAME + " = ?"; //
        // Appended after the two placeholders, so their indices 1 and 2 stay valid whether or not
        // the filter is added.
        if (onlyActiveSensors) {
            sql += " AND isActive = 1";
        }
        System.out.println(sql);
        List<DataSample> dataSamples = new ArrayList<>();
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            // Device and serial number are bound as parameters rather than concatenated, so any
            // characters in them are passed as values.
            pStmt.setString(1, deviceName);
            pStmt.setString(2, serialNumber);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                while( rs.next() ) {
                    DataSample dataSample = resultSetToItem(rs, null);
                    dataSamples.add(dataSample);
                }
            }
        }
        return dataSamples;
    }

    @Override
    public DataSample resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        // Columns are read by position starting at 1, so the query must select them in the
        // getInsertFieldsString order; a SELECT with a different column list would fill the wrong
        // fields.
        int i = 1;
        DataSample dataSample = new DataSample();

        dataSample.setId(rs.getLong(i++));
        dataSample.setSessionId(rs.getLong(i++));
        dataSample.setMachineId(rs.getLong(i++));
        dataSample.setTimeStamp(rs.getLong(i++));
        dataSample.setOperator(rs.getString(i++));
        dataSample.setOperation(rs.getInt(i++));
        dataSample.setDevice(rs.getString(i++));
        dataSample.setSerialNumber(rs.getString(i++));
        dataSample.setGas(rs.getString(i++));
        dataSample.setConcentration(rs.getLong(i++));
        dataSample.setDisplayReading(rs.getFloat(i++));
        dataSample.setSensor(rs.getString(i++));
        dataSample.setZero(rs.getFloat(i++));
        dataSample.setAdc(rs.getFloat(i++));
        // Read as a boolean from the INTEGER column that the active-only queries compare with 1.
        dataSample.setActive(rs.getBoolean(i++));
        return dataSample;
    }
}
