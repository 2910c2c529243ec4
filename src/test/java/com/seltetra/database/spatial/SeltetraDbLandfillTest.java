/*
 * Opens a database at a path with no file and checks that it comes up with the control-points
 * table. It then stores one control point and finds it again by a lon/lat envelope.
 */
package com.seltetra.database.spatial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SeltetraDbLandfillTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void newDatabaseStoresAndFindsAControlPoint() throws Exception {
        File dbFile = new File(tmp.getRoot(), "landfill.sqlite");
        try (SeltetraDbLandfill db = new SeltetraDbLandfill()) {
            // open is expected to return false for a database it has just created.
            assertFalse(db.open(dbFile.getAbsolutePath()));
            assertTrue(db.hasTable(DbControlPointsHandler.TABLE_CONTROLPOINTS));

            DbControlPointsHandler handler = new DbControlPointsHandler(db);
            ControlPoints cp = new ControlPoints();
            cp.the_geom = new GeometryFactory().createPoint(new Coordinate(11.12, 46.07));
            cp.landfillId = 7;
            cp.timestamp = 1000L;
            handler.insert(cp);

            // JTS Envelope takes x1, x2, y1, y2, so this box covers longitude 11.0 to 11.2 and
            // latitude 46.0 to 46.1. That contains the point at 11.12, 46.07. The geometry
            // argument is null.
            List<ControlPoints> found = handler.getControlPointsIn(new Envelope(11.0, 11.2, 46.0, 46.1), null);
            assertEquals(1, found.size());
            assertEquals(7, found.get(0).landfillId);
            assertEquals(11.12, found.get(0).the_geom.getX(), 1e-9);
            assertEquals(46.07, found.get(0).the_geom.getY(), 1e-9);
            assertTrue(handler.getControlPointsIn(new Envelope(0, 1, 0, 1), null).isEmpty());
        }
    }
}
