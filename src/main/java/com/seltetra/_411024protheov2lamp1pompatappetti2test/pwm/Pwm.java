/*
 * Holds five PWM values and mirrors each as a little-endian byte pair in a ten-byte array, which
 * getPwmValues copies out.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int pwm[] = new int[5];
	byte data[] = new byte[10];

	public String getpwm(int index) {
		return Integer.toString(pwm[index]);
	}

	public void setpwm(String Value, int index) {

		// Integer.decode also accepts hex or octal text, so "0x1234" stores 4660, and for index 0
		// that gives data[0]=0x34 and data[1]=0x12.
		int valuex = Integer.decode(Value);
		pwm[index] = valuex;

		switch (index) {
		case 0:
			data[1] = (byte) (valuex >> 8);
			data[0] = (byte) (valuex & 0xff);
			break;
		case 1:
			data[3] = (byte) (valuex >> 8);
			data[2] = (byte) (valuex & 0xff);
			break;
		case 2:
			data[5] = (byte) (valuex >> 8);
			data[4] = (byte) (valuex & 0xff);
			break;
		case 3:
			data[7] = (byte) (valuex >> 8);
			data[6] = (byte) (valuex & 0xff);
			break;
		case 4:
			data[9] = (byte) (valuex >> 8);
			data[8] = (byte) (valuex & 0xff);
			break;
		case 5:
			data[11] = (byte) (valuex >> 8);
			data[12] = (byte) (valuex & 0xff);
			break;
		}
	}
	
	/**
	 * The buffer comes back with its position at 10, so readers must flip it or use absolute gets.
	 */
	public ByteBuffer getPwmValues() {
		ByteBuffer databb;
		databb = ByteBuffer.allocate(10);
		for (int i = 0; i < 10; i++) {
			databb.put(data[i]);
		}
		return databb;
	}
}
