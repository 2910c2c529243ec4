/*
 * Stand-in for GeoTools LineSymbolizer (not served by any registry here; plain styling stand-in:
 * holds the stroke of lines, nothing is drawn from it).
 */
package org.geotools.styling;

public class LineSymbolizer implements Symbolizer {

    private Stroke stroke;

    public Stroke getStroke() {
        return stroke;
    }

    public void setStroke( Stroke stroke ) {
        this.stroke = stroke;
    }
}
