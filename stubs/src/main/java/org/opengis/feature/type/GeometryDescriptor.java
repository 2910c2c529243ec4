/*
 * Stand-in for GeoTools GeometryDescriptor (not served by any registry here): a geometry attribute
 * with its coordinate reference system.
 */
package org.opengis.feature.type;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeometryDescriptor extends AttributeDescriptor {

    private final CoordinateReferenceSystem crs;

    public GeometryDescriptor( String localName, Class<?> binding, CoordinateReferenceSystem crs ) {
        super(localName, binding);
        this.crs = crs;
    }

    public CoordinateReferenceSystem getCoordinateReferenceSystem() {
        return crs;
    }
}
