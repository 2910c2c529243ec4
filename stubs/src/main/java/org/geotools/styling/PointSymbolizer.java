/*
 * Stand-in for GeoTools PointSymbolizer (not served by any registry here; plain styling stand-in:
 * holds the graphic of points, nothing is drawn from it).
 */
package org.geotools.styling;

public class PointSymbolizer implements Symbolizer {

    private Graphic graphic;

    public Graphic getGraphic() {
        return graphic;
    }

    public void setGraphic( Graphic graphic ) {
        this.graphic = graphic;
    }
}
