package com.seltetra.gis.mappanel.layers;

import com.seltetra.gis.mappanel.IMapPanel;

import gov.nasa.worldwind.layers.RenderableLayer;

/**
 * Base of the layers that show the archived gps points of the visible map area, read by a
 * background thread.
 */
public abstract class AGpsPointsHistoryLayer extends RenderableLayer {

    /**
     * @param mapPanel the map panel whose view is used to read the points.
     */
    public abstract void setMapPanel( IMapPanel mapPanel );

    /**
     * Start the thread that reads the points of the visible area.
     */
    public abstract void startWorkVisualizationThread();

    /**
     * Stop the reading thread.
     */
    public abstract void freeResources();
}
