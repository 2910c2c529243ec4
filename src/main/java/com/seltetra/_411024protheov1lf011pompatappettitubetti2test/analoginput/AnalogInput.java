/*
 * Keeps sixteen analog channel readings in two forms side by side: an int per channel and a
 * 32-byte block of raw byte pairs. setParameters decodes a whole block into the ints. The String
 * setter writes one channel's bytes back into the block, and getParameters copies the block out.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput
{
         /**
          * Sixteen channels, read as little-endian byte pairs from the 32-byte data block; each
          * value is kept within 0..65000.
          */
         private int[] analog_data=new int[16];
         
         
         byte[] data = new byte[32];

         public String getAnalog_data(int index)
         {
        	 
         return Integer.toString(analog_data[index]);
         }

         public void setAnalog_data(String Value, int index)
         {

        // Integer.decode also accepts 0x/# hex and leading-zero octal, so "0x10" gives 16. If it
        // throws, nothing changes. A result outside 0..65000, such as 70000, becomes 0 rather than
        // being clipped.
        analog_data[index] = Integer.decode(Value);
        if(analog_data[index]<0 || analog_data[index]>65000)analog_data[index]=0;



        	// The encoded pair lands in data[2*index] and data[2*index+1].
        	data[2 * index] = (byte) (analog_data[index]);
     		data[2 * index + 1] = (byte) (analog_data[index] >>> 8);

         }


         public void setAnalog_data(byte high, byte low,int index)
         {
             // setParameters passes the even byte as high, so the odd byte reaches u2BytesToInt
             // first. Zeroing an out-of-range value here leaves the raw bytes in data as they
             // were.
             analog_data[index] = Conversion.u2BytesToInt(low, high);
            if(analog_data[index]<0 || analog_data[index]>65000)analog_data[index]=0;
         }




    	public ByteBuffer getParameters(){
    		ByteBuffer databb = ByteBuffer.allocate(32);
			for (int i=0; i<32;i++){
				databb.put(data[i]);
			}
			
			return databb;
    	}   
    	
    	public void setParameters(ByteBuffer databb){
    		// array() hands back the caller's backing array itself, so later String setters write
    		// into that buffer. A block shorter than 32 bytes throws at the first missing pair,
    		// after the earlier channels were already updated.
    		data = databb.array();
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
                
                
            } 
			catch (Exception e) 
			{
	       		e.printStackTrace();
			}
		}
}
