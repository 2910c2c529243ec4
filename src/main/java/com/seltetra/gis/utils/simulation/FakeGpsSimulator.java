/*
 * Replays GPS fixes from a file as a simulated real-time feed. Each init method first checks that
 * the path exists, which also sets the global DO_SIMULATE_GPS flag. It then fills gpsPointsList
 * from one of three sources: paired NMEA sentences, a line or point shapefile, or a point
 * shapefile with recorded attributes. Finally it starts a background thread that publishes one
 * NmeaRealTimeGps per interval into currentRealtimeGps, which callers poll. setNextEvenement
 * queues an event code for the next published fix. getProtheoData uses the same sentence pairing
 * but only returns the points.
 */
package com.seltetra.gis.utils.simulation;

import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.utils.FeatureUtilities;
import com.seltetra.gis.utils.FileUtilities;
import com.seltetra.gis.utils.GeometryUtilities;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.MultiLineString;
import com.vividsolutions.jts.geom.MultiPoint;
import com.vividsolutions.jts.geom.Point;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.geotools.data.simple.SimpleFeatureCollection;
import org.geotools.data.simple.SimpleFeatureIterator;
import org.geotools.data.store.ReprojectingFeatureCollection;
import org.geotools.geometry.jts.ReferencedEnvelope;
import org.geotools.referencing.CRS;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.opengis.feature.simple.SimpleFeature;
import org.opengis.referencing.crs.CoordinateReferenceSystem;

public class FakeGpsSimulator {

	/**
	 * Set to true by doGps whenever a simulation input exists; nothing in this class sets it back
	 * to false.
	 */
	public static boolean DO_SIMULATE_GPS = false;

	float exceedence = 0f;
	boolean direction = true;

	private static final long INTERVAL_MILLIS = 1000L;

	/**
	 * Created lazily by getInstance and cleared by reset; isClosed reports whether it is currently
	 * null.
	 */
	private static FakeGpsSimulator nmeaGpsSimulator;

	private List<NmeaGpsPoint> gpsPointsList;

	/**
	 * Written by the simulation thread and read by callers on other threads, hence volatile; it
	 * stays an empty FakeRealTimeGps until the first replayed fix.
	 */
	private volatile FakeRealTimeGps currentRealtimeGps = new FakeRealTimeGps();

	/**
	 * Pending event code, where 0 means none. setNextEvenement sets it, and the replay thread
	 * reads it and clears it.
	 */
	private int nextSetEvenement;

	private FakeGpsSimulator() {

	}

	public FakeRealTimeGps getCurrentRealtimeGps() {
		return currentRealtimeGps;
	}

	/**
	 * Get an instance of the {@link FakeGpsSimulator}.
	 * 
	 * @return the instance.
	 */
	public static FakeGpsSimulator getInstance() {
		// Created on the first call; after reset, the next call builds a fresh instance.
		if (nmeaGpsSimulator == null) {
			nmeaGpsSimulator = new FakeGpsSimulator();
		}
		return nmeaGpsSimulator;
	}

	/**
	 * Checks if the simulation needs to be done.
	 * 
	 * @param path path to the data being processed.
	 * @return true if the path data is existing.
	 */
	private boolean doGps( String path ) {
		// A null or missing path means no simulation, so the init methods return without touching
		// gpsPointsList or starting a thread.
		if (path == null) {
			return false;
		}
		File file = new File(path);
		if (file.exists()) {
			DO_SIMULATE_GPS = true;
			return true;
		}
		return false;
	}

	public List<ProtheoGpsPoint> getProtheoData( String protheoFilePath )
			throws IOException {
		File file = new File(protheoFilePath);
		List<String> linesList = FileUtilities.readFileToLinesList(file);
		Iterator<String> linesIterator = linesList.iterator();
		while( linesIterator.hasNext() ) {
			String line = linesIterator.next();
			// Only GGA and RMC sentences take part in the pairing below; every other line is
			// removed in place.
			if (!line.startsWith("$GPGGA") && !line.startsWith("$GPRMC")) {
				linesIterator.remove();
			}
		}

		List<ProtheoGpsPoint> protheoPointsList = new ArrayList<ProtheoGpsPoint>();

		String gpgga = null;
		String gprmc = null;
		for( String line : linesList ) {
			// A point is built from the first GGA and the first RMC seen since the last point. For
			// GGA1, GGA2, RMC1 the result is one point from GGA1 and RMC1, and GGA2 is ignored
			// because the GGA slot was already full.
			if (line.startsWith("$GPGGA") && gpgga == null) {
				gpgga = line;
			}
			if (line.startsWith("$GPRMC") && gprmc == null) {
				gprmc = line;
			}
			if (gpgga != null && gprmc != null) {
				try {
					ProtheoGpsPoint point = new ProtheoGpsPoint(gpgga, gprmc);
					protheoPointsList.add(point);
				} catch (Exception e) {
					e.printStackTrace();
				}
				gpgga = null;
				gprmc = null;
			}

		}

		return protheoPointsList;
	}

