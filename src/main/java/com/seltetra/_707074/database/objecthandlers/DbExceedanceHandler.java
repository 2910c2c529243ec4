/*
 * Persists exceedance records as key/value properties of an existing event and rebuilds them from
 * those properties. insert and update write the same fixed list of keys through the event
 * properties handler. getListBySessionId loads every event of type BaseEvents.INDICE, filters them
 * by the GPS point's session, and fills each Exceedances object by matching property keys to its
 * public field names via reflection. The date-range filter, the per-date count and the lookups by
 * event id or GPS point all scan getList in memory, so they see only the session chosen by the
 * constructor or setSessionID.
 */
package com.seltetra._707074.database.objecthandlers;

import com.seltetra._707074.database.objects.Exceedances;
import com.seltetra.database.nonspatial.objecthandlers.DbEventPropertiesHandler;
import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.nonspatial.objects.EventProperties;
import com.seltetra.database.spatial.ASeltetraDb;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;
import com.seltetra.gis.utils.BaseEvents;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;

public class DbExceedanceHandler {

	/**
	 * Property rows are written and read here per key; this handler gets the same database as db
	 * when the class is built with one.
	 */
	private DbEventPropertiesHandler dbEventPropertiesHandler;
	private DbEventsHandler dbEventsHandler;
	/**
	 * Null when no database is passed, which makes getListBySessionId use a GPS point handler
	 * built without one.
	 */
	private ASeltetraDb db;
	/**
	 * A negative value means no session filter; -1 is what the constructors that take no session
	 * id leave here.
	 */
	private long sessionID = -1;

	public DbExceedanceHandler(ASeltetraDb tmp) {
		db = tmp;
		dbEventPropertiesHandler = new DbEventPropertiesHandler(tmp);
		dbEventsHandler = new DbEventsHandler(tmp);
		sessionID = -1;
	}

	public DbExceedanceHandler() {
		dbEventPropertiesHandler = new DbEventPropertiesHandler();
		dbEventsHandler = new DbEventsHandler();
		sessionID = -1;
	}

	public DbExceedanceHandler(ASeltetraDb tmp, long sessionID) {
		db = tmp;
		dbEventPropertiesHandler = new DbEventPropertiesHandler(tmp);
		dbEventsHandler = new DbEventsHandler(tmp);
		setSessionID(sessionID);
	}

	public DbExceedanceHandler(long sessionID) {
		dbEventPropertiesHandler = new DbEventPropertiesHandler();
		dbEventsHandler = new DbEventsHandler();
		setSessionID(sessionID);
	}

	public void setSessionID(long id) {
		sessionID = id;
	}


