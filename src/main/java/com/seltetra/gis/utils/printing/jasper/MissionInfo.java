/*
 * Holds a summary row of eight string values: operator, date, time, kmGiorno, tempoGiorno and
 * three counts, read by a report through its getters. The counts stay text, so they print as given
 * and need conversion before any arithmetic.
 */
package com.seltetra.gis.utils.printing.jasper;

public class MissionInfo {
	public String operatore;
	public String date;
	public String time;
	public String kmGiorno;
	public String tempoGiorno;
	public String nrfughe;
	public String nrAnomalie;
	public String nrAnnotazioni;
	
	public MissionInfo() {

	}

	public String getDate() {
		return date;
	}

	public String getTime() {
		return time;
	}

	public String getKmGiorno() {
		return kmGiorno;
	}

	public String getNrAnnotazioni() {
		return nrAnnotazioni;
	}

	public String getNrAnomalie() {
		return nrAnomalie;
	}

	public String getNrfughe() {
		return nrfughe;
	}

	public String getOperatore() {
		return operatore;
	}

	public String getTempoGiorno() {
		return tempoGiorno;
	}
}
