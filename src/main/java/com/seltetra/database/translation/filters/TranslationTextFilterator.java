/*
 * Supplies the strings that text filtering searches in each translation: its source text and its
 * translated text.
 */
package com.seltetra.database.translation.filters;

import ca.odell.glazedlists.TextFilterator;

import com.seltetra.database.translation.objects.Translation;

import java.util.List;

public class TranslationTextFilterator implements TextFilterator<Translation>
{

	/**
	 * @see ca.odell.glazedlists.TextFilterator#getFilterStrings(java.util.List, java.lang.Object)
	 */
	public void getFilterStrings(List<String> baseList, Translation translation)
	{
		// A row passes the filter when the filter text is found in either of these two strings.
		baseList.add(translation.getApplication());
		baseList.add(translation.getTranslation());
	}

}
