/*
 * Stand-in for jgrasstools NwwLayer (not served by any registry here): a WorldWind layer that
 * knows the center of its data.
 */
package org.jgrasstools.nww.layers.defaults;

import com.vividsolutions.jts.geom.Coordinate;

import gov.nasa.worldwind.layers.Layer;

public interface NwwLayer extends Layer {

    /** @return the center of the layer's data, x = longitude, y = latitude. */
    Coordinate getCenter();
}
