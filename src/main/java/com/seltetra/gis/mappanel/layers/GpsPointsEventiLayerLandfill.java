/*
 * Builds a map layer of large event markers from the GPS points stored for this machine, loaded
 * once in the constructor and limited to the current session unless the layer is session-less. The
 * constructor first fills a style table keyed by event color, then loads the ordered points and
 * passes each to addNewPoint, so the table must exist before any point is added. addNewPoint turns
 * each styled color into a ground-clamped placemark in a concurrent collection that is also the
 * layer's renderable set, and grows an envelope that getCenter reports.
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

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GpsPointsEventiLayerLandfill extends AGpsPointsLayer {

	/*big marker */
	private  double        mBigMarkerSize = 20;

	/** key in HashMap <=> color value in GPS point */
	private HashMap<Integer,PointPlacemarkAttributes> styleMap=new HashMap<Integer,PointPlacemarkAttributes>();
	/**
	 * The same live collection is handed to setRenderables, so markers added after construction
	 * also show in the layer.
	 */
	private Collection<Renderable> currentEventiPoints = new ConcurrentLinkedQueue<Renderable>();
	private String title;
	/*color for gps points*/
	private int gpsPointColor;
	private int gpsVsrPointColor;

	/**
	 * Bounding box of the added markers in lon/lat; it stays empty until the first marker is
	 * added.
	 */
	private Envelope gpsPointsEnv;

	public GpsPointsEventiLayerLandfill(String title, boolean isSessionLess, ASeltetraDb db)
	{
		this.title = title;
		this.gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
		this.gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();

		// Plain, VSR, invalid and hidden events get no style, so addNewPoint drops them; if two
		// events share a color int, the later one overwrites the earlier entry.
		for (BaseEvents baseEvents : BaseEvents.values()) {
			int pointColor = 0;
			switch (baseEvents) {
			case GPS_INVALID:
			case GPS_HIDDEN:
			case GPS_VSR_POINT:
			case GPS_POINT:
				break;
			default:
				pointColor = baseEvents.getColorInt();
				PointPlacemarkAttributes pointAttributes = new PointPlacemarkAttributes();
				pointAttributes.setLabelMaterial(new Material(baseEvents.getColor()));
				pointAttributes.setLineMaterial(new Material(baseEvents.getColor()));
				pointAttributes.setUsePointAsDefaultImage(true);
				pointAttributes.setScale(mBigMarkerSize);
				styleMap.put(pointColor, pointAttributes);
				break;
			}
		}

		gpsPointsEnv = new Envelope();

		DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);
		Machine machine = SeltetraApplication.getInstance().getMachine();
		Session session = null;
		// When session-less, a null session is passed to the query.
		if (!isSessionLess)
		{
			session = SeltetraApplication.getInstance().getCurrentSession();
		}
		// Any failure while loading is printed, and the layer keeps the markers added before it.
		try {
			List<GpsPoints> orderedGpsPoints = gpspointsHandler.getOrderedGpsPoints(false, null, null, null, null, session, machine);
			int size = orderedGpsPoints.size();
			for (int i = 0; i < size; i++) {
				GpsPoints gpsPoints = orderedGpsPoints.get(i);
				if (gpsPoints.eventColor == BaseEvents.GPS_VSR_POINT.getColorInt()) {
					continue;
				}
				if (gpsPoints.eventColor == BaseEvents.GPS_POINT.getColorInt()) {
					continue;
				}
				addNewPoint(gpsPoints.lat, gpsPoints.lon, gpsPoints.eventColor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		setRenderables(currentEventiPoints);
	}

	// //////////////////////////////////////////////////
	// / ABSTRACT
	// //////////////////////////////////////////////////

	@Override
	public void setMainMap(IMapPanel maPanel) {
		// do nothing
	}


	@Override
	public synchronized void addNewPoint(double lat, double lon, int color)
	{
		// The marker is created before the color checks and is discarded on every early return.
		PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
		marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
		
		if (color==gpsPointColor)
		{
			return;
		}
		else if (color == gpsVsrPointColor)
		{
			return;
		}
		else {

			// A color with no style entry, such as an invalid or hidden event, is dropped without
			// a marker.
			PointPlacemarkAttributes pointPlacemarkAttributes = styleMap.get(color);
			if (pointPlacemarkAttributes==null)
			{
				return;
			}
			marker.setAttributes(pointPlacemarkAttributes);
			currentEventiPoints .add(marker);
			// Envelope x is longitude and y is latitude, matching the Coordinate order used by
			// getCenter.
			gpsPointsEnv.expandToInclude(lon, lat);
		}
	}

	@Override
	public void addNewAdvancedPoint(double lat, double lon, int pointColor, GpsPoints gpsPoint) {
		// do nothing
	}

	@Override
	public String toString()
	{
		// Used as the layer's display name, with a fixed fallback when no title was given.
		if (title!=null)
			return title;
		return "Points";
	}

	@Override
	public Coordinate getCenter() {
		return gpsPointsEnv.centre();
	}

}
