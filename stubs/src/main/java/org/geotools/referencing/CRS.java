/*
 * Stand-in for GeoTools CRS (not served by any registry here): decodes EPSG codes and WKT (a
 * shapefile's .prj) into proj4j-backed systems and builds transforms between them. Axis order is
 * always longitude/easting first. EPSG codes come from a small built-in table of the systems met in
 * the project's countries (WGS84, web mercator, UTM on WGS84/ETRS89/ED50, Monte Mario, RDN2008,
 * Lambert-93, British National Grid, ETRS-LAEA) and, when an EPSG database is on the classpath, from
 * proj4j's.
 */
package org.geotools.referencing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.geotools.referencing.crs.ProjCRS;
import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.opengis.referencing.FactoryException;
import org.opengis.referencing.crs.CoordinateReferenceSystem;
import org.opengis.referencing.operation.MathTransform;
import org.opengis.referencing.operation.TransformException;

public class CRS {

    private static final CRSFactory FACTORY = new CRSFactory();
    private static final Map<Integer, CoordinateReferenceSystem> CACHE = new HashMap<>();

    private static final String MONTE_MARIO = "+ellps=intl +towgs84=-104.1,-49.1,-9.9,0.971,-2.917,0.714,-11.68";
    private static final String ED50 = "+ellps=intl +towgs84=-87,-98,-121,0,0,0,0";
    private static final String GRS80 = "+ellps=GRS80 +towgs84=0,0,0,0,0,0,0";
    private static final String OSGB36 = "+ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489";
    private static final String MERC_SPHERE = "+proj=merc +a=6378137 +b=6378137 +lat_ts=0 +lon_0=0 +x_0=0 +y_0=0 +k=1 +units=m +nadgrids=@null +no_defs";

    private CRS() {
    }

    /** @return name and proj4 definition of an EPSG code of the built-in table, or null. */
    private static String[] definition( int code ) {
        if (code >= 32601 && code <= 32660 || code >= 32701 && code <= 32760) {
            boolean south = code > 32700;
            int zone = code % 100;
            return new String[]{"WGS 84 / UTM zone " + zone + (south ? "S" : "N"),
                    "+proj=utm +zone=" + zone + (south ? " +south" : "") + " +datum=WGS84 +units=m +no_defs"};
        }
        if (code >= 25828 && code <= 25838) {
            return new String[]{"ETRS89 / UTM zone " + (code - 25800) + "N", "+proj=utm +zone=" + (code - 25800) + " " + GRS80 + " +units=m +no_defs"};
        }
        if (code >= 23028 && code <= 23038) {
            return new String[]{"ED50 / UTM zone " + (code - 23000) + "N", "+proj=utm +zone=" + (code - 23000) + " " + ED50 + " +units=m +no_defs"};
        }
        switch( code ) {
        case 3857:
        case 900913:
        case 3785:
        case 102100:
        case 102113:
            return new String[]{"WGS 84 / Pseudo-Mercator", MERC_SPHERE};
        case 4258:
            return new String[]{"ETRS89", "+proj=longlat " + GRS80 + " +no_defs"};
        case 6706:
            return new String[]{"RDN2008", "+proj=longlat " + GRS80 + " +no_defs"};
        case 6707:
        case 6708:
        case 6709:
            return new String[]{"RDN2008 / UTM zone " + (code - 6675) + "N", "+proj=utm +zone=" + (code - 6675) + " " + GRS80 + " +units=m +no_defs"};
        case 4230:
            return new String[]{"ED50", "+proj=longlat " + ED50 + " +no_defs"};
        case 4265:
            return new String[]{"Monte Mario", "+proj=longlat " + MONTE_MARIO + " +no_defs"};
        case 3003:
            return new String[]{"Monte Mario / Italy zone 1", "+proj=tmerc +lat_0=0 +lon_0=9 +k=0.9996 +x_0=1500000 +y_0=0 " + MONTE_MARIO + " +units=m +no_defs"};
        case 3004:
            return new String[]{"Monte Mario / Italy zone 2", "+proj=tmerc +lat_0=0 +lon_0=15 +k=0.9996 +x_0=2520000 +y_0=0 " + MONTE_MARIO + " +units=m +no_defs"};
        case 4277:
            return new String[]{"OSGB 1936", "+proj=longlat " + OSGB36 + " +no_defs"};
        case 27700:
            return new String[]{"OSGB 1936 / British National Grid",
                    "+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 " + OSGB36 + " +units=m +no_defs"};
        case 2154:
            return new String[]{"RGF93 / Lambert-93",
                    "+proj=lcc +lat_1=49 +lat_2=44 +lat_0=46.5 +lon_0=3 +x_0=700000 +y_0=6600000 " + GRS80 + " +units=m +no_defs"};
        case 3035:
            return new String[]{"ETRS89 / LAEA Europe", "+proj=laea +lat_0=52 +lon_0=10 +x_0=4321000 +y_0=3210000 " + GRS80 + " +units=m +no_defs"};
        default:
            return null;
        }
    }

