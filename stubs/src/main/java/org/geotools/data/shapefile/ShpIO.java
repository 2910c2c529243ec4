/*
 * Stand-in for GeoTools' shapefile geometry reader/writer (not served by any registry here): reads
 * and writes the .shp and .shx files of an ESRI shapefile (null, point, multipoint, polyline and
 * polygon shapes; Z and M variants are read, z kept). Lines are read as MultiLineString and
 * polygons as MultiPolygon; polygon shells are written clockwise and holes counter-clockwise.
 */
package org.geotools.data.shapefile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/**
 * Converts between JTS geometries and shapefile records, reading and writing whole files in
 * memory. The file and record headers are big-endian, the shape contents little-endian, and
 * lengths and offsets are counted in 16-bit words.
 */
final class ShpIO {

    static final int NULL = 0, POINT = 1, POLYLINE = 3, POLYGON = 5, MULTIPOINT = 8;

    private ShpIO() {
    }

    /** @return the geometry class features of a file of that shape type have. */
    static Class<?> bindingFor( int shapeType ) {
        switch( shapeType == 31 ? NULL : shapeType % 10 ) {
        case POINT:
            return Point.class;
        case MULTIPOINT:
            return MultiPoint.class;
        case POLYLINE:
            return MultiLineString.class;
        case POLYGON:
            return MultiPolygon.class;
        default:
            return Geometry.class;
        }
    }

    /** @return the shape type for a geometry class, looking at the geometries if it is generic. */
    static int shapeTypeFor( Class<?> binding, List<Geometry> geometries ) {
        if (binding == null || binding == Geometry.class) {
            for( Geometry g : geometries ) {
                if (g != null) {
                    return shapeTypeFor(g.getClass(), geometries);
                }
            }
            return NULL;
        }
        if (Point.class.isAssignableFrom(binding)) {
            return POINT;
        } else if (MultiPoint.class.isAssignableFrom(binding)) {
            return MULTIPOINT;
        } else if (LineString.class.isAssignableFrom(binding) || MultiLineString.class.isAssignableFrom(binding)) {
            return POLYLINE;
        } else if (Polygon.class.isAssignableFrom(binding) || MultiPolygon.class.isAssignableFrom(binding)) {
            return POLYGON;
        }
        throw new IllegalArgumentException("No shapefile type for " + binding.getSimpleName());
    }

