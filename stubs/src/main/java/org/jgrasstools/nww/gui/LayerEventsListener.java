/*
 * Stand-in for jgrasstools LayerEventsListener (not served by any registry here): told when a
 * layer is added to, removed from or selected in a layers panel.
 */
package org.jgrasstools.nww.gui;

import gov.nasa.worldwind.layers.Layer;

public interface LayerEventsListener {

    void onLayerAdded( Layer addedLayer );

    void onLayerRemoved( Layer removedLayer );

    void onLayerSelected( Layer selectedLayer, boolean isSelected );
}
