/*
 * Result of one road lookup: the searched position, the snapped position and the nearest road;
 * toString reads roadPiece.the_geom, so it needs roadPiece set.
 */
package com.seltetra.realtime.snapping;

import com.seltetra.database.spatial.objects.roads.Roads;
import com.vividsolutions.jts.geom.Coordinate;

public class StreetFinderItem
{
	public Coordinate originalCoordinate;
	public Coordinate snappedCoordinate;
	public Roads roadPiece;

	@Override
	public String toString()
	{
		return "StreetFinderItem [originalCoordinate=" + originalCoordinate + ", snappedCoordinate=" + snappedCoordinate
				+ ", streetGeometry=" + roadPiece.the_geom + "]";
	}
}
