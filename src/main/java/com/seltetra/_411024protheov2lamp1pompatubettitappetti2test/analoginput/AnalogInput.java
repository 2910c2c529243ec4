/*
 * Holds sixteen analog channel values, both as ints and as a 32-byte block with two bytes per
 * channel. Text values go in through the String setter, which also writes the bytes. A whole block
 * goes in through setParameters, which splits it into channel pairs, and getParameters copies the
 * block out.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput{

	
	/**
	 * Channel values for index 0 to 15; each setter replaces anything outside 0..65000 with 0.
	 */
	private int [] analog_data = new int [16]; 
	
	
	/**
	 * Channel i sits at bytes 2i and 2i+1; after setParameters this is the given buffer's backing
	 * array, not a separate copy.
	 */
	byte[] data = new byte[ 32]; 

	

	
	public String getAnalog_data(int index) {
		
		return Integer.toString(analog_data[index]);
	}

	/**
	 * Each channel occupies two bytes of data, at index*2.
	 */
	public void setAnalog_data(String Value, int index) {

		// Integer.decode also accepts 0x hex and leading-zero octal; text it cannot parse throws
		// NumberFormatException before anything is stored.
		analog_data[index] = Integer.decode(Value);
		
		//controllo su analog_data
		
		
		if(analog_data[index] < 0 || analog_data[index] >65000 )
			analog_data[index] = 0 ;
		
		

		// Low byte first: 300 (0x012C) stores 0x2C, then 0x01.
		data[index*2] = (byte)( analog_data[index]);
		data[index*2+1] = (byte)( analog_data[index] >>> 8);
		

	}	
	
	public void setAnalog_data(byte high, byte low,int index) {
		
		
		// Passes low before high to Conversion, and leaves data untouched so setParameters keeps
		// the bytes it was given.
		analog_data[index] = Conversion.u2BytesToInt(low, high);
		
		//controllo su analog_data
		if(analog_data[index] < 0 || analog_data[index] >65000 )
			analog_data[index] = 0 ;

	}
	
	
	/**
	 * Get the parameters in a buffer
	 * 
	 * @return The parameters buffer*/

	public ByteBuffer getParameters()
	{
		/* allocate parameters byte buffer */
		ByteBuffer databb=ByteBuffer.allocate(32);

		for(int i =0; i<32; i++)
		{			
			// After these puts the buffer's position is 32, so relative reads need a flip or
			// rewind first.
			databb.put(data[i]);			
		}
		
		return databb;
	}
	
	public void setParameters(ByteBuffer databb) {
		
		data = databb.array();
		
	    

		// A block shorter than 32 bytes throws partway; earlier channels stay updated and the
		// exception is only printed.
		try {
			setAnalog_data(data[0],data[1],0);
			setAnalog_data(data[2],data[3],1);
			setAnalog_data(data[4],data[5],2);
			setAnalog_data(data[6],data[7],3);
			setAnalog_data(data[8],data[9],4);
			setAnalog_data(data[10],data[11],5);
			setAnalog_data(data[12],data[13],6);
			setAnalog_data(data[14],data[15],7);
			setAnalog_data(data[16],data[17],8);
			setAnalog_data(data[18],data[19],9);
			setAnalog_data(data[20],data[21],10);
			setAnalog_data(data[22],data[23],11);
			setAnalog_data(data[24],data[25],12);
			setAnalog_data(data[26],data[27],13);
			setAnalog_data(data[28],data[29],14);
			setAnalog_data(data[30],data[31],15);
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		
	}
	

}
