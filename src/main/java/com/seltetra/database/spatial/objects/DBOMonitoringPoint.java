package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.Point;

/**
 * A row of the monpts table; a null color is stored as NULL.
 */
public class DBOMonitoringPoint implements IDbObject, Comparable<DBOMonitoringPoint> {
    public Point the_geom;
    public long pointId;
    public String pointName;
    public long groupId;
    public long siteId;
    public Integer pointColor;

    public DBOMonitoringPoint() {
    }

    /**
     * Copies the fields of the given point.
     */
    public DBOMonitoringPoint(DBOMonitoringPoint src) {
        // Shallow copy: the Point is shared with src, so changing its coordinates affects both
        // points.
        the_geom = src.the_geom;
        pointId = src.pointId;
        pointName = src.pointName;
        groupId = src.groupId;
        siteId = src.siteId;
        pointColor = src.pointColor;
    }

    /**
     * Points are ordered by id.
     */
    @Override
    public int compareTo(DBOMonitoringPoint o) {
        // Only the id is compared; two points with the same id compare as 0 whatever their names.
        return Long.compare(pointId, o.pointId);
    }

    @Override
    public String toString() {
        return pointName;
    }
}
