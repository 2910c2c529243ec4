/*
 * Holds a flow reading of six values (level, AD value, max and min AD values, and two exceed
 * counts) together with a 10-byte image of them. The string setters parse text with
 * Integer.decode, so "0x10" and "16" both give 16, and write the value big-endian into data. The
 * byte setters and setParameters go the other way and rebuild the fields from that image. The
 * getters return the fields as decimal strings.
 */
package com.seltetra._409035r15v40metrex3atexgreadhu.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {

	private int level;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;

	
	/**
	 * Layout: offsets 0–7 hold the first four values as high/low byte pairs, and offsets 8 and 9
	 * hold one byte per count. Only the low 16 or 8 bits survive, so level 70000 (0x11170) is
	 * stored as 0x11, 0x70, while the field keeps 70000.
	 */
	byte[] data = new byte[10];

	public Flow() {

	}

	public String getLevel() {
		return Integer.toString(this.level);
	}
	
	public String getADvalue() {
		return Integer.toString(this.ADvalue);
	}
	
	public String getMaxADvaluel() {
		return Integer.toString(this.MaxADvalue);
	}
	
	public String getMinADvalue() {
		return Integer.toString(this.MinADvalue);
	}
	
	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(this.MAX_EXCEED_TIMES);
	}
	
	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(this.MIN_EXCEED_TIMES);
	}
	
	public void setLevel(String value) {
		this.level = Integer.decode(value);
		data[0] = (byte)(this.level>>>8);
		data[1] = (byte)(this.level);
	}
	
	public void setADvalue(String value) {
		this.ADvalue = Integer.decode(value);
		data[2] = (byte)(this.ADvalue>>>8);
		data[3] = (byte)(this.ADvalue);
	}
	
	public void setMaxADvalue(String value) {
		this.MaxADvalue = Integer.decode(value);
		data[4] = (byte)(this.MaxADvalue>>>8);
		data[5] = (byte)(this.MaxADvalue);
	}
	
	public void setMinADvalue(String value) {
		this.MinADvalue = Integer.decode(value);
		data[6] = (byte)(this.MinADvalue>>>8);
		data[7] = (byte)(this.MinADvalue);
	}
	
	public void setMAX_EXCEED_TIMES(String value) {
		this.MAX_EXCEED_TIMES = Integer.decode(value);
		data[8] = (byte)(this.MAX_EXCEED_TIMES);
	}
	
	public void setMIN_EXCEED_TIMES(String value) {
		this.MIN_EXCEED_TIMES = Integer.decode(value);
		data[9] = (byte)(this.MIN_EXCEED_TIMES);
	}
	
	
	public void setLevel(byte high, byte low) {
		// The bytes arrive high-first from setParameters and are passed to Conversion.u2BytesToInt
		// low-first.
		this.level = Conversion.u2BytesToInt(low, high);
	}
	
	public void setADvalue(byte high, byte low) {
		this.ADvalue = Conversion.u2BytesToInt(low, high);
	}
	
	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt(low, high);
	}
	
	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue = Conversion.u2BytesToInt(low, high);
	}
	
	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public ByteBuffer getParameters() {
		// The new buffer's position is left at 10 after the puts, so a reader must flip or rewind
		// it before using relative gets.
		ByteBuffer databb = ByteBuffer.allocate(10);
		for (int i = 0; i < 10; i++) {
			databb.put(data[i]);
		}
		return databb;
	}

	public void setParameters(ByteBuffer databb) {
		// Adopts the buffer's backing array and decodes offsets 0–9. A shorter array throws
		// ArrayIndexOutOfBoundsException, which is caught and printed, and fields decoded before
		// that point keep their new values.
		this.data = databb.array();
		try {
			setLevel(data[0], data[1]);
			setADvalue(data[2], data[3]);
			setMaxADvalue(data[4], data[5]);
			setMinADvalue(data[6], data[7]);
			setMAX_EXCEED_TIMES(data[8]);
			setMIN_EXCEED_TIMES(data[9]);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
