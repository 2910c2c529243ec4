/*
 * Keeps a live set of GPS fixes for the current session, drawn as placemarks, short dashes or
 * connecting lines depending on the chosen style. The constructor builds the attributes and loads
 * the session's stored points through the same addNewPoint path. It then registers the concurrent
 * queue as the layer's renderables, so later additions show up without being set again. Each
 * addNewPoint trims the oldest entries over pointsLimit, draws according to the style and updates
 * previousCoordinate, which links consecutive fixes. Suspension and end-of-tour colours reset that
 * link, and an envelope of the accepted fixes gives getCenter.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.LineSegment;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.Path;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * represents a layer with geometries.
 * 
 */
public class GpsPointsLayer extends AGpsPointsLayer {

    private double normalGpsPointsSize = 10;
    private double gpsEventsSize = 20;
    /**
     * Half the dash length in degrees; a dash spans twice this, 0.00002 degrees, centred on the
     * fix.
     */
    private double halfLineLength = 0.00001;

    private static final Color normalGpsPointColor = BaseEvents.GPS_POINT.getColor();
    private static final Color vsrGpsPointColor = BaseEvents.GPS_VSR_POINT.getColor();
    private static final Color normalGpsLineColor = BaseEvents.GPS_POINT.getColor();
    private static final Color vsrGpsLineColor = BaseEvents.GPS_VSR_POINT.getColor();

    private double lineWidth = 6;

    /**
     * Insertion order puts the oldest entries at the head, which trimming relies on; the
     * concurrent queue lets the renderer iterate while new entries are added and old ones removed.
     */
    private Collection<Renderable> currentGpsPoints = new ConcurrentLinkedQueue<Renderable>();

    private String title;
    private PointPlacemarkAttributes gpsPointAttributes;
    private PointPlacemarkAttributes gpsVsrPointAttributes;
    private int gpsPointColor;
    private int gpsVsrPointColor;
    private int pointsLimit;
    /**
     * Only grows: trimming removes renderables but never shrinks this envelope.
     */
    private Envelope gpsPointsEnv;
    private EGpsPointsStyle gpsPointsStyle;
    private BasicShapeAttributes gpsLinesAttributes;
    private BasicShapeAttributes gpsVsrLineAttributes;
    /**
     * Previous fix as (lon, lat) in x, y; null before the first fix and after a tour break, so the
     * next fix draws no dash or line.
     */
    private Coordinate previousCoordinate;

