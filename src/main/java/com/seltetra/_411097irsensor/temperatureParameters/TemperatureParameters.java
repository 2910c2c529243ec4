/*
 * Holds three six-byte parameter blocks (a temperature word, a P count and an S count) and
 * converts them between text, int fields and ByteBuffers. Each block is laid out as two 16-bit
 * copies, A in bytes 0-1 and B in bytes 2-3, then flag bytes 4 and 5. The ByteBuffer setters split
 * a block into these fields, and the getters turn the fields into strings, the temperature through
 * a logarithmic formula. The String setters parse text, store it in the A field and return it as
 * big-endian bytes. The check methods accept a block only when both copies match and the flags are
 * 0 and 255.
 */
package com.seltetra._411097irsensor.temperatureParameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;
import java.text.DecimalFormat;

public class TemperatureParameters {

	/** Word */
	int EEP_scan_temp_A;
	/**
	 * Second copy of the temperature word, read from block bytes 2-3; EEP_scan_temp_check requires
	 * it to equal EEP_scan_temp_A.
	 */
	int EEP_scan_temp_B;

	/** Byte */
	int EEP_scan_flag_A;
	/**
	 * Flags come from block bytes 4 and 5; the check expects 0 in the A flag and 255 in the B
	 * flag.
	 */
	int EEP_scan_flag_B;

	/** Word */
	int EEP_scan_count_P_A;
	/**
	 * Second copy of the P count, read from bytes 2-3 of the P block.
	 */
	int EEP_scan_count_P_B;

	/** Byte */
	int EEP_scan_count_flag_P_A;
	int EEP_scan_count_flag_P_B;

	/** Word */
	int EEP_scan_count_S_A;
	/**
	 * Second copy of the S count, read from bytes 2-3 of the S block.
	 */
	int EEP_scan_count_S_B;

	/** Byte */
	int EEP_scan_count_flag_S_A;
	int EEP_scan_count_flag_S_B;

	/********************* GETTER **********************/

	/**
	 * Temperature Handling
	 * 
	 * @return EEP_scan_temp_A
	 */
	public String getEEP_scan_temp_A() {
		double tmpDouble = EEP_scan_temp_A;
		// Inverse of the String setter's formula: raw x maps to 1/(0.0033540164 +
		// ln(x/(65535-x))/4560) - 273.15. Example: x = 32767 gives a log near 0, so about
		// 1/0.0033540164 - 273.15 ≈ 25.001. At x = 0 and x = 65535 the log is infinite and the
		// result is -273.15.
		tmpDouble = (1 / (0.0033540164346805303 + Math.log(tmpDouble
				/ (65535 - tmpDouble)) / 4560)) - 273.15;
		DecimalFormat decimalFormat = new DecimalFormat("#.000");
		// DecimalFormat follows the default locale, so a decimal comma becomes a point; the
		// pattern has no grouping, so any comma is the decimal one. Values below 1 print without a
		// leading zero, e.g. ".500".
		return decimalFormat.format(tmpDouble).replaceAll(",", ".");
	}

	/**
	 * Temperature Handling
	 * 
	 * @return EEP_scan_temp_B
	 */
	public String getEEP_scan_temp_B() {
		double tmpDouble = EEP_scan_temp_B;
		// Same conversion as getEEP_scan_temp_A, applied to the second copy.
		tmpDouble = (1 / (0.0033540164346805303 + Math.log(tmpDouble
				/ (65535 - tmpDouble)) / 4560)) - 273.15;
		DecimalFormat decimalFormat = new DecimalFormat("#.000");
		return decimalFormat.format(tmpDouble).replaceAll(",", ".");
	}

	public String getEEP_scan_flag_A() {
		// The int is widened to long, so the text is its plain decimal value.
		return Long.toString(EEP_scan_flag_A);
	}

	public String getEEP_scan_flag_B() {
		return Long.toString(EEP_scan_flag_B);
	}

	public String getEEP_scan_count_P_A() {
		return Long.toString(EEP_scan_count_P_A);
	}

	public String getEEP_scan_count_P_B() {
		return Long.toString(EEP_scan_count_P_B);
	}

	public String getEEP_scan_count_flag_P_A() {
		return Long.toString(EEP_scan_count_flag_P_A);
	}

	public String getEEP_scan_count_flag_P_B() {
		return Long.toString(EEP_scan_count_flag_P_B);
	}

	public String getEEP_scan_count_S_A() {
		return Long.toString(EEP_scan_count_S_A);
	}

