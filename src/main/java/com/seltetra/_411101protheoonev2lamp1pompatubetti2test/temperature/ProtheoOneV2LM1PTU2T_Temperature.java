/*
 * Decodes one temperature reply buffer into an index byte, a two-byte AD reading and a float
 * Celsius value. The getters return each value as text for display. setParameters is the single
 * entry point that fills all three fields from one buffer.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Temperature {
	// idxTemperatura [0], ADValue [2:1], celsius float [6:3] (byte order reversed)
	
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
		// getFloat uses the buffer's default big-endian order. The reversed copy therefore turns
		// frame bytes 3 to 6 = 00 00 20 41 into 41 20 00 00, which reads as 10.0.
		celsiusValue = data.getFloat(0);
	}

	public void setParameters(ByteBuffer data) {
		// The relative puts fill positions 0 to 3 in order. Because getFloat(0) is absolute, no
		// flip is needed.
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		// A buffer shorter than 7 bytes throws inside this try. Values decoded before that point
		// are kept, and the rest stay as they were.
		try {
			setIdxTemperatura(data.get(0));
			// Byte 2 is passed as the high argument and byte 1 as the low argument.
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
