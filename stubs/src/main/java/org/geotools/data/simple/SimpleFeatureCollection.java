/*
 * Stand-in for GeoTools SimpleFeatureCollection (not served by any registry here): features of one
 * feature type with their bounds.
 */
package org.geotools.data.simple;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeatureType;

public interface SimpleFeatureCollection {

    SimpleFeatureIterator features();

    SimpleFeatureType getSchema();

    /** @return the bounds of the geometries, in the schema's coordinate reference system. */
    ReferencedEnvelope getBounds();

    int size();

    boolean isEmpty();

    Object[] toArray();

    <O> O[] toArray( O[] a );
}
