/*
 * Shows stored GPS points that fall inside the current map view as ground-clamped markers,
 * refreshed by a background loop. The constructor reads five gas thresholds and builds one shared
 * attribute set per marker class. startWorkVisualizationThread starts a WorkerThread, which runs
 * until freeResources sets stopDrawing. On each pass the thread builds a polygon from the screen
 * corners and queries points inside it, limited to the range given to setFilter. It sorts each
 * point into a marker through addNewPoint and then replaces the layer's renderables with the new
 * list. Points with roadid -1 are switched to the out-of-landfill color before they are sorted.
 */
package com.seltetra._707074.main.layer;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.AGpsPointsHistoryLayer;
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

import org.joda.time.DateTime;

public class H707074_GpsPointsHistoryLayerLandfill extends AGpsPointsHistoryLayer {

    // default
    private double mMarkerSize = 10;

    /**
     * Returned by toString; when null the layer is labelled "Points".
     */
    private String title;
    /**
     * Compared with GpsPoints.value1 in addNewPoint, from thresholdAlarm down to threshold4,
     * always with strict greater-than.
     */
    private double threshold4;
    private double threshold3;
    private double thresholdWarning;
    private double thresholdAlert;
    private double thresholdAlarm;

    /**
     * One attribute instance per class, shared by every marker of that class, so editing one
     * instance restyles all markers that use it.
     */
    private PointPlacemarkAttributes gpsPointAttributes;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Thresh4;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Thresh3;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Warning;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Alert;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Alarm;
    private PointPlacemarkAttributes gpsVsrPointAttributes;

    /**
     * Always drawn gray, whatever color BaseEvents.GPS_HIDDEN carries; that event color only
     * serves as the matching key in outOfLfPointColor.
     */
    private PointPlacemarkAttributes outOfLfPointAttributes;

    /**
     * Integer color keys compared with each point's eventColor to choose its marker class.
     */
    private int gpsPointColor;
    private int gpsVsrPointColor;

    private int outOfLfPointColor;

    /**
     * Checked at the top of each worker iteration and never reset, so a thread started after
     * freeResources exits at once.
     */
    private boolean stopDrawing = false;

    private IMapPanel mapPanel;

    private DbGpspointsHandler gpspointsHandler;

    /**
     * Both bounds go unchanged to the query on each pass; isFilterActive is true when either one
     * is non-null.
     */
    private DateTime filterFromDate = null;
    private DateTime filterToDate = null;
    
