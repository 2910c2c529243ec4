/*
 * Holds one real-time sample of sensor readings plus a GPS fix, and exposes it through
 * IRealTimeGps getters in both numeric and string form. The fields are filled in one of four ways:
 * decoded from a binary frame at fixed byte offsets (setRealtime, setRealtimeV3,
 * setDownlaodRealtime), taken from an NMEA corrected point (setNmeaPoint), set from plain values,
 * or copied from another instance. Once setNmeaPoint sets external, the external-guarded setters
 * stop writing, so later frames can no longer overwrite the NMEA time, status or validity. Within
 * a frame decode, the hemisphere letters must be stored before the coordinates, and setStatus
 * decides isValid, which then becomes fixQuality at the end. Date and time are kept as the strings
 * udt and utc and are parsed back into a DateTime by trying several patterns in turn.
 */
package com.seltetra._411101laseronev2.realtimegps;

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

public class Laseronev2_RealtimeGps implements IRealTimeGps {

	/**
	 * Only setNmeaPoint and the copy constructor set this, and nothing here clears it, so external
	 * mode lasts for the object's lifetime.
	 */
	protected boolean external = false;
	// con un punto NMEA esterno il boolean esterno va a true e
	// disattiva i valori decodificati dal buffer daq

	protected String idRapporto;
	protected float primaryData; // dato sensore laser
	protected float filteredData; // dato sensore laser
	protected float relativeData; // dato sensore laser
	protected float interpolateData; // dato sensore laser
	protected float filteredDataGps; // dato rilevato con gps attivo
	protected float relativedataGps; // dato rilevato con gps attivo
	/**
	 * Stored as a char, so its getters return the character code: a stored '1' comes back as 49.
	 */
	protected char statoOnOffGps; // gps attivo passivo
	protected char level; // level
	protected String utc;
	protected String status; // status A. Or V.
	protected double lat;
	protected char ns;
	protected double lon;
	protected char ew;
	protected float speed; // km/h, decoded
	protected int flow;
	protected int evenement;
	protected int counter;
	protected String udt;
	protected char code;
	protected int satinuse;
	protected double hdop;
	protected float azimuth; // gradi N, decoded
	protected char absRelGps;
	protected char globalAllarmeAbilitato;
	protected char globalAllarme;
	protected int counterLaser;
	protected int statusLaserGps; // statoLaserGps
	protected int FW_A;
	protected int FW_B;
	protected int statoOnOff; // statusLaser
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	/**
	 * Set to 1 or 0 from isValid at the end of each frame decode, or taken directly from the NMEA
	 * point.
	 */
	private int fixQuality;

	public Laseronev2_RealtimeGps() {

	}

