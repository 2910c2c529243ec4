/*
 * Decodes a battery status reply into five integer readings taken from absolute offsets 0 to 6 of
 * a buffer, and returns each one as a decimal string for display.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {

	private int idxBattery;
	private int level;
	private int ADvalue;
	private int AVGADvalue;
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

	/**
	 * Byte layout: 0 is the index, 1 the level, 2–3 the AD value, 4–5 the averaged AD value and 6
	 * the array value. Each two-byte pair is passed with the higher offset first. Absolute get
	 * calls leave the buffer's position unchanged. A buffer shorter than 7 bytes throws inside the
	 * try, which keeps the fields set before the failure.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			setADvalue(data.get(3),data.get(2));
			setAVGADvalue(data.get(5),data.get(4));
			setArray_BATTERY(data.get(6));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
