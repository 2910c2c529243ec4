/*
 * Reads and updates road records in the roadsdb.roads table through the connection taken from the
 * database handed to the constructor. Geometry is fetched as WKB with ST_AsBinary and turned into
 * JTS geometries by resultSetToItem, which expects the column order that getRoadsIn and
 * getRoadById select. Other queries join roads with the pipes and pipespieces tables to get plant
 * codes, municipalities and worked roads, and one reprojects a road's extent to EPSG:3857.
 * getList2 fills an internal event list that getEventList returns, wrapped so that property
 * changes on the contained Roads beans show up as list updates.
 */
package com.seltetra.database.spatial.objecthandlers;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.GlazedLists;
import ca.odell.glazedlists.ObservableElementList;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.objects.subobjects.RoadInfo;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geotools.geometry.jts.JTS;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

public class DbRoadsHandler implements IDbObjectHandler<Roads> {
    /**
     * Database prefix that qualifies the table name, so TABLE_ROADS becomes "roadsdb.roads".
     */
    public static final String DATABASE_ROADS = "roadsdb";
    /**
     * Used both inside ST_AsBinary and as the alias of its result, so the WKB column keeps the
     * geometry column's name.
     */
    public static final String geomFieldName = "geometry";

    public static final String TABLE_ROADS = DATABASE_ROADS + "." + "roads";
    public static final String ROADFIELD_ID = "id";
    public static final String ROADFIELD_NAME = "name";
    public static final String ROADFIELD_COMUNE = "comune";

    /**
     * Backing list for observedEventList; getList2 clears and refills it, and callers only ever
     * receive the observed wrapper.
     */
    private EventList<Roads> eventList = new BasicEventList<>();
    /**
     * The bean connector listens for property change events on each Roads element, so an element
     * changing its own properties is reported as an update by observedEventList.
     */
    ObservableElementList.Connector<Roads> roadsConnector = GlazedLists.beanConnector(Roads.class);
    EventList<Roads> observedEventList = new ObservableElementList<>(eventList, roadsConnector);


    /**
     * Both constructors route through checkDatabase and take the connection from its result; every
     * SQL statement in this class runs on that single connection.
     */
    protected ASeltetraDb mDatabase = null;
    protected IJGTConnection conn = null;


