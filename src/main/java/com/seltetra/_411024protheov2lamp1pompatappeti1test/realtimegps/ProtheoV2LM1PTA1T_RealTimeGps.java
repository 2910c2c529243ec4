/*
 * Holds one real-time GPS and gas sample from the instrument. It is filled field by field, by the
 * live constructor, or by decoding a fixed-offset byte frame in setRealtime, setRealtimeV3 or
 * setDownlaodRealtime. Decoding reads bytes by absolute index and calls the byte-level setters in
 * an order that matters: hemisphere letters are set before latitude and longitude, and the status
 * byte is set before fixQuality is derived from it. Time is kept as two text pieces, udt (ddMMyy)
 * and utc (HHmmss), which the date getters join and parse as UTC.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.realtimegps;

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

public class ProtheoV2LM1PTA1T_RealTimeGps implements IRealTimeGps {
	/**
	 * Kept as text; the frame decoders store the decimal string of a two-byte value here.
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
	/**
	 * Time of day as six characters HHmmss; the date getters append it after udt.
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
	/**
	 * Date as ddMMyy text; it must come first when joined with utc, giving the ddMMyyHHmmss layout
	 * the UTC formatter parses.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * Set only at the end of each frame decode, as 1 when isValid holds and 0 otherwise; the copy
	 * constructor also copies it.
	 */
	protected int fixQuality;
	/**
	 * The byte setter rounds through float before storing here, so this double carries float
	 * precision.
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
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;

	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	/**
	 * This formatter has no zone of its own, so formatting uses the DateTime's zone;
	 * getSystemDateTimeString passes it values in the JVM default zone.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Same pattern pinned to UTC, so parsing the joined udt and utc text reads the GPS time as
	 * UTC.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss")
			.withZone(DateTimeZone.UTC);
	/**
	 * Becomes true after a status 'A', the live constructor, setValid(true) or a copy; read by
	 * isGpsValid and turned into fixQuality by the decoders.
	 */
	protected boolean isValid;

	/*************** INIZIO SET METHODS *******************/
	public ProtheoV2LM1PTA1T_RealTimeGps() {
		super();
	}
	
	
	/**
	 * Copy constructor. A null source leaves every field at its default.
	 */
	public ProtheoV2LM1PTA1T_RealTimeGps(ProtheoV2LM1PTA1T_RealTimeGps curRealTimeGps) {
		super();
		try
		{
			if (curRealTimeGps != null)
			{
				// Plain field-by-field copy; String fields share the same immutable instances, so
				// the copy never needs to clone them.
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
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	// esempio creazione live da kal
	public ProtheoV2LM1PTA1T_RealTimeGps(String idRapporto, 		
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
		super();
		try
		{
			// All assignments share one try, so a failure stops the rest. A non-numeric evenement
			// leaves azimuth, note, serialNumber, nome and isValid at their defaults. A bad
			// timestamp leaves udt and utc null.
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float)gasValue;
			this.lat = lat; 			 		
			this.lon = lon; 
			this.speed = (float)speed;
			// parseInt accepts only decimal text, unlike setEvenement(String), which uses
			// Integer.decode.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float)azimuth;  
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			// The timestamp must match ddMMyyHHmmss. It is parsed in UTC and printed back in that
			// same zone, so udt and utc end up as the first six and last six digits of the input.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	/**Dato un ID Rapporto, imposta l'ID del rapporto
	 * @param idRapporto: String, identificatore del rapporto
	 */
	public void setIdRapporto(String idRapporto) {
		this.idRapporto = idRapporto;
	}

	/**Dato lo stato on Off, imposta lo stato On-Off
	 * @param statoOnOff
	 */
	public void setStatoOnOff(char statoOnOff) {
		// Widens the char into the int field, so the character '1' is stored as 49; setStatusOnOff
		// and both byte variants write this same field.
		this.statoOnOff = statoOnOff;
	}

	/**Data un level, imposta lo stato del level
	 * @param level
	 */
	public void setLevel(char level) {
		this.level = level;
	}

	/**Data un'utc, imposta l'utc
	 * @param utc
	 */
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
	/*************** FINE SET METHODS *******************/



	/*************** INIZIO GET METHODS *******************/
	@Override
	public boolean isGpsValid() {
		return this.isValid;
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
		return Integer.toString(this.statoOnOff);
	}

	public int getStatoOnOff() {
		return this.statoOnOff;
	}

	public String getStatoOnOffGpsString() {
		// Integer.toString receives the char widened to int, so the result is its numeric code:
		// '1' gives "49", not "1". The other char-backed String getters behave the same way.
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
		return utc;
	}

	@Override
	public String getStatus() {
		// Returns the stored character itself; 'A' is the only value setStatus(byte) treats as a
		// valid fix.
		return String.valueOf(status);
	}

	public String getLatString() {
		return Double.toString(this.lat);
	}

	@Override
	public double getLat() {
		return this.lat;
	}

	/**
	 * setLat(byte...) compares this with "S" to choose the sign, so ns must already be set when
	 * latitude is decoded.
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

	/**
	 * setLon(byte...) compares this with "W" for the sign, so ew must be set before longitude is
	 * decoded.
	 */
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

	/**Funzione che restituisce il flag assoluto/relativo
	 */
	public String getAbsRelString() {
		return Integer.toString(this.absRelGps);
	}

	/**Funzione che restituisce il flag assoluto/relativo
	 */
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
		return Integer.toString((int) this.code);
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

	public String getGpsTimeString() {
		// Gives the same udt-then-utc text as getGpsDateTimeString; a null part is embedded as the
		// word null.
		String time = String.format("%s%s", getUdt(), getUtc());
		return time;
	}

	public String getGpsDateTimeString() {
		String date = String.format("%s%s", getUdt(), getUtc());
		return date;
	}

	@Override
	public DateTime getGpsDateTime() {
		// Joins the parts into ddMMyyHHmmss and parses them as UTC. Unlike getSystemDateTime, a
		// parse failure, including one caused by a null part, propagates to the caller.
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		// Rebuilding from millis keeps the same instant but expresses it in the JVM default zone.
		return new DateTime(millis);
	}

	public String getSystemDateTimeString() {

		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try
		{
			// The formatting below uses the default zone, so the string is local time: 12:00:00
			// UTC prints as 13:00:00 in a UTC+1 zone. Unparseable GPS text falls back to the
			// current time.
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);					
		} 
		catch (Exception e) 
		{
			dt = new DateTime();
		}
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {
		DateTime dt;
		try
		{
			String gpsTime = getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);					
		} 
		catch (Exception e) 
		{
			// Any failure yields the current time, so callers cannot tell a fallback from a real
			// GPS time.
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

	public void setIdRapporto(byte b2, byte b1) {
		// Stores the decimal text of the value Conversion builds from the two bytes, with the
		// higher frame index passed first.
		idRapporto = Integer.toString(Conversion.u2BytesToInt(b2, b1));
	}

	public void setStatoOnOff(byte b2) {
		// Converts through ubyteToAsciiChar but stores into the int field, so the result is the
		// character's numeric code.
		statoOnOff = Conversion.ubyteToAsciiChar(b2);
	}

	public void setStatoOnOffGps(byte b2) {
		statoOnOffGps = Conversion.ubyteToAsciiChar(b2);
	}
	
	public void setlevel(byte b2) {
		level = Conversion.ubyteToAsciiChar(b2);
	}

	/**
	 * Bytes are taken in frame order as six ASCII characters, expected as HHmmss; on any exception
	 * the previous utc is kept without notice.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		try
		{		
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);    

			utc = Conversion.asciiBytesToString(data.array(),6);
		}
		catch(Exception e)
		{

		}
	}

	/**Compone l'utc (HHmmss) da ora, minuti e secondi
	 * @param b1 ora
	 * @param b2 minuti
	 * @param b3 secondi
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {
		// Each part becomes 0 only when above its bound (24 hours, 60 minutes, 60 seconds) and is
		// then zero-padded to two digits. For example, 9, 5 and 30 give 090530, and an hour byte
		// of 200 gives 00.
		int ora = Conversion.uByteToInt(b1);
		if(ora > 24)
		{
			ora = 0;
		}
		String ora_parsed;
		if(ora<10)
		{
			ora_parsed = "0" + Integer.toString(ora);
		}
		else
		{
			ora_parsed = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b2);
		if(minuti > 60)
		{
			minuti = 0;
		}
		String minuti_parsed;
		if(minuti<10)
		{
			minuti_parsed = "0" + Integer.toString(minuti);
		}
		else
		{
			minuti_parsed = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b3);
		if(secondi > 60)
		{
			secondi = 0;
		}
		String secondi_parsed;
		if(secondi<10)
		{
			secondi_parsed = "0" + Integer.toString(secondi);
		}
		else
		{
			secondi_parsed = Integer.toString(secondi);
		}		

		utc = ora_parsed + minuti_parsed + secondi_parsed;
	}

	public void setStatus(byte b2) {
		// isValid is cleared first, so any other status such as 'V' marks the sample invalid even
		// if an earlier frame was valid.
		isValid = false;
		status = Conversion.ubyteToAsciiChar(b2);
		if (status == 'A') isValid = true;
	}

	/**Converte la latitudine dal formato gradi*100 + minuti in gradi decimali
	 */
	public void setLat(byte b10, byte b11, byte b12, byte b13, byte b14,byte b15, byte b16, byte b17) {
		try {
	        // The bytes go in most significant first to a buffer with the default big-endian
	        // order. The decoders therefore pass the frame bytes in reverse, meaning the double is
	        // stored in the frame lowest byte first.
	        ByteBuffer data = ByteBuffer.allocate(8);
	        data.put(b10);
	        data.put(b11);
	        data.put(b12);
	        data.put(b13);
	        data.put(b14);
	        data.put(b15);
	        data.put(b16);
	        data.put(b17);
	        double latitude_in = data.getDouble(0);
	        // Splits the ddmm.mmmm form: 4530.6 gives 45 degrees and 30.6 minutes, so the latitude
	        // is 45 + 30.6/60 = 45.51.
	        double latitude_degrees = Math.floor(latitude_in / 100);
	        double latitude_minutes = latitude_in - (latitude_degrees * 100);
	        double latitude = latitude_degrees + (latitude_minutes / 60);
			if (getNs().equals("S")) latitude = -latitude;
	        this.lat = latitude;
	        // Results beyond plus or minus 85 degrees become 0, and so does any exception during
	        // decoding.
	        if ((this.lat < -85) || (this.lat > 85)) {this.lat = 0;}
		} catch (Exception e) {
			this.lat = 0;
		}
	}
	
	

	public void setNs(byte b18) {
		ns = Conversion.ubyteToAsciiChar(b18);
	}

	/**Converte la longitudine dal formato gradi*100 + minuti in gradi decimali
	 */
	public void setLon(byte b26, byte b27, byte b28, byte b29, byte b30, byte b31, byte b32, byte b33) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
	        data.put(b26);
	        data.put(b27);
	        data.put(b28);
	        data.put(b29);
	        data.put(b30);
	        data.put(b31);
	        data.put(b32);
	        data.put(b33);
	        double longitude_in = data.getDouble(0);
	        // Same split as latitude: 1230.0 gives 12 + 30/60 = 12.5. A "W" in ew negates it, and
	        // values beyond plus or minus 180 or any exception give 0.
	        double longitude_degrees = Math.floor(longitude_in / 100);
	        double longitude_minutes = longitude_in - (longitude_degrees * 100);
	        double longitude = longitude_degrees + (longitude_minutes / 60);
			if (getEw().equals("W")) longitude = -longitude;
	        this.lon = longitude;
	        if ((this.lon < -180) || (this.lon > 180)) {this.lon = 0;}
		} catch (Exception e) {
			this.lon = 0;
		}
	}

	public void setEw(byte b2) {
		ew = Conversion.ubyteToAsciiChar(b2);
	}

	public void setSpeed(byte b2, byte b1) {
		try
		{
			// The raw two-byte value is multiplied by 1.852 and divided by 10, so raw 100 gives
			// 18.52; any exception sets speed to 0.
			speed = (float) (((Conversion.u2BytesToInt(b2, b1) * 1.852) / 10));
		}
		catch (Exception e) 
		{
			speed = 0;
		}
	}

	public void setFlow(byte b2, byte b1) {
		flow = Conversion.u2BytesToInt(b2, b1);
	}

	public void setEvenement(byte b2) {
		evenement = Conversion.uByteToInt(b2);
	}
	
	/**
     * Sets the evenement.
     * 
     * @param evenement
     *            the new evenement
     */
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "0xFE" gives
		// 254; null or malformed text throws to the caller.
		this.evenement = Integer.decode(evenement);
	}

	/**
     * Sets the status.
     *
     * @param status the new status
     */
	@Override
	public void setStatus(char status) {
		this.status = status;
	}

	public void setAbsRelGps(byte b8) {
		absRelGps = Conversion.ubyteToAsciiChar(b8);
	}
	
	public void setGlobalAllarmeAbilitato(byte b9) {
		globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(b9);
	}

	public void setGlobalAllarme(byte b10) {
		globalAllarme = Conversion. ubyteToAsciiChar(b10);
	}

	public void setCode(byte b11) {
		code = Conversion.ubyteToAsciiChar(b11);
	}

	public void setCounter(byte b13, byte b12) {
		counter = Conversion.u2BytesToInt(b13, b12);
	}

	public void setUDT(byte b50, byte b51, byte b52, byte b53, byte b54, byte b55) {
		try
		{
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b50);
			data.put(b51);
			data.put(b52);
			data.put(b53);
			data.put(b54);
			data.put(b55);    

			// Six ASCII bytes in frame order, expected as ddMMyy; an exception leaves the previous
			// udt in place.
			udt = Conversion.asciiBytesToString(data.array(),6);
		}
		catch(Exception e)
		{

		}
	}
	
	/**Compone la data (ddMM seguito dall'anno) da giorno, mese e anno
	 * @param b50 giorno
	 * @param b51 mese
	 * @param b52 anno
	 */
	public void setUDTNew(byte b50, byte b51, byte b52) {
		// A day above 31 or a month above 12 becomes 0, and both are zero-padded; the year is
		// appended as its plain decimal value without padding. For example, day 40, month 3 and
		// year 12 give 000312.
		int day = Conversion.uByteToInt(b50);
		if(day > 31)
		{
			day = 0;
		}
		String day_parsed;
		if(day < 10)
		{
			day_parsed = "0" + Integer.toString(day);
		}
		else
		{
			day_parsed = Integer.toString(day);
		}

		int month = Conversion.uByteToInt(b51);
		if(month > 12)
		{
			month = 0;
		}
		String month_parsed;
		if(month < 10)
		{
			month_parsed = "0" + Integer.toString(month);
		}
		else
		{
			month_parsed = Integer.toString(month);
		}
		
		int year = Conversion.uByteToInt(b52);

		udt = day_parsed + month_parsed + Integer.toString(year);
	}


	public void setSatinuse(byte b2, byte b1) {
		satinuse = Conversion.u2BytesToInt(b2, b1);
	}
	
	public void setHDOP(byte b2, byte b1) {
		// The raw value is in tenths, so 15 gives 1.5.
		hdop = (float) ((Conversion.u2BytesToInt(b2, b1) / 10.0));
	}
	
	public void setAzimuth(byte b2, byte b1){
		// Also in tenths: raw 2705 gives 270.5.
		azimuth = (float) (((Conversion.u2BytesToInt(b2, b1))/(double)10));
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
	
	public void setRelativeDataValue(final float relativeGasValue) {
		this.relativeData = relativeGasValue;
	}
	
	public void setPrimaryDataValue(final float absoluteGasValue) {
		this.primaryData = absoluteGasValue;
	}
	
	public void setFilteredDataValue(final float filteredValue) {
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

	public void setFilteredData(byte b3, byte b2, byte b1, byte b0) { 
		// The four-byte raw value is divided by 10, so 1234 gives 123.4; the primary, relative,
		// max and GPS gas setters use the same scaling.
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.filteredData = tmpValgas/10f;
	}
	
	public void setPrimaryData(byte b3, byte b2, byte b1, byte b0) { 
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.primaryData = tmpValgas/10f;
	}
	
	public void setRelativeData(byte b3, byte b2, byte b1, byte b0) { 
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.relativeData = tmpValgas/10f;
	}
	
	public void setMaxGasValue(byte b3, byte b2, byte b1, byte b0) { 
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.maxGasValue = tmpValgas/10f;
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
	
	public void setFilteredDataGps(byte b3, byte b2, byte b1, byte b0) { 
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.filteredDataGps = tmpValgas/10f;
	}
	
	public void setRelativeDataGps(byte b3, byte b2, byte b1, byte b0) { 
		final int tmpValgas = Conversion.u4BytesToInt(b3, b2, b1, b0);
			this.relativedataGps = tmpValgas/10f;
	}

	public String getSN() {
		return Integer.toString(this.SN);
	}

	@Override
	public int getStatusLaser() {
		return this.statusLaser;
	}

	@Override
	public String getStatusLaserString() {
		return Integer.toString(statusLaser);
	}
	
	public String getStatusLaserGps() {
		return Integer.toString(this.statusLaserGps);
	}

	public String getFW_A() {
		return Integer.toString(this.FW_A);
	}

	public void setCounterLaser(byte b2) {
		this.counterLaser = Conversion.uByteToInt(b2);
	}

	public void setFW_A(byte b2) {
		this.FW_A = Conversion.uByteToInt(b2);
	}

	public void setFW_B(byte b2) {
		this.FW_B = Conversion.uByteToInt(b2);
	}

	public void setStatusOnOff(byte b2) {
		// Stores the byte's integer value, while setStatoOnOff(byte) goes through
		// ubyteToAsciiChar. setRealtime uses that one and setRealtimeV3 uses this one, and both
		// write statoOnOff.
		statoOnOff = Conversion.uByteToInt(b2);
	}

	public void setSN(byte b3, byte b2, byte b1, byte b0) { 
		this.SN =  Conversion.u4BytesToInt(b3, b2, b1, b0);
	}

	public void setStatusLaser(byte b2) {
		this.statusLaser = Conversion.uByteToInt(b2);
	}

	public void setStatusLaserGps(byte b2) {
		statusLaserGps = Conversion.uByteToInt(b2);
	}
	

	public void setCentValue(byte b2) {
		this.centValue = Conversion.uByteToInt(b2);
	}
	/*************** FINE GET METHODS *******************/

	@Override
	public void setRealtime(ByteBuffer data) {
		try
		{			
			// Absolute get(index) leaves the buffer position untouched. This layout needs at least
			// 74 bytes; a shorter buffer throws partway, and after the stack trace this frame's
			// early fields sit beside older values.
			this.setIdRapporto(data.get(1), data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));				
			this.setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			this.setStatus(data.get(14));				
			// ns is decoded before latitude because setLat reads it for the sign; the same holds
			// for ew and longitude.
			this.setNs(data.get(23));					
			this.setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15)); 
			this.setEw(data.get(32));				
			this.setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24)); 
			this.setSpeed(data.get(34), data.get(33));
			this.setFlow( data.get(36),data.get(35)); 
			this.setEvenement( data.get(37) ); 
			this.setCounter( data.get(39),data.get(38)); 
			this.setUDT(data.get(40),data.get(41),data.get(42),data.get(43),data.get(44),data.get(45)); 
			this.setCode( data.get(46));	
			this.setSatinuse(data.get(48),data.get(47)); 
			this.setHDOP(data.get(50),data.get(49));
			this.setAzimuth(data.get(52),data.get(51));
			this.setAbsRelGps(data.get(53));
			this.setGlobalAllarmeAbilitato(data.get(54)); 
			this.setGlobalAllarme(data.get(55)); 
			this.setCounterLaser(data.get(56));  
			this.setFW_A(data.get(57));  
			this.setFW_B(data.get(58)); 
			this.setStatoOnOff(data.get(59));
			this.setSN(data.get(63),data.get(62),data.get(61),data.get(60));  
			this.setStatusLaser(data.get(64));
			this.setPrimaryData(data.get(68),data.get(67),data.get(66),data.get(65));
			this.setCentValue(data.get(69)); 	
			this.setRelativeData(data.get(73),data.get(72),data.get(71),data.get(70));
			// Derived last so that it reflects the status byte decoded above.
			this.fixQuality = (isValid ? 1 : 0);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

	}

	
	public void setRealtimeV3(ByteBuffer data) {
		try
		{			
			// This layout needs at least 80 bytes, with the gas values at the front. Time comes as
			// three binary bytes (hour at index 20, second at 18) and the date as three more (day
			// at 48, year at 46), decoded by the New variants rather than as ASCII.
			this.setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			this.setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
			this.setCounter(data.get(9), data.get(8));
			this.setIdRapporto(data.get(11), data.get(10));
			this.setFilteredDataGps(data.get(15), data.get(14), data.get(13), data.get(12));
			this.setStatoOnOffGps(data.get(16));
			this.setlevel(data.get(17));				
			this.setUTCNew(data.get(20), data.get(19), data.get(18));
			this.setStatus(data.get(21));				
			this.setNs(data.get(30));				
			// ns at index 30 is decoded before this, so setLat can apply the hemisphere sign.
			this.setLat(data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24),data.get(23),data.get(22)); 
			this.setEw(data.get(39));			
			this.setLon(data.get(38),data.get(37),data.get(36),data.get(35),data.get(34),data.get(33),data.get(32),data.get(31)); 
			this.setSpeed(data.get(41), data.get(40));
			this.setFlow(data.get(43),data.get(42)); 
			this.setEvenement(data.get(44)); 
			this.setCode(data.get(45));
			this.setUDTNew(data.get(48), data.get(47), data.get(46));
			this.setRelativeDataGps(data.get(52), data.get(51), data.get(50), data.get(49));
			this.setSatinuse(data.get(54),data.get(53)); 
			this.setHDOP(data.get(56),data.get(55));
			this.setAzimuth(data.get(58),data.get(57));
			this.setAbsRelGps(data.get(59));
			this.setGlobalAllarmeAbilitato(data.get(60)); 
			this.setGlobalAllarme(data.get(61)); 
			this.setStatusLaserGps(data.get(62));
			this.setCounterLaser(data.get(66));  
			this.setFW_A(data.get(67));  
			this.setFW_B(data.get(68)); 
			this.setStatusOnOff(data.get(69));
			this.setSN(data.get(73),data.get(72),data.get(71),data.get(70));  
			this.setStatusLaser(data.get(74));
			this.setPrimaryData(data.get(78),data.get(77),data.get(76),data.get(75));
			this.setCentValue(data.get(79)); 	
			// Derived after setStatus so it follows this frame's status byte.
			this.fixQuality = (isValid ? 1 : 0);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}

	}
	
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		try
		{			
			// Uses the same layout as setRealtime for bytes 0 to 52 and stops there, so it needs
			// only 53 bytes and leaves the fields decoded from byte 53 onward unchanged.
			this.setIdRapporto(data.get(1), data.get(0));
			this.setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			this.setStatoOnOffGps(data.get(6));
			this.setlevel(data.get(7));				
			this.setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			this.setStatus(data.get(14));				
			this.setNs(data.get(23));					
			this.setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15)); 
			this.setEw(data.get(32));				
			this.setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24)); 
			this.setSpeed(data.get(34), data.get(33));
			this.setFlow( data.get(36),data.get(35)); 
			this.setEvenement( data.get(37) ); 
			this.setCounter( data.get(39),data.get(38)); 
			this.setUDT(data.get(40),data.get(41),data.get(42),data.get(43),data.get(44),data.get(45)); 
			this.setCode( data.get(46));	
			this.setSatinuse(data.get(48),data.get(47)); 
			this.setHDOP(data.get(50),data.get(49));
			this.setAzimuth(data.get(52),data.get(51));
			// Set from the status decoded in this frame, as in the other decoders.
			this.fixQuality = (isValid ? 1 : 0);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
	
	@Override
	public int getEventColor() {
		// Looks up the color through BaseEvents.forEvent using the raw evenement code.
		BaseEvents curEvent = BaseEvents.forEvent(this.evenement);		
		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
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
	
	@Override
	public boolean isEvent() {
		// True only when evenement is neither 0 nor 0xFE (254): 3 counts as an event, 254 does
		// not.
		return ((this.evenement != 0) && (this.evenement != 0xFE)) ? true : false;
	}	
	
	@Override
	public int getFixQuality() {
		return this.fixQuality;
	}
	
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		
	}
	
	@Override
	public boolean isExternal() {
		return false;
	}
	
	
}
