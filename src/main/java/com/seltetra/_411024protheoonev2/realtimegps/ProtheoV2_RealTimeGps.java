/*
 * Holds one real-time GPS and gas reading from an instrument and decodes it from raw packet bytes.
 * The ByteBuffer entry points (setRealtime, setRealtimeV3, setDownlaodRealtime) read bytes at
 * fixed indices and pass them to the byte-level setters. Those setters assemble multi-byte
 * integers and doubles, scale them and store them in the shared fields. The order of these calls
 * matters: the hemisphere letters must be stored before latitude and longitude, and the status
 * byte must be stored before fixQuality is derived from isValid. The getters then expose the
 * fields as numbers, strings or Joda DateTimes built from the stored date and time strings.
 */
package com.seltetra._411024protheoonev2.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Mutable record of a single fix with no synchronisation; each setRealtime call overwrites the
 * fields in place, so one instance should not be shared while it is being decoded.
 */
public class ProtheoV2_RealTimeGps implements IRealTimeGps
{
	protected String idRapporto;
	/**
	 * The gas readings below are stored already divided by ten by the four-byte setters.
	 */
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	/**
	 * The char fields hold one ASCII character each, taken from a single packet byte.
	 */
	protected char statoOnOffGps;
	protected char level;
	/**
	 * Time of day as "HHmmss", or the raw six ASCII characters copied by setUTC.
	 */
	protected String utc;
	protected char status;
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	protected int evenement;
	protected int counter;
	/**
	 * Date as "ddMMyy"; getGpsDateTime concatenates it in front of utc.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	protected int fixQuality;
	protected double hdop;
	protected float azimuth;
	protected char absRelGps;
	protected char globalAllarmeAbilitato;
	protected char globalAllarme;
	protected int counterLaser;
	protected int statusLaserGps;
	protected int FW_A;
	protected int FW_B;
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;

	/**
	 * Parses date followed by time, with milliseconds; the class itself only uses the two
	 * formatters below.
	 */
	public final static DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public final static DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Same pattern, pinned to UTC, so parsed udt+utc strings are read as UTC instants.
	 */
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

	/**
	 * True only when the last setStatus(byte) call saw 'A', or when set by the field constructor
	 * or setValid.
	 */
	protected boolean isValid;

	public ProtheoV2_RealTimeGps ()
	{
	}

