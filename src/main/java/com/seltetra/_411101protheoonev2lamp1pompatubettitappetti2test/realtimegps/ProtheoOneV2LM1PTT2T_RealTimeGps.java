/*
 * Holds one real-time record that combines measurement values with a GPS fix. It can be filled by
 * setRealtime, which decodes a raw binary frame, or by setNmeaPoint, which takes an externally
 * corrected NMEA point. setRealtime reads fixed byte offsets, with multi-byte numbers stored low
 * byte first, and passes each slice to a byte-level setter that scales or converts it. Plain-typed
 * setters and the value constructor fill the same fields from values that are already decoded.
 * Once setNmeaPoint runs, the external flag makes the device-side setters for date, time, status
 * and on/off state ignore later frames. Date and time are kept as two strings, udt and utc, whose
 * format depends on which path filled them.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.realtimegps;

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

public class ProtheoOneV2LM1PTT2T_RealTimeGps implements IRealTimeGps {

	protected String idRapporto; // RealTime Byte[1:0]
	/**
	 * Once an NMEA point has been applied, the setters guarded by this flag stop accepting device
	 * values for date, time, status and on/off state, so later device frames cannot overwrite the
	 * external fix. Nothing in this class sets the flag back to false.
	 */
	protected boolean external = false; // true once an NMEA point has been set
	protected float primaryData; // RealTime Byte[68:65]
	protected float filteredData;
	protected float relativeData; // RealTime Byte[73:70]
	protected float maxGasValue;
	protected float filteredDataGps; // RealTime Byte[5:2]
	protected float relativedataGps;
	protected char statoOnOffGps; // RealTime Byte[6]
	protected char level; // RealTime Byte[7]
	protected String utc; // RealTime Byte[8:13]
	protected String status; // RealTime Byte[14]
	protected double lat; // RealTime Byte[22:15]
	protected char ns; // RealTime Byte[23]
	protected double lon; // RealTime Byte[31:24]
	protected char ew; // RealTime Byte[32]
	protected float speed; // RealTime Byte[34:33]
	protected int flow; // RealTime Byte[36:35]
	protected int evenement; // RealTime Byte[37]
	protected int counter; // RealTime Byte[39:38]
	protected String udt; // RealTime Byte[40:45]
	protected char code; // RealTime Byte[46]
	protected int satinuse; // RealTime Byte[48:47]
	/**
	 * Set to 1 or 0 at the end of setRealtime, or copied from the point in setNmeaPoint.
	 */
	protected int fixQuality; // generate from isValid
	protected double hdop; // RealTime Byte[50:49]
	protected float azimuth; // RealTime Byte[52:51]
	protected char absRelGps; // RealTime Byte[53]
	protected char globalAllarmeAbilitato; // RealTime Byte[54]
	protected char globalAllarme; // RealTime Byte[55]
	protected int counterLaser; // RealTime Byte[56]
	/**
	 * Filled only through setStatusLaserGps; it has no offset in the setRealtime frame.
	 */
	protected int statusLaserGps;
	protected int FW_A; // RealTime Byte[57]
	protected int FW_B; // RealTime Byte[58]
	protected int statoOnOff; // RealTime Byte[59]
	protected int SN; // RealTime Byte[63:60]
	protected int statusLaser; // RealTime Byte[64]
	protected int centValue; // RealTime Byte[69]
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	protected int carpetStatus;
	protected int carpetBar;
	
	/**
	 * The ddMMyyHHmmss patterns match udt followed by utc as the device path stores them. For
	 * example, "150324" plus "103000" gives 15 March 2024 at 10:30:00.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * Matches what setNmeaPoint stores: udt as dd/MM/yyyy and utc as HH:mm:ss, concatenated with
	 * no separator, as in "15/03/202410:30:00".
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	protected boolean isValid;
	/**
	 * Written only by setNmeaPoint; no getter here reads it.
	 */
	protected DateTime datagps;

	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");
	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	
	// Default Init
	public ProtheoOneV2LM1PTT2T_RealTimeGps() {

	}

	// Copy constructor
	public ProtheoOneV2LM1PTT2T_RealTimeGps(ProtheoOneV2LM1PTT2T_RealTimeGps curRealTimeGps) {
		// Copies field by field from the source record. A null source leaves every field at its
		// default instead of failing.
		try {
			if (curRealTimeGps != null) {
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
				FW_B = curRealTimeGps.FW_B;
				statoOnOff = curRealTimeGps.statoOnOff;
				SN = curRealTimeGps.SN;
				statusLaser = curRealTimeGps.statusLaser;
				primaryData = curRealTimeGps.primaryData;
				centValue = curRealTimeGps.centValue;
				relativeData = curRealTimeGps.relativeData;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
                isValid = curRealTimeGps.isValid;
				filteredData = curRealTimeGps.filteredData;
				street = curRealTimeGps.street;
				maxGasValue = curRealTimeGps.maxGasValue;
				fixQuality = curRealTimeGps.fixQuality;
				external = curRealTimeGps.external;
				carpetStatus = curRealTimeGps.carpetStatus;
				carpetBar = curRealTimeGps.carpetBar;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Constructor from single values
	public ProtheoOneV2LM1PTT2T_RealTimeGps(
			String idRapporto, 
			double lat, 
			double lon, 
			String timestamp, 
			double speed, 
			double azimuth, 
			double gasValue, 
			String evenement, 
			String serial, 
			String device,
			String note
			) {
		// Any exception is printed and swallowed, so fields assigned before the failure keep their
		// values and later ones stay at their defaults. Because the timestamp is parsed last, a
		// malformed timestamp leaves udt and utc null while isValid is already true.
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			// parseInt accepts only decimal text here, unlike setEvenement(String), which also
			// takes hex or octal forms through Integer.decode.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			isValid = true;
			// The timestamp must be ddMMyyHHmmss in UTC. For example, "150324103000" yields udt
			// "150324" and utc "103000". This is the same device-style layout that getGpsDateTime
			// parses first.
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
		// Ignored once an external NMEA point has been applied.
		if (!external) {
			this.statoOnOff = statoOnOff;
		}
	}

	public void setLevel(char level) {
		this.level = level;
	}
	
	public void setUtc(String utc) {
		if (!external) {
			this.utc = utc;
		}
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
		absRelGps = absRel;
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
		// Unlike setStatoOnOff(char), this overload writes the value even when external is true.
		this.statoOnOff = statusOnOff;
	}
	
	public void setStatusOnOffGps(char status) {
		if (!external) {
			this.statoOnOffGps = status;
		}
	}
	
	public void setSN(int sN) {
		this.SN = sN;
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
		// The field is an int, so this gives its decimal number.
		return Integer.toString(statoOnOff);
	}

	public int getStatoOnOff() {
		return statoOnOff;
	}

	public String getStatoOnOffGpsString() {
		// The char is widened to its code, so a stored 'A' is returned as "65", not "A".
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
		// String.valueOf on a null String gives the text "null".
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
		// Joins date then time with no separator. Device values "150324" and "103000" give
		// "150324103000"; after setNmeaPoint the result is "15/03/202410:30:00".
		String utcTime =  String.format("%s%s", getUdt(), getUtc());
		return utcTime;
	}
	
	public String getGpsDateTimeString() {
		String utcTime =  String.format("%s%s", getUdt(), getUtc());
		return utcTime;
	}

	@Override
	public DateTime getGpsDateTime() {
		DateTime tempGps;
		// The same concatenation as getGpsDateTimeString, which is then parsed in UTC.
		String gpsTime =  String.format("%s%s", getUdt(), getUtc());
		try {
			// The device layout is tried first. The catch handles the dd/MM/yyyy plus HH:mm:ss
			// form written by setNmeaPoint. If neither pattern matches, the second parse throws to
			// the caller.
			tempGps = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		} catch(Exception e) {
			tempGps = rmcInputSimpleFormatterUTCExternal.parseDateTime(gpsTime);
		}
		long millis = tempGps.getMillis();
		// Rebuilt from millis, so the returned DateTime holds the same instant in the default time
		// zone rather than UTC.
		final DateTime dt = new DateTime(millis);
		return dt;
	}

	public String getSystemDateTimeString() {
		DateTime dt;
		String gpsTime = getGpsDateTimeString();
		String gpsTimeString;
		
		// Unlike getGpsDateTime, only the device layout is tried here. Any parse failure makes the
		// result the current system time instead of throwing.
		try {
			DateTime tempGps = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = tempGps.getMillis();
			dt = new DateTime(millis);
		} catch (final Exception e) {
			dt = new DateTime();
		}

		// Formatted without a time zone, so the digits follow the default zone, not UTC.
		gpsTimeString = dt.toString(rmcInputSimpleFormatter);
		return gpsTimeString;
	}

	@Override
	public DateTime getSystemDateTime() {
		DateTime dt;
		String gpsTime = getGpsDateTimeString();
		
		// Same rule as getSystemDateTimeString: the device layout is parsed, with the current time
		// as the fallback.
		try {
			DateTime tempGps = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = tempGps.getMillis();
			dt = new DateTime(millis);
		} catch (final Exception e) {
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
	
	public void setIdRapporto(byte hight, byte low) {
		// The two frame bytes become one unsigned number, which is stored as decimal text.
		idRapporto = Integer.toString(Conversion.u2BytesToInt(hight, low));
	}

	public void setStatoOnOff(byte low) {
		statoOnOff = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setStatoOnOffGps(byte low) {
		if (!external) {
			statoOnOffGps = Conversion.ubyteToAsciiChar(low);
		}
	}

	public void setlevel(byte low) {
		level = Conversion.ubyteToAsciiChar(low);
	}
	
	public void setUTC(byte hight1, byte hight2, byte middle1, byte middle2, byte low1, byte low2) {
		if (!external) {
			try {
				// The six bytes are ASCII digits kept in frame order, not reversed like the
				// numeric fields. A conversion failure is swallowed and leaves the previous utc in
				// place.
				ByteBuffer data = ByteBuffer.allocate(6);
				data.put(hight1);
				data.put(hight2);
				data.put(middle1);
				data.put(middle2);
				data.put(low1);
				data.put(low2);
				utc = Conversion.asciiBytesToString(data.array(), 6);
			} catch (Exception e) {
			}
		}
	}
	
	public void setUTCNew(byte hight, byte middle, byte low) {
		// Builds HHmmss from three binary bytes. Hours above 24, and minutes or seconds above 60,
		// become 0, and each part is zero-padded. For example, bytes 9, 5 and 30 give "090530".
		int ora = Conversion.uByteToInt(hight);
		
		if (ora > 24) {
			ora = 0;
		}
		
		String oraS;
		if (ora < 10) {
			oraS = "0";
			oraS+= Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}
		
		int minuti = Conversion.uByteToInt(middle);
		
		if (minuti > 60) {
			minuti = 0;
		}
		
		String minutiS;
		if (minuti < 10) {
			minutiS = "0";
			minutiS+= Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}
		
		int secondi = Conversion.uByteToInt(low);
		
		if (secondi > 60) {
			secondi = 0;
		}
		
		String secondiS;
		if (secondi < 10) {
			secondiS = "0";
			secondiS+= Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}

		utc = String.valueOf(oraS) + minutiS + secondiS;
	}
	
	public void setStatus(byte low) {
		if (!external) {
			// isValid is cleared first, so any status character other than "A" marks the fix as
			// not valid.
			isValid = false;
			status = String.valueOf(Conversion.ubyteToAsciiChar(low));
			if (status.equals("A")) isValid = true;
		}
	}
	
	// Converts an NMEA ddmm.mmmm value into decimal degrees
	public void setLat(byte hight1, byte hight2, byte middle1, byte middle2, byte middle3, byte middle4, byte low1, byte low2) {
		try {
			// The eight bytes form a big-endian double, the ByteBuffer default. setRealtime passes
			// them from offset 22 down to 15, so the frame stores the double low byte first.
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(hight1);
			data.put(hight2);
			data.put(middle1);
			data.put(middle2);
			data.put(middle3);
			data.put(middle4);
			data.put(low1);
			data.put(low2);
			double latitude_in = data.getDouble(0);
			// Splits ddmm.mmmm into degrees and minutes. For example, 4530.5 gives 45 degrees and
			// 30.5 minutes, so 45 + 30.5/60 = 45.5083.
			double latitude_degrees = Math.floor( latitude_in / 100 );
			double latitude_minutes = latitude_in - ( latitude_degrees * 100 );
			double latitude = latitude_degrees + ( latitude_minutes / 60 );
			// Reads the hemisphere already stored in ns, so setNs must run before this setter.
			// setRealtime keeps that order.
			if(getNs().equals("S"))
				latitude = -latitude;
			
			lat = latitude;
			// Results outside -85 to 85 degrees, and any exception, store 0 instead.
			if ((lat < -85) || (lat > 85)) {
				lat = 0;
			}
		} catch (Exception e) {
			lat = 0;
		}
	}
	
	public void setNs(byte low) {
		ns = Conversion.ubyteToAsciiChar(low);
	}
	
	// Converts an NMEA dddmm.mmmm value into decimal degrees
	public void setLon(byte hight1, byte hight2, byte hight3, byte hight4, byte middle1, byte middle2, byte middle3, byte middle4) {
		try {
			// Same big-endian assembly as setLat; setRealtime passes offsets 31 down to 24.
			ByteBuffer data = ByteBuffer.allocate(8);
			data.put(hight1);
			data.put(hight2);
			data.put(hight3);
			data.put(hight4);
			data.put(middle1);
			data.put(middle2);
			data.put(middle3);
			data.put(middle4);
			double longitude_in = data.getDouble(0);
			// dddmm.mmmm is split as in setLat. For example, 912.25 gives 9 degrees plus 12.25/60,
			// which is 9.2042.
			double longitude_degrees = Math.floor( longitude_in / 100 );
			double longitude_minutes = longitude_in - ( longitude_degrees * 100 );
			double longitude = longitude_degrees + ( longitude_minutes / 60 );
			// Depends on ew being set first, which setRealtime does.
			if(getEw().equals("W"))
				longitude = -longitude;
			
			lon = longitude;
			
			// Only values outside -180 to 180 degrees are reset to 0.
			if ((lon < -180) || (lon > 180)) {
				lon = 0;
			}	
		} catch (Exception e) {
			lon = 0;
		} 
	}
	
	public void setEw(byte low) {
		ew = Conversion.ubyteToAsciiChar(low);
	}
	
	// Knots (tenths) to km/h
	public void setSpeed(byte hight, byte low) {
		try {
			// The raw two-byte value is multiplied by 1.852 and divided by 10. A raw 100 gives
			// 18.52.
			speed = (float) (((Conversion.u2BytesToInt(hight, low)) * 1.852) / 10);
		} catch (Exception e) {
			speed = 0;
		}
	}
	
	public void setFlow(byte hight, byte low) {
		flow = Conversion.u2BytesToInt(hight, low);
	}
	
	public void setEvenement(byte low) {
		evenement = Conversion.uByteToInt(low);
	}
	
	@Override
	public void setEvenement(String evenement) {
		// Integer.decode accepts decimal, "0x" hex and leading-zero octal text, so "0x1F" stores
		// 31. Text that is not a number throws NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}
	
	@Override
	public void setStatus(char status) {
		// Unlike setStatus(byte), this overload leaves isValid unchanged.
		if (!external) {
			this.status = String.valueOf(status);
		}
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
	
	public void setCounter(byte hight, byte low) {
		counter = Conversion.u2BytesToInt(hight, low);
	}
	
	public void setUDT(byte hight1, byte hight2, byte middle1, byte middle2, byte low1, byte low2) {
		// The date, like the time, is frozen once an external point has been applied.
		if (external) return;
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(hight1);
			data.put(hight2);
			data.put(middle1);
			data.put(middle2);
			data.put(low1);
			data.put(low2);
			udt = Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
		}
	}
	
	public void setUDTNew(byte hight, byte middle, byte low) {
		// Builds ddMMyy from three binary bytes. Days above 31 and months above 12 become 0 and
		// are zero-padded. The year byte is appended as plain decimal, so 5, 3 and 24 give
		// "050324".
		int giorno = Conversion.uByteToInt(hight);
		
		if (giorno > 31) {
			giorno = 0;
		}
		
		String giornoS;
		if (giorno < 10) {
			giornoS = "0";
			giornoS+= Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}
		
		int mese = Conversion.uByteToInt(middle);
		
		if (mese > 12) {
			mese = 0;
		}
		
		String meseS;
		if (mese < 10) {
			meseS = "0";
			meseS+= Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}
		
		int anno = Conversion.uByteToInt(low);

		udt = String.valueOf(giornoS) + meseS + Integer.toString(anno);
	}
	
	public void setSatinuse(byte hight, byte low) {
		satinuse = Conversion.u2BytesToInt(hight, low);
	}
	
	public void setHDOP(byte hight, byte low) {
		// Tenths: a raw 15 gives 1.5. The same scaling is used for azimuth below.
		hdop = (float) ((Conversion.u2BytesToInt(hight, low))/10.0);
	}

	public void setAzimuth(byte hight, byte low) {
		azimuth = (float) ((Conversion.u2BytesToInt(hight, low))/10.0);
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
	
	public void setFilteredData(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		// The four-byte value is in tenths; a raw 1234 gives 123.4. The other four-byte
		// measurement setters use the same scaling.
		filteredData = ((float)tmpValgas) / 10;
	}
	
	public void setPrimaryData(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		primaryData = ((float)tmpValgas) / 10;
	}
	
	public void setRelativeData(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		relativeData = ((float)tmpValgas) / 10;
	}
	
	public void setMaxGasValue(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		maxGasValue = ((float)tmpValgas) / 10;	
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
	
	public void setFilteredDataGps(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		filteredDataGps = ((float)tmpValgas) / 10;
	}
	
	public void setRelativeDataGps(byte hight, byte middle1,byte middle2, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(hight, middle1, middle2, low);
		relativedataGps = ((float)tmpValgas) / 10;
	}
	
	public String getSN() {
		return Integer.toString(SN);
	}
	
	@Override
	public String getStatusLaserString() {
		return Integer.toString(statusLaser);
	}
	
	@Override
	public int getStatusLaser() {
		return statusLaser;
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

	public void setStatusOnOff(byte low) {
		statoOnOff = Conversion.uByteToInt(low);
	}
	
	public void setSN(byte hight, byte middle1,byte middle2, byte low) {
		SN = Conversion.u4BytesToInt(hight, middle1, middle2, low);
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
	
	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			// Absolute get calls leave the buffer position unchanged. The frame must reach at
			// least offset 75. A shorter buffer throws partway through, and the fields decoded
			// before that point keep their new values.
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8),data.get(9),data.get(10),data.get(11),data.get(12),data.get(13));
			// The status is decoded before fixQuality is derived at the end of this method,
			// because that step reads the isValid value set here.
			setStatus(data.get(14));
			// The hemisphere byte at offset 23 is read before the latitude bytes, because setLat
			// applies the sign from ns. The same ordering holds for ew and longitude.
			setNs(data.get(23));
			setLat(data.get(22),data.get(21),data.get(20),data.get(19),data.get(18),data.get(17),data.get(16),data.get(15));
			setEw(data.get(32));
			setLon(data.get(31),data.get(30),data.get(29),data.get(28),data.get(27),data.get(26),data.get(25),data.get(24));
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40),data.get(41),data.get(42),data.get(43),data.get(44),data.get(45));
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
			setSN(data.get(63), data.get(62), data.get(61), data.get(60));
			setStatusLaser(data.get(64));
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			setCentValue(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));
			setCarpetStatus(data.get(74));
			setCarpetBar(data.get(75));
			// Once external is true, setStatus does nothing, so isValid here still comes from the
			// NMEA point.
			fixQuality = isValid ? 1 : 0;
		} catch (Exception e) {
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
		// The stored event code is mapped to a BaseEvents entry, and that entry's colour is
		// returned.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(
					this,
					"event color " + curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

	public void setCarpetBar(byte low) {
		carpetBar = Conversion.uByteToInt(low);
		// Logs every decoded value at debug level; setCarpetStatus does the same.
		Debugger.logDebug(this, "carpetBar: "+carpetBar);
	}

	@Override
	public int getCarpetBar() {
		return carpetBar;
	}

	public String getCarpetBarString() {
		return Integer.toString(carpetBar);
	}

	public void setCarpetStatus(byte low) {
		carpetStatus = Conversion.uByteToInt(low);
		Debugger.logDebug(this, "carpetStatus: "+carpetStatus);
	}

	@Override
	public int getCarpetStatus() {
		// Logs on every read as well as on every write.
		Debugger.logDebug(this, "carpetStatus: "+carpetStatus);
		return carpetStatus;
	}

	public String getCarpetStatusString() {
		return Integer.toString(carpetStatus);
	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 254 are the only values that do not count as events.
		if (evenement != 0 && evenement != 254) return true;
		return false;
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		// external is set before anything else. From then on the guarded device setters, and
		// setUDT, keep the values written below.
		external = true;
		datagps = point.utcDateTime;
		// Time and date are stored as HH:mm:ss and dd/MM/yyyy rather than the device digit
		// strings. getGpsDateTime parses that form only through its fallback formatter.
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.status = (point.isValid ? "A" : "V");
		// The on/off state and status letter follow the point's validity: valid gives 1 and "A",
		// otherwise 0 and "V".
		this.statoOnOff = (point.isValid ? 1 : 0);
		this.isValid = point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float)point.speed;
		this.udt = point.utcDateTime.toString(dateFormatter);
		this.evenement = 1;
		this.satinuse = (int)point.sat;
		// A positive horizontal error is preferred over the point's HDOP value; otherwise the HDOP
		// value is used.
		if (point.errHoriz > 0) {
			this.hdop = point.errHoriz;
		} else {
			this.hdop = point.hdop;
		}
		this.azimuth = (float)point.angle;
		this.fixQuality = point.fixQuality;
	}

	@Override
	public int getFixQuality() {
		return fixQuality;
	}

	@Override
	public boolean isExternal() {
		return external;
	}
}
