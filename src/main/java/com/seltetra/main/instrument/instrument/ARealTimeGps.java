/*
 * Holds one position record from a GPS-equipped instrument, together with its measurement
 * readings, and fills the fields either from raw packet bytes or from a corrected NMEA point.
 * Subclasses decode whole packets in setRealtime and setDownlaodRealtime, and the byte-level
 * setters here turn single fields into signed degrees, scaled speed and tenths, and date and time
 * text. Date and time live as two strings, udt and utc, which the time getters join and parse in
 * UTC. Once setNmeaPoint has run, external stays true, and setUtc(String), both setStatus
 * overloads, setStatoOnOff(byte) and the GPS on/off setters stop changing the record. setNs must
 * run before setLat, and setEw before setLon, because the sign is read from them.
 */
package com.seltetra.main.instrument.instrument;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Log;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class ARealTimeGps {

	// gps data structure
	protected char level;
	/**
	 * Time-of-day text: setUTC writes HHmmss, while setNmeaPoint writes HH:mm:ss.
	 */
	protected String utc;
	/**
	 * Fix status text: setStatus(byte) marks the record valid only for "A", and setNmeaPoint
	 * writes "A" or "V".
	 */
	protected String status;
	/**
	 * Signed decimal degrees after setLat's conversion, negative in the south; 0 doubles as the
	 * reject value.
	 */
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	/**
	 * Scaled by setSpeed(byte, byte), while setNmeaPoint copies the point's speed unchanged.
	 */
	protected float speed; 
	protected int flow; 
	/**
	 * Event code read by isEvent and getEventColor.
	 */
	protected int evenement; 
	protected int counter; 
	/**
	 * Date text: setUDT writes day, month and year digits, while setNmeaPoint writes dd/MM/yyyy.
	 */
	protected String udt;
	protected char code;
	
	/**
	 * Two-byte count from setSatinuse, or the point's sat truncated to int by setNmeaPoint.
	 */
	protected int satinuse;
	/**
	 * Set only by setNmeaPoint and not carried over by the copy constructor.
	 */
	protected int fixQuality;
	/**
	 * Tenths-scaled by setHDOP, or taken from the point's horizontal error or hdop in
	 * setNmeaPoint.
	 */
	protected double hdop;
	protected float azimuth;
	protected char absRelGps;
	protected char globalAllarmeAbilitato;
	protected char globalAllarme;
	protected int counterLaser;
	protected int statusLaserGps;
	protected int FW_A;
	protected int FW_B;
	/**
	 * Holds either a byte's numeric value or a character code, depending on which setter wrote it.
	 */
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	
	// gps private data
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	/**
	 * Set by setNmeaPoint and never cleared in this class; while true, the guarded setters leave
	 * utc, status and on/off values as they are.
	 */
	protected boolean external = false;

	// carpet data structure
	protected String idRapporto;
	/**
	 * Filled either directly by the *Value setters or by the four-byte setters, which divide the
	 * raw integer by ten.
	 */
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float interpolateData;
	protected float filteredDataGps;
	protected float relativedataGps;
	protected char statoOnOffGps;

	/**
	 * Has no zone, so output follows the zone of the DateTime being printed, which is the default
	 * zone in getSystemDateTimeString.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * The patterns below are pinned to UTC, so the same text gives the same instant on any host;
	 * getGpsDateTime tries them in a fixed order that differs from this declaration order.
	 */
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	private static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);

	/**
	 * Set true by setStatus(byte) only for status "A", or copied from the point in setNmeaPoint.
	 */
	protected boolean isValid;
	/**
	 * Written only by setNmeaPoint; no method in this class reads it.
	 */
	protected DateTime datagps;

	public ARealTimeGps() {
	}
	
	/**
	 * Copies the record field by field, and a null source leaves every field at its default.
	 * external, street, datagps, fixQuality, filteredData and interpolateData are not copied, so a
	 * copy of an NMEA-fed record accepts the guarded setters again. Any exception is logged, not
	 * thrown.
	 */
	public ARealTimeGps(ARealTimeGps curRealTimeGps) {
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
			}
		} catch (Exception e) {
			Log.getLog().traceException(e);
		}
	}

	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

	/**
	 * Stores the character code in the int field, so '1' becomes 49; this setter ignores the
	 * external flag.
	 */
	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}

	public void setLevel(char level) {
		this.level = level;
	}

	/**
	 * Ignored once setNmeaPoint has marked the record external.
	 */
	public void setUtc(String utc) {
		if (!external) {
			this.utc = utc;
		}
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

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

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
		this.FW_A = fW_A;
	}

	public void setFW_B(int fW_B) {
		this.FW_B = fW_B;
	}

	/**
	 * Unlike setStatoOnOff(byte), this setter ignores the external flag.
	 */
	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status) {
		if (!external) {
			this.statoOnOffGps = status;
		}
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

	public void setStreet(String street) {
		this.street = street;
	}
	
	public String getStreet() {
		return this.street;		
	}

	public boolean isGpsValid() {
		return this.isValid;
	}

	public String getIdRapportoString() {
		return idRapporto;
	}

	public String getIdRapporto() {
		return idRapporto;
	}

	/**
	 * Prints the int in decimal; after setStatoOnOff(char) this is the character code, so '1'
	 * gives "49".
	 */
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}

	public int getStatoOnOff() {
		return statoOnOff;
	}

	/**
	 * statoOnOffGps is a char, so this returns its numeric code rather than the character: 'A'
	 * gives "65".
	 */
	public String getStatoOnOffGpsString() {
		return Integer.toString(statoOnOffGps);
	}

	public int getStatoOnOffGps() {
		return statoOnOffGps;
	}

	/**
	 * Returns the char's numeric code, not the character itself.
	 */
	public String getLevelString() {
		return Integer.toString(level);
	}

	public int getLevel() {
		return level;
	}

	public String getUtc() {
		return this.utc;
	}

	/**
	 * String.valueOf turns a null status into the text "null".
	 */
	public String getStatus() {
		return String.valueOf(status);
	}

	public String getLatString() {
		return Double.toString(lat);
	}

	public double getLat() {
		return lat;
	}

	/**
	 * setLat compares this value against "S", so ns must be set first.
	 */
	public String getNs() {
		return String.valueOf(ns);
	}

	public String getLonString() {
		return Double.toString(lon);
	}

	public double getLon() {
		return lon;
	}

	public String getEw() {
		return String.valueOf(ew);
	}
	
	public String getSpeedString() {
		return Float.toString(speed);
	}

	public double getSpeed() {
		return speed;
	}

	public String getFlowString() {
		return Integer.toString(flow);
	}

	public int getFlow() {
		return flow;
	}

	public String getEvenementString() {
		return Integer.toString(evenement);
	}

	public int getEvenement() {
		return evenement;
	}

	public String getAbsRelString() {
		return Integer.toString(absRelGps);
	}

	public char getAbsRel() {
		return absRelGps;
	}

	public String getGlobalAllarmeAbilitatoString() {
		return Integer.toString(globalAllarmeAbilitato);
	}

	public char getGlobalAllarmeAbilitato() {
		return globalAllarmeAbilitato;
	}

	public String getGlobalAllarmeString() {
		return Integer.toString(globalAllarme);
	}

	public char getGlobalAllarme() {
		return globalAllarme;
	}

	public String getCodeString() {
		return Integer.toString(code);
	}

	public int getCode() {
		return code;
	}

	public String getCounterString() {
		return Integer.toString(counter);
	}

	public int getCounter() {
		return counter;
	}

	public String getUdt() {
		return udt;
	}

	/**
	 * Date first, then time; a null part appears as "null" in the text.
	 */
	public String getGpsTimeString() {
		return String.format("%s%s", this.getUdt(), this.getUtc()); 
	}

	/**
	 * Gives the same text as getGpsTimeString.
	 */
	public String getGpsDateTimeString() {
		return String.format("%s%s", this.getUdt(), this.getUtc()); 
	}

	/**
	 * Parses udt+utc in UTC, trying ddMMyyHHmmss first, then dd/MM/yyyyHH:mm:ss, dd/MM/yyyy
	 * HH:mm:ss, ddMMyyyyHHmmss, ddMMyyyyHH:mm:ss and ddMMyyHH:mm:ss. For example, "150324" +
	 * "093005" matches the first pattern and gives 09:30:05 UTC on 15 March 2024. If the last
	 * pattern also fails, its exception leaves the method.
	 */
	public DateTime getGpsDateTime() {
		
		String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());		
		
		DateTime gpsDateTime;
		try {
			gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		} catch (Exception e) {
			try {
				gpsDateTime = rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);
			} catch (Exception e1) {
				try {
					gpsDateTime = rmcInputSimpleFormatterUTC2.parseDateTime(gpsTime);
				} catch (Exception e2) {
					try {
						gpsDateTime = rmcInputSimpleFormatterUTC3.parseDateTime(gpsTime);
					} catch (Exception e3) {
						try {
							gpsDateTime = rmcInputSimpleFormatterUTC4.parseDateTime(gpsTime);
						} catch (Exception e4) {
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
	 * Only the compact ddMMyyHHmmss form is tried, and any other text or an impossible date yields
	 * the current time. The result is printed back in that pattern in the default zone:
	 * "150324093005" with a default zone of UTC+1 prints "150324103005".
	 */
	public String getSystemDateTimeString() {

		String gpsTime = this.getGpsDateTimeString();
		
		DateTime dt;
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		}catch (Exception e){
			// data gps non valida (es. 30 febbraio): si usa l'ora di sistema
			dt = new DateTime();
		}

		return dt.toString(rmcInputSimpleFormatter);
	}
	
	/**
	 * Same lookup as getSystemDateTimeString, but returns the DateTime; the try also covers
	 * building the text, so every failure falls back to now.
	 */
	public DateTime getSystemDateTime() {

		DateTime dt;
		try {
		String gpsTime = this.getGpsDateTimeString();
	
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		dt = new DateTime(millis);
		}catch (Exception e){
			// data gps non valida (es. 30 febbraio): si usa l'ora di sistema
			dt = new DateTime(); 
		}

		return dt;
	}	
	
	public String getSatinuseString() {
		return Integer.toString(satinuse);
	}

	public int getSatinuse() {
		return satinuse;
	}

	public String getHdopString() {
		return Double.toString(hdop);
	}

	public double getHdop() {
		return hdop;
	}

	public String getAzimuthString() {
		return Float.toString(azimuth);
	}

	public double getAzimuth() {
		return azimuth;
	}

	/**
	 * Keeps the value from Conversion.u2BytesToInt as decimal text.
	 */
	public void setIdRapporto(byte high, byte low) {
 		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff(byte low) {
		if (!external) {
			this.statoOnOff = Conversion.ubyteToAsciiChar(low);
		}
	}
	
	/**
	 * Skipped for external records, like setStatusOnOffGps(char).
	 */
	public void setStatoOnOffGps(byte low) {
		if (!external) {
			this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
		}
	}
	
	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}

	//Formato UTC  HHMMSS
	public void setUTC(byte b1, byte b2, byte b3) {

		// Hours above 24 become 0, while 24 itself passes through; minutes and seconds below use
		// 60 the same way.
		int ora = Conversion.uByteToInt(b1);
		if (ora>24) ora=0;
		
		String oraS = null;
		// Pads to two digits so each part fills its slot in HHmmss: 9 becomes "09".
		if (ora < 10) {
			oraS = "0" + Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b2);
		if (minuti>60) minuti=0;
		String minutiS = null;
		if (minuti < 10) {
			minutiS = "0" + Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b3);
		if (secondi>60) secondi=0;
		String secondiS = null;
		if (secondi < 10) {
			secondiS = "0" + Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}

		// For example, bytes 9, 5 and 30 give "090530". Unlike setUtc(String), this setter ignores
		// the external flag.
		this.utc = oraS+minutiS+secondiS;
	}

	/**
	 * Clears validity first, so any status other than "A" leaves the record invalid; the whole
	 * update is skipped for external records.
	 */
	public void setStatus(byte low) {
		if (!external) {
			this.isValid = false;
			this.status = String.valueOf(Conversion.ubyteToAsciiChar(low));
			if (this.status.equals("A")) {
				this.isValid = true;
			}
		}
	}

	/**
	 * Packs eight bytes in ByteBuffer's default big-endian order into a double in ddmm.m form and
	 * converts it to decimal degrees: 4530.6 gives 45 + 30.6/60 = 45.51. It reads ns, so setNs
	 * must come first. A value of zero or below leaves lat unchanged.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
		// double 8 byte in floating point, formato ddmm.m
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
			if(tmpLat > 0){
				double latitude_in = data.getDouble(0);
			    double latitude_degrees = Math.floor(latitude_in/100);
			    double latitude_minutes = latitude_in - (latitude_degrees*100);
			    double latitude = latitude_degrees + (latitude_minutes/60);
			    if (this.getNs().equals("S")) {
			    	latitude = -latitude;
			    }
			    this.lat = latitude;
			    
			    // Beyond ±85 the result is rejected and lat becomes 0, the same value used when
			    // decoding throws.
			    if(this.lat < -85.0 || this.lat > 85.0){
			    	this.lat = 0;
			    }
			}	
		} catch (Exception e) {
			this.lat = 0.0;
		}
	}

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same decoding as setLat, with three degree digits: 1230.0 gives 12 + 30/60 = 12.5, negated
	 * when ew is "W", so setEw must run first. Input of zero or below leaves lon unchanged.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
		// double 8 byte in floating point, formato dddmm.m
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
			if(tmpLon > 0){
				double longitude_in = data.getDouble(0);

			    double longitude_degrees = Math.floor(longitude_in/100);
			    double longitude_minutes = longitude_in - (longitude_degrees*100);
			    double longitude = longitude_degrees + (longitude_minutes/60);
			    if (this.getEw().equals("W")) {
			    	longitude = -longitude;
			    }
			    this.lon = longitude;
			    
			    // The limit here is ±180, wider than the ±85 used for latitude.
			    if(this.lon < -180.0 || this.lon > 180.0){
			    	this.lon = 0.0;
			    }
			}	
		} catch (Exception e) {
			this.lon = 0.0;
		}
	}

	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Multiplies the two-byte value by 1.852, the knot-to-km/h factor, then divides by ten: 100
	 * gives 18.52. Any exception leaves speed at 0.
	 */
	public void setSpeed(byte high, byte low) {
		try{
			this.speed = (float) (Conversion.u2BytesToInt(high, low) * 1.852 / 10);
		} catch (Exception e) {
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
	 * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal text, so "0xFE" and
	 * "254" store the same code. Bad text throws NumberFormatException to the caller, and null
	 * throws NullPointerException.
	 */
	public void setEvenement(String evenement) {
		this.evenement = Integer.decode(evenement);
	}
	
	/**
	 * Unlike setStatus(byte), this setter does not touch isValid.
	 */
	public void setStatus(char status) {
		if (!external) {
			this.status = String.valueOf(status);
		}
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
		this.code = Conversion.ubyteToAsciiChar(low);
	}

	public void setCounter(byte high, byte low) {
		this.counter = Conversion.u2BytesToInt(high, low);
	}

	//Formato UTC  ddMMyy
	public void setUDT(byte b1, byte b2, byte b3) {
		
		// A day above 31 or a month above 12 becomes 0, and both are padded to two digits.
		int giorno = Conversion.uByteToInt(b1);
		if (giorno>31) giorno=0;
		
		String giornoS = null;
		if (giorno < 10) {
			giornoS = "0" + Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}

		int mese = Conversion.uByteToInt(b2);
		if (mese>12) mese=0;
		String meseS = null;
		if (mese < 10) {
			meseS = "0" + Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}

		int anno = Conversion.uByteToInt(b3);
		
		
        // The year is appended without padding: day 15, month 3 and year 24 give "150324".
        this.udt = giornoS+meseS+Integer.toString(anno);		
	}

	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);;
	}

	/**
	 * Stored in tenths: raw 25 gives 2.5.
	 */
	public void setHDOP(byte high, byte low) {
		this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth(byte high, byte low) {
		// Stored in tenths: raw 1800 gives 180.0.
		this.azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	/**
	 * Subclasses decode a whole live packet into these fields.
	 */
	public abstract void setRealtime(ByteBuffer realtimePacket);

	public abstract void setDownlaodRealtime(ByteBuffer downloadPacket);

	public abstract int getCarpetBar();

	public abstract int getCarpetStatus();
	
	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public void setNote(String note) {
		this.note = note;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getCentValue(){
		return Integer.toString(centValue);
	}

	public String getCounterLaser(){
		return Integer.toString(counterLaser);
	}

	public String getFW_B(){
		return Integer.toString(FW_B);
	}

	public String getStatusOnOff(){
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

	public String getFilteredDataString() {
		return Float.toString(filteredData);
	}
	
	public float getFilteredData() {
		return filteredData;
	}

	public String getPrimaryDataString() {
		return Float.toString(primaryData);
	}
	
	public float getPrimaryData() {
		return primaryData;
	}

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

	public void setFilteredData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas / (float) 10.0; // 4 cifre di cui una decimale, es 1000 =100	
	}
	
	public void setPrimaryData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = tmpValgas / (float) 10.0; // 4 cifre di cui una decimale, es 1000 =100	
	}
	
	public void setRelativeData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = tmpValgas / (float) 10.0; // 4 cifre di cui una decimale, es 1000 =100	
	}
	
	public void setInterpolateData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		interpolateData = tmpValgas / (float) 10.0; // 4 cifre di cui una decimale, es 1000 =100	
	}
	
	public String getFilteredDataGpsString() {
		return Float.toString(filteredDataGps);
	}
	
	public double getFilteredDataGps() {
		return filteredDataGps;
	}
	
	public String getRelativeDataGpsString() {
		return Float.toString(relativeData);
	}
	
	public double getRelativeDataGps() {
		return relativeData;
	}
	
	public String getSN(){
		return Integer.toString(SN);
	}

	public String getStatusLaserString(){
		return Integer.toString(statusLaser);
	}

	public int getStatusLaser(){
		return statusLaser;
	}

	public String getStatusLaserGps(){
		return Integer.toString(statusLaserGps);
	}
	
	public String getFW_A(){
		return Integer.toString(FW_A);
	}
	
	public void setCounterLaser(byte low){
		this.counterLaser = Conversion.uByteToInt(low);
	}
	
	public void setFW_A(byte low){
		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(byte low){
		this.FW_B = Conversion.uByteToInt(low);
	}

	/**
	 * Stores the byte's numeric value, whereas setStatoOnOff(byte) stores a character code and is
	 * guarded.
	 */
	public void setStatusOnOff(byte low){
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high,byte middle,byte low,byte xbyte){
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(byte low){
		this.statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps(byte low){
		this.statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCentValue(byte low){
		this.centValue = Conversion.uByteToInt(low);
	}
	
	/**
	 * Any other code, including the 1 written by setNmeaPoint, counts as an event.
	 */
	public boolean isEvent() {
		if (evenement!=0 && evenement != 254) {// 0 e 0xFE non sono eventi
			return true;
		}
		return false;
    }
	
	public int getEventColor() {
		return BaseEvents.forEvent(evenement).getColorInt();
	}
	
	/**
	 * Fills the record from a corrected point and sets external, which blocks later packet updates
	 * to utc, status and on/off values. Time is written as HH:mm:ss and dd/MM/yyyy, which
	 * getGpsDateTime reads with its second pattern. A positive errHoriz is preferred over hdop,
	 * and evenement is set to 1 so that isEvent reports true.
	 */
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		this.external = true;
		this.datagps = point.utcDateTime;
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.udt = point.utcDateTime.toString(dateFormatter);
		this.status = point.isValid ? "A" : "V";
		this.statoOnOff = point.isValid ? 1 : 0;
		this.isValid = point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude; 
		this.speed = (float) point.speed;
		this.evenement = 1;
		this.satinuse =  (int) point.sat;
		if (point.errHoriz > 0.0) {
			this.hdop = point.errHoriz;
		} else {
			this.hdop = point.hdop;
		}
		this.azimuth = (float) point.angle;
		this.fixQuality = point.fixQuality;
	}
	
	public int getFixQuality() {
		return this.fixQuality;
	}
		
	public boolean isExternal() {
		return external;
	}

	/**
	 * Declared last but, being static, initialised before any instance exists; they have no zone,
	 * so utcDateTime is printed in its own zone.
	 */
	private static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	private static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
}