    public GpsPointsLayer( String title, int pointsLimit, ASeltetraDb db, EGpsPointsStyle gpsPointsStyle) {
        this.title = title;
        this.pointsLimit = pointsLimit;
        // A null style falls back to POINTS.
        if (gpsPointsStyle != null) {
            this.gpsPointsStyle = gpsPointsStyle;
        } else {
            this.gpsPointsStyle = EGpsPointsStyle.POINTS;
        }

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsPointAttributes = new PointPlacemarkAttributes();
        gpsPointAttributes.setLabelMaterial(new Material(normalGpsPointColor));
        gpsPointAttributes.setLineMaterial(new Material(normalGpsPointColor));
        gpsPointAttributes.setUsePointAsDefaultImage(true);
        gpsPointAttributes.setScale(normalGpsPointsSize);

        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
        gpsVsrPointAttributes = new PointPlacemarkAttributes();
        gpsVsrPointAttributes.setLabelMaterial(new Material(vsrGpsPointColor));
        gpsVsrPointAttributes.setLineMaterial(new Material(vsrGpsPointColor));
        gpsVsrPointAttributes.setUsePointAsDefaultImage(true);
        gpsVsrPointAttributes.setScale(normalGpsPointsSize);

        gpsLinesAttributes = new BasicShapeAttributes();
        gpsLinesAttributes.setOutlineMaterial(new Material(normalGpsLineColor));
        gpsLinesAttributes.setOutlineWidth(lineWidth);

        gpsVsrLineAttributes = new BasicShapeAttributes();
        gpsVsrLineAttributes.setOutlineMaterial(new Material(vsrGpsLineColor));
        gpsVsrLineAttributes.setOutlineWidth(lineWidth);

        gpsPointsEnv = new Envelope();

        // A failure while loading stored points is printed and the layer is still created,
        // possibly empty.
        try {
            DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

            Session currentSession = SeltetraApplication.getInstance().getCurrentSession();
            // Stored points are loaded only when a session exists.
            if (currentSession != null) {
                Machine currentMachine = SeltetraApplication.getInstance().getMachine();
                List<GpsPoints> sessionGpsPoints = gpspointsHandler.getSessionGpsPoints(false, currentSession,
                        currentMachine);

                for( GpsPoints gpsPoints : sessionGpsPoints ) {
                    addNewPoint(gpsPoints.lat, gpsPoints.lon, gpsPoints.eventColor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Registered once; every later add or trim acts on this same collection.
        setRenderables(currentGpsPoints);
    }

    @Override
    public synchronized void addNewPoint( double lat, double lon, int color ) {
        switch( gpsPointsStyle ) {
        case DASHED:
            addAsDash(lat, lon, color);
            break;
        case LINES:
            addAsLine(lat, lon, color);
            break;
        case POINTS:
        default:
            addAsPoint(lat, lon, color);
            break;
        }

        // a suspended or finished tour breaks the connection to the next point
        if (color == BaseEvents.SUSPENSION_TOUR.getColorInt() || color == BaseEvents.FIN_TOURNEE.getColorInt()) {
            previousCoordinate = null;
        } else {
            // Set even when the colour was not drawn, so the next dash or line still starts from
            // this fix.
            previousCoordinate = new Coordinate(lon, lat);
        }
    }

    private void addAsPoint( double lat, double lon, int color ) {
        // Trimming runs only when the count already exceeds the limit, so it can reach limit + 1.
        // With a limit of 100: at 100 nothing is trimmed and the add makes 101, and the next call
        // visits one head entry. Only placemarks are removed here, and those at event scale are
        // skipped but still counted, so fewer than remove may go.
        if (pointsLimit > 0) {
            int numRenderables = getNumRenderables();
            if (numRenderables > pointsLimit) {
                int remove = numRenderables - pointsLimit;
                Iterator<Renderable> iterator = currentGpsPoints.iterator();
                int count = 0;
                while( iterator.hasNext() && count < remove ) {
                    Renderable next = iterator.next();
                    if (next instanceof PointPlacemark) {
                        PointPlacemark pointPlacemark = (PointPlacemark) next;
                        PointPlacemarkAttributes attributes = pointPlacemark.getAttributes();
                        double scale = attributes.getScale();
                        if (scale != gpsEventsSize) {
                            iterator.remove();
                        }
                    }
                    count++;
                }
            }
        }

        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        // WorldWind 2.0 placemarks have no always-on-top switch; clamped to the flat ground they draw over it.
        if (color == gpsPointColor) {
            marker.setAttributes(gpsPointAttributes);
        } else if (color == gpsVsrPointColor) {
            marker.setAttributes(gpsVsrPointAttributes);
        } else {
            // Colours other than the two route colours are dropped and do not expand the envelope.
            return;
        }

        currentGpsPoints.add(marker);
        gpsPointsEnv.expandToInclude(lon, lat);
    }

    private void addAsDash( double lat, double lon, int color ) {
        // Same trim as point mode, except that paths at the head are removed as well.
        if (pointsLimit > 0) {
            int numRenderables = getNumRenderables();
            if (numRenderables > pointsLimit) {
                int remove = numRenderables - pointsLimit;
                Iterator<Renderable> iterator = currentGpsPoints.iterator();
                int count = 0;
                while( iterator.hasNext() && count < remove ) {
                    Renderable next = iterator.next();
                    if (next instanceof PointPlacemark) {
                        PointPlacemark pointPlacemark = (PointPlacemark) next;
                        PointPlacemarkAttributes attributes = pointPlacemark.getAttributes();
                        double scale = attributes.getScale();
                        if (scale != gpsEventsSize) {
                            iterator.remove();
                        }
                    } else if (next instanceof Path) {
                        iterator.remove();
                    }
                    count++;
                }
            }
        }
        // Skipped for the first fix after a start or break, and for a fix identical to the
        // previous one; the envelope still grows in both cases.
        if (previousCoordinate != null && (previousCoordinate.x != lon || previousCoordinate.y != lat)) {
            Coordinate centerPoint = new Coordinate(lon, lat);
            LineSegment ls = new LineSegment(previousCoordinate, centerPoint);

            double length = ls.getLength();

            // The fraction of the segment that equals halfLineLength. With a segment of 0.0001
            // degrees, factor is 0.1 and p1 sits 0.00001 before the current point. Two equal
            // consecutive points draw no dash, so the length is never zero here.
            double factor = halfLineLength / length;

            // short dash centered on the current point, in the direction of travel
            Coordinate p1 = ls.pointAlong(1 - factor);
            ls = new LineSegment(p1, centerPoint);
            // pointAlong(2) extends past the fix by as much as p1 lies before it. For previous (0,
            // 0) and current (0.0001, 0): p1 = (0.00009, 0) and p2 = (0.00011, 0).
            Coordinate p2 = ls.pointAlong(2);

            // Endpoints are 0.01 m above the terrain, as set by the relative-to-ground mode below.
            Path path = new Path(Position.fromDegrees(p1.y, p1.x, .01), Position.fromDegrees(p2.y, p2.x, .01));
            path.setAltitudeMode(WorldWind.RELATIVE_TO_GROUND);
            if (color == gpsPointColor) {
                path.setAttributes(gpsLinesAttributes);
            } else if (color == gpsVsrPointColor) {
                path.setAttributes(gpsVsrLineAttributes);
            } else {
                // An unmatched colour returns before expanding the envelope, though
                // previousCoordinate is still updated by the caller.
                return;
            }

            currentGpsPoints.add(path);
        }

        gpsPointsEnv.expandToInclude(lon, lat);
    }

    private void addAsLine( double lat, double lon, int color ) {
        if (pointsLimit > 0) {
            int numRenderables = getNumRenderables();
            if (numRenderables > pointsLimit) {
                int remove = numRenderables - pointsLimit;
                Iterator<Renderable> iterator = currentGpsPoints.iterator();
                int count = 0;
                while( iterator.hasNext() && count < remove ) {
                    Renderable next = iterator.next();
                    if (next instanceof PointPlacemark) {
                        PointPlacemark pointPlacemark = (PointPlacemark) next;
                        PointPlacemarkAttributes attributes = pointPlacemark.getAttributes();
                        double scale = attributes.getScale();
                        if (scale != gpsEventsSize) {
                            iterator.remove();
                        }
                    } else if (next instanceof Path) {
                        iterator.remove();
                    }
                    count++;
                }
            }
        }
        // Connects the previous fix straight to this one; with no previous fix only the envelope
        // grows.
        if (previousCoordinate != null) {
            Coordinate currentPoint = new Coordinate(lon, lat);

            Path path = new Path(Position.fromDegrees(previousCoordinate.y, previousCoordinate.x, .01),
                    Position.fromDegrees(currentPoint.y, currentPoint.x, .01));
            path.setAltitudeMode(WorldWind.RELATIVE_TO_GROUND);
            if (color == gpsPointColor) {
                path.setAttributes(gpsLinesAttributes);
            } else if (color == gpsVsrPointColor) {
                path.setAttributes(gpsVsrLineAttributes);
            } else {
                return;
            }

            currentGpsPoints.add(path);

        }
        gpsPointsEnv.expandToInclude(lon, lat);
    }

    @Override
    public void addNewAdvancedPoint( double lat, double lon, int color, GpsPoints gpsPoints ) {
    }

    @Override
    public void setMainMap( IMapPanel mainMap ) {
    }

    @Override
    public String toString() {
        if (title != null) {
            return title;
        } else {
            return "Points";
        }
    }

    @Override
    public Coordinate getCenter() {
        return gpsPointsEnv.centre();
    }
}
