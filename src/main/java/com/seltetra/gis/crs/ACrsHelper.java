package com.seltetra.gis.crs;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Gives the CRS the coordinates of imported data are in, when the data do not tell it.
 */
public abstract class ACrsHelper {

    /**
     * @return the CRS to force on the data.
     */
    public abstract CoordinateReferenceSystem getCrs();

}
