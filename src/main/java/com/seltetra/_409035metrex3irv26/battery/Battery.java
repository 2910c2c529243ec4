/*
 * Holds one battery reading decoded from a raw byte buffer. setParameters takes five values from
 * fixed offsets through the Conversion helpers and stores them as ints, and each getter returns
 * its value as a decimal string for display.
 */
package com.seltetra._409035metrex3irv26.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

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
		return Integer.toString(level);
	}
	
	public String getADValue() {
		return Integer.toString(ADvalue);
	}
	
	public String getIdxBattery() {
		return Integer.toString(idxBattery);
	}
	
	
	public void setArray_BATTERY(byte low) {
		this.Array_BATTERY = Conversion.uByteToInt(low);
	}
		
	public void setAVGADvalue(byte high,byte low) {
		this.AVGADvalue =Conversion.u2BytesToInt(high ,low);
	}

	public void setLevel(byte low) {
		this.level = Conversion.uByteToInt(low);
	}
	
	
	public void setADvalue(byte high,byte low) {
		this.ADvalue = Conversion.u2BytesToInt(high,low);
	}
	
	public void setIdxBattery(byte low) {
		this.idxBattery = Conversion.uByteToInt(low);
	}
	
	/************************* 
	 * Reads the battery fields from the raw buffer;
	 * 16-bit values are stored low byte first.
	 * 
	 * @param data
	 */

	public void setParameters(ByteBuffer data) { 
		
		// If the buffer is null or its limit is below seven, the failing get throws and the trace
		// is printed. Fields set before that offset keep their new values, while the rest keep the
		// previous reading.
		try {				

			setIdxBattery(data.get(0));
			
			setLevel(data.get(1));
					
			setADvalue(data.get(3), data.get(2));
			
			setAVGADvalue(data.get(5), data.get(4));
			
			setArray_BATTERY(data.get(6));
			
								
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
