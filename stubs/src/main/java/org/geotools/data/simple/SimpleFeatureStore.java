/*
 * Stand-in for GeoTools SimpleFeatureStore (not served by any registry here): write access to the
 * features of one type; changes are made under the store's transaction (AUTO_COMMIT by default).
 */
package org.geotools.data.simple;

import java.io.IOException;
import java.util.List;

import org.geotools.data.Transaction;

public interface SimpleFeatureStore extends SimpleFeatureSource {

    void setTransaction( Transaction transaction );

    /** @return the ids of the added features. */
    List<String> addFeatures( SimpleFeatureCollection features ) throws IOException;
}
