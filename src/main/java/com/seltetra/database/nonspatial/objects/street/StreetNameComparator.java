/*
 * Sorts streets alphabetically by getStreetOsmName, ignoring case, so "alpha" comes before "Beta"
 * and "ABC" ties with "abc".
 */
package com.seltetra.database.nonspatial.objects.street;

import com.seltetra.database.nonspatial.objects.Street;

import java.util.Comparator;

public class StreetNameComparator implements Comparator<Street> {

    @Override
    public int compare(Street streetA, Street streetB) {
        return streetA.getStreetOsmName().compareToIgnoreCase(streetB.getStreetOsmName());
    }

}
