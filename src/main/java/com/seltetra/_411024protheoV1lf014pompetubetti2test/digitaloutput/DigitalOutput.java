/*
 * Keeps twelve digital output values as ints and copies the low byte of each into a 12-byte array,
 * which getParameters then writes out as a ByteBuffer.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput
{	
	private int[] digitalout_data = new int[12];
	byte[] data = new byte[12];
	
    public String getdigitalout_data(int index)
    {
		return Integer.toString(digitalout_data[index]);
    }
    
    public void setdigitalout_data(String Value, int index)
    {
        if(index < 12)
        {
        	// Integer.decode also accepts hex and octal forms such as "0x1F". Values outside 0 to
        	// 65000 are stored as 0, and only the low 8 bits reach data, so 300 is sent as 44.
        	digitalout_data[index] = Integer.decode(Value);
            if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
            	digitalout_data[index] = 0;
            data[0+index] = (byte)digitalout_data[index];
        }
    }
    
    /**
     * Updates both the stored int and data, so getParameters reflects values set here.
     */
    public void setdigitalout_data(byte low, int index)
    {
        if(index < 12)
        {
        	byte high = 0;
            digitalout_data[index] = Conversion.u2BytesToInt(high, low);
            if(digitalout_data[index] < 0 || digitalout_data[index] > 65000)
            	digitalout_data[index] = 0;
            data[0+index] = (byte)digitalout_data[index];
        }
    }
    
    public ByteBuffer getParameters()
    {
        // The buffer is returned with its position at 12 and is not flipped.
        ByteBuffer databb  = ByteBuffer.allocate(12);
        
        for(int i = 0; i < 12; i++)
        	databb.put(data[i]);
        
    	return databb;
     }
}
