/*
 * Stand-in for jgrasstools CrsUtilities (not served by any registry here): common reference
 * system constants.
 */
package org.jgrasstools.gears.utils;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class CrsUtilities {

    public static final CoordinateReferenceSystem WGS84 = DefaultGeographicCRS.WGS84;

    /** The whole world in WGS84 longitude/latitude. */
    public static final ReferencedEnvelope WORLD = new ReferencedEnvelope(-180, 180, -90, 90, DefaultGeographicCRS.WGS84);
}
