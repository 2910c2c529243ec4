/*
 * Holds one real-time GPS and gas-reading record for an instrument and serves it through
 * IRealTimeGps as raw values and as text. A record is filled in one of three ways. setRealtime
 * decodes a binary frame of at least 74 bytes at fixed offsets through the per-field byte setters.
 * The parameter constructor takes values that are already decoded, plus a ddMMyyHHmmss UTC
 * timestamp. setNmeaPoint copies a corrected NMEA point and switches on external mode, which makes
 * several setters ignore further input and changes the text format held in udt and utc. The
 * date-time getters rebuild a Joda DateTime by joining udt and utc and parsing the result as UTC.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.realtimegps;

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

public class ProtheoV2LM1PTU2T_RealTimeGps implements IRealTimeGps {

	protected String idRapporto; 
	/**
	 * Set to true only by setNmeaPoint or by copying, and never cleared. While it is true, the
	 * guarded setters keep the values that came from the NMEA point.
	 */
	protected boolean external = false;
	
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	
	/**
	 * The char fields hold ASCII characters decoded from frame bytes. Their *String getters return
	 * the character code, not the character: a stored '1' gives "49".
	 */
	protected char statoOnOffGps;
	protected char level;
	/**
	 * Holds HHmmss text from frames and from the parameter constructor, but HH:mm:ss text once
	 * setNmeaPoint has run.
	 */
	protected String utc;
	protected String status;
	/**
	 * Signed decimal degrees after setLat's conversion: negative in the south, and 0 when out of
	 * range or on error.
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
	 * Holds ddMMyy text from frames and from the parameter constructor, but dd/MM/yyyy text in
	 * external mode; it must match utc's format for the date parsers to succeed.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	
	/**
	 * 1 or 0, taken from frame validity at the end of setRealtime, or copied as-is from an NMEA
	 * point.
	 */
	protected int fixQuality;
	
	protected double hdop;
	protected float azimuth;
	protected char absRelGps;
	protected char globalAllarmeAbilitato;
	protected char globalAllarme;
	protected int  counterLaser;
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
	 * Has no zone, so it prints in the JVM default time zone. getSystemDateTimeString uses it to
	 * format local time.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Pinned to UTC, so parsing "150324101530" gives 15 March 2024 10:15:30 UTC whatever the JVM
	 * zone is.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	

	
	public ProtheoV2LM1PTU2T_RealTimeGps(){
		
	}
	
	 /**
	  * Copies the listed fields from another instance; a null source leaves every field at its
	  * default.
	  */
	 public ProtheoV2LM1PTU2T_RealTimeGps(ProtheoV2LM1PTU2T_RealTimeGps curRealTimeGps ){

		 
				try{
					if(curRealTimeGps != null){
					
					// Every field is a primitive or an immutable String, so plain assignment gives
					// an independent copy.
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
					hdop= curRealTimeGps.hdop;
					azimuth= curRealTimeGps.azimuth;
					absRelGps= curRealTimeGps.absRelGps;
					globalAllarmeAbilitato= curRealTimeGps.globalAllarmeAbilitato;
					globalAllarme= curRealTimeGps.globalAllarme;
					counterLaser= curRealTimeGps.counterLaser;
					relativedataGps=curRealTimeGps.relativedataGps;
					statusLaserGps=curRealTimeGps.statusLaserGps;
					FW_A= curRealTimeGps.FW_A;
					FW_B= curRealTimeGps.FW_B;
					statoOnOff= curRealTimeGps.statoOnOff;
					SN= curRealTimeGps.SN;
					statusLaser= curRealTimeGps.statusLaser;
					primaryData=curRealTimeGps.primaryData;
					centValue=curRealTimeGps.centValue;
					relativeData=curRealTimeGps.relativeData;
					filteredData = curRealTimeGps.filteredData;
					maxGasValue = curRealTimeGps.maxGasValue;
					fixQuality = curRealTimeGps.fixQuality;
					street = curRealTimeGps.street;
					note = curRealTimeGps.note;
					serialNumber = curRealTimeGps.serialNumber;
					nome = curRealTimeGps.nome;
					isValid = curRealTimeGps.isValid;
					// The external flag is copied as well, so a copy of an NMEA-fed record stays
					// in external mode and keeps rejecting the guarded setters.
					external = curRealTimeGps.external;
					
					}
					
					
				} catch(Exception e){
					e.printStackTrace();
				}
				
			}
	 
	
	/**
	 * Builds a record from values that are already decoded. gasValue goes to filteredDataGps, and
	 * timestamp must be ddMMyyHHmmss in UTC. Steps run in order inside one try, so a non-numeric
	 * evenement throws at parseInt and leaves azimuth, note, serial, device, isValid, udt and utc
	 * at their defaults. Only the stack trace shows the failure.
	 */
	public ProtheoV2LM1PTU2T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed, double azimuth, double gasValue, String evenement, String serial, String device, String note )
	 {
		
		    
		 try {

			    this.idRapporto = idRapporto;			    
			    this.filteredDataGps = (float)gasValue;						
				this.lat = lat;
				this.lon = lon;
				this.speed = (float)speed;
				// parseInt accepts only plain decimal text such as "12", unlike
				// setEvenement(String), which uses Integer.decode.
				this.evenement = Integer.parseInt(evenement);
				this.azimuth =   (float) azimuth;
				this.note = note;
				serialNumber = serial;
				nome = device;
				isValid = true;
				// The parsed DateTime keeps the UTC zone, so "150324101530" splits back into udt
				// "150324" and utc "101530" unchanged.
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
		

		
		/**
		 * The char is widened to its code, so '1' is stored as 49. The call is ignored in external
		 * mode.
		 */
		public void setStatoOnOff(char statoOnOff) {
			if(!external){
				this.statoOnOff = statoOnOff;
			}
		}
		
		public void setLevel(char level) {
			this.level = level;
		}

				
		/**
		 * Ignored in external mode, so a frame arriving after setNmeaPoint cannot replace the
		 * HH:mm:ss text with HHmmss.
		 */
		public void setUtc(String utc) {
			if(!external){
				this.utc=utc;
			}
		}
		
		public void setLat(double lat) {
			this.lat = lat;
		}
		
		public void setNs(char ns) {
			this.ns = ns;
		}

		
		public void setLon(double lon) {
			this.lon=lon;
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
			this.counter=counter;
		}



		

		/**
		 * Unlike setUDT, this runs in external mode too. Text in the other format makes
		 * getGpsDateTime throw.
		 */
		public void setUdt(String udt) {

			this.udt=udt;
		}

	
		public void setCode(char code) {

			this.code=code;
		}
		

		public void setSatinuse(int satinuse) {

			this.satinuse=satinuse;
		}

	
		public void setHdop(float hdop) {

			this.hdop=hdop;
		}

		
		public void setAzimuth(float azimuth) {

			this.azimuth=azimuth;
		}
		
		
		public void setAbsRelGps(char absRel) {

			this.absRelGps=absRel;
		}
		

		public void setGlobalAllarmeAbilitato(char globalAllarmeAbilitato) {

			this.globalAllarmeAbilitato=globalAllarmeAbilitato;
		}
		
		public void setGlobalAllarme(char globalAllarme) {

			this.globalAllarme=globalAllarme;
		}

		public void setCounterLaser(int counterLaser) {

			this.counterLaser=counterLaser;
		}
		
		
		public void setFW_A(int fW_A) {
			
			this.FW_A=fW_A;
		}

	
		public void setFW_B(int fW_B) {

			this.FW_B=fW_B;
		}

	
		/**
		 * Not guarded by external, unlike setStatoOnOff, so this overwrites the on/off state that
		 * setNmeaPoint derived from validity.
		 */
		public void setStatusOnOff(int statusOnOff) {
	
			this.statoOnOff=statusOnOff;
		}
	
	
		public void setStatusOnOffGps(char status) {
	
			this.statoOnOffGps=status;
		}
		
	
		public void setSN(int sN) {

			this.SN=sN;
		}
		

		public void setStatusLaser(int statusLaser) {

			this.statusLaser=statusLaser;
		}
	


		public void setCentValue(int centValue) {
		
			this.centValue=centValue;
		}

		/**
		 * Changes only the flag behind isGpsValid. status and fixQuality keep their values.
		 */
		public void setValid(boolean isValid) {
			this.isValid = isValid;
			
		}
		
		@Override
		public void setStreet( String street) {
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
			// statoOnOff may hold an ASCII code from setStatoOnOff(byte) or a plain number from
			// setStatusOnOff(byte), so "49" and "1" both occur.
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
			// Prints the numeric code of the stored character, for example "65" for 'A'.
			return Integer.toString( level);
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
			// String.valueOf on a null String reference returns the text "null", so a record whose
			// status was never set reports "null".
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
			// Integer.toString on a char gives its code, so an absRelGps of 'R' yields "82".
			return Integer.toString((absRelGps));
		}
     	
     	@Override
		public char getAbsRel() {
			return absRelGps;
		}
     	
     	
     	public String getGlobalAllarmeAbilitatoString() {
			return Integer.toString((globalAllarmeAbilitato));
		}
     	
     	@Override
		public char getGlobalAllarmeAbilitato() {
			return globalAllarmeAbilitato;
		}
     	
     	
     	public String getGlobalAllarmeString() {
			return Integer.toString((globalAllarme));
		}
     	
     	@Override
		public char getGlobalAllarme() {
			return globalAllarme;
		}
     	
     	public String getCodeString() {
			return Integer.toString((code));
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
     		// Joins date then time with no separator, e.g. "150324" and "101530" give
     		// "150324101530". A null part prints as "null".
     		String dateTime = String.format("%s%s", getUdt(), getUtc());    		
     		return dateTime;
     	}
    
     	public String getGpsDateTimeString() {
     		String dateTime = String.format("%s%s", getUdt(), getUtc());    		
     		return dateTime;
     	}
     	
     	/**
     	 * Concatenates date and time as ddMMyyHHmmss and parses it as UTC, e.g. "150324" +
     	 * "101530" is 15 March 2024 10:15:30 UTC; after setNmeaPoint the text is parsed as
     	 * dd/MM/yyyyHH:mm:ss. Unlike the methods below there is no fallback, so a malformed or null
     	 * string makes this throw.
     	 */
     	@Override
		public DateTime getGpsDateTime() {
     		String gpsTime = String.format("%s%s", getUdt(), getUtc());
     		DateTime gpsDateTime;
	
				// The formatter follows external mode: ddMMyyHHmmss for frame data,
				// dd/MM/yyyyHH:mm:ss after setNmeaPoint.
				gpsDateTime = gpsInputFormatterUTC().parseDateTime(gpsTime);
	
     		// Re-creates the same instant in the JVM default zone, so field values such as the
     		// hour differ from UTC when the default zone is not UTC.
     		return new DateTime(gpsDateTime.getMillis());
     	}
     	
     	/**
     	 * Parses only the ddMMyyHHmmss form and falls back to the current time on any failure. The
     	 * result is formatted in the default zone, so "150324101530" prints as "150324111530"
     	 * under a UTC+1 default zone.
     	 */
     	public String getSystemDateTimeString() {

     		String gpsTime = getGpsDateTimeString();    		
      		DateTime gpsDateTime;
    		DateTime dt;
			try {
				gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
	     		dt = new DateTime(gpsDateTime.getMillis());
			} catch (Exception e) {
				dt = new DateTime();
			}

     		return dt.toString(rmcInputSimpleFormatter);
     	}
    
     	/**
     	 * Same parsing and fallback as getSystemDateTimeString, but returns the DateTime. An
     	 * external-mode record always falls into the catch and gets the current time.
     	 */
     	@Override
		public DateTime getSystemDateTime() {

     		try {
	     		String gpsTime = getGpsDateTimeString();    		
	      		DateTime gpsDateTime;
	      		DateTime dt;
	     		
					gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		     		dt = new DateTime(gpsDateTime.getMillis());
		     		return dt;
					
				}
	     		catch (Exception e) {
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
		 * The two bytes are combined by Conversion.u2BytesToInt and stored as decimal text.
		 */
		public void setIdRapporto(byte high, byte low) {
			idRapporto =  Integer.toString( Conversion.u2BytesToInt(high, low) );
		}
		
		/**
		 * Stores the ASCII character as its code in the int field, and is skipped in external
		 * mode. setRealtime uses this variant for byte 59.
		 */
		public void setStatoOnOff(byte low) {
			
			if(!external)
			{
				statoOnOff = Conversion.ubyteToAsciiChar(low);
			}
			
		}

		public void setStatoOnOffGps(byte low) {
			
			if(!external){
				statoOnOffGps =  Conversion.ubyteToAsciiChar(low);
			}
		}
		
		public void setlevel(byte low) {
			level=Conversion.ubyteToAsciiChar(low);
		}
		
		//UTC from 6 bytes
		public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
			
			if(!external){
	    		
				try{
					ByteBuffer data = ByteBuffer.allocate(6);
					data.put(b1);
					data.put(b2);
					data.put(b3);
					data.put(b4);
					data.put(b5);
					data.put(b6);
					
					utc = Conversion.asciiBytesToString(data.array(),6);	    		
				} catch(Exception e){
					
				}
			}
			
    	} 
		
		//UTC ora min sec
		public void setUTCNew(byte b1, byte b2, byte b3) {

			
			int ora = Conversion.uByteToInt(b1);
			// Hours above 24 and minutes or seconds above 60 become 0, and values under 10 get a
			// leading zero, so bytes 9, 5, 75 give "090500".
			if (ora > 24) ora = 0;
					
			String oraS = (ora < 10) ? ("0" + Integer.toString(ora)) : Integer.toString(ora);
			
			int minuti = Conversion.uByteToInt(b2);
			if (minuti > 60) minuti = 0;
			
			String minutiS = (minuti < 10) ? ("0" + Integer.toString(minuti)) : Integer.toString(minuti);
			
			int secondi = Conversion.uByteToInt(b3);
			if (secondi > 60) secondi = 0;
			
			String secondiS = (secondi < 10) ? ("0" + Integer.toString(secondi)) : Integer.toString(secondi);
    		
			utc = oraS + minutiS + secondiS;
			
    	} 		
	 		
		/**
		 * Resets validity before it decodes, so only the letter 'A' makes the fix valid and any
		 * other byte leaves it invalid. In external mode both status and isValid stay as set by
		 * the NMEA point.
		 */
		public void setStatus(byte low) {
			
			if(!external){
				isValid = false;
				status= ""+ Conversion.ubyteToAsciiChar(low);
				if(status.equals("A"))
					isValid = true;
			}
		}
		
		/**
		 * Decodes an NMEA ddmm.mmmm latitude sent as an 8-byte double. b1 is the most significant
		 * byte, because ByteBuffer reads big-endian by default.
		 */
		public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
			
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
				
			    // Splits degrees from minutes, e.g. 4530.6 gives floor(45.306) = 45 degrees and
			    // 30.6 minutes, so latitude is 45 + 30.6/60 = 45.51.
			    double latitude_degrees = Math.floor(latitude_in / 100);
			    double latitude_minutes = latitude_in - (latitude_degrees * 100);
			    
			    double latitude = latitude_degrees + latitude_minutes / 60;
			    
			    // Reads the hemisphere already stored in ns, so setNs must run first for a
			    // southern latitude to come out negative.
			    if (getNs().equals("S")) {
			    	latitude = -latitude;
			    }
			    lat = latitude;    
			    // Values beyond 85 degrees, including NaN-free garbage such as a decoded 9000.0
			    // (90 degrees), are replaced by 0 rather than kept.
			    if ((lat < -85.00) || (lat > 85.00))
			    	lat = 0;
			    
			} catch(Exception e){
				lat = 0;
			}			
		}

		public void setNs(byte low) {
			ns =  Conversion.ubyteToAsciiChar(low);
		}
		
		
		/**
		 * Same ddmm.mmmm decoding as setLat with three-digit degrees, e.g. 01230.0 gives 12 +
		 * 30/60 = 12.5. It reads ew, which must be set first to make a western value negative.
		 */
		public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {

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

				double longitude_degrees = Math.floor(longitude_in / 100);
				double longitude_minutes = longitude_in - (longitude_degrees * 100);
			    
			    double longitude = longitude_degrees + longitude_minutes / 60;
			    
			    if (getEw().equals("W")) {
			    	longitude = -longitude;
			    }		
			    
			    lon = longitude;
			    
			    if ((lon < -180.00) || (lon > 180.00))
			    	lon = 0;
			    
			} catch(Exception e){
				lon = 0;
			}
		}
		
		public void setEw(byte low) {
			ew =  Conversion.ubyteToAsciiChar(low);
		}
		
		public void setSpeed(byte high, byte low) {
			try{
				// Scales the unsigned 16-bit value by 1.852/10, the factor that turns tenths of a
				// knot into km/h, so a raw 100 gives 18.52.
				speed =(float) ((Conversion.u2BytesToInt(high, low) * 1.852) / 10);
			} catch(Exception e){
				speed = 0;
			}
		}		
		
		public void setFlow(byte high, byte low) {
			flow=Conversion.u2BytesToInt(high, low);
		}

		public void setEvenement(byte low) {
			evenement=Conversion.uByteToInt(low);
		}
		
		@Override
		public void setEvenement(String evenement) {
			this.evenement = Integer.decode(evenement);
		}
		
		/**
		 * Unlike setStatus(byte), this leaves isValid unchanged, so validity and the status letter
		 * can disagree.
		 */
		@Override
		public void setStatus(char status) {
			if(!external){
				this.status = Character.toString (status);
			}
		}
		
		

		public void setAbsRelGps(byte low) {
			absRelGps=Conversion.ubyteToAsciiChar(low);
			
		}
		

		public void setGlobalAllarmeAbilitato(byte low) {
			globalAllarmeAbilitato=Conversion.ubyteToAsciiChar(low);;
		}
		
		public void setGlobalAllarme(byte low) {

			globalAllarme=Conversion.ubyteToAsciiChar(low);
		
		}

		public void setCode(byte low) {
			code=Conversion.ubyteToAsciiChar(low);
		}
		
		public void setCounter(byte high,byte low ) {
			counter=Conversion.u2BytesToInt(high, low);
		}

    	//UDT from 6 bytes
    	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {    	
    		// Reads six ASCII bytes as ddMMyy. It returns early in external mode, and a swallowed
    		// exception keeps the previous udt.
    		if(external) return;
			try{
				ByteBuffer data = ByteBuffer.allocate(6);
				data.put(b1);
				data.put(b2);
				data.put(b3);
				data.put(b4);
				data.put(b5);
				data.put(b6);
				
				udt = Conversion.asciiBytesToString(data.array(),6);
			
			} catch(Exception e){
				
			}
    	}
		
        //UDT giorno mese anno
    	public void setUDTNew(byte b1, byte b2, byte b3) {

    		
			int giorno = Conversion.uByteToInt(b1);
			if (giorno > 31) giorno = 0;
					
			String giornoS = (giorno < 10) ? ("0" + Integer.toString(giorno)) : Integer.toString(giorno);
			
			int mese = Conversion.uByteToInt(b2);
			if (mese > 12) mese = 0;
			
			String meseS = (mese < 10) ? ("0" + Integer.toString(mese)) : Integer.toString(mese);
			
			int anno = Conversion.uByteToInt(b3);
    		
			udt = giornoS + meseS + Integer.toString(anno);
			
    	}

		
		public void setSatinuse(byte high, byte low) {
			satinuse=Conversion.u2BytesToInt(high, low);
		}
		
		public void setHDOP(byte high, byte low) {
			// The unsigned 16-bit value is in tenths, so 15 gives an HDOP of 1.5. setAzimuth uses
			// the same scale, so 3600 gives 360.0 degrees.
			hdop= (float) ((Conversion.u2BytesToInt(high, low))/10.0);
		}
		
		public void setAzimuth(byte high, byte low) {
			azimuth= (float) ((Conversion.u2BytesToInt(high, low))/10.0);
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

			return Float.toString(relativeData);
		}
		
		
		public float getRelativeData() {

			return relativeData;
		}
		
		
		/**
		 * Four bytes are combined into an int and divided by 10, so 1234 becomes 123.4. The
		 * sibling gas setters below use the same one-decimal scale.
		 */
		public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {

			int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
	
			filteredData = tmpValgas/10.0f;
		}
		
		public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		
			int tmpValgas =	Conversion.u4BytesToInt(high, middle, low, xbyte);
	
			primaryData = tmpValgas/10.0f;
		}
		
		public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		
			int tmpValgas =	Conversion.u4BytesToInt(high, middle, low, xbyte);

			relativeData = tmpValgas/10.0f;
		}
		
		public void setMaxGasValue(byte  high, byte middle, byte low, byte xbyte) {

			int tmpValgas =	Conversion.u4BytesToInt(high, middle, low, xbyte);

			maxGasValue = tmpValgas/10.0f;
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
		
		/**
		 * Gives the gas value that setRealtime reads from bytes 2 to 5, at the same one-decimal
		 * scale.
		 */
		public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
			
			
			int tmpValgas =	Conversion.u4BytesToInt(high, middle, low, xbyte);

			filteredDataGps = tmpValgas/10.0f;
			
		}

		
		public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
			
			int tmpValgas =	Conversion.u4BytesToInt(high, middle, low, xbyte);
			
			relativedataGps = tmpValgas/10.0f;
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


		public void setCounterLaser(byte low ) {
			counterLaser=Conversion.uByteToInt(low);
		}
		

	
		public void setFW_A( byte low) {

			FW_A=Conversion.uByteToInt(low);
	
		}

	
		public void setFW_B( byte low) {

			FW_B=Conversion.uByteToInt(low);  
	
		}

	
		public void setStatusOnOff(byte low) {

			statoOnOff=Conversion.uByteToInt(low);
	
		}
	
		public void setSN(byte high, byte middle, byte low, byte xbyte) {

			SN=Conversion.u4BytesToInt(high, middle, low, xbyte);
		}
		


		public void setStatusLaser( byte low) {
			statusLaser=Conversion.uByteToInt(low);
	
		}
		
		
		public void setStatusLaserGps( byte low) {
			statusLaserGps=Conversion.uByteToInt(low);
		}
			


		public void setCentValue(byte low) {
			centValue=Conversion.uByteToInt(low);
		}
	
	

		@Override
		public void setRealtime(ByteBuffer data) {

			try{
				setIdRapporto(data.get(1), data.get(0));
				setFilteredDataGps(data.get(5), data.get(4), data.get(3),data.get(2));		
				setStatoOnOffGps(data.get(6));
				setlevel(data.get(7));
				setUTC(data.get(8), data.get(9), data.get(10), data.get(11),data.get(12),data.get(13));
				// Status is decoded before fixQuality is derived at the end, so both reflect the
				// same byte 14.
				setStatus(data.get(14));
				// The hemisphere letters at 23 and 32 must be stored before the coordinates at 15
				// to 22 and 24 to 31, because setLat and setLon read them to choose the sign.
				setNs(data.get(23));
				setLat(data.get(22), data.get(21), data.get(20), data.get(19),data.get(18),data.get(17), data.get(16), data.get(15));
				setEw(data.get(32));
				setLon(data.get(31), data.get(30), data.get(29), data.get(28),data.get(27),data.get(26), data.get(25), data.get(24));
				setSpeed(data.get(34),data.get(33));
				setFlow(data.get(36),data.get(35));
				setEvenement(data.get(37));
				setCounter( data.get(39),data.get(38) );		
				setUDT( data.get(40), data.get(41), data.get(42),data.get(43),data.get(44),data.get(45));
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
				setSN(data.get(63), data.get(62), data.get(61),data.get(60));
				setStatusLaser(data.get(64));		
				setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));		
				setCentValue(data.get(69));		
				setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));	
				
				// Derived last, after setStatus, so in external mode it follows the NMEA validity
				// that isValid still holds.
				fixQuality = isValid ? 1 : 0;
				

				
			} catch(Exception e1){		
				e1.printStackTrace();
			}        	

		}
	
	
		public void setRealtimeV3(ByteBuffer data) {
		
		}

		@Override
		public void setDownlaodRealtime(ByteBuffer data) {
		}
		

		
		
		@Override
		public int getEventColor() {

			// Maps the current event code to its BaseEvents entry and returns that entry's colour
			// as an int, after logging it through the Debugger.
			BaseEvents curEvent = (BaseEvents.forEvent(evenement) );
			Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
			return  curEvent.getColorInt();
		}

		@Override
		public int getCarpetBar() {
			return 0;
		}

		@Override
		public int getCarpetStatus() {
			return 0;
		}
		
		
		/**
		 * True only after an 'A' status byte, the parameter constructor, setValid(true), a copy,
		 * or a valid NMEA point.
		 */
		protected boolean isValid;
		
		
		public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
		public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
		private static final DateTimeFormatter externalInputFormatterUTC = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
		
		/**
		 * Chooses the parser that matches the text format stored in udt and utc for the current
		 * mode.
		 */
		private DateTimeFormatter gpsInputFormatterUTC() {
			return external ? externalInputFormatterUTC : rmcInputSimpleFormatterUTC;
		}
		
		@Override
		public void setNmeaPoint(NmeaGpsCorrectedPoint point){
			
			// Once a corrected NMEA point is applied the object is flagged external for good, and
			// the byte setters for UTC, date, status and on/off state stop overwriting these fields.
			external = true;
			
			// In external mode utc and udt hold "HH:mm:ss" and "dd/MM/yyyy" text, which
			// getGpsDateTime parses with a matching UTC formatter; the ddMMyyHHmmss parsers of the
			// system date-time getters fall back to the current time.
			utc = point.utcDateTime.toString(timeFormatter);
			status = point.isValid ? "A" : "V";
			statoOnOff = point.isValid ? 1 : 0;
			isValid = point.isValid;
			lat = point.latitude;
			lon = point.longitude;
			speed = (float)point.speed;
			udt = point.utcDateTime.toString(dateFormatter);
			// Forces event code 1, so isEvent reports true for every NMEA-fed record.
			evenement = 1;
			satinuse = (int)point.sat;
			
			// A positive horizontal error estimate from the point takes precedence over its HDOP.
			// When the estimate is zero or negative, the HDOP is used.
			if (point.errHoriz > 0) hdop = point.errHoriz;
			else          hdop = point.hdop;
			
			azimuth = (float)point.angle;
			fixQuality = point.fixQuality;
			
			
		}
		
		@Override
		public boolean isEvent(){
			// Codes 0 and 254 count as "no event". Every other value, including setNmeaPoint's 1,
			// counts as an event.
			if( evenement == 0 || evenement == 254){
				return false;
			}
			else{
				return true;
			}
		}
		
		@Override
		 public int getFixQuality() {
			return fixQuality;
		}
		
		@Override
		public boolean isExternal(){
			return external;
		}



	
	

}
