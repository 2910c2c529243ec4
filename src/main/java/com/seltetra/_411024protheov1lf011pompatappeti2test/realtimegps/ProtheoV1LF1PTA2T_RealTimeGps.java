/*
 * Holds one real-time GPS and gas-sensor sample and exposes it through IRealTimeGps as raw numbers
 * and as strings. A sample is filled in one of four ways: setRealtime decodes a binary packet
 * whose offsets run from 0 to 73, the string constructor takes already-decoded values, the copy
 * constructor duplicates another sample, or callers use the individual setters. Some fields depend
 * on each other. The hemisphere letters ns and ew must be set before the byte-level setLat and
 * setLon, because those read them to choose the sign. setStatus(byte) sets isValid, which
 * setRealtime later turns into fixQuality. Date and time are kept as separate ddMMyy and HHmmss
 * strings, which the date-time getters join and parse as UTC.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.realtimegps;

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

public class ProtheoV1LF1PTA2T_RealTimeGps implements IRealTimeGps{

	/**
	 * Report identifier kept as text; the byte setter formats a two-byte unsigned value as decimal
	 * digits.
	 */
	protected String idRapporto;	
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	/**
	 * Gas reading that travels with the GPS fix; the byte setter stores packet units divided by
	 * ten and turns negative results into 0.
	 */
	protected float filteredDataGps;
	protected float relativedataGps;
	protected char statoOnOffGps;
	protected char level;
	/**
	 * Time of day as an HHmmss string; udt holds the matching ddMMyy date, and the two are joined
	 * as udt followed by utc wherever a full timestamp is built.
	 */
	protected String utc;
	protected char status;
	/**
	 * Signed decimal degrees after the byte setter runs, negative when ns is 'S'; lon follows the
	 * same rule with ew and 'W'.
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
	/**
	 * Written only at the end of setRealtime, as 1 when the packet status made isValid true and 0
	 * otherwise.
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
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;	
	protected int carpetBar;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	
	public final static DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	/**
	 * Has no zone of its own, so getSystemDateTimeString formats its result in the JVM default
	 * zone.
	 */
	public final static DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Used for every parse of a ddMMyyHHmmss string here, so the digits are read as a UTC instant
	 * before any conversion to local time.
	 */
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * Set true by setStatus(byte) only for status 'A', and otherwise by setValid, the copy
	 * constructor or the string constructor.
	 */
	protected boolean isValid;
	
	

	public ProtheoV1LF1PTA2T_RealTimeGps(){		
    }
	
	/**
	 * Copies the fields listed below. A null argument leaves every field at its default. Fields
	 * not listed, such as the lat/lon parsing state, keep their defaults.
	 */
	public ProtheoV1LF1PTA2T_RealTimeGps(ProtheoV1LF1PTA2T_RealTimeGps curRealTimeGps){	
		try{
			if(curRealTimeGps!=null){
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
	
	/**
	 * Builds a sample from decoded values, such as a stored record. It sets isValid to true
	 * without any status check, and it reads the timestamp as ddMMyyHHmmss in UTC.
	 */
	public ProtheoV1LF1PTA2T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial,String device,String note ){
		try{			
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			this.lat = lat;
			this.lon = lon;			
			this.speed = (float)speed;
			// Integer.parseInt reads "010" as 10. If it throws, the catch leaves azimuth, note,
			// serial, device and isValid at their defaults.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;			
			this.isValid = true;
			// Parsing runs after isValid is already true. A malformed timestamp therefore leaves a
			// sample marked valid whose udt and utc are still null.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			// Re-splits the parsed instant into the ddMMyy and HHmmss pieces that the getters join
			// again later.
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void setIdRapporto(String idRapporto) {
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
		this.globalAllarme =  globalAllarme;
	}
	
	public void setCounterLaser(int counterLaser)
	{
		this.counterLaser = counterLaser;
	}

	public void setFW_A(int fW_A) {
		FW_A = fW_A;
	}

	public void setCarpetStatus(int fW_B) {
		this.carpetStatus = fW_B;
	}

	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}
	
	public void setStatusOnOffGps(char status)
	{
		this.statoOnOffGps = status;
	}

	public void setSN(int sN) {
		SN = sN;
	}

	public void setStatusLaser(int statusLaser) {
		this.statusLaser = statusLaser;
	}
	
	public void getCarpetBar(int centValue) {
		this.carpetBar = centValue;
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
	public String getIdRapportoString()
	{
		return idRapporto;
	}

	@Override
	public String getIdRapporto()
	{
		return idRapporto;
	}	
	
	/**
	 * Integer.toString on a char-derived value gives its numeric code, so a stored '1' is returned
	 * as "49". The other ...String getters over char fields behave the same way.
	 */
	public String getStatoOnOffString()
	{
		return Integer.toString(statoOnOff);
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
	
	/**
	 * Joins date then time into ddMMyyHHmmss. A null field becomes the text "null" through
	 * String.format, and later parsing then fails.
	 */
	public String getGpsTimeString()
	{		
		String gpsTime = String.format("%s%s",getUdt(),getUtc());
		return gpsTime;

	}

	public String getGpsDateTimeString()
	{
		String gpsTime = String.format("%s%s",getUdt(),getUtc());
		return gpsTime;
	}

	/**
	 * Parses the joined udt and utc in UTC, then rebuilds the instant as a DateTime in the default
	 * zone. Unlike getSystemDateTime, a parse failure propagates to the caller here.
	 */
	@Override
	public DateTime getGpsDateTime()
	{
		String gpsTime = String.format("%s%s",getUdt(),getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis(); 
		return new DateTime(millis);
	}
	
	/**
	 * Gives the GPS instant reformatted as ddMMyyHHmmss in the default zone. If udt or utc cannot
	 * be parsed, it falls back to the current clock time instead of failing.
	 */
	public String getSystemDateTimeString()
	{
		DateTime dt;
		String gpsTime = getGpsDateTimeString();
		
		try{
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis(); 
			dt = new DateTime(millis);
		}catch(Exception e){
			dt = new DateTime();
		}
		String systemDateTimeS = dt.toString(rmcInputSimpleFormatter);
		return systemDateTimeS;
	}
	
	/**
	 * Same fallback as getSystemDateTimeString: a missing or malformed date or time yields the
	 * current time, so callers cannot tell a real fix time from the fallback.
	 */
	@Override
	public DateTime getSystemDateTime()
	{
		DateTime dt;
		String gpsTime = getGpsDateTimeString(); 
		try{
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis(); 
			dt = new DateTime(millis);
		}catch(Exception e){
			dt = new DateTime();
		}
		return dt;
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

	/**
	 * Combines two bytes through Conversion.u2BytesToInt, high byte first, and stores the number
	 * as decimal text.
	 */
	public void setIdRapporto(byte high ,byte low){
		idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

    public void setStatoOnOff(byte low){
		statoOnOff = Conversion.ubyteToAsciiChar(low);
	}
    
    public void setStatoOnOffGps(byte low){
		statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setlevel(byte low){
		level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Copies six ASCII bytes into a buffer and converts them to the HHmmss string. Any exception
	 * is swallowed, and utc keeps its previous value.
	 */
	public void setUTC(byte b1 ,byte b2, byte b3, byte b4, byte b5, byte b6 ){
		try{
			ByteBuffer data = ByteBuffer.allocate(6);    		
			data.put(b1);
			data.put(b2);
			data.put(b3);	
			data.put(b4);
			data.put(b5);
			data.put(b6);

			utc = Conversion.asciiBytesToString(data.array(),6);
		}catch(Exception e){

		}
	}

	/**
	 * Builds HHmmss from three binary bytes, zero-padding each part to two digits. Bytes 9, 5 and
	 * 30 give "090530". Hours above 24 and minutes or seconds above 60 are replaced by 0.
	 */
	public void setUTCNew(byte b1 ,byte b2, byte b3){	
		int ora = Conversion.uByteToInt(b1);
		if  (ora > 24){ ora = 0;}
		String oraS;
		if (ora < 10){
			oraS = new StringBuilder("0").append(Integer.toString(ora)).toString();
		}else{
			oraS = Integer.toString(ora);
		}
		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60){ minuti = 0;}
		String minutiS;
		if (minuti < 10){
			minutiS = new StringBuilder("0").append(Integer.toString(minuti)).toString();
		}else{
			minutiS= Integer.toString(minuti);
		}
		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60){ secondi = 0;}
		String secondiS;
		if (secondi < 10){
			secondiS = new StringBuilder("0").append(Integer.toString(secondi)).toString();
		}else{
			secondiS= Integer.toString(secondi);
		}
		utc = new StringBuilder(String.valueOf(oraS)).append(minutiS).append(secondiS).toString();
	}

	/**
	 * Clears isValid before decoding, so every call decides validity afresh. Only the character
	 * 'A' marks the fix valid.
	 */
	public void setStatus(byte low){
		isValid = false;
		status = Conversion.ubyteToAsciiChar(low);
		if (status == 'A')
			isValid = true;
	}

	// Converts an NMEA ddmm.mmmm value to decimal degrees
	public void setLat(byte b1 ,byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8 ){
		try{
			ByteBuffer data = ByteBuffer.allocate(8);    		
			data.put(b1);
			data.put(b2);
			data.put(b3);	
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);   	

			// A ByteBuffer from allocate is big-endian, so b1 is the most significant byte of the
			// double. For example, 4530.0 splits into 45 degrees and 30.0 minutes, giving 45.5.
			double latitude_in = data.getDouble(0);
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - (latitude_degrees *100);
			double latitude = latitude_degrees + (latitude_minutes / 60);
			// Reads ns as currently stored, so setNs must run first or the sign comes from the
			// previous sample.
			if(getNs().equals("S")){
				latitude = -latitude;
			}
			lat = latitude;

			// Results beyond ±85 degrees, and any exception, are stored as 0.
			if(lat < -85 || lat > 85 ){
				lat = 0;
			}
		}catch (Exception e){
			lat = 0;
		}    	
	}

	public void setNs(byte low){
		ns = Conversion.ubyteToAsciiChar(low);
	}

	// Converts an NMEA dddmm.mmmm value to decimal degrees
	public void setLon(byte b1 ,byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8 ){    	
		try{
			ByteBuffer data = ByteBuffer.allocate(8);    		
			data.put(b1);
			data.put(b2);
			data.put(b3);	
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);   	
			// For example, 1230.0 gives floor(12.3) = 12 degrees plus 30/60, which is 12.5.
			double longitude_in = data.getDouble(0);
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - (longitude_degrees *100);
			double longitude = longitude_degrees + (longitude_minutes / 60);
			// Depends on ew having been set already, just as setLat depends on ns.
			if(getEw().equals("W")){
				longitude = -longitude;
			}
			lon = longitude;
			// Values outside ±180 degrees, and any exception, reset lon to 0.
			if(lon < -180 || lon > 180){
				lon = 0;
			}
		}catch (Exception e){
			lon = 0;
		}
	}

	public void setEw(byte low){
		ew = Conversion.ubyteToAsciiChar(low);
	}

	// Speed arrives in tenths of a knot and is stored in km/h
	public void setSpeed(byte high ,byte low){    	
		try{
			// 1.852 converts knots to km/h, and dividing by 10 removes the tenths. A raw 100 gives
			// 18.52 km/h.
			speed = (float)(((Conversion.u2BytesToInt(high, low)*1.852)/10.0));
		}catch(Exception e){
			speed = 0;
		}
	}

	public void setFlow(byte high ,byte low){
		flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low){
		evenement = Conversion.uByteToInt(low);		
	}
	
	@Override
	public void setEvenement(String evenement)
	{
		// Integer.decode accepts prefixes that parseInt does not: "0x10" gives 16 and "010" gives
		// 8 (octal). A null or non-numeric string throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}
	
	@Override
	public void setStatus(char status)
	{
		this.status = status;
	}

	public void setAbsRelGps(byte low){
		absRelGps = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarmeAbilitato(byte low){
		globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarme(byte low){
		globalAllarme = Conversion.ubyteToAsciiChar(low);
	}

	public void setCode(byte low){
		code = Conversion.ubyteToAsciiChar(low);
	}

	public void setCounter(byte high ,byte low){
		counter = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * Same six-byte ASCII conversion as setUTC, producing the ddMMyy date. Failures are swallowed
	 * and udt keeps its previous value.
	 */
	public void setUDT(byte b1 ,byte b2, byte b3, byte b4, byte b5, byte b6 ){
		try{
			ByteBuffer data = ByteBuffer.allocate(6);    		
			data.put(b1);
			data.put(b2);
			data.put(b3);	
			data.put(b4);
			data.put(b5);
			data.put(b6);

			udt = Conversion.asciiBytesToString(data.array(),6);
		}catch (Exception e){

		}		
	}	

	/**
	 * Zero-pads the day and month and maps days above 31 and months above 12 to 0. The year byte
	 * is appended as its plain decimal value, with no padding.
	 */
	public void setUDTNew(byte b1 ,byte b2, byte b3){
		int giorno = Conversion.uByteToInt(b1);
		if  (giorno > 31){ giorno = 0;}
		String giornoS;
		if (giorno < 10){
			giornoS = new StringBuilder("0").append(Integer.toString(giorno)).toString();
		}else{
			giornoS = Integer.toString(giorno);
		}
		int mese = Conversion.uByteToInt(b2);
		if (mese > 12){ mese = 0;}
		String meseS;
		if (mese < 10){
			meseS = new StringBuilder("0").append(Integer.toString(mese)).toString();
		}else{
			meseS = Integer.toString(mese);
		}
		int anno = Conversion.uByteToInt(b3);
		udt = new StringBuilder(String.valueOf(giornoS)).append(meseS).append(Integer.toString(anno)).toString();
	}
	
	public void setSatinuse(byte high ,byte low){
		satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP(byte high ,byte low){
		// Packet value is in tenths, so a raw 15 becomes an HDOP of 1.5.
		hdop = (float)((Conversion.u2BytesToInt(high, low))/10.0);
	}
	
	public void setAzimuth(byte high ,byte low){
		// Also in tenths: a raw 1800 becomes 180.0 degrees.
		azimuth = (float)((Conversion.u2BytesToInt(high, low))/10.0);
	}
	
	@Override
	public String getSerialNumber(){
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
		this.nome= nome;
	}

	@Override
	public void setNote(String note) {
		this.note = note;
	}

	@Override
	public String getNote() {
		return note;
	}

	@Override
	public int getCarpetBar() {
		return 1;
	}
	
	public String getCarpetBarString() {
		return Integer.toString( 1);
	}

	@Override
	public String getCounterLaser() {
		return Integer.toString(counterLaser);
	}

	@Override
	public int getCarpetStatus() {
		return carpetStatus;
	}
	
	public String getCarpetStatusString() {
		return Integer.toString(carpetStatus);
	}

	public String getStatusOnOff() {
		return Integer.toString(statoOnOff);
	}

	public void setRelativeDataValue(float relativeGasValue)
	{
		relativeData = relativeGasValue;
	}
	
	public void setPrimaryDataValue(float absoluteGasValue)
	{
		primaryData = absoluteGasValue;
	}

	public void setFilteredDataValue(float filteredValue)
	{
		filteredData = filteredValue;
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
	 * The four bytes go to Conversion.u4BytesToInt most significant first, and the result is
	 * scaled by one tenth, so 1234 becomes 123.4. The primary, relative and max setters below use
	 * the same scaling without clamping.
	 */
	public void setFilteredData(byte high ,byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas/10.0F;
	}
	
	public void setPrimaryData(byte high ,byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);		
		primaryData = tmpValgas/10.0F;
	}

	public void setRelativeData(byte high ,byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);		
		relativeData = tmpValgas/10.0F;
	}
	
	public void setMaxGasValue(byte high ,byte middle, byte low, byte xbyte)
	{
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);		
		maxGasValue = tmpValgas/10.0F;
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
	
	public void setFilteredDataGps(byte high ,byte middle, byte low, byte xbyte) {    
		
		// Same one-tenth scaling as the other gas setters, but any negative result is stored as 0.
		int tmpValgas = (Conversion.u4BytesToInt(high, middle, low, xbyte));
		filteredDataGps = tmpValgas/10.0F;
		if (filteredDataGps < 0){
			filteredDataGps = 0; 
		}
    }

    public void setRelativeDataGps(byte high ,byte middle, byte low, byte xbyte) {    	
		int tmpValgas = (Conversion.u4BytesToInt(high, middle, low, xbyte));
		relativedataGps = tmpValgas/10.0F;
		if (relativedataGps < 0){
			relativedataGps = 0; 
		}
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

	public String getStatusLaserGps(){		
		return Integer.toString(statusLaserGps);
	}

	public String getFW_A() {		
		return Integer.toString(FW_A);
	}

	public void setCounterLaser(byte low){
		counterLaser = Conversion.uByteToInt(low);
	}
	
	public void setFW_A(byte low){
		FW_A = Conversion.uByteToInt(low);
	}

	public void setCarpetStatus(byte low){
		carpetStatus = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(byte low){
		statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high ,byte middle, byte low, byte xbyte){
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(byte low){
		statusLaser = Conversion.uByteToInt(low);
	}
	
	public void setStatusLaserGps(byte low){
		statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCarpetBar(byte low){
		carpetBar = Conversion.uByteToInt(low);
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
			
	}
	
	// Decodes a realtime packet; multi-byte fields are little-endian
	@Override
	public void setRealtime(ByteBuffer data) {
		// Every read uses an absolute index, so the buffer position is neither used nor moved. A
		// packet shorter than 74 bytes throws partway through, and the catch leaves the fields
		// decoded so far in place.
		try{
		  // Each multi-byte field is passed highest offset first, so the last byte of the group
		  // becomes the high byte. Bytes 0x05 at offset 0 and 0x01 at offset 1 give 0x0105.
		  setIdRapporto(data.get(1),data.get(0));       
		  setFilteredDataGps(data.get(5),data.get(4),data.get(3),data.get(2));
		  setStatoOnOffGps(data.get(6));
		  setlevel(data.get(7));
		  setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13)); 
		  setStatus(data.get(14)); 
		  // Hemisphere at offset 23 is decoded before the latitude at 15 to 22, since setLat reads
		  // ns for the sign. Offset 32 is set before the longitude at 24 to 31 for the same
		  // reason.
		  setNs(data.get(23));       
		  // Passing offsets 22 down to 15 turns the packet's little-endian double into the
		  // big-endian order setLat's buffer reads.
		  setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15)); 
		  setEw(data.get(32));
		  setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24));
		  setSpeed(data.get(34),data.get(33));
		  setFlow(data.get(36),data.get(35));
		  setEvenement(data.get(37));
		  setCounter(data.get(39),data.get(38));
		  setUDT(data.get(40),data.get(41),data.get(42),data.get(43),data.get(44),data.get(45));
		  setCode(data.get(46));
		  setSatinuse(data.get(48),data.get(47)); 
		  setHDOP(data.get(50),data.get(49));		  
		  setAzimuth(data.get(52),data.get(51));
		  setAbsRelGps(data.get(53));
		  setGlobalAllarmeAbilitato(data.get(54));
		  setGlobalAllarme(data.get(55));
		  setCounterLaser(data.get(56));
		  setFW_A(data.get(57));
		  setCarpetStatus(data.get(58));
		  setStatoOnOff(data.get(59));
		  setSN(data.get(63),data.get(62),data.get(61),data.get(60));
		  setStatusLaser(data.get(64));
		  setPrimaryData(data.get(68),data.get(67),data.get(66), data.get(65));
		  setCarpetBar(data.get(69));
		  setRelativeData(data.get(73),data.get(72),data.get(71), data.get(70));
		  fixQuality = isValid ? 1 : 0;
		}catch(Exception e){
		    e.printStackTrace();
		}
	}
			
	@Override
	public int getEventColor()
	{
		// Maps the numeric event code to a BaseEvents entry and returns that entry's color as an
		// int.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this,"event color "+curEvent.getColorInt()+" *******************");
		return curEvent.getColorInt();
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point)
	{
		
	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 254 are not events; any other value, including out-of-range ones, counts as
		// an event.
		if ((evenement != 0) && (evenement != 254)){
			return true;
		}
		return false;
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
