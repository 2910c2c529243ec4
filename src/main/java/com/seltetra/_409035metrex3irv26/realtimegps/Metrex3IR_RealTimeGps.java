/*
 * Holds one realtime sample from an instrument that pairs gas readings with a GPS fix, and exposes
 * it through IRealTimeGps. Values arrive through the constructors and plain setters, or by
 * decoding a binary frame. setRealtime, setRealtimeV3 and setDownlaodRealtime read fixed byte
 * offsets from a ByteBuffer and pass them to byte-level setters, which scale, pad or convert them
 * into the fields. The latitude and longitude setters read the hemisphere letters, so ns and ew
 * must be set before lat and lon, as every frame decoder does. The date and time getters rebuild a
 * timestamp by joining udt and utc and parsing them with the shared formatters.
 */
package com.seltetra._409035metrex3irv26.realtimegps;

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
 * Most getters return the stored field, some as a string. A char field turned into a string with
 * Integer.toString gives the character's numeric code, so a level of '1' reads as "49", while
 * getStatus, getNs and getEw return the character itself.
 */
public class Metrex3IR_RealTimeGps  implements IRealTimeGps {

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
	 * Time text in HHmmss order; it is joined after udt to form the ddMMyyHHmmss text that the
	 * date getters parse.
	 */
	protected String utc;
	
	/**
	 * Set from a frame byte by setStatus(byte), which also decides isValid.
	 */
	protected char status;
	/**
	 * Signed decimal degrees once setLat(byte...) has converted the frame's degree-minute value;
	 * reset to 0 when the result is out of range or the read fails.
	 */
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;

	protected float speed;

	protected int flow;

	/**
	 * Event code; isEvent treats 0 and 254 as no event, and getEventColor picks a colour from it.
	 */
	protected int evenement;

	protected int counter;

	/**
	 * Date text in ddMMyy order, kept beside utc; getGpsDateTime shows how the two are combined.
	 */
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
	protected int FW_B;
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue; 
	
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	
	public Metrex3IR_RealTimeGps(){
		
	}
	
