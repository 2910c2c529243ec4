/*
 * Stand-in for GeoTools GeometryAttribute (not served by any registry here): the default geometry
 * property of a feature.
 */
package org.opengis.feature;

import org.opengis.feature.simple.SimpleFeature;

public class GeometryAttribute extends Property {

    public GeometryAttribute( SimpleFeature feature, int index ) {
        super(feature, index);
    }
}
