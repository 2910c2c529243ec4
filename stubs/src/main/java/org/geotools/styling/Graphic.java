/*
 * Stand-in for GeoTools Graphic (not served by any registry here; plain styling stand-in: the
 * symbols and size of a point, nothing is drawn from it).
 */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

import org.opengis.filter.expression.Expression;

public class Graphic {

    private final List<Object> graphicalSymbols = new ArrayList<>();
    private Expression size;

    /** @return the live list of symbols (marks). */
    public List<Object> graphicalSymbols() {
        return graphicalSymbols;
    }

    public Expression getSize() {
        return size;
    }

    public void setSize( Expression size ) {
        this.size = size;
    }
}
