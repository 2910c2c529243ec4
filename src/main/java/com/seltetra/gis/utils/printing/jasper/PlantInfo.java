/*
 * Bundles a session id with time, municipality and plant text; sessionId is a primitive long, so
 * it reads 0 when unset.
 */
package com.seltetra.gis.utils.printing.jasper;

public class PlantInfo {
	public long sessionId;
	public String time;
	public String municipality;
	public String plant;

	public long getSessionId() {
		return sessionId;
	}

	public String getTime() {
		return time;
	}

	public String getMunicipality() {
		return municipality;
	}

	public String getPlant() {
		return plant;
	}
}
