/*
 * Decodes a battery status reply into five integers and returns each as a decimal string for
 * display. setParameters reads absolute positions, so the buffer's position does not matter: byte
 * 0 index, byte 1 level, bytes 2-3 AD value, bytes 4-5 average, byte 6 array, with each pair
 * passed to the converter second byte first.
 */
package com.seltetra._411024protheoonev2.battery;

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
	
	
	//set Array
	public void setArray_BATTERY(byte value) {

		Array_BATTERY = (Conversion.uByteToInt(value));
	}
	
	//set AVG
	public void setAVGADvalue(byte value1, byte value2) {

		AVGADvalue = (Conversion.u2BytesToInt(value1, value2));
	}

	//set Livello
	public void setLevel(byte value) {

		level = (Conversion.uByteToInt(value));
	}

	//set AD Value
	public void setADvalue(byte value1, byte value2) {

		ADvalue = (Conversion.u2BytesToInt(value1, value2));
	}

	//set Index
	public void setIdxBattery(byte value) {

		idxBattery = (Conversion.uByteToInt(value));
	}
	
	public void setParameters(ByteBuffer data){
		try{

			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));

		} catch(Exception e1){
			e1.printStackTrace();
		}
	}

	
	
}
