/*
 * Holds one real-time survey record that combines a GPS fix with gas readings, laser and carpet
 * status, alarm flags and identifying text, and exposes it through IRealTimeGps. setRealtime
 * decodes a fixed 74-byte packet by calling the byte-level setters at fixed offsets. It reverses
 * multi-byte fields so that big-endian buffer reads see them in the right order. The other two
 * constructors fill the same fields, either from another instance or from plain values. Fix
 * validity comes from the status byte and feeds fixQuality, while date and time are kept as two
 * text fields that the date getters join and parse as UTC.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.realtimegps;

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

public class ProtheoV1LF4PTA1T_RealTimeGps implements IRealTimeGps {

	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	/**
	 * The char fields from here on hold single ASCII codes from the packet; their String getters
	 * return the numeric code, not the letter.
	 */
	protected char statoOnOffGps;
	protected char level;
	/**
	 * Time of day as text in HHmmss form, no separators; it is appended after udt whenever a full
	 * timestamp is parsed.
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
	 * Date as text in ddMMyy form; it must come first in the concatenated string that
	 * rmcInputSimpleFormatterUTC parses.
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
	protected int carpetStatus;
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int carpetBar;
	protected String note;
	protected String serialNumber;
	protected String nome;

	protected String street;

	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat.forPattern("ddMMyyHHmmss");
	/**
	 * Fixing the zone to UTC makes parsed timestamps independent of the machine's default zone;
	 * the zone-less formatter above is used for output in getSystemDateTimeString.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat.forPattern("ddMMyyHHmmss")
			.withZone(DateTimeZone.UTC);

	/**
	 * Set by setStatus (true only for 'A'), by the value constructor, or by setValid; setRealtime
	 * derives fixQuality from it.
	 */
	protected boolean isValid;

	public ProtheoV1LF4PTA1T_RealTimeGps() {
	}

	/**
	 * Copy constructor.
	 */
	public ProtheoV1LF4PTA1T_RealTimeGps(ProtheoV1LF4PTA1T_RealTimeGps curRealTimeGps) {
		try {
			// A null source leaves every field at its Java default; otherwise fields are assigned
			// one by one, so String fields end up referring to the same instances as the source.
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
				carpetStatus = curRealTimeGps.carpetStatus;
				statoOnOff = curRealTimeGps.statoOnOff;
				SN = curRealTimeGps.SN;
				statusLaser = curRealTimeGps.statusLaser;
				primaryData = curRealTimeGps.primaryData;
				carpetBar = curRealTimeGps.carpetBar;
				relativeData = curRealTimeGps.relativeData;
				filteredData = curRealTimeGps.filteredData;
				maxGasValue = curRealTimeGps.maxGasValue;
				fixQuality = curRealTimeGps.fixQuality;
				street = curRealTimeGps.street;
				note = curRealTimeGps.note;
				serialNumber = curRealTimeGps.serialNumber;
				nome = curRealTimeGps.nome;
				isValid = curRealTimeGps.isValid;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public ProtheoV1LF4PTA1T_RealTimeGps(String idRapporto, double lat, double lon, String timestamp, double speed,
			double azimuth, double gasValue, String evenement, String serial, String device, String note) {
		try {
			this.idRapporto = idRapporto;
			// Gas, speed and azimuth arrive as doubles and are narrowed to float, so precision
			// beyond float is lost.
			this.filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			// Integer.parseInt throws on null or non-numeric text; the catch then skips every
			// assignment after this line, leaving azimuth, note, serial, device and the date and
			// time at their defaults while isValid is still false.
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			this.isValid = true;
			// The timestamp must be exactly ddMMyyHHmmss in UTC; it is split back into udt
			// (ddMMyy) and utc (HHmmss), formatted in UTC because the parsed DateTime carries the
			// formatter's zone.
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

	public void setCounterLaser(int counterLaser) {
		this.counterLaser = counterLaser;
	}

	public void setFW_A(int fW_A) {
		FW_A = fW_A;
	}

	public void setCarpetStatus(int fW_B) {
		this.carpetStatus = fW_B;
	}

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

	/**
	 * Stores centValue into carpetBar and returns nothing; the no-argument int getCarpetBar reads
	 * the value back.
	 */
	public void getCarpetBar(int centValue) {
		this.carpetBar = centValue;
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
		return this.idRapporto;
	}

	@Override
	public String getIdRapporto() {
		return this.idRapporto;
	}

	public String getStatoOnOffString() {
		return Integer.toString(this.statoOnOff);
	}

	public int getStatoOnOff() {
		return this.statoOnOff;
	}

	/**
	 * Integer.toString on a char gives its numeric code, so a stored 'A' is returned as "65"; the
	 * other char-backed String getters behave the same way.
	 */
	public String getStatoOnOffGpsString() {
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
		// Returns the status character itself as a one-letter string, e.g. "A" or "V".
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
		return udt;
	}

	public String getGpsTimeString() {
		// Joins udt then utc into the ddMMyyHHmmss text the UTC formatter expects; a null part
		// appears as the text "null".
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		return gpsTime;
	}

	public String getGpsDateTimeString() {
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		return gpsTime;
	}

	@Override
	public DateTime getGpsDateTime() {
		// No exception handling here: a null or malformed udt or utc makes parseDateTime throw to
		// the caller.
		String gpsTime = String.format("%s%s", getUdt(), getUtc());
		DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
		long millis = gpsDateTime.getMillis();
		// Rebuilding from millis keeps the same instant but moves it into the default time zone.
		return new DateTime(millis);
	}

	public String getSystemDateTimeString() {
		String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			// On a parse failure the current time is used instead, so this method always returns a
			// timestamp.
			DateTime gpsDateTime = rmcInputSimpleFormatterUTC.parseDateTime(gpsTime);
			long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {
			dt = new DateTime();
		}
		// The zone-less formatter prints in dt's default zone, so with a default zone of UTC+1 a
		// GPS time ending 120000 comes out ending 130000.
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {
		// Same conversion as getGpsDateTime, but any failure returns the current time instead of
		// throwing.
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

	public void setIdRapporto(byte high, byte low) {
		// The two bytes are combined by Conversion.u2BytesToInt and stored as decimal text.
		this.idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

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
	 * The six bytes are ASCII characters such as "143005"; any exception is swallowed and leaves
	 * the previous utc in place.
	 */
	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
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

	public void setUTCNew(byte b1, byte b2, byte b3) {
		// Builds HHmmss from binary values; each part above its limit becomes 0 and single digits
		// get a leading zero, so 7, 5, 30 yield "070530".
		int ora = Conversion.uByteToInt(b1);
		if (ora > 24)
			ora = 0;
		String oraS;
		if (ora < 10) {
			oraS = "0" + Integer.toString(ora);
		} else {
			oraS = Integer.toString(ora);
		}

		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60)
			minuti = 0;
		String minutiS;
		if (minuti < 10) {
			minutiS = "0" + Integer.toString(minuti);
		} else {
			minutiS = Integer.toString(minuti);
		}

		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60)
			secondi = 0;
		String secondiS;
		if (secondi < 10) {
			secondiS = "0" + Integer.toString(secondi);
		} else {
			secondiS = Integer.toString(secondi);
		}

		this.utc = oraS + minutiS + secondiS;
	}

	public void setStatus(byte low) {
		// Only 'A' marks the fix valid; any other status byte clears isValid, even if an earlier
		// packet had set it.
		this.isValid = false;
		this.status = Conversion.ubyteToAsciiChar(low);
		if (this.status == 'A') {
			this.isValid = true;
		}
	}

	/**
	 * The eight bytes arrive high-order first and are read as a big-endian double in NMEA
	 * ddmm.mmmm form.
	 */
	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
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

			double latitude_in = data.getDouble(0);

			// Degrees are the hundreds part and minutes the remainder: 4530.0 gives 45 degrees and
			// 30 minutes, so 45 + 30/60 = 45.5.
			double latitude_degrees = Math.floor(latitude_in / 100.0);

			double latitude_minutes = latitude_in - (latitude_degrees * 100);
			double latitude = latitude_degrees + (latitude_minutes / 60.0);

			// The hemisphere is read from ns, so setNs must run before this method or the sign
			// comes from the previous value.
			if (getNs().equals("S")) {
				latitude = -latitude;
			}
			this.lat = latitude;

			// Results beyond plus or minus 85 degrees are replaced with 0.0, as is any failure
			// during decoding.
			if ((this.lat < -85.0) || (this.lat > 85.0)) {
				this.lat = 0.0;
			}
		} catch (Exception e) {
			this.lat = 0.0;
		}
	}

	public void setNs(byte low) {
		this.ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same ddmm.mmmm decoding as setLat: 01230.0 gives 12 degrees and 30 minutes, i.e. 12.5,
	 * negated when ew is 'W'.
	 */
	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7, byte b8) {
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

			double longitude_degrees = Math.floor(longitude_in / 100.0);

			double longitude_minutes = longitude_in - (longitude_degrees * 100);
			double longitude = longitude_degrees + (longitude_minutes / 60.0);

			// ew must already be set, which is why setRealtime calls setEw before setLon.
			if (getEw().equals("W")) {
				longitude = -longitude;
			}
			this.lon = longitude;

			// Values outside plus or minus 180 degrees become 0, and so does any exception.
			if ((this.lon < -180.0) || (this.lon > 180.0)) {
				this.lon = 0;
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
			// The raw value is in tenths of a knot and 1.852 converts knots to km/h: a raw 100
			// gives 100 × 1.852 / 10 = 18.52.
			this.speed = (float) ((((double) Conversion.u2BytesToInt(high, low)) * 1.852) / 10.0);
		} catch (Exception e) {
			this.speed = 0.0f;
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
		// Integer.decode also accepts hex such as "0x1F" and a leading sign; null or bad text
		// throws to the caller, since nothing is caught here.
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

	/**
	 * Same ASCII handling as setUTC, but for the ddMMyy date; exceptions are swallowed and leave
	 * udt unchanged.
	 */
	public void setUDT(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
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

	public void setUDTNew(byte b1, byte b2, byte b3) {
		// Builds the date from binary values: a day above 31 or a month above 12 becomes 0, and
		// both are zero-padded to two digits; the year byte is appended as plain decimal text.
		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31)
			giorno = 0;
		String giornoS;
		if (giorno < 10) {
			giornoS = "0" + Integer.toString(giorno);
		} else {
			giornoS = Integer.toString(giorno);
		}

		int mese = Conversion.uByteToInt(b2);
		if (mese > 12)
			mese = 0;
		String meseS;
		if (mese < 10) {
			meseS = "0" + Integer.toString(mese);
		} else {
			meseS = Integer.toString(mese);
		}

		int anno = Conversion.uByteToInt(b3);
		this.udt = giornoS + meseS + Integer.toString(anno);
	}

	public void setSatinuse(byte high, byte low) {
		this.satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP(byte high, byte low) {
		// HDOP is sent in tenths, so a raw 12 becomes 1.2; azimuth below uses the same scale, so a
		// raw 1805 becomes 180.5 degrees.
		this.hdop = (float) ((double) Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth(byte high, byte low) {
		this.azimuth = (float) ((double) Conversion.u2BytesToInt(high, low) / 10.0);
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

	@Override
	public int getCarpetBar() {
		return this.carpetBar;
	}

	public String getCarpetBarString() {
		return Integer.toString(this.carpetBar);
	}

	@Override
	public String getCounterLaser() {
		return Integer.toString(this.counterLaser);
	}

	@Override
	public int getCarpetStatus() {
		return this.carpetStatus;
	}

	public String getCarpetStatusString() {
		return Integer.toString(this.carpetStatus);
	}

	public String getStatusOnOff() {
		return Integer.toString(this.statoOnOff);
	}

	public void setRelativeDataValue(float relativeGasValue) {
		relativeData = relativeGasValue;
	}

	public void setPrimaryDataValue(float absoluteGasValue) {
		primaryData = absoluteGasValue;
	}

	public void setFilteredDataValue(float filteredValue) {
		filteredData = filteredValue;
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

	public void setFilteredData(byte high, byte middle, byte low, byte xbyte) {
		// Each four-byte gas value is stored in tenths, so a raw 1234 becomes 123.4; the same
		// scaling applies to the primary, relative, maximum and GPS variants.
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredData = (float) tmpValgas / (float) 10;
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.primaryData = (float) tmpValgas / (float) 10;
	}

	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativeData = (float) tmpValgas / (float) 10;
	}

	public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.maxGasValue = (float) tmpValgas / (float) 10;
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

	public void setFilteredDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.filteredDataGps = (float) tmpValgas / (float) 10;
	}

	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		this.relativedataGps = (float) tmpValgas / (float) 10;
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
		return Integer.toString(this.statusLaser);
	}

	public String getStatusLaserGps() {
		return Integer.toString(this.statusLaserGps);
	}

	public String getFW_A() {
		return Integer.toString(this.FW_A);
	}

	public void setCounterLaser(byte low) {
		this.counterLaser = Conversion.uByteToInt(low);
	}

	public void setFW_A(byte low) {
		this.FW_A = Conversion.uByteToInt(low);
	}

	public void setCarpetStatus(byte low) {
		this.carpetStatus = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(byte low) {
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		// The serial number keeps the raw four-byte integer without scaling.
		this.SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(byte low) {
		this.statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps(byte low) {
		this.statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCarpetBar(byte low) {
		this.carpetBar = Conversion.uByteToInt(low);
	}

	@Override
	public void setRealtime(ByteBuffer data) {
		try {
			// Multi-byte fields are stored little-endian in the packet
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3), data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11), data.get(12), data.get(13));
			setStatus(data.get(14));
			// ns and ew are decoded before latitude and longitude because those setters read the
			// hemisphere letter to choose the sign.
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19), data.get(18), data.get(17), data.get(16),
					data.get(15));
			setEw(data.get(32));
			setLon(data.get(31), data.get(30), data.get(29), data.get(28), data.get(27), data.get(26), data.get(25),
					data.get(24));
			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35));
			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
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
			setStatoOnOff(data.get(59));
			setSN(data.get(63), data.get(62), data.get(61), data.get(60));
			setStatusLaser(data.get(64));
			setPrimaryData(data.get(68), data.get(67), data.get(66), data.get(65));
			setCarpetBar(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71), data.get(70));

			// fixQuality is only refreshed here, as 1 when the status byte was 'A' and 0
			// otherwise.
			fixQuality = isValid ? 1 : 0;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setDownlaodRealtime(ByteBuffer data) {
	}

	@Override
	public int getEventColor() {
		// The colour comes from the BaseEvents entry that forEvent returns for the current
		// evenement code.
		final BaseEvents curEvent = BaseEvents.forEvent(evenement);
		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 254 count as no event; every other value is treated as an event.
		if (this.evenement != 0 && this.evenement != 254)
			return true;
		return false;
	}

	@Override
	public int getFixQuality() {
		return fixQuality;
	}

	@Override
	public boolean isExternal() {
		// Always false for this record type.
		return false;
	}
}
