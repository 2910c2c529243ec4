/*
 * Keeps five channel values, both as ints (read back as decimal strings) and as a 10-byte image in
 * which channel n uses data[2n] for its low byte and data[2n+1] for its high byte. setpwm updates
 * both forms together, and getPwmValues copies the byte image into a new buffer.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {
    private int pwm[] = new int[5];
   byte data[] = new byte[10];
  

    public String getpwm(int index) {

        return Integer.toString(pwm[index]);
    }

    public void setpwm(String Value, int index) {
        // Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "0x1F4" and
        // "500" both give 500. For channel 1 that writes data[2]=0xF4 and data[3]=0x01, and any
        // bits above 16 are dropped by the byte casts.
        int valuex = Integer.decode(Value);
    	pwm[index] = valuex;

     // each channel takes two bytes, low byte first
     switch(index) {
        case 0:
        	data[1]=(byte) (valuex>>8);
        	data[0]=(byte) valuex;
        break;
        case 1:
        	data[3]=(byte) (valuex>>8);
        	data[2]=(byte) valuex;
        break;
        case 2:
        	data[5]=(byte) (valuex>>8);
        	data[4]=(byte) valuex;
        break;
        case 3:
        	data[7]=(byte) (valuex>>8);
        	data[6]=(byte) valuex;
        break;
        case 4:
        	data[9]=(byte) (valuex>>8);
        	data[8]=(byte) valuex;
        break;
        case 5:
        	data[11]=(byte) (valuex>>8);
        	data[12]=(byte) valuex;
        break;
        
        default:
        break;
    }
    }
    public ByteBuffer getPwmValues() {
        ByteBuffer databb = ByteBuffer.allocate(10);
        for(int i=0;i<10;i++)
        databb.put(data[i]);
        
    // The ten relative puts leave the buffer's position at 10 with no flip, so a reader must flip
    // it or use absolute gets.
    return databb;
    }
}
