/*
 * Holds one real-time sample from a GPS-equipped instrument: measurement readings, position, date
 * and time, event code and device status. The object is filled by a constructor, by single
 * setters, or by decoding a binary packet with setRealtime, setRealtimeV3 or setDownlaodRealtime.
 * Each decoder reads fixed byte offsets and hands each slice to a byte-level setter that converts
 * and range-checks it. Decoding depends on call order: the hemisphere letters must be stored
 * before latitude and longitude, and the status byte before fixQuality is derived. Date and time
 * are kept as ddMMyy and HHmmss strings, which are joined and parsed as UTC when a DateTime is
 * requested.
 */
package com.seltetra._411101protheoonev2.realtimegps;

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

public class ProtheoOneV2_RealTimeGps implements IRealTimeGps {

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
	 * HHmmss time of the fix as text. It comes from six ASCII bytes (setUTC), from three binary
	 * bytes (setUTCNew) or from the date string passed to the value constructor.
	 */
	protected String utc;
	/**
	 * Status character as received. setStatus(byte) sets isValid true only when this is 'A', while
	 * setStatus(char) stores the character without touching isValid.
	 */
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
	 * ddMMyy date of the fix as text. It is joined in front of utc to form the ddMMyyHHmmss string
	 * that the date-time getters parse.
	 */
	protected String udt;
	protected char code;
	protected int satinuse;
	/**
	 * Set to 1 when isValid is true and 0 otherwise at the end of each packet decoder. The single
	 * setters leave it unchanged.
	 */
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
	/**
	 * Filled two ways. setStatoOnOff stores the char code returned for the byte, while
	 * setStatusOnOff stores the unsigned byte value. setRealtime uses the first and setRealtimeV3
	 * the second.
	 */
	protected int statoOnOff;
	protected int SN;
	protected int statusLaser;
	protected int centValue;
	protected String note;
	protected String serialNumber;
	protected String nome;
	protected String street;
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss.SSS");
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss");
	/**
	 * Parses the joined udt and utc in UTC, so the parsed instant does not depend on the JVM
	 * default zone. The getters then rebuild the result in the default zone.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat
			.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * Defaults to false. It is changed by setStatus(byte), setValid, the copy constructor and the
	 * value constructor.
	 */
	protected boolean isValid;

	public ProtheoOneV2_RealTimeGps() {
	}

