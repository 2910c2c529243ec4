/*
 * Holds one exceedance record as a bean whose setters report the old and new value to
 * PropertyChangeListeners under the *_NAME constants. The record carries machine, event and GPS
 * point ids, place and landfill text, portable-instrument details, a gas value with its scale,
 * operator, note, a millisecond timestamp kept as a string, and five photo slots. Coordinates come
 * straight from the GPS point named by gpsPointId and machineId. When the timestamp is unset, it
 * falls back to the event named by eventId and machineId, then to the current time, so those ids
 * should be set before coordinates or the timestamp are read. The getters for valoregas and scala
 * replace null with defaults, and cloning copies bean properties into a fresh instance with no
 * listeners.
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

public class Exceedances implements Cloneable {
	/**
	 * Keys used in change events. TimeStamp_NAME is "timeStampString", the field name, while the
	 * getter and setter form the bean property timeStamp.
	 */
	public static final String ID_NAME = "id";
	public static final String MachineId_NAME = "machineId";
	public static final String EventId_NAME = "eventId";
	public static final String GpsPointId_NAME = "gpspointid";
	public static final String CodiceDispersione_NAME = "codicedispersione";
	public static final String Comune_NAME = "comune";
	public static final String Localita_NAME = "localita";
	public static final String LandfillName_NAME = "landfillname";
	public static final String CodiceLandfill_NAME = "codicelandfill";
	public static final String StrumentoPortatile_NAME = "strumentoportatile";
	public static final String StrumentoPortatileMarca_NAME = "strumentoportatilemarca";
	public static final String StrumentoPortatileModello_NAME = "strumentoportatilemodello";
	public static final String StrumentoPortatileMatricola_NAME = "strumentoportatilematricola";
	public static final String StrumentoPortatileTaratura_NAME = "strumentoportatiletaratura";
	public static final String Valoregas_NAME = "valoregas";

	public static final String Scala_NAME = "scala";

	public static final String TimeStamp_NAME = "timeStampString";
	public static final String Operatore_NAME = "operatore";
	public static final String Note_NAME = "note";
	public static final String Photo1_NAME = "photo1";
	public static final String Photo2_NAME = "photo2";
	public static final String Photo3_NAME = "photo3";
	public static final String Photo4_NAME = "photo4";
	public static final String Photo5_NAME = "photo5";
	// DataBase data
	private long id; // hid
	private long machineId;
	private long eventId;
	private long gpsPointId;
	/**
	 * Public fields can be assigned directly, which skips change events. codicedispersione has a
	 * getter but no setter, so assignment is its only way in. valoregas and scala may be null here
	 * even though their getters never return null.
	 */
	public String codicedispersione, comune, localita, landfillname,
			codicelandfill, strumentoportatile, strumentoportatilemarca,
			strumentoportatilemodello, strumentoportatilematricola,
			strumentoportatiletaratura, valoregas, scala, timeStampString,
			operatore, note;
	public String photo1, photo2, photo3, photo4, photo5 ;

	/**
	 * Value that getValoregas returns and stores when no gas value has been set.
	 */
	private static final String DEFAULT_MAXVALUE = "0.0";

	/**
	 * Per-instance listener list; each clone starts with its own empty one.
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
	public Exceedances clone()  {
		try {
			Exceedances tmpExceedance = new Exceedances();
			// Copying reads each property that has a getter here and a matching setter on the
			// copy. As a side effect, a null valoregas or scala on this object is filled with its
			// default during cloning.
			BeanUtils.copyProperties(tmpExceedance, this);
			// The timestamp string is passed explicitly because getTimeStamp returns a long while
			// setTimeStamp takes a String, so the pair is not copied as a property. Using the
			// field also keeps a null value null instead of starting the event lookup.
			tmpExceedance.setTimeStamp(timeStampString);
			return tmpExceedance;
		} catch (Exception e) {
			// On any copy error the stack trace is printed and null is returned.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Looks up the GPS point by this object's own gpsPointId and machineId, with a new handler and
	 * a fresh query on each call. A missing point or a lookup exception gives 0.0.
	 */
	public double getLat() {
		final DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
		GpsPoints gpsPoints = null;
		try {
			gpsPoints = dbGpspointsHandler.getGpsPointById(gpsPointId,
					machineId);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (gpsPoints != null)
			return gpsPoints.lat;
		return 0.0;
	}

	/**
	 * Same lookup as getLat, returning the point's longitude or 0.0.
	 */
	public double getLon() {
		final DbGpspointsHandler dbGpspointsHandler = new DbGpspointsHandler();
		GpsPoints gpsPoints = null;
		try {
			gpsPoints = dbGpspointsHandler.getGpsPointById(gpsPointId,
					machineId);
		} catch (final Exception e) {
			e.printStackTrace();
		}
		if (gpsPoints != null)
			return gpsPoints.lon;
		return 0.0;

	}

	public long getId() {
		return id;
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

	public String getComune() {
		return comune;
	}

	public String getLocalita() {
		return localita;
	}

	public String getLandfillName() {
		return landfillname;
	}

	public String getLandfillCode() {
		return codicelandfill;
	}

	public String getStrumentoPortatile() {
		return strumentoportatile;
	}

	public String getStrumentoPortatileMarca() {
		return strumentoportatilemarca;
	}

	public String getStrumentoPortatileModello() {
		return strumentoportatilemodello;
	}

	public String getStrumentoPortatileMatricola() {
		return strumentoportatilematricola;
	}

	public String getStrumentoPortatileTaratura() {
		return strumentoportatiletaratura;
	}

	/**
	 * A null value is replaced by "0.0" and kept in the field without a change event, so from then
	 * on it reads as if it had been set.
	 */
	public String getValoregas() {
		if (valoregas == null)
			valoregas = DEFAULT_MAXVALUE;
		return valoregas;
	}

	/**
	 * Null becomes an empty string and is stored without a change event, just as getValoregas
	 * does.
	 */
	public String getScala() {
		if (scala == null)
			scala = "";
		return scala;
	}

	public String getCodiceDispersione() {
		return codicedispersione;
	}

	/**
	 * Built from getTimeStamp in the JVM default zone, so it may query the database.
	 */
	public DateTime getDate() {
		return new DateTime(getTimeStamp());
	}

	/**
	 * A stored value is parsed on each call, so "86400000" gives 86400000, and non-numeric text
	 * throws NumberFormatException. When the field is null, the event's time or the current time
	 * is cached into timeStampString without firing an event, so repeat calls agree.
	 */
	public long getTimeStamp() {
		if (timeStampString != null)
			return Long.valueOf(timeStampString);
		else {
			// fall back to the related event's time, or to now
			final DbEventsHandler dbEventsHandler = new DbEventsHandler();
			Event event = null;
			try {
				// Lookup exceptions are printed and treated as no event, which leads to the
				// current time being used.
				event = dbEventsHandler.getEventById(eventId, machineId);
			} catch (final Exception e) {
				e.printStackTrace();
			}
			if (event == null)
				timeStampString = String.valueOf(new DateTime().getMillis());

			else
				timeStampString = String.valueOf(event.getTimeStamp());
			return Long.valueOf(timeStampString);
		}
	}

	public String getOperatore() {
		return operatore;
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

	/**
	 * Indexes 1 to 5 return that slot, possibly null; any other index returns an empty string.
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
		// Fixed length of five, with element i taken from getPhoto(i + 1).
		final String[] fotos = new String[5];
		for (int i = 0; i < fotos.length; i++)
			fotos[i] = getPhoto(i + 1);
		return fotos;
	}

	/**
	 * PropertyChangeSupport fires nothing when the old and new values are equal.
	 */
	public void setId(final long hid) {
		final long oldHid = id;
		id = hid;
		support.firePropertyChange(ID_NAME, oldHid, hid);
	}

	public void setMachineId(final long machineId) {
		final long oldMachineId = this.machineId;
		this.machineId = machineId;
		support.firePropertyChange(MachineId_NAME, oldMachineId, machineId);
	}

	public void setComune(final String comune) {
		final String oldcomune = this.comune;
		this.comune = comune;
		support.firePropertyChange(Comune_NAME, oldcomune, comune);
	}

	public void setLocalita(final String localita) {
		final String oldlocalita = this.localita;
		this.localita = localita;
		support.firePropertyChange(Localita_NAME, oldlocalita, localita);
	}

	public void setLandfillName(final String denominazionelandfill) {
		final String oldvia = landfillname;
		landfillname = denominazionelandfill;
		support.firePropertyChange(LandfillName_NAME, oldvia,
				denominazionelandfill);
	}

	/**
	 * The bean property is landfillCode, while the field and event key are codicelandfill.
	 */
	public void setLandfillCode(final String codicelandfill) {
		final String oldcodicelandfill = this.codicelandfill;
		this.codicelandfill = codicelandfill;
		support.firePropertyChange(CodiceLandfill_NAME, oldcodicelandfill,
				codicelandfill);
	}

	/**
	 * @param strumentoPortatile
	 *            the strumentoPortatile to set
	 */
	public void setStrumentoPortatile(final String strumentoPortatile) {
		final String oldstrumentoPortatile = strumentoportatile;
		strumentoportatile = strumentoPortatile;
		support.firePropertyChange(StrumentoPortatile_NAME,
				oldstrumentoPortatile, strumentoPortatile);
	}

	/**
	 * @param strumentoPortatileMarca
	 *            the strumentoPortatileMarca to set
	 */
	public void setStrumentoPortatileMarca(final String strumentoPortatileMarca) {
		final String oldstrumentoPortatileMarca = strumentoportatilemarca;
		strumentoportatilemarca = strumentoPortatileMarca;
		support.firePropertyChange(StrumentoPortatileMarca_NAME,
				oldstrumentoPortatileMarca, strumentoPortatileMarca);
	}

	/**
	 * @param strumentoPortatileModello
	 *            the strumentoPortatileModello to set
	 */
	public void setStrumentoPortatileModello(
			final String strumentoPortatileModello) {
		final String oldstrumentoPortatileModello = strumentoportatilemodello;
		strumentoportatilemodello = strumentoPortatileModello;
		support.firePropertyChange(StrumentoPortatileModello_NAME,
				oldstrumentoPortatileModello, strumentoPortatileModello);
	}

	/**
	 * @param strumentoPortatileMatricola
	 *            the strumentoPortatileMatricola to set
	 */
	public void setStrumentoPortatileMatricola(
			final String strumentoPortatileMatricola) {
		final String oldstrumentoPortatileMatricola = strumentoportatilematricola;
		strumentoportatilematricola = strumentoPortatileMatricola;
		support.firePropertyChange(StrumentoPortatileMatricola_NAME,
				oldstrumentoPortatileMatricola, strumentoPortatileMatricola);
	}

	/**
	 * @param strumentoPortatileTaratura
	 *            the strumentoPortatileTaratura to set
	 */
	public void setStrumentoPortatileTaratura(
			final String strumentoPortatileTaratura) {
		final String oldstrumentoPortatileTaratura = strumentoportatiletaratura;
		strumentoportatiletaratura = strumentoPortatileTaratura;
		support.firePropertyChange(StrumentoPortatileTaratura_NAME,
				oldstrumentoPortatileTaratura, strumentoPortatileTaratura);
	}

	/**
	 * Setting null lets getValoregas fall back to "0.0" on its next call.
	 */
	public void setValoregas(final String valoregas) {
		final String oldvaloregas = this.valoregas;
		this.valoregas = valoregas;
		support.firePropertyChange(Valoregas_NAME, oldvaloregas, valoregas);
	}

	/**
	 * Setting null makes getScala return and store an empty string on its next call.
	 */
	public void setScala(final String scala) {
		final String oldscala = this.scala;
		this.scala = scala;
		support.firePropertyChange(Scala_NAME, oldscala, scala);
	}

	/**
	 * Parses date with the given Joda pattern in the default zone and stores its milliseconds. A
	 * mismatch throws IllegalArgumentException before anything changes.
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
		// There is no numeric check here, so bad text fails only when getTimeStamp parses it. Null
		// brings back the event lookup on the next read.
		final String oldDatetimestamp = timeStampString;
		timeStampString = datetimestamp;
		support.firePropertyChange(TimeStamp_NAME, oldDatetimestamp,
				datetimestamp);
	}

	public void setOperatore(final String operatore) {
		final String oldOperatore = this.operatore;
		this.operatore = operatore;
		support.firePropertyChange(Operatore_NAME, oldOperatore, operatore);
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
	 * Only indexes 1 to 5 change a slot and fire an event; other indexes are ignored.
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
		// Element i goes to slot i + 1. Anything past the fifth element is ignored by setPhoto,
		// slots beyond a shorter array are left as they were, and a null array throws
		// NullPointerException.
		for (int i = 0; i < fotoArray.length; i++)
			setPhoto(i + 1, fotoArray[i]);
	}
}
