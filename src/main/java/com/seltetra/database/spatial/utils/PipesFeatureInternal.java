/*
 * Builds an in-memory GeoTools collection of pipe line features in WGS84 under the type name
 * "internal". The constructor fixes a nine-attribute schema, and addFeature builds one feature per
 * call from positional values and appends it. getFeatureCollection returns that same live
 * collection, which keeps growing with later addFeature calls.
 */
package com.seltetra.database.spatial.utils;

import com.vividsolutions.jts.geom.LineString;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

public class PipesFeatureInternal {

    private DefaultFeatureCollection featureCollection;
    private SimpleFeatureBuilder featureBuilder;

    public PipesFeatureInternal() {
        SimpleFeatureTypeBuilder featureTypeBuilder = new SimpleFeatureTypeBuilder();
        featureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);
        featureTypeBuilder.setName("internal");
        // The attribute order here must match the array order in addFeature, because
        // SimpleFeatureBuilder.addAll assigns values by position.
        featureTypeBuilder.add("the_geom", LineString.class);
        featureTypeBuilder.add("id", Long.class);
        featureTypeBuilder.add("parentid", String.class);
        featureTypeBuilder.add("type", Integer.class);
        featureTypeBuilder.add("material", String.class);
        featureTypeBuilder.add("diameter", Integer.class);
        featureTypeBuilder.add("municipal", String.class);
        featureTypeBuilder.add("code", String.class);
        featureTypeBuilder.add("status", Integer.class);

        SimpleFeatureType featureType = featureTypeBuilder.buildFeatureType();
        featureBuilder = new SimpleFeatureBuilder(featureType);
        featureCollection = new DefaultFeatureCollection();
    }

    public void addFeature(LineString line, long id, String parentid, int type, String material, int diameter,
                           String municipal, String code, int status) {
        // The primitive arguments autobox to Long and Integer, matching the bindings declared for
        // id, type, diameter and status.
        Object[] objs = {line, id, parentid, type, material, diameter, municipal, code, status};
        featureBuilder.addAll(objs);
        // Passing null lets GeoTools generate the feature ID. buildFeature also resets the
        // builder, so the next call starts from empty values.
        SimpleFeature buildFeature = featureBuilder.buildFeature(null);
        featureCollection.add(buildFeature);
    }

    public DefaultFeatureCollection getFeatureCollection() {
        return featureCollection;
    }

}
