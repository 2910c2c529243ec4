/*
 * Holds one real-time sample from a measuring instrument: a GPS fix together with gas readings,
 * laser and firmware status, alarm flags and an event code, exposed through IRealTimeGps. It is
 * filled in one of three ways. setRealtime decodes a fixed-offset binary frame through the
 * byte-level setters, setNmeaPoint copies an already parsed NMEA point, and the value constructor
 * takes decoded values directly. The external flag, set by setNmeaPoint, makes the frame setters
 * for status, time, date and some on/off state ignore later writes. Time is kept as two strings,
 * udt for the date and utc for the time, which the date-time getters join and parse with a chain
 * of formatters.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.realtimegps;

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

public class ProtheoOneV2LM1PTU2T1C_RealTimeGps implements IRealTimeGps{

	
	protected String idRapporto;
	/**
	 * Set to true by setNmeaPoint and carried over by the copy constructor; nothing in this class
	 * sets it back to false.
	 */
	protected boolean external = false; 
	
	/**
	 * Gas readings; the four-byte setters store the raw integer divided by ten, while the
	 * set...DataValue methods store the given float as is.
	 */
	protected float primaryData, filteredData, relativeData;
	
	protected float maxGasValue;
	
	/**
	 * Gas value taken from frame bytes 2 to 5, or from gasValue in the value constructor.
	 */
	protected float filteredDataGps; 
	protected float relativedataGps; 
	
	
	/**
	 * Stored as a char, so getStatoOnOffGpsString prints the character's numeric code rather than
	 * the character itself.
	 */
	protected char statoOnOffGps;
	
	protected char level;
	/**
	 * utc is the time part and udt the date part of the fix, and their format depends on the
	 * writer: frames and the value constructor give six-character HHmmss and ddMMyy, while
	 * setNmeaPoint gives HH:mm:ss and dd/MM/yyyy.
	 */
	protected String utc, status; 
	protected double lat; 
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed;
	/**
	 * isEvent treats evenement values 0 and 0xfe as no event.
	 */
	protected int flow, evenement, counter;
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * After a frame this is 1 or 0 from isValid; after setNmeaPoint it is the NMEA point's own
	 * value.
	 */
	protected int fixQuality;
	protected double hdop;
	protected float azimuth;
	/**
	 * Alarm chars from frame bytes 53 to 55; the getters ending in String print their numeric
	 * codes, not the characters.
	 */
	protected char	absRelGps,
			globalAllarmeAbilitato,
			globalAllarme;
					
	protected int 	counterLaser,
			statusLaserGps;
	
	protected int FW_A,FW_B,statoOnOff, SN,statusLaser;
	
	protected int centValue;
	
	protected String note;
	protected String serialNumber, nome;
	// Street location
	protected String street;
	
	/**
	 * Filled from frame bytes 74 and 75 by setRealtime.
	 */
	protected int carpetStatus;
	protected int carpetBar;
	
	
	protected float filteredDatacell_1;
	protected float relativedatacell_1;
	protected float filteredDatacell_2;
	protected float relativedatacell_2;
	
	
	
	
	//GPS DATA
	public final static DateTimeFormatter 		rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	/**
	 * Prints getSystemDateTimeString's result; it sets no zone, so it shows the instant in the
	 * zone of the DateTime passed to it.
	 */
	public final static DateTimeFormatter 		rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	
	/**
	 * The UTC-zoned formatters are what getGpsDateTime tries, in the order UTC, UTCExternal, UTC2,
	 * UTC3, UTC4, UTC5; each reads udt followed by utc as a UTC time.
	 */
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTC3 = DateTimeFormat.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTC4 = DateTimeFormat.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTC5 = DateTimeFormat.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	
	
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTC2 = DateTimeFormat.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter 		rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	

	// Exchange Point specific info
	protected boolean isValid;
	protected DateTime datagps;

	//data format definitions
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	/**
	 * Used with dateFormatter by setNmeaPoint to write utc and udt; neither sets a zone, so the
	 * text follows the zone of point.utcDateTime.
	 */
	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
	
	
	/**
	 * Empty GPS point
	 */
	public ProtheoOneV2LM1PTU2T1C_RealTimeGps(){
		
	}

	/**
	 * This is a field-by-field copy from another point, and a null source leaves every field at
	 * its default. The cell values are not copied.
	 */
	public ProtheoOneV2LM1PTU2T1C_RealTimeGps(ProtheoOneV2LM1PTU2T1C_RealTimeGps curRealTimeGps){
		try{	
			
			if(curRealTimeGps!=null){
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
				
				this.note=curRealTimeGps.note;
				this.serialNumber=curRealTimeGps.serialNumber;
				this.nome=curRealTimeGps.nome;
				this.isValid=curRealTimeGps.isValid;
				this.filteredData=curRealTimeGps.filteredData;
				this.street=curRealTimeGps.street;
				this.maxGasValue=curRealTimeGps.maxGasValue;
				this.fixQuality=curRealTimeGps.fixQuality;
				this.carpetStatus=curRealTimeGps.carpetStatus;
				this.carpetBar=curRealTimeGps.carpetBar;
				this.external=curRealTimeGps.external;
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creo un nuovo GPS data point
	 */
	public ProtheoOneV2LM1PTU2T1C_RealTimeGps(String idRapporto,double lat,double lon,String timestamp, double speed,
			double azimuth, double gasValue,String evenement,String serial,String device,String note){
		// The timestamp must match ddMMyyHHmmss and is read as UTC; udt and utc are rebuilt from
		// it, so the first formatter in getGpsDateTime parses them back to the same instant.
		try{
			
			this.idRapporto = idRapporto;			
			this.filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed=(float) speed;
			// parseInt takes decimal only; if it throws, the catch skips every later assignment,
			// so azimuth, note, serial number, name, isValid, udt and utc stay at their defaults.
			this.evenement=Integer.parseInt(evenement);
			this.azimuth=(float) azimuth;
			
			this.note = note;
			this.serialNumber=serial;
			this.nome=device;
			
			// isValid is set before the timestamp is parsed, so a bad timestamp still leaves a
			// valid point with udt and utc null.
			this.isValid = true;			
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
		} catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	@Override
	public void  setIdRapporto(String idRapporto) {
		this.idRapporto=idRapporto;
	}
	

	public void setStatoOnOff(char statoOnOff) {
		if(!external)this.statoOnOff=statoOnOff;
	}

	public void setLevel(char level) {
		this.level = level;
	}

	public void setUtc(String utc) {
		if(!external)this.utc = utc;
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
		this.speed=speed;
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
		if(!external)this.statoOnOffGps=status;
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
	 * Overrides the validity derived from status; a later setStatus(byte) on a non-external point
	 * recomputes it.
	 */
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
	
	
	
	
	
	//GPS

	
	
	@Override
	public boolean isGpsValid() {
		return isValid;		
	}
	
	
	@Override
	public String  getIdRapportoString() {
		return idRapporto;
	}
	@Override
	public String  getIdRapporto() {
		return idRapporto;
	}
	
	
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}
	
	public int getStatoOnOff() {
		return statoOnOff;
	}
	
	public String getStatoOnOffGpsString() {
		// The char is widened to int, so a stored '1' prints as "49", not "1".
		return Integer.toString(statoOnOffGps);	
	}
	
	@Override
	public int getStatoOnOffGps() {
		return statoOnOffGps;
	}

	public String getLevelString() {
		// Same widening as above: the level character's code is printed.
		return Integer.toString(level);
	}
	
	@Override
	public int getLevel(){
		return  level;
	}

	@Override
	public String getUtc() {
		return utc;			
	}
	
	@Override
	public String getStatus() {
		// status is a String, so an unset status gives the text "null", not a null reference.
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
		// An unset ns is the char zero, which never equals "S", so setLat then keeps the latitude
		// positive.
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
		// An unset ew never equals "W", so setLon then keeps the longitude positive.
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
		// Widened like the other char getters, so the character's code is printed.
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
		// Date then time with no separator; getGpsDateTimeString below builds the identical
		// string.
		return String.format("%s%s",getUdt(),getUtc());	
	}
	public String getGpsDateTimeString() {
		return String.format("%s%s",getUdt(),getUtc());	
	}
	
	@Override
	public DateTime getGpsDateTime() {
		// Frame-written fields join to ddMMyyHHmmss, which the first formatter matches; fields
		// from setNmeaPoint join to dd/MM/yyyyHH:mm:ss, which the second matches.
		String time =String.format("%s%s",getUdt(),getUtc());
		Debugger.logNone(this, "time:"+time);
		DateTime dt; 
		try{ 
			// Each failed parse falls through to the next pattern; the last attempt is not caught,
			// so a string matching none of the six patterns, including "nullnull" from unset
			// fields, makes this method throw IllegalArgumentException.
			dt =  rmcInputSimpleFormatterUTC.parseDateTime(time);
		} catch (Exception ex) {
			try{
				dt =  rmcInputSimpleFormatterUTCExternal.parseDateTime(time);
			}	
			catch (Exception ex2) {
						try{
							dt =  rmcInputSimpleFormatterUTC2.parseDateTime(time);
						}	
						catch (Exception ex3) {
									try{
										dt =  rmcInputSimpleFormatterUTC3.parseDateTime(time);
									}	
									catch (Exception ex4) {
												try{
													dt =  rmcInputSimpleFormatterUTC4.parseDateTime(time);
												}
												catch (Exception ex5) {
													dt =  rmcInputSimpleFormatterUTC5.parseDateTime(time);
												}
									}
						}
			}
		}
		
		
		// Rebuilding from the millis keeps the same instant but moves it from UTC into the JVM
		// default zone.
		dt = new DateTime(dt.getMillis());
		return dt;	
	}

	
	
		public String getSystemDateTimeString() {
		
			// Only the frame form ddMMyyHHmmss is tried; any other string, including the one
			// setNmeaPoint produces, yields the current clock time instead.
			String time =getGpsDateTimeString();
			
			DateTime dt; 
			
			try {
				dt =  rmcInputSimpleFormatterUTC.parseDateTime(time);
				dt = new DateTime(dt.getMillis());
			}
			catch (Exception e) {
				dt = new DateTime();
			}
			
			// The zone-less formatter prints dt in the default zone, so a time parsed as 09:00 UTC
			// prints as 10:00 on a machine at UTC+1.
			String out = dt.toString(rmcInputSimpleFormatter);
			return out;
		}
		
		@Override
		public DateTime getSystemDateTime() {
		
			DateTime dt; 
			
			try {
				// Same single-pattern parse as getSystemDateTimeString with the current time as
				// fallback, so unlike getGpsDateTime this never throws on a bad string.
				String time =getGpsDateTimeString();
				dt =  rmcInputSimpleFormatterUTC.parseDateTime(time);
				dt = new DateTime(dt.getMillis());
			}
			catch (Exception e) {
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
		return   Double.toString(hdop);
	}
	@Override
	public double getHdop() {
		return   hdop;
	}
	

	
	public String getAzimuthString() {
		return Float.toString(azimuth);
	}
	@Override
	public double getAzimuth() {
		return azimuth;
	}
	
	//set da protocollo RS Protheo One
	public void setIdRapporto(byte  high,byte low) {
		// The frame's high and low bytes go to Conversion, and the resulting integer is stored as
		// decimal text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}
		
	
	public void setStatoOnOff(byte low) {
		// The char from Conversion lands in an int field, so statoOnOff holds the character's
		// code; this overload has no external check.
		this.statoOnOff= Conversion.ubyteToAsciiChar(low);
	}
	
	/**
	 * Unlike setStatusOnOffGps(char), this overload has no external check, so setRealtime still
	 * writes statoOnOffGps on an external point.
	 */
	public void setStatoOnOffGps(byte low) {
		this.statoOnOffGps= Conversion.ubyteToAsciiChar(low);	
	}
	
	public void setlevel(byte low) {

		this.level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * The six bytes are copied in order and turned into text; any exception is swallowed and utc
	 * keeps its previous value.
	 */
	public void setUTC(byte byte1, byte byte2, byte byte3,byte byte4, byte byte5, byte byte6) {
		if(!external){
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(byte1);
			data.put(byte2);
			data.put(byte3);
			data.put(byte4);
			data.put(byte5);
			data.put(byte6);

			this.utc = Conversion.asciiBytesToString(data.array(),6);

		}		
		catch(Exception e) {
		}
		}
	}
	
	public void setUTCNew(byte byte1, byte byte2, byte byte3) {

		// Builds HHmmss from three binary values, zero-padding each to two digits; hours above 24
		// and minutes or seconds above 60 become 0, so 9, 5, 75 gives "090500". This method has no
		// external check.
		int ora=Conversion.uByteToInt(byte1);
		if(ora>24){
			ora=0;
		}
		String oraS;
		
		if(ora<10){
			 oraS = "0" + Integer.toString(ora);
		}else{
			 oraS = Integer.toString(ora);	
		}
		
		
		int minuti =Conversion.uByteToInt(byte2);
		if(minuti>60){
			minuti=0;
		}
		
		String minutiS;
		
		if(minuti<10){
			minutiS = "0" + Integer.toString(minuti);
		}else{
			minutiS = Integer.toString(minuti);	
		}
		
		
		int secondi =Conversion.uByteToInt(byte3);
		if(secondi>60){
			secondi=0;
		}
		
		String secondiS;
		
		if(secondi<10){
			secondiS = "0" + Integer.toString(secondi);
		}else{
			secondiS = Integer.toString(secondi);	
		}
		
		
		this.utc = oraS+minutiS+secondiS;
	}
	
	public void setStatus(byte low) {
		if(!external){
		// isValid is cleared first so any status other than "A" marks the fix invalid; on an
		// external point the whole block is skipped and isValid keeps the NMEA value.
		isValid=false;
		this.status = Conversion.ubyteToAsciiChar(low)+"";
		if(status.equals("A"))isValid=true;
		
		}
	}

	public void setLat(byte byte1, byte byte2, byte byte3,byte byte4, byte byte5, byte byte6, byte byte7, byte byte8) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(byte1);
			data.put(byte2);
			data.put(byte3);
			data.put(byte4);
			data.put(byte5);
			data.put(byte6);
			data.put(byte7);
			data.put(byte8);

			// getDouble reads big-endian by default, and setRealtime passes frame bytes 22 down to
			// 15, so the frame carries the double low byte first.
			double latitude_in = data.getDouble(0);

			// ddmm.mmmm to decimal degrees
			double latitude_degrees = Math.floor(latitude_in/100);
			double latitude_minutes = latitude_in - (latitude_degrees * 100.0);
			// Example: 4530.5 gives 45 degrees and 30.5 minutes, so 45 + 30.5 / 60 = 45.508333.
			double latitude = latitude_degrees + (latitude_minutes / 60);
			// Reads ns, so ns must be set first; setRealtime calls setNs before setLat for this
			// reason.
			if(getNs().equals("S"))latitude = -latitude;

			lat = latitude;
			// Anything past ±85 throws into the catch, which sets lat to 0; a raw 8600 gives 86.0
			// and so ends as 0.
			if(lat < -85 || lat > 85){
				throw new IllegalArgumentException(" latitude "+ lat + " is out of range for Web Mercator (-85 to 85) ");
			}

		} catch(Exception e) {
			lat=0.0d;
		}
	}


	
	

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}


	public void setLon(byte byte1, byte byte2, byte byte3,byte byte4, byte byte5, byte byte6, byte byte7, byte byte8) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(byte1);
			data.put(byte2);
			data.put(byte3);
			data.put(byte4);
			data.put(byte5);
			data.put(byte6);
			data.put(byte7);
			data.put(byte8);

			double longitude_in = data.getDouble(0);
			
			// dddmm.mmmm to decimal degrees
			double longitude_degrees = Math.floor(longitude_in/100);
			double longitude_minutes = longitude_in - (longitude_degrees * 100.0);
			// Example: 12345.6 gives 123 degrees and 45.6 minutes, so 123 + 45.6 / 60 = 123.76.
			double longitude = longitude_degrees + (longitude_minutes / 60);
			// Reads ew, so setRealtime sets ew from byte 32 before calling setLon.
			if(getEw().equals("W"))longitude = -longitude;
			lon = longitude;

			// Out-of-range results and any other failure end in the catch with lon set to 0.
			if(lon < -180 || lon > 180) {
				throw new IllegalArgumentException(" longitude "+ lon + " is out of range (-180 to 180) ");
			}
		} catch(Exception e) {
			lon=0.0d;
		}
	}


	

	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}


	
	public void setSpeed(byte  high,byte low) {
		// The raw value is in tenths of a knot: 100 gives 100 × 1.852 / 10 = 18.52 km/h, and any
		// exception leaves speed at 0.
		try {
			// knots to km/h
			this.speed =  (float) (Conversion.u2BytesToInt(high, low) * 1.852 /10);
		} catch(Exception e) {
			this.speed =  0f;
		}
	}


	
	public void setFlow(byte  high,byte low) {
		
		this.flow = Conversion.u2BytesToInt(high, low);
	}


	
	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts the 0x, # and leading-zero octal forms, so "0xfe" gives 254;
		// a malformed string throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
		if(!external)this.status = status+"";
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


	
	public void setCounter(byte  high,byte low) {
		this.counter = Conversion.u2BytesToInt(high,low);
	}




	/**
	 * Six ASCII bytes in ddMMyy form. Like setUTC, this is ignored while external is set.
	 */
	public void setUDT(byte byte1, 
			byte byte2, 
			byte byte3,
			byte byte4, 
			byte byte5, 
			byte byte6) {
		// A failure is swallowed and udt keeps its previous value.
		if(!external){
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(byte1);
			data.put(byte2);
			data.put(byte3);
			data.put(byte4);
			data.put(byte5);
			data.put(byte6);


			//udt, format: ddmmyy
			this.udt = Conversion.asciiBytesToString(data.array(),6);
		}		
		catch(Exception e) {
		}	
		}
	}
	
	public void setUDTNew(byte byte1, byte byte2, byte byte3) {

		// Day above 31 and month above 12 become 0, and each is zero-padded to two digits, while
		// the year byte is appended as its plain decimal text; this method has no external check.
		int giorno=Conversion.uByteToInt(byte1);
		if(giorno>31){
			giorno=0;
		}
		String giornoS;
		
		if(giorno<10){
			 giornoS = "0" + Integer.toString(giorno);
		}else{
			 giornoS = Integer.toString(giorno);	
		}
		
		
		int mese =Conversion.uByteToInt(byte2);
		if(mese>12){
			mese=0;
		}
		
		String meseS;
		
		if(mese<10){
			meseS = "0" + Integer.toString(mese);
		}else{
			meseS = Integer.toString(mese);	
		}
		
		
		int anno =Conversion.uByteToInt(byte3);
		
		
		String annoS = Integer.toString(anno);	
		
		
		
		this.udt = giornoS+meseS+annoS;
	}
	

	
	
	public void setSatinuse(byte  high,byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}


	
	public void setHDOP(byte  high,byte low) {
		// Tenths: a raw 15 gives an hdop of 1.5.
		this.hdop = (float) (Conversion.u2BytesToInt(high, low) /10.0);
	}


	
	public void setAzimuth(byte  high,byte low) {
		// Tenths of a degree: a raw 1234 gives 123.4.
		this.azimuth = (float) (Conversion.u2BytesToInt(high, low) /10.0);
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
		this.nome=nome;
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
		return Integer.toString(FW_B) ;
	}

	
	public String getStatusOnOff() {
		return Integer.toString(statoOnOff) ;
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
		return    Float.toString(filteredData);
	}
	@Override
	public float getFilteredData() {
		return   filteredData;
	}

	public String getPrimaryDataString() {
		return   Float.toString(primaryData);
	}
	
	@Override
	public float getPrimaryData() {
		return   primaryData;
	}
	@Override
	public String getRelativeDataString() {
		return Float.toString(relativeData);
	}
	public float getRelativeData() {
		return   relativeData;
	}

	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		// The cast applies before the division, so this is float division: a raw 1234 gives 123.4.
		filteredData=(float) tmpValgas/10;
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData=(float) tmpValgas/10;
		
	}

	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = (float) tmpValgas/10;
		
	}
	
	
	public void setFilteredCell_1(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDatacell_1=(float) tmpValgas/10;
		
	}

	public void setRelativeCell_1(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativedatacell_1 = (float) tmpValgas/10;
		
	}
	
	public void setFilteredCell_2(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDatacell_2=(float) tmpValgas/10;
		
	}

	public void setRelativeCell_2(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativedatacell_2 = (float) tmpValgas/10;
		
	}
	
	
	public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
		maxGasValue=(float) tmpValgas/10;
	}

	
	
	
		//GPS SPECIFIC
		
		@Override
		public String getFilteredDataGpsString() {
			return   Float.toString(filteredDataGps);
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
			return   relativeData;
		}

		public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
			int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
			// Same tenths scaling as setFilteredData, filled from frame bytes 2 to 5.
			filteredDataGps=(float) tmpValgas/10;
		}

		public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
			int tmpValgas=Conversion.u4BytesToInt(high, middle, low, xbyte);
			relativedataGps = (float) tmpValgas/10;
			
		}
		
		
	
	public String getSN() {
		return Integer.toString(SN);
	}
	
	@Override
	public String getStatusLaserString() {
		return Integer.toString(statusLaser);
	}
	@Override
	public int getStatusLaser(){
		return statusLaser;
	}
	public String getStatusLaserGps() {
		return Integer.toString(statusLaserGps);
	}
	
	public String getFW_A() {
		return Integer.toString(FW_A) ;
	}

	

	


	public void setCounterLaser(byte low) {
		this.counterLaser = Conversion.uByteToInt(low);;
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

	public void setSN(byte  high,byte middle,byte low,byte xbyte) {
		// Frame bytes 63 down to 60 are passed as high to low, the same reversed order used for
		// every multi-byte field in setRealtime.
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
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
		// Every read uses an absolute index, so the buffer's position is not moved. A buffer with
		// fewer than 76 bytes throws IndexOutOfBoundsException part way; that exception is caught
		// and printed, and the fields decoded before the throw keep their new values.
		try {
			//idRapporto
			setIdRapporto(data.get(1),data.get(0));
			//filteredDataGps
			setFilteredDataGps(data.get(5), data.get(4),data.get(3), data.get(2));
			
			//statoOnOffGps
			setStatoOnOffGps (data.get(6));
			//livello RSSI
			setlevel(data.get(7));
			//UTC GPS
			setUTC (data.get(8),
					data.get(9),
					data.get(10),
					data.get(11),
					data.get(12),
					data.get(13));
			//Status GPS
			setStatus(data.get(14));
			
			
			//LAT
			//ns;
			setNs(data.get(23));
			//lat
			setLat(data.get(22),
				data.get(21),
				data.get(20),
				data.get(19),
				data.get(18),
				data.get(17),
				data.get(16),
				data.get(15));
			
			//ew;
			setEw(data.get(32));
			//LON
			//lon
			setLon(data.get(31),
					data.get(30),
					data.get(29),
					data.get(28),
					data.get(27),
					data.get(26),
					data.get(25),
					data.get(24));
			
			//speed
			setSpeed(data.get(34),data.get(33));
			//flow
			setFlow(data.get(36),data.get(35));
			//evenement
			setEvenement(data.get(37));
			//counter
			setCounter(data.get(39),data.get(38));
			//DATA
			setUDT(data.get(40),
				data.get(41),
				data.get(42),
				data.get(43),
				data.get(44),
				data.get(45));
			//setCode
			setCode(data.get(46));
			//satinuse
			setSatinuse(data.get(48),data.get(47));
			//hdop
			setHDOP(data.get(50),data.get(49));
			//azimuth
			setAzimuth(data.get(52),data.get(51));
			//avs rel allarme e versione
			setAbsRelGps(data.get(53));
			//allarme globale abilitato
			setGlobalAllarmeAbilitato(data.get(54));
			//allarme globale
			setGlobalAllarme(data.get(55));
			
			
			//Counter Laser
			setCounterLaser(data.get(56));
			//FW_A
			setFW_A(data.get(57));
			//FW_B
			setFW_B(data.get(58));
			//stato on/off
			setStatoOnOff(data.get(59));  
			//SN
			setSN (data.get(63), data.get(62), data.get(61), data.get(60));  
			 //Status Laser
			setStatusLaser (data.get(64));
			
			
			
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			//cent value
			setCentValue(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			
			
			// This resolves to the int overload, so the byte is widened with its sign and 0x80
			// arrives as -128; carpetBar below goes through Conversion instead.
			setCarpetStatus(data.get(74)); 
			//carpetBar
			setCarpetBar(data.get(75));
			
			// Must come after setStatus so fixQuality reflects this frame's status; on an external
			// point setStatus does nothing and the NMEA validity decides.
			fixQuality =  isValid ? 1 : 0;
		
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setRealtimeV3(ByteBuffer data) {

		
	}
	
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {

	}
	
	@Override
	public int getEventColor() {
		
		// The colour comes from the BaseEvents entry looked up by the current evenement value.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		
		Debugger.logNone(this, "event color "+curEvent.getColorInt()+" *******************");
		return curEvent.getColorInt();
	}
	public void setCarpetBar(byte low) {
		this.carpetBar = Conversion.uByteToInt(low);
	}


	@Override
	public int getCarpetBar() {
		carpetBar = 1;
		return carpetBar;
	}

	public String getCarpetBarString() {
		return Integer.toString(carpetBar);
	}
	public void setCarpetStatus(int fW_B) {
		carpetStatus = fW_B;
	}

	
	@Override
	public int getCarpetStatus() {

		return carpetStatus;
	}

	public String getCarpetStatusString() {
		return Integer.toString(carpetStatus) ;
	}
	
	@Override
	public boolean isEvent(){
		// Codes 0 and 0xfe (254) count as no event; every other code counts as one, including the
		// 1 that setNmeaPoint writes.
		if(this.evenement!=0&&this.evenement!=0xfe){
			return true;
		}
		
	return false;
	}

	/**
	 * Switches this point to external mode. From then on, the setters guarded by external (status,
	 * utc, udt, statoOnOff and statoOnOffGps) are ignored. The date and time strings use the
	 * dd/MM/yyyy and HH:mm:ss formatters, so getGpsDateTime later parses them as
	 * "dd/MM/yyyyHH:mm:ss".
	 */
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		this.external = true;
		
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.status = point.isValid ? "A" : "V";
		
		// Written directly, so the external check in setStatoOnOff(char) does not apply here.
		this.statoOnOff = point.isValid ?1 :0; 
		this.isValid = point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float) point.speed;
		this.udt = point.utcDateTime.toString(dateFormatter);
		// Fixed at 1, so isEvent reports an event for every NMEA point.
		this.evenement = 1;
		satinuse = (int) point.sat; 
		// A positive horizontal error takes the place of the HDOP; zero or a negative value falls
		// back to point.hdop.
		if (point.errHoriz > 0) {
			hdop = point.errHoriz; 
		}
		else {
			hdop = point.hdop; 
		}
		azimuth = (float) point.angle;
		
		// Copied as given, whereas setRealtime reduces fixQuality to 1 or 0.
		fixQuality = point.fixQuality; 
	}

	@Override
	public int getFixQuality() {
		return this.fixQuality;
	}

	@Override
	public boolean isExternal() {
		return external;
	}

}