	/**
	 * Builds NmeaGpsPoint objects with the same filtering and pairing as getProtheoData, then
	 * starts the replay thread.
	 */
	public void init( String nmeaPath ) throws IOException {
		if (!doGps(nmeaPath)) {
			return;
		}
		File file = new File(nmeaPath);
		List<String> linesList = FileUtilities.readFileToLinesList(file);
		Iterator<String> linesIterator = linesList.iterator();
		while( linesIterator.hasNext() ) {
			String line = linesIterator.next();
			if (!line.startsWith("$GPGGA") && !line.startsWith("$GPRMC")) {
				linesIterator.remove();
			}
		}

		gpsPointsList = new ArrayList<NmeaGpsPoint>();

		String gpgga = null;
		String gprmc = null;
		for( String line : linesList ) {
			if (line.startsWith("$GPGGA") && gpgga == null) {
				gpgga = line;
			}
			if (line.startsWith("$GPRMC") && gprmc == null) {
				gprmc = line;
			}
			if (gpgga != null && gprmc != null) {
				try {
					NmeaGpsPoint point = new NmeaGpsPoint(gpgga, gprmc);
					gpsPointsList.add(point);
				} catch (Exception e) {
					e.printStackTrace();
				}
				gpgga = null;
				gprmc = null;
			}

		}

		startFakeGpsThread();
	}

	public void initWithShp( String shpPath, ACharsetHelper charsetHelper )
			throws IOException {
		if (!doGps(shpPath)) {
			return;
		}
		SimpleFeatureCollection genericShpFC = FeatureUtilities.readShapeFile(
				new File(shpPath), charsetHelper);
		// check projection
		ReferencedEnvelope bounds = genericShpFC.getBounds();
		CoordinateReferenceSystem crs = bounds.getCoordinateReferenceSystem();
		// Metadata is ignored in the comparison, so a CRS that is equivalent to GPS_CRS but named
		// differently is not reprojected.
		if (!CRS.equalsIgnoreMetadata(crs, GisConstants.GPS_CRS)) {
			try {
				genericShpFC = new ReprojectingFeatureCollection(genericShpFC,
						GisConstants.GPS_CRS);
			} catch (Exception e) {
				throw new IllegalArgumentException(
						"The gps data need to be of WGS84 lat/lon projection.",
						e);
			}
		}
		DateTime dateTime = new DateTime();
		Random random = new Random();

		SimpleFeatureIterator featuresIterator = genericShpFC.features();
		gpsPointsList = new ArrayList<NmeaGpsPoint>();
		while( featuresIterator.hasNext() ) {
			SimpleFeature f = featuresIterator.next();
			Geometry geometry = (Geometry) f.getDefaultGeometry();
			// points
			List<Coordinate> coordinatesList = new ArrayList<Coordinate>();
			if (geometry instanceof LineString
					|| geometry instanceof MultiLineString) {
				// Each part of a LineString or MultiLineString is treated as a LineString and
				// sampled at a spacing of 0.0001 in layer units, which are degrees after
				// reprojection.
				for( int i = 0; i < geometry.getNumGeometries(); i++ ) {
					Geometry geometryN = geometry.getGeometryN(i);
					LineString line = (LineString) geometryN;
					List<Coordinate> tmpCoordinatesList = GeometryUtilities
							.getCoordinatesAtInterval(line, 0.0001, true, -1f,
									-1f);
					coordinatesList.addAll(tmpCoordinatesList);
				}
			} else if (geometry instanceof Point
					|| geometry instanceof MultiPoint) {
				Coordinate[] coordinates = geometry.getCoordinates();
				for( Coordinate coordinate : coordinates ) {
					coordinatesList.add(coordinate);
				}
			}

			// prevC restarts for every feature, so the first sample of each feature gets angle 0
			// instead of an azimuth from the previous feature.
			Coordinate prevC = null;
			for( Coordinate c : coordinatesList ) {
				NmeaGpsPoint point = new NmeaGpsPoint();
				point.latitude = c.y;
				point.longitude = c.x;

				// Synthetic times start from now and advance one second per sample, matching the
				// one-second replay interval.
				dateTime = dateTime.plusSeconds(1);
				// A single random draw per sample drives every synthetic value. Speed falls in
				// 3..23, altitude in 100..110 and sat in 4..8; hdop ends in 2..3 because the
				// second assignment replaces the first.
				double rd = random.nextDouble();
				point.speed = rd * 20 + 3;
				point.altitude = 100 + rd * 10;
				point.hdop = rd;
				point.fixQuality = 8;
				point.sat = 4 + rd * 4;
				point.hdop = 2 + rd;
				point.ellipsoidVsMsl = -1f;
				point.utcDateTime = dateTime;
				point.mag_var = -1f;
				if (prevC != null) {
					double azimuth = GeometryUtilities.azimuth(prevC, c);
					point.angle = azimuth;
				} else {
					point.angle = 0f;
				}
				point.altitudeUnit = "M";
				point.ellipsoidVsMslUnit = "M";
				point.isValid = true;

				gpsPointsList.add(point);

				prevC = c;
			}

		}
		featuresIterator.close();

		startFakeGpsThread();
	}

