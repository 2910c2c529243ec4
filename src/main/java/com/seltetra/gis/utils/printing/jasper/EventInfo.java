/*
 * Carries one event's values as strings, including coordinates and a background color, for a
 * report that reads them through the getters; every field has a getter, all fields start as null,
 * and nothing checks or converts what is set.
 */
package com.seltetra.gis.utils.printing.jasper;

public class EventInfo {
	public String idSessione;
	public String nrEvento;
	public String date;
	public String time;
	public String eventType;
	public String gasValue;
	public String lat; // Latitude
	public String lon; // Longitude
	public String notes;
	public String bgColor;

	public String getIdSessione() {
		return idSessione;
	}

	public String getDate() {
		return date;
	}

	public String getEventType() {
		return eventType;
	}

	public String getLat() {
		return lat;
	}

	public String getLon() {
		return lon;
	}

	public String getNotes() {
		return notes;
	}

	public String getNrEvento() {
		return nrEvento;
	}

	public String getTime() {
		return time;
	}

	public String getGasValue() {
		return gasValue;
	}

	public String getBgColor() {
		return bgColor;
	}
}
