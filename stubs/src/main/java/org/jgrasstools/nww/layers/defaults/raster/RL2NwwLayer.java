/*
 * Stand-in for jgrasstools RL2NwwLayer (not served by any registry here): a layer that would draw
 * the tiles of a RasterLite2 coverage; tile rendering is a renderer that is not part of this
 * stand-in, so it is a plain layer that draws nothing and reaches no network.
 */
package org.jgrasstools.nww.layers.defaults.raster;

import org.jgrasstools.gears.spatialite.RL2CoverageHandler;

import gov.nasa.worldwind.layers.RenderableLayer;

public class RL2NwwLayer extends RenderableLayer {

    /**
     * @param handler the coverage to draw.
     * @param tileSize the tile size in pixels, or <code>null</code> for the default.
     */
    public RL2NwwLayer( RL2CoverageHandler handler, Integer tileSize ) {
        // tileSize is ignored here; jgrasstools renders the coverage tiles with it.
        setName(handler.getRasterCoverage().coverage_name);
    }

    @Override
    public String toString() {
        return getName();
    }
}
