/*
 * Keeps five PWM values as ints for display and as a ten-byte packed image, which setpwm updates
 * and getPwmValues copies out.
 */
package com.seltetra._411024protheoonev2.pwm;

import java.nio.ByteBuffer;

public class Pwm
{


    private int[] pwm = new int[5];
    // two bytes per channel, low byte first
    byte[]		data = new byte[(5*2)];


    public String getpwm(int index) {
        return Integer.toString(pwm[index]);
    }


    public void setpwm(String Value, int index) {
    	// Integer.decode also accepts hex or octal prefixes, e.g. "0x1F4" is 500, which is packed
    	// as data[0]=0xF4 and data[1]=0x01.
    	int valuex = Integer.decode(Value);
    	
    	// An index outside 0 to 4 throws ArrayIndexOutOfBoundsException here.
    	pwm[index] = valuex;

		switch (index) {
			case 0:
				data[1] = (byte)(valuex >> 8);
		        data[0] = (byte)(valuex);
				break;
			case 1:
				data[3] = (byte)(valuex >> 8);
		        data[2] = (byte)(valuex);
				break;
			case 2:
				data[5] = (byte)(valuex >> 8);
		        data[4] = (byte)(valuex);
				break;
			case 3:
				data[7] = (byte)(valuex >> 8);
		        data[6] = (byte)(valuex);
				break;
			case 4:
				data[9] = (byte)(valuex >> 8);
		        data[8] = (byte)(valuex);
				break;
            case 5:
                data[11] = (byte)(valuex >> 8);
                data[12] = (byte)(valuex);
                break;
			default:
				break;
		}
        
	}
	
	public ByteBuffer getPwmValues() {
	
    	// The ten puts leave the position at 10, so read with absolute gets or flip the buffer
    	// first.
    	ByteBuffer databb = ByteBuffer.allocate(10);
       	    
        for (int i = 0; i < 10; i++) {
        	databb.put(data[i]);
        }
	return databb;
	}
	
}
