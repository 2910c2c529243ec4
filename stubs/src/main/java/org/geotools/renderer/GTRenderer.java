/*
 * Stand-in for GeoTools GTRenderer (not served by any registry here, part of the plain rendering
 * stand-in): draws map content into a graphics area.
 */
package org.geotools.renderer;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.map.MapContent;

public interface GTRenderer {

    void setMapContent( MapContent mapContent );

    MapContent getMapContent();

    /** Draws the part of the map inside mapArea into paintArea. */
    void paint( Graphics2D graphics, Rectangle paintArea, ReferencedEnvelope mapArea );
}
