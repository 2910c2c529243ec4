package com.seltetra.gis.mappanel.tiles;

/**
 * Which gps track is rendered: the original fixes, the fixes snapped to the streets, or both.
 */
public enum GpsRenderingType
{
	/**
	 * The constant names are used as they stand, spelling included, by whatever refers to them.
	 */
	ORIGINAL_GPS, SNAPPED_GPS, ORIGINAL_AND_SNAPPEND_GPS;
}
