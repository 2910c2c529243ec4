/*
 * Stores string attribute/value pairs tied to site, group and point ids in one table, using the
 * connection of the database object it is given. Building a handler creates the table if it is
 * missing and raises the shared static id counter to the table's highest id. The insert,
 * insertList and insertTemplates paths then take ids from that counter and write them back into
 * the items passed in. Those paths take the database's named write lock, and the list writes and
 * the list delete run in one transaction that rolls back on failure. Rows whose site, group and
 * point ids are all 0 serve as templates, and every read maps rows back by column position through
 * resultSetToItem.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.DBOMonitoringPointAttributeValuePair;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbMonitoringPointAttributeValuePairHandler implements IDbObjectHandler<DBOMonitoringPointAttributeValuePair> {

    public static final String TABLE_NAME = "monptattrvals";

    /**
     * Column names; getQueryFieldsString joins them in this order, and both the insert binding and
     * resultSetToItem depend on that order by position.
     */
    public static final String RECORD_ID = "id";
    public static final String SITE_ID = "siteId";
    public static final String GROUP_ID = "groupId";
    public static final String POINT_ID = "pointId";
    public static final String STRING_ATTR = "attribute";
    public static final String STRING_VAL = "value";

    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /**
     * Ids come from this counter rather than from the database, and it is static, so every handler
     * instance in the process draws from one sequence. It is seeded by the first instance that
     * finds it null, and each later instance raises it to at least the highest id in its table.
     */
    private static AtomicLong lastId;

    public DbMonitoringPointAttributeValuePairHandler( ASeltetraDb db )
    {
        // The connection must be set before setMaxId runs, because setMaxId queries through conn.
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    public DbMonitoringPointAttributeValuePairHandler( )
    {
        // Follows the same sequence as the other constructor but passes null to checkDatabase, so
        // the database comes from whatever checkDatabase resolves for null.
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    private void setMaxId()
    {
        try
        {
            // If table creation fails, the failure is only logged and the max-id query below still
            // runs.
            createTable(); // if it does not exist, create it already here
        }
        catch (Exception ex)
        {
            Log.getLog().traceException(ex);
        }

        {
            try
            {
                // With ids 3 and 7 in the table, the counter becomes at least 7, so the next
                // insert gets 8.
                String sql = "SELECT max(id) from " + TABLE_NAME + ";";
                try( IJGTStatement stmt = conn.createStatement() ) {
                    try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                        if( rs.next() ) {
                            long tmpId = rs.getLong(1);
                            // The first instance seeds the counter. Later instances keep the
                            // larger value, so a counter already at 10 stays 10 when this table's
                            // max is 7.
                            if (lastId == null)
                                lastId = new AtomicLong(tmpId);
                            else
                                lastId.accumulateAndGet(tmpId, Math::max);
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                // A failed query is only logged and leaves the counter unchanged.
                Log.getLog().traceException(exception);
            }
        }
    }

    @Override
    public void createTable() throws Exception
    {
        // Only a missing table is created; the columns of an existing table are not checked.
        if( !mDatabase.hasTable(TABLE_NAME) )
        {
            String [] fields = {
                    RECORD_ID + " INTEGER",
                    SITE_ID + " INTEGER",
                    GROUP_ID + " INTEGER",
                    POINT_ID + " INTEGER",
                    STRING_ATTR + " STRING",
                    STRING_VAL + " STRING",
            };

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_NAME).append("(");
            // Puts a comma before every field but the first, giving "id INTEGER,siteId
            // INTEGER,..." inside the parentheses.
            for(int i=0; i<fields.length; i++)
            {
                if( i != 0 ) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }
            sb.append(");");
            String sql = sb.toString();
            mDatabase.executeInsertUpdateDeleteSql(sql);
        }
    }
    @Override
    public void createIndexes( ) throws Exception
    {
    }
    @Override
    public void checkUpgradesAndCorrect() throws Exception {}

    @Override
    public String getQueryFieldsString() {
        return RECORD_ID + "," +
                SITE_ID + "," +
                GROUP_ID + "," +
                POINT_ID + "," +
                STRING_ATTR + "," +
                STRING_VAL;
    }

    @Override
    public String getInsertFieldsString() {
        // Inserts bind values in the same column order that queries read.
        return getQueryFieldsString();
    }

    @Override
    public boolean insert ( DBOMonitoringPointAttributeValuePair item ) throws Exception
    {
        // The same string must reach both lockWrite and unlockWrite; the finally block guarantees
        // the unlock even when the insert throws.
        String lockname = "DbMonitoringPointAttributeValuePairHandler insert";

        String sql = "insert into " + TABLE_NAME + " (" + getInsertFieldsString() + ") values (?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.lockWrite(lockname);
        try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
            int i = 1;

            // The id is taken from the counter and set on the item before the write, so if
            // executeUpdate throws, that id is used up and the item keeps it.
            long newId = lastId.incrementAndGet();
            item.id = newId;

            pStmt.setLong(i++, item.id);
            pStmt.setLong(i++, item.siteId);
            pStmt.setLong(i++, item.groupId);
            pStmt.setLong(i++, item.pointId);
            pStmt.setString(i++, item.strAttribute);
            pStmt.setString(i++, item.strValue);

            pStmt.executeUpdate();
            // Returns true whenever executeUpdate does not throw. A single insert runs without
            // beginTransaction.
            return true;
        }
        finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    @Override
    public List<DBOMonitoringPointAttributeValuePair> getList ( ) throws Exception
    {
        // Reads the whole table, template rows included.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME;
        Log.getLog().traceEvent(Log.SQL, sql);
        List<DBOMonitoringPointAttributeValuePair> resultsList = new ArrayList<>();

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    // No geometry columns exist here, so no WKBReader is passed.
                    DBOMonitoringPointAttributeValuePair newItem = resultSetToItem(rs, null);
                    resultsList.add(newItem);
                }
            }
        }
        return resultsList;
    }
    @Override
    public List<DBOMonitoringPointAttributeValuePair> getAllListed( ) throws Exception {
        return null;
    }

    @Override
    public void clearTable( ) throws Exception {
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME);
    }

    @Override
    public DBOMonitoringPointAttributeValuePair getLastInserted() throws Exception
    {
        // Sorts by id descending and reads only the first row, which is the row with the highest
        // id. Returns null when the table is empty.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " order by " + RECORD_ID + " desc";
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                if( rs.next() ) {
                    DBOMonitoringPointAttributeValuePair attrAndValueRecord = resultSetToItem(rs, null);
                    return attrAndValueRecord;
                }
            }
        }
        return null;
    }

    @Override
    public DBOMonitoringPointAttributeValuePair resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        DBOMonitoringPointAttributeValuePair attrAndValueRecord = new DBOMonitoringPointAttributeValuePair();
        int i = 1;
        attrAndValueRecord.id = rs.getLong(i++);
        attrAndValueRecord.siteId = rs.getLong(i++);
        attrAndValueRecord.groupId = rs.getLong(i++);
        attrAndValueRecord.pointId = rs.getLong(i++);
        attrAndValueRecord.strAttribute = rs.getString(i++);
        attrAndValueRecord.strValue = rs.getString(i++);
        return attrAndValueRecord;
    }

    public List<DBOMonitoringPointAttributeValuePair> getListByPointId ( long pointid ) throws Exception
    {
        // The id is concatenated into the SQL as a number. Passing 0 also returns template rows,
        // since they store pointId 0; the same holds for the site and group lookups below.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " WHERE " + POINT_ID + " = " + pointid;
        Log.getLog().traceEvent(Log.SQL, sql);
        List<DBOMonitoringPointAttributeValuePair> resultsList = new ArrayList<>();
        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    DBOMonitoringPointAttributeValuePair newItem = resultSetToItem(rs, null);
                    resultsList.add(newItem);
                }
            }
        }
        return resultsList;
    }

    public List<DBOMonitoringPointAttributeValuePair> getListBySiteId ( long siteid ) throws Exception
    {
        // Same pattern as getListByPointId, filtered on siteId.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " WHERE " + SITE_ID + " = " + siteid;
        Log.getLog().traceEvent(Log.SQL, sql);
        List<DBOMonitoringPointAttributeValuePair> resultsList = new ArrayList<>();

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    DBOMonitoringPointAttributeValuePair newItem = resultSetToItem(rs, null);
                    resultsList.add(newItem);
                }
            }
        }
        return resultsList;
    }

    public List<DBOMonitoringPointAttributeValuePair> getListByGroupId ( long groupid ) throws Exception
    {
        // Same pattern as getListByPointId, filtered on groupId.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " WHERE " + GROUP_ID + " = " + groupid;
        Log.getLog().traceEvent(Log.SQL, sql);
        List<DBOMonitoringPointAttributeValuePair> resultsList = new ArrayList<>();

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    DBOMonitoringPointAttributeValuePair newItem = resultSetToItem(rs, null);
                    resultsList.add(newItem);
                }
            }
        }
        return resultsList;
    }

    public boolean insertList(List<DBOMonitoringPointAttributeValuePair> items) throws Exception
    {
        String lockname = "DbMonitoringPointAttributeValuePairHandler insertlist";
        // A null or empty list returns false before any lock or transaction is taken.
        if( items == null || items.isEmpty())
        {
            return false;
        }
        String sql = "insert into " + TABLE_NAME + " (" + getInsertFieldsString() + ") values (?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);
        // Tracks whether beginTransaction ran, so a failure in prepareStatement or
        // beginTransaction does not trigger a rollback.
        boolean inTransaction = false;
        mDatabase.lockWrite(lockname);
        try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
            // All rows go into one transaction, so a single commit covers the whole list. If an
            // update throws, the transaction is rolled back, and the write lock is still released.
            mDatabase.beginTransaction();
            inTransaction = true;
            for( DBOMonitoringPointAttributeValuePair item : items ) {
                int i = 1;

                // Ids are drawn from the counter as rows are written and are not given back on
                // rollback. After a failure, items keep the ids assigned to them so far.
                long newId = lastId.incrementAndGet();
                item.id = newId;

                pStmt.setLong(i++, item.id);
                pStmt.setLong(i++, item.siteId);
                pStmt.setLong(i++, item.groupId);
                pStmt.setLong(i++, item.pointId);
                pStmt.setString(i++, item.strAttribute);
                pStmt.setString(i++, item.strValue);

                pStmt.executeUpdate();
            }
            // Commit runs only after every row's executeUpdate has succeeded.
            mDatabase.commitTransaction();
        }
        catch (Exception e) {
            if (inTransaction)
                mDatabase.rollbackTransaction();
            throw e;
        }
        finally {
            mDatabase.unlockWrite(lockname);
        }
        // Returns true only for a non-empty list written without an exception; failures are
        // rethrown rather than reported as false.
        return true;
    }

    public void deleteTemplateEntries()throws Exception {
        // Removes exactly the rows that insertTemplates writes, those with all three ids 0.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " where " + SITE_ID + " = 0 AND "
                + GROUP_ID + " = 0 AND " + POINT_ID + " = 0");
    }

    public boolean insertTemplates(List<DBOMonitoringPointAttributeValuePair> items) throws Exception
    {
        // Uses the same lock name string as insertList.
        String lockname = "DbMonitoringPointAttributeValuePairHandler insertlist";
        if( items == null || items.isEmpty())
        {
            return false;
        }
        String sql = "insert into " + TABLE_NAME + " (" + getInsertFieldsString() + ") values (?,?,?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);
        // Same transaction and rollback handling as insertList.
        boolean inTransaction = false;
        mDatabase.lockWrite(lockname);
        try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
            mDatabase.beginTransaction();
            inTransaction = true;
            for( DBOMonitoringPointAttributeValuePair item : items ) {
                int i = 1;

                long newId = lastId.incrementAndGet();
                // Only the item's id is updated. Its siteId, groupId and pointId keep their values
                // even though the stored row has 0 in all three.
                item.id = newId;

                // templates are stored with site, group and point ids all 0
                pStmt.setLong(i++, item.id);
                pStmt.setLong(i++, 0);
                pStmt.setLong(i++, 0);
                pStmt.setLong(i++, 0);
                pStmt.setString(i++, item.strAttribute);
                pStmt.setString(i++, item.strValue);

                pStmt.executeUpdate();
            }
            mDatabase.commitTransaction();
        }
        catch (Exception e) {
            if (inTransaction)
                mDatabase.rollbackTransaction();
            throw e;
        }
        finally {
            mDatabase.unlockWrite(lockname);
        }
        return true;
    }

    public List<DBOMonitoringPointAttributeValuePair> getListOfTemplates( ) throws Exception
    {
        // Matches template rows only. A row with just one or two of the ids at 0 is not included.
        String sql = "SELECT " + getQueryFieldsString() + " from " + TABLE_NAME + " WHERE " + SITE_ID + " = 0 AND "
                + GROUP_ID + " = 0 AND " + POINT_ID + " = 0";
        Log.getLog().traceEvent(Log.SQL, sql);
        List<DBOMonitoringPointAttributeValuePair> resultsList = new ArrayList<>();

        try( IJGTStatement stmt = conn.createStatement() ) {
            try( IJGTResultSet rs = stmt.executeQuery(sql) ) {
                while( rs.next() ) {
                    DBOMonitoringPointAttributeValuePair newItem = resultSetToItem(rs, null);
                    resultsList.add(newItem);
                }
            }
        }
        return resultsList;
    }

    public void deleteById(long id) throws Exception
    {
        // Deletes by record id in one statement, taking no write lock and no transaction, unlike
        // the list operations.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + RECORD_ID + " = " + id );
    }

    public void deleteByGroupId(long id) throws Exception
    {
        // Removes every pair for the group, including template rows when the id is 0.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + GROUP_ID + " = " + id );
    }

    public void deleteBySiteId(long id) throws Exception
    {
        // Removes every pair for the site, including template rows when the id is 0.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + SITE_ID + " = " + id );
    }

    public void deleteByPointId(long id) throws Exception
    {
        // Removes every pair for the point, including template rows when the id is 0.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + POINT_ID + " = " + id );
    }

    public void deleteByPointIdList(List<DBOMonitoringPoint> items) throws Exception
    {
        String lockname = "deleteByList";
        // A null or empty list returns quietly, without a lock or transaction.
        if( items == null || items.isEmpty() )
        {
            return ;
        }

        // The table name is written out literally here instead of using TABLE_NAME.
        String sql = "delete from monptattrvals WHERE " + POINT_ID + " = ?";

        Log.getLog().trace(Log.SQL, sql);
        boolean inTransaction = false;
        mDatabase.lockWrite(lockname);
        try( IJGTPreparedStatement pStmt = conn.prepareStatement(sql) ) {
            mDatabase.beginTransaction();
            inTransaction = true;
            // Runs one delete per monitoring point, using that point's pointId, so a list of three
            // points runs three statements under one commit.
            for( DBOMonitoringPoint item : items ) {
                int i = 1;
                pStmt.setLong(i++, item.pointId);
                pStmt.executeUpdate();
            }
            mDatabase.commitTransaction();
        }
        catch (Exception e) {
            // Rolls back only if the transaction was started, then rethrows; the finally block
            // still releases the lock.
            if (inTransaction)
                mDatabase.rollbackTransaction();
            throw e;
        }
        finally {
            mDatabase.unlockWrite(lockname);
        }
    }
}
