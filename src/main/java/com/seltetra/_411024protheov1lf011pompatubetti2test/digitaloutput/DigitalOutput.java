/*
 * Keeps 12 digital output values as ints in the range 0 to 65000 and packs the low byte of each
 * into a 12-byte buffer.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	private int digitalout_data[] = new int[12];
	byte data[]= new byte[12];
	public String getdigitalout_data(int index){		
					
			return Integer.toString(digitalout_data[index]);							
	}
			
	public void setdigitalout_data(String Value,int index){
		// An index of 12 or more is ignored, and a negative index throws.
		if(index < 12){
			// Integer.decode accepts decimal, hex ("0x1F", "#1F") and octal text with a leading
			// zero, and it throws NumberFormatException to the caller on invalid text.
			// Out-of-range values become 0, and only the low 8 bits go into data, e.g. 300 is
			// stored as 44.
			this.digitalout_data[index] = Integer.decode(Value);
			if(this.digitalout_data[index] < 0 || this.digitalout_data[index] > 65000)
				this.digitalout_data[index]= 0;
			data[0+index] = (byte) this.digitalout_data[index];
		}
	}
	/**
	 * Like the String overload, this one updates both the int value and data, so getParameters
	 * reflects it.
	 */
	public void setdigitalout_data(byte Value,int index){
		if(index < 12){
			this.digitalout_data[index] = Conversion.u2BytesToInt((byte)0, Value);
			if(this.digitalout_data[index] < 0 || this.digitalout_data[index] > 65000)
				this.digitalout_data[index]= 0;
			data[0+index] = (byte) this.digitalout_data[index];
		}
	}
	public ByteBuffer getParameters()
	{			
		ByteBuffer databb = ByteBuffer.allocate(12);
		for(int i= 0; i<12;i++){
			databb.put(data[i]);
		}
		// The buffer is returned with its position at 12, so a reader must flip or rewind it
		// first.
		return databb;
	}
	 
}
