/*
 * Feeds built GPS and laser frames to the shared RealTimeGpsDataHandler and checks what reaches
 * the database and the listeners. Each test reads frames as READ_GPS_LASER command events, then
 * calls survey.next() once per queued point so that it gets processed. Results are checked as the
 * ordered colours of the stored GpsPoints, or as the values and codes passed to listeners. setUp
 * binds the handler to this survey's user with a 40 km/h limit and starts realtime processing;
 * tearDown closes the survey.
 */
package com.seltetra.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.events.ILaserEventListener;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the logged points rest on: the speed limit, a lost GPS fix, and the gas value shown
 * for absolute, relative and failed laser readings.
 */
public class RealTimeRulesTest {

	/**
	 * Gives every test a fresh root folder for its survey files.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LaserOneSurvey survey;
	private Laseronev2 laserOne = new Laseronev2();
	private RealTimeGpsDataHandler handler;
	/**
	 * Gives each frame its own time of day: 101500, then 101501, and so on.
	 */
	private int second;

	@Before
	public void setUp() throws Exception {
		survey = new LaserOneSurvey(tmp.getRoot());
		handler = RealTimeGpsDataHandler.getInstance();
		handler.init(laserOne, survey.user, null, null);
		handler.setSpeedLimit(40);
		SpatialDataHandler.getInstance().doRealtime();
	}

	@After
	public void tearDown() {
		survey.close();
	}

	private ByteBuffer frame(char fix, double lon, double knots) {
		// Latitude stays fixed, so only the longitude, fix flag and speed in knots vary. The 80
		// and 20 are the values the gas test expects to be shown in absolute and relative mode.
		return LaserOneSurvey.frame(String.format("1015%02d", second++), fix, 46.005, lon, knots, 0, 80, 20);
	}

	private void read(ByteBuffer frame) {
		handler.commandNotification(new CommandEvent(laserOne, frame, null, FUNCTION_TYPE.READ_GPS_LASER));
	}

	/** A first reading, then the start as the start button does; returns when both are processed. */
	private void start() throws Exception {
		read(frame('A', 11.005, 1));
		// Processes the first reading so that getCurRealTimeGps has a point to tag.
		survey.next();
		IRealTimeGps current = handler.getCurRealTimeGps();
		current.setEvenement(BaseEvents.DEBUT_TOURNEE.getEventCode());
		handler.addGpsPointToProcessingQueue(current);
		survey.next();
	}

	/** The session's points in the order stored (an event at the last good position repeats its GPS second). */
	private List<GpsPoints> stored() throws Exception {
		List<GpsPoints> stored = SpatialDataHandler.getInstance().getDbGpspointsHandler().getSessionGpsPoints(false, survey.session, null);
		// Sorted by id so the colour lists compare in the order the points were stored.
		stored.sort(Comparator.comparingLong(g -> g.id));
		return stored;
	}

	private List<Integer> storedColors() throws Exception {
		List<Integer> colors = new ArrayList<>();
		for (GpsPoints p : stored())
			colors.add(p.eventColor);
		return colors;
	}

	@Test(timeout = 30000)
	public void speedOverTheLimitIsMarkedAtItsStartAndEndAndNotLoggedBetween() throws Exception {
		start();
		read(frame('A', 11.006, 30)); // 55.6 km/h
		read(frame('A', 11.007, 30));
		// At 40 km/h, 30 knots × 1.852 = 55.56 km/h is over the limit and 5 knots = 9.26 km/h is
		// under it. The speeding span therefore starts at the first frame and ends at the third.
		read(frame('A', 11.008, 5));
		for (int i = 0; i < 3; i++)
			survey.next();
		assertEquals(List.of(BaseEvents.DEBUT_TOURNEE.getColorInt(), BaseEvents.VITESSE_EXCESSIVE.getColorInt(),
				BaseEvents.FIN_VITESSE_EXCESSIVE.getColorInt()), storedColors());
		// Two frames over the limit still give only one speeding event.
		assertEquals(1, SpatialDataHandler.getInstance().getDbEventsHandler().getListByType(BaseEvents.VITESSE_EXCESSIVE.getEvent()).size());
	}

