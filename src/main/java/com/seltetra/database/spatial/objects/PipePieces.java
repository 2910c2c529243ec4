/*
 * Holds one pipe piece row as public fields: the line geometry, parent id, linked gps point id,
 * work timestamp, type, machine, length and enabled flag.
 */
package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.LineString;

/**
 * A row of the pipespieces table.
 */
public class PipePieces implements IDbObject {
    public LineString the_geom;
    public long id;
    public long parentid;
    public long gpspointId;
    public String code;
    public long workedTimestamp;
    public int type;
    public long machineId;
    public String notes;
    public double length;
    public boolean isEnabled;
}
