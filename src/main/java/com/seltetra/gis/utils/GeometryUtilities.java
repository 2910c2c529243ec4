package com.seltetra.gis.utils;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.linearref.LengthIndexedLine;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.GeodeticCalculator;
import org.geotools.referencing.crs.DefaultGeographicCRS;

public class GeometryUtilities implements GisConstants {

    private static GeometryFactory gf = new GeometryFactory();

    /**
     * Create an envelope in LatLong coordinates around a point with the size equal
     * to the buffer. Adapt it to the current window/panel size.
     * 
     * @param llCoordinate the original coordinate with LL projection (c.x is
     *                     Longitude, c.y is Latitude).
     * @param buffer       the buffer to apply.
     * @param bufferIsLL   if <code>true</code>, the buffer has to be in LL units,
     *                     otherwise it is in meters.
     * @param screen       the current window/panel size/envelope.
     * @return the resulting envelope, adapted to the window ratio.
     */
    public static ReferencedEnvelope getEnvelopeForPointAndBuffer(Coordinate llCoordinate, double buffer,
            boolean bufferIsLL, Rectangle2D screen) {
        // x is longitude and y is latitude, as GPS_CRS expects.
        double x = llCoordinate.x;
        double y = llCoordinate.y;

        double deltaX, deltaY;
        if (bufferIsLL) {
            deltaX = buffer;
            deltaY = buffer;
        } else {
            GeodeticCalculator c = new GeodeticCalculator(GPS_CRS);
            c.setStartingGeographicPoint(x, y);

            // Moving buffer*sqrt(2) at a bearing of 45 degrees lands about buffer metres east and
            // buffer metres north, giving both half-extents in degrees from one call.
            double diagonal = Math.sqrt(2) * buffer;
            c.setDirection(45, diagonal);

            Point2D dest = c.getDestinationGeographicPoint();
            // The east/west delta in degrees grows with latitude while the north/south delta stays
            // nearly constant, so the metre box is not square in degrees.
            deltaX = dest.getX() - x;
            deltaY = dest.getY() - y;
        }

        ReferencedEnvelope env = new ReferencedEnvelope(x - deltaX, x + deltaX, y - deltaY, y + deltaY, GPS_CRS);

        double width = env.getWidth();
        double height = env.getHeight();

        double screenWidth = screen.getWidth();
        double screenHeight = screen.getHeight();

        // Width over height of the screen; a zero-height screen gives infinity or NaN.
        double screenFactor = screenWidth / screenHeight;

        // as a first try, we check if we have to extend the width
        double newWidth = height * screenFactor;
        // The box is only ever enlarged to match the screen ratio, never shrunk. E.g. a 2x2 box on
        // a 400x200 screen becomes 4 wide and 2 high.
        if (newWidth < width) {
            // else we extend the height
            double newHeight = width / screenFactor;
            ReferencedEnvelope newEnv = new ReferencedEnvelope(x - width / 2.0, x + width / 2.0, y - newHeight / 2.0,
                    y + newHeight / 2.0, GPS_CRS);
            return newEnv;

        } else {
            // extend the width
            ReferencedEnvelope newEnv = new ReferencedEnvelope(x - newWidth / 2.0, x + newWidth / 2.0, y - height / 2.0,
                    y + height / 2.0, GPS_CRS);
            return newEnv;
        }
    }

    /**
     * Create the proper aspect ratio (for e.g. zooming) for the screen proportions.
     * 
     * @param originalLLEnv the original envelope in LatLong coordinates.
     * @param screen        the current window/panel size/envelope.
     * @return the envelope adapted to the screen ratio.
     */
    public static ReferencedEnvelope adaptEnvelopeRatio(ReferencedEnvelope originalLLEnv, Rectangle2D screen) {
        Coordinate centre = originalLLEnv.centre();
        double screenWidth = screen.getWidth();
        double screenHeight = screen.getHeight();

        double width = originalLLEnv.getWidth();
        double height = originalLLEnv.getHeight();

        // Both branches call with half of the larger side, so the screen orientation does not
        // change the result.
        if (screenWidth > screenHeight) {
            if (width > height) {
                return getEnvelopeForPointAndBuffer(centre, width / 2.0, true, screen);
            } else {
                return getEnvelopeForPointAndBuffer(centre, height / 2.0, true, screen);
            }
        } else {
            if (width > height) {
                return getEnvelopeForPointAndBuffer(centre, width / 2.0, true, screen);
            } else {
                return getEnvelopeForPointAndBuffer(centre, height / 2.0, true, screen);
            }
        }
    }

