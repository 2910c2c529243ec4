/*
 * Decodes a temperature reply buffer into an index byte, a two-byte AD reading and a float Celsius
 * value, and returns each as a decimal string for display.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature
{
    private int idxTemperatura, ADValue;
    float celsiusValue;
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
	public void setADValue(byte high, byte low)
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
            setADValue(data.get(2), data.get(1));
           

      		// Bytes 3 to 6 are copied in reverse into a new buffer, which is big-endian by
      		// default, so data[6] becomes the float's most significant byte and data[3] its least.
      		// getFloat(0) reads by absolute index, so the position of 4 left by the puts does not
      		// matter.
      		dataCelsius.put(data.get(6));	
      		dataCelsius.put(data.get(5));
      		dataCelsius.put(data.get(4));
      		dataCelsius.put(data.get(3));
      		
      		setCelsiusValue(dataCelsius);          
        }
        catch(Exception e1) 
        {
            e1.printStackTrace();
        }
    }
}
