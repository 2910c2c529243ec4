/*
 * Stand-in for GeoTools SimpleFeatureIterator (not served by any registry here): walks the features
 * of a collection; close() when done.
 */
package org.geotools.data.simple;

import java.util.Iterator;

import org.opengis.feature.simple.SimpleFeature;

public interface SimpleFeatureIterator extends Iterator<SimpleFeature>, AutoCloseable {

    void close();
}
