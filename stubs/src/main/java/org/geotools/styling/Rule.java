/*
 * Stand-in for GeoTools Rule (not served by any registry here; plain styling stand-in): a named
 * list of symbolizers.
 */
package org.geotools.styling;

import java.util.ArrayList;
import java.util.List;

public class Rule {

    private String name;
    private final List<Symbolizer> symbolizers = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    /** @return the live list of symbolizers. */
    public List<Symbolizer> symbolizers() {
        return symbolizers;
    }
}
