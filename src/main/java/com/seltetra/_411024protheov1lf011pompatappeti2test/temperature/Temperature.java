/*
 * Decodes a temperature reply buffer into an index, a raw reading and a float value, and returns
 * each as text for display. setParameters fills all three fields from fixed offsets.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.temperature;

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
	public void setIdxTemperatura(byte value) {
		this.idxTemperatura= Conversion.uByteToInt(value);
	}
	public void setADValue (byte value1,byte value2) {
		this.ADValue = Conversion.u2BytesToInt(value1,value2);
	}
	public void setCelsiusValue (ByteBuffer data) {
		this.celsiusValue = data.getFloat(0);
	}
	public void setParameters(ByteBuffer data) {
		 ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		 try {
			 
	    	setIdxTemperatura(data.get(0));
	    	setADValue(data.get(2),data.get(1));
	    	// Bytes 6 down to 3 go into a new big-endian buffer in reverse order, so getFloat(0)
	    	// reads a float the device stored low byte first at offsets 3 to 6. An exception, such
	    	// as one from a short buffer, is printed and leaves the fields not yet reached
	    	// unchanged.
	    	dataCelsius.put(data.get(6));
	    	dataCelsius.put(data.get(5));
	    	dataCelsius.put(data.get(4));
	    	dataCelsius.put(data.get(3));
	        setCelsiusValue(dataCelsius);

	        }
	        catch( Exception e ) { e.printStackTrace(); }
		 
	}
}
