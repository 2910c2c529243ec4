/*
 * Reads a polygon shapefile and stores its first feature as one landfill record. The code and name
 * come from the caller, the geometry is stored as a multipolygon, and latitude and longitude come
 * from the geometry's centroid. init must set the shapefile and connection before
 * convertLandfillData runs. Features pass through reproject so stored coordinates are in GPS_CRS,
 * and features after the first are read but never stored.
 */
package com.seltetra.gis.utils.landfillconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Class for reading Landfill shapefile to the database.
 */
public class LandfillConverter implements GisConstants {

    /**
     * Connection set by init and given to the landfill handler; closing it is left to the caller,
     * as in main.
     */
    private ASeltetraDb db;

    private File landfillShpFile;

    /**
     * Initialize the converter.
     * 
     * @param landfieldShpFile the polygon shapefile.
     * @param db the database connection.
     * @throws Exception if something goes wrong.
     */
    public void init( File landfieldShpFile, ASeltetraDb db ) throws Exception {
        this.landfillShpFile = landfieldShpFile;
        this.db = db;
    }

    /**
     * Process the converted data.
     * 
     * @param idField the landfill code.
     * @param nameField the landfill name.
     * @throws Exception if something goes wrong.
     */
    public void convertLandfillData( String idField, String nameField ) throws Exception {
        Debugger.logInfo(this, "Processing Landfill shapefile: " + landfillShpFile);
        DbLandFillHandler landfieldHandler = new DbLandFillHandler(db);

        SimpleFeatureCollection landfieldFC = FeatureUtilities.readShapeFile(landfillShpFile, null);
        // Checked before reprojection and before the get(0) below, so an empty file fails with a
        // clear message instead of an index error.
        if (landfieldFC.isEmpty()) {
            throw new IllegalArgumentException("The Landfill file is empty.");
        }
        landfieldFC = reproject(landfieldFC);
        
        List<SimpleFeature> landfillsList = FeatureUtilities.featureCollectionToList(landfieldFC);
                
            
            // Only index 0 is used: with three features in the file, two are ignored.
            SimpleFeature landfill = landfillsList.get(0);
            Geometry geometry = (Geometry) landfill.getDefaultGeometry();

            // A single Polygon is wrapped in a one-element MultiPolygon so the stored geometry
            // always has the multipolygon type. Any other type, such as a LineString or Point, is
            // rejected with IllegalArgumentException before anything is inserted.
            MultiPolygon area;
            if (geometry instanceof Polygon) {
                Polygon polygon = (Polygon) geometry;
                area = GeometryUtilities.gf().createMultiPolygon(new Polygon[]{polygon});
            }else if (geometry instanceof MultiPolygon) {
                area = (MultiPolygon) geometry;
            }else {
                throw new IllegalArgumentException("The Landfill has to be a geometry.");
            }

            
            String name = nameField;
            String fieldId = idField;
            
            // The centroid is taken from the unwrapped geometry, which gives the same point as the
            // wrapped multipolygon. For a concave shape such as a U, the centroid can fall outside
            // the area itself.
            Point centroid = geometry.getCentroid();

            LandFill lf = new LandFill();
            // Concatenating with an empty string means a null idField is stored as the text null
            // rather than as a missing value.
            lf.code = "" + fieldId;
            // The insert passes the name as a statement parameter, so it is stored as given.
            lf.name = name;
            // Y goes to latitude and X to longitude, taken from the reprojected geometry.
            lf.latitude = centroid.getY();
            lf.longitude = centroid.getX();
            lf.the_geom = area;
            landfieldHandler.insert(lf);
        
        Debugger.logInfo(this, "Done.");
    }

    /**
     * Same check as the other converters: the CRS is compared ignoring metadata, and only a
     * differing one is wrapped in a reprojecting view. A failure to build the view is rethrown as
     * IllegalArgumentException carrying the cause.
     */
    private SimpleFeatureCollection reproject( SimpleFeatureCollection pipesFC ) {
        ReferencedEnvelope bounds = pipesFC.getBounds();
        CoordinateReferenceSystem crs = bounds.getCoordinateReferenceSystem();
        if (!CRS.equalsIgnoreMetadata(crs, GPS_CRS)) {
            Debugger.logInfo(this, "Trying to reproject to lat/long.");
            try {
                pipesFC = new ReprojectingFeatureCollection(pipesFC, GPS_CRS);
            } catch (Exception e) {
                throw new IllegalArgumentException("The pipes data need to be of WGS84 lat/lon projection.", e);
            }
        }
        return pipesFC;
    }

    /**
     * Make a string sql digestable.
     * 
     * @param string the string to process.
     * @return the cleaned up string.
     */
    protected String makeSafe( String string ) {
        // Doubles each single quote, so it's becomes it''s; a null argument throws
        // NullPointerException.
        string = string.replaceAll("'", "''");
        return string;
    }

    /**
     * Passes the same literal as both code and name, so both fields of the stored record get that
     * text.
     */
    public static void main( String[] args ) throws Exception {
        String dbPath = "c:/SampleCompany/sample_project/workspace/map/dataindex/dataindex_v6_2019.sqlite";

        File landfillShp = new File("D:/TmpWork/20190815-shapes/sample_user/combined.shp");

        try (ASeltetraDb db = new SeltetraDbLandfill()) {
            db.open(dbPath);
            LandfillConverter lc = new LandfillConverter();
            lc.init(landfillShp, db);
            lc.convertLandfillData("name", "name");
        }
    }

}
