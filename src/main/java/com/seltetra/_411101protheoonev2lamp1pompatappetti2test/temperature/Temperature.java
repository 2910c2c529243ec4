/*
 * Decodes a temperature reply frame into an index, a raw two-byte reading and a Celsius float,
 * each returned as decimal text.
 */
package com.seltetra._411101protheoonev2lamp1pompatappetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature
{
	private int			idxTemperatura;
	private int			ADValue;
	float				celsiusValue;

	public String getIdxTemperatura()
	{
		return Integer.toString(idxTemperatura);
	}

	public String getADValue()
	{
		return Integer.toString(ADValue);
	}

	public String getCelsiusValue()
	{
		return Float.toString(celsiusValue);
	}

	public void setIdxTemperatura(byte low)
	{
		idxTemperatura = Conversion.uByteToInt(low);
	}

	public void setADValue(byte high, byte low)
	{
		ADValue = Conversion.u2BytesToInt(high, low);
	}

	public void setCelsiusValue(ByteBuffer data)
	{
		celsiusValue = data.getFloat(0);
	}

	public void setParameters(ByteBuffer data)
	{
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);

		try
		{
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2), data.get(1));
			// Bytes 3 to 6 hold the float low byte first; copying them in reverse into a
			// big-endian buffer lets getFloat(0) read them, and the absolute get ignores the
			// position of 4 left by the puts.
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			setCelsiusValue(dataCelsius);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
