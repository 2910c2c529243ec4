/*
 * Stores annotation records as key/value event properties attached to an existing event, and
 * rebuilds them by reading those properties back. insert and update write the same fixed set of
 * keys, one property row per key. getListBySessionId fetches every annotation-type event, can drop
 * those whose GPS point belongs to another session, and copies each stored property into the
 * public field of the same name by reflection. The session id held by the handler drives getList
 * and every lookup built on it, and its default of -1 means no session filter.
 */
package com.seltetra._707074.database.objecthandlers;

import com.seltetra._707074.database.objects.Annotations;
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

public class DbAnnotationsHandler {

	/**
	 * Writes and reads the per-key property rows; it is built with the same database as db when
	 * one is given.
	 */
	private DbEventPropertiesHandler dbEventPropertiesHandler;
	private DbEventsHandler dbEventsHandler;
	/**
	 * Stays null with the constructors that take no database, in which case getListBySessionId
	 * builds a GPS point handler without a database argument.
	 */
	private ASeltetraDb db;
	/**
	 * Session used by getList; any negative value turns off the session filter in
	 * getListBySessionId.
	 */
	private long sessionID = -1;

	public DbAnnotationsHandler(ASeltetraDb tmp) {
		db = tmp;
		dbEventPropertiesHandler = new DbEventPropertiesHandler(tmp);
		dbEventsHandler = new DbEventsHandler(tmp);
		sessionID = -1;
	}

	public DbAnnotationsHandler() {
		dbEventPropertiesHandler = new DbEventPropertiesHandler();
		dbEventsHandler = new DbEventsHandler();
		sessionID = -1;
	}

	public DbAnnotationsHandler(ASeltetraDb tmp, long sessionID) {
		db = tmp;
		dbEventPropertiesHandler = new DbEventPropertiesHandler(tmp);
		dbEventsHandler = new DbEventsHandler(tmp);
		setSessionID(sessionID);
	}

