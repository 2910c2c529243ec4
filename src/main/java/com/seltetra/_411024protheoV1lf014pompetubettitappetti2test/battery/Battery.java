/*
 * Decodes a battery reply into five integers read from fixed offsets of a buffer, and returns each
 * one as a decimal string for display.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.battery;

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
	
	public void setAVGADvalue(byte high,byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high,byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxBattery(byte low) {
		idxBattery = Conversion.uByteToInt(low);
	}

	/**
	 * Absolute gets ignore the buffer's position and read only bytes 0 to 6. Each 16-bit value
	 * takes its higher offset as the high byte, so bytes 2 and 3 give the AD value. If an
	 * exception stops the method partway, the fields already set keep their new values.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			setADvalue(data.get(3),data.get(2));
			setAVGADvalue(data.get(5),data.get(4));
			setArray_BATTERY(data.get(6));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
