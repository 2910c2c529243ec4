package com.seltetra.database.translation.objects;

/**
 * A row of the language table: hid and name.
 */
public class Language
{
	private int		id;
	private String	name;

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Languages are the same row when their ids are equal: the handler reloads new objects that
	 * combo boxes must still find.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof Language && ((Language) obj).id == id;
	}

	@Override
	public int hashCode()
	{
		// Hashes the same id as equals compares, so equal languages land in the same HashMap
		// bucket.
		return id;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
