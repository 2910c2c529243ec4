package com.seltetra.database.spatial.working;

import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbWorkHandler;
import com.seltetra.gis.mappanel.tools.EWorkNotes;
import com.seltetra.gis.utils.GisConstants;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;
import com.vividsolutions.jts.util.GeometricShapeFactory;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.geotools.referencing.GeodeticCalculator;

/**
 * Queues vehicle positions and, on a background thread, adds the working pieces found in an
 * elliptic buffer around each new position.
 */
public class WorkingIndex implements GisConstants
{

	public GeometryFactory gf = new GeometryFactory();
	public static WKBWriter wkbWriter = new WKBWriter();
	public static WKBReader wkbReader = new WKBReader();

	/**
	 * Points waiting to be processed by the work thread.
	 */
	private ArrayBlockingQueue<WorkingIndexPoint> pointsToCheck;

	/**
	 * True when init() has been called and the thread of WorkingIndex has started.
	 */
	private boolean isInitialized = false;
	private boolean workStarted = false;
	private boolean workPaused = false;

	private GeometricShapeFactory shapeFactory = new GeometricShapeFactory();
	private double bufferWidthDegrees = -1;
	private double bufferHeightDegrees = -1;

	private ASeltetraDb seltetraDb;

	private List<WorkIndexerListener> workIndexerListeners;
	private SessionChangeListener sessionChangeListener;
	private int queueForwardLimit;

	private String workNote = null;

	private final DbWorkHandler workHandler;

	public WorkingIndex(List<WorkIndexerListener> workIndexerListeners, int queueSize, int queueForwardLimit) throws Exception
	{
		this(workIndexerListeners, null, queueSize, queueForwardLimit);
	}

	public WorkingIndex(List<WorkIndexerListener> workIndexerListeners, SessionChangeListener sessionChangeListener, int queueSize, int queueForwardLimit)
			throws Exception
	{
		this(new DbWorkHandler(), workIndexerListeners, sessionChangeListener, queueSize, queueForwardLimit);
	}

	public WorkingIndex(DbWorkHandler dbWorkHandler, List<WorkIndexerListener> workIndexerListeners, SessionChangeListener sessionChangeListener, int queueSize,
			int queueForwardLimit) throws Exception
	{
		this.workHandler = dbWorkHandler;

		this.workIndexerListeners = workIndexerListeners;
		this.sessionChangeListener = sessionChangeListener;
		this.queueForwardLimit = queueForwardLimit;

		// Sizes below 100 are raised to 100, so the queue always holds at least 100 points.
		if (queueSize < 100)
			queueSize = 100;
		pointsToCheck = new ArrayBlockingQueue<WorkingIndexPoint>(queueSize);

	}

	/**
	 * Sets the database and starts the thread that processes the queued points.
	 */
	public void init(final ASeltetraDb seltetraDb, final double bufferMeters)
	{
		this.seltetraDb = seltetraDb;
		isInitialized = true;

		Log.getLog().trace(Log.DEBUG, "Starting working thread");

		new Thread(new Runnable()
		{
			private Coordinate previousC;

			public void run()
			{
				// The loop exits only after closeWork clears this flag; the flags are plain fields
				// read by another thread.
				while (isInitialized)
				{
					try
					{
						if (workStarted)
						{
							if (workPaused)
							{
								// While paused, addWorkingIndexPoint drops new points, so the
								// queue does not grow.
								Thread.sleep(600);
							}
							else
							{

								int pointsInQueue = pointsToCheck.size();
								// With a positive limit, work waits until that many points are
								// queued; zero or less processes every point at once.
								if (queueForwardLimit > 0 && pointsInQueue < queueForwardLimit)
								{
									Thread.sleep(300);
								}
								else
								{

									// poll waits a short time if the queue is empty, so the loop
									// checks again whether closeWork has stopped it.
									WorkingIndexPoint wip = pointsToCheck.poll(300, TimeUnit.MILLISECONDS);
									if (wip == null)
										continue;
									Coordinate c = wip.coordinate;
									// Compute the buffer size in degrees on the first point.
									checkBufferDegrees(bufferMeters, c);

									// The first point only sets the reference position; no pieces
									// are added for it.
									if (previousC == null)
									{
										previousC = c;
									}
									else
									{

										double distance = previousC.distance(c);
										// A point identical to the previous one is skipped, and
										// previousC stays the same.
										if (distance == 0.0)
										{
											// Repeated point: skip to the next point.
											continue;
										}

										/**
										 * Create an elliptic buffer around the current point and add the working pieces inside it.
										 */
										shapeFactory.setNumPoints(16);
										// The ellipse is built in degrees, so width and height
										// come from checkBufferDegrees, not directly from meters.
										shapeFactory.setCentre(c);
										shapeFactory.setHeight(bufferHeightDegrees);
										shapeFactory.setWidth(bufferWidthDegrees);
										Polygon bufferGeometry = shapeFactory.createEllipse();

										workHandler.addWorkingPiecesIn(bufferGeometry, wip, workNote, workIndexerListeners, sessionChangeListener);

										previousC = c;

									}
								}
							}
						}
						else
						{
							Thread.sleep(300);
						}
					}
					catch (Exception e)
					{
						// Any failure is logged and the loop goes on with the next point instead
						// of ending the thread.
						Log.getLog().traceException(e);
					}
				}

				Log.getLog().trace(Log.DEBUG, "Exiting working thread loop");
			}

		}, "WorkingIndex Work Thread").start();
	}

