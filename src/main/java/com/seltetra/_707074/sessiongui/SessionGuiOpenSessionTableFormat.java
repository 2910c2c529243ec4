/*
 * Tells the Glazed Lists table how to show a session-properties record. It provides six translated
 * column headers and a value for each cell, with dates rendered through Joda-Time formatters built
 * from the configured patterns.
 */
package com.seltetra._707074.sessiongui;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra._707074.configuration.H707074SuperConfigurationXml;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra.main.application.SeltetraApplication;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class SessionGuiOpenSessionTableFormat implements TableFormat<H707074_SessionProperties> {
	private final String[] names;
	DateTimeFormatter dateFormatter = DateTimeFormat
			.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern());
	/**
	 * Both formatters are built once per instance from the configuration as it stands then. The
	 * date-time one joins the two patterns with a space: dd/MM/yyyy and HH:mm give dd/MM/yyyy
	 * HH:mm.
	 */
	DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getDateformatterPattern() + " "
			+ ((H707074SuperConfigurationXml) SeltetraApplication.getInstance().getConfigurationXml()).getTimeformatterPattern());

	public SessionGuiOpenSessionTableFormat() {
		names = new String[] { "Id", "Town", "Created On", "Operator", "Start Date", "End Date" };
	}

	@Override
	public int getColumnCount() {
		return names.length;
	}

	@Override
	public String getColumnName(int columnIndex) {
		// Returns null instead of a header for any index at or past the column count.
		if (columnIndex < getColumnCount()) {
			return SeltetraApplication.getInstance().getStringTranslation(names[columnIndex]);
		}
		return null;
	}

	@Override
	public Object getColumnValue(H707074_SessionProperties sessionproperties, int columnIndex) {
		// Column 2, Created On, shows the start date in date-only form. Column 3, Operator, has no
		// case and falls to NA, as does any other unlisted index.
		switch (columnIndex) {
		case 0:
			return sessionproperties.getProgressivoId();
		case 1:
			return sessionproperties.getComune();
		case 2:
			return sessionproperties.getStartDate().toString(dateFormatter);
		case 4:
			return sessionproperties.getStartDate().toString(dateTimeFormatter);
		case 5:
			return sessionproperties.getEndDate().toString(dateTimeFormatter);
		default:
			return "NA";
		}
	}
}
