package com.seltetra._707074.database.objects.sessionproperties;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

import java.util.Comparator;

import org.joda.time.DateTime;

/**
 * Orders session properties by start date, newest first; rows without a start date go last.
 */
public class H707074_SessionPropertiesDateComparator implements Comparator<H707074_SessionProperties> {

	@Override
	public int compare(H707074_SessionProperties propertiesA, H707074_SessionProperties propertiesB) {
		DateTime dateA = propertiesA.getStartDate();
		DateTime dateB = propertiesB.getStartDate();
		// Two null dates are equal, and a null date sorts after any real date.
		if (dateA == null || dateB == null)
			return dateA == dateB ? 0 : (dateA == null ? 1 : -1);
		// Arguments are swapped so later dates come first.
		return dateB.compareTo(dateA);
	}
}
