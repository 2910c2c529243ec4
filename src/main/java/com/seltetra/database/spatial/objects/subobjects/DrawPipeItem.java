package com.seltetra.database.spatial.objects.subobjects;

import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.vividsolutions.jts.geom.Geometry;

/**
 * What is needed to draw a pipe.
 */
public class DrawPipeItem {
    public Geometry geometry;
    public PipeTypeEnum pipeType;
    public String code;
    public boolean isEnabled;
}
