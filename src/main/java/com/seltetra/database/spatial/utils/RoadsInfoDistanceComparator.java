/*
 * Orders RoadInfo entries by the distance from their geometry field to one fixed reference
 * geometry, ascending normally and descending when invert is true.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.database.spatial.objects.subobjects.RoadInfo;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

/**
 * Comparator on distance of two geometries
 */
public class RoadsInfoDistanceComparator implements Comparator<RoadInfo> {
    private Geometry compareGeometry;
    private boolean invert;

    public RoadsInfoDistanceComparator(Geometry compareGeometry, boolean invert) {
        this.compareGeometry = compareGeometry;
        this.invert = invert;
    }

    @Override
    public int compare(RoadInfo rp1, RoadInfo rp2) {
        double d1 = compareGeometry.distance(rp1.geometry);
        double d2 = compareGeometry.distance(rp2.geometry);
        // Each call measures both geometries again, and equal distances return 0 in either mode,
        // so a stable sort preserves the input order of ties.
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
