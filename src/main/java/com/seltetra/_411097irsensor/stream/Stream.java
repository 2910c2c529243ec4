/*
 * Holds three tables of sensor values, byte, fit and normalized, each with 6 parts of 120 ints.
 * The ByteBuffer setters decode 480 bytes of one part into 120 values, four bytes per value,
 * through Conversion.u4BytesToLong. The getAll methods join one part's 120 values into a
 * semicolon-separated string.
 */
package com.seltetra._411097irsensor.stream;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Stream {

	int[][] byteStream;
	int[][] fitStream;
	int[][] normalizedStream;
	
	public String getByteStream(int index, int part) {
		return Integer.toString(byteStream[part][index]);
	}

	public String getFitStream(int index, int part) {
		return Integer.toString(this.fitStream[part][index]);
	}

	public String getNormalizedStream(int index, int part) {
		return Integer.toString(this.normalizedStream[part][index]);
	}
	
	public String getAllByteStream(int part) {
		String temp = getByteStream(0, part);
		// The loop starts at 1 so separators fall only between values: 120 values give 119
		// semicolons.
		for(int i = 1; i<120; i++) {
			temp += ";" + getByteStream(i, part);
		}
		return temp;
	}
	
	public String getAllFitStream(int part) {
		String temp = getFitStream(0, part);
		for(int i = 1; i<120; i++) {
			temp += ";" + getFitStream(i, part);
		}
		return temp;
	}
	
	public String getAllNormalizedStream(int part) {
		String temp = getNormalizedStream(0, part);
		for(int i = 1; i<120; i++) {
			temp += ";" + getNormalizedStream(i, part);
		}
		return temp;
	}
	
	public void setbyteStream(int index, int part, byte high, byte middle, byte low, byte xbyte) {
		// The long result is cast to int, which keeps its low 32 bits. Any value above
		// Integer.MAX_VALUE is therefore stored as a negative number.
		this.byteStream[part][index] = (int) Conversion.u4BytesToLong(high, middle, low, xbyte);
	}

	public void setfitStream(int index, int part, byte high, byte middle, byte low, byte xbyte) {
		this.fitStream[part][index] = (int) Conversion.u4BytesToLong(high, middle, low, xbyte);
	}

	public void setnormalizedStream(int index, int part, byte high, byte middle, byte low, byte xbyte) {
		this.normalizedStream[part][index] = (int)Conversion.u4BytesToLong(high, middle, low, xbyte);
	}
	
	

	public Stream() {
		
		// Valid part indexes are 0 to 5 and value indexes 0 to 119; anything outside throws
		// ArrayIndexOutOfBoundsException.
		byteStream = new int[6][120];
		fitStream = new int[6][120];
		normalizedStream = new int[6][120];
		
	}
	
	public void setNormalizedStream(ByteBuffer data, int part) {
		// Normalized Stream
		try {
			int x = 0;
			int h = 0;
			// h is the byte offset and x the value index. For example, h = 8 reads bytes 8 to 11
			// into value 2, with byte 11 passed in the high position and byte 8 last. Absolute
			// gets leave the buffer position unchanged. A buffer shorter than 480 bytes throws,
			// the exception is printed, and the values decoded before the short read stay stored.
			while (h < 480) {
				this.setnormalizedStream(x, part, data.get(h + 3), data.get(h + 2), data.get(h + 1), data.get(h));
				h = h + 4;
				x++;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	
	public void setFitStream(ByteBuffer data, int part) {
		try {
			int x = 0;
			int h = 0;
			while (h < 480) {
				this.setfitStream(x, part , data.get(h + 3), data.get(h + 2), data.get(h + 1), data.get(h));
				h = h + 4;
				x++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	public void setByteStream(ByteBuffer data, int part) {
		try {
			int x = 0;
			int h = 0;
			while (h < 480) {
				this.setbyteStream(x, part , data.get(h + 3), data.get(h + 2), data.get(h + 1), data.get(h));
				h = h + 4;
				x++;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
}
