/*
 * Keeps five integer PWM values and a ten-byte image of them, two bytes per slot with the low byte
 * first. setpwm writes both copies, getpwm reads the int copy, and getPwmValues hands out the byte
 * image as a buffer.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {
	
	/**
	 * Holds the decoded values in full, including any bits above 16 that the byte image drops.
	 */
	private int pwm[] = new int[5];
	byte[] data = new byte[10];
	
	public String getpwm(int index)
	{
		return Integer.toString(pwm[index]);
	}
	public void setpwm(String Value, int index)
	{
		// Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal. A bad string
		// throws NumberFormatException before either array changes. For example, "0x1234" at index
		// 1 stores data[2]=0x34 and data[3]=0x12.
		int valuex=Integer.decode(Value);
		pwm[index] = valuex;
		switch (index) {
		case 0:
			data[1] = (byte) (valuex >> 8);
			data[0] = (byte) (valuex );
			break;
		case 1:
			data[3] = (byte) (valuex >> 8);
			data[2] = (byte) (valuex );
			break;
		case 2:
			data[5] = (byte) (valuex >> 8);
			data[4] = (byte) (valuex );
			break;
		case 3:
			data[7] = (byte) (valuex >> 8);
			data[6] = (byte) (valuex );
			break;
		case 4:
			data[9] = (byte) (valuex >> 8);
			data[8] = (byte) (valuex );
			break;
		case 5:
			data[11] = (byte) (valuex >> 8);
			data[12] = (byte) (valuex );
			break;
		default:
			break;
		}
	}

	public ByteBuffer getPwmValues() {
		// Each put advances the buffer's position, so the buffer comes back at position 10.
		// Callers need absolute gets, rewind or flip before reading it.
		ByteBuffer databb = ByteBuffer.allocate(10);
		for (int i = 0; i < 10; i++) {
			databb.put(data[i]);
		}
		return databb;
	}

	
	
	
	
}
