/*
 * Stand-in for GeoTools DefaultGeographicCRS (not served by any registry here): holds the WGS84
 * longitude/latitude system (EPSG:4326, longitude first) the project uses.
 */
package org.geotools.referencing.crs;

import org.locationtech.proj4j.CRSFactory;

public class DefaultGeographicCRS extends ProjCRS {

    public static final DefaultGeographicCRS WGS84 = new DefaultGeographicCRS("WGS 84", 4326, "+proj=longlat +datum=WGS84 +no_defs");

    private DefaultGeographicCRS( String name, Integer code, String proj4 ) {
        super(name, code, new CRSFactory().createFromParameters("EPSG:" + code, proj4), null);
    }
}
