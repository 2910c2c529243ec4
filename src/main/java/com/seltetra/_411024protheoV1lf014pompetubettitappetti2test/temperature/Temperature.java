/*
 * Decodes one temperature reply into an index byte, a 16-bit AD value and a 32-bit float, keeps
 * each as a field and returns each as decimal text.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.temperature;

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
	
	public void setCelsiusValue(  ByteBuffer data ) {
		celsiusValue = data.getFloat(0);
	}
	
	
	public  void setParameters( ByteBuffer data )
	{
		ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		
		try {
			setIdxTemperatura(data.get(0));
			setADValue(data.get(2), data.get(1));
			// Offsets 3 to 6 are copied in reverse because ByteBuffer reads big-endian, so the
			// reply holds the float low byte first. getFloat(0) is absolute and ignores the
			// position the puts advanced.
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
