/*
 * Inserts three control points and selects those inside a drawn polygon with getControlPointsIn.
 * It deletes them one by one by id and checks that only the outside point remains.
 */
package com.seltetra.database.spatial.objecthandlers;

import static org.junit.Assert.assertEquals;

import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.util.List;

import org.junit.Test;

public class DbControlPointsHandlerTest {

    /** As RemoveControlPointsTool does with the lon/lat box dragged on the map. */
    @Test
    public void removesTheControlPointsInsideABox() throws Exception {
        File file = File.createTempFile("controlpoints", ".sqlite");
        // Deleting the file just created keeps its unique name but leaves the path empty, so open
        // builds a new database.
        file.delete();
        try (SeltetraDbLandfill db = new SeltetraDbLandfill()) {
            db.open(file.getAbsolutePath());
            DbControlPointsHandler handler = new DbControlPointsHandler(db);
            for( String wkt : new String[]{"POINT (11.002 46.002)", "POINT (11.003 46.003)", "POINT (11.008 46.008)"} ) {
                ControlPoints cp = new ControlPoints();
                cp.the_geom = (Point) new WKTReader().read(wkt);
                cp.landfillId = 1;
                handler.insert(cp);
            }
            // The square runs from longitude 11.001 to 11.004 and latitude 46.001 to 46.004. The
            // first two points fall inside it, and 11.008, 46.008 falls outside.
            Geometry box = new WKTReader().read("POLYGON ((11.001 46.001, 11.004 46.001, 11.004 46.004, 11.001 46.004, 11.001 46.001))");

            // The envelope is null here, and the polygon is passed as the geometry.
            List<ControlPoints> inside = handler.getControlPointsIn(null, box);
            assertEquals(2, inside.size());
            for( ControlPoints cp : inside ) {
                handler.deleteControlPoint(cp.id);
            }

            List<ControlPoints> left = handler.getList();
            assertEquals(1, left.size());
            assertEquals(11.008, left.get(0).the_geom.getX(), 1e-9);
        } finally {
            file.delete();
        }
    }
}
