package com.seltetra.gis.mappanel.panels.dataaggregator;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Comparator;

/**
 * Sorts sessions by id, highest first. With A id 3 and B id 7, the result is 4, so A comes after
 * B.
 */
public class SessionPropertiesProgressivoComparator implements Comparator<Session> {

    @Override
    public int compare( Session sessionA, Session sessionB ) {
        return (int) (sessionB.getId() - sessionA.getId());
    }

}
