package com.seltetra.database.spatial.objects.subobjects;

import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.vividsolutions.jts.geom.Point;

/**
 * The part of a gps point needed to draw it.
 */
public class GpsPoint4Drawing {
    public Point the_geom;
    public double snappedx;
    public double snappedy;
    public int eventColor;

    /**
     * @return the columns read after the geometry, in the order resultSetToGpsPoint4Drawing reads
     *         them.
     */
    public static String queryFields() {
        // The order must match the reads in resultSetToGpsPoint4Drawing; reordering here puts
        // values into the wrong fields.
        return DbGpspointsHandler.GPSPOINTS_SNAPPEDX + "," + DbGpspointsHandler.GPSPOINTS_SNAPPEDY + ","
                + DbGpspointsHandler.GPSPOINTS_EVENT_COLOR;
    }
}
