package com.seltetra._411024protheoonev2.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	/**
	 * Decoded values in digitalout_data; data holds the low byte of each value as set through
	 * either setter.
	 */
	private int[] digitalout_data = new int[12];
	byte[] data = new byte[12];

	public String getdigitalout_data(int i) {
		return Integer.toString(digitalout_data[i]);
	}

	/**
	 * Integer.decode accepts decimal, 0x/# hex and leading-0 octal text, and throws
	 * NumberFormatException on other input.
	 */
	public void setdigitalout_data(String Value, int i) {
		// A negative index passes this check and throws ArrayIndexOutOfBoundsException.
		if (i < 12) {
			digitalout_data[i] = Integer.decode(Value).intValue();
			if ((digitalout_data[i] < 0) || (digitalout_data[i] > 65000)) {
				digitalout_data[i] = 0;
			}
			// Only the low 8 bits go out, so 300 is sent as 44.
			data[(0 + i)] = ((byte) digitalout_data[i]);
		}
	}

	/**
	 * Like the String setter, updates both the decoded value and data, so getParameters reflects
	 * it.
	 */
	public void setdigitalout_data(byte low, int i) {
		if (i < 12) {
			digitalout_data[i] = Conversion.u2BytesToInt((byte) 0, low);
			if ((digitalout_data[i] < 0) || (digitalout_data[i] > 65000)) {
				digitalout_data[i] = 0;
			}
			data[(0 + i)] = ((byte) digitalout_data[i]);
		}
	}

	public ByteBuffer getParameters() {
		// The buffer is returned with its position at 12, after all the writes.
		ByteBuffer databb = ByteBuffer.allocate(12);

		for (int i = 0; i < 12; i++) {
			databb.put(data[i]);
		}

		return databb;
	}
}
