/*
 * Collects pipe lines as GeoTools features in memory and writes them to a file only when closed.
 * The constructor fixes the "pipes" schema in the GPS CRS, and each addPipe appends one feature
 * with values in schema order. close hands the whole collection to
 * FeatureUtilities.writeFeatureCollection, so nothing reaches the file unless close runs, for
 * example through try-with-resources.
 */
package com.seltetra.database.spatial.utils;

import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.LineString;

import java.io.File;
import java.io.IOException;

import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * A class to dump the pipes to a features file.
 *
 */
public class PipesFeaturesDumper implements AutoCloseable {
    /**
     * Attribute names are public constants so code reading the written features can look
     * attributes up by the same keys.
     */
    public static final String DISTRICT = "district";
    public static final String MUNICIP = "municip";
    public static final String DIAMETER = "diameter";
    public static final String TYPE = "type";
    public static final String MATERIAL = "material";
    public static final String HID = "hid";
    public static final String CODE = "code";
    public static final String PROVINCE = "province";

    private DefaultFeatureCollection fc;
    private SimpleFeatureBuilder builder;
    private File outFile;

    public PipesFeaturesDumper( File outFile ) throws IOException {
        this.outFile = outFile;

        SimpleFeatureTypeBuilder b = new SimpleFeatureTypeBuilder();
        b.setName("pipes");
        b.setCRS( GisConstants.GPS_CRS );
        // Attribute order must match the values array in addPipe, since the builder fills
        // attributes by position.
        b.add( "the_geom", LineString.class );
        b.add( HID, Long.class );
        b.add( TYPE, Integer.class );
        b.add( MATERIAL, String.class );
        b.add( DIAMETER, Integer.class );
        b.add( PROVINCE, String.class );
        b.add( MUNICIP, String.class );
        b.add( DISTRICT, String.class );
        b.add( CODE, String.class );

        SimpleFeatureType type = b.buildFeatureType();
        builder = new SimpleFeatureBuilder(type);
        fc = new DefaultFeatureCollection();
    }

    public void addPipe( LineString line, long id, int type, String material, int diameter, String province, String municipality,
                         String district, String code ) throws IOException {

        // The id argument goes into the "hid" attribute. Swapping province, municipality or
        // district here would silently store them under the wrong names.
        Object[] values = {line, id, type, material, diameter, province, municipality, district, code};
        builder.addAll(values);
        SimpleFeature feature = builder.buildFeature(null);
        fc.add(feature);
    }

    @Override
    public void close() throws Exception {
        // All features stay in memory until this single write, and an empty dumper still calls the
        // write with an empty collection.
        FeatureUtilities.writeFeatureCollection(outFile, fc, null);
    }
}
