/*
 * Holds one real-time sample from a laser gas instrument with GPS: gas readings, position, time,
 * fix status, counters, firmware and serial fields. A sample is filled in one of two ways. The
 * first is setRealtime or setDownlaodRealtime, which read fixed byte offsets from a frame and pass
 * them to per-field byte setters that decode them through Conversion. The second is setNmeaPoint,
 * which copies an external corrected point and sets external to true; from then on the setters
 * guarded by external ignore frame values for utc, status and the on/off states. getGpsDateTime
 * rebuilds a UTC instant from the udt and utc strings, whichever of the two paths produced them.
 * isValid follows the status letter and decides fixQuality after a frame decode.
 */
package com.seltetra._411101laseronev3.realtimegps;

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

public class LaserOneV3_RealTimeGps implements IRealTimeGps
{
	/**
	 * Becomes true only in setNmeaPoint (or by copying). While true, setUtc, setStatus,
	 * setStatoOnOff(byte) and both on/off GPS setters keep the NMEA-supplied values.
	 */
	protected boolean external = false;

	// Campi devices
	protected String idRapporto;
	/**
	 * The gas fields below come from 4-byte raw integers divided by ten in the byte setters, or
	 * from the float setters as given.
	 */
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float interpolateData;
	protected float filteredDataGps;
	protected float relativedataGps;
	protected int statoOnOffGps;
	protected char level;
	/**
	 * Time of day: "HHmmss" from setUTCNew or the string constructor, but "HH:mm:ss" from
	 * setNmeaPoint, which is why getGpsDateTime tries several patterns.
	 */
	protected String utc;
	/**
	 * Single-letter fix status held as a String; "A" marks a valid fix in setStatus(byte).
	 */
	protected String status;
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	protected int evenement;
	protected int counter;
	/**
	 * Date part paired with utc: day and month digits plus year from the frame, or "dd/MM/yyyy"
	 * from setNmeaPoint.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * 1 or 0 from isValid after a frame decode, or the point's own value after setNmeaPoint.
	 */
	private int fixQuality;
	private double hdop;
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
	 * The first two formatters carry no zone and use the default zone; the rest parse as UTC and
	 * cover the udt+utc concatenations that the setters can produce.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(
																																																								DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(
																																																													DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(
																																																														DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(
																																																														DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(
																																																															DateTimeZone.UTC);
	/**
	 * Matches "dd/MM/yyyy" followed directly by "HH:mm:ss", the exact concatenation setNmeaPoint
	 * leaves in udt and utc.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(
																																																																DateTimeZone.UTC);

	/**
	 * Set by setStatus(byte), setValid, the string constructor and setNmeaPoint; it feeds
	 * fixQuality at the end of each frame decode.
	 */
	protected boolean isValid;
	/**
	 * Written only by setNmeaPoint; nothing in this class reads it back.
	 */
	protected DateTime datagps;

	// Ritorna data in formato dd/MM/yyyy
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	// Format for output
	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

	public LaserOneV3_RealTimeGps()
	{

	}

	/**
	 * Copy constructor. Not every field is copied: the interpolated data and datagps keep their
	 * defaults. A null source gives an empty object.
	 */
	public LaserOneV3_RealTimeGps(LaserOneV3_RealTimeGps curRealTimeGps)
	{
		try
		{
			if (curRealTimeGps != null)
			{
				idRapporto = curRealTimeGps.idRapporto;
				filteredDataGps = curRealTimeGps.filteredDataGps;
				statoOnOffGps = curRealTimeGps.statoOnOffGps;
				level = curRealTimeGps.level;
				utc = curRealTimeGps.utc;
				status = curRealTimeGps.status;
				lat = curRealTimeGps.lat;
				ns = curRealTimeGps.ns;
				lon = curRealTimeGps.lon;
				ew = curRealTimeGps.ew;
				speed = curRealTimeGps.speed;
				flow = curRealTimeGps.flow;
				evenement = curRealTimeGps.evenement;
				counter = curRealTimeGps.counter;
				udt = curRealTimeGps.udt;
				code = curRealTimeGps.code;
				satinuse = curRealTimeGps.satinuse;
				hdop = curRealTimeGps.hdop;
				azimuth = curRealTimeGps.azimuth;
				absRelGps = curRealTimeGps.absRelGps;
				globalAllarmeAbilitato = curRealTimeGps.globalAllarmeAbilitato;
				globalAllarme = curRealTimeGps.globalAllarme;
				counterLaser = curRealTimeGps.counterLaser;
				relativedataGps = curRealTimeGps.relativedataGps;
				statusLaserGps = curRealTimeGps.statusLaserGps;
				FW_A = curRealTimeGps.FW_A;
				FW_B = curRealTimeGps.FW_B;
				statoOnOff = curRealTimeGps.statoOnOff;
				SN = curRealTimeGps.SN;
				statusLaser = curRealTimeGps.statusLaser;
				primaryData = curRealTimeGps.primaryData;
				centValue = curRealTimeGps.centValue;
				relativeData = curRealTimeGps.relativeData;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
				isValid = curRealTimeGps.isValid;
				filteredData = curRealTimeGps.filteredData;
				street = curRealTimeGps.street;
				fixQuality = curRealTimeGps.fixQuality;
				external = curRealTimeGps.external;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * If evenement is not a number, the exception stops the remaining assignments, so note,
	 * serialNumber and nome stay null and isValid stays false. The timestamp (ddMMyyHHmmss, UTC)
	 * fills udt and utc.
	 */
	public LaserOneV3_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue,
			String evenement, String serial, String device, String note)
	{
		try
		{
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

			// isValid is set before the timestamp is parsed, so an unparsable timestamp leaves the
			// object valid but with udt and utc null.
			isValid = true;
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			// Splitting the parsed instant this way lets getGpsDateTime's first pattern, ddMMyy
			// then HHmmss, read it back unchanged.
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	@Override
	public void setIdRapporto(String idRapporto)
	{
		this.idRapporto = idRapporto;
	}

	public void setStatoOnOff(char statoOnOff)
	{
		this.statoOnOff = statoOnOff;
	}

	public void setLevel(char level)
	{
		this.level = level;
	}

	public void setUtc(String utc)
	{
		// Ignored once an NMEA point has been applied, so frame time cannot overwrite the
		// corrected time.
		if (!external)
			this.utc = utc;
	}

	public void setLat(double lat)
	{
		this.lat = lat;
	}

	public void setNs(char ns)
	{
		this.ns = ns;
	}

	public void setLon(double lon)
	{
		this.lon = lon;
	}

	public void setEw(char ew)
	{
		this.ew = ew;
	}
	@Override
	public void setSpeed(float speed)
	{
		this.speed = speed;
	}

	public void setFlow(int flow)
	{
		this.flow = flow;
	}
	@Override
	public void setEvenement(int evenement)
	{
		this.evenement = evenement;
	}

	public void setCounter(int counter)
	{
		this.counter = counter;
	}

	public void setUdt(String udt)
	{
		this.udt = udt;
	}

	public void setCode(char code)
	{
		this.code = code;
	}

	public void setSatinuse(int satinuse)
	{
		this.satinuse = satinuse;
	}

	public void setHdop(float hdop)
	{
		this.hdop = hdop;
	}

	public void setAzimuth(float azimuth)
	{
		this.azimuth = azimuth;
	}

	public void setAbsRelGps(char absRel)
	{
		this.absRelGps = absRel;
	}

	public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato)
	{
		this.globalAllarmeAbilitato = globalAllarmeAbilitato;
	}

	public void setGlobalAllarme(char globalAllarme)
	{
		this.globalAllarme = globalAllarme;
	}

	public void setCounterLaser(int counterLaser)
	{
		this.counterLaser = counterLaser;
	}

	public void setFW_A(int fW_A)
	{
		FW_A = fW_A;
	}

	public void setFW_B(int fW_B)
	{
		FW_B = fW_B;
	}

	public void setStatusOnOff(int statusOnOff)
	{
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status)
	{
		if (!external)
			this.statoOnOffGps = status;
	}

	public void setSN(int sN)
	{
		SN = sN;
	}

	public void setStatusLaser(int statusLaser)
	{
		this.statusLaser = statusLaser;
	}

	public void setCentValue(int centValue)
	{
		this.centValue = centValue;
	}

	public void setValid(boolean isValid)
	{
		this.isValid = isValid;
	}

	@Override
	public void setStreet(String street)
	{
		this.street = street;
	}
	@Override
	public String getStreet()
	{
		return street;
	}

	@Override
	public boolean isGpsValid()
	{
		return isValid;
	}

	@Override
	public String getIdRapportoString()
	{
		return idRapporto;

	}

	@Override
	public String getIdRapporto()
	{
		return idRapporto;
	}

	public String getStatoOnOffString()
	{
		return Integer.toString(statoOnOff); // 1=ok 0=nonok
	}

	public int getStatoOnOff()
	{
		return statoOnOff;
	}

	public String getStatoOnOffGpsString()
	{
		return Integer.toString(statoOnOffGps);
	}

	@Override
	public int getStatoOnOffGps()
	{
		return statoOnOffGps;
	}

	public String getLevelString()
	{
		// Integer.toString of a char gives its numeric code rather than the character, so a level
		// of '1' prints as "49"; the other char-based *String getters behave the same way.
		return Integer.toString(level);
	}

	@Override
	public int getLevel()
	{
		return level;
	}

	@Override
	public String getUtc()
	{
		return utc;
	}

	@Override
	public String getStatus()
	{
		// status is a String, so this uses the Object overload, which returns "null" before any
		// status has been set.
		return String.valueOf(status);
	}

	public String getLatString()
	{
		return Double.toString(lat);
	}

	@Override
	public double getLat()
	{
		return lat;
	}

	/**
	 * Before setNs the char is '\0', so setLat sees no "S" and keeps the latitude positive.
	 */
	public String getNs()
	{
		return String.valueOf(ns);
	}

	public String getLonString()
	{
		return Double.toString(lon);

	}
	@Override
	public double getLon()
	{
		return lon;
	}

	public String getEw()
	{
		return String.valueOf(ew);
	}

	public String getSpeedString()
	{
		return Float.toString(speed);
	}
	@Override
	public double getSpeed()
	{
		return speed;
	}

	public String getFlowString()
	{
		return Integer.toString(flow);
	}

	@Override
	public int getFlow()
	{
		return flow;

	}
	@Override
	public String getEvenementString()
	{
		return Integer.toString(evenement);
	}
	@Override
	public int getEvenement()
	{
		return evenement;
	}

	public String getAbsRelString()
	{
		return Integer.toString(absRelGps);
	}

	@Override
	public char getAbsRel()
	{
		return absRelGps;
	}

	public String getGlobalAllarmeAbilitatoString()
	{
		return Integer.toString(globalAllarmeAbilitato);
	}

	@Override
	public char getGlobalAllarmeAbilitato()
	{
		return globalAllarmeAbilitato;
	}

	public String getGlobalAllarmeString()
	{
		return Integer.toString(globalAllarme);
	}

	@Override
	public char getGlobalAllarme()
	{
		return globalAllarme;
	}

	public String getCodeString()
	{
		return Integer.toString(code);
	}

	@Override
	public int getCode()
	{
		return code;
	}

	public String getCounterString()
	{
		return Integer.toString(counter);
	}

	public int getCounter()
	{
		return counter;
	}

	@Override
	public String getUdt()
	{
		return udt;
	}

	public String getGpsTimeString()
	{
		// Identical to getGpsDateTimeString; both simply join udt and utc with no separator.
		return String.format("%s%s", getUdt(), getUtc());

	}

	public String getGpsDateTimeString()
	{
		return String.format("%s%s", getUdt(), getUtc());
	}
	@Override
	public DateTime getGpsDateTime()
	{
		// GPS time is UTC/GMT

		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		Debugger.logNone(this, "time:" + gpsTime);
		DateTime gpsDateTime;
		try
		{
			// The patterns are tried in order: 12-digit frame time first, then the NMEA
			// "dd/MM/yyyyHH:mm:ss" form, then the remaining variants. If the last one also fails,
			// its exception reaches the caller.
			gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);// UTC
		}
		catch (Exception e)
		{
			try
			{
				gpsDateTime = rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);// UTC
			}
			catch (Exception e1)
			{
				try
				{
					gpsDateTime = rmcInputSimpleFormatterUTC2.parseDateTime(gpsTime);// UTC
				}
				catch (Exception e2)
				{
					try
					{
						gpsDateTime = rmcInputSimpleFormatterUTC3.parseDateTime(gpsTime);// UTC
					}
					catch (Exception e3)
					{
						try
						{
							gpsDateTime = rmcInputSimpleFormatterUTC4.parseDateTime(gpsTime);// UTC
						}
						catch (Exception e4)
						{
							gpsDateTime = rmcInputSimpleFormatterUTC5.parseDateTime(gpsTime);// UTC
						}
					}
				}
			}
		}
		// Rebuilding from millis keeps the same instant but moves it into the default zone for
		// callers.
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}

	public String getSystemDateTimeString()
	{
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try
		{
			// Only the ddMMyy+HHmmss pattern is tried here, so NMEA-style strings fall through to
			// the current time.
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);// UTC
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		}
		catch (Exception e)
		{
			dt = new DateTime();
		}

		// Formatting uses the zone-less pattern, so the output is the GPS instant shown in local
		// time.
		return dt.toString(rmcInputSimpleFormatter);
	}
	@Override
	public DateTime getSystemDateTime()
	{
		try
		{
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);// UTC
			long millis = gpsDateTime.getMillis();
			return new DateTime(millis);
		}
		catch (Exception e)
		{
			// Any parse failure returns the current system time instead of throwing, unlike
			// getGpsDateTime.
			return new DateTime();
		}
	}
	@Override
	public String getSatinuseString()
	{
		return Integer.toString(satinuse);
	}
	@Override
	public int getSatinuse()
	{
		return satinuse;
	}

	public String getHdopString()
	{
		return Double.toString(hdop);
	}
	@Override
	public double getHdop()
	{
		return hdop;
	}

	public String getAzimuthString()
	{
		return Float.toString(azimuth);
	}
	@Override
	public double getAzimuth()
	{
		return azimuth;
	}
	public void setIdRapporto(byte high, byte low)
	{

		// The two bytes are merged by Conversion.u2BytesToInt, high byte first, and the report id
		// is stored as decimal text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff(byte low)
	{
		if (!external)
			this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps(byte low)
	{
		if (!external)
			this.statoOnOffGps = Conversion.uByteToInt(low);
	}

	public void setlevel(byte low)
	{
		this.level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Each byte is one time component, clamped and zero-padded to two digits: bytes 9, 5, 30 give
	 * "090530", and an hour byte of 25 becomes "00".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3)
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
		this.utc = oraS + minutiS + secondiS;
	}

	public void setStatus(byte low)
	{
		if (!external)
		{
			// Cleared first so that any letter other than "A", such as "V", leaves the fix
			// invalid.
			isValid = false;
			this.status = new StringBuilder().append(Conversion.ubyteToAsciiChar(low)).toString();
			if (this.status.equals("A"))
				isValid = true;
		}
	}

	/**
	 * ByteBuffer's default big-endian order means the caller must pass the most significant byte
	 * first; setRealtime does this by reading frame offsets 29 down to 22.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
	{
		double tmpLat = 0;
		try
		{
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			tmpLat = data.getDouble(0);

			// A raw value of zero or below leaves the previous lat in place and only logs.
			if (tmpLat > 0)
			{
				// NMEA ddmm.mmmm to decimal degrees
				double latitude_in = data.getDouble(0);
				// The raw value is ddmm.mmmm: 4530.0 gives 45 degrees plus 30/60, so 45.5. The
				// sign comes from ns, which the frame decoders set just before this call.
				double latitude_degrees = Math.floor(latitude_in / 100);
				double latitude_minutes = latitude_in - (latitude_degrees * 100);
				double latitude = latitude_degrees + (latitude_minutes / 60);
				if (getNs().equals("S"))
					latitude = -latitude;
				this.lat = latitude;
				// Results beyond ±85 degrees are stored as 0.
				if (lat < -85 || lat > 85)
					lat = 0;
			}
			else
			{
				Debugger.logNone(this, "ZERO LAT");
			}

		}
		catch (Exception e)
		{
			// Any failure while decoding zeroes the latitude.
			lat = 0;
		}
	}

	public void setNs(byte low)
	{
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same decoding as setLat with dddmm.mmmm: 1230.0 gives 12 plus 30/60, so 12.5. It is negated
	 * when ew is "W", so setEw must run first, and results beyond ±180 become 0.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8)
	{
		Double tmpLon = 0.0;

		try
		{
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			tmpLon = data.getDouble(0);

			if (tmpLon > 0)
			{
				// NMEA dddmm.mmmm to decimal degrees
				double longitude_in = data.getDouble(0);
				double longitude_degrees = Math.floor(longitude_in / 100);
				double longitude_minutes = longitude_in - (longitude_degrees * 100);
				double longitude = longitude_degrees + (longitude_minutes / 60);
				if (getEw().equals("W"))
					longitude = -longitude;
				this.lon = longitude;
				if (lon < -180 || lon > 180)
					lon = 0;
			}
			else
			{
				Debugger.logNone(this, "ZERO LON");
			}

		}
		catch (Exception e)
		{
			lon = 0;
		}
	}

	public void setEw(byte low)
	{
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	public void setSpeed(byte high, byte low)
	{
		try
		{
			// The raw 2-byte value is multiplied by 1.852 and divided by ten: a raw 100 gives
			// 18.52.
			this.speed = (float) (Conversion.u2BytesToInt(high, low) * 1.852 / 10);
		}
		catch (Exception e)
		{
			this.speed = 0.0f;
		}

	}

	public void setFlow(byte high, byte low)
	{
		this.flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low)
	{
		this.evenement = Conversion.uByteToInt(low);
		// Only non-zero event bytes are logged.
		if (low != 0)
		{
			Debugger.logDaniele(this, "Evenements: " + Integer.toString(evenement) + "<<<<<<<<<< " + low);
		}
	}
	@Override
	public void setEvenement(String evenement)
	{
		// Integer.decode also accepts hex or octal prefixes; non-numeric text throws
		// NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);

	}
	@Override
	public void setStatus(char status)
	{
		if (!external)
			this.status = new StringBuilder().append(status).toString();
	}

	public void setAbsRelGps(byte low)
	{
		this.absRelGps = Conversion.ubyteToAsciiChar(low);

	}

	public void setGlobalAllarmeAbilitato(byte low)
	{
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarme(byte low)
	{
		this.globalAllarme = Conversion.ubyteToAsciiChar(low);
	}

	public void setCode(byte low)
	{
		this.code = Conversion.ubyteToAsciiChar(low);

	}

	public void setCounter(byte high, byte low)
	{
		this.counter = Conversion.u2BytesToInt(high, low);
	}

	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)
	{
		String tmpUdt = "";
		try
		{
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);

			tmpUdt = Conversion.asciiBytesToString(data.array(), 6);

			// An all-"000000" date is treated as absent, so the previous udt is kept.
			if (!tmpUdt.equals("000000"))
			{
				this.udt = Conversion.asciiBytesToString(data.array(), 6);
				Debugger.logNone(this, "udt: " + udt + " utc: " + utc + " eve" + evenement);
			}
			else
			{
				Debugger.logNone(this, "DATA ZERO");
			}
		}
		catch (Exception e)
		{

		}
	}

	/**
	 * Day above 31 and month above 12 become 0, each padded to two digits. The year byte is
	 * neither clamped nor padded, so a value below 10 yields a five-character udt.
	 */
	public void setUDTNew(byte b1, byte b2, byte b3)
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
		this.udt = giornoS + meseS + Integer.toString(anno);
	}

	public void setSatinuse(byte high, byte low)
	{
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP(byte high, byte low)
	{
		// The raw value is in tenths: a raw 12 gives 1.2, stored through a float so it carries
		// float precision.
		this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth(byte high, byte low)
	{
		this.azimuth = Conversion.u2BytesToInt(high, low);
	}

	@Override
	public String getSerialNumber()
	{
		return serialNumber;
	}
	@Override
	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}

	@Override
	public String getNome()
	{
		return nome;
	}
	@Override
	public void setNome(String nome)
	{
		this.nome = nome;
	}
	@Override
	public void setNote(String note)
	{
		this.note = note;
	}

	@Override
	public String getNote()
	{
		return note;
	}

	public String getCentValue()
	{
		return Integer.toString(centValue);
	}

	@Override
	public String getCounterLaser()
	{
		return Integer.toString(counterLaser);
	}

	public String getFW_B()
	{
		return Integer.toString(FW_B);
	}

	public String getStatusOnOff()
	{
		return Integer.toString(statoOnOff); // 1=ok 0=nonok
	}

	public void setRelativeDataValue(float relativeGasValue)
	{
		this.relativeData = relativeGasValue;
	}

	public void setInterpolateDataValue(float interpolateGasValue)
	{
		this.interpolateData = interpolateGasValue;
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
	public String getFilteredDataString()
	{
		return Float.toString(filteredData);
	}
	@Override
	public float getFilteredData()
	{
		return filteredData;
	}

	public String getPrimaryDataString()
	{
		return Float.toString(primaryData);
	}
	@Override
	public float getPrimaryData()
	{
		return primaryData;
	}
	@Override
	public String getRelativeDataString()
	{
		return Float.toString(relativeData);
	}

	public float getRelativeData()
	{
		return relativeData;
	}

	public String getInterpolateDataString()
	{
		return Float.toString(interpolateData);
	}

	public float getInterpolateData()
	{
		return interpolateData;
	}

	public void setFilteredData(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		// The raw value is in tenths, as with all 4-byte gas setters: a raw 1234 gives 123.4.
		this.filteredData = tmpValgas / 10.0f;

	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.primaryData = tmpValgas / 10.0f;

	}

	public void setRelativeData(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativeData = tmpValgas / 10.0f;

	}

	public void setInterpolateData(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.interpolateData = tmpValgas / 10.0f;

	}
	@Override
	public String getFilteredDataGpsString()
	{
		return Float.toString(filteredDataGps);
	}
	@Override
	public double getFilteredDataGps()
	{
		return filteredDataGps;
	}

	public String getRelativeDataGpsString()
	{
		return Float.toString(relativedataGps);
	}
	@Override
	public double getRelativeDataGps()
	{
		return relativedataGps;
	}

	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredDataGps = tmpValgas / 10.0f;

	}

	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativedataGps = tmpValgas / 10.0f;

	}

	public String getSN()
	{
		return Integer.toString(SN);
	}
	@Override
	public String getStatusLaserString()
	{
		return Integer.toString(statusLaser);
	}
	@Override
	public int getStatusLaser()
	{
		return statusLaser;
	}

	public String getStatusLaserGps()
	{
		return Integer.toString(statusLaserGps);
	}

	public String getFW_A()
	{
		return Integer.toString(FW_A);
	}

	public void setCounterLaser(byte low)
	{
		this.counterLaser = Conversion.uByteToInt(low);
	}

	public void setFW_A(byte low)
	{
		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(byte low)
	{
		this.FW_B = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(byte low)
	{
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte)
	{
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(byte low)
	{
		this.statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps(byte low)
	{
		this.statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCentValue(byte low)
	{
		this.centValue = Conversion.uByteToInt(low);
	}
	/**
	 * Frame layout with multi-byte fields little-endian in the buffer: each call lists the highest
	 * offset first, so the least significant byte sits at the lowest offset. The frame must hold
	 * at least 88 bytes. A short buffer throws partway through, the exception is only printed, and
	 * the fields decoded up to that point stay updated.
	 */
	@Override
	public void setRealtime(ByteBuffer data)
	{
		try
		{
			setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0)); // valore gas
			// This relativeData value is overwritten later from offsets 80–83.
			setRelativeData(data.get(3), data.get(2), data.get(1), data.get(0)); // valore gas

			setFilteredDataGps(data.get(15), data.get(14), data.get(13), data.get(12));
			setRelativeDataGps(data.get(15), data.get(14), data.get(13), data.get(12));

			setCounter(data.get(9), data.get(8));
			setIdRapporto(data.get(11), data.get(10)); // numero rapporto
			setStatoOnOffGps(data.get(16)); // Stato on/off gps

			setlevel(data.get(17));
			setUTCNew(data.get(18), data.get(19), data.get(20));
			setStatus(data.get(21));
			// ns and ew are decoded before lat and lon because setLat and setLon read them to
			// choose the sign.
			setNs(data.get(30));
			setLat(data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24), data.get(23), data.get(22));
			setEw(data.get(39));
			setLon(data.get(38), data.get(37), data.get(36), data.get(35), data.get(34), data.get(33), data.get(32), data.get(31));
			setSpeed(data.get(41), data.get(40));
			setFlow(data.get(43), data.get(42));
			setEvenement(data.get(44));
			setCode(data.get(45));
			setUDTNew(data.get(46), data.get(47), data.get(48));
			setSatinuse(data.get(54), data.get(53));
			setHDOP(data.get(56), data.get(55));
			setAzimuth(data.get(58), data.get(57));
			setAbsRelGps(data.get(59));
			setGlobalAllarmeAbilitato(data.get(60));
			setGlobalAllarme(data.get(61));
			setStatusLaserGps(data.get(62));

			setCounterLaser(data.get(66));
			setFW_A(data.get(67));
			setFW_B(data.get(68));
			setStatusOnOff(data.get(69));
			setSN(data.get(73), data.get(72), data.get(71), data.get(70));
			// Copies the numeric SN into serialNumber as decimal text so that getSerialNumber
			// reflects the frame.
			setSerialNumber(getSN());
			setStatusLaser(data.get(74));
			setPrimaryData(data.get(78), data.get(77), data.get(76), data.get(75));
			setCentValue(data.get(79));
			setRelativeData(data.get(83), data.get(82), data.get(81), data.get(80));
			setInterpolateData(data.get(87), data.get(86), data.get(85), data.get(84));

			// When external is set, setStatus skipped the frame byte, so this reflects the NMEA
			// validity.
			fixQuality = isValid ? 1 : 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Shorter layout without the laser block: it needs at least 53 bytes and has no primary,
	 * relative or interpolated gas fields.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data)
	{
		try
		{
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTCNew(data.get(8), data.get(9), data.get(10));
			setStatus(data.get(11));
			setNs(data.get(20));
			setLat(data.get(19), data.get(18), data.get(17), data.get(16), data.get(15), data.get(14), data.get(13), data.get(12));
			setEw(data.get(29));
			setLon(data.get(28), data.get(27), data.get(26), data.get(25), data.get(24), data.get(23), data.get(22), data.get(21));
			setSpeed(data.get(31), data.get(30));
			setFlow(data.get(33), data.get(32));
			setEvenement(data.get(34));
			setCode(data.get(35));
			setUDTNew(data.get(36), data.get(37), data.get(38));
			setRelativeDataGps(data.get(42), data.get(41), data.get(40), data.get(39));
			setSatinuse(data.get(44), data.get(43));
			setHDOP(data.get(46), data.get(45));
			setAzimuth(data.get(48), data.get(47));

			setAbsRelGps(data.get(49));
			setGlobalAllarmeAbilitato(data.get(50));
			setGlobalAllarme(data.get(51));
			setStatusLaserGps(data.get(52));

			fixQuality = isValid ? 1 : 0;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public boolean isEvent()
	{
		// Codes 0 and 254 count as no event; any other code, including 1 set by setNmeaPoint, is
		// an event.
		if (evenement == 0 || evenement == 254) return false;
		return true;
	}
	@Override
	public int getEventColor()
	{
		// The colour comes from the BaseEvents entry that forEvent returns for the current code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		return curEvent.getColorInt();
	}
	@Override
	public int getCarpetBar()
	{
		// Always 0 here; the carpet values are not decoded by this class.
		return 0;
	}
	@Override
	public int getCarpetStatus()
	{
		return 0;
	}
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point)
	{
		// Setting external makes the guarded frame setters keep the values written below on later
		// decodes.
		external = true;
		datagps = point.utcDateTime;
		// utc and udt are written in the "HH:mm:ss" and "dd/MM/yyyy" forms, which getGpsDateTime
		// matches through rmcInputSimpleFormatterUTCExternal.
		utc = point.utcDateTime.toString(timeFormatter);
		Debugger.logNone(this,"");
		Debugger.logNone(this,"******************utc: " + utc);
		Debugger.logNone(this,"");
		status = point.isValid ? "A" : "V";
		statoOnOff = point.isValid ? 1 : 0;
		isValid = point.isValid;
		lat = point.latitude;
		lon = point.longitude;
		speed = (float) point.speed;
		udt = point.utcDateTime.toString(dateFormatter);
		// Forces an event code of 1, so isEvent is true for every NMEA point.
		evenement = 1;
		satinuse = (int) point.sat;
		// A positive horizontal error estimate takes priority over the point's HDOP in the hdop
		// field.
		if (point.errHoriz > 0)
			hdop = point.errHoriz;
		else
			hdop = point.hdop;
		azimuth = (float) point.angle;
		fixQuality = point.fixQuality;
	}
	@Override
	public int getFixQuality()
	{
		return fixQuality;
	}
	@Override
	public boolean isExternal()
	{
		return external;
	}
}
