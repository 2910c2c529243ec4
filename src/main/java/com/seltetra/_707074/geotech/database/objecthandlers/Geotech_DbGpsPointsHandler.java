package com.seltetra._707074.geotech.database.objecthandlers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.report.objects.DataIspezione;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;

/**
 * Handler for the {@link GpsPoints} item.
 * 
 */
public class Geotech_DbGpsPointsHandler extends DbGpspointsHandler {

    /**
     * Count the {@link GpsPoints} matching the optional time range, device, serial and session filters.
     * 
     * @return the number of matching points, or 0 if the query returns no row.
     * @throws Exception
     */
    public long getCountGpsPointsByDate(boolean inverseOrder, DateTime from, DateTime to, String device,
            String serial, Session session, Machine machine) throws Exception {

        String tableName = "gpspoints";
        String sql = "select count(*) from " + tableName;
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            List<String> wheres = new ArrayList<String>();
            if (from != null) {
                // Both bounds are inclusive and compared in epoch milliseconds.
                wheres.add("system_ts>=" + from.getMillis());
            }
            if (to != null) {
                wheres.add("system_ts<=" + to.getMillis());
            }
            if (device != null) {
                // Doubling single quotes keeps the value inside the SQL string literal. For
                // example, O'Neil becomes 'O''Neil'.
                wheres.add("device='" + device.replace("'", "''") + "'");
            }
            if (serial != null) {
                wheres.add("serial='" + serial.replace("'", "''") + "'");
            }
            if (session != null) {
                wheres.add("sessionid=" + session.getId());
            }
            // This check is needed because the outer condition can hold when only machine is
            // given, which adds no clause. Without it, a dangling " where " would be left.
            if (!wheres.isEmpty()) {
                sql += " where ";
            }
            for (int i = 0; i < wheres.size(); i++) {
                if (i > 0) {
                    sql += " AND ";
                }
                sql += wheres.get(i);
            }
        }

