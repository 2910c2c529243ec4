package com.seltetra.database.spatial.objects.subobjects;

import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.vividsolutions.jts.geom.Geometry;

/**
 * What is needed to draw a pipe piece.
 */
public class DrawPipePieceItem {
    public Geometry geometry;
    public PipeTypeEnum pipeType;
    public String code;
    public boolean hasBeenWorked;
    public boolean isEnabled;
}
