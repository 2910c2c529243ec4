/*
 * Stores five PWM channel values and keeps a ten-byte copy of them, two bytes per channel, which
 * getPwmValues returns as a ByteBuffer.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int[] pwm = new int[5];

	byte[] data = new byte[10];

	public String getpwm(int index) {

		return (Integer.toString(pwm[index]));

	}

	public void setpwm(String Value, int index) {
		int x;
		// Integer.decode accepts decimal, 0x or # hex and leading-zero octal, so "0x1F4" yields
		// 500, written as data[0]=(byte)0xF4 and data[1]=0x01; bits above the low 16 do not reach
		// the buffer.
		x = Integer.decode(Value).intValue();
		pwm[index] = x;

		// each channel occupies two bytes, low byte first
		switch (index) {
		case 0:
			data[1] = (byte) (x >> 8);
			data[0] = (byte) x;
			break;
		case 1:
			data[3] = (byte) (x >> 8);
			data[2] = (byte) x;
			break;
		case 2:
			data[5] = (byte) (x >> 8);
			data[4] = (byte) x;
			break;
		case 3:
			data[7] = (byte) (x >> 8);
			data[6] = (byte) x;
			break;
		case 4:
			data[9] = (byte) (x >> 8);
			data[8] = (byte) x;
			break;
		case 5:
			data[11] = (byte) (x >> 8);
			data[12] = (byte) x;
			break;

		default:
			break;
		}

	}

	public ByteBuffer getPwmValues() {

		ByteBuffer databb = ByteBuffer.allocate(10);

		for (int i = 0; i < 10; i++) {
			databb.put(data[i]);
		}

		return databb;

	}

}
