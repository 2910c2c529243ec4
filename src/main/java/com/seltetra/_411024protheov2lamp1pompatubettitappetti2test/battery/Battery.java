/*
 * Decodes a battery status block into five unsigned values and returns each as a decimal string.
 * setParameters reads fixed offsets: index at byte 0, level at 1, AD value from bytes 2–3, its
 * average from 4–5, and the array value at 6. For both two-byte values the higher offset is passed
 * as the high byte.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery{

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
		
			// Absolute gets leave the buffer position unchanged; a buffer under 7 bytes throws
			// IndexOutOfBoundsException, which is printed, and fields set before it keep their new
			// values.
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
