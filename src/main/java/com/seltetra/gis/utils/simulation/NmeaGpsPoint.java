package com.seltetra.gis.utils.simulation;

import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * A GPS fix built from a pair of NMEA sentences (GGA and RMC), or filled field by field by the
 * simulator.
 */
public class NmeaGpsPoint {

	/** Any talker (GP, GN, GL...) GGA sentence. */
	public static final Pattern pGGA = Pattern.compile("\\$..GGA,");
	/** Any talker RMC sentence. */
	public static final Pattern pRMC = Pattern.compile("\\$..RMC,");

	/**
	 * The RMC date (ddMMyy) is joined to the time (HHmmss) and read as UTC.
	 */
	private static final DateTimeFormatter rmcFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

	/** Knots to km/h. */
	private static final double KNOTS2KMH = 1.852;

	public double latitude;
	public double longitude;
	/** Speed over ground in km/h. */
	public double speed;
	public double altitude;
	public String altitudeUnit;
	public double hdop;
	public double sat;
	/** GGA fix quality: 0 no fix, 1 GPS, 2 DGPS, 4 RTK... */
	public int fixQuality;
	public double ellipsoidVsMsl;
	public String ellipsoidVsMslUnit;
	public DateTime utcDateTime;
	public double mag_var;
	/** Course over ground in degrees. */
	public double angle;
	/** True when the RMC status is A. */
	public boolean isValid;

	public NmeaGpsPoint() {
	}

	/**
	 * @param gpgga the GGA sentence.
	 * @param gprmc the RMC sentence.
	 */
	public NmeaGpsPoint(String gpgga, String gprmc) {
		// Indexes count the "$..GGA" field as 0. A GGA with fewer than 13 fields throws.
		String[] gga = fields(gpgga);
		latitude = toDegrees(gga[2], gga[3]);
		longitude = toDegrees(gga[4], gga[5]);
		fixQuality = toInt(gga[6]);
		sat = toInt(gga[7]);
		hdop = toDouble(gga[8]);
		altitude = toDouble(gga[9]);
		altitudeUnit = gga[10];
		ellipsoidVsMsl = toDouble(gga[11]);
		ellipsoidVsMslUnit = gga[12];

		String[] rmc = fields(gprmc);
		// The RMC needs fields up to 10. The variation direction at 11 is optional and, when
		// absent, leaves the variation positive.
		isValid = rmc[2].equals("A");
		// For example, 10 knots gives 18.52 km/h.
		speed = toDouble(rmc[7]) * KNOTS2KMH;
		angle = toDouble(rmc[8]);
		mag_var = toDouble(rmc[10]);
		if (rmc.length > 11 && rmc[11].equals("W")) {
			mag_var = -mag_var;
		}
		// Fractional seconds are cut before parsing and added back as milliseconds: "123519.50"
		// gives 12:35:19 plus 500 ms.
		String time = rmc[1];
		int dot = time.indexOf('.');
		utcDateTime = rmcFormatter.parseDateTime(rmc[9] + (dot < 0 ? time : time.substring(0, dot)));
		// A trailing dot with no digits adds nothing.
		if (dot >= 0 && dot < time.length() - 1) {
			utcDateTime = utcDateTime.plusMillis((int) Math.round(Double.parseDouble(time.substring(dot)) * 1000));
		}
	}

	/**
	 * Splits a sentence in its comma separated fields, dropping what comes before the $ and the
	 * checksum.
	 */
	protected static String[] fields(String sentence) {
		String s = sentence.trim();
		int start = s.indexOf('$');
		if (start > 0) {
			s = s.substring(start);
		}
		int star = s.indexOf('*');
		if (star >= 0) {
			s = s.substring(0, star);
		}
		// Limit -1 keeps trailing empty fields, so the field indexes stay fixed.
		return s.split(",", -1);
	}

	/**
	 * Converts a ddmm.mmmm (or dddmm.mmmm) value with its hemisphere to decimal degrees.
	 */
	protected static double toDegrees(String value, String hemisphere) {
		double in = toDouble(value);
		// For example, 4807.038 gives 48 + 7.038 / 60 = 48.1173.
		double degrees = Math.floor(in / 100.0);
		double result = degrees + (in - degrees * 100.0) / 60.0;
		if (hemisphere.equals("S") || hemisphere.equals("W")) {
			result = -result;
		}
		return result;
	}

	/** An empty field reads as 0. */
	protected static double toDouble(String value) {
		// Non-numeric text throws NumberFormatException.
		return value.length() == 0 ? 0 : Double.parseDouble(value);
	}

	protected static int toInt(String value) {
		return value.length() == 0 ? 0 : Integer.parseInt(value);
	}

}
