/*
 * Shows GPS points as ground-clamped World Wind placemarks. The constructor builds one shared
 * attribute set per event kind, replays the current session's stored points through addNewPoint,
 * then passes the point queue to setRenderables. Each new point picks its attribute set by
 * matching its integer color. When a positive limit is exceeded, the oldest queue entries are
 * scanned before the new point is added. An envelope grows with every accepted point and gives
 * getCenter its result.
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

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GpsPointsLayerLandfill  extends AGpsPointsLayer {

	/**
	 * Plain points and events get different scales, and pruning relies on that difference to tell
	 * them apart, so these two values must stay unequal.
	 */
	private double normalGpsPointsSize = 10;
	private double gpsEventsSize = 20;

	private static final Color outofLandfillGpsPointColor = BaseEvents.GPS_HIDDEN.getColor();
	private static final Color normalGpsPointColor = BaseEvents.GPS_POINT.getColor();
	private static final Color vsrGpsPointColor = BaseEvents.GPS_VSR_POINT.getColor();
	private static final Color fugaPointColor = BaseEvents.INDICE.getColor();
	private static final Color fugaEmergencyPointColor = BaseEvents.INDICE_EMERGENCY.getColor();
	private static final Color annotationPointColor = BaseEvents.ANNOTATION.getColor();

	/**
	 * Insertion order is age order, so the iterator in addAsPoint meets the oldest markers first.
	 */
	private Collection<Renderable> currentGpsPoints = new ConcurrentLinkedQueue<Renderable>();
	private String title;
	private PointPlacemarkAttributes gpsPointAttributes;
	private PointPlacemarkAttributes gpsVsrPointAttributes;
	/**
	 * Integer color codes matched against the color passed to addNewPoint to choose one of the
	 * attribute sets below.
	 */
	private int gpsPointColor;
	private int fugaColor;
	private int fugaEmergencyColor;
	private int annotationColor;
	private int gpsVsrPointColor;
	/**
	 * Zero or a negative value turns pruning off, so the queue grows without bound.
	 */
	private int pointsLimit;
	/**
	 * Holds x as longitude and y as latitude, and is never shrunk when points are pruned.
	 */
	private Envelope gpsPointsEnv;
	private PointPlacemarkAttributes fugaAttributes;
	private PointPlacemarkAttributes fugaEmergencyAttributes;
	private PointPlacemarkAttributes annotationAttributes;
	private int outOfLfPointColor;
	private PointPlacemarkAttributes outOfLfPointAttributes;


	public GpsPointsLayerLandfill(String title, int pointsLimit, ASeltetraDb db) {
		this.title = title;
		this.pointsLimit = pointsLimit;

		gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
		gpsPointAttributes = new PointPlacemarkAttributes();
		gpsPointAttributes.setLabelMaterial(new Material(normalGpsPointColor));
		gpsPointAttributes.setLineMaterial(new Material(normalGpsPointColor));
		gpsPointAttributes.setUsePointAsDefaultImage(true);
		gpsPointAttributes.setScale(normalGpsPointsSize);


		outOfLfPointColor= BaseEvents.GPS_HIDDEN.getColorInt();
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

		fugaColor = BaseEvents.INDICE.getColorInt();
		fugaAttributes = new PointPlacemarkAttributes();
		fugaAttributes.setLabelMaterial(new Material(fugaPointColor));
		fugaAttributes.setLineMaterial(new Material(fugaPointColor));
		fugaAttributes.setUsePointAsDefaultImage(true);
		fugaAttributes.setScale(gpsEventsSize);

		fugaEmergencyColor = BaseEvents.INDICE_EMERGENCY.getColorInt();
		fugaEmergencyAttributes = new PointPlacemarkAttributes();
		fugaEmergencyAttributes.setLabelMaterial(new Material(fugaEmergencyPointColor));
		fugaEmergencyAttributes.setLineMaterial(new Material(fugaEmergencyPointColor));
		fugaEmergencyAttributes.setUsePointAsDefaultImage(true);
		fugaEmergencyAttributes.setScale(gpsEventsSize);

		annotationColor = BaseEvents.ANNOTATION.getColorInt();
		annotationAttributes = new PointPlacemarkAttributes();
		annotationAttributes.setLabelMaterial(new Material(annotationPointColor));
		annotationAttributes.setLineMaterial(new Material(annotationPointColor));
		annotationAttributes.setUsePointAsDefaultImage(true);
		annotationAttributes.setScale(gpsEventsSize);
		
		
		gpsPointsEnv = new Envelope();

		// If loading throws, the trace is printed and the layer still gets built with whatever
		// points were added before the failure.
		try {
			// add current session points
			DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

			Session currentSession = SeltetraApplication.getInstance().getCurrentSession();
			// With no current session, no stored points are loaded and the layer starts empty.
			if (currentSession != null) {
				Machine currentMachine = SeltetraApplication.getInstance().getMachine();
				List<GpsPoints> sessionGpsPoints = gpspointsHandler.getSessionGpsPoints(false, currentSession, currentMachine);
				for (GpsPoints gpsPoints : sessionGpsPoints) {
					addNewPoint(gpsPoints.lat, gpsPoints.lon, gpsPoints.eventColor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Points added later go into this same queue.
		setRenderables(currentGpsPoints);
	}

	/**
	 * Synchronized so that concurrent callers do not interleave the pruning scan with each other's
	 * additions.
	 */
	@Override
	public synchronized void addNewPoint(double lat, double lon, int color) {
		addAsPoint(lat, lon, color);
	}

	private void addAsPoint(double lat, double lon, int color) {
		if (pointsLimit > 0) {
			int numRenderables = getNumRenderables();
			// The check runs before the new marker is added, so the count can end at the limit
			// plus one after this call.
			if (numRenderables > pointsLimit) {
				int remove = numRenderables - pointsLimit;
				int count = 0;
				Iterator<Renderable> iterator = currentGpsPoints.iterator();
				// scan the oldest entries, dropping plain points and keeping events
				while(iterator.hasNext() && count<remove){
					Renderable next = iterator.next();
					if(next instanceof PointPlacemark){
						PointPlacemark pointPlacemark = (PointPlacemark) next;
						PointPlacemarkAttributes attributes = pointPlacemark.getAttributes();
						double scale = attributes.getScale();
						// Exact double comparison works here because every event attribute set was
						// given gpsEventsSize itself. The attribute objects are shared, so this
						// reads a per-kind value, not a per-marker one.
						if(scale != gpsEventsSize){
							iterator.remove();
						}
					}
					count++;
				}
			}
		}

		PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
		marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
		// The first matching branch wins, so if two event kinds shared one color code, the earlier
		// branch would take it.
		if(color==gpsPointColor){
			marker.setAttributes(gpsPointAttributes);
		}else if(color==gpsVsrPointColor){
			marker.setAttributes(gpsVsrPointAttributes);			
		}else if(color==fugaColor){
			marker.setAttributes(fugaAttributes);			
		}else if(color==fugaEmergencyColor){
			marker.setAttributes(fugaEmergencyAttributes);			
		}else if(color==annotationColor){
			marker.setAttributes(annotationAttributes);			
		}else if(color==outOfLfPointColor){
			marker.setAttributes(outOfLfPointAttributes);			
		}else{
			// unknown color: the point is not added
			return;
		}
		currentGpsPoints.add(marker);

		// Only accepted points reach this line, so dropped colors never move the center.
		gpsPointsEnv.expandToInclude(lon, lat);
	}

	@Override
	public String toString() {
		// A null title falls back to the fixed label below.
		if (title != null) {
			return title;
		}
		return "Points";
	}

	@Override
	public Coordinate getCenter() {
		// JTS returns null for an envelope that has never been expanded, so callers get null until
		// a point is accepted. The x of the result is longitude and the y is latitude.
		return gpsPointsEnv.centre();
	}

	@Override
	public void setMainMap(IMapPanel mainMap) {
	}

	@Override
	public void addNewAdvancedPoint(double lat, double lon, int color, GpsPoints gpsPoints) {
	}
}
