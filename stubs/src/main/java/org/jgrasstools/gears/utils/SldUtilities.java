/*
 * Stand-in for jgrasstools SldUtilities (not served by any registry here): reads the SLD style
 * file that sits beside a data file (same name, .sld extension). The first rule's line, polygon
 * and point symbolizers are read (stroke, fill, mark and size parameters).
 */
package org.jgrasstools.gears.utils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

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
import org.geotools.styling.StyleFactory;
import org.jgrasstools.gears.utils.style.Utilities;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds a GeoTools Style from the .sld file beside a data file by walking the XML with a
 * namespace-aware DOM parser. Only the first Rule element anywhere in the document is read. From
 * that rule it takes only the first line, polygon and point symbolizer, with stroke color and
 * width, fill color and opacity, and mark name and size. Filters, scale limits, labels and any
 * other rules are dropped, and missing parameters take fixed defaults.
 */
public class SldUtilities {

    public static final StyleFactory sf = Utilities.sf;

    /**
     * @return the style of the file's .sld sidecar, or <code>null</code> if there is none.
     */
    public static Style getStyleFromFile( File file ) throws Exception {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File sldFile = new File(file.getParentFile(), (dot == -1 ? name : name.substring(0, dot)) + ".sld");
        if (!sldFile.exists()) {
            return null;
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Element root = dbf.newDocumentBuilder().parse(sldFile).getDocumentElement();
        Element ruleElement = first(root, "Rule");
        if (ruleElement == null) {
            return null;
        }
        Rule rule = sf.createRule();
        Element line = first(ruleElement, "LineSymbolizer");
        if (line != null) {
            LineSymbolizer symbolizer = sf.createLineSymbolizer();
            symbolizer.setStroke(stroke(line));
            rule.symbolizers().add(symbolizer);
        }
        Element polygon = first(ruleElement, "PolygonSymbolizer");
        if (polygon != null) {
            PolygonSymbolizer symbolizer = sf.createPolygonSymbolizer();
            symbolizer.setFill(fill(polygon));
            symbolizer.setStroke(stroke(polygon));
            rule.symbolizers().add(symbolizer);
        }
        Element point = first(ruleElement, "PointSymbolizer");
        if (point != null) {
            Graphic graphic = sf.createDefaultGraphic();
            Element markElement = first(point, "Mark");
            if (markElement != null) {
                Element wkn = first(markElement, "WellKnownName");
                Mark mark = new Mark(wkn == null ? "square" : wkn.getTextContent().trim());
                mark.setFill(fill(markElement));
                mark.setStroke(stroke(markElement));
                graphic.graphicalSymbols().clear();
                graphic.graphicalSymbols().add(mark);
            }
            Element size = first(point, "Size");
            if (size != null) {
                graphic.setSize(Utilities.ff.literal(size.getTextContent().trim()));
            }
            PointSymbolizer symbolizer = sf.createPointSymbolizer();
            symbolizer.setGraphic(graphic);
            rule.symbolizers().add(symbolizer);
        }
        FeatureTypeStyle fts = sf.createFeatureTypeStyle();
        fts.rules().add(rule);
        Style style = sf.createStyle();
        style.featureTypeStyles().add(fts);
        return style;
    }

    private static Stroke stroke( Element parent ) {
        Element element = first(parent, "Stroke");
        if (element == null) {
            return null;
        }
        return sf.createStroke(Utilities.ff.literal(parameter(element, "stroke", "#000000")),
                Utilities.ff.literal(parameter(element, "stroke-width", "1")));
    }

    private static Fill fill( Element parent ) {
        Element element = first(parent, "Fill");
        if (element == null) {
            return null;
        }
        Fill fill = sf.createFill(Utilities.ff.literal(parameter(element, "fill", "#808080")));
        fill.setOpacity(Utilities.ff.literal(parameter(element, "fill-opacity", "1")));
        return fill;
    }

    /** The value of a CssParameter (SLD 1.0) or SvgParameter (SE 1.1) child. */
    private static String parameter( Element element, String name, String defaultValue ) {
        NodeList children = element.getChildNodes();
        for( int i = 0; i < children.getLength(); i++ ) {
            if (children.item(i) instanceof Element) {
                Element child = (Element) children.item(i);
                if (name.equals(child.getAttribute("name"))) {
                    return child.getTextContent().trim();
                }
            }
        }
        return defaultValue;
    }

    private static Element first( Element parent, String localName ) {
        NodeList list = parent.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }
}
