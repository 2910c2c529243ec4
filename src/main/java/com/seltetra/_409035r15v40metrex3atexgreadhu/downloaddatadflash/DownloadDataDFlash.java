/*
 * Holds a raw byte buffer of downloaded data, starting as 128 zero bytes, and renders it as
 * parenthesised hex values or as one char per byte.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.downloaddatadflash;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DownloadDataDFlash {

	byte[] data = new byte[128];
	int lenght;

	public DownloadDataDFlash() {

	}

	public byte[] getParameters() {
		return data;
	}

	public void setParameters(ByteBuffer data) {
		this.data = data.array();
		// lenght follows the buffer's capacity, so clear zeroes exactly the adopted bytes; before
		// any setParameters call it is 0 and clear does nothing. Since array() returns the backing
		// array, clear also writes through to the caller's buffer.
		this.lenght = data.capacity();
	}

	public void clear() {
		for (int i = 0; i < lenght; i++) {
			data[i] = 0;
		}
	}

	@Override
	public String toString() {
		String temp = "";
		for (byte b : data) {
			int stampaChar = Conversion.uByteToInt(b);
			temp = new StringBuilder(temp).append("(").append(Integer.toHexString(stampaChar)).append(")").toString();
		}
		return temp;
	}

	public String toASCIIString() {
		String temp = "";
		for (byte b : data) {
			// The (char) cast sign-extends, so a byte such as 0x80 becomes U+FF80, not U+0080.
			temp = new StringBuilder(temp).append((char) b).toString();
		}
		return temp;
	}
}
