/*
 * Draws control points as clamped point placemarks and keeps their lon/lat envelope so getCenter
 * can return the middle of all points. refresh reads every row through DbControlPointsHandler and
 * rebuilds the markers and envelope through addNewPoint. It then fires a layer change so the map
 * redraws. Both methods are synchronized on the layer, so a refresh and an added point never
 * interleave. addNewAdvancedPoint and setMainMap do nothing.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbControlPointsHandler;
import com.seltetra.database.spatial.objects.ControlPoints;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Shows the control points of the database as points; new control points are added with
 * addNewPoint, a refresh reads them all again from the database.
 */
public class ControlPointsLayer extends AGpsPointsLayer {

    private static final Color controlPointColor = Color.BLUE;
    /**
     * Used as the placemark scale, so the default point image is drawn ten times its base size.
     */
    private double markerSize = 10;

    /**
     * The layer draws this same queue after setRenderables. A concurrent queue lets the renderer
     * iterate it while refresh or addNewPoint changes it.
     */
    private Collection<Renderable> currentControlPoints = new ConcurrentLinkedQueue<Renderable>();
    private PointPlacemarkAttributes controlPointAttributes;
    /**
     * Keeps lon as x and lat as y. Until a point is added it stays a null envelope.
     */
    private Envelope controlPointsEnv = new Envelope();
    private String title;
    private ASeltetraDb db;

    public ControlPointsLayer( String title, ASeltetraDb db ) {
        this.title = title;
        this.db = db;

        controlPointAttributes = new PointPlacemarkAttributes();
        controlPointAttributes.setLabelMaterial(new Material(controlPointColor));
        controlPointAttributes.setLineMaterial(new Material(controlPointColor));
        controlPointAttributes.setUsePointAsDefaultImage(true);
        controlPointAttributes.setScale(markerSize);

        // A failure while reading only leaves the layer empty.
        try {
            // Called before setRenderables, so the queue is already filled when it is attached.
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setRenderables(currentControlPoints);
    }

    /**
     * Reads all control points from the database again.
     */
    public synchronized void refresh() throws Exception {
        // The read happens before anything is cleared. If it throws, the old markers and envelope
        // remain.
        List<ControlPoints> controlPoints = new DbControlPointsHandler(db).getControlPoints();
        currentControlPoints.clear();
        // A new envelope is needed so points that were removed from the table no longer move the
        // center.
        controlPointsEnv = new Envelope();
        for( ControlPoints controlPoint : controlPoints ) {
            // rows without a point geometry are not drawn
            if (controlPoint != null && controlPoint.the_geom != null) {
                // A point geometry stores lon in x and lat in y, so they are swapped to match the
                // argument order. A color of -1 selects the shared blue attributes.
                addNewPoint(controlPoint.the_geom.getY(), controlPoint.the_geom.getX(), -1);
            }
        }
        // The old value is null, so the event always differs and is always delivered.
        firePropertyChange(AVKey.LAYER, null, this);
    }

    /**
     * A color of -1 uses the control points color.
     */
    @Override
    public synchronized void addNewPoint( double lat, double lon, int color ) {
        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        if (color == -1) {
            // Every default marker shares this one attributes object.
            marker.setAttributes(controlPointAttributes);
        } else {
            // The copy keeps the scale and point image but changes only this marker. new
            // Color(int) reads the value as 0xRRGGBB and ignores alpha, so 0xFF0000 gives red.
            PointPlacemarkAttributes attributes = new PointPlacemarkAttributes(controlPointAttributes);
            attributes.setLabelMaterial(new Material(new Color(color)));
            attributes.setLineMaterial(new Material(new Color(color)));
            marker.setAttributes(attributes);
        }
        currentControlPoints.add(marker);
        // The arguments are x then y, so lon comes first here.
        controlPointsEnv.expandToInclude(lon, lat);
    }

    /**
     * Ignored here; only position and color matter to this layer.
     */
    @Override
    public void addNewAdvancedPoint( double lat, double lon, int color, GpsPoints gpsPoints ) {
    }

    @Override
    public void setMainMap( IMapPanel mainMap ) {
    }

    @Override
    public String toString() {
        return title != null ? title : "Control Points";
    }

    @Override
    public Coordinate getCenter() {
        // JTS returns null for an empty envelope, so this is null before any point has been added.
        return controlPointsEnv.centre();
    }
}
