/*
 * Keeps one set of instrument parameters as int and String fields and converts each between a
 * display string and a fixed-size byte block. A setter taking a String parses the text and, for
 * most fields, range-checks it, then stores the result and returns a new big-endian buffer sized
 * for that parameter. The matching setter taking a ByteBuffer decodes such a block back into the
 * field. Getters return the stored values as decimal text. Byte-reading setters use absolute get
 * calls, so the buffer's position is ignored, but each needs at least as many bytes as its block
 * holds.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.parameters;

import com.seltetra.main.instrument.instrument.IParameters;
import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_Parameters implements IParameters {

	private int EEP_SERIAL_NUMBER;
	private int EEP_CALIB_DATE;
	/**
	 * Calendar parts of the calibration date; year holds the full year, such as 2015, while its
	 * stored byte holds only the offset from 2000.
	 */
	private int day, month, year;
	private int EEP_FLOW_MIN;
	private int EEP_FLOW_MAX;
	private int EEP_buz_mod;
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
	private int EEP_GPS_INIT_START;
	private int EEP_VIS;
	private int EEP_ABSREL;

	public String getEEP_GPS_INIT_START() {
		// Long.toString on the int gives plain decimal text, e.g. 42 becomes "42"; every numeric
		// getter works the same way.
		return Long.toString(EEP_GPS_INIT_START);
	}

	public String getEEP_buz_mod() {
		return Long.toString(EEP_buz_mod);
	}

	public String getEEP_SERIAL_NUMBER() {
		return Long.toString(EEP_SERIAL_NUMBER);
	}

	public String getEEP_CALIB_DATE() {
		return Long.toString(EEP_CALIB_DATE);
	}

	public String getEEP_CALIB_DATE_DAY() {
		return Long.toString(day);
	}

	public String getEEP_CALIB_DATE_MONTH() {
		return Long.toString(month);
	}

	public String getEEP_CALIB_DATE_YEAR() {
		return Long.toString(year);
	}

	public String getEEP_FLOW_MIN() {
		return Long.toString(EEP_FLOW_MIN);
	}

	public String getEEP_FLOW_MAX() {
		return Long.toString(EEP_FLOW_MAX);
	}

	public String getEEP_LANGUAGE() {
		return Long.toString(EEP_LANGUAGE);
	}

	public String getEEP_EN_LIGHT_OFF() {
		return Long.toString(EEP_EN_LIGHT_OFF);
	}

	public String getEEP_REVERSE_LCD() {
		return Long.toString(EEP_REVERSE_LCD);
	}

	public String getEEP_LOCALITA() {
		return EEP_LOCALITA;
	}

	public String getEEP_OPERATORE() {
		return EEP_OPERATORE;
	}

	public String getEEP_BLUETOOTH() {
		return Long.toString(EEP_BLUETOOTH);
	}

	public String getEEP_BLUETOOTH_CODE() {
		return EEP_BLUETOOTH_CODE;
	}

	public String getEEP_GPS() {
		return Long.toString(EEP_GPS);
	}

	public String getEEP_GPS_LOGADDRESS() {
		return Long.toString(EEP_GPS_LOGADDRESS);
	}

	@Override
	public String getEEP_GPS_LOGPAGE() {
		return Long.toString(EEP_GPS_LOGPAGE);
	}

	public String getEEP_GPS_RAPP_ID() {
		return Long.toString(EEP_GPS_RAPP_ID);
	}

	public String getEEP_VIS() {
		return Long.toString(EEP_VIS);
	}

	public String getEEP_ABSREL() {
		return Long.toString(EEP_ABSREL);
	}

	public ByteBuffer setEEP_SERIAL_NUMBER(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal text with an optional
		// sign; malformed text throws NumberFormatException before the field changes.
		EEP_SERIAL_NUMBER = Integer.decode(value);
		// Values outside 0..1000000 become 0, but only the low 16 bits reach the buffer, high byte
		// first: 300 = 0x012C gives bytes 0x01, 0x2C.
		if (EEP_SERIAL_NUMBER < 0 || EEP_SERIAL_NUMBER > 1000000) {
			EEP_SERIAL_NUMBER = 0;
		}
		data.put(0, (byte) (EEP_SERIAL_NUMBER >>> 8));
		data.put(1, (byte) EEP_SERIAL_NUMBER);
		return data;
	}

	/**
	 * Only bytes 0 to 2 are set; byte 3 of the 4-byte buffer stays zero. This setter also updates
	 * the day, month and year fields.
	 */
	public ByteBuffer setEEP_CALIB_DATE(String day, String month, String year) {
		ByteBuffer data = ByteBuffer.allocate(4);
		// Integer.parseInt takes decimal only, unlike decode elsewhere; a day outside 0..31 is
		// written as 0.
		int d = Integer.parseInt(day);
		if (d < 0 || d > 31) {
			d = 0;
		}
		data.put(0, (byte) d);
		int m = Integer.parseInt(month);
		// The month uses the same 0..31 bound as the day.
		if (m < 0 || m > 31) {
			m = 0;
		}
		data.put(1, (byte) m);
		// The year is sent as an offset from 2000: "2015" gives byte 15, and a year outside
		// 2000..2100 gives 0, so the year field falls back to 2000.
		int y = (Integer.parseInt(year) - 2000);
		if (y < 0 || y > 100) {
			y = 0;
		}
		data.put(2, (byte) y);
		this.day = d;
		this.month = m;
		this.year = y + 2000;
		return data;
	}

	public ByteBuffer setEEP_FLOW_MIN(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MIN = Integer.decode(value);
		if (EEP_FLOW_MIN < 0 || EEP_FLOW_MIN > 1000000) {
			EEP_FLOW_MIN = 0;
		}
		// Same 16-bit big-endian layout as the serial number.
		data.put(0, (byte) (EEP_FLOW_MIN >>> 8));
		data.put(1, (byte) EEP_FLOW_MIN);
		return data;
	}

	public ByteBuffer setEEP_FLOW_MAX(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_FLOW_MAX = Integer.decode(value);
		if (EEP_FLOW_MAX < 0 || EEP_FLOW_MAX > 1000000) {
			EEP_FLOW_MAX = 0;
		}
		data.put(0, (byte) (EEP_FLOW_MAX >>> 8));
		data.put(1, (byte) EEP_FLOW_MAX);
		return data;
	}

	public ByteBuffer setEEP_buz_mod(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		// No range check here: the cast keeps only the low 8 bits, so 300 is written as 44 and -1
		// as 0xFF.
		EEP_buz_mod = Integer.decode(value);
		data.put(0, (byte) EEP_buz_mod);
		return data;
	}

	public ByteBuffer setEEP_LANGUAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_LANGUAGE = Integer.decode(value);
		data.put(0, (byte) EEP_LANGUAGE);
		return data;
	}

	public ByteBuffer setEEP_EN_LIGHT_OFF(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_EN_LIGHT_OFF = Integer.decode(value);
		if (EEP_EN_LIGHT_OFF < 0 || EEP_EN_LIGHT_OFF > 1000000) {
			EEP_EN_LIGHT_OFF = 0;
		}
		data.put(0, (byte) (EEP_EN_LIGHT_OFF >>> 8));
		data.put(1, (byte) EEP_EN_LIGHT_OFF);
		return data;
	}

	public ByteBuffer setEEP_REVERSE_LCD(String value) {
		ByteBuffer data = ByteBuffer.allocate(2);
		EEP_REVERSE_LCD = Integer.decode(value);
		if (EEP_REVERSE_LCD < 0 || EEP_REVERSE_LCD > 1000000) {
			EEP_REVERSE_LCD = 0;
		}
		data.put(0, (byte) (EEP_REVERSE_LCD >>> 8));
		data.put(1, (byte) EEP_REVERSE_LCD);
		return data;
	}

	public ByteBuffer setEEP_LOCALITA(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_LOCALITA = value;
		// The relative put fills the 40-byte buffer from position 0 and leaves the position after
		// the copied bytes; the field keeps the text exactly as given.
		data.put(Conversion.stringToByteArray(EEP_LOCALITA, 40));
		return data;
	}

	public ByteBuffer setEEP_OPERATORE(String value) {
		ByteBuffer data = ByteBuffer.allocate(40);
		EEP_OPERATORE = value;
		data.put(Conversion.stringToByteArray(EEP_OPERATORE, 40));
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_BLUETOOTH = Integer.decode(value);
		// Range-checked up to 1000000 but stored in one byte, so only the low 8 bits are written.
		if (EEP_BLUETOOTH < 0 || EEP_BLUETOOTH > 1000000) {
			EEP_BLUETOOTH = 0;
		}
		data.put(0, (byte) EEP_BLUETOOTH);
		return data;
	}

	public ByteBuffer setEEP_BLUETOOTH_CODE(String value) {
		ByteBuffer data = ByteBuffer.allocate(32);
		EEP_BLUETOOTH_CODE = value;
		data.put(Conversion.stringToByteArray(EEP_BLUETOOTH_CODE, 32));
		return data;
	}

	public void setEEP_BLUETOOTH_CODE(ByteBuffer value) {
		int lenght = 0;
		// Counts how many of the 32 bytes are above 31; bytes of 0x80 and up read as negative and
		// are not counted, and counted bytes need not be contiguous, e.g. "AB" followed by zeros
		// gives 2.
		for (int i = 0; i < 32; i++) {
			if (value.get(i) > 31) {
				lenght++;
			}
		}
		// value.array() returns the whole backing array from index 0, so the buffer must be
		// array-backed and writable, else array() throws.
		EEP_BLUETOOTH_CODE = Conversion.asciiBytesToString(value.array(), lenght);
	}

	public ByteBuffer setEEP_GPS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS = Integer.decode(value);
		if (EEP_GPS < 0 || EEP_GPS > 1000000) {
			EEP_GPS = 0;
		}
		data.put(0, (byte) EEP_GPS);
		return data;
	}

	public ByteBuffer setEEP_GPS_LOGADDRESS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_LOGADDRESS = Integer.decode(value);
		data.put(0, (byte) EEP_GPS_LOGADDRESS);
		return data;
	}

	@Override
	public ByteBuffer setEEP_GPS_LOGPAGE(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_LOGPAGE = Integer.decode(value);
		// Any accepted value, at most 1000000, fits in 24 bits, so byte 0 of the four is always
		// zero; bytes go high first.
		if (EEP_GPS_LOGPAGE < 0 || EEP_GPS_LOGPAGE > 1000000) {
			EEP_GPS_LOGPAGE = 0;
		}
		data.put(0, (byte) (EEP_GPS_LOGPAGE >>> 24));
		data.put(1, (byte) (EEP_GPS_LOGPAGE >>> 16));
		data.put(2, (byte) (EEP_GPS_LOGPAGE >>> 8));
		data.put(3, (byte) EEP_GPS_LOGPAGE);
		return data;
	}

	public ByteBuffer setEEP_GPS_RAPP_ID(String value) {
		ByteBuffer data = ByteBuffer.allocate(4);
		EEP_GPS_RAPP_ID = Integer.decode(value);
		if (EEP_GPS_RAPP_ID < 0 || EEP_GPS_RAPP_ID > 1000000) {
			EEP_GPS_RAPP_ID = 0;
		}
		data.put(0, (byte) (EEP_GPS_RAPP_ID >>> 24));
		data.put(1, (byte) (EEP_GPS_RAPP_ID >>> 16));
		data.put(2, (byte) (EEP_GPS_RAPP_ID >>> 8));
		data.put(3, (byte) EEP_GPS_RAPP_ID);
		return data;
	}

	public ByteBuffer setEEP_GPS_INIT_START(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_GPS_INIT_START = Integer.decode(value);
		data.put(0, (byte) EEP_GPS_INIT_START);
		return data;
	}

	public ByteBuffer setEEP_VIS(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_VIS = Integer.decode(value);
		if (EEP_VIS < 0 || EEP_VIS > 1000000) {
			EEP_VIS = 0;
		}
		data.put(0, (byte) EEP_VIS);
		return data;
	}

	public ByteBuffer setEEP_ABSREL(String value) {
		ByteBuffer data = ByteBuffer.allocate(1);
		EEP_ABSREL = Integer.decode(value);
		if (EEP_ABSREL < 0 || EEP_ABSREL > 1000000) {
			EEP_ABSREL = 0;
		}
		data.put(0, (byte) EEP_ABSREL);
		return data;
	}

	// setters

	public void setEEP_SERIAL_NUMBER(ByteBuffer value) {
		// Bytes 0 and 1, in the order the String setter writes them, are combined by
		// Conversion.u2BytesToInt.
		EEP_SERIAL_NUMBER = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	// the date is stored as separate bytes: day, month and year offset from 2000
	public void setEEP_CALIB_DATE(ByteBuffer value) {
		// ByteBuffer.get returns a signed byte, so stored values 128..255 read as negative and the
		// day falls back to 0.
		day = value.get(0);
		if (day < 0 || day > 31) {
			day = 0;
		}
		month = value.get(1);
		if (month < 0 || month > 31) {
			month = 0;
		}
		// The signed offset gives years 1872..2127; anything outside 2000..2100 becomes 2010, not
		// the 2000 the String setter yields for a bad year.
		year = value.get(2) + 2000;
		if (year < 2000 || year > 2100) {
			year = 2010;
		}
	}

	public void setEEP_VIS(ByteBuffer value) {
		// A single byte decoded by Conversion.uByteToInt; the other one-byte fields below are read
		// the same way.
		EEP_VIS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_ABSREL(ByteBuffer value) {
		EEP_ABSREL = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_FLOW_MIN(ByteBuffer value) {
		EEP_FLOW_MIN = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_FLOW_MAX(ByteBuffer value) {
		EEP_FLOW_MAX = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LANGUAGE(ByteBuffer value) {
		EEP_LANGUAGE = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_buz_mod(ByteBuffer value) {
		EEP_buz_mod = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_INIT_START(ByteBuffer value) {
		EEP_GPS_INIT_START = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_EN_LIGHT_OFF(ByteBuffer value) {
		EEP_EN_LIGHT_OFF = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_REVERSE_LCD(ByteBuffer value) {
		EEP_REVERSE_LCD = Conversion.u2BytesToInt(value.get(0), value.get(1));
	}

	public void setEEP_LOCALITA(ByteBuffer value) {
		int lenght = 0;
		// Same length count as the Bluetooth code, but over 40 bytes.
		for (int i = 0; i < 40; i++) {
			if (value.get(i) > 31) {
				lenght++;
			}
		}
		EEP_LOCALITA = Conversion.asciiBytesToString(value.array(), lenght);
	}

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
		EEP_BLUETOOTH = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS(ByteBuffer value) {
		EEP_GPS = Conversion.uByteToInt(value.get(0));
	}

	public void setEEP_GPS_LOGADDRESS(ByteBuffer value) {
		EEP_GPS_LOGADDRESS = Conversion.uByteToInt(value.get(0));
	}

	@Override
	public void setEEP_GPS_LOGPAGE(ByteBuffer value) {
		// Four bytes, read in the high-first order the String setter writes, are combined by
		// Conversion.u4BytesToInt.
		EEP_GPS_LOGPAGE = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}

	public void setEEP_GPS_RAPP_ID(ByteBuffer value) {
		// Same four-byte layout as the log page.
		EEP_GPS_RAPP_ID = Conversion.u4BytesToInt(value.get(0), value.get(1), value.get(2), value.get(3));
	}

}
