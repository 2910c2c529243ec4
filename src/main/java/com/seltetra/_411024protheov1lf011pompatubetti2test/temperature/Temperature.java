/*
 * Decodes a temperature reading from a buffer of at least 7 bytes: an index at byte 0, a two-byte
 * AD value at bytes 1-2 and a float at bytes 3-6, each returned as text by the getters.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
	
	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	// getter
	public String getIdxTemperatura() {
		return Integer.toString(idxTemperatura);
	}
	public String getADValue() {
		return Integer.toString(ADValue);
	}
	public String getCelsiusValue() {
		return Float.toString(celsiusValue);
	}
	
	// setter
	public void setIdxTemperatura(byte low) {
		idxTemperatura = Conversion.uByteToInt(low);
	}
	public void setADValue(byte high, byte low) {
		ADValue = Conversion.u2BytesToInt(high, low);
	}
	public void setCelsiusValue(ByteBuffer data) {
		celsiusValue = data.getFloat(0);
	}

    public void setParameters(ByteBuffer data) {
    	ByteBuffer dataCelsius = ByteBuffer.allocate(4);
    	try {
    		setIdxTemperatura(data.get(0));
    		setADValue(data.get(2), data.get(1));
    		// Bytes 6 down to 3 are copied into a big-endian buffer, so the float arrives with its
    		// least significant byte at 3; getFloat(0) is absolute, so the advanced position does
    		// not matter.
    		dataCelsius.put(data.get(6));
    		dataCelsius.put(data.get(5));
    		dataCelsius.put(data.get(4));
    		dataCelsius.put(data.get(3));
    		setCelsiusValue(dataCelsius);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
    }

}
