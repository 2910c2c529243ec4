/*
 * Decodes one block of flow-monitor bytes into integer fields and returns each field as a decimal
 * string for display. setParameters fills every field from fixed offsets 0 to 17. For two-byte
 * values, the byte at the higher offset is passed as the high argument; for example,
 * FLUSSO_HIGH_THRESHOLD comes from offsets 1 and 0. Until a decode runs, every getter returns "0".
 */
package com.seltetra._411101metrex.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {
	/**
	 * All fields start at 0 and change only through the byte setters below.
	 */
	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;
	private int	idxFlusso;
	private int level;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	private int Array_FLUSSO;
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
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}


	public void setAVGADvalue(byte high, byte low) {
		this.AVGADvalue = Conversion.u2BytesToInt(high, low);
	}


	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}


	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}


	public void setIdxFlusso(byte high, byte low) {
		this.idxFlusso = Conversion.u2BytesToInt(high, low);
	}


	public void setLevel(byte low) {
		this.level = Conversion.uByteToInt(low);
	}


	public void setADvalue(byte high, byte low) {
		this.ADvalue = Conversion.u2BytesToInt(high, low);
	}


	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt(high, low);
	}


	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue = Conversion.u2BytesToInt(high, low);
	}


	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}


	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	/**
	 * Uses absolute ByteBuffer.get(index), so the buffer's position does not move. The buffer
	 * needs at least 18 bytes below its limit. With fewer, the IndexOutOfBoundsException is caught
	 * and printed; fields decoded before the failing offset keep their new values, and later ones
	 * keep the old. For example, a 10-byte buffer updates the thresholds, idxFlusso, level and
	 * ADvalue, then fails at offset 10.
	 */
	public void setParameters(ByteBuffer data){
		try
		{
			setFLUSSO_HIGH_THRESHOLD(data.get(1),data.get(0));
			setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
			setIdxFlusso(data.get(5),data.get(4));
			setLevel(data.get(6));
			setADvalue(data.get(8),data.get(7));
			setMaxADvalue(data.get(10),data.get(9));
			setMinADvalue(data.get(12),data.get(11));
			setMAX_EXCEED_TIMES(data.get(13));
			setMIN_EXCEED_TIMES(data.get(14));
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17),data.get(16));
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
