/*
 * Stores pipe lines in a spatial table and reads them back as Pipes objects, shapefile features,
 * drawing records, bounds and per-plant summaries. Each reader builds SQL text, traces it to the
 * log, runs it on the connection taken from the database at construction, and decodes the WKB
 * geometry in column 1 with a WKBReader. Most readers hand the rest of each row to
 * resultSetToItem, so their SELECT must list the geometry first and then getQueryFieldsString in
 * the same order. Updates and deletes go through the database's executeInsertUpdateDeleteSql,
 * while insert uses a prepared statement under the database write lock. Some maintenance methods
 * also touch the pipespieces table and the original-pipes table, matching rows by parent id, plant
 * code or customer id.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.objects.subobjects.DisabledPipe;
import com.seltetra.database.spatial.objects.subobjects.DrawPipeItem;
import com.seltetra.database.spatial.objects.subobjects.DrawPipePieceItem;
import com.seltetra.database.spatial.objects.subobjects.PipesAndWork;
import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.pipesconversion.PipesConverter;
import com.seltetra.gis.utils.report.objects.ListImpianto;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.index.strtree.STRtree;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class DbPipesHandler
        implements
            IDbObjectHandler<Pipes> {

    public static enum PIPESPIECES_ACTIVE_STATUS {
        ACTIVE, NON_ACTIVE, ALL;
    }

    /**
     * Cached tri-state result of checkCustomStreet: -1 means not computed yet (or no rows), 0
     * disabled, 1 enabled; isCustomStreet fills it on first call.
     */
    private int _customStreet = _CUSTOMSTREET_NOTAVAILABLE;
    private static final int _CUSTOMSTREET_NOTAVAILABLE = -1;
    private static final int _CUSTOMSTREET_DISABLED = 0;
    private static final int _CUSTOMSTREET_ENABLED = 1;

    /**
     * Name of the WGS84 (EPSG 4326) LINESTRING column that createTable adds and that every SELECT
     * reads back through ST_AsBinary.
     */
    public final static String geomFieldName = "the_geom";

    public final static String TABLE_PIPES = "pipes";

    public final static String PIPEFIELD_ID = "id";
    public final static String PIPEFIELD_PARENT_ID = "parentid";
    public final static String PIPEFIELD_MUNICIPAL = "municipal";
    public final static String PIPEFIELD_DIAMETER = "diameter";
    public final static String PIPEFIELD_STATUS = "status";
    public final static String PIPEFIELD_CODE = "code";
    public final static String PIPEFIELD_MATERIAL = "material";
    public final static String PIPEFIELD_PIPE_TYPE = "type";

    public final static String PIPEFIELD_piecesCount = "piecesCount";
    public final static String PIPEFIELD_workedCount = "workedCount";

    public final static String PIPEFIELD_customStreet = "customStreet";
    public final static String PIPEFIELD_customerId = "customerId";

    public final static String PIPEFIELD_lastModificationTs = "lastModificationTs";
    public final static String PIPEFIELD_length = "length";

    /**
     * Connection cached once per handler from mDatabase; every statement in this class is created
     * on it.
     */
    protected IJGTConnection conn;
    protected ASeltetraDb mDatabase;

    /**
     * Resolves the database through checkDatabase and keeps its connection, so the handler is
     * ready for queries as soon as it is built.
     */
    public DbPipesHandler( ASeltetraDb db ) {
        this.mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
    }

    /**
     * Same as the other constructor but lets checkDatabase decide which database to use when none
     * is given.
     */
    public DbPipesHandler() {
        this.mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }

    /**
     * Doubles every occurrence of the given quote so that the value can be
     * safely embedded in a token quoted with it.
     */
    private static String escapeQuotes( String value, String quote ) {
        // A null value is passed through as null rather than escaped.
        if (value == null) {
            return null;
        }
        // For example, with quote " the value A"B becomes A""B, which SQL reads back as A"B inside
        // a "-quoted token.
        return value.replace(quote, quote + quote);
    }

    public void createTable() throws Exception {
        // Creates the table only when it is missing, so calling this on an existing database
        // leaves its data and columns untouched.
        if ( !mDatabase.hasTable(TABLE_PIPES) ) {
            String[] fields = new String[]{
                    PIPEFIELD_ID + " INTEGER PRIMARY KEY", // id
                    PIPEFIELD_PARENT_ID + " INTEGER", // parentid
                    PIPEFIELD_PIPE_TYPE + " INTEGER", // tipo di tubazione
                    PIPEFIELD_MATERIAL + " TEXT", // materiale
                    PIPEFIELD_DIAMETER + " TEXT", // diametro
                    PIPEFIELD_MUNICIPAL + " TEXT", // comune
                    PIPEFIELD_customStreet + " TEXT", // via o proprietario
                    PIPEFIELD_customerId + " TEXT", // proprietario o via
                    PIPEFIELD_CODE + " TEXT", // CODI_072
                    PIPEFIELD_STATUS + " INTEGER", // attiva
                    PIPEFIELD_piecesCount + " INTEGER", // tot spezz
                    PIPEFIELD_workedCount + " INTEGER", // tot lavorati
                    PIPEFIELD_lastModificationTs+" INTEGER", //modification_ts
                    PIPEFIELD_length+" REAL", //length
            };
            // The geometry column is not in the field list; it is added afterwards as a spatial
            // column with its own index.
            mDatabase.createTable(TABLE_PIPES, fields);
            mDatabase.addGeometryXYColumnAndIndex(TABLE_PIPES, geomFieldName, "LINESTRING", "4326");
        }
    }
    
    public void createIndexes(  ) throws Exception {
        // Does nothing when the table does not exist yet, so createTable must run first.
        if ( mDatabase.hasTable(TABLE_PIPES) ) {
            mDatabase.createIndex(TABLE_PIPES, PIPEFIELD_ID,true);
            mDatabase.createIndex(TABLE_PIPES, PIPEFIELD_PIPE_TYPE, false);
            mDatabase.createIndex(TABLE_PIPES, PIPEFIELD_customerId,true);
            mDatabase.createIndex(TABLE_PIPES, PIPEFIELD_STATUS, false);
        }
    }

    /**
     * Column list without any table alias, used for single-table queries.
     */
    public String getQueryFieldsString() {
        return getQueryFieldsString(null);
    }
    /**
     * Builds the comma-separated non-geometry column list; with alias "p" it yields
     * "p.id,p.parentid,p.municipal,...". The order here is the order resultSetToItem reads columns
     * 2 to 15 and insert binds parameters 2 to 15, so all three must change together.
     */
    public String getQueryFieldsString( String alias ) {
        String alias1 = "";
        if (alias != null) {
            alias1 = alias + ".";
        }

        // The alias prefix is repeated on every column so the list can be used in joins.
        String sql = alias1 + PIPEFIELD_ID;
        sql += "," + alias1 + PIPEFIELD_PARENT_ID;
        sql += "," + alias1 + PIPEFIELD_MUNICIPAL;
        sql += "," + alias1 + PIPEFIELD_DIAMETER;
        sql += "," + alias1 + PIPEFIELD_STATUS;
        sql += "," + alias1 + PIPEFIELD_CODE;
        sql += "," + alias1 + PIPEFIELD_MATERIAL;
        sql += "," + alias1 + PIPEFIELD_PIPE_TYPE;
        sql += "," + alias1 + PIPEFIELD_piecesCount;
        sql += "," + alias1 + PIPEFIELD_workedCount;
        sql += "," + alias1 + PIPEFIELD_customStreet;
        sql += "," + alias1 + PIPEFIELD_customerId;
        sql += "," + alias1 + PIPEFIELD_lastModificationTs;
        sql += "," + alias1 + PIPEFIELD_length;

        return sql;
    }
    public String getInsertFieldsString(){
        // Geometry comes first so the insert's GeomFromText placeholder lines up with parameter 1.
        return geomFieldName + "," + getQueryFieldsString();
    }

    /**
     * Reads every row of the pipes table; each row is turned into a Pipes by resultSetToItem,
     * which expects the geometry in column 1.
     */
    public List<Pipes> getPipes() throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_PIPES;
        Log.getLog().trace(Log.SQL, sql);

        // One reader is created per call and shared by all rows of the result set.
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Reads the original-pipes table with the same column list as the pipes table, so that table
     * must carry the same column names for resultSetToItem to work.
     */
    public List<Pipes> getOriginalPipes() throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from originalpipes";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Writes one feature per pipe to a shapefile, joining each pipe to its worked pieces to count
     * them and to get the first and last worked timestamps. When exportOnlyCompleted is set, pipes
     * whose worked count differs from piecesCount are skipped; when nothing is collected, a
     * warning dialog is shown instead of writing a file.
     */
    public void  dumpPipesToShapefile( File outFile, boolean exportOnlyCompleted ) throws Exception {
        String pipeType = PIPEFIELD_PIPE_TYPE;
        String material = PIPEFIELD_MATERIAL;
        String diameter = PIPEFIELD_DIAMETER;
        String code = PIPEFIELD_CODE;
        String municipal = PIPEFIELD_MUNICIPAL;
        String piecesCount = PIPEFIELD_piecesCount;
        String workedCount = PIPEFIELD_workedCount;
        String firstTouch = "firsttouch";
        String lastTouch = "lasttouch";
        String customStreet = PIPEFIELD_customStreet;
        String customerId = PIPEFIELD_customerId;

        // The left join keeps pipes with no worked pieces; the join condition, not a WHERE,
        // filters on workedTimeStamp, so such pipes still get a row with a worked count of 0.
        String sql = "select ST_AsBinary(p." + geomFieldName + "), p." + pipeType + ", p." + material + ", p." + diameter + ", "
                + "p." + code + ", p." + municipal + ", p." + piecesCount
                + "," + "count(pp.parentid) as '" + workedCount + "', "
                + "min(pp.workedTimeStamp) as '" + firstTouch + "', "
                + "max(pp.workedTimeStamp) as '" + lastTouch + "',"
                + "p." + customStreet + ", p." + customerId + " "
                + "from " + TABLE_PIPES + " p left join pipespieces pp on p."
                + PIPEFIELD_ID + " = pp.parentid "
                + "and pp.workedTimeStamp is not null group by p." + PIPEFIELD_ID;
        Log.getLog().trace(Log.SQL, sql);

        // Timestamps are stored as epoch milliseconds and rendered with this pattern, e.g. 0
        // becomes 1970-01-01 00:00:00 in the local time zone.
        DateTimeFormatter f = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

        DefaultFeatureCollection newCollection = new DefaultFeatureCollection();
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName(TABLE_PIPES);
        b.setCRS(DefaultGeographicCRS.WGS84);

        // The attributes are added in exactly the order the loop below appends values, because
        // builder.addAll assigns values by position.
        b.add(geomFieldName, LineString.class);
        b.add(pipeType, Integer.class);
        b.add(material, String.class);
        b.add(diameter, Integer.class);
        b.add(code, String.class);
        b.add(municipal, String.class);
        b.add(piecesCount, Integer.class);
        b.add(workedCount, Integer.class);
        b.add(firstTouch, String.class);
        b.add(lastTouch, String.class);
        b.add(customStreet, String.class);
        b.add(customerId, String.class);

        SimpleFeatureType type = b.buildFeatureType();
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                // A fresh list per row, so a row skipped by the completion check leaves nothing
                // behind for the next one.
                List<Object> objList = new ArrayList<>();

                int i = 1;
                byte[] geomBytes = rs.getBytes(i++);
                Geometry geometry = wkbReader.read(geomBytes);
                // Rows whose geometry does not decode to a LineString are silently left out of the
                // export.
                if (geometry instanceof LineString) {
                    LineString line = (LineString) geometry;

                    objList.add(line);
                    objList.add(rs.getInt(i++));
                    objList.add(rs.getString(i++));
                    objList.add(rs.getInt(i++));
                    objList.add(rs.getString(i++));
                    // Although read into a variable named province, this is the municipal column
                    // and fills the municipal attribute.
                    String province = rs.getString(i++);
                    objList.add(province);
                    int count = rs.getInt(i++);
                    objList.add(count);
                    int worked = rs.getInt(i++);
                    objList.add(worked);
                    // Example: with piecesCount 10 and 7 worked pieces the pipe is skipped; with
                    // 10 and 10 it is exported.
                    if(exportOnlyCompleted && count!=worked){
                        continue;
                    }
                    long firstTs = rs.getLong(i++);
                    objList.add(new DateTime(firstTs).toString(f));
                    long lastTs = rs.getLong(i++);
                    objList.add(new DateTime(lastTs).toString(f));
                    objList.add(rs.getString(i++));
                    objList.add(rs.getString(i++));
                    
                    // The builder is reused across rows; buildFeature with a null id lets the
                    // builder generate a feature id and clears its values for the next row.
                    builder.addAll(objList);
                    SimpleFeature buildFeature = builder.buildFeature(null);
                    
                    newCollection.add(buildFeature);
                }
            }
        }
        
        // An empty collection is never written, so no output file is created in that case.
        if(newCollection.size()>0){
            FeatureUtilities.writeFeatureCollection(outFile, newCollection, null);
        }else {
            CommonDialogs.show_WARNING_MESSAGE(null, "No pipes exported");
        }
    }

    /**
     * Returns the pipes whose code equals the given plant code; the value is embedded as a
     * double-quoted SQL token after doubling any " it contains.
     */
    public List<Pipes> getPipesByImpianto( String impianto ) throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_PIPES;
        sql += " where " + PIPEFIELD_CODE + " = \"" + escapeQuotes(impianto, "\"") + "\"";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Returns the pipes of one municipality, matched exactly on the municipal column with the same
     * quoting as getPipesByImpianto.
     */
    public List<Pipes> getPipesByMunicipal( String municipal ) throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_PIPES;
        sql += " where " + PIPEFIELD_MUNICIPAL + " = \"" + escapeQuotes(municipal, "\"") + "\"";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Builds work summaries from two grouped queries over pipes joined to their pieces: one over
     * unworked pieces and one over worked pieces. A pipe with pieces in both states therefore
     * yields one entry from each query, each with the pipe geometry.
     */
    public List<PipesAndWork> getPipesAndWorkByImpianto( String impianto ) throws Exception, ParseException {
        WKBReader wkbReader = new WKBReader();
        List<PipesAndWork> pipes = new ArrayList<>();
        
        String impStr = "";
        // With a null plant code no code filter is added and all pipes are summarised.
        if(impianto!=null){
            impStr = "and p." + PIPEFIELD_CODE + "= \""+escapeQuotes(impianto, "\"")+"\" ";
        }
        // Inner join, so pipes without any piece in pipespieces do not appear; count(pp.parentid)
        // is the number of matching pieces per pipe.
        String sql="select ST_AsBinary(p."+geomFieldName+"), p."+PIPEFIELD_piecesCount+", " +
                "count(pp.parentid) from "+ TABLE_PIPES+" p , "
                + "pipespieces pp where p."+PIPEFIELD_ID+" = pp.parentid " +
                        impStr+
                        "and workedtimestamp is null group by pp.parentid";
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                int i=1;
                byte[] geomBytes = rs.getBytes(i++);
                Geometry geometry = wkbReader.read(geomBytes);
                
                PipesAndWork pipe = new PipesAndWork();
                pipe.geom=geometry;
                pipe.allCount = rs.getInt(i++);
                int nonWorked = rs.getInt(i++);
                // Example: piecesCount 10 and 4 unworked pieces give workedCount 6.
                pipe.workedCount= pipe.allCount - nonWorked;
                pipes.add(pipe);
            }
        }
        
        
        sql="select ST_AsBinary(p."+geomFieldName+"), p."+PIPEFIELD_piecesCount+", " +
                "count(pp.parentid) from "+ TABLE_PIPES+" p , "
                + "pipespieces pp where p."+PIPEFIELD_ID+" = pp.parentid " +
                        impStr+
                        "and workedtimestamp is not null group by pp.parentid";
        Log.getLog().trace(Log.SQL, sql);
        
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                int i=1;
                byte[] geomBytes = rs.getBytes(i++);
                Geometry geometry = wkbReader.read(geomBytes);
                
                PipesAndWork pipe = new PipesAndWork();
                pipe.geom=geometry;
                pipe.allCount = rs.getInt(i++);
                // Here the count itself is the number of worked pieces, so no subtraction is
                // needed.
                pipe.workedCount= rs.getInt(i++);
                pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Returns pipes with an id strictly greater than the given one, so passing the highest id
     * already read returns only rows added after it.
     */
    public List<Pipes> getPipesAfterId( long id ) throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " from " + TABLE_PIPES;
        sql += " where " + PIPEFIELD_ID+ ">" + id ;
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                pipes.add(pipe);
            }
        }
        return pipes;
    }
    
    /**
     * Loads all pipes and indexes them by envelope in a JTS STRtree; the tree builds itself on its
     * first query, after which no more items can be inserted.
     */
    public STRtree getPipesTree( ) throws Exception, ParseException {
        List<Pipes> pipes = getPipes();
        STRtree tree = new STRtree();
        for( Pipes pipe : pipes ) {
            // Each item is the whole Pipes object, so tree queries return Pipes instances keyed by
            // their line's bounding box.
            tree.insert(pipe.the_geom.getEnvelopeInternal(), pipe);
        }
        return tree;
    }
    
    /**
     * Sets the pipe type on every pipe whose customerId matches; the id is put inside single
     * quotes after doubling any ' it contains.
     */
    public void updateWorkedPipesByCustomerId( int type, String customerId ) throws Exception {

        String sql = "UPDATE " + TABLE_PIPES + " SET "+PIPEFIELD_PIPE_TYPE+" = "+type+" WHERE "+PIPEFIELD_customerId+" = '"+ escapeQuotes(customerId, "'") + "'";
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.executeInsertUpdateDeleteSql(sql);
        
        
        sql = "UPDATE " + TABLE_PIPES + " SET "+PIPEFIELD_PIPE_TYPE+" = "+type+" WHERE "+PIPEFIELD_customerId+" = '"+ escapeQuotes(customerId, "'") + "'";
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }
    
    /**
     * Looks up one pipe by primary key; returns null when no row matches or the row cannot be
     * decoded.
     */
    public Pipes getPipeById( long id ) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPES + " WHERE ";
        sql += PIPEFIELD_ID + "=" + id;
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                if (pipe != null) {
                    return pipe;
                }
            }
        }
        return null;
    }

    /**
     * Returns pipes selected through the database's spatial-index bounding-box condition for the
     * envelope's min/max corners; rows that fail to decode are left out.
     */
    public List<Pipes> getPipesIn( Envelope envelope ) throws Exception, ParseException {
        List<Pipes> pipes = new ArrayList<>();

        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPES + " WHERE ";
        sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPES, null, x1, y1, x2, y2);
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipe = resultSetToItem(rs, wkbReader);
                if (pipe != null)
                    pipes.add(pipe);
            }
        }
        return pipes;
    }

    /**
     * Get the pipes' {@link Envelope}.
     * 
     * @param impianto the impianto or <code>null</code> to ignore this.
     * @return the boundaries of all the pipes or <code>null</code>
     * @throws Exception
     */
    public Envelope getPipesBounds( String impianto ) throws Exception {
        // Delegates with no municipality filter.
        return getPipesBounds(impianto, null);
    }
    /**
     * Get the pipes' {@link Envelope}.
     * 
     * @param impianto the impianto or <code>null</code> to ignore this.
     * @param comune the comune or <code>null</code> to ignore this.
     * @return the boundaries of all the pipes or <code>null</code>
     * @throws Exception
     */
    public Envelope getPipesBounds( String impianto, String comune ) throws Exception {
        // Aggregates the per-row MBR corners into one box over the matching pipes.
        String sql = "";
        String whereSql = "";
        sql += "SELECT ";
        sql += "Min(MbrMinX(the_geom)) AS min_x, ";
        sql += "Min(MbrMinY(the_geom)) AS min_y, ";
        sql += "Max(MbrMaxX(the_geom)) AS max_x, ";
        sql += "Max(MbrMaxY(the_geom)) AS max_y ";
        sql += "FROM " + TABLE_PIPES + " ";
        
        // Filters are combined with AND; with both null the whole table is measured.
        if (impianto != null) {
            whereSql += "WHERE " + PIPEFIELD_CODE + " = \"" + escapeQuotes(impianto, "\"") + "\" ";
        }
        if (comune != null) {
            // The WHERE or AND prefix depends on whether the plant filter already opened the
            // clause.
            whereSql += (whereSql.length() > 0 ? "AND " : "WHERE ") + PIPEFIELD_MUNICIPAL + " = \"" + escapeQuotes(comune, "\"") + "\" ";
        }
        sql += whereSql;
        
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                double minX = rs.getDouble(1);
                // With no matching rows the aggregates are NULL, which is reported here as a null
                // result.
                if (rs.wasNull()) {
                    return null;
                }
                double minY = rs.getDouble(2);
                double maxX = rs.getDouble(3);
                double maxY = rs.getDouble(4);
                // JTS Envelope takes x1, x2, y1, y2, so the min and max values are passed per axis
                // rather than as corners.
                Envelope envelope = new Envelope(minX, maxX, minY, maxY);
                // A degenerate box is treated as no bounds: a single horizontal pipe from (10,5)
                // to (12,5) has height 0 and yields null.
                if (envelope.getWidth() > 0 && envelope.getHeight() > 0) {
                    return envelope;
                }
            }
        }
        return null;
    }

    /**
     * Reassigns a pipe to another parent by rewriting its parentid; both values are numbers, so no
     * quoting is needed.
     */
    public void changePipeParentId( long pipeId, long roadId ) throws Exception {
        String sql = "UPDATE " + TABLE_PIPES + " SET "+PIPEFIELD_PARENT_ID+" = "+roadId + " WHERE "+PIPEFIELD_ID+"="+pipeId;
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }


    /**
     * Remove all existing data from TABLE_PIPES table.
     * 
     * @throws Exception if something goes wrong.
     */
    @Override
    public void clearTable() throws Exception {
        // Deletes rows only; the table, its geometry column and its indexes remain.
        mDatabase.executeInsertUpdateDeleteSql("delete from pipes");
    }
    
    @Override
    public Pipes getLastInserted( ) throws Exception {
        String sqlGeom = "ST_AsBinary(" + DbPipesHandler.geomFieldName + ") AS " + DbPipesHandler.geomFieldName + ",";
        String sql = "select " + sqlGeom + getQueryFieldsString() + " from " + DbPipesHandler.TABLE_PIPES + " where " + DbPipesHandler.PIPEFIELD_ID
                + " in(SELECT max(" + DbPipesHandler.PIPEFIELD_ID + ") from " + DbPipesHandler.TABLE_PIPES + ")";
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                // A null reader makes resultSetToItem create its own.
                Pipes pipes = resultSetToItem(rs, null);
                return pipes;
            }
        }
        return null;
    }

    /**
     * Inserts one pipe with all fifteen columns, the geometry sent as WKT and converted to SRID
     * 4326 by GeomFromText. Returns true whenever no exception is thrown.
     */
    public boolean insert( Pipes object ) throws Exception {
        String sql = "INSERT INTO " + TABLE_PIPES + " (" + getInsertFieldsString() + ")" 
        + " VALUES (GeomFromText(?, 4326),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // The write lock is taken before the statement is prepared and released in finally, so a
        // failed insert still frees it.
        mDatabase.lockWrite("DbPipesHandler insert");
        try (IJGTPreparedStatement pStmt = conn.prepareStatement(sql);) {
            int i = 1;

            // Parameter order follows getInsertFieldsString: geometry, then the columns in
            // getQueryFieldsString order.
            pStmt.setString(i++, object.the_geom.toText());

            pStmt.setLong(i++, object.id);
            pStmt.setLong(i++, object.parentid);
            pStmt.setString(i++, object.municipal);
            // Diameter is bound as a number although the column is declared TEXT.
            pStmt.setLong(i++, object.diameter);
            pStmt.setInt(i++, object.pipeStatus);
            pStmt.setString(i++, object.code);
            pStmt.setString(i++, object.material);
            pStmt.setInt(i++, object.type);
            pStmt.setLong(i++, object.piecesCount);
            pStmt.setLong(i++, object.workedCount);
            pStmt.setString(i++, object.customStreet);
            pStmt.setString(i++, object.customerId);
            pStmt.setLong(i++, object.lastModificationTs);
            pStmt.setDouble(i++, object.length);

            pStmt.executeUpdate();
        } finally{
            mDatabase.unlockWrite("DbPipesHandler insert");
        }
        return true;
    }
    /**
     * Same update as changePipeParentId, setting parentid for one pipe id.
     */
    public void updateParentId( long PipeId, long ParentId ) throws Exception {
        String sql = "UPDATE " + TABLE_PIPES + " SET "+PIPEFIELD_PARENT_ID+" = "+ParentId + " WHERE "+PIPEFIELD_ID+" = " + PipeId;
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

    /**
     * Stores a length value for one pipe; the double is written as its Java string form in the
     * SQL.
     */
    public void updateLength( long PipeId, double length ) throws Exception {
        String sql = "UPDATE " + TABLE_PIPES + " SET "+PIPEFIELD_length+" = "+length + " WHERE "+PIPEFIELD_ID+" = " + PipeId;
        Log.getLog().trace(Log.SQL, sql);
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

    @Override
    public List<Pipes> getList( ) throws Exception {
        try {
            return getPipes();
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return Collections.emptyList();
    }
    
    @Override
    public List<Pipes> getAllListed( ) throws Exception {
        return null;
    }

    @Override
    public Pipes resultSetToItem( IJGTResultSet rs, WKBReader wkbReader ) throws Exception {
        try {
            // Callers reading many rows pass a shared reader; a null one is replaced by a local
            // instance.
            if (wkbReader == null) {
                wkbReader = new WKBReader();
            }
            Pipes pipe = new Pipes();

            // Columns are read strictly by position, so adding a column to the SELECT list without
            // updating this sequence shifts every value after it.
            int i = 1;
            byte[] geomBytes = rs.getBytes(i++);
            Geometry geometry = wkbReader.read(geomBytes);
            if (geometry instanceof LineString) {
                LineString line = (LineString) geometry;
                pipe.the_geom = line;
                pipe.id = rs.getLong(i++);
                pipe.parentid = rs.getLong(i++);
                pipe.municipal = rs.getString(i++);
                pipe.diameter = rs.getInt(i++);
                pipe.pipeStatus = rs.getInt(i++);
                pipe.code = rs.getString(i++);
                pipe.material = rs.getString(i++);
                pipe.type = rs.getInt(i++);
                pipe.piecesCount = rs.getInt(i++);
                pipe.workedCount = rs.getInt(i++);
                pipe.customStreet = rs.getString(i++);
                pipe.customerId = rs.getString(i++);
                pipe.lastModificationTs = rs.getLong(i++);
                pipe.length = rs.getDouble(i++);

            }
            return pipe;
        } catch (ParseException e) {
            Log.getLog().traceException(e);
        }
        return null;
    }

    /**
     * Lists each plant code once with a comma-separated string of its municipalities.
     */
    public List<ListImpianto> getImpiantiComuneList( ) throws Exception {
        // Ordering by code makes all rows of one code consecutive, which the grouping loop below
        // relies on.
        String sql = "select distinct " + PIPEFIELD_CODE + ", " + PIPEFIELD_MUNICIPAL + " from " + TABLE_PIPES + " order by " + PIPEFIELD_CODE + ", "
                + PIPEFIELD_MUNICIPAL;
        Log.getLog().trace(Log.SQL, sql);

        String currentCode = "";
        List<ListImpianto> resultList = new ArrayList<ListImpianto>();

        try (IJGTStatement stmt = conn.createStatement();) {
            IJGTResultSet rs = stmt.executeQuery(sql);
            ListImpianto curImpianto = null;
            String comuniList = "";
            // Example: rows (A,X), (A,Y), (B,Z) yield A with "X, Y" and B with "Z".
            while( rs.next() ) {

                String code = rs.getString(1);
                // A new code closes the previous group and starts a new one with this row's
                // municipality.
                if (!code.equals(currentCode)) {

                    if (curImpianto != null) {
                        curImpianto.setComune(comuniList);
                        resultList.add(curImpianto);
                    }

                    curImpianto = new ListImpianto();
                    currentCode = code;
                    curImpianto.setCode(code);
                    comuniList = rs.getString(2);
                } else {
                    comuniList += ", " + rs.getString(2);
                }
            }
            // The last group has no following code to close it, so it is added after the loop.
            if (curImpianto != null) {
                curImpianto.setComune(comuniList);
                resultList.add(curImpianto);
            }
        }
        return resultList;
    }

    /**
     * Loads drawing records for pipes hit by the exact geometry when one is given, otherwise by
     * the envelope's bounding box; the envelope bounds are read first, so it must be non-null even
     * when an exact geometry is passed.
     */
    public List<DrawPipePieceItem> queryPipesForDraw( Envelope envelope, Geometry exactGeometry ) throws Exception {
        List<DrawPipePieceItem> tableRecords = new ArrayList<DrawPipePieceItem>();

        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String tableName = DbPipesHandler.TABLE_PIPES;
        String sql = "SELECT ST_AsBinary(" + DbPipesHandler.geomFieldName + ") AS " + DbPipesHandler.geomFieldName;
        sql += "," + DbPipesHandler.PIPEFIELD_PIPE_TYPE + "," + DbPipesHandler.PIPEFIELD_CODE;
        sql += "," + DbPipesHandler.PIPEFIELD_STATUS;
        sql += " FROM " + tableName;
        sql += " WHERE ";

        if (exactGeometry != null) {
            sql += mDatabase.getSpatialindexGeometryWherePiece(tableName, null, exactGeometry);
        } else {
            sql += mDatabase.getSpatialindexBBoxWherePiece(tableName, null, x1, y1, x2, y2);
        }
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                int i = 1;
                byte[] geomBytes = rs.getBytes(i++);
                try {
                    // Decoding errors are caught per row, logged, and the row is skipped so one
                    // bad geometry does not stop the whole draw.
                    Geometry geometry = wkbReader.read(geomBytes);

                    DrawPipePieceItem rec = new DrawPipePieceItem();
                    rec.geometry = geometry;

                    // The stored integer type is mapped to a PipeTypeEnum value through
                    // typeFromCode.
                    rec.pipeType = PipeTypeEnum.typeFromCode(rs.getInt(i++));
                    rec.code = rs.getString(i++);
                    // The integer status column is read as a boolean, so status 1 draws as enabled
                    // and 0 as not.
                    rec.isEnabled = rs.getBoolean(i++);
                    tableRecords.add(rec);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }

            }
        }
        return tableRecords;
    }
    
    /**
     * Loads geometry and code only, for all pipes inside the envelope's bounding box; failed rows
     * are logged and skipped.
     */
    public List<DisabledPipe> queryPipesForDraw( Envelope envelope) throws Exception {
        List<DisabledPipe> tableRecords = new ArrayList<DisabledPipe>();

        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String tableName = DbPipesHandler.TABLE_PIPES;
        String sql = "SELECT ST_AsBinary(" + DbPipesHandler.geomFieldName + ") AS " + DbPipesHandler.geomFieldName;
        sql += "," + DbPipesHandler.PIPEFIELD_CODE;
        sql += " FROM " + tableName;
        sql += " WHERE ";
        sql += mDatabase.getSpatialindexBBoxWherePiece(tableName, null, x1, y1, x2, y2);
        
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                int i = 1;
                byte[] geomBytes = rs.getBytes(i++);
                try {
                    Geometry geometry = wkbReader.read(geomBytes);

                    DisabledPipe rec = new DisabledPipe();
                    rec.geometry = geometry;
                    rec.code = rs.getString(i++);
                    
                    tableRecords.add(rec);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }

            }
        }
        return tableRecords;
    }

    /**
     * Brings an older pipes table up to the current schema by passing the columns added after its
     * first layout, with their SQL types at the same array positions.
     */
    public void checkUpgradesAndCorrect( ) throws Exception {
        
        String[] addedFields = new String[]{PIPEFIELD_CODE,PIPEFIELD_STATUS, PIPEFIELD_lastModificationTs, PIPEFIELD_length};
        String[] addedTypes = new String[]{"TEXT","INTEGER", "INTEGER", "REAL"};
        String table = DbPipesHandler.TABLE_PIPES;
        
        addNewColumns(mDatabase, addedFields, addedTypes, table);
    }

    /**
     * Loads pipes through their pieces so they can be filtered by piece work status as well as by
     * area and enabled state. Each condition is added only when requested, and grouping by pipe id
     * returns each pipe once when at least one of its pieces matches.
     */
    public List<DrawPipeItem> queryPipesForDraw( boolean onlyEnabled, Envelope envelope, Geometry exactGeometry, DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS workedStatus ) throws Exception {
        List<DrawPipeItem> tableRecords = new ArrayList<DrawPipeItem>();
        String ppTableName = "pipespieces";
        String pTableName = DbPipesHandler.TABLE_PIPES;
        String sql = "SELECT ST_AsBinary(p." + DbPipesHandler.geomFieldName + ") AS " + DbPipesHandler.geomFieldName;
        sql += "," + "p." + DbPipesHandler.PIPEFIELD_PIPE_TYPE + ",p." + DbPipesHandler.PIPEFIELD_CODE;
        sql += ",p." + DbPipesHandler.PIPEFIELD_STATUS;

        // Starting from pipespieces means a pipe with no pieces never appears in the result.
        sql += " FROM " + ppTableName + " pp left join " + pTableName + " p on pp.parentid=p." + PIPEFIELD_ID;

        List<String> wheres = new ArrayList<>();
        // An exact geometry takes precedence over the envelope; with both null no spatial filter
        // is applied.
        if (exactGeometry != null) {
            wheres.add(mDatabase.getSpatialindexGeometryWherePiece(pTableName, "p", exactGeometry));
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            wheres.add(mDatabase.getSpatialindexBBoxWherePiece(pTableName, "p", x1, y1, x2, y2));
        }
        // Any other worked status, including null, adds no work filter, so worked and unworked
        // pieces both count.
        if (workedStatus == DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.WORKED) {
            wheres.add("pp.workedTimestamp is not null");
        } else if (workedStatus == DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED) {
            wheres.add("pp.workedTimestamp is null");
        }
        if (onlyEnabled) {
            wheres.add("p." + PIPEFIELD_STATUS + "=1");
        }

        // Conditions are joined with AND; with none, the WHERE keyword is left out entirely.
        if (wheres.size() > 0) {
            sql += " WHERE ";
            for( int i = 0; i < wheres.size(); i++ ) {
                if (i != 0) {
                    sql += " AND ";
                }
                sql += wheres.get(i);
            }
        }
        sql += " GROUP BY p." + DbPipesHandler.PIPEFIELD_ID;

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                int i = 1;
                byte[] geomBytes = rs.getBytes(i++);
                try {
                    Geometry geometry = wkbReader.read(geomBytes);

                    DrawPipeItem rec = new DrawPipeItem();
                    rec.geometry = geometry;

                    rec.pipeType = PipeTypeEnum.typeFromCode(rs.getInt(i++));
                    rec.code = rs.getString(i++);
                    rec.isEnabled = rs.getBoolean(i++);
                    tableRecords.add(rec);
                } catch (Exception e) {
                    Log.getLog().traceException(e);
                }

            }
        }
        return tableRecords;
    }

    /**
     * Switches which pipes are enabled by type: with brc set, type 5 pipes get status 1 and types
     * below 5 get status 0, and the reverse when it is cleared. Pipe types above 5 are not changed
     * in either case.
     */
    public void setEnableBRC( boolean brc ) throws Exception {
        if (brc) {
            String sql = "UPDATE " + TABLE_PIPES + " SET " + PIPEFIELD_STATUS + " = 1  WHERE " + PIPEFIELD_PIPE_TYPE + " = 5";
            mDatabase.executeInsertUpdateDeleteSql(sql);

            sql = "UPDATE " + TABLE_PIPES + " SET " + PIPEFIELD_STATUS + " = 0  WHERE " + PIPEFIELD_PIPE_TYPE + " < 5";
            mDatabase.executeInsertUpdateDeleteSql(sql);
        } else {
            String sql = "UPDATE " + TABLE_PIPES + " SET " + PIPEFIELD_STATUS + " = 0  WHERE " + PIPEFIELD_PIPE_TYPE + " = 5";
            mDatabase.executeInsertUpdateDeleteSql(sql);

            sql = "UPDATE " + TABLE_PIPES + " SET " + PIPEFIELD_STATUS + " = 1  WHERE " + PIPEFIELD_PIPE_TYPE + " < 5";
            mDatabase.executeInsertUpdateDeleteSql(sql);
        }
    }

    /**
     * Deletes everything tied to one plant code from up to three tables, each step switched by its
     * flag. originalPipesId names the column of the original-pipes table that holds the customer
     * id.
     */
    public void deletePipesByImpianto( String impianto, String originalPipesId, boolean deleteOriginal, boolean deletePipes ) throws Exception {
        // This step is skipped when the original-pipes table does not exist.
        if (deleteOriginal && mDatabase.hasTable(PipesConverter.TABLENAME_ORIGINALPIPES)) {
            String pipesCustomerIdSql = "SELECT " + PIPEFIELD_customerId;
            pipesCustomerIdSql += " from " + DbPipesHandler.TABLE_PIPES;
            pipesCustomerIdSql += " where " + DbPipesHandler.PIPEFIELD_CODE + " = \"" + escapeQuotes(impianto, "\"")+"\"";

            // Original rows are matched through the customerId of pipes with this code, so this
            // delete must run before the pipes themselves are removed, or the subquery would find
            // nothing.
            String deleteOriginalSql = "delete from " + PipesConverter.TABLENAME_ORIGINALPIPES + " where "+originalPipesId+" in (";
            deleteOriginalSql += pipesCustomerIdSql;
            deleteOriginalSql += ");";
            mDatabase.executeInsertUpdateDeleteSql(deleteOriginalSql);
        }

        if (deletePipes) {
            String deletePipesSql = "delete from " + DbPipesHandler.TABLE_PIPES;
            deletePipesSql += " where " + DbPipesHandler.PIPEFIELD_CODE + " = \"" + escapeQuotes(impianto, "\"")+"\"";
            mDatabase.executeInsertUpdateDeleteSql(deletePipesSql);
            
            // Pieces are removed by their own code column, not through the parent pipe, so they
            // are deleted even after the pipes are gone.
            String deletePipesPiecesSql = "delete from pipespieces";
            deletePipesPiecesSql += " where code = \"" + escapeQuotes(impianto, "\"")+"\"";
            mDatabase.executeInsertUpdateDeleteSql(deletePipesPiecesSql);
        }
    }

    /**
     * Removes pipes whose customerId has no matching row in the original-pipes table (compared on
     * the given column), together with their pieces.
     */
    public void checkPipeOrphans( String referenceCustomerid ) throws Exception {
        // The left join with the IS NULL test keeps exactly the pipes with no original
        // counterpart.
        String findOrphansSql = "select p."+DbPipesHandler.PIPEFIELD_customerId+" from "+DbPipesHandler.TABLE_PIPES+" p left join "+PipesConverter.TABLENAME_ORIGINALPIPES+" o " +
                "on o."+referenceCustomerid+" = p."+DbPipesHandler.PIPEFIELD_customerId+" where o."+referenceCustomerid+" is null";
        
        String selectPipes = "select "+DbPipesHandler.PIPEFIELD_ID+" from "+DbPipesHandler.TABLE_PIPES+" where "+DbPipesHandler.PIPEFIELD_customerId+" in(";
        selectPipes +=findOrphansSql;
        selectPipes +=")";
        
        // Pieces are deleted first because they are found through the ids of orphan pipes;
        // deleting the pipes first would leave the pieces unmatched.
        String deletePipesPieces = "delete from pipespieces where parentid in(";
        deletePipesPieces +=selectPipes;
        deletePipesPieces +=")";
        mDatabase.executeInsertUpdateDeleteSql(deletePipesPieces);

        
        String deletePipes = "delete from "+TABLE_PIPES+" where "+PIPEFIELD_customerId+" in(";
        deletePipes +=findOrphansSql;
        deletePipes +=")";
        mDatabase.executeInsertUpdateDeleteSql(deletePipes);
    }

    /**
     * Collects the values of the given column from the original-pipes table; the TreeSet drops
     * duplicates and keeps them in sorted string order.
     */
    public TreeSet<String> getOriginalPipesIds(String idField) throws Exception, ParseException {
        TreeSet<String> originalPipesIds = new TreeSet<>();

        String sql = "SELECT " + idField + " from " + PipesConverter.TABLENAME_ORIGINALPIPES;
        Log.getLog().trace(Log.SQL, sql);
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                String idStr = rs.getString(1);
                originalPipesIds.add(idStr);
            }
        }
        return originalPipesIds;
    }

    /**
     * Returns enabled pipes (status 1) whose code differs from the given plant code.
     */
    public List<Pipes> getEnabledPipesOutsidePlant(String code) throws Exception, ParseException {
        List<Pipes> pipesList = new ArrayList<Pipes>();

        String sqlGeom = "ST_AsBinary(" + DbPipesHandler.geomFieldName + ") AS " + DbPipesHandler.geomFieldName + ",";
        String sql = "select " + sqlGeom + getQueryFieldsString();
        sql += " FROM " + DbPipesHandler.TABLE_PIPES;
        sql += " WHERE " + DbPipesHandler.PIPEFIELD_STATUS + " = 1";
        sql += " AND " + DbPipesHandler.PIPEFIELD_CODE + " <> \"" + escapeQuotes(code, "\"") + "\" ";
        Log.getLog().trace(Log.SQL, sql);
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            while( rs.next() ) {
                Pipes pipes = resultSetToItem(rs, wkbReader);
                pipesList.add(pipes);
            }
        }
        return pipesList;
    }
    
    /**
     * Computes the flag on first call and reuses it; when the table is empty the result stays
     * not-available, so the check is repeated on later calls.
     */
    public boolean isCustomStreet() {
        if (_customStreet == _CUSTOMSTREET_NOTAVAILABLE) {
            _customStreet = checkCustomStreet();
        }
        
        if (_customStreet == _CUSTOMSTREET_ENABLED) return true;
        return false;
    }
    
    /**
     * Decides from the data whether customStreet is in use: it counts all rows and the rows with
     * an empty or null customStreet. Query failures are ignored and leave the counts at 0.
     */
    private int checkCustomStreet() {
        long countEmptyRows = 0;
        long countRows = 0;
        
        String sql = "SELECT COUNT(*) FROM "+TABLE_PIPES;
        try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
            if (rs.next()) {
                countRows = rs.getLong(1);
            }
        } catch (Exception e) {
            // Do nothing
        }
        
        // With no rows, or a failed first count, there is nothing to judge and not-available is
        // returned.
        if (countRows > 0) {
            sql = "SELECT COUNT(*) FROM "+TABLE_PIPES+" WHERE "+PIPEFIELD_customStreet+" = '' OR "+PIPEFIELD_customStreet+" IS NULL";
            try (IJGTStatement stmt = conn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql);) {
                if (rs.next()) {
                    countEmptyRows = rs.getLong(1);
                }
            } catch (Exception e) {
                // Do nothing
            }
            
            // Enabled when fewer than 90% of rows are empty: with 100 rows, 85 empty gives
            // enabled, while 95 empty gives disabled.
            if (countEmptyRows < countRows*.9) return _CUSTOMSTREET_ENABLED;
            return _CUSTOMSTREET_DISABLED;
        }
        return _CUSTOMSTREET_NOTAVAILABLE;
    }
}
