/*
 * Adds a way to reset a date range filter from code. It stores the two date fields the parent
 * passes to createComponent, and clearDates later empties them.
 */
package com.seltetra._707074.database.objects.sessionproperties;

import ca.odell.glazedlists.Filterator;
import ca.odell.glazedlists.nachocalendar.NachoDateRangeMatcherEditor;

import com.seltetra._707074.database.objects.H707074_SessionProperties;

import java.util.Date;

import javax.swing.JComponent;

import net.sf.nachocalendar.components.DateField;

/**
 * Keeps the two date fields given to createComponent so the dates can be cleared from code.
 */
public class H707074_SessionPropertiesNachoDateRangeMatcherEditor extends NachoDateRangeMatcherEditor<H707074_SessionProperties> {

	DateField txtLowerDate;
	DateField txtUpperDate;

	public H707074_SessionPropertiesNachoDateRangeMatcherEditor(Filterator<Date, H707074_SessionProperties> filterator) {
		super(filterator);
	}

	@Override
	protected JComponent createComponent(DateField txtLowerDate, DateField txtUpperDate) {
		// createComponent must run before clearDates; until then both fields are null and
		// clearDates throws NullPointerException.
		this.txtLowerDate = txtLowerDate;
		this.txtUpperDate = txtUpperDate;
		return super.createComponent(txtLowerDate, txtUpperDate);
	}

	public void clearDates() {
		txtLowerDate.setValue(null);
		txtUpperDate.setValue(null);
	}
}
