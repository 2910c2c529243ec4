package com.seltetra.gis.mappanel.layers;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicWWTexture;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Offset;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.WWTexture;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Shows the current gps position as a cursor image (or a point, if no image is given), turned to
 * the direction of movement if rotation is enabled.
 */
public class CurrentGpsPointLayer extends RenderableLayer {

    private String title;
    private boolean doRotate;
    private PointPlacemark marker;
    private PointPlacemarkAttributes markerAttributes;

    /**
     * @param title the layer title.
     * @param pointColor the color of the point used when there is no image; <code>null</code> gives red.
     * @param pointSize the size of the point used when there is no image.
     * @param image the cursor image, or <code>null</code>.
     * @param imageOffset the offset of the image, so that its center sits on the position.
     * @param doRotate if <code>true</code>, the cursor is turned by the azimuth of the position.
     */
    public CurrentGpsPointLayer( String title, Color pointColor, double pointSize, final BufferedImage image, Offset imageOffset,
            boolean doRotate ) {
        this.title = title;
        this.doRotate = doRotate;

        markerAttributes = new PointPlacemarkAttributes();
        if (image != null) {
            // the address only names the texture, which is made from the image below
            markerAttributes.setImageAddress("current-gps-position-cursor");
            markerAttributes.setImageOffset(imageOffset);
            markerAttributes.setScale(1.0);
            // the azimuths given are relative to the map as seen on screen
            markerAttributes.setHeadingReference(AVKey.RELATIVE_TO_SCREEN);
        } else {
            // A null color falls back to red.
            Material material = new Material(pointColor != null ? pointColor : Color.RED);
            markerAttributes.setLineMaterial(material);
            markerAttributes.setLabelMaterial(material);
            markerAttributes.setUsePointAsDefaultImage(true);
            markerAttributes.setScale(pointSize);
        }

        // Starts at Position.ZERO, hidden, until updatePosition sets the real place.
        marker = new PointPlacemark(Position.ZERO){
            @Override
            protected WWTexture initializeTexture( String address ) {
                return new BasicWWTexture(image, true);
            }
        };
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        marker.setAttributes(markerAttributes);
        // hidden until the first position arrives
        marker.setVisible(false);
        addRenderable(marker);
    }

    /**
     * Move the cursor.
     * 
     * @param lat the latitude.
     * @param lon the longitude.
     * @param azimuth the direction in degrees, clockwise from the top of the screen.
     */
    public void updatePosition( double lat, double lon, double azimuth ) {
        if (doRotate) {
            // Without rotation the heading is never set, so the cursor keeps its default
            // orientation.
            markerAttributes.setHeading(azimuth);
        }
        // The position is set before the marker is made visible, so it never shows at
        // Position.ZERO.
        marker.setPosition(Position.fromDegrees(lat, lon));
        marker.setVisible(true);
        // The layer change event makes the view repaint with the new position.
        firePropertyChange(AVKey.LAYER, null, this);
    }

    @Override
    public String toString() {
        return title != null ? title : "Current GPS Position";
    }
}