	/**
	 * Copies the listed fields; the fields not named below keep their defaults. A null source
	 * yields an empty object.
	 */
	public ProtheoV2_RealTimeGps (final ProtheoV2_RealTimeGps curRealTimeGps)
	{
		// Only plain field assignments run here; a null source leaves every field at its Java
		// default.
		try {
			if (curRealTimeGps != null) {
				
				this.idRapporto = curRealTimeGps.idRapporto;
				this.filteredDataGps = curRealTimeGps.filteredDataGps;
				this.statoOnOffGps = curRealTimeGps.statoOnOffGps;
				this.level = curRealTimeGps.level;
				this.utc = curRealTimeGps.utc;
				this.status = curRealTimeGps.status;
				this.lat = curRealTimeGps.lat;
				this.ns = curRealTimeGps.ns;
				this.lon = curRealTimeGps.lon;
				this.ew = curRealTimeGps.ew;
				this.speed = curRealTimeGps.speed;
				this.flow = curRealTimeGps.flow;
				this.evenement = curRealTimeGps.evenement;
				this.counter = curRealTimeGps.counter;
				this.udt = curRealTimeGps.udt;
				this.code = curRealTimeGps.code;
				this.satinuse = curRealTimeGps.satinuse;
				this.hdop = curRealTimeGps.hdop;
				this.azimuth = curRealTimeGps.azimuth;
				this.absRelGps = curRealTimeGps.absRelGps;
				this.globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
				this.globalAllarme = curRealTimeGps.globalAllarme;
				this.counterLaser = curRealTimeGps.counterLaser;
				this.relativedataGps = curRealTimeGps.relativedataGps;
				this.statusLaserGps = curRealTimeGps.statusLaserGps;
				this.FW_A = curRealTimeGps.FW_A;
				this.FW_B = curRealTimeGps.FW_B;
				this.statoOnOff = curRealTimeGps.statoOnOff;
				this.SN = curRealTimeGps.SN;
				this.statusLaser = curRealTimeGps.statusLaser;
				this.primaryData = curRealTimeGps.primaryData;
				this.centValue = curRealTimeGps.centValue;
				this.relativeData = curRealTimeGps.relativeData;
				this.filteredData = curRealTimeGps.filteredData;
				this.maxGasValue = curRealTimeGps.maxGasValue;
				this.fixQuality = curRealTimeGps.fixQuality;
				this.street = curRealTimeGps.street;

				this.note = curRealTimeGps.note;
				this.serialNumber = curRealTimeGps.serialNumber;
				this.nome = curRealTimeGps.nome;

				this.isValid = curRealTimeGps.isValid;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a valid point from already-decoded values, e.g. from a stored report. The timestamp
	 * must be "ddMMyyHHmmss" in UTC: "150324103045" gives udt "150324" and utc "103045". Any
	 * exception is printed and swallowed. A non-numeric evenement therefore stops construction
	 * before isValid is set, and a bad timestamp leaves udt and utc null while isValid stays true.
	 */
	public ProtheoV2_RealTimeGps (String idRapporto, double lat, double lon, String timestamp,
                                  double speed, double azimuth, double gasValue, String evenement,
                                  String serial, String device, String note)
	{
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			// ts carries the UTC zone from the formatter, so these strings stay in UTC and match
			// what getGpsDateTime parses back.
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setIdRapporto (String idRapporto)
	{
		this.idRapporto = idRapporto;
	}

	public void setStatoOnOff (char statoOnOff)
	{
		this.statoOnOff = statoOnOff;
	}

	public void setLevel (char level)
	{
		this.level = level;
	}

	public void setUtc (String utc)
	{
		this.utc = utc;
	}

	public void setLat (double lat)
	{
		this.lat = lat;
	}

	public void setNs (char ns)
	{
		this.ns = ns;
	}

	public void setLon (double lon)
	{
		this.lon = lon;
	}

	public void setEw (char ew)
	{
		this.ew = ew;
	}

	@Override
	public void setSpeed (float speed)
	{
		this.speed = speed;
	}

	public void setFlow (int flow)
	{
		this.flow = flow;
	}

	@Override
	public void setEvenement (int evenement)
	{
		this.evenement = evenement;
	}

	public void setCounter (int counter)
	{
		this.counter = counter;
	}

	public void setUdt (String udt)
	{
		this.udt = udt;
	}

	public void setCode (char code)
	{
		this.code = code;
	}

	public void setSatinuse (int satinuse)
	{
		this.satinuse = satinuse;
	}

	public void setHdop (float hdop)
	{
		this.hdop = hdop;
	}

	public void setAzimuth (float azimuth)
	{
		this.azimuth = azimuth;
	}

	public void setAbsRelGps (char absRel)
	{
		this.absRelGps = absRel;
	}

	public void setGlobalAllarmeAbilitato (char globalAllarmeAbilitato)
	{
		this.globalAllarmeAbilitato = globalAllarmeAbilitato;
	}

	public void setGlobalAllarme (char globalAllarme)
	{
		this.globalAllarme = globalAllarme;
	}

	public void setCounterLaser (int counterLaser)
	{
		this.counterLaser = counterLaser;
	}

	public void setFW_A (int fW_A)
	{
		this.FW_A = fW_A;
	}

	public void setFW_B (int fW_B)
	{
		this.FW_B = fW_B;
	}

	/**
	 * Same field as setStatoOnOff(char); both names write statoOnOff.
	 */
	public void setStatusOnOff (int statusOnOff)
	{
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps (char status)
	{
		this.statoOnOffGps = status;
	}

	public void setSN (int sN)
	{
		this.SN = sN;
	}

	public void setStatusLaser (int statusLaser)
	{
		this.statusLaser = statusLaser;
	}

	public void setCentValue (int centValue)
	{
		this.centValue = centValue;
	}

	public void setValid (boolean isValid)
	{
		this.isValid = isValid;
	}

	@Override
	public void setStreet(String street) 
	{
		this.street = street;
	}
	
	@Override
	public String getStreet() {
		return this.street;
	}
	
	@Override
	public boolean isGpsValid ()
	{
		return isValid;
	}

	@Override
	public String getIdRapportoString ()
	{
		return idRapporto;
	}

	@Override
	public String getIdRapporto ()
	{
		return idRapporto;
	}

	/**
	 * statoOnOff is an int, so this prints its numeric value.
	 */
	public String getStatoOnOffString ()
	{
		return Integer.toString(statoOnOff);
	}

	public int getStatoOnOff ()
	{
		return this.statoOnOff;
	}

	public String getStatoOnOffGpsString ()
	{
		// Integer.toString on a char field gives its numeric code, not the character: 'A' becomes
		// "65". The same holds for the other char-based String getters.
		return Integer.toString(statoOnOffGps);
	}

	@Override
	public int getStatoOnOffGps ()
	{
		return this.statoOnOffGps;
	}

	public String getLevelString ()
	{
		return Integer.toString(level);
	}

	@Override
	public int getLevel ()
	{
		return this.level;
	}

	@Override
	public String getUtc ()
	{
		return utc;
	}

	@Override
	public String getStatus ()
	{
		// Unlike the Integer-based getters, this returns the character itself, e.g. "A".
		return String.valueOf(status);
	}

	public String getLatString ()
	{
		return Double.toString(lat);
	}

	@Override
	public double getLat ()
	{
		return lat;
	}

	public String getNs ()
	{
		return String.valueOf(ns);
	}

	public String getLonString ()
	{
		return Double.toString(lon);
	}

	@Override
	public double getLon ()
	{
		return lon;
	}

	public String getEw ()
	{
		return String.valueOf(ew);
	}

	public String getSpeedString ()
	{
		return Float.toString(speed);
	}

	@Override
	public double getSpeed ()
	{
		return speed;
	}

	public String getFlowString ()
	{
		return Integer.toString(flow);
	}

	@Override
	public int getFlow ()
	{
		return flow;
	}

	@Override
	public String getEvenementString ()
	{
		return Integer.toString(evenement);
	}

	@Override
	public int getEvenement ()
	{
		return evenement;
	}

	public String getAbsRelString ()
	{
		return Integer.toString(absRelGps);
	}

	@Override
	public char getAbsRel ()
	{
		return absRelGps;
	}

	public String getGlobalAllarmeAbilitatoString ()
	{
		return Integer.toString(globalAllarmeAbilitato);
	}

	@Override
	public char getGlobalAllarmeAbilitato ()
	{
		return globalAllarmeAbilitato;
	}

	public String getGlobalAllarmeString ()
	{
		return Integer.toString(globalAllarme);
	}

	@Override
	public char getGlobalAllarme ()
	{
		return this.globalAllarme;
	}

	public String getCodeString ()
	{
		return Integer.toString(code);
	}

	@Override
	public int getCode ()
	{
		return this.code;
	}

	public String getCounterString ()
	{
		return Integer.toString(counter);
	}

	public int getCounter ()
	{
		return counter;
	}

	@Override
	public String getUdt ()
	{
		return udt;
	}

	public String getGpsTimeString ()
	{
		// Yields the date followed by the time, e.g. "150324" + "103045" = "150324103045", which
		// is the format the UTC formatter parses.
		return String.format("%s%s", getUdt(), getUtc());
	}

	public String getGpsDateTimeString ()
	{
		return String.format("%s%s", getUdt(), getUtc());
	}

	@Override
	public DateTime getGpsDateTime ()
	{
		// Parses in UTC and rebuilds the same instant in the JVM default zone. There is no try
		// block, so a null or malformed udt/utc throws from here.
		String gpsTime = String.format("%s%s", getUdt(), getUtc());

		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}

	/**
	 * Same conversion as getSystemDateTime, but rendered with the zone-less formatter, so the
	 * digits come out in the JVM default zone rather than UTC. If the GPS strings cannot be
	 * parsed, the current clock time is used instead.
	 */
	public String getSystemDateTimeString ()
	{
		DateTime dt;
		String gpsTime = getGpsDateTimeString();
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();

			dt = new DateTime(millis);
		} catch (Exception e) {
			dt = new DateTime();
		}

		String string = dt.toString(ProtheoV2_RealTimeGps.rmcInputSimpleFormatter);

		return string;

	}

	@Override
	public DateTime getSystemDateTime ()
	{
		// Falls back to the current system time when the stored date and time cannot be parsed, so
		// callers always receive a DateTime.
		DateTime dt;
		try {

			String gpsTime = getGpsDateTimeString();

			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {
			dt = new DateTime();
		}

		return dt;
	}

	@Override
	public String getSatinuseString ()
	{
		return Integer.toString(satinuse);
	}

	@Override
	public int getSatinuse ()
	{
		return satinuse;
	}

	public String getHdopString ()
	{
		return Double.toString(hdop);
	}

	@Override
	public double getHdop ()
	{
		return hdop;
	}

	public String getAzimuthString ()
	{
		return Float.toString(azimuth);
	}

	@Override
	public double getAzimuth ()
	{
		return azimuth;
	}

	public void setIdRapporto (byte high, byte low)
	{
		// The report id is kept as a decimal string of the two-byte value; setRealtime passes the
		// byte at the higher index as the high argument.
		idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff (byte low)
	{
		// Stores the char from ubyteToAsciiChar into an int field, unlike setStatusOnOff(byte),
		// which uses uByteToInt. setRealtime uses this method, while setRealtimeV3 uses the other.
		this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps (byte low)
	{
		this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setlevel (byte low)
	{
		level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Copies six ASCII bytes in packet order. If conversion throws, utc keeps its previous value.
	 */
	public void setUTC (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)
	{
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);

			utc = Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds "HHmmss" from three binary bytes (hour, minute, second), each zero-padded to two
	 * digits: 9, 5, 30 gives "090530". An hour above 24, or a minute or second above 60, is
	 * replaced by 0.
	 */
	public void setUTCNew (byte b1, byte b2, byte b3)
	{
		int ora = Conversion.uByteToInt(b1);
		if (ora > 24)
			ora = 0;
		String oraS;
		if (ora < 10)
			oraS = "0" + Integer.toString(ora);
		else
			oraS = Integer.toString(ora);
		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60)
			minuti = 0;
		String minutiS;
		if (minuti < 10)
			minutiS = "0" + Integer.toString(minuti);
		else
			minutiS = Integer.toString(minuti);

		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60)
			secondi = 0;
		String secondiS;
		if (secondi < 10)
			secondiS = "0" + Integer.toString(secondi);
		else
			secondiS = Integer.toString(secondi);

		utc = oraS + minutiS + secondiS;

	}

	public void setStatus (byte low)
	{
		// isValid is cleared first, so any status other than 'A' marks the fix invalid.
		this.isValid= false;
		this.status = Conversion.ubyteToAsciiChar(low);
		if(this.status =='A')
		{
			this.isValid= true;
		}

	}

	/**
	 * The eight bytes are written in argument order and read with ByteBuffer's default big-endian
	 * order. setRealtime passes the packet bytes from the highest index down, so the packet holds
	 * the double least significant byte first.
	 */
	public void setLat (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
	{
		try {

			ByteBuffer data = ByteBuffer.allocate(8);

			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);

			double latitude_in = data.getDouble(0);

			// NMEA ddmm.mmmm to decimal degrees
			double latitude_degrees = Math.floor(latitude_in / 100.0);
			double latitude_minutes = latitude_in - latitude_degrees * 100.0;
			double latitude = latitude_degrees + latitude_minutes / 60.0;

			// Relies on ns having been set already; that is why every decoder calls setNs before
			// setLat.
			if (getNs().equals("S"))
				latitude = -latitude;

			lat = latitude;

			// A result outside ±85 degrees, or any exception, stores 0 rather than the computed
			// value.
			if (lat < -85 || lat > 85)
				lat = 0;

		} catch (Exception e) {
			lat = 0;
		}
	}

	public void setNs (byte low)
	{
		ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same byte order as setLat. For dddmm.mmmm, 1230.0 gives 12 + 30/60 = 12.5, negated when ew
	 * is "W"; setEw must therefore run first.
	 */
	public void setLon (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
	{
		try {

			ByteBuffer data = ByteBuffer.allocate(8);

			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);

			double longitude_in = data.getDouble(0);
			// NMEA dddmm.mmmm to decimal degrees
			double longitude_degrees = Math.floor(longitude_in / 100.0);
			double longitude_minutes = longitude_in - longitude_degrees * 100.0;
			double longitude = longitude_degrees + longitude_minutes / 60.0;

			if (getEw().equals("W"))
				longitude = -longitude;

			lon = longitude;

			// Values outside ±180 degrees are replaced by 0.
			if (lon < -180 || lon > 180)
				lon = 0;

		} catch (Exception e) {
			lon = 0;
		}
	}

	public void setEw (byte low)
	{
		ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Speed in tenths of knots, stored in km/h.
	 */
	public void setSpeed (byte high, byte low)
	{
		try {
			// A raw value of 100 gives 100 * 1.852 / 10 = 18.52.
			speed = (float) (Conversion.u2BytesToInt(high, low) * 1.852 / 10);
		} catch (Exception e) {
			speed = 0;
		}
	}

	
	public void setFlow (byte high, byte low)
	{
		flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement (byte low)
	{
		evenement = Conversion.uByteToInt(low);
	}

	@Override
	public void setEvenement (final String evenement)
	{
		// Integer.decode also accepts hex and octal prefixes, e.g. "0xFE" gives 254. A malformed
		// string throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus (final char status)
	{
		// Unlike setStatus(byte), this leaves isValid and fixQuality untouched.
		this.status = status;
	}

	public void setAbsRelGps (byte low)
	{
		this.absRelGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarmeAbilitato (byte low)
	{
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarme (byte low)
	{
		this.globalAllarme = Conversion.ubyteToAsciiChar(low);
	}

	public void setCode (byte low)
	{
		this.code = Conversion.ubyteToAsciiChar(low);
	}

	public void setCounter (byte high, byte low)
	{
		counter = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * Six ASCII bytes in packet order. On an exception udt keeps its previous value.
	 */
	public void setUDT (byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)
	{
		try {

			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			this.udt = Conversion.asciiBytesToString(data.array(), 6);

		} catch (Exception e) {
		}
	}

	/**
	 * Builds the date from binary day, month and year bytes. Day and month are zero-padded, and a
	 * day above 31 or a month above 12 becomes 0. The year is appended unpadded: 1, 2, 24 gives
	 * "010224".
	 */
	public void setUDTNew (byte b1, byte b2, byte b3)
	{

		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31)
			giorno = 0;
		String giornoS;
		if (giorno < 10)
			giornoS = "0" + Integer.toString(giorno);
		else
			giornoS = Integer.toString(giorno);
		int mese = Conversion.uByteToInt(b2);
		if (mese > 12)
			mese = 0;
		String meseS;
		if (mese < 10)
			meseS = "0" + Integer.toString(mese);
		else
			meseS = Integer.toString(mese);

		int anno = Conversion.uByteToInt(b3);

		udt = giornoS + meseS + Integer.toString(anno);

	}

	public void setSatinuse (byte high, byte low)
	{
		satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP (byte high, byte low)
	{
		// The raw value is in tenths: 15 becomes 1.5.
		hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth (byte high, byte low)
	{
		// The raw value is in tenths of a degree: 2705 becomes 270.5.
		azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	@Override
	public String getSerialNumber ()
	{
		return serialNumber;
	}

	@Override
	public void setSerialNumber (String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	@Override
	public String getNome ()
	{
		return nome;
	}

	@Override
	public void setNome (String nome)
	{
		this.nome = nome;
	}

	@Override
	public void setNote (String note)
	{
		this.note= note;

	}

	@Override
	public String getNote ()
	{
		return note;
	}

	/**
	 * Returns the byte value as decimal text, not as a number.
	 */
	public String getCentValue ()
	{
		return Integer.toString(centValue);
	}

	@Override
	public String getCounterLaser ()
	{
		return Integer.toString(counterLaser);
	}

	public String getFW_B ()
	{
		return Integer.toString(FW_B);
	}

	public String getStatusOnOff ()
	{
		return Integer.toString(statoOnOff);
	}

	public void setRelativeDataValue(float relativeGasValue)
	{
		this.relativeData = relativeGasValue;
	}

	public void setPrimaryDataValue(float absoluteGasValue)
	{
		this.primaryData = absoluteGasValue;
	}

	public void setFilteredDataValue(float filteredValue)
	{
		this.filteredData = filteredValue;
	}

	@Override
	public String getFilteredDataString ()
	{
		return Float.toString(filteredData);
	}

	@Override
	public float getFilteredData ()
	{
		return filteredData;
	}

	public String getPrimaryDataString ()
	{
		return Float.toString(primaryData);
	}

	@Override
	public float getPrimaryData ()
	{
		return primaryData;
	}

	@Override
	public String getRelativeDataString ()
	{
		return Float.toString(relativeData);
	}

	public float getRelativeData ()
	{
		return relativeData;
	}

	/**
	 * Four bytes combined by u4BytesToInt, then scaled by one tenth: a raw 1234 becomes 123.4. The
	 * setters below use the same scaling.
	 */
	public void setFilteredData (byte high, byte middle, byte low, byte xbyte)
	{

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas / (float) 10;

	}

	public void setPrimaryData (byte high, byte middle, byte low, byte xbyte)
	{

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = tmpValgas / (float) 10;

	}

	public void setRelativeData (byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = tmpValgas / (float) 10;

	}

	public void setMaxGasValue (byte high, byte middle, byte low, byte xbyte)
	{

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		maxGasValue = tmpValgas / (float) 10;

	}

	@Override
	public String getFilteredDataGpsString ()
	{
		return Float.toString(filteredDataGps);
	}

	@Override
	public double getFilteredDataGps ()
	{
		return filteredDataGps;
	}

	public String getRelativeDataGpsString ()
	{
		return Float.toString(relativedataGps);
	}

	@Override
	public double getRelativeDataGps ()
	{
		return relativeData;
	}

	public void setFilteredDataGps (byte high, byte middle, byte low, byte xbyte)
	{

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDataGps = tmpValgas / (float) 10;

	}

	public void setRelativeDataGps (byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativedataGps = tmpValgas / (float) 10;

	}

	public String getSN ()
	{
		return Integer.toString(SN);
	}

	@Override
	public int getStatusLaser ()
	{
		return statusLaser;
	}

	@Override
	public String getStatusLaserString ()
	{
		return Integer.toString(statusLaser);
	}

	public String getStatusLaserGps ()
	{
		return Integer.toString(statusLaserGps);
	}

	public String getFW_A ()
	{
		return Integer.toString(FW_A);
	}

	public void setCounterLaser (byte low)
	{
		this.counterLaser = Conversion.uByteToInt(low);
	}

	public void setFW_A (byte low)
	{
		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B (byte low)
	{
		this.FW_B = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff (byte low)
	{
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN (byte high, byte middle, byte low, byte xbyte)
	{
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser (byte low)
	{
		this.statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps (byte low)
	{
		this.statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCentValue (byte low)
	{
		this.centValue = Conversion.uByteToInt(low);
	}

	/**
	 * Decodes the 74-byte record at indices 0 to 73. Absolute get(int) calls do not move the
	 * buffer position, so the caller's position is irrelevant. Multi-byte values are passed
	 * highest index first. If the buffer is too short, the exception is printed and the fields
	 * decoded before it keep their new values while later ones stay as they were.
	 */
	@Override
	public void setRealtime(ByteBuffer data)
	{
		try {

			this.setIdRapporto(data.get(1),data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));
			this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));

			// Must precede the fixQuality assignment at the end, which reads the isValid set here.
			this.setStatus(data.get(14));
			// The hemisphere letter sits after the latitude bytes in the packet but is decoded
			// first, because setLat reads it.
			this.setNs(data.get(23));
			this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			this.setEw(data.get(32));
			this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
			this.setSpeed(data.get(34), data.get(33));
			this.setFlow(data.get(36), data.get(35));
			this.setEvenement(data.get(37));
			this.setCounter(data.get(39), data.get(38));
			this.setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
			this.setCode(data.get(46));
			this.setSatinuse(data.get(48), data.get(47));
			this.setHDOP(data.get(50), data.get(49));
			this.setAzimuth(data.get(52), data.get(51));
			this.setAbsRelGps(data.get(53));
			this.setGlobalAllarmeAbilitato(data.get(54));
			this.setGlobalAllarme(data.get(55));
			this.setCounterLaser(data.get(56));
			this.setFW_A(data.get(57));
			this.setFW_B(data.get(58));
			this.setStatoOnOff(data.get(59));

			this.setSN(data.get(63), data.get(62), data.get(61), data.get(60));
			this.setStatusLaser(data.get(64));
			this.setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			this.setCentValue(data.get(69));
			this.setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			
			// 1 for an 'A' status, 0 otherwise; no other fix qualities are produced here.
			this.fixQuality = (isValid) ? 1 : 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the longer layout read up to index 79. Gas values come first, and time and date
	 * arrive as binary bytes through setUTCNew and setUDTNew rather than ASCII. The on/off byte
	 * goes through setStatusOnOff, and the relative GPS value is read as well.
	 */
	public void setRealtimeV3(ByteBuffer data)
	{
		try {

			this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setCounter(data.get(9), data.get(8));
			this.setIdRapporto(data.get(11),data.get(10));
			this.setFilteredDataGps(data.get(15), data.get(14), data.get(13), data.get(12));
			this.setStatoOnOffGps(data.get(16));
			this.setlevel(data.get(17));
			// Hour is at index 20 and second at index 18, so the time fields are stored in reverse
			// order.
			this.setUTCNew(data.get(20), data.get(19), data.get(18));

			this.setStatus(data.get(21));
			this.setNs(data.get(30));
			this.setLat(data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24), data.get(23), data.get(22));
			this.setEw(data.get(39));
			this.setLon(data.get(38), data.get(37), data.get(36), data.get(35), data.get(34), data.get(33), data.get(32), data.get(31));
			this.setSpeed(data.get(41), data.get(40));
			this.setFlow(data.get(43), data.get(42));
			this.setEvenement(data.get(44));
			this.setCode(data.get(45));
			this.setUDTNew(data.get(48), data.get(47), data.get(46));
			this.setRelativeDataGps(data.get(52), data.get(51), data.get(50), data.get(49));
			this.setSatinuse(data.get(54), data.get(53));
			this.setHDOP(data.get(56), data.get(55));
			this.setAzimuth(data.get(58), data.get(57));
			this.setAbsRelGps(data.get(59));
			this.setGlobalAllarmeAbilitato(data.get(60));
			this.setGlobalAllarme(data.get(61));
			this.setStatusLaserGps(data.get(62));
			this.setCounterLaser(data.get(66));
			this.setFW_A(data.get(67));
			this.setFW_B(data.get(68));
			this.setStatusOnOff(data.get(69));

			this.setSN(data.get(73), data.get(72), data.get(71), data.get(70));
			this.setStatusLaser(data.get(74));
			this.setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
			this.setCentValue(data.get(79));
			
			this.fixQuality = (isValid) ? 1 : 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads only indices 0 to 52, the GPS part of the setRealtime layout. Fields beyond azimuth
	 * keep whatever values the object already had.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data)
	{

		try {

			this.setIdRapporto(data.get(1),data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));
			this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			this.setStatus(data.get(14));
			this.setNs(data.get(23));
			this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			this.setEw(data.get(32));
			this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
			this.setSpeed(data.get(34), data.get(33));
			this.setFlow(data.get(36), data.get(35));
			this.setEvenement(data.get(37));
			this.setCounter(data.get(39), data.get(38));
			this.setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
			this.setCode(data.get(46));
			this.setSatinuse(data.get(48), data.get(47));
			this.setHDOP(data.get(50), data.get(49));
			this.setAzimuth(data.get(52), data.get(51));
			
			this.fixQuality = (isValid) ? 1 : 0;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getEventColor() 
	{

		// Looks up the colour through BaseEvents for the current event code; the log call is
		// diagnostic only.
		BaseEvents curEvent = BaseEvents.forEvent(this.evenement);

		Debugger.logNone(this,"event color "+curEvent.getColorInt() 
								+ " *******************");
		
		return curEvent.getColorInt();
			

	}

	@Override
	public int getCarpetBar() {
		// Always 0 for this instrument.
		return 0;
	}

	@Override
	public int getCarpetStatus() {
		return 0;
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		
	}

	@Override
	public boolean isEvent() 
	{
		// Codes 0 and 0xFE (254) count as no event; any other code, e.g. 3, is an event.
		if(evenement !=0 && evenement !=0xFE)
		{
			return true;
		}
		return false;
	}

	@Override
	public int getFixQuality()
	{
		return fixQuality;
	}

	@Override
	public boolean isExternal()
	{
		// Always false for this class.
		return false;
	}

}
