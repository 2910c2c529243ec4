package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.Filterator;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

import java.util.Date;
import java.util.List;

/**
 * Supplies each row's session start date as its only filter value for the date range matcher;
 * a row whose session cannot be loaded gives none.
 */
public class H707074_SessionPropertiesDateFilterator implements Filterator<Date, H707074_SessionProperties> {

	@Override
	public void getFilterValues(List<Date> baseList, H707074_SessionProperties entity) {
		// A null start date adds no value. toDate converts the Joda DateTime to the java.util.Date
		// the matcher compares.
		if (entity.getStartDate() != null)
			baseList.add(entity.getStartDate().toDate());
	}
}
