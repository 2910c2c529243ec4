/*
 * Stand-in for GeoTools FeatureTypeStyle (not served by any registry here; plain styling
 * stand-in): a list of rules.
 */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class FeatureTypeStyle {

    private final List<Rule> rules = new ArrayList<>();

    /** @return the live list of rules. */
    public List<Rule> rules() {
        return rules;
    }
}
