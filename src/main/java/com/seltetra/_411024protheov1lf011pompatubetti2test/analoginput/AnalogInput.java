/*
 * Holds sixteen analog channel values alongside their 32-byte image. setParameters adopts a
 * received buffer as the image and decodes every pair into values, the string setter writes one
 * value into both, and getParameters copies the image out. Either setter stores any value outside
 * 0 to 65000 as 0.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput 
{
	/**
	 * Sixteen channels, one per little-endian pair in data: channel n uses bytes 2n and 2n+1.
	 */
	private int analog_data[] = new int[16];
	byte data[] = new byte[32];	
	
	
	public String getAnalog_data(int index) 
	{
		return Integer.toString(this.analog_data[index] );
	}
	
	
	
	public void setAnalog_data(String Value, int index)
	{
		// Integer.decode also accepts hex text, so "0x1F4" stores 500; text it cannot parse throws
		// NumberFormatException before anything is stored.
		this.analog_data[index] = Integer.decode(Value);
		
		if(this.analog_data[index] < 0 || this.analog_data[index] > 65000)
			this.analog_data[index]= 0;
		
		// The stored value is split low byte first, for example 500 gives 0xF4 then 0x01.
		data[2 * index] = (byte)this.analog_data[index];
		data[2 * index + 1] = (byte)(this.analog_data[index] >>> 8);
		
	}

	
	
	public void setAnalog_data(byte high, byte low, int index) 
	{
		// Only the value is decoded here and data is left as it is, since setParameters has
		// already adopted the same bytes as the image.
		this.analog_data[index] = Conversion.u2BytesToInt(low, high);
		
		if(this.analog_data[index] < 0 || this.analog_data[index] > 65000)
			this.analog_data[index]= 0;
	}



	public ByteBuffer getParameters() 
	{
		ByteBuffer databb = ByteBuffer.allocate(32);
		
		// The puts leave the position at 32, so a reader must flip the buffer or use absolute
		// reads.
		for(int i = 0; i < 32; i++) databb.put(data[i]);		
		
		return databb;
	}
	
	
	
	public void setParameters(ByteBuffer databb)
	{		
	    data = databb.array();   
	
	    try 
	    {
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
	    } 
	    catch (Exception e1) 
	    {
		   e1.printStackTrace();
	    }
	}
		
	

}
