package com.seltetra.database.nonspatial.objects.street;

import com.seltetra.database.nonspatial.objects.Street;

import java.util.Comparator;

/**
 * Orders streets by id, highest first.
 */
public class StreetIdComparator implements Comparator<Street> {

    @Override
    public int compare(Street issueA, Street issueB) {
        // Reversed operands give descending order: ids 9 and 4 compare as 4 - 9 = -5, so 9 sorts
        // first.
        return issueB.getId() - issueA.getId();
    }

}
