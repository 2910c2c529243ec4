/*
 * Decodes the instrument's battery block from a ByteBuffer into five integer fields and returns
 * them as decimal strings for display. setParameters reads absolute positions 0 to 6, so the
 * buffer's position does not move. If it throws partway, the exception is printed, the fields
 * already set keep their new values, and the rest keep their old ones.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * battery values read from the instrument
 */
public class Battery {
	private int Array_BATTERY;
	private int AVGADvalue;
	private int level;
	private int ADvalue;
	private int idxBattery;
	
	public String getArray_BATTERY() {
		return Integer.toString(Array_BATTERY);
	}

	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}

	public String getLevel() {
		return Integer.toString(level) ;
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
			// For each two-byte value the higher offset goes in as the high argument, so bytes 2
			// and 3 form ADvalue and bytes 4 and 5 form AVGADvalue.
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
