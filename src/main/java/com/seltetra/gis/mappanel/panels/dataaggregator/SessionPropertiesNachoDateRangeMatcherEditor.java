/*
 * Extends the NachoCalendar date-range matcher for sessions and keeps the two date fields the
 * superclass passes to createComponent. With them, callers can set or clear both range ends from
 * code.
 */
package com.seltetra.gis.mappanel.panels.dataaggregator;

import ca.odell.glazedlists.Filterator;
import ca.odell.glazedlists.nachocalendar.NachoDateRangeMatcherEditor;

import com.seltetra.database.nonspatial.objects.Session;

import java.util.Date;

import javax.swing.JComponent;

import net.sf.nachocalendar.components.DateField;

public class SessionPropertiesNachoDateRangeMatcherEditor extends NachoDateRangeMatcherEditor<Session> {

    DateField txtLowerDate;
    DateField txtUpperDate;

    public SessionPropertiesNachoDateRangeMatcherEditor( Filterator<Date, Session> filterator ) {
        super(filterator);
    }

    @Override
    protected JComponent createComponent( DateField txtLowerDate, DateField txtUpperDate ) {
        // Stores the fields before delegating. setDate and clearDates depend on them and fail
        // while the fields are still null.
        this.txtLowerDate = txtLowerDate;
        this.txtUpperDate = txtUpperDate;
        return super.createComponent(txtLowerDate, txtUpperDate);
    }

    @Override
    public void setRange( Date lowerDate, Date upperDate ) {
        super.setRange(lowerDate, upperDate);
    }

    public void setDate( Date lowerDate, Date upperDate ) {
        txtLowerDate.setValue(lowerDate);
        txtUpperDate.setValue(upperDate);
    }

    /**
     * Sets both fields to null, which empties both ends of the range.
     */
    public void clearDates() {
        txtLowerDate.setValue(null);
        txtUpperDate.setValue(null);
    }
}
