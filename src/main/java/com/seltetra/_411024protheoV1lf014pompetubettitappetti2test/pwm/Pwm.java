/*
 * Holds five channel values and mirrors each into a 10-byte array as two bytes, so getPwmValues
 * can copy the whole set into one buffer.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int[] pwm = new int[5];
	byte[] data = new byte[10];

	public String getpwm(int index) {
		return Integer.toString(pwm[index]);
	}

	public void setpwm(String Value, int index) {
		int valuex;
		// Integer.decode also takes hex text: "0x1F4" gives 500, which is stored below as
		// data[0]=0xF4 and data[1]=0x01.
		valuex = Integer.decode(Value);
		pwm[index] = valuex;
		// each channel is stored as two bytes, low byte first
		switch (index) {
		case 0:
			data[1] = (byte) (valuex >> 8);
			data[0] = (byte) valuex;
			break;
		case 1:
			data[3] = (byte) (valuex >> 8);
			data[2] = (byte) valuex;
			break;
		case 2:
			data[5] = (byte) (valuex >> 8);
			data[4] = (byte) valuex;
			break;
		case 3:
			data[7] = (byte) (valuex >> 8);
			data[6] = (byte) valuex;
			break;
		case 4:
			data[9] = (byte) (valuex >> 8);
			data[8] = (byte) valuex;
			break;
		case 5:
			data[11] = (byte) (valuex >> 8);
			data[12] = (byte) valuex;
			break;
		default:
			break;
		}

	}

	public ByteBuffer getPwmValues() {
		ByteBuffer databb;
		databb = ByteBuffer.allocate(10);
		for (int i = 0; i < 10; i++)
			databb.put(data[i]);
		// The buffer's position is left at 10, so readers need absolute gets or flip().
		return databb;
	}

}
