/*
 * Each test opens a new landfill database, writes shapefiles with the shapefile helper (which
 * ControlPointsConverterTest also uses), imports polygons with LandfillConverter and reads the
 * result back through DbLandFillHandler.getLastInserted. The first test also stores two GPS
 * points, one inside and one outside the square, and checks that assignGpsPoints gives only the
 * inside one the landfill id. The second test checks reprojection from UTM, that a name with an
 * apostrophe is stored unchanged, and that a point layer is refused without adding a landfill.
 */
package com.seltetra.gis.utils.landfillconversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class LandfillConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ASeltetraDb db;

    @Before
    public void openDatabase() throws Exception {
        SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(),
                EDatabaseFactory.DATABASE_LANDFILL);
        db = SpatialDataHandler.getInstance().getDatabase();
    }

    /** Writes one feature per WKT with a NAME attribute into a new shapefile. */
    public static File shapefile( File file, CoordinateReferenceSystem crs, Class< ? > type, String... wkts ) throws Exception {
        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName("shape");
        b.setCRS(crs);
        b.add("the_geom", type);
        b.add("NAME", String.class);
        DefaultFeatureCollection fc = new DefaultFeatureCollection(null, b.buildFeatureType());
        for( int i = 0; i < wkts.length; i++ ) {
            // A new builder for each feature, because building a feature consumes the values added
            // to the builder.
            SimpleFeatureBuilder fb = new SimpleFeatureBuilder(fc.getSchema());
            fb.add(new WKTReader().read(wkts[i]));
            fb.add("cell " + i);
            fc.add(fb.buildFeature(null));
        }
        FeatureUtilities.writeFeatureCollection(file, fc, null);
        return file;
    }

    @Test
    public void importsTheLandfillPolygonAndReassignsGpsPoints() throws Exception {
        GpsPoints inside = new GpsPoints();
        inside.the_geom = (Point) new WKTReader().read("POINT (11.005 46.005)");
        inside.roadid = -1;
        DbGpspointsHandler gpsHandler = new DbGpspointsHandler(db);
        gpsHandler.insert(inside);
        GpsPoints outside = inside.clone();
        outside.the_geom = (Point) new WKTReader().read("POINT (11.02 46.005)");
        gpsHandler.insert(outside);

        File shp = shapefile(new File(tmp.getRoot(), "landfill.shp"), DefaultGeographicCRS.WGS84,
                Polygon.class, "POLYGON ((11 46, 11.01 46, 11.01 46.01, 11 46.01, 11 46))");
        // as Geotech_LandfillImporterDialog.createMissionData
        LandfillConverter converter = new LandfillConverter();
        converter.init(shp, db);
        converter.convertLandfillData("NH_1", "North Hill");
        DbLandFillHandler handler = new DbLandFillHandler(db);
        LandFill lf = handler.getLastInserted();
        // Assignment runs only after the landfill is stored, using the id that getLastInserted
        // returned.
        handler.assignGpsPoints(lf.id);

        assertEquals("North Hill", lf.name);
        assertEquals("NH_1", lf.code);
        // The polygon is stored as a multi-geometry holding exactly one part.
        assertEquals(1, lf.the_geom.getNumGeometries());
        assertEquals(1e-4, lf.the_geom.getArea(), 1e-12);
        assertEquals(46.005, lf.latitude, 1e-9);
        assertEquals(11.005, lf.longitude, 1e-9);
        assertEquals(lf.id, gpsHandler.getGpsPointById(inside.id).roadid);
        assertEquals(-1, gpsHandler.getGpsPointById(outside.id).roadid);
    }

    @Test
    public void reprojectsFromThePrjAndRejectsNonPolygons() throws Exception {
        // 500 m square in UTM 32N around 9°E (central meridian), 5 000 km north
        File utm = shapefile(new File(tmp.getRoot(), "utm.shp"), CRS.decode("EPSG:32632"),
                Polygon.class,
                "POLYGON ((500000 5000000, 500500 5000000, 500500 5000500, 500000 5000500, 500000 5000000))");
        LandfillConverter converter = new LandfillConverter();
        converter.init(utm, db);
        converter.convertLandfillData("U_1", "O'Hara");
        LandFill lf = new DbLandFillHandler(db).getLastInserted();
        Geometry g = lf.the_geom;
        assertEquals(9.0, g.getEnvelopeInternal().getMinX(), 1e-6);
        assertEquals(45.15, g.getEnvelopeInternal().getMinY(), 0.01);
        assertTrue(g.getEnvelopeInternal().getMaxX() < 9.01);
        assertEquals("O'Hara", lf.name);

        File points = shapefile(new File(tmp.getRoot(), "points.shp"), DefaultGeographicCRS.WGS84, Point.class,
                "POINT (11 46)");
        // The same converter is reused and must be given the new file through init before
        // converting again.
        converter.init(points, db);
        try {
            converter.convertLandfillData("P_1", "Points");
            throw new AssertionError("points accepted as a landfill");
        } catch (IllegalArgumentException expected) {
        }
        // Only the UTM landfill is stored; the refused point layer added nothing.
        assertEquals(1, new DbLandFillHandler(db).getList().size());
    }
}