	public DbAnnotationsHandler(long sessionID) {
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
	public boolean insert(Annotations tmp, Event event) throws Exception {

		// One property object bound to the event gets a new key and value before each insert call.
		// The keys below must match public field names of Annotations so that getListBySessionId
		// can read them back.
		EventProperties property = new EventProperties(event);

		// Copies the event's GPS point id onto the caller's annotation object as a side effect.
		tmp.setGpsPointID(event.getGpsPointId());
		// Write fields with event properties
		property.setKey("codiceannotazione");
		property.setValue(tmp.getCodeAnnotation());
		dbEventPropertiesHandler.insert(property);

		property.setKey("comune");
		property.setValue(tmp.getComune());
		dbEventPropertiesHandler.insert(property);

		property.setKey("landfill");
		property.setValue(tmp.getLandfill());
		dbEventPropertiesHandler.insert(property);

		property.setKey("landfillcode");
		property.setValue(tmp.getLandfillCode());
		dbEventPropertiesHandler.insert(property);

		property.setKey("timeStamp");
		// Stored as text via String.valueOf, so a numeric timestamp becomes its decimal string.
		property.setValue(String.valueOf(tmp.getTimeStamp()));
		dbEventPropertiesHandler.insert(property);

		property.setKey("operatore");
		property.setValue(tmp.getOperatore());
		dbEventPropertiesHandler.insert(property);

		property.setKey("descrizione");
		property.setValue(tmp.getDescription());
		dbEventPropertiesHandler.insert(property);

		property.setKey("note");
		property.setValue(tmp.getNote());
		dbEventPropertiesHandler.insert(property);

		property.setKey("conduttore");
		property.setValue(tmp.getConduttore());
		dbEventPropertiesHandler.insert(property);

		property.setKey("tecnico");
		property.setValue(tmp.getTecnico());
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

		// Returns true whenever no insert threw; any failure propagates as an exception.
		return true;
	}


	public List<Annotations> getList() throws Exception {
		return getListBySessionId(sessionID);
	}

	/**
	 * Keeps annotations whose timeStamp, read as a long, lies within from and to inclusive, and a
	 * bound of 0 turns off that side. Example: from=100, to=200 keeps 150 and drops 250, while
	 * from=100, to=0 keeps 250.
	 */
	public List<Annotations> getList(long from, long to) throws Exception {
		List<Annotations> list = getList();
		List<Annotations> outList = new ArrayList<Annotations>();

		for (Annotations tmp : list) {

			if ((from != 0 && Long.valueOf(tmp.timeStamp) < from) || (to != 0 && Long.valueOf(tmp.timeStamp) > to)) {
				continue;
			} else
				outList.add(tmp);
		}

		return outList;
	}


	public List<Annotations> getListBySessionId(long sessionId) throws Exception {
		DbGpspointsHandler dbGpspointsHandler = db != null ? new DbGpspointsHandler(db) : new DbGpspointsHandler();
		GpsPoints gpspoint;
		List<Annotations> rilievList = new ArrayList<Annotations>();
		List<EventProperties> eventPropertiesList;
		// All annotation-type events are loaded whatever their session, and session filtering
		// happens per event below.
		List<Event> eventList = dbEventsHandler.getListByType(BaseEvents.ANNOTATION.getEvent());

		for (Event event : eventList) {
			gpspoint = null;
			// With a negative sessionId no GPS lookup is done, so every event is kept.
			if (sessionId >= 0) {
				gpspoint = dbGpspointsHandler.getGpsPointById(event.getGpsPointId(), event.getMachineId());
			}

			// An event is dropped only when its GPS point is found and belongs to another session;
			// a missing point keeps the event.
			if (gpspoint != null && gpspoint.sessionid != sessionId) {
				continue;
			}

			eventPropertiesList = dbEventPropertiesHandler.getListByEvent(event);

			Annotations dispersione = new Annotations();
			dispersione.setEventId(event.getId());
			dispersione.setGpsPointID(event.getGpsPointId());
			dispersione.setMachineId(event.getMachineId());

			for (EventProperties dbEventProperty : eventPropertiesList) {
				try {
					// getField finds only public fields. A key without a matching field, or a
					// field whose type cannot take the stored value, throws and is ignored,
					// leaving that field at its default.
					Field annotationField = Annotations.class.getField(dbEventProperty.getKey());
					annotationField.set(dispersione, dbEventProperty.getValue());
				} catch (Exception e) {
					// properties without a matching public field are skipped
				}
			}
			rilievList.add(dispersione);

		}
		return rilievList;
	}

	/**
	 * Overwrites each stored property of the event by key, using the same keys as insert; unlike
	 * insert it does not set the annotation's GPS point id.
	 */
	public void update(Annotations annotation, Event event) throws Exception {
		EventProperties property = new EventProperties(event);
		// Write fields with event properties
		property.setKey("codiceannotazione");
		property.setValue(annotation.getCodeAnnotation());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("comune");
		property.setValue(annotation.getComune());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("landfill");
		property.setValue(annotation.getLandfill());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("landfillcode");
		property.setValue(annotation.getLandfillCode());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("timeStamp");
		property.setValue(String.valueOf(annotation.getTimeStamp()));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("operatore");
		property.setValue(annotation.getOperatore());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("descrizione");
		property.setValue(annotation.getDescription());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("note");
		property.setValue(annotation.getNote());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("conduttore");
		property.setValue(annotation.getConduttore());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("tecnico");
		property.setValue(annotation.getTecnico());
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo1");
		property.setValue(annotation.getPhoto(1));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo2");
		property.setValue(annotation.getPhoto(2));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo3");
		property.setValue(annotation.getPhoto(3));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo4");
		property.setValue(annotation.getPhoto(4));
		dbEventPropertiesHandler.updatebyKey(property);

		property.setKey("photo5");
		property.setValue(annotation.getPhoto(5));
		dbEventPropertiesHandler.updatebyKey(property);
	}

	public void udpdateOldLeaks() throws Exception {
	}

	public void deleteLeak(Annotations rd) throws Exception {
	}

	/**
	 * Searches getList in order, so it honours the current session id; failures are printed and
	 * give null, as does an id with no match.
	 */
	public Annotations getAnnotationsByEventId(long id) {
		try {
			for (Annotations annotation : getList()) {
				if (annotation.getEventId() == id) {
					return annotation;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


}
