/*
 * Loads monitoring points from the database and draws each as a ground-clamped placemark, with an
 * optional name label, in a map layer. Each point's color comes from the point itself or, failing
 * that, from its group, then its landfill, then a configured default, then magenta. Markers go
 * into one concurrent queue that the layer renders, and an envelope grows around them to give the
 * layer's center. refresh() empties both and reloads everything from the database.
 */
package com.seltetra.gis.mappanel.layers;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointGroupsHandler;
import com.seltetra.database.spatial.objecthandlers.DbMonitoringPointsHandler;
import com.seltetra.database.spatial.objects.DBOMonitoringPoint;
import com.seltetra.database.spatial.objects.DBOMonitoringPointGroup;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.WorldWind;
import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.PointPlacemark;
import gov.nasa.worldwind.render.PointPlacemarkAttributes;
import gov.nasa.worldwind.render.Renderable;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentLinkedQueue;

public class MonitoringPointsLayer extends AGpsPointsLayer {
	
	private double mMarkerSize = 10d;
	/**
	 * This same queue instance is passed to setRenderables, so clearing it empties what the layer
	 * draws until the reload refills it.
	 */
	private Collection<Renderable> currentMonitoringPoints = new ConcurrentLinkedQueue<Renderable>();
	private String title;
	private PointPlacemarkAttributes  monitoringPointDefaultAttributes ;
	private Envelope monitoringPointsEnvelope ;
	private ASeltetraDb db;
	
	DbMonitoringPointsHandler pointsHandler ;
	DbMonitoringPointGroupsHandler pointsGroupsHandler ;
	DbLandFillHandler landFillHandler;
	

	
	
	int defColorInt = 0;
	Color defColor = Color.MAGENTA;
	
