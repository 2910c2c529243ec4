/*
 * Decodes one temperature reply of at least 7 bytes. Byte 0 is an index, bytes 1 and 2 an AD value
 * with the low byte first, and bytes 3 to 6 a float with its lowest byte first. The getters turn
 * each stored value into a string for display.
 */
package com.seltetra._411101protheoonev2.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {

	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	
	
	public Temperature() {

	}
	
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
		// A freshly allocated buffer is big-endian, so copying bytes 6, 5, 4 and 3 in that order
		// reverses the reply's float into the order `getFloat(0)` reads. The relative puts advance
		// the position, but `getFloat(0)` is absolute and still reads from offset 0.
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		try {
			setIdxTemperatura(data.get(0));
			// The high byte comes from offset 2 and the low byte from offset 1.
			setADValue(data.get(2), data.get(1));
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			setCelsiusValue(dataCelsius);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