    /**
     * Get coordinates with a certain interval along a {@link LineString}. The
     * interval and the start/end positions are in the units of the line's
     * coordinates.
     * 
     * @param line         the {@link LineString} to extract the points from.
     * @param interval     the interval to extract the points.
     * @param keepExisting if <code>true</code>, the points at the vertices of the
     *                     {@link LineString} are kept and added to the points for
     *                     the interval. If <code>false</code> only the interval
     *                     points are returned.
     * @param startFrom    the position to start extracting points from (if <0, it
     *                     starts from the beginning of the line).
     * @param endAt        the position at which to stop extracting points (if <0,
     *                     it continues until the end of the line).
     * @return the list of extracted {@link Coordinate coordinates}.
     */
    public static List<Coordinate> getCoordinatesAtInterval(LineString line, double interval, boolean keepExisting,
            double startFrom, double endAt) {
        // A zero or negative interval would never advance the loop below.
        if (interval <= 0) {
            throw new IllegalArgumentException("Interval needs to be > 0.");
        }
        double length = line.getLength();
        if (startFrom < 0) {
            startFrom = 0;
        }
        if (endAt < 0) {
            endAt = length;
        }

        List<Coordinate> coordinatesList = new ArrayList<Coordinate>();
        LengthIndexedLine indexedLine = new LengthIndexedLine(line);

        Coordinate[] existingCoordinates = null;
        double[] indexOfExisting = null;
        if (keepExisting) {
            existingCoordinates = line.getCoordinates();
            indexOfExisting = new double[existingCoordinates.length];
            int i = 0;
            for (Coordinate coordinate : existingCoordinates) {
                double indexOf = indexedLine.indexOf(coordinate);
                indexOfExisting[i] = indexOf;
                i++;
            }
        }

        double runningLength = startFrom;
        // Starts at 1 because the first vertex lies at index 0; the last vertex is left for the
        // tail loop, as the bound below stops one short.
        int currentIndexOfexisting = 1;
        while (runningLength < endAt) {
            if (keepExisting && currentIndexOfexisting < indexOfExisting.length - 1) {
                // A vertex is added once the sampling position has passed it; continue repeats the
                // check without advancing, so several close vertices can be added before the next
                // sample.
                if (runningLength > indexOfExisting[currentIndexOfexisting]) {
                    // add the existing point
                    coordinatesList.add(existingCoordinates[currentIndexOfexisting]);
                    currentIndexOfexisting++;
                    continue;
                }
            }

            Coordinate extractedPoint = indexedLine.extractPoint(runningLength);
            coordinatesList.add(extractedPoint);
            runningLength = runningLength + interval;
        }
        if (keepExisting) {
            // add the remaining points if any
            for (int i = currentIndexOfexisting; i < existingCoordinates.length; i++) {
                coordinatesList.add(existingCoordinates[i]);
            }
        }
        // The point at endAt is always appended, so it can duplicate the last vertex or a sample.
        Coordinate extractedPoint = indexedLine.extractPoint(endAt);
        coordinatesList.add(extractedPoint);
        return coordinatesList;
    }

    /**
     * Get coordinates with a certain interval along a {@link Geometry}. Lines are
     * sampled at the interval, points are returned as they are, other geometry
     * types give an empty list.
     * 
     * @param geometry     the {@link Geometry} to extract the points from.
     * @param interval     the interval to extract the points (lines only).
     * @param keepExisting if <code>true</code>, the vertices of lines are kept as
     *                     well.
     * @param startFrom    the position to start extracting points from (if <0, it
     *                     starts from the beginning of the line).
     * @param endAt        the position at which to stop extracting points (if <0,
     *                     it continues until the end of the line).
     * @return the list of extracted {@link Coordinate coordinates}.
     */
    public static List<Coordinate> getCoordinatesAtInterval(Geometry geometry, double interval, boolean keepExisting,
            double startFrom, double endAt) {
        List<Coordinate> coordinatesList = new ArrayList<Coordinate>();

        if (geometry instanceof LineString || geometry instanceof MultiLineString) {
            // A plain LineString has one sub-geometry, so both types go through the same loop;
            // startFrom and endAt apply to each line separately.
            for (int i = 0; i < geometry.getNumGeometries(); i++) {
                Geometry geometryN = geometry.getGeometryN(i);
                LineString line = (LineString) geometryN;
                List<Coordinate> tmpCoordinatesList = getCoordinatesAtInterval(line, interval, keepExisting, startFrom,
                        endAt);
                coordinatesList.addAll(tmpCoordinatesList);
            }
        } else if (geometry instanceof Point || geometry instanceof MultiPoint) {
            Coordinate[] coordinates = geometry.getCoordinates();
            for (Coordinate coordinate : coordinates) {
                coordinatesList.add(coordinate);
            }
        }

        return coordinatesList;
    }

    /**
     * Angle between 2 lineSegments (line segments must be in LatLong geographic
     * coordinates).
     *
     * @param l1 lineSegment 1
     * @param l2 lineSegment 2
     * @return the angle in degrees, from the azimuth of l1 to the azimuth of l2.
     */
    public static double angleBetween(LineSegment l1, LineSegment l2) {
        double azimuth1 = azimuth(l1.p0, l1.p1);
        double azimuth2 = azimuth(l2.p0, l2.p1);

        // Result is clockwise from l1 to l2 in (0, 360]; e.g. 350 to 10 gives 20, equal azimuths
        // give 360. A zero-length segment gives NaN.
        if (azimuth1 < azimuth2) {
            return azimuth2 - azimuth1;
        } else {
            return 360 - azimuth1 + azimuth2;
        }

    }

