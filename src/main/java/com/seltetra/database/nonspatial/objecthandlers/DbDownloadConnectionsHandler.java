/*
 * Keeps a table with one row for each ordered pair of distinct machines, holding the last download
 * timestamp of that machine from the related one. checkConnections loads every machine through
 * DbMachineHandler and makes sure each pair has a row. getDownloadConnectionForMachine reads a
 * pair's row; when the row is missing, it inserts one with timestamp 0 and reads again. getList
 * and the timestamp update call checkConnections first, so the rows they read or change already
 * exist. The unique index that createIndexes builds on (machineId, relMachineId) makes a second
 * insert for the same pair fail.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.DownloadConnection;
import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.io.WKBReader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * Connectionhandler for the downloadconnections table.
 * 
 */
public class DbDownloadConnectionsHandler implements IDbObjectHandler<DownloadConnection> {

    public static final String TABLE_DOWNLOADCONNECTION = "downloadconnections";
    public static final String F_MACHINEID = "machineId";
    public static final String F_RELMACHINEID = "relMachineId";
    public static final String F_DOWNLOAD_LASTDOWN_PPIECES_TS = "lastdown_ppieces_ts";

    /**
     * Serves as both the SELECT column list and the INSERT column list. Its order (machine,
     * related machine, timestamp) must match the positional reads in resultSetToItem and the
     * VALUES order in insertMachine4Machine.
     */
    public String downloadQueryInsertFields = F_MACHINEID + "," + F_RELMACHINEID + "," + F_DOWNLOAD_LASTDOWN_PPIECES_TS;

    private ASeltetraDb db;
    private IJGTConnection conn;

    public DbDownloadConnectionsHandler( ASeltetraDb db ) {
        this.db = db;
        // The connection is fetched once and used for every query here, while writes go through
        // db.executeInsertUpdateDeleteSql.
        conn = db.getConnection();
    }

    @Override
    public void createTable() throws Exception {
        if (!db.hasTable(TABLE_DOWNLOADCONNECTION)) {
            // The table has no primary key, so uniqueness of a machine pair depends only on the
            // index built in createIndexes.
            String[] fields = {F_MACHINEID + " INTEGER", F_RELMACHINEID + " INTEGER ", F_DOWNLOAD_LASTDOWN_PPIECES_TS + " INTEGER"};
            db.createTable(TABLE_DOWNLOADCONNECTION, fields);
        }
    }

