/*
 * Shows stored event points, not the plain GPS track, as ground-clamped placemarks on a WorldWind
 * layer. The constructor builds one style per event colour from BaseEvents, then loads the points.
 * populateEvents reads them for the application's machine and the date filter, and feeds each
 * through addNewPoint. addNewPoint skips track and unstyled colours, keeps the marker and widens
 * the envelope that getCenter reports. setFilter changes the dates and reloads.
 */
package com.seltetra._707074.main.layer;

import com.seltetra.database.nonspatial.objects.Machine;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.layers.AGpsPointsLayer;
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

import org.joda.time.DateTime;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class H707074_GpsPointsEventiLayerLandfill extends AGpsPointsLayer {

	// Placemark scales: the test event type gets the smaller one, every other styled event type
	// the larger.
	private double mGpsPointsSize = 10;
    private double mBigMarkerSize = 20;
    // Keyed by colour integer rather than event type, so two types with the same colour value
    // share one entry and the later one in values() order wins.
    private HashMap<Integer, PointPlacemarkAttributes> styleMap = new HashMap<Integer, PointPlacemarkAttributes>();
    
    // A ConcurrentLinkedQueue can be iterated while it is cleared and refilled; this same instance
    // is passed to setRenderables.
    private Collection<Renderable> currentEventiPoints = new ConcurrentLinkedQueue();
    
	private DateTime filterFromDate=null;
	private DateTime filterToDate=null; 


	private String title;
	private int gpsPointColor;
	private int gpsVsrPointColor;

	private Envelope gpsPointsEnv;
	private boolean isSessionLess;

	private ASeltetraDb db;

	
	public H707074_GpsPointsEventiLayerLandfill(String title, boolean isSessionLess, ASeltetraDb db) {
		super();
		
		this.title = title;
		this.isSessionLess = isSessionLess;
		this.db = db;
		
		gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
		gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
		
		for (BaseEvents type : BaseEvents.values()) {
			
			switch (type) {
			
				// No style entry is made for these four types, so addNewPoint drops points that
				// carry only their colour.
				case GPS_INVALID:
				case GPS_HIDDEN:
				case GPS_VSR_POINT:
				case GPS_POINT:
					break;
					
				case GPS_POINT_TEST:
					int colorInt = type.getColorInt();
					PointPlacemarkAttributes attrs = new PointPlacemarkAttributes();
					attrs.setLabelMaterial(new Material(type.getColor()));
		    		attrs.setLineMaterial(new Material(type.getColor()));
		    		attrs.setUsePointAsDefaultImage(true);
		    		attrs.setScale(mGpsPointsSize);
		            
		            styleMap.put(colorInt, attrs);
					break;
					
				default:
					
					int colorInt1 = type.getColorInt();
					PointPlacemarkAttributes attrs1 = new PointPlacemarkAttributes();
					attrs1.setLabelMaterial(new Material(type.getColor()));
		    		attrs1.setLineMaterial(new Material(type.getColor()));
		    		attrs1.setUsePointAsDefaultImage(true);
		    		attrs1.setScale(mBigMarkerSize);
		            
		            styleMap.put(colorInt1, attrs1);
				
			}
		}
		
		gpsPointsEnv = new Envelope();
		
		// Loads at once with no date limit, since both filter bounds are still null here.
		populateEvents();
		
	}


    // Rebuilds the marker list by clearing it and reading the machine's points between the filter
    // dates, limited to the current session unless the layer is session-less, then hands the list
    // to the layer.
    private synchronized void populateEvents(){

		currentEventiPoints.clear();

		DbGpspointsHandler pointHandler = new DbGpspointsHandler(db);
		
		Machine machine = SeltetraApplication.getInstance().getMachine();
		Session session = null;
		
		if(!isSessionLess)
			session = SeltetraApplication.getInstance().getCurrentSession();

		try {

			List<GpsPoints> gpspoints = pointHandler.getOrderedGpsPoints(false, filterFromDate, filterToDate, null, null, session, machine);

			int numGpsPoints = gpspoints.size();
			// add event points, skipping plain GPS track points
			for (int i = 0; i < numGpsPoints; i++) {
				GpsPoints currentPoint = gpspoints.get(i);

				if (currentPoint.eventColor != BaseEvents.GPS_VSR_POINT.getColorInt() && currentPoint.eventColor != BaseEvents.GPS_POINT.getColorInt()){
					addNewPoint(currentPoint.lat, currentPoint.lon, currentPoint.eventColor);
				}


			}

		} catch (Exception e) {
			// A failure is only printed; markers added before it stay and are still rendered.
			e.printStackTrace();
		}

		setRenderables(currentEventiPoints);
	}

    @Override
    public synchronized void addNewPoint(double latitude, double longitude, int eventColor){

    	PointPlacemark marker = new PointPlacemark(Position.fromDegrees(latitude, longitude));
    	marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
        
        // Guards callers other than populateEvents, which already filters out these two colours.
        if (eventColor == gpsPointColor || eventColor == gpsVsrPointColor)
            return;

        PointPlacemarkAttributes attributes = styleMap.get(eventColor);
        // Points whose colour has no style, such as invalid, hidden or unknown events, get no
        // marker.
        if (attributes == null)
            return;

        marker.setAttributes(attributes);

        currentEventiPoints.add(marker);
        
        // Envelope takes x then y, hence longitude first; it grows with every kept point and backs
        // getCenter.
        gpsPointsEnv.expandToInclude(longitude, latitude);
        
        
    }
    
	@Override
	public String toString() {
		if(title != null)
			return title;
		else
			return "Points";
	}

	@Override
	public Coordinate getCenter() {
        // Returns null until a point has been added, since an empty JTS envelope has no centre.
        return gpsPointsEnv.centre();
	}


	// Stores the bounds and reloads at once; passing two nulls clears the filter, as
	// isFilterActive then reports false.
	public void setFilter(DateTime fromDate, DateTime toDate){
		this.filterFromDate = fromDate;
		this.filterToDate = toDate;
		
		populateEvents();
		
	}


	public boolean isFilterActive() {
		return !(filterFromDate == null && filterToDate == null);
	}


	public DateTime getFilter_FromDate() {
		return filterFromDate;
	}


	public DateTime getFilter_ToDate() {
		return filterToDate;
	}
	
	// Empty: this layer adds no advanced points, and setMainMap below likewise does nothing.
	@Override
	public void addNewAdvancedPoint(double latitude, double longitude, int colorInt, GpsPoints advancedPoint) {}


	@Override
	public void setMainMap(IMapPanel mainMap) {}

  
}
