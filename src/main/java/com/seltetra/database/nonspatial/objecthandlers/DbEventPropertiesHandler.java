/*
 * Stores key/value properties attached to an event of a machine. updateOrInsert is the main write
 * path: a non-empty value updates the matching key's row and inserts one only if none exists,
 * while a null or empty value deletes it, so it never adds a second row for the same key, event
 * and machine. Keys and values are bound as statement parameters, while ids are concatenated into
 * the SQL. Rows are read by position through resultSetToItem, in the column order given by
 * getQueryFieldsString.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.EventProperties;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * Connectionhandler for the eventproperties table.
 * 
 */
public class DbEventPropertiesHandler implements IDbObjectHandler<EventProperties> {

    public static final String TABLE_EVENTPROPERTIES = "eventproperties";
    public static final String Id_NAME = "id";
    public static final String EventId_NAME = "eventId";
    public static final String MachineId_NAME = "machineId";
    public static final String Key_NAME = "key";
    public static final String Value_NAME = "value";

    private IJGTConnection conn;
    private ASeltetraDb mDatabase;

    public DbEventPropertiesHandler( ASeltetraDb pDatabase ) {
        // The database is taken through checkDatabase, and its connection is kept for all
        // statements in this handler.
        mDatabase = checkDatabase(pDatabase);
        conn = mDatabase.getConnection();

        try {
            // A failure to create the table is only logged, so construction succeeds even if the
            // table is missing.
            createTable();
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
    }

    public DbEventPropertiesHandler() {
        // This constructor passes null to checkDatabase and does not call createTable, so the
        // table must already exist or be created separately.
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {
        if (!mDatabase.hasTable(TABLE_EVENTPROPERTIES)) {
            // The insert column list leaves out id, so inserted rows rely on the database to fill
            // the primary key.
            String[] fields = {Id_NAME + " INTEGER PRIMARY KEY", EventId_NAME + " INTEGER", MachineId_NAME + " INTEGER",
                    Key_NAME + " TEXT", Value_NAME + " TEXT"};

            // Builds a statement such as "CREATE TABLE eventproperties(id INTEGER PRIMARY
            // KEY,eventId INTEGER,...);", with commas only between fields, and runs it directly on
            // the connection.
            StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_EVENTPROPERTIES).append("(");
            for( int i = 0; i < fields.length; i++ ) {
                if (i != 0) {
                    sb.append(",");
                }
                sb.append(fields[i]);
            }
            sb.append(");");

            try (IJGTStatement stmt = conn.createStatement()) {
                stmt.execute(sb.toString());
            }
        }
    }

    @Override
    public void createIndexes() throws Exception {
        if (mDatabase.hasTable(TABLE_EVENTPROPERTIES)) {
            // A non-unique index on eventId serves the event filter in getListByEvent.
            mDatabase.createIndex(TABLE_EVENTPROPERTIES, EventId_NAME, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        // id comes first, followed by the insert fields; resultSetToItem depends on this order.
        String queryFields = Id_NAME + "," + getInsertFieldsString();
        return queryFields;
    }

    @Override
    public String getInsertFieldsString() {
        String insertFields = EventId_NAME + "," + MachineId_NAME + "," + Key_NAME + "," + Value_NAME;
        return insertFields;
    }

    /**
     * Returns true when the value was written and false when the property was deleted.
     */
    public boolean updateOrInsert( EventProperties eventProperties ) throws Exception {
        // the key is bound as a parameter wherever this condition is used
        String where = Key_NAME + " = ? AND " + MachineId_NAME + " = " + eventProperties.getMachineid()
                + " AND " + EventId_NAME + " = " + eventProperties.getEventId();
        // A null or empty value counts as a removal and takes the DELETE branch below.
        if (eventProperties.getValue() != null && !eventProperties.getValue().equals("")) {

            String sql = "UPDATE  " + TABLE_EVENTPROPERTIES + " SET " + Value_NAME + " = ?";
            sql += " WHERE " + where;
            try (IJGTPreparedStatement updateStmt = conn.prepareStatement(sql)) {
                // Parameter 1 is the new value; parameter 2 is the key placeholder inside the
                // shared WHERE condition.
                updateStmt.setString(1, eventProperties.getValue());
                updateStmt.setString(2, eventProperties.getKey());
                updateStmt.executeUpdate();
            }            
            // INSERT ... SELECT ... WHERE NOT EXISTS adds a row only when no row matches. Example:
            // for event 7, machine 2 and key "color" with no row, the UPDATE changes nothing and
            // this inserts one row; a later call with another value updates that row and inserts
            // nothing.
            sql = "INSERT INTO " + TABLE_EVENTPROPERTIES + " (" + getInsertFieldsString() + ") ";
            sql += "SELECT ?, ?, ?, ? ";
            sql += "WHERE NOT EXISTS (SELECT * FROM " + TABLE_EVENTPROPERTIES + " ";
            sql += "WHERE " + where + ")";
            try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
                int i = 1;
                // Five parameters are bound: the four column values for the selected row, then the
                // key again for the placeholder in the subquery's condition.
                pStmt.setLong(i++, eventProperties.getEventId());
                pStmt.setLong(i++, eventProperties.getMachineid());
                pStmt.setString(i++, eventProperties.getKey());
                pStmt.setString(i++, eventProperties.getValue());
                pStmt.setString(i++, eventProperties.getKey());

                pStmt.executeUpdate();
                return true;
            }
        } else {
            // Deletes every row with this key for the event and machine.
            String sql = "DELETE FROM " + TABLE_EVENTPROPERTIES + " WHERE " + where;
            try (IJGTPreparedStatement deleteStmt = conn.prepareStatement(sql)) {
                deleteStmt.setString(1, eventProperties.getKey());
                deleteStmt.executeUpdate();
            }
            return false;
        }
    }

    @Override
    public EventProperties resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        // Reads by position: id, eventId, machineId, key, value.
        int i = 1;
        EventProperties eventProperties = new EventProperties();
        eventProperties.setId(rs.getLong(i++));
        eventProperties.setEventId(rs.getLong(i++));
        eventProperties.setMachineId(rs.getLong(i++));
        eventProperties.setKey(rs.getString(i++));
        eventProperties.setValue(rs.getString(i++));
        return eventProperties;
    }

    @Override
    public void clearTable() throws Exception {
        try (IJGTStatement stmt = conn.createStatement()) {
            stmt.execute("delete from " + TABLE_EVENTPROPERTIES);
        }
    }

    /**
     * Matches on id together with machine and event, and can change both key and value; unlike
     * updateOrInsert, an empty value is stored rather than deleted.
     */
    public void updatebyID( EventProperties eventProperties ) throws Exception {
        String sql = "UPDATE  " + TABLE_EVENTPROPERTIES + " SET " + Value_NAME + " = ?"
                + " , " + Key_NAME + " = ?" + " WHERE " + Id_NAME + " = " + eventProperties.getId()
                + " AND " + MachineId_NAME + " = " + eventProperties.getMachineid() + " AND " + EventId_NAME + " = "
                + eventProperties.getEventId();

        Log.getLog().trace(Log.SQL, sql);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setString(1, eventProperties.getValue());
            pStmt.setString(2, eventProperties.getKey());
            pStmt.executeUpdate();
        }
    }

