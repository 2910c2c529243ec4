/*
 * Twelve digital output channel values, each held as an int in 0-65000 and mirrored as its low
 * byte in a 12-byte array. getParameters copies that byte array into a new buffer.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	private int[] digitalout_data = new int[12];
	byte[] data = new byte[12];
	
	public String getdigitalout_data(int index){
		return Integer.toString(digitalout_data[index]);
	}
	
	public void setdigitalout_data(String Value, int index){
		if (index < 12){
			// Integer.decode also accepts hex and octal prefixes and throws NumberFormatException
			// on text it cannot parse.
			digitalout_data[index] = Integer.decode(Value);
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			// Only the low 8 bits are kept in the byte array; for example, 300 is stored as 44.
			data[0+index] = (byte)digitalout_data[index];
		}
	}
	
	/**
	 * With the high byte fixed at 0, only values 0-255 are possible here. Like the String overload,
	 * it also updates the data byte array.
	 */
	public void setdigitalout_data(byte low, int index){
		if (index < 12){
			byte high = 0;
			digitalout_data[index] = Conversion.u2BytesToInt(high, low);
			if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;			
			data[0+index] = (byte)digitalout_data[index];
		}
	}
	
	public ByteBuffer getParameters() {
		// The buffer is filled with 12 puts and returned with its position at 12.
		ByteBuffer databb = ByteBuffer.allocate(12);	

		for (int i = 0; i < 12; i++) {
			databb.put(data[i]);
		}
		return databb;
	}
}