    /**
     * Thresholds are read once here, so configuration changes made after construction are not
     * picked up by this layer.
     */
    public H707074_GpsPointsHistoryLayerLandfill( IMapPanel mapPanel, String title, boolean isSessionLess, ASeltetraDb db,
            H707074SuperConfigurationXml configuration ) {
        this.mapPanel = mapPanel;
        this.title = title;

        this.threshold4 = configuration.getGasThreshold4();
        this.threshold3 = configuration.getGasThreshold3();
        this.thresholdWarning = configuration.getGasThresholdWarning();
        this.thresholdAlert = configuration.getGasThresholdAlert();
        this.thresholdAlarm = configuration.getGasThresholdAlarm();

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsPointAttributes = new PointPlacemarkAttributes();
        gpsPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
        gpsPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
        gpsPointAttributes.setUsePointAsDefaultImage(true);
        gpsPointAttributes.setScale(mMarkerSize);

        gpsVsrPointAttributes_Thresh4 = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Thresh4.setLabelMaterial(new Material(GpsPointsColors.THRESHOLD_4.getColor()));
        gpsVsrPointAttributes_Thresh4.setLineMaterial(new Material(GpsPointsColors.THRESHOLD_4.getColor()));
        gpsVsrPointAttributes_Thresh4.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Thresh4.setScale(mMarkerSize);
        gpsVsrPointAttributes_Thresh3 = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Thresh3.setLabelMaterial(new Material(GpsPointsColors.THRESHOLD_3.getColor()));
        gpsVsrPointAttributes_Thresh3.setLineMaterial(new Material(GpsPointsColors.THRESHOLD_3.getColor()));
        gpsVsrPointAttributes_Thresh3.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Thresh3.setScale(mMarkerSize);
        gpsVsrPointAttributes_Warning = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Warning.setLabelMaterial(new Material(GpsPointsColors.WARNING.getColor()));
        gpsVsrPointAttributes_Warning.setLineMaterial(new Material(GpsPointsColors.WARNING.getColor()));
        gpsVsrPointAttributes_Warning.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Warning.setScale(mMarkerSize);
        gpsVsrPointAttributes_Alert = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Alert.setLabelMaterial(new Material(GpsPointsColors.ALERT.getColor()));
        gpsVsrPointAttributes_Alert.setLineMaterial(new Material(GpsPointsColors.ALERT.getColor()));
        gpsVsrPointAttributes_Alert.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Alert.setScale(mMarkerSize);
        gpsVsrPointAttributes_Alarm = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Alarm.setLabelMaterial(new Material(GpsPointsColors.ALARM.getColor()));
        gpsVsrPointAttributes_Alarm.setLineMaterial(new Material(GpsPointsColors.ALARM.getColor()));
        gpsVsrPointAttributes_Alarm.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Alarm.setScale(mMarkerSize);

        // Key for out-of-landfill points; the worker also assigns it to any point with roadid -1.
        outOfLfPointColor = BaseEvents.GPS_HIDDEN.getColorInt();
        outOfLfPointAttributes = new PointPlacemarkAttributes();
        outOfLfPointAttributes.setLabelMaterial(new Material(Color.GRAY));
        outOfLfPointAttributes.setLineMaterial(new Material(Color.GRAY));
        outOfLfPointAttributes.setUsePointAsDefaultImage(true);
        outOfLfPointAttributes.setScale(mMarkerSize);
        
        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
        gpsVsrPointAttributes = new PointPlacemarkAttributes();
        gpsVsrPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
        gpsVsrPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
        gpsVsrPointAttributes.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes.setScale(mMarkerSize);

        // The worker uses this handler for its query on every pass.
        gpspointsHandler = new DbGpspointsHandler(db);
    }

    @Override
    public void setMapPanel( IMapPanel mapPanel ) {
        // The worker reads mapPanel on every pass, so a replacement panel is used from the next
        // iteration.
        this.mapPanel = mapPanel;
    }
    
    @Override
    public void startWorkVisualizationThread() {
        // Each call starts a separate thread, so two calls give two loops that both overwrite the
        // renderables.
        Thread t = new WorkerThread();
        t.start();
    }

    @Override
    public void freeResources() {
        stopDrawing = true;
    }

    /**
     * Inner class so it can read the enclosing layer's fields and call setRenderables directly.
     */
    public class WorkerThread extends Thread {

