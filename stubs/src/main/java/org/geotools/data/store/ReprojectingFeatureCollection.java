/*
 * Stand-in for GeoTools ReprojectingFeatureCollection (not served by any registry here): a copy of
 * a collection with its geometries transformed to the target system (a collection without a system
 * is taken as WGS84). Building it fails with an IllegalArgumentException if a geometry cannot be
 * transformed.
 */
package org.geotools.data.store;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.geometry.jts.JTS;
import org.geotools.referencing.CRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;

import com.vividsolutions.jts.geom.Geometry;

public class ReprojectingFeatureCollection extends DefaultFeatureCollection {

    /**
     * This stub transforms and copies every feature once, when it is built, so later changes to
     * the delegate are not seen; the GeoTools ReprojectingFeatureCollection wraps the delegate and
     * reprojects each feature as it is read.
     */
    public ReprojectingFeatureCollection( SimpleFeatureCollection delegate, CoordinateReferenceSystem target ) {
        super(null, reprojectedType(delegate.getSchema(), target));
        SimpleFeatureType type = getSchema();
        if (type == null) {
            return;
        }
        try {
            MathTransform transform = CRS.findMathTransform(delegate.getSchema().getCoordinateReferenceSystem(), target, true);
            try (SimpleFeatureIterator it = delegate.features()) {
                while( it.hasNext() ) {
                    SimpleFeature f = it.next();
                    Object[] values = f.getAttributes().toArray();
                    for( int i = 0; i < values.length; i++ ) {
                        if (values[i] instanceof Geometry) {
                            values[i] = JTS.transform((Geometry) values[i], transform);
                        }
                    }
                    add(new SimpleFeature(values, type, f.getID()));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot reproject the features", e);
        }
    }

    private static SimpleFeatureType reprojectedType( SimpleFeatureType type, CoordinateReferenceSystem target ) {
        if (type == null) {
            return null;
        }
        List<AttributeDescriptor> descriptors = new ArrayList<>();
        for( AttributeDescriptor d : type.getAttributeDescriptors() ) {
            descriptors.add(d instanceof GeometryDescriptor ? new GeometryDescriptor(d.getLocalName(), d.getType().getBinding(), target) : d);
        }
        return new SimpleFeatureType(type.getTypeName(), descriptors);
    }
}
