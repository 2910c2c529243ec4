package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * A row of the grid table: a cell of the grid of the landfill given by parentid.
 */
public class GridCell implements IDbObject {
    public MultiPolygon the_geom;
    public long id;
    public long parentid;
    public String name;
}
