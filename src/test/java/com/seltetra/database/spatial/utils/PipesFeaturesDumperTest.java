/*
 * Writes two pipes through PipesFeaturesDumper into a shapefile in a new temporary directory, then
 * reads that file back with FeatureUtilities and checks the CRS, the feature count, the geometry
 * and several attributes. The dumper is closed by the try block before any reading starts, so the
 * checks see only what it left on disk.
 */
package com.seltetra.database.spatial.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.io.WKTReader;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.referencing.CRS;
import org.junit.Test;
import org.opengis.feature.simple.SimpleFeature;

public class PipesFeaturesDumperTest {

    @Test
    public void writesPipesShapefileThatReadsBack() throws Exception {
        File dir = Files.createTempDirectory("pipes").toFile();
        File shp = new File(dir, "pipes.shp");
        LineString line = (LineString) new WKTReader().read("LINESTRING (11.1 46.05, 11.12 46.07, 11.15 46.071)");

        try (PipesFeaturesDumper dumper = new PipesFeaturesDumper(shp)) {
            dumper.addPipe(line, 12345678901L, 2, "PEAD", 110, "TN", "Trento", "Centro storico", "P-001");
            dumper.addPipe(line, 2, 1, "acciaio", 63, "TN", "Pergine Valsugana", "Frazione", "P-002");
        }

        SimpleFeatureCollection fc = FeatureUtilities.readShapeFile(shp, null);
        // equalsIgnoreMetadata compares only the coordinate system itself, so names or authority
        // codes lost in the written file don't fail the check.
        assertTrue(CRS.equalsIgnoreMetadata(fc.getSchema().getCoordinateReferenceSystem(), GisConstants.GPS_CRS));
        List<SimpleFeature> features = FeatureUtilities.featureCollectionToList(fc);
        assertEquals(2, features.size());

        // The checks rely on features coming back in insertion order: index 0 is the first addPipe
        // call and index 1 is the second.
        SimpleFeature first = features.get(0);
        Geometry geometry = (Geometry) first.getDefaultGeometry();
        // The pipe was added as a LineString but is expected back as a MultiLineString holding
        // that one line, with every vertex equal within 1e-12 degrees.
        assertTrue(geometry.equalsExact(line.getFactory().createMultiLineString(new LineString[]{line}), 1e-12));
        assertEquals(12345678901L, ((Number) first.getAttribute(PipesFeaturesDumper.HID)).longValue());
        assertEquals(2, ((Number) first.getAttribute(PipesFeaturesDumper.TYPE)).intValue());
        assertEquals(110, ((Number) first.getAttribute(PipesFeaturesDumper.DIAMETER)).intValue());
        assertEquals("Centro storico", first.getAttribute(PipesFeaturesDumper.DISTRICT));
        assertEquals("Pergine Valsugana", features.get(1).getAttribute(PipesFeaturesDumper.MUNICIP));
        assertEquals("P-002", features.get(1).getAttribute(PipesFeaturesDumper.CODE));
    }
}
