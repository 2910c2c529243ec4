/*
 * Holds one real-time GPS record (report id, position, time, speed, gas-named measurement values
 * and status flags) and exposes it through IRealTimeGps. A caller fills it by passing a ByteBuffer
 * to setRealtime, setRealtimeV3 or setDownlaodRealtime. Each of these reads fixed offsets with
 * absolute get calls and hands the bytes to per-field byte setters, which convert, scale and
 * range-check them. The plain setters and the text constructor fill the same fields directly.
 * Latitude and longitude decoding reads the hemisphere char already stored, so ns and ew must be
 * set first, and fixQuality is derived from isValid after the status byte is read.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.realtimegps;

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
 * Fields start at Java defaults (0, the zero char, null, false) until a constructor, a setter or a
 * frame decoder writes them, and the getters return whatever was last stored.
 */
public class ProtheoV1LF4PTU1T_RealTimeGps  implements IRealTimeGps {

	
	protected String idRapporto;
	
	
	/**
	 * The four-byte frame setters store the decoded integer divided by 10, so a raw 1234 becomes
	 * 123.4.
	 */
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	
	
	
	
	/**
	 * Char fields receive frame bytes through Conversion.ubyteToAsciiChar; some String getters
	 * print their numeric code and others the char itself.
	 */
	protected char statoOnOffGps;
	protected char level;

	/**
	 * utc holds HHmmss text and udt holds ddMMyy text; the DateTime getters concatenate udt then
	 * utc, so parsing needs both at those widths.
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
	protected String udt;
	protected char code;
	
	
	
	
	protected int satinuse;
	/**
	 * Only derived: each frame decoder sets it to 1 when isValid is true, else 0.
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
	
	/**
	 * The unzoned formatters parse and print in the JVM default zone; the UTC variant reads the
	 * same twelve-digit text as a UTC instant and is the one used by the text constructor and the
	 * DateTime getters.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	
	
	/**
	 * Set true by the text constructor, by setValid, or by a status byte equal to 'A'; isGpsValid
	 * returns it.
	 */
	protected boolean isValid;
	
	public ProtheoV1LF4PTU1T_RealTimeGps() {

	}
	
	/**
	 * Copy constructor. primaryData, relativeData, centValue, filteredData, maxGasValue, fixQuality
	 * and street are copied with the other fields.
	 */
	public ProtheoV1LF4PTU1T_RealTimeGps(ProtheoV1LF4PTU1T_RealTimeGps curRealTimeGps) {
		
		// A null source leaves every field at its default.
		try {
			if (curRealTimeGps!=null) {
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
	 * Builds a record from text values; timestamp must match ddMMyyHHmmss and is read as UTC.
	 */
	public ProtheoV1LF4PTU1T_RealTimeGps(String idRapporto
			, double lat
			, double lon
			, String timestamp
			, double speed
			, double azimuth
			, double gasValue
			, String evenement
			, String serial
			, String device
			, String note) {
		
		// Fields are assigned in order inside one try, so if evenement is not a decimal integer,
		// azimuth, note, serial number and name stay unset and isValid stays false; a bad
		// timestamp instead leaves isValid true with udt and utc null.
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float)speed;
			// parseInt reads decimal only: "010" gives 10, whereas setEvenement(String) gives 8.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float)azimuth;
			this.note = note;
			
			this.serialNumber = serial;
			this.nome = device;
			
			this.isValid = true;
			// The parsed value is zoned to UTC, so the first six digits come back as udt in ddMMyy
			// and the last six as utc in HHmmss, both in UTC.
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
		statoOnOff = statusOnOff;
	}
	
	public void setStatusOnOffGps(char status) {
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
		return this.street;
	}

	@Override
	public boolean isGpsValid() {
		return this.isValid;
	}
	
	@Override
	public String getIdRapportoString() {
		return this.idRapporto;
	}
	@Override
	public String getIdRapporto() {
		return this.idRapporto;
	}
	
	/**
	 * The field is an int, so this prints its number; a char stored through setStatoOnOff(char),
	 * such as '1', prints as "49".
	 */
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}
	public int getStatoOnOff() {
		return statoOnOff;
	}
	/**
	 * The char is widened to its code, so 'A' gives "65", unlike getStatus, which returns the char
	 * itself.
	 */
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
		return  Double.toString(lat);
	}
	@Override
	public double getLat() {
		return lat;
	}
	public String getNs() {
		return  String.valueOf(ns);
	}
	public String getLonString() {
		return Double.toString(lon);
	}
	@Override
	public double getLon() {
		return lon;
	}
	public String getEw() {
		return  String.valueOf(ew);
	}
	
