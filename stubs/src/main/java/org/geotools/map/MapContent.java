/*
 * Stand-in for GeoTools MapContent (not served by any registry here, part of the plain rendering
 * stand-in): the layers of a map and its viewport.
 */
package org.geotools.map;

import java.util.ArrayList;
import java.util.List;

public class MapContent {

    private final List<Layer> layers = new ArrayList<>();
    private final MapViewport viewport = new MapViewport();

    /**
     * Unlike GeoTools, a layer already present is added again.
     */
    public boolean addLayer( Layer layer ) {
        return layers.add(layer);
    }

    public List<Layer> layers() {
        return layers;
    }

    public MapViewport getViewport() {
        return viewport;
    }

    /** Drops the layers. */
    public void dispose() {
        layers.clear();
    }
}
