/*
 * Stand-in for GeoTools DefaultFeatureCollection (not served by any registry here): an in-memory
 * feature collection keeping the order features are added in.
 */
package org.geotools.feature;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

import com.vividsolutions.jts.geom.Geometry;

public class DefaultFeatureCollection extends AbstractCollection<SimpleFeature> implements SimpleFeatureCollection {

    private final List<SimpleFeature> features = new ArrayList<>();
    private SimpleFeatureType schema;

    public DefaultFeatureCollection() {
    }

    public DefaultFeatureCollection( String id, SimpleFeatureType schema ) {
        this.schema = schema;
    }

    /** A copy of the features of the given collection. */
    public DefaultFeatureCollection( SimpleFeatureCollection collection ) {
        this.schema = collection.getSchema();
        addAll(collection);
    }

    public boolean add( SimpleFeature feature ) {
        if (schema == null) {
            schema = feature.getFeatureType();
        }
        // This stub keeps features with duplicate ids and always returns true; the GeoTools
        // DefaultFeatureCollection keys features by id, so it returns false for an id it already
        // holds and iterates in id order.
        return features.add(feature);
    }

    /** Adds all the features of the collection. */
    public boolean addAll( SimpleFeatureCollection collection ) {
        try (SimpleFeatureIterator it = collection.features()) {
            while( it.hasNext() ) {
                add(it.next());
            }
        }
        return true;
    }

    public Iterator<SimpleFeature> iterator() {
        return features.iterator();
    }

    public int size() {
        return features.size();
    }

    public SimpleFeatureIterator features() {
        final Iterator<SimpleFeature> it = new ArrayList<>(features).iterator();
        return new SimpleFeatureIterator(){
            public boolean hasNext() {
                return it.hasNext();
            }
            public SimpleFeature next() {
                return it.next();
            }
            public void close() {
            }
        };
    }

    public SimpleFeatureType getSchema() {
        return schema;
    }

    public ReferencedEnvelope getBounds() {
        ReferencedEnvelope bounds = new ReferencedEnvelope(schema == null ? null : schema.getCoordinateReferenceSystem());
        for( SimpleFeature f : features ) {
            Object g = f.getDefaultGeometry();
            if (g instanceof Geometry) {
                bounds.expandToInclude(((Geometry) g).getEnvelopeInternal());
            }
        }
        return bounds;
    }
}
