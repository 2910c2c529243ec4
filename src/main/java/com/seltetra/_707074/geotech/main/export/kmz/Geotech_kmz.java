/*
 * Builds KML and KMZ exports of session data for viewing on a map. Leaks, annotations and
 * anomalies each have a pair of methods. The export method asks for a target file in a Swing save
 * dialog. The process method queries the spatial database for rows of one table, joined through
 * events to the session's gps points, and turns each row into a pushpin placemark whose
 * description lists the row's non-blank columns. It writes the finished document as UTF-8. The GPS
 * path works out a one-day window from a date, loads the points inside the landfill envelope for a
 * serial, and hands them to KmlExporter, which writes the KMZ.
 */
package com.seltetra._707074.geotech.main.export.kmz;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra._707074.geotech.database.objecthandlers.Geotech_DbGpsPointsHandler;
import com.seltetra._707074.geotech.database.objects.Geotech_Landfill;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.mappanel.MainMapPanelLandfill;
import com.seltetra.gis.mappanel.layers.GpsPointsBrowserLayer;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gis.utils.kmz.KmlExporter;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.KmlFileFilter;
import com.seltetra.gui.filefilters.KmzFileFilter;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.WKBReader;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;

import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTResultSetMetaData;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Class to export vector data to KML format for viewing in Google Earth.
 */

public class Geotech_kmz implements GisConstants {
	/**
	 * Digits and spaces in a Joda pattern are literal text, so this parses only a date followed by
	 * the exact text 00:00:00. That is how processKmzGpsPoints gets midnight for a day.
	 */
	static DateTimeFormatter intervalFormatter = DateTimeFormat.forPattern("yyyy/MM/dd 00:00:00");

