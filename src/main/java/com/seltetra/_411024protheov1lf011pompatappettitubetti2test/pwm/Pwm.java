/*
 * Keeps five channel values twice: as ints for decimal readback, and packed into a ten-byte array
 * that getPwmValues copies into a new ByteBuffer. setpwm updates both views together.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int pwm[] = new int[5];
	byte data[] = new byte[10];

	public String getpwm(int index) {
		return Integer.toString(pwm[index]);
	}

	public void setpwm(String Value, int index) {

		// Integer.decode accepts decimal, 0x or # hex, and leading-zero octal. A malformed string
		// throws NumberFormatException before anything is stored.
		int valuex = Integer.decode(Value);
		// Index must be 0 to 4: pwm[index] throws for any other value, and then data is left
		// unchanged.
		pwm[index] = valuex;
		// each channel is stored little-endian in two consecutive bytes
		switch (index){
		case 0:
			// Example: 500 (0x01F4) puts 0xF4 in data[0] and 0x01 in data[1]; bits above the low
			// 16 are dropped.
			data[1] = (byte)(valuex >> 8);
			data[0] = (byte) valuex;
		break;
		case 1:
			data[3] = (byte)(valuex >> 8);
			data[2] = (byte) valuex;
		break;
		case 2: 
			data[5] = (byte)(valuex >> 8);
			data[4] = (byte) valuex;
		break;
		case 3: 
			data[7] = (byte)(valuex >> 8);
			data[6] = (byte) valuex;
		break;
		case 4: 
			data[9] = (byte)(valuex >> 8);
			data[8] = (byte) valuex;
		break;	
		case 5: 
			data[11] = (byte)(valuex >> 8);
			data[12] = (byte) valuex;
		break;
		default: break;
		}
	}
	    public ByteBuffer getPwmValues(){

	    	ByteBuffer databb = ByteBuffer.allocate(10);
	    	for (int i=0;i<10;i++){
	    		databb.put(data[i]);
	    	}
		
		
		return databb;
	}

}