    /**
     * Decodes a code like "EPSG:3857" (also "urn:ogc:def:crs:EPSG::3857", "CRS:84", "ESRI:102100").
     */
    public static synchronized CoordinateReferenceSystem decode( String code ) throws FactoryException {
        // Only the built-in table, proj4j's optional database and the aliases above are known, and
        // every result is longitude or easting first; GeoTools' decode of EPSG:4326 instead gives
        // latitude first unless longitude-first order is forced.
        String c = code.trim().toUpperCase(Locale.ROOT);
        if (c.equals("CRS:84") || c.equals("WGS84")) {
            return DefaultGeographicCRS.WGS84;
        }
        int number;
        try {
            number = Integer.parseInt(c.substring(c.lastIndexOf(':') + 1).trim());
        } catch (NumberFormatException e) {
            throw new FactoryException("Unknown coordinate reference system code: " + code);
        }
        if (number == 4326) {
            return DefaultGeographicCRS.WGS84;
        }
        CoordinateReferenceSystem crs = CACHE.get(number);
        if (crs != null) {
            return crs;
        }
        String[] def = definition(number);
        try {
            if (def != null) {
                crs = new ProjCRS(def[0], number, FACTORY.createFromParameters("EPSG:" + number, def[1]), null);
            } else {
                // works only when proj4j finds an EPSG database on the classpath
                org.locationtech.proj4j.CoordinateReferenceSystem proj = FACTORY.createFromName("EPSG:" + number);
                crs = new ProjCRS("EPSG:" + number, number, proj, null);
            }
        } catch (RuntimeException e) {
            throw new FactoryException("No definition for EPSG:" + number, e);
        }
        CACHE.put(number, crs);
        return crs;
    }

    /**
     * @return <code>true</code> if the two systems define the same coordinates, whatever their
     *         names.
     */
    public static boolean equalsIgnoreMetadata( Object a, Object b ) {
        // Anything that is not a ProjCRS counts as different unless it is the same instance,
        // whereas GeoTools also compares other referencing objects while ignoring their metadata.
        if (a == b) {
            return true;
        }
        if (!(a instanceof ProjCRS) || !(b instanceof ProjCRS)) {
            return false;
        }
        return ((ProjCRS) a).sameDefinition((ProjCRS) b);
    }

    public static MathTransform findMathTransform( CoordinateReferenceSystem source, CoordinateReferenceSystem target )
            throws FactoryException {
        return findMathTransform(source, target, true);
    }

    /**
     * @return the transform from source to target; a <code>null</code> system is taken as WGS84.
     */
    public static MathTransform findMathTransform( CoordinateReferenceSystem source, CoordinateReferenceSystem target,
            boolean lenient ) throws FactoryException {
        // The lenient flag is ignored here, whereas in GeoTools false makes a missing datum shift
        // an error instead of a transform that skips it.
        ProjCRS s = asProj(source);
        ProjCRS t = asProj(target);
        if (s.sameDefinition(t)) {
            return new ProjTransform(null);
        }
        try {
            return new ProjTransform(new CoordinateTransformFactory().createTransform(s.getProj(), t.getProj()));
        } catch (RuntimeException e) {
            throw new FactoryException("Cannot transform from " + s.getName() + " to " + t.getName(), e);
        }
    }

    private static ProjCRS asProj( CoordinateReferenceSystem crs ) throws FactoryException {
        if (crs == null) {
            return DefaultGeographicCRS.WGS84;
        }
        if (crs instanceof ProjCRS) {
            return (ProjCRS) crs;
        }
        throw new FactoryException("Unsupported coordinate reference system: " + crs.getName());
    }

    private static class ProjTransform implements MathTransform {
        private final CoordinateTransform transform;

        ProjTransform( CoordinateTransform transform ) {
            this.transform = transform;
        }

        public void transform( double[] srcPts, int srcOff, double[] dstPts, int dstOff, int numPts ) throws TransformException {
            ProjCoordinate in = new ProjCoordinate();
            ProjCoordinate out = new ProjCoordinate();
            for( int i = 0; i < numPts; i++ ) {
                double x = srcPts[srcOff + 2 * i];
                double y = srcPts[srcOff + 2 * i + 1];
                if (transform != null) {
                    in.x = x;
                    in.y = y;
                    try {
                        transform.transform(in, out);
                    } catch (RuntimeException e) {
                        throw new TransformException("Cannot transform " + x + "," + y, e);
                    }
                    x = out.x;
                    y = out.y;
                }
                dstPts[dstOff + 2 * i] = x;
                dstPts[dstOff + 2 * i + 1] = y;
            }
        }
    }

