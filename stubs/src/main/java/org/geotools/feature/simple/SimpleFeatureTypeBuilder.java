/*
 * Stand-in for GeoTools SimpleFeatureTypeBuilder (not served by any registry here): collects a
 * name, a coordinate reference system and attributes (JTS geometry classes become geometry
 * attributes in that system) into a SimpleFeatureType.
 */
package org.geotools.feature.simple;

import java.util.ArrayList;
import java.util.List;

import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.geom.Geometry;

public class SimpleFeatureTypeBuilder {

    private String name = "feature";
    private CoordinateReferenceSystem crs;
    private final List<AttributeDescriptor> attributes = new ArrayList<>();

    public void setName( String name ) {
        this.name = name;
    }

    public void setCRS( CoordinateReferenceSystem crs ) {
        this.crs = crs;
    }

    public void add( String name, Class<?> binding ) {
        add(name, binding, crs);
    }

    public void add( String name, Class<?> binding, CoordinateReferenceSystem crs ) {
        if (Geometry.class.isAssignableFrom(binding)) {
            attributes.add(new GeometryDescriptor(name, binding, crs));
        } else {
            attributes.add(new AttributeDescriptor(name, binding));
        }
    }

    /** Adds an existing attribute descriptor as it is. */
    public void add( AttributeDescriptor descriptor ) {
        attributes.add(descriptor);
    }

    public SimpleFeatureType buildFeatureType() {
        // Attributes stay after building, unlike GeoTools, which resets the builder.
        return new SimpleFeatureType(name, attributes);
    }
}