        @Override
        public void run() {
            while (!stopDrawing) {
                try {
                    // While the layer is disabled it polls every 300 ms and runs no query.
                    if (!isEnabled()) {
                        Thread.sleep(300);
                        continue;
                    }

                    // Compute the visible area from the positions of the screen corners
                    View view = mapPanel.getWwd().getView();
                    JComponent parentComponent = mapPanel.getParentComponent();
                    // The screen corners are taken clockwise from lower-left: (0, height), (0, 0),
                    // (width, 0), (width, height).
                    Position posLL = view.computePositionFromScreenPoint(0, parentComponent.getHeight());
                    Position posUL = view.computePositionFromScreenPoint(0, 0);
                    Position posUR = view.computePositionFromScreenPoint(parentComponent.getWidth(), 0);
                    Position posLR = view.computePositionFromScreenPoint(parentComponent.getWidth(),
                            parentComponent.getHeight());
                    Geometry polygon = null;
                    // If any corner gives no position or a NaN longitude, the pass is retried
                    // after 300 ms and no polygon is built.
                    if (posLL == null || posUL == null || posUR == null || posLR == null) {
                        Thread.sleep(300);
                        continue;
                    }
                    if (Double.isNaN(posLL.longitude.degrees) || Double.isNaN(posUL.longitude.degrees)
                            || Double.isNaN(posUR.longitude.degrees) || Double.isNaN(posLR.longitude.degrees)) {
                        Thread.sleep(300);
                        continue;
                    }
                    // The ring repeats the lower-left corner as its fifth coordinate, because JTS
                    // requires a closed LinearRing; x is longitude and y is latitude.
                    polygon = GeometryUtilities.gf().createPolygon(new Coordinate[]{
                                new Coordinate(posLL.longitude.degrees, posLL.latitude.degrees),
                                new Coordinate(posUL.longitude.degrees, posUL.latitude.degrees),
                                new Coordinate(posUR.longitude.degrees, posUR.latitude.degrees),
                                new Coordinate(posLR.longitude.degrees, posLR.latitude.degrees),
                                new Coordinate(posLL.longitude.degrees, posLL.latitude.degrees)});

                    ArrayList<Renderable> pathsList = new ArrayList<Renderable>();

                    double altitude = view.getCurrentEyePosition().getAltitude();
                    // Above an eye altitude of 20000 (for example 25000) the empty list is
                    // installed, so the layer shows nothing and the database is not queried.
                    if (altitude > 20000) {
                        setRenderables(pathsList);
                        Thread.sleep(300);
                        continue;
                    }

                    // Only the envelope polygon and the two date bounds are passed; the other
                    // criteria are null or false.
                    List<GpsPoints> gpsPointsInEnvelope = gpspointsHandler.getGpsPointsInEnvelope(null,
                            polygon, null, filterFromDate, filterToDate, null, null, null, false);
                    int size = gpsPointsInEnvelope.size();
                    for( int i = 0; i < size; i++ ) {
                        GpsPoints gpsPoints = gpsPointsInEnvelope.get(i);
                        int eventColor = gpsPoints.eventColor;
                        // The point's own eventColor is overridden so that addNewPoint takes the
                        // out-of-landfill branch.
                        if (gpsPoints.roadid==-1) {
                            // grey for out of landfill
                            eventColor = outOfLfPointColor;
                        }
                        addNewPoint(pathsList, gpsPoints.lat, gpsPoints.lon, eventColor, gpsPoints);
                    }

                    // The whole renderable list is swapped each pass, so points that left the view
                    // disappear without any removal step.
                    setRenderables(pathsList);

                    mapPanel.getWwd().redraw();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // wait a little
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    public void setFilter( DateTime fromDate, DateTime toDate ) {
        // Takes effect on the worker's next pass; passing null for both bounds turns the filter
        // off.
        this.filterFromDate = fromDate;
        this.filterToDate = toDate;
    }

    public boolean isFilterActive() {
        if (filterFromDate != null || filterToDate != null) {
            return true;
        }
        return false;
    }

    public DateTime getFilter_FromDate() {
        return filterFromDate;
    }

    public DateTime getFilter_ToDate() {
        return filterToDate;
    }
    
    /**
     * A point whose color matches none of the three keys is not added to pathsList. For a VSR
     * point with alarm 50, alert 20, warning 10, threshold3 5 and threshold4 2, a value1 of 12
     * gets the Warning attributes. A value1 of exactly 10 fails the strict warning test and falls
     * through to Thresh3.
     */
    public synchronized void addNewPoint( ArrayList<Renderable> pathsList, double lat, double lon, int color, GpsPoints gpsPoints ) {
        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        if (color == gpsPointColor) {
            marker.setAttributes(gpsPointAttributes);
            pathsList.add(marker);
        } else if (color == gpsVsrPointColor) {
            if (gpsPoints.value1 > thresholdAlarm) {
                marker.setAttributes(gpsVsrPointAttributes_Alarm);
            } else if (gpsPoints.value1 > thresholdAlert) {
                marker.setAttributes(gpsVsrPointAttributes_Alert);
            } else if (gpsPoints.value1 > thresholdWarning) {
                marker.setAttributes(gpsVsrPointAttributes_Warning);
            } else if (gpsPoints.value1 > threshold3) {
                marker.setAttributes(gpsVsrPointAttributes_Thresh3);
            } else if (gpsPoints.value1 > threshold4) {
                marker.setAttributes(gpsVsrPointAttributes_Thresh4);
            } else {
                marker.setAttributes(gpsVsrPointAttributes);
            }
            pathsList.add(marker);
        } else if (color == outOfLfPointColor) {
            marker.setAttributes(outOfLfPointAttributes);
            pathsList.add(marker);
        }
    }

    @Override
    public String toString() {
        // Falls back to the fixed label when no title was given.
        if (title != null) {
            return title;
        }
        return "Points";
    }
}
