/*
 * Two tests of DbMonitoringPointsHandler on temporary database files. The first checks that new
 * points get ids past those already stored in a database. The second checks that a failed list
 * insert leaves no rows behind and does not block the next one.
 */
package com.seltetra.database.spatial.objecthandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DbMonitoringPointsHandlerTest {

    /**
     * createTempFile leaves an empty file, which is deleted so that open builds a new database at
     * that path.
     */
    private static SeltetraDbLandfill open(File file) throws Exception {
        file.delete();
        SeltetraDbLandfill db = new SeltetraDbLandfill();
        db.open(file.getAbsolutePath());
        return db;
    }

    /**
     * Every point made here has the same geometry and group and site 1; only the name differs.
     */
    private static DBOMonitoringPoint point(String name) throws Exception {
        DBOMonitoringPoint p = new DBOMonitoringPoint();
        p.the_geom = (Point) new WKTReader().read("POINT (11.002 46.002)");
        p.pointName = name;
        p.groupId = 1;
        p.siteId = 1;
        return p;
    }

    /** One project is opened, then another one whose points were stored by an earlier run. */
    @Test
    public void newPointsOnASecondDatabaseGetIdsAboveItsStoredOnes() throws Exception {
        File fileA = File.createTempFile("monptsA", ".sqlite");
        File fileB = File.createTempFile("monptsB", ".sqlite");
        try (SeltetraDbLandfill a = open(fileA); SeltetraDbLandfill b = open(fileB)) {
            // Handlers are built on both databases before the raw SQL, and the INSERTs below rely
            // on the table existing afterwards.
            new DbMonitoringPointsHandler(a);
            new DbMonitoringPointsHandler(b);
            for( int id = 1; id <= 500; id++ ) {
                // Rows with ids 1 to 500 go in through SQL, bypassing the handler; GeomFromText
                // gives each its geometry with SRID 4326.
                b.executeInsertUpdateDeleteSql("INSERT INTO " + DbMonitoringPointsHandler.TABLE_NAME + " (" + DbMonitoringPointsHandler.geomFieldName + ","
                        + DbMonitoringPointsHandler.POINT_ID + "," + DbMonitoringPointsHandler.POINT_NAME + ") VALUES (GeomFromText('POINT (11 46)', 4326),"
                        + id + ",'p" + id + "')");
            }

            // A handler built on b after these rows exist must place the next id above 500.
            DbMonitoringPointsHandler handler = new DbMonitoringPointsHandler(b);
            DBOMonitoringPoint added = point("new");
            handler.insert(added);

            assertTrue(added.pointId > 500);
            assertEquals(501, handler.getList().size());
        } finally {
            fileA.delete();
            fileB.delete();
        }
    }

    /** A list insert that fails on its second point writes nothing, and the next list insert works. */
    @Test
    public void aFailedListInsertIsRolledBack() throws Exception {
        File file = File.createTempFile("monpts", ".sqlite");
        try (SeltetraDbLandfill db = open(file)) {
            DbMonitoringPointsHandler handler = new DbMonitoringPointsHandler(db);
            DBOMonitoringPoint noGeometry = new DBOMonitoringPoint();
            noGeometry.pointName = "no geometry";
            try {
                // The second point has no geometry, and the insert is expected to throw
                // NullPointerException.
                handler.insertByList(Arrays.asList(point("first"), noGeometry));
                fail();
            } catch (NullPointerException expected) {
            }
            // No row of the list stays, not even the first, valid point.
            assertEquals(0, handler.getList().size());

            // This insert succeeding shows that the failed one left nothing open to block later
            // writes.
            handler.insertByList(Collections.singletonList(point("second")));
            assertEquals(1, handler.getList().size());
            assertEquals("second", handler.getList().get(0).pointName);
        } finally {
            file.delete();
        }
    }
}
