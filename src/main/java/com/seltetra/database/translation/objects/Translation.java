package com.seltetra.database.translation.objects;

import com.seltetra.main.application.SeltetraApplication;

/**
 * A row of the strings table: the application text, its translation and the id of its language.
 */
public class Translation
{
	private long	id;
	private String	application;
	private String	translation;
	private int		language;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getApplication()
	{
		return application;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public String getTranslation()
	{
		return translation;
	}

	public void setTranslation(String translation)
	{
		this.translation = translation;
	}

	public int getLanguage()
	{
		return language;
	}

	public void setLanguage(int language)
	{
		this.language = language;
	}

	/**
	 * The name of the language, read from the language table; the id as text when it is not found.
	 */
	public String getLanguageString()
	{
		try
		{
			// Asks the language handler on every call, with no caching.
			String name = SeltetraApplication.getInstance().getDbLanguageHandler().getLanguagebyID(language);
			if (name != null)
				return name;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached when the lookup returns null or throws; for example, language 3 then shows as
		// "3".
		return String.valueOf(language);
	}
}