	/**
	 * Copy constructor; a null source leaves every field at its default. datagps is not
	 * copied.
	 */
	public Laseronev2_RealtimeGps(Laseronev2_RealtimeGps curRealTimeGps) {
		try {
			if (curRealTimeGps != null) {
				idRapporto = curRealTimeGps.idRapporto;
				filteredDataGps = curRealTimeGps.filteredDataGps;
				interpolateData = curRealTimeGps.interpolateData;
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
				// Validity and the external flag are both copied, so a copy of an NMEA-fed point
				// keeps ignoring frame time and status.
				isValid = curRealTimeGps.isValid;
				filteredData = curRealTimeGps.filteredData;
				street = curRealTimeGps.street;
				fixQuality = curRealTimeGps.fixQuality;
				external = curRealTimeGps.external;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a point from stored values and marks it valid. A non-numeric evenement throws and is
	 * caught, so the fields set after it (azimuth, note, serial, device, isValid) stay at
	 * defaults. timestamp is parsed as ddMMyyHHmmss UTC into udt and utc.
	 */
	public Laseronev2_RealtimeGps(String idRapporto, double lat, double lon,
			String timestamp, double speed, double azimuth, double gasValue,
			String evenement, String serial, String device, String note) {
		try {
			this.idRapporto = idRapporto;
			this.filteredDataGps = (float) gasValue;
			this.interpolateData = this.filteredDataGps;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			// The timestamp is parsed last, so a bad timestamp throws after isValid is already
			// true, leaving a valid point whose udt and utc are still null.
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			// The date and time are split into the ddMMyy and HHmmss strings that getGpsDateTime
			// joins and parses back with the same UTC pattern.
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

	/**
	 * The char is widened into the int field, so passing '1' stores 49, not 1.
	 */
	public void setStatoOnOff(char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}

	public void setLevel(char level) {
		this.level = level;
	}

	/**
	 * This setter is ignored in external mode, so the NMEA time survives.
	 */
	public void setUtc(String utc) {
		if (!external)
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

	/**
	 * Unlike setUtc, this setter does not check external, so it can replace the NMEA date.
	 */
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
	 * The float is widened into the double field.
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
	 * This writes the same field as setStatoOnOff(char), but stores the int as given.
	 */
	public void setStatusOnOff(int statusOnOff) {
		this.statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(char status) {
		if (!external)
			this.statoOnOffGps = status;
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
	 * This overrides the validity that setStatus derives from the status letter.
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
		return this.street;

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
		// statoOnOff is an int, so this prints the stored number as it is; no character-code
		// conversion happens here.
		return Integer.toString(statoOnOff);
	}

	public int getStatoOnOff() {
		return (statoOnOff);
	}

	public String getStatoOnOffGpsString() {
		// The char is cast to its code first, so a stored '1' returns "49".
		return Integer.toString((int) statoOnOffGps);
	}

	@Override
	public int getStatoOnOffGps() {
		return ((int) statoOnOffGps);
	}

	public String getLevelString() {
		return Integer.toString((int) level);
	}

	@Override
	public int getLevel() {
		return ((int) level);
	}

	@Override
	public String getUtc() {
		return utc;
	}

	@Override
	public String getStatus() {
		// String.valueOf on a null status returns the text "null", not null.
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
	 * setLat compares this string with "S".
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
		return Integer.toString((int) absRelGps);
	}

	@Override
	public char getAbsRel() {
		return absRelGps;
	}

	public String getGlobalAllarmeAbilitatoString() {
		return Integer.toString((int) globalAllarmeAbilitato);
	}

	@Override
	public char getGlobalAllarmeAbilitato() {
		return globalAllarmeAbilitato;
	}

	public String getGlobalAllarmeString() {
		return Integer.toString((int) globalAllarme);
	}

	@Override
	public char getGlobalAllarme() {
		return globalAllarme;
	}

	public String getCodeString() {
		return Integer.toString((int) code);
	}

	@Override
	public int getCode() {
		return (int) code;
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
	 * Formatters without withZone parse and print in the JVM default zone; the UTC variants read
	 * the digits as UTC.
	 */
	public final static DateTimeFormatter rmcInputFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss.SSS");

	public final static DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss");
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat
			.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC3 = DateTimeFormat
			.forPattern("ddMMyyyyHHmmss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC4 = DateTimeFormat
			.forPattern("ddMMyyyyHH:mm:ss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC5 = DateTimeFormat
			.forPattern("ddMMyyHH:mm:ss").withZone(DateTimeZone.UTC);
	public final static DateTimeFormatter rmcInputSimpleFormatterUTC2 = DateTimeFormat
			.forPattern("dd/MM/yyyy HH:mm:ss").withZone(DateTimeZone.UTC);
	/**
	 * This pattern matches what setNmeaPoint writes: udt as dd/MM/yyyy and utc as HH:mm:ss, joined
	 * with no separator.
	 */
	public final static DateTimeFormatter rmcInputSimpleFormatterUTCExternal = DateTimeFormat
			.forPattern("dd/MM/yyyyHH:mm:ss").withZone(DateTimeZone.UTC);

	/**
	 * Set true by setStatus when the letter is 'A', by the value constructor, or from the NMEA
	 * point's validity.
	 */
	protected boolean isValid;
	protected DateTime datagps;

	/**
	 * Returns udt followed by utc, the same string as getGpsDateTimeString.
	 */
	public String getGpsTimeString() {
		String time = String.format("%s%s", getUdt(), getUtc());
		return time;
	}

	public String getGpsDateTimeString() {
		String time = String.format("%s%s", getUdt(), getUtc());
		return time;
	}

	@Override
	public DateTime getGpsDateTime() {
		// Date comes before time, so a frame-fed object yields twelve digits ddMMyyHHmmss; a null
		// part is formatted as "null".
		String gpsTime = String.format("%s%s", getUdt(), getUtc());

		Debugger.logNone(this, "time:" + gpsTime);

		DateTime localDateTime;

		// The frame form is tried first, then the NMEA form with slashes and colons, then the
		// other layouts; each failure moves to the next pattern.
		try {
			localDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);

		} catch (Exception ee) {
			try {

				localDateTime = rmcInputSimpleFormatterUTCExternal
						.parseDateTime(gpsTime);
			} catch (Exception ee1) {
				try {

					localDateTime = rmcInputSimpleFormatterUTC2
							.parseDateTime(gpsTime);

				} catch (Exception ee2) {
					try {
						localDateTime = rmcInputSimpleFormatterUTC3
								.parseDateTime(gpsTime);
					} catch (Exception ee3) {

						try {
							localDateTime = rmcInputSimpleFormatterUTC4
									.parseDateTime(gpsTime);
						} catch (Exception ee4) {

							// This last attempt has no catch, so if all six patterns fail, the
							// parse exception reaches the caller.
							localDateTime = rmcInputSimpleFormatterUTC5
									.parseDateTime(gpsTime);
						}
					}

				}

			}
		}

		long timestamp = localDateTime.getMillis();
		// Rebuilding from the millis keeps the same instant but moves it from the UTC zone to the
		// default zone.
		localDateTime = new DateTime(timestamp);

		return localDateTime;
	}

	public String getSystemDateTimeString() {

		String gpsTime = getGpsDateTimeString();
		DateTime localDateTime;

		try {
			localDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long timestamp = localDateTime.getMillis();
			localDateTime = new DateTime(timestamp);

		} catch (Exception e) {
			// Any parse failure falls back to the current time, so the caller cannot tell a bad
			// GPS time from a good one.
			localDateTime = new DateTime();
		}

		// Printed in the default zone: utc 093000 read as UTC prints as 113000 on a JVM two hours
		// ahead of UTC.
		String strDataTime = localDateTime.toString(rmcInputSimpleFormatter);
		return strDataTime;

	}

	@Override
	public DateTime getSystemDateTime() {

		try {
			String gpsTime = getGpsDateTimeString();
			DateTime localDateTime = rmcInputSimpleFormatterUTC
					.parseDateTime(gpsTime);
			long timestamp = localDateTime.getMillis();
			localDateTime = new DateTime(timestamp);
			return localDateTime;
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

	public void setIdRapporto(byte high, byte low) {
		// The frame decoders pass byte 1 as high and byte 0 as low, so the report id is stored low
		// byte first in the frame.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	public void setStatoOnOff(byte low) {
		if (!external)
			this.statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps(byte low) {
		if (!external)
			this.statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Unlike the on/off setters, the level is written even in external mode.
	 */
	public void setlevel(byte low) {
		this.level = Conversion.ubyteToAsciiChar(low);
	}

	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		// In external mode the NMEA time stays and the frame bytes are ignored.
		if (!external) {
			String tmpUtc = "";
			try {
				ByteBuffer data = ByteBuffer.allocate(6);
				data.put(b1);
				data.put(b2);
				data.put(b3);
				data.put(b4);
				data.put(b5);
				data.put(b6);
				tmpUtc = Conversion.asciiBytesToString(data.array(), 6);
				// An all-zero time "000000" keeps the previous utc instead of replacing it; any
				// exception is swallowed and also leaves utc unchanged.
				if (!tmpUtc.equals("0" + "0" + "0" + "0" + "0" + "0")) {
					this.utc = Conversion.asciiBytesToString(data.array(), 6);
					Debugger.logNone(this, "udt: " + udt + " utc: " + utc
							+ " eve" + evenement);
				} else {
					Debugger.logNone(this, "DATO ZERO ZERO");
				}

			} catch (Exception e) {
			}
		}
	}

	/**
	 * Takes hour, minute and second as binary bytes instead of ASCII digits, and is not guarded by
	 * external. For example, bytes 9, 5, 7 give "090507".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {

		String oraS;
		int ora = Conversion.uByteToInt(b1);

		// Only values above 24 reset to 0, so an hour of 24 is kept and printed as "24".
		if (ora > 24) {
			ora = 0;
		}

		if (ora < 10) {
			oraS = "0" + Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b2);

		String minutiS;

		// A value of 60 passes this check; only 61 and above become "00".
		if (minuti > 60) {
			minuti = 0;
		}

		if (minuti < 10) {
			minutiS = "0" + Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b3);
		String secondiS;

		if (secondi > 60) {
			secondi = 0;
		}

		if (secondi < 10) {
			secondiS = "0" + Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}

		// Each part is at most 60 after clamping, so each has exactly two digits and the result is
		// always six characters.
		this.utc = oraS + minutiS + secondiS;

	}

	public void setStatus(byte low) {
		if (!external) {
			// Validity is cleared first, so any letter other than 'A', for example 'V', leaves the
			// point invalid.
			this.isValid = false;
			this.status = Conversion.ubyteToAsciiChar(low) + "";
			if (this.status.equals("A")) {
				this.isValid = true;
			}
		}
	}

	/**
	 * Takes the most significant byte first: ByteBuffer is big-endian by default, so getDouble(0)
	 * reads b1 as the top byte. setRealtime passes offsets 22 down to 15, so the frame holds the
	 * double least significant byte first.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {

		double tmpLat = 0;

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

			tmpLat = data.getDouble(0);

			// Zero, negative and NaN values all fail this test and keep the previous lat. The
			// hemisphere comes from ns, not from the sign.
			if (tmpLat > 0.0) {
				double latitude_in = data.getDouble(0);
				// NMEA ddmm.mmmm: 4530.6 gives 45 degrees and 30.6 minutes, so the latitude is 45
				// + 30.6/60 = 45.51.
				double latitude_degrees = Math.floor(latitude_in / 100);
				double latitude_minutes = latitude_in - (latitude_degrees * 100);
				double latitude = latitude_degrees + (latitude_minutes / 60);
				// This reads ns as already stored, so setNs must run before this method; the frame
				// decoders call it first.
				if (this.getNs().equals("S")) {
					latitude = -latitude;
				}

				this.lat = latitude;
				// The range check runs after the assignment, so a value beyond ±85 is stored as
				// 0.0, not kept at the old value.
				if (lat < -85.0 || lat > 85.0) {
					lat = 0.0;
				}

			} else {
				Debugger.logNone(this, "ZERO LAT");
			}

		} catch (Exception e) {

			// An exception yields 0.0, unlike a zero input, which keeps the old value.
			this.lat = 0.0;
		}
	}

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {

		double tmpLon = 0;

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

			tmpLon = data.getDouble(0);

			// As in setLat, zero, negative or NaN input keeps the previous lon.
			if (tmpLon > 0.0) {
				double longitude_in = data.getDouble(0);
				// 01230.0 gives 12 degrees and 30 minutes, so the longitude is 12 + 30/60 = 12.5,
				// negated when ew is "W".
				double longitude_degrees = Math.floor(longitude_in / 100);
				double longitude_minutes = longitude_in
						- (longitude_degrees * 100);
				double longitude = longitude_degrees + (longitude_minutes / 60);
				// ew must already be set; the decoders call setEw before this method.
				if (this.getEw().equals("W")) {
					longitude = -longitude;
				}

				this.lon = longitude;
				if (lon < -180.0 || lon > 180.0) {
					lon = 0.0;
				}

			} else {
				Debugger.logNone(this, "ZERO LON");
			}

		} catch (Exception e) {

			this.lon = 0.0;

		}

	}

	public void setEw(byte low) {
		this.ew = Conversion.ubyteToAsciiChar(low);
	}

	public void setSpeed(byte high, byte low) {
		try {
			// The raw value is tenths of a knot, converted at 1.852 km/h per knot: 250 gives 25.0
			// knots, which is 46.3 km/h.
			this.speed = (float) (((Conversion.u2BytesToInt(high, low)) * 1.852) / 10);
		} catch (Exception e) {
			this.speed = 0;
		}
	}

	public void setFlow(byte high, byte low) {
		this.flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		this.evenement = Conversion.uByteToInt(low);
	}

	@Override
	public void setEvenement(String evenement) {
		// Integer.decode also accepts "0x1F" or "#1F", and a leading 0 means octal, so "010"
		// stores 8. The value constructor's parseInt would store 10.
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
		// Unlike setStatus(byte), this does not recompute isValid.
		if (!external)
			this.status = status + "";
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
	 * Six ASCII bytes "ddmmyy"; "000000" keeps the previous date. Ignored in external mode, as
	 * setUTC is.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		if (external) return;
		String tmpUdt = "";

		try {
			ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);

			data.put(b6);
			tmpUdt = Conversion.asciiBytesToString(data.array(), 6);

			if (!tmpUdt.equals("0" + "0" + "0" + "0" + "0" + "0")) {
				this.udt = Conversion.asciiBytesToString(data.array(), 6);

				Debugger.logNone(this, "udt: " + udt + " utc: " + utc
						+ " eve" + evenement);
			} else {
				Debugger.logNone(this, "DATA ZERO");
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Takes binary day, month and year bytes and is not guarded by external. The year is not
	 * zero-padded, so a year byte below 10 gives a five-character udt.
	 */
	public void setUDTNew(byte b1, byte b2, byte b3) {
		String giornoS;
		int giorno = Conversion.uByteToInt(b1);
		// Days above 31 and months above 12 become 0 and print as "00".
		if (giorno > 31) {
			giorno = 0;
		}

		if (giorno < 10) {
			giornoS = "0" + Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}

		String meseS;

		int mese = Conversion.uByteToInt(b2);
		if (mese > 12) {
			mese = 0;
		}
		if (mese < 10) {
			meseS = "0" + Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}

		String annoS;
		int anno = Conversion.uByteToInt(b3);
		annoS = Integer.toString(anno);

		this.udt = giornoS + meseS + annoS;

	}

	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP(byte high, byte low) {
		// Tenths: a raw value of 12 gives an HDOP of 1.2.
		this.hdop = (float) ((Conversion.u2BytesToInt(high, low)) / 10.0);
	}

	public void setAzimuth(byte high, byte low) {
		// Tenths of a degree: 1800 gives 180.0.
		this.azimuth = (float) ((Conversion.u2BytesToInt(high, low)) / 10.0);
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
	public void setNome(String nome2) {
		this.nome = nome2;
	}

	@Override
	public void setNote(String note2) {
		this.note = note2;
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

	public void setInterpolateDataValue(float interpolateGasValue) {

		this.interpolateData = interpolateGasValue;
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

	public String getInterpolateDataString() {
		return Float.toString(interpolateData);
	}

	public float getInterpolateData() {
		return interpolateData;
	}

	public void setFilteredData(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		// Tenths: a raw value of 1234 gives 123.4; the division is done in float.
		filteredData = tmpValgas / 10.0f;
	}

	public void setPrimaryData(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		primaryData = tmpValgas / 10.0f;
	}

	public void setRelativeData(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		relativeData = tmpValgas / 10.0f;
	}

	public void setInterpolateData(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		interpolateData = tmpValgas / 10.0f;
	}

	@Override
	public String getFilteredDataGpsString() {

		return Float.toString(filteredDataGps);
	}

	/**
	 * Returns interpolateData, not filteredDataGps; setRealtime reads it from the frame, the value
	 * constructor, setRealtimeV3 and setDownlaodRealtime set it from the GPS gas value.
	 */
	@Override
	public double getFilteredDataGps() {

		return interpolateData;
	}

	public String getRelativeDataGpsString() {

		// This reads relativeData, the same value getRelativeDataString returns.
		return Float.toString(relativeData);
	}

	@Override
	public double getRelativeDataGps() {

		return relativeData;
	}

	public void setFilteredDataGps(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		filteredDataGps = tmpValgas / 10.0f;
	}

	public void setRelativeDataGps(byte high, byte high1, byte low1, byte low) {
		int tmpValgas = Conversion.u4BytesToInt(high, high1, low1, low);
		relativedataGps = tmpValgas / 10.0f;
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

	public void setSN(byte high, byte high1, byte low1, byte low) {
		this.SN = Conversion.u4BytesToInt(high, high1, low1, low);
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
	 * Decodes the full frame: multi-byte numbers are stored low byte first, while time and date
	 * are ASCII digits in reading order. Offsets 0–52 are shared with setDownlaodRealtime, and
	 * 53–77 carry alarm, firmware, serial and laser data.
	 */
	@Override
	public void setRealtime(ByteBuffer data) {

		// Frames of 72 bytes or fewer are skipped, and no field changes. An exception from any
		// later step is printed, and the fields set before it stay.
		if (data.array().length > 72) {
			try {
				setIdRapporto(data.get(1), data.get(0));
				setFilteredDataGps(data.get(5), data.get(4), data.get(3),
						data.get(2));
				setStatoOnOffGps(data.get(6));
				setlevel(data.get(7));
				setUTC(data.get(8), data.get(9), data.get(10), data.get(11),
						data.get(12), data.get(13));
				setStatus(data.get(14));
				// The hemisphere letters are decoded before their coordinates because setLat and
				// setLon read them.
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
				// The numeric SN is also stored as its decimal string in serialNumber.
				setSerialNumber(this.getSN());
				setStatusLaser(data.get(64));
				setPrimaryData(data.get(68), data.get(67), data.get(66),
						data.get(65));
				setCentValue(data.get(69));
				setRelativeData(data.get(73), data.get(72), data.get(71),
						data.get(70));
				setInterpolateData(data.get(77), data.get(76), data.get(75),
						data.get(74));
				// When absRelGps is the character '0', the GPS gas value comes from
				// interpolateData; any other value selects relativeData. This overrides what
				// offsets 2–5 set earlier.
				if (getAbsRel() == '0') {
					this.filteredDataGps = this.interpolateData;
				} else {
					this.filteredDataGps = this.relativeData;
				}

				// Follows isValid as left by setStatus; in external mode setStatus is skipped, so
				// the NMEA validity is used.
				this.fixQuality = isValid?1:0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This layout has no length check: a get past the buffer limit throws
	 * IndexOutOfBoundsException, which is caught and printed, keeping the fields decoded so far.
	 * Time and date are binary here, via setUTCNew and setUDTNew.
	 */
	public void setRealtimeV3(ByteBuffer data) {
		try {
			// gas
			setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
			setCounter(data.get(9), data.get(8));
			// gps
			setIdRapporto(data.get(11), data.get(10));
			setFilteredDataGps(data.get(15), data.get(14), data.get(13),
					data.get(12));
			// The GPS gas value is mirrored so that getFilteredDataGps, which reads
			// interpolateData, returns it.
			interpolateData = filteredDataGps;
			setStatoOnOffGps(data.get(16));
			setlevel(data.get(17));
			setUTCNew(data.get(20), data.get(19), data.get(18));
			setStatus(data.get(21));
			setNs(data.get(30));
			setLat(data.get(29), data.get(28), data.get(27), data.get(26),
					data.get(25), data.get(24), data.get(23), data.get(22));
			setEw(data.get(39));
			setLon(data.get(38), data.get(37), data.get(36), data.get(35),
					data.get(34), data.get(33), data.get(32), data.get(31));
			setSpeed(data.get(41), data.get(40));
			setFlow(data.get(43), data.get(42));
			setEvenement(data.get(44));
			setCode(data.get(45));
			setUDTNew(data.get(48), data.get(47), data.get(46));
			setRelativeDataGps(data.get(52), data.get(51), data.get(50),
					data.get(49));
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
			setSN(data.get(73), data.get(72), data.get(71), data.get(70));
			setSerialNumber(this.getSN());
			setStatusLaser(data.get(74));
			setPrimaryData(data.get(78), data.get(77), data.get(76),
					data.get(75));
			setCentValue(data.get(79));

			this.fixQuality = isValid?1:0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
		try {

			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			// The mirror is taken before any later step can throw, so getFilteredDataGps reflects
			// offsets 2–5 even if the decode stops partway.
			interpolateData = filteredDataGps;

			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12),
					data.get(13));
			setStatus(data.get(14));
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18),
					data.get(17), data.get(16), data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27),
					data.get(26), data.get(25), data.get(24));
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43), data.get(44),
					data.get(45));
			setCode(data.get(46));
			setSatinuse(data.get(48), data.get(47));
			setHDOP(data.get(50), data.get(49));
			setAzimuth(data.get(52), data.get(51));

			this.fixQuality = isValid?1:0;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 254 count as no event; every other code, including the 1 set by
		// setNmeaPoint, is an event.
		if (evenement != 0 && evenement != 254) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int getEventColor() {
		// The colour comes from the BaseEvents entry for the current code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color " + curEvent.getColorInt()
				+ " *******************");
		return curEvent.getColorInt();

	}

	@Override
	public int getCarpetBar() {
		// Always 0; no carpet data is decoded by this class.
		return 0;
	}

	@Override
	public int getCarpetStatus() {
		return 0;
	}

	/********** PER USARE NMEA ****************/

	public static final DateTimeFormatter dateFormatter = DateTimeFormat
			.forPattern("dd/MM/yyyy");

	public static final DateTimeFormatter timeFormatter = DateTimeFormat
			.forPattern("HH:mm:ss");

	/**
	 * Switches this object to external mode for good: setUtc, setUTC, setUDT, setStatus and the GPS
	 * on/off setters no longer change their fields, so later DAQ frames cannot overwrite the NMEA
	 * date, time, status or validity.
	 */
	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
		// Set before anything else, so from now on frame decodes skip the guarded time, date,
		// status and on/off writes.
		this.external = true;
		this.datagps = point.utcDateTime;
		// A formatter without a zone prints in the DateTime's own zone, here the zone of
		// utcDateTime.
		this.utc = point.utcDateTime.toString(timeFormatter);


		Debugger.logNone(this, "");
		Debugger.logNone(this, "******************utc: " + this.utc);
		Debugger.logNone(this, "");

		this.status = point.isValid ? "A" : "V";
		// This writes statoOnOff, not statoOnOffGps: 1 for a valid point, 0 otherwise.
		this.statoOnOff = point.isValid ? 1 : 0;

		this.isValid = point.isValid;
		this.lat = point.latitude;
		this.lon = point.longitude;
		this.speed = (float) point.speed;
		// Together with utc, this gives "dd/MM/yyyyHH:mm:ss", which getGpsDateTime parses with
		// rmcInputSimpleFormatterUTCExternal.
		this.udt = point.utcDateTime.toString(dateFormatter);
		// A fixed code of 1, so isEvent returns true for every NMEA-fed point.
		this.evenement = 1;
		this.satinuse = (int) point.sat;

		// The horizontal error is used when it is positive; a zero or negative error falls back to
		// the point's HDOP.
		if (point.errHoriz > 0) {
			this.hdop = point.errHoriz;
		} else {
			this.hdop = point.hdop;
		}

		this.azimuth = (float) point.angle;

		this.fixQuality = point.fixQuality;
	}

	@Override
	public int getFixQuality() {
		return this.fixQuality;
	}

	@Override
	public boolean isExternal() {
		return this.external;
	}

	
}
