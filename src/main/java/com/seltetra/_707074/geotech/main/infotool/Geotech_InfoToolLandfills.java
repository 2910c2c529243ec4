/*
 * Map mouse tool that answers a click with information about the nearest landfill and the grid
 * cell under the click. setMapPanel must run first. It creates the database handlers and the shape
 * styles, and it registers a point-selection listener that does the rest. On each click the
 * listener picks the landfill, finds the cell and outlines it on the annotations layer. It then
 * builds an HTML table with GPS point statistics for the cell and shows a dialog whose options can
 * repaint every cell of the landfill. dispose clears the drawings, disables the selector and
 * restores the default cursor.
 */
package com.seltetra._707074.geotech.main.infotool;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.geotech.main.Main707074Frame;
import com.seltetra._707074.main.EToolBarIcons;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.gis.mappanel.IMapPanel;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.tools.AMouseTool;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.Point;

import gov.nasa.worldwind.geom.Position;
import gov.nasa.worldwind.layers.RenderableLayer;
import gov.nasa.worldwind.render.BasicShapeAttributes;
import gov.nasa.worldwind.render.Material;
import gov.nasa.worldwind.render.SurfacePolygon;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.geotools.measure.AngleFormat;
import org.jgrasstools.nww.utils.CursorUtils;
import org.jgrasstools.nww.utils.NwwUtilities;
import org.jgrasstools.nww.utils.selection.ObjectsOnScreenByPointSelector;

/** Información basica de Landfill & grilla
 */
public class Geotech_InfoToolLandfills extends AMouseTool{
	/**
	 * Panel given to the last setMapPanel call; dispose reads it to restore the cursor on its
	 * WorldWind window.
	 */
	private IMapPanel mainMapPanel;
	/**
	 * Owning frame; it supplies the GPS date filters, the toolbar icon and the parent window for
	 * the rename dialogs.
	 */
	private Main707074Frame mainFrame;
	/**
	 * Layer that holds the highlight polygons; null when the panel is not a landfill map panel,
	 * and every drawing step checks for that.
	 */
	private RenderableLayer annotationsLayer = null;
	/**
	 * Click selector bound to the panel's WorldWind window; setMapPanel replaces it on each call.
	 */
	private ObjectsOnScreenByPointSelector byPointSelector;
	private DbLandFillHandler dbLandFillHandler;
	private DbGridHandler dbGridHandler;
	private Geotech_DbGpsPointsHandler dbGpsPointsHandler;
	/**
	 * Event colors passed as a filter to every GPS point query, so statistics and highlights count
	 * only points of these four event kinds.
	 */
	private final int[] eventColorPoints = { 
			BaseEvents.GPS_POINT.getColorInt(),BaseEvents.GPS_VSR_POINT.getColorInt(),
			BaseEvents.GPS_POINT_MANUAL.getColorInt(),BaseEvents.INDICE.getColorInt()
	};


	//---------------------------------------------------------------------------------------------
	/** Constructores
	 */
	//---------------------------------------------------------------------------------------------
	public Geotech_InfoToolLandfills(Main707074Frame mainFrame) {
		// Only stores the frame; nothing works until setMapPanel has been called.
		super();
		this.mainFrame = mainFrame;
	}


