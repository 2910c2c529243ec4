/*
 * Filters session properties by equal machine id, and each setMachineId call sends listeners a new
 * matcher.
 */
package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

/**
 * Filters session properties by machine id. Clearing lets every row through.
 */
public class H707074_SessionPropertiesMachineIdMatcher extends AbstractMatcherEditor<H707074_SessionProperties> {

	long machineId;

	class MachineIdMatcher implements Matcher<H707074_SessionProperties> {

		private final long machineId;

		public MachineIdMatcher(long machineId) {
			this.machineId = machineId;
		}

		@Override
		public boolean matches(H707074_SessionProperties item) {
			// Compares primitive longs, so a row matches only when its id equals the one captured
			// at construction.
			return item.getMachineId() == machineId;
		}
	}

	public void clear() {
		// Only resets the filter; the machineId field keeps its last value.
		fireMatchAll();
	}

	public void setMachineId(long machineId) {
		this.machineId = machineId;
		fireChanged(new MachineIdMatcher(machineId));
	}
}
