/*
 * Stand-in for jgrasstools NwwUtilities (not served by any registry here): conversions between
 * JTS/GeoTools and WorldWind types, slippy map tile numbers and feature reading.
 */
package org.jgrasstools.nww.utils;

import java.util.LinkedHashMap;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureSource;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.type.AttributeDescriptor;
import org.opengis.feature.type.GeometryDescriptor;

import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.geom.Sector;

public class NwwUtilities {

    public static Position toPosition( double lat, double lon, double elev ) {
        return Position.fromDegrees(lat, lon, elev);
    }

    /**
     * @param env bounds in longitude (x) / latitude (y).
     */
    public static Sector envelope2Sector( Envelope env ) {
        return Sector.fromDegrees(env.getMinY(), env.getMaxY(), env.getMinX(), env.getMaxX());
    }

    /**
     * @return the x and y number of the slippy map (OSM scheme) tile holding the point at the
     *         zoom level.
     */
    public static int[] getTileNumber( double lat, double lon, int zoom ) {
        int n = 1 << zoom;
        int x = (int) Math.floor((lon + 180) / 360 * n);
        double latRad = Math.toRadians(lat);
        int y = (int) Math.floor((1 - Math.log(Math.tan(latRad) + 1 / Math.cos(latRad)) / Math.PI) / 2 * n);
        x = Math.max(0, Math.min(n - 1, x));
        y = Math.max(0, Math.min(n - 1, y));
        return new int[]{x, y};
    }

    /**
     * @return the non geometric attributes of the feature, name to value as text (null values
     *         stay null).
     */
    public static LinkedHashMap<String, String> feature2AlphanumericToHashmap( SimpleFeature feature ) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for( AttributeDescriptor descriptor : feature.getFeatureType().getAttributeDescriptors() ) {
            if (descriptor instanceof GeometryDescriptor) {
                continue;
            }
            String name = descriptor.getLocalName();
            Object value = feature.getAttribute(name);
            map.put(name, value == null ? null : value.toString());
        }
        return map;
    }

    /**
     * @return the features of the source in WGS84 longitude/latitude.
     */
    public static SimpleFeatureCollection readAndReproject( SimpleFeatureSource featureSource ) throws Exception {
        SimpleFeatureCollection fc = featureSource.getFeatures();
        return new ReprojectingFeatureCollection(fc, DefaultGeographicCRS.WGS84);
    }
}
