/*
 * Reads, counts and updates the pipe-piece records of a spatial database, where each piece is a
 * LINESTRING in SRID 4326 with a parent pipe, a plant code, an optional GPS point, machine, notes,
 * length and a worked timestamp. Every query is built as a SQL string from the column constants,
 * logged through Log, and run on the single connection taken from the database at construction.
 * Area queries take their spatial WHERE fragment from the database object: an exact geometry wins
 * over an envelope. Rows come back with the geometry blob first, so resultSetToItem or an inline
 * reader can parse it with a WKBReader. A piece counts as worked exactly when its workedTimestamp
 * column is not null, and markPiecePieceAsWorked is what sets it.
 */
package com.seltetra.database.spatial.objecthandlers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.IDbObjectHandler;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.database.spatial.objects.subobjects.DrawPipePieceItem;
import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;

/**
 * Implements the generic database-handler contract for PipePieces, and adds plant-, area-, parent-
 * and machine-specific queries plus worked-progress and length statistics over the same table.
 */
public class DbPipePiecesHandler implements IDbObjectHandler<PipePieces> {

    /**
     * Worked filter used by most queries: WORKED keeps rows whose workedTimestamp is not null,
     * NON_WORKED keeps rows where it is null, and ALL adds no condition for that column.
     */
    public enum PIPESPIECES_WORKED_STATUS{WORKED, NON_WORKED, ALL}

    /**
     * Column and table names used to build every statement below; getQueryFieldsString and
     * createTable list the data columns in the same order, and some queries also spell these names
     * as literals.
     */
    public static final String geomFieldName = "the_geom";
    public static final String TABLE_PIPESPIECES = "pipespieces";
    public static final String PIPEPIECEFIELD_ID = "id";
    public static final String PIPEPIECEFIELD_PARENT_ID = "parentid";
    public static final String PIPEPIECEFIELD_gpspointid = "gpspointid";
    public static final String PIPEPIECEFIELD_code = "code";
    public static final String PIPEPIECEFIELD_workedTimestamp = "workedTimestamp";
    public static final String PIPEPIECEFIELD_TYPE = "type";
    public static final String PIPEPIECEFIELD_machineId = "machineId";
    public static final String PIPEPIECEFIELD_notes = "notes";
    public static final String PIPEPIECEFIELD_length = "length";

    /**
     * The connection is fetched once in the constructor and shared by every query method; updates
     * go through mDatabase instead.
     */
    protected IJGTConnection conn = null;
    protected ASeltetraDb mDatabase = null;

    /**
     * Resolves the database through checkDatabase and caches its connection, so every statement
     * this handler creates runs on that one connection.
     */
    public DbPipePiecesHandler(ASeltetraDb db) {
        mDatabase = checkDatabase(db);
        conn = mDatabase.getConnection();
    }
    /**
     * Same as the other constructor but passes null to checkDatabase, leaving the choice of
     * database to that method.
     */
    public DbPipePiecesHandler() {
        mDatabase = checkDatabase(null);
        conn = mDatabase.getConnection();
    }


    @Override
    public void createTable() throws Exception {
        // Builds the table only when it is missing, so calling this on an existing database leaves
        // its data and columns untouched.
        if (!mDatabase.hasTable(TABLE_PIPESPIECES)) {
            // The order here matches getQueryFieldsString, which resultSetToItem relies on when it
            // reads columns by position.
            String[] fields={
                    PIPEPIECEFIELD_ID + " INTEGER PRIMARY KEY",
                    PIPEPIECEFIELD_PARENT_ID + " INTEGER",
                    PIPEPIECEFIELD_gpspointid + " INTEGER",
                    PIPEPIECEFIELD_code + " TEXT",
                    PIPEPIECEFIELD_workedTimestamp + " INTEGER",
                    PIPEPIECEFIELD_TYPE +" INTEGER",
                    PIPEPIECEFIELD_machineId  + " INTEGER",
                    PIPEPIECEFIELD_notes + " TEXT",
                    PIPEPIECEFIELD_length + " REAL"};
            mDatabase.createTable(TABLE_PIPESPIECES, fields);
            // The geometry column and its spatial index are added after the plain table exists, as
            // an XY LINESTRING in SRID 4326; the spatial WHERE fragments used by the area queries
            // depend on this index.
            mDatabase.addGeometryXYColumnAndIndex(TABLE_PIPESPIECES, geomFieldName, "LINESTRING", "4326");
        }
    }
    @Override
    public void createIndexes() throws Exception {
        // Indexes the columns that the queries below filter, join or group on; nothing is done if
        // the table has not been created yet.
        if (mDatabase.hasTable(TABLE_PIPESPIECES)) {
            mDatabase.createIndex(TABLE_PIPESPIECES, PIPEPIECEFIELD_PARENT_ID, false);
            mDatabase.createIndex(TABLE_PIPESPIECES, PIPEPIECEFIELD_code, false);
            mDatabase.createIndex(TABLE_PIPESPIECES, PIPEPIECEFIELD_workedTimestamp, false);
            mDatabase.createIndex(TABLE_PIPESPIECES, PIPEPIECEFIELD_gpspointid, false);
            mDatabase.createIndex(TABLE_PIPESPIECES, PIPEPIECEFIELD_machineId, false);
        }
    }

    @Override
    public String getQueryFieldsString() {
        // Passes a null alias, so the list holds bare column names for single-table queries.
        return getQueryFieldsString(null);
    }
    public String getQueryFieldsString(String alias) {
        // With alias "pp" this yields "pp.id,pp.parentid,...,pp.length", which joined queries need
        // so that columns such as id are not ambiguous with the pipes table.
        String aliasString = (alias != null ) ? (alias + ".") : "";
        String sql = aliasString + PIPEPIECEFIELD_ID + "," +
                aliasString + PIPEPIECEFIELD_PARENT_ID + "," +
                aliasString + PIPEPIECEFIELD_gpspointid + "," +
                aliasString + PIPEPIECEFIELD_code + "," +
                aliasString + PIPEPIECEFIELD_workedTimestamp + "," +
                aliasString + PIPEPIECEFIELD_TYPE + "," +
                aliasString + PIPEPIECEFIELD_machineId + "," +
                aliasString + PIPEPIECEFIELD_notes + "," +
                aliasString + PIPEPIECEFIELD_length;
        return sql;
    }

    @Override
    public String getInsertFieldsString() {
        throw new RuntimeException();
    }

