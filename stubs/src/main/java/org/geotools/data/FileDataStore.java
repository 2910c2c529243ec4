/*
 * Stand-in for GeoTools FileDataStore (not served by any registry here): a data store of a single
 * file holding one feature type.
 */
package org.geotools.data;

import java.io.IOException;

import org.geotools.data.simple.SimpleFeatureSource;
import org.opengis.feature.simple.SimpleFeatureType;

public interface FileDataStore extends DataStore {

    SimpleFeatureType getSchema() throws IOException;

    SimpleFeatureSource getFeatureSource() throws IOException;
}
