/*
 * Holds one real-time record of position, time, status flags and measurement values, and exposes
 * it through IRealTimeGps. The record is filled either by the constructors and plain setters, or
 * by one of three decoders (setRealtime, setRealtimeV3, setDownlaodRealtime). Each decoder reads
 * fixed offsets of a raw ByteBuffer and hands them to byte-level setters. Those setters scale raw
 * integers, turn ASCII bytes into chars or strings, and convert packed coordinates to signed
 * degrees. Date and time stay as the strings udt ("ddMMyy") and utc ("HHmmss") and are parsed into
 * a DateTime only when a getter asks. The status byte decides isValid, each decoder copies that
 * into fixQuality at the end, and the hemisphere chars must be stored before the coordinate
 * setters read them.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.realtimegps;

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
 * A mutable record with no synchronization. Most getters come in pairs, one returning the field
 * and one its text. For several char-typed fields the text form goes through Integer.toString, so
 * it gives the character's numeric code rather than the character itself.
 */
public class ProtheoV1LF4PTU2T_RealTimeGps  implements IRealTimeGps {

	/**
	 * Stored as text. When decoded it is the decimal form of a two-byte raw value, so a raw 513
	 * becomes "513".
	 */
	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	protected char statoOnOffGps;
	protected char level;
	protected String utc;
	protected char status;
	/**
	 * Signed decimal degrees once decoded: south is negative, and the value is 0 when the decode
	 * fails or falls outside ±85.
	 */
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed;
	protected int flow;
	protected int evenement;
	protected int counter;
	/**
	 * Date part as "ddMMyy". It is concatenated in front of utc to form the 12-character timestamp
	 * that the date getters parse.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * The decoders only ever set this to 1 (status valid) or 0. Other values arrive here only
	 * through the copy constructor.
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
	/**
	 * This int is written by both setStatoOnOff and setStatusOnOff, in char and int forms. A char
	 * argument is stored as its character code.
	 */
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	
	/**
	 * Pattern with milliseconds, "ddMMyyHHmmss.SSS". The decoding paths use the two plain patterns
	 * below.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	/**
	 * Has no zone of its own, so when it formats it uses the JVM default zone. That is how
	 * getSystemDateTimeString prints local time.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Parses the joined udt+utc text as a UTC instant, for example "150324093015" as 15 March 2024
	 * 09:30:15 UTC.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	

	public ProtheoV1LF4PTU2T_RealTimeGps() {

	}
		
	/**
	 * This copy leaves out maxGasValue and street. Those stay at their defaults in the new
	 * object.
	 */
	public ProtheoV1LF4PTU2T_RealTimeGps(ProtheoV1LF4PTU2T_RealTimeGps curRealTimeGps) {
		// With a null source every field keeps its Java default, and isValid stays false.
		try {
			if(curRealTimeGps != null) {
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
				this.fixQuality = curRealTimeGps.fixQuality;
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
	 * Builds a record from already-decoded values. gasValue goes into filteredDataGps, and
	 * timestamp must match "ddMMyyHHmmss" in UTC.
	 */
	public ProtheoV1LF4PTU2T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note) {
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float)speed;
			// Integer.parseInt accepts decimal only. If evenement is not numeric, the exception
			// skips every assignment after this one, leaving note, serial, device, isValid, udt
			// and utc at their defaults.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float)azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			// Example: "150324093015" parses in UTC and then splits into udt "150324" and utc
			// "093015". A malformed timestamp throws here after isValid was already set true, so
			// udt and utc stay null.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setIdRapporto(String idrap) {
		this.idRapporto = idrap;
	}
	
	/**
	 * The char is widened into the int field, so '1' is stored as 49.
	 */
	public void setStatoOnOff(char curStatoOnOff) {
		this.statoOnOff = curStatoOnOff;
	}
	
	public void setLevel(char curLevel) {
		this.level = curLevel;
	}
	
	public void setUtc(String curUtc) {
		this.utc = curUtc;
	}
	
	
	
	public void setLat(double curLat) {
		this.lat = curLat;
	}
	
	
	public void setNs(char curNs) {
		this.ns = curNs;
	}
	
	public void setLon(double curLon) {
		this.lon = curLon;
	}
	
	public void setEw(char curEw) {
		this.ew = curEw;
	}
	
	@Override
	public void setSpeed(float curSpeed) {
		this.speed = curSpeed;
	}

	public void setFlow(int curFlow) {
		this.flow = curFlow;
	}
	
	@Override
	public void setEvenement(int curEvent) {
		this.evenement = curEvent;
	}
	
	public void setCounter(int curCounter) {
		this.counter = curCounter;
	}
	
	public void setUdt(String curUdt) {
		this.udt = curUdt;
	}
	
	public void setCode(char curCode) {
		this.code = curCode;
	}
	
	public void setSatinuse(int curSatinuse) {
		this.satinuse = curSatinuse;
	}
	
	public void setHdop(float curHdop) {
		this.hdop = curHdop;
	}
	
	public void setAzimuth(float curAzimuth) {
		this.azimuth = curAzimuth;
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


	public void setFW_A(int curFW_A) {
		this.FW_A = curFW_A;
	}
	
	public void setFW_B(int curFW_B) {
		this.FW_B = curFW_B;
	}
	
	/**
	 * Writes the same statoOnOff field as setStatoOnOff, but takes an int unchanged.
	 */
	public void setStatusOnOff(int curFW_C) {
		this.statoOnOff = curFW_C;
	}
	
	public void setStatusOnOffGps(char status) {
		this.statoOnOffGps = status;
	}
	
	
	
	public void setSN(int curSN) {
		this.SN = curSN;
	}
	
	public void setStatusLaser(int curSS) {
		this.statusLaser = curSS;
	}
	
	public void setCentValue(int curCV) {
		this.centValue = curCV;
	}
	
	/**
	 * The next setStatus(byte) overwrites this flag, and each decoder calls that.
	 */
	public void setValid(boolean valid) {
		this.isValid = valid;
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
	public String getIdRapportoString(){
		return this.idRapporto;
	}
	
	@Override
	public String getIdRapporto(){
		return this.idRapporto;
	}
	
	
	public String getStatoOnOffString() {
		// statoOnOff is an int, so this returns its decimal digits. A stored '1' comes back as
		// "49".
		return String.valueOf(this.statoOnOff);
	}
	
	public int getStatoOnOff() {
		return this.statoOnOff;
	}
	
	public String getStatoOnOffGpsString() {
		// Integer.toString on a char gives its code, so '1' returns "49", not "1".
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
		return this.level;
	}
	
	@Override
	public String getUtc() {
		return this.utc;
	}
	
	@Override
	public String getStatus() {
		// After a decode this is the status character as text, and "A" is the only value that
		// makes isValid true.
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
	
	/**
	 * Plain concatenation of date and time. A null udt or utc becomes the text "null", which no
	 * later parse accepts.
	 */
	public String getGpsTimeString() {
		String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());

		return gpsTime;
	}
	
	public String getGpsDateTimeString() {
		String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());
		return gpsTime;
	}
	
	@Override
	public DateTime getGpsDateTime() {
		// Unlike getSystemDateTime there is no fallback. A missing or malformed udt/utc makes the
		// UTC parse throw IllegalArgumentException to the caller.
		String gpsTime = String.format("%s%s", this.getUdt(), this.getUtc());

		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long rmcTime = gpsDateTime.getMillis();
		// Rebuilding from millis keeps the same instant but expresses it in the JVM default zone
		// instead of UTC.
		DateTime dt = new DateTime(rmcTime);

		return dt;
	}
	
	/**
	 * Returns the GPS instant as local wall-clock text. If parsing fails it returns the current
	 * time instead.
	 */
	public String getSystemDateTimeString() {
		String gpsTime = this.getGpsDateTimeString();
		DateTime dt = null;
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long rmcTime = gpsDateTime.getMillis();
			dt = new DateTime(rmcTime);
		} catch (Exception e) {
			// Falls back to the current system time, so callers always get a value even with empty
			// or bad date/time fields.
			dt = new DateTime();
		}

		// The output drops UTC, so it is shifted by the local offset. With the default zone at
		// UTC+1, udt "150324" and utc "093015" yield "150324103015".
		return dt.toString(rmcInputSimpleFormatter);
	}
	
	@Override
	public DateTime getSystemDateTime() {
		// Same parse-then-fallback logic as getSystemDateTimeString, returning the DateTime
		// itself.
		DateTime dt = null;
		try {
			String gpsTime = this.getGpsDateTimeString();

			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long rmcTime = gpsDateTime.getMillis();
			dt = new DateTime(rmcTime);
		} catch (Exception e) {
			dt = new DateTime();
		}

		return dt;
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
	
	
	
	public void setIdRapporto(byte byteB5, byte byteB6) {
		// Conversion.u2BytesToInt combines the two bytes in the order given, and the result is
		// stored as its decimal text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(byteB5, byteB6));
	}
	
	public void setStatoOnOff(byte b5) {
		this.statoOnOff = Conversion.ubyteToAsciiChar( b5 );
	}
	
	public void setStatoOnOffGps(byte b5) {
		this.statoOnOffGps = Conversion.ubyteToAsciiChar( b5 );
	}

	public void setlevel(byte b5) {
		this.level = Conversion.ubyteToAsciiChar( b5 );	
	}

	/**
	 * Six ASCII characters, expected as "HHmmss". If the conversion throws, utc keeps its previous
	 * value.
	 */
	public void setUTC(byte byteB8, byte byteB9, byte byteB10, byte byteB11, byte byteB12, byte byteB13) {
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put( byteB8 );
			data.put( byteB9 );
			data.put( byteB10 );
			data.put( byteB11 );
			data.put( byteB12 );
			data.put( byteB13 );
							
			this.utc = Conversion.asciiBytesToString(data.array(), 6);							
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Builds "HHmmss" from three binary bytes instead of ASCII. Example: 9, 5, 30 gives "090530".
	 */
	public void setUTCNew(byte byteB8, byte byteB9, byte byteB10) {
		String oraS;
		String minutiS;
		String secondiS;

		int ora = Conversion.uByteToInt(byteB8);
		// Values up to 24 are kept and anything larger becomes 0. Minutes and seconds below use
		// the same rule with 60 as the limit.
		if (ora > 24)
			ora = 0;
		// Pads to two digits so the joined timestamp keeps the fixed width that "ddMMyyHHmmss"
		// needs.
		if (ora < 10)
			oraS = "0" + Integer.toString(ora);
		else
			oraS = Integer.toString(ora);

		int minuti = Conversion.uByteToInt(byteB9);
		if (minuti > 60)
			minuti = 0;
		if (minuti < 10)
			minutiS = "0" + Integer.toString(minuti);
		else
			minutiS = Integer.toString(minuti);

		int secondi = Conversion.uByteToInt(byteB10);
		if (secondi > 60)
			secondi = 0;
		if (secondi < 10)
			secondiS = "0" + Integer.toString(secondi);
		else
			secondiS = Integer.toString(secondi);
		
		this.utc = oraS + minutiS + secondiS;
	}
	
	/**
	 * Set true only by setStatus(byte) seeing 'A', by setValid, or by the value-based constructor.
	 * setStatus(char) leaves it alone.
	 */
	protected boolean isValid;
	public void setStatus(byte b5) {
		// Reset first, so any status character other than 'A', including zero, marks the fix
		// invalid.
		this.isValid = false;
		this.status = Conversion.ubyteToAsciiChar( b5	);
		if (this.status == 'A') {
			this.isValid = true;
		}
	}
	

	/**
	 * The eight bytes go into a buffer in argument order. The callers pass the highest packet
	 * offset first, so the packet carries the double least-significant byte first.
	 */
	public void setLat(byte byteB8, byte byteB9, byte byteB10, byte byteB11, byte byteB12, byte byteB13, byte byteB14, byte byteB15) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put( byteB8 );
			data.put( byteB9 );
			data.put( byteB10 );
			data.put( byteB11 );
			data.put( byteB12 );
			data.put( byteB13 );
			data.put( byteB14 );
			data.put( byteB15 );
							
			// ByteBuffer.allocate starts big-endian, so the absolute getDouble(0) reads the bytes
			// exactly as they were put.
			double tmp = data.getDouble(0);
			// The raw value is packed as degrees*100 plus minutes. Example: 4530.5 gives degrees
			// 45, minutes 30.5, and 45 + 30.5/60 ≈ 45.5083.
			double degrees = Math.floor(tmp / 100);
			double minutes = tmp - (degrees * 100);
			double tmpLat = degrees + (minutes / 60.0);
			// Reads the already-stored ns char. If ns is not set beforehand, southern latitudes
			// keep a positive sign.
			if(this.getNs().equals("S")) {
				tmpLat = - tmpLat;
			}
							
			this.lat = tmpLat;
			
			// Anything beyond ±85 degrees, including NaN-free garbage from a bad packet, is
			// replaced by 0.
			if( (this.lat < -85) || (this.lat > 85)) {
				this.lat = 0;
			}
						
			
		} catch (Exception e) {
			this.lat = 0;
		}
	}
	
	
	public void setNs(byte b5) {
		this.ns = Conversion.ubyteToAsciiChar( b5 );
	}
	
	public void setLon(byte byteB8, byte byteB9, byte byteB10, byte byteB11, byte byteB12, byte byteB13, byte byteB14, byte byteB15) {
		try {			
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put( byteB8 );
			data.put( byteB9 );
			data.put( byteB10 );
			data.put( byteB11 );
			data.put( byteB12 );
			data.put( byteB13 );
			data.put( byteB14 );
			data.put( byteB15 );
							
			// Same degrees-and-minutes unpacking as setLat. 1230.0 gives 12 + 30/60 = 12.5.
			double tmp = data.getDouble(0);
			double degrees = Math.floor(tmp / 100);
			double minutes = tmp - (degrees * 100);
			double tmpLon = degrees + (minutes / 60.0);
			// Depends on ew being stored first. In that case "W" negates the value.
			if(this.getEw().equals("W")) {
				tmpLon = - tmpLon;
			}
				
				
			this.lon = tmpLon;
			
			// Only out-of-range values beyond ±180 are zeroed. Unlike latitude, the full longitude
			// range is kept.
			if( (this.lon < -180) || (this.lon > 180)) {
				this.lon = 0;
			}
			
		} catch (Exception e) {
			this.lon = 0;
		}
	}
	
	
	public void setEw(byte b5) {
		this.ew = Conversion.ubyteToAsciiChar( b5 );	
	}
	
	public void setSpeed(byte byteB8, byte byteB9) {
		
		try {
			int tmp = Conversion.u2BytesToInt(byteB8, byteB9);			
			// The raw two-byte value is divided by 10 and multiplied by 1.852, the kilometres in a
			// nautical mile. A raw 100 gives 18.52.
			this.speed = (float)(tmp * 1.852 / 10);
			
		} catch (Exception e) {
			this.speed = 0;
		}
	}
	
	public void setFlow(byte byteB8, byte byteB9) {
		this.flow = Conversion.u2BytesToInt(byteB8, byteB9);
	}
	
	public void setEvenement(byte byteB8) {
		this.evenement = Conversion.uByteToInt(byteB8);
	}
	
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts "0x1F", "#1F" and octal with a leading zero ("010" gives 8).
		// A bad string throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}
	
	@Override
	public void setStatus(char curState) {
		this.status = curState;
	}
	
	public void setAbsRelGps(byte byteB8) {
		this.absRelGps = Conversion.ubyteToAsciiChar( byteB8 );
	}
	
	public void setGlobalAllarmeAbilitato(byte byteB8) {
		this.globalAllarmeAbilitato = Conversion.ubyteToAsciiChar( byteB8 );
	}
	
	public void setGlobalAllarme(byte byteB8) {
		this.globalAllarme = Conversion.ubyteToAsciiChar( byteB8 );
	}
	
	public void setCode(byte byteB8) {
		this.code = Conversion.ubyteToAsciiChar( byteB8 );
	}
	
	public void setCounter(byte byteB9, byte byteB8) {
		this.counter = Conversion.u2BytesToInt(byteB9, byteB8);
	}
	
	/**
	 * Six ASCII characters, expected as "ddMMyy". If the conversion throws, udt keeps its previous
	 * value.
	 */
	public void setUDT(byte byteB8, byte byteB9, byte byteB10, byte byteB11, byte byteB12, byte byteB13) {
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put( byteB8 );
			data.put( byteB9 );
			data.put( byteB10 );
			data.put( byteB11 );
			data.put( byteB12 );
			data.put( byteB13 );
							
			this.udt = Conversion.asciiBytesToString(data.array(), 6);						
		} catch (Exception e) {
		}
	}
	
