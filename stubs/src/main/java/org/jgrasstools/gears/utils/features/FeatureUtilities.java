/*
 * Stand-in for jgrasstools FeatureUtilities (not served by any registry here): feature
 * collection helpers.
 */
package org.jgrasstools.gears.utils.features;

import java.util.ArrayList;
import java.util.List;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

import com.vividsolutions.jts.geom.Geometry;

/**
 * Helpers that copy a collection's features into a list, closing the iterator even on failure.
 * They also wrap geometries as features of a one-attribute type named "geometries", typed after
 * the first geometry. Finally, they find an attribute's exact name, ignoring case.
 */
public class FeatureUtilities {

    public static List<SimpleFeature> featureCollectionToList( SimpleFeatureCollection featureCollection ) {
        List<SimpleFeature> list = new ArrayList<>();
        SimpleFeatureIterator iterator = featureCollection.features();
        try {
            while( iterator.hasNext() ) {
                list.add(iterator.next());
            }
        } finally {
            iterator.close();
        }
        return list;
    }

    /**
     * @return a collection with one feature per geometry, with only the geometry attribute
     *         "the_geom" (typed after the first geometry).
     */
    public static SimpleFeatureCollection featureCollectionFromGeometry( CoordinateReferenceSystem crs, Geometry... geometries ) {
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName("geometries");
        builder.setCRS(crs);
        builder.add("the_geom", geometries.length > 0 ? geometries[0].getClass() : Geometry.class);
        SimpleFeatureType type = builder.buildFeatureType();
        DefaultFeatureCollection fc = new DefaultFeatureCollection();
        SimpleFeatureBuilder featureBuilder = new SimpleFeatureBuilder(type);
        for( Geometry geometry : geometries ) {
            featureBuilder.add(geometry);
            fc.add(featureBuilder.buildFeature(null));
        }
        return fc;
    }

    /**
     * @return the name of the attribute matching the given one ignoring case, or
     *         <code>null</code>.
     */
    public static String findAttributeName( SimpleFeatureType featureType, String field ) {
        for( AttributeDescriptor descriptor : featureType.getAttributeDescriptors() ) {
            if (descriptor.getLocalName().equalsIgnoreCase(field)) {
                return descriptor.getLocalName();
            }
        }
        return null;
    }
}
