/*
 * Exercises the landfill survey's event storage and session numbering against a database built by
 * LaserOneSurvey in a temporary folder. One test logs three points through SpatialDataHandler's
 * spatial notification. It attaches an exceedance and an annotation by inserting an event and
 * colouring its point, then reads them back by point, by event id and by session. The other test
 * inserts sessions with properties for two landfill ids on one day. It checks that the lookup by
 * day and landfill returns each session with its own progressive number. Each test builds its own
 * survey in setUp and closes it in tearDown.
 */
package com.seltetra._707074.database.objecthandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltetra._411101laseronev2.realtimegps.Laseronev2_RealtimeGps;
import com.seltetra._707074.database.objects.Annotations;
import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra._707074.database.objects.H707074_SessionProperties;
import com.seltetra.database.nonspatial.objecthandlers.DbSessionHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.Session;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.application.SeltetraApplication;
import com.seltetra.realtime.LaserOneSurvey;
import com.seltetra.realtime.SpatialDataHandler;

import java.util.List;

import org.joda.time.DateTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * An exceedance and an annotation added during a session, stored as the OK of the realtime
 * exceedance and annotation dialogs stores them (event on the last logged point, its colour, the
 * event properties) and read back as the info tool and the session lists read them.
 */
public class SessionEventsTest {

	/**
	 * JUnit gives each test a new folder, so one test's survey database is never seen by the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private LaserOneSurvey survey;

	@Before
	public void setUp() throws Exception {
		// The tests use the survey's landfill and session fields to tag points and to filter the
		// session lists.
		survey = new LaserOneSurvey(tmp.getRoot());
	}

	@After
	public void tearDown() {
		survey.close();
	}

	/**
	 * Builds a realtime record at latitude 46.005 with the given UTC time, longitude, event code
	 * and gas reading. It tags the record with the landfill id and sends it through the spatial
	 * notification, then returns what the handler reports as its last point.
	 */
	private GpsPoints logPoint(String utc, int event, double lon, double gas) throws Exception {
		Laseronev2_RealtimeGps point = new Laseronev2_RealtimeGps();
		point.setRealtime(LaserOneSurvey.frame(utc, 'A', 46.005, lon, 1, event, gas, 0));
		// The landfill id travels as text in the street field; for example, id 1 becomes "1".
		point.setStreet(Long.toString(survey.landfill.id));
		SpatialDataHandler.getInstance().spatialNotification(point);
		// The row returned here carries the id, machine id and system timestamp that confirmEvent
		// and the assertions rely on.
		return SpatialDataHandler.getInstance().getLastGpsPoint();
	}

	/** The event part of the dialogs' confirm_Insert in ADD_REALTIME mode. */
	private Event confirmEvent(GpsPoints point, BaseEvents descriptor) throws Exception {
		// The event is tied to the point by gpsPointId and copies the point's machine id and
		// timestamp.
		Event event = new Event();
		event.setEventCode(descriptor.getEvent());
		event.setMachineId(point.machineid);
		event.setTimeStamp(point.system_timestamp);
		event.setGpsPointId(point.id);
		SpatialDataHandler.getInstance().getDbEventsHandler().insert(event);
		// The colour is written on the stored point row; the last assertions read it back as
		// eventColor.
		SpatialDataHandler.getInstance().getDbGpspointsHandler().updateEventColor(point, descriptor.getColorInt());
		return event;
	}

