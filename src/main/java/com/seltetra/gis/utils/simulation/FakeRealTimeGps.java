/*
 * Holds one realtime GPS and gas reading behind IRealTimeGps. It is filled either from plain
 * values, through the constructors and setters, or by decoding a byte packet at fixed offsets.
 * setRealtime reads offsets 0 to 79 and setDownlaodRealtime reads offsets 0 to 52; both pass each
 * slice to a byte-level setter that converts or scales it through Conversion and stores it in a
 * field. The getters return those fields as they are or as text. Hemisphere letters must be stored
 * before the coordinates they sign, and the status byte decides isValid. Date and time are kept as
 * ddMMyy and HHmmss strings, which the date getters join and parse as UTC.
 */
package com.seltetra.gis.utils.simulation;

import com.seltetra.gis.utils.BaseEvents;
import com.seltetra.main.instrument.instrument.IRealTimeGps;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FakeRealTimeGps implements IRealTimeGps {
	/**
	 * Kept as text; the two-byte setter stores the number in decimal, so 0x01,0x2C read as 300
	 * becomes "300".
	 */
	protected String idRapporto;
	protected float primaryData;
	protected float filteredData;
	protected float relativeData;
	protected float maxGasValue;
	protected float filteredDataGps;
	protected float relativedataGps;
	/**
	 * Several flags are chars, but their int getters and the *String getters widen them to the
	 * character code, so '1' is reported as 49 and "49".
	 */
	protected char statoOnOffGps;
	protected char level;
	/**
	 * utc holds HHmmss and udt holds ddMMyy; the date getters join them as udt then utc, which is
	 * what the ddMMyyHHmmss pattern expects.
	 */
	protected String utc;
	protected char status;
	/**
	 * Signed decimal degrees once setLat has converted the raw value; 0 stands for out-of-range or
	 * failed input.
	 */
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
	protected float hdop;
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
	public static final DateTimeFormatter rmcInputFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss.SSS");
	/**
	 * This formatter has no zone, so it parses and prints in the JVM default zone.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatter = DateTimeFormat
			.forPattern("ddMMyyHHmmss");
	/**
	 * Used for every parse in this class, so joined udt and utc strings are always read as UTC.
	 */
	public static final DateTimeFormatter rmcInputSimpleFormatterUTC = DateTimeFormat
			.forPattern("ddMMyyHHmmss").withZone(DateTimeZone.UTC);
	/**
	 * True only if the status byte was 'A', if the value constructor reached its isValid line, or
	 * if setValid(true) was called.
	 */
	protected boolean isValid;

	public FakeRealTimeGps() {
	}

	/**
	 * Copies field by field. filteredData, maxGasValue and street are not copied and keep their
	 * defaults. A null argument leaves every field at its default.
	 */
	public FakeRealTimeGps(final FakeRealTimeGps curRealTimeGps) {
		// Copy costruttore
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

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * gasValue goes to filteredDataGps, and the fix is marked valid. If evenement is not a decimal
	 * integer, parseInt throws, the exception is printed and the fields after it (azimuth, note,
	 * serial, device, isValid, date and time) stay unset. The timestamp is read as ddMMyyHHmmss
	 * UTC into udt and utc.
	 */
	public FakeRealTimeGps(final String idRapporto, final double lat,
			final double lon, final String timestamp, final double speed,
			final double azimuth, final double gasValue,
			final String evenement, final String serial, final String device,
			final String note) {
		try {
			this.idRapporto = idRapporto;
			filteredDataGps = (float) gasValue;
			this.lat = lat;
			this.lon = lon;
			this.speed = (float) speed;
			this.evenement = Integer.parseInt(evenement);
			this.azimuth = (float) azimuth;
			this.note = note;
			serialNumber = serial;
			nome = device;
			isValid = true;
			// A timestamp that does not match ddMMyyHHmmss throws here, after isValid is already
			// true, so the object stays valid with udt and utc null. For example, "010324090530"
			// gives udt "010324" and utc "090530".
			final DateTime ts = rmcInputSimpleFormatterUTC.parseDateTime(timestamp);
			udt = ts.toString("ddMMyy");
			utc = ts.toString("HHmmss");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setIdRapporto(final String idRapporto) {
		this.idRapporto = idRapporto;
	}

	/**
	 * The char is widened into the int field, so '1' is stored as 49. This writes the same field
	 * as setStatusOnOff and the byte setters.
	 */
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

	public void setAbsRelGps(final char absRel) {
		absRelGps = absRel;
	}

	public void setGlobalAllarmeAbilitato(final char globalAllarmeAbilitato) {
		this.globalAllarmeAbilitato = globalAllarmeAbilitato;
	}

	public void setGlobalAllarme(final char globalAllarme) {
		this.globalAllarme = globalAllarme;
	}

	public void setCounterLaser(final int counterLaser) {
		this.counterLaser = counterLaser;
	}

	public void setFW_A(final int fW_A) {
		FW_A = fW_A;
	}

	public void setFW_B(final int fW_B) {
		FW_B = fW_B;
	}

	public void setStatusOnOff(final int statusOnOff) {
		statoOnOff = statusOnOff;
	}

	public void setStatusOnOffGps(final char status) {
		statoOnOffGps = status;
	}

	public void setSN(final int sN) {
		SN = sN;
	}

	public void setStatusLaser(final int statusLaser) {
		this.statusLaser = statusLaser;
	}

	public void setCentValue(final int centValue) {
		this.centValue = centValue;
	}

	public void setValid(final boolean isValid) {
		this.isValid = isValid;
	}

	@Override
	public void setStreet(final String street) {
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

	/**
	 * Same text as getStatusOnOff; both read the one int field.
	 */
	public String getStatoOnOffString() {
		return Integer.toString(statoOnOff);
	}

	public int getStatoOnOff() {
		return statoOnOff;
	}

	/**
	 * Widens the char, so a stored '1' prints as "49", not "1".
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

	/**
	 * Unlike the flag getters above, this one returns the character itself as a one-letter string.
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

	/**
	 * setLat compares this with "S" to choose the sign, so ns must be set first.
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

	/**
	 * setLon compares this with "W" to choose the sign, so ew must be set first.
	 */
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
	 * Prints the character code of absRelGps, as the other flag *String getters do.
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
	 * Same output as getGpsDateTimeString. If udt or utc is null, String.format writes the word
	 * null in its place.
	 */
	public String getGpsTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}

	public String getGpsDateTimeString() {
		return String.format("%s%s", getUdt(), getUtc());
	}

	@Override
	public DateTime getGpsDateTime() {
		// For example, udt "010324" and utc "090530" join to "010324090530", which is 09:05:30 UTC
		// on 1 March 2024.
		final String gpsTime = String.format("%s%s", getUdt(), getUtc());
		final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
				.parseDateTime(gpsTime);
		// Parse errors are not caught here, so a missing or malformed udt or utc throws to the
		// caller.
		final long millis = gpsDateTime.getMillis();
		// Rebuilding from millis keeps the instant but moves it into the default zone, unlike
		// getSystemDateTime.
		return new DateTime(millis);
	}

	/**
	 * Returns the GPS time shifted into the default zone, or the current time if the GPS fields do
	 * not parse. It never throws on bad date fields.
	 */
	public String getSystemDateTimeString() {

		final String gpsTime = getGpsDateTimeString();
		DateTime dt;
		try {
			final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
					.parseDateTime(gpsTime);
			final long millis = gpsDateTime.getMillis();
			dt = new DateTime(millis);
		} catch (final Exception e) {
			// Data GPS non valida: si usa l'ora corrente
			dt = new DateTime();
		}
		// rmcInputSimpleFormatter has no zone, so 09:05:30 UTC prints as 10:05:30 when the default
		// zone is one hour ahead.
		return dt.toString(rmcInputSimpleFormatter);
	}

	@Override
	public DateTime getSystemDateTime() {
		// The result keeps the UTC zone from the parser, so its field values match udt and utc
		// directly.
		try {
			final String gpsTime = getGpsDateTimeString();
			final DateTime gpsDateTime = rmcInputSimpleFormatterUTC
					.parseDateTime(gpsTime);
			return gpsDateTime;
		} catch (final Exception e) {
			// Data GPS non valida: si usa l'ora corrente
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
		return Float.toString(hdop);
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

	// Metodi da chiamare sul set del valore di realtime gps
	public void setIdRapporto(final byte high, final byte low) {
		// Replaces any text id with the decimal form of the two bytes.
		idRapporto = Integer.toString(Conversion.u2BytesToInt(high, low));
	}

	/**
	 * The byte is turned into a char and then widened into the int field, as the char setter does.
	 */
	public void setStatoOnOff(final byte low) {
		statoOnOff = Conversion.ubyteToAsciiChar(low);
	}

	public void setStatoOnOffGps(final byte low) {
		statoOnOffGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setlevel(final byte low) {
		level = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Takes six ASCII bytes in order. If conversion throws, the exception is swallowed and utc
	 * keeps its old value.
	 */
	public void setUTC(final byte b1, final byte b2, final byte b3,
			final byte b4, final byte b5, final byte b6) {
		try {
			final ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			utc = Conversion.asciiBytesToString(data.array(), 6);
		} catch (final Exception e) {
		}
	}

	/**
	 * Builds HHmmss from three binary bytes. Each part is padded to two digits, so 9, 5 and 30
	 * give "090530".
	 */
	public void setUTCNew(final byte b1, final byte b2, final byte b3) {
		int ora = Conversion.uByteToInt(b1);
		// An hour above 24 becomes 0; minutes and seconds below use 60 as their limit in the same
		// way.
		if (ora > 24)
			ora = 0;
		String oraS;
		if (ora < 10)
			oraS = "0" + Integer.toString(ora);
		else
			oraS = Integer.toString(ora);

		int minuti = Conversion.uByteToInt(b2);
		if (minuti > 60)
			minuti = 0;
		String minutiS;
		if (minuti < 10)
			minutiS = "0" + Integer.toString(minuti);
		else
			minutiS = Integer.toString(minuti);

		int secondi = Conversion.uByteToInt(b3);
		if (secondi > 60)
			secondi = 0;
		String secondiS;
		if (secondi < 10)
			secondiS = "0" + Integer.toString(secondi);
		else
			secondiS = Integer.toString(secondi);

		utc = oraS + minutiS + secondiS;
	}

	/**
	 * isValid is cleared first, so any status other than 'A' (for example 'V') leaves the fix
	 * invalid.
	 */
	public void setStatus(final byte low) {
		isValid = false;
		status = Conversion.ubyteToAsciiChar(low);
		if (status == 'A')
			isValid = true;
	}

	/**
	 * The eight bytes form a big-endian double, the ByteBuffer default, with b1 as the most
	 * significant byte. That value is degrees times 100 plus minutes.
	 */
	public void setLat(final byte b1, final byte b2, final byte b3,
			final byte b4, final byte b5, final byte b6, final byte b7,
			final byte b8) {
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
			final double latitude_in = data.getDouble(0);
			final double latitude_degrees = Math.floor(latitude_in / 100);
			final double latitude_minutes = latitude_in
					- (latitude_degrees * 100);
			// For example, 4530.0 gives floor(45.30) = 45 degrees and 30 minutes, so 45 + 30/60 =
			// 45.5, or -45.5 when ns is 'S'.
			double latitude = latitude_degrees + (latitude_minutes / 60);
			if (getNs().equals("S"))
				latitude = -latitude;
			lat = latitude;

			// Valori fuori dal range sono nulli
			if (lat < -85d || lat > 85d)
				lat = 0;
		} catch (final Exception e) {
			// Any exception zeroes lat instead of leaving a stale value.
			lat = 0;
		}
	}

	public void setNs(final byte low) {
		ns = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * Same encoding as setLat, using ew for the sign and 180 degrees as the bound.
	 */
	public void setLon(final byte b1, final byte b2, final byte b3,
			final byte b4, final byte b5, final byte b6, final byte b7,
			final byte b8) {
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
			final double longitude_in = data.getDouble(0);
			final double longitude_degrees = Math.floor(longitude_in / 100);
			final double longitude_minutes = longitude_in
					- (longitude_degrees * 100);
			// For example, 1230.0 gives 12 degrees and 30 minutes, so 12.5, or -12.5 when ew is
			// 'W'.
			double longitude = longitude_degrees + (longitude_minutes / 60);
			if (getEw().equals("W"))
				longitude = -longitude;
			lon = longitude;

			// Valori fuori dal range sono nulli
			if (lon < -180d || lon > 180d)
				lon = 0;

		} catch (final Exception e) {
			lon = 0;
		}
	}

	public void setEw(final byte low) {
		ew = Conversion.ubyteToAsciiChar(low);
	}

	/**
	 * The raw 16-bit value is multiplied by 1.852 and divided by 10, so a raw 100 gives 18.52.
	 */
	public void setSpeed(final byte high, final byte low) {
		try {
			speed = (float) ((Conversion.u2BytesToInt(high, low) * 1.852) / 10);
		} catch (final Exception e) {
			speed = 0;
		}
	}

	public void setFlow(final byte high, final byte low) {
		flow = Conversion.u2BytesToInt(high, low);
	}

	public void setEvenement(final byte low) {
		evenement = Conversion.uByteToInt(low);
	}

	@Override
	public void setEvenement(final String evenement) {
		// Integer.decode also accepts hex and octal, so "0x1F" gives 31 and "010" gives 8. The
		// value constructor uses parseInt instead, which reads "010" as 10.
		this.evenement = Integer.decode(evenement);
	}

	/**
	 * Unlike the byte setter, this does not touch isValid.
	 */
	@Override
	public void setStatus(final char status) {
		this.status = status;
	}

	public void setAbsRelGps(final byte low) {
		absRelGps = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarmeAbilitato(final byte low) {
		globalAllarmeAbilitato = Conversion.ubyteToAsciiChar(low);
	}

	public void setGlobalAllarme(final byte low) {
		globalAllarme = Conversion.ubyteToAsciiChar(low);
	}

	public void setCode(final byte low) {
		code = Conversion.ubyteToAsciiChar(low);
	}

	public void setCounter(final byte high, final byte low) {
		counter = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * Takes six ASCII bytes already in ddMMyy order. Exceptions are swallowed and udt is left
	 * unchanged.
	 */
	public void setUDT(final byte b1, final byte b2, final byte b3,
			final byte b4, final byte b5, final byte b6) {
		// NB: dd/mm/yy
		try {
			final ByteBuffer data = ByteBuffer.allocate(6);
			data.put(b1);
			data.put(b2);
			data.put(b3);
			data.put(b4);
			data.put(b5);
			data.put(b6);
			udt = Conversion.asciiBytesToString(data.array(), 6);
		} catch (final Exception e) {
		}
	}

	/**
	 * A day above 31 or a month above 12 becomes 0. Both are padded to two digits, but the year is
	 * appended as a plain number, so 1, 3, 24 gives "010324".
	 */
	public void setUDTNew(final byte b1, final byte b2, final byte b3) {

		int giorno = Conversion.uByteToInt(b1);
		if (giorno > 31)
			giorno = 0;
		String giornoS;
		if (giorno < 10)
			giornoS = "0" + Integer.toString(giorno);
		else
			giornoS = Integer.toString(giorno);

		int mese = Conversion.uByteToInt(b2);
		if (mese > 12)
			mese = 0;
		String meseS;
		if (mese < 10)
			meseS = "0" + Integer.toString(mese);
		else
			meseS = Integer.toString(mese);

		final int anno = Conversion.uByteToInt(b3);
		udt = giornoS + meseS + Integer.toString(anno);

	}

	public void setSatinuse(final byte high, final byte low) {
		satinuse = Conversion.u2BytesToInt(high, low);
	}

	/**
	 * Tenths are stored as a float, so a raw 15 gives 1.5; setAzimuth scales the same way, so 2705
	 * gives 270.5.
	 */
	public void setHDOP(final byte high, final byte low) {
		hdop = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	public void setAzimuth(final byte high, final byte low) {
		azimuth = (float) (Conversion.u2BytesToInt(high, low) / 10.0);
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public void setSerialNumber(final String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public String getNome() {
		return nome;
	}

	@Override
	public void setNome(final String nome) {
		this.nome = nome;
	}

	@Override
	public void setNote(final String note) {
		this.note = note;
	}

	@Override
	public String getNote() {
		return note;
	}

	/**
	 * Returns text even though the field is an int; the same holds for the other int fields read
	 * back as strings below.
	 */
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

	/**
	 * These float setters store the value as given, while the four-byte setters below divide the
	 * raw integer by 10.
	 */
	public void setRelativeDataValue(final float relativeGasValue) {
		relativeData = relativeGasValue;
	}

	public void setPrimaryDataValue(final float absoluteGasValue) {
		primaryData = absoluteGasValue;
	}

	public void setFilteredDataValue(final float filteredValue) {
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

	/**
	 * The four bytes form one integer in tenths, so a raw 1234 gives 123.4. The same rule holds
	 * for the primary, relative, max and GPS gas setters.
	 */
	public void setFilteredData(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredData = tmpValgas / (float) 10;
	}

	public void setPrimaryData(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		primaryData = tmpValgas / (float) 10;
	}

	public void setRelativeData(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativeData = tmpValgas / (float) 10;
	}

	public void setMaxGasValue(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		maxGasValue = tmpValgas / (float) 10;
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
	 * Stored in tenths like the others, whereas the value constructor puts gasValue into this
	 * field unscaled.
	 */
	public void setFilteredDataGps(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		filteredDataGps = tmpValgas / (float) 10;
	}

	public void setRelativeDataGps(final byte high, final byte middle,
			final byte low, final byte xbyte) {
		final int tmpValgas = Conversion.u4BytesToInt(high, middle, low, xbyte);
		relativedataGps = tmpValgas / (float) 10;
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

	/**
	 * Single-byte setters from here on store the unsigned byte value as an int, with no scaling.
	 */
	public void setCounterLaser(final byte low) {
		counterLaser = Conversion.uByteToInt(low);
	}

	public void setFW_A(final byte low) {
		FW_A = Conversion.uByteToInt(low);
	}

	public void setFW_B(final byte low) {
		FW_B = Conversion.uByteToInt(low);
	}

	public void setStatusOnOff(final byte low) {
		statoOnOff = Conversion.uByteToInt(low);
	}

	/**
	 * Four bytes form the serial number; the parameter names mark the high end.
	 */
	public void setSN(final byte high, final byte middle, final byte low,
			final byte xbyte) {
		SN = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setStatusLaser(final byte low) {
		statusLaser = Conversion.uByteToInt(low);
	}

	public void setStatusLaserGps(final byte low) {
		statusLaserGps = Conversion.uByteToInt(low);
	}

	public void setCentValue(final byte low) {
		centValue = Conversion.uByteToInt(low);
	}

	/**
	 * Uses absolute get(index), so the buffer position is ignored and left unchanged. Offsets run
	 * up to 79; a shorter buffer throws partway through, and the exception is only printed, so
	 * fields decoded earlier keep their new values.
	 */
	@Override
	public void setRealtime(final ByteBuffer data) {
		try {
			// Each multi-byte field is passed highest offset first, so the packet stores it lowest
			// byte first; the filtered value lies in offsets 0 to 3 with offset 3 as the high
			// byte.
			setFilteredData(data.get(3), data.get(2), data.get(1), data.get(0));
			setRelativeData(data.get(7), data.get(6), data.get(5), data.get(4));

			setCounter(data.get(9), data.get(8));
			setIdRapporto(data.get(11), data.get(10));

			setFilteredDataGps(data.get(15), data.get(14), data.get(13),
					data.get(12));

			setStatoOnOffGps(data.get(16));
			setlevel(data.get(17));

			// Offsets 20, 19 and 18 hold hour, minute and second as binary bytes.
			setUTCNew(data.get(20), data.get(19), data.get(18));

			// Status comes before the coordinates so isValid is set even if a later read throws.
			setStatus(data.get(21));

			// NS va letto prima della latitudine, che ne dipende per il segno
			setNs(data.get(30));
			// Offset 29 becomes the top byte of the big-endian double that setLat builds.
			setLat(data.get(29), data.get(28), data.get(27), data.get(26),
					data.get(25), data.get(24), data.get(23), data.get(22));

			// EW va letto prima della longitudine, che ne dipende per il segno
			setEw(data.get(39));
			setLon(data.get(38), data.get(37), data.get(36), data.get(35),
					data.get(34), data.get(33), data.get(32), data.get(31));
			setSpeed(data.get(41), data.get(40));
			setFlow(data.get(43), data.get(42));
			setEvenement(data.get(44));
			setCode(data.get(45));

			// Offsets 48, 47 and 46 hold day, month and year as binary bytes.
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

			// Offsets 63 to 65 are not read by this layout.
			setCounterLaser(data.get(66));
			setFW_A(data.get(67));
			setFW_B(data.get(68));
			setStatusOnOff(data.get(69)); // 1byte
			setSN(data.get(73), data.get(72), data.get(71), data.get(70));
			setStatusLaser(data.get(74));
			setPrimaryData(data.get(78), data.get(77), data.get(76),
					data.get(75));
			setCentValue(data.get(79));

		} catch (final Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * A shorter layout for downloaded records. It reads offsets 0 to 52 and, unlike setRealtime,
	 * takes UTC and UDT as six ASCII characters each. Fields such as filteredData, relativeData
	 * and the laser values are left untouched.
	 */
	@Override
	public void setDownlaodRealtime(final ByteBuffer data) {
		try {
			setIdRapporto(data.get(1), data.get(0));
			setFilteredDataGps(data.get(5), data.get(4), data.get(3),
					data.get(2));
			setStatoOnOffGps(data.get(6));
			setlevel(data.get(7));

			// The ASCII time bytes are passed in buffer order, unlike the reversed binary fields.
			setUTC(data.get(8), data.get(9), data.get(10), data.get(11),
					data.get(12), data.get(13));

			setStatus(data.get(14));
			// ns is set before setLat and ew before setLon, as in setRealtime, so each coordinate
			// gets the right sign.
			setNs(data.get(23));
			setLat(data.get(22), data.get(21), data.get(20), data.get(19),
					data.get(18), data.get(17), data.get(16), data.get(15));
			setEw(data.get(32));

			setLon(data.get(31), data.get(30), data.get(29), data.get(28),
					data.get(27), data.get(26), data.get(25), data.get(24));

			setSpeed(data.get(34), data.get(33));
			setFlow(data.get(36), data.get(35)); // High, Low

			setEvenement(data.get(37));
			setCounter(data.get(39), data.get(38));
			// Offsets 40 to 45 are the ddMMyy characters, in order.
			setUDT(data.get(40), data.get(41), data.get(42), data.get(43),
					data.get(44), data.get(45));

			setCode(data.get(46)); // 1byte

			setSatinuse(data.get(48), data.get(47));
			setHDOP(data.get(50), data.get(49));
			setAzimuth(data.get(52), data.get(51));

		} catch (final Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public int getEventColor() {
		// The color comes entirely from the BaseEvents entry for the current evenement code.
		BaseEvents curEvent = BaseEvents.forEvent(evenement);
		return  curEvent.getColorInt();
	}

	@Override
	public int getCarpetBar() {
		// These overrides return fixed values and ignore every field, so no setter changes what
		// they report.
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
		return false;
	}

	@Override
	public int getFixQuality() {
		// Always 8, whatever status or isValid hold.
		return 8;
	}

	@Override
	public boolean isExternal() {
		return false;
	}
}
