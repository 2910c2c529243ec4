/*
 * Stores monitoring point groups in a spatial table and reads them back. Each row holds a
 * MultiPolygon in SRID 4326 plus an id, name, site id and optional color. Every constructor
 * creates the table if it is missing, then attaches the handler to an id counter shared by all
 * handlers for the same database, seeded once from the table's largest id. Inserts draw new ids
 * from that counter in Java. Writes hold the database write lock and send geometry as WKT. Reads
 * select the geometry as WKB first, then the fields in getQueryFieldsString order, which
 * resultSetToItem decodes by position.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

public class DbMonitoringPointGroupsHandler implements IDbObjectHandler<DBOMonitoringPointGroup> {

    /**
     * Geometry column name, used when creating, writing and selecting; reads alias the WKB back
     * under this same name.
     */
    public static final String geomFieldName = "the_geom";

    public static final String TABLE_NAME = "monptsgrp";
    /**
     * Column names; the order getQueryFieldsString puts them in decides both the insert
     * placeholders and the read column positions.
     */
    public static final String GROUP_ID = "groupId";
    public static final String GROUP_SITE = "siteId";
    public static final String GROUP_NAME = "name";
    public static final String GROUP_COLOR = "color";

    /**
     * Taken from mDatabase at construction; every statement in this handler runs on this
     * connection.
     */
    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /*
     * One atomic counter per database, set on creation of the first instance of the class for that database.
     * An instance of this is created whenever we need it and the atomic instance will then know what the last id created is 
     */
    private AtomicLong lastId = null;
    /**
     * Maps each database to its id counter, so separate handler instances for one database share
     * ids; the instance field lastId holds this handler's entry. Weak keys let an entry go once
     * its database object is no longer referenced elsewhere, and setMaxId guards access by
     * synchronizing on this map.
     */
    private static final Map<ASeltetraDb, AtomicLong> lastIds = new WeakHashMap<>();


    /**
     * Constructor.
     * @param db Database.
     */
    public DbMonitoringPointGroupsHandler(ASeltetraDb db) {
        // The database must be resolved before the connection is taken, and setMaxId comes last
        // because it needs both.
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();

        setMaxId();
    }
    /**
     * Constructor using the default database.
     */
    public DbMonitoringPointGroupsHandler() {
        // Same steps as the other constructor, with null passed to checkDatabase instead of a
        // database.
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();

        setMaxId();
    }

    /**
     * Makes sure the table exists, then links this instance to the shared counter, creating and
     * seeding it if this is the first handler for the database.
     */
    private void setMaxId() {
        try {
           // The table must exist before the max query below; a failure here is only logged, so
           // construction still goes on.
           createTable();
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }

        // If this is the first instance of the handler class get the
        // last id so we have a start point
        synchronized (lastIds) {
        // The lookup, query and put all happen under the lock, so two handlers built at once for
        // the same database cannot each install their own counter.
        lastId = lastIds.get(mDatabase);
        if (lastId == null) {
            try {
                String sql = "SELECT max(" + GROUP_ID + ") from " + TABLE_NAME + ";";
                try (IJGTStatement stmt = conn.createStatement();
                        IJGTResultSet rs = stmt.executeQuery(sql);) {
                    // Keep a local copy of the last group id
                    if (rs.next()) {
                        long tmpId = rs.getLong(1);
                        // The id counter is seeded only here, from the first handler created for
                        // this database; an
                        // empty table gives max() NULL, read by getLong as 0, so the first insert
                        // gets id 1. If this query fails, lastId stays null and every insert
                        // throws.
                        lastId = new AtomicLong(tmpId);
                        lastIds.put(mDatabase, lastId);
                    }
                }
            } catch (Exception ex) {
                Log.getLog().traceException(ex);
            }
        }
        }
    }

    @Override
    public void createTable() throws Exception {
        // Only created when absent, so building many handlers against one database is harmless.
        if (!mDatabase.hasTable(TABLE_NAME)) {
            // groupId is the primary key, but its values come from the Java counter rather than
            // being left for the database to assign.
            String[] fields = {GROUP_ID + " INTEGER PRIMARY KEY", GROUP_NAME + " TEXT", GROUP_SITE + " TEXT", GROUP_COLOR + " INTEGER"};
            mDatabase.createTable(TABLE_NAME, fields);
            // The MULTIPOLYGON type and SRID 4326 match the GeomFromText(?, 4326) used by insert
            // and update, and the MultiPolygon check in resultSetToItem.
            mDatabase.addGeometryXYColumnAndIndex(TABLE_NAME, geomFieldName, "MULTIPOLYGON", "4326");
        }
    }

    @Override
    public void createIndexes() throws Exception {
    }
    @Override
    public void checkUpgradesAndCorrect() throws Exception {
    }

    @Override
    public String getQueryFieldsString() {
        // Order is id, name, site, color; insert parameters and resultSetToItem column positions
        // both follow it.
        return GROUP_ID + "," + GROUP_NAME + "," + GROUP_SITE + "," + GROUP_COLOR;
    }
    @Override
    public String getInsertFieldsString() {
        // Insert uses the same order, so after the geometry placeholder the four values are id,
        // name, site, color.
        return getQueryFieldsString();
    }

    @Override
    public boolean insert(DBOMonitoringPointGroup item) throws Exception {
        String lockname = "DbMonitoringPointsHandler insert";
        // Builds INSERT INTO monptsgrp (the_geom,groupId,name,siteId,color) VALUES
        // (GeomFromText(?, 4326),?,?,?,?).
        String sql = "INSERT INTO "
                + TABLE_NAME
                + " ("
                + geomFieldName
                + "," + getInsertFieldsString()
                + ") VALUES ("
                + "GeomFromText(?, 4326)"
                + ",?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);
        // The lock is taken before preparing and released in finally, so it is freed even if
        // toText or executeUpdate throws.
        mDatabase.lockWrite(lockname);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql);) {
            int paramIndex = 1;
            // Geometry is converted to WKT before an id is drawn, so an item without geometry
            // fails without using up an id.
            pStmt.setString(paramIndex++, item.the_geom.toText());

            // Increment the last group id and use it for this item
            long newId = lastId.incrementAndGet();
            // Any id the caller set is replaced; for example, with a table maximum of 7 at
            // startup, the first insert gives 8 and the caller sees 8 in item.groupId afterwards.
            item.groupId = newId;

            pStmt.setLong(paramIndex++, item.groupId);
            pStmt.setString(paramIndex++, item.groupName);
            pStmt.setLong(paramIndex++, item.siteId);
            // Ensure that we store the null as a null value
            // not as a 0
            if (item.groupColor != null) {
                pStmt.setInt(paramIndex++, item.groupColor);
            } else {
                pStmt.setString(paramIndex++, null);
            }

            // If this throws, the drawn id is already consumed and stays in item.groupId.
            pStmt.executeUpdate();
            return true;
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    @Override
    public List<DBOMonitoringPointGroup> getList() throws Exception {
        List<DBOMonitoringPointGroup> list = new ArrayList<>();
        // Geometry is fetched as WKB in column 1, ahead of the query fields, as resultSetToItem
        // expects.
        String sql = "SELECT " + "ST_AsBinary(" + geomFieldName + ") AS "+geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME;
        Log.getLog().trace(Log.SQL, sql);
        // One reader is reused for every row.
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                // resultSetToItem can return null for a row, and that null is added to the list as
                // is.
                DBOMonitoringPointGroup group = resultSetToItem(rs, wkbReader);
                list.add(group);
            }
        }
        return list;
    }

    @Override
    public List<DBOMonitoringPointGroup> getAllListed() throws Exception {
        return null;
    }

    @Override
    public void clearTable() throws Exception {
        // Removes every row but leaves the shared counter alone, so later inserts continue after
        // the last id handed out.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME);
    }

    @Override
    public DBOMonitoringPointGroup getLastInserted() throws Exception {
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ",";
        // Selects the row whose groupId equals the table maximum; an empty table yields no row and
        // the method returns null.
        String sql = "select "
                + sqlGeom
                + getQueryFieldsString()
                + " from " + TABLE_NAME
                + " where " + GROUP_ID + " in(SELECT max(" + GROUP_ID + ") from "
                + TABLE_NAME
                + ")";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                // A null reader makes resultSetToItem create its own.
                DBOMonitoringPointGroup group = resultSetToItem(rs, null);
                return group;
            }
        }

        return null;
    }

    @Override
    public DBOMonitoringPointGroup resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        // Column 1 is the geometry; the remaining columns follow in getQueryFieldsString order.
        int columnIndex = 1;
        try {
            if (wkbReader == null) {
                wkbReader = new WKBReader();
            }

            DBOMonitoringPointGroup group = new DBOMonitoringPointGroup();
            byte[] geomBytes = rs.getBytes(columnIndex++);
            Geometry geometry = wkbReader.read(geomBytes);
            // Any other geometry type, such as a single Polygon, makes the whole row come back as
            // null rather than a partial item.
            if( !(geometry instanceof MultiPolygon) )
                return null;
            MultiPolygon polygon = (MultiPolygon) geometry;

            group.the_geom = polygon;
            group.groupId = rs.getLong(columnIndex++);
            group.groupName = rs.getString(columnIndex++);
            group.siteId = rs.getLong(columnIndex++);
            // setting the color to an object and not a string
            // will keep a null value if that was stored.
            // getInt wouldn't give a null but 0
            group.groupColor = (Integer) rs.getObject(columnIndex++);
            return group;
        } catch (ParseException pe) {
            Log.getLog().traceException(pe);
            return null;
        }
    }


    public DBOMonitoringPointGroup getByGroupId(long id) throws Exception {
        String sql = "SELECT " + "ST_AsBinary(" + geomFieldName + ") AS "+geomFieldName;
        sql += "," + getQueryFieldsString();
        // groupId is the primary key, so at most one row matches.
        sql += " from " + TABLE_NAME + " WHERE " + GROUP_ID + " = " + id;
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            if( rs.next() ) {
                DBOMonitoringPointGroup group = resultSetToItem(rs, wkbReader);
                return group;
            }
        }
        return null;
    }
    public void deleteById(long id) throws Exception {
        // Deleted ids are not reused, because the counter only moves forward.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_NAME + " WHERE " + GROUP_ID + " = " + id);
    }
    /**
     * Overwrites geometry, name, site and color from the item, using groupId only to find the row.
     * Returns true whenever no exception is thrown, including when no row matches.
     */
    public boolean updateGroup(DBOMonitoringPointGroup item) throws Exception {
        String lockname = "updateGroup";
        String sql = "UPDATE "
                + TABLE_NAME
                + " SET "
                + geomFieldName + " = GeomFromText(?, 4326),"
                + GROUP_NAME + " = ?,"
                + GROUP_SITE + " = ?,"
                + GROUP_COLOR + " = ?"
                + " WHERE " + GROUP_ID + " = ?";
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.lockWrite(lockname);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql);) {
            int paramIndex = 1;
            // Placeholders are bound in SET order, with the id bound last to match the WHERE
            // clause.
            pStmt.setString(paramIndex++, item.the_geom.toText());
            pStmt.setString(paramIndex++, item.groupName);
            pStmt.setLong(paramIndex++, item.siteId);
            // Ensure that we store the null as a null value
            // not as a 0
            if (item.groupColor != null) {
                pStmt.setInt(paramIndex++, item.groupColor);
            } else {
                pStmt.setString(paramIndex++, null);
            }
            // Add the final key column
            pStmt.setLong(paramIndex++, item.groupId);
            pStmt.executeUpdate();
            return true;
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }

    /**
     * Returns every group for one site, in the order the query yields; entries may be null where
     * resultSetToItem rejected a row.
     */
    public List<DBOMonitoringPointGroup> getListBySiteId(long siteid) throws Exception {
        List<DBOMonitoringPointGroup> list = new ArrayList<>();
        String sql = "SELECT " + "ST_AsBinary(" + geomFieldName + ") AS "+geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_NAME + " WHERE " + GROUP_SITE + " = " + siteid;
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                DBOMonitoringPointGroup group = resultSetToItem(rs, wkbReader);
                list.add(group);
            }
        }
        return list;
    }

    /**
     * Doubles each single quote so the value can sit inside a SQL string literal, e.g. it's
     * becomes it''s; a null input throws NullPointerException.
     */
    private String escapeStringForQuery(String in) {
        String replaced = in.replaceAll("'", "''");
        return replaced;
    }
    public DBOMonitoringPointGroup getByGroupNameAndSiteId(String name, long id) throws Exception {
        String sql = "SELECT " + "ST_AsBinary(" + geomFieldName + ") AS "+geomFieldName;
        sql += "," + getQueryFieldsString();
        // COLLATE NOCASE compares names ignoring ASCII letter case, so North matches north within
        // the given site.
        sql += " from " + TABLE_NAME + " WHERE " + GROUP_SITE + " = " + id + " AND " + GROUP_NAME + " = '" + escapeStringForQuery(name) + "'" + " COLLATE NOCASE";
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            // If several rows match, only the first one returned is used.
            if( rs.next() ) {
                DBOMonitoringPointGroup group = resultSetToItem(rs, wkbReader);
                return group;
            }
        }
        return null;
    }

    public boolean insertByList(List<DBOMonitoringPointGroup> list) throws Exception {
        String lockname = "insertlist";
        // Returns false for a null or empty list without taking the lock.
        if (list == null || list.isEmpty()) {
            return false;
        }

        String sql = "INSERT INTO "
                + TABLE_NAME
                + " ("
                + geomFieldName
                + "," + getInsertFieldsString()
                + ") VALUES ("
                + "GeomFromText(?, 4326)"
                + ",?,?,?,?)";
        Log.getLog().trace(Log.SQL, sql);
        // Set only once beginTransaction succeeds, so rollback is attempted only for a transaction
        // that was actually started.
        boolean inTransaction = false;
        mDatabase.lockWrite(lockname);
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql);) {
            // All rows go in one transaction so the batch is committed together; if a row throws,
            // the transaction is rolled back, though the ids already drawn for earlier items are
            // not returned to the counter.
            mDatabase.beginTransaction();
            inTransaction = true;
            for (DBOMonitoringPointGroup item : list) {
                // The same prepared statement is reused for every item, with parameter positions
                // restarting at 1.
                int paramIndex = 1;
                pStmt.setString(paramIndex++, item.the_geom.toText());
                // Increment the last group id and use it for this item
                long newId = lastId.incrementAndGet();
                // Items get consecutive ids when no other insert runs at the same time; with the
                // counter at 10, three items get 11, 12 and 13.
                item.groupId = newId;

                pStmt.setLong(paramIndex++, item.groupId);
                pStmt.setString(paramIndex++, item.groupName);
                pStmt.setLong(paramIndex++, item.siteId);
                // Ensure that we store the null as a null value
                // not as a 0
                if (item.groupColor != null) {
                    pStmt.setInt(paramIndex++, item.groupColor);
                } else {
                    pStmt.setString(paramIndex++, null);
                }

                pStmt.executeUpdate();
            }
            mDatabase.commitTransaction();
            return true;
        } catch (Exception e) {
            if (inTransaction)
                mDatabase.rollbackTransaction();
            // The original exception is rethrown after rollback, and the finally block still
            // releases the write lock.
            throw e;
        } finally {
            mDatabase.unlockWrite(lockname);
        }
    }
}
