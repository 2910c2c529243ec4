package com.seltetra.gis.utils.report.objects;

/**
 * A road worked in a session, as listed in the report preview.
 */
public class StradaInElenco {

	/**
	 * Values are kept as given; time and speed stay as already formatted text.
	 */
	private String timeStr;
	private String roadName;
	private String speed;
	private long roadId;

	public void setTimeStr( String timeStr ) {
		this.timeStr = timeStr;
	}

	public void setRoadName( String roadName ) {
		this.roadName = roadName;
	}

	public void setSpeed( String speed ) {
		this.speed = speed;
	}

	public void setRoadId( long roadId ) {
		this.roadId = roadId;
	}
}
