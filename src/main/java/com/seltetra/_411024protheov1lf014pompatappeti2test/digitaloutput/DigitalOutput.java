/*
 * Keeps twelve digital output values as ints limited to 0-65000, plus a byte copy of each that
 * getParameters packs. Both setters update the int and its byte at the same index and ignore
 * indexes of 12 or more.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	// Parameters
	private int digitalout_data[] = new int[12];
	byte[] data = new byte[12];
	public String getdigitalout_data(int index) {
		return Integer.toString(digitalout_data[index]);
	}
	
	public void setdigitalout_data(String value, int index) {
		if (index<12) {
			digitalout_data[index] = Integer.decode(value);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000) {
				digitalout_data[ index ] = 0;
			}
			// The byte copy keeps only the low eight bits, so 300 is stored as 44.
			data[index+0] = (byte)digitalout_data[index];
		}
	}
	
	public void setdigitalout_data(byte value, int index) {
		if (index<12) {
			digitalout_data[index] = Conversion.u2BytesToInt((byte)0,value);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000) {
				digitalout_data[index] = 0;
			}
			data[index+0] = (byte)digitalout_data[index];
		}
	}
	
	/**
	 * Returns the buffer with its position at 12, so readers must flip or rewind it before
	 * reading.
	 */
	public ByteBuffer getParameters() {
		
		ByteBuffer databb = ByteBuffer.allocate(12);
		
		for (int i=0; i<12; i++)
			databb.put(data[i]);
		
		return databb;
	}
}