	@Test(timeout = 30000)
	public void exceedanceAndAnnotationAreStoredOnTheLoggedPointsAndReadBack() throws Exception {
		// This first point carries the start-of-survey event, so in the session's point list it is
		// index 0, the leak point is index 1 and the note point is index 2.
		logPoint("101500", BaseEvents.DEBUT_TOURNEE.getEvent(), 11.005, 2);
		GpsPoints leakPoint = logPoint("101501", 0, 11.006, 1234.5);

		Event leakEvent = confirmEvent(leakPoint, BaseEvents.INDICE);
		Exceedances leak = new Exceedances();
		leak.setValoregas("1234.5");
		leak.setScala("ppm");
		leak.setComune("Trento");
		// The timestamp is kept as the text of the event's millis; it is read back with
		// Long.parseLong and compared with the point's system_timestamp.
		leak.setTimeStamp(Long.toString(leakEvent.getTimeStamp()));
		leak.setMachineId(SeltetraApplication.getInstance().getCurrentSession().getMachineId());
		// The exceedance finds its event through this id, which the event insert must already have
		// set.
		leak.setEventId(leakEvent.getId());
		leak.setOperatore("Surveyor");
		leak.setLandfillCode(survey.landfill.code);
		leak.setLandfillName(survey.landfill.name);
		leak.setNote("near the well");
		new DbExceedanceHandler().insert(leak, leakEvent);

		GpsPoints notePoint = logPoint("101502", 0, 11.007, 5);
		Event noteEvent = confirmEvent(notePoint, BaseEvents.ANNOTATION);
		Annotations note = new Annotations();
		note.setComune("Trento");
		note.setTimeStamp(Long.toString(noteEvent.getTimeStamp()));
		note.setMachineId(SeltetraApplication.getInstance().getCurrentSession().getMachineId());
		note.setEventId(noteEvent.getId());
		note.setOperatore("Surveyor");
		note.setLandfillCode(survey.landfill.code);
		note.setNote("cracked cover");
		new DbAnnotationsHandler().insert(note, noteEvent);

		// as the info tool: the event of the point, then its exceedance or annotation
		Event found = new DbEventsHandler().getEventByGpsPoint(leakPoint);
		// The path goes from point to event to exceedance, so the lookup depends on the event's
		// gpsPointId set in confirmEvent.
		Exceedances readLeak = new DbExceedanceHandler().getExceedanceByEventId(found.getId());
		assertEquals("1234.5", readLeak.valoregas);
		assertEquals("ppm", readLeak.getScala());
		assertEquals("Trento", readLeak.getComune());
		// "N1" is the survey landfill's code, copied into the exceedance before insert.
		assertEquals("N1", readLeak.getLandfillCode());
		assertEquals("near the well", readLeak.getNote());
		assertEquals(leakPoint.system_timestamp, Long.parseLong(readLeak.timeStampString));
		// The exceedance never had coordinates set, yet the test expects the logged point's 11.006
		// and 46.005 back.
		assertEquals(11.006, readLeak.getLon(), 1e-9);
		assertEquals(46.005, readLeak.getLat(), 1e-9);

		Annotations readNote = new DbAnnotationsHandler().getAnnotationsByEventId(new DbEventsHandler().getEventByGpsPoint(notePoint).getId());
		assertEquals("cracked cover", readNote.getNote());
		assertEquals("Surveyor", readNote.getOperatore());
		assertEquals(11.007, readNote.getLon(), 1e-9);
		// Unlike the exceedance, the annotation's timestamp comes back as a number and is compared
		// directly.
		assertEquals(notePoint.system_timestamp, readNote.getTimeStamp());

		// the session's lists and the coloured points
		assertEquals(1, new DbExceedanceHandler(survey.session.getId()).getList().size());
		// A session id with nothing stored returns an empty list, so the list is filtered by
		// session.
		assertEquals(0, new DbExceedanceHandler(survey.session.getId() + 1).getList().size());
		assertEquals(1, new DbAnnotationsHandler(survey.session.getId()).getList().size());
		List<GpsPoints> stored = SpatialDataHandler.getInstance().getDbGpspointsHandler().getSessionGpsPoints(false, survey.session, null);
		assertEquals(BaseEvents.INDICE.getColorInt(), stored.get(1).eventColor);
		// Index 1 is the leak point and index 2 the note point, so the list must come back in
		// logging order.
		assertEquals(BaseEvents.ANNOTATION.getColorInt(), stored.get(2).eventColor);
	}

	/** What Main707074Frame.check_SessionProperties stores for a fix on a landfill with no session that day. */
	private Session newLandfillSession(H707074_DbSessionPropertiesHandler handler, DateTime day, String landfillId) throws Exception {
		DbSessionHandler sessions = new DbSessionHandler();
		Session session = new Session();
		// The id is taken before the insert so that the properties row can refer to it.
		session.setId(sessions.getNextId());
		session.setStarttimestamp(day);
		session.setEndtimestamp(day);
		session.setMachineId(1L);
		session.setParentId(1L);
		sessions.insert(session);
		H707074_SessionProperties properties = new H707074_SessionProperties();
		properties.setSessionId(session.getId());
		properties.setMachineId(1L);
		properties.setCodicelandfill(landfillId);
		// The progressive number comes from the handler: the first call in this test yields "1"
		// and the second "2", as the assertions expect.
		properties.setProgressivo(handler.getNextProgressivo());
		handler.insert(properties, session);
		handler.clearEventList();
		handler.getEventList();
		return session;
	}

	@Test(timeout = 30000)
	public void eachLandfillAndDayGetsItsOwnNumberedSession() throws Exception {
		// The handler works on the same database that SpatialDataHandler opened for the survey.
		H707074_DbSessionPropertiesHandler handler = new H707074_DbSessionPropertiesHandler(SpatialDataHandler.getInstance().getDatabase());
		DateTime day = new DateTime(2024, 5, 6, 9, 30);
		// Before any insert, the lookup returns null rather than throwing.
		assertNull(handler.getSessionByDateLandfillId(day, "1"));
		Session first = newLandfillSession(handler, day, "1");
		Session second = newLandfillSession(handler, day, "2");

		// Five hours later on the same day still finds the first session, so the match is by
		// calendar day and not by exact time.
		H707074_SessionProperties found = handler.getSessionByDateLandfillId(day.plusHours(5), "1");
		assertEquals(first.getId(), found.getSessionId());
		assertEquals("1", found.getProgressivo());
		assertEquals("2", handler.getSessionByDateLandfillId(day, "2").getProgressivo());
		assertEquals(second.getId(), handler.getSessionByDateLandfillId(day, "2").getSessionId());
		// The following day has no session for landfill "1", so the lookup returns null.
		assertNull(handler.getSessionByDateLandfillId(day.plusDays(1), "1"));
	}
}
