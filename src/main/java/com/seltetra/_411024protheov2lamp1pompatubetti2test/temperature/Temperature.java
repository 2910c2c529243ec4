/*
 * Decodes a 7-byte temperature reading and returns its parts as text. Byte 0 is an index, bytes 1
 * and 2 are an AD word, and bytes 3 to 6 are a float.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Temperature {

	/*
	 * internal variables
	 */	
	private int idxTemperatura;
	private int ADValue;
	float celsiusValue;
	
	
	public Temperature(){}
	
	public String getIdxTemperatura() {
		return Integer.toString(idxTemperatura);
	}
	
	public String getADValue() {
		return Integer.toString(ADValue);
	}
	
	public String getCelsiusValue() {
		return Float.toString(celsiusValue);
	}
	
	public void setIdxTemperatura(byte bByte) {
		this.idxTemperatura = Conversion.uByteToInt(bByte);
	}

	public void setADValue(byte bByte0, byte bByte1) {
		this.ADValue = Conversion.u2BytesToInt(bByte0, bByte1);
	}
	
	public void setCelsiusValue(ByteBuffer data) {
		int k=0;
		// getFloat reads at absolute index 0, so the position of 4 left by the relative puts does
		// not matter.
		this.celsiusValue =  data.getFloat(k);
	}
	
	public void setParameters(ByteBuffer data){

		ByteBuffer dataCelsius;
		dataCelsius=ByteBuffer.allocate(4);
		try{
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2),data.get(1));
			// float arrives low byte first: reverse into the big-endian buffer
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