    public void insertPipePieces(String impianto, List<LineString> pipesPiecesGeomList, List<String> rulerGeomIds) throws Exception {
        throw new RuntimeException("Should not be used");
    }

    /**
     * Counts pieces, optionally limited to one plant code and to a worked status; for example,
     * code "A" with WORKED gives select count(*) from pipespieces where code= "A" and
     * workedTimestamp is not null.
     */
    public long getPipePiecesCount( String impianto, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception{
        String sql = "select count(*) from " + TABLE_PIPESPIECES;
        // The code is placed inside a double-quoted literal, so embedded double quotes are doubled
        // first by escapeDoubleQuotes.
        if( impianto != null ) sql += " where " + PIPEPIECEFIELD_code + "= \"" + escapeDoubleQuotes(impianto) + "\"";
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            // Whether the worked condition joins with " and " or opens the clause with " where "
            // depends only on whether the plant condition was already appended.
            if( impianto != null ) sql += " and ";
            else sql += " where ";
            sql += PIPEPIECEFIELD_workedTimestamp + " is not null";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            if( impianto != null ) sql += " and ";
            else sql += " where ";
            sql += PIPEPIECEFIELD_workedTimestamp + " is null";
        }
        Log.getLog().trace(Log.SQL, sql);
        try (    IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                if (rs.next()) {
                    long id = rs.getLong(1);
                    return id;
                }
            }
        }
        // Reached only when the query returns no row at all.
        return -1;
    }

    /**
     * Returns every piece in an area, filtered by worked status, each built by resultSetToItem
     * from the blob-first column layout.
     */
    public List<PipePieces> getPipesPiecesIn(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception, ParseException {
        List<PipePieces> pipesPieces = new ArrayList<>();
        // The geometry is selected first as WKB so that column 1 is the blob and columns 2 to 10
        // follow the order of getQueryFieldsString.
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPESPIECES + " WHERE ";
        // The worked condition ends with " AND " because it always precedes the spatial fragment
        // appended next.
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is not null AND ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is null AND ";
        }
        // An exact geometry takes precedence; the envelope is used only when no geometry is given.
        if(exactGeometry!=null){
            sql = sql + mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, null, exactGeometry);
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, null, x1, y1, x2, y2);
        }
        Log.getLog().trace(Log.SQL, sql);

        // One reader is created per query and reused for every row.
        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        }
        return pipesPieces;
    }

    /**
     * Pieces in the area whose parent pipe is active (status > 0).
     * @param envelope
     * @param exactGeometry
     * @param workedStatus
     * @return
     * @throws Exception
     * @throws ParseException
     */
    public List<PipePieces> getActivePipesPiecesIn(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception, ParseException {
        List<PipePieces> pipesPieces = new ArrayList<>();
        // Every column is prefixed with the table name because pipes is joined and shares column
        // names such as id.
        String sql = "SELECT ST_AsBinary(" + TABLE_PIPESPIECES + "." + geomFieldName + ") AS " + geomFieldName;
        sql = sql + "," + getQueryFieldsString(TABLE_PIPESPIECES);
        sql = sql + " FROM " + TABLE_PIPESPIECES;
        // Joins each piece to its parent pipe so the parent's status can be tested at the end of
        // the WHERE clause.
        sql = sql + " LEFT JOIN pipes";
        sql = sql + " ON " + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_PARENT_ID + " = pipes.id";
        sql = sql + " WHERE ";
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql = sql + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_workedTimestamp + " is not null AND ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql = sql + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_workedTimestamp + " is null AND ";
        }
        if(exactGeometry!=null){
            sql = sql + mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, TABLE_PIPESPIECES, exactGeometry);
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql = sql + mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, TABLE_PIPESPIECES, x1, y1, x2, y2);
        }
        // Because this condition sits in WHERE, pieces whose parentid matches no pipe get a NULL
        // status and drop out, so the left join keeps only pieces with a matching active parent.
        sql = sql + " AND pipes.status > 0";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        }
        return pipesPieces;
    }

    /**
     * Like getPipesPiecesIn, but always adds a plant-code condition after the worked and spatial
     * filters.
     */
    public List<PipePieces> getPipesPiecesInByImpianto(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus, String impianto)  throws Exception, ParseException {
        List<PipePieces> pipesPieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPESPIECES + " WHERE ";
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is not null ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is null ";
        } else {
            // A condition that is always true, so every later clause can start with " AND "
            // whatever the worked status is.
            sql += "1=1 ";
        }
        if(exactGeometry!=null){
            sql += " AND " + mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, null, exactGeometry);
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += " AND " + mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, null, x1, y1, x2, y2);
        }
        // The plant filter is always added, after any spatial fragment, and its value is escaped
        // for the double-quoted literal.
        sql += " AND " + PIPEPIECEFIELD_code + " = \"" + escapeDoubleQuotes(impianto) + "\"";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        }
        return pipesPieces;
    }

    /**
     * Pieces of the given plant in the area whose parent pipe is active (status > 0).
     * @param envelope
     * @param exactGeometry
     * @param workedStatus
     * @param impianto
     * @return
     * @throws Exception
     * @throws ParseException
     */
    public List<PipePieces> getActivePipesPiecesInByImpianto(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus, String impianto)  throws Exception, ParseException {
        // Same joined, table-qualified query as getActivePipesPiecesIn, with the plant code added
        // before the parent-status test.
        List<PipePieces> pipesPieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(" + TABLE_PIPESPIECES + "." + geomFieldName + ") AS " + geomFieldName;
        sql = sql + "," + getQueryFieldsString(TABLE_PIPESPIECES);
        sql = sql + " FROM " + TABLE_PIPESPIECES;
        sql = sql + " LEFT JOIN pipes";
        sql = sql + " ON " + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_PARENT_ID + " = pipes.id";
        sql = sql + " WHERE ";
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql = sql + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_workedTimestamp + " is not null AND ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql = sql + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_workedTimestamp + " is null AND ";
        }
        if(exactGeometry!=null){
            sql = sql + mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, TABLE_PIPESPIECES, exactGeometry);
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql = sql + mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, TABLE_PIPESPIECES, x1, y1, x2, y2);
        }
        // The code column is qualified with the table name because of the join with pipes.
        sql = sql + " AND " + TABLE_PIPESPIECES + "." + PIPEPIECEFIELD_code + " = \"" + escapeDoubleQuotes(impianto) + "\"";
        sql = sql + " AND pipes.status > 0";
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        }
        return pipesPieces;
    }

    /**
     * Returns one row per parent pipe of the given plant, with the notes column replaced by a
     * value derived from the device of each piece's GPS point.
     */
    public List<PipePieces> getPipesPiecesInByImpiantoItalgas(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus, String impianto)  throws Exception, ParseException {
        List<PipePieces> pipesPieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        // Uses the alias pp so that the select list contains the exact text "pp.notes" that the
        // next replace targets.
        sql += ", " + getQueryFieldsString("pp");
        // memorizzo nel notes 1 tal quale se il device è Prothe
        // oppure 2 se rivestimento metrex o lasero
        // oppure quello che c'è se altro diverso dai 2 casi precedenti
        String notesSql = "max(case lower(substr(g.device, 1, 6)) when 'prothe' then '1' when 'metrex' then '2' when 'lasero' then '2' "
                +"else case when pp.notes is null then '1' else pp.notes end end) notes";
        // Swaps the plain notes column for the aggregate expression; this must run while the
        // select list is the only text holding "pp.notes", and the result keeps the column alias
        // notes, so resultSetToItem still finds notes at the same position.
        sql = sql.replace("pp.notes", notesSql);

        sql += " FROM " + TABLE_PIPESPIECES + " pp ";
        // A left join keeps pieces without a matching GPS point; their device is NULL, so the CASE
        // falls through to the notes branch.
        sql += " LEFT JOIN gpspoints g ";
        sql += " ON pp.gpspointid = g.id";
        sql += " WHERE ";

        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql += "pp." + PIPEPIECEFIELD_workedTimestamp + " is not null ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql += "pp." + PIPEPIECEFIELD_workedTimestamp + " is null ";
        } else {
            sql += "1=1 ";
        }
        if(exactGeometry!=null){
            sql += " AND " + mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, null, exactGeometry);
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += " AND " + mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, null, x1, y1, x2, y2);
        }
        sql += " AND pp." + PIPEPIECEFIELD_code + " = \"" + escapeDoubleQuotes(impianto) + "\" ";

        // Collapses the matching pieces of each parent into one row, so the result has at most one
        // entry per parentid and the notes are the maximum over that parent's pieces.
        sql += " GROUP BY pp." + PIPEPIECEFIELD_PARENT_ID;

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        }
        return pipesPieces;
    }

    /**
     * Returns the distinct plant codes of the pieces in an area, optionally filtered by worked
     * status.
     */
    public List<String> getImpiantiIn (Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception, ParseException {
        List<String> impianti = new ArrayList<>();
        String sql = "SELECT " + PIPEPIECEFIELD_code + ",ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPESPIECES + " WHERE ";
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is not null AND ";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql += PIPEPIECEFIELD_workedTimestamp + " is null AND ";
        }
        // Unlike the other area queries, the envelope branch here has no null test, so an envelope
        // is needed whenever exactGeometry is null.
        if(exactGeometry!=null){
            sql += mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, null, exactGeometry);
        } else {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            sql += mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, null, x1, y1, x2, y2);
        }
        // Grouping on code yields one row per distinct plant code found in the area.
        sql += " GROUP BY " + PIPEPIECEFIELD_code;
        Log.getLog().trace(Log.SQL, sql);

        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    // Only the first column, the code, is read; the other selected columns are
                    // left unread.
                    String impianto = rs.getString(1);
                    impianti.add(impianto);
                }
            }
        }
        return impianti;
    }

    /**
     * Pieces in the area whose parent pipe is enabled (status = 1).
     * @param envelope
     * @param exactGeometry
     * @param workedStatus
     * @return
     * @throws Exception
     * @throws ParseException
     */
    public List<PipePieces> getEnabledPipesPiecesIn(Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception, ParseException {
        // Reads the rows itself instead of through resultSetToItem because it selects an eleventh
        // column, the parent's status.
        List<PipePieces> pipesPieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        // Column order is geometry, the nine piece fields in getQueryFieldsString order, then
        // p.status, which the loop below reads by position.
        sql = sql + ",pp.id,pp.parentid,pp.gpspointid,pp.code,pp.workedTimestamp,pp.type,pp.machineId,pp.notes,pp.length,p.status";
        sql = sql + " FROM " + TABLE_PIPESPIECES + " pp left join pipes";
        sql = sql + " p on pp.parentid=p.id";
        // The parent status test opens the WHERE clause, so each optional condition collected
        // below is appended after it with " AND ".
        sql = sql + " WHERE p.status = 1";

        // Conditions are collected first and then joined, so no dangling AND is left whichever
        // filters are present.
        List<String> whereList = new ArrayList<>();
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            whereList.add(PIPEPIECEFIELD_workedTimestamp + " is not null");
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            whereList.add(PIPEPIECEFIELD_workedTimestamp + " is null");
        }
        if(exactGeometry!=null){
            whereList.add(mDatabase.getSpatialindexGeometryWherePiece(TABLE_PIPESPIECES, "pp", exactGeometry));
        } else if (envelope != null) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            whereList.add(mDatabase.getSpatialindexBBoxWherePiece(TABLE_PIPESPIECES, "pp", x1, y1, x2, y2));
        }

        // For example, WORKED with an envelope appends " AND workedTimestamp is not null AND "
        // followed by the bbox fragment.
        for (String whereString : whereList) {
            sql = sql + " AND " + whereString;
        }
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    if( wkbReader==null ) wkbReader = new WKBReader();
                    PipePieces pipePiece = new PipePieces();
                    int fIndex = 1;
                    // The blob is read before anything else because the remaining columns are read
                    // only when it parses to a LineString.
                    byte[] geomBytes = rs.getBytes(fIndex++);
                    Geometry geometry = wkbReader.read(geomBytes);
                    if (geometry instanceof LineString) {
                        LineString line = (LineString) geometry;

                        pipePiece.the_geom=line;
                        pipePiece.id=rs.getLong(fIndex++);
                        pipePiece.parentid=rs.getLong(fIndex++);
                        pipePiece.gpspointId=rs.getLong(fIndex++);
                        pipePiece.code=rs.getString(fIndex++);
                        pipePiece.workedTimestamp=rs.getLong(fIndex++);
                        pipePiece.type=rs.getInt(fIndex++);
                        pipePiece.machineId=rs.getInt(fIndex++);
                        pipePiece.notes=rs.getString(fIndex++);
                        pipePiece.length=rs.getDouble(fIndex++);
                        // Reads the parent's status as a boolean; since the WHERE clause keeps
                        // only status 1, every row returned here carries that value.
                        pipePiece.isEnabled=rs.getBoolean(fIndex++);
                    }
                    // The piece is added even when the geometry is not a LineString, in which case
                    // its fields stay at their defaults.
                    pipesPieces.add(pipePiece);
                }

            }
        }

        return pipesPieces;
    }

    /**
     * Returns all pieces of one parent pipe, in whatever order the database yields them.
     */
    public List<PipePieces> getPipePiecesByParentId(long pipeId)  throws Exception {
        List<PipePieces> pipePieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPESPIECES + " WHERE ";
        // The id is a long, so it is concatenated as a bare number with no quoting.
        sql += PIPEPIECEFIELD_PARENT_ID + "=" + pipeId;
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pp = resultSetToItem(rs, wkbReader);
                    pipePieces.add(pp);
                }
            }
        }
        return pipePieces;
    }
    /**
     * Same as the one-argument form, with an optional worked condition added after the parent
     * test.
     */
    public List<PipePieces> getPipePiecesByParentId(long pipeId, PIPESPIECES_WORKED_STATUS workedStatus)  throws Exception {
        List<PipePieces> pipePieces = new ArrayList<>();
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        sql += " FROM " + TABLE_PIPESPIECES + " WHERE ";
        sql += PIPEPIECEFIELD_PARENT_ID + "=" + pipeId;
        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            sql += " AND " + PIPEPIECEFIELD_workedTimestamp + " is not null";
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            sql += " AND " + PIPEPIECEFIELD_workedTimestamp + " is null";
        }
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pp = resultSetToItem(rs, wkbReader);
                    pipePieces.add(pp);
                }
            }
        }
        return pipePieces;
    }

    public List<String> getImpiantiList() throws Exception {
        // Grouping on code gives the distinct plant codes present in the whole table.
        String sql = "select " + PIPEPIECEFIELD_code + " from " + TABLE_PIPESPIECES + " group by " + PIPEPIECEFIELD_code;
        Log.getLog().trace(Log.SQL, sql);
        List<String> osmidAndNameList = new ArrayList<>();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    String impianto = rs.getString(1);
                    osmidAndNameList.add(impianto);
                }

            }
        }

        return osmidAndNameList;
    }
    @Override
    public void clearTable() throws Exception {
        // Deletes every row but keeps the table, its geometry column and its indexes.
        String sql = "delete from " + TABLE_PIPESPIECES;
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }
    @Override
    public PipePieces getLastInserted() throws Exception {
        String sqlGeom = "ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        // The subquery picks the largest id, so the result is the row with the highest id rather
        // than the most recently written one; on an empty table max gives NULL, no row matches,
        // and null is returned.
        String sql = "select " + sqlGeom + "," + getQueryFieldsString() + " from " + TABLE_PIPESPIECES + " where " + PIPEPIECEFIELD_ID + " in(";
        sql += "SELECT max(" + PIPEPIECEFIELD_ID + ") from " + TABLE_PIPESPIECES + ")";
        Log.getLog().trace(Log.SQL, sql);
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                if (rs.next()) {
                    // No reader is passed, so resultSetToItem creates one for this single row.
                    PipePieces pp = resultSetToItem(rs, null);
                    return pp;
                }
            }
        }
        return null;
    }

    @Override
    public boolean insert(PipePieces item) throws Exception {
        throw new RuntimeException("Not implemented yet");
    }

    @Override
    public List<PipePieces> getList() throws Exception {
        // Starts with the immutable empty list, which is what the caller receives if a
        // ParseException is caught.
        List<PipePieces> pipesPieces = Collections.emptyList();
        try {
            // The envelope spans the full longitude and latitude range of SRID 4326, taking x from
            // -180 to 180 and y from -90 to 90, with no worked filter, so it covers every piece in
            // the table.
            pipesPieces = getPipesPiecesIn(new Envelope(-180, 180, -90, 90), null, PIPESPIECES_WORKED_STATUS.ALL);
        } catch (ParseException e) {
            Log.getLog().traceException( e );
        }
        return pipesPieces;
    }

    /**
     * Builds one PipePieces from the current row; column 1 must be the geometry blob and columns 2
     * to 10 the fields in getQueryFieldsString order, as every query that calls this method
     * selects them.
     */
    @Override
    public PipePieces resultSetToItem(IJGTResultSet rs, WKBReader wkbReader) throws Exception {
        try {
            // Callers that pass null, such as getLastInserted, get a fresh reader for this call.
            if( wkbReader==null ) wkbReader=new WKBReader();
            PipePieces pipePiece = new PipePieces();
            int fIndex = 1;
            byte[] geomBytes = rs.getBytes(fIndex++);
            Geometry geometry = wkbReader.read(geomBytes);
            // Other fields are read only for LineString geometries; any other geometry type yields
            // a PipePieces whose fields keep their default values.
            if (geometry instanceof LineString) {
                LineString line = (LineString) geometry;

                pipePiece.the_geom=line;
                pipePiece.id=rs.getLong(fIndex++);
                pipePiece.parentid=rs.getLong(fIndex++);
                pipePiece.gpspointId=rs.getLong(fIndex++);
                pipePiece.code=rs.getString(fIndex++);
                pipePiece.workedTimestamp=rs.getLong(fIndex++);
                pipePiece.type=rs.getInt(fIndex++);
                pipePiece.machineId=rs.getInt(fIndex++);
                pipePiece.notes=rs.getString(fIndex++);
                pipePiece.length=rs.getDouble(fIndex++);
            }
            return pipePiece;
        } catch (ParseException e) {
            Log.getLog().traceException( e );
        }
        return null;
    }

    /**
     * Query for pipepieces worked status.
     *
     * @return the result.
     * @throws Exception
     */
    public List<PipePieces> queryPipesPiecesworkedForHera( ) throws Exception {
        List<PipePieces> tableRecords = new ArrayList<>();

        String tableName = TABLE_PIPESPIECES;
        // Selects only id and workedTimestamp of the worked pieces; the returned objects have only
        // these two fields set.
        String sql = "SELECT " + PIPEPIECEFIELD_ID + "," + PIPEPIECEFIELD_workedTimestamp;
        sql += " FROM " + tableName + " WHERE ";
        sql = sql + PIPEPIECEFIELD_workedTimestamp + " is not null ";
        Log.getLog().trace(Log.SQL, sql);

        try (IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    try {
                        PipePieces pipepieces = new PipePieces();
                        // The id is read with getInt, so its value is assigned from an int.
                        pipepieces.id = rs.getInt(1);
                        pipepieces.workedTimestamp = rs.getLong(2);
                        tableRecords.add(pipepieces);
                    } catch (Exception e) {
                        Log.getLog().traceException( e );
                    }
                }
            }
        }
        return tableRecords;
    }

    /**
     * Query pipe pieces for drawing.
     *
     * @param envelope the envelope to query.
     * @param exactGeometry the exact linesring to add to the query, or <code>null</code>.
     * @return the result.
     * @throws Exception
     */
    public List<DrawPipePieceItem> queryPipesPiecesForDraw( Envelope envelope, Geometry exactGeometry) throws Exception {
        // Returns lightweight drawing records for the pieces in an area, joined with the parent
        // pipe's status.
        List<DrawPipePieceItem> tableRecords = new ArrayList<>();

        // The envelope is read before the geometry test, so it must be non-null even when
        // exactGeometry is given.
        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String tableName = TABLE_PIPESPIECES;
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        // Column order is geometry, type, code, workedTimestamp, then p.status, which the loop
        // reads by position.
        sql = sql + ",pp." + PIPEPIECEFIELD_TYPE+ ",pp." + PIPEPIECEFIELD_code + ",pp." + PIPEPIECEFIELD_workedTimestamp;
        sql = sql + ",p.status";
        sql = sql + " FROM " + tableName + " pp left join pipes";
        sql = sql + " p on pp." + PIPEPIECEFIELD_PARENT_ID + "=p.id";
        sql = sql + " WHERE ";

        if (exactGeometry != null) {
            // When exactGeometry is given, the envelope coordinates read above are not used.
            sql = sql + mDatabase.getSpatialindexGeometryWherePiece(tableName, "pp", exactGeometry);
        } else {
            sql = sql + mDatabase.getSpatialindexBBoxWherePiece(tableName, "pp", x1, y1, x2, y2);
        }
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    int fIndex = 1;
                    byte[] geomBytes = rs.getBytes(fIndex++);
                    try {
                        Geometry geometry = wkbReader.read(geomBytes);
                        DrawPipePieceItem rec = new DrawPipePieceItem();
                        rec.geometry = geometry;
                        // Converts the stored integer type into a PipeTypeEnum value through
                        // typeFromCode.
                        rec.pipeType= PipeTypeEnum.typeFromCode(rs.getInt(fIndex++));
                        rec.code = rs.getString(fIndex++);
                        // only whether the worked timestamp is null matters
                        rs.getLong(fIndex++);
                        rec.hasBeenWorked = !rs.wasNull();
                        // The parent status comes from a left join, so a piece whose parentid
                        // matches no pipe yields a NULL status here.
                        rec.isEnabled = rs.getBoolean(fIndex++);
                        tableRecords.add(rec);

                    } catch (Exception e) {
                        Log.getLog().traceException( e );
                    }
                }
            }
        }
        return tableRecords;
    }
    /**
     * Query pipe pieces for drawing.
     *
     * @param envelope the envelope to query, or <code>null</code>.
     * @param exactGeometry the exact linesring to add to the query, or <code>null</code>.
     * @param workedStatus desired worked status.
     * @return the result.
     * @throws Exception
     */
    public List<DrawPipePieceItem> queryPipesPiecesForDraw( Envelope envelope, Geometry exactGeometry, PIPESPIECES_WORKED_STATUS workedStatus) throws Exception {
        // Like the two-argument form, but both the envelope and the geometry may be null and a
        // worked filter can be applied.
        List<DrawPipePieceItem> tableRecords = new ArrayList<>();

        String tableName = TABLE_PIPESPIECES;
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        sql = sql + ",pp." + PIPEPIECEFIELD_TYPE+ ",pp." + PIPEPIECEFIELD_code + ",pp." + PIPEPIECEFIELD_workedTimestamp;
        sql = sql + ",p.status";
        sql = sql + " FROM " + tableName + " pp left join pipes";
        sql = sql + " p on pp." + PIPEPIECEFIELD_PARENT_ID + "=p.id";

        // Collects the spatial and worked conditions, with the spatial one first.
        List<String> wheres = new ArrayList<>();
        if (exactGeometry != null) {
            String geomWhere = mDatabase.getSpatialindexGeometryWherePiece(tableName, "pp", exactGeometry);
            wheres.add(geomWhere);
        } else if( envelope != null ) {
            double x1 = envelope.getMinX();
            double y1 = envelope.getMinY();
            double x2 = envelope.getMaxX();
            double y2 = envelope.getMaxY();
            String bboxWhere = mDatabase.getSpatialindexBBoxWherePiece(tableName, "pp", x1, y1, x2, y2);
            wheres.add(bboxWhere);
        }

        if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED){
            wheres.add("pp." + PIPEPIECEFIELD_workedTimestamp + " is not null");
        } else if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED){
            wheres.add("pp." + PIPEPIECEFIELD_workedTimestamp + " is null");
        }

        // With no conditions the WHERE keyword is omitted and every piece is returned; otherwise
        // the conditions are joined with " AND ", such as the bbox fragment followed by " AND
        // pp.workedTimestamp is null".
        if (wheres.size() > 0) {
            sql = sql + " WHERE ";
            for (int i = 0; i < wheres.size(); i++) {
                if (i != 0) {
                    sql = sql + " AND ";
                }
                sql = sql + wheres.get(i);
            }
        }
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    int fIndex = 1;
                    byte[] geomBytes = rs.getBytes(fIndex++);
                    try {
                        Geometry geometry = wkbReader.read(geomBytes);
                        DrawPipePieceItem rec = new DrawPipePieceItem();
                        rec.geometry = geometry;
                        rec.pipeType=PipeTypeEnum.typeFromCode(rs.getInt(fIndex++));
                        rec.code = rs.getString(fIndex++);
                        // only whether the worked timestamp is null matters
                        rs.getLong(fIndex++);
                        rec.hasBeenWorked = !rs.wasNull();
                        rec.isEnabled = rs.getBoolean(fIndex++);
                        tableRecords.add(rec);

                    } catch (Exception e) {
                        Log.getLog().traceException( e );
                    }
                }
            }
        }
        return tableRecords;
    }

    /**
     * Query pipe pieces for drawing.
     *
     * @param envelope the envelope to query.
     * @return the result.
     * @throws Exception
     */
    public List<DrawPipePieceItem> queryPipesPiecesForDraw( Envelope envelope) throws Exception {
        // Single-envelope variant with only the bbox filter and the same column layout and row
        // handling as the other drawing queries.
        List<DrawPipePieceItem> tableRecords = new ArrayList<>();

        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String tableName = TABLE_PIPESPIECES;
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        sql = sql + ",pp." + PIPEPIECEFIELD_TYPE+ ",pp." + PIPEPIECEFIELD_code + ",pp." + PIPEPIECEFIELD_workedTimestamp;
        sql = sql + ",p.status";
        sql = sql + " FROM " + tableName + " pp left join pipes";
        sql = sql + " p on pp." + PIPEPIECEFIELD_PARENT_ID + "=p.id";
        sql = sql + " WHERE ";

        // The bbox fragment is the whole WHERE clause here, so a null envelope fails at getMinX
        // before any SQL is built.
        sql = sql + mDatabase.getSpatialindexBBoxWherePiece(tableName, "pp", x1, y1, x2, y2);

        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    int fIndex = 1;
                    byte[] geomBytes = rs.getBytes(fIndex++);
                    try {
                        Geometry geometry = wkbReader.read(geomBytes);
                        DrawPipePieceItem rec = new DrawPipePieceItem();
                        rec.geometry = geometry;
                        rec.pipeType=PipeTypeEnum.typeFromCode(rs.getInt(fIndex++));
                        rec.code = rs.getString(fIndex++);
                        // only whether the worked timestamp is null matters
                        rs.getLong(fIndex++);
                        rec.hasBeenWorked = !rs.wasNull();
                        rec.isEnabled = rs.getBoolean(fIndex++);
                        tableRecords.add(rec);

                    } catch (Exception e) {
                        Log.getLog().traceException( e );
                    }
                }
            }
        }
        return tableRecords;
    }

    /**
     * Returns the bounding box of all worked pieces, optionally of one plant, or null when none
     * exist or the box is degenerate.
     */
    public Envelope getWorkedBounds(String impianto) throws Exception {
        String impiantoPiece = "";
        // The plant condition ends with " and " because the worked condition always follows it.
        if(impianto!=null) impiantoPiece = PIPEPIECEFIELD_code + "= \"" + escapeDoubleQuotes(impianto) + "\" and ";
        // Min and Max of each piece's bounding-rectangle edges give the overall extent of all
        // matching geometries.
        String sql = "SELECT Min(MbrMinX(the_geom)) AS min_x, Min(MbrMinY(the_geom)) AS min_y, Max(MbrMaxX(the_geom)) AS max_x, Max(MbrMaxY(the_geom)) AS max_y FROM " + TABLE_PIPESPIECES + " where ";
        sql += impiantoPiece + PIPEPIECEFIELD_workedTimestamp + " is not null";
        Log.getLog().trace(Log.SQL, sql);
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                if (rs.next()) {
                    double minX = rs.getDouble(1);
                    // With no matching rows the aggregates are NULL, detected on the first column
                    // alone, and null is returned.
                    if( rs.wasNull() ) return null;
                    double minY = rs.getDouble(2);
                    double maxX = rs.getDouble(3);
                    double maxY = rs.getDouble(4);
                    // JTS Envelope takes x1, x2, y1, y2, so the minima and maxima are passed in
                    // that order.
                    Envelope envelope = new Envelope(minX, maxX, minY, maxY);
                    // A zero-width or zero-height box gives null; for example, a single horizontal
                    // piece from (10,5) to (12,5) has height 0.
                    if( envelope.getWidth()>0 && envelope.getHeight()>0 )
                        return envelope;
                }
            }
        }
        return null;
    }

    /**
     *
     * @param code the plant code, or null to consider the whole database.
     * @return percentage done, worked count, non-worked count, total count.
     * @throws Exception
     */
    public int[] getWorkedPercentage( String code) throws Exception {

        // Without a code the counts cover the whole table; with one, the same plant condition is
        // added to both halves of the union.
        String andClause = "";
        if (code != null) {
            andClause = " and code=\"" + escapeDoubleQuotes(code) + "\"";
        }


        // The '1' and '2' literals keep the two count rows distinct, so UNION does not merge them
        // when the counts are equal, and ordering on them returns the worked count first.
        String sql =
                "select count(*) as count, '1' as ord from " + TABLE_PIPESPIECES + " WHERE " + PIPEPIECEFIELD_workedTimestamp + " IS NOT NULL"
                        + andClause
                        + " union select count(*) as count, '2' as ord from " + TABLE_PIPESPIECES + " WHERE " + PIPEPIECEFIELD_workedTimestamp + " IS NULL"
                        + andClause
                        + " order by ord";

        Log.getLog().trace(Log.SQL, sql);
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                int worked = 0;
                int nonWorked = 0;
                // The rows are read by position, relying on the ordering above; a missing row
                // leaves its count at 0.
                if (rs.next()) {
                    worked = rs.getInt(1);
                }
                if (rs.next()) {
                    nonWorked = rs.getInt(1);
                }
                int all = nonWorked + worked;
                // For example, 3 worked and 9 non-worked give all 12 and floor(300/12) = 25; with
                // no pieces, 0.0/0 is NaN and the int cast yields 0.
                int percDone = (int) Math.floor(100.0 * worked / all);
                return new int[]{percDone, worked, nonWorked, all};
            }
        }
    }

    public void markPiecePieceAsWorked(long pipePieceId, long timestamp) throws Exception {
        // Stores the given timestamp as a bare number; once the column is not null, every worked
        // filter in this handler counts the piece as worked.
        String sqlUpdate = "UPDATE " + TABLE_PIPESPIECES + " SET " + PIPEPIECEFIELD_workedTimestamp + "=" + timestamp
                + " WHERE " + PIPEPIECEFIELD_ID + "=" + pipePieceId;
        Log.getLog().trace(Log.SQL, sqlUpdate);
        mDatabase.executeInsertUpdateDeleteSql(sqlUpdate);
    }

    @Override
    public void checkUpgradesAndCorrect() throws Exception {
        // Names and types are parallel arrays matched by index, so gpspointid is INTEGER, notes
        // TEXT and length REAL; they are the columns added to the table after its first layout.
        String[] addedFields = {PIPEPIECEFIELD_gpspointid, PIPEPIECEFIELD_notes, PIPEPIECEFIELD_length};
        String[] addedTypes = {"INTEGER", "TEXT", "REAL"};
        String table = DbPipePiecesHandler.TABLE_PIPESPIECES;
        addNewColumns(mDatabase, addedFields, addedTypes, table);
    }

    /**
     * Drawing query restricted to pieces whose parent pipe has status 1, with the same column
     * layout and per-row error handling as queryPipesPiecesForDraw.
     */
    public List<DrawPipePieceItem> queryEnabledPipesPiecesForDraw(Envelope envelope) throws Exception {
        List<DrawPipePieceItem> tableRecords = new ArrayList<>();

        double x1 = envelope.getMinX();
        double y1 = envelope.getMinY();
        double x2 = envelope.getMaxX();
        double y2 = envelope.getMaxY();

        String tableName = TABLE_PIPESPIECES;
        String sql = "SELECT ST_AsBinary(pp." + geomFieldName + ") AS " + geomFieldName;
        sql = sql + ",pp." + PIPEPIECEFIELD_TYPE+ ",pp." + PIPEPIECEFIELD_code + ",pp." + PIPEPIECEFIELD_workedTimestamp;
        sql = sql + ",p.status";
        sql = sql + " FROM " + tableName + " pp left join pipes";
        sql = sql + " p on pp." + PIPEPIECEFIELD_PARENT_ID + "=p.id";
        sql = sql + " WHERE ";
        // The status test precedes the bbox fragment, so a piece whose parent is missing, and so
        // has a NULL status, is excluded.
        sql = sql + " p.status=1 AND ";
        sql = sql + mDatabase.getSpatialindexBBoxWherePiece(tableName, "pp", x1, y1, x2, y2);
        Log.getLog().trace(Log.SQL, sql);

        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    int fIndex = 1;
                    byte[] geomBytes = rs.getBytes(fIndex++);
                    try {
                        Geometry geometry = wkbReader.read(geomBytes);
                        DrawPipePieceItem rec = new DrawPipePieceItem();
                        rec.geometry = geometry;
                        rec.pipeType=PipeTypeEnum.typeFromCode(rs.getInt(fIndex++));
                        rec.code = rs.getString(fIndex++);
                        // only whether the worked timestamp is null matters
                        rs.getLong(fIndex++);
                        rec.hasBeenWorked = !rs.wasNull();
                        rec.isEnabled = rs.getBoolean(fIndex++);
                        tableRecords.add(rec);

                    } catch (Exception e) {
                        Log.getLog().traceException( e );
                    }
                }
            }
        }
        return tableRecords;
    }

    /**
     * Returns the worked pieces whose timestamp is strictly greater than ts, oldest first,
     * optionally limited to one machine.
     */
    public List<PipePieces> getWorkedPiecesByMachineAfterTs(Machine machine, long ts) throws Exception {
        String sql = "SELECT ST_AsBinary(" + geomFieldName + ") AS " + geomFieldName;
        sql += "," + getQueryFieldsString();
        String mStr = "";
        if( machine != null ) {
            // Without a machine the condition string stays empty and pieces of every machine are
            // returned.
            mStr = PIPEPIECEFIELD_machineId + "=" + machine.getId() + " AND ";
        }
        // The comparison is strict, so a piece worked exactly at ts is excluded; for example, ts
        // 5000 returns pieces stamped 5001 and later.
        sql = sql + " from " + TABLE_PIPESPIECES + " where " + mStr + PIPEPIECEFIELD_workedTimestamp + " is not null " +
                "and " + PIPEPIECEFIELD_workedTimestamp + " > " + ts +
                " order by " + PIPEPIECEFIELD_workedTimestamp;
        Log.getLog().trace(Log.SQL, sql);
        List<PipePieces> pipesPieces = new ArrayList<>();
        WKBReader wkbReader = new WKBReader();
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                while (rs.next()) {
                    PipePieces pipePiece = resultSetToItem(rs, wkbReader);
                    pipesPieces.add(pipePiece);
                }
            }
        } catch (Exception e) {
            Log.getLog().traceException( e );
        }
        return pipesPieces;
    }

    @Override
    public List<PipePieces> getAllListed() throws Exception {
        return null;
    }

    /**
     *
     * @param month two-digit month of the worked timestamp, or null or "00" to consider all months.
     * @return percentage done, worked count, non-worked count, total count.
     * @throws Exception
     */
    public int[] getWorkedPercentageByMonth( String month) throws Exception {

        String andClause = "";
        if (month!=null && !month.equals("00")) {
            // The timestamp is divided by 1000 and read as unixepoch seconds, so it is taken as
            // milliseconds; strftime('%m') gives a two-digit month, so the argument must be two
            // digits such as "03".
            andClause = " and strftime('%m',"+ PIPEPIECEFIELD_workedTimestamp + " / 1000, 'unixepoch') = " + "'" + escapeSingleQuotes(month) + "'";
        }


        // The month filter applies only to the worked count; the 'N' row counts every piece not
        // yet worked, whatever the month.
        String sql =
                "select count(*) as count, 'W'  from " + TABLE_PIPESPIECES + " WHERE " + PIPEPIECEFIELD_workedTimestamp + " IS NOT NULL"
                        + andClause
                        + " union select count(*) as count,'N' from " + TABLE_PIPESPIECES + " WHERE " + PIPEPIECEFIELD_workedTimestamp + " IS NULL";

        Log.getLog().trace(Log.SQL, sql);
        try ( IJGTStatement stmt = conn.createStatement() ){
            // The result set opened here is not in its own try-with-resources block; the statement
            // is the only resource this block manages.
            IJGTResultSet rs = stmt.executeQuery(sql);
            int worked = 0;
            int nonWorked = 0;
            // There is no ORDER BY, so each row is identified by its 'W' or 'N' label instead of
            // its position.
            if (rs.next()) {
                if(rs.getString(2).equals("W")) {
                    worked = rs.getInt(1);
                }
                else {
                    nonWorked = rs.getInt(1);
                }
            }
            if (rs.next()) {
                if(rs.getString(2).equals("W")) {
                    worked = rs.getInt(1);
                }
                else {
                    nonWorked = rs.getInt(1);
                }
            }
            int all = nonWorked + worked;
            // For example, 30 worked in the month and 70 non-worked give all 100 and percDone 30.
            int percDone = (int) Math.floor(100.0 * worked / all);
            return new int[]{percDone, worked, nonWorked, all};
        }
    }

    /**
     *
     * @param code the plant code.
     * @param month two-digit month of the worked timestamp, or null, "0" or "00" to consider all months.
     * @return percentage done, worked count, count of all pieces of the plant, count of all pieces of the plant.
     * @throws Exception
     */
    public int[] getWorkedPercentagePlantByMonth( String code, String month) throws Exception {

        String andClause = "";
        // Unlike getWorkedPercentageByMonth, "0" is also treated as meaning all months.
        if (month!=null && !month.equals("0") && !month.equals("00")) {
            andClause = " and strftime('%m',"+ PIPEPIECEFIELD_workedTimestamp + " / 1000, 'unixepoch') = " + "'" + escapeSingleQuotes(month) + "'";
        }


        // The 'W' row counts worked pieces of the plant, optionally in the given month; both
        // halves escape the code for the double-quoted literal.
        String sql =
                "select count(*) as count, 'W'  from " + TABLE_PIPESPIECES + " WHERE " + PIPEPIECEFIELD_workedTimestamp + " IS NOT NULL and " + "code" + " = \"" + escapeDoubleQuotes(code) + "\" "
                        + andClause
                        + " union select count(*) as count,'N' from " + TABLE_PIPESPIECES +  " WHERE " + "code" + " = \"" + escapeDoubleQuotes(code) + "\"";

        Log.getLog().trace(Log.SQL, sql);
        try ( IJGTStatement stmt = conn.createStatement() ){
            // As in getWorkedPercentageByMonth, only the statement is managed by the try block.
            IJGTResultSet rs = stmt.executeQuery(sql);
            int worked = 0;
            int nonWorked = 0;
            if (rs.next()) {
                if(rs.getString(2).equals("W")) {
                    worked = rs.getInt(1);
                }
                else {
                    nonWorked = rs.getInt(1);
                }
            }
            if (rs.next()) {
                if(rs.getString(2).equals("W")) {
                    worked = rs.getInt(1);
                }
                else {
                    nonWorked = rs.getInt(1);
                }
            }
            // the 'N' row counts every piece of the plant
            int all = nonWorked;
            // For example, a plant with 40 pieces of which 10 were worked in the month gives 25;
            // the returned array repeats the plant total as both its third and its fourth value.
            int percDone = (int) Math.floor(100.0 * worked / all);
            return new int[]{percDone, worked, nonWorked, all};
        }
    }

    public void updateLength(long PieceId, double length) throws Exception {
        // Writes the length as a bare numeric literal; the length sums below use this stored value
        // in preference to the geometry.
        String sql = "UPDATE " + TABLE_PIPESPIECES + " SET " + PIPEPIECEFIELD_length + " = " + length
                + " WHERE " + PIPEPIECEFIELD_ID + " = " + PieceId;
        mDatabase.executeInsertUpdateDeleteSql(sql);
    }

    public double[] getLengthsByPlant( String code) throws Exception {
        // Each piece contributes its stored length or, when that is NULL, the geodesic length of
        // its geometry; the sum is grouped on a computed worked flag, 0 for unworked and 1 for
        // worked, only for pieces of the plant whose parent pipe has status 1.
        String sql = "SELECT SUM(IFNULL(pp.length, GeodesicLength(pp.the_geom))), CASE WHEN pp."
                + PIPEPIECEFIELD_workedTimestamp
                + " IS NULL THEN 0 ELSE 1 END worked FROM " + TABLE_PIPESPIECES + " pp  "
                + "LEFT JOIN pipes p  "
                + "ON pp." + PIPEPIECEFIELD_PARENT_ID + " = p.id WHERE pp." + PIPEPIECEFIELD_code
                + " = \"" + escapeDoubleQuotes(code) + "\"" + " AND p.status = 1 GROUP BY worked";

        Log.getLog().trace(Log.SQL, sql);
        double lengthWorked = 0.0;
        double lengthNotWorked = 0.0;
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                // Up to two rows come back, one per flag value; a flag with no pieces has no row
                // and its total stays 0.0, and the result is {worked, not worked}.
                while ( rs.next() ) {
                    if ( rs.getInt(2) == 0 ) {
                        lengthNotWorked+= rs.getDouble(1);
                    } else {
                        lengthWorked+= rs.getDouble(1);
                    }
                }
            }
        }
        return new double[]{lengthWorked, lengthNotWorked};
    }

    /**
     * Returns a single length total for a plant, with an optional worked filter and an optional
     * restriction to pieces whose parent has status 1.
     */
    public double getLengthsByPlant( String plantCode, PIPESPIECES_WORKED_STATUS workedStatus, boolean onlyEnabled) throws Exception {
        String whereCondition = "pp." + PIPEPIECEFIELD_code + " = \"" + escapeDoubleQuotes(plantCode) + "\"";
        // The status test is added only together with the join below, since p exists in the query
        // only when onlyEnabled is true.
        if(onlyEnabled) {
            whereCondition += " AND p.status = 1";
        }
        if( workedStatus == PIPESPIECES_WORKED_STATUS.NON_WORKED)
            whereCondition += " AND pp." + PIPEPIECEFIELD_workedTimestamp + " IS NULL ";
        else if( workedStatus == PIPESPIECES_WORKED_STATUS.WORKED)
            whereCondition += " AND pp." + PIPEPIECEFIELD_workedTimestamp + " IS NOT NULL ";

        String sql = "SELECT SUM(IFNULL(pp.length, GeodesicLength(pp.the_geom))) FROM " + TABLE_PIPESPIECES + " pp ";
        // Without onlyEnabled no join is made, so pieces count whatever the state of their parent
        // pipe.
        if(onlyEnabled) {
            sql += " LEFT JOIN pipes p  ON pp." + PIPEPIECEFIELD_PARENT_ID + " = p.id";
        }
        sql += " WHERE " + whereCondition;

        Log.getLog().trace(Log.SQL, sql);
        double lengths = 0.0;
        try ( IJGTStatement stmt = conn.createStatement() ){
            try ( IJGTResultSet rs = stmt.executeQuery(sql) ){
                // The aggregate query yields a single row, so the loop adds its one sum.
                while ( rs.next() ) {
                    lengths+= rs.getDouble(1);
                }
            }
        }
        return lengths;
    }

    // Doubles embedded double quotes so the value stays inside a "..." SQL literal.
    private static String escapeDoubleQuotes(String value) {
        // For example, ab"c becomes ab""c, which SQL reads back as ab"c inside a double-quoted
        // literal; null stays null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    // Doubles embedded single quotes so the value stays inside a '...' SQL literal.
    private static String escapeSingleQuotes(String value) {
        // For example, O'K becomes O''K, which SQL reads back as O'K inside a single-quoted
        // literal such as the month value; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