	public static DateTimeFormatter dateFormatterGPS = DateTimeFormat.forPattern("yy-MM-dd HH:mm:ss");
	/**
	 * Built once, when the class is loaded, by joining the configured date and time patterns with
	 * no separator between them. The application instance must already hold an
	 * H707074ConfigurationXml before any member of this class is first used, or class
	 * initialisation fails.
	 */
	public static DateTimeFormatter datetimeRsfFormatter = DateTimeFormat.forPattern(((H707074ConfigurationXml) SeltetraApplication
			.getInstance().getConfigurationXml())
			.getDateformatterPattern()
			+ ((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
	static DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy/MM/dd");
	public static DateTimeFormatter dateFormatterExport = DateTimeFormat.forPattern("dd/MM/yy");
	public static DateTimeFormatter timeFormatterExport = DateTimeFormat.forPattern("HH.mm.ss");
	public static DateTimeFormatter teFormatterExport = DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	/** The {@link DateTimeFormatter} used to show dates in a gui or export. */
	public static final DateTimeFormatter gpsFormatter = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
	public static DateTimeFormatter evenementsGps_PointsTimeFormat = DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Same pattern as the formatter above, but it prints the instant in UTC rather than in the
	 * default time zone.
	 */
	public static DateTimeFormatter evenementsGps_PointsTimeFormatUTC = DateTimeFormat.forPattern("HH:mm:ss")
			.withZone(DateTimeZone.UTC);
	public static DateTimeFormatter cartoucheTimeFormat = DateTimeFormat.forPattern("HHmmss");
	public static DateTimeFormatter cartoucheDateFormat = DateTimeFormat.forPattern("yyyyMMdd");
	/**
	 * These use DecimalFormat's default half-even rounding and the default locale's decimal
	 * separator: 1.23456 gives 1.235 here, and 2.5 gives 2 with zeroDigitFormatter.
	 */
	public static DecimalFormat treDigitFormatter = new DecimalFormat("0.000");
	public static DecimalFormat twoDigitFormatter = new DecimalFormat("0.00");
	public static DecimalFormat oneDigitFormatter = new DecimalFormat("0.0");
	public static DecimalFormat zeroDigitFormatter = new DecimalFormat("0");

	/**
	 * Writes a named KML Style that placemarks select through a styleUrl of #alias. The hotSpot is
	 * the icon pixel placed on the coordinate, counted from the icon's lower-left corner.
	 */
	private static void addMarker( StringBuilder sb, String alias, String url, int x, int y ) throws Exception {
		sb.append("<Style id=\"").append(alias).append("\">\n");
		sb.append("<IconStyle>\n");
		sb.append("<scale>").append(1.1).append("</scale>\n");
		sb.append("<Icon>\n");
		sb.append("<href>").append(url).append("\n");
		sb.append("</href>\n");
		sb.append("</Icon>\n");
		sb.append("<hotSpot x=\"").append(x).append("\" y=\"").append(y).append("\" xunits=\"pixels\" yunits=\"pixels\" />\n");
		sb.append("</IconStyle>\n");
		sb.append("<ListStyle>\n");
		sb.append("</ListStyle>\n");
		sb.append("</Style>\n");
	}

	/**
	 * Check if a string is null and in case change it with "".
	 * 
	 * @param valore the string to check.
	 * @return the new string object.
	 */
	public static String checkNull( String valore ) {
		// Any non-null value, blank ones included, is returned unchanged.
		return (valore == null ? "" : valore);
	}

	/**
	 * The ampersand is replaced first, so the ampersands of the entities added afterwards are not
	 * escaped again; for example a<b&c becomes a&lt;b&amp;c. Quotes are left as they are, since
	 * the result goes only into element text.
	 */
	private static String escapeXml( String text ) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * @param parent
	 * @param session
	 */
	public static void exportKmlLeaks( Component parent, Session session ) {
		// The dialog opens in the configured export folder and accepts only files.
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new KmlFileFilter());
		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			// The extension is appended to whatever name is typed, so survey becomes survey.kml.
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".kml");
			try {
				processKmlLeaks(outFile, session);
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds the whole leaks document in memory: header, both pushpin styles, one placemark per
	 * leak row, then the closing tags. Only then does it write the document to outFile. Any query,
	 * parse or geometry error is thrown to the caller.
	 */
	public static void processKmlLeaks( File outFile, Session session ) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		stringBuilder.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"\n");
		stringBuilder.append("xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n");
		stringBuilder.append("<Document>\n");
		stringBuilder.append("<name>").append("Seltetra Output").append("</name>\n");

		// Both styles are defined, but all three process methods call toKmlStringAnomalies with
		// style 1, so only the red pushpin is referenced in these exports.
		addMarker(stringBuilder, "red-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/red-pushpin.png", 20, 2); //$NON-NLS-2$
		addMarker(stringBuilder, "blue-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/blue-pushpin.png", 20, 2); //$NON-NLS-2$
		
		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();
		// The joins are left joins, but the where clause on g.sessionid drops every row whose
		// event or gps point is missing. What remains is leaks with a point in this session.
		String sql = "select ST_AsBinary(g.the_geom) as geometry, a.* from leaks a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid="
				+ session.getId();
		WKBReader wkbReader = new WKBReader();
		// Try-with-resources closes the statement when the loop ends or fails. The connection
		// comes from the shared database object and is not closed here.
		try (IJGTStatement stmt = conn.createStatement()) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData md = rs.getMetaData();
			int columnCount = md.getColumnCount();
			while( rs.next() ) {
				// Column 1 is the geometry as WKB, because of its position in the select list. The
				// loop below depends on that position.
				byte[] geomBytes = rs.getBytes(1);
				Geometry geometry = wkbReader.read(geomBytes);

				// getCoordinate returns the first coordinate, which for a point is the point
				// itself. x goes to the lon argument and y to lat.
				Coordinate coordinate = geometry.getCoordinate();
				double y = coordinate.y;
				double x = coordinate.x;
				StringBuilder htmlSb = new StringBuilder();
				// Starts at column 2 to skip the geometry bytes. Every remaining column of the
				// leak row becomes one h3 line, in query order.
				for( int i = 2; i <= columnCount; i++ ) {
					Object object = rs.getObject(i);
					if (object == null) {
						continue;
					}
					String string = object.toString();
					// Columns that are null or only whitespace are left out of the description
					// entirely.
					if (string.trim().length() == 0) {
						continue;
					}

					String columnName = md.getColumnName(i);
					// The column name is matched ignoring case. Its value must be epoch
					// milliseconds as text: 0 prints as the epoch in the default zone, while
					// non-numeric text throws NumberFormatException, which aborts the export
					// before any file is written.
					if (columnName.equalsIgnoreCase("timeStamp") && string.length() > 0) {
						long millis = Long.parseLong(string);
						htmlSb.append("<h3>").append(columnName + " = " + new Date(millis)).append("</h3>\n");
					} else {
						// Values are XML escaped, so a value containing < or & stays text inside
						// the description element.
						htmlSb.append("<h3>").append(columnName + " = " + escapeXml(string)).append("</h3>\n");
					}
				}

				// Every leak is drawn as a red pushpin with the title anomalie, whatever the row
				// holds.
				String kmlString = toKmlStringAnomalies(1, "anomalie", htmlSb.toString(), x, y);
				stringBuilder.append(kmlString);
			}
		}

		// The closing tags are added even when the query returns no rows, which gives a valid
		// document with styles and no placemarks.
		stringBuilder.append("</Document>\n");
		stringBuilder.append("</kml>\n");

		// The file is written only after the whole document is built, so a failing query leaves
		// any existing file untouched. The file is written as UTF-8, as declared in the header.
		try (BufferedWriter kmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8))) {
			// The whole document goes out in one write through the UTF-8 writer, and the writer is
			// closed by the try block.
			kmlWriter.write(stringBuilder.toString());
		}
	}

	/**
	 * @param parent
	 * @param session
	 */
	public static void exportKmlAnnotations( Component parent, Session session ) {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new KmlFileFilter());
		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			// As in exportKmlLeaks, .kml is appended to the typed name, and failures are only
			// printed.
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".kml"); //$NON-NLS-2$
			try {
				processKmlAnnotations(outFile, session);
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same build-then-write sequence as processKmlLeaks, but it reads the annotations table, so
	 * each annotation in the session becomes a red placemark.
	 */
	public static void processKmlAnnotations( File outFile, Session session ) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		stringBuilder.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"\n");
		stringBuilder.append("xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n");
		stringBuilder.append("<Document>\n");
		stringBuilder.append("<name>").append("Seltetra Output").append("</name>\n");

		addMarker(stringBuilder, "red-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/red-pushpin.png", 20, 2); //$NON-NLS-2$
		addMarker(stringBuilder, "blue-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/blue-pushpin.png", 20, 2); //$NON-NLS-2$

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();
		// Only annotations whose event links to a gps point of this session survive the where
		// clause.
		String sql = "select ST_AsBinary(g.the_geom) as geometry, a.* from annotations a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid="
				+ session.getId();
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement()) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData md = rs.getMetaData();
			int columnCount = md.getColumnCount();
			while( rs.next() ) {
				byte[] geomBytes = rs.getBytes(1);
				Geometry geometry = wkbReader.read(geomBytes);

				Coordinate coordinate = geometry.getCoordinate();
				double y = coordinate.y;
				double x = coordinate.x;
				StringBuilder htmlSb = new StringBuilder();
				// Column 1 is skipped as the geometry, and the remaining non-blank annotation
				// columns become the description lines.
				for( int i = 2; i <= columnCount; i++ ) {
					Object object = rs.getObject(i);
					if (object == null) {
						continue;
					}
					String string = object.toString();
					if (string.trim().length() == 0) {
						continue;
					}

					String columnName = md.getColumnName(i);
					// A timeStamp column is shown as a Date, and any other value is XML escaped
					// before it is appended.
					if (columnName.equalsIgnoreCase("timeStamp") && string.length() > 0) {
						long millis = Long.parseLong(string);
						htmlSb.append("<h3>").append(columnName + " = " + new Date(millis)).append("</h3>\n");
					} else {
						htmlSb.append("<h3>").append(columnName + " = " + escapeXml(string)).append("</h3>\n");
					}
				}

				// Annotations share the anomalie title and red style used by the other two
				// exports.
				String kmlString = toKmlStringAnomalies(1, "anomalie", htmlSb.toString(), x, y);
				stringBuilder.append(kmlString);
			}
		}

		stringBuilder.append("</Document>\n");
		stringBuilder.append("</kml>\n");

		// Nothing is written if the query or any row failed, because the exception leaves the
		// method before this point.
		try (BufferedWriter kmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8))) {
			kmlWriter.write(stringBuilder.toString());
		}
	}

	/**
	 * @param parent
	 * @param session
	 */
	public static void exportKmlAnomalie( Component parent, Session session ) {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new KmlFileFilter());
		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			// The target name gets .kml appended, as in the other KML exports.
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".kml"); //$NON-NLS-2$
			try {
				processKmlAnomalie(outFile, session);
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same build-then-write sequence as processKmlLeaks, reading the anomalies table for the
	 * session's gps points.
	 */
	public static void processKmlAnomalie( File outFile, Session session ) throws Exception {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		stringBuilder.append("<kml xmlns=\"http://www.opengis.net/kml/2.2\" xmlns:gx=\"http://www.google.com/kml/ext/2.2\"\n");
		stringBuilder.append("xmlns:kml=\"http://www.opengis.net/kml/2.2\" xmlns:atom=\"http://www.w3.org/2005/Atom\">\n");
		stringBuilder.append("<Document>\n");
		stringBuilder.append("<name>").append("Seltetra Output").append("</name>\n");

		addMarker(stringBuilder, "red-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/red-pushpin.png", 20, 2); //$NON-NLS-2$
		addMarker(stringBuilder, "blue-pushpin", "http://maps.google.com/mapfiles/kml/pushpin/blue-pushpin.png", 20, 2); //$NON-NLS-2$

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();
		String sql = "select ST_AsBinary(g.the_geom) as geometry, a.* from anomalies a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid="
				+ session.getId();
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement()) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData md = rs.getMetaData();
			int columnCount = md.getColumnCount();
			while( rs.next() ) {
				byte[] geomBytes = rs.getBytes(1);
				Geometry geometry = wkbReader.read(geomBytes);

				Coordinate coordinate = geometry.getCoordinate();
				double y = coordinate.y;
				double x = coordinate.x;
				StringBuilder htmlSb = new StringBuilder();
				// Each anomaly column after the geometry is listed unless it is null or blank.
				for( int i = 2; i <= columnCount; i++ ) {
					Object object = rs.getObject(i);
					if (object == null) {
						continue;
					}
					String string = object.toString();
					if (string.trim().length() == 0) {
						continue;
					}

					String columnName = md.getColumnName(i);
					// timeStamp values are read as epoch milliseconds, and all other values are
					// escaped for XML.
					if (columnName.equalsIgnoreCase("timeStamp") && string.length() > 0) {
						long millis = Long.parseLong(string);
						htmlSb.append("<h3>").append(columnName + " = " + new Date(millis)).append("</h3>\n");
					} else {
						htmlSb.append("<h3>").append(columnName + " = " + escapeXml(string)).append("</h3>\n");
					}
				}

				String kmlString = toKmlStringAnomalies(1, "anomalie", htmlSb.toString(), x, y);
				stringBuilder.append(kmlString);
			}
		}

		stringBuilder.append("</Document>\n");
		stringBuilder.append("</kml>\n");

		try (BufferedWriter kmlWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8))) {
			kmlWriter.write(stringBuilder.toString());
		}
	}

	/**
	 * Returns one Placemark. Style 0 selects the blue pushpin and any other value selects the red
	 * one, so both styles must already be declared in the document. The description is inserted
	 * raw, so callers must pass text that is already escaped.
	 */
	private static String toKmlStringAnomalies( int style, String title, String description, double lon, double lat ) throws Exception {
		StringBuilder sB = new StringBuilder();
		{
			sB.append("<Placemark>\n");
			if (style == 0) {
				sB.append("<styleUrl>#").append("blue-pushpin").append("</styleUrl>\n");
			} else {
				sB.append("<styleUrl>#").append("red-pushpin").append("</styleUrl>\n");
			}
			sB.append("<simpleText>").append(title).append("</simpleText>\n");
			sB.append("<description>\n");
			sB.append(description);
			sB.append("</description>\n");
			// A balloonVisibility of 1 asks the viewer to open the placemark's balloon when the
			// file is shown.
			sB.append("<gx:balloonVisibility>").append(1).append("</gx:balloonVisibility>\n");
			sB.append("<Point>\n");
			// KML lists longitude before latitude with an altitude last. lon 12.5 and lat 45.25
			// give 12.5,45.25,0.
			sB.append("<coordinates>").append(lon).append(",").append(lat).append(",").append(0).append("</coordinates>\n");
			sB.append("</Point>\n");
			sB.append("</Placemark>\n");
		}
		return sB.toString();
	}

	/**
	 * Export the gps points of a day to KMZ format.
	 * 
	 * @param parent
	 * @param landFill
	 * @param start
	 * @param serial
	 */
	public static void exportGpsPointsToKmz( MainMapPanelLandfill parent, Geotech_Landfill landFill, DateTime start, String serial ) {
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new KmzFileFilter());
		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String fileName = fileChooser.getSelectedFile().toString();
			// The extension check ignores case, so Track.KMZ is kept as it is, while Track becomes
			// Track.kmz.
			if (!fileName.toLowerCase().endsWith(".kmz")) {
				fileName = fileName + ".kmz";
			}
			File outFile = new File(fileName);
			try {
				processKmzGpsPoints(parent, outFile, landFill, start, serial);
				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
				// Runs after the success dialog and opens the output folder through the Windows
				// shell. Where that command is not available, exec throws, and the exception is
				// only printed.
				Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + outFile.getParent());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exports the gps points of the day of start to a file.
	 * 
	 * @param mainMapPanel the map panel.
	 * @param outFile the {@link File} to write to.
	 * @param landFill the activate landfill.
	 * @param start a {@link DateTime} to define the day.
	 * @param serial the serial to query for.
	 * @throws Exception
	 */
	public static void processKmzGpsPoints( MainMapPanelLandfill mainMapPanel, File outFile, Geotech_Landfill landFill, DateTime start, String serial )
			throws Exception {
		// Builds the day window around start and fills the KMZ from the points inside the landfill
		// envelope for that serial. Errors are printed and then rethrown, so the caller skips its
		// success dialog.
		DateTime startData2 = null;
		DateTime startDatain = null;
		DateTime stopData2 = null;
		DateTime stopDatain = null;

		// Formatting start as a date only and appending the midnight text drops start's own time
		// of day. Parsing the result back gives midnight of that day in the default zone.
		startDatain = intervalFormatter.parseDateTime(start.toString(dateFormatter) + " 00:00:00");
		// The window ends exactly 86,400,000 ms (1000 × 60 × 60 × 24) after that midnight.
		stopDatain = new DateTime(startDatain.getMillis() + (1000 * 60 * 60 * 24));
		startData2 = startDatain;
		stopData2 = stopDatain;

		GpsPointsBrowserLayer gpsPointsBrowsingLayer = mainMapPanel.getGpsPointsBrowsingLayer();
		// Clears the map's browsing layer before the query, so the layer is cleared even if
		// loading or writing fails later.
		gpsPointsBrowsingLayer.clear();
		Geotech_DbGpsPointsHandler dbGpspointsHandler = new Geotech_DbGpsPointsHandler();
		try {
			// The envelope, the day window and the serial are the filters supplied. The remaining
			// arguments are passed as null, apart from the final true.
			List<GpsPoints> sessionGpsPoints = dbGpspointsHandler.getGpsPointsInEnvelope2(landFill.getEnvelope(), null, null, startData2, stopData2, null, serial,
					null, true);
			// The exporter is initialised on outFile first and is closed when the block ends,
			// including when an add call throws.
			try (KmlExporter kmlExp = new KmlExporter()) {
				kmlExp.init(outFile);

				// The same point list is passed to each of the four add calls, each with 10000 and
				// true.
				kmlExp.addEventPoints(sessionGpsPoints, 10000, true);
				kmlExp.addGpsPoints(sessionGpsPoints, 10000, true);
				kmlExp.addLeakPoints(sessionGpsPoints, 10000, true);
				kmlExp.addAnnotationPoints(sessionGpsPoints, 10000, true);

			}

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing after printing lets exportGpsPointsToKmz see the failure, so it shows no
			// success message and does not open the folder.
			throw e;
		}
	}
}
