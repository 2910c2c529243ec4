/*
 * Map capped at 200 entries: once an insertion pushes the size past 200, the oldest-inserted entry
 * is dropped.
 */
package com.seltetra.gis.mappanel.tiles;

import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCache<K, V> extends LinkedHashMap<K, V>
{

	private static final long serialVersionUID = 1L;
	private static final int MAX_ENTRIES = 200;

	@Override
	protected boolean removeEldestEntry(final Map.Entry<K, V> eldest)
	{
		return size() > MAX_ENTRIES;
	}

}
