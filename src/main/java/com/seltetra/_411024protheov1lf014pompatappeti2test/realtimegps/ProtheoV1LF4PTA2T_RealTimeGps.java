/*
 * Decodes one fixed-layout binary real-time packet into position, time, speed, measurement values
 * and status flags, and exposes them through the IRealTimeGps getters as raw numbers and as
 * strings. setRealtime reads bytes at absolute offsets and hands them to per-field byte setters,
 * which convert them with Conversion and scale some of them. The hemisphere characters must be
 * stored before the latitude and longitude setters run, because those setters read them to choose
 * the sign. The status byte sets isValid, and isValid then decides fixQuality. A record can also
 * be built from already decoded values, or copied from another record, and the date/time getters
 * rebuild a timestamp by joining the udt and utc strings.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.realtimegps;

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
 * One mutable record with no synchronisation; each setter overwrites its field in place, so a
 * record that is filled by setRealtime while another thread reads it can mix old and new values.
 */
public class ProtheoV1LF4PTA2T_RealTimeGps implements IRealTimeGps {
	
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
	protected int carpetStatus;
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int carpetBar;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	
	/**
	 * The UTC formatter parses the joined udt+utc text. The plain 12-character formatter has no
	 * zone, so it formats in the JVM default zone.
	 */
	public final static DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public final static DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");	
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);	
	
	/**
	 * Set by setStatus(byte) only when the status character is 'A', by the value constructor, by
	 * the copy constructor and by setValid. isGpsValid returns it, and setRealtime derives
	 * fixQuality from it.
	 */
	protected boolean isValid;
		
	public ProtheoV1LF4PTA2T_RealTimeGps() {}
	
	/**
	 * Copy constructor; a null source leaves every field at its default. maxGasValue and street
	 * are not copied.
	 */
	public ProtheoV1LF4PTA2T_RealTimeGps(ProtheoV1LF4PTA2T_RealTimeGps curRealTimeGps) {
		try {
			if (curRealTimeGps!=null) {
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
				fixQuality = curRealTimeGps.fixQuality;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
				isValid = curRealTimeGps.isValid;
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Fields are assigned in order inside one try block, so a failure keeps every value assigned
	 * before it and leaves later fields at their defaults.
	 */
	public ProtheoV1LF4PTA2T_RealTimeGps(String idRapporto,
			double lat,double lon,
			String timestamp,
			double speed,double azimuth,
			double gasValue, String evenement,
			String serial,String device,String note) {
		try {
			this.idRapporto = idRapporto;
			filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			// parseInt accepts only decimal text, so "010" gives 10, while setEvenement(String)
			// would give 8. If this throws, azimuth, note, serial, device and the timestamp stay
			// unset and isValid stays false.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;		
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			isValid = true;
			// The timestamp must match ddMMyyHHmmss exactly, for example "150324103045". If it
			// does not, isValid is already true, but udt and utc stay null.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			// The DateTime carries the UTC zone from the formatter, so udt and utc are UTC text:
			// here "150324" and "103045".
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
	
	public void setCounterLaser(int counterLaser ) {
		this.counterLaser = counterLaser;
	}
	
	public void setFW_A(int fW_A) {
		this.FW_A = fW_A;
	}
	
	public void setCarpetStatus(int fW_B) {
		this.carpetStatus = fW_B;
	}
	
	/**
	 * Writes the same statoOnOff field as setStatoOnOff(char) and the byte setters, so the last
	 * call wins.
	 */
	public void setStatusOnOff(int statusOnOff) {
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
	
	public void getCarpetBar(int centValue) {
		this.carpetBar = centValue;
	}
	
	public void setValid(boolean isValid){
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
	public boolean isGpsValid(){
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
	
	/**
	 * Integer.toString on a char gives its numeric code, not the character, so a stored '1' is
	 * returned as "49". The same holds for the other char-backed String getters below.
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
		// An unset status is the char with code zero, which comes back as a one-character string,
		// not an empty one.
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
	
	public String getGpsTimeString() {
		// Gives the same text as getGpsDateTimeString, date first: udt "150324" and utc "103045"
		// give "150324103045".
		return String.format("%s%s", getUdt(),getUtc());
	}
	
	public String getGpsDateTimeString() {
		return String.format("%s%s", getUdt(),getUtc());
	}
	
	@Override
	public DateTime getGpsDateTime() {
		// Nothing here catches errors. If udt or utc is null, String.format writes "null" into the
		// text, and the strict parse then throws IllegalArgumentException to the caller.
		String gpsTime = String.format("%s%s", getUdt(),getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		// The new DateTime holds the same instant, but in the JVM default zone instead of UTC.
		return new DateTime(millis);
	}
	
	public String getSystemDateTimeString() {
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		// Unlike getGpsDateTime, any parse failure falls back to the current system time, so this
		// method always returns a value.
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {
			dt = new DateTime();
		}
		// Formats with the zone-less formatter, so the text shows local time. It matches udt+utc
		// only when the default zone is UTC.
		return dt.toString(rmcInputSimpleFormatter);
	}
	
	@Override
	public DateTime getSystemDateTime() {
		DateTime dt;
		try {
			String gpsTime = getGpsDateTimeString();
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
	
	public void setIdRapporto(byte high,byte low) {
		// Index order decides the value: setRealtime passes buffer byte 1 as high and byte 0 as
		// low.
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
	
	public void setUTC(byte b1,byte b2,byte b3,byte b4,byte b5,byte b6) {
		try{
			// The six bytes are ASCII characters taken in argument order b1 to b6, so setRealtime
			// passes them in ascending buffer order, unlike the numeric fields.
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			// Any exception from the conversion is swallowed, and utc keeps its previous value.
			this.utc=Conversion.asciiBytesToString( data.array(),6 );
		}catch (Exception e) {
			
		}
	}
	
	public void setUTCNew(byte b1,byte b2,byte b3) {
		int ora = Conversion.uByteToInt(b1);
		// The hour is reset to 0 only above 24, so 24 itself is kept. Minutes and seconds below
		// are reset only above 60.
		if (ora>24) { ora = 0;}
		String oraS;
		// Pads each part to two digits so the result is always six characters of HHmmss.
		if (ora<10) {
			oraS = "0"+Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}
		int minuti = Conversion.uByteToInt(b2);
		if (minuti>60) { minuti=0;}
		String minutiS;
		if (minuti<10) {
			minutiS = "0"+Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}
		int secondi = Conversion.uByteToInt(b3);
		if (secondi>60){secondi=0;}
		String secondiS;
		if (secondi<10) {
			secondiS = "0"+Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}
		// For example, bytes 9, 5, 7 give "090507", and an hour byte of 30 gives "00" for the
		// hour.
		this.utc=oraS+minutiS+secondiS;
	}
		
	public void setStatus(byte low) {
		// isValid is cleared first, so any status other than 'A', including an unset or unreadable
		// byte, leaves the fix invalid.
		isValid = false;
		status = Conversion.ubyteToAsciiChar(low);
		if (status=='A') {
			isValid = true;
		}
	}
	
	public void setLat(byte b1,byte b2,byte b3,byte b4,byte b5,byte b6,byte b7,byte b8) {
		try {
			// ByteBuffer.allocate is big-endian by default, so b1 is the most significant byte of
			// the double. setRealtime therefore passes buffer bytes 22 down to 15.
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			// decoding from DDMM.MMMMM format
	        double latitude_in = data.getDouble(0);
	        // degrees magnitude
	        double latitude_degrees = Math.floor(latitude_in / 100.0);
	        // minutes
	        double latitude_minutes = latitude_in - (latitude_degrees * 100.0);
	        // Example: an input of 4530.5 gives 45 degrees and 30.5 minutes, so the latitude is 45
	        // + 30.5/60 ≈ 45.508333.
	        double latitude = latitude_degrees + (latitude_minutes / 60.0);

	        // Reads ns, which must already be set for this packet. Otherwise the sign comes from
	        // the previous packet or from the default char.
	        if (getNs().equals("S")) {
	            latitude = -latitude;
	        }
	        this.lat=latitude;
	        
			// Any result beyond ±85 degrees, including one that a garbage double produced, is
			// stored as 0.
			if(this.lat < -85 || this.lat > 85){
				this.lat=0;
			}
			
		} catch (Exception e) {
			// Any failure while decoding also stores 0, not the previous value.
			this.lat=0;
		}	
	}
	
	public void setNs(byte low) {
		ns = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setLon(byte b1,byte b2,byte b3,byte b4,byte b5,byte b6,byte b7,byte b8) {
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
			// decoding from DDDMM.MMMMM format
	        double longitude_in = data.getDouble(0);
	        // degrees magnitude
	        double longitude_degrees = Math.floor(longitude_in / 100.0);
	        // minutes
	        double longitude_minutes = longitude_in - (longitude_degrees * 100.0);
	        // Example: 1230.6 gives 12 degrees and 30.6 minutes, so the longitude is 12.51, or
	        // −12.51 when ew is 'W'.
	        double longitude = longitude_degrees + (longitude_minutes / 60.0);

	        // Depends on ew being set first, so setRealtime reads byte 32 before it decodes the
	        // longitude.
	        if (getEw().equals("W")) {
	            longitude = -longitude;
	        }

	        this.lon = longitude;
	        // Values outside ±180 degrees, such as one from a corrupted double, are stored as 0.
	        if(this.lon < -180 || this.lon > 180){
	        	this.lon=0;
	        } 
			
		} catch (Exception e) {
			this.lon = 0;
		}	
	}
	
	public void setEw(byte low) {
		ew = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setSpeed(byte high,byte low) {
		try {
			// The unsigned 16-bit value is multiplied by 1.852 and divided by 10, so a raw 100
			// gives 18.52.
			this.speed = (float) ((Conversion.u2BytesToInt(high, low)*1.852)/10);
		} catch (Exception e) {
			this.speed = 0;
		}
	}
	
	public void setFlow(byte high,byte low) {
		flow = Conversion.u2BytesToInt(high, low);
	}
	
	public void setEvenement(byte low) {
		evenement = Conversion.uByteToInt(low);
	}
	
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts the "0x", "#" and leading-zero forms, so "0x1F" gives 31 and
		// "010" gives 8. Bad text throws NumberFormatException to the caller.
		this.evenement=Integer.decode(evenement);
	}
	
	@Override
	public void setStatus(char status) {
		// Unlike setStatus(byte), this leaves isValid unchanged.
		this.status = status;
	}
	
	public void setAbsRelGps(byte low) {
		absRelGps = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarmeAbilitato(byte low) {
		globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarme(byte low) {
		globalAllarme = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setCode(byte low) {
		code = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setCounter(byte high,byte low) {
		this.counter = Conversion.u2BytesToInt(high, low);
	}
	
	public void setUDT(byte b1,byte b2,byte b3,byte b4,byte b5,byte b6) {
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			this.udt=Conversion.asciiBytesToString( data.array(),6 );
			
		}catch (Exception e) {
			
		}
		
	}
	
	public void setUDTNew(byte b1,byte b2,byte b3) {
		int giorno = Conversion.uByteToInt(b1);
		// A day above 31 or a month above 12 becomes 0 and is padded to "00".
		if (giorno>31) { giorno = 0; }
		String giornoS;
		if (giorno<10) {
			giornoS = "0"+Integer.toString(giorno);
		}else {
			giornoS = Integer.toString(giorno);
		}
		int mese = Conversion.uByteToInt(b2);
		if (mese>12){mese = 0;}
		String meseS;
		if (mese<10) {
			meseS = "0"+Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}
		int anno = Conversion.uByteToInt(b3);
		// The year is appended without padding. Day 5, month 3 and year 24 give "050324", but year
		// 7 gives the five-character "05037".
		this.udt=giornoS+meseS+Integer.toString(anno);
	}
	
	public void setSatinuse(byte high,byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}
	
	public void setHDOP(byte high,byte low) {
		// A raw 12 gives 1.2. The value passes through float before it is stored in the double, so
		// it carries float rounding.
		this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}
	
	public void setAzimuth(byte high,byte low) {
		// Divided by ten in the next step, so a raw 2705 gives 270.5.
		this.azimuth = (float) Conversion.u2BytesToInt(high, low);
		this.azimuth = this.azimuth/10;
	}
	
	@Override
    public String getSerialNumber() {
		return  serialNumber;
	}
	
	@Override
    public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Override
    public String getNome() {
		return  nome;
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
		return  note;
	}
	
	@Override
    public int getCarpetBar() {
		return carpetBar;
	}
	
	public String getCarpetBarString() {
		return Integer.toString(carpetBar);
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
		return  Float.toString(filteredData);
	}
	
	@Override
    public float getFilteredData() {
		return  filteredData;
	}
	
	public String getPrimaryDataString() {
		return  Float.toString(primaryData);
	}
	
	@Override
    public float getPrimaryData() {
		return  primaryData;
	}
	
	@Override
    public String getRelativeDataString() {
		return  Float.toString(relativeData);
	}
	
	public float getRelativeData() {
		return relativeData;
	}
		
	public void setFilteredData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas;
		// The float division keeps the tenths: a raw 1234 gives 123.4. The other four-byte
		// measurement setters below scale the same way.
		filteredData = filteredData/10;
	}
	
	public void setPrimaryData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = tmpValgas;
		primaryData = primaryData/10;
	}
	
	public void setRelativeData(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = tmpValgas;
		relativeData = relativeData/10;
	}
	
	public void setMaxGasValue(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		maxGasValue = tmpValgas;
		maxGasValue = maxGasValue/10;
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
	
	public void setFilteredDataGps(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDataGps = tmpValgas;
		filteredDataGps = filteredDataGps/10;
	}
	
	public void setRelativeDataGps(byte high,byte middle,byte low,byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativedataGps = tmpValgas;
		this.relativedataGps = relativedataGps/10;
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
		this.counterLaser   = Conversion.uByteToInt(low);
	}
	
	public void setFW_A(byte low) {
		this.FW_A   = Conversion.uByteToInt(low);
	}
	
	public void setCarpetStatus(byte low) {
		this.carpetStatus   = Conversion.uByteToInt(low);
	}
	
	public void setStatusOnOff(byte low) {
		this.statoOnOff   = Conversion.uByteToInt(low);
	}
	
	public void setSN(byte high,byte middle,byte low,byte xbyte) {
		this.SN  = (Conversion.u4BytesToInt(high, middle, low, xbyte)) ;
	}

	public void setStatusLaser(byte low) {
		this.statusLaser  = Conversion.uByteToInt(low);
	}
	
	public void setStatusLaserGps(byte low) {
		this.statusLaserGps  = Conversion.uByteToInt(low);
	}
	
	public void setCarpetBar(byte low) {
		this.carpetBar=Conversion.uByteToInt(low);
	}
	
	@Override
    public void setRealtime(ByteBuffer data) {
		try {
			// Expects at least 74 bytes and reads by absolute index, so the buffer position is
			// neither used nor moved. Each multi-byte numeric field is passed with its highest
			// buffer index as the most significant byte.
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			setStatus(data.get(14));
			// The hemisphere bytes (23 and 32) are read before the coordinates they sign, because
			// setLat and setLon read ns and ew.
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16), data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), data.get(24));
			setSpeed(data.get(34),data.get(33));
			setFlow(data.get(36),data.get(35));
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
			setCounterLaser(data.get(56));
			setFW_A(data.get(57));
			setCarpetStatus(data.get(58));
			// This byte goes through setStatoOnOff(byte), so statoOnOff holds the character code
			// of byte 59, not the plain unsigned value that setStatusOnOff(byte) would store.
			setStatoOnOff(data.get(59)); 
			setSN(data.get(63), data.get(62), data.get(61), data.get(60));
			setStatusLaser(data.get(64));
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			setCarpetBar(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			// Runs only if every read above succeeded, so fixQuality is 1 exactly when the status
			// byte was 'A'.
			fixQuality=isValid?1:0;
		} catch (Exception e) {
			// On failure, for example a buffer shorter than 74 bytes, the fields decoded before
			// the bad read keep their new values, while the rest and fixQuality keep their old
			// ones.
			e.printStackTrace();
		}
	}
	
	@Override
    public void setDownlaodRealtime(ByteBuffer data) {
		
	}
	
	@Override
	public int getEventColor() {
		// The event colour comes from the BaseEvents entry that matches the current evenement
		// code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this,"event color "+curEvent.getColorInt()+" *******************");
		return curEvent.getColorInt();
	}
	
	@Override
    public void setNmeaPoint(NmeaGpsCorrectedPoint point){
		
	}
	
	@Override
	public boolean isEvent() {
		// Codes 0 and 254 both count as no event, and every other value, including those above 254
		// set through the int or String setters, counts as an event.
		if(evenement!=0 && evenement!=254) {
			return true;		
		}
		return false;
	}
	
	@Override
	public int getFixQuality() {
		return this.fixQuality;
	}
	
	@Override
	public boolean isExternal() {
		return false;
	}

}
