package com.seltetra._411024protheov1lf011pompatappeti2test.pwm;

import java.nio.ByteBuffer;

public class Pwm {

	private int[] pwm = new int[5];

	/**
	 * Throws ArrayIndexOutOfBoundsException for any index outside 0..4.
	 */
	public String getpwm(int index) {
		return Integer.toString(pwm[index]);
	}

	byte[] data = new byte[10];

	public void setpwm(String Value, int index) {

		// Integer.decode also accepts "0x", "#" and leading-zero octal forms, so "0x1F4" and "500"
		// store the same value.
		int valuex = Integer.decode(Value);
		pwm[index] = valuex; // salvo il valore

		switch (index) {
		// Each channel takes two bytes, low byte first: "0x1234" at index 0 gives data[0]=0x34 and
		// data[1]=0x12. Only the low 16 bits reach data, while pwm keeps the full int.
		case 0:
			data[1] = (byte) (valuex >> 8); // salvo la parte alta
			data[0] = (byte) valuex; // salvo la parte bassa
			break;
		case 1:
			data[3] = (byte) (valuex >> 8); // salvo la parte alta
			data[2] = (byte) valuex; // salvo la parte bassa
			break;
		case 2:
			data[5] = (byte) (valuex >> 8); // salvo la parte alta
			data[4] = (byte) valuex; // salvo la parte bassa
			break;
		case 3:
			data[7] = (byte) (valuex >> 8); // salvo la parte alta
			data[6] = (byte) valuex; // salvo la parte bassa
			break;
		case 4:
			data[9] = (byte) (valuex >> 8); // salvo la parte alta
			data[8] = (byte) valuex; // salvo la parte bassa
			break;

		case 5:
			data[11] = (byte) (valuex >> 8); // salvo la parte alta
			data[12] = (byte) valuex; // salvo la parte bassa
			break;
		}


	}

	public ByteBuffer getPwmValues() {
		// The result is left at position 10, not flipped, so a reader must flip or rewind it
		// first.
		ByteBuffer databb = ByteBuffer.allocate(10); // dichiaro la lunghezza
		for (int i = 0; i < 10; i++)
			databb.put(data[i]);

		return databb;
	}
}
