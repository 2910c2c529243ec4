/*
 * A WorldWind renderable layer of coloured event markers read from the GPS points table of one
 * database. Plain GPS and VSR track points are left out. Only event colours given a style in the
 * constructor become markers, each clamped to the ground and recorded in an envelope used for the
 * layer centre. loadItems, called at the end of each constructor, fills a concurrent queue that
 * also serves as the layer's renderables, and addNewPoint and removePoint change that queue later.
 * For tile export, getImageForZoomLevel draws the markers that fall inside a frame envelope onto a
 * transparent square image, with a halo and icon on the one nearest the target.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IImageExportLayer;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.icon.Icon;
import com.seltetra.main.application.SeltetraApplication;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.mapsforge.core.model.LatLong;

/**
 * A Renderable layer that displays the event points on a map.
 * 
 */
@SuppressWarnings("nls")
public class GpsPointsEventiLayer extends AGpsPointsLayer implements IImageExportLayer {

    /**
     * Marker scale for every styled event; getImageForZoomLevel also uses it as the dot diameter
     * in pixels.
     */
    private double mBigMarkerSize = 20;

    /**
     * Style per event colour int, so events sharing a colour share one style and the later enum
     * value wins. A colour with no entry here is never drawn.
     */
    private HashMap<Integer, PointPlacemarkAttributes> styleMap = new HashMap<Integer, PointPlacemarkAttributes>();

    /**
     * Concurrent queue, so removePoint can remove entries while iterating it.
     */
    private Collection<Renderable> currentEventiPoints = new ConcurrentLinkedQueue<Renderable>();

    private final String title;

    private final boolean isSessionLess;

    private int gpsPointColor;
    private int gpsVsrPointColor;

    /**
     * Lon/lat bounds of the added markers, with x as longitude and y as latitude; loadItems resets
     * it.
     */
    private Envelope gpsPointsEnv;

    private final boolean filterMachine;

    private final ASeltetraDb db;

    /**
     * Constructor
     * 
     * @param title the base title
     * @param isSessionLess if <code>true</code> all events are taken into account.
     * @param filterMachine if <code>true</code>, the machine selected in the gui will be used to filter the points
     * @param db the db to use
     * @param eventColors the events coloring list
     */
    public GpsPointsEventiLayer( String title, boolean isSessionLess, boolean filterMachine, ASeltetraDb db, BaseEvents[] eventColors ) {
        this.title = title;
        this.isSessionLess = isSessionLess;
        this.filterMachine = filterMachine;
        this.db = db;

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();

        // Only the event types passed in get a style, so any other event colour is dropped by
        // addNewPoint.
        for( BaseEvents baseEvents : eventColors ) {
            switch( baseEvents ) {
            case GPS_POINT:
            case GPS_VSR_POINT:
            case GPS_HIDDEN:
            case GPS_INVALID:
                // discard those that they already have their style
                break;
            default: {
                int pointColor = baseEvents.getColorInt();

                // points
                PointPlacemarkAttributes pointAttributes = new PointPlacemarkAttributes();
                pointAttributes.setLabelMaterial(new Material(baseEvents.getColor()));
                pointAttributes.setLineMaterial(new Material(baseEvents.getColor()));
                pointAttributes.setUsePointAsDefaultImage(true);
                // For each event type, the label and line colours both come from the event colour.
                pointAttributes.setScale(mBigMarkerSize);

                styleMap.put(pointColor, pointAttributes);
                break;
            }
            }
        }
        // Needs styleMap and the colour fields set first, since addNewPoint filters on them.
        loadItems();
    }

    /**
     * Constructor using the default event colors.
     * 
     * @param title the base title
     * @param isSessionLess if <code>true</code> all events are taken into account.
     * @param filterMachine if <code>true</code>, the machine selected in the gui will be used to filter the points
     * @param db the db to use
     */
    public GpsPointsEventiLayer( String title, boolean isSessionLess, boolean filterMachine, ASeltetraDb db ) {
        this.title = title;
        this.isSessionLess = isSessionLess;
        this.filterMachine = filterMachine;
        this.db = db;

        gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
        gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();

        // Same as the other constructor, but every BaseEvents value except the four skipped ones
        // gets a style.
        BaseEvents[] values = BaseEvents.values();
        for( BaseEvents baseEvents : values ) {
            switch( baseEvents ) {
            case GPS_POINT:
            case GPS_VSR_POINT:
            case GPS_HIDDEN:
            case GPS_INVALID:
                // discard those that they already have their style
                break;
            default: {
                int pointColor = baseEvents.getColorInt();

                // points
                PointPlacemarkAttributes pointAttributes = new PointPlacemarkAttributes();
                pointAttributes.setLabelMaterial(new Material(baseEvents.getColor()));
                pointAttributes.setLineMaterial(new Material(baseEvents.getColor()));
                pointAttributes.setUsePointAsDefaultImage(true);
                pointAttributes.setScale(mBigMarkerSize);

                styleMap.put(pointColor, pointAttributes);
                break;
            }
            }
        }
        loadItems();
    }

