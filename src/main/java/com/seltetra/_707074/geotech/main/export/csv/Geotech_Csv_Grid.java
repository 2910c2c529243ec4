/*
 * Exports one day of GPS gas readings over a landfill's grid cells to CSV files in the export
 * folder. exportGlobal writes one summary file with a row per cell (point count, average, min,
 * max, time in cell) under a header that carries a landfill-wide average. exportCells writes one
 * detail file per cell listing each point, and removes the file when the cell has none. Both query
 * each cell for the calendar day of the given date, filtered by serial and event colours. Both
 * take instrument and operator from the first points that carry them, and prefer the operator
 * stored in the session properties. On success they open the export folder through a Windows
 * rundll32 command; any exception is logged and shown in an error dialog.
 */
package com.seltetra._707074.geotech.main.export.csv;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.files.Csv;
import com.seltetra.main.utils.Log;
import com.seltetra.main.utils.ToolBox;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;

import org.apache.commons.lang.time.DurationFormatUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_Csv_Grid {
	
	/**
	 * Field separator handed to every Csv writer, so decimal commas in numbers are turned into
	 * dots before writing.
	 */
	private static final char SEP = ',';
	
	/**
	 * Built once at class load from the configured date pattern; used for the report date column.
	 */
	private static final DateTimeFormatter dateFormatter = DateTimeFormat
			.forPattern(SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern());
	/**
	 * Configured date pattern, a space, then the time pattern; used for the file save time and for
	 * each point's timestamp.
	 */
	private static final DateTimeFormatter dateTimeFormatter = DateTimeFormat
			.forPattern(SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern() + " "
					+ SeltetraApplication.getInstance().getConfigurationXml().getTimeformatterPattern());
	/**
	 * Plain GPS point kinds only, so the summary statistics leave out INDICE and ANNOTATION
	 * events.
	 */
	private static final int[] eventColorPointsOnly = new int[] {BaseEvents.GPS_POINT.getColorInt(),BaseEvents.GPS_VSR_POINT.getColorInt(),BaseEvents.GPS_POINT_MANUAL.getColorInt()};
	/**
	 * Also includes INDICE and ANNOTATION, so detail files list those events and count them in the
	 * cell average.
	 */
	private static final int[] eventColorPointsAndEvents = new int[] {BaseEvents.GPS_POINT.getColorInt(),BaseEvents.GPS_VSR_POINT.getColorInt(),BaseEvents.GPS_POINT_MANUAL.getColorInt(),BaseEvents.INDICE.getColorInt(),BaseEvents.ANNOTATION.getColorInt()};
	
	/**
	 * All cell rows are collected first because the header needs values gathered from every cell:
	 * the highest session id, instrument, operator and global average.
	 */
	public static void exportGlobal(JDialog parent, Geotech_Landfill landFill, List<GridCell> gridCells, DateTime date, String serial, String baseFileName) {
		File outFile = new File(ToolBox.getExportFolder(), baseFileName + ".csv");
		try (Csv csv = new Csv(outFile.getAbsolutePath(), SEP, false)) {
			DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
			// The day runs from midnight to one second before the next midnight, e.g. 14:30 on a
			// date gives 00:00:00 to 23:59:59 of that day.
			DateTime startInterval = date.withTimeAtStartOfDay();
			DateTime stopInterval = startInterval.plusDays(1).minusSeconds(1);
			List<Object[]> rowList = new Vector<Object[]>();
			String instrument_name = "";
			String wt_operator = "";
			// -1 marks that no point carried a session id of zero or more.
			long _sessionid = -1;
			double globalAverage = 0.0;
			long totalCount = 0;
			for (GridCell cell : gridCells) {
				// Queries points inside the cell geometry for the day and serial, restricted to
				// the point-only colours.
				List<GpsPoints> gpsPoints = dbGpspointsHandler.getGpsPointsInEnvelope(null, cell.the_geom, null, null, startInterval, stopInterval, null, serial, null, eventColorPointsOnly, false);
				if (gpsPoints!=null && gpsPoints.size()>0) {
					double average = 0.0;
					double min = Double.POSITIVE_INFINITY;
					double max = 0.0;
					// Minimum and maximum timestamps give the time spent in this cell.
					long firstTime = Long.MAX_VALUE;
					long lastTime = 0;
					for (GpsPoints g : gpsPoints) {
						// Keeps the highest session id seen over all cells, not just this one.
						if (_sessionid < g.sessionid) {
							_sessionid = g.sessionid;
						}
						// The first non-null device across all cells becomes the instrument name.
						if(instrument_name.equals("") && g.device!=null) {
							instrument_name = g.device;
						}
						// A userid of 0 maps to "Administrator". Any other id is looked up; if no
						// name comes back, wt_operator stays empty and the next point tries again.
						if (wt_operator.equals("") && g.userid >= 0) {
							 if (g.userid==0) {
								 wt_operator="Administrator";	
							 } else {
								 DbUserHandler dbUserHandler = new DbUserHandler();
								 User user = dbUserHandler.getUserById(g.userid);
								 if (user!=null) {
									 if (user.getName()!=null) {
									 	wt_operator=user.getName();
									 }
								 }
							 }
						}
						// The reading is the larger of the two gas channels, e.g. value1 12.3 and
						// value2 40.0 give 40.0.
						final double gasVal=Math.max(g.value1, g.value2);
						average += gasVal;
						min = Math.min(min, gasVal);
						max = Math.max(max, gasVal);
						// Holds a running sum over all cells; it is divided by totalCount only
						// when the header is written.
						globalAverage +=gasVal;
						
						firstTime = Math.min(firstTime, g.gps_timestamp);
						lastTime = Math.max(lastTime, g.gps_timestamp);
						
						totalCount++;
					}
					average = average / gpsPoints.size();
					// Stay time is the span between first and last point, e.g. 08:00:00 and
					// 08:12:30 give 00:12:30; one point or equal timestamps give "-".
					long stayTime = lastTime - firstTime;
					String ctime = "-";
					if (stayTime>0) {
						ctime = DurationFormatUtils.formatDuration(stayTime, "HH:mm:ss");
					}
					// String.format follows the default locale, so a decimal comma is replaced:
					// 12,3 becomes 12.3.
					rowList.add(new Object[] {cell.name, String.valueOf(gpsPoints.size()), String.format("%.1f", average).replace(",","."), String.format("%.1f", min).replace(",","."), String.format("%.1f", max).replace(",","."), ctime});
				} else {
					// Cells with no points still get a row, with count 0 and dashes.
					rowList.add(new Object[] {cell.name, "0", "-", "-", "-", "-"});
				}
			}
			
			H707074_DbSessionPropertiesHandler dbSessionpropertiesHandler = new H707074_DbSessionPropertiesHandler();
			H707074_SessionProperties sessionProperties = null;
			// With no session id from any point, the session is looked up by date and landfill id
			// instead.
			if (_sessionid >= 0) {
				sessionProperties = dbSessionpropertiesHandler.getSessionById(_sessionid);
			} else {
				sessionProperties = dbSessionpropertiesHandler.getSessionByDateLandfillId(date, String.valueOf(landFill.getId()));
			}
			
			csv.startLine();
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Instrument ID")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Instrument S/N")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Landfill")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Operator")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Date")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("File savetime")+":");
			csv.addData(SeltetraApplication.getInstance().getStringTranslation("Landfill Average")+":");
			csv.endLine();
			
			csv.startLine();
			// The instrument name goes through translation; it is empty when no point had a
			// device.
			csv.addData(SeltetraApplication.getInstance().getStringTranslation(instrument_name));
			if (serial!=null) {
				csv.addData(serial);
			} else {
				csv.addData("-");
			}
			csv.addData(landFill.getName());
			// The operator in the session properties wins over the one derived from point user
			// ids.
			csv.addData((sessionProperties!=null && sessionProperties.getOperatore()!=null?sessionProperties.getOperatore():wt_operator));
			csv.addData(date.toString(dateFormatter));
			// The save time is the moment of export, not the survey date.
			csv.addData(new DateTime().toString(dateTimeFormatter));
			
			// The average is weighted by points, not cells: cell A with one point at 10 and cell B
			// with three at 30 give (10+90)/4 = 25.0; it shows "-" when no points exist, which
			// avoids dividing by zero.
			if (totalCount > 0)
				csv.addData(String.format("%.1f", globalAverage / totalCount).replace(",","."));
			else
				csv.addData("-");
			csv.endLine();
			csv.addEmptyLine();
			csv.addLine(new String[] { 
					SeltetraApplication.getInstance().getStringTranslation("Grid"), 
					SeltetraApplication.getInstance().getStringTranslation("GPS Points Count"),
					SeltetraApplication.getInstance().getStringTranslation("Average Concentration"),
					SeltetraApplication.getInstance().getStringTranslation("Min"),
					SeltetraApplication.getInstance().getStringTranslation("Max"),
					SeltetraApplication.getInstance().getStringTranslation("Time in Cell")
			});
			for (Object[] row : rowList) {
				csv.addLine(row);
			}
			
			// This check tests for a non-empty cell list and written lines only, not for any cell
			// holding points.
			if (gridCells!=null && gridCells.size()>0 && csv.getWrittenLines()>0) {
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data exported correctly");
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + ToolBox.getExportFolder().getAbsolutePath());
			} else {
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "No data to export available");
			}
		} catch (Exception ex) {
			Log.getLog().traceException(ex);
			CommonDialogs.show_ERROR_MESSAGE_DETAIL(parent, "Error during the export", ex);
		}
	}
	
	/**
	 * Writes one file per cell, named baseFileName + "cell_" + cell name. lineCount, summed over
	 * all cells, decides the final message.
	 */
	public static void exportCells(JDialog parent, Geotech_Landfill landFill, List<GridCell> gridCells, DateTime date, String serial, String baseFileName) {
		try {
			int lineCount = 0;
			DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
			DateTime startInterval = date.withTimeAtStartOfDay();
			DateTime stopInterval = startInterval.plusDays(1).minusSeconds(1);
			for (GridCell cell : gridCells) {
				// Reset for each cell; it numbers the points from 1 and decides whether the cell's
				// file is deleted.
				int processedPoints = 0;
				File outFile = new File(ToolBox.getExportFolder(), baseFileName + "cell_" + cell.name + ".csv");
				// try-with-resources closes the file before the deletion check after the block
				// runs.
				try (Csv csv = new Csv(outFile.getAbsolutePath(), SEP, false)) {
					List<Object[]> rowList = new Vector<Object[]>();
					String instrument_name = "";
					String wt_operator = "";
					// Session id, instrument and operator are resolved per cell here, unlike the
					// global export.
					long _sessionid = -1;
					List<GpsPoints> gpsPoints = dbGpspointsHandler.getGpsPointsInEnvelope(null, cell.the_geom, null, null, startInterval, stopInterval, null, serial, null, eventColorPointsAndEvents, false);
					if (gpsPoints!=null && gpsPoints.size()>0) {
						double average = 0.0;
						double min = Double.POSITIVE_INFINITY;
						double max = 0.0;
						for (GpsPoints g : gpsPoints) {
							if (_sessionid < g.sessionid) {
								_sessionid = g.sessionid;
							}
							if(instrument_name.equals("") && g.device!=null) {
								instrument_name = g.device;
							}
							if (wt_operator.equals("") && g.userid >= 0) {
								 if (g.userid==0) {
									 wt_operator="Administrator";	
								 } else {
									 DbUserHandler dbUserHandler = new DbUserHandler();
									 User user = dbUserHandler.getUserById(g.userid);
									 if (user!=null) {
										 if (user.getName()!=null) {
										 	wt_operator=user.getName();
										 }
									 }
								 }
							}
							
							final double gasVal=Math.max(g.value1, g.value2);
							average += gasVal;
							min = Math.min(min, gasVal);
							max = Math.max(max, gasVal);
							
							// The event colour gives the event code and label; underscores in the
							// label become spaces.
							BaseEvents baseEvent = BaseEvents.forEventColor(g.eventColor);
							
							// The speed column converts km/h to mph, e.g. 10 km/h is written as
							// 6.21.
							rowList.add(new Object[] {
									++processedPoints, 
									new DateTime(g.gps_timestamp).toString(dateTimeFormatter),
									Double.toString(g.lat).replace(",","."),
									g.lat<0.0?"S":"N",
									Double.toString(g.lon).replace(",","."),
									g.lon<0?"W":"E",
									String.format("%.2f", Math.max(g.value1, g.value2)).replace(",",".").toString(),
									g.satInUse,
									String.format("%.2f", g.hdop).replace(",","."),
									String.format("%.2f", g.azimuth).replace(",","."),
									String.format("%.2f", g.speed * 0.621371).replace(",","."), //km/h to miles/h
									baseEvent.getEventCode(),
									baseEvent.getLabel().replace("_", " ")
								});
							
							lineCount++;
						}
						// The header is written only after all rows are built, because the session
						// and operator depend on every point in the cell.
						if (processedPoints > 0) {
							H707074_DbSessionPropertiesHandler dbSessionpropertiesHandler = new H707074_DbSessionPropertiesHandler();
							H707074_SessionProperties sessionProperties = null;
							if (_sessionid >= 0) {
								sessionProperties = dbSessionpropertiesHandler.getSessionById(_sessionid);
							} else {
								sessionProperties = dbSessionpropertiesHandler.getSessionByDateLandfillId(date, String.valueOf(landFill.getId()));
							}
							
							csv.startLine();
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Instrument ID"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Instrument S/N"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Landfill"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Operator"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Date"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("File savetime"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("GPS Points count"));
							csv.addData(SeltetraApplication.getInstance().getStringTranslation("Average Concentration"));
							csv.endLine();
							csv.startLine();
							csv.addData(SeltetraApplication.getInstance().getStringTranslation(instrument_name));
							if (serial!=null) {
								csv.addData(serial);
							} else {
								csv.addData("-");
							}
							csv.addData(landFill.getName());
							csv.addData((sessionProperties!=null && sessionProperties.getOperatore()!=null?sessionProperties.getOperatore():wt_operator));
							csv.addData(date.toString(dateFormatter));
							csv.addData(new DateTime().toString(dateTimeFormatter));
							// Equals gpsPoints.size(), since each point adds exactly one row.
							csv.addData(processedPoints);
							
							// This average also includes INDICE and ANNOTATION points, because the
							// query uses the wider colour set.
							csv.addData(String.format("%.1f", average / gpsPoints.size()).replace(",","."));
							csv.endLine();
							
							csv.addEmptyLine();
							csv.addLine(new String[] {  
									SeltetraApplication.getInstance().getStringTranslation("point ID"), 
									SeltetraApplication.getInstance().getStringTranslation("timestamp"),
									SeltetraApplication.getInstance().getStringTranslation("lat"),
									SeltetraApplication.getInstance().getStringTranslation("hemisLat"),
									SeltetraApplication.getInstance().getStringTranslation("lon"),
									SeltetraApplication.getInstance().getStringTranslation("hemisLon"),
									SeltetraApplication.getInstance().getStringTranslation("gasValue"),
									SeltetraApplication.getInstance().getStringTranslation("satellites"),
									SeltetraApplication.getInstance().getStringTranslation("hdop"),
									SeltetraApplication.getInstance().getStringTranslation("azimuth"),
									SeltetraApplication.getInstance().getStringTranslation("speed"),
									SeltetraApplication.getInstance().getStringTranslation("code"),
									SeltetraApplication.getInstance().getStringTranslation("description")
							});
							for (Object[] row : rowList) {
								csv.addLine(row);
							}
						}
					}
				}
				
				// cells without points leave no file behind
				if (processedPoints==0) {
					outFile.delete();
				}
				
			}
			
			// lineCount counts point rows over every cell, so one point anywhere is enough to
			// report success and open the folder.
			if (lineCount > 0) {
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data exported correctly");
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + ToolBox.getExportFolder().getAbsolutePath());
			} else if (lineCount==0) {
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "No data to export available");
			}
		} catch (Exception ex) {
			// The export stops at the first failure, and files already written stay in the folder.
			Log.getLog().traceException(ex);
			CommonDialogs.show_ERROR_MESSAGE_DETAIL(parent, "Error during the export", ex);
		}
	}
	
}
