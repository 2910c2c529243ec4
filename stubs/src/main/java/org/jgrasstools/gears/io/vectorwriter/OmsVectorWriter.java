/*
 * Stand-in for jgrasstools OmsVectorWriter (not served by any registry here): writes a feature
 * collection to a shapefile through the GeoTools shapefile data store, replacing its content.
 */
package org.jgrasstools.gears.io.vectorwriter;

import java.io.File;
import java.io.IOException;

import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureStore;

public class OmsVectorWriter {

    public static void writeVector( String path, SimpleFeatureCollection featureCollection ) throws IOException {
        ShapefileDataStore store = new ShapefileDataStore(new File(path));
        try {
            store.createSchema(featureCollection.getSchema());
            SimpleFeatureStore featureStore = (SimpleFeatureStore) store.getFeatureSource();
            featureStore.addFeatures(featureCollection);
        } finally {
            store.dispose();
        }
    }
}
