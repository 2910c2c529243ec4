/*
 * Exports one session's GPS data to shapefiles through GeoTools. The data can go out as one point
 * feature per GPS fix, as a single line feature through all fixes, or as point features for the
 * leaks, annotations or anomalies joined to that session's GPS points. Each export* method asks
 * for a target path with a save dialog, appends .shp, calls the matching process* method and shows
 * a result dialog, while exceptions are only printed. Each process* method builds a WGS84 feature
 * type and creates the shapefile schema. It then collects features in memory from the database
 * given by SpatialDataHandler and writes them all in one committed transaction.
 */
package com.seltetra._707074.geotech.main.export.shp;

import com.seltetra._707074.geotech.configuration.H707074ConfigurationXml;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.gui.filefilters.ShpFileFilter;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.utils.ToolBox;
import com.seltetra.realtime.SpatialDataHandler;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.io.WKBReader;

import java.awt.Component;
import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JFileChooser;

import org.geotools.data.DataStore;
import org.geotools.data.DefaultTransaction;
import org.geotools.data.FileDataStoreFactorySpi;
import org.geotools.data.FileDataStoreFinder;
import org.geotools.data.simple.SimpleFeatureStore;
import org.geotools.feature.DefaultFeatureCollection;
import org.geotools.feature.simple.SimpleFeatureBuilder;
import org.geotools.feature.simple.SimpleFeatureTypeBuilder;
import org.geotools.referencing.crs.DefaultGeographicCRS;
import org.jgrasstools.dbs.compat.IJGTConnection;
import org.jgrasstools.dbs.compat.IJGTResultSet;
import org.jgrasstools.dbs.compat.IJGTResultSetMetaData;
import org.jgrasstools.dbs.compat.IJGTStatement;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.feature.simple.SimpleFeatureType;

/**
 * Holds only static members; implementing GisConstants lets constants such as geometryFactory,
 * used in processShp, be referenced without qualification.
 */
@SuppressWarnings("serial")
public class Geotech_shp implements GisConstants {

