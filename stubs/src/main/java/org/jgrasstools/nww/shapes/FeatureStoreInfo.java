/*
 * Stand-in for jgrasstools FeatureStoreInfo (not served by any registry here): where the
 * features of a shape come from and the allowed values of their fields.
 */
package org.jgrasstools.nww.shapes;

import java.util.HashMap;

import org.geotools.data.simple.SimpleFeatureStore;

public class FeatureStoreInfo {

    private final SimpleFeatureStore featureStore;
    private final HashMap<String, String[]> field2ValuesMap;

    /**
     * @param featureStore the store to write edits to, or <code>null</code>.
     * @param field2ValuesMap field name to its allowed values, or <code>null</code>.
     */
    public FeatureStoreInfo( SimpleFeatureStore featureStore, HashMap<String, String[]> field2ValuesMap ) {
        this.featureStore = featureStore;
        this.field2ValuesMap = field2ValuesMap;
    }

    public SimpleFeatureStore getFeatureStore() {
        return featureStore;
    }

    public HashMap<String, String[]> getField2ValuesMap() {
        return field2ValuesMap;
    }
}
