package com.seltetra.database.spatial.objects;

import com.seltetra.database.spatial.IDbObject;
import com.vividsolutions.jts.geom.MultiPolygon;

/**
 * A row of the landfill table.
 */
public class LandFill implements IDbObject {
    public MultiPolygon the_geom;
    public long id;
    public String name;
    public String code;
    public int status;
    public double latitude;
    public double longitude;
    /** RGB colour of the site; null uses the default colour. */
    public Integer color;

    /**
     * @return true for the global (id 0) and universal (id -1) entries, which are no stored site.
     */
    public boolean isPseudoSite() {
        // Every id at or below 0 counts as a pseudo site, not only 0 and -1.
        return id <= 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
