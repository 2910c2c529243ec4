/*
 * Holds a code and a date that is given either as a millisecond timestamp or as a "yy-MM-dd"
 * string, and prints that date with the pattern from the application configuration. getDateTime
 * builds the DateTime on first use and caches it, preferring the timestamp when it is positive;
 * setTimestamp clears the cache, while setTimeStr does not.
 */
package com.seltetra.gis.utils.report.objects;

import com.seltetra.main.application.SeltetraApplication;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DataIspezione {

	/**
	 * Built once, when the class loads, from the running application's configuration, so that
	 * configuration must be reachable before this class is first used.
	 */
	private static DateTimeFormatter dateFormatter = DateTimeFormat
			.forPattern(SeltetraApplication.getInstance().getConfigurationXml()
					.getDateformatterPattern());

	private String code;
	private String timeStr;
	private long timestamp;

	private DateTime date = null;

	public void setCode( String code ) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setTimeStr( String timeStr ) {
		this.timeStr = timeStr;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp( long timestamp ) {
		this.timestamp = timestamp;
		// Drops the cached date so the next getDateTime call rebuilds it from the new timestamp.
		date = null;
	}

	public DateTime getDateTime() {
		if (date == null) {
			// A timestamp of 0 or below means "unset", so the date comes from parsing timeStr
			// instead.
			if (timestamp > 0) {
				date = new DateTime(timestamp);
			} else {
				date = DateTimeFormat.forPattern("yy-MM-dd").parseDateTime(
						timeStr);
			}
		}
		return date;
	}

	public String toString() {
		return getDateTime().toString(dateFormatter);
	}

}
