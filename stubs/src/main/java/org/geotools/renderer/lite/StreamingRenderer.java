/*
 * Stand-in for GeoTools StreamingRenderer (not served by any registry here): draws the feature
 * layers of a map with the point, line and polygon symbolizers of their styles (mark fill and
 * stroke colours, size, stroke width, fill opacity). Raster layers (GridReaderLayer) cannot be read
 * by the stand-in and draw nothing, so those areas keep what they had.
 */
package org.geotools.renderer.lite;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.FeatureLayer;
import org.geotools.map.Layer;
import org.geotools.map.MapContent;
import org.geotools.referencing.CRS;
import org.geotools.renderer.GTRenderer;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Fill;
import org.geotools.styling.Graphic;
import org.geotools.styling.LineSymbolizer;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.PolygonSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Stroke;
import org.geotools.styling.Symbolizer;
import org.opengis.filter.expression.Expression;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.awt.ShapeWriter;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygonal;
import com.vividsolutions.jts.geom.Puntal;

/**
 * Draws, for each feature with a non-empty geometry, every symbolizer of every rule of its layer's
 * style, after reprojecting features to the map area's CRS when the two differ. Unlike GeoTools,
 * rule filters and scale ranges are never checked, and layers that are not FeatureLayer, such as
 * GridReaderLayer, are skipped instead of drawn.
 */
public class StreamingRenderer implements GTRenderer {

    private MapContent mapContent;

    public void setMapContent( MapContent mapContent ) {
        this.mapContent = mapContent;
    }

    public MapContent getMapContent() {
        return mapContent;
    }

    public void paint( Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea ) {
        if (mapContent == null || mapArea.isNull() || mapArea.getWidth() == 0 || mapArea.getHeight() == 0) {
            return;
        }
        double sx = paintArea.width / mapArea.getWidth();
        double sy = paintArea.height / mapArea.getHeight();
        final AffineTransform worldToScreen = new AffineTransform(sx, 0, 0, -sy, paintArea.x - mapArea.getMinX() * sx,
                paintArea.y + mapArea.getMaxY() * sy);
        ShapeWriter shapeWriter = new ShapeWriter(( src, dest ) -> worldToScreen.transform(new Point2D.Double(src.x, src.y), dest));
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Unlike GeoTools StreamingRenderer, which skips layers that are not visible, this stub
        // draws every feature layer that has a style.
        for( Layer layer : mapContent.layers() ) {
            if (!(layer instanceof FeatureLayer) || layer.getStyle() == null) {
                continue;
            }
            SimpleFeatureCollection features = ((FeatureLayer) layer).getFeatures();
            CoordinateReferenceSystem crs = features.getSchema() == null ? null : features.getSchema().getCoordinateReferenceSystem();
            if (crs != null && mapArea.getCoordinateReferenceSystem() != null
                    && !CRS.equalsIgnoreMetadata(crs, mapArea.getCoordinateReferenceSystem())) {
                features = new ReprojectingFeatureCollection(features, mapArea.getCoordinateReferenceSystem());
            }
            try (SimpleFeatureIterator it = features.features()) {
                while( it.hasNext() ) {
                    Object g = it.next().getDefaultGeometry();
                    if (!(g instanceof Geometry) || ((Geometry) g).isEmpty()) {
                        continue;
                    }
                    for( FeatureTypeStyle fts : layer.getStyle().featureTypeStyles() ) {
                        for( Rule rule : fts.rules() ) {
                            for( Symbolizer symbolizer : rule.symbolizers() ) {
                                draw(graphics, (Geometry) g, symbolizer, shapeWriter, worldToScreen);
                            }
                        }
                    }
                }
            }
        }
    }

    private static void draw( Graphics2D graphics, Geometry geometry, Symbolizer symbolizer, ShapeWriter shapeWriter,
            AffineTransform worldToScreen ) {
        if (symbolizer instanceof PointSymbolizer) {
            Graphic graphic = ((PointSymbolizer) symbolizer).getGraphic();
            if (graphic == null) {
                return;
            }
            double size = number(graphic.getSize(), 6);
            Mark mark = null;
            for( Object symbol : graphic.graphicalSymbols() ) {
                if (symbol instanceof Mark) {
                    mark = (Mark) symbol;
                    break;
                }
            }
            Geometry points = geometry instanceof Puntal ? geometry : geometry.getCentroid();
            for( int i = 0; i < points.getNumGeometries(); i++ ) {
                Point p = (Point) points.getGeometryN(i);
                Point2D center = worldToScreen.transform(new Point2D.Double(p.getX(), p.getY()), null);
                // Only the name circle is recognised here; every other well-known name, including
                // triangle, star or cross, which GeoTools draws as such, gives a square.
                Shape shape = mark != null && "circle".equalsIgnoreCase(mark.getWellKnownName())
                        ? new Ellipse2D.Double(center.getX() - size / 2, center.getY() - size / 2, size, size)
                        : new Rectangle2D.Double(center.getX() - size / 2, center.getY() - size / 2, size, size);
                fillAndStroke(graphics, shape, mark == null ? null : mark.getFill(), mark == null ? null : mark.getStroke(),
                        mark == null ? Color.GRAY : null);
            }
        } else if (symbolizer instanceof LineSymbolizer) {
            fillAndStroke(graphics, shapeWriter.toShape(geometry), null, ((LineSymbolizer) symbolizer).getStroke(), null);
        } else if (symbolizer instanceof PolygonSymbolizer && geometry instanceof Polygonal) {
            PolygonSymbolizer ps = (PolygonSymbolizer) symbolizer;
            fillAndStroke(graphics, shapeWriter.toShape(geometry), ps.getFill(), ps.getStroke(), null);
        }
    }

    private static void fillAndStroke( Graphics2D graphics, Shape shape, Fill fill, Stroke stroke, Color defaultFill ) {
        Color fillColor = fill != null ? color(fill.getColor(), number(fill.getOpacity(), 1)) : defaultFill;
        if (fillColor != null) {
            graphics.setColor(fillColor);
            graphics.fill(shape);
        }
        if (stroke != null) {
            graphics.setColor(color(stroke.getColor(), 1));
            graphics.setStroke(new BasicStroke((float) number(stroke.getWidth(), 1), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            graphics.draw(shape);
        }
    }

    private static double number( Expression expression, double defaultValue ) {
        Double value = expression == null ? null : expression.evaluate(null, Double.class);
        return value == null ? defaultValue : value;
    }

    /** @return the colour of a Color or "#rrggbb" literal with the given opacity (black if unknown). */
    private static Color color( Expression expression, double opacity ) {
        Object value = expression == null ? null : expression.evaluate(null);
        Color color = Color.BLACK;
        if (value instanceof Color) {
            color = (Color) value;
        } else if (value != null) {
            try {
                color = new Color(Integer.parseInt(value.toString().trim().replace("#", ""), 16));
            } catch (NumberFormatException e) {
                // black
            }
        }
        int alpha = (int) Math.round(Math.max(0, Math.min(1, opacity)) * 255);
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }
}
