/*
 * Stand-in for jgrasstools RasterizedShapefilesFolderNwwLayer (not served by any registry here):
 * a layer that would draw the shapefiles of a folder as rendered image tiles; tile rendering is a
 * renderer that is not part of this stand-in, so it is a plain layer that draws nothing and
 * reaches no network.
 */
package org.jgrasstools.nww.layers.defaults.vector;

import java.io.File;

import gov.nasa.worldwind.layers.RenderableLayer;

public class RasterizedShapefilesFolderNwwLayer extends RenderableLayer {

    /**
     * @param title the layer name.
     * @param shapefilesFolder the folder of the shapefiles to draw.
     * @param tileSize the tile size in pixels.
     * @param transparentBackground whether the tile background is transparent.
     */
    public RasterizedShapefilesFolderNwwLayer( String title, File shapefilesFolder, Integer tileSize, boolean transparentBackground ) {
        // Other arguments ignored; jgrasstools renders the shapefiles as tiles.
        setName(title);
    }

    @Override
    public String toString() {
        return getName();
    }
}
