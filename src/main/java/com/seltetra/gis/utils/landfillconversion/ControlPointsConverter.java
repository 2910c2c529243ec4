/*
 * Reads a point shapefile, reprojects it to GPS_CRS when its CRS differs, and inserts every part
 * of every feature as a control point row for one landfill id. init must run first, because it
 * sets the shapefile and database connection that convertLandfillData uses. reproject sits between
 * reading the file and building the feature list. All rows written by one run share a single
 * timestamp taken before the loop.
 */
package com.seltetra.gis.utils.landfillconversion;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Debugger;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.joda.time.DateTime;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Class for reading control points shapefile to the database.
 */
public class ControlPointsConverter implements GisConstants {

    /**
     * Connection set by init and handed to a new control point handler on each conversion; closing
     * it is left to the caller, as main does with try-with-resources.
     */
    private ASeltetraDb db;

    private File controlPointsShpFile;

    /**
     * Initialize the converter.
     * 
     * @param controlPointsShpFile the control points shapefile.
     * @param db the database connection.
     * @throws Exception if something goes wrong.
     */
    public void init( File controlPointsShpFile, ASeltetraDb db ) throws Exception {
        this.controlPointsShpFile = controlPointsShpFile;
        this.db = db;
    }

    /**
     * Process the converted data.
     * 
     * @param idField the landfill id.
     * @throws Exception if something goes wrong.
     */
    public void convertLandfillData( long idField ) throws Exception {
        Debugger.logInfo(this, "Processing control points shapefile: " + controlPointsShpFile);
        DbControlPointsHandler cpHandler = new DbControlPointsHandler(db);

        SimpleFeatureCollection cpFC = FeatureUtilities.readShapeFile(controlPointsShpFile, null);
        // Reprojection happens before the feature list is built, so the points stored below are in
        // GPS_CRS coordinates.
        cpFC = reproject(cpFC);
        
        // Taken once, so every control point inserted by this call carries the same
        // epoch-millisecond timestamp rather than one per feature.
        long millis = DateTime.now().getMillis();
        List<SimpleFeature> cpList = FeatureUtilities.featureCollectionToList(cpFC);
        for( SimpleFeature cpF : cpList ) {
            Geometry geometry = (Geometry) cpF.getDefaultGeometry();

            // A multipoint feature yields one row per part, and a single Point has one part. A
            // part that is not a Point, such as a line, fails the cast with ClassCastException;
            // rows inserted by earlier iterations are not undone here.
            for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
                Point point = (Point) geometry.getGeometryN(i);

                long fieldId = idField;
                ControlPoints cp = new ControlPoints();
                cp.landfillId = fieldId;
                cp.the_geom = point;
                cp.timestamp = millis;

                cpHandler.insert(cp);
            }
        }
        Debugger.logInfo(this, "Done.");
    }

    /**
     * Compares the envelope's CRS with GPS_CRS ignoring metadata, so an equivalent definition
     * under another name passes through unchanged. Otherwise the collection is wrapped in a view
     * that transforms features as they are read. A failure to build that view becomes
     * IllegalArgumentException with the cause kept.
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
        // Doubles each single quote, so it's becomes it''s, the SQL way of writing a quote inside
        // a literal; a null string throws NullPointerException.
        string = string.replaceAll("'", "''");
        return string;
    }

    /**
     * Converts one fixed shapefile into one fixed database file for landfill id 1;
     * try-with-resources closes the database even when the conversion throws.
     */
    public static void main( String[] args ) throws Exception {
        String dbPath = "E:/SOFTWARE/BITBUCKET_JETTY/LANDFIELD/sample_project/workspace/map/dataindex/dataindex_v6_2017.sqlite";

        File landfiledShp = new File("E:/DATI/landfield/controlpoints.shp");

        try (ASeltetraDb db = new SeltetraDbLandfill()) {
            db.open(dbPath);
            ControlPointsConverter lc = new ControlPointsConverter();
            lc.init(landfiledShp, db);
            lc.convertLandfillData(1);
        }
    }

}