	public String getEEP_scan_count_S_B() {
		return Long.toString(EEP_scan_count_S_B);
	}

	public String getEEP_scan_count_flag_S_A() {
		return Long.toString(EEP_scan_count_flag_S_A);
	}

	public String getEEP_scan_count_flag_S_B() {
		return Long.toString(EEP_scan_count_flag_S_B);
	}

	/********************* SETTER **********************/

	/**
	 * Temperature Handling
	 * 
	 * @param Value
	 */
	public ByteBuffer setEEP_scan_temp_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Accepts a comma or a point as decimal separator; malformed text throws
		// NumberFormatException.
		double tmpDouble = Double.parseDouble(Value.replaceAll(",", "."));
		// 15.2943... equals 4560 times the getter's constant, so raw = 65535/(1+exp(15.294 -
		// 4560/(273.15+T))) inverts the getter. Example: T = 25 gives exponent 0 and 65535/2 =
		// 32767.5, truncated to 32767; higher temperatures give smaller raw values.
		tmpDouble = 15.294314942143219 - (4560 / (273.15 + tmpDouble));
		EEP_scan_temp_A = (int) (65535 / (1 + Math.exp(tmpDouble)));

		// High byte first, then low byte; each cast keeps only the lowest 8 bits of the shifted
		// value.
		data.put(0, (byte) ((EEP_scan_temp_A >>> 8)));
		data.put(1, (byte) EEP_scan_temp_A);

