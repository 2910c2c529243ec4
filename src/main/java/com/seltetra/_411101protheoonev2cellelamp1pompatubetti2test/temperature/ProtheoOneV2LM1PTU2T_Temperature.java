/*
 * Decodes a temperature reply into an index byte, a 16-bit AD reading and a float Celsius value,
 * and returns each as decimal text for display. setParameters is the entry point, and the getters
 * return whatever the last parse left.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Temperature {
	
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
	
	public void setADValue(byte highByte, byte lowByte){
		ADValue = Conversion.u2BytesToInt(highByte, lowByte);
	}
	
	public void setCelsiusValue(ByteBuffer data){		
		celsiusValue =  data.getFloat(0);
	}
	
	
	
	public void setParameters(ByteBuffer data) {
	    ByteBuffer dataCelsius = ByteBuffer.allocate(4);

        try {
            setIdxTemperatura(data.get(0));
            // Byte 2 is passed as highByte and byte 1 as lowByte, so the AD reading is stored low
            // byte first in the frame.
            setADValue(data.get(2), data.get(1));
            // the float arrives little-endian: reverse bytes 3..6 into a big-endian buffer
            dataCelsius.put(data.get(6));
            dataCelsius.put(data.get(5));
            dataCelsius.put(data.get(4));
            dataCelsius.put(data.get(3));
            // The four relative puts leave the buffer's position at 4, but getFloat(0) reads from
            // an absolute index, so no flip or rewind is needed.
            setCelsiusValue(dataCelsius);           
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
	    
	}
}
