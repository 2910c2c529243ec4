/*
 * Filter editor for streets by getCodiceImpianto. setCodiceImpianto publishes an exact-match
 * matcher to listening lists, and clear resets the stored value to an empty string and switches
 * them back to showing every street.
 */
package com.seltetra.database.nonspatial.objects.street;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra.database.nonspatial.objects.Street;

public class StreetCodiceImpiantoMatcher extends AbstractMatcherEditor<Street> {

    String codiceImpianto;

    /**
     * Holds its own copy of the value, so a later change to the outer field does not alter a
     * matcher that has already been fired.
     */
    class CodiceImpiantoMatcher implements Matcher<Street> {

        private final String codiceImpianto;

        public CodiceImpiantoMatcher(String codiceImpianto) {
            this.codiceImpianto = codiceImpianto;
        }

        @Override
        public boolean matches(Street item) {
            return codiceImpianto.equals(item.getCodiceImpianto());
        }
    }

    public void clear() {
        codiceImpianto = "";
        fireMatchAll();
    }

    public void setCodiceImpianto(String codiceImpianto) {

        this.codiceImpianto = codiceImpianto;

        // If building or firing the matcher throws, listeners are sent match-all instead, so the
        // list is left unfiltered.
        try {
            fireChanged(new CodiceImpiantoMatcher(this.codiceImpianto));
        } catch (Exception e) {
            fireMatchAll();
        }
    }
}
