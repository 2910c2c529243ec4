/*
 * Decodes a battery status reply into five integers and returns each as decimal text for display.
 * setParameters reads a fixed layout by absolute index: one byte each for the index, level and
 * array values, and two two-byte values.
 */
package com.seltetra._411101protheoonev2.battery;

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



	public void setArray_BATTERY(byte low){
		
		this.Array_BATTERY = Conversion.uByteToInt(low) ;
		
	}

	/**
	 * Both two-byte setters take the high byte first, while the reply stores the low byte first.
	 */
	public void setAVGADvalue(byte high,byte low){
		this.AVGADvalue = Conversion.u2BytesToInt(high, low) ;
		
	}

	public void setLevel(byte low){
	
		this.level = Conversion.uByteToInt(low) ;

	}
	
	public void setADvalue(byte high,byte low){
		
		this.ADvalue = Conversion.u2BytesToInt(high, low);
		
	}

	
	public void setIdxBattery(byte low){
		
		
		this.idxBattery = Conversion.uByteToInt(low) ;

	}

	
	
	
/**
 * Reads by absolute index and leaves the buffer's position unchanged. A reply shorter than 7 bytes
 * throws IndexOutOfBoundsException, which is printed and swallowed, leaving fields decoded before
 * it updated.
 */
public void setParameters(ByteBuffer data) {
		
		try {
			
				setIdxBattery(data.get(0));
				setLevel(data.get(1));
				// Byte 3 is passed as high and byte 2 as low, so the AD value is stored low byte
				// first; bytes 4 and 5 of the average follow the same order.
				setADvalue(data.get(3), data.get(2));
				setAVGADvalue(data.get(5), data.get(4));
				setArray_BATTERY(data.get(6));
				
				
				
				
				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
