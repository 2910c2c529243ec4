package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

/**
 * Filters session properties whose start date falls on the same day as the given date, ignoring
 * the time of day. Clearing lets every row through.
 */
public class H707074_SessionPropertiesStartDateMatcher extends AbstractMatcherEditor<H707074_SessionProperties> {

	DateTime data;

	class StartDateMatcher implements Matcher<H707074_SessionProperties> {

		private final DateTime data;

		public StartDateMatcher(DateTime data) {
			this.data = data;
		}

		@Override
		public boolean matches(H707074_SessionProperties item) {
			DateTime startDate = item.getStartDate();
			// Rows without a start date never match. The date-only comparator ignores the time, so
			// 08:00 and 23:59 on the same day compare as 0.
			return startDate != null && DateTimeComparator.getDateOnlyInstance().compare(data, startDate) == 0;
		}
	}

	public void clear() {
		data = null;
		fireMatchAll();
	}

	public void setData(DateTime data) {
		this.data = data;
		// The matcher keeps its own reference, so clear does not change a matcher that is already
		// in use.
		fireChanged(new StartDateMatcher(data));
	}
}
