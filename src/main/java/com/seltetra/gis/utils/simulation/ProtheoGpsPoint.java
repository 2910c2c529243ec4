package com.seltetra.gis.utils.simulation;

/**
 * A GPS fix read from a Protheo NMEA log (GGA and RMC pair).
 */
public class ProtheoGpsPoint extends NmeaGpsPoint {

	/**
	 * This parses exactly like NmeaGpsPoint, with no extra fields.
	 */
	public ProtheoGpsPoint(String gpgga, String gprmc) {
		super(gpgga, gprmc);
	}

}
