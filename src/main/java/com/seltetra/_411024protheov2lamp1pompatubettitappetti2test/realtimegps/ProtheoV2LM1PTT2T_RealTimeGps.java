/*
 * Holds one real-time record of position, time, event and measurement values, read through the
 * IRealTimeGps getters. The record can be filled from three sources: a binary frame at fixed
 * offsets decoded by setRealtime, CSV values passed to the second constructor, or an
 * NmeaGpsCorrectedPoint given to setNmeaPoint. The external flag ties these together. setNmeaPoint
 * sets it and nothing here clears it; from then on, the setters that test it leave the point's
 * time, date, status and on/off values in place. Time is kept as two strings, udt and utc, whose
 * text shape depends on the source. The date-time getters pick their parse pattern from external.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.realtimegps;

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

public class ProtheoV2LM1PTT2T_RealTimeGps implements IRealTimeGps {
	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	/**
	 * Filled from frame byte 6 as a char; its String getter gives the character's code, not the
	 * character.
	 */
	protected char statoOnOffGps;
	protected char level;
	protected String utc;
	protected String status;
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
	 * carpetStatus and carpetBar come from frame bytes 74 and 75.
	 */
	protected int carpetStatus;
	protected int carpetBar;
	
	/**
	 * The UTC variant parses frame and CSV time text so the instant is taken as UTC; the zone-less
	 * simple variant formats output in the default zone.
	 */
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss");
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat
			.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * Set to true only by setStatus(byte) for status "A" in either case, by a valid point in
	 * setNmeaPoint, by the CSV constructor reaching its end, or by setValid; setRealtime turns it
	 * into fixQuality 1 or 0.
	 */
	protected boolean isValid;
	
	/**
	 * Once true, setUtc, setStatusOnOffGps, setUTC, both setStatus methods, setUDT and
	 * setStatusOnOff(byte) do nothing.
	 */
	protected boolean external = false;
	
	/**
	 * Written only by setNmeaPoint, with the point's UTC time.
	 */
	protected DateTime datagps;

	public ProtheoV2LM1PTT2T_RealTimeGps() {

	}

	/**
	 * Copies the fields listed below; datagps keeps its default. A null source gives an
	 * all-default object.
	 */
	public ProtheoV2LM1PTT2T_RealTimeGps(ProtheoV2LM1PTT2T_RealTimeGps curRealTimeGps) {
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
				filteredData = curRealTimeGps.filteredData;
				maxGasValue = curRealTimeGps.maxGasValue;
				fixQuality = curRealTimeGps.fixQuality;
				street = curRealTimeGps.street;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
				carpetStatus = curRealTimeGps.carpetStatus;
				carpetBar = curRealTimeGps.carpetBar;
				isValid = curRealTimeGps.isValid;
				// Copying external means a copy of a point-fed record also ignores the setters
				// that test it.
				external = curRealTimeGps.external;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only the listed values are set. ns, ew and status keep their defaults, so no hemisphere sign
	 * is applied and lat and lon must already be signed.
	 */
	public ProtheoV2LM1PTT2T_RealTimeGps(final String csv_id_rapporto,
			final double csv_lat, final double csv_lon,
			final String csv_timestamp, final double csv_speed,
			final double csv_angle, final double csv_gas,
			final String csv_pump_status, final String csv_sn, final String csv_nome, final String note) {
		try {
			idRapporto = csv_id_rapporto;
			filteredDataGps = (float) csv_gas;
			lat = csv_lat;
			lon = csv_lon;
			speed = (float) csv_speed;
			// Pump status text that is not a number throws here. The outer catch then skips every
			// later step, leaving azimuth, note, serial number, name, time and isValid at their
			// defaults.
			evenement = Integer.parseInt(csv_pump_status);
			azimuth = (float) csv_angle;
			this.note = note;
			serialNumber = csv_sn;
			nome = csv_nome;
			try {
				// The timestamp is parsed as ddMMyyHHmmss in UTC and split back: "150324101530"
				// gives udt "150324" and utc "101530". On a parse failure both stay null, yet
				// isValid still becomes true.
				DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(csv_timestamp);
				udt = ts.toString("ddMMyy");
				utc = ts.toString("HHmmss");
			} catch (Exception e) {
				e.printStackTrace();
			}
			isValid = true;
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

	/**
	 * Skipped once external is set, so point-fed time text cannot be overwritten.
	 */
	public void setUtc(String utc) {
		if (!external) this.utc = utc;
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
		this.FW_A = fW_A;
	}

	public void setFW_B(int fW_B) {
		this.FW_B = fW_B;
	}

	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status) {
		if (!external) statoOnOffGps = status;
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
	
	/**
	 * Overrides whatever setStatus decided, and is applied even when external is set.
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

	/**
	 * statoOnOffGps is a char, so Integer.toString gives its character code: '1' becomes "49". The
	 * level, absRel, globalAllarme and code String getters behave the same way.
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
		// Since status is a String, a record that never had a status gives the text "null".
		return String.valueOf(status);
	}

	public String getLatString() {
		return Double.toString(lat);
	}

	@Override
	public double getLat() {
		return lat;
	}

	/**
	 * Until setNs runs, ns is the zero char, so this is neither "N" nor "S" and setLat keeps the
	 * latitude positive.
	 */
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
	 * Gives udt then utc with nothing between; a null part prints as "null". getGpsDateTimeString
	 * builds the same text.
	 */
	public String getGpsTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}

	public String getGpsDateTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}

	@Override
	public DateTime getGpsDateTime() {
		String gpsTime = String
				.format("%s%s", getUdt(), getUtc());
		// udt followed by utc must form "ddMMyyHHmmss", e.g. "150324" + "101530"; after
		// setNmeaPoint the text is parsed as dd/MM/yyyyHH:mm:ss. The text is read as UTC and then
		// shown in the default zone. A malformed or null part throws here, unlike the two
		// system-time methods.
		DateTime gpsDateTime = gpsInputFormatterUTC().parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		return new DateTime(millis);
	}

	/**
	 * Same ddMMyyHHmmss parse as getGpsDateTime for frame records, but on failure, including the
	 * text setNmeaPoint stores, the current time is used instead of throwing.
	 */
	public String getSystemDateTimeString() {
		DateTime dt;
		String gpsTime = getGpsDateTimeString(); 
		try {
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {
			dt = new DateTime();
		}
		// Output uses the zone-less formatter, so the digits are local time: in a zone one hour
		// ahead of UTC, "150324101530" comes back as "150324111530".
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {
		// Uses the same frame-pattern parse as getSystemDateTimeString, whatever external is.
		try {
			String gpsTime = getGpsDateTimeString(); 
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			return new DateTime(millis);
		} catch (Exception e) {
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
	 * Stores the Conversion result as decimal text; setRealtime passes frame byte 1 as high and
	 * byte 0 as low.
	 */
	public void setIdRapporto(byte high, byte low) {
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	/**
	 * Does not test external; setRealtime uses this method, not setStatusOnOff(byte), for frame
	 * byte 59.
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
	 * Keeps the bytes in the order passed, frame bytes 8 to 13, as six ASCII characters; a
	 * conversion exception leaves the previous utc.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (!external) {
			try {
				ByteBuffer data = ByteBuffer.allocate(6);
				data.put(b1);
				data.put(b2);
				data.put(b3);
				data.put(b4);
				data.put(b5);
				data.put(b6);
				this.utc = Conversion.asciiBytesToString(data.array(), 6);
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Builds HHmmss from three numeric bytes, zero-padding each to two digits. An hour above 24,
	 * or a minute or second above 60, becomes 0, so 9, 5, 61 give "090500". It does not test
	 * external.
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {
		int ora = Conversion.uByteToInt(b1);
		if (ora > 24) {
			ora = 0;
		}
		String oraS = (ora < 10) ? "0" + Integer.toString(ora) : Integer
				.toString(ora);
		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60) {
			minuti = 0;
		}
		String minutiS = (minuti < 10) ? "0" + Integer.toString(minuti)
				: Integer.toString(minuti);
		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60) {
			secondi = 0;
		}
		String secondiS = (secondi < 10) ? "0" + Integer.toString(secondi)
				: Integer.toString(secondi);
		this.utc = oraS + minutiS + secondiS;
	}

	/**
	 * isValid is cleared first, so any status other than "A" or "a" marks the record invalid; with
	 * external set, neither status nor isValid changes.
	 */
	public void setStatus(byte low) {
		if (!external) {
			isValid = false;
			this.status = Conversion.ubyteToAsciiChar(low) + "";
			if (status.equalsIgnoreCase("A")) {
				isValid = true;
			}
		}
	}

	/**
	 * The eight bytes form a big-endian double in the order passed. setRealtime passes frame bytes
	 * 22 down to 15, so the frame stores it low byte first. setNs must run first, which
	 * setRealtime ensures by decoding byte 23 beforehand.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {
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
			// value arrives as NMEA ddmm.mmmm, converted to decimal degrees
			double latitude_in = data.getDouble(0);
			// Example: 4530.5 gives 45 degrees and 30.5 minutes, so 45.508333, or -45.508333 when
			// ns is "S".
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - (latitude_degrees * 100);
			double latitude = latitude_degrees + (latitude_minutes / 60);
			if (getNs().equals("S")) {
				latitude = -latitude;
			}
			this.lat = latitude;
			// A result beyond 85 degrees either way is replaced by 0, and so is any exception.
			if (lat < -85 || lat > 85) {
				lat = 0;
			}
		} catch (Exception e) {
			lat = 0;
		}
	}

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Decoded like setLat, from frame bytes 31 down to 24, and negated when ew is "W"; results
	 * beyond 180 degrees either way become 0. Example: 912.75 gives 9 plus 12.75 / 60, so 9.2125.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {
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
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - (longitude_degrees * 100);
			double longitude = longitude_degrees + (longitude_minutes / 60);
			if (getEw().equals("W")) {
				longitude = -longitude;
			}
			this.lon = longitude;
			if (lon < -180 || lon > 180) {
				lon = 0;
			}
		} catch (Exception e) {
			lon = 0;
		}
	}

	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Raw two-byte value times 1.852, divided by 10: a raw 100 gives 18.52.
	 */
	public void setSpeed(byte high, byte low) {
		try {
			speed = (float) ((Conversion.u2BytesToInt(high, low) * 1.852) / 10);
		} catch (Exception e) {
			speed = 0;
		}
	}

	public void setFlow(byte high, byte low) {
		this.flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}

	/**
	 * Integer.decode accepts decimal, hex with 0x, 0X or #, and octal with a leading 0, so "0x10"
	 * gives 16 and "010" gives 8. Any other text throws NumberFormatException to the caller.
	 */
	@Override
	public void setEvenement(String evenement) {
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
		// Unlike setStatus(byte), this leaves isValid unchanged.
		if (!external) this.status = status + "";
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

	/**
	 * Six ASCII bytes, frame bytes 40 to 45 in order; a conversion exception keeps the previous
	 * udt.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (external) return;
		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			this.udt = Conversion.asciiBytesToString(data.array(), 6);
			
		} catch (Exception e) {

		}
	}

	/**
	 * Day above 31 and month above 12 become 0, and both are zero-padded, but the year is not. So
	 * 15, 3, 24 give "150324" while 1, 3, 5 give the five characters "01035". It does not test
	 * external.
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31) {
			giorno = 0;
		}
		String giornoS = (giorno < 10) ? "0" + Integer.toString(giorno) : Integer
				.toString(giorno);
		int mese = Conversion.uByteToInt(b2);
		if (mese > 12) {
			mese = 0;
		}
		String meseS = (mese < 10) ? "0" + Integer.toString(mese) : Integer
				.toString(mese);
		int anno = Conversion.uByteToInt(b3);
		this.udt = giornoS + meseS + Integer.toString(anno);
	}

	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * The raw value is in tenths: 25 gives 2.5.
	 */
	public void setHDOP(byte high, byte low) {
		this.hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	/**
	 * Same tenths scaling as setHDOP: 1234 gives 123.4.
	 */
	public void setAzimuth(byte high, byte low) {
		this.azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);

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
	 * The four bytes go to Conversion as passed and the result is read as tenths, so 1234 gives
	 * 123.4. setPrimaryData, setRelativeData and the two Gps variants scale the same way.
	 */
	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredData = tmpValgas / 10.0f;
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.primaryData = tmpValgas / 10.0f;
	}

	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativeData = tmpValgas / 10.0f;
	}

	@Override
	public String getFilteredDataGpsString() {
		return Float.toString(filteredDataGps);
	}

	@Override
	public double getFilteredDataGps() {
		return (double) filteredDataGps;
	}

	public String getRelativeDataGpsString() {
		return Float.toString(relativeData);
	}

	@Override
	public double getRelativeDataGps() {
		return (double) relativeData;
	}

	/**
	 * setRealtime feeds this from frame bytes 5 down to 2; the CSV constructor sets the same field
	 * from its gas value.
	 */
	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredDataGps = tmpValgas / 10.0f;
	}

	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativedataGps = tmpValgas / 10.0f;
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
		if (!external) this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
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
	 * Reads a frame of at least 76 bytes by absolute index, so the buffer's position is neither
	 * used nor moved. Multi-byte numbers are passed highest index first, while the utc and udt
	 * text bytes go in frame order.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3),
					data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11),
					data.get(12), data.get(13));
			// Sets isValid, which decides fixQuality at the end of this method.
			setStatus(data.get(14));
			// ns and ew are decoded before lat and lon because those setters read the hemisphere
			// letter for the sign.
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19),
					data.get(18), data.get(17), data.get(16), data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28),
					data.get(27), data.get(26), data.get(25), data.get(24));
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43),
					data.get(44), data.get(45));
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
			 
			 // After setNmeaPoint, setStatus no longer changes isValid, so this keeps the point's
			 // validity but replaces its fixQuality with 1 or 0.
			 fixQuality = isValid ? 1 : 0;
		} catch (Exception e) {
			// A shorter buffer throws at the first missing index. Fields decoded before that point
			// keep their new values, and fixQuality is not updated.
			e.printStackTrace();
		}

	}

	/**
	 * Has an empty body, so a download frame leaves every field as it was.
	 */
	@Override
	public void setDownlaodRealtime(ByteBuffer data) {

	}

	@Override
	public int getEventColor() {
		// Looks up the color in BaseEvents by the current evenement code and logs it before
		// returning.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

	@Override
	public int getCarpetStatus() {
		return carpetStatus;
	}
	
	public String getCarpetStatusString() {
		return Integer.toString(carpetStatus);
	}
	
	@Override
	public int getCarpetBar() {
		return carpetBar;
	}

	public String getCarpetBarString() {
		return Integer.toString(carpetBar);
	}
	
	/**
	 * Filled from frame byte 75 by setRealtime.
	 */
	public void setCarpetBar(byte low) {
		carpetBar = Conversion.uByteToInt(low);
	}

	public void setCarpetStatus(byte low) {
		this.carpetStatus = Conversion.uByteToInt(low);

	}
	
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		// external stays true from here on, so later frame decoding keeps this point's time, date,
		// status and validity.
		external = true;
		datagps = point.utcDateTime;
		// utc and udt are written here in "HH:mm:ss" and "dd/MM/yyyy", not the "HHmmss"/"ddMMyy"
		// shape the frame path uses; getGpsDateTime parses them with a matching UTC formatter,
		// while getSystemDateTime falls back to the current time.
		this.utc = point.utcDateTime.toString(timeFormatter);
		this.status = point.isValid ? "A" : "V";
		// statoOnOff becomes 1 for a valid point and 0 otherwise.
		this.statoOnOff = point.isValid ? 1 : 0;
		this.isValid = point.isValid;
		
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float) point.speed;
		this.udt = point.utcDateTime.toString(dateFormatter);
		// Every point gets event code 1, so isEvent returns true for it.
		this.evenement =  1;	
		this.satinuse = (int) point.sat;
		// A positive horizontal error is used in place of HDOP; zero or a negative value falls
		// back to the point's hdop.
		if (point.errHoriz > 0) {
			this.hdop = point.errHoriz;
		} else {
			this.hdop = point.hdop;
		}
		this.azimuth = (float) point.angle;
		this.fixQuality = point.fixQuality;
	}
	
	@Override
	public boolean isEvent() {
		// Codes 0 and 254 count as no event; every other code counts as one, including the 1 set
		// by setNmeaPoint.
		return evenement != 0 && evenement != 254;
	}
	
	@Override
	public int getFixQuality() {
		return fixQuality;
	}
	
	public static final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd/MM/yyyy");

	public static final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm:ss");
	private static final DateTimeFormatter externalInputFormatterUTC = DateTimeFormat.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);

	/**
	 * Only getGpsDateTime uses this choice; getSystemDateTime and getSystemDateTimeString always
	 * parse with the frame pattern.
	 */
	private DateTimeFormatter gpsInputFormatterUTC() {
		return external ? externalInputFormatterUTC : rmcInputSimpleFormatterUTC;
	}
	
	@Override
	public boolean isExternal() {
		return external;
	}
}
