/*
 * Decodes a temperature reply buffer into a sensor index, a 16-bit AD reading and a Celsius float,
 * which the getters return as text.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_Temperature
{
	private int idxTemperatura, ADValue;
	float celsiusValue;


	public ProtheoOneV2LM1PTT2T_Temperature() {
		super();
	}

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
		this.idxTemperatura = Conversion.uByteToInt(low);
	}

	public void setADValue( byte high, byte low)
	{
		this.ADValue = Conversion.u2BytesToInt(high, low);
	}

	public void setCelsiusValue(ByteBuffer data)
	{
		this.celsiusValue = data.getFloat(0);
	}

	public void setParameters(ByteBuffer data)
	{
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		try
		{
			setIdxTemperatura(data.get(0));
			// Byte 2 is the high byte and byte 1 the low byte of the AD value.
			setADValue(data.get(2), data.get(1));
			// Bytes 3 to 6 hold the float low byte first; copying them in reverse into a default
			// big-endian buffer lets getFloat(0) read it.
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			setCelsiusValue(dataCelsius);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
