/*
 * Keeps control points, each a point geometry with a landfill id and a timestamp, in a spatial
 * table, and turns them into lists, a spatial tree or a feature collection. Every query selects
 * the geometry as WKB first, then the columns from getQueryFieldsString, and resultSetToItem reads
 * them back by position in that same order. Inserts send the geometry as WKT tagged with SRID 4326
 * while holding the database write lock. All statements run on the one connection taken in the
 * constructor.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.index.strtree.STRtree;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class DbControlPointsHandler implements IDbObjectHandler<ControlPoints> {

    /**
     * Name of the geometry column, shared by table creation, every SELECT and the INSERT.
     */
    public static final String geomFieldName = "the_geom";

    public static final String TABLE_CONTROLPOINTS = "controlpoints";
    public static final String CONTROLPOINTS_ID = "id";
    public static final String CONTROLPOINTS_LANDFIELD_ID = "landfieldid";
    public static final String CONTROLPOINTS_TIMESTAMP = "timestamp";

    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /**
     * The connection is fetched once here and reused by every query and insert in this handler.
     */
    public DbControlPointsHandler( ASeltetraDb db ) {
        this.mDatabase = checkDatabase(db);
        this.conn = mDatabase.getConnection();
    }

    public DbControlPointsHandler() {
        this.mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    @Override
    public void createTable() throws Exception {
        // Creation is skipped when the table exists, so repeated calls are harmless; the geometry
        // column and its index are added only after the plain table exists.
        if (!mDatabase.hasTable(TABLE_CONTROLPOINTS)) {
            String[] fields = new String[]{
                    CONTROLPOINTS_ID + " INTEGER PRIMARY KEY",
                    CONTROLPOINTS_LANDFIELD_ID + " INTEGER",
                    CONTROLPOINTS_TIMESTAMP + " INTEGER"
            };
            mDatabase.createTable(TABLE_CONTROLPOINTS, fields);
            mDatabase.addGeometryXYColumnAndIndex(TABLE_CONTROLPOINTS, geomFieldName, "POINT", "4326");
        }
    }

    @Override
    public void createIndexes() throws Exception {
    }

    /**
     * Order matters: resultSetToItem reads column 1 as geometry, then id, landfill id and
     * timestamp as columns 2 to 4.
     */
    @Override
    public String getQueryFieldsString() {
        String sql = ""
                + CONTROLPOINTS_ID + ","
                + CONTROLPOINTS_LANDFIELD_ID + ","
                + CONTROLPOINTS_TIMESTAMP;
        return sql;
    }

    /**
     * Leaves out id, so the insert supplies only landfill id and timestamp, bound in this order
     * after the geometry.
     */
    @Override
    public String getInsertFieldsString() {
        String sql = ""
                + CONTROLPOINTS_LANDFIELD_ID + ","
                + CONTROLPOINTS_TIMESTAMP;
        return sql;
    }

    /**
     * Reads every row of the table with no filter, in whatever order the database returns them.
     */
    public List<ControlPoints> getControlPoints() throws Exception, ParseException {

        List<ControlPoints> controlPoints = new ArrayList<ControlPoints>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName
                + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();

        sql += " from ";
        sql += TABLE_CONTROLPOINTS;

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                ControlPoints controlPoint = resultSetToItem(rs, wkbReader);
                controlPoints.add(controlPoint);
            }
        }

        return controlPoints;
    }

    /**
     * Each point is indexed under its own envelope, a zero-size box at its coordinates; in JTS the
     * tree is built on its first query and no longer accepts inserts afterwards.
     */
    public STRtree getControlPointsTree() throws Exception, ParseException {
        List<ControlPoints> controlPoints = getControlPoints();
        STRtree tree = new STRtree();
        for (ControlPoints controlPoint : controlPoints) {
            tree.insert(controlPoint.the_geom.getEnvelopeInternal(), controlPoint);
        }
        return tree;
    }

    /**
     * The id is a long appended directly to the SQL. The first row that parses is returned, and
     * null if no row matches.
     */
    public ControlPoints getControlPointsById(long id) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName
                + ") AS " + geomFieldName;

        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_CONTROLPOINTS;
        sql += " WHERE ";
        sql += CONTROLPOINTS_ID + "=" + id;

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                ControlPoints controlPoints = resultSetToItem(rs, wkbReader);
                if (controlPoints != null) {
                    return controlPoints;
                }
            }
        }
        return null;
    }

    /**
     * @param envelope    the envelope.
     * @param exactGeometry optional exact geometry clip.
     * @return {@link List<ControlPoints>}
     */
    public List<ControlPoints> getControlPointsIn(Envelope envelope, Geometry exactGeometry) throws Exception, ParseException {

        // Rows come back only if they pass the spatial-index filter built by the database helper;
        // rows whose geometry fails to parse are dropped.
        List<ControlPoints> controlPoints = new ArrayList<ControlPoints>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName
                + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();

        sql += " FROM " + TABLE_CONTROLPOINTS;

        sql += " WHERE ";

        // A non-null exact geometry takes precedence and the envelope is ignored. Only when it is
        // null is the envelope read, so the envelope must then be non-null.
        if (exactGeometry != null) {
            sql += mDatabase.getSpatialindexGeometryWherePiece(TABLE_CONTROLPOINTS, null, exactGeometry);
        } else {
            // Example: an envelope from (10.5, 45.0) to (11.0, 46.2) passes x1=10.5, y1=45.0,
            // x2=11.0, y2=46.2 to the bounding-box filter.
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_CONTROLPOINTS, null, x1, y1, x2, y2);
        }

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                ControlPoints controlPoint = resultSetToItem(rs, wkbReader);
                if (controlPoint != null)
                    controlPoints.add(controlPoint);
            }
        }

        return controlPoints;
    }
    @Override
    public void clearTable() throws Exception {
        // Removes all rows but keeps the table and its geometry column.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_CONTROLPOINTS);

    }

    @Override
    public ControlPoints getLastInserted() throws Exception {

        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ",";
        // The subquery selects the largest id, so with ids 3, 7 and 12 the row with id 12 is
        // returned. On an empty table max yields no match, and the method returns null.
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + TABLE_CONTROLPOINTS + " where " + CONTROLPOINTS_ID
                + " in(" + "SELECT max(" + CONTROLPOINTS_ID + ") from " + TABLE_CONTROLPOINTS + ")";
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement();
             IJGTResultSet rs = stmt.executeQuery(sql)) {
            if (rs.next()) {
                // Passing null makes resultSetToItem create its own reader.
                return resultSetToItem(rs, null);
            }
            return null;
        }
    }

    @Override
    public boolean insert(ControlPoints item) throws Exception {

        // The three placeholders are filled as geometry WKT, landfill id and timestamp, matching
        // the column list built here.
        String sql = "INSERT INTO " + TABLE_CONTROLPOINTS + " (" + geomFieldName
                + "," + getInsertFieldsString() + ")" + " VALUES (GeomFromText(?, 4326)";

        sql += ",?,?)";

        // The lock is taken before the statement is prepared. The finally block releases it even
        // when preparing or executing throws. Failures surface as exceptions, so the method only
        // ever returns true.
        mDatabase.lockWrite("DbControlPointsHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql);) {

            int i = 1;
            pStmt.setString(i++, item.the_geom.toText());
            pStmt.setLong(i++, item.landfillId);
            pStmt.setLong(i++, item.timestamp);

            pStmt.executeUpdate();

        } finally {
            mDatabase.unlockWrite("DbControlPointsHandler insert");
        }

        return true;
    }

    @Override
    public List<ControlPoints> getList() throws Exception {
        // A geometry parse error is logged and becomes an empty list rather than an exception.
        try {
            return getControlPoints();
        } catch (ParseException e) {
            Log.getLog().traceException(e);
            return Collections.emptyList();
        }

    }


    @Override
    public ControlPoints resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {

        try {
            // The reader may be null, so single-row callers need not create one.
            if (wkbReader == null)
                wkbReader = new WKBReader();

            ControlPoints controlPoints = new ControlPoints();

            int i = 1;

            byte[] geomBytes = rs.getBytes(i++);
            Geometry geometry = wkbReader.read(geomBytes);
            // For a geometry that is not a Point, the object is still returned, but its geometry,
            // id, landfill id and timestamp are left as constructed.
            if (geometry instanceof Point) {
                Point point = (Point) geometry;
                controlPoints.the_geom = point;
                
                controlPoints.id = rs.getLong(i++);
                controlPoints.landfillId = rs.getLong(i++);
                controlPoints.timestamp = rs.getLong(i++);
                
            }
            return controlPoints;
        } catch (ParseException e) {
            Log.getLog().traceException(e);
            return null;
        }

    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
    }



    /**
     * Each feature carries only the point geometry, in the GPS CRS from GisConstants; ids,
     * landfill ids and timestamps are not copied into it.
     */
    public SimpleFeatureCollection getControlPointsFC() throws Exception {
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName(TABLE_CONTROLPOINTS);
        b.setCRS(GisConstants.GPS_CRS);
        b.add(geomFieldName, Point.class);
        final SimpleFeatureType featureType = b.buildFeatureType();



        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);
        List<ControlPoints> cpList = getControlPoints();
        DefaultFeatureCollection fc = new DefaultFeatureCollection();
        for (ControlPoints l : cpList) {
            Object[] objs = new Object[]{l.the_geom};
            featureBuilder.addAll(objs);
            // With a null id GeoTools generates a feature id. The builder resets after each build,
            // so reusing it across the loop does not mix values.
            SimpleFeature buildFeature = featureBuilder.buildFeature(null);
            fc.add(buildFeature);
        }

        return fc;
    }

    @Override
    public List<ControlPoints> getAllListed() throws Exception {
        return null;
    }

    public void deleteControlPointsInLandfill(LandFill landFill) throws Exception {
        // Matches the landfill's id against the landfieldid column, removing every control point
        // of that landfill.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_CONTROLPOINTS + " where " + CONTROLPOINTS_LANDFIELD_ID + "=" + landFill.id);
    }
    public void deleteControlPoint(long ID) throws Exception {
        // Deletes at most one row, since id is the primary key; an unknown id deletes nothing.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_CONTROLPOINTS + " where " + CONTROLPOINTS_ID + "=" + ID);
    }
}
