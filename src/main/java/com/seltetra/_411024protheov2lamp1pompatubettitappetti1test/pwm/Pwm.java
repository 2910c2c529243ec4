/*
 * Keeps five PWM channel values both as ints and as a ten-byte image, two bytes per channel, low
 * byte first; setpwm parses text, stores the int and writes its low 16 bits into that channel's
 * pair, and getPwmValues copies the image into a new buffer.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.pwm;

import java.nio.ByteBuffer;

public class Pwm {
    private int[] pwm = {0,0,0,0,0};
	
	// two bytes per channel, low byte first
	byte[] data = {0,0,0,0,0,0,0,0,0,0};  
	   public String getpwm(int index)
	{
		return Integer.toString(pwm[index]);
		}
	   public void setpwm(String Value, int index)
		{
	       // Integer.decode takes decimal, 0x or # hex and leading-zero octal, so "0x1234" at
	       // index 1 gives data[2]=0x34 and data[3]=0x12; bits above the low 16 are not kept in
	       // data.
	       int value = Integer.decode(Value);
	       pwm[index] = value;
	       switch(index)
	       {
	       case 0:
	    	   data[1] = (byte) (value >> 8);
	    	   data[0] = (byte) value;
	    	   break;
	       case 1:
	    	   data[3] = (byte) (value >> 8);
	    	   data[2] = (byte) value;
	    	   break;
	       case 2:
	    	   data[5] =(byte) (value >> 8);
	    	   data[4] = (byte) value;
	    	   break;
	       case 3:
	    	   data[7] = (byte) (value >> 8);
	    	   data[6] = (byte) value;
	    	   break;
	       case 4:
	    	   data[9] = (byte) (value >> 8);
		       data[8] = (byte) value;
		       break;
	       case 5:
	           data[11] = (byte) (value >> 8);
      	       data[12] = (byte) value;
      	       break;
	       }
		}
	   
	public ByteBuffer getPwmValues()
	{
	    // The buffer is returned with position 10, so readers use absolute get or rewind it first.
	    ByteBuffer databb = ByteBuffer.allocate(10); 
	    for(int i = 0; i<10; i++)
	    {
	    	databb.put(data[i]);
	    }
		return databb;
	}	
}
