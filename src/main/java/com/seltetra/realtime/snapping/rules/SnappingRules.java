package com.seltetra.realtime.snapping.rules;

import com.seltetra.gis.utils.GisConstants;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

public abstract class SnappingRules implements GisConstants
{
	protected double maxSnappingfactor = 1.0;
	protected double minSnappingfactor = 0.7;

	/**
	 * 10 means 10 times longer than the previous segment
	 */
	protected double outlayerDistanceMultiplicationFactor = 2;
	protected double streetVicinityMultiplicationFactor = 2;

	public SnappingRules()
	{
	}

	/**
	 * Corrects the current position when it jumps too far away from the previous one:
	 * the point is pulled back along the line towards the previous position onto the circle
	 * of radius previousDistance * outlayerDistanceMultiplicationFactor around it.
	 * 
	 * @param pointsLL the current position first, optionally followed by the previous position and the one before it
	 * 
	 * @return the corrected current position
	 */
	public Geometry applyOutlayersRule(Geometry[] pointsLL) throws Exception
	{
		// Returns null for an empty array; getStreetName never passes one.
		Geometry pointLL = null;
		if (pointsLL.length > 0)
		{
			pointLL = pointsLL[0];
		}

		// The rule only applies when exactly three positions are given and both older ones are
		// non-null; otherwise the current point is returned unchanged.
		if (pointsLL.length == 3 && pointsLL[1] != null && pointsLL[2] != null)
		{
			Coordinate currentCoordinate = pointLL.getCoordinate();
			Coordinate previousCoordinate = pointsLL[1].getCoordinate();
			Coordinate previousPreviousCoordinate = pointsLL[2].getCoordinate();

			double previousDistance = previousCoordinate.distance(previousPreviousCoordinate);
			double currentDistance = currentCoordinate.distance(previousCoordinate);

			// A zero step would make the threshold zero or the line degenerate, so the point is
			// returned as is.
			if (previousDistance == 0 || currentDistance == 0)
			{
				return pointLL;
			}

			// if the current distance is much bigger than the last distance
			// we move the pointLL towards the previous position onto the circle
			// of radius previousDistance * outlayerDistanceMultiplicationFactor
			double thresholdRadius = previousDistance * outlayerDistanceMultiplicationFactor;
			// Example: previous step 10 and factor 2 give a radius of 20; a current step of 50
			// moves the point onto that circle, 20 from the previous position.
			if (currentDistance > thresholdRadius)
			{
				Point previousPointLL = geometryFactory.createPoint(previousCoordinate);

				LineString previousToCurrentLine = geometryFactory.createLineString(new Coordinate[] { currentCoordinate, previousCoordinate });

				// buffer approximates the circle with a polygon, so the returned point lies only
				// approximately at thresholdRadius.
				Polygon buffer = (Polygon) previousPointLL.buffer(thresholdRadius);

				LineString exteriorRing = buffer.getExteriorRing();

				// The line runs from inside the circle to outside, so it normally crosses the ring
				// once and yields a point.
				return exteriorRing.intersection(previousToCurrentLine);
			}
		}

		return pointLL;
	}

	/**
	 * Calculates a snapping factor based solely on the HDOP (hdop / 2.5)
	 * 
	 * @return between {@link #minSnappingfactor} and {@link #maxSnappingfactor}
	 */
	public double getSnappingWeightFactor(double hdop)
	{
		// Example: hdop 1 gives 0.4, raised to the minimum 0.7; hdop 5 gives 2.0, capped at 1.0;
		// hdop 2 gives 0.8.
		double snappingFactor = (hdop / 2.5);
		if (snappingFactor < minSnappingfactor)
		{
			snappingFactor = minSnappingfactor;
		}

		if (snappingFactor > maxSnappingfactor)
		{
			snappingFactor = maxSnappingfactor;
		}

		return snappingFactor;
	}
	
	public boolean isHdopValid(double hdop)
	{
		// Any hdop below 50 passes, including zero and negative values.
		if (hdop < 50)
		{
			return true;
		}
		return false;
	}

}