	//---------------------------------------------------------------------------------------------
	/** Set Map panel
	 */
	//---------------------------------------------------------------------------------------------
	public void setMapPanel(IMapPanel mapPanel) {
		this.mainMapPanel = mapPanel;
		try {
			// If the panel is not a MainMapPanelLandfill, the cast throws and is swallowed, so
			// annotationsLayer keeps its previous value, which is null on the first call.
			annotationsLayer = ((MainMapPanelLandfill)mapPanel).getAnnotationsLayer();
		} catch (Exception e1) {
		}

		// Default highlight style, a translucent magenta fill without outline, used for the single
		// clicked cell or landfill.
		final BasicShapeAttributes pathAttrs = new BasicShapeAttributes();
		pathAttrs.setDrawOutline(false);
		pathAttrs.setInteriorMaterial(Material.MAGENTA);
		pathAttrs.setInteriorOpacity(0.3f);
		pathAttrs.setEnableAntialiasing(true);

		// Red fill, used for cells without points in coverage mode and for the alarm level in
		// average mode.
		final BasicShapeAttributes pathAttrRED = new BasicShapeAttributes();
		pathAttrRED.setDrawOutline(false);
		pathAttrRED.setInteriorMaterial(Material.RED);
		pathAttrRED.setInteriorOpacity(0.4f);
		pathAttrRED.setEnableAntialiasing(true);

		// Orange fill for averages at or above the alert threshold.
		final BasicShapeAttributes pathAttrORG = new BasicShapeAttributes();
		pathAttrORG.setDrawOutline(false);
		pathAttrORG.setInteriorMaterial(new Material(new Color(255,128,0)));
		pathAttrORG.setInteriorOpacity(0.3f);
		pathAttrORG.setEnableAntialiasing(true);

		final BasicShapeAttributes pathAttrYLW = new BasicShapeAttributes();
		pathAttrYLW.setDrawOutline(false);
		pathAttrYLW.setInteriorMaterial(Material.YELLOW);
		pathAttrYLW.setInteriorOpacity(0.3f);
		pathAttrYLW.setEnableAntialiasing(true);

		// Green fill, used for cells with points in coverage mode and for averages below every
		// threshold.
		final BasicShapeAttributes pathAttrGRN = new BasicShapeAttributes();
		pathAttrGRN.setDrawOutline(false);
		pathAttrGRN.setInteriorMaterial(Material.GREEN);
		pathAttrGRN.setInteriorOpacity(0.3f);
		pathAttrGRN.setEnableAntialiasing(true);

		// Handlers are rebuilt on each call and captured by the listener below through the fields.
		dbLandFillHandler = new DbLandFillHandler();
		dbGridHandler = new DbGridHandler();
		dbGpsPointsHandler = new Geotech_DbGpsPointsHandler();
		// Disable the old selector before making a new one, so that a repeated setMapPanel call
		// does not leave two listeners answering the same click.
		if (byPointSelector != null) {
			byPointSelector.disable();
		}
		byPointSelector = new ObjectsOnScreenByPointSelector(mapPanel.getWwd());
		byPointSelector.addListener(new ObjectsOnScreenByPointSelector.IPointScreenSelectionListener() {
			// Runs once per click, with the clicked point in map coordinates (x is longitude, y is
			// latitude, as the later toPosition calls show).
			public void onSelectionFinished(Point selectedPoint, List<?> selectedObjs) {

				// Find Landfill under coordinate
				final Coordinate clickLL = selectedPoint.getCoordinate();
				Envelope clickEnvelope = new Envelope(clickLL);
				double currentElevation = mapPanel.getWwd().getView().getEyePosition().getElevation();
				// Search radius grows with the camera height: at an eye elevation of 10,000,000
				// the envelope is widened by 0.5 on every side, and at 200,000 by only 0.01.
				double expandFactor = (currentElevation / 20000000);
				clickEnvelope.expandBy(expandFactor);
				LandFill landfill = null;
				try {
					List<LandFill> landfillList = dbLandFillHandler.getLandFillIn(clickEnvelope, null);
					if (landfillList != null && landfillList.size() > 0) {
						// order landfills by distance
						Collections.sort(landfillList, new Comparator<LandFill>() {
							@Override
							public int compare(LandFill lo1, LandFill lo2) {
								// Orders candidates by planar distance from the click to each
								// landfill's centroid, so after sorting index 0 is the landfill
								// whose centre is closest.
								return Double.compare(clickLL.distance(lo1.the_geom.getCentroid().getCoordinate()), clickLL.distance(lo2.the_geom.getCentroid().getCoordinate()));
							}
						});
						landfill = landfillList.get(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				// No landfill near the click, or a failed query: the click is ignored and no
				// dialog appears.
				if (landfill == null) return;

				// Find Landfill Grid Cell under coordinate
				List<GridCell> gridCells = null;
				try {
					gridCells = dbGridHandler.getList(landfill.id, false);
				} catch (Exception e) {
					e.printStackTrace();
				}

				GridCell cell = null;
				for (GridCell gc: gridCells) {
					// The first cell whose polygon strictly contains the point is taken; under JTS
					// semantics a click exactly on a cell border is not contained, so cell stays
					// null there.
					if (gc.the_geom.contains(selectedPoint)) {
						cell = gc;
						break;
					}
				} 

				// draw path
				if (annotationsLayer != null) {
					// Only one highlight is shown at a time; earlier drawings from this tool are
					// removed first.
					annotationsLayer.removeAllRenderables();
					List<Position> positions = new ArrayList<Position>();
					// The cell is outlined when one was found, otherwise the whole landfill
					// polygon.
					Geometry highlightGeom = (cell != null ? cell.the_geom: landfill.the_geom);
					for (Coordinate c: highlightGeom.getCoordinates()) {
						// The JTS y value is passed as latitude and x as longitude, the order
						// toPosition expects.
						positions.add(NwwUtilities.toPosition(c.y, c.x, 0));
					}
					SurfacePolygon path = new SurfacePolygon(                        
						positions);
					path.setAttributes(pathAttrs);
					annotationsLayer.addRenderable(path);
				} 


				// Build info
				StringBuilder sb = new StringBuilder();
				// The table is fixed at 300 pixels wide with three columns: a section heading, a
				// label and a value.
				sb.append("<TABLE CELLPADDING=2 CELLSPACING=0 WIDTH=300px>");
				AngleFormat af = new AngleFormat();
				// Latitude and longitude are shown in degrees, minutes and seconds.
				af.applyPattern("DD\u00b0MM'SS\"");

				sb.append("<TR>");
				sb.append("<TD ALIGN='CENTER' WIDTH=80>");
				sb.append("<B>").append(SeltetraApplication.getInstance().getStringTranslation("Landfill")).append("</B>");
				sb.append("</TD>");
				sb.append("<TD ALIGN='RIGHT' WIDTH=80>");
				sb.append(SeltetraApplication.getInstance().getStringTranslation("Name")).append(":");
				sb.append("</TD>");
				sb.append("<TD>"); sb.append(landfill.name); sb.append("</TD>");
				sb.append("</TR>");

				sb.append("<TR>");
				sb.append("<TD></TD>");
				sb.append("<TD ALIGN='RIGHT'>");
				sb.append(SeltetraApplication.getInstance().getStringTranslation("Latitude")).append(":");
				sb.append("</TD>");
				// Landfill position is reported as the centroid of its polygon, not the clicked
				// point.
				sb.append("<TD>").append(af.format(landfill.the_geom.getCentroid().getY())).append("</TD>");
				sb.append("</TR>");

				sb.append("<TR>");
				sb.append("<TD></TD>");
				sb.append("<TD ALIGN='RIGHT'>");
				sb.append(SeltetraApplication.getInstance().getStringTranslation("Longitude")).append(":");
				sb.append("</TD>");
				sb.append("<TD>").append(af.format(landfill.the_geom.getCentroid().getX())).append("</TD>");
				sb.append("</TR>");

				// The grid section and the point statistics appear only when a cell contains the
				// click.
				if (cell != null) {
					// Grid
					sb.append("<TR><TD COLSPAN=3><HR/></TD></TR>");
					sb.append("<TR>");
					sb.append("<TD ALIGN='CENTER'>");
					sb.append("<B>").append(SeltetraApplication.getInstance().getStringTranslation("Grid Cell")).append("</B>");
					sb.append("</TD>");
					sb.append("<TD ALIGN='RIGHT'>");
					sb.append(SeltetraApplication.getInstance().getStringTranslation("Name")).append(":");
					sb.append("</TD>");
					sb.append("<TD>").append(cell.name).append("</TD>");
					sb.append("</TR>");

					sb.append("<TR>");
					sb.append("<TD></TD>");
					sb.append("<TD ALIGN='RIGHT'>");
					sb.append(SeltetraApplication.getInstance().getStringTranslation("Latitude")).append(":");
					sb.append("</TD>");
					sb.append("<TD>").append(af.format(cell.the_geom.getCentroid().getY())).append("</TD>");
					sb.append("</TR>");

					sb.append("<TR>");
					sb.append("<TD></TD>");
					sb.append("<TD ALIGN='RIGHT'>");
					sb.append(SeltetraApplication.getInstance().getStringTranslation("Longitude")).append(":");
					sb.append("</TD>");
					sb.append("<TD>").append(af.format(cell.the_geom.getCentroid().getX())).append("</TD>");
					sb.append("</TR>");

					List<GpsPoints> gpsPoints = null;
					try {
						// Points are limited to the cell polygon and to the date range currently
						// set in the main frame, as well as to the event colors.
						gpsPoints = dbGpsPointsHandler.getGpsPointsInEnvelope(null, cell.the_geom, null, null, mainFrame.getGpsPointsFilterFrom(), mainFrame.getGpsPointsFilterTo(), null, null, null, eventColorPoints, false);
					} catch (Exception e) {
						int pointsCount = 0;
						long startTime = Long.MAX_VALUE;
						long endTime = 0;
						if (gpsPoints != null && gpsPoints.size() > 0) {
							double valueAvg = 0;
							double valueMin = Double.POSITIVE_INFINITY;
							double valueMax = 0;
							for (GpsPoints g: gpsPoints) {
								pointsCount++;
								double gasVal = Math.max(g.value1, g.value2);
								valueAvg += gasVal;
								valueMin = Math.min(valueMin, gasVal);
								valueMax = Math.max(valueMax, gasVal);
								startTime = Math.min(startTime, g.gps_timestamp);
								endTime = Math.max(endTime, g.gps_timestamp);
							}
							if (pointsCount > 0) {
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("GPS Points count")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(pointsCount).append("</TD>");
								sb.append("</TR>");
			
								long timeDuration = endTime - startTime;
								if (timeDuration <= 0) {
									sb.append("<TR>");
									sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
									sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
									sb.append("</TD>");
									sb.append("<TD>").append("N/A").append("</TD>");
									sb.append("</TR>");
			
								} else {
									sb.append("<TR>");
									sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
									sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
									sb.append("</TD>");
									sb.append("<TD>").append(DurationFormatUtils.formatDuration(timeDuration, "HH:mm:ss")).append("</TD>");
									sb.append("</TR>");
								}
								valueAvg=valueAvg/pointsCount;
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Average Concentration")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueAvg)).append("</TD>");
								sb.append("</TR>");
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Min")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueMin)).append("</TD>");
								sb.append("</TR>");
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Max")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueMax)).append("</TD>");
								sb.append("</TR>");			
							}
	
						}

					} catch (Throwable e) {
						int pointsCount = 0;
						long startTime = Long.MAX_VALUE;
						long endTime = 0;
						if (gpsPoints != null && gpsPoints.size() > 0) {
							double valueAvg = 0;
							double valueMin = Double.POSITIVE_INFINITY;
							double valueMax = 0;
							for (GpsPoints g: gpsPoints) {
								pointsCount++;
								double gasVal = Math.max(g.value1, g.value2);
								valueAvg += gasVal;
								valueMin = Math.min(valueMin, gasVal);
								valueMax = Math.max(valueMax, gasVal);
								startTime = Math.min(startTime, g.gps_timestamp);
								endTime = Math.max(endTime, g.gps_timestamp);
							}
							if (pointsCount > 0) {
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("GPS Points count")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(pointsCount).append("</TD>");
								sb.append("</TR>");
			
								long timeDuration = endTime - startTime;
								if (timeDuration <= 0) {
									sb.append("<TR>");
									sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
									sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
									sb.append("</TD>");
									sb.append("<TD>").append("N/A").append("</TD>");
									sb.append("</TR>");
			
								} else {
									sb.append("<TR>");
									sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
									sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
									sb.append("</TD>");
									sb.append("<TD>").append(DurationFormatUtils.formatDuration(timeDuration, "HH:mm:ss")).append("</TD>");
									sb.append("</TR>");
								}
								valueAvg=valueAvg/pointsCount;
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Average Concentration")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueAvg)).append("</TD>");
								sb.append("</TR>");
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Min")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueMin)).append("</TD>");
								sb.append("</TR>");
			
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Max")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append(String.format("%.1f PPM", valueMax)).append("</TD>");
								sb.append("</TR>");			
							}
	
						} else {
							sb.append("<TR>");
							sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
							sb.append(SeltetraApplication.getInstance().getStringTranslation("GPS Points count")).append(":");
							sb.append("</TD>");
							sb.append("<TD><FONT COLOR=RED><B>0</B></FONT></TD>");
							sb.append("</TR>");
						}
						throw e;
					} 
	
					// Statistics for the points found: count, time span, and the average, minimum
					// and maximum of the per-point gas value.
					int pointsCount = 0;
					long startTime = Long.MAX_VALUE;
					long endTime = 0;
					if (gpsPoints != null && gpsPoints.size() > 0) {
						double valueAvg = 0;
						double valueMin = Double.POSITIVE_INFINITY;
						double valueMax = 0;
						for (GpsPoints g: gpsPoints) {
							pointsCount++;
							// Each point's gas value is the larger of its two readings; for
							// example, points (3, 5) and (7, 2) give 5 and 7, so the average is
							// 6.0, the minimum 5.0 and the maximum 7.0.
							double gasVal = Math.max(g.value1, g.value2);
							valueAvg += gasVal;
							valueMin = Math.min(valueMin, gasVal);
							valueMax = Math.max(valueMax, gasVal);
							startTime = Math.min(startTime, g.gps_timestamp);
							endTime = Math.max(endTime, g.gps_timestamp);
						}
						if (pointsCount > 0) {
							sb.append("<TR>");
							sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
							sb.append(SeltetraApplication.getInstance().getStringTranslation("GPS Points count")).append(":");
							sb.append("</TD>");
							sb.append("<TD>").append(pointsCount).append("</TD>");
							sb.append("</TR>");
		
							// The span runs from the earliest to the latest timestamp; a single
							// point, or points that all share one timestamp, give 0 and show N/A.
							long timeDuration = endTime - startTime;
							if (timeDuration <= 0) {
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
								sb.append("</TD>");
								sb.append("<TD>").append("N/A").append("</TD>");
								sb.append("</TR>");
		
							} else {
								sb.append("<TR>");
								sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
								sb.append(SeltetraApplication.getInstance().getStringTranslation("Time in Cell")).append(":");
								sb.append("</TD>");
								// formatDuration takes milliseconds, so timestamps 1,000 and
								// 61,000 apart by 60,000 print as 00:01:00.
								sb.append("<TD>").append(DurationFormatUtils.formatDuration(timeDuration, "HH:mm:ss")).append("</TD>");
								sb.append("</TR>");
							}
							// pointsCount is at least 1 here because the list was non-empty, so
							// the division is defined.
							valueAvg=valueAvg/pointsCount;
		
							sb.append("<TR>");
							sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
							sb.append(SeltetraApplication.getInstance().getStringTranslation("Average Concentration")).append(":");
							sb.append("</TD>");
							sb.append("<TD>").append(String.format("%.1f PPM", valueAvg)).append("</TD>");
							sb.append("</TR>");
		
							sb.append("<TR>");
							sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
							sb.append(SeltetraApplication.getInstance().getStringTranslation("Min")).append(":");
							sb.append("</TD>");
							sb.append("<TD>").append(String.format("%.1f PPM", valueMin)).append("</TD>");
							sb.append("</TR>");
		
							sb.append("<TR>");
							sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
							sb.append(SeltetraApplication.getInstance().getStringTranslation("Max")).append(":");
							sb.append("</TD>");
							sb.append("<TD>").append(String.format("%.1f PPM", valueMax)).append("</TD>");
							sb.append("</TR>");			
						}

					} else {
						// An empty or null result is shown as a red bold zero count.
						sb.append("<TR>");
						sb.append("<TD COLSPAN=2 ALIGN='RIGHT'>");
						sb.append(SeltetraApplication.getInstance().getStringTranslation("GPS Points count")).append(":");
						sb.append("</TD>");
						sb.append("<TD><FONT COLOR=RED><B>0</B></FONT></TD>");
						sb.append("</TR>");
					}

				}

				// Options
				int okID = 0;
				// Option indexes start at -1, meaning that the option is not offered; a dialog
				// selection never equals -1, so those branches cannot be chosen.
				int renameLandfillID = -1;
				int renameCellID = -1;
				int highlightPointsID = -1;
				int highlightValuesID = -1;
				// Set to false by the highlight options so their drawings survive after the dialog
				// closes.
				boolean clearOnExit = true;

				// -------------------------------
				//						 GET AND DISPLAY OPTIONS
				// -------------------------------
				// build available options
				String dialogTitle = SeltetraApplication.getInstance().getStringTranslation("Landfill Information Tool");
				String[] options = new String[] {};

				// The two highlight options need both the landfill's grid cells and a layer to
				// draw on. With both present the options are [Highlight Coverage, Highlight AVG
				// Values, CLOSE] with Close at index 2; otherwise the only option is [CLOSE] at
				// index 0.
				if (gridCells != null && gridCells.size() > 0) {
					if (annotationsLayer != null) {
						// Grid & annotation layer available
						// Option Order (If available):
						//		1. Highlight coverage
						//		2. Highlight AVERAGE-Concentration
						dialogTitle = SeltetraApplication.getInstance().getStringTranslation("Landfill/Grid Information Tool");
						highlightPointsID = 0;
						highlightValuesID = 1;
						okID = 2;
					} else okID = 0;
				} else okID = 0;

				// The array is sized so that Close is always last and is also passed as the
				// dialog's default choice.
				options = new String[okID + 1];
				if (renameLandfillID >= 0) options[renameLandfillID] = SeltetraApplication.getInstance().getStringTranslation("Rename Landfill");
				if (renameCellID >= 0) options[renameCellID] = SeltetraApplication.getInstance().getStringTranslation("Rename Grid Cell");
				if (highlightPointsID >= 0) options[highlightPointsID] = SeltetraApplication.getInstance().getStringTranslation("Highlight Coverage");
				if (highlightValuesID >= 0) options[highlightValuesID] = SeltetraApplication.getInstance().getStringTranslation("Highlight AVG Values");

				options[okID] = SeltetraApplication.getInstance().getStringTranslation("Close").toUpperCase();

				// The returned index is matched against the option IDs above; a negative value,
				// for example when the dialog is closed without a choice, skips every branch.
				int selection = CommonDialogs.show_CUSTOM_DIALOG(
					mapPanel.getParentComponent(), sb.toString(), 
					dialogTitle, 0, 
					-1, 
					mainFrame.getToolBarIcons().getIcon(EToolBarIcons.INFO_LANFILL_GRID_DISABLED),
					options, options[okID]);

				if (selection >= 0) {
					if (selection == renameLandfillID) {
						// Edit Landfill name
						int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize();
						String newName = JOptionPane.showInputDialog(
							mainFrame, 
							"<HTML><BODY STYLE='font-size:"+fontSize+"px;'>"+ 
							SeltetraApplication.getInstance().getStringTranslation("Current Landfill Name")+": <B>" + landfill.name + "</B><BR><BR>" +
							SeltetraApplication.getInstance().getStringTranslation("Please enter the new name for the Landfill")+
							"</BODY></HTML>", 
							SeltetraApplication.getInstance().getStringTranslation("Rename Landfill"), 
							JOptionPane.PLAIN_MESSAGE
						);
						// Blank or cancelled input leaves the name unchanged; the stored name is
						// trimmed.
						if (newName != null && newName.trim().length() > 0) {
							try {
								Log.getLog().trace(Log.BASIC, "Renaming landfill # %d from %s to %s", landfill.id, landfill.name, newName);
								dbLandFillHandler.updateName(landfill.id, newName.trim());
							} catch (Exception e) {
								Log.getLog().traceException(e);
								CommonDialogs.show_ERROR_MESSAGE_DETAIL(mainFrame, "Rename Error", e);
							}
						}
					} else
					if (selection == renameCellID) {
						// Edit Grid name
						int fontSize = SeltetraApplication.getInstance().getConfigurationXml().getDialogFontSize();
						String newName = JOptionPane.showInputDialog(
							mainFrame, 
							"<HTML><BODY STYLE='font-size:"+fontSize+"px;'>"+ 
							SeltetraApplication.getInstance().getStringTranslation("Current Grid Cell Name")+": <B>" + cell.name + "</B><BR><BR>" +
							SeltetraApplication.getInstance().getStringTranslation("Please enter the new name for the Grid Cell")+
							"</BODY></HTML>", 
							SeltetraApplication.getInstance().getStringTranslation("Rename Grid Cell"), 
							JOptionPane.PLAIN_MESSAGE
						);
						if (newName != null && newName.trim().length() > 0) {
							try {
								Log.getLog().trace(Log.BASIC, "Renaming grid cell # %d from %s to %s", cell.id, cell.name, newName);
								dbGridHandler.updateName(cell.id, newName);
							} catch (Exception e) {
								Log.getLog().traceException(e);
								CommonDialogs.show_ERROR_MESSAGE_DETAIL(mainFrame, "Rename Error", e);
							}
						}
					} else
					if (selection == highlightPointsID) {
						// Highlight Coverage
						clearOnExit = false;
						// Draw all Grid Cells of this landfill
						annotationsLayer.removeAllRenderables();
						for (GridCell gc: gridCells) {
							boolean hasPoints = false;
							try {
								// A failed query leaves hasPoints false, and finally still draws
								// the cell, so failures show as red cells.
								hasPoints = dbGpsPointsHandler.getGpsPointsInEnvelope(null, gc.the_geom, null, null, mainFrame.getGpsPointsFilterFrom(), mainFrame.getGpsPointsFilterTo(), null, null, null, eventColorPoints, false).size() > 0;
							} catch (Exception e) {
								// nothing
							} finally {
								List<Position> positions = new ArrayList<Position>();
								for (Coordinate c: gc.the_geom.getCoordinates()) {
									positions.add(NwwUtilities.toPosition(c.y, c.x, 0));
								}
								SurfacePolygon path = new SurfacePolygon(                        
									positions);
								if (hasPoints) path.setAttributes(pathAttrGRN);
								else path.setAttributes(pathAttrRED);
								annotationsLayer.addRenderable(path);
							}
						}

					} else
					if (selection == highlightValuesID) {
						// Highlight Average Values
						clearOnExit = false;
						// Average mode paints only cells that have points, coloured by the mean of
						// each point's larger reading.
						annotationsLayer.removeAllRenderables();
						H707074SuperConfigurationXml config = (H707074SuperConfigurationXml)SeltetraApplication.getInstance().getConfigurationXml();
						for (GridCell gc: gridCells) {
							boolean hasPoints = false;
							double avgConc = 0;
							try {
								List<GpsPoints> points = dbGpsPointsHandler.getGpsPointsInEnvelope(null, gc.the_geom, null, null, mainFrame.getGpsPointsFilterFrom(), mainFrame.getGpsPointsFilterTo(), null, null, null, eventColorPoints, false);
								hasPoints = points.size() > 0;
								for (GpsPoints p: points) {
									avgConc += Math.max(p.value1, p.value2);
								}
								// The sum is divided by the point count only when there are
								// points, avoiding a division by zero for empty cells.
								if (hasPoints) avgConc /= (double)points.size();
							} catch (Exception e) {
								// nothing
							} finally {
								List<Position> positions;
								SurfacePolygon path;
								if (hasPoints) {
									positions = new ArrayList<Position>();
									for (Coordinate c: gc.the_geom.getCoordinates()) {
										positions.add(NwwUtilities.toPosition(c.y, c.x, 0));
									}
									path = new SurfacePolygon(                        
										positions);
									// The thresholds are checked in the order alarm, alert,
									// warning, and the first one reached picks the colour, so a
									// cell meeting several gets the colour of the first in that
									// order.
									if (avgConc >= config.getGasThresholdAlarm()) {
										path.setAttributes(pathAttrRED);
									} else if (avgConc >= config.getGasThresholdAlert()) {
										path.setAttributes(pathAttrORG);
									} else if (avgConc >= config.getGasThresholdWarning()) {
										path.setAttributes(pathAttrYLW);
									} else {
										path.setAttributes(pathAttrGRN);
									}
									annotationsLayer.addRenderable(path);
								}
							}
						}
					}
				}

				// Without a highlight choice, the single-cell outline drawn for the click is
				// removed once the dialog closes.
				if (annotationsLayer != null && clearOnExit)annotationsLayer.removeAllRenderables(); 
			}
		});
		// The selector starts answering clicks only after the listener is attached, and the hand
		// cursor shows that the tool is active.
		byPointSelector.enable();	 
		CursorUtils.makeHand(mapPanel.getWwd());
	}

	//---------------------------------------------------------------------------------------------
	/** Dispose Mouse Tool resources
	 */
	//---------------------------------------------------------------------------------------------
	public void dispose() {
		// Requires a previous setMapPanel call; without one the null selector or panel throws, and
		// the exception is caught and printed.
		try {
			// Remove Annotations
			if (annotationsLayer != null) annotationsLayer.removeAllRenderables();
			byPointSelector.disable();
			CursorUtils.makeDefault(mainMapPanel.getWwd());
		} catch (Exception e) {
			 e.printStackTrace();
		}
	}


	/**
	 * Identifies this tool to its callers as the landfill information tool.
	 */
	public TYPE getType() {
		return TYPE.INFO_LANDFILL;
	}
}
