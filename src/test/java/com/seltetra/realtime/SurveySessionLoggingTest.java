/*
 * Drives the real-time and spatial handlers by hand around one LaserOneSurvey: setUp wires them as
 * on connect, read injects instrument frames, and the test marks start and stop by requeuing the
 * current reading with an event code. Each survey.next() takes one processed point, so calls must
 * match readings one for one. The stored session points and the start event are then checked in
 * the database.
 */
package com.seltetra.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltetra._411101laseronev2.instrument.Laseronev2;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.events.CommandEvent;
import com.seltetra.main.instrument.instrument.FUNCTION_TYPE;
import com.seltetra.main.instrument.instrument.IRealTimeGps;

import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Logging a survey session: the real-time handler is set up as the main frame does on connect,
 * the LaserOne V2 real-time reads reach it as the instrument delivers them, logging starts and
 * stops as the start button does, and each reading in between becomes a GPS point with its gas
 * value in the session.
 */
public class SurveySessionLoggingTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LaserOneSurvey survey;
	/**
	 * Built without a connection; frames reach the handler through read, not a serial line.
	 */
	private Laseronev2 laserOne = new Laseronev2();

	@Before
	public void setUp() throws Exception {
		// A new survey in the rule's temporary folder gives each run a fresh database.
		survey = new LaserOneSurvey(tmp.getRoot());
		// The serial number set here is what each stored point carries.
		laserOne.setSerialNumber("24680");
		// as Main707074SuperFrame.updateConnectionStatus
		RealTimeGpsDataHandler.getInstance().init(laserOne, survey.user, null, null);
		RealTimeGpsDataHandler.getInstance().setSpeedLimit(40);
		SpatialDataHandler.getInstance().doRealtime();
	}

	@After
	public void tearDown() {
		survey.close();
	}

	private void read(String utc, double lat, double lon, double gas) {
		// Posts the frame as a finished READ_GPS_LASER answer, with fix 'A', 1 knot and relative
		// gas half the absolute.
		RealTimeGpsDataHandler.getInstance().commandNotification(new CommandEvent(laserOne,
				LaserOneSurvey.frame(utc, 'A', lat, lon, 1, 0, gas, gas / 2), null, FUNCTION_TYPE.READ_GPS_LASER));
	}

	@Test(timeout = 30000)
	public void readingsOfAStartedSessionAreStoredAsGpsPointsWithTheirGas() throws Exception {
		read("101500", 46.005, 11.005, 3);
		// Index 1 is the skip flag; a reading before the start is still passed on, but flagged.
		assertTrue("not logged before the start", (Boolean) survey.next()[1]);

		// as Main707074SuperFrame.startLogging
		RealTimeGpsDataHandler handler = RealTimeGpsDataHandler.getInstance();
		IRealTimeGps current = handler.getCurRealTimeGps();
		current.setEvenement(BaseEvents.DEBUT_TOURNEE.getEventCode());
		// Clearing, then requeuing the current reading with the start event, makes it the first
		// stored point.
		handler.clearGpsPointToProcessingQueue();
		handler.addGpsPointToProcessingQueue(current);
		// Consumes the start point so the following next() calls line up with readings.
		survey.next();

		read("101501", 46.0051, 11.0052, 45.6);
		read("101502", 46.0052, 11.0054, 1234.5);
		survey.next();
		survey.next();

		// as Main707074SuperFrame.stopLogging
		new DbSessionHandler().updateEndDateSession(survey.session, System.currentTimeMillis());
		current = handler.getCurRealTimeGps();
		current.setEvenement(BaseEvents.FIN_TOURNEE.getEventCode());
		handler.clearGpsPointToProcessingQueue();
		handler.addGpsPointToProcessingQueue(current);
		// Consumes the stop point; the reading after it is again flagged as skipped.
		survey.next();
		read("101503", 46.0053, 11.0056, 7);
		assertTrue("not logged after the stop", (Boolean) survey.next()[1]);

		List<GpsPoints> stored = SpatialDataHandler.getInstance().getDbGpspointsHandler().getSessionGpsPoints(false, survey.session, null);
		// in the order stored: the stop point repeats the last reading's GPS second
		stored.sort(Comparator.comparingLong(g -> g.id));
		// Start point, the two readings between, and the stop point; the readings before the start
		// and after the stop are not stored.
		assertEquals(4, stored.size());
		assertEquals(BaseEvents.DEBUT_TOURNEE.getColorInt(), stored.get(0).eventColor);
		assertEquals(BaseEvents.FIN_TOURNEE.getColorInt(), stored.get(3).eventColor);
		assertEquals(11.0054, stored.get(3).lon, 1e-9);
		GpsPoints p = stored.get(2);
		assertEquals(1234.5, p.value1, 1e-4);
		// 1234.5 / 2 = 617.25, sent as round(6172.5) = 6173 tenths, so 617.3.
		assertEquals(617.3, p.value2, 0.1);
		assertEquals(46.0052, p.lat, 1e-9);
		assertEquals(11.0054, p.lon, 1e-9);
		assertEquals(11.0054, p.the_geom.getX(), 1e-9);
		assertEquals(survey.session.getId(), p.sessionid);
		assertEquals(survey.landfill.id, p.roadid);
		assertEquals(1L, p.machineid);
		assertEquals(survey.user.getId(), p.userid);
		assertEquals("24680", p.serial);
		assertEquals(BaseEvents.GPS_VSR_POINT.getColorInt(), p.eventColor);
		assertEquals(45.6, stored.get(1).value1, 1e-4);

		List<Event> starts = SpatialDataHandler.getInstance().getDbEventsHandler().getListByType(BaseEvents.DEBUT_TOURNEE.getEvent());
		assertEquals(1, starts.size());
		// Exactly one start event, linked to the id of the first stored point.
		assertEquals(stored.get(0).id, starts.get(0).getGpsPointId());
	}
}
