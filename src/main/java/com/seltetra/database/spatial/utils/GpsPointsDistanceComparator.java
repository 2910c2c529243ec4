/*
 * Orders GPS points by the JTS distance from each point's geometry to one fixed reference
 * geometry. The order is nearest first, or farthest first when the invert flag is true.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.database.spatial.objects.GpsPoints;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

/**
 * Comparator on distance of two geometries
 */
public class GpsPointsDistanceComparator implements Comparator<GpsPoints> {
    private Geometry compareGeometry;
    private boolean invert;

    public GpsPointsDistanceComparator(Geometry compareGeometry, boolean invert) {
        this.compareGeometry = compareGeometry;
        this.invert = invert;
    }

    @Override
    public int compare(GpsPoints rp1, GpsPoints rp2) {
        // Both distances are recomputed on every comparison and nothing is cached. Equal distances
        // return 0 in either direction, so a stable sort such as Collections.sort keeps tied
        // points in their input order.
        double d1 = compareGeometry.distance(rp1.the_geom);
        double d2 = compareGeometry.distance(rp2.the_geom);
        if (!invert) {
            if (d1 < d2) return -1;
            if (d1 > d2) return 1;
            return 0;
        } else {
            if (d1 > d2) return -1;
            if (d1 < d2) return 1;
            return 0;
        }
    }

}
