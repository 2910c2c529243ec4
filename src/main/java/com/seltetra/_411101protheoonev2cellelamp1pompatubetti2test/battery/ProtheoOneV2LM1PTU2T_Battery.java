/*
 * Decodes one battery reply of at least 7 bytes. Byte 0 is an index and byte 1 a level. Bytes 2
 * and 3 are an AD value and bytes 4 and 5 an average AD value, each with the low byte first, and
 * byte 6 is the array value. The getters return each value as a decimal string for display.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Battery {
	
	
	private int idxBattery;
	private int level;
	private int AVGADvalue;
	private int ADvalue;
	private int Array_BATTERY;
	
	public ProtheoOneV2LM1PTU2T_Battery() {
		
	}
	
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
	 * Any exception is printed. Fields decoded before the failure keep their new values, and the
	 * rest keep their previous ones.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