	public void initWithGpsPointsShp( String pointsShpPath,
			ACharsetHelper charsetHelper ) throws IOException {
		if (!doGps(pointsShpPath)) {
			return;
		}
		File shapeFile = new File(pointsShpPath);
		SimpleFeatureCollection genericShpFC = FeatureUtilities.readShapeFile(
				shapeFile, charsetHelper);
		SimpleFeatureIterator featuresIterator = genericShpFC.features();
		gpsPointsList = new ArrayList<NmeaGpsPoint>();

		while( featuresIterator.hasNext() ) {
			SimpleFeature f = featuresIterator.next();
			Geometry geometry = (Geometry) f.getDefaultGeometry();
			Coordinate c = geometry.getCoordinate();
			// system_ts is read as epoch milliseconds, while the other values are copied from the
			// speed, sat_in_use, hdop and azimuth attributes.
			long timeStamp = ((Number) f.getAttribute("system_ts")).longValue();

			NmeaGpsPoint point = new NmeaGpsPoint();
			point.utcDateTime = new DateTime(timeStamp);
			point.latitude = c.y;
			point.longitude = c.x;
			point.speed = ((Number) f.getAttribute("speed")).doubleValue();
			// The attributes carry no altitude, so it is fixed at 0.
			point.altitude = 0f;
			point.fixQuality = 8;
			point.sat = ((Number) f.getAttribute("sat_in_use")).intValue();
			point.hdop = ((Number) f.getAttribute("hdop")).doubleValue();
			point.ellipsoidVsMsl = -1f;
			point.mag_var = -1f;
			point.angle = ((Number) f.getAttribute("azimuth")).doubleValue();

			point.altitudeUnit = "M";
			point.ellipsoidVsMslUnit = "M";
			point.isValid = true;

			gpsPointsList.add(point);
		}

		featuresIterator.close();

		startFakeGpsThread();
	}

	public void initWithGdfrGpsPoints( String gdfrPointsShpPath,
			ACharsetHelper charsetHelper ) throws IOException {
		if (!doGps(gdfrPointsShpPath)) {
			return;
		}
		File shapeFile = new File(gdfrPointsShpPath);
		SimpleFeatureCollection genericShpFC = FeatureUtilities.readShapeFile(
				shapeFile, charsetHelper);
		// Only the time of day is parsed, so every resulting DateTime falls on the formatter's
		// default day rather than the recording day.
		DateTimeFormatter gdfrDateFormatter = DateTimeFormat
				.forPattern("HH:mm:ss");
		Random random = new Random();
		SimpleFeatureIterator featuresIterator = genericShpFC.features();
		gpsPointsList = new ArrayList<NmeaGpsPoint>();

		while( featuresIterator.hasNext() ) {
			SimpleFeature f = featuresIterator.next();
			Geometry geometry = (Geometry) f.getDefaultGeometry();
			Coordinate c = geometry.getCoordinate();
			String dateTimeStr = f.getAttribute("HI_HEURGPS").toString();
			DateTime dateTime = gdfrDateFormatter.parseDateTime(dateTimeStr);
			double speed = ((Number) f.getAttribute("HI_VITGPS")).doubleValue();
			double hdop = ((Number) f.getAttribute("HI_QUALGPS")).doubleValue();
			double azimuth = ((Number) f.getAttribute("HI_AZIGPS"))
					.doubleValue();

			// The subclass keeps the raw HI_* values, and its type makes the replay thread take
			// its second branch.
			GrDF_NmeaGpsPoint point = new GrDF_NmeaGpsPoint();
			point.latitude = c.y;
			point.longitude = c.x;

			point.HI_CH4 = ((Number) f.getAttribute("HI_CH4")).doubleValue();
			point.HI_QUALGPS = hdop;
			point.HI_AZIGPS = azimuth;
			point.HI_SYMB = ((Number) f.getAttribute("HI_SYMB")).doubleValue();
			point.HI_XGEO = ((Number) f.getAttribute("HI_XGEO")).doubleValue();
			point.HI_YGEO = ((Number) f.getAttribute("HI_YGEO")).doubleValue();
			point.HI_VITGPS = speed;
			point.HI_HEURGPS = f.getAttribute("HI_HEURGPS").toString();

			point.speed = speed;
			point.hdop = hdop;
			point.ellipsoidVsMsl = -1f;
			point.utcDateTime = dateTime;
			point.mag_var = -1f;
			point.angle = azimuth;

			point.altitudeUnit = "M";
			point.ellipsoidVsMslUnit = "M";
			point.isValid = true;

			// Altitude and satellite count are absent from the attributes, so they are filled from
			// one random draw: 100..110 and 4..8.
			double rd = random.nextDouble();
			point.altitude = 100 + rd * 10;
			point.sat = 4 + rd * 4;

			gpsPointsList.add(point);
		}

		featuresIterator.close();

		startFakeGpsThread();
	}

