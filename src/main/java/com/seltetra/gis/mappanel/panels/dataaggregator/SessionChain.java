/*
 * Links sessions into a doubly linked chain and turns the previous, current or next session into
 * an HTML label. Each label shows the session's start date in bold over its id, centred. The two
 * neighbour methods require the matching link to be set.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import com.seltetra.database.nonspatial.objects.Session;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SessionChain {
    public SessionChain previousSessionChain;
    public SessionChain nextSessionChain;
    public Session currentSession;

    /**
     * Formats dates in UTC. A start date is rendered as year-month-day in UTC whatever the local
     * time zone.
     */
    public static DateTimeFormatter dateFormatter = DateTimeFormat
            .forPattern("yyyy-MM-dd").withZone(DateTimeZone.UTC);

    /**
     * Requires previousSessionChain and its session to be non-null.
     */
    public String getPreviousSessionText() {
        String dateText = previousSessionChain.currentSession.getStartDate()
                .toString(dateFormatter);
        return "<html><p align=\"center\"><b>" + dateText + "</b><br>id: "
                + previousSessionChain.currentSession.getId() + "</html>";
    }

    public String getCurrentSessionText() {
        String dateText = currentSession.getStartDate().toString(dateFormatter);
        return "<html><p align=\"center\"><b>" + dateText + "</b><br>id: "
                + currentSession.getId() + "</html>";
    }

    /**
     * Requires nextSessionChain and its session to be non-null.
     */
    public String getNextSessionText() {
        String dateText = nextSessionChain.currentSession.getStartDate()
                .toString(dateFormatter);
        return "<html><p align=\"center\"><b>" + dateText + "</b><br>id: "
                + nextSessionChain.currentSession.getId() + "</html>";
    }

}
