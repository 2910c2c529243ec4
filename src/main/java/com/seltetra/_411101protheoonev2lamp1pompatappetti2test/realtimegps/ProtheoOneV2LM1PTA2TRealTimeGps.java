/*
 * Holds one real-time GPS and gas-instrument sample and serves it through the IRealTimeGps
 * getters. An instance is filled in one of four ways: by decoding a fixed 76-byte record in
 * setRealtime, from an NmeaGpsPoint, by copying another instance, or from plain values in the
 * second constructor. Several fields depend on each other. The hemisphere letters must be set
 * before the coordinate bytes are decoded. The status byte decides isValid, and fixQuality is
 * derived from isValid at the end of setRealtime. Date and time are kept as the text fields udt
 * and utc and are parsed again on each date-time getter call.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.realtimegps;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.gis.utils.simulation.NmeaGpsCorrectedPoint;
import com.seltetra.gis.utils.simulation.NmeaGpsPoint;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;
import com.seltetra.main.utils.Debugger;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ProtheoOneV2LM1PTA2TRealTimeGps implements IRealTimeGps {

	/**
	 * Kept as text. setRealtime fills it with the decimal string of the two-byte number at offsets
	 * 0–1, so a raw value of 300 gives "300".
	 */
	protected String idRapporto;

	/**
	 * Gas reading from offsets 65–68 in setRealtime, stored as the raw four-byte integer divided
	 * by 10.
	 */
	protected float primaryData;

	protected float filteredData;

	protected float relativeData;

	protected float maxGasValue;

	/**
	 * Filled from offsets 2–5 in setRealtime or from gasValue in the field constructor.
	 * getFilteredDataGps widens it to double.
	 */
	protected float filteredDataGps;

	protected float relativedataGps;

	/**
	 * Holds the ASCII character decoded from offset 6. getStatoOnOffGpsString prints its code
	 * point, not the character itself.
	 */
	protected char statoOnOffGps;

	protected char level;

	/**
	 * Time of day as text. setUTC gives six ASCII characters, setUTCNew gives zero-padded HHmmss
	 * and setNemeaPoint gives HH:mm:ss. The date-time getters append it after udt and parse the
	 * result as HHmmss.
	 */
	protected String utc;

	/**
	 * One-character string. setStatus(byte) also derives isValid from it. It is null until a
	 * setter runs, and getStatus then returns "null".
	 */
	protected String status;

	/**
	 * Signed decimal degrees after setLat(byte...), negative in the south. It is 0.0 when decoding
	 * fails or the result lies outside ±85.
	 */
	protected double lat;

	/**
	 * Hemisphere letter read by setLat(byte...), so it must be set before the latitude bytes are
	 * decoded.
	 */
	protected char ns;

	protected double lon;

	protected char ew;

	protected float speed;

	protected int flow;

	/**
	 * Event code. isEvent treats 0 and 254 as no event, and getEventColor looks the code up in
	 * BaseEvents.
	 */
	protected int evenement;

	protected int counter;

	/**
	 * Date as text: ddMMyy from setUDT and the field constructor, dd/MM/yyyy from setNemeaPoint.
	 * Only the ddMMyy form fits the pattern the date-time getters parse.
	 */
	protected String udt;

	protected char code;

	protected int satinuse;

	/**
	 * Set only at the end of setRealtime, to 1 or 0 from isValid. The copy constructor carries it
	 * over.
	 */
	protected int fixQuality;

	/**
	 * Declared double, but setHdop and setHDOP both store a float-precision value.
	 */
	protected double hdop;

	protected float azimuth;

	// 53° byte bilineare gravità uscita
	protected char absRelGps;

	// 54° byte bilineare globale allarme abilitato
	protected char globalAllarmeAbilitato;

	// 55° byte bilineare allarme globale
	protected char globalAllarme;

	// 56° numero di linea
	protected int counterLaser;

	protected int statusLaserGps;

	protected int FW_A;

	protected int FW_B;

	/**
	 * Declared int, and the char and byte setters all write here. setStatoOnOff(byte) stores the
	 * ASCII code of the character, while setStatusOnOff(byte) stores the plain unsigned byte
	 * value.
	 */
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

	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	
	/**
	 * Has no zone, so getSystemDateTimeString output is rendered in the JVM default zone.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");

	/**
	 * Parses udt followed by utc. The parser is fixed to UTC, so the twelve digits are read as a
	 * UTC instant whatever the default zone is.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

	/**
	 * setStatus(byte) clears it on every call and sets it only for status 'A'. setValid, the copy
	 * constructor and the field constructor can also set it.
	 */
	protected boolean isValid;

	/**
	 * Only setNemeaPoint assigns it, and the copy constructor leaves it null.
	 */
	protected DateTime datagps;

	/**
	 * Used with timeFormatter only by setNemeaPoint to write udt and utc.
	 */
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");

	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");

	public ProtheoOneV2LM1PTA2TRealTimeGps() {

	}
	/**
	 * Copies fields from another instance. Not copied is datagps, which keeps its default. A null
	 * source gives an object with all defaults.
	 */
	public ProtheoOneV2LM1PTA2TRealTimeGps(ProtheoOneV2LM1PTA2TRealTimeGps curRealTimeGps) {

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
				this.street = curRealTimeGps.street;
				this.maxGasValue = curRealTimeGps.maxGasValue;
				this.fixQuality = curRealTimeGps.fixQuality;
				this.note = curRealTimeGps.note;
				this.serialNumber = curRealTimeGps.serialNumber;
				this.nome = curRealTimeGps.nome;
				this.isValid = curRealTimeGps.isValid;
				this.carpetStatus = curRealTimeGps.carpetStatus;
				this.carpetBar = curRealTimeGps.carpetBar;
				
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-numeric evenement makes parseInt throw. The exception is only printed, so the fields
	 * after it (azimuth, note, serial, device, timestamp) stay unset and isValid stays false. The
	 * timestamp (ddMMyyHHmmss, UTC) fills udt and utc.
	 */
	public ProtheoOneV2LM1PTA2TRealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note) {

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
			
			// isValid is set before the timestamp is parsed. A malformed timestamp therefore
			// leaves isValid true while udt and utc stay null.
			this.isValid = true;
			// ts carries the UTC zone, so toString prints UTC digits. For example, "010124123000"
			// gives udt "010124" and utc "123000".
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

	public void setStatoOnOff(char statoOnOff) {
		// A char argument is stored as its code point, so '1' becomes 49.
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

	// nuovi dati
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

	public void setStatusOnOff(int statusOnOff) {
		// Writes the same field as setStatoOnOff, so whichever setter runs last wins.
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status) {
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

		// statoOnOff is an int, so this prints whatever number was stored. That number is an ASCII
		// code after setStatoOnOff(byte).
		return Integer.toString(this.statoOnOff);

	}

	public int getStatoOnOff() {
		return this.statoOnOff;
	}

	public String getStatoOnOffGpsString() {

		// The char is widened to int, so a stored '1' yields "49".
		return Integer.toString(this.statoOnOffGps);

	}

	@Override
	public int getStatoOnOffGps() {
		return this.statoOnOffGps;
	}

	public String getLevelString() {

		// Same widening as the other char fields: the code point is printed, not the character.
		return Integer.toString(this.level);

	}

	@Override
	public int getLevel() {
		return this.level;
	}

	@Override
	public String getUtc() {
		return this.utc;
	}

	@Override
	public String getStatus() {
		// String.valueOf turns a missing status into the text "null".
		return String.valueOf(this.status);
	}

	public String getLatString() {
		return Double.toString(this.lat);
	}

	@Override
	public double getLat() {
		return this.lat;
	}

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
		// Prints the code point of the stored character.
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
		return this.code;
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

	public String getGpsTimeString() {

		// Concatenates date then time. A null field prints as "null", which the parsers below
		// reject.
		String format = String.format("%s%s", this.getUdt(), this.getUtc());

		return format;

	}

	public String getGpsDateTimeString() {

		// Gives the same result as getGpsTimeString. The two date-time getters build their input
		// from this string.
		String format = String.format("%s%s", this.getUdt(), this.getUtc());

		return format;

	}

	@Override
	public DateTime getGpsDateTime() {

		// The date comes first to match ddMMyyHHmmss. For example, "010124" + "123000" is 1
		// January 2024, 12:30:00 UTC.
		String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());

		DateTime gpsDateTime = null;

		// There is no catch here. Null fields or text in another layout make parseDateTime throw
		// IllegalArgumentException to the caller.
		gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);

		long millis = gpsDateTime.getMillis();
		
		// Rebuilding from millis keeps the same instant but moves it to the JVM default zone.
		DateTime dt = new DateTime(millis);

		return dt;

	}

	public String getSystemDateTimeString() {

		String gpsTime = this.getGpsDateTimeString();
		
		DateTime dt;

		try {

			DateTime gpsDateTime = null;

			gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);

			long millis = gpsDateTime.getMillis();
			
			dt = new DateTime(millis);

		} catch (Exception e) {
			// Any parse failure falls back to the current time, so the caller always gets a
			// string.
			dt = new DateTime();

		}

		// The output is in local time. With a default zone one hour ahead of UTC, "010124120000"
		// comes out as "010124130000".
		String string = dt.toString(rmcInputSimpleFormatter);

		return string;

	}

	@Override
	public DateTime getSystemDateTime() {

		try {

			String gpsTime = this.getGpsDateTimeString();

			DateTime gpsDateTime = null;

			gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);

			long millis = gpsDateTime.getMillis();
			
			DateTime dt = new DateTime(millis);

			return dt;

		} catch (Exception e) {
			// Same fallback as the string variant: the current time is returned instead of
			// throwing.
			DateTime dt = new DateTime();

			return dt;
		}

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

	public void setIdRapporto(byte high, byte low) {
		// setRealtime passes offset 1 as high and offset 0 as low, so on the wire the low byte
		// comes first.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff(byte low) {
		// The ASCII character is stored in an int field, so the field ends up holding its code.
		this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps(byte low) {
		this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}

	
	/**
	 * Copies the six bytes in argument order as ASCII text. On any exception utc keeps its
	 * previous value.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {

		try {
			ByteBuffer data = ByteBuffer.allocate(6);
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
	 * Builds HHmmss from three binary bytes, padding each part to two digits. For example, bytes
	 * 9, 5 and 30 give "090530".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {
		// byte to int and check
	    int ora = Conversion.uByteToInt(b1);
	    // Hours above 24 become 0, but 24 itself is kept.
	    if (ora > 24) ora = 0;
	    String oraS = null;
	    if (ora < 10)
		{ oraS = "0" + Integer.toString(ora); }
	    else 
		{ oraS = Integer.toString(ora); }
	    int minuti = Conversion.uByteToInt(b2);
	    // Minutes above 60 become 0, and the same rule applies to seconds below.
	    if (minuti > 60) minuti = 0;
	    String minutiS = null;
	    if (minuti < 10)
		{ minutiS = "0" + Integer.toString(minuti); }
	    else 
		{ minutiS = Integer.toString(minuti); }
	    int secondi = Conversion.uByteToInt(b3);
	    if (secondi > 60) secondi = 0;
	    String secondiS = null;
	    if (secondi < 10)
		{ secondiS = "0" + Integer.toString(secondi); }
	    else 
		{ secondiS = Integer.toString(secondi); }
	    this.utc = new String(oraS) + minutiS + secondiS;
	}
	
	
	public void setStatus(byte low) {
		// The flag is cleared first, so a non-'A' byte cancels validity left over from an earlier
		// record.
		this.isValid = false;
		this.status = Conversion.ubyteToAsciiChar(low) + "";
		if (this.status.equals("A")) {
			this.isValid = true;
		}
	}

	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {

		try {
			// ByteBuffer is big-endian by default, so b1 becomes the most significant byte of the
			// double. setRealtime passes offset 22 first, so the wire holds the value least
			// significant byte first.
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
			// The input is degrees times 100 plus minutes. For example, 4530.6 gives 45 degrees
			// and 30.6 minutes, which is 45 + 30.6/60 = 45.51.
			double latitude_degrees = Math.floor(latitude_in / (double) 100);
			double latitude_minutes = latitude_in - (latitude_degrees * (double) 100);
			double latitude = latitude_degrees + (latitude_minutes / 60);
			// Reads the ns field, so a hemisphere letter set after this call does not flip the
			// sign. setRealtime decodes offset 23 before the latitude for that reason.
			if (this.getNs().equals("S")) {
				latitude = -latitude;
			}
			this.lat = latitude;
			// Results beyond ±85 degrees are replaced by 0.0.
			if (this.lat < -85.0 || this.lat > 85.0) {
				this.lat = 0.0;
			}

		} catch (Exception e) {
			// Any decoding failure also leaves 0.0 rather than the previous value.
			this.lat = 0.0;
		}

	}

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {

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
			// Same split as latitude. For example, 1230.0 gives 12 + 30/60 = 12.5, and 'W' makes
			// it negative.
			double longitude_degrees = Math.floor(longitude_in / (double) 100);
			double longitude_minutes = longitude_in - (longitude_degrees * (double) 100);
			double longitude = longitude_degrees + (longitude_minutes / 60);
			if (this.getEw().equals("W")) {
				longitude = -longitude;
			}
			this.lon = longitude;
			// Results beyond ±180 degrees are replaced by 0.0.
			if (this.lon < -180.0 || this.lon > 180.0) {
				this.lon = 0.0;
			}

		} catch (Exception e) {
			this.lon = 0.0;
		}
	}

	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	public void setSpeed(byte high, byte low) {

		try {
			// The raw value is multiplied by 1.852 and divided by 10, so 100 gives 18.52. On
			// failure the speed is 0.
			this.speed = (float) (Conversion.u2BytesToInt(high, low) * 1.852 / 10);
		} catch (Exception e) {
			this.speed = (float) 0.0;
		}
	}

	public void setFlow(byte high, byte low) {
		this.flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}

	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts hex and octal, so "0x1F" gives 31 and "010" gives 8.
		// Non-numeric text throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
		// Unlike setStatus(byte), this leaves isValid unchanged.
		this.status = status + "";
	}

	// nuovi dati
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

	/**
	 * Same handling as setUTC, but the six ASCII bytes land in udt as ddMMyy.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {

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
	 * Builds the date from three binary bytes. A day above 31 or a month above 12 becomes 0. The
	 * year is appended without padding, so 15, 7, 24 gives "150724".
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		// byte to int and check
	    int giorno = Conversion.uByteToInt(b1);
	    if (giorno > 31) giorno = 0;
	    String giornoS = null;
	    if (giorno < 10)
		{ giornoS = "0" + Integer.toString(giorno); }
	    else 
		{ giornoS = Integer.toString(giorno); }
	    int mese = Conversion.uByteToInt(b2);
	    if (mese > 12) mese = 0;
	    String meseS = null;
	    if (mese < 10)
		{ meseS = "0" + Integer.toString(mese); }
	    else 
		{ meseS = Integer.toString(mese); }
	    int anno = Conversion.uByteToInt(b3);
	    this.udt = new String(giornoS) + meseS + Integer.toString(anno);
	}
	
	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);

	}

	public void setHDOP(byte high, byte low) {
		// Raw value in tenths, so 15 gives 1.5.
		this.hdop = (float) (Conversion.u2BytesToInt(high, low)/10.0);

	}

	public void setAzimuth(byte high, byte low) {
		// Raw value in tenths, so 3456 gives 345.6.
		this.azimuth = (float) (Conversion.u2BytesToInt(high, low)/10.0);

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

	
	
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		// Dividing by 10.0f keeps the fraction, so a raw 1234 gives 123.4. The same scaling
		// applies to the other four-byte gas setters below.
		this.filteredData = tmpValgas / 10.0f;
	}
	
	
	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		this.primaryData = tmpValgas / 10.0f;
	}

	
	
	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		this.relativeData = tmpValgas / 10.0f;
	}

	
	
	public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		this.maxGasValue = tmpValgas / 10.0f;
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
		return Float.toString(relativedataGps);
	}

	@Override
	public double getRelativeDataGps() {
		return relativeData;
	}

	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		// Scaled the same way as the other four-byte gas values: raw 1234 gives 123.4.
		this.filteredDataGps = tmpValgas / 10.0f;
	}

	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {

		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);

		this.relativedataGps = tmpValgas / 10.0f;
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

	
	public void setCounterLaser(byte low) {
		this.counterLaser = Conversion.uByteToInt(low);
	}

	public void setFW_A(byte low) {
		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(byte low) {
		this.FW_B = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(byte low) {
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {

		// The whole four-byte result is stored unscaled.
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(byte low) {
		this.statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps(byte low) {
		this.statusLaserGps = Conversion.uByteToInt(low);
	}
	
	public void setCentValue(byte low) {
		this.centValue = Conversion.uByteToInt(low);
	}


	@Override
	public void setRealtime(ByteBuffer data) {

		try {


			// Absolute get(int) calls leave the buffer position unchanged, so the same buffer can
			// be decoded again. Each multi-byte field passes its highest offset as the high byte.
			this.setIdRapporto(data.get(1), data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));																										
			this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));									
			// The status at offset 14 sets isValid, which the fixQuality line at the end reads.
			this.setStatus(data.get(14));																									
			// The hemisphere must be set before setLat reads it.
			this.setNs(data.get(23));																										
			this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			// The east/west letter must be set before setLon reads it, for the same reason.
			this.setEw(data.get(32));																										
			this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));	
			this.setSpeed(data.get(34), data.get(33));																						
			this.setFlow(data.get(36), data.get(35));																						
			this.setEvenement(data.get(37));
			this.setCounter(data.get(39), data.get(38));																					
			// The date at offsets 40–45 pairs with the time at 8–13 to form the ddMMyyHHmmss text
			// the date-time getters parse.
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
			// This byte goes through the char setter, so statoOnOff ends up holding an ASCII code.
			this.setStatoOnOff(data.get(59));																								
			this.setSN(data.get(63), data.get(62), data.get(61), data.get(60));																					
			this.setStatusLaser(data.get(64));																								
			
			this.setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			this.setCentValue(data.get(69));
			this.setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			this.setCarpetStatus(data.get(74));
			this.setCarpetBar(data.get(75));
						
			// Derived last, so it reflects the status byte of this same record.
			fixQuality = isValid ? 1 : 0;

		} catch (Exception e1) {
			// A buffer shorter than 76 bytes throws IndexOutOfBoundsException. Fields decoded
			// before the failing offset keep their new values, and fixQuality is not updated.
			e1.printStackTrace();

		}

	}
	

	public void setRealtimeV3(ByteBuffer data){
		
		
		
	}


	@Override
	public void setDownlaodRealtime(ByteBuffer data) {

		

	}

	@Override
	public int getEventColor() {

		// The color comes entirely from BaseEvents.forEvent for the current evenement.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
				
		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************" );
				
		return curEvent.getColorInt();

	}

	public void setCarpetBar(byte low) {
		carpetBar = Conversion.uByteToInt(low);
	}

	@Override
	public int getCarpetBar() {
		carpetBar = 1;
		return carpetBar;
	}
	
	public String getCarpetBarString() {
		return "1";
	}
	
	public void setCarpetStatus(byte low) {
		// Stores the unsigned byte value and logs it.
		carpetStatus = Conversion.uByteToInt(low);		
		Debugger.logDaniele(this, "carpetStatus: " + carpetStatus);
	}

	@Override
	public int getCarpetStatus() {
		Debugger.logDaniele(this, "carpetStatus: " + carpetStatus);		
		return carpetStatus;
	}
	

	public String getCarpetStatusString() {
		return Integer.toString(carpetStatus);
	}


	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {

	}

	public void setNemeaPoint(NmeaGpsPoint point) {
	    
	    // point and point.utcDateTime must not be null, or a NullPointerException is thrown.
	    // isValid is not touched here, so isGpsValid keeps its earlier value while status becomes
	    // "A" or "V".
	    this.datagps = point.utcDateTime;

	    // Writes HH:mm:ss and dd/MM/yyyy, so getSystemDateTime then falls back to the current time
	    // and getGpsDateTime throws.
	    this.utc = point.utcDateTime.toString(timeFormatter); 
	    this.status = point.isValid ? "A" : "V";

	    this.lat = point.latitude;
	    this.lon = point.longitude;
	    
	    this.speed = (float) point.speed;
	    
	    this.udt = point.utcDateTime.toString(dateFormatter); 
	    // The satellite count is truncated to int, and hdop and azimuth are narrowed to float.
	    this.satinuse = (int)point.sat;
	    this.hdop = (float) point.hdop;
	    this.azimuth = (float) point.angle;
		
	}

	@Override
	public boolean isEvent() {
		// Only 0 and 254 count as no event. Every other value, including negatives from the int
		// setter, counts as an event.
		if(evenement == 0 || evenement == 254){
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
