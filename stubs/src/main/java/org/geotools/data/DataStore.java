/*
 * Stand-in for GeoTools DataStore (not served by any registry here): a source of feature types
 * that can be read and written.
 */
package org.geotools.data;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;

public interface DataStore {

    void createSchema( SimpleFeatureType featureType ) throws IOException;

    String[] getTypeNames() throws IOException;

    SimpleFeatureType getSchema( String typeName ) throws IOException;

    /** @return the features of that type; writable stores return a SimpleFeatureStore. */
    SimpleFeatureSource getFeatureSource( String typeName ) throws IOException;

    void dispose();
}
