/*
 * Holds one annotation record as a bean whose setters report the old and new value to registered
 * PropertyChangeListeners under the matching *_NAME constant. The record carries machine, user,
 * event and GPS point ids, descriptive text fields, a millisecond timestamp kept as a string, and
 * five photo slots. Most reads are plain, but the timestamp and the coordinates are resolved
 * through the database handlers. The timestamp falls back to the linked event's time, and latitude
 * and longitude go to the event first, then to that event's GPS point. Both lookups use eventId
 * and machineId, so those should be set before the timestamp or coordinates are read.
 */
package com.seltetra._707074.database.objects;

import com.seltetra.database.nonspatial.objecthandlers.DbEventsHandler;
import com.seltetra.database.nonspatial.objects.Event;
import com.seltetra.database.spatial.objecthandlers.DbGpspointsHandler;
import com.seltetra.database.spatial.objects.GpsPoints;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.commons.beanutils.BeanUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class Annotations implements Cloneable {
	/**
	 * Keys used in change events; they need not match field or bean property names, for example
	 * "gpspointid" for gpsPointId.
	 */
	public static final String ID_NAME = "id";
	public static final String MachineId_NAME = "machineId";
	public static final String UserId_NAME = "userId";
	public static final String EventId_NAME = "eventId";
	public static final String GpsPointId_NAME = "gpspointid";
	public static final String CodiceAnntazione_NAME = "codiceannotazione";
	public static final String Comune_NAME = "comune";
	public static final String Landfill_NAME = "landfill";
	public static final String LandfillCode_NAME = "landfillcode";
	public static final String TimeStamp_NAME = "timeStamp";
	public static final String Operatore_NAME = "operatore";
	public static final String Description_NAME = "descrizione";
	public static final String Note_NAME = "note";
	public static final String Conduttore_NAME = "conduttore";
	public static final String Tecnico_NAME = "tecnico";
	public static final String Photo1_NAME = "photo1";
	public static final String Photo2_NAME = "photo2";
	public static final String Photo3_NAME = "photo3";
	public static final String Photo4_NAME = "photo4";
	public static final String Photo5_NAME = "photo5";
	// DataBase data
	private long hid;
	private long machineId;
	private long userId;
	private long eventId;
	private long gpsPointId;
	/**
	 * Public fields can be assigned directly, which skips the setters, so no change event fires.
	 * localita has a getter but no setter or name constant, so assignment is its only way in.
	 * timeStamp holds epoch milliseconds as decimal text, or null until it is set or resolved.
	 */
	public String codiceannotazione, comune, localita, landfill, landfillcode,
			descrizione, note, operatore, conduttore, tecnico,
			timeStamp;
	public String photo1, photo2, photo3, photo4, photo5 ;

	/**
	 * Each instance owns its listener list; clone builds a new instance, so listeners are never
	 * carried over.
	 */
	private final PropertyChangeSupport support = new PropertyChangeSupport(
			this);

	public void addPropertyChangeListener(PropertyChangeListener l) {
		support.addPropertyChangeListener(l);
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		support.removePropertyChangeListener(l);
	}

	@Override
	public Annotations clone()  {
		try {
			Annotations tmpAnnotation = new Annotations();
			// BeanUtils pairs the getters on this object with the setters on the copy by name and
			// type, and calls each setter on the copy, whose listener list is still empty.
			BeanUtils.copyProperties(tmpAnnotation, this);
			// userId and the raw timeStamp are set explicitly. The userId getter is spelled
			// getUserid, and getTimeStamp returns a long while setTimeStamp takes a String, so
			// neither pairs up as a copyable property. Passing the field keeps a null timestamp
			// null instead of starting the event lookup.
			tmpAnnotation.setUserId(userId);
			tmpAnnotation.setTimeStamp(timeStamp);
			return tmpAnnotation;
		} catch (Exception e) {
			// Any copy failure is printed and null is returned, so callers must handle a null
			// clone.
			e.printStackTrace();
			return null;
		}
	}

	public long getId() {
		return hid;
	}

	public long getMachineId() {
		return machineId;
	}

	/**
	 * @return the gpsPointID
	 */
	public long getGpsPointID() {
		return gpsPointId;
	}

	public long getUserid() {
		return userId;
	}

	public String getComune() {
		return comune;
	}

	public String getLocalita() {
		return localita;
	}

	public String getLandfill() {
		return landfill;
	}

	public String getLandfillCode() {
		return landfillcode;
	}

	/**
	 * Converts getTimeStamp's milliseconds in the JVM default time zone, so it can start the same
	 * database lookup.
	 */
	public DateTime getDate() {
		return new DateTime(getTimeStamp());
	}

	/**
	 * A stored string is parsed on each call, so "1500" yields 1500, and non-numeric text makes
	 * Long.valueOf throw NumberFormatException. When the field is null, the value is resolved and
	 * written straight into it without a change event, so later calls return the same number.
	 */
	public long getTimeStamp() {
		if (timeStamp != null)
			return Long.valueOf(timeStamp);
		else {
			// fall back to the related event's time, or to now
			final DbEventsHandler dbEventsHandler = new DbEventsHandler();
			Event event = null;
			try {
				// A lookup exception is printed and treated as no event, which leads to the
				// current time being used.
				event = dbEventsHandler.getEventById(eventId, machineId);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (event == null)
				timeStamp = String.valueOf(new DateTime().getMillis());
			else
				timeStamp = String.valueOf(event.getTimeStamp());
			return Long.valueOf(timeStamp);
		}
	}

	public String getOperatore() {
		return operatore;
	}

	public String getConduttore() {
		return conduttore;
	}

	public String getTecnico() {
		return tecnico;
	}

	/**
	 * 
	 * @return the Event id related to the event on DB
	 */
	public long getEventId() {
		return eventId;
	}

	public String getNote() {
		return note;
	}

	public String getCodeAnnotation() {
		return codiceannotazione;
	}

	public String getDescription() {
		return descrizione;
	}

	/**
	 * Indexes 1 to 5 map to photo1 through photo5 and return null for an unset slot; any other
	 * index, including 0, returns an empty string.
	 */
	public String getPhoto(final int index) {
		switch (index) {
		case 1:
			return photo1;

		case 2:
			return photo2;

		case 3:
			return photo3;

		case 4:
			return photo4;

		case 5:
			return photo5;
		}
		return "";
	}

	/**
	 * Retrieves all the Photo as String Array
	 */
	public String[] getPhotos() {
		// Always five entries, with slot i holding photo i + 1.
		final String[] fotos = new String[5];
		for (int i = 0; i < fotos.length; i++)
			fotos[i] = getPhoto(i + 1);
		return fotos;
	}

	/**
	 * Position is resolved through the event rather than this object's own gpsPointId: first the
	 * event by eventId and machineId, then the GPS point named by that event. A missing event or
	 * point, or an exception in either lookup, yields -1.0. Each call creates new handlers and
	 * queries again.
	 */
	public Double getLat() {
		final DbEventsHandler dbEventsHandler = new DbEventsHandler();
		Event event = null;
		try {
			event = dbEventsHandler.getEventById(eventId, machineId);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (event != null) {
			final DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
			GpsPoints gpsPoints = null;
			try {
				gpsPoints = dbGpspointsHandler.getGpsPointById(
						event.getGpsPointId(), event.getMachineId());
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (gpsPoints != null)
				return gpsPoints.lat;
		}
		return -1.0;
	}

	/**
	 * Same two-step lookup as getLat, returning the point's longitude or -1.0.
	 */
	public Double getLon() {
		final DbEventsHandler dbEventsHandler = new DbEventsHandler();
		Event event = null;
		try {
			event = dbEventsHandler.getEventById(eventId, machineId);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (event != null) {
			final DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
			GpsPoints gpsPoints = null;
			try {
				gpsPoints = dbGpspointsHandler.getGpsPointById(
						event.getGpsPointId(), event.getMachineId());
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (gpsPoints != null)
				return gpsPoints.lon;
		}
		return -1.0;
	}

	public void setId(final long hid) {
		final long oldHid = this.hid;
		this.hid = hid;
		// PropertyChangeSupport sends nothing when the old and new values are equal, so setting
		// the same id again notifies no one.
		support.firePropertyChange(ID_NAME, oldHid, hid);
	}

	public void setMachineId(final long machineId) {
		final long oldMachineId = this.machineId;
		this.machineId = machineId;
		support.firePropertyChange(MachineId_NAME, oldMachineId, machineId);
	}

	public void setUserId(final long userId) {
		final long oldUserId = this.userId;
		this.userId = userId;
		support.firePropertyChange(UserId_NAME, oldUserId, userId);
	}

	public void setComune(final String comune) {
		final String oldcomune = this.comune;
		this.comune = comune;
		support.firePropertyChange(Comune_NAME, oldcomune, comune);
	}

	public void setLandfill(final String landfill) {
		final String oldlandfill = this.landfill;
		this.landfill = landfill;
		support.firePropertyChange(Landfill_NAME, oldlandfill, landfill);
	}

	public void setLandfillCode(final String landfillcode) {
		final String oldLandfillCode = this.landfillcode;
		this.landfillcode = landfillcode;
		support.firePropertyChange(LandfillCode_NAME, oldLandfillCode,
				landfillcode);
	}

	public void setCodeAnnotation(final String codeAnnotation) {
		final String oldCodeAnnotation = codiceannotazione;
		codiceannotazione = codeAnnotation;
		support.firePropertyChange(CodiceAnntazione_NAME, oldCodeAnnotation,
				codeAnnotation);
	}

	public void setDescription(final String description) {
		final String oldDescription = descrizione;
		descrizione = description;
		support.firePropertyChange(Description_NAME, oldDescription,
				description);
	}

	/**
	 * Parses date with a Joda pattern such as "yyyy-MM-dd" in the default zone. Text that does not
	 * match throws IllegalArgumentException before the timestamp changes.
	 */
	public void setDatetimestamp(final String date, final String pattern) {
		final DateTimeFormatter dateFormatter = DateTimeFormat
				.forPattern(pattern);
		setTimestamp(dateFormatter.parseDateTime(date));
	}

	public void setTimestamp(final DateTime date) {
		final long millis = date.getMillis();
		setTimeStamp(Long.toString(millis));
	}

	/**
	 * Set time stamp of the date
	 * 
	 * @param datetimestamp
	 *            milliseconds of the date as string
	 */
	public void setTimeStamp(final String datetimestamp) {
		// The text is not checked for being numeric, so a bad value fails only later, when
		// getTimeStamp parses it. Passing null brings back the event lookup on the next read.
		final String oldDatetimestamp = timeStamp;
		timeStamp = datetimestamp;
		support.firePropertyChange(TimeStamp_NAME, oldDatetimestamp,
				datetimestamp);
	}

	public void setOperatore(final String operatore) {
		final String oldOperatore = this.operatore;
		this.operatore = operatore;
		support.firePropertyChange(Operatore_NAME, oldOperatore, operatore);
	}

	public void setConduttore(final String conduttore) {
		final String oldConduttore = this.conduttore;
		this.conduttore = conduttore;
		support.firePropertyChange(Conduttore_NAME, oldConduttore, conduttore);
	}

	public void setTecnico(final String tecnico) {
		final String oldTecnico = this.tecnico;
		this.tecnico = tecnico;
		support.firePropertyChange(Tecnico_NAME, oldTecnico, tecnico);
	}

	/**
	 * 
	 * @param eventId
	 *            the Event id related to the event on DB
	 */
	public void setEventId(final long eventId) {
		final long oldEventId = this.eventId;
		this.eventId = eventId;
		support.firePropertyChange(EventId_NAME, oldEventId, eventId);
	}

	public void setGpsPointID(final long gpsPointID) {
		final long oldGpsPointID = gpsPointId;
		gpsPointId = gpsPointID;
		support.firePropertyChange(GpsPointId_NAME, oldGpsPointID, gpsPointID);
	}

	public void setNote(final String note) {
		final String oldNote = this.note;
		this.note = note;
		support.firePropertyChange(Note_NAME, oldNote, note);
	}

	/**
	 * Indexes outside 1 to 5 change nothing and fire no event.
	 */
	public void setPhoto(final int index, final String newFoto) {
		switch (index) {
		case 1:
			final String oldFoto1 = photo1;
			photo1 = newFoto;
			support.firePropertyChange(Photo1_NAME, oldFoto1, newFoto);
			break;
		case 2:
			final String oldFoto2 = photo2;
			photo2 = newFoto;
			support.firePropertyChange(Photo2_NAME, oldFoto2, newFoto);
			break;
		case 3:
			final String oldFoto3 = photo3;
			photo3 = newFoto;
			support.firePropertyChange(Photo3_NAME, oldFoto3, newFoto);
			break;
		case 4:
			final String oldFoto4 = photo4;
			photo4 = newFoto;
			support.firePropertyChange(Photo4_NAME, oldFoto4, newFoto);
			break;
		case 5:
			final String oldFoto5 = photo5;
			photo5 = newFoto;
			support.firePropertyChange(Photo5_NAME, oldFoto5, newFoto);
			break;
		}
	}

	/**
	 * Sets the photos in order; the first element becomes photo 1.
	 * 
	 * @param fotoArray
	 */
	public void setPhotos(final String[] fotoArray) {
		// Element i goes to slot i + 1. Elements past the fifth fall on indexes setPhoto ignores,
		// slots beyond a shorter array keep their values, and a null array throws
		// NullPointerException.
		for (int i = 0; i < fotoArray.length; i++)
			setPhoto(i + 1, fotoArray[i]);
	}
}
