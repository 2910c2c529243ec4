package com.seltetra.database.spatial.objects.subobjects;

import com.vividsolutions.jts.geom.Geometry;

/**
 * A pipe geometry with its count of pieces and of worked pieces.
 */
public class PipesAndWork {
    public Geometry geom;
    public int allCount;
    /**
     * Nothing here keeps workedCount at or below allCount.
     */
    public int workedCount;
}