	// export formatters
	public static DateTimeFormatter	dateFormatterGPS							= DateTimeFormat.forPattern("yy-MM-dd HH:mm:ss");
	/**
	 * Built at class load from the configured date pattern followed directly by the configured
	 * time pattern, with no separator added here; both casts run in the static initialiser, so
	 * class loading fails if the application's configuration is not an H707074ConfigurationXml.
	 */
	public static DateTimeFormatter	datetimeRsfFormatter						= DateTimeFormat.forPattern(((H707074ConfigurationXml) SeltetraApplication.getInstance() //
			.getConfigurationXml()).getDateformatterPattern() + ((H707074ConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());
	public static DateTimeFormatter	dateFormatter								= DateTimeFormat.forPattern("dd/MM/yyyy");
	/**
	 * Two-digit year, used for HI_DATEGPS and for the start and end strings of the line export;
	 * formatters without a zone print in the JVM default time zone.
	 */
	public static DateTimeFormatter	dateFormatterExport							= DateTimeFormat.forPattern("dd/MM/yy");
	/**
	 * Dots separate the fields, so a fix at 14:05:09 is written as 14.05.09 in HI_HEURGPS and in
	 * the line start and end strings.
	 */
	public static DateTimeFormatter	timeFormatterExport							= DateTimeFormat.forPattern("HH.mm.ss");
	public static DateTimeFormatter	teFormatterExport							= DateTimeFormat.forPattern("dd/MM/yy HH:mm:ss");
	/**
	 * Declared final, so unlike its neighbours this reference cannot be reassigned; Joda
	 * formatters are immutable and can be shared between threads.
	 */
	public final static DateTimeFormatter	gpsFormatter							= DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss");
	public static DateTimeFormatter	evenementsGps_PointsTimeFormat				= DateTimeFormat.forPattern("HH:mm:ss");
	/**
	 * Same pattern as the formatter above but fixed to UTC, so the printed hour does not depend on
	 * the machine's default time zone.
	 */
	public static DateTimeFormatter	evenementsGps_PointsTimeFormatUTC			= DateTimeFormat.forPattern("HH:mm:ss").withZone(DateTimeZone.UTC);

	/**
	 * Compact patterns without separators: a time of 14:05:09 prints as 140509.
	 */
	public static DateTimeFormatter	cartoucheTimeFormat							= DateTimeFormat.forPattern("HHmmss");
	public static DateTimeFormatter	cartoucheDateFormat							= DateTimeFormat.forPattern("yyyyMMdd");

	/**
	 * DecimalFormat instances are mutable and unsynchronized, so these shared objects need outside
	 * coordination if several threads use them; 3.14159 prints as 3.142 with this pattern.
	 */
	public static DecimalFormat		treDigitFormatter							= new DecimalFormat("0.000");
	public static DecimalFormat		twoDigitFormatter							= new DecimalFormat("0.00");
	public static DecimalFormat		oneDigitFormatter							= new DecimalFormat("0.0");
	public static DecimalFormat		zeroDigitFormatter							= new DecimalFormat("0");

	/*
	 * SHAPES UTILITIES
	 */

	public static void exportShp(Component parent, boolean useSnapped, Session sessionGps) {

		// The dialog opens in the export folder, accepts only files and filters the list to
		// shapefiles.
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setFileFilter(new ShpFileFilter());

		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			// The extension is appended to whatever was typed, so choosing track writes track.shp,
			// and a name that already ends in .shp gets a second one.
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".shp");
			try {
				// The return value selects the dialog: a positive count reports success, zero
				// reports that nothing was exported, and -1 adds nothing because processShp has
				// already shown its own error.
				int processShp = processShp(parent, outFile, "evenementsCode", useSnapped, sessionGps);

				if (processShp > 0) {
					CommonDialogs.show_INFORMATION_MESSAGE(parent, "Dati exported correctly");
				} else if (processShp == 0) {
					CommonDialogs.show_INFORMATION_MESSAGE(parent, "No data to export available");
				}
			} catch (Exception e) {
				// Database or file errors reach only standard error; the user sees no dialog in
				// that case.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes one point feature per GPS point of the session. It returns the number written, or -1
	 * when the shapefile schema cannot be created.
	 */
	public static int processShp(Component parent, File outFile, final String styleField, boolean useSnapped, Session sessionGps) throws Exception {
		SimpleFeatureTypeBuilder punti_GPSFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		punti_GPSFeatureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);
		punti_GPSFeatureTypeBuilder.setName("POINTS_GPS");
		// The attribute order defined here is the positional order that each point's Object array
		// must follow, because SimpleFeatureBuilder.addAll assigns values by position.
		punti_GPSFeatureTypeBuilder.add("the_geom", Point.class);
		punti_GPSFeatureTypeBuilder.add("ID_POINT", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_DATEGPS", String.class);
		punti_GPSFeatureTypeBuilder.add("HI_HEURGPS", String.class);

		punti_GPSFeatureTypeBuilder.add("HI_XGEO", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_NS", String.class);
		punti_GPSFeatureTypeBuilder.add("HI_YGEO", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_EW", String.class);

		punti_GPSFeatureTypeBuilder.add("HI_CH4", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_CH4_REL", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_SAT", Integer.class);
		punti_GPSFeatureTypeBuilder.add("HI_QUALGPS", Double.class);

		punti_GPSFeatureTypeBuilder.add("HI_AZIGPS", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_VITGPS", Double.class);
		punti_GPSFeatureTypeBuilder.add("HI_SYMB", Integer.class);

		final SimpleFeatureType punti_GPSfeatureType = punti_GPSFeatureTypeBuilder.buildFeatureType();
		SimpleFeatureBuilder punti_GPSFeatureBuilder = new SimpleFeatureBuilder(punti_GPSfeatureType);
		DefaultFeatureCollection punti_GpsCollection = new DefaultFeatureCollection();
		// Looks up the GeoTools factory registered for shp and opens a new data store on the
		// chosen file's URL.
		FileDataStoreFactorySpi fileDataStoreFactorySpi = FileDataStoreFinder.getDataStoreFactory("shp");
		Map<String, Serializable> map = Collections.singletonMap("url", outFile.toURI().toURL());

		DataStore dataStore = fileDataStoreFactorySpi.createNewDataStore(map);
		try {
			// The schema must exist before any feature can be written; if creating it fails, an
			// error dialog appears and -1 is returned before the database is queried.
			dataStore.createSchema(punti_GPSfeatureType);
		} catch (Exception e) {
			CommonDialogs.show_ERROR_MESSAGE(parent, "Error during File Export");

			return -1;
		}

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();

		DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

		// Loads the GPS points of the given session, with the remaining query arguments left false
		// or null.
		List<GpsPoints> gpsPoints = gpspointsHandler.getOrderedGpsPoints(false, null, null, null, null, sessionGps, null);

		// count is both the ID_POINT value, starting at 0, and the return value: three points get
		// IDs 0, 1 and 2, and the method returns 3.
		int count = 0;
		for (GpsPoints gpsPoint : gpsPoints) {

			// The timestamp is read in the JVM default time zone and split into a date string and
			// a dot-separated time string.
			DateTime dateTime = new DateTime(gpsPoint.system_timestamp);
			String dateString = dateTime.toString(dateFormatterExport);
			String timeString = dateTime.toString(timeFormatterExport);

			double lon = gpsPoint.lon;
			double lat = gpsPoint.lat;

			double speed = gpsPoint.speed;

			int sat = gpsPoint.satInUse;
			double gasValueAbs = gpsPoint.value1;
			double gasValueRel = gpsPoint.value2;

			double hDOP = gpsPoint.hdop;
			double azimuth = gpsPoint.azimuth;

			// Hemisphere letters come from the stored lon and lat, not from the snapped coordinate
			// chosen below; a value of exactly zero counts as E or N.
			String hemisLon = "E";
			if (lon < 0) {
				hemisLon = "W";
			}
			String hemisLat = "N";
			if (lat < 0) {
				hemisLat = "S";
			}
			int event = gpsPoint.eventColor;
			BaseEvents baseEvent = BaseEvents.forEventColor(event);

			String notes = gpsPoint.notes;
			if (notes == null)
				notes = "";

			/* add geometry info */
			Geometry geometry = gpsPoint.the_geom;
			Coordinate c = geometry.getCoordinate();
			// The snapped position replaces the stored geometry only when useSnapped is set and
			// both snapped values are above -990. Otherwise the first coordinate of the stored
			// geometry is kept, and HI_XGEO and HI_YGEO take c.x and c.y from whichever coordinate
			// was chosen.
			if (useSnapped && gpsPoint.snappedx > -990 && gpsPoint.snappedy > -990) {
				c = new Coordinate(gpsPoint.snappedx, gpsPoint.snappedy);
				geometry = geometryFactory.createPoint(c);
			}

			// Positional values: geometry, ID_POINT, date, time, c.x, the latitude letter, c.y,
			// the longitude letter, absolute and relative gas, satellites, hDOP, azimuth, speed,
			// then the event code looked up from the point's event color; count++ hands out the
			// current value before incrementing it.
			Object[] punti_GPSAttributes = new Object[] { geometry, count++, dateString, timeString, c.x, hemisLat, c.y, hemisLon, gasValueAbs, gasValueRel, sat, hDOP, azimuth,
					speed, baseEvent.getEventCode() };

			punti_GPSFeatureBuilder.addAll(punti_GPSAttributes);
			// A null ID lets the builder generate a feature ID, and building resets the builder so
			// the next addAll starts again at the first attribute.
			SimpleFeature punti_GPSBuildFeature = punti_GPSFeatureBuilder.buildFeature(null);
			punti_GpsCollection.add(punti_GPSBuildFeature);
		}

		DefaultTransaction transaction = new DefaultTransaction();
		// The new store holds only the type created above, so the first type name is that type;
		// the cast expects the shapefile store to return a writable source.
		SimpleFeatureStore featureStore = (SimpleFeatureStore) dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
		featureStore.setTransaction(transaction);
		featureStore.addFeatures(punti_GpsCollection);
		// Every collected feature is written in this single commit, so the file gets no features
		// until the whole loop has finished.
		transaction.commit();
		transaction.close();

		return count;
	}

	/**
	 * Writes all GPS points of the session as one LineString feature, carrying the first and last
	 * timestamps and the highest absolute gas value. It returns 1 on success and -1 if the schema
	 * cannot be created.
	 */
	public static int processShpAsLine(Component parent, File outFile, final String styleField, boolean useSnapped, Session sessionGps) throws Exception {
		SimpleFeatureTypeBuilder linee_GPSFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		linee_GPSFeatureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);
		linee_GPSFeatureTypeBuilder.setName("LINES_GPS");
		linee_GPSFeatureTypeBuilder.add("the_geom", LineString.class);
		linee_GPSFeatureTypeBuilder.add("start", String.class);
		linee_GPSFeatureTypeBuilder.add("end", String.class);
		linee_GPSFeatureTypeBuilder.add("maxgas", Double.class);

		final SimpleFeatureType linee_GPSfeatureType = linee_GPSFeatureTypeBuilder.buildFeatureType();
		SimpleFeatureBuilder linee_GPSFeatureBuilder = new SimpleFeatureBuilder(linee_GPSfeatureType);
		DefaultFeatureCollection linee_GpsCollection = new DefaultFeatureCollection();
		FileDataStoreFactorySpi fileDataStoreFactorySpi = FileDataStoreFinder.getDataStoreFactory("shp");
		Map<String, Serializable> map = Collections.singletonMap("url", outFile.toURI().toURL());

		DataStore dataStore = fileDataStoreFactorySpi.createNewDataStore(map);
		try {
			// As in the point export, a schema failure shows an error dialog and stops before any
			// database access.
			dataStore.createSchema(linee_GPSfeatureType);
		} catch (Exception e) {
			CommonDialogs.show_ERROR_MESSAGE(parent, "Error during File Export");

			return -1;
		}

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();

		DbGpspointsHandler gpspointsHandler = new DbGpspointsHandler(db);

		List<GpsPoints> gpsPoints = gpspointsHandler.getOrderedGpsPoints(false, null, null, null, null, sessionGps, null);

		String startDate = "";
		String endDate = "";
		// Starting at negative infinity makes the first gas value the maximum; with no points,
		// maxgas stays negative infinity and both date strings stay empty.
		double maxGas = Double.NEGATIVE_INFINITY;
		List<Coordinate> coordsList = new ArrayList<Coordinate>();
		for(int i = 0; i < gpsPoints.size(); i++) {
			GpsPoints gpsPoint = gpsPoints.get(i);
			DateTime dateTime = new DateTime(gpsPoint.system_timestamp);
			String dateString = dateTime.toString(dateFormatterExport);
			String timeString = dateTime.toString(timeFormatterExport);

			// The first point fills start and each later point overwrites end, so end holds the
			// last point's time; with a single point, end stays empty.
			if (i == 0) {
				startDate = dateString+" "+timeString;
			} else {
				endDate = dateString+" "+timeString;
			}
			
			double gasValueAbs = gpsPoint.value1;
			maxGas = Math.max(maxGas, gasValueAbs);
			
			Geometry geometry = gpsPoint.the_geom;
			// Only the first coordinate of each stored geometry is taken, and snapped positions
			// are not used here; the line follows the order of the returned list.
			Coordinate c = geometry.getCoordinate();
			coordsList.add(c);
		}

		// A JTS LineString needs zero or at least two coordinates, so a lone point is doubled into
		// a zero-length line rather than making the factory throw.
		if (coordsList.size() == 1) {
			coordsList.add(new Coordinate(coordsList.get(0)));
		}
		LineString line = GeometryUtilities.gf().createLineString(coordsList.toArray(new Coordinate[0]));
		// Positional values matching the line type: geometry, start, end, maxgas.
		Object[] punti_GPSAttributes = new Object[] { line, startDate, endDate, maxGas };

		linee_GPSFeatureBuilder.addAll(punti_GPSAttributes);
		SimpleFeature punti_GPSBuildFeature = linee_GPSFeatureBuilder.buildFeature(null);
		linee_GpsCollection.add(punti_GPSBuildFeature);

		DefaultTransaction transaction = new DefaultTransaction();
		SimpleFeatureStore featureStore = (SimpleFeatureStore) dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
		featureStore.setTransaction(transaction);
		featureStore.addFeatures(linee_GpsCollection);
		transaction.commit();
		transaction.close();

		// Returns 1 even when the session has no points, since exactly one feature is always
		// written.
		return 1;
	}

	/** Export leak points of the session as shapefile.
	 * 
	 * @param parent the parent component.
	 * @param sessionRsf the session to export. 
	 */
	public static void exportShpLeaks(Component parent, boolean useSnapped, Session sessionRsf) {

		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setFileFilter(new ShpFileFilter());

		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".shp");
			try {
				// The success dialog appears whenever no exception is thrown, including when the
				// query matched no rows; any exception is only printed.
				processShpLeaks(outFile, "leakShape", useSnapped, sessionRsf);

				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exports each leak row whose event leads to a GPS point of the session as a point feature.
	 * Its attributes mirror the query's columns as text.
	 */
	public static void processShpLeaks(File outFile, final String styleField, boolean useSnapped, Session sessionRsf) throws Exception {
		SimpleFeatureTypeBuilder punti_GPSFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		punti_GPSFeatureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);

		// The WKB geometry is selected first so it always sits in column 1, and the * that follows
		// brings back the raw the_geom column, which the loops skip. The session id is
		// concatenated into the SQL text, and the WHERE on g.sessionid drops rows whose event or
		// GPS point is missing despite the left joins.
		String sql = "select ST_AsBinary(g.the_geom) as geometry, * from leaks a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid=" + sessionRsf.getId();

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();

		// All three table exports reuse the POINTS_GPS type name; the file name comes only from
		// outFile.
		punti_GPSFeatureTypeBuilder.setName("POINTS_GPS");
		WKBReader wkbReader = new WKBReader();
		// Try-with-resources closes only the statement; the connection obtained from the database
		// object is not closed here.
		try (IJGTStatement stmt = conn.createStatement();) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			// Records the index of the column named the_geom so the row loop can skip the same
			// index; -1 means no such column, and because the check starts at column 2 the WKB
			// column is never matched.
			int oldGeomCount = -1;
			for( int i = 1; i <= columnCount; i++ ) {
				String columnName = metaData.getColumnName(i);
				if (i == 1) {
					punti_GPSFeatureTypeBuilder.add("the_geom", Point.class);
				} else {
					if (columnName.equals("the_geom")) {
						oldGeomCount = i;
						continue;
					}
					// Every other column becomes a String attribute under its database name, in
					// query order, which is the order the row values are added below.
					punti_GPSFeatureTypeBuilder.add(columnName, String.class);
				}
			}

			final SimpleFeatureType punti_GPSfeatureType = punti_GPSFeatureTypeBuilder.buildFeatureType();
			SimpleFeatureBuilder punti_GPSFeatureBuilder = new SimpleFeatureBuilder(punti_GPSfeatureType);
			DefaultFeatureCollection punti_GpsCollection = new DefaultFeatureCollection();

			FileDataStoreFactorySpi fileDataStoreFactorySpi = FileDataStoreFinder.getDataStoreFactory("shp");
			Map<String, Serializable> map = Collections.singletonMap("url", outFile.toURI().toURL());

			DataStore dataStore = fileDataStoreFactorySpi.createNewDataStore(map);
			// The schema comes from the result metadata before any row is read, so a query with no
			// rows still produces an empty shapefile with all the columns.
			dataStore.createSchema(punti_GPSfeatureType);

			while( rs.next() ) {
				List<Object> objList = new ArrayList<>();
				for( int i = 1; i <= columnCount; i++ ) {
					if (i == 1) {
						// Column 1 holds the WKB produced by ST_AsBinary and is decoded into a JTS
						// geometry for the_geom.
						byte[] bytes = rs.getBytes(i);
						Geometry geom = wkbReader.read(bytes);
						objList.add(geom);
					} else {
						// Skipping the same index as the schema loop keeps values aligned with
						// attributes; null becomes an empty string and every other value its
						// toString text.
						if (i != oldGeomCount) {
							Object object = rs.getObject(i);
							if (object == null)
								object = "";
							String string = object.toString();
							objList.add(string);
						}
					}
				}
				punti_GPSFeatureBuilder.addAll(objList);
				SimpleFeature punti_GPSBuildFeature = punti_GPSFeatureBuilder.buildFeature(null);
				punti_GpsCollection.add(punti_GPSBuildFeature);
			}

			/*
			 * write out to file
			 */
			DefaultTransaction transaction = new DefaultTransaction();
			// The shapefile holds only the type created from the metadata, so index 0 names it;
			// all rows are committed together.
			SimpleFeatureStore featureStore = (SimpleFeatureStore) dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
			featureStore.setTransaction(transaction);
			featureStore.addFeatures(punti_GpsCollection);
			transaction.commit();
			transaction.close();
		}
	}

	/** Export annotations of the session as shapefile.
	 * 
	 * @param parent the parent component.
	 * @param sessionRsf the session to export. 
	 */
	public static void exportShpAnnotations(Component parent, boolean useSnapped, Session sessionRsf) {

		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setFileFilter(new ShpFileFilter());

		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".shp");
			try {
				processShpAnnotations(outFile, "annotationsShape", useSnapped, sessionRsf);

				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same column-driven export as the leak export, with rows taken from the annotations table and
	 * every column written as text.
	 */
	public static void processShpAnnotations(File outFile, final String styleField, boolean useSnapped, Session sessionRsf) throws Exception {
		SimpleFeatureTypeBuilder punti_GPSFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		punti_GPSFeatureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);

		// Each annotation is linked to the session through its event and that event's GPS point,
		// with the point geometry selected first as WKB.
		String sql = "select ST_AsBinary(g.the_geom) as geometry, * from annotations a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid=" + sessionRsf.getId();

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();

		punti_GPSFeatureTypeBuilder.setName("POINTS_GPS");
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement();) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			int oldGeomCount = -1;
			for( int i = 1; i <= columnCount; i++ ) {
				String columnName = metaData.getColumnName(i);
				// Column 1 always maps to a Point attribute named the_geom, whatever the database
				// calls it.
				if (i == 1) {
					punti_GPSFeatureTypeBuilder.add("the_geom", Point.class);
				} else {
					if (columnName.equals("the_geom")) {
						oldGeomCount = i;
						continue;
					}
					punti_GPSFeatureTypeBuilder.add(columnName, String.class);
				}
			}

			final SimpleFeatureType punti_GPSfeatureType = punti_GPSFeatureTypeBuilder.buildFeatureType();
			SimpleFeatureBuilder punti_GPSFeatureBuilder = new SimpleFeatureBuilder(punti_GPSfeatureType);
			DefaultFeatureCollection punti_GpsCollection = new DefaultFeatureCollection();

			FileDataStoreFactorySpi fileDataStoreFactorySpi = FileDataStoreFinder.getDataStoreFactory("shp");
			Map<String, Serializable> map = Collections.singletonMap("url", outFile.toURI().toURL());

			DataStore dataStore = fileDataStoreFactorySpi.createNewDataStore(map);
			// Creating the schema before reading rows means a session without annotations still
			// yields a shapefile with the full column set.
			dataStore.createSchema(punti_GPSfeatureType);

			while( rs.next() ) {
				List<Object> objList = new ArrayList<>();
				for( int i = 1; i <= columnCount; i++ ) {
					if (i == 1) {
						byte[] bytes = rs.getBytes(i);
						Geometry geom = wkbReader.read(bytes);
						objList.add(geom);
					} else {
						// Values are appended only for columns that were added to the schema,
						// keeping both lists the same length.
						if (i != oldGeomCount) {
							Object object = rs.getObject(i);
							if (object == null)
								object = "";
							String string = object.toString();
							objList.add(string);
						}
					}
				}
				punti_GPSFeatureBuilder.addAll(objList);
				SimpleFeature punti_GPSBuildFeature = punti_GPSFeatureBuilder.buildFeature(null);
				punti_GpsCollection.add(punti_GPSBuildFeature);
			}

			/*
			 * write out to file
			 */
			DefaultTransaction transaction = new DefaultTransaction();
			// Features are written to the single type in one transaction once all rows are read.
			SimpleFeatureStore featureStore = (SimpleFeatureStore) dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
			featureStore.setTransaction(transaction);
			featureStore.addFeatures(punti_GpsCollection);
			transaction.commit();
			transaction.close();
		}
	}

	/** Export anomaly points of the session as shapefile.
	 * 
	 * @param parent the parent component.
	 * @param sessionRsf the session to export. 
	 */
	public static void exportShpAnomalies(Component parent, boolean useSnapped, Session sessionRsf) {

		// Same dialog flow as the other exports, starting in the export folder and filtered to
		// shapefiles.
		JFileChooser fileChooser = new JFileChooser(ToolBox.getExportFolder());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setFileFilter(new ShpFileFilter());

		int returnVal = fileChooser.showSaveDialog(parent);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			System.out.println(fileChooser.getSelectedFile().toString());
			File outFile = new File(fileChooser.getSelectedFile().toString() + ".shp");
			try {
				// The success dialog follows any run that returns normally; exceptions are only
				// printed.
				processShpLAnomalies(outFile, "anomaliesShape", useSnapped, sessionRsf);

				CommonDialogs.show_INFORMATION_MESSAGE(parent, "Data Saved Correctly");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same column-driven export again, with rows taken from the anomalies table joined through
	 * events to the session's GPS points.
	 */
	public static void processShpLAnomalies(File outFile, final String styleField, boolean useSnapped, Session sessionRsf) throws Exception {
		SimpleFeatureTypeBuilder punti_GPSFeatureTypeBuilder = new SimpleFeatureTypeBuilder();
		punti_GPSFeatureTypeBuilder.setCRS(DefaultGeographicCRS.WGS84);

		// The session filter sits on the GPS point table, so anomalies whose event has no GPS
		// point are left out.
		String sql = "select ST_AsBinary(g.the_geom) as geometry, * from anomalies a left join events e on e.id=a.eventid left join gpspoints g on e.gpspointid=g.id where g.sessionid=" + sessionRsf.getId();

		ASeltetraDb db = SpatialDataHandler.getInstance().getDatabase();
		IJGTConnection conn = db.getConnection();

		punti_GPSFeatureTypeBuilder.setName("POINTS_GPS");
		WKBReader wkbReader = new WKBReader();
		try (IJGTStatement stmt = conn.createStatement();) {
			IJGTResultSet rs = stmt.executeQuery(sql);
			IJGTResultSetMetaData metaData = rs.getMetaData();
			int columnCount = metaData.getColumnCount();
			int oldGeomCount = -1;
			for( int i = 1; i <= columnCount; i++ ) {
				String columnName = metaData.getColumnName(i);
				if (i == 1) {
					punti_GPSFeatureTypeBuilder.add("the_geom", Point.class);
				} else {
					// The raw geometry column repeated by the * is left out of the schema, leaving
					// column 1 as the only geometry.
					if (columnName.equals("the_geom")) {
						oldGeomCount = i;
						continue;
					}
					punti_GPSFeatureTypeBuilder.add(columnName, String.class);
				}
			}

			final SimpleFeatureType punti_GPSfeatureType = punti_GPSFeatureTypeBuilder.buildFeatureType();
			SimpleFeatureBuilder punti_GPSFeatureBuilder = new SimpleFeatureBuilder(punti_GPSfeatureType);
			DefaultFeatureCollection punti_GpsCollection = new DefaultFeatureCollection();

			FileDataStoreFactorySpi fileDataStoreFactorySpi = FileDataStoreFinder.getDataStoreFactory("shp");
			Map<String, Serializable> map = Collections.singletonMap("url", outFile.toURI().toURL());

			DataStore dataStore = fileDataStoreFactorySpi.createNewDataStore(map);
			// The schema has to be created before getTypeNames below can return the type to write
			// into.
			dataStore.createSchema(punti_GPSfeatureType);

			while( rs.next() ) {
				List<Object> objList = new ArrayList<>();
				for( int i = 1; i <= columnCount; i++ ) {
					if (i == 1) {
						byte[] bytes = rs.getBytes(i);
						Geometry geom = wkbReader.read(bytes);
						objList.add(geom);
					} else {
						// Column positions match the schema loop, so the n-th value added fills
						// the n-th attribute.
						if (i != oldGeomCount) {
							Object object = rs.getObject(i);
							if (object == null)
								object = "";
							String string = object.toString();
							objList.add(string);
						}
					}
				}
				punti_GPSFeatureBuilder.addAll(objList);
				SimpleFeature punti_GPSBuildFeature = punti_GPSFeatureBuilder.buildFeature(null);
				punti_GpsCollection.add(punti_GPSBuildFeature);
			}

			/*
			 * write out to file
			 */
			DefaultTransaction transaction = new DefaultTransaction();
			// All anomaly features are added and committed in one transaction.
			SimpleFeatureStore featureStore = (SimpleFeatureStore) dataStore.getFeatureSource(dataStore.getTypeNames()[0]);
			featureStore.setTransaction(transaction);
			featureStore.addFeatures(punti_GpsCollection);
			transaction.commit();
			transaction.close();
		}
	}

}
