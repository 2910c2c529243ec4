/*
 * Keeps a growing live layer of GPS points that are pushed in one by one through
 * addNewAdvancedPoint. The points are held in a concurrent queue, which the constructor registers
 * as the layer's renderables, so later additions appear without registering again. Each point is
 * first reported to the main frame with its road id and timestamp. It is then turned into a
 * ground-clamped marker: a normal point, a VSR point graded by value1 against five gas thresholds,
 * or an out-of-landfill point. Points with an unknown color are dropped. When pointsLimit is
 * positive, the oldest entries are trimmed before the new point is added. Each accepted point also
 * enlarges an envelope whose centre getCenter returns.
 */
package com.seltetra._707074.main.layer;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.main.Main707074SuperFrame;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
import com.seltetra.gis.utils.BaseEvents;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class H707074_GpsPointsLayerLandfill extends AGpsPointsLayer {

    // default
    private double normalGpsPointsSize = 10;
    /**
     * The trimming loop spares markers whose attribute scale equals this value; every marker
     * created in this class uses normalGpsPointsSize.
     */
    private double gpsEventsSize = 20;

    /**
     * Static colors are read from BaseEvents when the class loads and are shared by every
     * instance.
     */
    private static final Color outofLandfillGpsPointColor = BaseEvents.GPS_HIDDEN.getColor();
    private static final Color normalGpsPointColor = BaseEvents.GPS_POINT.getColor();
    private static final Color vsrGpsPointColor = BaseEvents.GPS_VSR_POINT.getColor();

    /**
     * Kept in insertion order, so iteration starts with the oldest marker, which the trimming
     * relies on. Its iterators do not throw ConcurrentModificationException, so points can be
     * added while the layer is being drawn.
     */
    private Collection<Renderable> currentGpsPoints = new ConcurrentLinkedQueue<Renderable>();

    private String title;
    private double threshold4;
    private double threshold3;
    private double thresholdWarning;
    private double thresholdAlert;
    private double thresholdAlarm;

    private PointPlacemarkAttributes gpsPointAttributes;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Thresh4;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Thresh3;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Warning;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Alert;
    private PointPlacemarkAttributes gpsVsrPointAttributes_Alarm;

    private PointPlacemarkAttributes gpsVsrPointAttributes;
    private PointPlacemarkAttributes outOfLfPointAttributes;

    private int gpsPointColor;
    private int gpsVsrPointColor;
    private int outOfLfPointColor;

    /**
     * A value of zero or less turns trimming off, and the layer then grows without bound.
     */
    private int pointsLimit;
    /**
     * Starts as a null envelope and grows only with accepted markers, never with dropped points or
     * trimmed ones.
     */
    private Envelope gpsPointsEnv;
    
    private Main707074SuperFrame mainFrame;
    
    /**
     * Thresholds are read once here, so configuration changes made afterwards are not applied to
     * this layer.
     */
    public H707074_GpsPointsLayerLandfill( String title, int pointsLimit, H707074SuperConfigurationXml configuration, Main707074SuperFrame mainFrame ) {
        this.title = title;
        this.pointsLimit = pointsLimit;
        this.mainFrame = mainFrame;
        
        this.threshold4 = configuration.getGasThreshold4();
        this.threshold3 = configuration.getGasThreshold3();
        this.thresholdWarning = configuration.getGasThresholdWarning();
        this.thresholdAlert = configuration.getGasThresholdAlert();
        this.thresholdAlarm = configuration.getGasThresholdAlarm();

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsPointAttributes = new PointPlacemarkAttributes();
        gpsPointAttributes.setLabelMaterial(new Material(normalGpsPointColor));
        gpsPointAttributes.setLineMaterial(new Material(normalGpsPointColor));
        gpsPointAttributes.setUsePointAsDefaultImage(true);
        gpsPointAttributes.setScale(normalGpsPointsSize);

        gpsVsrPointAttributes_Thresh4 = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Thresh4.setLabelMaterial(new Material(GpsPointsColors.THRESHOLD_4.getColor()));
        gpsVsrPointAttributes_Thresh4.setLineMaterial(new Material(GpsPointsColors.THRESHOLD_4.getColor()));
        gpsVsrPointAttributes_Thresh4.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Thresh4.setScale(normalGpsPointsSize);
        gpsVsrPointAttributes_Thresh3 = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Thresh3.setLabelMaterial(new Material(GpsPointsColors.THRESHOLD_3.getColor()));
        gpsVsrPointAttributes_Thresh3.setLineMaterial(new Material(GpsPointsColors.THRESHOLD_3.getColor()));
        gpsVsrPointAttributes_Thresh3.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Thresh3.setScale(normalGpsPointsSize);
        gpsVsrPointAttributes_Warning = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Warning.setLabelMaterial(new Material(GpsPointsColors.WARNING.getColor()));
        gpsVsrPointAttributes_Warning.setLineMaterial(new Material(GpsPointsColors.WARNING.getColor()));
        gpsVsrPointAttributes_Warning.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Warning.setScale(normalGpsPointsSize);
        gpsVsrPointAttributes_Alert = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Alert.setLabelMaterial(new Material(GpsPointsColors.ALERT.getColor()));
        gpsVsrPointAttributes_Alert.setLineMaterial(new Material(GpsPointsColors.ALERT.getColor()));
        gpsVsrPointAttributes_Alert.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Alert.setScale(normalGpsPointsSize);
        gpsVsrPointAttributes_Alarm = new PointPlacemarkAttributes();
        gpsVsrPointAttributes_Alarm.setLabelMaterial(new Material(GpsPointsColors.ALARM.getColor()));
        gpsVsrPointAttributes_Alarm.setLineMaterial(new Material(GpsPointsColors.ALARM.getColor()));
        gpsVsrPointAttributes_Alarm.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes_Alarm.setScale(normalGpsPointsSize);

        outOfLfPointColor = BaseEvents.GPS_HIDDEN.getColorInt();
        outOfLfPointAttributes = new PointPlacemarkAttributes();
        outOfLfPointAttributes.setLabelMaterial(new Material(outofLandfillGpsPointColor));
        outOfLfPointAttributes.setLineMaterial(new Material(outofLandfillGpsPointColor));
        outOfLfPointAttributes.setUsePointAsDefaultImage(true);
        outOfLfPointAttributes.setScale(normalGpsPointsSize);

        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
        gpsVsrPointAttributes = new PointPlacemarkAttributes();
        gpsVsrPointAttributes.setLabelMaterial(new Material(vsrGpsPointColor));
        gpsVsrPointAttributes.setLineMaterial(new Material(vsrGpsPointColor));
        gpsVsrPointAttributes.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes.setScale(normalGpsPointsSize);

        gpsPointsEnv = new Envelope();

        // Registers the live queue itself, so adding to and removing from currentGpsPoints changes
        // what is drawn.
        setRenderables(currentGpsPoints);
    }

    @Override
    public synchronized void addNewPoint( double lat, double lon, int color ) {
    }

    @Override
    public synchronized void addNewAdvancedPoint( double lat, double lon, int color, GpsPoints gpsPoints ) {
        addAsPoint(lat, lon, color, gpsPoints);
    }

    private void addAsPoint( double lat, double lon, int color, GpsPoints gpsPoints ) {
        // Example with pointsLimit 100 and 103 renderables: remove is 3, and the loop visits the
        // first three entries. Because the check is strict, the layer holds 101 markers once it is
        // full.
        if (pointsLimit > 0) {
            int numRenderables = getNumRenderables();
            if (numRenderables > pointsLimit) {
                int remove = numRenderables - pointsLimit;
                // remove the oldest "normal" points
                Iterator<Renderable> iterator = currentGpsPoints.iterator();
                int count = 0;
                while( iterator.hasNext() && count < remove ) {
                    Renderable next = iterator.next();
                    if (next instanceof PointPlacemark) {
                        PointPlacemark pointPlacemark = (PointPlacemark) next;
                        PointPlacemarkAttributes attributes = pointPlacemark.getAttributes();
                        double scale = attributes.getScale();
                        // Uses exact double equality; every visited entry counts toward remove,
                        // even when it is kept.
                        if (scale != gpsEventsSize) {
                            iterator.remove();
                        }
                    }
                    count++;
                }
            }
        }
        
        // Called before the color check, so points that are later dropped are still reported, and
        // gpsPoints must be non-null.
        mainFrame.check_SessionProperties(gpsPoints.roadid, gpsPoints.gps_timestamp);

        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        // For VSR points the grading is strict greater-than from alarm downward; a value1 equal to
        // a threshold falls to the class below.
        if (color == gpsPointColor) {
            marker.setAttributes(gpsPointAttributes);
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
        } else if (color == outOfLfPointColor) {
            marker.setAttributes(outOfLfPointAttributes);
        } else {
            // Unknown colors return before the add, so the queue and the envelope are left
            // unchanged.
            return;
        }
        currentGpsPoints.add(marker);
        // The envelope uses x as longitude and y as latitude, matching the Coordinate order in
        // getCenter.
        gpsPointsEnv.expandToInclude(lon, lat);
    }
    
    @Override
    public String toString() {
        if (title != null) {
            return title;
        }
        return "Points";
    }

    @Override
    public Coordinate getCenter() {
        // JTS returns null for an envelope that is still empty, so before the first accepted point
        // callers receive null.
        return gpsPointsEnv.centre();
    }

    @Override
    public void setMainMap( IMapPanel mainMap ) {
    }
}
