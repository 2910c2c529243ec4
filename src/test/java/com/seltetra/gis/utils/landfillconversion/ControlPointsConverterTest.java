/*
 * Writes small shapefiles with LandfillConverterTest.shapefile, imports them through
 * ControlPointsConverter into a new landfill database, and reads the stored rows back with
 * DbControlPointsHandler. The tests check that multipoints are split into one row per point, all
 * tied to the chosen landfill and sharing one timestamp. They also check that a UTM layer is
 * reprojected to longitude/latitude and that polygons are refused without storing anything.
 */
package com.seltetra.gis.utils.landfillconversion;

import static com.seltetra.gis.utils.landfillconversion.LandfillConverterTest.shapefile;
import static org.junit.Assert.assertEquals;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.util.List;

import org.geotools.referencing.CRS;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ControlPointsConverterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ASeltetraDb db;

    @Before
    public void openDatabase() throws Exception {
        SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(),
                EDatabaseFactory.DATABASE_LANDFILL);
        db = SpatialDataHandler.getInstance().getDatabase();
    }

    /** As Geotech_ControlPointsImporterDialog.createMissionData for the chosen landfill. */
    private List<ControlPoints> importControlPoints( File shp, long landfillId ) throws Exception {
        ControlPointsConverter converter = new ControlPointsConverter();
        converter.init(shp, db);
        converter.convertLandfillData(landfillId);
        return new DbControlPointsHandler(db).getList();
    }

    @Test
    public void importsEachPointOfTheShapefileForTheLandfill() throws Exception {
        // Two features, the first holding two points and the second one, so three rows are
        // expected.
        File shp = shapefile(new File(tmp.getRoot(), "cp.shp"), DefaultGeographicCRS.WGS84, MultiPoint.class,
                "MULTIPOINT ((11.001 46.001), (11.002 46.002))", "MULTIPOINT ((11.003 46.003))");
        List<ControlPoints> cps = importControlPoints(shp, 3);

        assertEquals(3, cps.size());
        for( ControlPoints cp : cps ) {
            assertEquals(3, cp.landfillId);
            assertEquals(cps.get(0).timestamp, cp.timestamp);
        }
        // Rows follow shapefile order point by point: index 1 is the second point of the first
        // feature (11.002), and index 2 is the single point of the second feature (46.003).
        assertEquals(11.002, cps.get(1).the_geom.getX(), 1e-9);
        assertEquals(46.003, cps.get(2).the_geom.getY(), 1e-9);
    }

    @Test
    public void reprojectsFromThePrjAndRejectsPolygons() throws Exception {
        // Easting 500000 in UTM zone 32N lies on its central meridian, 9°E, so x must come back as
        // 9.0. Northing 5000000 m gives about 45.15°N, hence the 0.01 tolerance.
        File utm = shapefile(new File(tmp.getRoot(), "utm.shp"), CRS.decode("EPSG:32632"), Point.class,
                "POINT (500000 5000000)");
        Point p = importControlPoints(utm, 1).get(0).the_geom;
        assertEquals(9.0, p.getX(), 1e-9);
        assertEquals(45.15, p.getY(), 0.01);

        File area = shapefile(new File(tmp.getRoot(), "area.shp"), DefaultGeographicCRS.WGS84, Polygon.class,
                "POLYGON ((11 46, 11.01 46, 11.01 46.01, 11 46))");
        try {
            importControlPoints(area, 1);
            // AssertionError is not a RuntimeException, so the catch below lets it through and the
            // test fails if the polygon import succeeds.
            throw new AssertionError("polygons accepted as control points");
        } catch (RuntimeException expected) {
        }
        // The only row is the one from the UTM import, showing that the refused polygon import
        // stored nothing.
        assertEquals(1, new DbControlPointsHandler(db).getList().size());
    }
}
