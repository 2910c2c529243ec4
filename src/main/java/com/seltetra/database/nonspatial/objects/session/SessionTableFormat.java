/*
 * Tells a GlazedLists table how to show a Session in eight columns. Headers are translated through
 * the application, and cell values come from the session's getters, with both dates rendered as
 * text.
 */
package com.seltetra.database.nonspatial.objects.session;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.main.application.SeltetraApplication;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class SessionTableFormat implements TableFormat<Session> {

    protected final String[] names;
    /**
     * Two-digit day and month, four-digit year and 24-hour time with seconds, used for the start
     * and end columns.
     */
    protected final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy HH:mm:ss");

    public SessionTableFormat() {
        names = new String[]{"Id", "ParentID", "MachineID", "UniqueID", "Start TimeStamp", "End TimeStamp", "Open", "Valid"};
    }

    public int getColumnCount() {
        return names.length;
    }

    public String getColumnName(int columnIndex) {
        // An index at or past the column count gives null instead of a translated header.
        if (columnIndex < getColumnCount()) {
            return SeltetraApplication.getInstance().getStringTranslation(names[columnIndex]);
        }

        return null;
    }

    @Override
    public Object getColumnValue(Session session, int columnIndex) {

        // Case numbers follow the order of names. Columns 6 and 7 return the raw flags, and any
        // other index yields the text NA.
        switch (columnIndex) {
            case 0:
                return session.getId();
            case 1:
                return session.getParentId();
            case 2:
                return session.getMachineId();
            case 3:
                return session.getUniqueId();
            case 4:
                return session.getStartDate().toString(dateTimeFormatter);
            case 5:
                return session.getEndDate().toString(dateTimeFormatter);
            case 6:
                return session.isOpen();
            case 7:
                return session.isValid();
            default:
                return "NA";
        }
    }
}
