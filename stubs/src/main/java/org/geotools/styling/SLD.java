/*
 * Stand-in for GeoTools SLD (not served by any registry here; plain styling stand-in): style
 * helpers.
 */
package org.geotools.styling;

public class SLD {

    private SLD() {
    }

    /** @return a style of one rule holding the symbolizers. */
    public static Style wrapSymbolizers( Symbolizer... symbolizers ) {
        Rule rule = new Rule();
        for( Symbolizer s : symbolizers ) {
            rule.symbolizers().add(s);
        }
        FeatureTypeStyle fts = new FeatureTypeStyle();
        fts.rules().add(rule);
        Style style = new Style();
        style.featureTypeStyles().add(fts);
        return style;
    }
}