	public String getSpeedString() {
		return  Float.toString(speed);
	}
	/**
	 * The stored float is widened to double, so precision stays that of float.
	 */
	@Override
	public double getSpeed() {
		return speed;
	}
	
	public String getFlowString() {
		return  Integer.toString(flow);
	}
	@Override
	public int getFlow() {
		return flow;
	}

	@Override
	public String getEvenementString() {
		return  Integer.toString(evenement);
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
		return  Integer.toString(code);
	}
	@Override
	public int getCode() {
		return code;
	}
	public String getCounterString() {
		return  Integer.toString(counter);
	}
	public int getCounter() {
		return counter;
	}
	@Override
	public String getUdt() {
		return udt;
	}
	
	/**
	 * Both string methods return udt followed by utc; String.format prints a null part as "null".
	 */
	public String getGpsTimeString() {
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		return gpsTime;
	}
	public String getGpsDateTimeString() {
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		return gpsTime;
	}
	
	
	
	
	@Override
	public DateTime getGpsDateTime() {
		// Unlike getSystemDateTime there is no fallback: malformed or null udt or utc makes
		// parseDateTime throw IllegalArgumentException to the caller.
		String gpsTime = String.format("%s%s", getUdt(), getUtc());

		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		
		long millis = gpsDateTime.getMillis();

	    // Rebuilding from millis keeps the instant but switches to the JVM default zone, so a UTC
	    // time is reported as local time.
	    DateTime dt = new DateTime(millis);

		return dt;
	}
	
	
	public String getSystemDateTimeString() {
		
		DateTime dt;
		String gpsTime = getGpsDateTimeString();
		try {
			 
			// A parse failure falls back to the current system time, so callers always get a
			// string.
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
			
		} catch (Exception e) {
			dt=new DateTime();
		}

		// Printed with the unzoned formatter in the DateTime's default zone, so the text is local
		// time, not the UTC digits stored in udt and utc.
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {
		DateTime dt;
		// Same conversion as getGpsDateTime, but any failure returns the current time instead of
		// throwing.
		try {
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);

			return dt;
		} catch (Exception e) {
			dt = new DateTime();
			return dt;
		}
		
	}
	
	@Override
	public String getSatinuseString() {
		return  Integer.toString(satinuse);
	}
	@Override
	public int getSatinuse() {
		return satinuse;
	}
	
	
	public String getHdopString() {
		return  Double.toString(hdop);
	}
	@Override
	public double getHdop() {
		return hdop;
	}
	public String getAzimuthString() {
		return  Float.toString(azimuth);
	}
	@Override
	public double getAzimuth() {
		return azimuth;
	}
	
		
	public void setIdRapporto(byte high, byte low) {
		// The two bytes are combined by Conversion.u2BytesToInt, high first, and kept as decimal
		// text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low)); 
	}
	public void setStatoOnOff(byte low) {
		// Stores the converted char's code in the int field. setStatusOnOff(byte) fills the same
		// field through uByteToInt instead; setRealtime uses this one and setRealtimeV3 the other.
		this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}
	public void setStatoOnOffGps(byte low) {
		this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}
	/**
	 * Copies the six bytes in argument order, without reversal, and converts them as ASCII text,
	 * so these frames carry the time as six characters.
	 */
	public void setUTC(byte b1,byte b2, byte b3,byte b4,byte b5, byte b6){
		try{
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			// Any conversion failure is swallowed and leaves utc unchanged.
			this.utc = Conversion.asciiBytesToString(data.array(),6);
		}catch(Exception e){
		}
	}
	
