/*
 * Looks up the road nearest to a GPS position through one shared instance, which init must give a
 * database and radius first. Each getStreetName call checks the HDOP and lets the current
 * SnappingRules pull back an outlier position. It then turns the meter radius into degrees once,
 * queries roads in a box around the point and returns the nearest one in a StreetFinderItem.
 */
package com.seltetra.realtime.snapping;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbRoadsHandler;
import com.seltetra.database.spatial.objects.roads.Roads;
import com.seltetra.database.spatial.utils.RoadsDistanceComparator;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.seltetra.realtime.snapping.rules.DrivingSnappingRules;
import com.seltetra.realtime.snapping.rules.SnappingRules;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Envelope;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;

import org.geotools.referencing.GeodeticCalculator;

/**
 * Finds the closest road to a position.
 *
 */
public class StreetFinderAndSnapper implements GisConstants, AutoCloseable
{
	private static StreetFinderAndSnapper streetFinder = null;

	private ASeltetraDb db = null;

	private double streetsSearchRadiusMeters;
	/**
	 * This is the search radius in degrees of longitude, computed on the first getStreetName call
	 * and reused after that.
	 */
	private double streetsSearchRadiusLL;

	/**
	 * A negative value, the initial -1, means no separate snapping radius is set, so the street
	 * radius is copied in.
	 */
	private double snappingSearchRadiusMeters = -1;
	private double snappingSearchRadiusLL = -1;

	private boolean isSnappingEnabled = true;

	private GeodeticCalculator geodeticCalculator;

	private StreetFinderItem previousItem = null;

	private SnappingRules snappingRules = new DrivingSnappingRules();

	private int doNotSnapCounter = 0;
	
	private DbRoadsHandler roadsHandler;

	private StreetFinderAndSnapper()
	{
	}

	public static StreetFinderAndSnapper getInstance()
	{
		if (streetFinder == null)
		{
			streetFinder = new StreetFinderAndSnapper();
		}
		return streetFinder;
	}

	/**
	 * Closes and drops the shared instance so the next getInstance builds a new one, which needs
	 * init again.
	 */
	public static void reset() throws Exception
	{
		if (streetFinder != null)
		{
			streetFinder.close();
		}
		streetFinder = null;
	}

	@Override
	public void close() throws Exception
	{
	}

	/**
	 * Must run before getStreetName, which returns null while db is unset; the radius is in
	 * meters.
	 */
	public void init(ASeltetraDb db, double streetsSearchRadius) throws Exception
	{
		this.streetsSearchRadiusMeters = streetsSearchRadius;
		this.db = db;
		
		roadsHandler = new DbRoadsHandler(db);
	}

	public void setSnappingrules(SnappingRules snappingRules)
	{
		this.snappingRules = snappingRules;
	}

	public void enableSnapping(boolean enable)
	{
		isSnappingEnabled = enable;
	}

	/**
	 * Searches for the closest road within the configured radius around the (outlier-corrected) current position.
	 * 
	 * @param hdop the horizontal dilution of precision; invalid values make the method return null
	 * 
	 * @param pointsLL the current position first, optionally followed by the previous position and the one before it
	 * 
	 * @return StreetFinderItem containing the closest road and the coordinates, or null if none was found
	 * 
	 */
	public StreetFinderItem getStreetName(double hdop, double gpsAzimuth, Geometry... pointsLL) throws Exception
	{
		if (doNotSnapCounter > 0)
		{
			doNotSnapCounter--;
		}

		// With the shown rules, an HDOP of 50 or more fails isHdopValid.
		if (db == null || pointsLL == null || pointsLL.length == 0 || !snappingRules.isHdopValid(hdop))
		{
			return null;
		}

		Geometry pointLL = pointsLL[0];
		// If the outlier rule throws, the exception is logged and the raw current position is used
		// instead.
		try
		{
			pointLL = snappingRules.applyOutlayersRule(pointsLL);
		} catch (Exception e1)
		{
			Log.getLog().traceException(e1);
		}

		Coordinate coordinate = pointLL.getCoordinate();
		Envelope pointEnvelopLL = pointLL.getEnvelopeInternal();
		Envelope streetSearchEnvelope = new Envelope(pointEnvelopLL);

		if (geodeticCalculator == null)
		{
			geodeticCalculator = new GeodeticCalculator(GPS_CRS);

			geodeticCalculator.setStartingGeographicPoint(coordinate.x, coordinate.y);
			// Only the first call converts, at its own position. Walking the radius due east and
			// taking the longitude difference gives its span in degrees: 1000 m is about 0.009
			// degrees at the equator and about 0.018 at latitude 60.
			geodeticCalculator.setDirection(90, streetsSearchRadiusMeters);

			Point2D destinationGeographicPoint = geodeticCalculator.getDestinationGeographicPoint();

			double latLonDistance = Math.abs(coordinate.x - destinationGeographicPoint.getX());
			streetsSearchRadiusLL = latLonDistance;

			// set snapping radius
			if (snappingSearchRadiusMeters < 0)
			{
				snappingSearchRadiusLL = streetsSearchRadiusLL;
				snappingSearchRadiusMeters = streetsSearchRadiusMeters;
			} else
			{
				geodeticCalculator.setStartingGeographicPoint(coordinate.x, coordinate.y);
				geodeticCalculator.setDirection(90, snappingSearchRadiusMeters);

				destinationGeographicPoint = geodeticCalculator.getDestinationGeographicPoint();

				latLonDistance = Math.abs(coordinate.x - destinationGeographicPoint.getX());
				snappingSearchRadiusLL = latLonDistance;
			}
		}

		// The same longitude span also widens the box north and south, where a degree covers more
		// ground, so away from the equator the box is taller in meters than wide.
		streetSearchEnvelope.expandBy(streetsSearchRadiusLL);

		StreetFinderItem item = new StreetFinderItem();
		// This is the outlier-corrected coordinate, not necessarily the one in pointsLL[0].
		item.originalCoordinate = coordinate;

		List<Roads> intersectedRoadsList = roadsHandler.getRoadsIn(streetSearchEnvelope);

		if (intersectedRoadsList.size() == 0)
		{
			return null;
		} else
		{
			// The first road in the sorted list becomes the result, and the comparator measures
			// from the corrected point.
			RoadsDistanceComparator distanceComparator = new RoadsDistanceComparator(pointLL, false);
			Collections.sort(intersectedRoadsList, distanceComparator);			

			item.roadPiece = intersectedRoadsList.get(0);
			
			if (item.snappedCoordinate == null)
			{
				item.snappedCoordinate = new Coordinate(coordinate);
			}

			previousItem = item;
			return item;
		}
	}
}
