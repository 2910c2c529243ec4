package com.seltetra._411024protheoV1lf014pompetubetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * 16 analog input values, exchanged with the instrument as 32 raw bytes
 */
public class AnalogInput {

	/**
	 * Each value is stored in two bytes of data, low byte first, at offsets 2*index and
	 * 2*index+1; values outside 0..65000 are replaced by 0.
	 */
	private int[] analog_data = new int[16];/* 0 to 65000 */
	byte data[] = new byte[32];

	public String getAnalog_data(int index) {
		return Integer.toString(analog_data[index]);
	}

	/**
	 * Accepts decimal, hex ("0x...") or octal text through Integer.decode; a non-numeric string
	 * throws NumberFormatException before anything is stored. Example: 1000 is written as data
	 * bytes 0xE8, 0x03.
	 */
	public void setAnalog_data(String Value, int index) {
		analog_data[index] = Integer.decode(Value);
		if ((analog_data[index] < 0 || analog_data[index] > 65000)) {
			analog_data[index] = 0;
		}

		data[index * 2] = (byte) (analog_data[index]);
		data[index * 2 + 1] = (byte) (analog_data[index] >>> 8);
	}

	/**
	 * Only analog_data is updated here; data is left untouched, so callers that use this directly
	 * must also keep data in step.
	 */
	public void setAnalog_data(byte high, byte low, int index) {
		analog_data[index] = Conversion.u2BytesToInt(low, high);
		if ((analog_data[index] < 0 || analog_data[index] > 65000)) {
			analog_data[index] = 0;
		}
	}

	public ByteBuffer getParameters() {
		ByteBuffer databb = ByteBuffer.allocate(32);

		for (int i = 0; i < 32; i++) {
			databb.put(data[i]);
		}
		return databb;
	}

	public void setParameters(ByteBuffer databb) {
		// Takes the buffer's backing array as data, so a buffer with fewer than 32 bytes makes the
		// later reads fail and leaves the remaining values unchanged.
		this.data = databb.array();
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
