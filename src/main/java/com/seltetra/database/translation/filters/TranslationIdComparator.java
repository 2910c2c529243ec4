/*
 * Orders translations alphabetically by their application text, ignoring case, for sorted lists.
 */
package com.seltetra.database.translation.filters;

import com.seltetra.database.translation.objects.Translation;

import java.util.Comparator;

public class TranslationIdComparator implements Comparator<Translation>
{

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Translation translationA, Translation translationB)
	{
		// Texts that differ only in case compare as zero, so they keep their relative order in a
		// stable sort.
		return translationA.getApplication().compareToIgnoreCase(translationB.getApplication());
	}
}
