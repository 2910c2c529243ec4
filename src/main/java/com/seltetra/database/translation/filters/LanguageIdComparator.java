/*
 * Orders languages alphabetically by name, ignoring case, for sorted lists and tables.
 */
package com.seltetra.database.translation.filters;

import com.seltetra.database.translation.objects.Language;

import java.util.Comparator;

public class LanguageIdComparator implements Comparator<Language>
{

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Language languageA, Language languageB)
	{
		// Equal names differing only in case compare as zero, and a null name throws.
		return languageA.getName().compareToIgnoreCase(languageB.getName());
	}
}
