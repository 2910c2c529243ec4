/*
 * Keeps sixteen analog channel values both as ints and as a 32-byte buffer with two bytes per
 * channel, channel n at bytes 2n and 2n+1. setParameters loads the buffer from a ByteBuffer and
 * decodes every channel, getParameters copies the buffer out, and the String setter changes one
 * channel in both forms. Every setter turns a value below 0 or above 65000 into 0.
 */
package com.seltetra._411024protheoonev2.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {
	private int analog_data[] = new int[16];

	byte data[] = new byte[32];

	
	public String getAnalog_data( int idx) {
		return Integer.toString(analog_data[idx]);
	}

	
	public void setAnalog_data( String Value, int idx) {
		// Integer.decode also accepts hex ("0x1F4") and "#" forms; bad text throws before any
		// field changes, and idx outside 0..15 throws.
		analog_data[idx] = (Integer.decode(Value));
		if (analog_data[idx] < 0 || analog_data[idx] > 65000) {
			analog_data[idx] = 0;
		}
		// Written low byte first into the channel's pair, as setParameters reads it, e.g. 500
		// gives 0xF4, 0x01.
		data[idx * 2] = (byte) analog_data[idx];
		data[idx * 2 + 1] = (byte) (analog_data[idx] >>> 8);
	}
	
	
	public void setAnalog_data(byte value1, byte value2, int idx) {

		analog_data[idx] = (Conversion.u2BytesToInt(value2, value1));
		if (analog_data[idx] < 0 || analog_data[idx] > 65000) {
			analog_data[idx] = 0;
		}
	}
	
	

	public ByteBuffer getParameters() {
		// The buffer is returned with its position at 32, so relative reads need a flip or rewind
		// first.
		ByteBuffer databb = ByteBuffer.allocate(32);
		for (int i = 0; i < 32; i++) {
			databb.put(data[i]);
		}
		return databb;
	}
	
	
	public void setParameters(ByteBuffer databb) {
		// array() is the buffer's backing array, so later writes through either side are seen by
		// both.
		data = databb.array();
		try {
			setAnalog_data(data[0], data[1], 0);
			setAnalog_data(data[2], data[3], 1);
			setAnalog_data(data[4], data[5], 2);
			setAnalog_data(data[6], data[7], 3);
			setAnalog_data(data[8], data[9], 4);
			setAnalog_data(data[10], data[11], 5);
			setAnalog_data(data[12], data[13], 6);
			setAnalog_data(data[14], data[15], 7);
			setAnalog_data(data[16], data[17], 8);
			setAnalog_data(data[18], data[19], 9);
			setAnalog_data(data[20], data[21], 10);
			setAnalog_data(data[22], data[23], 11);
			setAnalog_data(data[24], data[25], 12);
			setAnalog_data(data[26], data[27], 13);
			setAnalog_data(data[28], data[29], 14);
			setAnalog_data(data[30], data[31], 15);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
}
