/*
 * Decodes a temperature reply of at least 7 bytes: byte 0 is an index, bytes 1 and 2 an A/D
 * reading, and bytes 3 to 6 a float; the getters return each value as text for display.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature{
	
	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	public String getIdxTemperatura() {
		return Integer.toString(this.idxTemperatura);
	}

	public String getADValue() {
		return Integer.toString(this.ADValue);
	}

	public String getCelsiusValue() {
		return Float.toString(this.celsiusValue);
	}
	
	public void setIdxTemperatura(byte data) {
		this.idxTemperatura = Conversion.uByteToInt(data);
	}
	
	public void setADValue(byte data1, byte data0) {
		this.ADValue = Conversion.u2BytesToInt(data1, data0);
	}

	public void setCelsiusValue(ByteBuffer data) {
		this.celsiusValue = data.getFloat(0);
	}

	public void setParameters(ByteBuffer data){
		ByteBuffer dataCelsius;
		// A fresh buffer per call, big-endian by default; getFloat(0) reads absolute index 0, so
		// the position left by the four puts does not matter. For example, received bytes 00 00 C8
		// 41 become 41 C8 00 00, which is 25.0.
		dataCelsius = ByteBuffer.allocate(4);
		try {
			this.setIdxTemperatura(data.get(0));
			this.setADValue(data.get(2), data.get(1));
			// the float arrives little-endian, reorder it for the big-endian buffer
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			this.setCelsiusValue(dataCelsius);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
