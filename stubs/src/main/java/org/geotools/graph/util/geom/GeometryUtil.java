/*
 * Stand-in for GeoTools GeometryUtil (not served by any registry here): line helpers used to
 * compare directions of lines.
 */
package org.geotools.graph.util.geom;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;

public class GeometryUtil {

    private GeometryUtil() {
    }

    /** @return the line from the first to the last point of the given one. */
    public static LineString simplifyLineString( LineString line ) {
        Coordinate[] ends = {line.getCoordinateN(0), line.getCoordinateN(line.getNumPoints() - 1)};
        return line.getFactory().createLineString(ends);
    }

    /**
     * @return the angle in radians, from 0 to PI, between the directions (first to last point) of
     *         the two lines; angles under the tolerance give 0.
     */
    public static double angleBetween( LineString l1, LineString l2, double tolerance ) {
        Coordinate a1 = l1.getCoordinateN(0);
        Coordinate b1 = l1.getCoordinateN(l1.getNumPoints() - 1);
        Coordinate a2 = l2.getCoordinateN(0);
        Coordinate b2 = l2.getCoordinateN(l2.getNumPoints() - 1);
        double angle = Math.abs(Math.atan2(b1.y - a1.y, b1.x - a1.x) - Math.atan2(b2.y - a2.y, b2.x - a2.x));
        if (angle > Math.PI) {
            angle = 2 * Math.PI - angle;
        }
        return angle < tolerance ? 0 : angle;
    }
}
