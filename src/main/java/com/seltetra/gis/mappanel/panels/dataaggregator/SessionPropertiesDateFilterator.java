/*
 * Supplies a session's start date, converted to a java.util.Date, as the single value that
 * date-range matching tests.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import ca.odell.glazedlists.Filterator;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Date;
import java.util.List;

public class SessionPropertiesDateFilterator
        implements
            Filterator<Date, Session> {

    @Override
    public void getFilterValues( List<Date> baseList, Session entity ) {
        baseList.add(entity.getStartDate().toDate());
    }

}
