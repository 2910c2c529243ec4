/*
 * Stand-in for jgrasstools GeometryUtilities (not served by any registry here): a shared JTS
 * geometry factory and geometry builders.
 */
package org.jgrasstools.gears.utils.geometry;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

public class GeometryUtilities {

    private static final GeometryFactory geomFactory = new GeometryFactory();

    public static GeometryFactory gf() {
        return geomFactory;
    }

    /** @return the polygon of the envelope's outline. */
    public static Polygon createPolygonFromEnvelope( Envelope env ) {
        Coordinate[] c = {new Coordinate(env.getMinX(), env.getMinY()), new Coordinate(env.getMinX(), env.getMaxY()),
                new Coordinate(env.getMaxX(), env.getMaxY()), new Coordinate(env.getMaxX(), env.getMinY()),
                new Coordinate(env.getMinX(), env.getMinY())};
        return geomFactory.createPolygon(c);
    }
}
