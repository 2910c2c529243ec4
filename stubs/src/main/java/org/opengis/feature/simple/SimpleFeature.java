/*
 * Stand-in for GeoTools SimpleFeature (not served by any registry here): an id, a feature type and
 * one value per attribute. Values set by name or index are converted to the attribute's class.
 */
package org.opengis.feature.simple;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.geotools.util.Converters;
import org.opengis.feature.GeometryAttribute;
import org.opengis.feature.Property;
import org.opengis.feature.type.GeometryDescriptor;

public class SimpleFeature {

    private final String id;
    private final SimpleFeatureType featureType;
    private final Object[] values;

    public SimpleFeature( Object[] values, SimpleFeatureType featureType, String id ) {
        this.values = values;
        this.featureType = featureType;
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public SimpleFeatureType getFeatureType() {
        return featureType;
    }

    public SimpleFeatureType getType() {
        return featureType;
    }

    public int getAttributeCount() {
        return values.length;
    }

    public List<Object> getAttributes() {
        return new ArrayList<>(Arrays.asList(values));
    }

    public Object getAttribute( int index ) {
        return values[index];
    }

    /** @return the value of the named attribute, or <code>null</code> if there is no such attribute. */
    public Object getAttribute( String name ) {
        int i = featureType.indexOf(name);
        return i < 0 ? null : values[i];
    }

    public void setAttribute( int index, Object value ) {
        Object converted = Converters.convert(value, featureType.getDescriptor(index).getType().getBinding());
        values[index] = converted != null ? converted : value;
    }

    public void setAttribute( String name, Object value ) {
        int i = featureType.indexOf(name);
        if (i < 0) {
            throw new IllegalArgumentException("Unknown attribute " + name + " in " + featureType.getTypeName());
        }
        setAttribute(i, value);
    }

    public Object getDefaultGeometry() {
        GeometryDescriptor g = featureType.getGeometryDescriptor();
        return g == null ? null : getAttribute(g.getLocalName());
    }

    public void setDefaultGeometry( Object geometry ) {
        GeometryDescriptor g = featureType.getGeometryDescriptor();
        if (g != null) {
            values[featureType.indexOf(g.getLocalName())] = geometry;
        }
    }

    /** @return the default geometry property, or <code>null</code> if the type has no geometry. */
    public GeometryAttribute getDefaultGeometryProperty() {
        GeometryDescriptor g = featureType.getGeometryDescriptor();
        return g == null ? null : new GeometryAttribute(this, featureType.indexOf(g.getLocalName()));
    }

    /** @return one property per attribute, the geometry one being a {@link GeometryAttribute}. */
    public Collection<Property> getProperties() {
        List<Property> list = new ArrayList<>();
        for( int i = 0; i < values.length; i++ ) {
            list.add(featureType.getDescriptor(i) == featureType.getGeometryDescriptor() ? new GeometryAttribute(this, i)
                    : new Property(this, i));
        }
        return list;
    }

    public String toString() {
        return "SimpleFeature:" + id + Arrays.toString(values);
    }
}
