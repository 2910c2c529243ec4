package com.seltetra.database.nonspatial.objects.street;

import com.seltetra.database.nonspatial.objects.Street;

import java.util.Comparator;

/**
 * Orders streets by last timestamp, newest first.
 */
public class StreetLastTimestampComparator implements Comparator<Street> {

    @Override
    public int compare(Street streetA, Street streetB) {
        // The long timestamps are compared directly, and the result decides the order.
        return Long.compare(streetB.getLastTimestamp(), streetA.getLastTimestamp());
    }

}
