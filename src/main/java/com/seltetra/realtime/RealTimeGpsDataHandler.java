/*
 * Collects live readings from a connected instrument, or from a file-driven simulator, as
 * IRealTimeGps points. It checks each point for pump, laser, alarm, GPS and speed state, and
 * passes the results to listeners. init must run first: on its first call it creates the three
 * event supports and a consumer thread, which takes points from a bounded queue and fires spatial
 * events. startRealTime queues a read call on the instrument, and commandNotification receives
 * each result. There it builds the point, runs checkLaserEvent then checkGpsEvent, queues the
 * point and chains the next read. A watchdog timer re-issues a read when the instrument's call
 * queue stays idle.
 */
package com.seltetra.realtime;

import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.SeltetraDbLandfill;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objecthandlers.DbLandFillHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.database.spatial.objects.LandFill;
import com.seltetra.database.spatial.objects.User;
import com.seltetra.gis.charset.ACharsetHelper;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.FakeGpsSimulator;
import com.seltetra.gis.utils.simulation.FakeRealTimeGps;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.gui.CommonDialogs;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.GpsPanelEvent;
import com.seltetra.main.events.GpsPanelEventSupport;
import com.seltetra.main.events.ICommandEventListener;
import com.seltetra.main.events.IGpsPanelEventListener;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.events.ISpatialEventListener;
import com.seltetra.main.events.LaserEvent;
import com.seltetra.main.events.LaserEventSupport;
import com.seltetra.main.events.SpatialEvent;
import com.seltetra.main.events.SpatialEventSupport;
import com.seltetra.main.instrument.instrument.Call;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.instrument.instrument.Instrument;
import com.seltetra.main.instrument.protocol.MicrodataProtocol;
import com.seltetra.main.utils.Log;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Point;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Singleton that registers itself as the listener of every Call it queues, so the instrument
 * reports each read result back through commandNotification.
 */
public class RealTimeGpsDataHandler implements ICommandEventListener
{
	/**
	 * Limit in km/h that checkGpsEvent restores whenever speedLimitKmh has been set to zero.
	 */
	private final static int DEFAULT_SPEED_LIMIT = 40;

	/**
	 * Cleared by reset() after dispose, so the next getInstance builds a fresh handler whose first
	 * init creates threads and event supports again.
	 */
	private static volatile RealTimeGpsDataHandler realTimeGpsDataHandler = null;

	/**
	 * Keeps the consumer thread's loop going; it must be true before that thread starts, or the
	 * loop exits at once.
	 */
	private volatile boolean realTimeIsRunning = false;
	/**
	 * True between a successful startRealTime and stopRealTime; the watchdog and the read chaining
	 * in commandNotification's finally block only act while it is set.
	 */
	private volatile boolean realTimeIsStarted = false;

	/**
	 * Makes threads and event supports get created once per instance; later init calls only
	 * replace the instrument, the user and the simulator data.
	 */
	private boolean isFirstInitialization = true;
	/**
	 * Once set, checkDisposed makes most entry points throw, and the watchdog cancels its own
	 * timer on its next tick.
	 */
	private boolean isDisposed = false;

	private boolean isSimulating = false;
	/**
	 * The simulation thread only produces points while this is true; startRealTime and
	 * stopRealTime toggle it when simulating.
	 */
	private boolean fakeGpsOn;

	private static GeometryFactory gf;
	private User user;
	private Instrument instrument;
	/**
	 * Chosen in init from the instrument's protocol. It selects the READ_METREX2 call in read()
	 * and skips the laser status check in checkLaserEvent.
	 */
	private boolean isMetrex2;

	// we need to have a queue for storing all incoming gps points
	private ArrayBlockingQueue<IRealTimeGps> gpsPointsProcessingQueue;
	/**
	 * Capacity of the point queue. When it is full, addGpsPointToProcessingQueue empties it
	 * instead of blocking.
	 */
	private final static int CALL_IN_QUEUE = 25;
	private Timer watchdogTimer = null;
	/**
	 * Counts consecutive 750 ms watchdog ticks with an empty instrument queue. The first three
	 * ticks raise it 0→1→2→3, and the fourth sees 3 > 2 and re-reads, about 3 s after the loop
	 * stalls; each chained read resets it.
	 */
	private volatile int watchdogCounter = 0;

	private LaserEventSupport laserEventSupport;
	private SpatialEventSupport spatialEventSupport;
	private GpsPanelEventSupport gpsPanelEventSupport;

	/**
	 * UTC of the last accepted reading; a reading repeating it is dropped as a duplicate.
	 */
	private volatile String currGpsUTC = "";
	/**
	 * Holds an actual event code seen on a reading until a point is queued. A code read on a
	 * dropped duplicate is therefore stamped on the next accepted reading; it resets to 0 after
	 * queueing.
	 */
	private volatile int previousEvenement = 0;

	/**
	 * Latest GPS-valid point passed to the queue; insertImmediateEvent wraps it. In simulation,
	 * init seeds it with the simulator's current point.
	 */
	private volatile IRealTimeGps curRealTimeGps;
	/**
	 * External NMEA fix from setExternalGPS, attached to every later reading until it is replaced.
	 */
	private volatile NmeaGpsCorrectedPoint gpsreciverPoint;

