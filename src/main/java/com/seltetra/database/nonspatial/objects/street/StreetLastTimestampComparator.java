package com.seltetra.database.nonspatial.objects.street;

import com.seltetra.database.nonspatial.objects.Street;

import java.util.Comparator;

/**
 * Orders streets by last timestamp, newest first.
 */
public class StreetLastTimestampComparator implements Comparator<Street> {

    @Override
    public int compare(Street issueA, Street issueB) {
        // The long difference is cast to int, and its sign decides the order.
        return (int) (issueB.getLastTimestamp() - issueA.getLastTimestamp());
    }

}
