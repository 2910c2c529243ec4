/*
 * Decodes a temperature reply buffer into an index, a 16-bit AD value and a Celsius float, and
 * returns each as a string for display. setParameters is the entry point and feeds the setters
 * with bytes from fixed offsets 0 to 6.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.temperature;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Temperature {
	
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
		
		public void setIdxTemperatura(byte BYTE){
			this.idxTemperatura = Conversion.uByteToInt(BYTE);
		}
		
		public void setADValue(byte MSB, byte LSB){
			this.ADValue = Conversion.u2BytesToInt(MSB, LSB);
		}
		
		public void setCelsiusValue(ByteBuffer data){
			this.celsiusValue = data.getFloat(0);
		}
	   
		
	   public void setParameters(ByteBuffer data) {
		   		
		    // A newly allocated buffer is big-endian. The relative puts below move its position to
		    // 4, but setCelsiusValue reads with the absolute getFloat(0), so the position has no
		    // effect.
		    ByteBuffer dataCelsius = ByteBuffer.allocate(4);
		   		try{
		   			
		   			setIdxTemperatura(data.get(0));
		   			// Offset 2 is passed as the MSB argument and offset 1 as the LSB, so the AD
		   			// value is read low byte first.
		   			setADValue(data.get(2),data.get(1));
		   			
		   			// the float arrives little-endian; reverse it for the big-endian buffer
		   			dataCelsius.put(data.get(6)); 
		   			dataCelsius.put(data.get(5));
		   			dataCelsius.put(data.get(4));
		   			dataCelsius.put(data.get(3));
		   
		   			setCelsiusValue(dataCelsius);
		   			
		   		}catch(Exception e){
		   			e.printStackTrace();
		   		}
	    }
		  
}
