/*
 * Lists the access categories a work record can carry, each with a translated display name and a
 * numeric string code from "0" to "6". The static lookups convert between names, codes and
 * constants, each with its own fallback. Names are translated once, when the enum class
 * initializes, so they keep the language that was active at that moment.
 */
package com.seltetra.gis.mappanel.tools;

import com.seltetra.main.application.SeltetraApplication;

public enum EWorkNotes
{
	UNKNOWN(SeltetraApplication.getInstance().getStringTranslation("Unknown"), "0"), //
	VEICOLARE(SeltetraApplication.getInstance().getStringTranslation("Vehicular"), "1"), //
	PEDONALE(SeltetraApplication.getInstance().getStringTranslation("Pedestrian"), "2"), //
	NI_OSTACOLO_NATURALE(SeltetraApplication.getInstance().getStringTranslation("Not accessible - Natural obstacle"), "3"), //
	NI_PROPRIETA_PRIVATA(SeltetraApplication.getInstance().getStringTranslation("Not accessible - Private propriety"), "4"), //
	NI_CANTIERE_TEMPORANE(SeltetraApplication.getInstance().getStringTranslation("Not accessible - Roadworks"), "5"), //
	NI_VARIE(SeltetraApplication.getInstance().getStringTranslation("Not accessible - Others"), "6");

	private String name;
	private String code;

	private EWorkNotes(String name, String code)
	{
		this.name = name;
		this.code = code;
	}
	public String getName()
	{
		return name;
	}

	public String getCode()
	{
		return code;
	}

	/**
	 * Parses the stored code, so it always yields 0 to 6.
	 */
	public int getCodeInt()
	{
		return Integer.parseInt(code);
	}

	/**
	 * Matches on the translated name. A null or unknown name returns "1", the Vehicular code.
	 */
	public static String getCodeForName( String name )
	{
		for( EWorkNotes note : values() )
		{
			if (note.name.equals(name))
			{
				return note.code;
			}
		}
		return VEICOLARE.code;
	}

	/**
	 * A null, empty or unknown code returns the Vehicular name, not the Unknown name.
	 */
	public static String getNameForCode( String code )
	{
		if (code != null && code.length() > 0)
		{
			for( EWorkNotes note : values() )
			{
				if (note.code.equals(code))
				{
					return note.name;
				}
			}
		}
		return VEICOLARE.name;
	}

	/**
	 * Unlike the string lookups, this falls back to UNKNOWN.
	 */
	public static EWorkNotes getWorkNoteFromCode( String code )
	{
		if (code != null && code.length() > 0)
		{
			for( EWorkNotes note : values() )
			{
				if (note.code.equals(code))
				{
					return note;
				}
			}
		}
		return UNKNOWN;
	}

	/**
	 * When the code is null, unknown or "0", the device decides instead: a name starting with
	 * "protheo" in any case gives VEICOLARE, and any other non-null device gives PEDONALE. A null
	 * device keeps UNKNOWN.
	 */
	public static EWorkNotes getWorkNoteFromCode( String code, String device )
	{
		EWorkNotes workNote = UNKNOWN;
		if (code != null)
		{
			workNote = getWorkNoteFromCode(String.valueOf(code));
		}
		if (workNote == UNKNOWN)
		{
			if (device != null)
			{
				if (device.toLowerCase().startsWith("protheo"))
				{
					return VEICOLARE;
				}
				else
				{
					return PEDONALE;
				}
			}
		}
		return workNote;
	}

	/**
	 * Leaves out UNKNOWN, so a chooser built from this array offers only the six real categories.
	 */
	public static String[] getNamesArray()
	{
		return new String[]{VEICOLARE.name, PEDONALE.name, NI_OSTACOLO_NATURALE.name, NI_PROPRIETA_PRIVATA.name, NI_CANTIERE_TEMPORANE.name,
				NI_VARIE.name};
	}

	/**
	 * True only for "1" or "2"; a null code gives false.
	 */
	public static boolean isVeicolareOrPedonale( String code )
	{
		if (VEICOLARE.code.equals(code) || PEDONALE.code.equals(code))
		{
			return true;
		}
		return false;
	}
}
