/*
 * Stand-in for GeoTools StyleFactory (not served by any registry here; plain styling stand-in):
 * makes the style objects.
 */
package org.geotools.styling;

import org.opengis.filter.expression.Expression;

public class StyleFactory {

    public Style createStyle() {
        return new Style();
    }

    public FeatureTypeStyle createFeatureTypeStyle() {
        return new FeatureTypeStyle();
    }

    public Rule createRule() {
        return new Rule();
    }

    public PointSymbolizer createPointSymbolizer() {
        return new PointSymbolizer();
    }

    public LineSymbolizer createLineSymbolizer() {
        return new LineSymbolizer();
    }

    public PolygonSymbolizer createPolygonSymbolizer() {
        return new PolygonSymbolizer();
    }

    public RasterSymbolizer getDefaultRasterSymbolizer() {
        return new RasterSymbolizer();
    }

    /** @return a graphic with a square mark, as by default. */
    public Graphic createDefaultGraphic() {
        Graphic graphic = new Graphic();
        graphic.graphicalSymbols().add(new Mark("square"));
        return graphic;
    }

    /**
     * No fill or stroke here; GeoTools' circle mark gets the default ones.
     */
    public Mark getCircleMark() {
        return new Mark("circle");
    }

    public Fill createFill( Expression color ) {
        return new Fill(color);
    }

    public Stroke createStroke( Expression color, Expression width ) {
        return new Stroke(color, width);
    }
}