	@Test(timeout = 30000)
	public void aLostFixIsMarkedAtTheLastGoodPositionAndNotLogged() throws Exception {
		start();
		// one at a time, as the instrument answers: the lost fix re-queues the last good point
		read(frame('A', 11.006, 1));
		survey.next();
		read(frame('V', 11.5, 1));
		assertFalse((Boolean) survey.next()[1]);
		read(frame('A', 11.007, 1));
		survey.next();
		assertTrue("the lost fix itself never reaches the map", survey.points.isEmpty());
		List<GpsPoints> stored = stored();
		assertEquals(List.of(BaseEvents.DEBUT_TOURNEE.getColorInt(), BaseEvents.GPS_VSR_POINT.getColorInt(),
				BaseEvents.GPS_ERROR_START.getColorInt(), BaseEvents.GPS_ERROR_END.getColorInt()), storedColors());
		// The error start sits at the last good longitude 11.006, not at the lost fix's 11.5; the
		// error end sits at the next good one, 11.007.
		assertEquals(11.006, stored.get(2).lon, 1e-9);
		assertEquals(11.007, stored.get(3).lon, 1e-9);
	}

	@Test(timeout = 30000)
	public void theShownGasFollowsTheAbsoluteOrRelativeModeAndIsZeroOnALaserError() throws Exception {
		List<Float> shown = new ArrayList<>();
		List<Integer> errors = new ArrayList<>();
		handler.addLaserEventListener(new ILaserEventListener() {
			@Override
			public void laserNotification(float value, boolean absolute, int pumpStatus, boolean allarmEnable, boolean allarmOn, int carpetBar,
					int carpetStatus, int flowValue, IRealTimeGps realTimeGps, String styleColor, int errorCode) {
				shown.add(value);
				errors.add(errorCode);
			}
		});
		read(frame('A', 11.006, 1));
		ByteBuffer relative = frame('A', 11.006, 1);
		// Setting byte 53 to '1' makes the same reading show 20 instead of 80.
		relative.put(53, (byte) '1');
		read(relative);
		ByteBuffer laserFault = frame('A', 11.006, 1);
		// With this byte set, the shown value drops to 0 and the error code passed becomes 1.
		laserFault.put(64, (byte) 70);
		read(laserFault);
		for (int i = 0; i < 3; i++)
			survey.next();
		assertEquals(List.of(80f, 20f, 0f), shown);
		assertEquals(List.of(0, 0, 1), errors);
	}

	@Test(timeout = 30000)
	public void twoEventsOfOneReadingEachKeepTheirCodeAndTheQueuedPointKeepsItsOwn() throws Exception {
		start();
		// the processing thread waits until both reads are done, so every queued point is seen after them
		CountDownLatch readsDone = new CountDownLatch(1);
		BlockingQueue<Integer> codes = new LinkedBlockingQueue<>();
		handler.addSpatialEventListener(gps -> {
			// Blocks the processing thread, so the codes are recorded only after both reads have
			// queued their points.
			readsDone.await();
			codes.add(gps.getEvenement());
		});
		read(frame('A', 11.006, 1));
		ByteBuffer standbyNoFix = frame('V', 11.5, 1); // pump in standby and fix lost: two events at once
		// Changes one reading so that it raises two events at once, on top of the lost fix.
		standbyNoFix.put(6, (byte) 0).put(46, (byte) 1);
		read(standbyNoFix);
		readsDone.countDown();
		List<Integer> seen = new ArrayList<>();
		for (int i = 0; i < 3; i++)
			seen.add(codes.poll(5, TimeUnit.SECONDS));
		// The plain read queues code 0. The combined reading yields PAUSE_DEBUT and
		// GPS_ERROR_START as separate points, each keeping its own code.
		assertEquals(List.of(0, BaseEvents.PAUSE_DEBUT.getEvent(), BaseEvents.GPS_ERROR_START.getEvent()), seen);
	}
}
