/*
 * Stand-in for GeoTools SimpleFeatureBuilder (not served by any registry here): collects attribute
 * values in the order of the feature type (converting them to each attribute's class) and builds a
 * SimpleFeature, then starts again empty.
 */
package org.geotools.feature.simple;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.geotools.util.Converters;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class SimpleFeatureBuilder {

    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final SimpleFeatureType featureType;
    private Object[] values;
    private int next = 0;

    public SimpleFeatureBuilder( SimpleFeatureType featureType ) {
        this.featureType = featureType;
        reset();
    }

    public SimpleFeatureType getFeatureType() {
        return featureType;
    }

    public void reset() {
        values = new Object[featureType.getAttributeCount()];
        next = 0;
    }

    /** Sets the next attribute value. */
    public void add( Object value ) {
        set(next, value);
    }

    public void addAll( Object[] values ) {
        for( Object value : values ) {
            add(value);
        }
    }

    public void addAll( List<?> values ) {
        for( Object value : values ) {
            add(value);
        }
    }

    public void set( int index, Object value ) {
        if (index >= values.length) {
            throw new ArrayIndexOutOfBoundsException("Too many values for type " + featureType.getTypeName());
        }
        Object converted = Converters.convert(value, featureType.getDescriptor(index).getType().getBinding());
        values[index] = converted != null ? converted : value;
        next = index + 1;
    }

    public void set( String name, Object value ) {
        int i = featureType.indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("Unknown attribute " + name + " in " + featureType.getTypeName());
        }
        set(i, value);
    }

    /**
     * @param id the feature id, or <code>null</code> to have one made.
     * @return the feature with the values given since the last build (missing ones are null).
     */
    public SimpleFeature buildFeature( String id ) {
        if (id == null) {
            // Ids look like "typeName.1", counted across all builders; GeoTools makes a unique
            // "fid-" id instead.
            id = featureType.getTypeName() + "." + NEXT_ID.getAndIncrement();
        }
        SimpleFeature feature = new SimpleFeature(values, featureType, id);
        reset();
        return feature;
    }
}
