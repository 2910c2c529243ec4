/*
 * Persists GPS log records and mirrors the last loaded rows in a GlazedLists event list for
 * observers. Each record holds machine and user ids, a timestamp and six text readings: two maxima
 * and an absolute and a relative value for each of two cells. The database assigns the row id on
 * insert, while reads include it as the first column, so insert and read field lists differ by
 * that one column. getList both returns a fresh list and replaces the contents of the shared event
 * list. getEventList loads lazily through getList when the observed list is empty. serachmax scans
 * a time window and returns the largest relative maximum as a float.
 */
package com.seltetra.database.nonspatial.objecthandlers;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;

import com.seltetra.database.nonspatial.objects.LogGps;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DbLogGpsHandler implements IDbObjectHandler<LogGps> {

    public static final String TABLE_LOGGPS = "loggps";

    public static final String ID_NAME = "id";
    public static final String MachineId_NAME = "machineId";
    public static final String UserId_NAME = "userId";
    public static final String TimeStamp_NAME = "timestamp";
    public static final String MaxAbsolute_NAME = "maxabsolute";
    public static final String MaxRelative_NAME = "maxrelative";
    public static final String Cell_1_Absolute_NAME = "cell_1_absolute";
    public static final String Cell_1_Relative_NAME = "cell_1_relative";
    public static final String Cell_2_Absolute_NAME = "cell_2_absolute";
    public static final String Cell_2_Relative_NAME = "cell_2_relative";

    /**
     * The backing list that getList refills; observers should use the wrapped observedEventList
     * instead.
     */
    private EventList<LogGps> eventList = new BasicEventList<>();
    ObservableElementList.Connector<LogGps> logGpsConnector = GlazedLists.beanConnector(LogGps.class);
    /**
     * The bean connector makes property changes on contained LogGps objects show up as update
     * events on this wrapped list, which is the list handed out by getEventList.
     */
    EventList<LogGps> observedEventList = new ObservableElementList<>(eventList, logGpsConnector);

    private IJGTConnection conn;

    DateTimeFormatter sessionFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");

    private ASeltetraDb mDatabase;
    

    /**
     * Creates the table and runs the upgrade check at construction; failures in either step are
     * printed and not rethrown, so the handler is still returned.
     */
    public DbLogGpsHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
        try {
            createTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            checkUpgradesAndCorrect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other constructor, this one neither creates the table nor runs the upgrade check.
     */
    public DbLogGpsHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {
        if (!mDatabase.hasTable(TABLE_LOGGPS)) {

            String[] fields = {//
                    ID_NAME + " INTEGER PRIMARY KEY", //
                    MachineId_NAME + " INTEGER", //
                    UserId_NAME + " INTEGER", //
                    TimeStamp_NAME + " INTEGER", //
                    MaxAbsolute_NAME + " TEXT", //
                    MaxRelative_NAME + " TEXT", //
                    Cell_1_Absolute_NAME + " TEXT", //
                    Cell_1_Relative_NAME + " TEXT", //
                    Cell_2_Absolute_NAME + " TEXT", //
                    Cell_2_Relative_NAME + " TEXT" //
            };

            // Builds the CREATE TABLE text by hand with commas only between fields, giving for
            // example "CREATE TABLE loggps(id INTEGER PRIMARY KEY,machineId
            // INTEGER,...,cell_2_relative TEXT);".
            StringBuilder sb = new StringBuilder();

            sb.append("CREATE TABLE ");
            sb.append(TABLE_LOGGPS).append("(");

            for (int i = 0; i < fields.length; i++) {
                if (i != 0)
                    sb.append(",");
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
    }

    @Override
    public String getQueryFieldsString() {
        // Prepending id to the insert fields yields the ten-column order that resultSetToItem
        // reads by position.
        String queryFields = ID_NAME + "," + getInsertFieldsString();

        return queryFields;
    }

    @Override
    public String getInsertFieldsString() {
        // id is left out so the database supplies it for the INTEGER PRIMARY KEY column; the nine
        // names here must match the nine placeholders and setter calls in insert.
        String insertFields = MachineId_NAME + "," + UserId_NAME + "," + TimeStamp_NAME + "," + MaxAbsolute_NAME + "," + MaxRelative_NAME + "," + Cell_1_Absolute_NAME + ","
                + Cell_1_Relative_NAME + "," + Cell_2_Absolute_NAME + "," + Cell_2_Relative_NAME;

        return insertFields;
    }

    @Override
    public boolean insert(LogGps item) throws Exception {
        String sql = "INSERT INTO " + TABLE_LOGGPS + " (" + getInsertFieldsString() + ") VALUES (?,?,?,?,?,?,?,?,?)";

        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {

            int index = 1;
            // Values are bound in exactly the getInsertFieldsString order.
            pStmt.setLong(index++, item.getMachineid());
            pStmt.setLong(index++, item.getUserid());
            pStmt.setLong(index++, item.getTimeStamp());
            pStmt.setString(index++, item.getMaxAbsolute());
            pStmt.setString(index++, item.getMaxRelative());
            pStmt.setString(index++, item.getCell_1_Absolute());
            pStmt.setString(index++, item.getCell_1_Relative());
            pStmt.setString(index++, item.getCell_2_Absolute());
            pStmt.setString(index++, item.getCell_2_Relative());

            pStmt.executeUpdate();

            return true;
        }
    }

    @Override
    public LogGps resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        // Reads ten columns by position, with id first, matching getQueryFieldsString.
        int index = 1;
        LogGps logGps = new LogGps();
        logGps.setId(rs.getLong(index++));
        logGps.setMachineId(rs.getLong(index++));
        logGps.setUserId(rs.getLong(index++));
        logGps.setTimeStamp(rs.getLong(index++));
        logGps.setMaxAbsolute(rs.getString(index++));
        logGps.setMaxRelative(rs.getString(index++));
        logGps.setCell_1_Absolute(rs.getString(index++));
        logGps.setCell_1_Relative(rs.getString(index++));
        logGps.setCell_2_Absolute(rs.getString(index++));
        logGps.setCell_2_Relative(rs.getString(index++));
        return logGps;
    }

    @Override
    public List<LogGps> getList() throws Exception {
        String tableName = TABLE_LOGGPS;
        String sql = "select " + getQueryFieldsString() + " from " + tableName;
        List<LogGps> logGpsList = new ArrayList<>();

        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                LogGps logGps = resultSetToItem(rs, null);
                logGpsList.add(logGps);
            }

            // add data
            eventList.clear();
            try {
                eventList.addAll(logGpsList);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return logGpsList;
        }
    }

    @Override
    public List<LogGps> getAllListed() throws Exception {
        return null;
    }

    public float serachmax(long timestamp) throws Exception {
        String tableName = TABLE_LOGGPS;
        // The window is centred on timestamp plus difftime and spans 25 seconds each way: for
        // timestamp 1000000 it keeps rows strictly between 4175136 and 4225136, with both ends
        // excluded.
        long difftime = 3200136;
        long timestampForward = timestamp + difftime + 25 * 1000; // 25 sec
        long timestampRewind = timestamp + difftime - 25 * 1000; // 25 sec

        String sql = "select " + getQueryFieldsString() + " from " + tableName + " where " + TimeStamp_NAME + " < " + timestampForward + " and " + TimeStamp_NAME + " > "
                + timestampRewind;
        // Starting at 0 means an empty window or all-negative readings return 0; Float.parseFloat
        // throws if a maxRelative value is null or not numeric.
        float maxValue = 0;
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while (rs.next()) {
                LogGps logGps = resultSetToItem(rs, null);
                if (maxValue < Float.parseFloat(logGps.getMaxRelative())) {
                    maxValue = Float.parseFloat(logGps.getMaxRelative());
                }
            }
            return maxValue;
        }
    }

    public EventList<LogGps> getEventList() {
        // Queries only while the observed list is empty, so an empty table is queried again on
        // every call, and later table changes appear only after another getList.
        if (observedEventList.isEmpty()) {
            try {
                getList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return observedEventList;
    }

    @Override
    public void clearTable() throws Exception {
        // Deletes rows only; the cached event list keeps its entries until getList runs again.
        try (IJGTStatement stmt = conn.createStatement()) {
            stmt.execute("delete from " + TABLE_LOGGPS);
        }
    }

    @Override
    public LogGps getLastInserted() throws Exception {
        return null;
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
    }

}
