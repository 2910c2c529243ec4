/*
 * Holds one real-time sample from a field instrument: gas readings, a GPS fix and a set of status
 * bytes, all in mutable fields behind getters and setters. An instance is filled in one of three
 * ways: setRealtime decodes a binary frame at fixed offsets, the copy constructor duplicates
 * another instance, or the string constructor takes values that are already parsed. Date and time
 * are kept as two strings, udt (ddMMyy) and utc (HHmmss); the date-time getters join and parse
 * them in UTC. Order matters while decoding: the hemisphere letters must be set before the
 * coordinates they sign, and setStatus sets isValid, which setRealtime then turns into fixQuality.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.realtimegps;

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

public class ProtheoV1LF4PTT1T_RealTimeGps implements IRealTimeGps{
	
	/**
	 * Report id as a decimal string; setRealtime builds it from the first two frame bytes.
	 */
	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	/**
	 * Only the copy constructor and setMaxGasValue write this; no getter reads it.
	 */
	protected float maxGasValue;
	/**
	 * Gas value carried with the GPS frame (frame bytes 2–5 divided by 10), or gasValue in the
	 * string constructor.
	 */
	protected float filteredDataGps;
	protected float relativedataGps;
	
	protected char statoOnOffGps;
	protected char level;

	// gps
	
	protected String utc;
	/**
	 * Raw status character from the frame; setStatus(byte) derives isValid from it,
	 * setStatus(char) does not.
	 */
	protected char status;
	/**
	 * Signed decimal degrees once decoded: negative in the southern hemisphere, forced to 0 when
	 * outside ±85 or when decoding fails.
	 */
	protected double lat;
	protected char ns;
	/**
	 * Signed decimal degrees: negative for west, forced to 0 when outside ±180 or when decoding
	 * fails.
	 */
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	protected int evenement;
	protected int counter;
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * 1 when the decoded status made isValid true, else 0; only setRealtime and the copy
	 * constructor assign it.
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
	protected int carpetStatus;
	/**
	 * Declared int, but the char setters store a character's code here, so '1' is kept as 49.
	 */
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int carpetBar;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	
	public ProtheoV1LF4PTT1T_RealTimeGps(){
	}
	
	/**
	 * A null argument yields an all-default object.
	 */
	public ProtheoV1LF4PTT1T_RealTimeGps(ProtheoV1LF4PTT1T_RealTimeGps curRealTimeGps){

		// Copies every field, isValid and fixQuality included; the String fields share their
		// references with the source.
		try {
			if(curRealTimeGps!=null) {
				idRapporto = curRealTimeGps.idRapporto;
				filteredDataGps = curRealTimeGps.filteredDataGps;
				statoOnOffGps = curRealTimeGps.statoOnOffGps;
				level = curRealTimeGps.level;

				// gps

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
				carpetStatus = curRealTimeGps.carpetStatus;
				statoOnOff = curRealTimeGps.statoOnOff;
				SN = curRealTimeGps.SN;
				statusLaser = curRealTimeGps.statusLaser;
				primaryData = curRealTimeGps.primaryData;
				carpetBar = curRealTimeGps.carpetBar;
				relativeData = curRealTimeGps.relativeData;
				filteredData = curRealTimeGps.filteredData;
				maxGasValue = curRealTimeGps.maxGasValue;
				fixQuality = curRealTimeGps.fixQuality;
				street = curRealTimeGps.street;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
				isValid = curRealTimeGps.isValid;

			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    public ProtheoV1LF4PTT1T_RealTimeGps(String idRapporto, double lat,
                                         double lon, String timestamp, double speed,
                                         double azimuth, double gasValue, String evenement, String serial, String device, String note) {
        // A parse failure is printed and swallowed, leaving the object partly filled: a bad
        // evenement string aborts before azimuth, note, serial, device and isValid are set, so
        // isValid stays false.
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
			// The timestamp must match ddMMyyHHmmss. Because the formatter carries the UTC zone,
			// the parsed DateTime is in UTC, so udt and utc below hold the UTC date and time, e.g.
			// "240724093015" gives udt "240724" and utc "093015".
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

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

	@Override public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setFlow(int flow) {
		this.flow = flow;
	}

	@Override public void setEvenement(int evenement) {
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

	public void setFW_A(int FW_A) {
		this.FW_A = FW_A;	
	}

	public void setCarpetrStatus(int FW_B) {
		this.carpetStatus = FW_B;	
	}

	public void setStatusOnOff(int FW_C) {
		this.statoOnOff = FW_C;	
	}

	public void setStatusOnOffGps(char status) {
		this.statoOnOffGps = status;	
	}

	public void setSN(int SN) {
		this.SN = SN;	
	}

	public void setStatusLaser(int statusLaser) {
		this.statusLaser = statusLaser;	
	}
	
	public void setCarpetBar(int centValue) {		
		this.carpetBar = centValue;
	}

	protected boolean isValid;
	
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

	@Override public boolean isGpsValid(){
		return this.isValid;
	}
	@Override public String getIdRapportoString(){
		return idRapporto;
	}

	@Override
	public String getIdRapporto(){
		return idRapporto;
	}

	/**
	 * Integer.toString on a char-derived int yields the character code, not the character.
	 */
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

	/**
	 * level is a char, so this widens it and gives its code: 'A' becomes "65", not "A".
	 */
	public String getLevelString() {
		return Integer.toString(level);
	}

	@Override
	public int getLevel() {
		return level;
	}
	
	@Override
	public String  getUtc() {
		return utc;
	}

	@Override
	public String  getStatus() {
		return String.valueOf(status); 
	}

	public String  getLatString() {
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
	
	public String  getEw() {
		return String.valueOf(ew); 
	}

	public String  getSpeedString() {
		return Float.toString(speed);
	}
	
	@Override
	public double getSpeed() {
		return this.speed;
	}
	
	public String  getFlowString() {
		return Integer.toString(flow);
	}

	@Override
	public int  getFlow() {
		return flow;
	}
	
	@Override
	public String  getEvenementString() {
		return Integer.toString(evenement); 
	}

	@Override
	public int  getEvenement() {
		return evenement;
	}

	public String  getAbsRelString() {
		return Integer.toString(absRelGps); 
	}

	@Override
	public char getAbsRel() {
		return absRelGps;
	}

	public String  getGlobalAllarmeAbilitatoString() {
		return Integer.toString(globalAllarmeAbilitato); 
	}

	@Override
	public char getGlobalAllarmeAbilitato() {
		return globalAllarmeAbilitato;
	}

	public String  getGlobalAllarmeString() {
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

	public String  getCounterString() {
		return Integer.toString(counter); 
	}
	
	public int  getCounter() {
		return counter;
	}
	
	@Override
	public String  getUdt() {
		return udt; 
	}

	/**
	 * The three formatters share the layout date then time; only the last carries a zone. The
	 * second one, with no zone, formats in the JVM default zone.
	 */
	public static final DateTimeFormatter rmcInputFormatter =
			DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter =
			DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC =
			DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);

	/**
	 * Both this method and getGpsDateTimeString return udt followed by utc, e.g. "240724" and
	 * "093015" give "240724093015"; String.format prints a null part as "null".
	 */
	public String  getGpsTimeString() {
		return String.format("%s%s",  getUdt(), getUtc());
	}

	public String  getGpsDateTimeString() {
		return String.format("%s%s",  getUdt(), getUtc());
	}

	/**
	 * Parses the joined udt+utc as UTC and returns the same instant in the default zone. Unlike
	 * getSystemDateTime it does not catch the IllegalArgumentException that Joda throws for a
	 * null, short or malformed string.
	 */
	@Override
	public DateTime getGpsDateTime() {
		String gpsTime = String.format("%s%s",  getUdt(), getUtc());
		DateTime gpsDateTime = ProtheoV1LF4PTT1T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}

	/**
	 * Returns the GPS instant, or now if parsing fails, formatted without a zone, so the text is
	 * in local time: 093015 UTC on a UTC+2 JVM comes out as ...113015.
	 */
	public  String getSystemDateTimeString(){
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			DateTime gpsDateTime = ProtheoV1LF4PTT1T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt= new DateTime(millis);
		}catch(Exception e){
			dt = new DateTime();
		}
		return dt.toString(ProtheoV1LF4PTT1T_RealTimeGps.rmcInputSimpleFormatter);
	}

	/**
	 * Same instant as getGpsDateTime, but any parse failure falls back to the current time, so
	 * callers always get a non-null DateTime.
	 */
	@Override public DateTime getSystemDateTime(){
		try {
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = ProtheoV1LF4PTT1T_RealTimeGps.rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			return new DateTime(millis);
		}catch(Exception e){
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
	 * setRealtime passes frame byte 1 as high and byte 0 as low, so the id's low byte comes first
	 * in the frame.
	 */
	public void setIdRapporto(byte high, byte low) {
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	/**
	 * Stores the decoded character's code in the int field statoOnOff.
	 */
	public void setStatoOnOff(byte low) {

		this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setStatoOnOffGps(byte low) {

		this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Reads six ASCII characters as the HHmmss string; any exception is swallowed and utc keeps
	 * its previous value.
	 */
	public void setUTC(byte b2, byte b3, byte b4, byte b5, byte b6, byte b7){

		try {
			ByteBuffer data=ByteBuffer.allocate(6);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			this.utc = Conversion.asciiBytesToString(data.array(), 6);
		}catch(Exception e){

		}
	}

	/**
	 * Builds HHmmss from three binary bytes, zero-padding each part: bytes 9, 5, 7 give "090507".
	 * Hours above 24 and minutes or seconds above 60 become 0, so 25 gives "00".
	 */
	public void setUTCNew(byte b2, byte b3, byte b4){

		int ora = Conversion.uByteToInt(b2);
		if(ora>24){
			ora = 0;
		}
		String oraS;
		if(ora < 10){
			oraS = "0"+Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b3);
		if(minuti>60){
			minuti = 0;
		}
		String minutiS;
		if(minuti < 10){
			minutiS  = "0"+Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b4);
		if(secondi>60){
			secondi = 0;
		}
		String secondiS;
		if(secondi < 10){
			secondiS  = "0"+Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}

		this.utc = oraS+minutiS+secondiS;

	}

	/**
	 * Resets isValid first, so only a status of exactly 'A' marks the fix valid; any other byte,
	 * 'V' for example, leaves it false.
	 */
	public void setStatus(byte low){
		isValid = false;
		this.status = Conversion.ubyteToAsciiChar(low);
		if(this.status == 'A') isValid = true;

	}

	/**
	 * The eight parameters are written in order into a big-endian buffer and read back as one
	 * double, so the caller must pass the most significant byte first.
	 */
	public void setLat(byte b8, byte b9, byte b10, byte b11, byte b12, byte b13, byte b14, byte b15){

		try {
			ByteBuffer data=ByteBuffer.allocate(8);
			data.put(b8);
			data.put(b9);
			data.put(b10);
			data.put(b11);
			data.put(b12);
			data.put(b13);
			data.put(b14);
			data.put(b15);

			// NMEA ddmm.mmmm to decimal degrees
			double latitude_in = data.getDouble(0);
			// NMEA ddmm.mmmm split: 4530.5 gives floor(45.305) = 45 degrees and 4530.5 − 4500 =
			// 30.5 minutes, so 45 + 30.5/60 ≈ 45.5083.
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - ((latitude_degrees) * 100);
			double latitude = latitude_degrees + (latitude_minutes / 60);
			// Reads ns, so setNs must run before this call; with ns still unset the value stays
			// positive.
			if (this.getNs().equals("S"))
				latitude = -latitude;
			this.lat = latitude;
			// Results beyond ±85 degrees are treated as invalid and replaced by 0 rather than
			// rejected.
			if(this.lat<-85 || this.lat>85) {
				this.lat = 0;
			}

		}catch(Exception e){
			this.lat = 0;
		}
	}

	public void setNs(byte low){
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same byte order and decode as setLat, but with three degree digits: 01230.0 gives 12 + 30/60
	 * = 12.5.
	 */
	public void setLon(byte b16, byte b17, byte b18, byte b19, byte b20, byte b21, byte b22, byte b23){

		try {
			ByteBuffer data=ByteBuffer.allocate(8);
			data.put(b16);
			data.put(b17);
			data.put(b18);
			data.put(b19);
			data.put(b20);
			data.put(b21);
			data.put(b22);
			data.put(b23);

			// NMEA dddmm.mmmm to decimal degrees
			double longitude_in = data.getDouble(0);
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - ((longitude_degrees) * 100);
			double longitude = longitude_degrees + (longitude_minutes / 60);
			// Depends on setEw having run first; only 'W' negates the value.
			if (this.getEw().equals("W"))
				longitude = -longitude;
			this.lon = longitude;
			if(this.lon<-180 || this.lon>180){
				this.lon = 0;
			}

		}catch(Exception e){
			this.lon = 0;
		}
	}

	public void setEw(byte low){
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * The unsigned 16-bit raw value is divided by 10 and multiplied by 1.852, the knot-to-km/h
	 * factor: raw 100 gives 10 × 1.852 = 18.52.
	 */
	public void setSpeed(byte b25, byte b26){
		try{
			this.speed = (float)(Conversion.u2BytesToInt(b25, b26)*1.852/10);
		} catch(Exception e) {
			this.speed = 0;
		}
	}

	public void setFlow(byte b27, byte b28){
		this.flow = Conversion.u2BytesToInt(b27, b28);
	}

	public void setEvenement(byte low){
		this.evenement = Conversion.uByteToInt(low);
	}


	/**
	 * Integer.decode accepts sign, "0x", "#" and leading-zero octal forms: "0x10" gives 16 and
	 * "010" gives 8. Malformed text throws NumberFormatException to the caller.
	 */
	@Override public void setEvenement(String evenement) {
		this.evenement = Integer.decode(evenement);
	}

	/**
	 * Unlike setStatus(byte), this leaves isValid unchanged.
	 */
	@Override
	public void setStatus(char status) {
		this.status =status;
	}

	public void setAbsRelGps(byte low){
		this.absRelGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarmeAbilitato(byte low){
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarme(byte low){
		this.globalAllarme = Conversion.ubyteToAsciiChar(low);
	}

	public void setCode(byte low){
		this.code = Conversion.ubyteToAsciiChar(low);
	}


	/**
	 * setRealtime passes offset 39 first, so the counter's bytes are in reversed order in the
	 * frame, like the other 16-bit fields.
	 */
	public void setCounter(byte b39, byte b38){
		this.counter = Conversion.u2BytesToInt(b39, b38);
	}


	/**
	 * Six ASCII characters taken as the ddMMyy date; on error udt keeps its previous value.
	 */
	public void setUDT(byte b40, byte b41, byte b42, byte b43, byte b44, byte b45){

		try {
			ByteBuffer data=ByteBuffer.allocate(6);
			data.put(b40);
			data.put(b41);
			data.put(b42);
			data.put(b43);
			data.put(b44);
			data.put(b45);
			this.udt = Conversion.asciiBytesToString(data.array(), 6);
		}catch(Exception e){

		}
	}

	/**
	 * Zero-pads day and month, mapping a day above 31 or a month above 12 to 0. The year byte is
	 * added as a plain decimal with no padding: 3, 7, 24 gives "030724".
	 */
	public void setUDTNew(byte b40, byte b41, byte b42){

		int giorno = Conversion.uByteToInt(b40);
		if(giorno>31){
			giorno = 0;
		}
		String giornoS;
		if(giorno < 10){
			giornoS = "0"+Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}

		int mese = Conversion.uByteToInt(b41);
		if(mese>12){
		mese = 0;
		}
		String meseS;
		if(mese < 10){
			meseS  = "0"+Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}
		int anno = Conversion.uByteToInt(b42);

		this.udt = giornoS+meseS+ Integer.toString(anno);

	}


	public void setSatinuse(byte b47, byte b48){
		this.satinuse = Conversion.u2BytesToInt(b47, b48);
	}


	/**
	 * A raw value in tenths: 15 gives an HDOP of 1.5.
	 */
	public void setHDOP(byte b49, byte b50){
		this.hdop = (float)(Conversion.u2BytesToInt(b49, b50)/10.0);
	}


	/**
	 * A raw value in tenths of a degree: 2705 gives 270.5.
	 */
	public void setAzimuth(byte b51, byte b52){
		this.azimuth = (float)(Conversion.u2BytesToInt(b51, b52)/10.0);
	}
	
	@Override 
	public String getSerialNumber(){
		return this.serialNumber;
	}
	
	@Override 
	public void setSerialNumber(String serialNumber){
		this.serialNumber = serialNumber;
	}

	@Override 
	public String getNome(){
		return this.nome;
	}
	
	@Override 
	public void setNome(String nome){
		this.nome = nome;
	}	
	

	@Override 
	public void setNote(String note){
		this.note = note;
	}

	@Override 
	public String getNote(){
		return this.note;
	}
	
	

	@Override 
	public int getCarpetBar(){
		return this.carpetBar;
	}
	
	public String getCarpetBarString(){
		return Integer.toString(this.carpetBar);
	}
	
	
	@Override 
	public String getCounterLaser(){
		return Integer.toString(this.counterLaser);
	}
	

	@Override 
	public int getCarpetStatus(){
		return this.carpetStatus;
	}
	public String getCarpetStatusString(){
		return Integer.toString(this.carpetStatus);
	}
	
	public String getStatusOnOff(){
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

	@Override public String getFilteredDataString() {
		return Float.toString(filteredData);
	}

	@Override public float getFilteredData() {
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
	 * The four bytes form one integer scaled by 10: 1234 gives 123.4. This and the next three
	 * setters follow the same rule.
	 */
	public void setFilteredData(byte b6, byte b7, byte b8, byte b9) {
		int tmpValgas=Conversion.u4BytesToInt(b6, b7, b8, b9);
        this.filteredData = tmpValgas/10.0f;
	}

	public void setPrimaryData(byte b10, byte b11, byte b12, byte b13) {
		int tmpValgas=Conversion.u4BytesToInt(b10, b11, b12, b13);
		this.primaryData = tmpValgas/10.0f;
	}

	public void setRelativeData(byte b14, byte b15, byte b16, byte b17) {
		int tmpValgas=Conversion.u4BytesToInt(b14, b15, b16, b17);
		this.relativeData = tmpValgas/10.0f;
	}

	public void setMaxGasValue(byte b, byte b2, byte b3, byte b4) {
		int tmpValgas=Conversion.u4BytesToInt(b, b2, b3, b4);
		this.maxGasValue = tmpValgas/10.0f;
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

	public void setFilteredDataGps(byte b6, byte b7, byte b8, byte b9) {
		int tmpValgas=Conversion.u4BytesToInt(b6, b7, b8, b9);
	    this.filteredDataGps = tmpValgas/10.0f;
	}


	public void setRelativeDataGps(byte b14, byte b15, byte b16, byte b17) {
		int tmpValgas=Conversion.u4BytesToInt(b14, b15, b16, b17);
		this.relativedataGps = tmpValgas/10.0f;
	}
	
	
	public String getSN(){
		return Integer.toString(this.SN);
	}

	@Override
	public int getStatusLaser(){
		return this.statusLaser;
	}
	@Override
	public String getStatusLaserString(){
		return Integer.toString(this.statusLaser);
	}
	
	public String getStatusLaserGps(){
		return Integer.toString(this.statusLaserGps);
	}
	
	public String getFW_A(){
		return Integer.toString(this.FW_A);
	}
	
	public void setCounterLaser(byte b60){
		this.counterLaser = Conversion.uByteToInt(b60);
	}

	
	public void setFW_A(byte b57){
		this.FW_A = Conversion.uByteToInt(b57);
	}
	
	public void setFW_B(byte b58){
		this.carpetStatus = Conversion.uByteToInt(b58);
	}
	
	public void setStatusOnOff(byte b59){
		this.statoOnOff = Conversion.uByteToInt(b59);
	}
	
	public void setSN(byte b60, byte b61, byte b62, byte b63){
		this.SN = Conversion.u4BytesToInt(b60,b61,b62,b63);
	}
	
	public void setStatusLaser(byte b64){
		this.statusLaser = Conversion.uByteToInt(b64);
	}
	
	public void setStatusLaserGps(byte b53){
		this.statusLaserGps = Conversion.uByteToInt(b53);
	}
	
	public void setCarpetBar(byte b69) {
		this.carpetBar = Conversion.uByteToInt(b69);
	}
	
	public void setCarpetStatus(byte b42) {
		this.carpetStatus = Conversion.uByteToInt(b42);
	}
	
	/**
	 * Decodes a frame of at least 74 bytes (offsets 0–73) with absolute gets, so the buffer
	 * position is left as it was. Multi-byte values are passed highest offset first; a frame that
	 * is too short throws inside the try, the stack trace is printed, and the fields decoded up to
	 * that point keep their new values.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {

		try{
			setIdRapporto(data.get(1),data.get(0));

			// gas value stored in four bytes, scaled by 10
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));

			// status on off
			setStatoOnOffGps(data.get(6));

			// level
			setlevel(data.get(7));

			// Bytes 8–13 hold the ASCII time; the ASCII date follows later, at 40–45.
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			// Must come before the fixQuality line at the end, which reads the isValid flag this
			// call sets.
			setStatus(data.get(14));
			// The hemisphere bytes (23 and 32) are decoded before their coordinates because setLat
			// and setLon read them to pick the sign.
			setNs(data.get(23));
			// The latitude double takes bytes 15–22 in reverse, so the frame stores it least
			// significant byte first.
			setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15));
			setEw(data.get(32));
			setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24));
			setSpeed(data.get(34),data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39),data.get(38));
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44), data.get(45));
			setCode(data.get(46));
			setSatinuse(data.get(48), data.get(47));
			setHDOP(data.get(50), data.get(49));
			setAzimuth(data.get(52), data.get(51));
			setAbsRelGps(data.get(53));
			setGlobalAllarmeAbilitato(data.get(54));
			setGlobalAllarme(data.get(55));

			// counter
			setCounterLaser(data.get(56));

			// FW
			setFW_A(data.get(57));

			// carpet status
			setCarpetStatus(data.get(58));

			// on off
			setStatoOnOff(data.get(59));

			// SN
			setSN(data.get(63), data.get(62), data.get(61), data.get(60));

			// laser status
			setStatusLaser(data.get(64));

			// Bytes 65–68 hold the primary gas value, byte 69 the carpet bar and bytes 70–73 the
			// relative value, which is the last field read.
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));

			setCarpetBar(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));

			// A valid 'A' status maps to fix quality 1, anything else to 0.
			this.fixQuality = this.isValid ? 1 : 0;

		} catch(Exception e1){
			e1.printStackTrace();

		}
		
	}

	/**
	 * Intentionally empty: download frames leave this object unchanged.
	 */
	@Override public void setDownlaodRealtime(ByteBuffer data) {
	}

	/**
	 * Looks up the BaseEvents entry for the numeric event code and returns its colour, logging it
	 * on the way.
	 */
	@Override public int getEventColor(){
		BaseEvents curEvent = BaseEvents.forEvent(evenement);

		Debugger.logNone(this, "event color "+curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
	}


	@Override 
	public boolean isEvent(){
		// Codes 0 and 254 do not count as events; every other value, including an unset field only
		// after it is changed from 0, does.
		if (evenement == 0 || evenement == 254) {return false;}
		return true;
	}
	
	@Override
	public int getFixQuality(){
		return this.fixQuality;
	}

	/**
	 * Always false for this class.
	 */
	@Override public boolean isExternal(){
		return false;
	}
}
