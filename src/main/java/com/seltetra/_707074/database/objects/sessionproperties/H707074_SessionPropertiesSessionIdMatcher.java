/*
 * Filters session properties by equal session id, and each setSessionId call sends listeners a new
 * matcher.
 */
package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

/**
 * Filters session properties by session id. Clearing lets every row through.
 */
public class H707074_SessionPropertiesSessionIdMatcher extends AbstractMatcherEditor<H707074_SessionProperties> {

	long sessionId;

	class SessionIdMatcher implements Matcher<H707074_SessionProperties> {

		private final long sessionId;

		public SessionIdMatcher(long sessionId) {
			this.sessionId = sessionId;
		}

		@Override
		public boolean matches(H707074_SessionProperties item) {
			return item.getSessionId() == sessionId;
		}
	}

	/**
	 * Only resets the filter; the sessionId field keeps its last value.
	 */
	public void clear() {
		fireMatchAll();
	}

	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
		fireChanged(new SessionIdMatcher(sessionId));
	}
}
