/*
 * Decodes a temperature reply into a sensor index, a two-byte AD reading and a Celsius float, and
 * returns each as text; setParameters fills all three.
 */
package com.seltetra._411101laseronev3.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {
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

	public void setIdxTemperatura(byte idx) {
		this.idxTemperatura = Conversion.uByteToInt(idx);
	}

	public void setADValue(byte highADByte, byte lowADByte) {
		this.ADValue= Conversion.u2BytesToInt(highADByte, lowADByte);
	}

	public void setCelsiusValue(ByteBuffer data) {
		this.celsiusValue = data.getFloat(0); // MSB Celsius = index 6
	}


	public void setParameters(ByteBuffer data){
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);

		try{
			setIdxTemperatura(data.get(0));
			// The AD value arrives with its low byte at index 1 and its high byte at index 2.
			setADValue(data.get(2), data.get(1));
			// The float bytes at 3 to 6 arrive low byte first, so copying them from 6 down to 3
			// into the big-endian buffer lets getFloat read them: 00 00 C8 41 becomes 41 C8 00 00,
			// which is 25.0.
			dataCelsius.put(data.get(6));
			dataCelsius.put(data.get(5));
			dataCelsius.put(data.get(4));
			dataCelsius.put(data.get(3));
			setCelsiusValue(dataCelsius);
		}catch(Exception e1){
			e1.printStackTrace();
		}
	}
	
	

}
