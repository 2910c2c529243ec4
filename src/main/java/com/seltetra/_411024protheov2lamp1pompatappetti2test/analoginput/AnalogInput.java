package com.seltetra._411024protheov2lamp1pompatappetti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds sixteen analog inputs, each kept both as an int and as two bytes, low byte first, in a
 * 32-byte raw buffer.
 */
public class AnalogInput {

	private int[] analog_data = new int[16];

	byte[] data = new byte[32];

	public String getAnalog_data(int ind) {
		return Integer.toString(analog_data[ind]);
	}

	public void setAnalog_data(String value, int ind) {
		analog_data[ind] = Integer.decode(value);
		// Values outside 0..65000 are stored as 0 rather than rejected; Integer.decode also
		// accepts hex like "0x1F4".
		if ((analog_data[ind] < 0) || analog_data[ind] > 65000) {
			analog_data[ind] = 0;
		}
		// each input occupies two bytes in the raw buffer
		data[2 * ind] = (byte) analog_data[ind];
		data[2 * ind + 1] = (byte) (analog_data[ind] >>> 8);
	}

	public void setAnalog_data(byte high, byte low, int ind) {
		// The arguments are swapped for the conversion, so the first byte given here is the low
		// byte, as the String setter lays it out.
		analog_data[ind] = Conversion.u2BytesToInt(low, high);
		if ((analog_data[ind] < 0) || analog_data[ind] > 65000) {
			analog_data[ind] = 0;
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
		// The buffer's backing array replaces the raw data directly, so later changes to either
		// are shared; fewer than 32 bytes makes the loop throw and leaves later inputs unchanged.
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
