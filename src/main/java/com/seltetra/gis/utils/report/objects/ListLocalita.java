/*
 * Redeclares code and comune with its own getters and setters, so these values live apart from the
 * parent's fields; only firstTimeStamp is inherited, and toString prints "comune (code)".
 */
package com.seltetra.gis.utils.report.objects;

public class ListLocalita extends ListImpianto {
	private String code;
	private String comune;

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

	public String toString() {
		return new String(comune + " (" + code + ")");
	}
}