	/**
	 * Builds HHmmss from three binary values: hour, minute, second. Each is zero-padded to two
	 * digits, and an hour above 24 or a minute or second above 60 becomes 0. Bytes 9, 5, 30 give
	 * "090530".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3){
		String minutiS,secondiS, oraS;
		int ora = Conversion.uByteToInt(b1); 
		if (ora > 24) ora=0;
		if (ora <  10 ) oraS = "0".concat(Integer.toString(ora)); else oraS = Integer.toString(ora);
		int minuti = Conversion.uByteToInt(b2); 
		if (minuti > 60) minuti=0;
		if (minuti <  10 ) minutiS = "0".concat(Integer.toString(minuti)); else minutiS = Integer.toString(minuti);
		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60) secondi=0;
		if (secondi <  10 )  secondiS = "0".concat(Integer.toString(secondi)); else secondiS = Integer.toString(secondi);
		this.utc = oraS.concat(minutiS).concat(secondiS);
	}
	
	
	public void setStatus(byte low) {
		// Reset first, so any status other than 'A', including a zero byte, marks the record
		// invalid.
		this.isValid = false;
		this.status = Conversion.ubyteToAsciiChar(low);
		if (this.status == 'A') this.isValid = true;
		
	}

	/**
	 * b1 becomes the most significant byte of the big-endian buffer, and the frame decoders pass
	 * the highest offset first, so frames store the double low byte first.
	 */
	public void setLat(byte b1,byte b2, byte b3,byte b4,byte b5, byte b6, byte b7, byte b8) {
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
			double latitude_in = data.getDouble(0);
			
	        // The value is read as degrees times 100 plus minutes: 4530.0 splits into 45 degrees
	        // and 30 minutes, giving 45.5.
	        double latitude_degrees = Math.floor(latitude_in / 100.0);
	        double latitude_minutes = (latitude_in - (latitude_degrees * 100.0)) ;
	        double latitude = latitude_degrees + (latitude_minutes / 60.0);
	        // Reads the stored ns, so setNs must run before this call; anything other than "S"
	        // keeps the result positive.
	        if (this.getNs().equals("S"))
	        	latitude = -latitude;
	        this.lat = latitude ;
	        // Results outside plus or minus 85 are replaced by 0, the same value stored when
	        // decoding throws.
	        if (this.lat<-85D || this.lat>85D) this.lat=0D;
			
		}catch(Exception e){
			this.lat=0D;
		}
       
	}
	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setLon(byte b1,byte b2, byte b3,byte b4,byte b5, byte b6, byte b7, byte b8) {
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
			
	        // Same split as latitude: 1230.0 gives 12 degrees and 30 minutes, so 12.5.
	        double longitude_degrees = Math.floor(longitude_in / 100.0);
	        double longitude_minutes = (longitude_in - (longitude_degrees * 100.0)) ;
	        double longitude = longitude_degrees + (longitude_minutes / 60.0);
	        // Depends on ew already being stored; only "W" negates.
	        if (this.getEw().equals("W"))
	        	longitude = -longitude;
	        this.lon = longitude;
	        // Longitudes outside plus or minus 180 become 0.
	        if (this.lon<-180D || this.lon>180D) this.lon=0D; 

		}catch(Exception e) {
			this.lon=0D;
		}
        
	}
	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setSpeed(byte high, byte low) {
		try{
		// The two-byte value is multiplied by 1.852 and divided by 10: a raw 100 gives 18.52.
		this.speed = (float)((Conversion.u2BytesToInt(high, low) * 1.852)/10.F);
		}catch(Exception e){
			this.speed = 0F;
		}
        
	}
	public void setFlow(byte high, byte low) {
		this.flow  = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		this.evenement  = Conversion.uByteToInt(low);
	}
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode accepts sign and radix prefixes: "0x1F" gives 31 and "010" gives 8.
		// Non-numeric text throws NumberFormatException to the caller.
		this.evenement  = Integer.decode(evenement);
	}

	
	
	@Override
	public void setStatus(char status) {
		// Sets only the char; unlike setStatus(byte) it leaves isValid unchanged.
		this.status = status;
	}

	
	
	
	
	public void setAbsRelGps(byte low) {
		this.absRelGps  = Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarmeAbilitato(byte low) {
		this.globalAllarmeAbilitato  = Conversion.ubyteToAsciiChar(low);
	}
	public void setGlobalAllarme(byte low) {
		this.globalAllarme  = Conversion.ubyteToAsciiChar(low);
	}
	
	
	public void setCode(byte low) {
		this.code  = Conversion.ubyteToAsciiChar(low);
	}
	public void setCounter(byte high, byte low) {
		this.counter   = Conversion.u2BytesToInt(high, low);
	}
	
	
	public void setUDT(byte b1,byte b2, byte b3,byte b4,byte b5, byte b6) {
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			this.udt = Conversion.asciiBytesToString(data.array(),6);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds the date text as day, month, then year. Day and month are zero-padded, a day above 31
	 * or a month above 12 becomes 0, and the year value is appended as plain decimal. Day 7 and
	 * month 3 start the string with "0703".
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		String giornoS,meseS;
		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31) giorno=0;
		if (giorno <  10 ) giornoS = "0".concat(Integer.toString(giorno)); else giornoS = Integer.toString(giorno);
		int mese = Conversion.uByteToInt(b2); 
		if (mese > 12) mese=0;
		if (mese <  10 ) meseS = "0".concat(Integer.toString(mese)); else meseS = Integer.toString(mese);
		int anno = Conversion.uByteToInt(b3); 
		this.udt = giornoS.concat(meseS).concat(Integer.toString(anno));
	}

	public void setSatinuse(byte high, byte low) {
		this.satinuse  = Conversion.u2BytesToInt(high, low);
	}
	public void setHDOP(byte high, byte low) {
		// Stored in tenths: a raw 15 becomes 1.5.
		this.hdop  = (float)(Conversion.u2BytesToInt(high, low) / 10.0);
	}
	public void setAzimuth(byte high, byte low) {
		// Stored in tenths: a raw 3600 becomes 360.0.
		this.azimuth  = (float)(Conversion.u2BytesToInt(high, low) / 10.0);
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
		return  Float.toString(primaryData);
	}
	@Override
	public float getPrimaryData() {
		return primaryData;
	}
	@Override
	public String getRelativeDataString() {
		return  Float.toString(relativeData);
	}
	public float getRelativeData() {
		return relativeData;
	}
	
	public void setFilteredData(byte high, byte middle, byte low,byte xbyte) {
		// The four bytes are combined by Conversion.u4BytesToInt, highest argument first; the
		// other four-byte data setters apply the same divide-by-10 scaling.
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.filteredData = tmpValgas/10.F;
	}
	
	public void setPrimaryData(byte high, byte middle, byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.primaryData = tmpValgas/10.F;
	}
	public void setRelativeData(byte high, byte middle, byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.relativeData = tmpValgas/10.F;
	}
	
	public void setMaxGasValue(byte high, byte middle, byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.maxGasValue = tmpValgas/10.F;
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
		return  Float.toString(relativedataGps);
	}
	@Override
	public double getRelativeDataGps() {
		return relativeData;
	}
	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.filteredDataGps = tmpValgas/10.F;
	}
	
	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle,low,xbyte);
		this.relativedataGps = tmpValgas/10.F;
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
	public void setCounterLaser(byte low) {
		this.counterLaser  = Conversion.uByteToInt(low);
	}
	public void setFW_A(byte low) {
		this.FW_A  = Conversion.uByteToInt(low);
	}
	public void setFW_B(byte low) {
		this.FW_B  = Conversion.uByteToInt(low);
	}
	
	public void setStatusOnOff(byte low) {
		this.statoOnOff  = Conversion.uByteToInt(low);
	}
	
	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		this.SN  = Conversion.u4BytesToInt(high, middle,low,xbyte);
	}
	public void setStatusLaser(byte low) {
		this.statusLaser  = Conversion.uByteToInt(low);
	}
	public void setStatusLaserGps(byte low) {
		this.statusLaserGps  = Conversion.uByteToInt(low);
	}
	public void setCentValue(byte low) {
		this.centValue  = Conversion.uByteToInt(low);
	}
	

	/**
	 * Decodes a frame of at least 74 bytes with absolute get, which leaves the buffer position
	 * unchanged. Multi-byte numbers are passed highest offset first, while the UTC and UDT text
	 * runs are passed in ascending order.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {
		
		// An index past the buffer limit throws IndexOutOfBoundsException, which is printed;
		// fields decoded before it keep their new values and fixQuality is not updated.
		try {
			setIdRapporto(data.get(1), data.get(0)); 
			setFilteredDataGps(data.get(5),data.get(4),data.get(3),data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			setStatus(data.get(14));
			// setNs and setEw come before setLat and setLon because those decoders read the stored
			// hemisphere to choose the sign.
			setNs(data.get(23));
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
			setFW_B(data.get(58));
			setStatoOnOff(data.get(59));
			setSN(data.get(63),data.get(62),data.get(61),data.get(60));
			setStatusLaser(data.get(64));
			setPrimaryData(data.get(68),data.get(67),data.get(66),data.get(65));
			setCentValue(data.get(69));
			setRelativeData(data.get(73),data.get(72),data.get(71),data.get(70));
		
			
			// Derived last so it reflects the status byte at offset 14.
			this.fixQuality = this.isValid ? 1 : 0;
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
	}
	
	/**
	 * A second layout of at least 80 bytes. Measurement values come first, time and date arrive as
	 * binary hour, minute, second and day, month, year bytes for setUTCNew and setUDTNew, and the
	 * on/off status goes through setStatusOnOff.
	 */
	public void setRealtimeV3(ByteBuffer data) {
		try {
			setFilteredData(data.get(3),data.get(2),data.get(1),data.get(0));
			setRelativeData(data.get(7),data.get(6),data.get(5),data.get(4));
			setCounter(data.get(9),data.get(8));
			setIdRapporto(data.get(11), data.get(10));
			setFilteredDataGps(data.get(15),data.get(14),data.get(13),data.get(12));
			setStatoOnOffGps(data.get(16));
			setlevel(data.get(17));
			// Hour at offset 20, minute at 19, second at 18.
			setUTCNew(data.get(20),data.get(19),data.get(18));
			setStatus(data.get(21));
			setNs(data.get(30));
			setLat(data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24),data.get(23),data.get(22));
			setEw(data.get(39));
			setLon(data.get(38),data.get(37),data.get(36),data.get(35),data.get(34),data.get(33),data.get(32),data.get(31));
			setSpeed(data.get(41),data.get(40));
			setFlow(data.get(43),data.get(42));
			setEvenement(data.get(44));
			setCode(data.get(45));
			// Day at offset 48, month at 47, year at 46.
			setUDTNew(data.get(48),data.get(47),data.get(46));
			setRelativeDataGps(data.get(52),data.get(51),data.get(50),data.get(49));
			setSatinuse(data.get(54),data.get(53));
			setHDOP(data.get(56),data.get(55));
			setAzimuth(data.get(58),data.get(57));
			setAbsRelGps(data.get(59));
			setGlobalAllarmeAbilitato(data.get(60));		
			setGlobalAllarme(data.get(61));
			setStatusLaserGps(data.get(62));
			setCounterLaser(data.get(66));
			setFW_A(data.get(67));
			setFW_B(data.get(68));
			setStatusOnOff(data.get(69));
			setSN(data.get(73),data.get(72),data.get(71),data.get(70));
			setStatusLaser(data.get(74));
			setPrimaryData(data.get(78),data.get(77),data.get(76),data.get(75));
			setCentValue(data.get(79));
			this.fixQuality = this.isValid ? 1 : 0;
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
	}
	
	/**
	 * Reads the same offsets 0 to 52 as setRealtime and stops after azimuth, so fields beyond that
	 * keep whatever values the object already held.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		
		
		try {
			setIdRapporto(data.get(1), data.get(0)); 
			setFilteredDataGps(data.get(5),data.get(4),data.get(3),data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			setStatus(data.get(14));
			setNs(data.get(23));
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
			
			this.fixQuality = this.isValid ? 1 : 0;
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
	}
	@Override
	public int getEventColor() {
		
		// The color comes from BaseEvents.forEvent for the stored event code; the same value is
		// also passed to Debugger.logNone.
		BaseEvents curEvent = BaseEvents.forEvent(this.evenement);
		Debugger.logNone(this, "event color " + curEvent.getColorInt()  + " *******************");
		return curEvent.getColorInt();

	}
	
	@Override
	public int getFixQuality() {
		return fixQuality;
	}


	@Override
	public boolean isExternal() {
		return false;
	}

	@Override
	public int getCarpetBar() {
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
	public boolean isEvent() {
		
		boolean result = false;
		
		// Codes 0x00 and 0xFE count as no event: 0 and 254 return false, 1 returns true.
		if (this.evenement != 0x00 && this.evenement != 0xFE) result = true;
		
		return result;
	}
}
