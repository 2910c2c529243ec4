/*
 * Stand-in for jgrasstools' style Utilities (not served by any registry here): the shared style
 * and filter factories.
 */
package org.jgrasstools.gears.utils.style;

import org.geotools.styling.StyleFactory;
import org.opengis.filter.FilterFactory;

public class Utilities {

    public static final StyleFactory sf = new StyleFactory();

    public static final FilterFactory ff = new FilterFactory();
}
