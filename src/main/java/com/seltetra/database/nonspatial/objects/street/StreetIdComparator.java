/*
 * Orders streets by id from highest to lowest: ids 7 and 3 give 3 - 7 = -4, so 7 comes first.
 */
package com.seltetra.database.nonspatial.objects.street;

import com.seltetra.database.nonspatial.objects.Street;

import java.util.Comparator;

public class StreetIdComparator implements Comparator<Street> {

    @Override
    public int compare(Street streetA, Street streetB) {
        return streetB.getId() - streetA.getId();
    }

}
