package com.seltetra.gis.utils;

import com.vividsolutions.jts.geom.Coordinate;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {

    /**
     * The size of the screen the component is on, without the task bars.
     */
    public static Dimension getScreenArea( Component component ) {
        // With no component, or one not yet shown (null configuration), the default screen is
        // used.
        GraphicsConfiguration gc = component != null ? component.getGraphicsConfiguration() : null;
        if (gc == null) {
            gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
        }
        Rectangle bounds = gc.getBounds();
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gc);
        // Insets are the task bars and docks, so the result is the usable area.
        return new Dimension(bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom);
    }

    /**
     * A coordinate is valid if it is a lon/lat inside the world and is not 0,0 (what the
     * instruments give without a fix).
     */
    public static boolean isValidGpsCoordinate( double lon, double lat ) {
        if (Double.isNaN(lon) || Double.isNaN(lat)) {
            return false;
        }
        // The bounds are inclusive, so 180 and -90 are valid.
        if (lon < -180.0 || lon > 180.0 || lat < -90.0 || lat > 90.0) {
            return false;
        }
        // Only the exact pair counts as no fix. (0.0, 45.0) is valid, and -0.0 equals 0.0 here.
        return !(lon == 0.0 && lat == 0.0);
    }

    /**
     * @see GeometryUtilities#azimuth(Coordinate, Coordinate)
     */
    public static double azimuth( Coordinate c1, Coordinate c2 ) {
        return GeometryUtilities.azimuth(c1, c2);
    }

    /**
     * The decimal number that identifies this machine: on Windows the serial number of the
     * volume C:, elsewhere the machine-id of the system (or the host name if there is none).
     */
    public static String getUniqueHarddiskId() throws IOException {
        if (System.getProperty("os.name", "").toLowerCase().startsWith("windows")) {
            Process process = new ProcessBuilder("cmd", "/c", "vol", "C:").redirectErrorStream(true).start();
            // The first line holding two groups of 4 hex digits with a dash wins.
            Pattern serialPattern = Pattern.compile("([0-9A-Fa-f]{4})-([0-9A-Fa-f]{4})");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while( (line = reader.readLine()) != null ) {
                    Matcher matcher = serialPattern.matcher(line);
                    if (matcher.find()) {
                        // The two halves are joined and read as hex. For example, "1A2B-3C4D"
                        // gives 0x1A2B3C4D = 439041101. Eight hex digits always fit in a long.
                        return Long.toString(Long.parseLong(matcher.group(1) + matcher.group(2), 16));
                    }
                }
            }
            // On Windows there is no fallback. No matching line means failure.
            throw new IOException("Could not read the volume serial number.");
        }
        String id = null;
        for( String path : new String[]{"/etc/machine-id", "/var/lib/dbus/machine-id"} ) {
            File file = new File(path);
            if (file.exists()) {
                // trim drops the trailing newline of the file.
                id = new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII).trim();
                break;
            }
        }
        if (id == null || id.isEmpty()) {
            // getLocalHost can throw an UnknownHostException, which is an IOException.
            id = InetAddress.getLocalHost().getHostName();
        }
        // positive long from the id
        long value = 17;
        for( char c : id.toCharArray() ) {
            value = value * 31 + c;
        }
        return Long.toString(value & Long.MAX_VALUE);
    }

}
