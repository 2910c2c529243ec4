/*
 * Stand-in for jgrasstools FeaturePoint (not served by any registry here): a WorldWind point
 * placemark drawn from a point feature.
 */
package org.jgrasstools.nww.shapes;

import org.opengis.feature.simple.SimpleFeature;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.PointPlacemark;

public class FeaturePoint extends PointPlacemark implements IFeatureShape {

    private final FeatureStoreInfo featureStoreInfo;
    private SimpleFeature feature;

    public FeaturePoint( Position position, FeatureStoreInfo featureStoreInfo ) {
        super(position);
        this.featureStoreInfo = featureStoreInfo;
    }

    public void setFeature( SimpleFeature feature ) {
        this.feature = feature;
    }

    @Override
    public SimpleFeature getFeature() {
        return feature;
    }

    @Override
    public FeatureStoreInfo getFeatureStoreInfo() {
        return featureStoreInfo;
    }
}
