/*
 * Holds one leak's code, date, coordinates, value and speed as plain strings, read by reports
 * through its getters; StreetInfo keeps a list of these.
 */
package com.seltetra.gis.utils.printing.jasper;

public class Fuga {
	public String codiceFuga;
	public String dataFuga;
	public String latFuga; // Latitude
	public String lonFuga; // Longitude
	public String valoreFuga;
	public String velocitaFuga;

	public Fuga() {

	}

	public String getValoreFuga() {
		return valoreFuga;
	}

	public String getVelocitaFuga() {
		return velocitaFuga;
	}

	public String getCodiceFuga() {
		return codiceFuga;
	}

	public String getLonFuga() {
		return lonFuga;
	}

	public String getLatFuga() {
		return latFuga;
	}

	public String getDataFuga() {
		return dataFuga;
	}
}
