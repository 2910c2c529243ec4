/*
 * Decodes a flow-status record from an instrument reply into eleven integer fields and returns
 * them as decimal strings for display. setParameters takes the whole buffer and passes one or two
 * raw bytes to each setter. Each setter turns its bytes into an int through Conversion, and the
 * getters only format the stored values.
 */
package com.seltetra._411101laseronev3.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {
	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;
	private int idxFlusso;
	private int level;
	private int ADvalue;
	private int	MaxADvalue;
	
	private int	MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int	MIN_EXCEED_TIMES;
	private int	Array_FLUSSO;
	private int AVGADvalue;
	
	public String getArray_FLUSSO() {
		return Integer.toString(Array_FLUSSO);
	}
	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}
	public String getFLUSSO_HIGH_THRESHOLD() {
		return Integer.toString(FLUSSO_HIGH_THRESHOLD);
	}
	public String getFLUSSO_LOW_THRESHOLD() {
		return Integer.toString(FLUSSO_LOW_THRESHOLD);
	}
	public String getIdxFlusso() {
		return Integer.toString(idxFlusso);
	}
	public String getLevel() {
		return Integer.toString(level);
	}
	public String getADvalue() {
		return Integer.toString(ADvalue);
	}
	public String getMaxADvaluel() {
		return Integer.toString(MaxADvalue);
	}
	public String getMinADvalue() {
		return Integer.toString(MinADvalue);
	}
	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(MAX_EXCEED_TIMES);
	}
	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(MIN_EXCEED_TIMES);
	}
	public void setArray_FLUSSO(byte low) {
		
		Array_FLUSSO = Conversion.uByteToInt(low);
	}
	public void setAVGADvalue(byte high, byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setIdxFlusso(byte high, byte low) {
		idxFlusso = Conversion.u2BytesToInt(high, low);
	}
	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}
	public void setADvalue(byte high, byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMaxADvalue(byte high, byte low) {
		MaxADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMinADvalue(byte high, byte low) {
		MinADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMAX_EXCEED_TIMES(byte low) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	public void setMIN_EXCEED_TIMES(byte low) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	/**
	 * Reads fixed offsets 0 to 17 with absolute get, so the buffer's position is ignored and left
	 * unchanged. For two-byte fields the byte at the higher offset is passed as the high argument;
	 * for example bytes 7 and 8 give ADvalue with byte 8 as high. A buffer shorter than 18 bytes
	 * throws at the first missing offset, and the exception is only printed. Fields set before
	 * that point hold new values and the rest keep their old ones.
	 */
	public void setParameters(ByteBuffer data) {
		try {
		setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
		setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
		setIdxFlusso(data.get(5), data.get(4));
		setLevel(data.get(6));
		setADvalue(data.get(8), data.get(7));
		setMaxADvalue(data.get(10), data.get(9));
		setMinADvalue(data.get(12), data.get(11));
		setMAX_EXCEED_TIMES(data.get(13));
		setMIN_EXCEED_TIMES(data.get(14));
		setArray_FLUSSO(data.get(15));
		setAVGADvalue(data.get(17), data.get(16));
		}catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
