/*
 * Gives database collection and record IDs, each of which may throw IllegalStateException, and
 * sets a point's POI color and its latitude and longitude.
 */
package com.seltetra.main.instrument.instrument;

public interface IRealTimeGPSWithPoints
{
	Long getPointsDatabaseCollectionID() throws IllegalStateException;

	Long getPointsDatabaseRecordID() throws IllegalStateException;

	void setPointColorPOI( int color );

	void setPointCoords( double latitude, double longitude );
}
