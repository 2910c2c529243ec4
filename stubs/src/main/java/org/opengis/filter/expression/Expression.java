/*
 * Stand-in for GeoTools Expression (not served by any registry here, part of the plain styling
 * stand-in used to describe how features would be drawn): a literal value.
 */
package org.opengis.filter.expression;

import org.geotools.util.Converters;

public class Expression {

    private final Object value;

    public Expression( Object value ) {
        this.value = value;
    }

    public Object evaluate( Object object ) {
        return value;
    }

    /** @return the value as that class, or <code>null</code> if it cannot be converted. */
    public <T> T evaluate( Object object, Class<T> context ) {
        return Converters.convert(value, context);
    }

    public String toString() {
        return String.valueOf(value);
    }
}
