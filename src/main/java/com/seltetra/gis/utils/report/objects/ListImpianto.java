/*
 * Plain holder for a code, a comune and a first timestamp; toString joins code and comune as "code
 * - comune" for display.
 */
package com.seltetra.gis.utils.report.objects;

public class ListImpianto {
	private String code;
	private String comune;
	private long firstTimeStamp;

	public void setCode( String code ) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setComune( String comune ) {
		this.comune = comune;
	}

	public String getComune() {
		return comune;
	}

	public void setFirstTimeStamp( long firstTimeStamp ) {
		this.firstTimeStamp = firstTimeStamp;
	}

	public long getFirstTimeStamp() {
		return firstTimeStamp;
	}

	public String toString() {
		// A null field prints as "null", for example "null - X".
		return new String(code + " - " + comune);
	}
}
