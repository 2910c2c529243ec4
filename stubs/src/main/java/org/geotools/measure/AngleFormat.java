/*
 * Stand-in for GeoTools AngleFormat (not served by any registry here): formats an angle in degrees
 * by a pattern of degree (D), minute (M) and second (S) fields, e.g. "DD°MM'SS\"" gives 46°03'12".
 * The number of letters is the least number of digits; lower-case letters after a '.' following
 * the last field give its decimals ("DD°MM.mm'"). Other characters are copied.
 */
package org.geotools.measure;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class AngleFormat {

    /** A field (type D, M or S, with width and decimals) or, when type is 0, literal text. */
    private static class Part {
        char type;
        int width;
        int decimals;
        String text;
    }

    private final List<Part> parts = new ArrayList<>();

    public AngleFormat() {
        applyPattern("D°MM'SS\"");
    }

    public AngleFormat( String pattern ) {
        applyPattern(pattern);
    }

    public void applyPattern( String pattern ) {
        parts.clear();
        int i = 0;
        while( i < pattern.length() ) {
            char c = pattern.charAt(i);
            Part part = new Part();
            if (c == 'D' || c == 'M' || c == 'S') {
                part.type = c;
                while( i < pattern.length() && pattern.charAt(i) == c ) {
                    part.width++;
                    i++;
                }
                char lower = Character.toLowerCase(c);
                if (i + 1 < pattern.length() && pattern.charAt(i) == '.' && pattern.charAt(i + 1) == lower) {
                    i++;
                    while( i < pattern.length() && pattern.charAt(i) == lower ) {
                        part.decimals++;
                        i++;
                    }
                }
            } else {
                int start = i;
                while( i < pattern.length() && "DMS".indexOf(pattern.charAt(i)) < 0 ) {
                    i++;
                }
                part.text = pattern.substring(start, i);
            }
            parts.add(part);
        }
    }

    public String format( double angle ) {
        if (Double.isNaN(angle) || Double.isInfinite(angle)) {
            return String.valueOf(angle);
        }
        // the smallest field carries the rounding and the decimals
        char last = 'D';
        int decimals = 0;
        for( Part p : parts ) {
            if (p.type != 0 && "DMS".indexOf(p.type) >= "DMS".indexOf(last)) {
                last = p.type;
                decimals = p.decimals;
            }
        }
        double unit = last == 'D' ? 1 : last == 'M' ? 60 : 3600;
        BigDecimal total = new BigDecimal(Math.abs(angle) * unit).setScale(decimals, RoundingMode.HALF_UP);
        BigDecimal perDegree = BigDecimal.valueOf((long) unit);
        BigDecimal perMinute = BigDecimal.valueOf((long) (unit / 60 >= 1 ? unit / 60 : 1));
        BigDecimal degrees = total.divide(perDegree, 0, RoundingMode.FLOOR);
        BigDecimal rest = total.subtract(degrees.multiply(perDegree));
        BigDecimal minutes = last == 'S' ? rest.divide(perMinute, 0, RoundingMode.FLOOR) : rest;
        BigDecimal seconds = last == 'S' ? rest.subtract(minutes.multiply(perMinute)) : BigDecimal.ZERO;

        StringBuilder sb = new StringBuilder(angle < 0 ? "-" : "");
        for( Part p : parts ) {
            if (p.type == 0) {
                sb.append(p.text);
                continue;
            }
            BigDecimal value = p.type == 'D' ? degrees : p.type == 'M' ? minutes : seconds;
            String s = value.setScale(p.type == last ? decimals : 0, RoundingMode.FLOOR).toPlainString();
            int intDigits = s.indexOf('.') < 0 ? s.length() : s.indexOf('.');
            for( int i = intDigits; i < p.width; i++ ) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString();
    }
}
