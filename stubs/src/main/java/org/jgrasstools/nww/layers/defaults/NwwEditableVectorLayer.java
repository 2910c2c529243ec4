/*
 * Stand-in for jgrasstools NwwEditableVectorLayer (not served by any registry here): a vector
 * layer whose features can be edited.
 */
package org.jgrasstools.nww.layers.defaults;

import org.jgrasstools.nww.shapes.FeatureStoreInfo;

public interface NwwEditableVectorLayer extends NwwVectorLayer {

    boolean isEditable();

    FeatureStoreInfo getStoreInfo();
}
