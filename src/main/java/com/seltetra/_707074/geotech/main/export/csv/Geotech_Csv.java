/*
 * Exports one calendar day of GPS points recorded inside a landfill's envelope to a
 * comma-separated file. exportCsv asks the user for a target file, forces a .csv extension, calls
 * processCsv and reports the outcome from the count it returns. processCsv queries the points,
 * builds every data line in memory, and opens the file only once at least one line exists. It then
 * writes a translated summary header, a summary row, a column header and the point lines. It
 * returns the number of point lines, 0 when there are none or the query or loop fails, and -1 when
 * writing fails.
 */
package com.seltetra._707074.geotech.main.export.csv;

import com.seltetra._707074.database.objecthandlers.H707074_DbSessionPropertiesHandler;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.spatial.objecthandlers.DbGridHandler;
import com.seltetra.database.spatial.objecthandlers.DbUserHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.GridCell;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.CsvFileFilter;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Geotech_Csv implements GisConstants {

	/**
	 * Values are joined with this separator without quoting or escaping.
	 */
	private final static String SEP = ",";	
	
	/**
	 * Both formatters are built once, when the class loads, from the application configuration, so
	 * the application instance must be configured first. The date-time pattern is the date
	 * pattern, a space, then the time pattern.
	 */
	private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern());
	private static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(
			SeltetraApplication.getInstance().getConfigurationXml().getDateformatterPattern() + " " + 
					SeltetraApplication.getInstance().getConfigurationXml().getTimeformatterPattern());
	/**
	 * DecimalFormat follows the default locale and may emit a comma as the decimal mark, which is
	 * why its output is later passed through replace(",", ".").
	 */
	private static final DecimalFormat twoDigitFormatter = new DecimalFormat("0.00");
	private static final DecimalFormat zeroDigitFormatter = new DecimalFormat("0");
		
    public static void exportCsv(MainMapPanelLandfill parent, Geotech_Landfill landFill, DateTime start, String serial) {
        JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());//choose output file
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(new CsvFileFilter());
        // Only a confirmed save proceeds; cancelling the dialog does nothing.
        int returnVal = fileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String outFileName = fileChooser.getSelectedFile().toString();
            // The check ignores case, so "Data.CSV" is kept as is, while "data" becomes
            // "data.csv".
            if (!outFileName.toLowerCase().endsWith(".csv")) {
                outFileName += ".csv";
            }
            File outFile = new File(outFileName);//output file 
            try {                
            	int linesWritten = processCsv(parent, outFile,"evenementsCode", landFill, start, serial);
            	// A result of -1 needs no dialog here, because processCsv has already shown the
            	// error. On success the parent folder is opened through a Windows rundll32
            	// command.
            	if (linesWritten>0) {
            		CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data exported correctly");
            		//open explorer at result folder
            		Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outFile.getParent());            		
            	} else if (linesWritten==0) { 
            		CommonDialogs.show_INFORMATION_MESSAGE(parent, "No data to export available");
            	}
            } catch (Exception e) {
                // Only failures from opening the folder reach this point, since processCsv catches
                // its own exceptions; they are printed and no dialog is shown.
                e.printStackTrace();
            }
        }
    }	
	
	public static int processCsv(MainMapPanelLandfill mainMapPanel, File outFile, String styleField, 
			Geotech_Landfill landFill, DateTime start, String serial
			)
			throws Exception {
		DateTime startInterval = null;
		DateTime stopInterval = null;
		// Geotech start time: 00:00:00, end time 23:59:59
		startInterval = start.withTimeAtStartOfDay();
		// Whatever the time of day in start, the interval runs from 00:00:00 to 23:59:59 of that
		// same day.
		stopInterval = startInterval.plusDays(1).minusSeconds(1);
		GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel.getGpsPointsBrowsingLayer();
		// The map's browsing layer is emptied before exporting.
		gpsPointsBrowsingLayer.clear();
		List<GpsPoints> sessionGpsPoints;
		H707074_DbSessionPropertiesHandler dbSessionpropertiesHandler;
        Geotech_DbGpsPointsHandler dbGpspointsHandler = new Geotech_DbGpsPointsHandler();
        DbUserHandler dbUserHandler;
		DbGridHandler dbGridHandler = new DbGridHandler();
        // Checked once per export: it decides whether each line gets a cell name and whether the
        // last column header is filled.
        boolean hasGrid = dbGridHandler.landfillHasGrid(landFill.getId());
        GridCell cell;		
		List<String> lines = new ArrayList<String>();
		int count = 0;
		// Points are fetched for the landfill envelope, the day interval and the serial. Any
		// exception from here through the loop is printed below and makes the method return 0.
		try {
			// select all points in envelope and export them
			sessionGpsPoints = dbGpspointsHandler.getGpsPointsInEnvelope2(
					landFill.getEnvelope(), null, null, startInterval, stopInterval, null, serial, null, true);
			String instrumentName = "";
			String gridCell;
			double lon, lat;
			double speed;
			double gasValue;
			int sat;
			double hDOP;
			double azimuth;
			String notes;
			String hemisLon;
			String hemisLat;
			String csvLine;
			String operator = "";
			BaseEvents baseEvent;
			BaseEvents previousEvent = null;
			String eventDescription;
			// The value -1 means no point has been seen yet. The loop keeps the largest sessionid
			// it meets: with sessions 5 then 3, it keeps 5.
			long sessionID = -1;
			User user;
			H707074_SessionProperties sessionProperties;
			for (GpsPoints gpsPoint : sessionGpsPoints) {
				if (sessionID < gpsPoint.sessionid) {
					sessionID = gpsPoint.sessionid;
				}
				gridCell = "";
				if (hasGrid) {
					cell = dbGridHandler.getGpsPointCell(gpsPoint);
					// The cell column holds "-" when no cell matches a point and stays empty when
					// the landfill has no grid.
					gridCell = cell!=null?cell.name:"-";
				}
				if (instrumentName.equals("") && gpsPoint.device!=null) {
					// take first device name met in session points
					instrumentName = gpsPoint.device;
				} 
				instrumentName = SeltetraApplication.getInstance().getStringTranslation(instrumentName);
				// The first point with a non-negative userid sets the operator: 0 gives
				// "Administrator", otherwise the user's name is looked up. If no user is found,
				// the operator stays empty and the next point tries again.
				if (operator.equals("") && gpsPoint.userid>=0L) {
					// take first operator met in session points
					if (gpsPoint.userid==0L) {
						operator = "Administrator";
					} else {
						dbUserHandler = new DbUserHandler();
						user  = dbUserHandler.getUserById(gpsPoint.userid);
						if (user!=null && user.getName()!=null) {
							operator = user.getName();
						}
					}
				}
				lon = gpsPoint.lon;
				lat = gpsPoint.lat;
				// For example, a stored speed of 10.0 becomes 6.21371 and is written as "6.21".
				speed = gpsPoint.speed * 0.621371;
				// The larger of the two readings is exported: 3.2 and 5.75 give "5.75".
				gasValue = Math.max(gpsPoint.value2,gpsPoint.value1);
				hDOP = gpsPoint.hdop;
				azimuth = gpsPoint.azimuth;
				sat = gpsPoint.satInUse;
				notes = gpsPoint.notes;
				if (notes==null) {
					notes="";
				}
				// The coordinate keeps its sign as well. A longitude of -0.5 is written as "-0.5"
				// with "W", and zero counts as E or N.
				hemisLon = "E";
				if (lon < 0) {
					hemisLon = "W";
				}
				hemisLat = "N";
				if (lat < 0) {
					hemisLat = "S";
				}
				baseEvent = BaseEvents.forEventColor(gpsPoint.eventColor);
				eventDescription = baseEvent.getLabel().replace("_"," ");
				// for points generated by a geodetic device set eventdescription as displayed by the device at the press of the button
				// using the event description of the first preceding point where button was pressed
				if (previousEvent!=null && !baseEvent.isActualEvent()) {
					eventDescription = SeltetraApplication.getInstance().getStringTranslation(previousEvent.getLabel().replace("_start","").replace("_"," ")) + " " + eventDescription;
				}
				// start events are remembered, plain GPS points keep the remembered one, anything else clears it
				switch (baseEvent) {
				case GAS_1_START:
					previousEvent = baseEvent;
					break;
				case GAS_2_START:
					previousEvent = baseEvent;
					break;
				case GAS_3_START:
					previousEvent = baseEvent;
					break;
				case AIR_1_START:
					previousEvent = baseEvent;
					break;
				case AIR_2_START:
					previousEvent = baseEvent;
					break;
				case AIR_3_START:
					previousEvent = baseEvent;
					break;
				case DOWNWIND_START:
					previousEvent = baseEvent;
					break;
				case UPWIND_START:
					previousEvent = baseEvent;
					break;
				case GPS_HIDDEN:
					break;
				case GPS_VSR_POINT:
					break;
				case GPS_POINT_TEST:
					break;
				default:
					previousEvent = null;
					break;					
				}
				// The counter is incremented before the line is built, so point IDs start at 1 and
				// stay consecutive.
				count++;
				// The column order must match the header written below. Double.toString always
				// uses '.', while the DecimalFormat values need the replace. When there is no
				// grid, the empty last field leaves a trailing comma.
				csvLine = count + SEP + 
				new DateTime(gpsPoint.gps_timestamp).toString(dateTimeFormatter) + SEP + 
				Double.toString(lat).replace(",", ".") + SEP + 
				hemisLat + SEP + 
				Double.toString(lon).replace(",", ".") + SEP + 
				hemisLon + SEP +
				twoDigitFormatter.format(gasValue).replace(",", ".") + SEP + 
				zeroDigitFormatter.format(sat) + SEP + 
				twoDigitFormatter.format(hDOP).replace(",", ".") + SEP + 
				twoDigitFormatter.format(azimuth).replace(",", ".") + SEP +
				twoDigitFormatter.format(speed).replace(",", ".") + SEP +
				baseEvent.getEventCode() + SEP + 
				eventDescription + SEP + 
				gridCell + "\n";			
				lines.add(csvLine);
			}
			// With no lines, the file is never created or overwritten and 0 is returned.
			if (lines.size() > 0) {
				// Try-with-resources closes the writer even on failure. FileWriter replaces any
				// existing content.
				try (BufferedWriter csvWriter = new BufferedWriter(new FileWriter(outFile))) {
						csvWriter.write(
								SeltetraApplication.getInstance().getStringTranslation("Instrument ID") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("Instrument S/N") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("Landfill") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("Operator") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("Date") + SEP +
								SeltetraApplication.getInstance().getStringTranslation("File savetime") + "\n"
								);
						dbSessionpropertiesHandler = new H707074_DbSessionPropertiesHandler();
						sessionProperties = null;						
						// Session properties come from the largest session id seen; if no point
						// gave a non-negative id, they are looked up by day and landfill id
						// instead.
						if (sessionID>=0L) {
							sessionProperties = dbSessionpropertiesHandler.getSessionById(sessionID);
						} else {
							sessionProperties = dbSessionpropertiesHandler.getSessionByDateLandfillId(start, String.valueOf(landFill.getId()));
						}
						// The operator from the session properties wins over the one taken from
						// the points, which may be empty. A null serial is written as "-", and the
						// last field is the current time of saving.
						csvWriter.write(
								instrumentName + SEP +
								(serial!=null?serial:"-") + SEP +
								(landFill.getName()==null?"":landFill.getName()) + SEP +
								(sessionProperties!=null && sessionProperties.getOperatore()!=null?sessionProperties.getOperatore():operator) + SEP +
								start.toString(dateFormatter) + SEP +
								new DateTime().toString(dateTimeFormatter) + "\n"
						);
						// The grid column header is left empty when there is no grid, mirroring
						// the empty last field on each data line.
						csvWriter.write(
								SeltetraApplication.getInstance().getStringTranslation("point ID") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("timestamp") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("lat") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("hemisLat") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("lon") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("hemisLon") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("gasValue") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("satellites") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("hdop") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("azimuth") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("speed") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("code") + SEP + 
								SeltetraApplication.getInstance().getStringTranslation("description") + SEP + 
								(hasGrid?SeltetraApplication.getInstance().getStringTranslation("gridCell"):"") + "\n"
								);
						for (String line : lines) {
							csvWriter.write(line);
						}
					// The count excludes the three header rows.
					return lines.size();
				} catch (Exception e) {
					// A write failure is reported here, and -1 tells exportCsv not to show another
					// message.
					CommonDialogs.show_ERROR_MESSAGE(mainMapPanel, "Error during File Export");   
					return -1;
				}										
			}
		} catch (Exception e) {
			// Query or loop failures are only printed, so the method falls through to 0 and
			// exportCsv reports "No data to export available".
			e.printStackTrace();
		}
		return 0;
	}    
	
}
