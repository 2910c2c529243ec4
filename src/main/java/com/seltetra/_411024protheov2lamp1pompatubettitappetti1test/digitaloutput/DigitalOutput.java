package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds twelve digital output channels and a byte image of them for transmission.
 */
public class DigitalOutput
{
	private int[] digitalout_data = new int[12];
	byte data[] = new byte[12];

	public String getdigitalout_data(int index)
	{
		return Integer.toString(digitalout_data[index]);
	}

	public void setdigitalout_data(String Value, int index)
	{
		// Indices of 12 or more are silently ignored; negative indices throw
		// ArrayIndexOutOfBoundsException.
		if (index < 12)
		{
			// Integer.decode accepts decimal, 0x hex and leading-zero octal. Values outside 0 to
			// 65000 are stored as 0.
			digitalout_data[index] = Integer.decode(Value);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			// Only the low byte goes into the buffer, so 300 is sent as 44.
			data[0 + index] = (byte) digitalout_data[index];
		}
	}
	
	public void setdigitalout_data(byte Value, int index)
	{
		if (index < 12)
		{
			// Combines a zero high byte with Value, so the result stays within 0 to 255 and the
			// range check never triggers. Like the String overload, this updates the byte buffer.
			digitalout_data[index] = Conversion.u2BytesToInt((byte) 0, Value);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			data[0 + index] = (byte) digitalout_data[index];
		}
	}

	public ByteBuffer getParameters()
	{
		// Returned with its position at 12, after the puts; callers must flip or rewind it before
		// reading.
		ByteBuffer databb = ByteBuffer.allocate(12);

		for (int i = 0; i < 12; i++)
			databb.put(data[i]);

		return databb;
	}
}
