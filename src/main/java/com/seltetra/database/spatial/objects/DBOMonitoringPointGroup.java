package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * A row of the monptsgrp table; a null color is stored as NULL.
 */
public class DBOMonitoringPointGroup implements IDbObject, Comparable<DBOMonitoringPointGroup> {
    public MultiPolygon the_geom;
    public long groupId;
    public String groupName;
    public long siteId;
    public Integer groupColor;

    /**
     * Groups are ordered by id.
     */
    @Override
    public int compareTo(DBOMonitoringPointGroup o) {
        // Only groupId counts, so in a sorted set two groups with the same id keep just one of
        // them.
        return Long.compare(groupId, o.groupId);
    }

    @Override
    public String toString() {
        return groupName;
    }
}
