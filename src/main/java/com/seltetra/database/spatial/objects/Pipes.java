/*
 * Holds one pipe row as public fields: the line geometry, parent id, location, diameter, status,
 * material, type, piece and worked counts, customer data, last modification timestamp and length.
 */
package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.LineString;

/**
 * A row of the pipes table.
 */
public class Pipes implements IDbObject {
    public LineString the_geom;
    public long id;
    public long parentid;
    public String municipal;
    public int diameter;
    public int pipeStatus;
    public String code;
    public String material;
    public int type;
    public int piecesCount;
    public int workedCount;
    public String customStreet;
    public String customerId;
    public long lastModificationTs;
    public double length;
}
