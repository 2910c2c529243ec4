/*
 * Stand-in for GeoTools GridCoverage2DReader (not served by any registry here, part of the plain
 * raster stand-in: no raster is read).
 */
package org.geotools.coverage.grid.io;

public interface GridCoverage2DReader {

    /** @return the source the reader was made for. */
    Object getSource();
}
