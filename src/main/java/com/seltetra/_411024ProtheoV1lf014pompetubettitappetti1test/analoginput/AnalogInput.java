/*
 * Keeps sixteen words both as ints and as a 32-byte little-endian image. setParameters loads the
 * image and decodes each word. The String setter updates one word plus its two bytes, and
 * getParameters copies the image into a new buffer.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {
	private int[] analog_data = new int[16]; //word
	byte[] data = new byte[32];
	
	public String getAnalog_data(int index){
		return Integer.toString(analog_data[index]);
	}

	/**
	 * Integer.decode also accepts "0x" and "#" hex forms. A non-numeric string throws
	 * NumberFormatException. Values outside 0..65000 are stored as 0. The word is written
	 * little-endian, for example 300 becomes data[2i]=0x2C and data[2i+1]=0x01.
	 */
	public void setAnalog_data(String Value, int index){
		this.analog_data[index] = Integer.decode(Value);
		if(this.analog_data[index]<0 || this.analog_data[index]>65000) this.analog_data[index]=0;
		data[index * 2] = (byte)  this.analog_data[index];
	    data[index * 2 + 1] = (byte) (this.analog_data[index] >>> 8);
	}
	
	/**
	 * setParameters passes data[2i] as high and data[2i+1] as low, and the two are swapped again
	 * here, so the higher-offset byte goes first, as in Acqua. Only analog_data changes.
	 */
	public void setAnalog_data(byte high, byte low, int index){
		this.analog_data[index] = Conversion.u2BytesToInt(low, high);
		if(this.analog_data[index]<0 || this.analog_data[index]>65000) this.analog_data[index]=0;
	}
	
	/**
	 * The returned buffer's position is left at 32, so a reader must rewind it or use absolute
	 * gets.
	 */
	public ByteBuffer getParameters(){
		ByteBuffer databb = ByteBuffer.allocate(32);
		for(int i=0; i<32; i++)
			databb.put(data[i]);
		return databb;
	}
	
	public void setParameters(ByteBuffer databb){
		// array() runs outside the try, so a buffer without an accessible array throws to the
		// caller. Otherwise data becomes the buffer's own array, and later String setters write
		// into it.
		this.data=databb.array();
		try{
			setAnalog_data(data[0], data[1], 0);
			setAnalog_data(data[2], data[3], 1);		
			setAnalog_data(data[4], data[5], 2);	
			setAnalog_data(data[6], data[7], 3);
			setAnalog_data(data[8], data[9], 4);	
			setAnalog_data(data[10], data[11], 5);	
			setAnalog_data(data[12], data[13], 6);
			setAnalog_data(data[14], data[15], 7);
			setAnalog_data(data[16], data[17], 8);	
			setAnalog_data(data[18], data[19], 9);		
			setAnalog_data(data[20], data[21], 10);	
			setAnalog_data(data[22], data[23], 11);
			setAnalog_data(data[24], data[25], 12);	
			setAnalog_data(data[26], data[27], 13);	
			setAnalog_data(data[28], data[29], 14);
			setAnalog_data(data[30], data[31], 15);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