	/**
	 * Copies fields from another instance; maxGasValue and street are not copied. A null argument
	 * gives an empty object that is not valid.
	 */
	public Metrex3IR_RealTimeGps(Metrex3IR_RealTimeGps curRealTimeGps){
		 try{
			if (curRealTimeGps == null)
				return;
			
			// Plain field assignments: String fields share the same immutable objects, and isValid
			// is copied rather than recomputed from status.
			this.idRapporto=curRealTimeGps.idRapporto;
			this.filteredDataGps=curRealTimeGps.filteredDataGps;
			this.statoOnOffGps=curRealTimeGps.statoOnOffGps;
			this.level=curRealTimeGps.level;
			this.utc=curRealTimeGps.utc;
			this.status=curRealTimeGps.status;
			this.lat=curRealTimeGps.lat;
			this.ns=curRealTimeGps.ns;
			this.lon=curRealTimeGps.lon;
			this.ew=curRealTimeGps.ew;
			this.speed=curRealTimeGps.speed;
			this.flow=curRealTimeGps.flow;
			this.evenement=curRealTimeGps.evenement;
			this.counter=curRealTimeGps.counter;
			this.udt=curRealTimeGps.udt;
			this.code=curRealTimeGps.code;
			this.satinuse=curRealTimeGps.satinuse;
			this.hdop=curRealTimeGps.hdop;
			this.azimuth=curRealTimeGps.azimuth;
			this.absRelGps=curRealTimeGps.absRelGps;	
			this.globalAllarmeAbilitato=curRealTimeGps.globalAllarmeAbilitato;
			this.globalAllarme=curRealTimeGps.globalAllarme;  
			this.counterLaser=curRealTimeGps.counterLaser;
			this.relativedataGps=curRealTimeGps.relativedataGps; 
			this.statusLaserGps=curRealTimeGps.statusLaserGps;  
			this.FW_A=curRealTimeGps.FW_A; 
			this.FW_B=curRealTimeGps.FW_B; 
			this.statoOnOff=curRealTimeGps.statoOnOff; 
			this.SN=curRealTimeGps.SN; 
			this.statusLaser=curRealTimeGps.statusLaser; 
			this.primaryData=curRealTimeGps.primaryData;
			this.centValue=curRealTimeGps.centValue; 
			this.relativeData=curRealTimeGps.relativeData;
			this.filteredData=curRealTimeGps.filteredData;
			this.fixQuality=curRealTimeGps.fixQuality;
			
			this.note=curRealTimeGps.note;
			this.serialNumber=curRealTimeGps.serialNumber;
			this.nome=curRealTimeGps.nome;
			this.isValid=curRealTimeGps.isValid;
			
		 }
		 catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Builds a sample from values that are already decoded. The gas value goes to filteredDataGps
	 * and evenement is read with Integer.parseInt. The timestamp must match ddMMyyHHmmss; it is
	 * read as UTC and split back into udt and utc in that same zone, so the text round-trips
	 * unchanged. isValid is set before the timestamp is parsed, so a bad timestamp leaves it true
	 * with udt and utc unset. A bad evenement stops the constructor earlier, with isValid still
	 * false. Any exception is printed and swallowed.
	 */
	public Metrex3IR_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed,
			double azimuth,double gasValue, String evenement, String serialNumber, String nome, String note) {
		try{
			this.idRapporto=idRapporto ;
			this.filteredDataGps=(float)gasValue;  
			this.lat=lat; 
			this.lon=lon; 
			this.speed=(float)speed; 
			this.evenement=Integer.parseInt(evenement); 
			this.azimuth=(float)azimuth; 

			this.note=note;
	        this.serialNumber=serialNumber;
	        this.nome=nome;
	        
			this.isValid=true;
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		}
		 catch(Exception e1){e1.printStackTrace();}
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

	/**
	 * The float is widened into the double hdop field.
	 */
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
	 * Writes the same statoOnOff field as setStatoOnOff(char).
	 */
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
	
	/**
	 * Overrides the validity that setStatus(byte) derives; setStatus(char) does not touch it.
	 */
	public void setValid(boolean isValid)
	{
		this.isValid=isValid;
	}
	
	@Override
	public void setStreet(String street){
		this.street =  street;		
	}
	
	@Override
	public String getStreet(){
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
	 * Same text as getGpsDateTimeString: udt followed by utc with no separator; String.format
	 * writes a null part as "null".
	 */
	public String getGpsTimeString() {
		return String.format("%s%s", getUdt(),getUtc());
	}

	public String getGpsDateTimeString() {
		return String.format("%s%s", getUdt(),getUtc());
	}

	/**
	 * Parses udt plus utc as ddMMyyHHmmss in UTC, then rebuilds the instant with new
	 * DateTime(millis) in the default zone. The moment stays the same, but its fields read in
	 * local time. Unlike getSystemDateTime it has no fallback: a missing or malformed part makes
	 * parseDateTime throw to the caller.
	 */
	@Override
	public DateTime getGpsDateTime() {
		String gpsTime = String.format("%s%s", getUdt(),getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}
	
	/**
	 * Falls back to the current time when the GPS text cannot be parsed. It formats with
	 * rmcInputSimpleFormatter, which carries no zone, so the result is in the default zone rather
	 * than UTC. For example, with a default zone one hour ahead, a GPS time part of 093015 comes
	 * back as 103015.
	 */
	public String getSystemDateTimeString() {
		DateTime dt;
		String gpsTime =getGpsDateTimeString();
		try{
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt= new DateTime(millis);
		}
		catch(Exception e){
			dt = new DateTime();
		}

		return dt.toString(rmcInputSimpleFormatter);
	}
	

	/**
	 * Same parse and same current-time fallback as getSystemDateTimeString, but returns the
	 * DateTime itself.
	 */
	@Override
	public DateTime getSystemDateTime() {
		DateTime dt;
		try{
			String gpsTime =getGpsDateTimeString();
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt= new DateTime(millis);
			return dt;
		}
		catch(Exception e){
			dt = new DateTime();
			return dt;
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
	 * Stores the 16-bit unsigned value as decimal text; the frame decoders pass the byte at the
	 * higher offset as high.
	 */
	public void setIdRapporto(byte high, byte low) {
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low)) ;
	}

	/**
	 * Stores the byte as a character in the int field, whereas setStatusOnOff(byte) goes through
	 * uByteToInt; both write statoOnOff.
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
	 * Copies the six bytes in order and reads them as ASCII text, so the frame must already hold
	 * the digits as characters. On any exception utc keeps its earlier value.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6)  {
		try{
	        ByteBuffer data = ByteBuffer.allocate(6);
	        data.put(b1);
	        data.put(b2);
	        data.put(b3);
	        data.put(b4);
	        data.put(b5);
	        data.put(b6);
			this.utc = Conversion.asciiBytesToString(data.array(), 6);
		}
		catch(Exception e){}
	}

	/**
	 * Builds HHmmss from three binary bytes: hour, minute and second. Each is zero-padded to two
	 * digits. An hour above 24, or a minute or second above 60, is replaced by 0, so bytes 9, 5
	 * and 75 give "090500".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3)  {
		int ora = Conversion.uByteToInt(b1);
		if(ora > 24)
			ora = 0;
		String oraS;
		if(ora < 10)
			oraS = new StringBuilder("0").append(Integer.toString(ora)).toString();
		else 
			oraS = Integer.toString(ora);
		
		int minuti = Conversion.uByteToInt(b2);
		if(minuti > 60)
			minuti = 0;
		String minutiS;
		if(minuti < 10)
			minutiS = new StringBuilder("0").append(Integer.toString(minuti)).toString();
		else 
			minutiS = Integer.toString(minuti);
		
		int secondi = Conversion.uByteToInt(b3);
		if(secondi > 60)
			secondi = 0;
		String secondiS;
		if(secondi < 10)
			secondiS = new StringBuilder("0").append(Integer.toString(secondi)).toString();
		else 
			secondiS = Integer.toString(secondi);
		this.utc = new StringBuilder(oraS).append(minutiS).append(secondiS).toString();
		
	}
	
	/**
	 * isValid is cleared first and set again only for 'A', so every other status byte, 'V'
	 * included, marks the fix invalid.
	 */
	public void setStatus(byte low) {
		isValid = false;
		this.status = Conversion.ubyteToAsciiChar(low);
		if (status == 'A'){
			isValid =  true;
		}
	}

	/**
	 * The eight bytes are put in the order given and read in the buffer's default big-endian
	 * order, so b1 is the most significant byte of the double. The frame decoders pass the highest
	 * offset first because the frame stores the double least significant byte first.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, 
			byte b6, byte b7, byte b8)  {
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
	        
	        // First convert the degree minutes format into decimal.
	        // This is done by first getting the number of degrees,
	        // by finding the largest multiple of 100 that is smaller
	        // than the input.
	        double latitude_degrees = Math.floor(latitude_in / 100);
	
	        // Then subtract that from the input, which gives the minutes.
	        double latitude_minutes = latitude_in - (latitude_degrees * 100);
	
	        // Finally, add them together, with the minutes divided by 60.
	        double latitude = latitude_degrees + (latitude_minutes / 60);
	        // Reads ns, so setNs must run first for the current frame, or the sign comes from the
	        // previous sample. Example: 4530.6 with ns 'S' gives 45 + 30.6/60 = 45.51, then
	        // -45.51.
	        if(getNs().equals("S"))
	        {
	        	latitude = -latitude;
	        }
	        
			this.lat = latitude;
			// Results beyond 85 degrees either way become 0; a NaN fails both comparisons and is
			// kept.
			if (this.lat <-85 || this.lat > 85)
				this.lat=0;
        }
    	catch(Exception e)
        {
    		this.lat=0;
        }
	}	

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, 
			byte b6, byte b7, byte b8)  {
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
	        double longitude_in = data.getDouble(0);
	        
	        // First convert the degree minutes format into decimal.
	        // This is done by first getting the number of degrees,
	        // by finding the largest multiple of 100 that is smaller
	        // than the input.
	        double longitude_degrees = Math.floor(longitude_in / 100);
	
	        // Then subtract that from the input, which gives the minutes.
	        double longitude_minutes = longitude_in - (longitude_degrees * 100);
	
	        // Finally, add them together, with the minutes divided by 60.
	        double longitude = longitude_degrees + (longitude_minutes / 60);
	        // As in setLat, ew must already hold this frame's letter, and only 'W' negates.
	        // Example: 1215.0 gives 12 + 15/60 = 12.25 degrees.
	        if(getEw().equals("W"))
	        {
	        	longitude = -longitude;
	        }    
	        
	        this.lon = longitude;
			// Only values beyond 180 degrees either way are replaced by 0, a wider bound than
			// latitude's 85.
			if (this.lon <-180 || this.lon > 180)
				this.lon=0;
        }
    	catch(Exception e)
        {
    		this.lon=0;
        }
	}
	public void setEw(byte low) { 
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * The 16-bit value is multiplied by 1.852 and divided by 10, so a raw value of 100 gives
	 * 18.52; any exception sets speed to 0.
	 */
	public void setSpeed(byte high, byte low)  {
		try{
			this.speed = (float) ((Conversion.u2BytesToInt(high, low)*1.852)/10);    
		}
		catch(Exception e){
			this.speed =0;
		}
	}

	public void setFlow(byte high, byte low)  {
		this.flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}
	
	/**
	 * Integer.decode also accepts 0x, # and leading-zero octal forms, so "010" becomes 8 here,
	 * while the string constructor's Integer.parseInt reads it as 10. A null or non-numeric string
	 * throws to the caller.
	 */
	@Override
	public void setEvenement(String evenement) {
		this.evenement = Integer.decode(evenement);
	}
	
	@Override
	public void setStatus(char status) {
		this.status = status;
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

	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, 
			byte b6)  {
		try{
	        ByteBuffer data = ByteBuffer.allocate(6);
	        data.put(b1);
	        data.put(b2);
	        data.put(b3);
	        data.put(b4);
	        data.put(b5);
	        data.put(b6);
			this.udt = Conversion.asciiBytesToString(data.array(), 6);
		}
		catch(Exception e){}
	}

	/**
	 * Builds ddMMyy from day, month and year bytes; a day above 31 or a month above 12 becomes 0.
	 * Day and month are padded to two digits, but the year is appended as is, so a year byte of 7
	 * adds "7" rather than "07".
	 */
	public void setUDTNew(byte b1, byte b2, byte b3)  {
		int giorno = Conversion.uByteToInt(b1);
		if(giorno > 31)
			giorno = 0;
		String giornoS;
		if(giorno < 10)
			giornoS = new StringBuilder("0").append(Integer.toString(giorno)).toString();
		else 
			giornoS = Integer.toString(giorno);
		
		int mese = Conversion.uByteToInt(b2);
		if(mese > 12)
			mese = 0;
		String meseS;
		if(mese < 10)
			meseS = new StringBuilder("0").append(Integer.toString(mese)).toString();
		else 
			meseS = Integer.toString(mese);
		
		int anno = Conversion.uByteToInt(b3);
		this.udt = new StringBuilder(giornoS).append(meseS).append(Integer.toString(anno)).toString();
		
	}
	
	public void setSatinuse(byte high, byte low) { 
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * The raw value is divided by 10.0, so 15 becomes 1.5.
	 */
	public void setHDOP(byte high, byte low) {
		 this.hdop = (float) (Conversion.u2BytesToInt(high, low)/10.0);
	}

	public void setAzimuth(byte high, byte low) {
		// Also one decimal place: a raw 2705 becomes 270.5 degrees.
		this.azimuth = (float) (Conversion.u2BytesToInt(high, low)/10.0);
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
		return Float.toString(this.relativeData);
	}
	
	public float getRelativeData() {
		return relativeData;
	}
	
	/**
	 * The four bytes form one integer that is scaled down by 10, so a raw 2575 gives 257.5. The
	 * float division keeps the tenth.
	 */
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.filteredData =( (float)tmpValgas / (float)10);
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.primaryData =( (float)tmpValgas / (float)10);
	}
	
	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativeData =( (float)tmpValgas / (float)10);
	}
	
	public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {
        int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.maxGasValue =( (float)tmpValgas / (float)10);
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
		return Float.toString(this.relativedataGps);
	}
	
	@Override
	public double getRelativeDataGps() {
		return relativedataGps;
	}
	
	/**
	 * Same scaling by 10 as the other four-byte gas values.
	 */
	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.filteredDataGps =( (float)tmpValgas / (float)10);
	}
	
	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas =  Conversion.u4BytesToInt(high, middle, low, xbyte);
        this.relativedataGps =( (float)tmpValgas / (float)10);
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
		// One int from four bytes; the frame decoders pass the highest offset first.
		this.SN =  Conversion.u4BytesToInt(high, middle, low, xbyte) ;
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
	
	/**
	 * Decodes the original realtime layout. Every read is an absolute get, so the buffer position
	 * is ignored and the frame must hold at least 74 bytes. Multi-byte numbers are stored least
	 * significant byte first, hence the higher offset is passed first. UTC at 8-13 and the date at
	 * 40-45 are ASCII text read in order. An exception such as a short buffer is printed, leaving
	 * the fields decoded so far next to older values.
	 */
	@Override
	public void setRealtime(ByteBuffer data){
	       try{
				
				setIdRapporto(data.get(1),data.get(0));
				setFilteredDataGps(data.get(5), data.get(4),data.get(3), data.get(2));
				setStatoOnOffGps(data.get(6));  
				
				setlevel(data.get(7));
				setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12),data.get(13));
				setStatus(data.get(14));
				// Each hemisphere letter is decoded before the coordinate it signs, even though it
				// follows that coordinate in the frame.
				setNs(data.get(23));
				setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), 
						data.get(17), data.get(16),data.get(15));
				setEw(data.get(32));
				setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), 
						data.get(26), data.get(25),data.get(24));
				setSpeed( data.get(34),data.get(33));
				setFlow(data.get(36), data.get(35));
				setEvenement(data.get(37));
				setCounter(data.get(39), data.get(38));
				setUDT(data.get(40), data.get(41),  data.get(42), data.get(43), data.get(44),data.get(45));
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
				setSN(data.get(63), data.get(62), data.get(61),data.get(60));
				setStatusLaser(data.get(64));  
				setPrimaryData(data.get(68), data.get(67),data.get(66), data.get(65));

				setCentValue(data.get(69));  
				// Offsets 70-73 are the last read, which sets the 74-byte minimum.
				setRelativeData(data.get(73), data.get(72),data.get(71), data.get(70));
			}    
	        catch(Exception e1)
	        {
	        	e1.printStackTrace();
	        }

	}
	
	/**
	 * Decodes the V3 layout, which needs at least 80 bytes. Gas values lead the frame, time and
	 * date are three binary bytes each instead of ASCII text, and filteredData and relativeDataGps
	 * are filled. Offsets 63-65 are not read, and failures are printed and swallowed as in
	 * setRealtime.
	 */
	public void setRealtimeV3(ByteBuffer data){
	       try{
			    //1-4 Rel. Abs. CO 
			   	setFilteredData( data.get(3),data.get(2), data.get(1), data.get(0));
		       	//5-8 Rel. Rel. CO 
		       	setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));

			    //9-10 Numero progressivo del rapporto
			   	setCounter(data.get(9), data.get(8));
				//11-12 Identificativo rapporto
			   	setIdRapporto(data.get(11),data.get(10));   
				//13-16 Rel. CO (GPS)
			   	setFilteredDataGps(data.get(15), data.get(14),data.get(13), data.get(12));
				//17 Status Rel. CO (GPS) (1: On 0:Off)
			   	setStatoOnOffGps(data.get(16));  
			   	setlevel(data.get(17));
				//18-20 UTC Time [hhmmss]
			   	setUTCNew(data.get(20), data.get(19),data.get(18));
				//21 Status - 'A': Valid data, 'V':Dead reckoning
				setStatus(data.get(21));
				// ns and ew are again decoded before lat and lon so that the signs apply to this
				// frame.
				setNs(data.get(30));
				setLat(data.get(29), data.get(28), data.get(27), data.get(26), data.get(25), 
						data.get(24), data.get(23),data.get(22));
				setEw(data.get(39));
				setLon(data.get(38), data.get(37), data.get(36), data.get(35), data.get(34), 
						data.get(33), data.get(32),data.get(31));
				setSpeed( data.get(41),data.get(40));
				setFlow(data.get(43), data.get(42));    
				setEvenement(data.get(44));
			   	setCode(data.get(45));
			   	// Day at offset 48, month at 47, year at 46.
			   	setUDTNew(data.get(48), data.get(47), data.get(46));
			   	setRelativeDataGps(data.get(52), data.get(51), data.get(50), data.get(49));
				setSatinuse(data.get(54), data.get(53));
				setHDOP(data.get(56), data.get(55)); 
				setAzimuth(data.get(58), data.get(57));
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
				setPrimaryData(data.get(78),data.get(77),data.get(76), data.get(75));

				setCentValue(data.get(79)); 
				
			}
	        catch(Exception e1)
	        {
	        	e1.printStackTrace();
	        }

	}
    
	

	/**
	 * Reads only bytes 0 to 52 of the setRealtime layout, up to azimuth, with identical offsets;
	 * the laser, firmware and gas fields that follow in that layout keep their old values.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
      try{
			
    	  setIdRapporto(data.get(1),data.get(0));
    	  setFilteredDataGps(data.get(5), data.get(4),data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));  
			
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12),data.get(13));
			setStatus(data.get(14));
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), 
					data.get(17), data.get(16),data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), 
					data.get(26), data.get(25),data.get(24));
			setSpeed( data.get(34),data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40), data.get(41),  data.get(42), data.get(43), data.get(44),data.get(45));
			setCode(data.get(46));
			setSatinuse(data.get(48), data.get(47));
			setHDOP(data.get(50), data.get(49));
			setAzimuth(data.get(52), data.get(51));
		}    
        catch(Exception e1)
        {
        	e1.printStackTrace();
        }		
	}

	@Override
	public int getEventColor() {
		// forEvent maps the event code to a BaseEvents entry, and its colour is returned; the
		// debug log runs on every call.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color "+ curEvent.getColorInt() + " *******************");
		return  curEvent.getColorInt();
	}
	
	 @Override
	    public int getCarpetBar(){
	    	return 0;
	    }

	@Override
	public int getCarpetStatus() {
		return 0;
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
        //ignore
		
	}
	
	/**
	 * True only when the last status byte was 'A', unless set directly by setValid or a
	 * constructor.
	 */
	protected boolean isValid;
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Joda formatters are immutable, so these shared statics can be used from any thread. Only the
	 * UTC one parses, so GPS text is read as UTC whatever the machine zone is.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	@Override
	public boolean isEvent() {
		// Codes 0 and 254 mean no event; any other value, including one set from a string, counts
		// as an event.
		if (evenement == 0 || evenement == 254)
			return false;
		return true;
	}

	@Override
	public boolean isExternal() {
		return false;
	}
	
	@Override
	public int getFixQuality() {
		return fixQuality;
	}
	
}
