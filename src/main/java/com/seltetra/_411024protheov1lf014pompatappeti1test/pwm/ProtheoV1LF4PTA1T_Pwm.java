/*
 * Keeps five PWM channel values twice: as ints that getpwm returns as text, and packed two bytes
 * per channel into a 10-byte array that getPwmValues copies into a new buffer. Each setpwm call
 * updates both copies for one channel.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.pwm;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Pwm {

    private int[] pwm = new int[5];
    byte[] data = new byte[10];

    public String getpwm(int index){
        return Integer.toString(pwm[index])  ;
    }

    // Stores the value and writes it little-endian into the two bytes of its channel
    public void setpwm(String Value, int index){
        // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "0x1F4" and
        // "500" both give 500, stored below as data[0]=0xF4 and data[1]=0x01; only the low 16 bits
        // reach the array.
        int valuex = Integer.decode(Value) ;
        pwm[index] = valuex ;
        switch (index){
            case 0:
                data[1] = (byte)(valuex >> 8);
                data[0] = (byte)(valuex & 0xff);
                break;
            case 1:
                data[3] = (byte)(valuex >> 8);
                data[2] = (byte)(valuex & 0xff);
                break;
            case 2:
                data[5] = (byte)(valuex >> 8);
                data[4] = (byte)(valuex & 0xff);
                break;
            case 3:
                data[7] = (byte)(valuex >> 8);
                data[6] = (byte)(valuex & 0xff);
                break;
            case 4:
                data[9] = (byte)(valuex >> 8);
                data[8] = (byte)(valuex & 0xff);
                break;
            case 5:
                data[11] = (byte)(valuex >> 8);
                data[12] = (byte)(valuex & 0xff);
                break;
        }
    }

    public ByteBuffer getPwmValues(){
        ByteBuffer databb = ByteBuffer.allocate(10);
        // Each put advances the position, so the returned buffer sits at position 10 and readers
        // need flip(), rewind() or absolute get(i).
        for(int i=0;i<10;i++){
            databb.put(this.data[i]);
        }
        return databb;
    }
}
