/*
 * Builds a map of GPS points from a date range, clipped background shapefiles and pipes, writes it
 * as SVG and converts that to PDF. export first takes an extent from the points and stretches it
 * to a page ratio. Each layer is then clipped to that extent and gets a style. Layers and styles
 * are kept in two parallel lists, then handed to SvgToPdf in the order background, points, pipes.
 */
package com.seltetra.gis.utils.exportpdf;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbPipesHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.Pipes;
import com.seltetra.database.spatial.utils.PipeTypeEnum;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.printing.itext.svg2pdf.SvgToPdf;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.prep.PreparedGeometry;
import com.vividsolutions.jts.geom.prep.PreparedGeometryFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.styling.FeatureTypeStyle;
import org.geotools.styling.Graphic;
import org.geotools.styling.Mark;
import org.geotools.styling.PointSymbolizer;
import org.geotools.styling.Rule;
import org.geotools.styling.Style;
import org.jgrasstools.gears.utils.SldUtilities;
import org.jgrasstools.gears.utils.geometry.GeometryUtilities;
import org.jgrasstools.gears.utils.style.SimpleStyleUtilities;
import org.jgrasstools.gears.utils.style.Utilities;
import org.joda.time.DateTime;
import org.opengis.feature.simple.SimpleFeature;

public class Data2PdfExporter {

    public static void main( String[] args ) {
    }