	private boolean showText = true;
	
	
	/**
	 * Lookup caches for a single load; addAllPointsFresh clears both at its start, so group and
	 * landfill colors are re-read on every refresh.
	 */
	private Map<Long,DBOMonitoringPointGroup> mapGroups = new HashMap<Long, DBOMonitoringPointGroup>();
	private Map<Long,LandFill> mapLandfill = new HashMap<Long, LandFill>();
	

	
	public void setShowText(boolean state)
	{
		showText = state;
		
		try {
			// Label text is set only when a marker is built, so the markers must be rebuilt for
			// the new setting to show; failures are logged rather than thrown.
			refresh();
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	public MonitoringPointsLayer(String title,ASeltetraDb db) throws Exception
	{
		this.title = title;
		this.db = db;
		
		// The layer is only active below 10000 meters of eye altitude.
		this.setMaxActiveAltitude(10000d); 
		
		
		defColorInt = getDefaultLandfillColor();
		
		defColor = new Color(defColorInt);
		
		
		monitoringPointDefaultAttributes = new PointPlacemarkAttributes();
		// Points passed with color -1 share these attributes, drawn in the configured default
		// landfill color.
		monitoringPointDefaultAttributes.setLabelMaterial(new Material(defColor));
		monitoringPointDefaultAttributes.setLineMaterial(new Material(defColor));
		monitoringPointDefaultAttributes.setUsePointAsDefaultImage(true);
		monitoringPointDefaultAttributes.setScale(this.mMarkerSize);
		

		
		monitoringPointsEnvelope = new Envelope();
		
		// Points must be loaded before the queue is handed to setRenderables.
		addAllPointsFresh();		
		
		this.setRenderables(currentMonitoringPoints);			
	}
	

	private void addAllPointsFresh() 
	{
		
		mapLandfill.clear();
		mapGroups.clear();
		
		try
		{
			landFillHandler = new DbLandFillHandler();
			pointsGroupsHandler = new DbMonitoringPointGroupsHandler();
			
			pointsHandler = new DbMonitoringPointsHandler(db);	
			
			List<DBOMonitoringPoint> points = pointsHandler.getList();
			
		
			for(DBOMonitoringPoint cp :  points )
			{
		
					// The geometry's y is used as latitude and x as longitude.
					Coordinate c = cp.the_geom.getCoordinate();
					
					Integer newColor = cp.pointColor;
					
					//no color, we have to look up the chain
					
					
					if (cp.pointColor == null){
						
						// A groupId or siteId of 0 means no group or site, and that step of the
						// lookup is skipped.
						if (cp.groupId != 0) 
						{
							//if it is not empty // point is part of a group
							if (!mapGroups.containsKey(cp.groupId)) 
							{
								//we don't know that group yet
								//so we look it up
								
								DBOMonitoringPointGroup group = pointsGroupsHandler.getByGroupId(cp.groupId);
								
								//and add it to our group list
								if (group != null) mapGroups.put(cp.groupId, group);
							}
							
						
							// Only groups that were found are cached, so a missing group is
							// queried again for every point that refers to it.
							DBOMonitoringPointGroup group = mapGroups.get(cp.groupId);
							
							//we have a group at the moment, might be null if not found
							if (group != null && group.groupColor != null) {
								
								//overwrite new color by group color
								newColor = group.groupColor;
							}
						 
						}
						
						
						// For example, a point with a null color in a group with no color and on a
						// landfill whose color is 0xFF00FF00 is drawn green.
						if (newColor == null  && cp.siteId != 0) {
							if (!mapLandfill.containsKey(cp.siteId)) 
							{
								//we don't know that landfill yet
								//so we look it up
								LandFill landfill = landFillHandler.getLandFieldById(cp.siteId);
								
							
								// Unlike groups, a landfill that isn't found is cached as null, so
								// it is looked up at most once per load.
								mapLandfill.put(cp.siteId, landfill);
							}
							
							
							LandFill landfill = mapLandfill.get(cp.siteId);
							
							//we have a landfill at the moment, might be null if not found
							if (landfill != null &&  landfill.color != null) {
								//overwrite new color by landfill color
								newColor = landfill.color;
							}
						}
						
						
						//not found? set default		
						if (newColor == null) {
							newColor = DbLandFillHandler.getDefaultLandfillColor();
						}
						
						if (newColor == null) {
							newColor = Color.MAGENTA.getRGB();
						}
					}
					
					
					this.addNewPointText(c.y, c.x, newColor, cp.pointName);
			
					
			} //end for
		
		
		}
		catch(Exception e)
		{
			Log.getLog().traceException(e);
		}
	
		
		
	}

	public synchronized void refresh() throws Exception {
		currentMonitoringPoints.clear();
		// The envelope is reset so that getCenter reflects only the reloaded points.
		monitoringPointsEnvelope.setToNull();
		addAllPointsFresh();
		
		setRenderables(currentMonitoringPoints);
		
	}

	@Override
	public synchronized void addNewPoint(double lat, double lon, int color) {
		// Adds a marker without a label.
		addNewPointText(lat,lon,color,null);
	}
		
	
	public synchronized void addNewPointText(double lat, double lon, int color,String text) {

		
		final PointPlacemark marker = new PointPlacemark(Position.fromDegrees(lat, lon));			
		marker.setAltitudeMode(WorldWind.CLAMP_TO_GROUND);
		
		
		if (this.showText)
		{
			marker.setLabelText(text);
			marker.setEnableDecluttering(true);
		}

		//points with an explicit color get their own attributes
		
		
		if (color != -1) {		
					
			PointPlacemarkAttributes ppa = new PointPlacemarkAttributes();
			
			Color col = new Color(color);
			
			ppa.setLabelColor("0xFF000000");
			
			ppa.setLabelMaterial(new Material(Color.BLACK));
			
			ppa.setLineMaterial(new Material(col));
			ppa.setUsePointAsDefaultImage(true);
			ppa.setScale(this.mMarkerSize);
			marker.setAttributes(ppa);
		}
		else {
			marker.setAttributes(this.monitoringPointDefaultAttributes);
		}
		
		
		currentMonitoringPoints.add(marker);
		
		// The envelope holds x as longitude and y as latitude, matching the Coordinate returned by
		// getCenter.
		this.monitoringPointsEnvelope.expandToInclude(lon, lat);
	}
	
	
	public String toString() 
	{
		if (title != null)
			return title;
		else
			return "Monitoring Points";
	}
	
	
	@Override
	public Coordinate getCenter() 
	{
		// Returns the middle of the bounding box of all points added since the last reset.
		return monitoringPointsEnvelope.centre();
	}


	@Override
	public void addNewAdvancedPoint(double lat, double lon, int color, GpsPoints gpsPoints) {
	
	}


	@Override
	public void setMainMap(IMapPanel mainMap) {
		
	}

	public static Integer getDefaultLandfillColor()
	{
		// Reads a decimal RGB integer from the landfill.color.default property in
		// landfill.properties in the config folder, and uses magenta when the file or the property
		// is absent.
		File propsFile = new File(ToolBox.getConfigFolder(),"landfill.properties");
		
		if (propsFile.exists())
		{
			try (InputStream input = new FileInputStream(propsFile))
			{
				Properties props = new Properties();
	            props.load(input);
				String color = props.getProperty("landfill.color.default",Integer.toString(Color.MAGENTA.getRGB()) ) ;
				
				// A value that isn't a decimal integer throws NumberFormatException, which the
				// IOException handler below doesn't catch.
				int colorint = Integer.valueOf(color);
				return new Integer(colorint); 
				
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		
    	return Color.MAGENTA.getRGB();
	}
}
