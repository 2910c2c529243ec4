/*
 * Filters a Glazed Lists translation list by language: setting a language keeps only the
 * translations whose language matches its id, and clearing shows all.
 */
package com.seltetra.database.translation.filters;

import ca.odell.glazedlists.matchers.AbstractMatcherEditor;
import ca.odell.glazedlists.matchers.Matcher;

import com.seltetra.database.translation.objects.Language;
import com.seltetra.database.translation.objects.Translation;

public class TranslationLanguageMatcher extends AbstractMatcherEditor<Translation>
{
	Language language;

	class LanguageMatcher implements Matcher<Translation>
	{
		private final Language language;

		public LanguageMatcher(final Language language)
		{
			this.language = language;
		}

		@Override
		public boolean matches(Translation translation)
		{
			// Compares the selected language's id with the translation's stored language value.
			if (language.getId() == translation.getLanguage())
				return true;
			else
				return false;
		}
	}

	public void clear()
	{
		language = null;
		// Tells listeners the filter now accepts every translation.
		fireMatchAll();
	}

	public void setLanguage(Language language)
	{
		this.language = language;

		try
		{
			fireChanged(new LanguageMatcher(language));
		}
		catch (Exception e)
		{
			// If publishing the new matcher throws, the filter falls back to matching everything.
			fireMatchAll();
		}
	}
}
