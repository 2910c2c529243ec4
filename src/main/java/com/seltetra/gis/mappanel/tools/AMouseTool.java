/*
 * Base type for mouse tools on the map panel. Each subclass must report its TYPE constant. The
 * panel, listener, resize and dispose hooks have empty bodies, so a subclass overrides only the
 * ones it needs.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.working.WorkIndexerListener;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GisConstants;

import java.util.List;

import org.geotools.geometry.jts.ReferencedEnvelope;

public abstract class AMouseTool implements GisConstants
{

	public static enum TYPE
	{
		NONE,
		PAN,
		ZOOMBYBOX,
		ZOOMBYBOX_LEFTWORK,
		WORKINDEXER,
		INFO_ROADS_PIPES,
		INFO_GPSPOINTS,
		GPSPOINTS_CHARTER,
		ADD_LEAK,
		ADD_SIMPLELEAK,
		ADDWORK,
		REMOVEWORK,
		HIGLIGHT_ROAD_AND_NAME,
		ADD_ANNOTATION,
		ADD_ANOMALIE,
		VIEW_WORK_NOT_DONE,
		ADD_PLANPOINT,
		ADD_PLANPOINTDIALOG,
		ADD_LANDFILL,
		REMOVE_PLANPOINTS,
		MEASURE_DISTANCE,
		INFO_LANDFILL,
		ADD_MONITORING_POINT,
		QUERY_OSM_MAPS,
	}

	public void setMapPanel( IMapPanel mapPanel )
	{
	}

	public void setWorkListener( List<WorkIndexerListener> workIndexerListeners )
	{

	}

	public void dispose()
	{

	}

	public void componentResized()
	{
	}

	abstract public TYPE getType();

	/**
	 * Modifies the given envelope in place: a zero width or height (for example a one-click
	 * selection) is widened by expandBy on each side. A point box with expandBy 5 therefore ends
	 * up 10 wide and 10 high.
	 */
	protected void checkBoundsWidthHeight( ReferencedEnvelope bounds, double expandBy )
	{
		if (bounds.getWidth() == 0)
		{
			bounds.expandBy(expandBy, 0);
		}
		if (bounds.getHeight() == 0)
		{
			bounds.expandBy(0, expandBy);
		}
	}

}
