/*
 * Keeps twelve output values both as ints and as single bytes, and packs the bytes into a 12-byte
 * ByteBuffer in index order.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
	private int[] digitalout_data = new int[12];
	
	byte[] data = new byte[12];

	public String getdigitalout_data(int index) {
		return Integer.toString(digitalout_data[index]);
	}

	public void setdigitalout_data(String daValue, int index) {
		if (index < 12) {
			// Integer.decode accepts decimal, 0x or # hex and leading-0 octal, e.g. "0x1F" gives
			// 31; unparsable text throws NumberFormatException to the caller.
			digitalout_data[index] = Integer.decode(daValue);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			// The cast keeps only the low 8 bits, so 300 is stored as 44.
			data[0 + index] = (byte) digitalout_data[index];
		}
	}

	/**
	 * Like the String overload, this one updates both digitalout_data and data, so getParameters
	 * sees it.
	 */
	public void setdigitalout_data(byte daValue, int index) {
		if (index < 12) {
			digitalout_data[index] = Conversion.u2BytesToInt((byte) 0, daValue);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			data[0 + index] = (byte) digitalout_data[index];
		}
	}

	public ByteBuffer getParameters() {
		// After the loop the buffer's position is 12, so callers must rewind or flip it before
		// relative reads.
		ByteBuffer databb = ByteBuffer.allocate(12);
		for (int i = 0; i < 12; i++)
			databb.put(data[i]);
		return databb;

	}
}
