package com.seltetra._707074.main.filter;

import org.joda.time.DateTime;

/**
 * Callback notified by {@link GpsPointsFilterDialog} when the filter settings change.
 */
public interface IGpsPointsFilterDialogCallback {

	/** Called with the new filter dates; a null date means that filter is off. */
	public void gpsPointsFilterChanged(final DateTime startDate, final DateTime endDate);
	
}
