/*
 * Stand-in for jgrasstools ESpatialiteGeometryType (not served by any registry here): the
 * geometry type codes SpatiaLite stores in geometry_columns (base type, +1000 for XYZ, +2000 for
 * XYM, +3000 for XYZM).
 */
package org.jgrasstools.dbs.spatialite;

public enum ESpatialiteGeometryType {
    GEOMETRY_XY(0), POINT_XY(1), LINESTRING_XY(2), POLYGON_XY(3), MULTIPOINT_XY(4), MULTILINESTRING_XY(5), MULTIPOLYGON_XY(6), GEOMETRYCOLLECTION_XY(7), //
    GEOMETRY_XYZ(1000), POINT_XYZ(1001), LINESTRING_XYZ(1002), POLYGON_XYZ(1003), MULTIPOINT_XYZ(1004), MULTILINESTRING_XYZ(1005), MULTIPOLYGON_XYZ(1006), GEOMETRYCOLLECTION_XYZ(1007), //
    GEOMETRY_XYM(2000), POINT_XYM(2001), LINESTRING_XYM(2002), POLYGON_XYM(2003), MULTIPOINT_XYM(2004), MULTILINESTRING_XYM(2005), MULTIPOLYGON_XYM(2006), GEOMETRYCOLLECTION_XYM(2007), //
    GEOMETRY_XYZM(3000), POINT_XYZM(3001), LINESTRING_XYZM(3002), POLYGON_XYZM(3003), MULTIPOINT_XYZM(3004), MULTILINESTRING_XYZM(3005), MULTIPOLYGON_XYZM(3006), GEOMETRYCOLLECTION_XYZM(3007);

    private final int value;

    ESpatialiteGeometryType( int value ) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** @return the type with that code, or <code>null</code> if unknown. */
    public static ESpatialiteGeometryType forValue( int value ) {
        for( ESpatialiteGeometryType type : values() ) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
