/*
 * Stand-in for GeoTools Layer (not served by any registry here, part of the plain rendering
 * stand-in): a styled layer of a map.
 */
package org.geotools.map;

import org.geotools.styling.Style;

public abstract class Layer {

    private final Style style;

    protected Layer( Style style ) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
