/*
 * Stand-in for jgrasstools NwwVectorLayer (not served by any registry here): a layer of vector
 * features of one geometry type.
 */
package org.jgrasstools.nww.layers.defaults;

public interface NwwVectorLayer extends NwwLayer {

    enum GEOMTYPE {
        POINT, LINE, POLYGON
    }

    GEOMTYPE getType();
}