	/**
	 * This method is to call to change the type of WorkNote (unknown, veicolare or pedonale) after a pause and continue.
	 * 
	 * @param inspectionType
	 * @return
	 */
	public boolean setCurrentInspectionType(EWorkNotes inspectionType)
	{
		boolean retVal = true;
		// Only UNKNOWN or a code accepted by isVeicolareOrPedonale changes workNote; anything else
		// returns false and keeps the current value.
		if (inspectionType == EWorkNotes.UNKNOWN)
			this.workNote = null;
		else if (EWorkNotes.isVeicolareOrPedonale(inspectionType.getCode()))
			this.workNote = inspectionType.getCode();
		else
			retVal = false;

		Log.getLog().trace(Log.VERBOSE, "Current WorkNote = %s (%s)", workNote, inspectionType);

		return retVal;
	}

	/**
	 * 
	 * @return The current selected work note type.
	 */
	public EWorkNotes getCurrentInspectionType()
	{
		if (workNote == null)
			return EWorkNotes.UNKNOWN;
		return EWorkNotes.getWorkNoteFromCode(workNote);
	}

	/**
	 * This method must be called to tell the WorkingIndex a new position of the inspection vehicle has been saved.
	 * 
	 * @param wip
	 */
	public void addWorkingIndexPoint(WorkingIndexPoint wip)
	{
		// Points reaching the index before init, before startWork or during a pause are silently
		// dropped.
		if (isInitialized && workStarted && !workPaused)
		{
			// add throws IllegalStateException when the queue is full.
			pointsToCheck.add(wip);
		}
	}

	public int getPointsLeftToDo()
	{
		return pointsToCheck.size();
	}

	public void toggleWorkPause(boolean doPause)
	{
		this.workPaused = doPause;
	}

	public void startWork()
	{
		this.workStarted = true;
	}

	public void closeWork() throws IOException
	{
		this.pointsToCheck.clear();
		// Clearing the flag ends the work thread loop on its next check; init must be called again
		// to restart it.
		isInitialized = false;
	}

	/**
	 * Calculate, once, the buffer width and height in degrees matching the given length in meters around the given coordinate.
	 * 
	 * @param bufferLengthMeters
	 */
	private synchronized void checkBufferDegrees(double bufferLengthMeters, Coordinate c)
	{
		// Computed only while a dimension is still unset, so the first processed point fixes the
		// size for the whole run.
		if (bufferWidthDegrees <= 0 || bufferHeightDegrees <= 0)
		{
			GeodeticCalculator gc = new GeodeticCalculator(GPS_CRS);
			gc.setStartingGeographicPoint(c.x, c.y);
			// The eastward offset of bufferLengthMeters, doubled, gives the full ellipse width in
			// degrees, which shrinks in meters away from the equator.
			gc.setDirection(90, bufferLengthMeters);
			Point2D destinationGeographicPoint = gc.getDestinationGeographicPoint();
			bufferWidthDegrees = Math.abs(destinationGeographicPoint.getX() - c.x) * 2.0;

			gc.setStartingGeographicPoint(c.x, c.y);
			gc.setDirection(0, bufferLengthMeters);
			destinationGeographicPoint = gc.getDestinationGeographicPoint();
			// The northward offset, doubled, gives the full height; both derive from a single
			// point, so they fit its latitude best.
			bufferHeightDegrees = Math.abs(destinationGeographicPoint.getY() - c.y) * 2.0;
		}

	}

	/**
	 * @return the database set in init()
	 */
	public ASeltetraDb getIndexReader()
	{
		return seltetraDb;
	}

	/**
	 * Prints whether the list finds line strings through contains, including a reversed copy and
	 * an equal but distinct one.
	 */
	public static void main(String[] args)
	{
		Coordinate c1 = new Coordinate(11.0, 44.0);
		Coordinate c2 = new Coordinate(11.987654, 44.123123);
		GeometryFactory gf = new GeometryFactory();
		LineString l1 = gf.createLineString(new Coordinate[] { c1, c2 });
		LineString l2 = gf.createLineString(new Coordinate[] { c2, c1 });
		LineString l3 = gf.createLineString(new Coordinate[] { c1, c2 });

		List<Geometry> gList = new ArrayList<Geometry>();
		gList.add(l1);
		gList.add(l2);

		System.out.println(gList.contains(l1));
		System.out.println(gList.contains(l2));
		System.out.println(gList.contains(l3));

	}

}
