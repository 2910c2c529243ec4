/*
 * Decodes a temperature reply into a one-byte index, a two-byte AD reading and a float Celsius
 * value, and formats each as a string. setParameters copies bytes 6, 5, 4 and 3 into a new buffer
 * in that reversed order, because getFloat on a new ByteBuffer reads big-endian while the reply
 * stores the float with its low byte first at offset 3.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature{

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

	public void setADValue(byte high,byte low) {
		ADValue = Conversion.u2BytesToInt(high, low);
	}

	public void setCelsiusValue(ByteBuffer data) {
		celsiusValue = data.getFloat(0);
	}
	
	public void setParameters(ByteBuffer data){

		ByteBuffer dataCelsius=ByteBuffer.allocate(4);
		
		try {
			setIdxTemperatura(data.get(0));			
			// Byte 2 is passed as the high argument and byte 1 as the low argument.
			setADValue(data.get(2),data.get(1));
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
