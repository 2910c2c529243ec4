/*
 * Stand-in for GeoTools MapViewport (not served by any registry here, part of the plain rendering
 * stand-in): the reference system a map is shown in.
 */
package org.geotools.map;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class MapViewport {

    private CoordinateReferenceSystem crs;

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }

    public void setCoordinateReferenceSystem( CoordinateReferenceSystem crs ) {
        this.crs = crs;
    }
}