	/**
	 * True between PAUSE_DEBUT and PAUSE_FIN. While set, speed checks are skipped and the gas
	 * value is reported as 0.
	 */
	private volatile boolean pumpPause = false;

	/**
	 * Pump condition tracked by checkLaserEvent; a new error or purge is only entered from OK, so
	 * only one is open at a time.
	 */
	private enum PUMP_STATUS
	{
		OK, ERR_BLOCKED, ERR_WATER, PURGE_IN_PROGRESS
	};

	private volatile PUMP_STATUS pumpErrorCode = PUMP_STATUS.OK;

	/**
	 * Colour key shared by checkLaserEvent and checkGpsEvent, and the last writer wins. Each
	 * LaserEvent carries the value held when it fires, and the GPS panel event gets the value
	 * after the GPS check.
	 */
	private String styleColor = null;
	/**
	 * True between GPS_ERROR_START and GPS_ERROR_END, so each outage records one start and one
	 * end.
	 */
	private volatile boolean gpsError = false;

	private volatile boolean communicationError = false;
	/**
	 * Consecutive instrument timeouts; a READ_GPS_LASER or READ_METREX2 result resets it, and the
	 * finally block of commandNotification acts on it.
	 */
	private volatile int communicationErrorCounter = 0;

	private float speedLimitKmh = DEFAULT_SPEED_LIMIT;
	/**
	 * True between VITESSE_EXCESSIVE and FIN_VITESSE_EXCESSIVE, so each excess is recorded once.
	 */
	private volatile boolean speedExcess = false;

	private volatile boolean laserError = false;
	/**
	 * Last laser counter string seen; starting at "-1" makes the first real counter count as a
	 * change.
	 */
	private volatile String laserLastCounter = "-1";
	/**
	 * Consecutive readings whose laser counter did not change. Reaching MAX_LASER_ERRORS (20)
	 * raises LASER_ERROR_START.
	 */
	private volatile int laserErrorCounter = 0;
	private static final int MAX_LASER_ERRORS = 20;

	/**
	 * Override code for base points; EVENTCODE_NOT_ACTIVE (-999) disables it, because
	 * setVehicularPedestrian tests for a value above it.
	 */
	private int pointEventCode = EVENTCODE_NOT_ACTIVE;
	private static int EVENTCODE_NOT_ACTIVE = -999;
	private static int EVENTCODE_GPS_VSR_POINT = BaseEvents.GPS_VSR_POINT.getEvent();
	private static int EVENTCODE_GPS_POINT = BaseEvents.GPS_POINT.getEvent();

	private RealTimeGpsDataHandler()
	{
		// The queue is built here rather than in init, so points survive repeated init calls.
		gpsPointsProcessingQueue = new ArrayBlockingQueue<IRealTimeGps>(CALL_IN_QUEUE);
	}

	/**
	 * Lazily creates the single instance on first use.
	 */
	public static RealTimeGpsDataHandler getInstance()
	{
		if (realTimeGpsDataHandler == null)
			realTimeGpsDataHandler = new RealTimeGpsDataHandler();

		return realTimeGpsDataHandler;
	}

	/**
	 * Set the event code to assign in particular cases to the collected points
	 * Allowed code value for the collected point: GPS POINT or GPS VSR POINT
	 * 
	 * @param newEventCode
	 * @return true if success
	 */
	public boolean setPointBaseEventCode(String newEventCode)
	{
		// A null or empty code switches the override off. Only the string forms of the two base
		// event codes are accepted and parsed with Integer.valueOf; any other string returns false
		// and keeps the previous override.
		boolean retVal = true;

		if (newEventCode != null && !newEventCode.equals(""))
		{
			if (newEventCode.equals(BaseEvents.GPS_VSR_POINT.getEventCode()) || newEventCode.equals(BaseEvents.GPS_POINT.getEventCode()))
			{
				this.pointEventCode = Integer.valueOf(newEventCode);
			}
			else
			{
				// Wrong code value received
				retVal = false;
			}
		}
		else
		{
			this.pointEventCode = EVENTCODE_NOT_ACTIVE;
		}

		Log.getLog().trace(Log.VERBOSE, "Current pointEventCode = %d (%s)", pointEventCode, newEventCode);

		return retVal;
	}

	public int getPointBaseEventCode()
	{
		return this.pointEventCode;
	}

	/**
	 * Assign the event code for the point (depending on the current active
	 * event)
	 * 
	 * @param realTimeGps
	 */
	private void setVehicularPedestrian(IRealTimeGps realTimeGps)
	{
		// Relabels only points that carry one of the two base codes. For example, with the
		// override set to GPS_VSR_POINT, a GPS_POINT reading becomes GPS_VSR_POINT, while pause or
		// error codes are kept.
		if (pointEventCode > EVENTCODE_NOT_ACTIVE)
		{
			int currentEventCode = realTimeGps.getEvenement();

			// At this point we are ready for managing the points
			// base event chosen by the user
			if (currentEventCode == EVENTCODE_GPS_VSR_POINT || currentEventCode == EVENTCODE_GPS_POINT)
			{
				realTimeGps.setEvenement(pointEventCode);
			}
		}
	}

