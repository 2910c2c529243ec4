package com.seltetra.gis.utils.simulation;

import java.util.regex.Pattern;

/**
 * A GPS fix from GGA and RMC sentences, with the position error of an optional GST sentence
 * (receivers with corrections send it).
 */
public class NmeaGpsCorrectedPoint extends NmeaGpsPoint {

	/** Any talker GST sentence. */
	public static final Pattern pGST = Pattern.compile("\\$..GST,");

	/**
	 * Horizontal error in metres from the GST latitude and longitude standard deviations, -1 when
	 * no GST (or an empty one) was given.
	 */
	public double errHoriz = -1;

	/**
	 * @param gpgga the GGA sentence.
	 * @param gprmc the RMC sentence.
	 * @param gpgst the GST sentence, may be null.
	 */
	public NmeaGpsCorrectedPoint(String gpgga, String gprmc, String gpgst) {
		super(gpgga, gprmc);
		if (gpgst != null) {
			String[] gst = fields(gpgst);
			// Index 0 holds the talker and type, so fields 6 and 7 are the latitude and longitude
			// deviations. A short or empty sentence leaves errHoriz at -1.
			if (gst.length > 7 && gst[6].length() > 0 && gst[7].length() > 0) {
				double latErr = toDouble(gst[6]);
				double lonErr = toDouble(gst[7]);
				// For example, deviations of 0.3 and 0.4 give 0.5.
				errHoriz = Math.sqrt(latErr * latErr + lonErr * lonErr);
			}
		}
	}

}
