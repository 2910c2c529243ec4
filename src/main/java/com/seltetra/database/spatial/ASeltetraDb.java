/*
 * Base class for the application's thread-safe SpatiaLite databases, adding table-creation SQL
 * building, session bounds queries, explicit transactions, attaching a roads database, clearing
 * work data and file backups. Subclasses override open to set up their handlers and create their
 * tables, and implement createTableIfNeeded. Every SQL statement here goes through the inherited
 * executeInsertUpdateDeleteSql or the inherited connection mConn, so it must run after open.
 * deleteWork and resetDatabase make one handler per table and call clearTable on each, in a fixed
 * order.
 */
package com.seltetra.database.spatial;

import com.seltetra.database.nonspatial.objecthandlers.DbDownloadConnectionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUploadConnectionsHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objecthandlers.DbWorkHandler;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;

import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.gears.spatialite.GTSpatialiteThreadsafeDb;

public abstract class ASeltetraDb extends GTSpatialiteThreadsafeDb {
    protected DbPipesHandler pipesHandler;
    protected DbPipePiecesHandler pipePiecesHandler;
    protected DbRoadsHandler roadsHandler;
    protected DbWorkHandler workHandler;
    protected DbGpspointsHandler gpspointsHandler;
    /**
     * Read by hasPipes; the landfill subclass ignores it and always reports false.
     */
    protected boolean hasPipesTable;
    /**
     * Set by attachRoads, so it stays null until a roads database has been attached.
     */
    protected String roadsDatabasePath;




    /**
     * Only delegates to the spatialite parent; subclasses call it first and use its result to
     * decide whether to create tables.
     */
    @Override
    public boolean open( String dbPath ) throws Exception {
        boolean existedAlready = super.open(dbPath);
        return existedAlready;
    }


    public String getRoadsDatabasePath() {
        return roadsDatabasePath;
    }


    public abstract void createTableIfNeeded() throws Exception;


    public boolean hasPipes() {
        return hasPipesTable;
    }

    /**
     * Joins the column definitions with commas inside parentheses, e.g. ("t", "id INTEGER", "name
     * TEXT") gives "CREATE TABLE t(id INTEGER,name TEXT);". With no fieldData the result is
     * "CREATE TABLE t();".
     */
    public static String createTableQuery(String tableName, String... fieldData) throws SQLException {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ");
        sb.append(tableName).append("(");

        for (int i = 0; i < fieldData.length; i++) {
            if (i != 0)
                sb.append(",");
            sb.append(fieldData[i]);
        }
        sb.append(");");

        return sb.toString();
    }


    /**
     * Get the installation bounds for a given session.
     *
     * @param tableName the table of interest
     * @param sessionFieldName the field name of the session id
     * @param session the session to filter
     * @param geomFieldName the geom field name of the features
     * @return the envelope of the bounds.
     */
    public Envelope getSessionBounds( String tableName, String sessionFieldName, Session session, String geomFieldName) throws Exception {
        // Takes the aggregate minimum and maximum of each geometry's bounding-rectangle corners
        // over the rows of one session, giving one rectangle that covers them all.
        String sql = "SELECT Min(MbrMinX(" + geomFieldName + ")) AS min_x, Min(MbrMinY(" + geomFieldName + ")) AS min_y,"
                + "Max(MbrMaxX(" + geomFieldName + ")) AS max_x, Max(MbrMaxY(" + geomFieldName + ")) AS max_y "
                + "FROM '" + tableName + "'"
                + "where " + sessionFieldName + "=" + session.getId();
        Log.getLog().traceEvent(Log.SQL, sql);

        // Try-with-resources closes both the statement and the result set, even when reading the
        // row throws.
        try (IJGTStatement stmt = mConn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                double minx = rs.getDouble(1);
                double miny = rs.getDouble(2);
                double maxx = rs.getDouble(3);
                double maxy = rs.getDouble(4);

                // The JTS Envelope constructor takes x1, x2, y1, y2, so the columns are reordered
                // from minx, miny, maxx, maxy.
                return new Envelope(minx, maxx, miny, maxy);
            }
        }
        // Reached only when the query yields no row at all.
        return null;
    }

    /**
     * These transaction statements are plain SQL on the shared connection, so every
     * beginTransaction must be followed by a commitTransaction or rollbackTransaction from the
     * caller.
     */
    public void beginTransaction() throws Exception {
        String sql = "BEGIN ";
        executeInsertUpdateDeleteSql(sql);
    }

    public void commitTransaction() throws Exception {
        String sql = "COMMIT ";
        executeInsertUpdateDeleteSql(sql);
    }

    public void rollbackTransaction() throws Exception {
        String sql = "ROLLBACK ";
        executeInsertUpdateDeleteSql(sql);
    }

    public void attachRoads(String roadsDatabasePath) throws Exception {
        this.roadsDatabasePath = roadsDatabasePath;
        // Attaches the file under the alias roadsdb, so later queries on this connection can name
        // its tables as roadsdb.tablename.
        String attach = "ATTACH DATABASE '" + roadsDatabasePath + "' AS " + "roadsdb" + ";";
        executeInsertUpdateDeleteSql(attach);
    }



    /**
     * Empties the connection, event, GPS point and session tables. Pipe pieces are kept, but their
     * recorded work is wiped.
     */
    public void deleteWork() throws Exception {
        new DbDownloadConnectionsHandler(this).clearTable();
        new DbUploadConnectionsHandler(this).clearTable();

        new DbEventPropertiesHandler(this).clearTable();
        new DbEventsHandler(this).clearTable();
        new DbGpspointsHandler(this).clearTable();
        new DbSessionHandler(this).clearTable();
        new DbSessionPropertiesHandler(this).clearTable();

        // Nulls the work columns on every pipe piece, because the rows hold network geometry that
        // must survive while their work is cleared.
        String clearPipesSql = "update pipespieces set " //
                + "workedTimestamp = null, " //
                + "machineId= null, " //
                + "gpspointid = null, " //
                + "notes = null;";//

        executeInsertUpdateDeleteSql(clearPipesSql);

    }

    /**
     * Runs deleteWork first, then also empties the machines and users tables, which deleteWork
     * keeps.
     */
    public void resetDatabase() throws Exception {
        deleteWork();
        new DbMachineHandler(this).clearTable();
        new DbUserHandler(this).clearTable();
    }

    public void backup() throws IOException {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String databasePath = getDatabasePath();
        // The backup sits next to the database file, named after it with an underscore, a 14-digit
        // yyyyMMddHHmmss timestamp and ".bkp" added.
        String bkpDatabasePath = databasePath + "_" + dateFormatter.format(new Date()) + ".bkp";
        FileUtilities.copyFile(databasePath, bkpDatabasePath);
    }

    public void backup(String backupPath) throws IOException {
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String databasePath = getDatabasePath();
        // Unlike the no-argument backup, the copy goes into the given folder with a fixed
        // "dataindex_" prefix plus the timestamp, not the database's own file name.
        String bkpDatabasePath = backupPath + "/dataindex_" + dateFormatter.format(new Date()) + ".bkp";
        FileUtilities.copyFile(databasePath, bkpDatabasePath);
    }

    /**
     * Opens one database file through the gas subclass and clears its work data;
     * try-with-resources closes it afterwards.
     */
    public static void main(String[] args) throws Exception {
        try (ASeltetraDb db = new SeltetraDbRicercaGas()) {
            db.open("/media/exampleuser/ExternalDisk/PROJECT/SERVERNEW/CITY/DATA/dataindex_v4_2017_customer20185.sqlite");
            db.deleteWork();
        }
    }

}