	/**
	 * Disposes the current instance and drops it, so getInstance returns a new one.
	 */
	public static void reset()
	{
		if (realTimeGpsDataHandler != null)
			realTimeGpsDataHandler.dispose();

		realTimeGpsDataHandler = null;
	}

	public boolean isRunning()
	{
		return realTimeIsRunning;
	}

	public boolean isStarted()
	{
		return realTimeIsStarted;
	}

	/**
	 * Flags the instance dead and clears the override. The watchdog then cancels on its next tick,
	 * and the consumer thread's next processNextGpsPoint call throws out of its loop.
	 */
	private void dispose()
	{
		isDisposed = true;
		this.pointEventCode = EVENTCODE_NOT_ACTIVE;
	}

	private void checkDisposed()
	{
		if (isDisposed)
		{
			throw new RuntimeException("RealTimeGpsDataHandler HAS BEEN DISPOSED!!!");
		}
	}

	/**
	 * Binds the instrument and user for the calls queued by read(). On the first call it also
	 * creates the event supports and threads, which the listener methods and producers depend on.
	 */
	public void init(Instrument instrument, User user, String fakeGpsDataFilePath, ACharsetHelper charsetHelper) throws Exception
	{
		this.instrument = instrument;
		// A null instrument counts as not Metrex2.
		isMetrex2 = instrument == null ? false : instrument.getProtocol() instanceof MicrodataProtocol;

		this.user = user;

		if (fakeGpsDataFilePath != null)
		{
			// The loader is chosen by file suffix, checked in order: "x_Points_gps.shp", then
			// "x_sqlite.shp", then any other ".shp", then any non-shapefile path. Any path given
			// marks the handler as simulating.
			if (fakeGpsDataFilePath.endsWith(".shp"))
			{
				if (fakeGpsDataFilePath.endsWith("Points_gps.shp"))
				{
					FakeGpsSimulator.getInstance().initWithGdfrGpsPoints(fakeGpsDataFilePath, charsetHelper);
				}
				else if (fakeGpsDataFilePath.endsWith("sqlite.shp"))
				{
					FakeGpsSimulator.getInstance().initWithGpsPointsShp(fakeGpsDataFilePath, charsetHelper);
				}
				else
				{
					FakeGpsSimulator.getInstance().initWithShp(fakeGpsDataFilePath, charsetHelper);
				}
			}
			else
			{
				FakeGpsSimulator.getInstance().init(fakeGpsDataFilePath);
			}

			isSimulating = true;
		}

		if (isFirstInitialization)
		{
			this.laserEventSupport = new LaserEventSupport();
			this.spatialEventSupport = new SpatialEventSupport();
			this.gpsPanelEventSupport = new GpsPanelEventSupport();

			realTimeIsRunning = true;

			// Thread is started (will only process RealTimeGps points if present
			// in the queue)
			Thread processThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					// take() blocks while the queue is empty, and the 100 ms sleep after each
					// point caps delivery at about ten points a second.
					while (realTimeIsRunning)
					{
						processNextGpsPoint();
						try
						{
							Thread.sleep(100);
						}
						catch (Exception exc)
						{
						}
					}
				}
			}, "RealTime GPS Points Process");
			// Raised priority so queued points are handed to listeners promptly while readings
			// keep arriving.
			processThread.setPriority(Thread.NORM_PRIORITY + 3);
			processThread.start();

			fakeGpsOn = false;
			if (FakeGpsSimulator.DO_SIMULATE_GPS)
			{
				// Seeds the current point so immediate events have a point to wrap before the
				// first simulated reading.
				this.curRealTimeGps = FakeGpsSimulator.getInstance().getCurrentRealtimeGps();

				Thread simulateThread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Once a second while fakeGpsOn, it runs the same laser-then-GPS checks as
						// real readings and queues the point; the loop ends when the simulator
						// closes.
						while (!FakeGpsSimulator.isClosed())
						{
							if (fakeGpsOn)
							{
								FakeRealTimeGps currentRealTimeGps = FakeGpsSimulator.getInstance().getCurrentRealTimeGps();
								checkFakeLaserEvent(currentRealTimeGps);
								try
								{
									checkGpsEvent(currentRealTimeGps);
									addGpsPointToProcessingQueue(currentRealTimeGps);
								}
								catch (Exception exc)
								{
									Log.getLog().traceException(exc);
								}
							}

							try
							{
								Thread.sleep(1000);
							}
							catch (InterruptedException exc)
							{
								Log.getLog().traceException(exc);
							}
						}
					}
				}, "RealTime GPS Simulation");

				simulateThread.start();
			}

			isFirstInitialization = false;
		}
	}

	public boolean isSimulating()
	{
		return isSimulating;
	}

	/**
	 * When simulating, it only flips the flags. Otherwise it acts only if the connector is
	 * connected: it issues the first read and marks the handler started. It then creates the
	 * daemon watchdog once (1 s delay, 750 ms period), and a later start just resets its counter.
	 */
	public void startRealTime()
	{
		checkDisposed();

		if (FakeGpsSimulator.DO_SIMULATE_GPS)
		{
			fakeGpsOn = true;
			realTimeIsStarted = true;
		}
		else
		{
			try
			{
				if (instrument.getConnector().isConnected())
				{
					read();
					realTimeIsStarted = true;

					if (watchdogTimer == null)
					{
						watchdogTimer = new Timer("RealTime Watchdog", true);
						watchdogTimer.schedule(watchdogTask, 1000, 750);
					}
					else
					{
						watchdogCounter = 0;
					}
				}
			}
			catch (Exception exc)
			{
				// Any failure here, such as no instrument being set, is only logged, and real time
				// stays not started.
				Log.getLog().trace(Log.DEBUG, "Office ATTIVO");
			}
		}
	}

	/**
	 * Scheduled at most once, since the timer is only created when watchdogTimer is null.
	 */
	TimerTask watchdogTask = new TimerTask()
	{
		public void run()
		{
			if (isDisposed)
			{
				watchdogTimer.cancel();
			}
			else if (instrument != null)
			{
				// Re-reads only while started, with no pending instrument calls and no
				// communication error. After the 20-timeout disconnect sets communicationError, it
				// stays idle.
				if (realTimeIsStarted && ((instrument.getQueueSize() == 0) & !communicationError))
				{
					if (watchdogCounter > 2)
					{
						Log.getLog().trace(Log.DEBUG, "Restart READ");
						watchdogCounter = 0;
						read();
					}
					else
					{
						watchdogCounter++;
					}
				}
			}
		}
	};

	/**
	 * Clears the started flag only if the instrument call returns; in simulation the flags are
	 * cleared first, so a failing call changes nothing else. Once stopped, commandNotification
	 * stops chaining reads.
	 */
	public void stopRealTime()
	{
		checkDisposed();
		if (FakeGpsSimulator.DO_SIMULATE_GPS)
		{
			fakeGpsOn = false;
			realTimeIsStarted = false;
		}
		try
		{
			instrument.repeatCall(null, false);
			realTimeIsStarted = false;
		}
		catch (Exception exc)
		{
		}
	}

	public void startDownload()
	{
		checkDisposed();

		if (instrument.getConnector().isConnected())
		{
			readDownload();
		}
	}

	private void readDownload()
	{
		checkDisposed();
	}

	public void stopDownload()
	{
		checkDisposed();

		// Nothing to do
	}

	/**
	 * Runs for each completed instrument call, synchronized so readings are handled one at a time.
	 * Bad connection and bad license results only reach the finally block, and timeouts increment
	 * the error counter.
	 */
	@Override
	public synchronized void commandNotification(CommandEvent event)
	{
		checkDisposed();

		try
		{
			if (!event.isBadConnection() && !event.isBadLicense() && !event.isTimeOut())
			{
				switch (event.getOpType())
				{

				case READ_GPS_LASER:
					communicationError = false;
					communicationErrorCounter = 0;

					boolean isValid = false;
					// A reading that fails to parse is logged and dropped, but the finally block
					// still chains the next read.
					IRealTimeGps realTimeGps = instrument.createEmptyRealtimeGps();

					try
					{
						realTimeGps.setRealtime(event.getData());
						isValid = true;
					}
					catch (Exception exc)
					{
						Log.getLog().traceException(exc);
					}

					if (isValid)
					{
						// Example: with previousEvenement 0 and a reading carrying an actual
						// event, the code is kept and remembered. With previousEvenement 0 and no
						// actual event, the reading's code becomes 0. If a remembered code is
						// pending from a dropped duplicate, it overwrites the new reading's code.
						if (previousEvenement == 0 && BaseEvents.forEvent(realTimeGps.getEvenement()).isActualEvent())
						{
							previousEvenement = realTimeGps.getEvenement();
						}
						else
						{
							realTimeGps.setEvenement(previousEvenement);
						}

						realTimeGps.setSerialNumber(this.instrument.getSerialNumber());
						realTimeGps.setNome(this.instrument.getName());

						Session session = SeltetraApplication.getInstance().getCurrentSession();

						if (session != null)
						{
							realTimeGps.setIdRapporto(session.getUniqueId());
						}

						// ATTENTION: first laser, then gps
						checkLaserEvent(realTimeGps);

						// The external fix is attached before the duplicate check, so duplicates
						// still receive it and are dropped afterwards.
						if (this.gpsreciverPoint != null)
						{
							realTimeGps.setNmeaPoint(this.gpsreciverPoint);
						}

						// A repeated non-empty UTC marks a reading already handled; break skips
						// the GPS check and queueing, and previousEvenement is not reset.
						if ((currGpsUTC != null && currGpsUTC.equals(realTimeGps.getUtc())) && (!currGpsUTC.equals("")))
						{
							// discard point
							break;
						}
						else
						{
							currGpsUTC = realTimeGps.getUtc();
							checkGpsEvent(realTimeGps);

							addGpsPointToProcessingQueue(realTimeGps);
							// let the base event code to be set for next
							// point
							previousEvenement = 0;
						}
					}

					break;

				case READ_METREX2:
					// Results whose data limit is under 20 are ignored without resetting the
					// timeout counters.
					if (event.getData().limit() < 20)
						break;

					communicationError = false;
					communicationErrorCounter = 0;

					IRealTimeGps metrex2RealTimeGps = instrument.createEmptyRealtimeGps();

					boolean isValidMetrex = false;
					try
					{
						metrex2RealTimeGps.setRealtime(event.getData());
						isValidMetrex = true;
					}
					catch (Exception exc)
					{
						Log.getLog().traceException(exc);
					}

					// Unlike the READ_GPS_LASER path, the event code parsed from the reading is
					// kept as is, with no carry-over through previousEvenement.
					if (isValidMetrex)
					{
						metrex2RealTimeGps.setSerialNumber(this.instrument.getSerialNumber());
						metrex2RealTimeGps.setNome(this.instrument.getName());

						Session session = SeltetraApplication.getInstance().getCurrentSession();

						if (session != null)
						{
							metrex2RealTimeGps.setIdRapporto(session.getUniqueId());
						}

						// ATTENTION: first laser, then gps
						checkLaserEvent(metrex2RealTimeGps);

						if (this.gpsreciverPoint != null)
							metrex2RealTimeGps.setNmeaPoint(this.gpsreciverPoint);

						if ((currGpsUTC != null && currGpsUTC.equals(metrex2RealTimeGps.getUtc())) && (!currGpsUTC.equals("")))
						{
							// discard point
							break;
						}
						else
						{
							currGpsUTC = metrex2RealTimeGps.getUtc();
							checkGpsEvent(metrex2RealTimeGps);

							addGpsPointToProcessingQueue(metrex2RealTimeGps);
						}
					}

					break;

				default:
					break;
				}
			}
			else if (event.isTimeOut())
			{
				communicationErrorCounter++;
			}
		}
		catch (Exception exc)
		{
			Log.getLog().traceException(exc);
		}
		finally
		{
			// Example: timeouts 1 to 5 fall to the normal chained read. From the 6th to the 19th,
			// it fires laser error code -1, waits 500 ms and retries. The 20th disconnects, resets
			// the counter, sets communicationError and shows a dialog.
			if (communicationErrorCounter > 5)
			{
				if (communicationErrorCounter < 20)
				{
					laserEventSupport.fireErrorCodeEvent(-1);

					try
					{
						Thread.sleep(500);
					}
					catch (InterruptedException e)
					{
					}

					Log.getLog().trace(Log.DEBUG, "Communication interrupted, retrying (%d)", communicationErrorCounter);
					read();
				}
				else
				{
					Log.getLog().trace(Log.DEBUG, "Communication Error! (%d)", communicationErrorCounter);
					communicationErrorCounter = 0;
					communicationError = true;

					instrument.getConnector().disconnect();
					String[] options = { SeltetraApplication.getInstance().getStringTranslation("Ok").toUpperCase() };
					CommonDialogs.show_CUSTOM_DIALOG(
							null,
							SeltetraApplication.getInstance().getStringTranslation("Communication Error")
									+ "<BR>"
									+ SeltetraApplication.getInstance().getStringTranslation("Please check the connection to the device and retry"),
							instrument.getCommercialName(), 0, 0, null, options, options[0]);
				}
			}
			else
			{
				// Chains the next read only while started and with fewer than 2 pending calls, so
				// reads do not pile up. A live read loop also resets the watchdog counter.
				if (realTimeIsStarted && instrument.getQueueSize() < 2)
				{
					watchdogCounter = 0;
					try
					{
						Thread.sleep(25);
					}
					catch (InterruptedException e)
					{
					}

					read();
				}
			}
		}
	}

	public boolean isCommunicationError()
	{
		return communicationError;
	}

	/**
	 * Runs on the consumer thread, blocks until a point is queued, and fires it to the spatial
	 * listeners with this handler as source.
	 */
	private void processNextGpsPoint()
	{
		checkDisposed();

		try
		{
			IRealTimeGps realTimeGps = gpsPointsProcessingQueue.take();
			spatialEventSupport.fireEvent(this, new SpatialEvent(realTimeGps));
		}
		catch (InterruptedException exc)
		{
			Log.getLog().traceException(exc);
		}
	}

	/**
	 * Shared by the instrument callback, the simulator thread and insertImmediateEvent, so every
	 * point gets the base-code override before queueing.
	 */
	public void addGpsPointToProcessingQueue(IRealTimeGps realTimeGps)
	{
		checkDisposed();

		// Set vehicular or pedestrian point (depending on the active event)
		setVehicularPedestrian(realTimeGps);

		// check if it is valid
		if (realTimeGps.isGpsValid())
		{
			// set the current lonLat --> this will be always the latest GPS
			// valid point
			curRealTimeGps = realTimeGps;
		}

		try
		{
			// With 25 points already queued, add throws; the catch then empties the queue, so this
			// point and every pending one are dropped instead of blocking the caller.
			gpsPointsProcessingQueue.add(realTimeGps);
		}
		catch (Exception e)
		{
			this.gpsPointsProcessingQueue.clear();
		}

	}

	public void clearGpsPointToProcessingQueue()
	{
		this.gpsPointsProcessingQueue.clear();
	}

	/**
	 * The two Call shapes carry different function types, which commandNotification switches on;
	 * passing this as the listener routes each result back there.
	 */
	private void read()
	{
		checkDisposed();

		if (this.isMetrex2)
		{
			this.instrument.addCallToProcessingQueue(new Call(true, instrument.getProductCode(), "read", this.instrument.getRealTimeCompleteAddress(), 20,
					null, this.user, FUNCTION_TYPE.READ_METREX2, this));
		}
		else
		{
			this.instrument.addCallToProcessingQueue(new Call(false, instrument.getProductCode(), "HUreadRAM_BE", this.instrument.getRealTimeCompleteAddress(),
					95, null, this.user, FUNCTION_TYPE.READ_GPS_LASER, this));
		}
	}

	/**
	 * Used by the simulator only. It reports the filtered value as an absolute reading with alarms
	 * enabled, pump status 0 and no error code.
	 */
	public void checkFakeLaserEvent(IRealTimeGps realTimeGps)
	{

		double filteredValue = realTimeGps.getFilteredDataGps();
		laserEventSupport.fireEvent(new LaserEvent((float) filteredValue, true, 0, true, false, 0, 0, 0, realTimeGps, this.styleColor, 0));
	}

	public void setSpeedLimit(float speedLimit)
	{
		this.speedLimitKmh = speedLimit;
	}

	public float getSpeedLimitKmh()
	{
		return speedLimitKmh;
	}

	/**
	 * Builds the road name, colour and speed flags for one point and fires one GpsPanelEvent.
	 * Speed-excess transitions go through insertEvent on this point, while GPS loss uses
	 * insertImmediateEvent on the last valid point.
	 */
	public void checkGpsEvent(IRealTimeGps realTimeGps) throws Exception
	{
		String roadName = "-";
		boolean speedWarning = false;

		if (speedLimitKmh == 0)
		{
			speedLimitKmh = DEFAULT_SPEED_LIMIT;
		}

		if (realTimeGps.isGpsValid())
		{
			styleColor = "GREEN";

			// With a landfill database, the name comes from the first landfill containing the
			// point, and its id is stored as the point's street. Other databases reuse the road
			// name of the last stored GPS point.
			if (!(SpatialDataHandler.getInstance().getDatabase() instanceof SeltetraDbLandfill))
			{
				// road name of the last gps point
				roadName = SpatialDataHandler.getInstance().getLastGpsPointRoadName();
			}
			else
			{
				double lon = realTimeGps.getLon();
				double lat = realTimeGps.getLat();
				Coordinate coordinate = new Coordinate(lon, lat);

				gf = new GeometryFactory();
				Point point = gf.createPoint(coordinate);
				DbLandFillHandler landFillHandler = new DbLandFillHandler();

				// first landfill containing the point
				List<LandFill> landFillIn = landFillHandler.getLandFillIn(null, point);
				if (landFillIn.size() > 0)
				{
					LandFill landFill = landFillIn.get(0);
					roadName = landFill.name;
					realTimeGps.setStreet(landFill.id + "");
				}
			}

			// and after all check the speed limit
			if ((!this.pumpPause && (realTimeGps.getSpeed() > (this.speedLimitKmh - 4))))
			{
				// Very close to speed limit
				speedWarning = true;
			}
			
			if (!this.pumpPause && (realTimeGps.getSpeed() > this.speedLimitKmh))
			{
				styleColor = "YELLOW_VIT";

				if (!this.speedExcess)
				{
					this.speedExcess = true;
					insertEvent(realTimeGps, BaseEvents.VITESSE_EXCESSIVE);
				}
			}
			else if (speedExcess)
			{
				insertEvent(realTimeGps, BaseEvents.FIN_VITESSE_EXCESSIVE);
				this.speedExcess = false;
			}

			// The end of a GPS outage is stamped on its first valid point.
			if (gpsError)
			{
				insertEvent(realTimeGps, BaseEvents.GPS_ERROR_END);

				this.gpsError = false;
			}
		}
		else
		{
			styleColor = "YELLOW_GPS";

			// An invalid point cannot carry the start, so it is queued as a copy of the last valid
			// point.
			if (!gpsError)
			{
				insertImmediateEvent(BaseEvents.GPS_ERROR_START);

				this.gpsError = true;
			}
		}

		// GpsPanelEvent
		gpsPanelEventSupport.fireEvent(new GpsPanelEvent(realTimeGps, styleColor, roadName, speedExcess, speedWarning));
	}

	/**
	 * Runs the pump state machine from the on/off flag and the status code. Pump on closes any
	 * pause or error with its end event. Code 1 starts a pause, 3 a water error, 4 a purge with a
	 * pause, and any other code a blocked-pump error. It then derives the gas value, alarms and
	 * laser stall state and fires one LaserEvent.
	 */
	public void checkLaserEvent(IRealTimeGps realTimeGps)
	{

		int pumpStatus;

		if (realTimeGps.getStatoOnOffGps() == 1)
		{
			pumpStatus = 0;

			if (this.pumpPause || pumpErrorCode != PUMP_STATUS.OK)
			{
				// Stop pause when re-starting spraying
				if (pumpErrorCode != PUMP_STATUS.OK)
				{
					// Each open state is closed with its matching end event; a purge closes as the
					// end of a pause.
					switch (pumpErrorCode)
					{
					case ERR_BLOCKED:
						insertImmediateEvent(BaseEvents.PUMP_ERROR_END);
						break;
					case ERR_WATER:
						insertImmediateEvent(BaseEvents.PUMP_WATER_ERROR_END);
						break;
					case OK:
						insertImmediateEvent(BaseEvents.PAUSE_FIN);
						break;
					case PURGE_IN_PROGRESS:
						insertImmediateEvent(BaseEvents.PAUSE_FIN);
						break;
					default:
						break;
					}
				}
				else
				{
					insertImmediateEvent(BaseEvents.PAUSE_FIN);
				}

				this.pumpErrorCode = PUMP_STATUS.OK;
				this.pumpPause = false;
			}
		}
		else
		{
			if (realTimeGps.getCode() == 1)
			{
				pumpStatus = 1;

				if (!this.pumpPause)
				{
					if (this.pumpErrorCode == PUMP_STATUS.OK)
					{
						// Pump in standby
						insertImmediateEvent(BaseEvents.PAUSE_DEBUT);

						this.pumpPause = true;
					}
				}
			}
			else
			{
				if (realTimeGps.getCode() == 3)
				{
					pumpStatus = 3;

					if (this.pumpErrorCode == PUMP_STATUS.OK)
					{
						pumpErrorCode = PUMP_STATUS.ERR_WATER;
						insertImmediateEvent(BaseEvents.PUMP_WATER_ERROR_START);
					}
				}
				else
				{
					if (realTimeGps.getCode() == 4)
					{
						pumpStatus = 4;

						if (this.pumpErrorCode == PUMP_STATUS.OK)
						{
							this.pumpErrorCode = PUMP_STATUS.PURGE_IN_PROGRESS;

							insertImmediateEvent(BaseEvents.PAUSE_DEBUT);
							this.pumpPause = true;
						}
					}
					else
					{
						pumpStatus = 2;

						if (this.pumpErrorCode == PUMP_STATUS.OK)
						{
							this.pumpErrorCode = PUMP_STATUS.ERR_BLOCKED;
							insertImmediateEvent(BaseEvents.PUMP_ERROR_START);
						}
					}
				}
			}
		}

		if (realTimeGps.getGlobalAllarme() == 1)
		{
			styleColor = "RED";
		}

		// Both 1 and 49 count as enabled and as on; likewise 0 and 48 below select absolute mode.
		boolean alarmEnable = (int) realTimeGps.getGlobalAllarmeAbilitato() == 1 || (int) realTimeGps.getGlobalAllarmeAbilitato() == 49;
		boolean alarmOn = false;

		if (alarmEnable)
		{
			alarmOn = (int) realTimeGps.getGlobalAllarme() == 1 || (int) realTimeGps.getGlobalAllarme() == 49;
		}

		float valueGas = 0;

		boolean absolute = (int) realTimeGps.getAbsRel() == 0 || (int) realTimeGps.getAbsRel() == 48;

		// Without Metrex2 a laser status other than 60, or any pump error, leaves the gas value at
		// 0; only a status above 60 marks a laser error. For Metrex2 only pump errors apply.
		if (!isMetrex2 && realTimeGps.getStatusLaser() != 60 || pumpErrorCode != PUMP_STATUS.OK)
		{
			// ERROR --> All 0
			if (realTimeGps.getStatusLaser() > 60)
			{
				laserError = true;
			}
			else
			{
				laserError = false;
			}
			// valueGas is ok --> 0
		}
		else
		{
			if (!pumpPause)
			{
				if (absolute)
					valueGas = ((float) realTimeGps.getFilteredDataGps());
				else
					valueGas = ((float) realTimeGps.getRelativeDataGps());
			}

			// check counter to detect transmission lost between laser and gps
			if (realTimeGps.getCounterLaser() != null)
			{
				if (realTimeGps.getCounterLaser().equals(laserLastCounter))
				{
					// stopped ?
					laserErrorCounter++;

					if (laserErrorCounter >= MAX_LASER_ERRORS)
					{
						if (!laserError)
							insertImmediateEvent(BaseEvents.LASER_ERROR_START);

						laserError = true;
					}
				}
				else
				{
					laserLastCounter = realTimeGps.getCounterLaser();
					// normal
					if (laserError)
					{
						// store event
						insertImmediateEvent(BaseEvents.LASER_ERROR_END);

						styleColor = "YELLOW";
					}
					laserErrorCounter = 0;
					laserError = false;
				}
			}
		}

		int errorCode = 0;

		if (laserError)
		{
			errorCode = 1;
		}

		int carpetBar = realTimeGps.getCarpetBar();
		int carpetStatus = realTimeGps.getCarpetStatus();

		laserEventSupport.fireEvent(new LaserEvent(valueGas, absolute, pumpStatus, alarmEnable, alarmOn, carpetBar, carpetStatus, realTimeGps.getFlow(),
				realTimeGps, this.styleColor, errorCode));
	}

	/**
	 * Ignored until init has set an instrument; a null point keeps the previous fix.
	 */
	public synchronized void setExternalGPS(NmeaGpsCorrectedPoint point)
	{
		if (instrument != null && point != null)
		{
			this.gpsreciverPoint = point;
		}
	}

	public IRealTimeGps getCurRealTimeGps()
	{
		checkDisposed();
		return this.curRealTimeGps;
	}

	/**
	 * The event supports exist only after the first init, so listeners must be registered after
	 * it.
	 */
	public void addLaserEventListener(ILaserEventListener listener)
	{
		checkDisposed();
		laserEventSupport.addListener(listener);
	}

	public void removeLaserEventListener(ILaserEventListener listener)
	{
		checkDisposed();
		laserEventSupport.removeListener(listener);
	}

	public void addSpatialEventListener(ISpatialEventListener listener)
	{
		checkDisposed();
		spatialEventSupport.addListener(listener);
	}

	public void removeSpatialEventListener(ISpatialEventListener listener)
	{
		checkDisposed();
		spatialEventSupport.removeListener(listener);
	}

	public void addGpsPanelEventListener(IGpsPanelEventListener listener)
	{
		checkDisposed();
		gpsPanelEventSupport.addListener(listener);
	}

	public void removeGpsPanelEventListener(IGpsPanelEventListener listener)
	{
		checkDisposed();
		gpsPanelEventSupport.removeListener(listener);
	}

	/**
	 * An event code already on the point is first stored in the database against the last saved
	 * GPS point. The new event code then replaces it on this point.
	 */
	private void insertEvent(IRealTimeGps realTimeGps, BaseEvents event)
	{
		if (realTimeGps.getEvenement() > 0)
			createEvent(realTimeGps.getEvenement());

		realTimeGps.setEvenement(event.getEventCode());
	}

	private void insertImmediateEvent(BaseEvents event)
	{
		// get current realtimegps
		IRealTimeGps tempRealTimeGps = getCurRealTimeGps();

		// Nothing is recorded until at least one valid GPS point has been seen, because the event
		// reuses the latest valid point. That point may still wait in the queue and one reading
		// may raise several events, so each event is queued as a view of the point with its own
		// event code; every other call goes to the point, which is left unchanged.
		if (tempRealTimeGps != null)
		{
			// A one-element array lets the handler lambda change the copy's own code.
			int[] eventCode = { event.getEvent() };
			IRealTimeGps eventRealTimeGps = (IRealTimeGps) Proxy.newProxyInstance(IRealTimeGps.class.getClassLoader(),
					new Class<?>[] { IRealTimeGps.class }, (proxy, method, args) -> {
						switch (method.getName())
						{
						case "setEvenement":
							// Accepts both the string and the integer form of the code, decoding
							// strings with Integer.decode.
							eventCode[0] = args[0] instanceof String ? Integer.decode((String) args[0]) : (Integer) args[0];
							return null;
						case "getEvenement":
							return eventCode[0];
						case "getEvenementString":
							return Integer.toString(eventCode[0]);
						case "isEvent":
							// Reports an event unless the code is 0 or 254.
							return eventCode[0] != 0 && eventCode[0] != 254;
						case "getEventColor":
							return BaseEvents.forEvent(eventCode[0]).getColorInt();
						default:
							try
							{
								// Unwraps the reflective exception so callers see the point's own
								// exception.
								return method.invoke(tempRealTimeGps, args);
							}
							catch (InvocationTargetException e)
							{
								throw e.getCause();
							}
						}
					});

			// Queueing applies the base-code override to the copy. Because validity is delegated,
			// the copy of a valid point also becomes the new current point.
			addGpsPointToProcessingQueue(eventRealTimeGps);
		}
	}

	/**
	 * Stores the event with the current time and the last saved GPS point's id and machine, and
	 * recolours that point with the event's colour. Nothing is stored while no point has been
	 * saved, and failures are only logged.
	 */
	private void createEvent(int eventCode)
	{

		try
		{
			BaseEvents eventDescriptor = BaseEvents.forEvent(eventCode);
			DbEventsHandler dbEventsHandler = SpatialDataHandler.getInstance().getDbEventsHandler();

			Event event = new Event();
			GpsPoints gpsPoints = SpatialDataHandler.getInstance().getLastGpsPoint();
			if (gpsPoints != null)
			{
				event.setEventCode(eventCode);
				event.setMachineId(gpsPoints.machineid);
				event.setTimeStamp(System.currentTimeMillis());
				event.setGpsPointId(gpsPoints.id);

				dbEventsHandler.insert(event);
				DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
				dbGpspointsHandler.updateEventColor(gpsPoints, eventDescriptor.getColorInt());

			}
		}
		catch (Exception e1)
		{
			Log.getLog().traceException(e1);
		}
	}
}
