/*
 * Holds one real-time instrument reading that combines a GPS fix (position, time, speed,
 * satellites) with gas and laser measurements, and exposes it through IRealTimeGps. Three
 * decoders, setRealtime, setRealtimeV3 and setDownlaodRealtime, read fixed byte offsets from a
 * ByteBuffer and pass each field to a byte-level setter. That setter converts, scales or
 * range-checks the field into the protected state, which the typed getters then read. Hemisphere
 * letters must be decoded before latitude and longitude, because the coordinate setters take their
 * sign from them. Date and time are kept as separate ddMMyy and HHmmss strings and turned into a
 * Joda DateTime only when requested, by parsing them as UTC.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.realtimegps;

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

public class Metrex3_RealTimeGps implements IRealTimeGps {

	/**
	 * utc holds HHmmss and udt holds ddMMyy. They are joined and parsed with the ddMMyyHHmmss
	 * formatters, so each must have exactly six digits for getGpsDateTime to succeed.
	 */
	protected String idRapporto,
	street,
	nome,
	serialNumber,
	note,
	
	/* DOWNLOAD-REALTIME */
	utc , //UTC time
	udt ; //UTC date
	
	protected int satinuse;	//Satellite numbers in view
	
	/**
	 * The byte-level setters divide the raw four-byte value by ten, so a raw 1234 becomes 123.4.
	 */
	protected float primaryData, filteredData, relativeData;

	protected float maxGasValue;
	
	/**
	 * filteredDataGps keeps the raw four-byte integer with no division by ten, while
	 * relativedataGps is divided by ten. The string constructor fills filteredDataGps straight
	 * from gasValue.
	 */
	protected float filteredDataGps, relativedataGps;
	
	/**
	 * Each flag is decoded from one ASCII byte. ns and ew are read back by setLat and setLon to
	 * choose the sign of the coordinate.
	 */
	protected char statoOnOffGps, level , status, ns ,ew, code;
	
	/**
	 * lat and lon hold decimal degrees once decoded from bytes. South and west are negative, and 0
	 * stands in for an out-of-range or failed decode.
	 */
	protected double lat, lon ,
				   hdop;		//GPS Horizontal Dilution of Precision (HDOP)
	
	protected float speed, azimuth;
	
	/**
	 * evenement drives isEvent and getEventColor. fixQuality is only copied and returned in this
	 * class.
	 */
	protected int flow, evenement, counter , fixQuality;
	

	/* REALTIME */
	protected char absRelGps,globalAllarmeAbilitato,globalAllarme;
	/**
	 * These are filled by setRealtime and setRealtimeV3 but never by setDownlaodRealtime.
	 */
	protected int counterLaser ,statusLaserGps;	
	
	protected int FW_A, FW_B ,statoOnOff, SN ,statusLaser ,centValue;
	

	
	public static final DateTimeFormatter rmcInputFormatter= DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	
	/**
	 * This formatter has no zone, so getSystemDateTimeString prints in the JVM default zone.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter= DateTimeFormat.forPattern("ddMMyyHHmmss");
	
	/**
	 * Every parse in this class uses this UTC formatter. The result is then rebuilt with new
	 * DateTime(millis), which carries the default zone but keeps the same instant.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC= DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
		
	/**
	 * Becomes true only when setStatus(byte) decodes 'A', when the string constructor runs, or
	 * when setValid is called.
	 */
	protected boolean isValid;
	
	public Metrex3_RealTimeGps(){
		
		
	}
	
	/**
	 * This is a field-by-field copy. Strings are shared references. A null source leaves all
	 * defaults.
	 */
	public Metrex3_RealTimeGps(Metrex3_RealTimeGps curRealTimeGps){
		try {
			if(curRealTimeGps!=null){
				idRapporto=curRealTimeGps.idRapporto;
				filteredDataGps=curRealTimeGps.filteredDataGps;
				statoOnOffGps=curRealTimeGps.statoOnOffGps;
				level=curRealTimeGps.level;
				utc=curRealTimeGps.utc;
				status=curRealTimeGps.status; 
				lat=curRealTimeGps.lat; 
				ns=curRealTimeGps.ns ;
				
				lon=curRealTimeGps.lon;
				ew=curRealTimeGps.ew;
				speed= curRealTimeGps.speed;
				flow= curRealTimeGps.flow; 
				evenement= curRealTimeGps.evenement; 
				counter= curRealTimeGps.counter ; 
				udt= curRealTimeGps.udt; 
				code=curRealTimeGps.code; 
				satinuse = curRealTimeGps.satinuse; 
				hdop=curRealTimeGps.hdop;
				azimuth=curRealTimeGps.azimuth;
				absRelGps=curRealTimeGps.absRelGps;
				globalAllarmeAbilitato=curRealTimeGps.globalAllarmeAbilitato;
				globalAllarme=curRealTimeGps.globalAllarme;
				counterLaser=curRealTimeGps.counterLaser;
				relativedataGps=curRealTimeGps.relativedataGps;
				statusLaserGps=curRealTimeGps.statusLaserGps;
				FW_A=curRealTimeGps.FW_A;
				FW_B =curRealTimeGps.FW_B ;
				statoOnOff=curRealTimeGps.statoOnOff;
				SN=curRealTimeGps.SN ;
				statusLaser=curRealTimeGps.statusLaser ;
				primaryData = curRealTimeGps.primaryData;
				centValue=curRealTimeGps.centValue;
				relativeData=curRealTimeGps.relativeData;
				filteredData=curRealTimeGps.filteredData;
				street=curRealTimeGps.street;
				maxGasValue=curRealTimeGps.maxGasValue;
				fixQuality=curRealTimeGps.fixQuality;
				
				note = curRealTimeGps.note;
				serialNumber  = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;	
				
				isValid= curRealTimeGps.isValid;
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	
	/**
	 * The steps run in order inside one try. A non-numeric evenement throws at parseInt, which
	 * leaves note, serialNumber, nome and isValid at their defaults. The timestamp must be
	 * ddMMyyHHmmss in UTC. Because ts keeps the UTC zone, udt and utc are written back in UTC.
	 */
	public Metrex3_RealTimeGps(String idRapporto, double lat,
			double lon, String timestamp, double speed, double azimuth,
			double gasValue, String evenement, String serial, String device,
			String note) {
		super();
		try {
			this.idRapporto=idRapporto;
			this.filteredDataGps=(float)gasValue;
			this.lat=lat;
			this.lon=lon;
			this.speed=(float)speed;
			this.evenement=Integer.parseInt(evenement);
			this.azimuth=(float)azimuth;
			this.note=note;
			this.serialNumber=serial;
			this.nome=device;
			
			// isValid is set before the timestamp is parsed, so a malformed timestamp still leaves
			// the object valid, with udt and utc null.
			this.isValid=true;
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void setIdRapporto(String idRapporto) {
		this.idRapporto=idRapporto;
	}

	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff=statoOnOff;
	}

	public void setLevel(char level) {
		this.level=level;
	}
	
	public void setUtc(String utc) {
		this.utc=utc;
	}

	public void setLat(double lat) {
		this.lat=lat;
	}
	public void setNs(char ns) {
		this.ns=ns;
	}
	public void setLon(double lon) {
		this.lon=lon;
	}

	public void setEw(char ew) {
		this.ew=ew;
	}

	@Override
	public void setSpeed(float speed) {
		this.speed=speed;
	}
	
	public void setFlow(int flow) {
		this.flow=flow;
	}
	
	@Override
	public void setEvenement(int evenement) {
		this.evenement=evenement;
	}
	public void setCounter(int counter) {
		this.counter=counter;
	}
	public void setUdt(String udt) {
		this.udt=udt;
	}

	public void setCode(char code) {
		this.code=code;
	}

	public void setSatinuse(int satinuse) {
		this.satinuse=satinuse;
	}
	
	/**
	 * The float is widened to the double field.
	 */
	public void setHdop(float hdop) {
		this.hdop=hdop;
	}
	
	public void setAzimuth(float azimuth) {
		this.azimuth=azimuth;
	}
	
	public void setAbsRelGps(char absRel){
		this.absRelGps=absRel;
	}
	
	public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato){
		this.globalAllarmeAbilitato=globalAllarmeAbilitato;
	}
	
	public void setGlobalAllarme(char globalAllarme){
		this.globalAllarme=globalAllarme;
	}
	
	public void setCounterLaser(int counterLaser){
		this.counterLaser=counterLaser;
	}
	
	public void setFW_A(int fW_A) {
		FW_A = fW_A;
	}

	


	public void setFW_B(int fW_B) {
		FW_B = fW_B;
	}


	/**
	 * Despite the name, this stores into statoOnOff.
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

	
	
	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}
	@Override
	public void setStreet(String street) {
		this.street=street;
	}
	@Override
	public String getStreet() {
		return street;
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
	
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}
	public int getStatoOnOff() {
		return statoOnOff;
	}
	
	/**
	 * Integer.toString on a char returns its numeric code, so a stored '1' gives "49". getStatus
	 * instead returns the character itself.
	 */
	public String getStatoOnOffGpsString() {
		return Integer.toString(statoOnOffGps);
	}
	@Override
	public int getStatoOnOffGps() {
		return statoOnOffGps;
	}
	
	
	
	
	/**
	 * Returns the numeric code of the level character, as getStatoOnOffGpsString does.
	 */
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
	/**
	 * String.valueOf returns the status letter itself, for example "A".
	 */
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
	/**
	 * Returns the character code, not the character. The same holds for the alarm and code string
	 * getters below.
	 */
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
	public String getCounterString(){
		return Integer.toString(counter);
	}
	public int getCounter(){
		return counter;
	}
	@Override
	public String getUdt() {
		return udt;
	}
	/**
	 * Both methods return udt followed by utc. A null part appears as the literal text "null",
	 * which later fails to parse.
	 */
	public String getGpsTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}
	
	public String getGpsDateTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}
	
	/**
	 * There is no try here, so a null or malformed udt or utc makes Joda throw
	 * IllegalArgumentException to the caller. For example, a utc of "103000" is read as 10:30:00
	 * UTC, and the same instant is then expressed in the default zone.
	 */
	@Override
	public DateTime getGpsDateTime() {
		String gpsTime=String.format("%s%s", getUdt(), getUtc());	
		DateTime gpsDateTime= rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		
		return new DateTime(gpsDateTime.getMillis());
	}
	
	
	/**
	 * If parsing fails, this uses the current time. Formatting with the zone-less formatter prints
	 * the default-zone clock, so the text can differ from getGpsDateTimeString by the zone offset.
	 */
	public String getSystemDateTimeString() {
		String gpsTime=getGpsDateTimeString();	
		DateTime dt;
		try {
			DateTime gpsDateTime= rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			dt = new DateTime(gpsDateTime.getMillis());
			
		} catch (Exception e) {
			dt= new DateTime();
		}
		
		
		return dt.toString(rmcInputSimpleFormatter);
	}
	/**
	 * This falls back to the current time as well, so callers cannot tell a failed parse from a
	 * real reading.
	 */
	@Override
	public DateTime getSystemDateTime() {
		try {
			String gpsTime=getGpsDateTimeString();	
			DateTime gpsDateTime= rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			DateTime dt;
			dt = new DateTime(gpsDateTime.getMillis());
			return dt;
		} catch (Exception e) {
			DateTime dt;
			dt= new DateTime();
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
	
	
	/******************* PACKET FIELD *****************************/
	
	
	public void setIdRapporto(byte high, byte low) {
		idRapporto= Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	/**
	 * Stores the character from ubyteToAsciiChar into the int field, so getStatoOnOff returns the
	 * character's code. setStatusOnOff(byte) stores the byte's numeric value instead. setRealtime
	 * uses this method and setRealtimeV3 uses that one.
	 */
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
	 * The six ASCII bytes are kept in argument order. Any exception is swallowed and utc keeps its
	 * previous value.
	 */
	public void setUTC(byte part1, byte part2, byte part3, byte part4, byte part5, byte part6) {
		
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
	
			data.put(part1);
			data.put(part2);
			data.put(part3);
			data.put(part4);
			data.put(part5);
			data.put(part6);
	
			utc=Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
			
		}

	}
	
	/**
	 * Binary hour, minute and second. An hour above 24, or minutes or seconds above 60, resets to
	 * 0, and each part is zero-padded to two digits. For example, 9, 5 and 30 give "090530". The
	 * values 24 and 60 pass the checks unchanged.
	 */
	public void setUTCNew(byte oraByte, byte minutiByte , byte secondiByte ) {
		int ora=Conversion.uByteToInt(oraByte);
		if(ora>24)ora=0;
		String oraS;
		if(ora<10)oraS=new StringBuilder().append("0").append(Integer.toString(ora)).toString();
		else oraS=Integer.toString(ora);
		
		int minuti=Conversion.uByteToInt(minutiByte);
		if(minuti>60)minuti=0;
		String minutiS;
		if(minuti<10)minutiS=new StringBuilder().append("0").append(Integer.toString(minuti)).toString();
		else minutiS=Integer.toString(minuti);
		
		int secondi=Conversion.uByteToInt(secondiByte);
		if(secondi>60)secondi=0;
		String secondiS;
		if(secondi<10)secondiS=new StringBuilder().append("0").append(Integer.toString(secondi)).toString();
		else secondiS=Integer.toString(secondi);
		
		utc = new StringBuilder(oraS).append(minutiS).append(secondiS).toString();

	}


	/**
	 * isValid is cleared first, so any status other than 'A' marks the fix invalid even if an
	 * earlier packet was valid.
	 */
	public void setStatus(byte low) {
		isValid=false;
		
		status = Conversion.ubyteToAsciiChar(low);
		
		if(status=='A'){
			isValid=true;
		}

	}




	/**
	 * The bytes are assembled in argument order and read as a big-endian double, which is the
	 * ByteBuffer default. Callers therefore pass the packet bytes reversed. The value is
	 * ddmm.mmmm: 4530.0 gives degrees floor(45.30) = 45 and minutes 30, so the latitude is 45.5,
	 * or -45.5 when ns is 'S'. Results beyond ±85, and any exception, store 0.
	 */
	public void setLat(byte part1, byte part2, byte part3, byte part4, byte part5, byte part6, byte part7, byte part8) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(part1);
			data.put(part2);
			data.put(part3);
			data.put(part4);
			data.put(part5);
			data.put(part6);
			data.put(part7);
			data.put(part8);
			
			double latitude_in = data.getDouble(0);
			
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - (latitude_degrees * 100);
	
			double latitude = latitude_degrees + (latitude_minutes / 60);   
			
			// The sign comes from whatever ns currently holds, so setNs must run before this
			// method. Otherwise the previous packet's hemisphere is used.
			if(getNs().equals("S")){
				latitude = -latitude;
			}
	    
			lat=latitude;
			
			if(lat<-85 || lat>85){
				lat=0;
			}
			
		} catch (Exception e) {
			lat=0;
		}
		

	}

	public void setNs(byte low) {
		ns = Conversion.ubyteToAsciiChar(low);

	}
	/**
	 * Same ddmm.mmmm conversion as setLat, with the sign taken from ew being 'W'. Results beyond
	 * ±180, and any exception, store 0. For example, 1230.0 gives 12.5.
	 */
	public void setLon(byte part1, byte part2, byte part3, byte part4, byte part5, byte part6, byte part7, byte part8) {
		try {
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(part1);
			data.put(part2);
			data.put(part3);
			data.put(part4);
			data.put(part5);
			data.put(part6);
			data.put(part7);
			data.put(part8);
			
			double longitude_in = data.getDouble(0);
			
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - (longitude_degrees * 100);
	
			double longitude = longitude_degrees + (longitude_minutes / 60);   
			
			if(getEw().equals("W")){
				longitude=-longitude;
			}
	    
			
			lon= longitude;
			
			if(lon<-180 || lon>180){
				lon=0;
			}
			
		} catch (Exception e) {
			lon=0;
		}
		

	}

	public void setEw(byte low) {
		ew = Conversion.ubyteToAsciiChar(low);

	}

	/**
	 * The two-byte value is multiplied by 1.852 and divided by ten, so a raw 100 gives 18.52. If
	 * an exception occurs, speed is set to 0.
	 */
	public void setSpeed(byte high, byte low) {
		try {
			speed = (float) ((Conversion.u2BytesToInt(high, low)*1.852)/10);
		} catch (Exception e) {
			speed=0;
		}
		

	}

	public void setFlow(byte high, byte low) {
		flow =Conversion.u2BytesToInt(high, low);

	}
	
	public void setEvenement(byte low){
		evenement=Conversion.uByteToInt(low);
	}
	/**
	 * Integer.decode also accepts hex and octal prefixes, so "0x10" gives 16 and "010" gives 8. A
	 * malformed string throws NumberFormatException to the caller.
	 */
	@Override
	public void setEvenement(String evenement) {
		this.evenement=Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
		this.status=status;
	}
	
	public void setAbsRelGps(byte low){
		absRelGps=Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarmeAbilitato(byte low){
		globalAllarmeAbilitato=Conversion.ubyteToAsciiChar(low);
	}
	
	public void setGlobalAllarme(byte low){
		globalAllarme=Conversion.ubyteToAsciiChar(low);
	}
	
	public void setCode(byte low){
		code=Conversion.ubyteToAsciiChar(low);
	}
	
	public void setCounter(byte high,byte low){
		counter=Conversion.u2BytesToInt(high, low);
	}

	/**
	 * Six ASCII bytes in argument order. Failures are swallowed and udt keeps its previous value.
	 */
	public void setUDT(byte part1, byte part2, byte part3, byte part4, byte part5, byte part6) {
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
	
			data.put(part1);
			data.put(part2);
			data.put(part3);
			data.put(part4);
			data.put(part5);
			data.put(part6);
	
			udt=Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
			
		}

	}
	
	/**
	 * Binary day, month and year. A day above 31 or a month above 12 resets to 0, and both are
	 * padded to two digits. The year is appended without padding, so a year byte below 10 gives a
	 * five-character udt.
	 */
	public void setUDTNew(byte giornoByte , byte meseByte , byte annoByte){
		
		int giorno=Conversion.uByteToInt(giornoByte);
		if(giorno>31)giorno=0;
		String giornoS;
		if(giorno<10)giornoS=new StringBuilder().append("0").append(Integer.toString(giorno)).toString();
		else giornoS=Integer.toString(giorno);
		
		int mese=Conversion.uByteToInt(meseByte);
		if(mese>12)mese=0;
		String meseS;
		if(mese<10)meseS=new StringBuilder().append("0").append(Integer.toString(mese)).toString();
		else meseS=Integer.toString(mese);
		
		int anno=Conversion.uByteToInt(annoByte);
		
		
		udt = new StringBuilder(giornoS).append(meseS).append(Integer.toString(anno)).toString();
	}

	public void setSatinuse(byte high, byte low) {
		satinuse = Conversion.u2BytesToInt(high, low);

	}

	/**
	 * The raw value is divided by ten, so 15 becomes an HDOP of 1.5.
	 */
	public void setHDOP(byte high, byte low) {
		hdop = (float) (Conversion.u2BytesToInt(high, low)/10.0);

	}

	/**
	 * The raw value is divided by ten, so 1805 becomes 180.5.
	 */
	public void setAzimuth(byte high, byte low) {
		azimuth = (float) (Conversion.u2BytesToInt(high, low)/10.0);

	}
	
	

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber=serialNumber;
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
		this.note=note;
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
		filteredData  = filteredValue;		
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
	 * The arguments run from the highest to the lowest byte, and callers pass packet bytes in
	 * reverse order. For example, setRealtimeV3 passes offsets 3, 2, 1, 0. The result is the raw
	 * value divided by ten.
	 */
	public void setFilteredData(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		filteredData=tmpValgas/(float)10.0;
	}
	
	public void setPrimaryData(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		primaryData=tmpValgas/(float)10.0;
	}
	
	public void setRelativeData(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		relativeData=tmpValgas/(float)10.0;
		
	}
	
	/**
	 * This uses the same divide-by-ten scaling as the other gas values.
	 */
	public void setMaxGasValue(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		maxGasValue=tmpValgas/(float)10.0;
		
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
		return relativedataGps;
	}
	
	


	
	/**
	 * Stored as a whole number with no scaling. A raw 500 stays 500.0.
	 */
	public void setFilteredDataGps(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		filteredDataGps=(float)tmpValgas;
	}
	
	
	public void setRelativeDataGps(byte high,byte middle, byte low , byte lowest){
		int tmpValgas=Conversion.u4BytesToInt(high, middle, low, lowest);
		
		relativedataGps=tmpValgas/(float)10.0;
		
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
		counterLaser = Conversion.uByteToInt(low);
	}
	public void setFW_A(byte low) {
		FW_A = Conversion.uByteToInt(low);
	}

	
	public void setFW_B(byte low) {
		FW_B = Conversion.uByteToInt(low);
	}

	/**
	 * Stores the byte's numeric value rather than an ASCII character, unlike setStatoOnOff(byte).
	 */
	public void setStatusOnOff(byte low) {
		statoOnOff = Conversion.uByteToInt(low);
		
		
		
		
	}
	public void setSN(byte high, byte middle, byte low, byte lowest) {
		SN = Conversion.u4BytesToInt(high, middle, low, lowest);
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
	 * Reads absolute offsets with data.get(i), so the buffer position is neither used nor moved.
	 * The buffer needs at least 74 bytes, offsets 0 to 73. Multi-byte numbers are stored low byte
	 * first, which is why each call passes the higher offset as the high byte. A short buffer
	 * throws partway through: fields before the failing offset are updated, later ones keep their
	 * old values, and the stack trace is printed.
	 */
	@Override
	public void setRealtime(ByteBuffer data )   {
		/* 
		 * REALTIME
		 */

			
		try {
			
			setIdRapporto(data.get(1),data.get(0));
			
			setFilteredDataGps(data.get(5),data.get(4),data.get(3),data.get(2));
			
			setStatoOnOffGps(data.get(6));
			
			setlevel(data.get(7)); 

			// The time here is six ASCII characters, not the binary form used by setRealtimeV3.
			setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			
			setStatus(data.get(14));
			
			// ns at offset 23 is decoded before the latitude bytes at 15 to 22, because setLat
			// takes its sign from ns. Swapping these calls would apply the previous packet's
			// hemisphere.
			setNs(data.get(23)); 

			setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15));
			
			// ew is decoded before longitude for the same reason.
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
			
			// Here the on/off byte goes through setStatoOnOff(byte), which stores a character
			// code.
			setStatoOnOff(data.get(59));
			
			setSN(data.get(63),data.get(62),data.get(61),data.get(60));
			
			setStatusLaser(data.get(64));
			
			setPrimaryData(data.get(68),data.get(67),data.get(66),data.get(65));
			
			setCentValue(data.get(69));
			
			setRelativeData(data.get(73),data.get(72),data.get(71),data.get(70));

			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		
	}


	/**
	 * This layout needs 80 bytes. The gas block comes first. Time and date are binary: the hour is
	 * at 20 and the day at 48, decoded by setUTCNew and setUDTNew. Offsets 63 to 65 are not read.
	 * As in setRealtime, a short buffer leaves a partial update.
	 */
	public void setRealtimeV3(ByteBuffer data )   {
		/*
		 * GAS
		 * 0   	-3  filteredData
		 * 4	-7	relativeData
		 * 8	-9	counter
		 * GPS
		 * 10	-11	idRapporto
		 * 12	-15	filteredDataGps
		 * 16	-16	statoOnOffGps
		 * 17	-17	level
		 * 18	-20	utc
		 * 21	-21	status
		 * 22	-29	lat
		 * 30	-30	ns
		 * 31	-38	lon
		 * 39	-39 ew
		 * 40 	-41	speed
		 * 42	-43	flow
		 * 44	-44	evenement
		 * 45	-45 code
		 * 46 	-48 udt
		 * 49 	-52 relativedataGPS
		 * 53	-54 satinuse
		 * 55	-56	hdop
		 * 57	-58 azimuth
		 * 59	-59 absRelGps
		 * 60	-60 globalAllarmeAbilitato
		 * 61	-61 globalAllarme
		 * 62	-62	statusLaserGps

		 * ULTERIORI DATI
		 
		 * 66	-66	counterLaser
		 * 67	-67	FW_A
		 * 68	-68	FW_B
		 * 69	-69	statoOnOff
		 * 70	-73	SN
		 * 74	-74	statusLaser
		 * 75	-78	primaryData
		 * 79	-79 centValue
		 * 
		 */

			
		try {
			 
			setFilteredData(data.get(3),data.get(2),data.get(1),data.get(0));
			 
			setRelativeData(data.get(7),data.get(6),data.get(5),data.get(4));
          
			setCounter(data.get(9),data.get(8)); 
			
			setIdRapporto(data.get(11),data.get(10));
			
			setFilteredDataGps(data.get(15),data.get(14),data.get(13),data.get(12));
			
			setStatoOnOffGps(data.get(16));
			
			setlevel(data.get(17)); 
                
			// The bytes go in as hour 20, minute 19 and second 18, so the time is stored in
			// reverse order.
			setUTCNew(data.get(20),data.get(19),data.get(18));
			
			setStatus(data.get(21));
			
			// ns is decoded before latitude so that setLat sees this packet's hemisphere.
			setNs(data.get(30)); 

			setLat(data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24),data.get(23),data.get(22));
			
			setEw(data.get(39)); 
			
			setLon(data.get(38),data.get(37),data.get(36),data.get(35),data.get(34),data.get(33),data.get(32),data.get(31));
			
			setSpeed(data.get(41),data.get(40)); 

			setFlow(data.get(43),data.get(42)); 
			
			setEvenement(data.get(44));

			setCode(data.get(45));
			
			setUDTNew(data.get(48), data.get(47), data.get(46));
			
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
			
			// This layout uses setStatusOnOff(byte), so statoOnOff holds the byte's numeric value
			// rather than a character code.
			setStatusOnOff(data.get(69));
			
			setSN(data.get(73),data.get(72),data.get(71),data.get(70));
			
			setStatusLaser(data.get(74));
			
			setPrimaryData(data.get(78),data.get(77),data.get(76),data.get(75));
			
			setCentValue(data.get(79));
			
			
			

			
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		
	}

	/**
	 * Uses the same offsets as setRealtime but only up to offset 52, so 53 bytes are enough. Gas,
	 * alarm, laser, firmware and serial fields are left untouched, so a reused instance keeps the
	 * earlier values for them.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		/* 
		 * REALTIME x download
		 */

			
		try {
			setIdRapporto(data.get(1),data.get(0));
			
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

	
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		

	}
	@Override
	public int getEventColor(){
		
		// The colour comes from the BaseEvents entry found for the current event code.
		BaseEvents curEvent= BaseEvents.forEvent(evenement);
		
		Debugger.logNone(this, "event color "+ curEvent.getColorInt() +" *******************");
		
		return curEvent.getColorInt();
	}

	/**
	 * Always 0 in this class, as is getCarpetStatus.
	 */
	@Override
	public int getCarpetBar() {
		
		return 0;
	}

	@Override
	public int getCarpetStatus() {
		return 0;
	}
	/**
	 * The point is ignored, and no state changes.
	 */
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		
	}
	@Override
	public boolean isEvent() {
		// Codes 0 and 254 both count as no event. Every other value counts as an event, including
		// 255.
		if(evenement!=0 &&  evenement!=254)return true;
		return false;
	}
	@Override
	public int getFixQuality() {

		
		return fixQuality;
	}
	@Override
	public boolean isExternal() {
		
		// Always false for this class.
		return false;
	}
}
