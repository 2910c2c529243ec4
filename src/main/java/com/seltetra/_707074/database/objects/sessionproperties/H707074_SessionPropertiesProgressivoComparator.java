/*
 * Sorts session properties by progressivo id in descending order, without the overflow risk of
 * subtracting the ids.
 */
package com.seltetra._707074.database.objects.sessionproperties;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

import java.util.Comparator;

/**
 * Orders session properties by progressivo, highest first.
 */
public class H707074_SessionPropertiesProgressivoComparator implements Comparator<H707074_SessionProperties> {

	@Override
	public int compare(H707074_SessionProperties propertiesA, H707074_SessionProperties propertiesB) {
		// The arguments are swapped to reverse the order. With A = 5 and B = 9 this returns
		// Long.compare(9, 5) = 1, so A sorts after B.
		return Long.compare(propertiesB.getProgressivoId(), propertiesA.getProgressivoId());
	}
}
