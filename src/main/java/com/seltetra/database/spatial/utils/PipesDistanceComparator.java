/*
 * Orders pipes by the distance from each pipe's geometry to one fixed reference geometry,
 * ascending by default and descending when invert is true.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.database.spatial.objects.Pipes;
import com.vividsolutions.jts.geom.Geometry;

import java.util.Comparator;

/**
 * Comparator on distance of two geometries
 */
public class PipesDistanceComparator implements Comparator<Pipes> {
    private Geometry compareGeometry;
    private boolean invert;

    public PipesDistanceComparator(Geometry compareGeometry, boolean invert) {
        this.compareGeometry = compareGeometry;
        this.invert = invert;
    }

    @Override
    public int compare(Pipes rp1, Pipes rp2) {
        double d1 = compareGeometry.distance(rp1.the_geom);
        double d2 = compareGeometry.distance(rp2.the_geom);
        // Distances are recomputed on each call, and ties return 0 in both directions, so a stable
        // sort leaves equally distant pipes in input order.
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
