/*
 * Stand-in for GeoTools Mark (not served by any registry here; plain styling stand-in: a named
 * well-known shape with fill and stroke, nothing is drawn from it).
 */
package org.geotools.styling;

public class Mark {

    private final String wellKnownName;
    private Fill fill;
    private Stroke stroke;

    public Mark( String wellKnownName ) {
        this.wellKnownName = wellKnownName;
    }

    /**
     * A String here; GeoTools gives an Expression.
     */
    public String getWellKnownName() {
        return wellKnownName;
    }

    public Fill getFill() {
        return fill;
    }

    public void setFill( Fill fill ) {
        this.fill = fill;
    }

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke( Stroke stroke ) {
        this.stroke = stroke;
    }
}
