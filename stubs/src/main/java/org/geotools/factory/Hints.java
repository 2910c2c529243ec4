/*
 * Stand-in for GeoTools Hints (not served by any registry here): keeps system-wide hints. The
 * stand-in referencing always puts longitude first, so FORCE_LONGITUDE_FIRST_AXIS_ORDER is only
 * recorded.
 */
package org.geotools.factory;

import java.awt.RenderingHints;
import java.util.HashMap;
import java.util.Map;

public class Hints {

    public static class Key extends RenderingHints.Key {
        private final Class<?> valueClass;

        public Key( int id, Class<?> valueClass ) {
            super(id);
            this.valueClass = valueClass;
        }

        public boolean isCompatibleValue( Object val ) {
            return valueClass.isInstance(val);
        }
    }

    public static final Key FORCE_LONGITUDE_FIRST_AXIS_ORDER = new Key(1, Boolean.class);

    private static final Map<RenderingHints.Key, Object> SYSTEM_DEFAULTS = new HashMap<>();

    public static synchronized void putSystemDefault( RenderingHints.Key key, Object value ) {
        // Only recorded here; GeoTools factories act on this hint.
        SYSTEM_DEFAULTS.put(key, value);
    }
}
