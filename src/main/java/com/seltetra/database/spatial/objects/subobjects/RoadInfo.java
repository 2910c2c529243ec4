package com.seltetra.database.spatial.objects.subobjects;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Road information with its geometry.
 */
public class RoadInfo {
    public Geometry geometry;
}