    static int readShapeType( File shp ) throws IOException {
        try (InputStream in = new FileInputStream(shp)) {
            byte[] header = new byte[100];
            if (in.read(header) < 36) {
                throw new IOException("Not a shapefile: " + shp);
            }
            return ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN).getInt(32);
        }
    }

    /** @return one geometry (or null) per record, in file order. */
    static List<Geometry> read( File shp, GeometryFactory gf ) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap(Files.readAllBytes(shp.toPath()));
        List<Geometry> geometries = new ArrayList<>();
        int fileLength = Math.min(buffer.order(ByteOrder.BIG_ENDIAN).getInt(24) * 2, buffer.capacity());
        int pos = 100;
        while( pos + 8 <= fileLength ) {
            buffer.order(ByteOrder.BIG_ENDIAN);
            int contentLength = buffer.getInt(pos + 4) * 2;
            buffer.order(ByteOrder.LITTLE_ENDIAN);
            buffer.position(pos + 8);
            geometries.add(readShape(buffer, gf));
            pos += 8 + contentLength;
        }
        return geometries;
    }

    private static Geometry readShape( ByteBuffer b, GeometryFactory gf ) {
        int type = b.getInt();
        if (type == NULL || type == 31) {
            return null; // null shape, or a multipatch that is not supported
        }
        boolean hasZ = type / 10 == 1;
        if (type % 10 == POINT) {
            Coordinate c = new Coordinate(b.getDouble(), b.getDouble());
            if (hasZ) {
                c.z = b.getDouble();
            }
            return gf.createPoint(c);
        }
        b.position(b.position() + 32); // bounding box
        int numParts = type % 10 == MULTIPOINT ? 1 : b.getInt();
        int numPoints = b.getInt();
        int[] parts = new int[numParts];
        for( int i = 0; i < numParts && type % 10 != MULTIPOINT; i++ ) {
            parts[i] = b.getInt();
        }
        Coordinate[] coords = new Coordinate[numPoints];
        for( int i = 0; i < numPoints; i++ ) {
            coords[i] = new Coordinate(b.getDouble(), b.getDouble());
        }
        if (hasZ) {
            b.position(b.position() + 16); // z range
            for( int i = 0; i < numPoints; i++ ) {
                coords[i].z = b.getDouble();
            }
        }
        if (type % 10 == MULTIPOINT) {
            return gf.createMultiPoint(coords);
        }
        List<Coordinate[]> partList = new ArrayList<>();
        for( int i = 0; i < numParts; i++ ) {
            int end = i + 1 < numParts ? parts[i + 1] : numPoints;
            Coordinate[] part = new Coordinate[end - parts[i]];
            System.arraycopy(coords, parts[i], part, 0, part.length);
            partList.add(part);
        }
        if (type % 10 == POLYLINE) {
            List<LineString> lines = new ArrayList<>();
            for( Coordinate[] part : partList ) {
                if (part.length == 1) {
                    part = new Coordinate[]{part[0], part[0]};
                }
                if (part.length > 1) {
                    lines.add(gf.createLineString(part));
                }
            }
            return gf.createMultiLineString(lines.toArray(new LineString[0]));
        }
        return buildPolygons(partList, gf);
    }

    private static MultiPolygon buildPolygons( List<Coordinate[]> rings, GeometryFactory gf ) {
        List<Coordinate[]> shells = new ArrayList<>();
        List<Coordinate[]> holes = new ArrayList<>();
        for( Coordinate[] ring : rings ) {
            if (ring.length < 3) {
                continue;
            }
            if (!ring[0].equals2D(ring[ring.length - 1])) {
                Coordinate[] closed = new Coordinate[ring.length + 1];
                System.arraycopy(ring, 0, closed, 0, ring.length);
                closed[ring.length] = new Coordinate(ring[0]);
                ring = closed;
            }
            if (ring.length < 4) {
                continue;
            }
            (CGAlgorithms.isCCW(ring) ? holes : shells).add(ring);
        }
        if (shells.isEmpty()) {
            // rings all counter-clockwise: taken as outer rings
            shells.addAll(holes);
            holes.clear();
        }
        List<List<LinearRing>> shellHoles = new ArrayList<>();
        for( int i = 0; i < shells.size(); i++ ) {
            shellHoles.add(new ArrayList<LinearRing>());
        }
        for( Coordinate[] hole : holes ) {
            int best = -1;
            double bestArea = Double.MAX_VALUE;
            Envelope holeEnv = envelope(hole);
            for( int i = 0; i < shells.size(); i++ ) {
                Envelope shellEnv = envelope(shells.get(i));
                if (shellEnv.contains(holeEnv) && CGAlgorithms.isPointInRing(hole[0], shells.get(i)) && shellEnv.getArea() < bestArea) {
                    best = i;
                    bestArea = shellEnv.getArea();
                }
            }
            if (best >= 0) {
                shellHoles.get(best).add(gf.createLinearRing(hole));
            } else {
                shells.add(hole);
                shellHoles.add(new ArrayList<LinearRing>());
            }
        }
        Polygon[] polygons = new Polygon[shells.size()];
        for( int i = 0; i < polygons.length; i++ ) {
            polygons[i] = gf.createPolygon(gf.createLinearRing(shells.get(i)), shellHoles.get(i).toArray(new LinearRing[0]));
        }
        return gf.createMultiPolygon(polygons);
    }

    private static Envelope envelope( Coordinate[] coords ) {
        Envelope env = new Envelope();
        for( Coordinate c : coords ) {
            env.expandToInclude(c);
        }
        return env;
    }

    /** Writes the .shp and .shx files of the geometries (null ones as null shapes). */
    static void write( File shp, File shx, int shapeType, List<Geometry> geometries ) throws IOException {
        List<byte[]> records = new ArrayList<>();
        Envelope bounds = new Envelope();
        for( Geometry g : geometries ) {
            records.add(shapeContent(g, shapeType));
            if (g != null && !g.isEmpty()) {
                bounds.expandToInclude(g.getEnvelopeInternal());
            }
        }
        int shpLength = 100;
        for( byte[] r : records ) {
            shpLength += 8 + r.length;
        }
        ByteBuffer shpBuf = header(shpLength, shapeType, bounds);
        ByteBuffer shxBuf = header(100 + 8 * records.size(), shapeType, bounds);
        shpBuf.position(100);
        shxBuf.position(100);
        int number = 1;
        for( byte[] r : records ) {
            shxBuf.order(ByteOrder.BIG_ENDIAN).putInt(shpBuf.position() / 2).putInt(r.length / 2);
            shpBuf.order(ByteOrder.BIG_ENDIAN).putInt(number++).putInt(r.length / 2);
            shpBuf.put(r);
        }
        Files.write(shp.toPath(), shpBuf.array());
        Files.write(shx.toPath(), shxBuf.array());
    }

    private static ByteBuffer header( int length, int shapeType, Envelope bounds ) {
        ByteBuffer b = ByteBuffer.allocate(length);
        b.order(ByteOrder.BIG_ENDIAN).putInt(0, 9994).putInt(24, length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, shapeType);
        if (!bounds.isNull()) {
            b.putDouble(36, bounds.getMinX()).putDouble(44, bounds.getMinY()).putDouble(52, bounds.getMaxX()).putDouble(60, bounds.getMaxY());
        }
        return b;
    }

    private static byte[] shapeContent( Geometry g, int shapeType ) throws IOException {
        if (g == null || g.isEmpty()) {
            return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(NULL).array();
        }
        List<Coordinate[]> parts = new ArrayList<>();
        // Only the 2D shape types are written, so z values are dropped, while GeoTools writes the
        // Z variants when the coordinates have a third dimension.
        switch( shapeType ) {
        case POINT:
            if (g.getNumPoints() != 1) {
                throw new IOException("Cannot write a " + g.getGeometryType() + " to a point shapefile");
            }
            Coordinate c = g.getCoordinate();
            return ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(POINT).putDouble(c.x).putDouble(c.y).array();
        case MULTIPOINT:
            if (!(g instanceof Point || g instanceof MultiPoint)) {
                throw new IOException("Cannot write a " + g.getGeometryType() + " to a multipoint shapefile");
            }
            parts.add(g.getCoordinates());
            break;
        case POLYLINE:
            if (!(g instanceof LineString || g instanceof MultiLineString)) {
                throw new IOException("Cannot write a " + g.getGeometryType() + " to a line shapefile");
            }
            for( int i = 0; i < g.getNumGeometries(); i++ ) {
                parts.add(g.getGeometryN(i).getCoordinates());
            }
            break;
        case POLYGON:
            if (!(g instanceof Polygon || g instanceof MultiPolygon)) {
                throw new IOException("Cannot write a " + g.getGeometryType() + " to a polygon shapefile");
            }
            for( int i = 0; i < g.getNumGeometries(); i++ ) {
                Polygon p = (Polygon) g.getGeometryN(i);
                parts.add(oriented(p.getExteriorRing().getCoordinates(), false));
                for( int h = 0; h < p.getNumInteriorRing(); h++ ) {
                    parts.add(oriented(p.getInteriorRingN(h).getCoordinates(), true));
                }
            }
            break;
        default:
            throw new IOException("Cannot write a " + g.getGeometryType() + " to a shapefile of type " + shapeType);
        }
        int numPoints = 0;
        for( Coordinate[] part : parts ) {
            numPoints += part.length;
        }
        boolean multipoint = shapeType == MULTIPOINT;
        ByteBuffer b = ByteBuffer.allocate(4 + 32 + 4 + (multipoint ? 0 : 4 + 4 * parts.size()) + 16 * numPoints)
                .order(ByteOrder.LITTLE_ENDIAN);
        Envelope env = g.getEnvelopeInternal();
        b.putInt(shapeType).putDouble(env.getMinX()).putDouble(env.getMinY()).putDouble(env.getMaxX()).putDouble(env.getMaxY());
        if (!multipoint) {
            b.putInt(parts.size());
        }
        b.putInt(numPoints);
        if (!multipoint) {
            int start = 0;
            for( Coordinate[] part : parts ) {
                b.putInt(start);
                start += part.length;
            }
        }
        for( Coordinate[] part : parts ) {
            for( Coordinate c : part ) {
                b.putDouble(c.x).putDouble(c.y);
            }
        }
        return b.array();
    }

    private static Coordinate[] oriented( Coordinate[] ring, boolean ccw ) {
        if (ring.length >= 4 && CGAlgorithms.isCCW(ring) != ccw) {
            Coordinate[] reversed = new Coordinate[ring.length];
            for( int i = 0; i < ring.length; i++ ) {
                reversed[i] = ring[ring.length - 1 - i];
            }
            return reversed;
        }
        return ring;
    }
}
