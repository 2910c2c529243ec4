package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.layers.RenderableLayer;

import org.jgrasstools.nww.layers.defaults.NwwLayer;

/**
 * Base of the layers that receive the gps points (and events) while they arrive from the gps.
 */
public abstract class AGpsPointsLayer extends RenderableLayer implements NwwLayer {

    /**
     * Add a new point to the layer.
     * 
     * @param lat the latitude.
     * @param lon the longitude.
     * @param color the event color of the point.
     */
    public abstract void addNewPoint( double lat, double lon, int color );

    /**
     * Add a new point to the layer, with the complete gps data it comes from.
     * 
     * @param lat the latitude.
     * @param lon the longitude.
     * @param color the color to use for the point.
     * @param gpsPoints the gps point data.
     */
    public abstract void addNewAdvancedPoint( double lat, double lon, int color, GpsPoints gpsPoints );

    /**
     * @param mainMap the map panel the layer is shown in.
     */
    public abstract void setMainMap( IMapPanel mainMap );

    /**
     * @return the center of the points of the layer.
     */
    public abstract Coordinate getCenter();
}
