package com.seltetra.gis.utils;

import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.crs.ACrsHelper;
import com.vividsolutions.jts.geom.Geometry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.DefaultTransaction;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.simple.SimpleFeatureStore;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

/**
 * Shapefile reading and writing and feature collection helpers.
 */
public class FeatureUtilities {

    /**
     * Opens the feature source of a shapefile.
     * 
     * @param file the shapefile.
     * @param charsetHelper the charset of the attributes, if null the default one is used.
     * @return the source, a {@link SimpleFeatureStore} if the file can be written.
     */
    public static SimpleFeatureSource openShapeFile( File file, ACharsetHelper charsetHelper ) throws IOException {
        // No CRS is forced, so the CRS from the prj file is used.
        return openShapeFile(file, null, charsetHelper);
    }

    private static SimpleFeatureSource openShapeFile( File file, CoordinateReferenceSystem crs, ACharsetHelper charsetHelper )
            throws IOException {
        // The store stays open, because the returned source reads from it.
        ShapefileDataStore store = new ShapefileDataStore(file.toURI().toURL());
        if (charsetHelper != null) {
            store.setCharset(charsetHelper.getCharset());
        }
        if (crs != null) {
            // forceSchemaCRS only relabels the schema's CRS. No coordinate is reprojected.
            store.forceSchemaCRS(crs);
        }
        return store.getFeatureSource();
    }

    public static SimpleFeatureCollection readShapeFile( File file, ACharsetHelper charsetHelper ) throws IOException {
        return openShapeFile(file, null, charsetHelper).getFeatures();
    }

    /**
     * Reads a shapefile whose coordinates are in the CRS of the crs helper.
     */
    public static SimpleFeatureCollection readShapeFile( File file, ACrsHelper crsHelper, ACharsetHelper charsetHelper )
            throws IOException {
        // crsHelper must not be null.
        return readShapeFileForcingCrs(file, crsHelper.getCrs(), charsetHelper);
    }

    /**
     * Reads a shapefile taking its coordinates as in the given CRS, whatever its prj file says.
     */
    public static SimpleFeatureCollection readShapeFileForcingCrs( File file, CoordinateReferenceSystem crs,
            ACharsetHelper charsetHelper ) throws IOException {
        return openShapeFile(file, crs, charsetHelper).getFeatures();
    }

    /**
     * Writes the features to a new shapefile with the schema of the collection.
     * 
     * @param charsetHelper the charset of the attributes, if null the default one is used.
     */
    public static void writeFeatureCollection( File file, SimpleFeatureCollection fc, ACharsetHelper charsetHelper )
            throws IOException {
        ShapefileDataStore store = new ShapefileDataStore(file.toURI().toURL());
        if (charsetHelper != null) {
            store.setCharset(charsetHelper.getCharset());
        }
        // Creates the shapefile from the schema before any feature is written, so the schema must
        // fit shapefile rules.
        store.createSchema(fc.getSchema());
        // The cast holds because a store that created its own schema is writable.
        SimpleFeatureStore featureStore = (SimpleFeatureStore) store.getFeatureSource();
        // All features go in one transaction. An IOException rolls it back and is rethrown. Other
        // exceptions skip the rollback.
        DefaultTransaction transaction = new DefaultTransaction();
        featureStore.setTransaction(transaction);
        try {
            featureStore.addFeatures(fc);
            transaction.commit();
        } catch (IOException e) {
            transaction.rollback();
            throw e;
        } finally {
            // Runs on success and failure alike, releasing the transaction and the store's files.
            transaction.close();
            store.dispose();
        }
    }

    /**
     * Loads the whole collection into memory.
     */
    public static List<SimpleFeature> featureCollectionToList( SimpleFeatureCollection fc ) {
        List<SimpleFeature> list = new ArrayList<SimpleFeature>();
        // The iterator holds the file open until it is closed, so the finally closes it even if
        // next() throws.
        SimpleFeatureIterator iterator = fc.features();
        try {
            while( iterator.hasNext() ) {
                list.add(iterator.next());
            }
        } finally {
            iterator.close();
        }
        return list;
    }

    /**
     * @param doSubGeometries if true, the parts of multi geometries are added one by one.
     * @param userDataField if not null, the value of this attribute is set as user data of the
     *        geometries.
     */
    public static List<Geometry> featureCollectionToGeometriesList( SimpleFeatureCollection fc, boolean doSubGeometries,
            String userDataField ) {
        List<Geometry> geometries = new ArrayList<Geometry>();
        for( SimpleFeature feature : featureCollectionToList(fc) ) {
            Geometry geometry = (Geometry) feature.getDefaultGeometry();
            // Features without a geometry are skipped.
            if (geometry == null) {
                continue;
            }
            Object userData = userDataField != null ? feature.getAttribute(userDataField) : null;
            // For example, a MultiPolygon of 3 polygons gives 3 entries with doSubGeometries, and
            // 1 entry without it.
            int count = doSubGeometries ? geometry.getNumGeometries() : 1;
            for( int i = 0; i < count; i++ ) {
                Geometry g = doSubGeometries ? geometry.getGeometryN(i) : geometry;
                // A null attribute leaves the geometry's existing user data untouched.
                if (userData != null) {
                    g.setUserData(userData);
                }
                geometries.add(g);
            }
        }
        return geometries;
    }

}
