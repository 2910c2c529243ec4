/*
 * Holds one real-time GPS record: position, GPS date and time, fix status, speed, heading, an
 * event code, several scaled readings and device status bytes, all exposed through the
 * IRealTimeGps getters. A record is filled in one of two ways. setRealtime decodes a binary frame
 * at fixed byte offsets through the byte-level setters, while the value constructor takes values
 * that are already decoded. The copy constructor duplicates an existing record. Date and time are
 * kept as separate ddMMyy and HHmmss strings, which the DateTime getters join and parse as UTC;
 * coordinate decoding reads the stored hemisphere letters, so ns and ew must be set before lat and
 * lon.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.realtimegps;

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

public class ProtheoV2LM1PTT1T_RealTimeGps implements IRealTimeGps {

	/**
	 * Decimal text of a 16-bit value when decoded from a frame, or any caller-supplied string
	 * otherwise.
	 */
	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	/**
	 * Character fields like this one are filled from single bytes through
	 * Conversion.ubyteToAsciiChar. Their String getters call Integer.toString on the char, so they
	 * print its numeric character code, not the character itself.
	 */
	protected char statoOnOffGps;
	protected char level;
	/**
	 * HHmmss text, either from six ASCII frame bytes, from setUTCNew or from the value
	 * constructor; the DateTime getters append it after udt.
	 */
	protected String utc;
	/**
	 * When set through setStatus(byte), the character 'A' is what marks a valid fix.
	 */
	protected char status;
	/**
	 * Signed decimal degrees, negative for the southern hemisphere; set to 0 when frame decoding
	 * fails or the result falls outside plus or minus 85.
	 */
	protected double lat;
	protected char ns;
	/**
	 * Signed decimal degrees, negative for the western hemisphere; set to 0 when decoding fails or
	 * the result falls outside plus or minus 180.
	 */
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	/**
	 * Event code; isEvent treats 0 and 0xFE as no event, and getEventColor maps it through
	 * BaseEvents.
	 */
	protected int evenement;
	protected int counter;
	/**
	 * ddMMyy date text that is placed in front of utc to form a ddMMyyHHmmss timestamp.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * 1 when the last decoded frame had a valid status and 0 otherwise; it is assigned only at the
	 * end of setRealtime or by the copy constructor.
	 */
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

	/**
	 * Patterns for the joined date and time text. The UTC variant parses that text as UTC, and the
	 * zone-less one prints in the zone of the DateTime it is given.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone( DateTimeZone.UTC );


	/**
	 * Fix validity; setStatus(byte) recomputes it, the value constructor sets it to true and
	 * setValid overwrites it directly.
	 */
	protected boolean isValid;

	public ProtheoV2LM1PTT1T_RealTimeGps() {

	}

	/**
	 * Copies every field of the given record, and string fields end up sharing the same
	 * references. A null source leaves every field at its default value.
	 */
	public ProtheoV2LM1PTT1T_RealTimeGps( ProtheoV2LM1PTT1T_RealTimeGps curRealTimeGps) {

    	try {

    		if(curRealTimeGps != null) {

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
    	    	filteredData = curRealTimeGps.filteredData;
    	    	maxGasValue = curRealTimeGps.maxGasValue;
    	    	fixQuality = curRealTimeGps.fixQuality;
    	    	street = curRealTimeGps.street;

    	    	note = curRealTimeGps.note;
    	    	serialNumber = curRealTimeGps.serialNumber;
    	    	nome = curRealTimeGps.nome;
    	    	carpetStatus = curRealTimeGps.carpetStatus;
    	    	carpetBar = curRealTimeGps.carpetBar;

    	    	isValid = curRealTimeGps.isValid;

    		}

    	} catch(Exception e) {

    		e.printStackTrace();
    	}

	}

	/**
	 * Builds a record from values that are already decoded, narrowing the doubles to float. Fields
	 * are assigned in order and any exception is printed and swallowed. For example, a non-numeric
	 * evenement stops the constructor at the event parse, leaving azimuth, note, serial, device,
	 * validity and both time strings unset.
	 */
	public ProtheoV2LM1PTT1T_RealTimeGps(
			String idRapporto,
			double lat,
			double lon,
			String timestamp,
			double speed,
			double azimuth,
			double gasValue,
			String evenement,
			String serial,
			String device,
			String note) {

    	try {

			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float)speed;
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float)azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;

			// Validity is set before the timestamp is parsed, so a timestamp that fails to parse
			// still leaves a valid record, but with null udt and utc.
			this.isValid = true;
			// The timestamp must match ddMMyyHHmmss, for example "070324090530". Because the UTC
			// formatter keeps the result in UTC, the split below gives udt "070324" and utc
			// "090530" with no zone shift.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");

    	} catch(Exception e) {

    		e.printStackTrace();
    	}

	}

	@Override
	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}
	/**
	 * The char is widened into the int field, so passing '1' stores 49.
	 */
	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}
	public void setLevel(char level) {
		this.level = level;
	}
	public void setUtc(String utc) {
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
		this.statoOnOff = statusOnOff;
	}
	public void setStatusOnOffGps(char status) {
		this.statoOnOffGps = status;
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
		return level;
	}
	@Override
	public String getUtc() {
		return utc;
	}
	@Override
	public String getStatus() {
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
		return code;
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
	 * Puts the date first and the time second, so udt "070324" and utc "090530" give
	 * "070324090530"; a null part appears as the text "null".
	 */
	public String getGpsTimeString() {

		String format = String.format("%s%s", getUdt(), getUtc());

		return format;

	}
	public String getGpsDateTimeString() {

		String format = String.format("%s%s", getUdt(), getUtc());

		return format;

	}

	/**
	 * Parses the joined text as UTC and returns the same instant in the JVM default zone. Unlike
	 * getSystemDateTime, it does not catch a parse failure, so a missing or malformed udt or utc
	 * makes Joda throw IllegalArgumentException to the caller.
	 */
	@Override
	public DateTime getGpsDateTime() {

		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}

	/**
	 * Formats the same instant that getSystemDateTime returns as ddMMyyHHmmss in the default zone.
	 * With a UTC+1 default zone, the stored "070324090530" prints as "070324100530".
	 */
	public String getSystemDateTimeString() {

		DateTime dt = null;
		String gpsTime = getGpsDateTimeString();
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {

			// Falls back to the current time when the GPS date or time is missing or malformed.
			dt = new DateTime();
		}


		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {

		DateTime dt = null;
		String gpsTime = getGpsDateTimeString();
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {

			dt = new DateTime();
		}


		return dt;
	}

	@Override
	public String getSatinuseString() {
		return Integer.toString(satinuse);
	}

	@Override
	public int getSatinuse() {
		return satinuse;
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
	 * The two bytes are combined by Conversion.u2BytesToInt and stored as decimal text, not as an
	 * int.
	 */
	public void setIdRapporto(byte high, byte low) {
		idRapporto=Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff(byte low) {

		statoOnOff = Conversion.ubyteToAsciiChar(low);
	}
	public void setStatoOnOffGps(byte low) {

		statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setlevel(byte low) {
		level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Copies six ASCII characters in frame order; any exception is swallowed and leaves utc at its
	 * previous value.
	 */
	public void setUTC(byte b1, byte b2,
					   byte b3, byte b4,
					   byte b5, byte b6){
		try{
			ByteBuffer data = ByteBuffer.allocate(6);
	 		data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);

			utc = Conversion.asciiBytesToString(data.array(), 6);

		} catch(Exception e) {
        }
	}

	/**
	 * Builds HHmmss from three binary bytes, padding each part to two digits, so 9, 5 and 30 give
	 * "090530". An hour above 24, or minutes or seconds above 60, is replaced by 0 before padding.
	 */
	public void setUTCNew(byte b1, byte b2,
			   byte b3){

		int ora = Conversion.uByteToInt(b1);
		if(ora > 24) ora = 0;

		String oraS;

		if(ora < 10) {
			oraS = new StringBuilder("0" + Integer.toString(ora)).toString();
		} else {
			oraS = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b2);
		if(minuti > 60) minuti = 0;

		String minutiS;

		if(minuti < 10) {
			minutiS = new StringBuilder("0" + Integer.toString(minuti)).toString();
		} else {
			minutiS = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b3);
		if(secondi > 60) secondi = 0;

		String secondiS;

		if(secondi < 10) {
			secondiS = new StringBuilder("0" + Integer.toString(secondi)).toString();
		} else {
			secondiS = Integer.toString(secondi);
		}

		utc = new StringBuilder(oraS + minutiS + secondiS).toString();

	}

	/**
	 * Only 'A' sets isValid; any other character clears it, which overrides any validity set
	 * earlier.
	 */
	public void setStatus(byte low) {

		isValid = false;
		status = Conversion.ubyteToAsciiChar(low);

		if (status == 'A') {
			isValid = true;
		}


	}
	/**
	 * The eight bytes are passed in reverse of their frame order and read as a big-endian double
	 * that holds degrees and minutes packed as ddmm.mmmm. For example, 4530.5 splits into 45
	 * degrees and 30.5 minutes, giving 45 + 30.5/60 ≈ 45.5083, or -45.5083 when ns is 'S'.
	 */
	public void setLat(byte b1, byte b2,
					   byte b3, byte b4,
					   byte b5, byte b6,
					   byte b7, byte b8){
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
			double latitude_in 		= data.getDouble(0);
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - latitude_degrees*100;
			double latitude         = latitude_degrees + (latitude_minutes / 60);

			// Reads the stored ns, so setNs must run first; otherwise the sign comes from the
			// previous frame's letter.
			if (getNs().equals("S")) {
				latitude = -latitude;
			}

			lat = latitude;

			// Results outside plus or minus 85 degrees, such as those decoded from meaningless
			// bytes, are stored as 0.
			if(lat < -85 || lat > 85) {
				lat = 0;
			}
		} catch(Exception e) {
			lat = 0;
		}
	}
	public void setNs(byte low) {
		ns= Conversion.ubyteToAsciiChar(low);
	}
	/**
	 * Uses the same packed decoding as setLat with up to three degree digits. For example, 1230.0
	 * gives floor(12.3) = 12 degrees and 30 minutes, so 12.5, which becomes -12.5 when ew is 'W'.
	 */
	public void setLon(byte b1, byte b2,
					   byte b3, byte b4,
					   byte b5, byte b6,
					   byte b7, byte b8){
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

			double longitude_in 		= data.getDouble(0);
			double longitude_degrees	= Math.floor(longitude_in / 100);
			double longitude_minutes    = longitude_in - longitude_degrees*100;
			double longitude            = longitude_degrees + (longitude_minutes / 60);

			// Depends on setEw having already stored this frame's letter.
			if (getEw().equals("W")) {
				longitude = -longitude;
			}

			lon = longitude;

			if(lon < -180 || lon > 180) {
				lon = 0;
			}

		} catch(Exception e) {

			lon = 0;
		}
	}

	public void setEw(byte low) {
		ew= Conversion.ubyteToAsciiChar(low);
	}
	/**
	 * The raw 16-bit value is multiplied by 1.852 and divided by ten, so a raw 100 becomes 18.52.
	 */
	public void setSpeed(byte high, byte low) {

		try {

			speed= (float) ((Conversion.u2BytesToInt(high, low)*1.852)/10);
		} catch(Exception e) {

			speed = 0;
		}
	}

	public void setFlow(byte high, byte low) {
		 flow= Conversion.u2BytesToInt(high, low);
	}
	public void setEvenement(byte low) {
		 evenement= Conversion.uByteToInt(low);
	}

	/**
	 * Integer.decode accepts decimal, 0x or # hexadecimal and leading-zero octal, so "0xFE" and
	 * "254" both store 254 while "010" stores 8. Non-numeric text throws NumberFormatException to
	 * the caller.
	 */
	@Override
	public void setEvenement(String evenement) {

		this.evenement = Integer.decode(evenement);
	}
	/**
	 * Stores the character only; unlike setStatus(byte), it leaves isValid unchanged.
	 */
	@Override
	public void setStatus(char status) {

		this.status = status;
	}
	public void setAbsRelGps(byte low) {
		 absRelGps = Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarmeAbilitato(byte low) {
		 globalAllarmeAbilitato= Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarme(byte low) {
		 globalAllarme = Conversion.ubyteToAsciiChar(low);
	}
	public void setCode(byte low) {
		code = Conversion.ubyteToAsciiChar(low);
	}
	public void setCounter(byte high, byte low) {
		 counter= Conversion.u2BytesToInt(high, low);
	}
	public void setUDT(byte b1, byte b2,
					   byte b3, byte b4,
					   byte b5, byte b6){
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);


			udt = Conversion.asciiBytesToString(data.array(), 6);
		} catch(Exception e) {
        }
	}

	/**
	 * Builds ddMMyy from binary day, month and year bytes. A day above 31 or a month above 12
	 * becomes 0, and day and month are padded to two digits, so 7, 3 and 24 give "070324". The
	 * year is appended as its plain decimal value without padding.
	 */
	public void setUDTNew(byte b1, byte b2,
					   byte b3){

		int giorno = Conversion.uByteToInt(b1);
		if(giorno > 31) giorno = 0;

		String giornoS;

		if(giorno < 10) {
			giornoS = new StringBuilder("0" + Integer.toString(giorno)).toString();
		} else {
			giornoS = Integer.toString(giorno);
		}

		int mese = Conversion.uByteToInt(b2);
		if(mese > 12) mese = 0;

		String meseS;

		if(mese < 10) {
			meseS = new StringBuilder("0" + Integer.toString(mese)).toString();
		} else {
			meseS = Integer.toString(mese);
		}

		int anno = Conversion.uByteToInt(b3);

		udt = new StringBuilder(giornoS + meseS + Integer.toString(anno)).toString();
		
	}

	public void setSatinuse(byte high, byte low) {
		satinuse= Conversion.u2BytesToInt(high, low);
	}
	/**
	 * The raw value is in tenths, so 15 becomes an HDOP of 1.5; setAzimuth below scales the same
	 * way, so 1234 becomes 123.4.
	 */
	public void setHDOP(byte high, byte low) {
		hdop= (float) (Conversion.u2BytesToInt(high, low)/10.0);
	}
	public void setAzimuth(byte high, byte low) {
		 azimuth= (float) (Conversion.u2BytesToInt(high, low)/10.0);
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
		relativeData = relativeGasValue;
	}
	public void setPrimaryDataValue(float absoluteGasValue) {
		primaryData = absoluteGasValue;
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

	/**
	 * The raw 32-bit value is in tenths, so 12345 becomes 1234.5. The other four-byte reading
	 * setters below use the same scaling into their own fields.
	 */
	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDataGps = tmpValgas/10.0F;
	}
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas/10.0F;
	}
	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = tmpValgas/10.0F;
	}
	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = tmpValgas/10.0F;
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
	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativedataGps = tmpValgas/10.0F;
	}

	public String getSN() {
		return Integer.toString(SN);
	}
	@Override
	public int getStatusLaser() {
		return statusLaser;
	}

	@Override
	public String getStatusLaserString() {
		return Integer.toString(statusLaser);
	}

	public String getStatusLaserGps() {
		return Integer.toString(statusLaserGps);
	}
	public String getFW_A() {
		return Integer.toString(FW_A);
	}
	/**
	 * Single-byte fields like this one hold the unsigned byte value, from 0 to 255, with no
	 * scaling.
	 */
	public void setCounterLaser(byte low) {
		counterLaser = Conversion.uByteToInt(low);
	}
	public void setFW_A(byte low) {
		FW_A = Conversion.uByteToInt(low);
	}
	public void setFW_B(byte low) {
		FW_B = Conversion.uByteToInt(low);
	}
	public void setStatusOnOff(byte low) {
		statoOnOff = Conversion.uByteToInt(low);
	}
	/**
	 * Stores the combined four-byte value as is, with no scaling; getSN returns it as decimal
	 * text.
	 */
	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	public void setStatusLaser(byte low) {
		statusLaser = Conversion.uByteToInt(low);
	}
	public void setStatusLaserGps(byte low) {
		statusLaserGps = Conversion.uByteToInt(low);
	}
	public void setCentValue(byte low) {
		centValue = Conversion.uByteToInt(low);
	}

	/**
	 * Decodes a frame of at least 76 bytes using only absolute gets, so the buffer's position is
	 * neither read nor moved. The layout has the report id at 0–1 and a reading at 2–5. ASCII time
	 * and date sit at 8–13 and 40–45, and status at 14. The latitude and longitude doubles are at
	 * 15–22 and 24–31, with their hemisphere letters at 23 and 32. Speed, flow, event, counter,
	 * satellites, HDOP, azimuth and status bytes follow, then the serial at 60–63, with further
	 * readings up to offset 75.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {

        try {

		// multi-byte numeric fields arrive little-endian, so their bytes are passed high-first
		setIdRapporto(data.get(1), data.get(0));
		setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));

		setStatoOnOffGps(data.get(6));
		setlevel(data.get(7));
		setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
		// Status must be decoded here because fixQuality is derived from the resulting isValid at
		// the end.
		setStatus(data.get(14));
        // Each hemisphere letter is stored before its coordinate, because setLat and setLon read
        // it to choose the sign.
        setNs(data.get(23));
        setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15));
        setEw(data.get(32));
        setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24));
        setSpeed(data.get(34), data.get(33));
		setFlow(data.get(36), data.get(35));
		setEvenement(data.get(37));
		setCounter(data.get(39), data.get(38));
        // ASCII date bytes are passed in frame order, unlike the numeric fields.
        setUDT(data.get(40),data.get(41),data.get(42),data.get(43),data.get(44),data.get(45));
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
        setCarpetStatus(data.get(74));
        setCarpetBar(data.get(75));

        fixQuality = isValid ? 1 : 0;

	} catch (Exception e1) {
		// A frame shorter than 76 bytes throws IndexOutOfBoundsException part-way through. Fields
		// decoded before that point have already been overwritten, so the record is left holding a
		// mix of new and old values.
		e1.printStackTrace();
	}
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer data) {

	}

	/**
	 * Looks up the event code through BaseEvents.forEvent and returns that entry's colour; the log
	 * line goes through Debugger.logNone.
	 */
	@Override
	public int getEventColor() {


		BaseEvents curEvent = BaseEvents.forEvent(evenement);

		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

    @Override
    public int getCarpetStatus() {
        return carpetStatus;
    }

    public String getCarpetStatusString() {
        return Integer.toString(carpetStatus);
    }

    @Override
    public int getCarpetBar() {
        return carpetBar;
    }
    public String getCarpetBarString() {
        return Integer.toString(carpetBar);
    }

    public void setCarpetBar(byte low) {
        carpetBar = Conversion.uByteToInt(low);
    }
    public void setCarpetStatus(byte low) {
        carpetStatus = Conversion.uByteToInt(low);

    }

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		
	}

	@Override
	public boolean isEvent() {

		// 0 and 0xFE (254) are the only codes treated as no event; every other value counts as an
		// event, including values set from strings or by the constructor.
		if( evenement == 0 || evenement == 0xFE){

			return false;
		}
		return true;


	}

	@Override
	public int getFixQuality() {
		return fixQuality;
	}

	@Override
	public boolean isExternal() {

		return false;
	}
}
