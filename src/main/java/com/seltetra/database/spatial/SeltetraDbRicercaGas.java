/*
 * Opens the spatial database and holds handlers for pipes, pipe pieces, roads, work and GPS
 * points. For a new file it also sets up spatial metadata and each handler's table, indexes and
 * upgrades. It builds two semicolon-separated monthly reports of pipes whose work pieces link to
 * GPS points inside a time window. It also computes a session's bounding box, sends transaction
 * statements as plain SQL and attaches a second roads database. open must run first, because the
 * other methods use the handlers and the pipes-table flag it sets.
 */
package com.seltetra.database.spatial;

import com.seltetra.database.nonspatial.objecthandlers.DbDownloadConnectionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbMachineHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUploadConnectionsHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbUserLevelHandler;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objecthandlers.DbWorkHandler;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;

import java.sql.SQLException;
import java.util.Arrays;

import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTResultSetMetaData;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;

public class SeltetraDbRicercaGas extends ASeltetraDb {

    /**
     * Handlers created in open, each bound to this database. createTableIfNeeded reuses them
     * rather than building new ones.
     */
    protected DbPipesHandler pipesHandler;
    protected DbPipePiecesHandler pipePiecesHandler;
    protected DbRoadsHandler roadsHandler;
    protected DbWorkHandler workHandler;
    protected DbGpspointsHandler gpspointsHandler;
    /**
     * Set once in open. For a new file it is read before createTableIfNeeded runs, so it reflects
     * the file as it was opened.
     */
    protected boolean hasPipesTable;
    /**
     * Set only by attachRoads, so getRoadsDatabasePath returns null until that has been called.
     */
    protected String roadsDatabasePath;

    @Override
    public boolean open(String file) throws Exception {
        // super.open reports whether the file already existed. Only a new file gets spatial
        // metadata and tables here, and open does not call createTableIfNeeded for an existing
        // file.
        boolean existedAlready = super.open(file);

        if (!existedAlready) {
            // Runs before createTableIfNeeded, so the spatial metadata exists when the handlers
            // create their geometry tables.
            initSpatialMetadata(null);
        }

        pipesHandler = new DbPipesHandler(this);
        pipePiecesHandler = new DbPipePiecesHandler(this);
        roadsHandler = new DbRoadsHandler(this);
        workHandler = new DbWorkHandler(this);
        gpspointsHandler = new DbGpspointsHandler(this);

        hasPipesTable = hasTable("pipes");

        if (!existedAlready)
            createTableIfNeeded();

        return existedAlready;
    }

    @Override
    public String getRoadsDatabasePath() {
        return roadsDatabasePath;
    }

