/*
 * Shows archived plain and VSR GPS points for the area currently in view, refreshed by a
 * background thread. The constructor builds one shared style for each of the two point kinds,
 * prepares the database handler and reads the session, plus the machine when filtering is
 * requested. startWorkVisualizationThread runs WorkerThread, which polls until freeResources sets
 * stopDrawing: it turns the screen corners into an envelope, queries points inside a padded
 * version of it, rebuilds the marker list through addNewPoint and replaces the layer's
 * renderables.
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

public class GpsPointsHistoryLayer extends AGpsPointsHistoryLayer {

	/*PATH*/
	private  double        mMarkerSize = 10;


	private String title;

	/*style and color for gps points*/
	private PointPlacemarkAttributes gpsPointAttributes;
	private PointPlacemarkAttributes gpsVsrPointAttributes;
	private int gpsPointColor;
	private int gpsVsrPointColor;

	/**
	 * Never reset to false, so a worker started after freeResources exits on its first check.
	 */
	private boolean stopDrawing = false;
	
	private IMapPanel mapPanel;
	private DbGpspointsHandler gpspointsHandler;
	private Session session;
	private Machine machine;

	public GpsPointsHistoryLayer(IMapPanel mapPanel, String title, boolean isSessionLess, boolean filterMachine, ASeltetraDb db) {
		this.mapPanel = mapPanel;
		this.title = title;
		this.gpsPointColor = BaseEvents.GPS_POINT.getColorInt();
		this.gpsPointAttributes = new PointPlacemarkAttributes();
		this.gpsPointAttributes.setUsePointAsDefaultImage(true);
		this.gpsPointAttributes.setScale(mMarkerSize);
		this.gpsVsrPointColor = BaseEvents.GPS_VSR_POINT.getColorInt();
		this.gpsVsrPointAttributes = new PointPlacemarkAttributes();
		this.gpsVsrPointAttributes.setUsePointAsDefaultImage(true);
		this.gpsVsrPointAttributes.setScale(mMarkerSize);

		// Session-less layers use the events' own colors; otherwise both kinds are drawn gray.
		if (isSessionLess)
		{
			this.gpsPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
			this.gpsPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_POINT.getColor()));
			this.gpsVsrPointAttributes.setLabelMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
			this.gpsVsrPointAttributes.setLineMaterial(new Material(BaseEvents.GPS_VSR_POINT.getColor()));
		}
		else
		{
			this.gpsPointAttributes.setLabelMaterial(new Material(Color.GRAY));
			this.gpsPointAttributes.setLineMaterial(new Material(Color.GRAY));
			this.gpsVsrPointAttributes.setLabelMaterial(new Material(Color.GRAY));
			this.gpsVsrPointAttributes.setLineMaterial(new Material(Color.GRAY));
		}
		
		gpspointsHandler = new DbGpspointsHandler(db);
		if (filterMachine)
		{
			machine = SeltetraApplication.getInstance().getMachine();
		}
		else
		{
			machine = null;
		}
		// The session is always read; isSessionLess only picks the colors.
		session = SeltetraApplication.getInstance().getCurrentSession();
	}


	// //////////////////////////////////////////////////
	// / ABSTRACT
	// //////////////////////////////////////////////////
	
	@Override
	public void startWorkVisualizationThread()
	{
		Thread t = new WorkerThread();
	    t.setName("GPS Points Archive layer retrieval Thread");
	    t.start();
	}
	
	@Override
	public void freeResources()
	{
		this.stopDrawing = true;
	}

	
	//////////////////////////////////////////////////
	//WORKER THREAD
	//////////////////////////////////////////////////

	public class WorkerThread extends Thread {

        public void run() {
    		// Padding in degrees added on each side of the view before querying: a 0.01 by 0.01
    		// view is queried as 0.02 by 0.02.
    		double scaleFactor = 0.005;
    		// Null forces a query on the first pass and after the altitude cutoff.
    		Envelope previousEnvelope = null;
    		while(!stopDrawing)
    		{
    			try
    			{
    				// A disabled layer is polled every 300 ms without querying.
    				if (!isEnabled())
    				{
    					Thread.sleep(300);
    					continue;
    				}

    				View view = mapPanel.getWwd().getView();
    				JComponent parentComponent = mapPanel.getParentComponent();
    				Position posUL = view.computePositionFromScreenPoint(0,0);
    				// The view's upper-left and lower-right screen corners give the query area; a
    				// null corner skips the pass.
    				Position posLR = view.computePositionFromScreenPoint(parentComponent.getWidth(),parentComponent.getHeight());
    				Envelope envelope = null;
    				if (posUL!=null && posLR!=null)
    				{
    					// A NaN longitude goes straight to the next pass, skipping the pause at
    					// the end of the loop.
    					if (Double.isNaN(posUL.longitude.degrees)||Double.isNaN(posLR.longitude.degrees))
    					{
    						continue;
    					}
    					// Envelope orders min and max itself, so the corner order does not matter.
    					envelope = new Envelope(new Coordinate(posUL.longitude.degrees, posUL.latitude.degrees), new Coordinate(posLR.longitude.degrees, posLR.latitude.degrees));
    				}
    				else
    				{
    					Thread.sleep(300);
    					continue;
    				}

    				ArrayList<Renderable> pathsList = new ArrayList<Renderable>();
    				double altitude = view.getCurrentEyePosition().getAltitude();
    				// too high: clear the layer instead of querying points
    				if (altitude > 40000)
    				{
    					previousEnvelope = null;
        				setRenderables(pathsList);
        				Thread.sleep(300);
    					continue;
    				}
    				// view still inside the last queried area: skip the query
    				if (previousEnvelope!=null && previousEnvelope.contains(envelope) && (previousEnvelope.getArea()-envelope.getArea())<0.01)
    				{
    					Thread.sleep(1000);
    					continue;
    				}
    				envelope.expandBy(scaleFactor);
    				// The machine is null unless filterMachine was set.
    				List<GpsPoints> gpsPointsInEnvelope = gpspointsHandler.getGpsPointsInEnvelope(envelope, null, null, session, null, null, null, null, machine, false);
    				// The padded envelope is kept, so small pans within the padding skip the next
    				// query.
    				previousEnvelope = envelope;

    				int size = gpsPointsInEnvelope.size();
    				for (int i = 0; i < size; i++) {
    					GpsPoints gpsPoints = gpsPointsInEnvelope.get(i);
    					addNewPoint(pathsList, gpsPoints.lat, gpsPoints.lon, gpsPoints.eventColor);
    				}

        			// A fresh list replaces the whole renderable set each pass, then the window is
        			// redrawn.
        			setRenderables(pathsList);
        			mapPanel.getWwd().redraw();
    			}
    			catch (Exception e)
    			{
    				e.printStackTrace();
    			}
    			// Pause between passes, so one query runs at most about once a second.
    			try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}
        }

	}

	
	/**
	 * Only plain and VSR colors get a marker; they share the two attribute objects, so changing a
	 * style changes every such marker.
	 */
	public synchronized void addNewPoint(ArrayList<Renderable> pathsList, double lat, double lon, int color)
	{
		PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));
		marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
		
		{
			if (color==gpsPointColor)
			{
				marker.setAttributes(gpsPointAttributes);
			}
			else if (color==gpsVsrPointColor)
			{
				marker.setAttributes(gpsVsrPointAttributes);
			}
			else {
				return;
			}
			pathsList.add(marker);
		}

	}

	@Override
	public String toString()
	{
		// Display name of the layer, with a fixed fallback when no title was given.
		if (title!=null)
			return title;
		return "Points";
	}



	@Override
	public void setMapPanel(IMapPanel mapPanel) {
		// The worker reads mapPanel on each pass, so a new panel takes effect on the next query.
		this.mapPanel = mapPanel;
	}

}