    /**
     * Returns early with a warning dialog and no output when the range holds no points;
     * pointsLimit thins the points, and null pipe colours fall back to defaults.
     */
    public static void export( String outputPdfFilePath, ASeltetraDb seltetraDb, String backgroundFolder, boolean addPipes, boolean addGpsPoints, int widthPixels,
            String pipesStylePath, Color altaColor, Color mediaColor, Color bassaColor, DateTime fromDate, DateTime toDate, int pointsLimit ) throws Exception {

        File outPdfFile = new File(outputPdfFilePath);
        String name = FileUtilities.getNameWithoutExtention(outPdfFile);
        // The SVG is an intermediate file written next to the PDF with the same base name, e.g.
        // out/map.pdf gives out/map.svg.
        File outSvgFile = new File(outPdfFile.getParentFile(), name + ".svg");

        File[] shapeFiles = new File[0];
        if (backgroundFolder != null) {
            File backgroundShpFolder = new File(backgroundFolder);
            // listFiles returns null when the folder does not exist or is not a directory, which
            // is why the loop below checks shapeFiles for null.
            shapeFiles = backgroundShpFolder.listFiles(new FilenameFilter(){
                public boolean accept( File dir, String name ) {
                    return name.endsWith(".shp");
                }
            });
        }

        ReferencedEnvelope bounds = new ReferencedEnvelope();
        DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler(seltetraDb);
        // The same list sets the map extent and supplies the plotted points, so points never fall
        // outside the bounds.
        List<GpsPoints> pointsList = dbGpspointsHandler.getOrderedGpsPoints(false, fromDate, toDate, null, null, null, null);
        int size = pointsList.size();
        if (size == 0) {
            CommonDialogs.show_WARNING_MESSAGE(null, "No Gps Points available in selected timeframe.");
            return;
        }
        for( GpsPoints gpsPoints : pointsList ) {
            bounds.expandToInclude(gpsPoints.the_geom.getEnvelopeInternal());
        }
        // expandBy grows each side by the given amount, so a zero width becomes 2 × 0.001 = 0.002,
        // and a width of 0.0006 gets 0.0007 per side, also reaching 0.002; this keeps a single
        // point or a straight run from giving a degenerate extent.
        double minLLSize = 0.001;
        double width = bounds.getWidth();
        double height = bounds.getHeight();
        if (width < minLLSize) {
            bounds.expandBy(minLLSize - width / 2.0, 0);
        }
        if (height < minLLSize) {
            bounds.expandBy(0, minLLSize - height / 2.0);
        }
        width = bounds.getWidth();
        height = bounds.getHeight();
        // bring the bounds to the aspect ratio of an A-series page
        double ratio = 1.414;
        // Example: width 0.02 and height 0.005 give ratioHeight 0.01414 > 0.005, so each vertical
        // side grows by 0.00457 and the height becomes 0.01414; a tall extent widens the same way
        // instead.
        double ratioHeight = width / ratio;
        double ratioWidth = height * ratio;
        if (ratioHeight > height) {
            double delta = (ratioHeight - height) / 2.0;
            bounds.expandBy(0, delta);
        } else if (ratioWidth > width) {
            double delta = (ratioWidth - width) / 2.0;
            bounds.expandBy(delta, 0);
        }

        // Adds a 0.001 margin on all four sides after the ratio step, so the final ratio is only
        // close to 1.414.
        bounds.expandBy(0.001);

        Polygon boundPolygon = GeometryUtilities.createPolygonFromEnvelope(bounds);
        // The prepared form speeds up the many covers and intersects tests against every
        // background and pipe geometry; boundPolygon is still needed for the actual intersection.
        PreparedGeometry preparedBoundsPolygon = PreparedGeometryFactory.prepare(boundPolygon);

        List<SimpleFeatureCollection> fcs = new ArrayList<>();
        List<Style> styles = new ArrayList<>();
        if (shapeFiles != null) {
            for( int i = 0; i < shapeFiles.length; i++ ) {

                SimpleFeatureCollection fc = FeatureUtilities.readShapeFile(shapeFiles[i], null);
                DefaultFeatureCollection filtered = new DefaultFeatureCollection();
                // Features are reprojected to GPS_CRS so they can be compared with bounds, which
                // was built from the GPS point geometries.
                SimpleFeatureIterator featureIterator = new ReprojectingFeatureCollection(fc, GisConstants.GPS_CRS).features();
                boolean hasOne = false;
                while( featureIterator.hasNext() ) {
                    SimpleFeature f = featureIterator.next();
                    Geometry g = (Geometry) f.getDefaultGeometry();
                    // Features fully inside keep their geometry; those crossing the edge have it
                    // replaced by the clipped part; others are dropped.
                    final boolean covers = preparedBoundsPolygon.covers(g);
                    if (covers) {
                        filtered.add(f);
                        hasOne = true;
                    } else {
                        if (preparedBoundsPolygon.intersects(g)) {
                            try {
                                // A failed intersection drops just that feature and the layer goes
                                // on.
                                Geometry intersection = boundPolygon.intersection(g);
                                f.setDefaultGeometry(intersection);
                                filtered.add(f);
                                hasOne = true;
                            } catch (Exception e) {
                                // just ignore
                                System.err.println("Had to ignore geometry do to topologyexception in intersection.");
                            }
                        }
                    }
                }

                // Only layers with at least one kept feature are added, so fcs and styles always
                // grow together and stay index-aligned. The style comes from an SLD beside the
                // shapefile or else is a thin black line.
                if (hasOne) {
                    fcs.add(filtered);
                    Style style = SldUtilities.getStyleFromFile(shapeFiles[i]);
                    if (style == null) {
                        style = SimpleStyleUtilities.createSimpleLineStyle(Color.BLACK, 0.2f);
                    }
                    styles.add(style);
                }
            }
        }

        if (addGpsPoints && size != 0) {

            // Ratio of available points to the limit, e.g. 1000 points with limit 100 gives jump
            // 10, so every 11th point is kept; a limit of 0 or less keeps every point.
            double idealPointsDouble = (double) size / (double) pointsLimit;
            int jump = pointsLimit > 0 ? (int) Math.round(idealPointsDouble) : 0;
            Debugger.logDaniele("PdfExporter", "Points jumped one each: " + jump);
            HashMap<Integer, List<Geometry>> colorToGeomListMap = new HashMap<>();
            // Example: 150 points with limit 100 give 1.5, rounded to jump 2, so indices 0, 3, 6
            // and so on are kept, 50 points.
            for( int i = 0; i < size; i += 1 + jump ) {
                GpsPoints point = pointsList.get(i);
                Geometry geom = point.the_geom;
                int eventColor = point.eventColor;
                // Points are grouped by eventColor so each colour becomes one layer with its own
                // style.
                List<Geometry> geoms = colorToGeomListMap.get(eventColor);
                if (geoms == null) {
                    geoms = new ArrayList<>();
                    colorToGeomListMap.put(eventColor, geoms);
                }
                geoms.add(geom);
            }

            for( Map.Entry<Integer, List<Geometry>> entry : colorToGeomListMap.entrySet() ) {
                int eventColor = entry.getKey();
                List<Geometry> geomsList = entry.getValue();

                float pSize = 2.0f;
                BaseEvents event = BaseEvents.forEventColor(eventColor);
                // The plain GPS point events are drawn at size 2, any other event at 15 so it
                // stands out over the track.
                switch( event ) {
                case GPS_POINT:
                case GPS_VSR_POINT:
                    pSize = 2.0f;
                    break;
                default:
                    pSize = 15.0f;
                    break;
                }

                // Each colour group becomes a geometry-only collection in GPS_CRS, styled with
                // that event's colour.
                SimpleFeatureCollection pointsFC = org.jgrasstools.gears.utils.features.FeatureUtilities.featureCollectionFromGeometry(GisConstants.GPS_CRS, geomsList.toArray(new Geometry[0]));
                Style pointsStyle = createSimplePointStyle(event.getColor(), pSize);
                fcs.add(pointsFC);
                styles.add(pointsStyle);

            }

        }

        if (addPipes) {
            if (altaColor == null)
                altaColor = Color.CYAN;
            if (mediaColor == null)
                mediaColor = Color.MAGENTA;
            if (bassaColor == null)
                bassaColor = Color.GREEN;

            DbPipesHandler dbPipesHandler = new DbPipesHandler(seltetraDb);
            List<Pipes> pipesList = dbPipesHandler.getList();
            List<Geometry> altaList = new ArrayList<>();
            List<Geometry> mediaList = new ArrayList<>();
            List<Geometry> bassaList = new ArrayList<>();
            for( Pipes pipe : pipesList ) {
                Geometry the_geom = pipe.the_geom;

                boolean addIt = false;
                // Pipes are clipped like background features, but here an exception from
                // intersection is not caught and ends the export.
                if (preparedBoundsPolygon.covers(the_geom)) {
                    addIt = true;
                } else if (preparedBoundsPolygon.intersects(the_geom)) {
                    the_geom = boundPolygon.intersection(the_geom);
                    addIt = true;
                }
                if (!addIt) {
                    continue;
                }

                PipeTypeEnum typeFromCode = PipeTypeEnum.typeFromCode(pipe.type);
                // AP, MP and BP go to their own lists and any other type code joins the BP list.
                switch( typeFromCode ) {
                case AP:
                    altaList.add(the_geom);
                    break;
                case MP:
                    mediaList.add(the_geom);
                    break;
                case BP:
                    bassaList.add(the_geom);
                    break;
                default:
                    bassaList.add(the_geom);
                    break;
                }

            }

            // Empty classes add no layer; each non-empty class is drawn as a 2.0 width line in its
            // colour.
            if (altaList.size() > 0) {
                SimpleFeatureCollection altaFC = org.jgrasstools.gears.utils.features.FeatureUtilities.featureCollectionFromGeometry(GisConstants.GPS_CRS, altaList.toArray(new Geometry[0]));
                Style altaStyle = SimpleStyleUtilities.createSimpleLineStyle(altaColor, 2.0f);
                fcs.add(altaFC);
                styles.add(altaStyle);
            }
            if (mediaList.size() > 0) {
                SimpleFeatureCollection mediaFC = org.jgrasstools.gears.utils.features.FeatureUtilities.featureCollectionFromGeometry(GisConstants.GPS_CRS, mediaList.toArray(new Geometry[0]));
                Style mediaStyle = SimpleStyleUtilities.createSimpleLineStyle(mediaColor, 2.0f);
                fcs.add(mediaFC);
                styles.add(mediaStyle);
            }
            if (bassaList.size() > 0) {
                SimpleFeatureCollection bassaFC = org.jgrasstools.gears.utils.features.FeatureUtilities.featureCollectionFromGeometry(GisConstants.GPS_CRS, bassaList.toArray(new Geometry[0]));
                Style bassaStyle = SimpleStyleUtilities.createSimpleLineStyle(bassaColor, 2.0f);
                fcs.add(bassaFC);
                styles.add(bassaStyle);
            }
        }

        // The canvas size returned by the SVG export is passed on so the PDF page matches the
        // drawing.
        Dimension canvasSize = SvgToPdf.exportSVG(
                outSvgFile,
                fcs.toArray(new SimpleFeatureCollection[0]),
                styles.toArray(new Style[0]),
                widthPixels);

        new SvgToPdf().createPdf(outPdfFile.getAbsolutePath(),
                outSvgFile.getAbsolutePath(),
                canvasSize);
    }

