/*
 * Decodes a fixed-layout binary packet of at least 76 bytes into position, time, fix status and
 * measurement readings scaled to tenths, and exposes them through the IRealTimeGps getters, most
 * of which have a String twin. setRealtime drives the decoding: it calls the byte-based setters at
 * fixed offsets, then derives filteredDataGps from either the absolute or the relative reading.
 * Position and time can instead come from an NMEA point through setNmeaPoint, which raises the
 * external flag so that later packets stop replacing the time, the date and the fix status. Date
 * and time are kept as two strings, udt and utc, whose layout depends on which path filled them.
 * getGpsDateTime joins the two strings and tries several patterns to parse them. Instances can
 * also be built by copying another instance or from values that are already decoded.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.realtimegps;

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

public class ProtheoOneV2LM1PTU2T_RealTimeGps implements IRealTimeGps {
	protected String idRapporto;
	/**
	 * Once true, set by setNmeaPoint, the setters guarded by this flag (UTC time and date, fix
	 * status, on/off states) ignore packet data, so fields from the NMEA point are not overwritten
	 * by a later packet.
	 */
	protected boolean external=false;
	protected float primaryData;
	protected float filteredData;

	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	protected char statoOnOffGps;
	protected char level;
	/**
	 * Time of day as text: six digits HHmmss when filled from a packet or from the value
	 * constructor, and HH:mm:ss when filled by setNmeaPoint. udt below follows the same split,
	 * ddMMyy against dd/MM/yyyy, and getGpsDateTime can only parse the pair when udt followed by
	 * utc fits one of its formatters.
	 */
	protected String utc;
	protected String status;
	/**
	 * Signed decimal degrees after decoding, negative for south. A decoded value beyond 85 degrees
	 * either way is stored as 0, and the same holds for lon beyond 180.
	 */
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	protected int evenement;
	protected int counter;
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

	protected int carpetStatus;
	protected int carpetBar;
	protected float filteredDatacell_1;
	protected float relativedatacell_1;
	protected float filteredDatacell_2;
	protected float relativedatacell_2;

	/**
	 * Parsing patterns for the text udt followed by utc; getGpsDateTime tries the UTC-zoned ones
	 * in a fixed order. rmcInputSimpleFormatter has no zone and is used here only to format the
	 * output of getSystemDateTimeString.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	public static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	/**
	 * True when the last status byte was 'A', when the value constructor completed, or when the
	 * NMEA point was valid; setRealtime turns it into fixQuality 1 or 0.
	 */
	protected boolean isValid;
	protected DateTime datagps;
	public static final DateTimeFormatter dateFormatter =  DateTimeFormat.forPattern("dd/MM/yyyy");
	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
	public ProtheoOneV2LM1PTU2T_RealTimeGps() {
	}

	/**
	 * Copies the listed fields only. The cell values and datagps keep their defaults. A null
	 * source leaves every field at its default.
	 */
	public ProtheoOneV2LM1PTU2T_RealTimeGps(ProtheoOneV2LM1PTU2T_RealTimeGps curRealTimeGps) {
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

				this.note = curRealTimeGps.note;
				this.serialNumber = curRealTimeGps.serialNumber;
				this.nome = curRealTimeGps.nome;
				this.isValid = curRealTimeGps.isValid;
				this.filteredData = curRealTimeGps.filteredData;
				this.street = curRealTimeGps.street;
				this.maxGasValue = curRealTimeGps.maxGasValue;
				this.fixQuality = curRealTimeGps.fixQuality;
				this.carpetStatus = curRealTimeGps.carpetStatus;
				this.carpetBar = curRealTimeGps.carpetBar;
				this.external = curRealTimeGps.external;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a sample from values that are already decoded. Fields are assigned in order, so if
	 * evenement is not a plain decimal integer the NumberFormatException is caught after
	 * idRapporto, filteredDataGps, lat, lon and speed have been set, and isValid stays false. The
	 * timestamp must be ddMMyyHHmmss; it is parsed in UTC and split back into udt (ddMMyy) and utc
	 * (HHmmss), which is the layout getGpsDateTime tries first.
	 */
	public ProtheoOneV2LM1PTU2T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note) {
		try {

			this.idRapporto = idRapporto;
			this.filteredDataGps = (float) gasValue;
			this.lat = (lat);
			this.lon = (lon);
			this.speed = (float) (speed);
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) (azimuth);
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid=true;
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

	/**
	 * Guarded by external, unlike setStatoOnOff(byte) and setStatusOnOff, which always write. The
	 * char is stored as its numeric code, so '1' becomes 49.
	 */
	public void setStatoOnOff(char statoOnOff) {
		if (!external)
			this.statoOnOff = statoOnOff;
	}

	public void setLevel(char level) {
		this.level = level;
	}

	/**
	 * Dropped once external is set. No format check is made here, so getGpsDateTime parses the
	 * value only if udt followed by this text fits one of its layouts.
	 */
	public void setUtc(String utc) {
		if (!external)
			this.utc = utc;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setNs(char ns) {
		this.ns = ns;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setEw(char ew) {
		this.ew = ew;
	}

	@Override
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	@Override
	public void setEvenement(int evenement) {
		this.evenement = evenement;
	}

	public void setCounter(int counter) {
		this.counter = counter;

	}

	public void setUdt(String udt) {
		this.udt = udt;
	}

	public void setCode(char code) {
		this.code = code;
	}

	public void setSatinuse(int satinuse) {
		this.satinuse = satinuse;
	}

	public void setHdop(float hdop) {
		this.hdop = hdop;
	}

	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}

	public void setAbsRelGps(char absRel) {
		this.absRelGps = absRel;
	}

	public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato) {
		this.globalAllarmeAbilitato = globalAllarmeAbilitato;
	}

	public void setGlobalAllarme(char globalAllarme) {
		this.globalAllarme = globalAllarme;
	}

	public void setCounterLaser(int counterLaser) {
		this.counterLaser = counterLaser;
	}

	public void setFW_A(int fW_A) {
		FW_A = fW_A;
	}

	public void setFW_B(int fW_B) {
		FW_B = fW_B;
	}

	public void setStatusOnOff(int statusOnOff) {
		statoOnOff = statusOnOff;
	}

	/**
	 * Guarded by external; the byte overload setStatoOnOffGps, which setRealtime uses, is not
	 * guarded.
	 */
	public void setStatusOnOffGps(char status) {
		if (!external)
			statoOnOffGps = status;
	}

	public void setSN(int sN) {
		SN = sN;
	}

	public void setStatusLaser(int statusLaser) {
		this.statusLaser = statusLaser;
	}

	public void setCentValue(int centValue) {
		this.centValue = centValue;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public void setStreet(String street) {
		this.street = street;
	}

	@Override
	public String getStreet() {
		return street;
	}

	@Override
	public boolean isGpsValid() {
		return isValid;
	}

	@Override
	public String getIdRapportoString() {
		return this.idRapporto;
	}
	@Override
	public String getIdRapporto() {
		return this.idRapporto;
	}
	public  String getStatoOnOffString() {
		return Integer.toString(this.statoOnOff);
	}
	public int getStatoOnOff() {
		return this.statoOnOff;
	}

	/**
	 * statoOnOffGps is a char widened to int, so the text is its character code: '1' yields "49",
	 * not "1". The level, abs/rel, alarm and code String getters behave the same way.
	 */
	public  String getStatoOnOffGpsString() {
		return Integer.toString(this.statoOnOffGps);
	}

	@Override
	public int getStatoOnOffGps() {
		return this.statoOnOffGps;
	}
	
	public String getLevelString() {
		return Integer.toString(this.level);
	}
	@Override
	public int getLevel() {
		return (int) this.level;
	}
	@Override
	public String getUtc() {
		return this.utc;
	}
	/**
	 * status is a String, so String.valueOf returns the text "null" rather than null when no
	 * status has been set.
	 */
	@Override
	public String getStatus() {
		return String.valueOf(this.status);
	}
	public String getLatString() {
		return Double.toString(this.lat);
	}
	@Override
	public double getLat() {
		return this.lat;
	}
	/**
	 * Until setNs runs, ns is the zero char, so this string never equals "S" and setLat keeps the
	 * latitude positive.
	 */
	public String getNs() {
		return String.valueOf(this.ns);
	}
	public String getLonString() {
		return Double.toString(this.lon);
	}
	@Override
	public double getLon() {
		return this.lon;
	}
	public String getEw() {
		return String.valueOf(this.ew);
	}
	public String getSpeedString() {
		return Float.toString(this.speed);
	}
	@Override
	public double getSpeed() {
		return this.speed;
	}
	public String getFlowString() {
		return Integer.toString(this.flow);
	}
	@Override
	public int getFlow() {
		return this.flow;
	}
	
	@Override
	public String getEvenementString() {
		return Integer.toString(this.evenement);
	}
	@Override
	public int getEvenement() {
		return this.evenement;
	}
	public String getAbsRelString() {
		return Integer.toString(this.absRelGps);
	}
	
	@Override
	public char getAbsRel() {
		return this.absRelGps;
	}
	public String getGlobalAllarmeAbilitatoString() {
		return Integer.toString(this.globalAllarmeAbilitato);
	}
	@Override
	public char getGlobalAllarmeAbilitato() {
		return this.globalAllarmeAbilitato;
	}
	public String getGlobalAllarmeString() {
		return Integer.toString(this.globalAllarme);
	}
	
	@Override
	public char getGlobalAllarme() {
		return this.globalAllarme;
	}
	public String getCodeString() {
		return Integer.toString(this.code);
	}
	@Override
	public int getCode() {
		return (int) this.code;
	}
	public String getCounterString() {
		return Integer.toString(this.counter);
	}
	public int getCounter() {
		return this.counter;
	}
	@Override
	public String getUdt() {
		return this.udt;
	}
	
	/**
	 * Joins udt and utc with no parsing; getGpsDateTimeString returns the same text.
	 */
	public  String getGpsTimeString() {
		String timgps=String.format("%s%s", getUdt(), getUtc());
		return timgps;

	}
	
	public  String getGpsDateTimeString() {
		String timgps=String.format("%s%s", getUdt(), getUtc());
		return timgps;

	}
	@Override
	public DateTime getGpsDateTime() {
		// Formatter order: ddMMyyHHmmss for packet data first, then dd/MM/yyyyHH:mm:ss for data
		// from setNmeaPoint, then the remaining layouts. If the last one also fails, its
		// IllegalArgumentException leaves the method, so callers get an exception, not null.
		String timgps=String.format("%s%s", getUdt(), getUtc());
		Debugger.logNone(this, "time:"+timgps);
		// try each known date/time layout in turn
		DateTime curDt;
		try {
			curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(timgps);
		} catch (Exception e0) {
			try {
				curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTCExternal.parseDateTime(timgps);
			} catch (Exception e) {
				try {
					curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC2.parseDateTime(timgps);
				} catch (Exception e2) {

					try {
						curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC3.parseDateTime(timgps);
					} catch (Exception e3) {

						try {
							curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC4.parseDateTime(timgps);
						} catch (Exception e4) {

							curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC5.parseDateTime(timgps);
						}
					}
				}
			}

		}
		
		// Rebuilds the same instant in the default time zone. The millis are unchanged, but
		// toString and the field getters then report local time.
		curDt = new DateTime(curDt.getMillis());
		

		return curDt;

	}

	/**
	 * Parses only the packet layout ddMMyyHHmmss. Any other text, including the slash layout from
	 * setNmeaPoint, falls back to the current time. The result is written back as ddMMyyHHmmss in
	 * the default zone, so the digits can differ from the input when that zone is not UTC.
	 */
	public String getSystemDateTimeString() {

		DateTime curDt;
		String timgps = getGpsDateTimeString();

		try {
			curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(timgps);
			curDt = new DateTime(curDt.getMillis());
		} catch (Exception e) {
			curDt = new DateTime();
		}
		return curDt.toString(ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatter);

	}

	/**
	 * Uses the same single-layout parse as getSystemDateTimeString but returns the DateTime. A
	 * parse failure gives the current time instead of an exception, unlike getGpsDateTime.
	 */
	@Override
	public DateTime getSystemDateTime() {

		DateTime curDt;
		
		try {
			String timgps = getGpsDateTimeString();
			
			curDt = ProtheoOneV2LM1PTU2T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(timgps);
			curDt = new DateTime(curDt.getMillis());
		} catch (Exception e) {
			curDt = new DateTime();
		}
		
		return curDt;

	}

	@Override
	public String getSatinuseString() {
		return Integer.toString(this.satinuse);
	}
	@Override
	public int getSatinuse() {
		return this.satinuse;
	}

	public String getHdopString() {
		return Double.toString(this.hdop);
	}
	@Override
	public double getHdop() {
		return this.hdop;
	}
	public String getAzimuthString() {
		return Float.toString(this.azimuth);
	}
	@Override
	public double getAzimuth() {
		return this.azimuth;
	}
	
	/**
	 * Stores the unsigned 16-bit value of two bytes as decimal text; setRealtime passes offset 1
	 * before offset 0.
	 */
	public void setIdRapporto(byte b1, byte b2) {
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(b1, b2));
	}

	/**
	 * Not guarded by external, so setRealtime still overwrites statoOnOff after setNmeaPoint. The
	 * byte becomes a char, which is then stored as its numeric code.
	 */
	public void setStatoOnOff(byte b2) {
		this.statoOnOff = (Conversion.ubyteToAsciiChar(b2));

	}

	public void setStatoOnOffGps(byte b2) {
		this.statoOnOffGps = (Conversion.ubyteToAsciiChar(b2));
	}

	public void setlevel(byte b2) {
		this.level = Conversion.ubyteToAsciiChar(b2);
	}

	/**
	 * Six ASCII bytes, expected to be the digits HHmmss, become utc. A failure in the conversion
	 * is ignored and leaves the previous utc in place.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (!external)
			try {
				ByteBuffer data;
				data = ByteBuffer.allocate(6);

				data.put(b1);
				data.put(b2);
				data.put(b3);
				data.put(b4);
				data.put(b5);
				data.put(b6);
				this.utc = Conversion.asciiBytesToString(data.array(), 6);
			} catch (Exception e) {
			}

	}

	/**
	 * Builds HHmmss from three binary bytes, each padded to two digits. An hour above 24, or a
	 * minute or second above 60, is replaced by 0, so the bytes 25, 30, 61 give "003000". This
	 * setter is not guarded by external.
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {

		// bytes: hour, minute, second -> "HHmmss"
		int ora = Conversion.uByteToInt(b1);
		if (ora > 24)
			ora = 0;
		String oraS = (ora < 10) ? ("0" + Integer.toString(ora)) : Integer.toString(ora);
		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60)
			minuti = 0;
		String minutiS = (minuti < 10) ? ("0" + Integer.toString(minuti)) : Integer.toString(minuti);
		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60)
			secondi = 0;
		String secondiS = (secondi < 10) ? ("0" + Integer.toString(secondi)) : Integer.toString(secondi);
		this.utc = oraS + minutiS + secondiS;

	}

	/**
	 * isValid is cleared first, so any status byte other than 'A', such as 'V', marks the fix
	 * invalid. When external is set, neither status nor isValid changes.
	 */
	public void setStatus(byte b2) {
		if (!external) {
			this.isValid = false;
			this.status = String.format("%s", Conversion.ubyteToAsciiChar(b2));
			if (this.status.equals("A"))
				this.isValid = true;
		}

	}

	/**
	 * The eight bytes are read as a big-endian double, the default ByteBuffer order, so
	 * setRealtime passes the packet bytes in reverse to decode a little-endian value. The double
	 * is degrees times 100 plus minutes: 4530.0 gives 45 degrees and 30 minutes, which is 45.5.
	 * setNs must run first because the sign is taken from ns.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
		try {
			ByteBuffer data;
			data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			double latitude_in = data.getDouble(0);
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - latitude_degrees * 100;
			double latitude = latitude_degrees + (latitude_minutes / 60);
			if (this.getNs().equals("S"))
				latitude = -latitude;
			this.lat = latitude;

			// Latitudes beyond 85 degrees either way are stored as 0, as is the result of any
			// exception during decoding.
			if (this.lat < -85 || this.lat > 85)
				this.lat = 0;

		} catch (Exception e) {
			this.lat = 0;
		}

	}

	public void setNs(byte b2) {
		this.ns = Conversion.ubyteToAsciiChar(b2);

	}

	/**
	 * Decoded the same way as setLat, with ew deciding the sign: 1230.0 becomes 12 + 30/60 = 12.5,
	 * negated when ew is "W". Results beyond 180 degrees either way, or any exception, store 0.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {

		try {
			ByteBuffer data;
			data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			double longitude_in = data.getDouble(0);
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - longitude_degrees * 100;
			double longitude = longitude_degrees + (longitude_minutes / 60);
			if (this.getEw().equals("W"))
				longitude = -longitude;
			this.lon = longitude;

			if (this.lon < -180 || this.lon > 180)
				this.lon = 0;

		} catch (Exception e) {
			this.lon = 0;
		}
	}

	public void setEw(byte b2) {
		this.ew = Conversion.ubyteToAsciiChar(b2);
	}

	/**
	 * Two bytes form an unsigned value that is multiplied by 1.852 and divided by 10, so a raw
	 * value of 100 gives 18.52. Any exception stores 0.
	 */
	public void setSpeed(byte b1, byte b2) {
		try {

			this.speed = (float) (Conversion.u2BytesToInt(b1, b2) * 1.852 / 10);
		} catch (Exception e) {
			this.speed = 0;
		}

	}

	public void setFlow(byte b1, byte b2) {
		this.flow = Conversion.u2BytesToInt(b1, b2);
	}

	public void setEvenement(byte b2) {
		this.evenement = Conversion.uByteToInt(b2);
	}

	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts a sign and hex or octal prefixes, so "0x10" gives 16 and
		// "010" gives 8. Null or non-numeric text throws to the caller.
		this.evenement = Integer.decode(evenement);
	}

	/**
	 * Unlike setStatus(byte), this overload leaves isValid unchanged.
	 */
	@Override
	public void setStatus(char xchar) {
		if (!external)
			this.status = String.format("%s", xchar);
	}

	public void setAbsRelGps(byte b2) {
		this.absRelGps = Conversion.ubyteToAsciiChar(b2);
	}

	public void setGlobalAllarmeAbilitato(byte b2) {
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(b2);
	}

	public void setGlobalAllarme(byte b2) {
		this.globalAllarme = Conversion.ubyteToAsciiChar(b2);
	}

	public void setCode(byte b2) {
		this.code = Conversion.ubyteToAsciiChar(b2);
	}

	public void setCounter(byte b1, byte b2) {
		this.counter = Conversion.u2BytesToInt(b1, b2);
	}

	/**
	 * Six ASCII bytes, expected as ddMMyy, become udt. The call is skipped once external is set,
	 * and conversion errors keep the old value.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (external) return;
		try {
			ByteBuffer data;
			data = ByteBuffer.allocate(6);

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
	 * Day and month above 31 and 12 become 0 and are padded to two digits. The year is written as
	 * its plain decimal value with no padding, so the bytes 5, 3, 7 give "05037". This setter is
	 * not guarded by external.
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		// bytes: day (0-31), month (0-12), year

		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31)
			giorno = 0;
		String giornoS = (giorno < 10) ? ("0" + Integer.toString(giorno)) : Integer.toString(giorno);
		int mese = Conversion.uByteToInt(b2);
		if (mese > 12)
			mese = 0;
		String meseS = (mese < 10) ? ("0" + Integer.toString(mese)) : Integer.toString(mese);
		
		int anno = Conversion.uByteToInt(b3);
		this.udt = giornoS + meseS + Integer.toString(anno);

	}

	public void setSatinuse(byte b1, byte b2) {
		this.satinuse = Conversion.u2BytesToInt(b1, b2);

	}

	/**
	 * The unsigned 16-bit value is divided by 10, so a raw 15 gives an HDOP of 1.5. setAzimuth
	 * uses the same tenths scaling, so a raw 1805 gives 180.5.
	 */
	public void setHDOP(byte b1, byte b2) {

		this.hdop = (float) (Conversion.u2BytesToInt(b1, b2) / 10.0);
	}

	public void setAzimuth(byte b1, byte b2) {
		this.azimuth = (float) (Conversion.u2BytesToInt(b1, b2) / 10.0);
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String getNome() {
		return this.nome;
	}

	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	@Override
	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String getNote() {
		return this.note;
	}

	public String getCentValue() {
		return Integer.toString(this.centValue);
	}

	@Override
	public String getCounterLaser() {
		return Integer.toString(this.counterLaser);
	}

	public String getFW_B() {
		return Integer.toString(this.FW_B);
	}

	public String getStatusOnOff() {
		return Integer.toString(this.statoOnOff);
	}

	public void setRelativeDataValue(float relativeGasValue) {
		this.relativeData = relativeGasValue;
	}

	public void setPrimaryDataValue(float absoluteGasValue) {
		this.primaryData = absoluteGasValue;
	}
	public void setFilteredDataValue(float filteredValue) {
		this.filteredData = filteredValue;
	}
	@Override
	public String getFilteredDataString() {
		return Float.toString(this.filteredData);
	}

	@Override
	public float getFilteredData() {
		return this.filteredData;
	}

	public  String getPrimaryDataString() {
		return Float.toString(this.primaryData);
	}

	@Override
	public float getPrimaryData() {
		return this.primaryData;
	}
	@Override
	public String getRelativeDataString() {
		return Float.toString(this.relativeData);
	}

	public float getRelativeData() {
		return this.relativeData;
	}

	
	/**
	 * Four bytes form a 32-bit value that is stored in tenths, so a raw 1234 becomes 123.4. The
	 * primary, relative, cell, maximum and GPS variants below use the same scaling.
	 */
	public void setFilteredData(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.filteredData = tmpValgas/10f;
	}

	public void setPrimaryData(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.primaryData = tmpValgas/10f;
	}
	
	public void setRelativeData(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.relativeData= tmpValgas/10f;
	}

	public void setFilteredCell_1(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.filteredDatacell_1= tmpValgas/10f;
	}

	public void setRelativeCell_1(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.relativedatacell_1= tmpValgas/10f;
	}

	public void setFilteredCell_2(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.filteredDatacell_2= tmpValgas/10f;
	}

	public void setRelativeCell_2(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.relativedatacell_2= tmpValgas/10f;
	}
	
	public void setMaxGasValue(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.maxGasValue= tmpValgas/10f;
	}

	@Override
	public String getFilteredDataGpsString() {
		return Float.toString(this.filteredDataGps);
	}

	@Override
	public double getFilteredDataGps() {
		return this.filteredDataGps;
	}
	public String getRelativeDataGpsString() {
		return Float.toString(this.relativeData);
	}

	@Override
	public double getRelativeDataGps() {
		return this.relativeData;
	}
	
	public void setFilteredDataGps(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.filteredDataGps = tmpValgas/10f;
	}
	
	
	public void setRelativeDataGps(byte b1, byte b2,byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b1,b2,b3,b4);
		this.relativedataGps= tmpValgas/10f;
	}


	public String getSN() {
		return Integer.toString(this.SN);
	}

	@Override
	public  String getStatusLaserString() {
		return Integer.toString(this.statusLaser);
	}
	@Override
	public int getStatusLaser() {
		return this.statusLaser;
	}

	public String getStatusLaserGps() {
		return Integer.toString(this.statusLaserGps);
	}

	public String getFW_A() {
		return Integer.toString(this.FW_A);
	}

	public void setCounterLaser(byte b1) {
		this.counterLaser = Conversion.uByteToInt(b1);
	}

	public void setFW_A(byte b1) {
		this.FW_A = Conversion.uByteToInt(b1);
	}

	public void setFW_B(byte b1) {
		this.FW_B = Conversion.uByteToInt(b1);
	}

	public void setStatusOnOff(byte b1) {
		this.statoOnOff = Conversion.uByteToInt(b1);
	}

	public void setSN(byte b1, byte b2,byte b3, byte b4) {
		this.SN = Conversion.u4BytesToInt(b1,b2, b3, b4);
	}

	public void setStatusLaser(byte b1) {
		this.statusLaser = Conversion.uByteToInt(b1);
	}
	public void setStatusLaserGps(byte b1) {
		this.statusLaserGps = Conversion.uByteToInt(b1);
	}

	public void setCentValue(byte b1) {
		this.centValue = Conversion.uByteToInt(b1);
	}

	/**
	 * Fills the sample from one packet by absolute index, passing multi-byte fields highest offset
	 * first. setNs and setEw must come before setLat and setLon because those read the hemisphere.
	 * A shorter array is ignored entirely. An exception in any step stops decoding there, leaving
	 * the earlier fields updated and the later ones as they were.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {

		// the packet must contain at least 76 bytes
		if (data.array().length > 75) {
		try {
			
			setIdRapporto(data.get(1),data.get(0));
			
			// Overwritten by the calculation at the end of this method, so the value from bytes 2
			// to 5 never survives in filteredDataGps.
			setFilteredDataGps(data.get(5),data.get(4),data.get(3),data.get(2));
			setStatoOnOffGps(data.get(6));

			setlevel(data.get(7));

			// After setNmeaPoint, this call and the status and date calls change nothing, so the
			// NMEA time, date and fix are kept; lat, lon, speed and the other fields below are
			// still overwritten.
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			// GPS fix status
			setStatus(data.get(14));
						
			setNs(data.get(23));
			setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15));
			setEw(data.get(32));
			setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24));
			
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));	
			setEvenement(data.get(37));
			
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
			setCode(data.get(46));
			setSatinuse(data.get(48), data.get(47));				
			setHDOP(data.get(50), data.get(49));			
			setAzimuth(data.get(52), data.get(51));
			setAbsRelGps(data.get(53));
			setGlobalAllarmeAbilitato(data.get(54));	
			setGlobalAllarme(data.get(55));
			setCounterLaser(data.get(56));
			setFW_A(data.get(57));				
			setFW_B(data.get(58));
			setStatoOnOff(data.get(59));		
			setSN(data.get(63), data.get(62), data.get(61), data.get(60));
			setStatusLaser(data.get(64));	
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			setCentValue(data.get(69));
			
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			// The byte is widened with its sign into setCarpetStatus(int), so raw values 128 to
			// 255 become negative; carpetBar goes through the unsigned conversion instead.
			setCarpetStatus(data.get(74));
			setCarpetBar(data.get(75));
			
			// CALCOLI
			if (getAbsRel()=='0')
				//RILIEVO ASSOLUTO
				this.filteredDataGps=this.primaryData;
			else
				//=>RILIEVO RELATIVO
			{
				// An absRelGps of '0' copies primaryData. Any other character takes relativeData
				// less 0.2, floored at 0, so 0.15 gives 0 and 1.0 gives 0.8.
				this.filteredDataGps=this.relativeData-0.200f;
				if (this.filteredDataGps<0)
				{
					this.filteredDataGps=0.0f;
				}
					
			}
			// Follows the status byte, 1 for 'A' and 0 otherwise, or keeps following the NMEA
			// validity after setNmeaPoint, because isValid is then left alone.
			this.fixQuality=this.isValid?1:0;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}

	public void setRealtimeV3(ByteBuffer data) {
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
	}

	@Override
	public int getEventColor() {
		BaseEvents curEvent = BaseEvents.forEvent(this.evenement);
		Debugger.logNone(this, "event color "+curEvent.getColorInt()+" *******************");					
		return curEvent.getColorInt();


    }

	public void setCarpetBar(byte b1) {
		this.carpetBar = Conversion.uByteToInt(b1);
	}

	@Override
	public int getCarpetBar() {
		this.carpetBar=1;
		return this.carpetBar;
	}


	public String getCarpetBarString() {
		return Integer.toString(this.carpetBar);
	}

	public void setCarpetStatus(int fW_B) {
		this.carpetStatus = fW_B;
	}
	@Override
	public int getCarpetStatus() {
		return this.carpetStatus;
	}
	public String getCarpetStatusString() {
		return Integer.toString(this.carpetStatus);
	}

	@Override
	public boolean isEvent() {
		// 0 and 254 are the only codes that count as no event; setNmeaPoint sets 1, which counts
		// as an event.
		if (this.evenement!=0 && this.evenement!=254) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point){
		this.external=true;
		this.utc = point.utcDateTime.toString(timeFormatter);			
		this.status = point.isValid?"A":"V";
		this.statoOnOff = point.isValid?1:0;
		this.isValid=point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float)point.speed;
		this.udt=point.utcDateTime.toString(dateFormatter);
		this.evenement=1;
		this.satinuse=(int)point.sat;
		// A positive horizontal error takes precedence over the point's own HDOP value.
		if (point.errHoriz>0)
			this.hdop=point.errHoriz;
		else
			this.hdop=point.hdop;
		this.azimuth=(float)point.angle;
		this.fixQuality=point.fixQuality;
	}

	@Override
	public int getFixQuality() {
		return this.fixQuality;
	}
	
	@Override
	public boolean isExternal() {
		return this.external;
	}
	
	
}
