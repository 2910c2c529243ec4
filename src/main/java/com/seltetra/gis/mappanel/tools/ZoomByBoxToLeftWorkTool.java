/*
 * Lets the user drag a box on the map, then moves the view to the combined bounds of the
 * non-worked pipe pieces found inside that box. The constructor attaches a box selector to the map
 * panel's World Wind canvas and registers a listener that queries the database on each finished
 * selection. It then enables selection and sets a crosshair cursor, and dispose undoes both. A box
 * with no matching pieces shows an information dialog instead of moving the view.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbPipePiecesHandler;
import com.seltetra.database.spatial.objects.PipePieces;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import gov.nasa.worldwind.geom.Sector;

import java.util.List;

import org.geotools.geometry.jts.ReferencedEnvelope;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByBoxSelector;

/**
 * A tool using an {@link ObjectsOnScreenByBoxSelector} to zoom to the pipe pieces
 * not yet worked inside the selected box.
 * 
 */
public class ZoomByBoxToLeftWorkTool extends AMouseTool
{
	private IMapPanel					mMapPanel;
	private ObjectsOnScreenByBoxSelector	byBoxSelector;

	public ZoomByBoxToLeftWorkTool( final IMapPanel mapPanel, final ASeltetraDb db )
	{
		mMapPanel = mapPanel;

		byBoxSelector = new ObjectsOnScreenByBoxSelector(mapPanel.getWwd());
		byBoxSelector.addListener(new ObjectsOnScreenByBoxSelector.IBoxScreenSelectionListener()
		{
			public void onSelectionFinished( Geometry selectedArea, List<?> selectedObjs )
			{
				try
				{
					// A new handler is built for every selection, on the database passed to the
					// constructor.
					DbPipePiecesHandler pipesHandler = new DbPipePiecesHandler(db);

					List<PipePieces> nonWorkedPipePieceInEnvelope = pipesHandler.getPipesPiecesIn(
										null, selectedArea,
										DbPipePiecesHandler.PIPESPIECES_WORKED_STATUS.NON_WORKED);

					if (nonWorkedPipePieceInEnvelope.size() == 0)
					{
						CommonDialogs
							.show_INFORMATION_MESSAGE(	mapPanel.getParentComponent(),
														"Non sono state trovati dati nell'area selezionata.");
						return;
					}

					// Starts as null so the first piece's envelope is copied, not expanded. Each
					// later piece grows it, so x ranges 0..2 and 5..6 give 0..6.
					Envelope workToBeDoneEnv = null;
					int count = 0;
					for( PipePieces workToBeDone : nonWorkedPipePieceInEnvelope )
					{
						count++;
						if (workToBeDoneEnv == null)
						{
							workToBeDoneEnv = new Envelope(workToBeDone.the_geom
																	.getEnvelopeInternal());
						}
						else
						{
							workToBeDoneEnv.expandToInclude(workToBeDone.the_geom
																					.getEnvelopeInternal());
						}

					}
					System.out.println("Picked geoms to be done: " + count);

					if (workToBeDoneEnv != null)
					{
						// The union is read as GPS coordinates before it becomes a World Wind
						// sector for goTo.
						ReferencedEnvelope newZoomBounds = new ReferencedEnvelope(
																						workToBeDoneEnv,
																						GisConstants.GPS_CRS);
						Sector sector = NwwUtilities.envelope2Sector(newZoomBounds);
						mapPanel.goTo(sector, false);
					}

				}
				catch (Exception e)
				{
					// Failures are only printed, and the selector stays enabled for the next box.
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
		// Stops box selection and restores the cursor that the constructor changed.
		byBoxSelector.disable();
		CursorUtils.makeDefault(mMapPanel.getWwd());
	}

	public TYPE getType()
	{
		return TYPE.ZOOMBYBOX_LEFTWORK;
	}
}
