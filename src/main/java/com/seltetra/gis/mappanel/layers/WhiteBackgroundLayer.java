/*
 * Covers the lat/long bounds given at construction with one opaque, unoutlined white
 * SurfaceSector, and shows its title in layer lists.
 */
package com.seltetra.gis.mappanel.layers;

import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.geom.Sector;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.SurfaceSector;

/**
 * Covers the given lat/long bounds with plain white, to be put beneath the other layers.
 */
public class WhiteBackgroundLayer extends RenderableLayer {

    private String title;

    public WhiteBackgroundLayer( String title, Envelope bounds ) {
        this.title = title;
        BasicShapeAttributes attributes = new BasicShapeAttributes();
        attributes.setInteriorMaterial(Material.WHITE);
        attributes.setInteriorOpacity(1.0);
        attributes.setDrawOutline(false);
        // Envelope X is longitude and Y latitude, while fromDegrees takes latitudes first: x
        // 10..12 and y 44..46 give the sector lat 44..46, lon 10..12.
        Sector sector = Sector.fromDegrees(bounds.getMinY(), bounds.getMaxY(), bounds.getMinX(), bounds.getMaxX());
        addRenderable(new SurfaceSector(attributes, sector));
    }

    @Override
    public String toString() {
        return title != null ? title : "White background";
    }
}
