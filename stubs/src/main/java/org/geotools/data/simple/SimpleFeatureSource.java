/*
 * Stand-in for GeoTools SimpleFeatureSource (not served by any registry here): read access to the
 * features of one type in a data store.
 */
package org.geotools.data.simple;

import java.io.IOException;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureSource {

    SimpleFeatureType getSchema() throws IOException;

    SimpleFeatureCollection getFeatures() throws IOException;

    ReferencedEnvelope getBounds() throws IOException;
}