    public DbRoadsHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
    }

    /**
     * Passes null to checkDatabase, so the database used is whatever checkDatabase supplies in
     * that case.
     */
    public DbRoadsHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {

    }

    @Override
    public void createIndexes() throws Exception {

    }


    @Override
    public void clearTable() throws Exception {
        throw new RuntimeException("This should never be called");
    }

    @Override
    public Roads getLastInserted() throws Exception {
        throw new RuntimeException("This should never be called");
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
    public boolean insert(Roads item) throws Exception {
        throw new RuntimeException("Not implemented yet");
    }


    /**
     * The select puts the WKB geometry first, id second and name third, the order resultSetToItem
     * reads by index. A null envelope adds no WHERE clause and returns the whole table; otherwise
     * the envelope's min and max corners go to the database's spatial index filter. Because
     * resultSetToItem returns null for unparsable geometry, the result can contain null entries.
     */
    public List<Roads> getRoadsIn(Envelope envelope) throws Exception, ParseException {
        List<Roads> tableRecords = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + ROADFIELD_ID + "," + ROADFIELD_NAME;
        sql += " FROM " + TABLE_ROADS;

        if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += " WHERE " + mDatabase.getSpatialindexBBoxWherePiece(TABLE_ROADS, null, x1, y1, x2, y2);
        }
        // One reader is reused for all rows instead of being created per record.
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {

            while (rs.next()) {
                Roads rec = resultSetToItem(rs, wkbReader);
                tableRecords.add(rec);
            }
        }

        return tableRecords;
    }

    /**
     * Only id and comune are read, so the other fields of each Roads stay at their defaults. An
     * exception while reading one row is logged and that row is skipped, while a failure to run
     * the query itself propagates.
     */
    public List<Roads> queryRoadsForHera() throws Exception {
        List<Roads> tableRecords = new ArrayList<>();

        String tableName = TABLE_ROADS;
        String sql = "SELECT  id,comune";
        sql += " FROM " + tableName;
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {
            while (rs.next()) {
                try {
                    Roads road = new Roads();

                    road.id = rs.getInt(1);
                    road.comune = rs.getString(2);

                    tableRecords.add(road);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }
            }
        }
        return tableRecords;
    }


    /**
     * A negative id returns null without querying. The select matches getRoadsIn's column order so
     * resultSetToItem can map the row; only the first matching row is used, and null is returned
     * when none matches. Exceptions are logged and then rethrown to the caller.
     */
    public Roads getRoadById(long id) throws Exception {
        if (id < 0)
            return null;

        List<String[]> tableColumnsArray = mDatabase.getTableColumns(TABLE_ROADS);
        List<String> tableColumns = new ArrayList<String>();
        for (String[] array : tableColumnsArray) {
            tableColumns.add(array[0]);
        }
        tableColumns.remove(geomFieldName);

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + ROADFIELD_ID + "," + ROADFIELD_NAME;
        sql += " FROM " + TABLE_ROADS + " WHERE ";
        sql += ROADFIELD_ID + "=" + id;

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try {
            try (IJGTStatement stmt = conn.createStatement();
                 IJGTResultSet rs = stmt.executeQuery(sql);) {

                if(rs.next()){
                    Roads rec = resultSetToItem(rs, wkbReader);
                    return rec;
                }
                return null;
            }
        }catch (Exception e){
            Log.getLog().traceException(e);
            throw e;
        }
    }


    /**
     * One Roads is built per pipe row, because pipes is the left side of the join; a road with
     * several pipes therefore appears several times, and a pipe without a matching road still
     * yields an entry with empty road fields. The plain list is returned even if copying into the
     * event list fails.
     */
    public List<Roads> getList2() throws Exception {
        String sql = "select p.impianto, p.municipal, p.district, r.name, r.id from pipes p";
        sql += " left join " +TABLE_ROADS + " r on p.parentid=r.id ";

        List<Roads> roadsList = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {
            while (rs.next()) {
                Roads roads = new Roads();
                roads.impianto = (rs.getString(1));
                roads.comune = (rs.getString(2));
                roads.frazione = (rs.getString(3));

                roads.name = (rs.getString(4));
                roads.id = (rs.getLong(5));

                roadsList.add(roads);

            }

            // Clearing first makes each call replace the event list contents instead of appending
            // to them.
            eventList.clear();
            try {
                eventList.addAll(roadsList);
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
            return roadsList;
        }
    }


    @Override
    public List<Roads> getAllListed() throws Exception {
        return null;
    }

    /**
     * Delegates with a null envelope, i.e. the whole table; a parse failure is logged and an
     * immutable empty list is returned.
     */
    @Override
    public List<Roads> getList() throws Exception {
        try {
            return getRoadsIn(null);
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return Collections.emptyList();
    }


    /**
     * Loads lazily: getList2 runs only while the observed list is empty, so a query that yields no
     * rows is repeated on every call. Load failures are logged and the possibly empty list is
     * still returned.
     */
    public EventList<Roads> getEventList() {
        if (observedEventList.isEmpty()) {
            try {
                getList2();
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
        }
        return observedEventList;
    }

    /**
     * Reads only the geometry of the road with this id, reprojects it from GisConstants.GPS_CRS to
     * Web Mercator (EPSG:3857) and returns the bounding box of the reprojected shape tagged with
     * that CRS. A negative id or an id with no row gives null; exceptions are logged and rethrown.
     */
    public ReferencedEnvelope getRoadOsmEnvelopeById(long id) throws Exception {
        if (id < 0)
            return null;

        List<String[]> tableColumnsArray = mDatabase.getTableColumns(TABLE_ROADS);
        List<String> tableColumns = new ArrayList<String>();
        for (String[] array : tableColumnsArray) {
            tableColumns.add(array[0]);
        }
        tableColumns.remove(geomFieldName);

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ")";
        sql += " FROM " + TABLE_ROADS + " WHERE ";
        sql += ROADFIELD_ID + "=" + id;
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try {
            try (IJGTStatement stmt = conn.createStatement();
                 IJGTResultSet rs = stmt.executeQuery(sql);) {

                if (rs.next()) {
                    byte[] geomBytes = rs.getBytes(1);
                    Geometry geometry = wkbReader.read(geomBytes);
                    // The target CRS and the transform are resolved on every call.
                    CoordinateReferenceSystem osmCRS = CRS.decode("EPSG:3857");
                    MathTransform ll2OsmTransform = CRS.findMathTransform(GisConstants.GPS_CRS, osmCRS);
                    Geometry geom3857 = JTS.transform(geometry, ll2OsmTransform);
                    ReferencedEnvelope envelope3857 = new ReferencedEnvelope(geom3857.getEnvelopeInternal(), osmCRS);
                    return envelope3857;
                }
                return null;
            }
        } catch (Exception e) {
            Log.getLog().traceException(e);
            throw e;
        }
    }


    /**
     * When no row matches, the placeholder " - " is returned instead of null, so the value can be
     * shown as is.
     */
    public String getRoadNameById(long id) throws Exception {
        String sql = "select " + ROADFIELD_NAME + " from " + TABLE_ROADS + " where " + ROADFIELD_ID + "=" + id;

        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {

            if (rs.next()) {
                String name = rs.getString(1);
                return name;
            }
            return " - ";
        }
    }

    /**
     * Name and id are bound as parameters, so the new name is passed as a value and not spliced
     * into the SQL text. An id that matches no row updates nothing and raises no error.
     */
    public void setNewRoadName( long roadId, String newName) throws Exception {
        String updateSql = "UPDATE " + TABLE_ROADS + " SET name = ? WHERE ";
        updateSql += ROADFIELD_ID + "=?";

        try (IJGTPreparedStatement pStmt = conn.prepareStatement(updateSql)) {
            pStmt.setString(1, newName);
            pStmt.setLong(2, roadId);
            pStmt.executeUpdate();
        }
    }

    /**
     * Returns the roads that have at least one worked pipe piece, one entry per road and plant
     * code pair because of the grouping. Each array is ordered name, plant code, road id as text,
     * municipal, which differs from the select order; for example a row (12, N, A1, M) becomes {N,
     * A1, "12", M}.
     */
    public List<String[]> getWorkedRoadsList() throws Exception {


        String pipesTable = "pipes";
        String roadsTable = "roadsdb.roads";
        String pipePiecesTable = "pipespieces";

        String nameColumn = "name";
        String roadIdColumn = "id";
        String pipeParentIdColumn = "parentid";
        String pipeIdColumn = "id";
        String pipeImpiantoColumn = "code";
        String pipeMunicipalColumn = "municipal";
        String piecesParentIdColumn = "parentid";
        String piecesTimeColumn = "workedTimestamp";

        String sql = "select r." + roadIdColumn + ", r." + nameColumn + ", p." + pipeImpiantoColumn + ", p." + pipeMunicipalColumn + " ";
        sql += "from " + pipesTable + " p ";
        sql += "left join " + roadsTable + " r ";
        sql += "on r." + roadIdColumn + " = p." + pipeParentIdColumn + " ";
        sql += "where p." + pipeIdColumn + " in ";
        // A pipe counts as worked when any of its pieces has a non-null workedTimestamp; distinct
        // keeps the subquery to one entry per pipe.
        sql += "(select distinct w." + piecesParentIdColumn + " from " + pipePiecesTable + " w where w." + piecesTimeColumn + " is not null) ";
        sql += "group by p." + pipeParentIdColumn + ", p." + pipeImpiantoColumn;

        Log.getLog().trace(Log.SQL, sql);

        List<String[]> osmidAndNameList = new ArrayList<>();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {

            while (rs.next()) {
                long osmid = rs.getLong(1);
                String nameStr = rs.getString(2);
                String impiantoStr = rs.getString(3);
                String municipalStr = rs.getString(4);

                osmidAndNameList.add(new String[]{nameStr, impiantoStr, String.valueOf(osmid), municipalStr});
            }
        }
        return osmidAndNameList;

    }



    public List<RoadInfo> getRoadsInfoForImpiantoAndInterval(String impianto, long fromMillis, long toMillis, boolean distinctOnRoadNames) throws Exception {
        throw new RuntimeException("Query to check!!!");
    }

    /**
     * With limit 1, the plant code and municipality come from the first joined pipe of that road;
     * the array is {impianto, comune}, or null when the road has no pipes.
     */
    public String[] getImpiantoComuneByRoadId(long id) throws Exception {
        String sql = "select p.impianto, p.municipal" +
                " from pipes p" +
                " left join " + TABLE_ROADS + " r on p.parentid=r." + ROADFIELD_ID +
                " where r." + ROADFIELD_ID + "='" + id + "' limit 1";
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                String impianto = rs.getString(1);
                String comune = rs.getString(2);
                return new String[]{impianto, comune};
            }
            return null;
        }
    }


    /**
     * Reads the WKB geometry from column 1, id from column 2 and name from column 3. A
     * ParseException is logged and null is returned, so callers get a null record instead of an
     * exception.
     */
    @Override
    public Roads resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        try {
            byte[] geomBytes = rs.getBytes(1);
            Geometry geometry = wkbReader.read(geomBytes);

            Roads rec = new Roads();
            rec.the_geom = geometry;
            rec.id = rs.getLong(2);
            rec.name = rs.getString(3);
            return rec;
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return null;
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {

    }

}
