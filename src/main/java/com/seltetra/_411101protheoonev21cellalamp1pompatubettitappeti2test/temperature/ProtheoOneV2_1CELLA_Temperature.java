/*
 * Decodes a temperature reply of at least seven bytes into an index, a two-byte AD reading and a
 * Celsius float, each returned as text. Byte 0 is the index, bytes 2 and 1 form the AD value as
 * high and low, and bytes 3 to 6 hold the float.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2_1CELLA_Temperature {

	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	public ProtheoOneV2_1CELLA_Temperature(){};
	
	public String getIdxTemperatura() {
		return Integer.toString(idxTemperatura);
	}
	
	public String getADValue() {
		return Integer.toString(ADValue);
	}
	
	public String getCelsiusValue() {
		return Float.toString(celsiusValue);
	}
	
	public void setIdxTemperatura(byte low) {
		this.idxTemperatura = Conversion.uByteToInt(low);
	}
	
	public void setADValue(byte high, byte low) {
		this.ADValue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setCelsiusValue(ByteBuffer data) {
		this.celsiusValue = data.getFloat(0);
	}
	
	public void setParameters(ByteBuffer data) {

		// A new ByteBuffer is big-endian, so putting bytes 6, 5, 4, 3 in that order reads a float
		// that is stored least significant byte first in the reply.
		ByteBuffer dataCelsius = java.nio.ByteBuffer.allocate(4);

		try
    	{
			this.setIdxTemperatura(data.get(0));
			this.setADValue(data.get(2), data.get(1));
			
			//riordina gli elementi del buffer data vanno rimessi in ordine invertito
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			// getFloat(0) is absolute, so it ignores the position of 4 left by the four relative
			// puts.
			this.setCelsiusValue(dataCelsius);

    	}
    	catch(Exception e1){
    		// On a short buffer, the fields set before the failing read keep their new values.
    		e1.printStackTrace();
    	}
	}
	

}
