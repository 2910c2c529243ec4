/*
 * Supplies each session's end date, converted to java.util.Date, as the one value that a
 * GlazedLists date-range filter such as SessionNachoDateRangeMatcherEditor checks.
 */
package com.seltetra.database.nonspatial.objects.session;

import ca.odell.glazedlists.Filterator;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Date;
import java.util.List;

public class SessionEndTimeStampDateFilterator implements Filterator<Date, Session> {

    @Override
    public void getFilterValues(List<Date> baseList, Session session) {
        baseList.add(session.getEndDate().toDate());
    }
}
