/*
 * Stand-in for GeoTools Stroke (not served by any registry here; plain styling stand-in: it only
 * holds the values, nothing is drawn from it).
 */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

public class Stroke {

    private final Expression color;
    private final Expression width;

    public Stroke( Expression color, Expression width ) {
        this.color = color;
        this.width = width;
    }

    public Expression getColor() {
        return color;
    }

    public Expression getWidth() {
        return width;
    }
}
