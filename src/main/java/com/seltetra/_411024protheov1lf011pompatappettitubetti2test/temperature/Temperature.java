/*
 * Decodes a temperature record from a received byte buffer into an index byte, an unsigned AD
 * reading and a Celsius float, and returns each as a String for display.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {

	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	
	//----------------------------getter----------------------------
	public String getIdxTemperatura() {
		return Integer.toString(idxTemperatura);
	}
	public String getADValue() {
		return Integer.toString(ADValue);
	}
	public String getCelsiusValue() {
		return Float.toString(celsiusValue);
	}
	//---------------------------setter-----------------------------
	public void setIdxTemperatura(byte low) {
		idxTemperatura = Conversion.uByteToInt(low);
	}
	public void setADValue(byte high, byte low) {
		ADValue = Conversion.u2BytesToInt(high, low);
	}
	/**
	 * Sets the celsius value.
	 *
	 * @param data the new celsius value
	 */
	public void setCelsiusValue(ByteBuffer data) {
		celsiusValue = data.getFloat(0);
	}
	public void setParameters(ByteBuffer data) {

		// Offsets 6 down to 3 are copied in reverse into this buffer, whose default big-endian
		// order lets getFloat(0) read the float stored low byte first in the source; a short
		// source buffer throws inside the try, leaving earlier fields already set.
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		try {
			
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2), data.get(1));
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
