package com.seltetra.main.instrument.protocol;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class GGAEntry {

	// GGA data information

	String data;
	DateTime datetime = new DateTime();
	DateTimeFormatter ggaFormatter = DateTimeFormat.forPattern("HHmmss.SS");
	double latitude;
	double longitude;
	int status;
	int numSatellites;
	double hdop;

	public GGAEntry() { }

	/**
	 * Create GGA object from NMEA GGA stringa directly from GPS
	 * @param nmeaGga	NMEA GGA string from GPS
	 */
	public GGAEntry(String nmeaGga) {
		// Field layout: 1 time, 2 latitude, 3 N/S, 4 longitude, 5 E/W, 6 fix status, 7 satellites,
		// 8 HDOP. Fewer fields, or empty or non-numeric ones, throw from this constructor.
		String[] splitGga = nmeaGga.split(",");
		data = nmeaGga;

		// Time of data collection
		datetime = ggaFormatter.parseDateTime(splitGga[1]);

		// Latitude is ddmm.mmmm and Longitude is dddmm.mmmm
		double latitude_in  = Double.parseDouble(splitGga[2]);
		double longitude_in = Double.parseDouble(splitGga[4]);

		// Convert to degrees + (minutes and seconds/60) / 60
		double latitude_degrees = Math.floor(latitude_in/100.0);
		double latitude_minutes = latitude_in - latitude_degrees*100.0;
		double longitude_degrees = Math.floor(longitude_in/100.0);
		double longitude_minutes = longitude_in - longitude_degrees*100.0;

		latitude = latitude_degrees + (latitude_minutes/60.0);
		longitude = longitude_degrees + (longitude_minutes/60.0);

		// South is negative
		if (splitGga[3].equals("S")) {
			latitude = -latitude;
		}

		// West is negative
		if (splitGga[5].equals("W")) {
			longitude = -longitude;
		}

		// Fix state
		status = Integer.decode(splitGga[6]).intValue();
		numSatellites = Integer.parseInt(splitGga[7]);

		// Horizontal Dilution of Precision (lower is better)
		hdop = Double.parseDouble(splitGga[8]);
	}

	public String getData() {
		return data;
	}

	public DateTime getTime() {
		return datetime;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public int getNumSatellites() {
		return numSatellites;
	}


	public int getStatus() {
		return status;
	}

	public double getHdop() {
		return hdop;
	}

}
