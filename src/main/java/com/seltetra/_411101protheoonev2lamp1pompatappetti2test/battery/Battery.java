/*
 * Decodes a battery reply into five values: the index at byte 0, the level at byte 1, the AD value
 * at bytes 2–3, the averaged AD value at bytes 4–5 and a byte at 6. Each is stored as an int and
 * returned as decimal text.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {
	
	private int idxBattery;
	
	private int  level;
	
	private int  AVGADvalue;
	
	private int ADvalue;
	
	private int  Array_BATTERY;
	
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
		Array_BATTERY= Conversion.uByteToInt(low);
	}
	
	public void setAVGADvalue(byte highByte, byte lowByte) {
		AVGADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}
	
	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}
	
	public void setADvalue(byte highByte, byte lowByte) {
		ADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}
	
	public void setIdxBattery(byte low) {
		idxBattery = Conversion.uByteToInt(low);
	}
		
	public void setParameters(ByteBuffer data) {
        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            // For both 16-bit values the higher-index byte is passed as highByte, so they are
            // stored low byte first.
            setADvalue(data.get(3), data.get(2));
            setAVGADvalue(data.get(5), data.get(4));
            setArray_BATTERY(data.get(6));
            
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }
}
