/*
 * Holds one realtime GPS and sensor sample behind IRealTimeGps, filled from the value constructor,
 * from an NmeaGpsCorrectedPoint, or field by field from raw receiver bytes decoded through
 * Conversion. The byte setters decode ASCII chars, unsigned 1-, 2- and 4-byte integers (many
 * scaled by a tenth), and 8-byte doubles for NMEA coordinates. Once setNmeaPoint has run, the
 * external flag stays set and several receiver setters for time, status and on/off state stop
 * writing, so later receiver bytes do not overwrite that point. Date and time live in two strings,
 * udt and utc, which the date getters join and parse. setNs and setEw must run before the
 * coordinate byte setters, because the hemisphere sign is read while decoding.
 */
package com.seltetra.gpsReceiver.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class RealtimeGps implements IRealTimeGps {
	
	/**
	 * Set only by setNmeaPoint and never cleared; while true, setUtc, setStatusOnOffGps,
	 * setStatoOnOff(byte), setStatoOnOffGps(byte), setUTC, setStatus(byte) and setStatus(char)
	 * leave their fields unchanged.
	 */
	private boolean external = false;
	
	private String idRapporto;
	private float primaryData;
	private float filteredData;
	private float relativeData;
	private float interpolateData;
	private float filteredDataGps;
	private float relativedataGps;
	
	/**
	 * A char, but read through int getters, so callers see its numeric code; setRealtime stores
	 * code 1 here, not the digit character.
	 */
	private char statoOnOffGps;
	
	private char level;
	
	/**
	 * Layout depends on the writer: "HHmmss" from the value constructor, six ASCII characters from
	 * setUTC or setUTCNew, "HH:mm:ss" from setNmeaPoint.
	 */
	private String utc;
	
	private String status;
	
	private double lat;
	
	private char ns;
	
	private double lon;
	
	private char ew;
	
	private float speed;
	
	private int flow;
	
	private int evenement;
	
	private int counter;
	
	/**
	 * Layout depends on the writer: "ddMMyy" from the value constructor, six ASCII characters from
	 * setUDT, "dd/MM/yyyy" from setNmeaPoint.
	 */
	private String udt;
	
	private char code;
	
	
	private int satinuse;
	
	/**
	 * Receives a tenth-scaled value from setHDOP, or from setNmeaPoint the horizontal error when
	 * that is positive.
	 */
	private double hdop;
	
	private float azimuth;
	
	private char absRelGps;
	
	private char globalAllarmeAbilitato;
	
	private char globalAllarme;
	
	private int counterLaser;
	
	private int statusLaserGps;
	private int FW_A;
	private int FW_B;
	private int statoOnOff;
	private int SN;
	private int statusLaser;
	
	private int centValue;
	private String note;
	private String serialNumber;
	private String nome;
	
	private String street; 
	
	private int fixQuality;
	
	/**
	 * Has no zone, so it parses and prints in the JVM default zone; getSystemDateTimeString uses
	 * it to print local wall-clock time.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Each of these UTC layouts matches one way udt and utc can be joined; getGpsDateTime tries
	 * them in a fixed order.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private boolean isValid;
	private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	private static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
	public RealtimeGps()  {
		
		
	}
	
	/**
	 * Copies the fields one by one. A null source leaves every field at its default.
	 */
	public RealtimeGps(RealtimeGps curRealTimeGps) {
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
				this.interpolateData = curRealTimeGps.interpolateData;
				this.street = curRealTimeGps.street;

				this.note = curRealTimeGps.note;
				this.serialNumber = curRealTimeGps.serialNumber;
				this.nome = curRealTimeGps.nome;
				// The external flag is not among the copied fields, so a copy starts with it false
				// and its receiver setters write again.
				this.isValid = curRealTimeGps.isValid;
				this.fixQuality = curRealTimeGps.fixQuality;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fields are assigned in order inside one try, so a failure keeps the earlier ones: a
	 * non-numeric evenement leaves azimuth, note, serial, device, isValid, udt and utc at their
	 * defaults, while a bad timestamp leaves only udt and utc unset.
	 */
	public RealtimeGps(String idRapporto, double lat, double lon,String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note) {
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			// The interpolated value starts equal to the given gas value.
			this.interpolateData = this.filteredDataGps;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			
			this.isValid = true;
			// The timestamp must be twelve characters as ddMMyyHHmmss read in UTC; it is split
			// back into the six-character date for udt and the six-character time for utc.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}
	
	/**
	 * The char is stored in an int field, so the field holds its character code.
	 */
	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}
	
	public void setLevel(char level) {
		this.level = level;
	}
	
	/**
	 * Ignored once an NMEA point has been applied.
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

	public void setFixQuality(int fixQuality) {
		this.fixQuality = fixQuality;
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
		this.FW_A = fW_A;
	}
	
	public void setFW_B(int fW_B) {
		this.FW_B = fW_B;
	}
	
	/**
	 * Writes the same field as setStatoOnOff and setStatusOnOff(byte).
	 */
	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}
	
	public void setStatusOnOffGps(char status) {
		if (!external)
			this.statoOnOffGps = status;
	}
	
	public void setSN(int sN) {
		this.SN = sN;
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
		return this.street;
	}

	@Override
	public boolean isGpsValid() {
		return isValid;
	}

	@Override
	public String getIdRapportoString() {
		return idRapporto;
	}
	
	@Override
	public String getIdRapporto() {
		return idRapporto;
	}
	
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}
	
	public int getStatoOnOff() {
		return statoOnOff;
	}
	
	public String getStatoOnOffGpsString() {
		// Integer.toString receives the char widened to int, so a stored character '1' prints as
		// "49".
		return Integer.toString(statoOnOffGps);
	}
	
	@Override
	public int getStatoOnOffGps() {
		return statoOnOffGps;
	}
	
	public String getLevelString() {
		return Integer.toString(level);
	}
	
	@Override
	public int getLevel() {
		return (int)level;
	}

	@Override
	public String getUtc() {
		return utc;
	}
	
	@Override
	public String getStatus() {
		// status is a String, so String.valueOf returns the text "null" before any status has been
		// set.
		return String.valueOf(status);
	}
	
	public String getLatString() {
		return Double.toString(lat);
	}
	
	@Override
	public double getLat() {
		return lat;
	}
	
	public String getNs() {
		return String.valueOf(ns);
	}
	
	public String getLonString() {
		return Double.toString(lon);
	}
	
	@Override
	public double getLon() {
		return lon;
	} 
	
    public String getEw() {
    	return String.valueOf(ew);
	}
    
    public String getSpeedString() {
    	return Float.toString(speed);
	}
    
	@Override
	public double getSpeed() {
		return speed;
	}
	
	public String getFlowString() {
		return Integer.toString(flow);
	}
	
	@Override
	public int getFlow() {
		return flow;
	}

	@Override
	public String getEvenementString() {
		return Integer.toString(evenement);
	}
	
	@Override
	public int getEvenement() {
		return evenement;
	}
	
	public String getAbsRelString() {
		return Integer.toString(absRelGps);
	}
	
	@Override
	public char getAbsRel() {
		return absRelGps;
	}
	
	public String getGlobalAllarmeAbilitatoString() {
		return Integer.toString(globalAllarmeAbilitato);
	}

	@Override
	public char getGlobalAllarmeAbilitato() {
		return globalAllarmeAbilitato;
	}
	
	public String getGlobalAllarmeString() {
		return Integer.toString(globalAllarme);
	}

	@Override
	public char getGlobalAllarme() {
		return globalAllarme;
	}
	
	public String getCodeString() {
		return Integer.toString(code);
	}
	
	@Override
	public int getCode() {
		return (int)code;
	}

	public String getCounterString() {
		return Integer.toString(counter);
	}
	
	public int getCounter() {
		return counter;
	}
	
	@Override
	public String getUdt() {
		return udt;
	}
	
	/**
	 * Joins udt then utc with no separator; a null part becomes the text "null".
	 */
	public String getGpsTimeString() {
		return String.format("%s%s",getUdt(), getUtc());
	}
	
	public String getGpsDateTimeString() {
		return String.format("%s%s",getUdt(), getUtc());
	}
	
	/**
	 * Tries the six layouts in order and keeps the first that parses; if all fail, the exception
	 * from the last attempt reaches the caller. Receiver and constructor data (twelve digits)
	 * match the first layout; setNmeaPoint data ("dd/MM/yyyy" plus "HH:mm:ss") matches the second,
	 * which has no space.
	 */
	@Override
	public DateTime getGpsDateTime() {
		String gpsTime = String.format("%s%s",getUdt(), getUtc());
		DateTime gpsDateTime;
		// try each known date/time layout in turn
		try {
			gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		}
		catch(Exception e) {
			try {
				gpsDateTime = rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);
			}
			catch(Exception e1) {
				try {
					gpsDateTime = rmcInputSimpleFormatterUTC2.parseDateTime(gpsTime);
				}
				catch(Exception e2) {
					try {
						gpsDateTime = rmcInputSimpleFormatterUTC3.parseDateTime(gpsTime);
					}
					catch (Exception e3) {
						try {
							gpsDateTime = rmcInputSimpleFormatterUTC4.parseDateTime(gpsTime);
						}
						catch (Exception e4) {
							gpsDateTime = rmcInputSimpleFormatterUTC5.parseDateTime(gpsTime);
						}
					}
				}
			}
		}
		
		// Rebuilding from millis keeps the same instant but moves it into the JVM default zone.
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}
	
	/**
	 * Tries only the twelve-digit layout and falls back to the current time, then prints in the
	 * default zone, so a UTC fix comes out as local wall-clock time in ddMMyyHHmmss.
	 */
	public String getSystemDateTimeString() {
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		}
		catch(Exception e) {
			dt = new DateTime();
		}
		return dt.toString(rmcInputSimpleFormatter);
	}

	/**
	 * Like getSystemDateTimeString, it accepts only the twelve-digit layout; it returns the
	 * current time instead of throwing when parsing fails, unlike getGpsDateTime.
	 */
	@Override
	public DateTime getSystemDateTime() {
		try {
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			return new DateTime(millis);
		}
		catch(Exception e) {
			return new DateTime();
		}
		
	}

	@Override
	public String getSatinuseString() {
		return Integer.toString(satinuse);
	}

	@Override
	public int getSatinuse() {
		return satinuse;
	}
	
	@Override
	public int getFixQuality() {
		return fixQuality;
	}
	
	public String getHdopString() {
		return Double.toString(hdop);
	}

	@Override
	public double getHdop() {
		return hdop;
	}

	public String getAzimuthString() {
		return Float.toString(azimuth);
	}
	
	@Override
	public double getAzimuth() {
		return azimuth;
	}

	/**
	 * The two bytes form an unsigned 16-bit number, stored as decimal text.
	 */
	public void setIdRapporto(byte high, byte low) {
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}
	
	/**
	 * Skipped once external; the ASCII char decoded from the byte is stored as its code in an int
	 * field.
	 */
	public void setStatoOnOff(byte low) {
		if (!external)
			this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps(byte low) {
		if (!external)
			this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}
	
	/**
	 * The six ASCII bytes are kept only when they are not "000000", so a zero time leaves the
	 * previous utc in place; any conversion error is swallowed with utc unchanged.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (!external) {
		String tmpUtc = "";
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			tmpUtc = Conversion.asciiBytesToString(data.array(), 6);
			if (!tmpUtc.equals("000000")) {
				this.utc = Conversion.asciiBytesToString(data.array(), 6);
			}
		}
		catch (Exception e) {
		}
		}
	}
	
	/**
	 * Builds utc from binary hour, minute and second bytes, each zero-padded to two digits; an
	 * hour above 24 or a minute or second above 60 becomes 0. Bytes 9, 5, 30 give "090530". This
	 * path does not check external.
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {
		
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
		
			this.utc = oraS+minutiS+secondiS;
		
	}
	
	/**
	 * Only the character 'A' marks the fix valid; any other character clears isValid.
	 */
	public void setStatus(byte low) {
		if (!external) {
			isValid = false;
			this.status = ""+Conversion.ubyteToAsciiChar(low);
			if (this.status.equals("A")) {
				isValid = true;
			}
		}
	}
	
	/**
	 * ByteBuffer reads the eight bytes as a big-endian double in NMEA ddmm.mmmm form. A value that
	 * is not positive leaves lat unchanged. For example 4530.0 gives 45 degrees plus 30/60, i.e.
	 * 45.5, or -45.5 if ns is 'S'. A result outside ±85 becomes 0, and any exception sets 0.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4,byte b5, byte b6, byte b7, byte b8) {
		double tmpLat = 0;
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
			
			tmpLat = data.getDouble(0);
			if (tmpLat > 0) {
				// NMEA ddmm.mmmm to decimal degrees
				double latitude_in = data.getDouble(0);
				double latitude_degrees = Math.floor(latitude_in/100);
				double latitude_minutes = latitude_in - (latitude_degrees*100);
				double latitude = latitude_degrees + (latitude_minutes/60);
				if(getNs().equals("S")) latitude = -latitude;
				
				this.lat = latitude;
				if (this.lat < -85 || this.lat > 85)
					this.lat = 0;
				}
		}
		catch (Exception e) {
			this.lat = 0;
		}
	}
	
	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}
	
	/**
	 * Same decoding as setLat in dddmm.mmmm form: 1230.0 gives 12 plus 30/60, i.e. 12.5, or -12.5
	 * when ew is 'W'. A value that is not positive leaves lon unchanged, and a result outside ±180
	 * becomes 0.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4,byte b5, byte b6, byte b7, byte b8) {
		double tmpLon = 0;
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
			
			tmpLon = data.getDouble(0);
			if (tmpLon > 0) {
				// NMEA dddmm.mmmm to decimal degrees
				double longitude_in = data.getDouble(0);
				double longitude_degrees = Math.floor(longitude_in/100);
				double longitude_minutes = longitude_in - (longitude_degrees*100);
				double longitude = longitude_degrees + (longitude_minutes/60);
				if(getEw().equals("W")) longitude = -longitude;
				this.lon = longitude;
				if (this.lon < -180 || this.lon > 180)
					this.lon = 0;
			}
		}
		catch (Exception e) {
			this.lon = 0;
		}
	}
	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}
	
	/**
	 * The unsigned 16-bit value is in tenths of a knot; multiplying by 1.852 converts knots to
	 * km/h, so 100 gives 10 knots, i.e. 18.52.
	 */
	public void setSpeed(byte high, byte low) {
		try {
		this.speed = (float)((Conversion.u2BytesToInt(high, low) * 1.852) / 10);
		}
		catch (Exception e) {
			this.speed = 0;
		}
	}
	
	public void setFlow(byte high, byte low) {
		this.flow = Conversion.u2BytesToInt(high, low);
	}
	
	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}
	
	/**
	 * Integer.decode also accepts hex with "0x" and octal with a leading zero, so "010" gives 8
	 * here but 10 through the value constructor's parseInt; bad text throws to the caller.
	 */
	@Override
	public void setEvenement(String evenement) {
		this.evenement = Integer.decode(evenement);
	}
	
	/**
	 * Unlike setStatus(byte), this does not update isValid.
	 */
	@Override
	public void setStatus(char status) {
		if (!external)
			this.status = ""+status;
	}
	
		
	public void setAbsRelGps(byte low) {
		this.absRelGps = Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarmeAbilitato(byte low) {
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarme(byte low) {
		this.globalAllarme = Conversion.ubyteToAsciiChar(low);
	}
	
	
	public void setCode(byte low) {
		this.code = Conversion.ubyteToAsciiChar(low);;
	}
	 
	public void setCounter(byte high, byte low) {
		this.counter = Conversion.u2BytesToInt(high, low);
	}
	
	
	
	/**
	 * Same rules as setUTC, but not gated by external.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		String tmpUdt = "";
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			tmpUdt = Conversion.asciiBytesToString(data.array(), 6);
			if (!tmpUdt.equals("000000"))
				this.udt = Conversion.asciiBytesToString(data.array(), 6);
		}
		catch (Exception e) {
		}	
	}
	
	/**
	 * Day above 31 and month above 12 become 0, each padded to two digits; the year byte is
	 * appended as its plain decimal value with no padding, so day 7 and month 3 start the string
	 * with "0703".
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		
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
		
		this.udt = giornoS+meseS+Integer.toString(anno);
			
	}
		
	
	
	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}
		
	/**
	 * Unsigned 16-bit value in tenths: 15 gives 1.5. setAzimuth uses the same scale, so 2705 gives
	 * 270.5 degrees.
	 */
	public void setHDOP(byte high, byte low) {
		this.hdop = (float)((Conversion.u2BytesToInt(high, low)) / 10.0);
	}
	public void setAzimuth(byte high, byte low) {
		this.azimuth = (float)((Conversion.u2BytesToInt(high, low)) / 10.0);
	}
	
	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Override
	public String getNome() {
		return nome;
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
		return note;
	}
	
	public String getCentValue() {
		return Integer.toString(centValue);
	}
	
	@Override
	public String getCounterLaser() {
		return Integer.toString(counterLaser);
	}
	
	public String getFW_B() {
		return Integer.toString(FW_B);
	}
	
	public String getStatusOnOff() {
		return Integer.toString(statoOnOff);
	}
	
	public void setRelativeDataValue(float relativeGasValue) {
		this.relativeData = relativeGasValue;
	}
	
	public void setInterpolateDataValue(float interpolateGasValue) {
		this.interpolateData = interpolateGasValue;
	}

	public void setPrimaryDataValue(float absoluteGasValue) {
		this.primaryData = absoluteGasValue;
	}

	public void setFilteredDataValue(float filteredValue) {
		this.filteredData = filteredValue;
	}

	@Override
	public String getFilteredDataString() {
		return Float.toString(filteredData);
	}

	@Override
	public float getFilteredData() {
		return filteredData;
	}

	public String getPrimaryDataString() {
		return Float.toString(primaryData);
	}
	
	@Override
	public float getPrimaryData() {
		return primaryData;
	}
	
	@Override
	public String getRelativeDataString() {
		return Float.toString(relativeData);
	}
	
	public float getRelativeData() {
		return relativeData;
	}
	
	public String getInterpolateDataString() {
		return Float.toString(interpolateData);
	}
	
	public float getInterpolateData() {
		return interpolateData;
	}

	
	/**
	 * The four bytes form an unsigned 32-bit value in tenths: 1234 gives 123.4. The three setters
	 * that follow decode the same way into their own fields.
	 */
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredData = (((float)tmpValgas) / 10);
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.primaryData = (((float)tmpValgas) / 10);
	}
	
	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativeData = (((float)tmpValgas) / 10);
	}
	
	public void setInterpolateData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.interpolateData = (((float)tmpValgas) / 10);
	}
	
	@Override
	public String getFilteredDataGpsString() {
		return Float.toString(filteredDataGps);
	}
	
	@Override
	public double getFilteredDataGps() {
		return filteredDataGps;
	}
	
	public String getRelativeDataGpsString() {
		return Float.toString(relativeData);
	}
	
	@Override
	public double getRelativeDataGps() {
		return relativeData;
	}

	
	/**
	 * Same four-byte decoding in tenths as setFilteredData.
	 */
	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredDataGps = (((float)tmpValgas) / 10);
	}
	
	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativedataGps = (((float)tmpValgas) / 10);
	}
	
	public String getSN() {
		return Integer.toString(SN);
	}
	
	@Override
	public String getStatusLaserString() {
		return Integer.toString(statusLaser);
	}
	
	@Override
	public int getStatusLaser() {
		return statusLaser;
	}
	
	public String getStatusLaserGps() {
		return Integer.toString(statusLaserGps);
	}
	
	public String getFW_A() {
		return Integer.toString(FW_A);
	}
	
	/**
	 * Single-byte setters from here down store the unsigned value in the range 0 to 255.
	 */
	public void setCounterLaser(byte low)  {
		this.counterLaser = Conversion.uByteToInt(low);
	}
	
	public void setFW_A(byte low)  {
		this.FW_A = Conversion.uByteToInt(low);
	}
	
	public void setFW_B(byte low)  {
		this.FW_B = Conversion.uByteToInt(low);
	}
	
	public void setStatusOnOff(byte low)  {
		this.statoOnOff = Conversion.uByteToInt(low);
	}
	
	public void setSN(byte high, byte middle, byte low, byte xbyte)  {
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	
	public void setStatusLaser(byte low)  {
		this.statusLaser = Conversion.uByteToInt(low);
	}
	
	public void setStatusLaserGps(byte low)  {
		this.statusLaserGps = Conversion.uByteToInt(low);
	}
	
	
	public void setCentValue(byte low)  {
		this.centValue = Conversion.uByteToInt(low);
	}

	
	/**
	 * The buffer is not read; the call only resets several fields, with event 0 so isEvent reports
	 * false. counterLaser becomes wall-clock milliseconds divided by one million, so it moves up
	 * by one roughly every 16.7 minutes.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {
		
		this.statoOnOffGps = 1;
		this.flow = 0;
		this.globalAllarme = 0;
		this.level = 0;
		this.evenement = 0;
		this.counterLaser = (int)(System.currentTimeMillis() / 1000000);
			
	}

	@Override
	public boolean isEvent() {
		// Every event code except 0 and 254 counts as an event, so every point applied through
		// setNmeaPoint, which sets code 1, counts.
		if ( (evenement != 0) && (evenement != 254)) {
			return true;
		}
		return false;
	}

	@Override
	public int getEventColor() {
		// The colour comes from the BaseEvents entry found for the current event code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		return curEvent.getColorInt();
	}
	
	
	@Override
	public int getCarpetBar() {
		return 0;
	}
	
	@Override
	public int getCarpetStatus() {
		return 0;
	}
	
	/**
	 * Sets external for good, so later receiver setters cannot overwrite this time and status.
	 * Coordinates are stored as signed decimal degrees as given, and ns and ew stay unchanged.
	 * Time and date are printed by formatters with no zone, so they follow the zone
	 * point.utcDateTime carries.
	 */
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		external = true;
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.status = point.isValid? "A":"V";
		this.statoOnOff = point.isValid? 1:0;
		this.isValid = point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float)point.speed;
		this.udt = point.utcDateTime.toString(dateFormatter);
		this.evenement = 1;
		this.satinuse = (int)point.sat;
		// A positive horizontal error takes the place of the hdop value.
		if (point.errHoriz > 0)
			this.hdop = point.errHoriz;
		else
			this.hdop = point.hdop;
		this.azimuth = (float)point.angle;
		this.fixQuality = point.fixQuality;
	}
	
	/**
	 * Does nothing with the buffer.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		return;
	}
	
	/**
	 * Returns true for every instance; the external field is not consulted.
	 */
	@Override
	public boolean isExternal() {
		return true;
	}

}
