/*
 * Stand-in for GeoTools CoordinateReferenceSystem (not served by any registry here): a coordinate
 * reference system whose maths is done by proj4j (see org.geotools.referencing.crs.ProjCRS).
 */
package org.opengis.referencing.crs;

public interface CoordinateReferenceSystem {

    /** @return the name of the system, e.g. "WGS 84". */
    String getName();

    /** @return the system as OGC Well Known Text, as written to a shapefile's .prj. */
    String toWKT();
}
