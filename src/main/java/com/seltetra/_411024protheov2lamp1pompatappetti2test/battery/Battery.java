/*
 * Decodes a seven-byte battery record from a ByteBuffer into five int fields, which the getters
 * return as decimal strings; setParameters fills them all from absolute positions 0 to 6, leaving
 * the buffer position unchanged.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.battery;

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
			// Byte 3 is passed as the high argument and byte 2 as the low one, so each two-byte
			// value has its later byte high; bytes 5 and 4 below follow the same order.
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
