/*
 * Filter editor that compares a numeric id against each street's getRoadIdName. setIdOsm publishes
 * an exact-equality matcher, and clear resets the stored value to 0 and shows all streets.
 */
package com.seltetra.database.nonspatial.objects.street;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra.database.nonspatial.objects.Street;

public class StreetIdOsmMatcher extends AbstractMatcherEditor<Street> {

    long idOsm;

    class IdOsmMatcher implements Matcher<Street> {

        private final long idOsm;

        public IdOsmMatcher(long idOsm) {
            this.idOsm = idOsm;
        }

        @Override
        public boolean matches(Street street) {
            return idOsm == street.getRoadIdName();
        }
    }

    public void clear() {
        idOsm = 0;
        fireMatchAll();
    }

    public void setIdOsm(long idOsm) {

        this.idOsm = idOsm;

        // Any exception while firing falls back to match-all, so listening lists are shown
        // unfiltered.
        try {
            fireChanged(new IdOsmMatcher(this.idOsm));
        } catch (Exception e) {
            fireMatchAll();
        }
    }
}
