/*
 * Map tool that, on a click, finds the stored GPS event nearest the clicked point and opens an
 * info dialog for it. The constructor only stores the frame and the exceedance and annotation
 * handlers; setMapPanel must run before clicks work, because it builds the points handler, the
 * marker style and the click selector. Each selection searches a box around the click, filtered by
 * the frame's date range, and prefers the closest point whose event color counts as an actual
 * event. Dispose disables the selector and restores the default cursor.
 */
package com.seltetra._707074.geotech.main.infotool;

import com.seltetra._707074.database.objecthandlers.DbAnnotationsHandler;
import com.seltetra._707074.database.objecthandlers.DbExceedanceHandler;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.utils.GpsPointsDistanceComparator;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.icon.Icon;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;

import gov.nasa.worldwind.avlist.AVKey;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.AnnotationAttributes;
import gov.nasa.worldwind.render.GlobeAnnotation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.util.Collections;
import java.util.List;

import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;
import org.joda.time.DateTime;

/**
 * Esta tool realiza la consulta de todos los eventos (puntos) que existen en la tabla Gpspoints.
 * Se muestra un dialogo con los datos del evento, asi como la lista de las annotaciones que estan ligadas a este evento.
 */
public class Geotech_InfoToolGpspoints extends AMouseTool {

	private IMapPanel mainMapPanel;
	private DbGpspointsHandler gpspointsHandler;
	private ObjectsOnScreenByPointSelector byPointSelector;
	private Geotech_InfoToolGpsDialog geotech_InfoToolGpsDialog;
	private DbExceedanceHandler geotech_DbExceedensHandler;
	private DbAnnotationsHandler geotech_DbAnnotationHandler;
	private Main707074Frame mainFrame;

	/**
	 * Stays null when the panel is not a MainMapPanelLandfill, and then no marker pin is drawn.
	 */
	private RenderableLayer annotationsLayer = null;

	public Geotech_InfoToolGpspoints(Main707074Frame mainFrame, IMapPanel mapPanel, ASeltetraDb db, DbExceedanceHandler geotech_DbExceedensHandler, DbAnnotationsHandler geotech_DbAnnotationHandler) {
		super();

		this.mainFrame = mainFrame;
		mainMapPanel = mapPanel;

		this.geotech_DbExceedensHandler = geotech_DbExceedensHandler;
		this.geotech_DbAnnotationHandler = geotech_DbAnnotationHandler;
		
	}

	@Override
	public void setMapPanel(final IMapPanel mapPanel) {
		this.mainMapPanel = mapPanel;

		try {

			// Any failure here, such as a ClassCastException, is swallowed, so the layer keeps its
			// previous value.
			annotationsLayer = ((MainMapPanelLandfill) mapPanel).getAnnotationsLayer();
		} catch (Exception e1) {
		}

		// attributes of the marker pin shown on the selected point
		AnnotationAttributes pinAttrs = new AnnotationAttributes();
		pinAttrs.setImageSource(Icon.createImage("i_marker", 32));
		pinAttrs.setCornerRadius(0);
		pinAttrs.setInsets(new Insets(0, 0, 0, 0));
		pinAttrs.setLeader(AVKey.SHAPE_NONE);

		pinAttrs.setDrawOffset(new Point(0, 0));
		pinAttrs.setImageRepeat(AVKey.REPEAT_NONE);
		pinAttrs.setImageOpacity(1);
		pinAttrs.setSize(new Dimension(32, 32));
		pinAttrs.setAdjustWidthToText(AVKey.SIZE_FIXED);

		// All three colors have zero alpha, so only the marker image is visible.
		pinAttrs.setBackgroundColor(new Color(0, 0, 0, 0));
		pinAttrs.setTextColor(new Color(0, 0, 0, 0));
		pinAttrs.setBorderColor(new Color(0, 0, 0, 0));

		gpspointsHandler = new DbGpspointsHandler();

		// A new selector is created on each call; the previous one is disabled first.
		if (byPointSelector != null) {
			byPointSelector.disable();
		}
		// Bound to the window of the panel passed in, which may differ from the one given to the
		// constructor.
		byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
		byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {

			public void onSelectionFinished(com.vividsolutions.jts.geom.Point selectedPoint, List<?> selectedObjs) {
				try {

					Coordinate clickLL = selectedPoint.getCoordinate();
					Envelope clickEnvelope = new Envelope(clickLL);
					double currentElevation = mapPanel.getWwd().getView().getEyePosition().getElevation();
					// The search box grows with eye height; at 2,000,000 m the factor is 0.1, and
					// the envelope widens by that on each side.
					double expandFactor = currentElevation / 2E07;
					clickEnvelope.expandBy(expandFactor);

					DateTime fromFilter = mainFrame.getGpsPointsFilterFrom();
					DateTime toFilter = mainFrame.getGpsPointsFilterTo();

					// The from and to dates are read from the frame on every click, so filter
					// changes apply without rebuilding the tool.
					List<GpsPoints> gpsPointsInEnvelope = gpspointsHandler.getGpsPointsInEnvelope(clickEnvelope, null, null, fromFilter, toFilter, null, null, null, false);

					if (gpsPointsInEnvelope.size() == 0)
						return;

					// Get the closest point
					GpsPointsDistanceComparator distanceComparator = new GpsPointsDistanceComparator(selectedPoint, false);
					// Sorted by distance to the click, so the loop below finds the closest point
					// that is an actual event.
					Collections.sort(gpsPointsInEnvelope, distanceComparator);

					GpsPoints nearest = null;
					for (GpsPoints gpsPoint : gpsPointsInEnvelope) {
						if (BaseEvents.forEventColor(gpsPoint.eventColor).isActualEvent()) {
							nearest = gpsPoint;
							break;
						}
					}
					if (nearest == null) {
						// With no actual event in range, the closest point of any kind is used.
						nearest = gpsPointsInEnvelope.get(0);
					}

					if (annotationsLayer != null) {
						// Y is passed first and X second, with zero elevation.
						GlobeAnnotation pin = new GlobeAnnotation("", NwwUtilities.toPosition(nearest.the_geom.getY(), nearest.the_geom.getX(), 0.0));
						pin.setAttributes(pinAttrs);
						annotationsLayer.addRenderable(pin);
					}

					DbLandFillHandler dbLandFillHandler = new DbLandFillHandler();
					// The point's roadid is used as the landfill id.
					LandFill landFill = dbLandFillHandler.getLandFieldById(nearest.roadid);

					geotech_InfoToolGpsDialog = new Geotech_InfoToolGpsDialog(landFill, nearest, geotech_DbExceedensHandler, geotech_DbAnnotationHandler, mainMapPanel, mainFrame);
					geotech_InfoToolGpsDialog.setVisible(true);

					if (annotationsLayer != null) {
						// This clears every renderable in the layer once setVisible returns, not
						// only the pin added above.
						annotationsLayer.removeAllRenderables();
					}

				} catch (Exception e) {
					// Errors are only printed, so a failed lookup leaves the tool active for the
					// next click.
					e.printStackTrace();
				}
			}
		});

		byPointSelector.enable();
		CursorUtils.makeHand(mapPanel.getWwd());
	}

	@Override
	public void dispose() {
		try {
			// Assumes setMapPanel has already created the selector.
			byPointSelector.disable();
			CursorUtils.makeDefault(mainMapPanel.getWwd());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public TYPE getType() {
		return TYPE.INFO_GPSPOINTS;
	}

}