    /**
     * Gives the signed smallest difference from the first to the second angle, in
     * degrees, in the range [-180, 180).
     */
    public static double angleDifference(double angle1, double angle2) {
        // Java's % keeps the dividend's sign, so r lies in (-360, 360) before the two corrections;
        // e.g. 10 to 350 gives 340 then -20.
        double r = (angle2 - angle1) % 360.0;

        if (r < -180.0)
            r += 360.0;
        if (r >= 180.0)
            r -= 360.0;
        return r;
    }

    public static double geodesicLength(Geometry geometry) {
        double length = 0.0;
        if ((geometry instanceof MultiLineString) || (geometry instanceof LineString)) {
            // Sums the geodesic length in metres of each segment; other geometry types give 0.
            GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);
            for (int n = 0; n < geometry.getNumGeometries(); n++) {

                LineString line = (LineString) geometry.getGeometryN(n);
                for (int i = 1; i < line.getCoordinates().length; i++) {
                    gc.setStartingGeographicPoint(line.getCoordinateN(i - 1).x, line.getCoordinateN(i - 1).y);
                    gc.setDestinationGeographicPoint(line.getCoordinateN(i).x, line.getCoordinateN(i).y);
                    length += gc.getOrthodromicDistance();
                }

            }
        }

        return length;
    }

    public static double minimumDistance(Geometry geom1, Geometry geom2) {
        double minDist = Double.POSITIVE_INFINITY;
        Coordinate[] minDistancePoints = new Coordinate[2];

        // Both geometries are sampled every 0.0001 coordinate units, including vertices, and the
        // closest pair is found by brute force, so cost grows with the product of both counts.
        List<Coordinate> coordinateSet1 = getCoordinatesAtInterval(geom1, 0.0001, true, -1, -1);
        List<Coordinate> coordinateSet2 = getCoordinatesAtInterval(geom2, 0.0001, true, -1, -1);

        for (Coordinate tmpCoord1 : coordinateSet1) {
            for (Coordinate tmpCoord2 : coordinateSet2) {
                double distance = tmpCoord1.distance(tmpCoord2);
                if (distance < minDist) {
                    minDist = distance;
                    // Only the closest pair is kept; its planar degree distance picks the pair,
                    // then the geodesic distance is measured below.
                    minDistancePoints = new Coordinate[] { tmpCoord1, tmpCoord2 };
                }
            }
        }

        // the orthodromic distance is returned in meters
        GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);
        // Empty geometries or non line/point types leave the array entries null and fail here with
        // a NullPointerException.
        gc.setStartingGeographicPoint(minDistancePoints[0].x, minDistancePoints[0].y);
        gc.setDestinationGeographicPoint(minDistancePoints[1].x, minDistancePoints[1].y);

        return gc.getOrthodromicDistance();
    }

    /**
     * Computes the azimuth ( = compass direction) of the line (or vector):
     * 
     * @param c1 origin coordinate of vector
     * @param c2 destination coordinate of vector
     * @return azimuth in degrees
     */
    public static double azimuth(Coordinate c1, Coordinate c2) {
        // Identical points have no direction, so NaN is returned.
        if (c1.equals(c2))
            return Double.NaN;

        GeodeticCalculator calculator = new GeodeticCalculator();
        calculator.setStartingGeographicPoint(c1.x, c1.y);
        calculator.setDestinationGeographicPoint(c2.x, c2.y);
        // Moves the calculator's (-180, 180] azimuth into [0, 360); e.g. -90 becomes 270.
        double azimuth = (calculator.getAzimuth() + 360) % 360;
        return azimuth;
    }

    public static double getLLGeometryLength(Geometry g) {
        GeodeticCalculator gc = new GeodeticCalculator(DefaultGeographicCRS.WGS84);
        double sum = 0.0;
        Coordinate[] coordinates = g.getCoordinates();
        // Sums every consecutive pair in getCoordinates(), so for multi-part geometries the jump
        // between parts is counted too.
        for (int i = 0; i < coordinates.length - 1; i++) {
            Coordinate c1 = coordinates[i];
            Coordinate c2 = coordinates[i + 1];
            gc.setStartingGeographicPoint(c1.x, c1.y);
            gc.setDestinationGeographicPoint(c2.x, c2.y);
            double tmpLength = gc.getOrthodromicDistance();
            sum += tmpLength;
        }

        return sum;
    }

    public static GeometryFactory gf() {
        return gf;
    }

    public static Polygon createPolygonFromEnvelope(Envelope env) {
        double minX = env.getMinX();
        double minY = env.getMinY();
        double maxY = env.getMaxY();
        double maxX = env.getMaxX();
        // Closed ring: the first corner is repeated at the end, as JTS requires.
        Coordinate[] c = new Coordinate[] { new Coordinate(minX, minY), new Coordinate(minX, maxY),
                new Coordinate(maxX, maxY), new Coordinate(maxX, minY), new Coordinate(minX, minY) };
        return gf().createPolygon(c);
    }
}
