/*
 * Stand-in for jgrasstools ImageMosaicNwwLayer (not served by any registry here): a layer that
 * would draw the tiles of an image mosaic raster; tile rendering is a renderer that is not part
 * of this stand-in, so it is a plain layer that draws nothing and reaches no network.
 */
package org.jgrasstools.nww.layers.defaults.raster;

import java.io.File;

import org.opengis.parameter.GeneralParameterValue;

import gov.nasa.worldwind.layers.RenderableLayer;

public class ImageMosaicNwwLayer extends RenderableLayer {

    /**
     * @param mosaicFile the image mosaic (shapefile index) to draw.
     * @param tileSize the tile size in pixels.
     * @param gp the read parameters of the mosaic, or <code>null</code>.
     * @param removeSameColorImages whether tiles of one plain color are left out.
     */
    public ImageMosaicNwwLayer( File mosaicFile, Integer tileSize, GeneralParameterValue[] gp, boolean removeSameColorImages ) {
        // Only the file name is used here; jgrasstools instead renders the mosaic tiles with the
        // other arguments.
        String name = mosaicFile.getName();
        setName(name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
    }

    @Override
    public String toString() {
        return getName();
    }
}
