/*
 * Stand-in for jgrasstools EGeometryType (not served by any registry here): the kind of geometry
 * of a layer, and tests on a feature type's geometry descriptor.
 */
package org.jgrasstools.gears.utils.geometry;

import org.opengis.feature.type.GeometryDescriptor;

import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

public enum EGeometryType {
    POINT, LINE, POLYGON;

    public static boolean isPoint( GeometryDescriptor geometryDescriptor ) {
        return isOf(geometryDescriptor, Point.class, MultiPoint.class);
    }

    public static boolean isLine( GeometryDescriptor geometryDescriptor ) {
        return isOf(geometryDescriptor, LineString.class, MultiLineString.class);
    }

    public static boolean isPolygon( GeometryDescriptor geometryDescriptor ) {
        return isOf(geometryDescriptor, Polygon.class, MultiPolygon.class);
    }

    private static boolean isOf( GeometryDescriptor geometryDescriptor, Class< ? > single, Class< ? > multi ) {
        Class< ? > binding = geometryDescriptor.getType().getBinding();
        return single.isAssignableFrom(binding) || multi.isAssignableFrom(binding);
    }
}
