/*
 * Stand-in for GeoTools FeatureLayer (not served by any registry here, part of the rendering
 * stand-in): features drawn with a style.
 */
package org.geotools.map;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.styling.Style;

public class FeatureLayer extends Layer {

    private final SimpleFeatureCollection features;

    public FeatureLayer( SimpleFeatureCollection features, Style style ) {
        super(style);
        this.features = features;
    }

    public SimpleFeatureCollection getFeatures() {
        return features;
    }
}
