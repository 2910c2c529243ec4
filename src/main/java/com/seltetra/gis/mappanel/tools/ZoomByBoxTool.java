/*
 * Lets the user drag a box on the map and moves the view to exactly that box. The constructor
 * attaches a box selector to the map panel's World Wind canvas and registers a listener that turns
 * each finished selection into a sector. It then enables selection and sets a crosshair cursor,
 * and dispose reverses both.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.geom.Sector;

import java.util.List;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

/**
 * A tool using an {@link ObjectsOnScreenByBoxSelector} to zoom to the selected box.
 * 
 */
public class ZoomByBoxTool extends AMouseTool
{
	private IMapPanel							mMapPanel;
	private ObjectsOnScreenByBoxSelector	byBoxSelector;

	public ZoomByBoxTool( final IMapPanel mapPanel )
	{
		mMapPanel = mapPanel;
		byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
		byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener()
		{
			public void onSelectionFinished( Geometry selectedArea, List<?> selectedObjs )
			{
				try
				{
					// Only the bounds of the selected area are used; the selected objects list is
					// ignored. The bounds are read as GPS coordinates.
					Envelope envelopeInternal = selectedArea.getEnvelopeInternal();
					ReferencedEnvelope newZoomBounds = new ReferencedEnvelope(
																					envelopeInternal,
																					GisConstants.GPS_CRS);
					Sector sector = NwwUtilities.envelope2Sector(newZoomBounds);

					mapPanel.goTo(sector, false);
				}
				catch (Exception e)
				{
					// Errors are only printed, and the selector stays enabled.
					e.printStackTrace();
				}
			}

		});
		// enable box selection
		byBoxSelector.enable();
		CursorUtils.makeCrossHair(mapPanel.getWwd());
	}

	public void dispose()
	{
		// Must run when the tool is replaced, or box selection and the crosshair would stay
		// active.
		byBoxSelector.disable();
		CursorUtils.makeDefault(mMapPanel.getWwd());
	}

	public TYPE getType()
	{
		return TYPE.ZOOMBYBOX;
	}
}
