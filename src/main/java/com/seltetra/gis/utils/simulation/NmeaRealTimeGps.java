/*
 * Builds a realtime record from a simulated NMEA point plus the values passed in, filling the
 * fields inherited from FakeRealTimeGps. The second constructor delegates to the first with no
 * street and the point's HI_CH4 as the gas value. Hemisphere letters and the fix status are
 * derived from the point, and the time and date strings are set only when the point carries a UTC
 * date time.
 */
package com.seltetra.gis.utils.simulation;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Realtime record built from a simulated {@link NmeaGpsPoint}, as published by the
 * {@link FakeGpsSimulator}.
 */
public class NmeaRealTimeGps extends FakeRealTimeGps {

	/**
	 * Hours, minutes and seconds in UTC whatever the default zone, so 14:05:09 UTC becomes 140509.
	 */
	private static final DateTimeFormatter utcFormatter = DateTimeFormat
			.forPattern("HHmmss").withZone(DateTimeZone.UTC);
	/**
	 * Day, month and two-digit year, also in UTC, so the date agrees with the time string near
	 * midnight.
	 */
	private static final DateTimeFormatter udtFormatter = DateTimeFormat
			.forPattern("ddMMyy").withZone(DateTimeZone.UTC);

	public NmeaRealTimeGps(final NmeaGpsPoint point, final String street,
			final String idRapporto, final float gasValue,
			final char statoOnOffGps, final char level, final int flow,
			final int evenement, final int counter, final char absRelGps,
			final char globalAllarme) {
		this.street = street;
		this.idRapporto = idRapporto;
		filteredDataGps = gasValue;
		this.statoOnOffGps = statoOnOffGps;
		this.level = level;
		this.flow = flow;
		this.evenement = evenement;
		this.counter = counter;
		this.absRelGps = absRelGps;
		this.globalAllarme = globalAllarme;

		lat = point.latitude;
		// Zero counts as north; lat keeps its sign and the letter only repeats it.
		ns = point.latitude < 0 ? 'S' : 'N';
		lon = point.longitude;
		ew = point.longitude < 0 ? 'W' : 'E';
		speed = (float) point.speed;
		satinuse = (int) point.sat;
		hdop = (float) point.hdop;
		azimuth = (float) point.angle;
		isValid = point.isValid;
		// 'A' for a valid fix and 'V' otherwise, as in the NMEA status field.
		status = point.isValid ? 'A' : 'V';
		// Without a timestamp, utc and udt keep whatever the superclass gave them.
		if (point.utcDateTime != null) {
			utc = point.utcDateTime.toString(utcFormatter);
			udt = point.utcDateTime.toString(udtFormatter);
		}
	}

	/**
	 * The gas value is the HI_CH4 of the point.
	 */
	public NmeaRealTimeGps(final GrDF_NmeaGpsPoint point,
			final String idRapporto, final char statoOnOffGps,
			final char level, final int flow, final int evenement,
			final int counter, final char absRelGps, final char globalAllarme) {
		this(point, null, idRapporto, (float) point.HI_CH4, statoOnOffGps,
				level, flow, evenement, counter, absRelGps, globalAllarme);
	}

}