    /*
     * WKT
     */

    /** A parsed WKT element: KEYWORD[arg, ...], where an arg is a String, a number text or a Node. */
    private static class Node {
        String name;
        List<Object> args = new ArrayList<>();

        Node child( String childName ) {
            for( Object o : args ) {
                if (o instanceof Node && ((Node) o).name.equalsIgnoreCase(childName)) {
                    return (Node) o;
                }
            }
            return null;
        }

        String text( int i ) {
            return i < args.size() ? String.valueOf(args.get(i)) : "";
        }

        double number( int i ) {
            return Double.parseDouble(text(i));
        }
    }

    private static Node parse( String s, int[] pos ) {
        Node node = new Node();
        int start = pos[0];
        while( pos[0] < s.length() && s.charAt(pos[0]) != '[' && s.charAt(pos[0]) != '(' ) {
            pos[0]++;
        }
        node.name = s.substring(start, pos[0]).trim();
        pos[0]++;
        while( pos[0] < s.length() ) {
            char ch = s.charAt(pos[0]);
            if (ch == ']' || ch == ')') {
                pos[0]++;
                break;
            } else if (ch == ',' || Character.isWhitespace(ch)) {
                pos[0]++;
            } else if (ch == '"') {
                int end = s.indexOf('"', pos[0] + 1);
                node.args.add(s.substring(pos[0] + 1, end));
                pos[0] = end + 1;
            } else {
                int end = pos[0];
                while( end < s.length() && ",[]()".indexOf(s.charAt(end)) < 0 ) {
                    end++;
                }
                if (end < s.length() && (s.charAt(end) == '[' || s.charAt(end) == '(')) {
                    node.args.add(parse(s, pos));
                } else {
                    node.args.add(s.substring(pos[0], end).trim());
                    pos[0] = end;
                }
            }
        }
        return node;
    }

    private static String norm( String s ) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    /**
     * Parses OGC or ESRI WKT (as found in a .prj file): an EPSG authority code is used when known,
     * else the system is rebuilt from the datum, projection and parameters.
     */
    public static CoordinateReferenceSystem parseWKT( String wkt ) throws FactoryException {
        Node root;
        try {
            root = parse(wkt.trim(), new int[]{0});
        } catch (RuntimeException e) {
            throw new FactoryException("Cannot parse WKT: " + wkt, e);
        }
        String name = root.text(0);
        Node authority = root.child("AUTHORITY");
        if (authority != null && authority.text(0).equalsIgnoreCase("EPSG")) {
            try {
                int code = Integer.parseInt(authority.text(1).trim());
                if (code == 4326 || definition(code) != null) {
                    ProjCRS decoded = (ProjCRS) decode("EPSG:" + code);
                    // A code in the table takes the table's name and proj4 definition, not the
                    // WKT's name and parameters, whereas GeoTools builds the system from the WKT
                    // itself.
                    return code == 4326 ? decoded : new ProjCRS(decoded.getName(), code, decoded.getProj(), wkt);
                }
            } catch (RuntimeException e) {
                // fall back on the parameters
            }
        }
        String proj4;
        try {
            proj4 = toProj4(root);
        } catch (RuntimeException e) {
            throw new FactoryException("Unsupported WKT: " + wkt, e);
        }
        try {
            ProjCRS crs = new ProjCRS(name, null, FACTORY.createFromParameters(name, proj4), wkt);
            // A WKT that matches WGS84 yields the shared WGS84 instance, so the name and text read
            // are lost, whereas GeoTools returns a new system named as in the WKT.
            if (crs.sameDefinition(DefaultGeographicCRS.WGS84)) {
                return DefaultGeographicCRS.WGS84;
            }
            return crs;
        } catch (RuntimeException e) {
            throw new FactoryException("Unsupported WKT: " + wkt, e);
        }
    }

