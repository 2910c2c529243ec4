/*
 * Decodes one temperature reading from a reply buffer: byte 0 is an index, bytes 1 and 2 an AD
 * count, and bytes 3 to 6 a float in degrees. The getters turn each value into a string for
 * display.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Contiene i valori di temperatura letti dalla scheda
 *
 */
public class Temperature {

	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	public Temperature()
	{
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
		idxTemperatura = Conversion.uByteToInt(low);
	}
	public void setADValue(byte high,byte low)
	{
		ADValue = Conversion.u2BytesToInt(high, low);
	}
		
	public void setCelsiusValue(ByteBuffer data)
	{
		this.celsiusValue = data.getFloat(0);
	}

	public void setParameters(ByteBuffer data)
	{
		 ByteBuffer dataCelsius = ByteBuffer.allocate(4);
			try	{
				 setIdxTemperatura(data.get(0));
				 // Byte 2 is passed as the high argument and byte 1 as the low one.
				 setADValue(data.get(2),data.get(1));
				 // il float arriva little-endian, lo si riordina big-endian
				 dataCelsius.put(data.get(6));
				 dataCelsius.put(data.get(5));
				 dataCelsius.put(data.get(4));
				 dataCelsius.put(data.get(3));
				 // getFloat(0) reads by absolute index, so the position of 4 left by the puts does
				 // not matter; bytes 00 00 80 3F at 3..6 become 3F 80 00 00, which reads as 1.0.
				 setCelsiusValue(dataCelsius);

			}catch(Exception e1)	{
				e1.printStackTrace();
			}
	}

	
}
