/*
 * Stand-in for GeoTools' coordinate reference system classes (not served by any registry here): a
 * CoordinateReferenceSystem backed by a proj4j system, with its EPSG code when known and the WKT it
 * was read from (a shapefile's .prj) or one made from its proj4 parameters. Axis order is always
 * x = easting/longitude, y = northing/latitude.
 */
package org.geotools.referencing.crs;

import java.math.BigDecimal;
import java.math.MathContext;

import org.locationtech.proj4j.datum.Datum;
import org.locationtech.proj4j.datum.Ellipsoid;
import org.locationtech.proj4j.proj.Projection;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class ProjCRS implements CoordinateReferenceSystem {

    private final String name;
    private final Integer epsgCode;
    private final org.locationtech.proj4j.CoordinateReferenceSystem proj;
    private String wkt;

    public ProjCRS( String name, Integer epsgCode, org.locationtech.proj4j.CoordinateReferenceSystem proj, String wkt ) {
        this.name = name;
        this.epsgCode = epsgCode;
        this.proj = proj;
        this.wkt = wkt;
    }

    public String getName() {
        return name;
    }

    /** @return the proj4j system doing the maths. */
    public org.locationtech.proj4j.CoordinateReferenceSystem getProj() {
        return proj;
    }

    public boolean isGeographic() {
        return Boolean.TRUE.equals(proj.isGeographic());
    }

    /**
     * @return <code>true</code> if both describe the same projection, parameters, ellipsoid and datum
     *         shift, whatever their names.
     */
    public boolean sameDefinition( ProjCRS other ) {
        Projection p1 = proj.getProjection();
        Projection p2 = other.proj.getProjection();
        if (!p1.getClass().equals(p2.getClass())) {
            return false;
        }
        Datum d1 = proj.getDatum();
        Datum d2 = other.proj.getDatum();
        Ellipsoid e1 = d1.getEllipsoid();
        Ellipsoid e2 = d2.getEllipsoid();
        if (Math.abs(e1.getA() - e2.getA()) > 1e-3 || Math.abs(e1.getEccentricitySquared() - e2.getEccentricitySquared()) > 1e-12
                || !d1.isEqual(d2)) {
            return false;
        }
        if (isGeographic()) {
            return true;
        }
        double[] a = projParams(p1);
        double[] b = projParams(p2);
        for( int i = 0; i < a.length; i++ ) {
            if (Math.abs(a[i] - b[i]) > 1e-9 * Math.max(1, Math.abs(a[i]))) {
                return false;
            }
        }
        return true;
    }

    private static double[] projParams( Projection p ) {
        return new double[]{p.getProjectionLongitudeDegrees(), p.getProjectionLatitudeDegrees(), p.getProjectionLatitude1Degrees(),
                p.getProjectionLatitude2Degrees(), p.getTrueScaleLatitudeDegrees(), p.getScaleFactor(), p.getFalseEasting(),
                p.getFalseNorthing(), p.getFromMetres()};
    }

    public String toWKT() {
        // This returns one line, kept verbatim when it was read from a .prj, whereas GeoTools
        // formats its own indented multi-line WKT whatever it was parsed from.
        if (wkt == null) {
            wkt = makeWkt();
        }
        return wkt;
    }

    private String makeWkt() {
        Datum datum = proj.getDatum();
        Ellipsoid ell = datum.getEllipsoid();
        double a = ell.getA();
        double b = ell.getB();
        double invF = Math.abs(a - b) < 1e-9 ? 0 : a / (a - b);
        String ellName = ell.getName() != null ? ell.getName() : "unnamed";
        StringBuilder geog = new StringBuilder();
        boolean wgs84 = datum.getTransformType() == Datum.TYPE_WGS84 || (ell.isEqual(Ellipsoid.WGS84) && !datum.hasTransformToWGS84());
        geog.append("GEOGCS[\"").append(isGeographic() ? name : wgs84 ? "WGS 84" : "unnamed").append("\",DATUM[\"")
                .append(wgs84 ? "WGS_1984" : "unnamed").append("\",SPHEROID[\"").append(wgs84 ? "WGS 84" : ellName).append("\",")
                .append(num(a)).append(',').append(num(invF)).append(']');
        if (datum.hasTransformToWGS84()) {
            // proj4j keeps rotations in radians and the scale as a factor: WKT wants arc-seconds and ppm
            double[] t = datum.getTransformToWGS84();
            double toSeconds = 180 / Math.PI * 3600;
            double[] w = t.length < 7 ? new double[]{t[0], t[1], t[2], 0, 0, 0, 0}
                    : new double[]{t[0], t[1], t[2], t[3] * toSeconds, t[4] * toSeconds, t[5] * toSeconds, (t[6] - 1) * 1e6};
            geog.append(",TOWGS84[");
            for( int i = 0; i < 7; i++ ) {
                geog.append(i > 0 ? "," : "").append(num(w[i]));
            }
            geog.append(']');
        }
        geog.append("],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]");
        if (isGeographic()) {
            geog.append(",AXIS[\"Longitude\",EAST],AXIS[\"Latitude\",NORTH]").append(authority()).append(']');
            return geog.toString();
        }
        // Projected systems get no AXIS elements here, whereas GeoTools writes Easting and
        // Northing axes in a PROJCS.
        geog.append(']');

        Projection p = proj.getProjection();
        String projName = p.getName();
        StringBuilder sb = new StringBuilder();
        sb.append("PROJCS[\"").append(name).append("\",").append(geog);
        if (projName.equals("tmerc") || projName.equals("utm")) {
            sb.append(",PROJECTION[\"Transverse_Mercator\"]");
            param(sb, "latitude_of_origin", p.getProjectionLatitudeDegrees());
            param(sb, "central_meridian", p.getProjectionLongitudeDegrees());
            param(sb, "scale_factor", p.getScaleFactor());
        } else if (projName.equals("merc")) {
            sb.append(",PROJECTION[\"Mercator_1SP\"]");
            param(sb, "central_meridian", p.getProjectionLongitudeDegrees());
            param(sb, "scale_factor", p.getScaleFactor());
        } else if (projName.equals("lcc")) {
            sb.append(",PROJECTION[\"Lambert_Conformal_Conic_2SP\"]");
            param(sb, "standard_parallel_1", p.getProjectionLatitude1Degrees());
            param(sb, "standard_parallel_2", p.getProjectionLatitude2Degrees());
            param(sb, "latitude_of_origin", p.getProjectionLatitudeDegrees());
            param(sb, "central_meridian", p.getProjectionLongitudeDegrees());
        } else if (projName.equals("laea")) {
            sb.append(",PROJECTION[\"Lambert_Azimuthal_Equal_Area\"]");
            param(sb, "latitude_of_center", p.getProjectionLatitudeDegrees());
            param(sb, "longitude_of_center", p.getProjectionLongitudeDegrees());
        } else if (projName.equals("sterea")) {
            sb.append(",PROJECTION[\"Oblique_Stereographic\"]");
            param(sb, "latitude_of_origin", p.getProjectionLatitudeDegrees());
            param(sb, "central_meridian", p.getProjectionLongitudeDegrees());
            param(sb, "scale_factor", p.getScaleFactor());
        } else {
            sb.append(",PROJECTION[\"").append(projName).append("\"]");
            param(sb, "latitude_of_origin", p.getProjectionLatitudeDegrees());
            param(sb, "central_meridian", p.getProjectionLongitudeDegrees());
            param(sb, "scale_factor", p.getScaleFactor());
        }
        param(sb, "false_easting", p.getFalseEasting());
        param(sb, "false_northing", p.getFalseNorthing());
        sb.append(",UNIT[\"metre\",").append(num(1.0 / p.getFromMetres())).append(']');
        // a reader that knows PROJ gets the exact definition, e.g. for the spherical web mercator
        sb.append(",EXTENSION[\"PROJ4\",\"").append(proj.getParameterString()).append("\"]");
        sb.append(authority()).append(']');
        return sb.toString();
    }

    private String authority() {
        return epsgCode == null ? "" : ",AUTHORITY[\"EPSG\",\"" + epsgCode + "\"]";
    }

    private static void param( StringBuilder sb, String name, double value ) {
        sb.append(",PARAMETER[\"").append(name).append("\",").append(num(value)).append(']');
    }

    private static String num( double v ) {
        if (v == Math.rint(v) && Math.abs(v) < 1e15) {
            return String.valueOf((long) v);
        }
        return new BigDecimal(v).round(new MathContext(12)).stripTrailingZeros().toPlainString();
    }

    public String toString() {
        return toWKT();
    }
}
