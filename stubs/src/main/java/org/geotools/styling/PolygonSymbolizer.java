/*
 * Stand-in for GeoTools PolygonSymbolizer (not served by any registry here; plain styling
 * stand-in: holds the fill and stroke of polygons, nothing is drawn from it).
 */
package org.geotools.styling;

public class PolygonSymbolizer implements Symbolizer {

    private Fill fill;
    private Stroke stroke;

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
