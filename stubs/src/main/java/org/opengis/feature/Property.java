/*
 * Stand-in for GeoTools Property (not served by any registry here): a live view of one attribute of
 * a feature.
 */
package org.opengis.feature;

import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.PropertyType;

public class Property {

    protected final SimpleFeature feature;
    protected final int index;

    public Property( SimpleFeature feature, int index ) {
        this.feature = feature;
        this.index = index;
    }

    public AttributeDescriptor getDescriptor() {
        return feature.getFeatureType().getDescriptor(index);
    }

    /** @return the attribute name (the stand-in has no qualified names). */
    public String getName() {
        return getDescriptor().getLocalName();
    }

    public PropertyType getType() {
        return getDescriptor().getType();
    }

    public Object getValue() {
        return feature.getAttribute(index);
    }

    public void setValue( Object value ) {
        feature.setAttribute(index, value);
    }
}
