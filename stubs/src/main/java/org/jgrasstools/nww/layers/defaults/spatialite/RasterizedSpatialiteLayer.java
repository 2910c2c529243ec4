/*
 * Stand-in for jgrasstools RasterizedSpatialiteLayer (not served by any registry here): a layer
 * that would draw a SpatiaLite table as rendered image tiles; tile rendering is a renderer that
 * is not part of this stand-in, so it is a plain layer that draws nothing and reaches no network.
 */
package org.jgrasstools.nww.layers.defaults.spatialite;

import org.geotools.styling.Style;
import org.jgrasstools.dbs.spatialite.jgt.SpatialiteDb;

import gov.nasa.worldwind.layers.RenderableLayer;

public class RasterizedSpatialiteLayer extends RenderableLayer {

    /**
     * @param title the layer name.
     * @param db the database holding the table.
     * @param tableName the table to draw.
     * @param featureLimit the maximum number of features to draw, -1 for all.
     * @param style the style to draw with, or <code>null</code> for a default one.
     * @param tileSize the tile size in pixels.
     * @param transparentBackground whether the tile background is transparent.
     */
    public RasterizedSpatialiteLayer( String title, SpatialiteDb db, String tableName, int featureLimit, Style style, Integer tileSize,
            boolean transparentBackground ) {
        // Only title is used here; jgrasstools renders the table into tiles with the other
        // arguments.
        setName(title);
    }

    /** Nothing is held, as nothing is rendered. */
    public void freeResources() {
    }

    @Override
    public String toString() {
        return getName();
    }
}
