/*
 * Stand-in for jgrasstools FeatureExtender (not served by any registry here): makes features of
 * a type with some attributes appended.
 */
package org.jgrasstools.gears.utils.features;

import java.util.List;

import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;
import org.opengis.feature.type.AttributeDescriptor;

public class FeatureExtender {

    private final SimpleFeatureBuilder featureBuilder;

    /**
     * @param oldFeatureType the type of the features to extend.
     * @param fieldArray the names of the attributes to append.
     * @param classesArray their classes, index by index.
     */
    public FeatureExtender( SimpleFeatureType oldFeatureType, String[] fieldArray, Class< ? >[] classesArray ) {
        SimpleFeatureTypeBuilder builder = new SimpleFeatureTypeBuilder();
        builder.setName(oldFeatureType.getTypeName());
        builder.setCRS(oldFeatureType.getCoordinateReferenceSystem());
        for( AttributeDescriptor descriptor : oldFeatureType.getAttributeDescriptors() ) {
            builder.add(descriptor);
        }
        for( int i = 0; i < fieldArray.length; i++ ) {
            builder.add(fieldArray[i], classesArray[i]);
        }
        featureBuilder = new SimpleFeatureBuilder(builder.buildFeatureType());
    }

    /**
     * @return a feature of the extended type with the old attributes followed by the given ones.
     */
    public SimpleFeature extendFeature( SimpleFeature oldFeature, Object[] additionalAttributes ) {
        List<Object> attributes = oldFeature.getAttributes();
        featureBuilder.addAll(attributes);
        featureBuilder.addAll(additionalAttributes);
        return featureBuilder.buildFeature(oldFeature.getID());
    }
}
