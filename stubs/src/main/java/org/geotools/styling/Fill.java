/*
 * Stand-in for GeoTools Fill (not served by any registry here; plain styling stand-in: it only
 * holds the values, nothing is drawn from it).
 */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

public class Fill {

    private Expression color;
    private Expression opacity;

    public Fill( Expression color ) {
        this.color = color;
    }

    public Expression getColor() {
        return color;
    }

    public Expression getOpacity() {
        return opacity;
    }

    public void setOpacity( Expression opacity ) {
        this.opacity = opacity;
    }
}