    private static String toProj4( Node root ) {
        Node extension = root.child("EXTENSION");
        if (extension != null && extension.text(0).equalsIgnoreCase("PROJ4")) {
            return extension.text(1);
        }
        if (root.name.equalsIgnoreCase("GEOGCS")) {
            return "+proj=longlat " + datum(root) + " +no_defs";
        }
        if (!root.name.equalsIgnoreCase("PROJCS")) {
            throw new IllegalArgumentException(root.name);
        }
        Node geog = root.child("GEOGCS");
        Map<String, Double> p = new LinkedHashMap<>();
        for( Object o : root.args ) {
            if (o instanceof Node && ((Node) o).name.equalsIgnoreCase("PARAMETER")) {
                p.put(norm(((Node) o).text(0)), ((Node) o).number(1));
            }
        }
        String projection = norm(root.child("PROJECTION").text(0));
        String rootName = norm(root.text(0));
        StringBuilder sb = new StringBuilder();
        String lon0 = first(p, "centralmeridian", "longitudeofcenter", "longitudeoforigin", "longitudeofnaturalorigin");
        String lat0 = first(p, "latitudeoforigin", "latitudeofcenter", "latitudeofnaturalorigin");
        if (projection.contains("pseudomercator") || projection.contains("auxiliarysphere") || rootName.contains("webmercator")) {
            return MERC_SPHERE;
        } else if (projection.contains("transversemercator") || projection.contains("gausskruger")) {
            sb.append("+proj=tmerc +lat_0=").append(lat0).append(" +lon_0=").append(lon0).append(" +k=")
                    .append(first(p, "scalefactor", "scalefactoratnaturalorigin"));
        } else if (projection.startsWith("mercator")) {
            sb.append("+proj=merc +lon_0=").append(lon0);
            if (p.containsKey("standardparallel1")) {
                sb.append(" +lat_ts=").append(p.get("standardparallel1"));
            } else {
                sb.append(" +k=").append(p.containsKey("scalefactor") ? p.get("scalefactor") : 1.0);
            }
        } else if (projection.contains("lambertconformalconic")) {
            String lat1 = first(p, "standardparallel1");
            String lat2 = p.containsKey("standardparallel2") ? first(p, "standardparallel2") : lat1;
            sb.append("+proj=lcc +lat_1=").append(lat1).append(" +lat_2=").append(lat2).append(" +lat_0=").append(lat0)
                    .append(" +lon_0=").append(lon0);
            if (p.containsKey("scalefactor")) {
                sb.append(" +k_0=").append(p.get("scalefactor"));
            }
        } else if (projection.contains("lambertazimuthalequalarea")) {
            sb.append("+proj=laea +lat_0=").append(lat0).append(" +lon_0=").append(lon0);
        } else if (projection.contains("obliquestereographic") || projection.contains("doublestereographic")) {
            sb.append("+proj=sterea +lat_0=").append(lat0).append(" +lon_0=").append(lon0).append(" +k=").append(first(p, "scalefactor"));
        } else if (projection.contains("albers")) {
            sb.append("+proj=aea +lat_1=").append(first(p, "standardparallel1")).append(" +lat_2=")
                    .append(first(p, "standardparallel2")).append(" +lat_0=").append(lat0).append(" +lon_0=").append(lon0);
        } else {
            // Any projection not handled above ends in a FactoryException, whereas GeoTools parses
            // many more, such as polar stereographic or polyconic.
            throw new IllegalArgumentException("projection " + projection);
        }
        sb.append(" +x_0=").append(first(p, "falseeasting")).append(" +y_0=").append(first(p, "falsenorthing"));
        sb.append(' ').append(datum(geog));
        Node unit = root.child("UNIT");
        double toMeter = unit != null ? unit.number(1) : 1.0;
        sb.append(toMeter == 1.0 ? " +units=m" : " +to_meter=" + toMeter).append(" +no_defs");
        return sb.toString();
    }

    private static String first( Map<String, Double> p, String... names ) {
        for( String n : names ) {
            if (p.containsKey(n)) {
                return String.valueOf(p.get(n));
            }
        }
        return "0";
    }

    private static String datum( Node geog ) {
        Node datum = geog.child("DATUM");
        String datumName = norm(datum.text(0));
        Node spheroid = datum.child("SPHEROID");
        Node towgs84 = datum.child("TOWGS84");
        double a = spheroid.number(1);
        double rf = spheroid.number(2);
        StringBuilder sb = new StringBuilder();
        if (towgs84 == null && (datumName.contains("wgs1984") || datumName.contains("wgs84"))) {
            sb.append("+datum=WGS84");
        } else {
            sb.append("+a=").append(a).append(" +b=").append(rf == 0 ? a : a * (1 - 1 / rf));
            if (towgs84 != null) {
                sb.append(" +towgs84=");
                for( int i = 0; i < towgs84.args.size(); i++ ) {
                    sb.append(i > 0 ? "," : "").append(towgs84.text(i).trim());
                }
            } else if (datumName.contains("montemario")) {
                sb.append(MONTE_MARIO.substring(MONTE_MARIO.indexOf(" ")));
            } else if (datumName.contains("european1950")) {
                sb.append(ED50.substring(ED50.indexOf(" ")));
            } else if (datumName.contains("osgb1936")) {
                sb.append(OSGB36.substring(OSGB36.indexOf(" ")));
            } else if (a == 6378137.0 && Math.abs(rf - 298.257222101) < 1e-6) {
                // GRS80 datums (ETRS89, RDN2008, NAD83...) are within a metre of WGS84
                sb.append(" +towgs84=0,0,0,0,0,0,0");
            }
        }
        Node primem = geog.child("PRIMEM");
        if (primem != null && primem.number(1) != 0) {
            sb.append(" +pm=").append(primem.number(1));
        }
        return sb.toString();
    }
}
