/*
 * Stand-in for GeoTools SimpleFeatureType (not served by any registry here): a named, ordered list
 * of attribute descriptors, the first geometry attribute being the default geometry.
 */
package org.opengis.feature.simple;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class SimpleFeatureType {

    private final String typeName;
    private final List<AttributeDescriptor> descriptors;
    private GeometryDescriptor geometryDescriptor;

    public SimpleFeatureType( String typeName, List<AttributeDescriptor> descriptors ) {
        this.typeName = typeName;
        this.descriptors = Collections.unmodifiableList(new ArrayList<>(descriptors));
        for( AttributeDescriptor d : descriptors ) {
            if (d instanceof GeometryDescriptor) {
                geometryDescriptor = (GeometryDescriptor) d;
                break;
            }
        }
    }

    public String getTypeName() {
        return typeName;
    }

    /** @return the type name (the stand-in has no qualified names). */
    public String getName() {
        return typeName;
    }

    public int getAttributeCount() {
        return descriptors.size();
    }

    public List<AttributeDescriptor> getAttributeDescriptors() {
        return descriptors;
    }

    public AttributeDescriptor getDescriptor( int index ) {
        return descriptors.get(index);
    }

    /** @return the descriptor of that name, or <code>null</code>. */
    public AttributeDescriptor getDescriptor( String name ) {
        int i = indexOf(name);
        return i < 0 ? null : descriptors.get(i);
    }

    /** @return the index of the named attribute, or -1. */
    public int indexOf( String name ) {
        for( int i = 0; i < descriptors.size(); i++ ) {
            if (descriptors.get(i).getLocalName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    public GeometryDescriptor getGeometryDescriptor() {
        return geometryDescriptor;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return geometryDescriptor == null ? null : geometryDescriptor.getCoordinateReferenceSystem();
    }
}
