/*
 * Holds an instrument's configuration values and converts each between text and the raw bytes of a
 * fixed-size field. Each String setter parses the text with Integer.decode, replaces an
 * out-of-range number with a fixed error value, stores it and returns a new ByteBuffer holding the
 * bytes to write. Each ByteBuffer overload does the reverse, decoding bytes through Conversion
 * into the same field. Getters turn the stored values back into decimal text. The two directions
 * share only these fields, so a getter reports whichever setter ran last.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * All int fields start at 0 and the three String fields start as null, so getters before any
 * setter return "0" or null.
 */
public class Parameters implements IParameters {

	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE;
	/**
	 * day, month and year hold the decoded calibration date and are assigned only by
	 * setEEP_CALIB_DATE(ByteBuffer); the String overload encodes a date without storing it.
	 */
	private int day;
	private int month;
	private int year;

	private int EEP_ACQUA_MIN;
	private int EEP_ACQUA_MAX;

	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;

	private int EEP_LANGUAGE;

	private int EEP_EN_LIGHT_OFF;
	private int EEP_REVERSE_LCD;

	private String EEP_LOCALITA;
	private String EEP_OPERATORE;

	private int EEP_BLUETOOTH;
	private String EEP_BLUETOOTH_CODE;

	private int EEP_GPS;
	private int EEP_GPS_LOGADDRESS;
	private int EEP_GPS_LOGPAGE;
	private int EEP_GPS_RAPP_ID;

	private int EEP_VIS;
	private int EEP_ABSREL;
	private int EEP_buz_mod;
	private int EEP_DELTAFILTRO;
	private int EEP_LENGHTFILTRO;
	private int EEP_NOISETFILTRO;
	private int EEP_PUMPNUMBER;

	public Parameters() {

	}

	public int getEEP_PUMPNUMBER() {
		return EEP_PUMPNUMBER;
	}

	/**
	 * Long.toString on an int widens it first, giving the same decimal text as Integer.toString,
	 * for example -5 gives "-5".
	 */
	public String getEEP_PUMPNUMBERString() {
		return Long.toString(this.EEP_PUMPNUMBER);
	}

	public int getEEP_DELTAFILTRO() {
		return EEP_DELTAFILTRO;
	}

	public String getEEP_DELTAFILTROString() {
		return Long.toString(this.EEP_DELTAFILTRO);
	}

	public String getEEP_LENGHTFILTRO() {
		return Long.toString(this.EEP_LENGHTFILTRO);
	}

	public String getEEP_NOISETFILTRO() {
		return Long.toString(this.EEP_NOISETFILTRO);
	}

