/*
 * Decodes a battery reply frame into index, level, a raw reading, an averaged reading and an array
 * byte, each returned as decimal text.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Battery
{
	private int idxBattery;
	private int level;
	private int AVGADvalue;
	private int ADvalue;
	private int Array_BATTERY;

	public String getArray_BATTERY()
	{
		return Integer.toString(Array_BATTERY);
	}

	public String getAVGADvalue()
	{
		return Integer.toString(AVGADvalue);
	}

	public String getLevel()
	{
		return Integer.toString(level);
	}

	public String getADValue()
	{
		return Integer.toString(ADvalue);
	}

	public String getIdxBattery()
	{
		return Integer.toString(idxBattery);
	}

	public void setArray_BATTERY(byte low)
	{
		Array_BATTERY = Conversion.uByteToInt(low);
	}

	public void setAVGADvalue(byte high, byte low)
	{
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setLevel(byte low)
	{
		level = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high, byte low)
	{
		ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxBattery(byte low)
	{
		idxBattery = Conversion.uByteToInt(low);
	}

	/**
	 * Byte 0 is the index, byte 1 the level, bytes 2 and 3 the raw reading (byte 3 passed as
	 * high), bytes 4 and 5 the average (byte 5 as high), byte 6 the array value; an exception,
	 * such as a frame shorter than 7 bytes, is printed and leaves earlier fields updated.
	 */
	public void setParameters(ByteBuffer data)
	{
		try
		{
			setIdxBattery(data.get(0));
			setLevel(data.get(1));
			setADvalue(data.get(3), data.get(2));
			setAVGADvalue(data.get(5), data.get(4));
			setArray_BATTERY(data.get(6));
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
