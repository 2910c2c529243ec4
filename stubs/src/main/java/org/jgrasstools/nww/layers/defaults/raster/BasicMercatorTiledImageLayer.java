/*
 * Stand-in for jgrasstools BasicMercatorTiledImageLayer (not served by any registry here): a
 * mercator tiled image layer; tiles are handled by WorldWind's own BasicMercatorTiledImageLayer
 * (WorldWind runs offline, so no tile is fetched from the network).
 */
package org.jgrasstools.nww.layers.defaults.raster;

import gov.nasa.worldwind.util.LevelSet;

public class BasicMercatorTiledImageLayer extends gov.nasa.worldwind.layers.mercator.BasicMercatorTiledImageLayer {

    public BasicMercatorTiledImageLayer( LevelSet levelSet ) {
        super(levelSet);
    }
}
