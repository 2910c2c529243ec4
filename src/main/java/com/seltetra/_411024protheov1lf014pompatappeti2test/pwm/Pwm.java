/*
 * Holds five PWM channel values together with a packed 10-byte form of them, two bytes per
 * channel. setpwm updates both forms at once, and getPwmValues copies the packed form into a new
 * buffer.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.pwm;

import java.nio.ByteBuffer;

/*
 * Create to contain pwm values
 * */

public class Pwm {

	private int pwm[];
	byte data[];

	public Pwm() {
		super();
		pwm = new int[5];
		data = new byte[10];
	}

	public String getpwm(int index) {
		return Integer.toString(pwm[index]);
	}

	public void setpwm(String Value, int index) {
		int valuex;
		// Integer.decode accepts decimal, 0x or # hex, and octal with a leading 0. For example,
		// "0x1234" gives 4660, which is stored as data[0]=0x34 and data[1]=0x12. Only the low 16
		// bits are packed. A non-numeric string throws NumberFormatException before anything is
		// stored.
		valuex = Integer.decode(Value);
		pwm[index] = valuex;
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
		}
	}

	public ByteBuffer getPwmValues() {
		// The copy uses relative put, so the returned buffer's position is 10. Callers must flip
		// or rewind it before reading it relatively.
		ByteBuffer databb = ByteBuffer.allocate(10);
		for (int i = 0; i < 10; i++) {
			databb.put(data[i]);
		}
		return databb;
	};

}
