/*
 * Describes a two-column table of languages for Glazed Lists, showing the id and then the name.
 */
package com.seltetra.database.translation.filters;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra.database.translation.objects.Language;

public class LanguageTableFormat implements TableFormat<Language>
{
	public final String names[] = { "ID", "Descrizione" };

	@Override
	public int getColumnCount()
	{
		return names.length;
	}

	public String getColumnName(int columnIndex)
	{
		// Indexes at or past the column count return null; a negative index would throw.
		if (columnIndex < getColumnCount())
			return names[columnIndex];
		else
			return null;
	}

	/**
	 * Returns value for column at colheader
	 */
	public Object getColumnValue(Language language, int columnIndex)
	{
		Object o = null;
		switch (columnIndex)
		{
			case 0:
				o = language.getId();
				break;
			case 1:
				o = language.getName();
				break;
			// Any index other than the two known columns shows the text NA rather than failing.
			default:
				o = "NA";
				break;
		}
		return o;
	}

}