		return data;
	}

	public ByteBuffer setEEP_scan_temp(String Value) {
		// Builds the whole block in the layout setEEP_scan_temp(ByteBuffer) reads and
		// EEP_scan_temp_check accepts: the word twice, then 0x00 and 0xFF.
		ByteBuffer data = ByteBuffer.allocate(6);

		double tmpDouble = Double.parseDouble(Value.replaceAll(",", "."));
		tmpDouble = 15.294314942143219 - (4560 / (273.15 + tmpDouble));
		// Only EEP_scan_temp_A changes here; the B copy and both flags in this object keep their
		// previous values.
		EEP_scan_temp_A = (int) (65535 / (1 + Math.exp(tmpDouble)));

		data.put(0, (byte) ((EEP_scan_temp_A >>> 8)));
		data.put(1, (byte) EEP_scan_temp_A);
		data.put(2, (byte) ((EEP_scan_temp_A >>> 8)));
		data.put(3, (byte) EEP_scan_temp_A);
		data.put(4, (byte) 0x00);
		data.put(5, (byte) 0xFF);

		return data;
	}

	public void setEEP_scan_temp(ByteBuffer data) {
		// The byte-pair setters take (high, low), so index 1 is passed first; they swap the pair
		// back, so Conversion sees bytes 0 and 1 in the same order as the ByteBuffer overloads.
		setEEP_scan_temp_A(data.get(1), data.get(0));
		setEEP_scan_temp_B(data.get(3), data.get(2));
		setEEP_scan_flag_A(data.get(4));
		setEEP_scan_flag_B(data.get(5));
	}

	public void setEEP_scan_temp_A(ByteBuffer Value) {
		// Absolute get(index) calls read indices 0 and 1 whatever the buffer's position, and leave
		// the position unchanged.
		EEP_scan_temp_A = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public void setEEP_scan_temp_A(byte high, byte low) {
		// Passing (low, high) restores buffer order, because callers hand index 1 in as high and
		// index 0 as low.
		EEP_scan_temp_A = Conversion.u2BytesToInt(low, high);
	}

	/**
	 * Temperature Handling
	 * 
	 * @param Value
	 */
	public ByteBuffer setEEP_scan_temp_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		double tmpDouble = Double.parseDouble(Value.replaceAll(",", "."));
		tmpDouble = 15.294314942143219 - (4560 / (273.15 + tmpDouble));
		EEP_scan_temp_B = (int) (65535 / (1 + Math.exp(tmpDouble)));

		data.put(0, (byte) ((EEP_scan_temp_B >>> 8)));
		data.put(1, (byte) EEP_scan_temp_B);

		return data;
	}

	public void setEEP_scan_temp_B(ByteBuffer Value) {
		EEP_scan_temp_B = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public void setEEP_scan_temp_B(byte high, byte low) {
		EEP_scan_temp_B = Conversion.u2BytesToInt(low, high);
	}

	public void setEEP_scan_flag_A(ByteBuffer Value) {
		EEP_scan_flag_A = Conversion.uByteToInt(Value.get(0));
	}

	public void setEEP_scan_flag_A(byte high) {
		EEP_scan_flag_A = Conversion.uByteToInt(high);
	}

	public ByteBuffer setEEP_scan_flag_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		// Integer.decode accepts decimal, 0x or # hex and leading-0 octal; only the low 8 bits go
		// into the buffer, while the field keeps the full parsed value.
		EEP_scan_flag_A = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_flag_A);

		return data;
	}

	public void setEEP_scan_flag_B(ByteBuffer Value) {
		EEP_scan_flag_B = Conversion.uByteToInt(Value.get(0));
	}

	public void setEEP_scan_flag_B(byte high) {
		EEP_scan_flag_B = Conversion.uByteToInt(high);
	}

	public ByteBuffer setEEP_scan_flag_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		EEP_scan_flag_B = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_flag_B);

		return data;
	}

	public void setEEP_scan_count_P(ByteBuffer data) {
		// Same split as setEEP_scan_temp(ByteBuffer): words from bytes 0-1 and 2-3, flags from
		// bytes 4 and 5.
		setEEP_scan_count_P_A(data.get(1), data.get(0));
		setEEP_scan_count_P_B(data.get(3), data.get(2));
		setEEP_scan_count_flag_P_A(data.get(4));
		setEEP_scan_count_flag_P_B(data.get(5));
	}

	public ByteBuffer setEEP_scan_count_P_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		// Values above 65535 lose their upper bits in the buffer but not in the field; for
		// example, 70000 (0x11170) is written as 0x11 0x70.
		EEP_scan_count_P_A = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_P_A >>> 8)));
		data.put(1, (byte) EEP_scan_count_P_A);
		return data;
	}

	public ByteBuffer setEEP_scan_count_P(String Value) {
		ByteBuffer data = ByteBuffer.allocate(6);

		// As with setEEP_scan_temp(String), only the A count is stored; the word is repeated and
		// 0x00, 0xFF appended, so the block read back passes EEP_scan_count_P_check.
		EEP_scan_count_P_A = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_P_A >>> 8)));
		data.put(1, (byte) EEP_scan_count_P_A);
		data.put(2, (byte) ((EEP_scan_count_P_A >>> 8)));
		data.put(3, (byte) EEP_scan_count_P_A);
		data.put(4, (byte) 0x00);
		data.put(5, (byte) 0xFF);
		return data;
	}

	public void setEEP_scan_count_P_A(ByteBuffer Value) {
		EEP_scan_count_P_A = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public void setEEP_scan_count_P_A(byte high, byte low) {
		// Same (high, low) to (low, high) swap as the temperature byte-pair setters.
		EEP_scan_count_P_A = Conversion.u2BytesToInt(low, high);
	}

	public ByteBuffer setEEP_scan_count_P_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		EEP_scan_count_P_B = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_P_B >>> 8)));
		data.put(1, (byte) EEP_scan_count_P_B);
		return data;
	}

	public void setEEP_scan_count_P_B(ByteBuffer Value) {
		EEP_scan_count_P_B = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public void setEEP_scan_count_P_B(byte high, byte low) {
		EEP_scan_count_P_B = Conversion.u2BytesToInt(low, high);
	}

	public void setEEP_scan_count_flag_P_A(ByteBuffer Value) {
		EEP_scan_count_flag_P_A = Conversion.uByteToInt(Value.get(0));
	}

	public void setEEP_scan_count_flag_P_A(byte high) {
		EEP_scan_count_flag_P_A = Conversion.uByteToInt(high);
	}

	public ByteBuffer setEEP_scan_count_flag_P_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		EEP_scan_count_flag_P_A = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_count_flag_P_A);
		return data;
	}

	public void setEEP_scan_count_flag_P_B(ByteBuffer Value) {
		EEP_scan_count_flag_P_B = Conversion.uByteToInt(Value.get(0));
	}

	public void setEEP_scan_count_flag_P_B(byte high) {
		EEP_scan_count_flag_P_B = Conversion.uByteToInt(high);
	}

	public ByteBuffer setEEP_scan_count_flag_P_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		EEP_scan_count_flag_P_B = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_count_flag_P_B);

		return data;
	}

	/**
	 * EEP_scan_count_S
	 * 
	 * @param data
	 */
	public void setEEP_scan_count_S(ByteBuffer data) {
		// Same byte layout as the temperature and P blocks.
		setEEP_scan_count_S_A(data.get(1), data.get(0));
		setEEP_scan_count_S_B(data.get(3), data.get(2));
		setEEP_scan_count_flag_S_A(data.get(4));
		setEEP_scan_count_flag_S_B(data.get(5));
	}

	public ByteBuffer setEEP_scan_count_S(String Value) {
		ByteBuffer data = ByteBuffer.allocate(6);

		// Only the A count is stored; the returned block repeats it and ends with the 0x00 and
		// 0xFF flags.
		EEP_scan_count_S_A = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_S_A >>> 8)));
		data.put(1, (byte) EEP_scan_count_S_A);
		data.put(2, (byte) ((EEP_scan_count_S_A >>> 8)));
		data.put(3, (byte) EEP_scan_count_S_A);
		data.put(4, (byte) 0x00);
		data.put(5, (byte) 0xFF);
		return data;
	}

	public ByteBuffer setEEP_scan_count_S_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		EEP_scan_count_S_A = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_S_A >>> 8)));
		data.put(1, (byte) EEP_scan_count_S_A);
		return data;
	}

	public void setEEP_scan_count_S_A(ByteBuffer Value) {
		EEP_scan_count_S_A = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public ByteBuffer setEEP_scan_count_S_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(2);

		EEP_scan_count_S_B = Integer.decode(Value);
		data.put(0, (byte) ((EEP_scan_count_S_B >>> 8)));
		data.put(1, (byte) EEP_scan_count_S_B);
		return data;
	}

	public void setEEP_scan_count_S_B(ByteBuffer Value) {
		EEP_scan_count_S_B = Conversion.u2BytesToInt(Value.get(0), Value.get(1));
	}

	public void setEEP_scan_count_flag_S_A(ByteBuffer Value) {
		EEP_scan_count_flag_S_A = Conversion.uByteToInt(Value.get(0));
	}

	public ByteBuffer setEEP_scan_count_flag_S_A(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		EEP_scan_count_flag_S_A = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_count_flag_S_A);
		return data;
	}

	public void setEEP_scan_count_flag_S_B(ByteBuffer Value) {
		EEP_scan_count_flag_S_B = Conversion.uByteToInt(Value.get(0));
	}

	public ByteBuffer setEEP_scan_count_flag_S_B(String Value) {
		ByteBuffer data = ByteBuffer.allocate(1);

		EEP_scan_count_flag_S_B = Integer.decode(Value);
		data.put(0, (byte) EEP_scan_count_flag_S_B);
		return data;
	}

	public void setEEP_scan_count_S_A(byte high, byte low) {
		// Swaps the pair back into buffer order, like the other byte-pair setters.
		EEP_scan_count_S_A = Conversion.u2BytesToInt(low, high);
	}

	public void setEEP_scan_count_S_B(byte high, byte low) {
		EEP_scan_count_S_B = Conversion.u2BytesToInt(low, high);
	}

	public void setEEP_scan_count_flag_S_A(byte high) {
		EEP_scan_count_flag_S_A = Conversion.uByteToInt(high);
	}

	public void setEEP_scan_count_flag_S_B(byte high) {
		EEP_scan_count_flag_S_B = Conversion.uByteToInt(high);
	}

	/********************* CHECKER **********************/

	public boolean EEP_scan_temp_check() {
		// Non-short-circuit & evaluates all three comparisons; the result is true only when both
		// copies match and the flags are 0 and 255, the pattern the six-byte String setters write.
		if ((EEP_scan_temp_A == EEP_scan_temp_B) & (EEP_scan_flag_A == 0)
				& (EEP_scan_flag_B == 255)){
			return true;
		}else{
			return false;
		}
	}

	public boolean EEP_scan_count_P_check() {
		// Same rule as EEP_scan_temp_check, applied to the P counts and their flags.
		if ((EEP_scan_count_P_A == EEP_scan_count_P_B)
				& (EEP_scan_count_flag_P_A == 0)
				& (EEP_scan_count_flag_P_B == 255)){
			return true;
		}else{
			return false;
		}
	}

	public boolean EEP_scan_count_S_check() {
		// Same rule as EEP_scan_temp_check, applied to the S counts and their flags.
		if ((EEP_scan_count_S_A == EEP_scan_count_S_B)
				& (EEP_scan_count_flag_S_A == 0)
				& (EEP_scan_count_flag_S_B == 255)){
			return true;
		}else{
			return false;
		}
	}
}
