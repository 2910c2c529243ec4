/*
 * Shows the GPS points stored in the database that fall inside the current screen area as
 * ground-clamped placemarks, refreshed by a background thread. The constructor builds one
 * attribute set per event colour and creates the database handler. Each worker pass turns the four
 * screen corners into a polygon, queries the points inside it, and routes each point's colour
 * through addNewPoint to pick its attributes. The pass then swaps the layer's renderables for the
 * new list and asks the globe to redraw. freeResources sets a shared flag that ends every worker
 * loop, and startWorkVisualizationThread starts a new worker on each call.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GeometryUtilities;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.View;
import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * represents a layer with geometries.
 * 
 */
public class GpsPointsHistoryLayerLandfill extends AGpsPointsHistoryLayer {

    /**
     * Marker scales: 10 for ordinary route points, 20 for the fuga and annotation event markers.
     */
    private double mMarkerSize = 10;
    private double mBigMarkerSize = 20;

    private String title;
    private PointPlacemarkAttributes gpsPointAttributes;
    private PointPlacemarkAttributes gpsVsrPointAttributes;
    /**
     * Integer colour codes that addNewPoint compares with each point's eventColor to choose an
     * attribute set.
     */
    private int gpsPointColor;
    private int gpsVsrPointColor;

    /**
     * The worker checks this once per loop iteration, so after freeResources it still finishes the
     * current pass and its sleep before exiting.
     */
    private boolean stopDrawing = false;
    /**
     * Supplies the view and the component size; the worker reads it anew on every pass, so
     * setMapPanel takes effect on the next pass.
     */
    private IMapPanel mapPanel;
    private DbGpspointsHandler gpspointsHandler;

    private int outOfLfPointColor;
    private PointPlacemarkAttributes outOfLfPointAttributes;

    private int fugaColor;
    private PointPlacemarkAttributes fugaAttributes;

    private int annotationColor;
    private PointPlacemarkAttributes annotationAttributes;

    /**
     * isSessionLess is accepted but not read here; db is used only to build the points handler the
     * worker queries.
     */
    public GpsPointsHistoryLayerLandfill( IMapPanel mapPanel, String title, boolean isSessionLess, ASeltetraDb db ) {
        this.mapPanel = mapPanel;
        this.title = title;

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsPointAttributes = new PointPlacemarkAttributes();
        gpsPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
        gpsPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
        gpsPointAttributes.setUsePointAsDefaultImage(true);
        gpsPointAttributes.setScale(mMarkerSize);

        // Out-of-landfill points match on the GPS_HIDDEN colour code, which the worker assigns to
        // points with roadid -1, but they are drawn with gray materials.
        outOfLfPointColor = BaseEvents.GPS_HIDDEN.getColorInt();
        outOfLfPointAttributes = new PointPlacemarkAttributes();
        outOfLfPointAttributes.setLabelMaterial(new Material(Color.gray));
        outOfLfPointAttributes.setLineMaterial(new Material(Color.gray));
        outOfLfPointAttributes.setUsePointAsDefaultImage(true);
        outOfLfPointAttributes.setScale(mMarkerSize);

        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
        gpsVsrPointAttributes = new PointPlacemarkAttributes();
        gpsVsrPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
        gpsVsrPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
        gpsVsrPointAttributes.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes.setScale(mMarkerSize);

        // Fuga and annotation events use the big scale, so they stand out over the route points.
        fugaColor = BaseEvents.INDICE.getColorInt();
        fugaAttributes = new PointPlacemarkAttributes();
        fugaAttributes.setLabelMaterial(new Material(BaseEvents.INDICE.getColor()));
        fugaAttributes.setLineMaterial(new Material(BaseEvents.INDICE.getColor()));
        fugaAttributes.setUsePointAsDefaultImage(true);
        fugaAttributes.setScale(mBigMarkerSize);

        annotationColor = BaseEvents.ANNOTATION.getColorInt();
        annotationAttributes = new PointPlacemarkAttributes();
        annotationAttributes.setLabelMaterial(new Material(BaseEvents.ANNOTATION.getColor()));
        annotationAttributes.setLineMaterial(new Material(BaseEvents.ANNOTATION.getColor()));
        annotationAttributes.setUsePointAsDefaultImage(true);
        annotationAttributes.setScale(mBigMarkerSize);

        gpspointsHandler = new DbGpspointsHandler(db);

    }

    @Override
    public void setMapPanel( IMapPanel mapPanel ) {
        this.mapPanel = mapPanel;
    }

    @Override
    public void startWorkVisualizationThread() {
        // Each call starts an independent worker; all of them share stopDrawing, so a single
        // freeResources stops them all.
        Thread t = new WorkerThread();
        t.start();
    }

    @Override
    public void freeResources() {
        // The thread is not interrupted; it notices the flag only at the top of its loop.
        stopDrawing = true;
    }

