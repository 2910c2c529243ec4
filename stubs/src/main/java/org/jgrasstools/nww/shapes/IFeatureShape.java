/*
 * Stand-in for jgrasstools IFeatureShape (not served by any registry here): a WorldWind shape
 * drawn from a feature.
 */
package org.jgrasstools.nww.shapes;

import org.opengis.feature.simple.SimpleFeature;

public interface IFeatureShape {

    SimpleFeature getFeature();

    FeatureStoreInfo getFeatureStoreInfo();
}
