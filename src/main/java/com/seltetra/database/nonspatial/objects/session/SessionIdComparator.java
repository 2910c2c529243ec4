/*
 * Orders sessions by id from highest to lowest: comparing id 9 with id 4 gives 4 - 9 = -5, so 9
 * comes first.
 */
package com.seltetra.database.nonspatial.objects.session;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Comparator;

public class SessionIdComparator implements Comparator<Session> {

    @Override
    public int compare(Session sessionA, Session sessionB) {
        return (int) (sessionB.getId() - sessionA.getId());
    }
}
