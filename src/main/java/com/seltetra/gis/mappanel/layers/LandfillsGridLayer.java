package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.objecthandlers.DbGridHandler;

import java.awt.Color;

import org.geotools.feature.DefaultFeatureCollection;

/**
 * Shows the grid cells of the landfills.
 */
public class LandfillsGridLayer extends LandfillsLayer {

    /**
     * @param title the layer title.
     * @param featureCollection the grid cells to show, in lat/long.
     * @param outlineColor the outline color, <code>null</code> gives yellow.
     * @param fillColor the fill color, <code>null</code> leaves the cells unfilled.
     */
    public LandfillsGridLayer( String title, DefaultFeatureCollection featureCollection, Color outlineColor, Color fillColor ) {
        // Grid cells are drawn with a 1 pixel outline, against 3 for landfills, and yellow by
        // default.
        super(title, featureCollection, outlineColor != null ? outlineColor : Color.YELLOW, fillColor, 1);
    }

    /**
     * Read the grid cells again from the database and show them.
     */
    public void refresh() throws Exception {
        reload();
    }

    @Override
    protected DefaultFeatureCollection readFeatureCollection() throws Exception {
        // Makes reload read the grid cells instead of the landfills.
        return new DbGridHandler().getGridFC();
    }
}