    /**
     * a worker that does the visualization of the data.
     * 
     * 
     */
    public class WorkerThread extends Thread {
        @Override
        public void run() {
            while( !stopDrawing ) {
                try {
                    /*
                     * if the layer is enabled, add all gpsdata. if not, wait a
                     * while and check again.
                     */
                    if (!isEnabled()) {
                        // A disabled layer keeps whatever renderables it last had and is rechecked
                        // every 300 ms.
                        Thread.sleep(300);
                        continue;
                    }

                    View view = mapPanel.getWwd().getView();
                    JComponent parentComponent = mapPanel.getParentComponent();
                    // Screen y grows downward, so (0, height) is the lower-left corner; the view
                    // returns null for a corner that does not hit the globe, such as sky near the
                    // horizon.
                    Position posLL = view.computePositionFromScreenPoint(0, parentComponent.getHeight());
                    Position posUL = view.computePositionFromScreenPoint(0, 0);
                    Position posUR = view.computePositionFromScreenPoint(parentComponent.getWidth(), 0);
                    Position posLR = view.computePositionFromScreenPoint(parentComponent.getWidth(),
                            parentComponent.getHeight());
                    Geometry polygon = null;
                    // If any corner misses the globe, the footprint cannot be built, so the pass
                    // is skipped.
                    if (posLL == null || posUL == null || posUR == null || posLR == null) {
                        Thread.sleep(300);
                        continue;
                    }
                    // These NaN checks restart the loop at once, without the 300 ms or 1 s waits.
                    if (Double.isNaN(posLL.longitude.degrees)) {
                        continue;
                    }
                    if (Double.isNaN(posUL.longitude.degrees)) {
                        continue;
                    }
                    if (Double.isNaN(posUR.longitude.degrees)) {
                        continue;
                    }
                    if (Double.isNaN(posLR.longitude.degrees)) {
                        continue;
                    }
                    // Closed ring LL, UL, UR, LR, back to LL, with longitude as x and latitude as
                    // y; repeating the first coordinate closes the polygon.
                    polygon = GeometryUtilities.gf().createPolygon(
                            new Coordinate[]{new Coordinate(posLL.longitude.degrees, posLL.latitude.degrees),
                                    new Coordinate(posUL.longitude.degrees, posUL.latitude.degrees),
                                    new Coordinate(posUR.longitude.degrees, posUR.latitude.degrees),
                                    new Coordinate(posLR.longitude.degrees, posLR.latitude.degrees),
                                    new Coordinate(posLL.longitude.degrees, posLL.latitude.degrees)});

                    // A fresh list on each pass, because setRenderables replaces the whole set
                    // rather than merging.
                    ArrayList<Renderable> pathsList = new ArrayList<Renderable>();

                    /*
                     * add the gpspoints
                     */
                    double altitude = view.getCurrentEyePosition().getAltitude();

                    /*
                     * only add if the altitude is below a threshold.
                     */
                    if (altitude > 20000) {
                        // Above 20000 the layer is emptied with the empty list, so no stale points
                        // stay visible when zoomed out.
                        setRenderables(pathsList);
                        Thread.sleep(300);
                        continue;
                    }

                    // Only the screen polygon is passed as a filter; every other argument is null
                    // or false.
                    List<GpsPoints> gpsPointsInEnvelope = gpspointsHandler.getGpsPointsInEnvelope(null, polygon, null,
                            null, null, null, null, false);

                    int size = gpsPointsInEnvelope.size();
                    for( int i = 0; i < size; i++ ) {
                        GpsPoints gpsPoint = gpsPointsInEnvelope.get(i);
                        int eventColor = gpsPoint.eventColor;
                        // Points with roadid -1 are recoloured to the hidden code, so they draw
                        // gray whatever their event was.
                        if (gpsPoint.roadid == -1L) {
                            eventColor = outOfLfPointColor;
                        }
                        addNewPoint(pathsList, gpsPoint.lat, gpsPoint.lon, eventColor);
                    }

                    setRenderables(pathsList);

                    // Redraw after the swap so the new set appears without waiting for user
                    // interaction.
                    mapPanel.getWwd().redraw();
                } catch (Exception e) {
                    // Any failure in a pass is printed and the loop continues after the normal 1 s
                    // wait.
                    e.printStackTrace();
                }

                try {
                    // About one second between successful passes, plus query time.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Colours are tested in order and the first match wins; a colour matching none of the five
     * codes yields no marker at all.
     */
    public synchronized void addNewPoint( ArrayList<Renderable> pathsList, double lat, double lon, int color ) {
        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        /*
         * markers are clamped to the ground.
         */
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        if (color == gpsPointColor) {
            marker.setAttributes(gpsPointAttributes);
            pathsList.add(marker);
        } else if (color == gpsVsrPointColor) {
            marker.setAttributes(gpsVsrPointAttributes);
            pathsList.add(marker);
        } else if (color == fugaColor) {
            marker.setAttributes(fugaAttributes);
            pathsList.add(marker);
        } else if (color == annotationColor) {
            marker.setAttributes(annotationAttributes);
            pathsList.add(marker);
        } else if (color == outOfLfPointColor) {
            marker.setAttributes(outOfLfPointAttributes);
            pathsList.add(marker);
        }
    }

    /**
     * Falls back to "Points" when no title was given.
     */
    @Override
    public String toString() {
        if (title != null) {
            return title;
        } else {
            return "Points";
        }
    }
}