    /**
     * Wraps the single circle rule in one feature type style, giving a style that can be paired
     * with a point collection.
     */
    public static Style createSimplePointStyle( Color color, float size ) {
        FeatureTypeStyle featureTypeStyle = Utilities.sf.createFeatureTypeStyle();
        featureTypeStyle.rules().add(createSimplePointRule(color, size));

        Style style = Utilities.sf.createStyle();
        style.featureTypeStyles().add(featureTypeStyle);
        return style;
    }

    public static Rule createSimplePointRule( Color color, float size ) {

        Graphic gr = Utilities.sf.createDefaultGraphic();

        Mark mark = Utilities.sf.getCircleMark();

        // Masking with 0xffffff drops the alpha byte, so the mark ignores transparency; fill and
        // outline share one colour with a stroke width of 1.
        mark.setFill(Utilities.sf.createFill(Utilities.ff.literal("#" + Integer.toHexString(color.getRGB() & 0xffffff))));
        mark.setStroke(Utilities.sf.createStroke(Utilities.ff.literal("#" + Integer.toHexString(color.getRGB() & 0xffffff)), Utilities.ff.literal("1")));

        // The default graphic's own symbols are cleared so the circle is the only mark drawn.
        gr.graphicalSymbols().clear();
        gr.graphicalSymbols().add(mark);
        // The size given becomes the mark size, 2 or 15 as chosen in export.
        gr.setSize(Utilities.ff.literal(size));

        PointSymbolizer sym = Utilities.sf.createPointSymbolizer();
        Rule rule = Utilities.sf.createRule();
        rule.setName("New rule");
        rule.symbolizers().add(sym);
        // The graphic can be set after the symbolizer joins the rule because the rule holds that
        // same object.
        sym.setGraphic(gr);
        return rule;
    }

}
