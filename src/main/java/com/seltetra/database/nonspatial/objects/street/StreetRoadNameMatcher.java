/*
 * Filter editor that narrows streets to those whose getStreetOsmName equals a given road name
 * exactly, case included. clear, and any failure while firing, both switch listening lists back to
 * showing every street.
 */
package com.seltetra.database.nonspatial.objects.street;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra.database.nonspatial.objects.Street;

public class StreetRoadNameMatcher extends AbstractMatcherEditor<Street> {

    String roadName;

    /**
     * Keeps its own copy of the name, so changes to the outer field after firing do not change
     * this matcher.
     */
    class RoadNameMatcher implements Matcher<Street> {

        private final String roadName;

        public RoadNameMatcher(String roadName) {
            this.roadName = roadName;
        }

        @Override
        public boolean matches(Street street) {
            return roadName.equals(street.getStreetOsmName());
        }
    }

    public void clear() {
        roadName = "";
        fireMatchAll();
    }

    public void setRoadName(String roadName) {

        this.roadName = roadName;

        try {
            fireChanged(new RoadNameMatcher(this.roadName));
        } catch (Exception e) {
            fireMatchAll();
        }
    }
}
