/*
 * Decodes a temperature reply buffer into three values that the getters return as decimal text.
 * Byte 0 is an index, bytes 1–2 hold an unsigned 16-bit reading, and bytes 3–6 hold a float stored
 * in the reverse byte order of the one ByteBuffer reads by default.
 */
package com.seltetra._411101laseronev2.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
	
	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	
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
			// The high byte is passed first and comes from the later index, so the reading is
			// stored low byte first.
			setADValue(data.get(2), data.get(1));
			// The float bytes are copied in reverse order (6, 5, 4, 3) into a new big-endian
			// buffer. getFloat(0) is absolute, so the advanced position needs no flip.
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
