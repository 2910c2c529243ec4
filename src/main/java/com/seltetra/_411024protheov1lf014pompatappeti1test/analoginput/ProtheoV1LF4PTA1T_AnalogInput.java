/*
 * Holds sixteen analog channel readings, each kept as an int and as a two-byte pair in a 32-byte
 * image. Values can be set one at a time from text or from byte pairs, or all at once from a
 * buffer. getParameters copies the image out. Any value outside 0..65000 is stored as 0.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_AnalogInput {

	/**
	 * Holds 16 channel values; data mirrors them as 32 bytes, two per channel, low byte first.
	 */
	private int analog_data[] = new int[16];

	byte data[] = new byte[32];

	public String getAnalog_data(int index) {
		return Integer.toString(analog_data[index]);
	}

	public void setAnalog_data(String Value, int index) {
		// Integer.decode accepts decimal, hex ("0x" or "#") and leading-zero octal text; "70000"
		// or "-5" ends up stored as 0, so its bytes become 0, 0.
		this.analog_data[index] = Integer.decode(Value);
		if (this.analog_data[index] < 0 || this.analog_data[index] > 65000) {
			this.analog_data[index] = 0;
		}
		// Keeps the byte image in step so getParameters returns the new value, e.g. 300 becomes
		// 0x2C, 0x01.
		data[index * 2] = (byte) (this.analog_data[index]);
		data[index * 2 + 1] = (byte) (this.analog_data[index] >>> 8);

	}

	public void setAnalog_data(byte high, byte low, int index) {
		// Unlike the text setter, this one leaves data untouched. setParameters supplies the bytes
		// itself.
		this.analog_data[index] = Conversion.u2BytesToInt(low, high);
		if (this.analog_data[index] < 0 || this.analog_data[index] > 65000) {
			this.analog_data[index] = 0;
		}

	}

	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(32);

		// The buffer is returned with its position at 32 and no flip, so callers read it with
		// absolute get or array().
		for (int i = 0; i < 32; i++) {
			databb.put(data[i]);
		}
		return (databb);
	}

	public void setParameters(ByteBuffer databb) {

		// data now refers to the buffer's backing array, so later text setters write into that
		// same array.
		data = databb.array();

		try {
			// Each channel passes its even-offset byte as high and the next byte as low. If an
			// exception stops the sequence, the channels already set keep their new values.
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
