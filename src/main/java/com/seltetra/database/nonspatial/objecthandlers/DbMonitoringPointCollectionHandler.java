/*
 * Stores monitoring point collections in one table that holds two kinds of rows: master rows,
 * which pair a collection id with an instrument serial, name, doubles flag, instrument id and
 * code, and point rows, which link a collection to site, group, point and local point ids.
 * Building a handler creates the table if it is absent and then raises a process-wide record-id
 * counter to the table's highest record id. The insert methods draw new ids from that counter
 * while holding the database write lock. Point rows go through the eight columns of
 * getQueryFieldsString, which resultSetToItem reads back in the same order, and master rows use
 * their own seven-column lists.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.DBOMonitoringPointsCollection;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbMonitoringPointCollectionHandler implements IDbObjectHandler<DBOMonitoringPointsCollection> {

    /**
     * Master and point rows share this table; the columns an insert does not list are left to the
     * database default.
     */
    public static final String TABLE_NAME = "monptcoll";
    public static final String COL_RECORD_ID = "recordid";
    public static final String COL_COLLECTION_ID = "collectionid";
    public static final String COL_SITE_ID = "siteid";
    public static final String COL_GROUP_ID = "groupid";
    public static final String COL_POINT_ID = "pointid";
    /**
     * Older tables lack this column until checkUpgradesAndCorrect adds it;
     * getPointRecordByCollIdAndPointId matches on it.
     */
    public static final String COL_POINT_LOCALID = "instpointid";
    public static final String COL_TRIG_THRESH = "trigthresh";
    public static final String COL_GPS_DATA = "gps";
    public static final String COL_INSTRUMENT_SERIAL = "serial";
    public static final String COL_COLLECTION_NAME = "name";
    public static final String COL_HAS_DOUBLES = "doubles";
    public static final String COL_INSTRUMENT_ID = "instrumentid";
    public static final String COL_INSTRUMENT_CODE = "instrumentcode";

    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /**
     * This counter is static, so every handler instance in the process shares it. Each new handler
     * raises it to at least the highest id in its own table, and insert, insertList and
     * insertMasterRecord all draw new record ids from it.
     */
    private static AtomicLong lastId = null;

    /**
     * conn must be assigned before setMaxId, because the max query in setMaxId runs on it.
     */
    public DbMonitoringPointCollectionHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    public DbMonitoringPointCollectionHandler() {
        // Same sequence as the other constructor, with null passed to checkDatabase, whose result
        // must still supply a connection.
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    private void setMaxId() {
        try {
            // The table is created first so that the max query below has a table to read; a
            // failure here is only logged.
            createTable();
        } catch(Exception createError) {
            Log.getLog().traceException(createError);
        }

        // The counter is seeded while it is still null. Later instances, even ones on another
        // database, raise the counter to their table's highest id if it is below that.
        {
            try {
                String sql = "SELECT max(" + COL_RECORD_ID + ") from " + TABLE_NAME + ";";

                try (IJGTStatement stmt = conn.createStatement();
                     IJGTResultSet rs = stmt.executeQuery(sql)) {

                    if (rs.next()) {
                        // If getLong turns the SQL NULL that max() gives on an empty table into 0,
                        // as JDBC does, the counter starts at 0 and the first insert gets id 1.
                        long tmpId = rs.getLong(1);
                        if (lastId == null) {
                            lastId = new AtomicLong(tmpId);
                        } else {
                            long current;
                            // The loop ends once the counter is at or above tmpId, or once
                            // compareAndSet succeeds, and it retries if another thread changed the
                            // value in between. Example: with the counter at 40 and a table max of
                            // 55 the counter becomes 55; with the counter at 70 it stays 70, so it
                            // is never lowered.
                            while ((current = lastId.get()) < tmpId && !lastId.compareAndSet(current, tmpId)) {
                                // retry until the counter is at least tmpId
                            }
                        }
                    }
                }
            } catch (Exception queryError) {
                Log.getLog().traceException(queryError);
            }
        }
    }

    @Override
    public void createTable() throws Exception {
        // An existing table is left untouched here, and later columns reach it only through
        // checkUpgradesAndCorrect.
        if (!this.mDatabase.hasTable(TABLE_NAME)) {
            String[] fields = {
                    COL_RECORD_ID+" INTEGER",
                    COL_COLLECTION_ID+" INTEGER",
                    COL_SITE_ID+" INTEGER",
                    COL_GROUP_ID+" INTEGER",
                    COL_POINT_ID+" INTEGER",
                    COL_POINT_LOCALID+" INTEGER",
                    COL_TRIG_THRESH+" INTEGER",
                    COL_GPS_DATA+" INTEGER",
                    COL_INSTRUMENT_SERIAL+" INTEGER",
                    COL_COLLECTION_NAME+" STRING",
                    COL_HAS_DOUBLES+" INTEGER",
                    COL_INSTRUMENT_ID+" INTEGER",
                    COL_INSTRUMENT_CODE+" INTEGER"
            };

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_NAME).append("(");
            // A comma goes before every field except the first, giving "CREATE TABLE
            // monptcoll(recordid INTEGER,collectionid INTEGER,...,instrumentcode INTEGER);".
            for (int i = 0; i < fields.length; i++) {
                if (i != 0)
                    sb.append(",");
                sb.append(fields[i]);
            }
            sb.append(");");
            String sql = sb.toString();
            mDatabase.executeInsertUpdateDeleteSql(sql);
        }
    }

    @Override
    public void createIndexes() throws Exception {
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
        // Parallel arrays: each column name is paired with the type at the same index when it is
        // passed to addNewColumns.
        String[] addedFields = {COL_POINT_LOCALID};
        String[] addedTypes = {"INTEGER"};
        String table = TABLE_NAME;
        addNewColumns(mDatabase, addedFields, addedTypes, table);
    }

    @Override
    public String getQueryFieldsString() {
        // This order fixes the parameter positions in insert and insertList and the read positions
        // in resultSetToItem, so all three must change together. instpointid comes last here even
        // though its constant is declared earlier, and the master-only columns are not included.
        String str = COL_RECORD_ID+","+
                COL_COLLECTION_ID+","+
                COL_SITE_ID+","+
                COL_GROUP_ID+","+
                COL_POINT_ID+","+
                COL_TRIG_THRESH+","+
                COL_GPS_DATA+","+
                COL_POINT_LOCALID;

        return str;
    }

    @Override
    public String getInsertFieldsString() {
        // Inserts use the same eight columns, which is why each insert statement has eight
        // placeholders.
        return getQueryFieldsString();
    }

    @Override
    public boolean insert(DBOMonitoringPointsCollection item) throws Exception {
        String lockname = "insert";
        String sql = "insert into " + TABLE_NAME + " (" + getInsertFieldsString() + ") values (?,?,?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);

        // This lock name is shared with insertMasterRecord, and the unlock in finally releases it
        // even when the insert throws.
        mDatabase.lockWrite(lockname);
        try {
            try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
                int i = 1;

                // Increment our unique recordid
                long newId = lastId.incrementAndGet();
                // The id goes into the caller's item before executeUpdate, so if the update fails
                // the item keeps an id that no row holds, and the counter is not moved back.
                item.recordId = newId;

                pStmt.setLong(i++, item.recordId );
                pStmt.setLong(i++, item.collectionId );
                pStmt.setLong(i++, item.siteId );
                pStmt.setLong(i++, item.groupId );
                pStmt.setLong(i++, item.pointId);

                // setInt for the threshold and the GPS flag matches the getInt calls at positions
                // 6 and 7 in resultSetToItem.
                pStmt.setInt(i++, item.geoTrigThreshold);
                pStmt.setInt(i++, item.hasGpsData);
                pStmt.setLong(i++, item.instPointId);

                pStmt.executeUpdate();
                return true;
            }
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    @Override
    public List<DBOMonitoringPointsCollection> getList() throws Exception {

        // There is no WHERE clause, so every row in the table is mapped through resultSetToItem.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME;
        Log.getLog().traceEvent(Log.SQL, sql);

        List<DBOMonitoringPointsCollection> resultsList = new ArrayList<DBOMonitoringPointsCollection>();

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                DBOMonitoringPointsCollection newItem = resultSetToItem(rs, null);
                resultsList.add(newItem);
            }
        }

        return resultsList;
    }

    @Override
    public List<DBOMonitoringPointsCollection> getAllListed() throws Exception {
        // No spatial data in this table
        return null;
    }

    @Override
    public void clearTable() throws Exception {
        // Every row is removed, but lastId is not reset, so later ids continue above the old
        // maximum.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME);
    }

    @Override
    public DBOMonitoringPointsCollection getLastInserted() throws Exception {
        // The descending sort puts the highest record id first. Because ids drawn from the counter
        // only grow, that row is the latest one inserted through it.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " order by " + COL_RECORD_ID + " desc" ;

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            if (rs.next()) {
                DBOMonitoringPointsCollection collectionRecord = resultSetToItem(rs, null);
                return collectionRecord;
            }
        }
        return null;
    }

    @Override
    public DBOMonitoringPointsCollection resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        DBOMonitoringPointsCollection item = new DBOMonitoringPointsCollection();
        int i = 1;
        item.recordId = rs.getLong(i++);
        item.collectionId = rs.getLong(i++);
        item.siteId = rs.getLong(i++);
        item.groupId = rs.getLong(i++);
        item.pointId = rs.getLong(i++);
        item.geoTrigThreshold = rs.getInt(i++);
        item.hasGpsData = rs.getInt(i++);
        item.instPointId = rs.getLong(i++);


        return item;
    }

    /**
     * Get all the monitoring points for one collection.
     *
     * @param colid The collection id of the required monitoring points
     * @return the monitoring points of the collection
     * @throws Exception
     */
    public List<DBOMonitoringPointsCollection> getListByCollectionId(long colid) throws Exception {
        // colid is a long, so it is concatenated without quotes. The result is an empty list when
        // nothing matches.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " WHERE " + COL_COLLECTION_ID + " = " + colid;
        Log.getLog().traceEvent(Log.SQL, sql);

        List<DBOMonitoringPointsCollection> resultsList = new ArrayList<DBOMonitoringPointsCollection>();

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            while (rs.next()) {
                DBOMonitoringPointsCollection newItem = resultSetToItem(rs, null);
                resultsList.add(newItem);
            }
        }

        return resultsList;

    }

    public boolean insertList(List<DBOMonitoringPointsCollection> items) throws Exception {
        String lockname = "insertlist";
        // Returns false for null or empty input without taking the lock or drawing ids.
        if (items == null || items.isEmpty()) {
            return false;
        }
        String sql = "insert into " + TABLE_NAME + " ("+ getInsertFieldsString() + ") values (?,?,?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);

        // Lets the catch block roll back only when beginTransaction has run; if prepareStatement
        // throws, there is nothing to roll back.
        boolean inTransaction = false;
        mDatabase.lockWrite(lockname);
        try {
            try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
                // All rows go in one transaction, opened after the statement is prepared. If a row
                // throws, the transaction is rolled back, but the ids already drawn stay consumed,
                // and each item keeps the recordId it was given.
                mDatabase.beginTransaction();
                inTransaction = true;
                for (DBOMonitoringPointsCollection item : items) {
                    // The parameter index restarts for each item because the same prepared
                    // statement is refilled for every row.
                    int i = 1;
                    long newId = lastId.incrementAndGet();
                    item.recordId = newId;

                    pStmt.setLong(i++, item.recordId );
                    pStmt.setLong(i++, item.collectionId );
                    pStmt.setLong(i++, item.siteId );
                    pStmt.setLong(i++, item.groupId );
                    pStmt.setLong(i++, item.pointId);

                    pStmt.setInt(i++, item.geoTrigThreshold);
                    pStmt.setInt(i++, item.hasGpsData);
                    pStmt.setLong(i++, item.instPointId);

                    // Rows are executed one at a time inside the transaction, not batched.
                    pStmt.executeUpdate();
                }
                // The commit happens inside the try-with-resources block, before the statement is
                // closed.
                mDatabase.commitTransaction();
                return true;
            }
        } catch (Exception e) {
            if (inTransaction)
                mDatabase.rollbackTransaction();
            // After the rollback the original exception is rethrown, so callers still see the
            // failure.
            throw e;
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    /**
     * Delete all records belonging to one collection.
     *
     * @param id The collection id
     * @throws Exception
     */
    public void deleteByCollectionId(long id) throws Exception {
        // Removes every row whose collectionid equals id, whatever kind of row it is, and leaves
        // lastId unchanged.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + COL_COLLECTION_ID + " = " + id);
    }


    /* Master commands only deal with master records.
     * These are special records that pair a collection id with its instrument serial #
     * and name.
     */
    public DBOMonitoringPointsCollection insertMasterRecord(DBOMonitoringPointsCollection item) throws Exception {
        String lockname = "insert";
        // Only the seven master columns are written. Site, group, point, instpointid, threshold
        // and GPS stay at the database default.
        String sql = "insert into " + TABLE_NAME + " (recordid,collectionid,serial,name,doubles,instrumentid,instrumentcode) values (?,?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);

        mDatabase.lockWrite(lockname);
        try {
            try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
                int i = 1;

                // Increment our unique recordid
                long newId = lastId.incrementAndGet();
                // Example: with the counter at 55, both recordid and collectionid become 56, and
                // the caller reads the new collection id from the returned item.
                item.recordId = newId;
                // The record id also serves as the collection id of the master record
                item.collectionId = newId;

                pStmt.setLong(i++, item.recordId );
                pStmt.setLong(i++, item.collectionId );
                pStmt.setLong(i++, item.instrumentSerial );
                pStmt.setString(i++, item.collectionName );
                // hasGpsDoubles is stored in the doubles column as an int and read back with
                // getInt.
                pStmt.setInt(i++, item.hasGpsDoubles);
                pStmt.setLong(i++, item.instrumentId);
                pStmt.setInt(i++, item.instrumentCode);

                pStmt.executeUpdate();
                // The same item object is returned, now holding its new ids.
                return item;
            }
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    public DBOMonitoringPointsCollection getMasterRecordByCollection(long id) throws Exception {
        // Matches on collectionid alone, and the column order here must match the reads below.
        String sql = "SELECT recordid,collectionid,serial,name,doubles,instrumentid,instrumentcode FROM " + TABLE_NAME + " WHERE " + COL_COLLECTION_ID + " = " + id;
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            // Only the first matching row is mapped; the method returns null when there is none.
            if (rs.next()) {
                DBOMonitoringPointsCollection masterRecord = new DBOMonitoringPointsCollection();
                int i=1;

                masterRecord.recordId=rs.getLong(i++);
                masterRecord.collectionId=rs.getLong(i++);
                masterRecord.instrumentSerial=rs.getLong(i++);
                masterRecord.collectionName=rs.getString(i++);
                masterRecord.hasGpsDoubles=rs.getInt(i++);
                masterRecord.instrumentId = rs.getLong(i++);
                masterRecord.instrumentCode = rs.getInt(i++);

                return masterRecord;
            }
        }
        return null;

    }

    public DBOMonitoringPointsCollection getMasterRecordByCollectionIdAndSerial(long id, long serial) throws Exception {
        // Same as getMasterRecordByCollection, but the serial must also match.
        String sql = "SELECT recordid,collectionid,serial,name,doubles,instrumentid,instrumentcode FROM " + TABLE_NAME +
                " WHERE " + COL_COLLECTION_ID + " = " + id + " AND " + COL_INSTRUMENT_SERIAL + " = " + serial;
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            if (rs.next()) {
                DBOMonitoringPointsCollection masterRecord = new DBOMonitoringPointsCollection();
                int i=1;

                masterRecord.recordId=rs.getLong(i++);
                masterRecord.collectionId=rs.getLong(i++);
                masterRecord.instrumentSerial=rs.getLong(i++);
                masterRecord.collectionName=rs.getString(i++);
                masterRecord.hasGpsDoubles=rs.getInt(i++);
                masterRecord.instrumentId = rs.getLong(i++);
                masterRecord.instrumentCode = rs.getInt(i++);

                return masterRecord;
            }
        }
        return null;

    }

    private String escapeStringForQuery(String in) {
        // Doubles each single quote so the text can sit inside a quoted SQL literal, so a'b
        // becomes a''b. A null input throws NullPointerException here before any query runs.
        String replaced = in.replaceAll("'","''");
        return replaced;
    }

    public DBOMonitoringPointsCollection getMasterRecordByCollectionName(String name) throws Exception {
        // The name is compared by exact equality and the first match is returned, or null.
        String sql = "SELECT recordid,collectionid,serial,name,doubles,instrumentid,instrumentcode FROM " + TABLE_NAME + " WHERE " + COL_COLLECTION_NAME + " = '" + escapeStringForQuery(name) + "'";
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            if (rs.next()) {
                DBOMonitoringPointsCollection masterRecord = new DBOMonitoringPointsCollection();
                int i=1;

                masterRecord.recordId=rs.getLong(i++);
                masterRecord.collectionId=rs.getLong(i++);
                masterRecord.instrumentSerial=rs.getLong(i++);
                masterRecord.collectionName=rs.getString(i++);
                masterRecord.hasGpsDoubles=rs.getInt(i++);
                masterRecord.instrumentId = rs.getLong(i++);
                masterRecord.instrumentCode = rs.getInt(i++);

                return masterRecord;
            }
        }
        return null;

    }

    /* Point commands only deal with point records.
     * These reference the master records and
     * hold the information about the collection site id,
     * groupid, pointid.
     */
    public DBOMonitoringPointsCollection getPointRecordByCollIdAndPointId(long collection, long point) throws Exception {
        // If bit 0x20000 is clear, it is set before the comparison: point 5 becomes 0x20005
        // (131077), and 0x20005 stays as it is.
        if((point & 0x20000L) == 0) {
            // By default let's do a local search
            point |= 0x20000L;
        }

        // The point is compared against instpointid, not pointid.
        String sql = "SELECT " + getQueryFieldsString() +
                " from " + TABLE_NAME + " WHERE " + COL_COLLECTION_ID +
                " = " + collection + " AND " + COL_POINT_LOCALID + " = "
                + point;

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {

            // Returns the first match mapped through resultSetToItem, or null when no row matches.
            if (rs.next()) {

                DBOMonitoringPointsCollection collectionRecord = resultSetToItem(rs, null);
                return collectionRecord;
            }
        }
        return null;
    }
}
