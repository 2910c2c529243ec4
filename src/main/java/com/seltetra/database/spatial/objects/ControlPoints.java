/*
 * Holds one control point row as public fields: the point geometry, id, landfill id and timestamp.
 */
package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.Point;

/**
 * A row of the controlpoints table.
 */
public class ControlPoints implements IDbObject {
    public Point the_geom;
    public long id;
    public long landfillId;
    public long timestamp;
}
