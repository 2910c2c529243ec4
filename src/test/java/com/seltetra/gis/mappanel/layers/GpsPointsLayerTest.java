/*
 * Each test points the SpatialDataHandler singleton at a new landfill database in its own
 * temporary folder. It then builds a GpsPointsLayer on that database, feeds it fixes through
 * addNewPoint and inspects the renderables the layer produced. One test covers the dashed style
 * with a repeated fix, the other covers how the points limit bounds the lines style.
 */
package com.seltetra.gis.mappanel.layers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.realtime.SpatialDataHandler;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Path;
import gov.nasa.worldwind.render.Renderable;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GpsPointsLayerTest {

    /**
     * The colour int of the plain GPS point event, so every fix added here counts as an ordinary
     * point.
     */
    private static final int GPS_POINT = BaseEvents.GPS_POINT.getColorInt();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ASeltetraDb db;

    @Before
    public void openDatabase() throws Exception {
        // Re-initialising the singleton for each test keeps data from one test out of the next.
        SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(),
                EDatabaseFactory.DATABASE_LANDFILL);
        db = SpatialDataHandler.getInstance().getDatabase();
    }

    /** A vehicle standing still sends the same fix twice: no dash may get NaN positions. */
    @Test
    public void testDashedStyleWithRepeatedFixHasNoBrokenDash() {
        GpsPointsLayer layer = new GpsPointsLayer("t", 0, db, EGpsPointsStyle.DASHED);
        layer.addNewPoint(46.0, 11.0, GPS_POINT);
        layer.addNewPoint(46.0001, 11.0, GPS_POINT);
        // This fix repeats the previous one exactly, which leaves a zero-length segment between
        // the last two points; that segment is the case under test.
        layer.addNewPoint(46.0001, 11.0, GPS_POINT);

        for( Renderable r : layer.getRenderables() ) {
            // Each renderable is cast to Path, so any other renderable type in the dashed style
            // would fail the test with a ClassCastException.
            for( Position p : ((Path) r).getPositions() ) {
                assertFalse(Double.isNaN(p.latitude.degrees) || Double.isNaN(p.longitude.degrees));
            }
        }
    }

    /** With a points limit, the lines of a long tour are trimmed to the limit too. */
    @Test
    public void testLinesStyleKeepsToThePointsLimit() {
        GpsPointsLayer layer = new GpsPointsLayer("t", 5, db, EGpsPointsStyle.LINES);
        for( int i = 0; i < 50; i++ ) {
            layer.addNewPoint(46.0 + i * 0.0001, 11.0, GPS_POINT);
        }
        // There are 50 fixes against a limit of 5, and the test accepts up to 6 renderables, one
        // more than the limit.
        assertTrue(layer.getNumRenderables() <= 6);
    }
}
