package com.seltetra.database.spatial.objects.subobjects;

import com.vividsolutions.jts.geom.Geometry;

/**
 * A pipe geometry with its plant code, for drawing.
 */
public class DisabledPipe {
    public Geometry geometry;
    public String code;
}
