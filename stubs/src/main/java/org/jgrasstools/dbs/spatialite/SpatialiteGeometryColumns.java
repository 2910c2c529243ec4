/*
 * Stand-in for jgrasstools SpatialiteGeometryColumns (not served by any registry here): one row
 * of SpatiaLite's geometry_columns table.
 */
package org.jgrasstools.dbs.spatialite;

public class SpatialiteGeometryColumns {
    public String f_table_name;
    public String f_geometry_column;
    /** SpatiaLite geometry type code, see {@link ESpatialiteGeometryType}. */
    public int geometry_type;
    public int coord_dimension;
    public int srid;
    public int spatial_index_enabled;
}
