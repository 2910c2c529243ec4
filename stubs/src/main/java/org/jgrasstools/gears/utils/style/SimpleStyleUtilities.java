/*
 * Stand-in for jgrasstools SimpleStyleUtilities (not served by any registry here): converts
 * between SLD styles and SimpleStyle.
 */
package org.jgrasstools.gears.utils.style;

import java.awt.Color;
import java.io.File;

import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Style;
import org.geotools.styling.Symbolizer;
import org.jgrasstools.gears.utils.SldUtilities;
import org.jgrasstools.gears.utils.geometry.EGeometryType;

/**
 * Turns the .sld sidecar of a data file, read through SldUtilities, into a SimpleStyle. The first
 * symbolizer that matches the geometry type wins. Its stroke and fill literals are parsed with
 * Color.decode and Double.parseDouble, and unset values keep SimpleStyle's defaults.
 * createSimpleLineStyle goes the other way, writing the color as a six-digit hex literal with the
 * alpha dropped.
 */
public class SimpleStyleUtilities {

    /**
     * @param path the data file whose .sld sidecar holds the style, may be <code>null</code>.
     * @return the style for that geometry type, or <code>null</code> if there is none.
     */
    public static SimpleStyle getStyle( String path, EGeometryType geometryType ) throws Exception {
        if (path == null) {
            return null;
        }
        Style style = SldUtilities.getStyleFromFile(new File(path));
        if (style == null) {
            return null;
        }
        for( FeatureTypeStyle fts : style.featureTypeStyles() ) {
            for( Rule rule : fts.rules() ) {
                for( Symbolizer symbolizer : rule.symbolizers() ) {
                    SimpleStyle simpleStyle = new SimpleStyle();
                    if (geometryType == EGeometryType.LINE && symbolizer instanceof LineSymbolizer) {
                        setStroke(simpleStyle, ((LineSymbolizer) symbolizer).getStroke());
                        return simpleStyle;
                    } else if (geometryType == EGeometryType.POLYGON && symbolizer instanceof PolygonSymbolizer) {
                        setFill(simpleStyle, ((PolygonSymbolizer) symbolizer).getFill());
                        setStroke(simpleStyle, ((PolygonSymbolizer) symbolizer).getStroke());
                        return simpleStyle;
                    } else if (geometryType == EGeometryType.POINT && symbolizer instanceof PointSymbolizer) {
                        Graphic graphic = ((PointSymbolizer) symbolizer).getGraphic();
                        if (graphic.getSize() != null) {
                            simpleStyle.shapeSize = Double.parseDouble(graphic.getSize().toString());
                        }
                        for( Object symbol : graphic.graphicalSymbols() ) {
                            if (symbol instanceof Mark) {
                                setFill(simpleStyle, ((Mark) symbol).getFill());
                                setStroke(simpleStyle, ((Mark) symbol).getStroke());
                            }
                        }
                        return simpleStyle;
                    }
                }
            }
        }
        return null;
    }

    private static void setStroke( SimpleStyle simpleStyle, Stroke stroke ) {
        if (stroke != null) {
            simpleStyle.strokeColor = Color.decode(stroke.getColor().toString());
            simpleStyle.strokeWidth = Double.parseDouble(stroke.getWidth().toString());
        }
    }

    private static void setFill( SimpleStyle simpleStyle, Fill fill ) {
        if (fill != null) {
            simpleStyle.fillColor = Color.decode(fill.getColor().toString());
            if (fill.getOpacity() != null) {
                simpleStyle.fillOpacity = Double.parseDouble(fill.getOpacity().toString());
            }
        }
    }

    /**
     * @return a style drawing lines with the given color and width.
     */
    public static Style createSimpleLineStyle( Color color, float width ) {
        LineSymbolizer symbolizer = Utilities.sf.createLineSymbolizer();
        symbolizer.setStroke(Utilities.sf.createStroke(
                Utilities.ff.literal(String.format("#%06x", color.getRGB() & 0xffffff)), Utilities.ff.literal(width)));
        Rule rule = Utilities.sf.createRule();
        rule.symbolizers().add(symbolizer);
        FeatureTypeStyle fts = Utilities.sf.createFeatureTypeStyle();
        fts.rules().add(rule);
        Style style = Utilities.sf.createStyle();
        style.featureTypeStyles().add(fts);
        return style;
    }
}
