/*
 * Repeats the grid import on a new landfill database. It writes a 500 m landfill square and two
 * 250 m grid cells as UTM zone 32N shapefiles, then converts the landfill into the database. It
 * reads the grid, reprojects it to the GPS CRS and finds the one landfill under its bounds. It
 * stores each feature as a cell of that landfill, then reads the cells back to check their names,
 * containment and size.
 */
package com.seltetra._707074.geotech.database.importer.landfill;

import static com.seltetra.gis.utils.landfillconversion.LandfillConverterTest.shapefile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.working.EDatabaseFactory;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.landfillconversion.LandfillConverter;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.referencing.CRS;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.opengis.feature.simple.SimpleFeature;

/**
 * The grid import of Geotech_GridImporterDialog (a Swing dialog that cannot be built without a
 * display) through the calls its file button and OK button make: read and reproject the shapefile,
 * find the landfill under its bounds, insert one cell per feature named from the chosen field.
 */
public class GridImportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void importsUtmGridCellsIntoTheLandfillUnderThem() throws Exception {
        // The database must be open before the landfill conversion, which writes into it.
        SpatialDataHandler.getInstance().init(new File(tmp.getRoot(), "dataindex.sqlite").getAbsolutePath(),
                EDatabaseFactory.DATABASE_LANDFILL);
        LandfillConverter landfill = new LandfillConverter();
        landfill.init(shapefile(new File(tmp.getRoot(), "site.shp"), CRS.decode("EPSG:32632"), Polygon.class,
                "POLYGON ((500000 5000000, 500500 5000000, 500500 5000500, 500000 5000500, 500000 5000000))"),
                SpatialDataHandler.getInstance().getDatabase());
        landfill.convertLandfillData("S_1", "Site");
        // Each cell is 250 by 250 m, or 62,500 m², which is a quarter of the landfill's 250,000
        // m².
        File gridShp = shapefile(new File(tmp.getRoot(), "grid.shp"), CRS.decode("EPSG:32632"), Polygon.class,
                "POLYGON ((500000 5000000, 500250 5000000, 500250 5000250, 500000 5000250, 500000 5000000))",
                "POLYGON ((500250 5000000, 500500 5000000, 500500 5000250, 500250 5000250, 500250 5000000))");

        SimpleFeatureCollection gridFC = FeatureUtilities.readShapeFile(gridShp, null);
        // This guards the precondition that the file is not already in the GPS CRS, so the
        // reprojection below is really exercised.
        assertTrue(!CRS.equalsIgnoreMetadata(gridFC.getBounds().getCoordinateReferenceSystem(), GisConstants.GPS_CRS));
        gridFC = new ReprojectingFeatureCollection(gridFC, GisConstants.GPS_CRS);
        // The search uses the reprojected bounds, in the same CRS as the stored landfill.
        List<LandFill> under = new DbLandFillHandler().getLandFillIn(gridFC.getBounds(), null);
        assertEquals(1, under.size());
        LandFill parent = under.get(0);
        DbGridHandler gridHandler = new DbGridHandler();
        for( SimpleFeature cell : FeatureUtilities.featureCollectionToList(gridFC) ) {
            GridCell gridCell = new GridCell();
            gridCell.parentid = parent.id;
            // The shapefile helper names the features "cell 0" and "cell 1", which are the names
            // asserted after reading back.
            gridCell.name = cell.getAttribute("NAME").toString();
            gridCell.the_geom = (MultiPolygon) cell.getDefaultGeometry();
            gridHandler.insert(gridCell);
        }

        // The cells come back for the landfill's id in the order the assertions expect.
        List<GridCell> cells = gridHandler.getList(parent.id, true);
        assertEquals(2, cells.size());
        assertEquals("cell 0", cells.get(0).name);
        assertEquals("cell 1", cells.get(1).name);
        // The tiny buffer absorbs rounding on the edge that the second cell shares with the
        // landfill after reprojection.
        assertTrue(parent.the_geom.buffer(1e-9).contains(cells.get(1).the_geom));
        // In degrees the quarter ratio still holds: the cell's area equals the landfill's area
        // divided by 4 within 1e-9.
        assertEquals(parent.the_geom.getArea() / 4, cells.get(0).the_geom.getArea(), 1e-9);
    }
}
