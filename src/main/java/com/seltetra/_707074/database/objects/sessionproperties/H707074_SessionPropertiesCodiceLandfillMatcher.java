/*
 * Filters session properties by an exact, case-sensitive landfill code, with each change sent to
 * listeners as a new matcher.
 */
package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

/**
 * Filters session properties by exact landfill code. Clearing lets every row through.
 */
public class H707074_SessionPropertiesCodiceLandfillMatcher extends AbstractMatcherEditor<H707074_SessionProperties> {

	String codiceLandfill;

	class CodiceLandfillMatcher implements Matcher<H707074_SessionProperties> {

		private final String codiceLandfill;

		public CodiceLandfillMatcher(String codiceLandfill) {
			this.codiceLandfill = codiceLandfill;
		}

		@Override
		public boolean matches(H707074_SessionProperties item) {
			// A null code matches no row, and a row whose own code is null never matches either.
			return codiceLandfill != null && codiceLandfill.equals(item.getCodicelandfill());
		}
	}

	public void clear() {
		codiceLandfill = "";
		fireMatchAll();
	}

	public void setCodiceLandfill(String codiceLandfill) {
		this.codiceLandfill = codiceLandfill;
		// The new matcher keeps its own copy of the code, so later changes to the field do not
		// alter filters already sent.
		fireChanged(new CodiceLandfillMatcher(codiceLandfill));
	}
}
