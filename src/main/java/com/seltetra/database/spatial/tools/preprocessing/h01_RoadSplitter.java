/*
 * Splits the roads of a shapefile into shorter line features and writes them to a new shapefile,
 * all inside the constructor. Roads that do not intersect the union of a bounds polygon shapefile
 * are skipped. The remaining roads are optionally resampled at a fixed step, converted from meters
 * to degrees, and then cut wherever the azimuth of consecutive segments changes by 1 or more. Each
 * piece becomes a WGS84 line feature whose parentid holds the source road's id attribute. All
 * pieces are kept in memory and written only at the end.
 */
package com.seltetra.database.spatial.tools.preprocessing;

import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.charset.CharsetHelperUTF8;
import com.seltetra.gis.crs.ACrsHelper;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.Utilities;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateList;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.prep.PreparedGeometry;
import com.vividsolutions.jts.geom.prep.PreparedGeometryFactory;
import com.vividsolutions.jts.operation.union.CascadedPolygonUnion;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.GeodeticCalculator;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Class that takes a roads shapefile and create a new on that contains splitted lines which do not change more than 1&deg; in way azimuth.
 * 
 */
public class h01_RoadSplitter {

    private File roadShp;
    private File outShp;

    /**
     * @param roadShpStr the input road shapefile.
     * @param boundsShapefile an optional poly shapefile to constrain out data inside its bounds.
     * @param outShpStr the output road shapefile.
     * @param explodeLengthMeters the length of the sub parts in which the roads will be divided.
     * @throws Exception 
     */
    public h01_RoadSplitter( String roadShpStr, File boundsShapefile, String outShpStr, double explodeLengthMeters )
            throws Exception {
        this.roadShp = new File(roadShpStr);
        this.outShp = new File(outShpStr);

        GeometryFactory gf = new GeometryFactory();

        // A bounds file is required here, because the centroid of the returned geometry sets the
        // latitude used for the meter-to-degree conversion.
        PreparedGeometry thresholdBounds = getThresholdBounds(boundsShapefile, null, null);
        Point centroid = thresholdBounds.getGeometry().getCentroid();
        GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);
        gc.setStartingGeographicPoint(centroid.getX(), centroid.getY());
        gc.setDirection(90.0, explodeLengthMeters);
        Point2D destinationGeographicPoint = gc.getDestinationGeographicPoint();
        // The meter length becomes a longitude difference by moving east from the centroid, so it
        // holds exactly only at that latitude. For 3 m at about 45° north the step is roughly 3 /
        // (111320 · cos 45°) ≈ 3.8e-5 degrees, and it matches road lengths only when the road
        // coordinates are geographic degrees.
        double explodeLengthDegrees = destinationGeographicPoint.getX() - centroid.getX();

        /*
         * new fc
         */
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName("roadpiece");
        b.setCRS(DefaultGeographicCRS.WGS84);
        b.add("the_geom", LineString.class);
        b.add("parentid", String.class);
        SimpleFeatureType type = b.buildFeatureType();
        SimpleFeatureBuilder builder = new SimpleFeatureBuilder(type);
        DefaultFeatureCollection outFC = new DefaultFeatureCollection();

