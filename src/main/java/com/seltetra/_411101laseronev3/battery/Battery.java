/*
 * Decodes a battery reply buffer into five unsigned values that the getters return as decimal
 * text. Byte 0 is an index, byte 1 a level, bytes 2–3 and 4–5 are 16-bit values stored low byte
 * first, and byte 6 fills Array_BATTERY.
 */
package com.seltetra._411101laseronev3.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {

	private int idxBattery;
	private int level;
	private int AVGADvalue;
	private int ADvalue;
	private int Array_BATTERY;

	public String getArray_BATTERY() {
		return Integer.toString(Array_BATTERY);
	}

	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}

	public String getLevel() {
		return Integer.toString(level);
	}

	public String getADValue() {
		return Integer.toString(ADvalue);
	}

	public String getIdxBattery() {
		return Integer.toString(idxBattery);
	}

	public void setArray_BATTERY(byte low) {
		Array_BATTERY = Conversion.uByteToInt(low);
	}

	public void setAVGADvalue(byte high, byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high, byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxBattery(byte low) {
		idxBattery = Conversion.uByteToInt(low);
	}

	public void setParameters(ByteBuffer data) {
		try {
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			// For both 16-bit values the high byte is taken from the later index and passed first.
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
