/*
 * Decodes a temperature reply frame into an index, an AD value and a float reading, each handed
 * back as a decimal string for display; setParameters fills all three in one call.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.temperature;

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
		// getFloat(0) is an absolute read, so it ignores the position left at 4 by the four
		// relative puts in setParameters.
		celsiusValue = data.getFloat(0);
	}
	
	public void setParameters(ByteBuffer data) {
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		try {		
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2), data.get(1));
			// Bytes 3 to 6 are copied in reverse into a big-endian buffer, so the frame carries
			// the float low byte first; a frame under 7 bytes throws here and the earlier fields
			// keep their new values.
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