	/**
	 * Insert the information to db
	 *
	 */
	public boolean insert(Exceedances tmp, Event event) throws Exception {

		// The same property object gets a new key for every value written. Its keys must equal
		// public field names of Exceedances so that getListBySessionId can map them back.
		EventProperties property = new EventProperties(event);

		// Side effect: the caller's exceedance takes the event's GPS point id.
		tmp.setGpsPointID(event.getGpsPointId());
		// Write fields with event properties
		property.setKey("codicedispersione");
		property.setValue(tmp.getCodiceDispersione());
		dbEventPropertiesHandler.insert(property);

		property.setKey("comune");
		property.setValue(tmp.getComune());
		dbEventPropertiesHandler.insert(property);

		property.setKey("localita");
		property.setValue(tmp.getLocalita());
		dbEventPropertiesHandler.insert(property);

		property.setKey("landfillname");
		property.setValue(tmp.getLandfillName());
		dbEventPropertiesHandler.insert(property);

		property.setKey("codicelandfill");
		property.setValue(tmp.getLandfillCode());
		dbEventPropertiesHandler.insert(property);

		property.setKey("strumentoportatile");
		property.setValue(tmp.getStrumentoPortatile());
		dbEventPropertiesHandler.insert(property);

		property.setKey("strumentoportatilemarca");
		property.setValue(tmp.getStrumentoPortatileMarca());
		dbEventPropertiesHandler.insert(property);

		property.setKey("strumentoportatilemodello");
		property.setValue(tmp.getStrumentoPortatileModello());
		dbEventPropertiesHandler.insert(property);

		property.setKey("strumentoportatilematricola");
		property.setValue(tmp.getStrumentoPortatileMatricola());
		dbEventPropertiesHandler.insert(property);

		property.setKey("strumentoportatiletaratura");
		property.setValue(tmp.getStrumentoPortatileTaratura());
		dbEventPropertiesHandler.insert(property);

		property.setKey("valoregas");
		property.setValue(tmp.getValoregas());
		dbEventPropertiesHandler.insert(property);

		property.setKey("scala");
		property.setValue(tmp.getScala());
		dbEventPropertiesHandler.insert(property);

		// The timestamp is saved under timeStampString, the field that the range filter in
		// getList(from, to) parses.
		property.setKey("timeStampString");
		property.setValue(String.valueOf(tmp.getTimeStamp()));
		dbEventPropertiesHandler.insert(property);

		property.setKey("operatore");
		property.setValue(tmp.getOperatore());
		dbEventPropertiesHandler.insert(property);

		property.setKey("note");
		property.setValue(tmp.getNote());
		dbEventPropertiesHandler.insert(property);

		property.setKey("photo1");
		property.setValue(tmp.getPhoto(1));
		dbEventPropertiesHandler.insert(property);

		property.setKey("photo2");
		property.setValue(tmp.getPhoto(2));
		dbEventPropertiesHandler.insert(property);

		property.setKey("photo3");
		property.setValue(tmp.getPhoto(3));
		dbEventPropertiesHandler.insert(property);

		property.setKey("photo4");
		property.setValue(tmp.getPhoto(4));
		dbEventPropertiesHandler.insert(property);

		property.setKey("photo5");
		property.setValue(tmp.getPhoto(5));
		dbEventPropertiesHandler.insert(property);

		return true;
	}


	public List<Exceedances> getList() throws Exception {
		return getListBySessionId(sessionID);
	}

	/**
	 * Inclusive range filter on timeStampString read as a long, where 0 for either bound leaves
	 * that side open. Example: from=0, to=500 keeps 300 and 500 but drops 501.
	 */
	public List<Exceedances> getList(long from, long to) throws Exception {
		List<Exceedances> list = getList();
		List<Exceedances> outList = new ArrayList<Exceedances>();

		for (Exceedances tmp : list) {

			if ((from != 0 && Long.valueOf(tmp.timeStampString) < from) || (to != 0 && Long.valueOf(tmp.timeStampString) > to)) {
				continue;
			} else
				outList.add(tmp);
		}

		return outList;
	}


	public List<Exceedances> getListBySessionId(long sessionId) throws Exception {
		DbGpspointsHandler dbGpspointsHandler = db != null ? new DbGpspointsHandler(db) : new DbGpspointsHandler();
		GpsPoints gpspoint;
		List<Exceedances> leakList = new ArrayList<Exceedances>();
		List<EventProperties> eventPropertiesList;
		// Only events of the INDICE type are treated as exceedances.
		BaseEvents baseEvent = BaseEvents.INDICE;
		List<Event> eventList = dbEventsHandler.getListByType(baseEvent.getEvent());

		for (Event event : eventList) {
			gpspoint = null;
			// A negative sessionId skips the GPS lookup entirely, so events from all sessions are
			// returned.
			if (sessionId >= 0) {
				gpspoint = dbGpspointsHandler.getGpsPointById(event.getGpsPointId(), event.getMachineId());
			}

			// Events whose GPS point cannot be found are kept; only a found point with a different
			// session id excludes the event.
			if (gpspoint != null && gpspoint.sessionid != sessionId) {
				continue;
			}

			eventPropertiesList = dbEventPropertiesHandler.getListByEvent(event);

			Exceedances leak = new Exceedances();
			leak.setEventId(event.getId());
			leak.setGpsPointID(event.getGpsPointId());
			leak.setMachineId(event.getMachineId());

			for (EventProperties dbEventProperty : eventPropertiesList) {
				try {
					// A property whose key names no public field, or whose value the field type
					// rejects, throws here and is skipped, so that field keeps its constructor
					// default.
					Field leakField = Exceedances.class.getField(dbEventProperty.getKey());
					leakField.set(leak, dbEventProperty.getValue());
				} catch (Exception e) {
					// properties without a matching public field are skipped
				}
			}

			leakList.add(leak);

		}
		return leakList;
	}

