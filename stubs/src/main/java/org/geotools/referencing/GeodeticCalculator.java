/*
 * Stand-in for GeoTools GeodeticCalculator (not served by any registry here): geodesic distance,
 * azimuth and destination on the ellipsoid of the given system (WGS84 by default) by Vincenty's
 * direct and inverse formulae. Points are longitude, latitude in degrees; azimuths are degrees
 * clockwise from north in (-180, 180]; distances are metres.
 */
package org.geotools.referencing;

import java.awt.geom.Point2D;

import org.geotools.referencing.crs.ProjCRS;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class GeodeticCalculator {

    private final double a;
    private final double b;
    private final double f;

    private double startLon, startLat;
    private double destLon, destLat;
    private double azimuth, distance;
    /** true when the destination was given last (direction to compute), false when the direction was. */
    private boolean destinationGiven = true;
    private boolean valid = false;

    public GeodeticCalculator() {
        this(null);
    }

    public GeodeticCalculator( CoordinateReferenceSystem crs ) {
        Ellipsoid ellipsoid = crs instanceof ProjCRS ? ((ProjCRS) crs).getProj().getDatum().getEllipsoid() : Ellipsoid.WGS84;
        a = ellipsoid.getA();
        b = ellipsoid.getB();
        f = (a - b) / a;
    }

    /**
     * Unlike GeoTools, which rejects a latitude beyond ±90° with IllegalArgumentException, this
     * stub checks no range.
     */
    public void setStartingGeographicPoint( double longitude, double latitude ) {
        startLon = longitude;
        startLat = latitude;
        valid = false;
    }

    public void setDestinationGeographicPoint( double longitude, double latitude ) {
        destLon = longitude;
        destLat = latitude;
        destinationGiven = true;
        valid = false;
    }

    /**
     * @param azimuth degrees clockwise from north.
     * @param distance metres.
     */
    public void setDirection( double azimuth, double distance ) {
        this.azimuth = azimuth;
        this.distance = distance;
        destinationGiven = false;
        valid = false;
    }

    public Point2D getDestinationGeographicPoint() {
        compute();
        return new Point2D.Double(destLon, destLat);
    }

    public double getAzimuth() {
        compute();
        return azimuth;
    }

    public double getOrthodromicDistance() {
        compute();
        return distance;
    }

    /**
     * Nothing requires both points or a direction to be set: unset values count as 0, so a lone
     * starting point is measured to (0, 0), whereas GeoTools throws IllegalStateException.
     */
    private void compute() {
        if (valid) {
            return;
        }
        if (destinationGiven) {
            inverse();
        } else {
            direct();
        }
        valid = true;
    }

    private void direct() {
        double alpha1 = Math.toRadians(azimuth);
        double sinAlpha1 = Math.sin(alpha1);
        double cosAlpha1 = Math.cos(alpha1);
        double tanU1 = (1 - f) * Math.tan(Math.toRadians(startLat));
        double cosU1 = 1 / Math.sqrt(1 + tanU1 * tanU1);
        double sinU1 = tanU1 * cosU1;
        double sigma1 = Math.atan2(tanU1, cosAlpha1);
        double sinAlpha = cosU1 * sinAlpha1;
        double cosSqAlpha = 1 - sinAlpha * sinAlpha;
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double aa = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bb = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double sigma = distance / (b * aa);
        double sigmaP;
        double cos2SigmaM, sinSigma, cosSigma;
        int iterations = 0;
        do {
            cos2SigmaM = Math.cos(2 * sigma1 + sigma);
            sinSigma = Math.sin(sigma);
            cosSigma = Math.cos(sigma);
            double deltaSigma = bb * sinSigma * (cos2SigmaM + bb / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                    - bb / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
            sigmaP = sigma;
            sigma = distance / (b * aa) + deltaSigma;
        } while( Math.abs(sigma - sigmaP) > 1e-12 && ++iterations < 200 );
        cos2SigmaM = Math.cos(2 * sigma1 + sigma);
        sinSigma = Math.sin(sigma);
        cosSigma = Math.cos(sigma);
        double tmp = sinU1 * sinSigma - cosU1 * cosSigma * cosAlpha1;
        double lat2 = Math.atan2(sinU1 * cosSigma + cosU1 * sinSigma * cosAlpha1, (1 - f) * Math.sqrt(sinAlpha * sinAlpha + tmp * tmp));
        double lambda = Math.atan2(sinSigma * sinAlpha1, cosU1 * cosSigma - sinU1 * sinSigma * cosAlpha1);
        double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
        double l = lambda - (1 - c) * f * sinAlpha
                * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        destLat = Math.toDegrees(lat2);
        destLon = normalizeLongitude(startLon + Math.toDegrees(l));
    }

    private void inverse() {
        double l = Math.toRadians(destLon - startLon);
        double u1 = Math.atan((1 - f) * Math.tan(Math.toRadians(startLat)));
        double u2 = Math.atan((1 - f) * Math.tan(Math.toRadians(destLat)));
        double sinU1 = Math.sin(u1), cosU1 = Math.cos(u1);
        double sinU2 = Math.sin(u2), cosU2 = Math.cos(u2);
        double lambda = l, lambdaP;
        double sinLambda, cosLambda, sinSigma, cosSigma, sigma, cosSqAlpha, cos2SigmaM;
        int iterations = 0;
        do {
            sinLambda = Math.sin(lambda);
            cosLambda = Math.cos(lambda);
            double t1 = cosU2 * sinLambda;
            double t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSigma = Math.sqrt(t1 * t1 + t2 * t2);
            if (sinSigma == 0) {
                // coincident points
                distance = 0;
                azimuth = 0;
                return;
            }
            cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1 - sinAlpha * sinAlpha;
            cos2SigmaM = cosSqAlpha != 0 ? cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha : 0; // equatorial line
            double c = f / 16 * cosSqAlpha * (4 + f * (4 - 3 * cosSqAlpha));
            lambdaP = lambda;
            lambda = l + (1 - c) * f * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
        } while( Math.abs(lambda - lambdaP) > 1e-12 && ++iterations < 200 );
        double uSq = cosSqAlpha * (a * a - b * b) / (b * b);
        double aa = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
        double bb = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
        double deltaSigma = bb * sinSigma * (cos2SigmaM + bb / 4 * (cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)
                - bb / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma) * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
        distance = b * aa * (sigma - deltaSigma);
        azimuth = Math.toDegrees(Math.atan2(cosU2 * sinLambda, cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
        if (azimuth <= -180) {
            azimuth += 360;
        }
    }

    private static double normalizeLongitude( double lon ) {
        lon = (lon + 180) % 360;
        if (lon < 0) {
            lon += 360;
        }
        return lon - 180;
    }
}