        String ord = " asc";
        if (inverseOrder)
            ord = " desc";
        // The ordering does not change the single count row.
        sql += " order by system_ts" + ord;

        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            // count(*) returns exactly one row, so the 0 fallback is reached only if no row comes
            // back.
            if (rs.next()) {
                long count = rs.getLong(1);
                return count;
            }
        }
        return 0;
    }

    /**
     * Get a {@link List} of ordered leak {@link GpsPoints}.
     * <p/>
     * <p>If no parameters are given, all the leak items are returned. The from-to 
     * are used to select the first/last time stamp 
     * and can be nulls. The same for session and machine.
     * 
     * @param inverseOrder If <code>true</code>, then the order of the {@link GpsPoints} is descended.
     * @param from from 
     * @param to to
     * @param session the {@link Session} the gps samples is tied to.
     * @param machine not used for filtering.
     * @return the list of selected items.
     * @throws Exception
     */
    public List<GpsPoints> getOrderedLeaksPoints(boolean inverseOrder, DateTime from, DateTime to, String device,
            String serial, Session session, Machine machine) throws Exception {
        String tableName = "gpspoints";
        // Geometry is fetched as WKB so the WKBReader can parse it, and the alias keeps the column
        // name the_geom.
        String sqlGeom = "ST_AsBinary(the_geom) AS the_geom,";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName;
        // The event colour filter is always present, so further criteria are appended with " and "
        // rather than " where ".
        sql += " where eventColor = " + BaseEvents.INDICE.getColorInt(); 
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            List<String> wheres = new ArrayList<String>();
            if (from != null) {
                wheres.add("system_ts>=" + from.getMillis());
            }
            if (to != null) {
                wheres.add("system_ts<=" + to.getMillis());
            }
            if (device != null) {
                wheres.add("device='" + device.replace("'", "''") + "'");
            }
            if (serial != null) {
                wheres.add("serial='" + serial.replace("'", "''") + "'");
            }
            if (session != null) {
                wheres.add("sessionid=" + session.getId());
            }
            
            // As in the count query, machine alone passes the outer check but adds no clause. This
            // guard avoids a trailing " and ".
            if (!wheres.isEmpty()) {
                sql += " and ";
            }
            for (int i = 0; i < wheres.size(); i++) {
                if (i > 0) {
                    sql += " AND ";
                }
                sql += wheres.get(i);
            }
        }
        String ord = " asc";
        if (inverseOrder)
            ord = " desc";
        sql += " order by system_ts" + ord;
        Log.getLog().trace(Log.SQL, sql);
        
        List<GpsPoints> gpsPoints = new ArrayList<>();
        // One reader is reused for every row of the result.
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
    }
    
    /**
     * Get a {@link List} of ordered annotation {@link GpsPoints}.
     * <p/>
     * <p>If no parameters are given, all the annotation items are returned. The from-to 
     * are used to select the first/last time stamp 
     * and can be nulls. The same for session and machine.
     * 
     * @param inverseOrder If <code>true</code>, then the order of the {@link GpsPoints} is descended.
     * @param from from 
     * @param to to
     * @param session the {@link Session} the gps samples is tied to.
     * @param machine not used for filtering.
     * @return the list of selected items.
     * @throws Exception
     */
    public List<GpsPoints> getOrderedAnnotationsPoints(boolean inverseOrder, DateTime from, DateTime to, String device,
            String serial, Session session, Machine machine) throws Exception {
        String tableName = "gpspoints";
        String sqlGeom = "ST_AsBinary(the_geom) AS the_geom,";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName;
        // This is the same query as for leaks, but restricted to the annotation event colour.
        sql += " where eventColor = " + BaseEvents.ANNOTATION.getColorInt(); 
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            List<String> wheres = new ArrayList<String>();
            if (from != null) {
                wheres.add("system_ts>=" + from.getMillis());
            }
            if (to != null) {
                wheres.add("system_ts<=" + to.getMillis());
            }
            if (device != null) {
                wheres.add("device='" + device.replace("'", "''") + "'");
            }
            if (serial != null) {
                wheres.add("serial='" + serial.replace("'", "''") + "'");
            }
            if (session != null) {
                wheres.add("sessionid=" + session.getId());
            }
            
            // This guard avoids a trailing " and " when only machine was given.
            if (!wheres.isEmpty()) {
                sql += " and ";
            }
            for (int i = 0; i < wheres.size(); i++) {
                if (i > 0) {
                    sql += " AND ";
                }
                sql += wheres.get(i);
            }
        }
        String ord = " asc";
        if (inverseOrder)
            ord = " desc";
        sql += " order by system_ts" + ord;
        Log.getLog().trace(Log.SQL, sql);
        
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
    }
    
    /**
     * Get a {@link List} of ordered anomaly {@link GpsPoints}.
     * <p/>
     * <p>If no parameters are given, all the anomaly items are returned. The from-to 
     * are used to select the first/last time stamp 
     * and can be nulls. The same for session and machine.
     * 
     * @param inverseOrder If <code>true</code>, then the order of the {@link GpsPoints} is descended.
     * @param from from 
     * @param to to
     * @param session the {@link Session} the gps samples is tied to.
     * @param machine not used for filtering.
     * @return the list of selected items.
     * @throws Exception
     */
    public List<GpsPoints> getOrderedAnomaliesPoints(boolean inverseOrder, DateTime from, DateTime to, String device,
            String serial, Session session, Machine machine) throws Exception {
        String tableName = "gpspoints";
        String sqlGeom = "ST_AsBinary(the_geom) AS the_geom,";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName;
        // This is the same query as for leaks, but restricted to the anomaly event colour.
        sql += " where eventColor = " + BaseEvents.ANOMALIE.getColorInt(); 
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            List<String> wheres = new ArrayList<String>();
            if (from != null) {
                wheres.add("system_ts>=" + from.getMillis());
            }
            if (to != null) {
                wheres.add("system_ts<=" + to.getMillis());
            }
            if (device != null) {
                wheres.add("device='" + device.replace("'", "''") + "'");
            }
            if (serial != null) {
                wheres.add("serial='" + serial.replace("'", "''") + "'");
            }
            if (session != null) {
                wheres.add("sessionid=" + session.getId());
            }
            
            // This guard avoids a trailing " and " when only machine was given.
            if (!wheres.isEmpty()) {
                sql += " and ";
            }
            for (int i = 0; i < wheres.size(); i++) {
                if (i > 0) {
                    sql += " AND ";
                }
                sql += wheres.get(i);
            }
        }
        String ord = " asc";
        if (inverseOrder)
            ord = " desc";
        sql += " order by system_ts" + ord;
        Log.getLog().trace(Log.SQL, sql);
        
        List<GpsPoints> gpsPoints = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while( rs.next() ) {
                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                gpsPoints.add(gpsPoint);
            }
        }
        return gpsPoints;
    }
    
    /**
     * Get the distinct days (yyyy/mm/dd) having points in the given time range, optionally for one road.
     * 
     * @param landfillId the road id, or a negative value for all roads.
     */
    public List<DataIspezione> getDateInInterval(long from, long to, long landfillId) throws Exception {
        String tableName = "gpspoints";
        // system_ts holds epoch milliseconds, while 'unixepoch' expects seconds, hence the
        // division by 1000. For example, 1500000000000 ms becomes 1500000000 s, which formats as
        // 2017/07/14. The date is computed in UTC, not local time.
        String date = "strftime('%Y/%m/%d',system_ts/1000,'unixepoch')";
        // The alias "data" is what the group by clause refers to, so both must be renamed
        // together.
        String sql = "select " + date + "as data, system_ts from " + tableName;
        List<String> wheres = new ArrayList<String>();
        wheres.add("system_ts>=" + from);
        wheres.add("system_ts<=" + to);
        // A negative id skips the road filter, so all roads are included.
        if(landfillId >= 0){
            wheres.add("roadid=" + landfillId);
        }
        // The where clause is always added here, since both time bounds are always present and the
        // list is never empty.
        sql += " where ";
        for (int i = 0; i < wheres.size(); i++) {
            if (i > 0) {
                sql += " AND ";
            }
            sql += wheres.get(i);
        }
        // Grouping by the formatted day gives one row per calendar day. The system_ts returned
        // with it comes from one of that day's rows, not necessarily the earliest one.
        sql += " group by data";
        Log.getLog().trace(Log.SQL, sql);
        
        List<DataIspezione> dateList = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while( rs.next() ) {
                DataIspezione dateSession = new DataIspezione();
                // The code is stored as the road id as given, so a query over all roads yields its
                // negative value as the code.
                dateSession.setCode(String.valueOf(landfillId));
                dateSession.setTimeStr(rs.getString(1));
                dateSession.setTimestamp(rs.getLong(2));
                dateList.add(dateSession);
            }
        }
        return dateList;
        
    }

    /**
     * Get the distinct serial numbers having points in the given time range, optionally for one road.
     * 
     * @param landfillId the road id, or a negative value for all roads.
     */
    public List<String> getSerialNumbersInInterval(long from, long to, long landfillId) throws Exception {
        String tableName = "gpspoints";
        // Distinct serials, one row each. Points without a serial appear as a single null entry.
        String sql = "select distinct serial from " + tableName;
        List<String> wheres = new ArrayList<String>();
        wheres.add("system_ts>=" + from);
        wheres.add("system_ts<=" + to);
        if(landfillId >= 0){
            wheres.add("roadid=" + landfillId);
        }
        sql += " where ";
        for (int i = 0; i < wheres.size(); i++) {
            if (i > 0) {
                sql += " AND ";
            }
            sql += wheres.get(i);
        }
        List<String> serialsList = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement()) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            while( rs.next() ) {
                serialsList.add(rs.getString(1));
            }
        }
        return serialsList;
    }

    /**
     * Get a {@link List} of {@link GpsPoints GpsPoint} contained in the requested envelope and for the also 
     * optional criteria (a precise geometry, a session, a datetime range and a machine).
     * 
     * @param llMapArea the requested area.
     * @param preciseGeometry an alternative precise geometry for selecting. If null, the envelope is used.
     * @param from from date.
     * @param to to date
     * @param session the session to filter on.
     * @param machine the machine to filter on.
     * @param doOrdered if <code>true</code>, the result is ordered by time stamp.
     * @return the found points.
     * @throws Exception
     */
    public List<GpsPoints> getGpsPointsInEnvelope2(Envelope llMapArea, Geometry preciseGeometry, Session session,
            DateTime from, DateTime to, String device, String serial, Machine machine, boolean doOrdered)
            throws Exception {
        String tableName = "gpspoints";
        
        String spatialindexWherePiece;
        // A precise geometry takes precedence over the envelope; in that case llMapArea is not
        // read.
        if (preciseGeometry != null) {
            spatialindexWherePiece = mDatabase.getSpatialindexGeometryWherePiece(tableName, null, preciseGeometry);
        } else {
            spatialindexWherePiece = mDatabase.getSpatialindexBBoxWherePiece(tableName, null, llMapArea.getMinX(),
                    llMapArea.getMinY(), llMapArea.getMaxX(), llMapArea.getMaxY());
        }
        String sqlGeom = "ST_AsBinary(the_geom) AS the_geom,";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + tableName;
        
        List<String> wheres = new ArrayList<String>();
        // The extra criteria are applied only when at least one of from, to, device, serial, session
        // or machine is given.
        if (from != null || to != null || device != null || serial != null || session != null || machine != null) {
            if (from != null) {
                wheres.add("system_ts>=" + from.getMillis());
            }
            if (to != null) {
                wheres.add("system_ts<=" + to.getMillis());
            }
            if (device != null) {
                wheres.add("device='" + device.replace("'", "''") + "'");
            }
            if (serial != null) {
                wheres.add("serial='" + serial.replace("'", "''") + "'");
            }
            if (session != null) {
                wheres.add("sessionid=" + session.getId());
            }
            if (machine != null) {
                wheres.add("machineid=" + machine.getId());
            }
        }
        // The spatial piece always opens the where clause, so every other criterion is joined with
        // AND.
        sql += " where " + spatialindexWherePiece;
        for (int i = 0; i < wheres.size(); i++) {
            sql += " AND " + wheres.get(i);
        }

        // Without ordering, rows come back in whatever order the database chooses.
        if (doOrdered) {
            sql += " order by system_ts asc";
        }

        Log.getLog().trace(Log.SQL, sql);

        List<GpsPoints> pointsList = new ArrayList<GpsPoints>();
        WKBReader wkbReader = new WKBReader();
        // Here the result set is also closed by the try block, together with the statement.
        try (IJGTStatement stmt = conn.createStatement();
                IJGTResultSet rs = stmt.executeQuery(sql);) {
            while (rs.next()) {

                GpsPoints gpsPoint = resultSetToItem(rs, wkbReader);
                pointsList.add(gpsPoint);
            }
        }
        return pointsList;
    }
    
}
