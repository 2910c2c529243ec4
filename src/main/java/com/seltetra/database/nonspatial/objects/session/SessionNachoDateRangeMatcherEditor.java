/*
 * Filters sessions to a date range taken from two NachoCalendar date fields. The filterator passed
 * in decides which session date is checked, and clearDates lets the caller blank both fields.
 */
package com.seltetra.database.nonspatial.objects.session;

import ca.odell.glazedlists.Filterator;
import ca.odell.glazedlists.nachocalendar.NachoDateRangeMatcherEditor;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Date;

import javax.swing.JComponent;

import net.sf.nachocalendar.components.DateField;

// Filter session by time interval
public class SessionNachoDateRangeMatcherEditor extends NachoDateRangeMatcherEditor<Session> {

    DateField txtLowerDate;
    DateField txtUpperDate;

    public SessionNachoDateRangeMatcherEditor(Filterator<Date, Session> dateFilterator) {
        super(dateFilterator);
    }

    @Override
    protected JComponent createComponent(DateField txtLowerDate, DateField txtUpperDate) {
        // Keeps the two fields the superclass builds its component from so that clearDates can
        // reach them. clearDates needs this to have run first, otherwise both fields are still
        // null.
        this.txtLowerDate = txtLowerDate;
        this.txtUpperDate = txtUpperDate;

        return super.createComponent(txtLowerDate, txtUpperDate);
    }

    @Override
    public void setRange(Date lowerDate, Date upperDate) {
        super.setRange(lowerDate, upperDate);
    }

    public void clearDates() {
        txtLowerDate.setValue(null);
        txtUpperDate.setValue(null);
    }
}
