/*
 * Keeps twelve digital output values as ints and as single bytes. Both setters replace any value
 * outside 0 to 65000 with 0 and copy only its low eight bits into data, which getParameters packs
 * into a 12-byte buffer.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput 
{
	private final static int SIZE = 12;
	private int[] digitalout_data = new int[12];
	byte[] data = new byte[12];
	
	
		
	public String getdigitalout_data(int index)
	{
		return Integer.toString( digitalout_data[index]);
	}
	
	public void setdigitalout_data(String value, int index) 
	{
		if ( index < SIZE)
		{
			// Integer.decode also accepts hex such as "0x1F". Other text throws
			// NumberFormatException before the stored value changes.
			digitalout_data[index] = Integer.decode(value);
			if ((digitalout_data[index] < 0 || digitalout_data[index] > 65000 ))
				digitalout_data[index] = 0;
			// Only the low byte is kept here; for example, 300 stays 300 in digitalout_data but is
			// stored as byte 44.
			data[0 + index] = (byte)digitalout_data[index];
		}
	}
	
	/**
	 * Sets the int value and the byte in data, so getParameters sends the new value.
	 */
	public void setdigitalout_data(byte value ,int index) 
	{
		if ( index < SIZE)
		{
			byte hvalue =   (byte) 0;
			digitalout_data[index] = Conversion.u2BytesToInt(hvalue, value);
			if ((digitalout_data[index] < 0 || digitalout_data[index] > 65000 ))
				digitalout_data[index] = 0;
			data[0 + index] = (byte)digitalout_data[index];
		}
	}
	public ByteBuffer getParameters() 
	{
		ByteBuffer databb = ByteBuffer.allocate(SIZE);
		for(int i = 0; i < SIZE; i++) 
		{
			databb.put(data[i]);
		}
		// The buffer comes back with its position at 12, after the last put.
		return databb;
	}
	
};
