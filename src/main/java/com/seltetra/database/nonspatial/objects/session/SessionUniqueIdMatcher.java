/*
 * Accepts a session only when its unique id equals the string given at construction, compared
 * case-sensitively. A session whose id is null never matches.
 */
package com.seltetra.database.nonspatial.objects.session;

import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra.database.nonspatial.objects.Session;

//Matches only sessions with the given unique id
class SessionUniqueIdMatcher implements Matcher<Session> {

    private final String uniqueId;

    public SessionUniqueIdMatcher(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    @Override
    public boolean matches(Session session) {
        return uniqueId.equals(session.getUniqueId());
    }
}
