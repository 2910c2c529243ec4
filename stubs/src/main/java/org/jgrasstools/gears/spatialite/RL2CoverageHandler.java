/*
 * Stand-in for jgrasstools RL2CoverageHandler (not served by any registry here): ties a
 * RasterLite2 coverage to its database. Reading the raster tiles is a renderer that is not part
 * of this stand-in.
 */
package org.jgrasstools.gears.spatialite;

import org.jgrasstools.dbs.spatialite.RasterCoverage;
import org.jgrasstools.dbs.spatialite.jgt.SpatialiteDb;

public class RL2CoverageHandler {

    private final RasterCoverage rasterCoverage;

    /**
     * This stub drops db, while jgrasstools keeps it to read the tiles.
     */
    public RL2CoverageHandler( SpatialiteDb db, RasterCoverage rasterCoverage ) {
        this.rasterCoverage = rasterCoverage;
    }

    public RasterCoverage getRasterCoverage() {
        return rasterCoverage;
    }
}
