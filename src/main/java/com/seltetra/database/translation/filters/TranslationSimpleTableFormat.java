/*
 * Describes a four-column table of translations for Glazed Lists: source text, translated text,
 * language name and language id.
 */
package com.seltetra.database.translation.filters;

import ca.odell.glazedlists.gui.TableFormat;

import com.seltetra.database.translation.objects.Translation;

public class TranslationSimpleTableFormat implements TableFormat<Translation>
{
	/**
	 * Column order here must match the case numbers in getColumnValue.
	 */
	protected final String names[] = { "Text", "Transaltion", "Language", "Lang. ID" };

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
	public Object getColumnValue(Translation translation, int columnIndex)
	{
		Object o = null;
		switch (columnIndex)
		{
			case 0:
				o = translation.getApplication();
				break;
			case 1:
				o = translation.getTranslation();
				break;
			case 2:
				o = translation.getLanguageString();
				break;
			case 3:
				o = translation.getLanguage();
				break;
			// Indexes outside zero to three show the text NA.
			default:
				o = "NA";
				break;
		}
		return o;
	}

}
