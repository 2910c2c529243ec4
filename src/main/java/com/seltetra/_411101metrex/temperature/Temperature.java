/*
 * Decodes a raw reply buffer into a temperature index, an unsigned 16-bit AD reading and a float
 * Celsius value, and returns each as a string for display.
 */
package com.seltetra._411101metrex.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
			
	public String getIdxTemperatura(){
		return Integer.toString(idxTemperatura); 
	}
	public String getADValue(){
		return Integer.toString(ADValue); 
	}
	public String getCelsiusValue(){
		return Float.toString(celsiusValue); 
	}
	
	public void setIdxTemperatura(byte low){
		idxTemperatura = Conversion.uByteToInt(low);
	}
	public void setADValue(byte high, byte low){
		ADValue = Conversion.u2BytesToInt(high, low);
	}
	public void setCelsiusValue(ByteBuffer data){
		// Reads at absolute index 0, so this works even though the four puts left the buffer
		// position at 4.
		celsiusValue = data.getFloat(0);
	}
	public void setParameters(ByteBuffer data){
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		try{
			
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2), data.get(1));
			// Bytes 6 down to 3 are copied in reverse, so the default big-endian getFloat reads
			// the reply's little-endian float; an exception here keeps values already set.
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			setCelsiusValue(dataCelsius);
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
}
