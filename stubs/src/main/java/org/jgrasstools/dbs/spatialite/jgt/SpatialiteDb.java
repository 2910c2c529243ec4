/*
 * Stand-in for jgrasstools SpatialiteDb (not served by any registry here): an SQLite database
 * with the SpatiaLite extension (mod_spatialite) loaded, and the spatial helpers the project
 * calls, all running real SpatiaLite SQL.
 */
package org.jgrasstools.dbs.spatialite.jgt;

import java.util.ArrayList;
import java.util.List;

import org.jgrasstools.dbs.compat.IJGTPreparedStatement;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.jgrasstools.dbs.spatialite.QueryResult;
import org.jgrasstools.dbs.spatialite.RasterCoverage;
import org.jgrasstools.dbs.spatialite.SpatialiteGeometryColumns;

import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;

public class SpatialiteDb extends SqliteDb {

    @Override
    public boolean open( String dbPath ) throws Exception {
        boolean existed = super.open(dbPath);
        try (IJGTStatement stmt = mConn.createStatement()) {
            stmt.execute("SELECT load_extension('mod_spatialite')");
        }
        return existed;
    }

    /**
     * Create the SpatiaLite metadata tables (needed once on a new file).
     *
     * @param options <code>null</code> for all reference systems, or an SQL literal for the
     *        mode, e.g. "'WGS84_ONLY'".
     */
    public void initSpatialMetadata( String options ) throws Exception {
        String sql = "SELECT InitSpatialMetadata(1" + (options == null ? "" : ", " + options) + ")";
        try (IJGTStatement stmt = mConn.createStatement()) {
            stmt.execute(sql);
        }
    }

    /**
     * Add a 2D geometry column to an existing table and create its spatial index.
     */
    public void addGeometryXYColumnAndIndex( String tableName, String geomColName, String geomType, String epsg ) throws Exception {
        try (IJGTStatement stmt = mConn.createStatement()) {
            stmt.execute("SELECT AddGeometryColumn('" + tableName + "','" + geomColName + "'," + epsg + ",'" + geomType + "','XY')");
            stmt.execute("SELECT CreateSpatialIndex('" + tableName + "','" + geomColName + "')");
        }
    }

    /**
     * @return the registered geometry column of the table, or <code>null</code> if it has none.
     */
    public SpatialiteGeometryColumns getGeometryColumnsForTable( String tableName ) throws Exception {
        String sql = "SELECT f_table_name, f_geometry_column, geometry_type, coord_dimension, srid, spatial_index_enabled "
                + "FROM geometry_columns WHERE lower(f_table_name)=lower(?)";
        try (IJGTPreparedStatement pStmt = mConn.prepareStatement(sql)) {
            pStmt.setString(1, tableName);
            try (IJGTResultSet rs = pStmt.executeQuery()) {
                if (!rs.next()) {
                    return null;
                }
                SpatialiteGeometryColumns gc = new SpatialiteGeometryColumns();
                gc.f_table_name = rs.getString(1);
                gc.f_geometry_column = rs.getString(2);
                gc.geometry_type = rs.getInt(3);
                gc.coord_dimension = rs.getInt(4);
                gc.srid = rs.getInt(5);
                gc.spatial_index_enabled = rs.getInt(6);
                return gc;
            }
        }
    }

    /**
     * Where clause piece selecting the rows whose geometry bounds touch the box, through the
     * spatial index. A table of an attached database is given as "schema.table".
     *
     * @param alias the alias or name the table has in the query, or <code>null</code>.
     */
    public String getSpatialindexBBoxWherePiece( String tableName, String alias, double x1, double y1, double x2, double y2 ) {
        String rowid = alias == null ? "ROWID" : alias + ".ROWID";
        String indexTable = tableName.contains(".") ? "DB=" + tableName : tableName;
        return rowid + " IN (SELECT ROWID FROM SpatialIndex WHERE f_table_name = '" + indexTable + "' AND search_frame = BuildMbr(" + x1
                + "," + y1 + "," + x2 + "," + y2 + "))";
    }