        /*
         * roads fc
         */
        SimpleFeatureCollection roadsCollection = FeatureUtilities.readShapeFile(this.roadShp,
                new CharsetHelperUTF8());
        SimpleFeatureIterator featureIterator = roadsCollection.features();
        int count = 0;
        while( featureIterator.hasNext() ) {
            // Post-increment makes this print at the 1st, 10001st, 20001st feature, and so on.
            if (count++ % 10000 == 0) {
                System.out.println("Count" + count);
            }
            SimpleFeature f = featureIterator.next();
            Geometry geom = (Geometry) f.getDefaultGeometry();

            // Roads that do not touch the union of the bounds polygons are left out entirely.
            if (!thresholdBounds.intersects(geom)) {
                continue;
            }

            // The source road must carry an id attribute, and its string form is copied to every
            // piece cut from it.
            String parentId = f.getAttribute("id").toString();

            // explode on length if possible
            Coordinate[] coordinates;
            // Resampling runs only with a positive step and a road longer than two steps, measured
            // in the data's own units; shorter roads keep their original vertices. Only
            // single-part lines are accepted here, and any other geometry stops the whole run with
            // an exception.
            if (explodeLengthDegrees > 0 && geom.getLength() > 2 * explodeLengthDegrees) {
                if (geom.getNumGeometries() > 1) {
                    throw new RuntimeException("Multi line found!");
                }
                Geometry geometryN = geom.getGeometryN(0);
                if (!(geometryN instanceof LineString)) {
                    throw new RuntimeException("Not a linestring or null.");
                }
                LineString line = (LineString) geometryN;
                List<Coordinate> coordinatesList = GeometryUtilities.getCoordinatesAtInterval(line,
                        explodeLengthDegrees, true, -1, -1);

                coordinates = coordinatesList.toArray(new Coordinate[coordinatesList.size()]);
            } else {
                coordinates = geom.getCoordinates();
            }

            // explode by azimuth
            double previousAzimuth = -1;
            List<CoordinateList> linePoints = new ArrayList<CoordinateList>();
            CoordinateList currentList = new CoordinateList();
            linePoints.add(currentList);
            // A geometry with fewer than two coordinates skips this loop and leaves the initial
            // list empty, so an empty line is written for it.
            for( int i = 0; i < coordinates.length - 1; i++ ) {
                Coordinate c1 = coordinates[i];
                Coordinate c2 = coordinates[i + 1];
                double azimuth = Utilities.azimuth(c1, c2);
                if (i == 0) {
                    currentList.add(c1);
                    currentList.add(c2);
                } else {
                    // The difference is a plain subtraction, so headings on either side of north,
                    // such as 359.5 and 0.3, count as a change and split the line.
                    if (Math.abs(azimuth - previousAzimuth) < 1.0) {
                        currentList.add(c2);
                    } else {
                        // The new part starts at the break vertex c1, so neighbouring pieces share
                        // that point and stay connected.
                        currentList = new CoordinateList();
                        linePoints.add(currentList);
                        currentList.add(c1);
                        currentList.add(c2);
                    }
                }
                previousAzimuth = azimuth;
            }

            // create the lines according to parts
            for( CoordinateList list : linePoints ) {
                LineString lineString = gf.createLineString(list.toCoordinateArray());
                Object[] values = new Object[]{lineString, parentId};
                builder.addAll(values);
                // buildFeature also clears the builder's values for the next piece, and the null
                // id lets GeoTools generate one.
                SimpleFeature feature = builder.buildFeature(null);
                outFC.add(feature);
            }
        }

        System.out.println("OUTSIZE: " + outFC.size());
        FeatureUtilities.writeFeatureCollection(this.outShp, outFC, null);
    }

    /**
     * Unions all geometries of the bounds shapefile and prepares the result for fast repeated
     * intersects tests, returning null when no file is given. With no CRS helper the file is read
     * in its own CRS; with one, the helper's CRS is forced.
     */
    private PreparedGeometry getThresholdBounds( File boundsShapefile, ACharsetHelper charsetHelper,
            ACrsHelper crsHelper ) throws IOException, Exception {
        PreparedGeometry preparedThresholdBounds = null;
        if (boundsShapefile != null) {
            Debugger.logInfo(this, "Reading bounds file.");
            SimpleFeatureCollection boundsFC = null;
            if (crsHelper == null) {
                boundsFC = FeatureUtilities.readShapeFile(boundsShapefile, charsetHelper);
            } else {
                boundsFC = FeatureUtilities.readShapeFileForcingCrs(boundsShapefile, crsHelper.getCrs(), charsetHelper);
            }
            List<Geometry> geomsList = FeatureUtilities.featureCollectionToGeometriesList(boundsFC, true, null);
            Geometry union = CascadedPolygonUnion.union(geomsList);
            preparedThresholdBounds = PreparedGeometryFactory.prepare(union);
        }
        return preparedThresholdBounds;
    }

    /**
     * Runs the split with 3 m pieces on fixed input, bounds and output paths.
     */
    public static void main( String[] args ) throws Exception {
        String inShp = "D:/data/italy-latest.shp/roads.shp";
        String outShp = "D:/data/seltetra/iren/roads_iren_split.shp";
        File boundsShpFile = new File("D:/data/seltetra/iren/piacenza_parma_reggio.shp");

        new h01_RoadSplitter(inShp, boundsShpFile, outShp, 3);
    }

}