	/**
	 * Builds udt from binary day, month and year bytes. Example: 15, 3, 24 gives "150324". A day
	 * above 31 or a month above 12 becomes 0.
	 */
	public void setUDTNew(byte b3, byte b2, byte b1) {
		String giornoS;
		String meseS;

		int giorno = Conversion.uByteToInt(b3);
		if (giorno > 31) {
			giorno = 0;
		}
		if (giorno < 10) {
			giornoS = "0" + Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}

		int mese = Conversion.uByteToInt(b2);
		if (mese > 12) {
			mese = 0;
		}
		if (mese < 10) {
			meseS = "0" + Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}

		int anno = Conversion.uByteToInt(b1);
		// Only the year is not zero-padded, so a year byte below 10 yields a five-character udt
		// such as "15035".
		this.udt = giornoS + meseS + Integer.toString(anno);
	}
	
	public void setSatinuse(byte byteB9, byte byteB10) {
		this.satinuse = Conversion.u2BytesToInt(byteB9, byteB10);
	}
	
	public void setHDOP(byte byteB11, byte byteB12) {
		// Raw value in tenths. A raw 15 becomes 1.5.
		this.hdop = (float)(Conversion.u2BytesToInt(byteB11, byteB12) / 10.0);
	}
	
	public void setAzimuth(byte byteB13, byte byteB14) {
		// Raw value in tenths of a degree. A raw 3605 becomes 360.5.
		this.azimuth = (float)(Conversion.u2BytesToInt(byteB13, byteB14) / 10.0);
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
	public void setNome(String deviceName) {
		this.nome = deviceName;
	}

	@Override
	public void setNote(String deviceNote) {
		this.note = deviceNote;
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
		return Float.toString(this.filteredData);
	}
	
	@Override
	public float getFilteredData() {
		return this.filteredData;
	}
	
	public String getPrimaryDataString() {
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
	

	public void setFilteredData(byte b4, byte b3, byte b2, byte b1) {
		int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
		// The int is cast to float before dividing, so the tenths survive. A raw 1234 becomes
		// 123.4. The other four-byte measurement setters below scale the same way.
		this.filteredData = (float)tmpValgas/10; 
	}
	
	public void setPrimaryData(byte b4, byte b3, byte b2, byte b1) {
		int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
		this.primaryData = (float)tmpValgas/10; 
	}
	
	public void setRelativeData(byte byteB4, byte byteB3, byte byteB2, byte byteB1) {
		int tmpValgas = Conversion.u4BytesToInt(byteB4, byteB3, byteB2, byteB1);
		this.relativeData = (float)tmpValgas/10; 
	}
	
	public void setMaxGasValue(byte b4, byte b3, byte b2, byte b1) {
		int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
		this.maxGasValue = (float)tmpValgas/10; 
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
		return Float.toString(this.relativedataGps);
	}
	
	@Override
	public double getRelativeDataGps() {
		return this.relativeData;
	}
	
	
	public void setFilteredDataGps(byte b4, byte b3, byte b2, byte b1) {
		int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
		this.filteredDataGps = (float)tmpValgas/10; 
	}
	
	public void setRelativeDataGps(byte b4, byte b3, byte b2, byte b1) {
		int tmpValgas = Conversion.u4BytesToInt(b4, b3, b2, b1);
		this.relativedataGps = (float)tmpValgas/10; 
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

	

	public void setCounterLaser(byte byteB16) {
		this.counterLaser = Conversion.uByteToInt(byteB16);
	}

	public void setFW_A(byte byteB17) {
		this.FW_A = Conversion.uByteToInt(byteB17);
	}

	public void setFW_B(byte byteB18) {
		this.FW_B = Conversion.uByteToInt(byteB18);
	}

	public void setStatusOnOff(byte byteB19) {
		// Stores the plain unsigned byte value. setRealtimeV3 uses this, while setRealtime uses
		// setStatoOnOff(byte), which goes through the ASCII-char conversion.
		this.statoOnOff = Conversion.uByteToInt(byteB19);
	}

	public void setSN(byte b4, byte b3, byte b2, byte b1) {
		this.SN = Conversion.u4BytesToInt(b4, b3, b2, b1);
	}

	public void setStatusLaser(byte byteB24) {
		this.statusLaser = Conversion.uByteToInt(byteB24);
	}

	public void setStatusLaserGps(byte byteB25) {
		this.statusLaserGps = Conversion.uByteToInt(byteB25);
	}

	public void setCentValue(byte byteB26) {
		this.centValue = Conversion.uByteToInt(byteB26);
	}

	
	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			// Multi-byte fields are always passed with the higher offset first, which means the
			// packet stores them low byte first.
			this.setIdRapporto(data.get(1), data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));
			this.setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			// Must run before the final fixQuality line, which copies the isValid flag this call
			// sets.
			this.setStatus(data.get(14));
			// hemisphere first, so setLat can apply the sign
			this.setNs(data.get(23));
			this.setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			this.setEw(data.get(32));
			this.setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
			this.setSpeed(data.get(34), data.get(33));
			this.setFlow(data.get(36), data.get(35));
			this.setEvenement(data.get(37));
			this.setCounter(data.get(39), data.get(38));
	
			// Date comes after the time and position block, as six ASCII bytes at offsets 40 to
			// 45.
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
			
			// Derived last, from the status byte decoded at offset 14.
			fixQuality = (isValid) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Decodes a different layout of 80 bytes (offsets 0 to 79). The measurement values come first,
	 * time and date are binary bytes handled by the New setters, and offsets 63 to 65 are not
	 * read. A short buffer behaves as in setRealtime.
	 */
	public void setRealtimeV3(ByteBuffer data) {
		try {				
			this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setCounter(data.get(9), data.get(8));
			this.setIdRapporto(data.get(11), data.get(10));
			this.setFilteredDataGps(data.get(15), data.get(14), data.get(13), data.get(12));
			this.setStatoOnOffGps(data.get(16));
			this.setlevel(data.get(17));
			// Offsets 20, 19 and 18 hold hour, minute and second.
			this.setUTCNew(data.get(20), data.get(19), data.get(18));
			this.setStatus(data.get(21));
			// Hemisphere is stored before setLat for the same sign reason as in setRealtime, and
			// the same applies to ew before setLon.
			this.setNs(data.get(30));
			this.setLat(data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24), data.get(23), data.get(22));
			this.setEw(data.get(39));
			this.setLon(data.get(38), data.get(37), data.get(36), data.get(35), data.get(34), data.get(33), data.get(32), data.get(31));
			this.setSpeed(data.get(41), data.get(40));
			this.setFlow(data.get(43), data.get(42));
			this.setEvenement(data.get(44));
			this.setCode(data.get(45));
			// Offsets 48, 47 and 46 hold day, month and year.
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
			
			fixQuality = (isValid) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		try {
			this.setIdRapporto(data.get(1), data.get(0));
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
			// Validity still comes from the status byte at offset 14, as in setRealtime.
			fixQuality = (isValid) ? 1 : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public int getEventColor() {
		// Looks the event code up again on every call and logs the colour before returning it.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color "+curEvent.getColorInt()+" *******************");
		return curEvent.getColorInt();
	}
	
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		//nothing to do here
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
	public boolean isEvent() {
		boolean isEvent = false;
		// Codes 0 and 254 mean "no event". Any other code, for example 3, counts as an event.
		if (this.evenement != 0 && this.evenement != 254) {
			isEvent = true;
		}

		return isEvent;
	}
	
	/**
	 * GPS Quality Indicators (NMEA 0183)<br/> <br/>
	 * 0 = Fix not available; position not valid<br/>
	 * 1 = GPS SPS Mode, fix valid <br/>
	 * 2 = Differential GPS, SPS Mode, fix valid<br/>
	 * 3 = GPS PPS Mode, fix valid<br/>
	 * 4 = Real Time Kinematic. System used in RTK mode with fixed integers<br/>
	 * 5 = Float RTK. Satellite system used in RTK mode, floating integers<br/>
	 * 6 = Estimated (dead reckoning) Mode<br/>
	 * 7 = Manual Input Mode<br/>
	 * 8 = Simulator Mode<br/>
	 * 9 = WAAS: SBAS Used for Differential Corrections
	 */
	@Override
	public int getFixQuality() {
		// Before any decode this is 0. After setRealtime, setRealtimeV3 or setDownlaodRealtime
		// completes, it is 1 exactly when the status byte was 'A'.
		return fixQuality;
	}

	@Override
	public boolean isExternal() {
		// Always false for this record type.
		return false;
	}
}
