package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS;
import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.gis.mappanel.IMapPanel;
import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.layers.RenderableLayer;

import org.jgrasstools.nww.layers.defaults.NwwLayer;

/**
 * Base of the layers that show the work done on the pipes, kept up to date through the work
 * indexer events.
 */
public abstract class AWorkDoneLayer extends RenderableLayer implements WorkIndexerListener, NwwLayer {

    /**
     * @param statusToShow which pipe pieces to show (worked or not worked).
     */
    public abstract void setWorkStatusToShow( PIPESPIECES_WORKED_STATUS statusToShow );

    /**
     * Stop the visualization thread.
     */
    public abstract void freeResources();

    /**
     * Start the thread that draws the pieces of the visible area.
     */
    public abstract void startWorkVisualizationThread();

    /**
     * @param mainMap the map panel the layer is shown in.
     */
    public abstract void setMainMap( IMapPanel mainMap );

    /**
     * @return the center of the data of the layer.
     */
    public abstract Coordinate getCenter();
}
