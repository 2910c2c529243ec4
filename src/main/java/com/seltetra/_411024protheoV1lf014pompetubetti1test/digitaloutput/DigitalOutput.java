package com.seltetra._411024protheoV1lf014pompetubetti1test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds 12 digital output values, plus a byte copy of each that is sent as the parameter block.
 */
public class DigitalOutput {


	private int digitalout_data[] = new int[12];
	byte[] data = new byte[12];

	public String getdigitalout_data(int index) {
		return Integer.toString(digitalout_data[index]);
	}

	public void setdigitalout_data(String value, int index) {
		// Indexes of 12 or more are ignored, but a negative index still throws.
		if (index < 12) {
			// Integer.decode accepts decimal, 0x/# hex and leading-0 octal; anything else throws.
			// Values outside 0..65000 are stored as 0.
			digitalout_data[index] = Integer.decode(value);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;

			// Only the low 8 bits are kept, so 300 becomes byte 44.
			data[0 + index] = (byte) (digitalout_data[index]);
		}
	}

	public void setdigitalout_data(byte data, int index) {
		if (index < 12) {
			// The byte is treated as unsigned low byte with a zero high byte, giving 0..255, so
			// the range check never triggers. Like the String overload, this one also updates the
			// byte sent by getParameters.
			digitalout_data[index] = Conversion.u2BytesToInt((byte) 0, data);
			if (digitalout_data[index] < 0 || digitalout_data[index] > 65000)
				digitalout_data[index] = 0;
			this.data[0 + index] = (byte) (digitalout_data[index]);
		}
	}
	
	/**
	 * Returns a 12-byte buffer with its position at the end; callers need flip() or rewind()
	 * before reading.
	 */
	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(12);
		for (int i = 0; i < 12; i++) {
			databb.put(data[i]);
		}
		return databb;
	}
}
