/*
 * Shows GPS readings as ground-clamped World Wind point placemarks, coloured by comparing each gas
 * value with thresholds held by the LandfillThresholds singleton. Each colour class, and event
 * points, can be hidden through that singleton's flags. The placemarks live in a concurrent queue
 * that is handed once to setRenderables, so addNewPoint and clear change what the layer draws
 * directly. An envelope grows with each point that is shown and backs getCenter.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.gis.mappanel.panels.dataaggregator.LandfillThresholds;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.Collection;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.jgrasstools.nww.layers.defaults.NwwLayer;

@SuppressWarnings("nls")
public class GpsPointsBrowserLayer extends RenderableLayer implements NwwLayer {

    /**
     * Sizes grow with severity; event points reuse the red size.
     */
    private double grayGpsPointsSize = 8;
    private double yellowGpsPointsSize = 10;
    private double orangeGpsPointsSize = 12;
    private double redGpsPointsSize = 14;

    private static final Color grayColor = Color.gray;
    private static final Color yellowColor = Color.yellow;
    private static final Color orangeColor = new Color(255, 128, 0);
    private static final Color redColor = Color.red;
    private static final Color pinkColor = Color.pink;

    /**
     * A ConcurrentLinkedQueue can be iterated while other threads add or clear entries without
     * throwing ConcurrentModificationException.
     */
    private Collection<Renderable> currentGpsPoints = new ConcurrentLinkedQueue<Renderable>();
    private PointPlacemarkAttributes yellowAttributes;
    private PointPlacemarkAttributes orangeAttributes;
    private PointPlacemarkAttributes redAttributes;
    private PointPlacemarkAttributes grayAttributes;
    private PointPlacemarkAttributes eventAttributes;
    private Envelope gpsPointsEnv;
    private String title;

    /**
     * Builds five attribute sets once; every marker of a class shares the same instance.
     */
    public GpsPointsBrowserLayer( String title, ASeltetraDb db ) {
        this.title = title;
        grayAttributes = new PointPlacemarkAttributes();
        grayAttributes.setLabelMaterial(new Material(grayColor));
        grayAttributes.setLineMaterial(new Material(grayColor));
        grayAttributes.setUsePointAsDefaultImage(true);
        grayAttributes.setScale(grayGpsPointsSize);

        yellowAttributes = new PointPlacemarkAttributes();
        yellowAttributes.setLabelMaterial(new Material(yellowColor));
        yellowAttributes.setLineMaterial(new Material(yellowColor));
        yellowAttributes.setUsePointAsDefaultImage(true);
        yellowAttributes.setScale(yellowGpsPointsSize);

        orangeAttributes = new PointPlacemarkAttributes();
        orangeAttributes.setLabelMaterial(new Material(orangeColor));
        orangeAttributes.setLineMaterial(new Material(orangeColor));
        orangeAttributes.setUsePointAsDefaultImage(true);
        orangeAttributes.setScale(orangeGpsPointsSize);

        redAttributes = new PointPlacemarkAttributes();
        redAttributes.setLabelMaterial(new Material(redColor));
        redAttributes.setLineMaterial(new Material(redColor));
        redAttributes.setUsePointAsDefaultImage(true);
        redAttributes.setScale(redGpsPointsSize);

        eventAttributes = new PointPlacemarkAttributes();
        eventAttributes.setLabelMaterial(new Material(pinkColor));
        eventAttributes.setLineMaterial(new Material(pinkColor));
        eventAttributes.setUsePointAsDefaultImage(true);
        eventAttributes.setScale(redGpsPointsSize);

        gpsPointsEnv = new Envelope();

        // The live queue is passed in, so later additions and clears show up without calling
        // setRenderables again.
        setRenderables(currentGpsPoints);
    }

    /**
     * The envelope is reset too, so getCenter covers only the points added afterwards.
     */
    public void clear() {
        currentGpsPoints.clear();
        gpsPointsEnv.setToNull();
    }

    /**
     * Checks run from red down. With thresholds 10/20/30, gas 30 is red, 25 orange, 12 yellow and
     * 5 gray.
     */
    public synchronized void addNewPoint( double lat, double lon, double gas, int event ) {
        // Thresholds and hide flags are read at each call, so changing them affects only points
        // added afterwards; existing markers keep their attributes.
        double yellowThreshold = LandfillThresholds.INSTANCE.getYellowThreshold();
        double orangeThreshold = LandfillThresholds.INSTANCE.getOrangeThreshold();
        double redThreshold = LandfillThresholds.INSTANCE.getRedThreshold();

        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);

        // Any non-zero event takes precedence over the gas value, so an event reading with high
        // gas is drawn pink, not red.
        if (event != 0) {
            if (LandfillThresholds.INSTANCE.isEventHide()) {
                return;
            }
            marker.setAttributes(eventAttributes);
        } else if (gas >= redThreshold) {
            if (LandfillThresholds.INSTANCE.isRedHide()) {
                return;
            }
            marker.setAttributes(redAttributes);
        } else if (gas >= orangeThreshold) {
            if (LandfillThresholds.INSTANCE.isOrangeHide()) {
                return;
            }
            marker.setAttributes(orangeAttributes);
        } else if (gas >= yellowThreshold) {
            if (LandfillThresholds.INSTANCE.isYellowHide()) {
                return;
            }
            marker.setAttributes(yellowAttributes);
        } else {
            if (LandfillThresholds.INSTANCE.isYellowHide()) {
                return;
            }
            marker.setAttributes(grayAttributes);
        }
        // Hidden points returned earlier, so they are neither drawn nor counted in the envelope.
        currentGpsPoints.add(marker);
        // JTS envelopes take x before y, hence longitude first.
        gpsPointsEnv.expandToInclude(lon, lat);
    }

    public String toString() {
        // Falls back to a fixed label when no title was given.
        if (title != null) {
            return title;
        }
        return "Points Browsing Layer";
    }

    /**
     * With no shown points the envelope is null, and JTS's centre returns null in that case.
     */
    public Coordinate getCenter() {
        return gpsPointsEnv.centre();
    }
}
