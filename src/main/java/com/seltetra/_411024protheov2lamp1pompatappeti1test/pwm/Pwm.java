/*
 * Keeps five channel values as ints and also packed into a ten-byte array, two bytes per channel.
 * setpwm writes both copies, and getPwmValues copies the packed bytes out.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.pwm;

import java.nio.ByteBuffer;

public class Pwm {


    private int[] pwm=new int[5];
    // two bytes per channel, low byte first
    byte[] data =new byte[10];

    public String getpwm(int pwmselected ){
        return Integer.toString(pwm[pwmselected]);
    };

    public void setpwm(String myString,int pwmselected){
        // Integer.decode accepts hex and octal prefixes, so "0x1F4" gives 500, which is stored as
        // data[0]=(byte)0xF4 and data[1]=0x01.
        int valuex= Integer.decode(myString);
        pwm[pwmselected]=valuex;
        switch (pwmselected) {
            case 0:
                data[1]=(byte) (valuex >> 8);
                data[0]=(byte) (valuex);
                break;
            case 1:
                data[3]=(byte) (valuex >> 8);
                data[2]=(byte) (valuex);
                break;
            case 2:
                data[5]=(byte) (valuex >> 8);
                data[4]=(byte) (valuex);
                break;
            case 3:
                data[7]=(byte) (valuex >> 8);
                data[6]=(byte) (valuex);
                break;
            case 4:
                data[9]=(byte) (valuex >> 8);
                data[8]=(byte) (valuex);
                break;
            case 5:
                data[11]=(byte) (valuex >> 8);
                data[12]=(byte) (valuex);
                break;
        }
    }

    public ByteBuffer getPwmValues(){
        // The loop uses relative put, so the returned buffer's position is 10; read it with
        // absolute gets or flip it first.
        ByteBuffer databb= ByteBuffer.allocate(10);
        for (int i = 0; i <10; i++) {
            databb.put(data[i]);
        }
        return databb;
    }








}
