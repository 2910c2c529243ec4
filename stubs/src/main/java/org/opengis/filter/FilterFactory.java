/*
 * Stand-in for GeoTools FilterFactory (not served by any registry here, part of the plain styling
 * stand-in): makes literal expressions.
 */
package org.opengis.filter;

import org.opengis.filter.expression.Expression;

public class FilterFactory {

    public Expression literal( Object value ) {
        return new Expression(value);
    }
}