    public void updatebyKey( EventProperties eventProperties ) throws Exception {
        // Delegates to updateOrInsert, so an empty value removes the property instead of updating
        // it.
        updateOrInsert(eventProperties);
    }

    @Override
    public boolean insert( EventProperties eventProperties ) throws Exception {
        // Returns true when the value was written and false when it was deleted.
        return updateOrInsert(eventProperties);

    }

    @Override
    public EventProperties getLastInserted() throws Exception {
        return null;
    }

    /**
     * Delete event properties from the database.
     * 
     * @param eventProperties the event properties to be deleted, needs to be complete.
     * @throws Exception
     */
    public void deleteEventProperties( EventProperties eventProperties ) throws Exception {
        // Requires id, machine and event to all match, so a property whose machine or event
        // differs is not deleted.
        String sql = "DELETE FROM " + TABLE_EVENTPROPERTIES + " WHERE " + Id_NAME + " = " + eventProperties.getId() + " AND "
                + MachineId_NAME + " = " + eventProperties.getMachineid() + " AND " + EventId_NAME + " = "
                + eventProperties.getEventId();

        try (IJGTStatement stmt = conn.createStatement()) {
            stmt.executeUpdate(sql);
        }
    }

    @Override
    public void checkUpgradesAndCorrect() throws SQLException {
        // nothing for now
    }

    public List<EventProperties> getListByEvent( Event event ) throws Exception {
        String tableName = TABLE_EVENTPROPERTIES;
        String sql = "select " + getQueryFieldsString() + " from " + tableName;
        // Filters on both the event id and the event's machine id, since event ids alone are not
        // used as the key here.
        sql += " where " + EventId_NAME + " = " + event.getId();
        sql += " and " + MachineId_NAME + " = " + event.getMachineId();
        Log.getLog().trace(Log.SQL, sql);
        List<EventProperties> eventsProperties = new ArrayList<EventProperties>();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                EventProperties eventProperties = resultSetToItem(rs, null);
                eventsProperties.add(eventProperties);
            }
        }

        return eventsProperties;
    }

    @Override
    public List<EventProperties> getList() throws Exception {
        String tableName = TABLE_EVENTPROPERTIES;
        // Returns every row in the table without filtering.
        String sql = "select " + getQueryFieldsString() + " from " + tableName;
        Log.getLog().trace(Log.SQL, sql);
        List<EventProperties> eventsProperties = new ArrayList<EventProperties>();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                EventProperties eventProperties = resultSetToItem(rs, null);
                eventsProperties.add(eventProperties);
            }
        }

        return eventsProperties;
    }

    @Override
    public List<EventProperties> getAllListed() throws Exception {
        return null;
    }
}