	/**
	 * Copies the fields of the given instance.
	 */
	public ProtheoOneV2_RealTimeGps(
			final ProtheoOneV2_RealTimeGps curRealTimeGps) {
		try {

			// A null source leaves every field at its Java default. Otherwise every field is
			// copied one by one, and String fields share the same references as the source.
			if (curRealTimeGps != null) {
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
				this.street = curRealTimeGps.street;
				this.maxGasValue = curRealTimeGps.maxGasValue;
				this.fixQuality = curRealTimeGps.fixQuality;
				this.note = curRealTimeGps.note;
				this.serialNumber = curRealTimeGps.serialNumber;
				this.nome = curRealTimeGps.nome;
				this.isValid = curRealTimeGps.isValid;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The event text goes through Integer.parseInt, so a null or non-decimal evento aborts at that
	 * step. The stack trace is printed, isValid stays false, and azimuth, note, serial and device
	 * stay unset. The date is parsed as ddMMyyHHmmss UTC into udt and utc.
	 */
	public ProtheoOneV2_RealTimeGps(final String idRapporto, double lat,
			double lon, String date, double speed, double azimuth,
			double gasValue, String evento, String serial, String device,
			String note) {
		try {
			this.idRapporto = idRapporto;
			// The single gas value goes into filteredDataGps only, so filteredData, primaryData
			// and relativeData stay 0. lat and lon are stored as given, with none of the ddmm
			// conversion or hemisphere sign that the byte setters apply.
			this.filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			this.evenement = Integer.parseInt(evento);
			this.azimuth = (float) azimuth;
			this.note = note;
			this.serialNumber = serial;
			this.nome = device;
			// isValid is set before the date is parsed. A date that fails ddMMyyHHmmss parsing
			// therefore leaves isValid true with udt and utc still null.
			this.isValid = true;
			// The parsed DateTime keeps the formatter's UTC zone, so splitting it reproduces the
			// input digits: "150321143005" gives udt "150321" and utc "143005".
			DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(date);
			this.udt = ts.toString("ddMMyy");
			this.utc = ts.toString("HHmmss");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setIdRapporto(final String idRapporto) {
		this.idRapporto = idRapporto;
	}

	public void setStatoOnOff(final char statoOnOff) {
		this.statoOnOff = statoOnOff;
	}

	public void setLevel(final char level) {
		this.level = level;
	}

	public void setUtc(final String utc) {
		this.utc = utc;
	}

	public void setLat(final double lat) {
		this.lat = lat;
	}

	public void setNs(final char ns) {
		this.ns = ns;
	}

	public void setLon(final double lon) {
		this.lon = lon;
	}

	public void setEw(final char ew) {
		this.ew = ew;
	}

	@Override
	public void setSpeed(final float speed) {
		this.speed = speed;
	}

	public void setFlow(final int flow) {
		this.flow = flow;
	}

	@Override
	public void setEvenement(final int evenement) {
		this.evenement = evenement;
	}

	public void setCounter(final int counter) {
		this.counter = counter;
	}

	public void setUdt(final String udt) {
		this.udt = udt;
	}

	public void setCode(final char code) {
		this.code = code;
	}

	public void setSatinuse(final int satinuse) {
		this.satinuse = satinuse;
	}

	public void setHdop(final float hdop) {
		this.hdop = hdop;
	}

	public void setAzimuth(final float azimuth) {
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
		return this.idRapporto;
	}

	@Override
	public String getIdRapporto() {
		return idRapporto;
	}

	/**
	 * Integer.toString on a char field prints the char's numeric code, so a stored '1' yields
	 * "49". getStatus, getNs and getEw use String.valueOf and print the character itself.
	 */
	public String getStatoOnOffString() {
		return Integer.toString(this.statoOnOff);
	}

	public int getStatoOnOff() {
		return statoOnOff;
	}

	public String getStatoOnOffGpsString() {
		return Integer.toString(this.statoOnOffGps);
	}

	@Override
	public int getStatoOnOffGps() {
		return statoOnOffGps;
	}

	public String getLevelString() {
		return Integer.toString(this.level);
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
		return flow;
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
		return this.udt;
	}

	/**
	 * Returns the same text as getGpsDateTimeString: udt followed by utc, so "150321" and "143005"
	 * give "150321143005". A null part appears as the text "null".
	 */
	public String getGpsTimeString() {
		final String format = String.format("%s%s", getUdt(), getUtc());
		return format;
	}

	public String getGpsDateTimeString() {
		final String format = String.format("%s%s", getUdt(), getUtc());
		return format;
	}

	@Override
	public DateTime getGpsDateTime() {
		// There is no fallback here. If udt or utc is null or malformed, parseDateTime throws
		// IllegalArgumentException to the caller, whereas getSystemDateTime returns the current
		// time instead.
		final String gpsTime = String.format("%s%s", getUdt(), getUtc());
		final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
				.parseDateTime(gpsTime);
		final long millis = gpsDateTime.getMillis();
		// Rebuilding from millis keeps the same instant but switches to the JVM default zone.
		// Field values such as the hour therefore differ from the UTC string when that zone is not
		// UTC.
		final DateTime dt = new DateTime(millis);
		return dt;
	}

	public String getSystemDateTimeString() {

		final String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
					.parseDateTime(gpsTime);
			final long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (Exception e) {
			// Any parse failure falls back to the current system time, so the result is always a
			// twelve-digit string.
			dt = new DateTime();
		}
		// The formatter has no zone, so it prints in dt's default zone: "150321143005" UTC comes
		// back as "150321153005" in a zone one hour ahead of UTC.
		final String string = dt.toString(rmcInputSimpleFormatter);
		return string;
	}

	@Override
	public DateTime getSystemDateTime() {
		try {
			final String gpsTime = getGpsDateTimeString();
			final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
					.parseDateTime(gpsTime);
			final long millis = gpsDateTime.getMillis();
			final DateTime dt = new DateTime(millis);
			return dt;
		} catch (Exception e) {
			// Same fallback as getSystemDateTimeString: a null or malformed udt or utc yields the
			// current time rather than an exception.
			final DateTime dt = new DateTime();
			return dt;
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

	// Settaggio dati
	public void setIdRapporto(byte high, byte low) {
		idRapporto = Integer
				.toString(Conversion.u2BytesToInt(high, low));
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

	public void setUTC(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6) {
		// The six bytes are kept in wire order b1 to b6 and read as ASCII, so the time arrives
		// already as text such as "143005". Any failure is swallowed and utc keeps its previous
		// value.
		try {
			final ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			utc = Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds HHmmss from three binary values, padding each to two digits: hour 9, minute 5 and
	 * second 30 give "090530".
	 */
	public void setUTCNew(byte b1, byte b2, byte b3) {
		int ora = Conversion.uByteToInt(b1);
		// Out-of-range parts are replaced by 0 before padding. An hour of 25 becomes "00", and
		// minutes or seconds above 60 are reset the same way.
		if (ora > 24)
			ora = 0;
		String oraS;
		if (ora < 10)
			oraS = new StringBuilder("0").append(Integer.toString(ora))
					.toString();
		else
			oraS = Integer.toString(ora);

		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60)
			minuti = 0;
		String minutiS;
		if (minuti < 10)
			minutiS = new StringBuilder("0").append(Integer.toString(minuti))
					.toString();
		else
			minutiS = Integer.toString(minuti);

		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60)
			secondi = 0;
		String secondiS;
		if (secondi < 10)
			secondiS = new StringBuilder("0").append(Integer.toString(secondi))
					.toString();
		else
			secondiS = Integer.toString(secondi);

		utc = new StringBuilder(String.valueOf(oraS)).append(minutiS)
				.append(secondiS).toString();
	}

	public void setStatus(byte low) {
		// Cleared first, so any status other than 'A' also drops validity left over from an
		// earlier packet.
		isValid = false;
		status = Conversion.ubyteToAsciiChar(low);
		if (this.status == 'A')
			isValid = true;
	}

	public void setLat(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {
		try {
			// The eight bytes go into a big-endian ByteBuffer in argument order, so b1 is the most
			// significant byte of the IEEE double. The decoders pass the highest packet offset
			// first, which means the packet stores the double least significant byte first.
			final ByteBuffer data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			double latitude_in = data.getDouble(0);
			// The raw value is degrees times 100 plus minutes. For 4530.5, floor(45.305) gives 45
			// degrees, leaving 30.5 minutes, and the result is 45 + 30.5/60 = 45.50833.
			double latitude_degrees = Math.floor(latitude_in / 100);
			double latitude_minutes = latitude_in - (latitude_degrees * 100);
			double latitude = latitude_degrees
					+ (latitude_minutes / 60);
			// Reads the hemisphere stored earlier by setNs, so setNs must run first or the sign
			// comes from the previous sample. 'S' makes the latitude negative.
			if (getNs().equals("S"))
				latitude = -latitude;
			lat = latitude;
			// A result beyond 85 degrees either way is stored as 0, and so is any exception during
			// decoding.
			if (lat < -85.0 || lat > 85.0)
				lat = 0;
		} catch (Exception e) {
			lat = 0;
		}

	}

	public void setNs(byte low) {
		ns = Conversion.ubyteToAsciiChar(low);
	}

	public void setLon(byte b1, byte b2, byte b3, byte b4, byte b5, byte b6,
			byte b7, byte b8) {
		try {
			final ByteBuffer data = ByteBuffer.allocate(8);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			data.put(b7);
			data.put(b8);
			// Same byte layout as setLat. The value is degrees times 100 plus minutes: 1230.0
			// gives 12 + 30/60 = 12.5. 'W' from setEw negates it, and anything beyond 180 either
			// way becomes 0.
			double longitude_in = data.getDouble(0);
			double longitude_degrees = Math.floor(longitude_in / 100);
			double longitude_minutes = longitude_in - (longitude_degrees * 100);
			double longitude = longitude_degrees
					+ (longitude_minutes / 60);
			if (getEw().equals("W"))
				longitude = -longitude;
			lon = longitude;
			if (lon < -180.0 || lon > 180.0)
				lon = 0;
		} catch (Exception e) {
			lon = 0;
		}

	}

	public void setEw(byte low) {
		ew = Conversion.ubyteToAsciiChar(low);
	}

	public void setSpeed(byte high, byte low) {
		// riceve decimi di nodo, converte in km/h
		try {
			// Example: a raw value of 100 tenths of a knot gives 100 * 1.852 / 10 = 18.52 km/h.
			// Any exception stores 0.
			speed = (float) (Conversion
					.u2BytesToInt(high, low) * 1.852 / 10.0);
		} catch (Exception e) {
			speed = 0;
		}
	}

	public void setFlow(byte high, byte low) {
		flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(byte low) {
		evenement = Conversion.uByteToInt(low);
	}

	@Override
	public void setEvenement(String evenement) {
		// Integer.decode accepts decimal, hexadecimal with a "0x" or "#" prefix, and octal with a
		// leading zero, so "0x10" and "020" both give 16. Invalid text throws
		// NumberFormatException to the caller.
		this.evenement = Integer.decode(evenement);
	}

	@Override
	public void setStatus(char status) {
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

	public void setCounter(byte high, byte low) {
		counter = Conversion.u2BytesToInt(high, low);
	}

	public void setUDT(byte byte1, byte byte2, byte byte3, byte byte4,
			byte byte5, byte byte6) {
		// Six ASCII bytes in wire order, giving text such as "150321". A failure is swallowed and
		// udt keeps its previous value.
		try {
			final ByteBuffer data = ByteBuffer.allocate(6);
			data.put(byte1);
			data.put(byte2);
			data.put(byte3);
			data.put(byte4);
			data.put(byte5);
			data.put(byte6);
			udt = Conversion.asciiBytesToString(data.array(), 6);
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the date text from binary day, month and year. Day 15, month 3 and year 21 give
	 * "150321". A day above 31 or a month above 12 becomes 0 before two-digit padding.
	 */
	public void setUDTNew(byte byte1, byte byte2, byte byte3) {
		int giorno = Conversion.uByteToInt(byte1);
		if (giorno > 31)
			giorno = 0;
		String giornoS;
		if (giorno < 10)
			giornoS = new StringBuilder("0").append(Integer.toString(giorno))
					.toString();
		else
			giornoS = Integer.toString(giorno);

		int mese = Conversion.uByteToInt(byte2);
		if (mese > 12)
			mese = 0;
		String meseS;
		if (mese < 10)
			meseS = new StringBuilder("0").append(Integer.toString(mese))
					.toString();
		else
			meseS = Integer.toString(mese);

		int anno = Conversion.uByteToInt(byte3);

		udt = new StringBuilder(String.valueOf(giornoS)).append(meseS)
				.append(Integer.toString(anno)).toString();
	}

	public void setSatinuse(byte high, byte low) {
		satinuse = Conversion.u2BytesToInt(high, low);
	}

	public void setHDOP(byte high, byte low) {
		// The two-byte value is in tenths, so a raw 15 gives an HDOP of 1.5.
		hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth(byte high, byte low) {
		// The two-byte value is in tenths of a degree, so a raw 2705 gives 270.5.
		azimuth = (float) ((double) (Conversion.u2BytesToInt(high, low)) / 10);
	}

	@Override
	public String getSerialNumber() {
		return this.serialNumber;
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String getNome() {
		return this.nome;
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
		return Float.toString(filteredData);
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
		// The four bytes are combined by Conversion, high first, and divided by ten. A raw 1234
		// becomes 123.4. The sibling four-byte measurement setters below use the same scaling.
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.filteredData = (float) tmpValgas / 10;
	}

	public void setPrimaryData(byte high, byte middle, byte low, byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.primaryData = (float) tmpValgas / 10;
	}

	public void setRelativeData(byte high, byte middle, byte low, byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.relativeData = (float) tmpValgas / 10;
	}

	public void setMaxGasValue(byte high, byte middle, byte low, byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.maxGasValue = (float) tmpValgas / 10;
	}

	@Override
	public String getFilteredDataGpsString() {
		return Float.toString(filteredDataGps);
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
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.filteredDataGps = (float) tmpValgas / 10;
	}

	public void setRelativeDataGps(byte high, byte middle, byte low, byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high,
				middle, low, xbyte);
		this.relativedataGps = (float) tmpValgas / 10;
	}

	public String getSN() {
		return Integer.toString(this.SN);
	}

	@Override
	public String getStatusLaserString() {
		return Integer.toString(this.statusLaser);
	}

	@Override
	public int getStatusLaser() {
		return this.statusLaser;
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

	public void setFW_B(byte low) {
		this.FW_B = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(byte low) {
		this.statoOnOff = Conversion.uByteToInt(low);
	}

	public void setSN(byte high, byte middle, byte low, byte xbyte) {
		this.SN = Conversion.u4BytesToInt(high, middle, low,
				xbyte);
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
	public void setRealtime(final ByteBuffer data) {
		// Reads absolute offsets 0 to 73 without moving the buffer position, so the buffer must
		// hold at least 74 bytes. A shorter buffer throws IndexOutOfBoundsException partway
		// through: the fields decoded so far keep their new values, the stack trace is printed,
		// and fixQuality is left unchanged.
		try {
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3),
					data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11),
					data.get(12), data.get(13));
			setStatus(data.get(14));
			// The hemisphere byte at 23 is stored before the latitude at 15 to 22, because setLat
			// reads it. The same applies to offset 32 and the longitude.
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
			// The date text at 40 to 45 is passed in wire order, like the time at 8 to 13. Numeric
			// fields are passed with their highest offset first.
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
			setPrimaryData(data.get(68), data.get(67), data.get(66),
					data.get(65));
			setCentValue(data.get(69));
			setRelativeData(data.get(73), data.get(72), data.get(71),
					data.get(70));
			// Derived last, after setStatus has read byte 14 and fixed isValid.
			fixQuality = ((isValid) ? 1 : 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	public void setRealtimeV3(final ByteBuffer data) {
		// Uses a different layout from setRealtime and needs at least 80 bytes; offsets 63 to 65
		// are not read. Time at 18 to 20 and date at 46 to 48 are binary values, and the hour and
		// day sit at the highest offset.
		try {
			setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));
			setCounter(data.get(9), data.get(8));
			setIdRapporto(data.get(11), data.get(10));
			setFilteredDataGps(data.get(15), data.get(14), data.get(13),
					data.get(12));
			setStatoOnOffGps(data.get(16));
			setlevel(data.get(17));
			// For example, bytes 18, 19 and 20 holding 30, 5 and 9 give utc "090530".
			setUTCNew(data.get(20), data.get(19), data.get(18));
			setStatus(data.get(21));
			// Again the hemisphere at 30 is stored before the latitude bytes 22 to 29, and the one
			// at 39 before the longitude at 31 to 38.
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
			// Here the on/off byte goes through setStatusOnOff, which stores the numeric byte
			// value rather than the char code that setRealtime stores.
			setStatusOnOff(data.get(69));
			setSN(data.get(73), data.get(72), data.get(71), data.get(70));
			setStatusLaser(data.get(74));
			setPrimaryData(data.get(78), data.get(77), data.get(76),
					data.get(75));
			setCentValue(data.get(79));
			fixQuality = ((isValid) ? 1 : 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void setDownlaodRealtime(final ByteBuffer data) {
		// Uses the same offsets as setRealtime for bytes 0 to 52 and stops after the azimuth, so
		// 53 bytes are enough. The later status, firmware and measurement fields keep their
		// previous values.
		try {
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3),
					data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11),
					data.get(12), data.get(13));
			setStatus(data.get(14));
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
			fixQuality = ((isValid) ? 1 : 0);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public int getEventColor() {
		// The colour is looked up in BaseEvents for the current evenement and is also logged
		// before it is returned.
		BaseEvents curEvent = BaseEvents.forEvent(this.evenement);
		Debugger.logNone(this, "event color " + curEvent.getColorInt() + " *******************");
		return curEvent.getColorInt();
	}

	@Override
	public int getCarpetBar() {
		// Returns a fixed 0 whatever state the sample holds, as getCarpetStatus does below.
		return 0;
	}

	@Override
	public int getCarpetStatus() {
		return 0;
	}

	@Override
	public void setNmeaPoint(NmeaGpsCorrectedPoint point) {
	}

	@Override
	public boolean isEvent() {
		// Codes 0 and 254 mean no event. Every other value counts as an event, including anything
		// stored through setEvenement(int) or setEvenement(String).
		if (this.evenement==0 || this.evenement==254)
			return false;
		return true;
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
