/*
 * Stores landfill sites in a spatial database table whose geometry column holds EPSG:4326
 * multipolygons, and turns its rows into LandFill objects, GeoTools features or a JTS STRtree.
 * Construction creates the table when needed, adds the later colour column and seeds an in-memory
 * id counter from the highest stored id; insert then takes each new id from that counter rather
 * than from the database. Every read selects the geometry as WKB first, followed by the columns of
 * getQueryFieldsString, and resultSetToItem depends on that exact order. Insert and the update
 * methods take the database's write lock, and removing sites also clears their control points,
 * grid rows and GPS-point assignments.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.layers.MonitoringPointsLayer;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.index.strtree.STRtree;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class DbLandFillHandler implements IDbObjectHandler<LandFill> {
    /**
     * Name of the geometry column; reads select it through ST_AsBinary under the same alias so the
     * WKB bytes come back as column 1.
     */
    public static final String geomFieldName = "the_geom";
    
    public static final String TABLE_LANDFILL = "landfill";

    public static final String LANDFILL_ID = "id";
    public static final String LANDFILL_NAME = "name";

    public static final String LANDFILL_CODE = "code";
    public static final String LANDFILL_STATUS = "status";
    public static final String LANDFILL_LATITUDE = "latitude";
    public static final String LANDFILL_LONGITUDE = "longitude";
    public static final String LANDFILL_COLOR = "color";

    /** The colour of sites without their own, kept once read from the landfill properties. */
    private static Integer defaultLandfillColor;

    /**
     * Connection of mDatabase, used directly for statements; schema changes and plain delete or
     * update SQL go through mDatabase instead.
     */
    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /**
     * Highest id handed out so far by this handler instance, seeded in setMaxId from max(id);
     * insert increments it to get each new id.
     */
    private AtomicLong lastLandfillId;

    /**
     * Both constructors resolve the database through checkDatabase, take its connection and then
     * prepare the table and id counter, so the handler is ready to use right after construction.
     */
    public DbLandFillHandler( ASeltetraDb nDatabase ) {
        mDatabase = checkDatabase(nDatabase);
        conn = mDatabase.getConnection();
        setMaxId();
    }

    public DbLandFillHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
        setMaxId();
    }
    
    /**
     * Prepares the table before reading the maximum id: createTable makes it when missing and
     * checkUpgradesAndCorrect adds the colour column to older tables. Failures there are only
     * logged, so the id query still runs. Example: stored ids 3, 7 and 5 give a counter of 7, so
     * the next insert gets 8.
     */
    private void setMaxId() {
        try {
            createTable();
            checkUpgradesAndCorrect();
        } catch (Exception e) {
            Log.getLog().traceException(e);
        }
        
        // The counter is seeded only once per handler instance.
        if( lastLandfillId == null ) {
            try {
                String sql = "SELECT max(" + LANDFILL_ID + ") from " + TABLE_LANDFILL + ";";
                try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
                    if (rs.next()) {
                        long tmpId = rs.getLong(1);
                        lastLandfillId = new AtomicLong(tmpId);
                    }
                }
            } catch (Exception e) {
                Log.getLog().traceException(e);
            }
        }
    }

    @Override
    public void createTable() throws Exception {
        // Columns are declared in the same order as getQueryFieldsString, and the geometry column
        // is added separately afterwards as a MULTIPOLYGON with SRID 4326 plus its spatial index;
        // nothing happens when the table already exists.
        if (!mDatabase.hasTable(TABLE_LANDFILL)) {
            String[] fields = new String[]{//
            LANDFILL_ID + " INTEGER PRIMARY KEY", //
                    LANDFILL_NAME + " TEXT", //
                    LANDFILL_CODE + " TEXT", //
                    LANDFILL_STATUS + " INTEGER", //
                    LANDFILL_LATITUDE + " DOUBLE", //
                    LANDFILL_LONGITUDE + " DOUBLE", //
                    LANDFILL_COLOR + " INTEGER", //
            };
            mDatabase.createTable(TABLE_LANDFILL, fields);

            mDatabase.addGeometryXYColumnAndIndex(TABLE_LANDFILL, geomFieldName, "MULTIPOLYGON", "4326");
        }
    }

    @Override
    public void createIndexes() throws Exception {
    }

    @Override
    public String getQueryFieldsString() {
        // This order fixes the positions that resultSetToItem reads after the geometry in column 1
        // and that insert binds, so a new column must be added in all three places.
        String sql = LANDFILL_ID + "," //
                + LANDFILL_NAME + "," //
                + LANDFILL_CODE + "," //
                + LANDFILL_STATUS + "," //
                + LANDFILL_LATITUDE + "," //
                + LANDFILL_LONGITUDE + "," //
                + LANDFILL_COLOR;
        return sql;
    }

    @Override
    public String getInsertFieldsString() {
        // Insert uses the same column list, so its placeholders line up with the read order.
        return getQueryFieldsString();
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
        // The site colour came after the first tables were made.
        addNewColumns(mDatabase, new String[]{LANDFILL_COLOR}, new String[]{"INTEGER"}, TABLE_LANDFILL);
    }

    public List<LandFill> getLandFill() throws Exception, ParseException {
        List<LandFill> landFills = new ArrayList<>();

        // The geometry is selected first as WKB so resultSetToItem can read it as column 1 and
        // parse it with the shared reader.
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_LANDFILL;

        Log.getLog().trace(Log.SQL, sql);
        // One reader is reused for every row instead of resultSetToItem making a new one each
        // time.
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                LandFill landfield = resultSetToItem(rs, wkbReader);
                landFills.add(landfield);
            }
        }
        return landFills;
    }

    /**
     * Builds a feature type with geometry, id and name, then one feature per stored landfill; the
     * values in objs must follow the order of the b.add calls.
     */
    public DefaultFeatureCollection getLandFieldFC() throws Exception, ParseException {
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName("landfield");
        b.setCRS(GisConstants.GPS_CRS);
        b.add(geomFieldName, MultiPolygon.class);
        b.add(LANDFILL_ID, Long.class);
        b.add(LANDFILL_NAME, String.class);

        final SimpleFeatureType featureType = b.buildFeatureType();
        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);

        List<LandFill> landFieldsList = getLandFill();
        DefaultFeatureCollection fc = new DefaultFeatureCollection();

        for (LandFill l : landFieldsList) {
            Object[] objs = new Object[]{//
                    l.the_geom, //
                    l.id, //
                    l.name//
            };
            featureBuilder.addAll(objs);
            // A null feature id lets GeoTools generate one; buildFeature also resets the builder,
            // so the next loop pass starts empty.
            SimpleFeature buildFeature = featureBuilder.buildFeature(null);
            fc.add(buildFeature);
        }
        return fc;
    }

    /**
     * Builds the same schema as getLandFieldFC for a single landfill, creating the type anew on
     * every call, so features from both methods share attribute names and order.
     */
    public static SimpleFeature getLandFieldFeature(LandFill landFill) throws Exception, ParseException {
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName("landfield");
        b.setCRS(GisConstants.GPS_CRS);
        b.add(geomFieldName, MultiPolygon.class);
        b.add(LANDFILL_ID, Long.class);
        b.add(LANDFILL_NAME, String.class);

        final SimpleFeatureType featureType = b.buildFeatureType();
        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(featureType);
        Object[] objs = new Object[]{//
                landFill.the_geom, //
                landFill.id, //
                landFill.name,//
        };
        featureBuilder.addAll(objs);
        SimpleFeature buildFeature = featureBuilder.buildFeature(null);

        return buildFeature;
    }

    /**
     * Creates a new STRtree with the landfield inside. The landfield are in EPSG:4326
     * 
     * @return the filled tree.
     * @throws ParseException
     * @throws Exception
     */
    public STRtree getLandFillTree() throws Exception, ParseException {
        List<LandFill> landfields = getLandFill();

        // Each landfill is indexed by the bounding box of its multipolygon, so a tree query
        // returns candidates whose boxes overlap the search box; an exact intersection test is
        // left to the caller. The STRtree builds itself on the first query, after which no more
        // items can be inserted.
        STRtree tree = new STRtree();

        for( LandFill landfield : landfields ) {
            tree.insert(landfield.the_geom.getEnvelopeInternal(), landfield);
        }
        return tree;
    }

    /**
     * Get a landfill given its id.
     * 
     * @param id
     *            the id of the landfill to get.
     * @return the landfill or null.
     * @throws Exception
     */
    public LandFill getLandFieldById(long id) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_LANDFILL + " WHERE ";
        // The id is written into the SQL as a number; the loop returns the first row that
        // resultSetToItem turns into a non-null item, and null when no row matches.
        sql += LANDFILL_ID + "=" + id;
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                LandFill landfield = resultSetToItem(rs, wkbReader);
                if (landfield != null)
                    return landfield;
            }
        }
        return null;
    }

    /**
     * Get a landfill given its code.
     * 
     * @param code
     *            the code of the landfill to get.
     * @return the landfill or null.
     * @throws Exception
     */
    public LandFill getLandFieldByCode(String code) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_LANDFILL + " WHERE ";
        // The code is bound as a parameter; as with the id lookup, the first parsable row wins
        // when several rows share a code.
        sql += LANDFILL_CODE + "=?";
        WKBReader wkbReader = new WKBReader();
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setString(1, code);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                while (rs.next()) {
                    LandFill landfield = resultSetToItem(rs, wkbReader);
                    if (landfield != null)
                        return landfield;
                }
            }
        }
        return null;
    }

    /**
     * Get the landfieldes in an envelope.
     * 
     * @param envelope
     *            an envelope (optional)
     * @param exactGeometry
     *            exact geometry to check for intersection (optional)
     * @return the list of landfields.
     * @throws Exception
     * @throws ParseException 
     */
    public List<LandFill> getLandFillIn(Envelope envelope, Geometry exactGeometry) throws Exception, ParseException {
        List<LandFill> landFields = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_LANDFILL + " WHERE ";

        // An exact geometry takes precedence and the envelope is then ignored; without one the
        // envelope must be given, since its corners feed the bounding-box filter.
        if (exactGeometry != null) {
            sql += mDatabase.getSpatialindexGeometryWherePiece(TABLE_LANDFILL, null, exactGeometry);
        } else {
            // check intersection
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();

            // Both where pieces come from the database object, which builds the spatial-index
            // filter for this table.
            sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_LANDFILL, null, x1, y1, x2, y2);
        }

        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                LandFill landField = resultSetToItem(rs, wkbReader);
                // Rows whose geometry fails to parse come back null and are skipped here.
                if (landField != null) {
                    landFields.add(landField);
                }
            }
        }
        return landFields;
    }

    @Override
    public void clearTable() throws Exception {
        // Removes the rows but keeps the table; the in-memory id counter is not reset, so later
        // inserts continue after the previous highest id.
        mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_LANDFILL);
    }

    @Override
    public LandFill getLastInserted() throws Exception {
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName + ",";

        // Picks the row with the highest id; ids handed out by insert only increase, so this is
        // the newest of them. A null reader is passed, so resultSetToItem creates its own.
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + TABLE_LANDFILL + " where " + LANDFILL_ID + " in("
                + "SELECT max(" + LANDFILL_ID + ") from " + TABLE_LANDFILL + ")";

        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                LandFill landField = resultSetToItem(rs, null);
                return landField;
            }
        }
        return null;
    }

    @Override
    public boolean insert(LandFill item) throws Exception {
        String sql = "INSERT INTO " + TABLE_LANDFILL + " (" + DbLandFillHandler.geomFieldName + ",";
        sql += getInsertFieldsString() + ") VALUES (" //
                + "GeomFromText(?, 4326),?,?,?,?,?,?,?)";

        // The write lock is taken before the counter increments, and it is released in finally
        // even if binding or execution throws.
        mDatabase.lockWrite("DbLandfieldHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            int i = 1;
            // The geometry is bound as WKT and turned back into a geometry with SRID 4326 by
            // GeomFromText inside the statement.
            pStmt.setString(i++, item.the_geom.toText());

            // Any id already set on the item is replaced by the next counter value, and the item
            // is updated in place so the caller sees the stored id; for example, a counter at 8
            // gives the item id 9.
            long newLandfieldId = lastLandfillId.incrementAndGet();
            item.id = newLandfieldId;

            pStmt.setLong(i++, item.id);
            pStmt.setString(i++, item.name);
            pStmt.setString(i++, item.code);
            pStmt.setInt(i++, item.status);
            pStmt.setDouble(i++, item.latitude);
            pStmt.setDouble(i++, item.longitude);
            // A null colour is stored as NULL, so the site takes the default.
            if (item.color != null) {
                pStmt.setInt(i++, item.color);
            } else {
                pStmt.setString(i++, null);
            }
            pStmt.executeUpdate();
        } finally {
            mDatabase.unlockWrite("DbLandfieldHandler insert");
        }
        // Returns true whenever no exception is thrown; failures surface as exceptions.
        return true;
    }

    @Override
    public List<LandFill> getList() throws Exception {
        try {
            return getLandFill();
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return Collections.emptyList();
    }

    @Override
    public List<LandFill> getAllListed() throws Exception {
        return null;
    }

    @Override
    public LandFill resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        try {
            // Callers may pass null, as getLastInserted does, to get a fresh reader.
            if (wkbReader == null) {
                wkbReader = new WKBReader();
            }
            LandFill landField = new LandFill();
            int i = 1;
            byte[] geomBytes = rs.getBytes(i++);
            Geometry geometry = wkbReader.read(geomBytes);

            if (geometry instanceof MultiPolygon) {
                MultiPolygon multiPolygon = (MultiPolygon) geometry;
                landField.the_geom = multiPolygon;
                landField.id = rs.getLong(i++);
                landField.name = rs.getString(i++);

                landField.code = rs.getString(i++);
                landField.status = rs.getInt(i++);
                landField.latitude = rs.getDouble(i++);
                landField.longitude = rs.getDouble(i++);
                // Read as an object so that a NULL colour stays null.
                landField.color = (Integer) rs.getObject(i++);
            }
            return landField;
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return null;
    }

    /**
     * For each landfill, its control points are deleted first, then its own row, then the grid
     * rows whose parentid is its id, and finally GPS points linked to it through roadid are set to
     * -1.
     */
    public void removeLandfills(List<LandFill> landFieldsIntersected) throws Exception {
        DbControlPointsHandler controlPointsHandler = new DbControlPointsHandler(mDatabase);
        for (LandFill landFill : landFieldsIntersected) {
            controlPointsHandler.deleteControlPointsInLandfill(landFill);
            mDatabase.executeInsertUpdateDeleteSql("delete from " + TABLE_LANDFILL + " where " + LANDFILL_ID + "=" + landFill.id);
            mDatabase.executeInsertUpdateDeleteSql("delete from grid where parentid=" + landFill.id);
            mDatabase.executeInsertUpdateDeleteSql(
                    "update gpspoints set roadid= -1 where roadid=" + landFill.id);
        }
    }

    /**
     * A single Polygon is wrapped in a one-member MultiPolygon to match the MULTIPOLYGON column;
     * other geometry types are written as given. The WKT is placed inside the SQL literal together
     * with SRID 4326.
     */
    public void updateGeometry( Geometry union, long id ) throws Exception {
        if( union instanceof Polygon ) {
            Polygon polygon = (Polygon) union;
            union = GeometryUtilities.gf().createMultiPolygon(new Polygon[]{polygon});
        }
        String wkt = union.toText();
        String updateStr = "update " + TABLE_LANDFILL + " set " + geomFieldName + "=GeomFromText('" + wkt + "', 4326)";
        updateStr += " where " + LANDFILL_ID + "=" + id;
        mDatabase.lockWrite("DbLandfieldHandler updateGeometry");
        try {
            mDatabase.executeInsertUpdateDeleteSql(updateStr);
        } finally {
            mDatabase.unlockWrite("DbLandfieldHandler updateGeometry");
        }
    }

    /**
     * Loads the landfill, fetches the GPS points inside its multipolygon through the points
     * handler and sets their roadid to this landfill id in one batch. Points already carrying this
     * id are left out; with three points inside, one of them already set to the id, only two
     * updates are batched.
     */
    public void assignGpsPoints( long id ) throws Exception {
        LandFill lf = getLandFieldById(id);
        MultiPolygon the_geom = lf.the_geom;

        DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(mDatabase);
        List<GpsPoints> gpsPointsInLandfill = gpspointsHandler.getGpsPointsInEnvelope(null, the_geom, null, null, null, null, null, false);

        // The landfill id is written into the SQL once, and only the point id is bound for each
        // batch entry.
        String sql = "update gpspoints set roadid=" + id;
        sql += " where id=?";

        mDatabase.lockWrite("DbLandfieldHandler assignGpsPoints");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            for( GpsPoints gpsPoint : gpsPointsInLandfill ) {
                if (gpsPoint.roadid != id) {
                    pStmt.setLong(1, gpsPoint.id);
                    pStmt.addBatch();
                }
            }

            pStmt.executeBatch();
        } finally {
            mDatabase.unlockWrite("DbLandfieldHandler assignGpsPoints");
        }
    }

    /**
     * Renames one landfill under the write lock; no row changes when the id is absent.
     */
    public void updateName(long id, String newName) throws Exception {

        String sql = "UPDATE " + TABLE_LANDFILL + " SET " + LANDFILL_NAME + " = ?";
        sql += " WHERE " + LANDFILL_ID + " = ?";

        Log.getLog().trace(Log.SQL, sql);
        mDatabase.lockWrite("DbLandfieldHandler updateName");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setString(1, newName);
            pStmt.setLong(2, id);
            pStmt.executeUpdate();
        } finally {
            mDatabase.unlockWrite("DbLandfieldHandler updateName");
        }
    }

    /**
     * Stores an explicit colour in place of NULL, so the site no longer takes the default colour
     * from getDefaultLandfillColor.
     */
    public void updateLandfillColor(long id, int color) throws Exception {
        String sql = "UPDATE " + TABLE_LANDFILL + " SET " + LANDFILL_COLOR + " = ?";
        sql += " WHERE " + LANDFILL_ID + " = ?";

        Log.getLog().trace(Log.SQL, sql);
        mDatabase.lockWrite("DbLandfieldHandler updateLandfillColor");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setInt(1, color);
            pStmt.setLong(2, id);
            pStmt.executeUpdate();
        } finally {
            mDatabase.unlockWrite("DbLandfieldHandler updateLandfillColor");
        }
    }

    /**
     * Get a landfill given its name.
     * 
     * @param name
     *            the name of the landfill to get.
     * @return the first landfill with that name or null.
     * @throws Exception
     */
    public LandFill getLandFieldByName(String name) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_LANDFILL + " WHERE " + LANDFILL_NAME + "=?";
        WKBReader wkbReader = new WKBReader();
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql)) {
            pStmt.setString(1, name);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                // Only the first row is read, and the result may be null when its geometry fails
                // to parse.
                if (rs.next())
                    return resultSetToItem(rs, wkbReader);
            }
        }
        return null;
    }

    /**
     * @return the pseudo site with id 0 that holds the points of no site.
     */
    public static LandFill getGlobalLandfill() {
        // Built in memory only: it has no geometry and is not written to the table here.
        LandFill global = new LandFill();
        global.id = 0;
        global.name = SeltetraApplication.getInstance().getStringTranslation("*Global");
        return global;
    }

    /**
     * @return the pseudo site with id -1 that stands for all sites together.
     */
    public static LandFill getUniversalLandfill() {
        // Like the global site it has no geometry; its name is looked up through the application's
        // translations.
        LandFill universal = new LandFill();
        universal.id = -1;
        universal.name = SeltetraApplication.getInstance().getStringTranslation("*Universal");
        return universal;
    }

    /**
     * @return the default site colour, read once from the landfill properties.
     */
    public static Integer getDefaultLandfillColor() {
        // The value is cached in a static field shared by all handlers; if the layer returns null,
        // the lookup is repeated on the next call.
        if (defaultLandfillColor == null)
            defaultLandfillColor = MonitoringPointsLayer.getDefaultLandfillColor();
        return defaultLandfillColor;
    }

    /**
     * Replaces the cached default directly, so later calls to getDefaultLandfillColor return this
     * value without asking the layer again.
     */
    public static void setDefaultLandfillColor(int color) {
        defaultLandfillColor = color;
    }

}