    @Override
    public void createIndexes() throws Exception {
        if (db.hasTable(TABLE_DOWNLOADCONNECTION)) {
            {
                String indexName = "idx_machineids"; //$NON-NLS-1$

                // A unique index on the pair makes the table hold at most one row per ordered
                // pair; (3,5) and (5,3) are still separate rows.
                String sql = "CREATE UNIQUE INDEX ";
                sql += indexName + " ON " + TABLE_DOWNLOADCONNECTION;
                sql += "(" + F_MACHINEID + ", " + F_RELMACHINEID + ")";
                try {
                    db.executeInsertUpdateDeleteSql(sql);
                } catch (Exception e) {
                    String message = e.getMessage();
                    // On a repeated call the "already exists" error is reported and skipped. Any
                    // other error is printed and not rethrown, so the timestamp index below is
                    // still attempted.
                    if (message.contains("index") && message.contains("already exists")) {
                        System.out.println("Index: " + indexName + " already exists.");
                    } else {
                        e.printStackTrace();
                    }
                }
            }
            db.createIndex(TABLE_DOWNLOADCONNECTION, F_DOWNLOAD_LASTDOWN_PPIECES_TS, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        throw new RuntimeException();
    }

    @Override
    public String getInsertFieldsString() {
        throw new RuntimeException();
    }

    @Override
    public void clearTable() throws Exception {
        // Removes every row; checkConnections recreates the pair rows with timestamp 0 the next
        // time it runs.
        String sql = "delete from " + TABLE_DOWNLOADCONNECTION;
        db.executeInsertUpdateDeleteSql(sql);
    }

    /**
     * @param machine
     * @return the {@link DownloadConnection} for a {@link Machine}
     * @throws Exception
     */
    public DownloadConnection getDownloadConnectionForMachine( Machine machine, Machine relativeMachine ) throws Exception {
        String sql = "SELECT " + downloadQueryInsertFields;
        sql += " from " + TABLE_DOWNLOADCONNECTION;
        sql += " where " + F_MACHINEID + " = " + machine.getId();
        sql += " and " + F_RELMACHINEID + " = " + relativeMachine.getId();
        Log.getLog().traceEvent(Log.SQL, sql);

        // A first lookup returns the stored row at once when it exists.
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                DownloadConnection connection = resultSetToItem(rs, null);
                return connection;
            }
        }

        // insert the connection
        insertMachine4Machine(machine, relativeMachine);

        // After the insert, the same query runs again so the result comes from the stored row. For
        // example, machines 3 and 5 with no row yield machineId 3, relMachineId 5, timestamp 0.
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                DownloadConnection connection = resultSetToItem(rs, null);
                return connection;
            }
        }

        // Reached only when the row still cannot be read after the insert.
        return null;
    }

    /**
     * Update the latest download timestamp of points for a machine and connected relative machine.
     * 
     * @param machineId
     * @param relativeMachineId
     * @param newLastDownloadedGpspointTimestamp the new timestamp of downloaded points.
     * @throws Exception
     */
    public void updateLastDownloadedWorkTimestampForMachine( long machineId, long relativeMachineId,
            long newLastDownloadedGpspointTimestamp ) throws Exception {
        // Makes sure the pair row exists first; an UPDATE on a missing row matches nothing and
        // changes nothing.
        checkConnections();
        String sql = "update " + TABLE_DOWNLOADCONNECTION + " set " + F_DOWNLOAD_LASTDOWN_PPIECES_TS + "="
                + newLastDownloadedGpspointTimestamp + " where " + F_MACHINEID + "=" + machineId + " and " + F_RELMACHINEID + "="
                + relativeMachineId;
        Log.getLog().traceEvent(Log.SQL, sql);
        db.executeInsertUpdateDeleteSql(sql);
    }

    /**
     * To be called to check the connections.
     * <p>
     * In case no connection is found, it creates it.
     * </p>
     * <p>
     * <b>Should be called upon various CUD operations.</b>
     * </p>
     * 
     * @throws Exception
     */
    public void checkConnections() throws Exception {
        // A new machine handler loads the full machine list on every call.
        DbMachineHandler machineHandler = new DbMachineHandler(db);
        List<Machine> machines = machineHandler.getList();
        // The nested loops visit ordered pairs, so n machines cost n*(n-1) lookups; for example, 3
        // machines give 6 pairs.
        for( Machine machine : machines ) {
            for( Machine relMachine : machines ) {
                // Skips pairing a machine with itself by object identity within the same list.
                if (machine == relMachine) {
                    continue;
                }

                DownloadConnection downloadConnectionForUser = getDownloadConnectionForMachine(machine, relMachine);
                // getDownloadConnectionForMachine already inserts missing rows, so this branch
                // runs only when that insert could not be read back.
                if (downloadConnectionForUser == null) {
                    insertMachine4Machine(machine, relMachine);
                }
            }
        }
    }

    private void insertMachine4Machine( Machine machine, Machine relMachine ) throws Exception {
        String sql = "insert into " + TABLE_DOWNLOADCONNECTION + " (";
        sql += downloadQueryInsertFields;
        sql += ")";
        // A new pair starts with timestamp 0, and the ids go into the SQL as plain numbers.
        sql += " values (" + machine.getId() + ", " + relMachine.getId() + ",0)";

        db.executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public DownloadConnection resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        DownloadConnection connections = new DownloadConnection();
        // Columns are read by position: 1 is machineId, 2 is relMachineId, 3 is the timestamp.
        int i = 1;
        connections.machineId = rs.getLong(i++);
        connections.relMachineId = rs.getLong(i++);
        connections.lastdown_ppieces_ts = rs.getLong(i++);
        return connections;
    }

    @Override
    public boolean insert( DownloadConnection item ) throws SQLException {
        return false;
    }

    @Override
    public List<DownloadConnection> getList() throws Exception {
        // Checking the pairs first means every current ordered pair of distinct machines appears
        // in the returned list.
        checkConnections();
        String sql = "SELECT " + downloadQueryInsertFields;
        sql += " from " + TABLE_DOWNLOADCONNECTION;

        List<DownloadConnection> downloadConnections = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                DownloadConnection downloadConnection = resultSetToItem(rs, null);
                downloadConnections.add(downloadConnection);
            }
        }
        return downloadConnections;
    }

    @Override
    public DownloadConnection getLastInserted() throws Exception {
        throw new RuntimeException("Should not be called");
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
        // The two arrays are parallel: entry i of addedTypes is the SQL type for entry i of
        // addedFields.
        String[] addedFields = new String[]{F_DOWNLOAD_LASTDOWN_PPIECES_TS};
        String[] addedTypes = new String[]{"INTEGER"};
        String table = TABLE_DOWNLOADCONNECTION;
        addNewColumns(db, addedFields, addedTypes, table);
    }

    @Override
    public List<DownloadConnection> getAllListed() throws Exception {
        return null;
    }

}