	/**
	 * Rewrites each property by key through updatebyKey, following insert's key list; the event
	 * identifies which rows change.
	 */
	public void update(Exceedances leaks, Event event) throws Exception {
		EventProperties property = new EventProperties(event);
		// Write fields with event properties
		property.setKey("codicedispersione");
		property.setValue(leaks.getCodiceDispersione());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("comune");
		property.setValue(leaks.getComune());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("localita");
		property.setValue(leaks.getLocalita());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("landfillname");
		property.setValue(leaks.getLandfillName());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("codicelandfill");
		property.setValue(leaks.getLandfillCode());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("strumentoportatile");
		property.setValue(leaks.getStrumentoPortatile());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("strumentoportatilemarca");
		property.setValue(leaks.getStrumentoPortatileMarca());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("strumentoportatilemodello");
		property.setValue(leaks.getStrumentoPortatileModello());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("strumentoportatilematricola");
		property.setValue(leaks.getStrumentoPortatileMatricola());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("strumentoportatiletaratura");
		property.setValue(leaks.getStrumentoPortatileTaratura());
		dbEventPropertiesHandler.updatebyKey(property);


		property.setKey("valoregas");
		property.setValue(leaks.getValoregas());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("scala");
		property.setValue(leaks.getScala());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("timeStampString");
		property.setValue(String.valueOf(leaks.getTimeStamp()));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("operatore");
		property.setValue(leaks.getOperatore());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("note");
		property.setValue(leaks.getNote());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo1");
		property.setValue(leaks.getPhoto(1));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo2");
		property.setValue(leaks.getPhoto(2));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo3");
		property.setValue(leaks.getPhoto(3));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo4");
		property.setValue(leaks.getPhoto(4));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo5");
		property.setValue(leaks.getPhoto(5));
		dbEventPropertiesHandler.updatebyKey(property);
	}

	public void udpdateOldLeaks() throws Exception {
	}

	public void deleteLeak(Exceedances rd) throws Exception {
	}

	/**
	 * Counts exceedances in the current session whose getDate() falls on the same calendar day as
	 * dt, because the date-only comparator ignores time of day. For example, dt at 08:00 and an
	 * exceedance at 17:30 of the same day count as equal. A failure is printed and the count
	 * reached so far is returned.
	 */
	public long getCountLeaksByDate(DateTime dt) {
		long i = 0;
		try {
			for (Exceedances tmp : getList()) {
				if (DateTimeComparator.getDateOnlyInstance().compare(dt, tmp.getDate()) == 0)
					i++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * Returns the first exceedance in the session-filtered list with this event id, or null when
	 * none matches or listing fails.
	 */
	public Exceedances getExceedanceByEventId(long id) {
		try {
			for (Exceedances tmp : getList()) {
				if (tmp.getEventId() == id) {
					return tmp;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Matches on both the GPS point id and its machine id. Unlike the other lookups, errors from
	 * getList propagate to the caller, and null means no match.
	 */
	public Exceedances getLeakFromGpsPoint(GpsPoints gpsPoint) throws Exception {
		for (Exceedances tmp : getList()) {
			if (tmp.getGpsPointID() == gpsPoint.id && tmp.getMachineId() == gpsPoint.machineid)
				return tmp;
		}
		return null;
	}

}