	public String getEEP_buz_mod() {
		return Long.toString(this.EEP_buz_mod);
	}

	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(this.EEP_SERIAL_NUMBER);
	}

	public String getEEP_CALIB_DATE() {
		return Long.toString(this.EEP_CALIB_DATE);
	}

	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(this.day);
	}

	public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(this.month);
	}

	public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(this.year);
	}

	public String getEEP_ACQUA_MIN() {
		return Long.toString(this.EEP_ACQUA_MIN);
	}

	public String getEEP_ACQUA_MAX() {
		return Long.toString(this.EEP_ACQUA_MAX);
	}

	public String getEEP_FLOW_MIN() {
		return Long.toString(this.EEP_FLOW_MIN);
	}

	public String getEEP_FLOW_MAX() {
		return Long.toString(this.EEP_FLOW_MAX);
	}

	public String getEEP_LANGUAGE() {
		return Long.toString(this.EEP_LANGUAGE);
	}

	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(this.EEP_EN_LIGHT_OFF);
	}

	public String getEEP_REVERSE_LCD() {
		return Long.toString(this.EEP_REVERSE_LCD);
	}

	/**
	 * Returns null until one of the setEEP_LOCALITA overloads has run.
	 */
	public String getEEP_LOCALITA() {
		return this.EEP_LOCALITA;
	}

	public String getEEP_OPERATORE() {
		return this.EEP_OPERATORE;
	}

	public String getEEP_BLUETOOTH() {
		return Long.toString(this.EEP_BLUETOOTH);
	}

	public String getEEP_BLUETOOTH_CODE() {
		return this.EEP_BLUETOOTH_CODE;
	}

	public String getEEP_GPS() {
		return Long.toString(this.EEP_GPS);
	}

	public String getEEP_GPS_LOGADDRESS() {
		return Long.toString(this.EEP_GPS_LOGADDRESS);
	}

	@Override
	public String getEEP_GPS_LOGPAGE() {
		return Long.toString(this.EEP_GPS_LOGPAGE);
	}

	public String getEEP_GPS_RAPP_ID() {
		return Long.toString(this.EEP_GPS_RAPP_ID);
	}

	public String getEEP_VIS() {
		return Long.toString(this.EEP_VIS);
	}

	public String getEEP_ABSREL() {
		return Long.toString(this.EEP_ABSREL);
	}

	/**
	 * Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, and throws
	 * NumberFormatException on other text. Only the low 16 bits are written, high byte first:
	 * "0x1234" gives 4660, stored as bytes 0x12 then 0x34.
	 */
	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_SERIAL_NUMBER = Integer.decode(value);
		if (this.EEP_SERIAL_NUMBER < 0 || this.EEP_SERIAL_NUMBER > 1000000) {
			this.EEP_SERIAL_NUMBER = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_SERIAL_NUMBER >>> 8));
		data.put(1, (byte) this.EEP_SERIAL_NUMBER);
		return data;
	}

	/**
	 * Produces a 4-byte field: day, month and year minus 2000 in bytes 0 to 2, with byte 3 left at
	 * the zero that allocate gives. Uses parseInt, so only decimal text is accepted. Example:
	 * "15", "6", "2021" gives bytes 15, 6, 21; "1999" gives -1 and is written as 0.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String Valued, String Valuem,
			String Valuey) {
		ByteBuffer data = ByteBuffer.allocate(4);
		int day = Integer.parseInt(Valued);
		if (day < 0 || day > 31) {
			day = 0; // ERROR VALUE
		}
		data.put(0, (byte) day);
		int month = Integer.parseInt(Valuem);
		if (month < 0 || month > 31) {
			month = 0; // ERROR VALUE
		}
		data.put(1, (byte) month);
		int year = Integer.parseInt(Valuey) - 2000;
		if (year < 0 || year > 100) {
			year = 0; // ERROR VALUE
		}
		data.put(2, (byte) year);
		return data;
	}

	public ByteBuffer setEEP_NOISETFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_NOISETFILTRO = Integer.decode(value);
		if (this.EEP_NOISETFILTRO < 0 || this.EEP_NOISETFILTRO > 5) {
			this.EEP_NOISETFILTRO = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_NOISETFILTRO >>> 8));
		data.put(1, (byte) this.EEP_NOISETFILTRO);
		return data;
	}

	/**
	 * Unlike most setters here, an out-of-range count is replaced with 64 rather than 0, and the
	 * field is a single byte.
	 */
	public ByteBuffer setEEP_PUMPNUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_PUMPNUMBER = Integer.decode(value);
		if (this.EEP_PUMPNUMBER < 0 || this.EEP_PUMPNUMBER > 64) {
			this.EEP_PUMPNUMBER = 64; // ERROR VALUE
		}
		data.put(0, (byte) this.EEP_PUMPNUMBER);
		return data;
	}

	/**
	 * Out-of-range input falls back to 64 here as well, but the field is two bytes, high byte
	 * first.
	 */
	public ByteBuffer setEEP_LENGHTFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_LENGHTFILTRO = Integer.decode(value);
		if (this.EEP_LENGHTFILTRO < 0 || this.EEP_LENGHTFILTRO > 64) {
			this.EEP_LENGHTFILTRO = 64; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_LENGHTFILTRO >>> 8));
		data.put(1, (byte) this.EEP_LENGHTFILTRO);
		return data;
	}

	public ByteBuffer setEEP_DELTAFILTRO(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_DELTAFILTRO = Integer.decode(value);
		if (this.EEP_DELTAFILTRO < 0 || this.EEP_DELTAFILTRO > 25) {
			this.EEP_DELTAFILTRO = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_DELTAFILTRO >>> 8));
		data.put(1, (byte) this.EEP_DELTAFILTRO);
		return data;
	}

	public ByteBuffer setEEP_ACQUA_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_ACQUA_MIN = Integer.decode(value);
		if (this.EEP_ACQUA_MIN < 0 || this.EEP_ACQUA_MIN > 1000000) {
			this.EEP_ACQUA_MIN = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_ACQUA_MIN >>> 8));
		data.put(1, (byte) this.EEP_ACQUA_MIN);
		return data;
	}

	public ByteBuffer setEEP_ACQUA_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_ACQUA_MAX = Integer.decode(value);
		if (this.EEP_ACQUA_MAX < 0 || this.EEP_ACQUA_MAX > 1000000) {
			this.EEP_ACQUA_MAX = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_ACQUA_MAX >>> 8));
		data.put(1, (byte) this.EEP_ACQUA_MAX);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_FLOW_MIN = Integer.decode(value);
		if (this.EEP_FLOW_MIN < 0 || this.EEP_FLOW_MIN > 1000000) {
			this.EEP_FLOW_MIN = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_FLOW_MIN >>> 8));
		data.put(1, (byte) this.EEP_FLOW_MIN);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_FLOW_MAX = Integer.decode(value);
		if (this.EEP_FLOW_MAX < 0 || this.EEP_FLOW_MAX > 1000000) {
			this.EEP_FLOW_MAX = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_FLOW_MAX >>> 8));
		data.put(1, (byte) this.EEP_FLOW_MAX);
		return data;
	}

	/**
	 * No range check: only the low 8 bits reach the buffer, so 300 is written as 44 while the
	 * field keeps 300 until it is read back.
	 */
	public ByteBuffer setEEP_buz_mod(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_buz_mod = Integer.decode(value);
		data.put(0, (byte) this.EEP_buz_mod);
		return data;
	}

	/**
	 * Same single-byte encoding with no range check as setEEP_buz_mod.
	 */
	public ByteBuffer setEEP_LANGUAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_LANGUAGE = Integer.decode(value);
		data.put(0, (byte) this.EEP_LANGUAGE);
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_EN_LIGHT_OFF = Integer.decode(value);
		if (this.EEP_EN_LIGHT_OFF < 0 || this.EEP_EN_LIGHT_OFF > 1000000) {
			this.EEP_EN_LIGHT_OFF = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_EN_LIGHT_OFF >>> 8));
		data.put(1, (byte) this.EEP_EN_LIGHT_OFF);
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		this.EEP_REVERSE_LCD = Integer.decode(value);
		if (this.EEP_REVERSE_LCD < 0 || this.EEP_REVERSE_LCD > 1000000) {
			this.EEP_REVERSE_LCD = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_REVERSE_LCD >>> 8));
		data.put(1, (byte) this.EEP_REVERSE_LCD);
		return data;
	}

	/**
	 * The bytes come from Conversion.stringToByteArray with a 40-byte size. This relative put
	 * advances the buffer position, unlike the absolute puts elsewhere, so the returned buffer's
	 * position is past the copied bytes. A longer array would make put throw
	 * BufferOverflowException.
	 */
	public ByteBuffer setEEP_LOCALITA(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		this.EEP_LOCALITA = value;
		data.put(Conversion.stringToByteArray(this.EEP_LOCALITA, 40));
		return data;
	}

	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		this.EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(this.EEP_OPERATORE, 40));
		return data;
	}

	/**
	 * The check allows up to 1000000, but only the low byte is written: 256 becomes 0.
	 */
	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_BLUETOOTH = Integer.decode(value);
		if (this.EEP_BLUETOOTH < 0 || this.EEP_BLUETOOTH > 1000000) {
			this.EEP_BLUETOOTH = 0; // ERROR VALUE
		}
		data.put(0, (byte) this.EEP_BLUETOOTH);
		return data;
	}

	/**
	 * Same text encoding as setEEP_LOCALITA, with a 32-byte field.
	 */
	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		this.EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(this.EEP_BLUETOOTH_CODE, 32));
		return data;
	}

	/**
	 * Bytes are signed in Java, so bytes 128 to 255 read as negative and are not counted, along
	 * with control bytes 0 to 31. The count is a total over all 32 bytes, not the index of the
	 * first terminator: 'A', 'B', 0, 'C' gives 3. value.array() needs an accessible backing array.
	 */
	public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
		// count the printable characters in the 32-byte field
		int lenght = 0;
		for (int i = 0; i < 32; i++) {
			if (value.get(i) > 31) {
				lenght++;
			}
		}
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(),
				lenght);
	}

	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_GPS = Integer.decode(value);
		if (this.EEP_GPS < 0 || this.EEP_GPS > 1000000) {
			this.EEP_GPS = 0; // ERROR VALUE
		}
		data.put(0, (byte) this.EEP_GPS);
		return data;
	}

	/**
	 * No range check: only the low byte is written.
	 */
	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0, (byte) this.EEP_GPS_LOGADDRESS);
		return data;
	}

	/**
	 * Written as a 4-byte big-endian value: 70000 (0x00011170) becomes 0x00, 0x01, 0x11, 0x70.
	 */
	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		this.EEP_GPS_LOGPAGE = Integer.decode(value);
		if (this.EEP_GPS_LOGPAGE < 0 || this.EEP_GPS_LOGPAGE > 1000000) {
			this.EEP_GPS_LOGPAGE = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_GPS_LOGPAGE >>> 24));
		data.put(1, (byte) (this.EEP_GPS_LOGPAGE >>> 16));
		data.put(2, (byte) (this.EEP_GPS_LOGPAGE >>> 8));
		data.put(3, (byte) this.EEP_GPS_LOGPAGE);
		return data;
	}

	/**
	 * Same 4-byte big-endian layout as setEEP_GPS_LOGPAGE.
	 */
	public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		this.EEP_GPS_RAPP_ID = Integer.decode(value);
		if (this.EEP_GPS_RAPP_ID < 0 || this.EEP_GPS_RAPP_ID > 1000000) {
			this.EEP_GPS_RAPP_ID = 0; // ERROR VALUE
		}
		data.put(0, (byte) (this.EEP_GPS_RAPP_ID >>> 24));
		data.put(1, (byte) (this.EEP_GPS_RAPP_ID >>> 16));
		data.put(2, (byte) (this.EEP_GPS_RAPP_ID >>> 8));
		data.put(3, (byte) this.EEP_GPS_RAPP_ID);

		return data;
	}

	public ByteBuffer setEEP_VIS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_VIS = Integer.decode(value);
		if (this.EEP_VIS < 0 || this.EEP_VIS > 1000000) {
			this.EEP_VIS = 0; // ERROR VALUE
		}
		data.put(0, (byte) this.EEP_VIS);
		return data;
	}

	public ByteBuffer setEEP_ABSREL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		this.EEP_ABSREL = Integer.decode(value);
		if (this.EEP_ABSREL < 0 || this.EEP_ABSREL > 1000000) {
			this.EEP_ABSREL = 0; // ERROR VALUE
		}
		data.put(0, (byte) this.EEP_ABSREL);
		return data;
	}

	/**
	 * Reads indexes 0 and 1 with absolute gets, so the buffer's position does not matter. This
	 * matches the high-then-low order that the String overload writes.
	 */
	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		this.EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	/**
	 * get returns signed bytes, so raw 128 to 255 become negative and are reset to 0 for day and
	 * month. Year is byte + 2000: 21 gives 2021, while 0x90 (-112) gives 1888 and 101 gives 2101,
	 * and both fall back to 2010. The month check allows up to 31, the same bound as day.
	 */
	public void setEEP_CALIB_DATE(ByteBuffer startAddressd) {
		this.day = startAddressd.get(0);
		if (day < 0 || day > 31) {
			day = 0; // ERROR VALUE
		}
		this.month = startAddressd.get(1);
		if (month < 0 || month > 31) {
			month = 0; // ERROR VALUE
		}
		this.year = startAddressd.get(2) + 2000;
		if (year < 2000 || year > 2100) {
			year = 2010; // ERROR VALUE
		}

	}

	/**
	 * uByteToInt is used on single-byte fields, so values can go above 127 here, unlike the signed
	 * reads in setEEP_CALIB_DATE.
	 */
	public void setEEP_VIS(ByteBuffer value) {
		this.EEP_VIS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_ABSREL(ByteBuffer value) {
		this.EEP_ABSREL = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_PUMPNUMBER(ByteBuffer value) {
		this.EEP_PUMPNUMBER = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_DELTAFILTRO(ByteBuffer value) {
		this.EEP_DELTAFILTRO = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_LENGHTFILTRO(ByteBuffer value) {
		this.EEP_LENGHTFILTRO = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_NOISETFILTRO(ByteBuffer value) {
		this.EEP_NOISETFILTRO = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_ACQUA_MIN(ByteBuffer value) {
		this.EEP_ACQUA_MIN = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_ACQUA_MAX(ByteBuffer value) {
		this.EEP_ACQUA_MAX = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		this.EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_FLOW_MAX(ByteBuffer value) {
		this.EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LANGUAGE(ByteBuffer value) {
		this.EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_buz_mod(ByteBuffer value) {
		this.EEP_buz_mod = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		this.EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		this.EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0),
				value.get(1));
	}

	/**
	 * Counts bytes above 31 across the whole 40-byte field and passes that count as the length to
	 * asciiBytesToString over the backing array, in the same way as
	 * setEEP_BLUETOOTH_CODE(ByteBuffer).
	 */
	public void setEEP_LOCALITA(ByteBuffer value) {
		int lenght = 0;
		for (int i = 0; i < 40; i++) {
			if (value.get(i) > 31) {
				lenght++;
			}
		}
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
	}

	/**
	 * Decoded in the same way as setEEP_LOCALITA(ByteBuffer), over 40 bytes.
	 */
	public void setEEP_OPERATORE(ByteBuffer value) {
		int lenght = 0;
		for (int i = 0; i < 40; i++) {
			if (value.get(i) > 31) {
				lenght++;
			}
		}
		EEP_OPERATORE = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public void setEEP_BLUETOOTH(ByteBuffer value) {
		this.EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS(ByteBuffer value) {
		this.EEP_GPS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
		this.EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
	}

	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
		this.EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
		this.EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}
}