    /**
     * Where clause piece selecting the rows whose geometry intersects the given one, using the
     * spatial index on its bounds first.
     */
    public String getSpatialindexGeometryWherePiece( String tableName, String alias, Geometry geometry ) throws Exception {
        SpatialiteGeometryColumns gc = getGeometryColumnsForTable(tableName);
        if (gc == null) {
            throw new IllegalArgumentException("No geometry column in table: " + tableName);
        }
        Envelope env = geometry.getEnvelopeInternal();
        String geomCol = alias == null ? gc.f_geometry_column : alias + "." + gc.f_geometry_column;
        return getSpatialindexBBoxWherePiece(tableName, alias, env.getMinX(), env.getMinY(), env.getMaxX(), env.getMaxY())
                + " AND ST_Intersects(" + geomCol + ", GeomFromText('" + geometry.toText() + "', " + gc.srid + ")) = 1";
    }

    /**
     * @return the bounds of all geometries of the table, or <code>null</code> if the table has
     *         no geometry column.
     */
    public Envelope getTableBounds( String tableName ) throws Exception {
        SpatialiteGeometryColumns gc = getGeometryColumnsForTable(tableName);
        if (gc == null) {
            return null;
        }
        String g = gc.f_geometry_column;
        String sql = "SELECT Min(MbrMinX(" + g + ")), Min(MbrMinY(" + g + ")), Max(MbrMaxX(" + g + ")), Max(MbrMaxY(" + g + ")) FROM "
                + tableName;
        try (IJGTStatement stmt = mConn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            rs.next();
            double minX = rs.getDouble(1);
            double minY = rs.getDouble(2);
            double maxX = rs.getDouble(3);
            double maxY = rs.getDouble(4);
            return new Envelope(minX, maxX, minY, maxY);
        }
    }

    /**
     * Read the records of a table; the geometry column is read as JTS geometries.
     *
     * @param envelope if not <code>null</code>, only the records touching it.
     * @param alsoPK_UID whether to read also the PK_UID column.
     * @param limit the maximum number of records, or a value &lt;= 0 for all.
     * @param reprojectSrid the srid to transform geometries to, or a value &lt;= 0 to keep them.
     */
    public QueryResult getTableRecordsMapIn( String tableName, Envelope envelope, boolean alsoPK_UID, int limit, int reprojectSrid )
            throws Exception {
        SpatialiteGeometryColumns gc = getGeometryColumnsForTable(tableName);
        QueryResult result = new QueryResult();
        List<String> items = new ArrayList<>();
        for( String[] column : getTableColumns(tableName) ) {
            String name = column[0];
            if (!alsoPK_UID && name.equalsIgnoreCase("PK_UID")) {
                continue;
            }
            if (gc != null && name.equalsIgnoreCase(gc.f_geometry_column)) {
                result.geometryIndex = items.size();
                items.add(reprojectSrid > 0 ? "ST_AsBinary(ST_Transform(" + name + "," + reprojectSrid + "))" : "ST_AsBinary(" + name + ")");
            } else {
                items.add(name);
            }
            result.names.add(name);
        }
        String sql = "SELECT " + String.join(",", items) + " FROM " + tableName;
        if (envelope != null && gc != null) {
            sql += " WHERE " + getSpatialindexBBoxWherePiece(tableName, null, envelope.getMinX(), envelope.getMinY(), envelope.getMaxX(),
                    envelope.getMaxY());
        }
        if (limit > 0) {
            sql += " LIMIT " + limit;
        }
        WKBReader wkbReader = new WKBReader();
        try (IJGTStatement stmt = mConn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                Object[] row = new Object[items.size()];
                for( int i = 0; i < row.length; i++ ) {
                    if (i == result.geometryIndex) {
                        byte[] bytes = rs.getBytes(i + 1);
                        row[i] = bytes == null ? null : wkbReader.read(bytes);
                    } else {
                        row[i] = rs.getObject(i + 1);
                    }
                }
                result.data.add(row);
            }
        }
        return result;
    }

    /**
     * @return the RasterLite2 coverages of the database (none if it holds no raster_coverages
     *         table).
     */
    public List<RasterCoverage> getRasterCoverages( boolean doOrder ) throws Exception {
        List<RasterCoverage> coverages = new ArrayList<>();
        if (!hasTable("raster_coverages")) {
            return coverages;
        }
        String sql = "SELECT coverage_name, title, srid FROM raster_coverages" + (doOrder ? " ORDER BY coverage_name" : "");
        try (IJGTStatement stmt = mConn.createStatement(); IJGTResultSet rs = stmt.executeQuery(sql)) {
            while( rs.next() ) {
                RasterCoverage coverage = new RasterCoverage();
                coverage.coverage_name = rs.getString(1);
                coverage.title = rs.getString(2);
                coverage.srid = rs.getInt(3);
                coverages.add(coverage);
            }
        }
        return coverages;
    }
}
