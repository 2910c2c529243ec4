/*
 * Stand-in for jgrasstools SimpleStyle (not served by any registry here): the few drawing
 * properties of a vector layer.
 */
package org.jgrasstools.gears.utils.style;

import java.awt.Color;

public class SimpleStyle {
    public Color fillColor = Color.RED;
    public double fillOpacity = 1.0;
    public Color strokeColor = Color.BLACK;
    public double strokeWidth = 1.0;
    /** Marker size of points. */
    public double shapeSize = 15.0;
    /** Marker shape of points, a WorldWind BasicMarkerShape name. */
    public String shapeType = "gov.nasa.worldwind.render.markers.Sphere";
}