    /**
     * Rebuilds the layer from the database: the queue and envelope are cleared, then refilled from
     * the ordered GPS points of the chosen session and machine.
     */
    public void loadItems() {
        currentEventiPoints.clear();
        gpsPointsEnv = new Envelope();
        DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

        Machine machine;
        if (filterMachine) {
            machine = SeltetraApplication.getInstance().getMachine();
        } else {
            // A null machine means no machine filter; the flag chooses the GUI machine instead.
            machine = null;
        }
        Session session;
        if (isSessionLess) {
            // A null session takes events from every session, while otherwise only the current
            // session is read.
            session = null;
        } else {
            session = SeltetraApplication.getInstance().getCurrentSession();
        }

        try {
            List<GpsPoints> orderedGpsPoints = gpspointsHandler
                    .getOrderedGpsPoints(false, null, null, null, null, session, machine);
            int size = orderedGpsPoints.size();
            for( int i = 0; i < size; i++ ) {
                GpsPoints gpsPoints = orderedGpsPoints.get(i);
                // Track points are skipped here before a marker is built; addNewPoint repeats the
                // same check for callers outside this loop.
                if (gpsPoints.eventColor == BaseEvents.GPS_VSR_POINT.getColorInt()
                        || gpsPoints.eventColor == BaseEvents.GPS_POINT.getColorInt()) {
                    continue;
                }
                addNewPoint(gpsPoints.lat, gpsPoints.lon, gpsPoints.eventColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The live queue is handed over, so later addNewPoint and removePoint calls change what
        // the layer holds.
        setRenderables(currentEventiPoints);
    }

    /**
     * Add a new point to the layer.
     * 
     * @param lat the lat position
     * @param lon the lon position
     * @param color the event color
     */
    @Override
    public synchronized void addNewPoint( double lat, double lon, int color ) {
        PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
        marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        // WorldWind 2.0 placemarks have no always-on-top switch; clamped to the flat ground they draw over it.

        if (color == gpsPointColor || color == gpsVsrPointColor) {
            return;
        }

        PointPlacemarkAttributes pointPlacemarkAttributes = styleMap.get(color);
        // Colours with no style, such as GPS_HIDDEN or GPS_INVALID when only those use that
        // colour, are dropped without touching the envelope.
        if (pointPlacemarkAttributes == null) {
            return;
        }
        marker.setAttributes(pointPlacemarkAttributes);
        currentEventiPoints.add(marker);
        // JTS envelopes take x then y, so longitude comes first.
        gpsPointsEnv.expandToInclude(lon, lat);
    }

    @Override
    public void addNewAdvancedPoint( double lat, double lon, int color, GpsPoints gpsData ) {
        // not active for this, need this signature because overriding incoming method.
    }

    @Override
    public void setMainMap( IMapPanel mainMap ) {
        // no main map in this layer
    }

    @Override
    public String toString() {
        if (title != null) {
            return title;
        }
        return "Points"; //$NON-NLS-1$
    }

    @Override
    public Coordinate getCenter() {
        // Before any point is added the envelope is null, and JTS returns null for its centre.
        return gpsPointsEnv.centre();
    }

    /**
     * Removes each marker at exactly this position whose attributes equal the style held for this
     * colour. The envelope is left as it is.
     */
    public void removePoint( double lat, double lon, int color ) {
        Position eventPosition = Position.fromDegrees(lat, lon);

        currentEventiPoints.forEach(r -> {
            // The cast holds because addNewPoint only puts PointPlacemarks into the queue.
            PointPlacemark point = (PointPlacemark) r;
            if (point.getPosition().equals(eventPosition) && point.getAttributes().equals(styleMap.get(color))) {
                currentEventiPoints.remove(r);
            }
        });
    }

    @Override
    public BufferedImage getImageForZoomLevel( ReferencedEnvelope targetPoint, ReferencedEnvelope frameEnvelope, int pixels, int tileX,
            int tileY, int zoomLevel ) throws RuntimeException {

        // Workflow: We have access to all renderables
        // we have an envelope in lat/lon for the current frame

        Iterable<Renderable> renderables = getRenderables();

        List<PointPlacemark> sortedPoints = new ArrayList<>();
        for( Renderable renderable : renderables ) {
            if (renderable instanceof PointPlacemark) {
                PointPlacemark pp = (PointPlacemark) renderable;
                Position position = pp.getPosition();
                if (position != null) {

                    LatLong ll = new LatLong(position.latitude.getDegrees(), position.longitude.getDegrees());
                    // Only points inside the frame envelope are drawn; the envelope is taken as
                    // lon/lat degrees.
                    if (frameEnvelope.contains(ll.longitude, ll.latitude)) {
                        // we have a good candidate!
                        sortedPoints.add(pp);
                    }
                }
            }
        }

        if (!sortedPoints.isEmpty()) {
            // sort them to target point
            PositionComparator pc = new PositionComparator(targetPoint);
            // After sorting, the first point is the one nearest the target centre, and it gets the
            // highlight below.
            Collections.sort(sortedPoints, pc);

            // Create an image to draw in
            Rectangle imageBounds = new Rectangle(0, 0, pixels, pixels);
            int imgType = BufferedImage.TYPE_INT_ARGB;
            // Fully transparent background, so areas without markers stay see-through when the
            // tile is overlaid.
            Color backgroundColor = new Color(Color.WHITE.getRed(), Color.WHITE.getGreen(), Color.WHITE.getBlue(), 0);

            BufferedImage image = new BufferedImage(imageBounds.width, imageBounds.height, imgType);
            Graphics2D gr = image.createGraphics();
            gr.setPaint(backgroundColor);
            gr.fill(imageBounds);
            gr.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            double height = frameEnvelope.getHeight();
            double width = frameEnvelope.getWidth();

            boolean highlightedFirst = false;

            for( PointPlacemark pp : sortedPoints ) {
                PointPlacemarkAttributes attributes = pp.getAttributes();
                if (attributes == null) {
                    attributes = pp.getDefaultAttributes();
                }
                double scale = attributes.getScale();
                Color attrColor = attributes.getLineColor();

                Paint old = gr.getPaint();
                gr.setPaint(attrColor);

                // TODO are we using bounds within pixels here???
                double yoffset = pp.getPosition().latitude.degrees - frameEnvelope.getMinY();
                double xoffset = pp.getPosition().longitude.degrees - frameEnvelope.getMinX();

                // Linear mapping from degrees to pixels; e.g. pixels 256, minX 10, width 2 and
                // longitude 11 give xoffset 1 and xpix 128.
                int xpix = (int) (pixels * (xoffset / width));
                int ypix = (int) (pixels * (yoffset / height));

                // Image rows grow downward while latitude grows upward, so y is flipped; latitude
                // offset 0.5 of height 2 gives 64, then 256 - 64 = 192.
                ypix = pixels - ypix;

                // The scale is used as the diameter in pixels; with scale 20 the 20x20 oval starts
                // at xpix - 9 and ypix - 9.
                gr.fillOval(xpix + 1 - (int) (scale / 2.0),//
                        ypix + 1 - (int) (scale / 2.0), (int) scale, (int) scale);

                // Only the nearest point gets the gray halo, a redrawn dot and the highlight icon.
                if (!highlightedFirst) {
                    highlightedFirst = true;

                    // Alpha 100 of 255 makes the halo semi-transparent, so what lies underneath
                    // still shows.
                    Color fiftyGray = new Color(Color.DARK_GRAY.getRed(), Color.DARK_GRAY.getGreen(), Color.DARK_GRAY.getBlue(), 100);
                    gr.setPaint(fiftyGray);
                    // A 64 pixel halo centred on the point, since it spans xpix - 31 to xpix + 33.
                    gr.fillOval(xpix - 31, ypix - 31, 64, 64);

                    gr.setPaint(attrColor);
                    gr.fillOval(xpix - (int) (scale / 2.0),//
                            ypix - (int) (scale / 2.0), (int) scale, (int) scale);

                    // draw highlight event icon
                    BufferedImage eventHighlightImage = (BufferedImage) Icon.createImage("highlight_event", 64);
                    // The icon is scaled into the same 64 pixel box as the halo.
                    gr.drawImage(eventHighlightImage, xpix - 31, ypix - 31, xpix + 32, ypix + 32, 0, 0, 63, 63, null);
                }
                // The previous paint is restored so each point starts from the same state.
                gr.setPaint(old);
            }
            gr.dispose();

            return image;
        }

        // Null means nothing falls in the frame, as the export interface allows.
        return null;
    }

    /**
     * Sort the points by distance to the target point
     * 
     */
    private class PositionComparator implements Comparator<PointPlacemark> {
        ReferencedEnvelope targetPoint;

        public PositionComparator( ReferencedEnvelope targetPoint ) {
            this.targetPoint = targetPoint;
        }

        @Override
        public int compare( PointPlacemark o1, PointPlacemark o2 ) {
            double lat1 = o1.getPosition().latitude.getDegrees();
            double lon1 = o1.getPosition().longitude.getDegrees();

            double lat2 = o2.getPosition().latitude.getDegrees();
            double lon2 = o2.getPosition().longitude.getDegrees();

            // Manhattan distance in degrees to the target envelope centre, with median 1 as
            // latitude and median 0 as longitude. The sqrt(2) factor scales both values alike and
            // does not change the order. E.g. for centre (45, 10), a point at (45.1, 10.2) scores
            // 0.3·√2 and is placed before one at (45.3, 10.1), which scores 0.4·√2.
            double dis1 = (Math.abs(lat1 - targetPoint.getMedian(1)) + Math.abs(lon1 - targetPoint.getMedian(0))) * Math.sqrt(2);
            double dis2 = (Math.abs(lat2 - targetPoint.getMedian(1)) + Math.abs(lon2 - targetPoint.getMedian(0))) * Math.sqrt(2);

            if (dis1 < dis2)
                return -1;
            if (dis1 > dis2)
                return 1;

            return 0;
        }

    }

}
