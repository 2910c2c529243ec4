/*
 * Keeps twelve output values both as ints and as single bytes, and hands out the bytes as a
 * ByteBuffer.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	
	private int[] digitalout_data = new int[12];
	byte data[] = new byte[12];
	
	
	public DigitalOutput(){
		
	}
	
	public String getdigitalout_data(int nByte) {
		return Integer.toString(digitalout_data[nByte]);
	}
	
	/**
	 * Integer.decode also accepts 0x, # and leading-zero octal forms. Values outside 0–65000
	 * become 0, and only the low 8 bits reach data, so 300 is sent as 44. Indices of 12 and above
	 * are ignored.
	 */
	public void setdigitalout_data(String data,int nByte){
		 if (nByte <12) {
		      digitalout_data[nByte] = Integer.decode(data);
		      if ((digitalout_data[nByte] < 0) || (digitalout_data[nByte] > 65000)) {
		    	  digitalout_data[nByte] = 0;
		      }
		      this.data[0 + nByte] = (byte)digitalout_data[nByte];
		    }
		
	}
	
	/**
	 * Like the String overload, this one updates both digitalout_data and the byte array sent by
	 * getParameters.
	 */
	public void setdigitalout_data(byte data,int nByte) {
	    if (nByte < 12) {
	      byte byteSh = 0;
	      digitalout_data[nByte] = Conversion.u2BytesToInt(byteSh, data);
	      if ((digitalout_data[nByte] < 0) || (digitalout_data[nByte] > 65000)) {
	        digitalout_data[nByte] = 0;
	      }
	      this.data[0 + nByte] = (byte)digitalout_data[nByte];
	    }
	  }
	
	/**
	 * The buffer's position is left at 12 after the puts, so a reader must flip or rewind it
	 * before reading.
	 */
	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(12);
	    for (int i=0;i<12;i++){
	    	databb.put(data[i]);		    	
	    }
	    return databb;
	  }

	
	
	
	
}
