/*
 * Decodes one battery reply buffer: index at byte 0, level at byte 1, AD value from bytes 2 and 3,
 * average AD from bytes 4 and 5, and Array_BATTERY at byte 6. The getters return each value as
 * decimal text.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_Battery {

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
		// A buffer shorter than 7 bytes throws partway through, and the exception is printed and
		// swallowed. Fields set before the failure hold new values, and the rest keep old ones.
		try {
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			// In each two-byte value, the higher index is passed as the high argument: byte 3 for
			// the AD value and byte 5 for the average.
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