    /**
     * Runs each listed handler in order, starting with roads. The five field handlers are reused,
     * and the other handlers are created fresh on every call. Handler errors are printed and never
     * propagated, so one failing table does not stop the rest.
     */
    @Override
    public void createTableIfNeeded() throws Exception {
        Arrays.asList(
                roadsHandler,
                pipesHandler,
                pipePiecesHandler,
                workHandler,
                gpspointsHandler,
                new DbMachineHandler(this),
                new DbSessionHandler(this),
                new DbSessionPropertiesHandler(this),
                new DbUserHandler(this),
                new DbUserLevelHandler(this),
                new DbEventsHandler(this),
                new DbEventPropertiesHandler(this),
                new DbUploadConnectionsHandler(this),
                new DbDownloadConnectionsHandler(this)
        ).stream().forEach((dbh) -> {

            // createTable and createIndexes share one try block, so the indexes are skipped when
            // creating the table throws.
            try {
                dbh.createTable();
                dbh.createIndexes();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A separate try block ensures the upgrade check still runs after a failed create, and
            // a failure here only affects this handler.
            try {
                dbh.checkUpgradesAndCorrect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public boolean hasPipes() {
        return hasPipesTable;
    }

    /**
     * Joins fieldData with commas between the parentheses. For example, ("t", "id INTEGER", "name
     * TEXT") gives CREATE TABLE t(id INTEGER,name TEXT);. With no fieldData the result is CREATE
     * TABLE t();.
     */
    public static String createTableQuery(String tableName, String... fieldData) throws SQLException {

        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName).append("(");
        for (int i = 0; i < fieldData.length; i++) {
            if (i != 0)
                sb.append(",");
            sb.append(fieldData[i]);
        }
        sb.append(");");
        return sb.toString();
    }

    /**
     * Picks pipes whose id is a parentid in workpieces linked to gpspoints with system_ts between
     * fromMillis and toMillis, both ends inclusive. Each pipe is paired with its road through
     * parentid. The rows are grouped by p.parentid and ordered by impianto.
     */
    public String getMonthlyCsv(long fromMillis, long toMillis) throws Exception {
        String sql = "";
        // The literal ';' columns sit between the data columns, so appending every column of a row
        // produces semicolon-separated text.
        sql += "select distinct p.municipal as 'COMUNE',';',";
        sql += "'' as 'COD AEEGSI',';',";

        sql += "p.impianto ";
        sql += "as 'DENOMINAZIONE IMPIANTO',';',";
        sql += "r.name as 'BGO/PIAZZA/STRADA/VIA', ';', ";

        // NULL compares as unknown and falls to the else branch. So only type 0 or 1 gives
        // 'AP/MP', and every other value, NULL included, gives 'BP'.
        sql += "case when p.type = 0 or p.type = 1 then 'AP/MP' else 'BP' end as 'TIPO',';' ";

        sql += "from ";
        sql += "pipes p left join roads r ";
        sql += "where p.parentid = r.id ";
        sql += "and p.id in(  ";

        sql += "  select w.parentid from workpieces w left join gpspoints g ";
        sql += "  where g.id = w.gpspointid ";
        sql += "  and g.system_ts  >= " + fromMillis + " and g.system_ts  <= " + toMillis + "  ";
        sql += "  group by w.parentid ";
        sql += ") ";
        sql += "group by p.parentid order by p.impianto ";

        Log.getLog().traceEvent(Log.SQL, sql);

        try (IJGTStatement statement = mConn.createStatement();
             IJGTResultSet resultSet = statement.executeQuery(sql);) {

            IJGTResultSetMetaData rsmd = resultSet.getMetaData();
            int count = rsmd.getColumnCount();

            // Year and month come from fromMillis through Joda's DateTime in the default time
            // zone. getMonthOfYear is 1-based, so March appears as 3.
            DateTime dt = new DateTime(fromMillis);
            StringBuilder sb = new StringBuilder(dt.getYear() + ";" + dt.getMonthOfYear() + "; (Rif. Art. 12 - comma 12.1 - lettera e)  Delibera 574/2013/R/gas \n");
            StringBuilder sb1 = new StringBuilder("COMUNE; Codice AEEGSI; DENOMINAZIONE IMPIANTO; Via o Localit\u00ef\u00bf\u00bd; Parte Impainto selezionata\n");
            sb.append(sb1);

            while (resultSet.next()) {
                // Result-set columns are 1-based. Columns are appended with no separator of their
                // own, because the ';' columns supply one, and each row ends with a newline.
                for (int i = 1; i <= count; i++) {
                    String string = resultSet.getObject(i).toString();
                    sb.append(string);
                }

                sb.append("\n");

            }
            return sb.toString();
        }
    }

    /**
     * Uses the same time window and separator scheme as getMonthlyCsv. It also joins pipespieces
     * to add each piece's worked date, and takes province and street from pipe columns. Rows
     * without a date are dropped, and the rest are ordered by that date.
     */
    public String getSeabMonthlyCsv(long fromMillis, long toMillis) throws Exception {
        String sql = "";
        sql += "select distinct p.municipal as 'COMUNE',';',";
        // workedtimestamp holds milliseconds, while 'unixepoch' expects seconds, hence the
        // division by 1000. For example, 86400000 ms becomes 86400 s, one day after the epoch. The
        // date is formatted in local time.
        sql += "strftime('%Y-%m-%d',pp.workedtimestamp/ 1000, 'unixepoch', 'localtime') as time ,';',";

        sql += "p.impianto ";
        sql += "as 'impianto',';', ";
        sql += "p.province as 'DENOMINAZIONE IMPIANTO',';',";
        sql += "p.customStreet as 'BGO/PIAZZA/STRADA/VIA', ';', ";

        sql += "case when p.type = 0 or p.type = 1 then 'AP/MP' else 'BP' end as 'TIPO',';' ";

        sql += "from ";
        sql += "pipes p  ";
        sql += "left join pipespieces pp on p.id=pp.parentid ";
        sql += "left join roads r ";
        sql += "where p.parentid = r.id ";
        // Refers to the time alias from the select list, which excludes pipes that have no worked
        // piece.
        sql += " and time is not null ";
        sql += "and p.id in(  ";

        sql += "  select w.parentid from workpieces w left join gpspoints g ";
        sql += "  where g.id = w.gpspointid ";
        sql += "  and g.system_ts  >= " + fromMillis + " and g.system_ts  <= " + toMillis + "  ";
        sql += "  group by w.parentid ";
        sql += ") ";
        sql += "group by p.parentid order by time ";

        Log.getLog().traceEvent(Log.SQL, sql);

        try (IJGTStatement statement = mConn.createStatement();
             IJGTResultSet resultSet = statement.executeQuery(sql);) {

            IJGTResultSetMetaData rsmd = resultSet.getMetaData();
            int count = rsmd.getColumnCount();

            DateTime dt = new DateTime(fromMillis);
            StringBuilder sb = new StringBuilder(dt.getYear() + ";" + dt.getMonthOfYear() + "; (Rif. Art. 12 - comma 12.1 - lettera e)  Delibera 574/2013/R/gas \n");
            StringBuilder sb1 = new StringBuilder("COMUNE; TIME;Codice AEEGSI; DENOMINAZIONE IMPIANTO; Via o Localit\u00ef\u00bf\u00bd; Parte Impainto selezionata\n");
            sb.append(sb1);

            while (resultSet.next()) {
                for (int i = 1; i <= count; i++) {
                    String string = resultSet.getObject(i).toString();
                    sb.append(string);
                }

                sb.append("\n");

            }
            return sb.toString();
        }
    }


    /**
     * Get the envelope of a session's geometries.
     *
     * @param geomFieldName the geometry field to compute the bounds on.
     * @param session    the {@link Session session} to query for.
     * @return the {@link Envelope bounds}.
     * @throws Exception on Exception.
     */
    @Override
    public Envelope getSessionBounds(String tableName, String fieldSessionId, Session session, String geomFieldName) throws Exception {

        // Takes the smallest minimum and largest maximum of each geometry's bounding rectangle
        // over the session's rows, giving one box that covers all of them.
        String sql = "SELECT Min(MbrMinX(" + geomFieldName + ")) AS min_x, Min(MbrMinY(" + geomFieldName + ")) AS min_y,"//
                + "Max(MbrMaxX(" + geomFieldName + ")) AS max_x, Max(MbrMaxY(" + geomFieldName + ")) "//
                + "AS max_y "//
                + "FROM '" + tableName + "'" //
                + "where " + fieldSessionId + "=" + session.getId();
        Log.getLog().traceEvent(Log.SQL, sql);
        try (IJGTStatement statement = mConn.createStatement();
             IJGTResultSet resultSet = statement.executeQuery(sql);) {

            if (resultSet.next()) {
                double x1 = resultSet.getDouble(1);
                double y1 = resultSet.getDouble(2);
                double x2 = resultSet.getDouble(3);
                double y2 = resultSet.getDouble(4);
                // Envelope takes both x bounds first and then both y bounds, so the columns are
                // passed in the order min_x, max_x, min_y, max_y.
                Envelope env = new Envelope(x1, x2, y1, y2);
                return env;
            } else {
                return null;
            }
        }
    }

    /**
     * BEGIN, COMMIT and ROLLBACK are sent as ordinary statements through
     * executeInsertUpdateDeleteSql. The caller must pair them on this database.
     */
    @Override
    public void beginTransaction() throws Exception {
        String sql = "BEGIN ";
        executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public void commitTransaction() throws Exception {
        String sql = "COMMIT ";
        executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public void rollbackTransaction() throws Exception {
        String sql = "ROLLBACK ";
        executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public void attachRoads(String roadsDbPath) throws Exception {
        // The path is stored before ATTACH runs, so getRoadsDatabasePath returns it even if
        // attaching fails. Attached tables are then reached through the roadsdb schema name.
        this.roadsDatabasePath = roadsDbPath;
        String attach = "ATTACH DATABASE " + "'" + roadsDbPath + "'" + " AS " + "roadsdb" + ";";
        executeInsertUpdateDeleteSql(attach);
    }
}
