/*
 * Stand-in for GeoTools Converters (not served by any registry here): converts attribute values to
 * the class of their attribute (numbers between each other, text to numbers, booleans, dates and
 * WKT geometries, anything to text).
 */
package org.geotools.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKTReader;

/**
 * Converts with a fixed set of rules coded below and returns null when none applies, whereas
 * GeoTools Converters looks up the converter factories registered with it and takes hints into
 * account.
 */
public class Converters {

    private Converters() {
    }

    /** @return the value as the target class, or <code>null</code> if it is null or cannot be converted. */
    @SuppressWarnings("unchecked")
    public static <T> T convert( Object source, Class<T> target ) {
        if (source == null || target.isInstance(source)) {
            return (T) source;
        }
        if (target == String.class) {
            return (T) source.toString();
        }
        if (source instanceof String) {
            String s = ((String) source).trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                if (Number.class.isAssignableFrom(target)) {
                    source = new BigDecimal(s.replace(',', '.'));
                } else if (target == Boolean.class) {
                    return (T) Boolean.valueOf(s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equalsIgnoreCase("y") || s.equals("1"));
                } else if (Date.class.isAssignableFrom(target)) {
                    for( String pattern : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMMdd"} ) {
                        try {
                            return (T) new SimpleDateFormat(pattern).parse(s);
                        } catch (ParseException e) {
                            // next pattern
                        }
                    }
                    return null;
                } else if (Geometry.class.isAssignableFrom(target)) {
                    Geometry g = new WKTReader().read(s);
                    return target.isInstance(g) ? (T) g : null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (source instanceof Number) {
            Number n = (Number) source;
            if (target == Integer.class) {
                return (T) Integer.valueOf(n.intValue());
            } else if (target == Long.class) {
                return (T) Long.valueOf(n.longValue());
            } else if (target == Double.class) {
                return (T) Double.valueOf(n.doubleValue());
            } else if (target == Float.class) {
                return (T) Float.valueOf(n.floatValue());
            } else if (target == Short.class) {
                return (T) Short.valueOf(n.shortValue());
            } else if (target == Byte.class) {
                return (T) Byte.valueOf(n.byteValue());
            } else if (target == BigDecimal.class) {
                return (T) new BigDecimal(n.toString());
            } else if (target == BigInteger.class) {
                return (T) BigInteger.valueOf(n.longValue());
            } else if (target == Boolean.class) {
                return (T) Boolean.valueOf(n.doubleValue() != 0);
            }
        }
        if (source instanceof Boolean && Number.class.isAssignableFrom(target)) {
            return convert((Boolean) source ? 1 : 0, target);
        }
        if (source instanceof Date && Date.class.isAssignableFrom(target)) {
            try {
                return target.getConstructor(long.class).newInstance(((Date) source).getTime());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