	private void startFakeGpsThread() {
		new Thread(new Runnable(){
			public void run() {
				Log.getLog().trace(Log.BASIC,
						"########################################");
				Log.getLog().trace(Log.BASIC,
						"########## SIMULATION STARTED ##########");
				Log.getLog().trace(Log.BASIC,
						"########################################");
				Random random = new Random();

				// The whole list is replayed 20 times and then the thread ends; currentRealtimeGps
				// keeps the last published fix.
				for( int j = 0; j < 20; j++ ) {

					// Only the first element decides the branch, and each init method fills the
					// list with a single point type. An empty list makes get(0) throw, which ends
					// the thread before any fix is published.
					if (!(gpsPointsList.get(0) instanceof GrDF_NmeaGpsPoint)) {

						// This branch starts at index 1, so the first point is never replayed
						// here, whereas the other branch starts at 0.
						for( int i = 1; i < gpsPointsList.size(); i++ ) {

							NmeaGpsPoint point = gpsPointsList.get(i);
							// consume a pending event, if any
							int evenement = 0;
							// The event is taken once, so only a single published fix carries a
							// given setNextEvenement code.
							if (nextSetEvenement != 0) {
								evenement = nextSetEvenement;
								nextSetEvenement = 0;
							}

							int flow = 123;

							// Equals the index because fixes are published one second apart; for
							// example, the fix at index 5 reports 5 seconds.
							int timeInSeconds = i;
							// Synthetic gas reading in the range [2, 3).
							float gasValue = 2 + random.nextFloat();
							NmeaRealTimeGps rtGps = new NmeaRealTimeGps(point,
									null, Integer.toString(i), gasValue, '0',
									'0', flow, evenement, timeInSeconds, '0',
									'0');
							currentRealtimeGps = rtGps;

							// one point per interval
							try {
								// Paces the replay to one fix per interval; an interruption is
								// only printed, and the loop continues.
								Thread.sleep(INTERVAL_MILLIS);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					} else {

						for( int i = 0; i < gpsPointsList.size(); i++ ) {

							GrDF_NmeaGpsPoint point = (GrDF_NmeaGpsPoint) gpsPointsList
									.get(i);
							// consume a pending event, if any
							int evenement = 0;
							if (nextSetEvenement != 0) {
								evenement = nextSetEvenement;
								nextSetEvenement = 0;
							}

							int flow = 123;

							// Uses the constructor without the gas value and without the null
							// argument passed in the other branch.
							NmeaRealTimeGps rtGps = new NmeaRealTimeGps(point,
									Integer.toString(i), '0', '0', flow,
									evenement, i, '0', '0');

							currentRealtimeGps = rtGps;

							// one point per interval
							try {
								Thread.sleep(INTERVAL_MILLIS);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}

					}
				}
			}
		}).start();
		// Blocks the caller for one interval after the thread starts, giving it time to publish a
		// first fix before the init method returns.
		try {
			Thread.sleep(INTERVAL_MILLIS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the same field as getCurrentRealtimeGps.
	 */
	public FakeRealTimeGps getCurrentRealTimeGps() {
		return currentRealtimeGps;
	}

	public void setNextEvenement( int evenement ) {
		// Takes effect on the next published fix; a second call before then overwrites the first
		// code.
		nextSetEvenement = evenement;
	}

	public static void reset() {
		// Only drops the reference: a running replay thread keeps publishing to the old instance,
		// and DO_SIMULATE_GPS stays as it was.
		nmeaGpsSimulator = null;
	}

	public static boolean isClosed() {
		if (nmeaGpsSimulator == null) {
			return true;
		}
		return false;
	}

}
