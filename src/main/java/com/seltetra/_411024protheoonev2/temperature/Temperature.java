/*
 * Decodes one temperature reply into an index from byte 0, a two-byte raw reading from bytes 1-2
 * and a float from bytes 3-6, each returned as text.
 */
package com.seltetra._411024protheoonev2.temperature;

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
	
	
	public String getCelsiusValue() {
		return Float.toString(celsiusValue);
	}
	
	
	public void setIdxTemperatura(byte low) {
		idxTemperatura = Conversion.uByteToInt(low);
	}
	
	public void setADValue(byte high, byte low) {
		ADValue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setCelsiusValue(ByteBuffer data) {
		celsiusValue = data.getFloat( 0 );
	}
	

    public void setParameters(ByteBuffer data) {
    	// Bytes 3-6 arrive least significant first; copying them in reverse into this buffer,
    	// whose default order is big-endian, lets getFloat(0) read the value.
    	ByteBuffer dataCelsius = ByteBuffer.allocate( 4 );
	    try {
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2),data.get(1));
			/* è a float su 4 byte */
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));	
			setCelsiusValue(dataCelsius);
	    } catch (Exception e) {
			e.printStackTrace();
		}
	}


}
