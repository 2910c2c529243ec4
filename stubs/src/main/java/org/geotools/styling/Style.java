/*
 * Stand-in for GeoTools Style (not served by any registry here; plain styling stand-in): a list of
 * feature type styles.
 */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class Style {

    private final List<FeatureTypeStyle> featureTypeStyles = new ArrayList<>();

    /** @return the live list of feature type styles. */
    public List<FeatureTypeStyle> featureTypeStyles() {
        return featureTypeStyles;
    }
}
