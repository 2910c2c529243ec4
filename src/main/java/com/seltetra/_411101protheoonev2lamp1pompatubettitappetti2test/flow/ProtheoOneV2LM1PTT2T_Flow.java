/*
 * Decodes a byte buffer of flow readings into eleven unsigned integer fields and returns each one
 * as a decimal string. setParameters is the way in: it reads fixed offsets 0 to 17 and passes each
 * one- or two-byte value to its setter, which converts it through Conversion. The fields start at
 * zero, so the getters return "0" until a value has been stored, and after that they return
 * whatever the latest call stored.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_Flow {
	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;
	private int idxFlusso;
	private int level;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	private int Array_FLUSSO;
	private int AVGADvalue;
	
	public String getArray_FLUSSO() {
		return Integer.toString (Array_FLUSSO);
	}
	public String getAVGADvalue() {
		return Integer.toString (AVGADvalue);
	}		
	public String getFLUSSO_HIGH_THRESHOLD() {
		return Integer.toString (FLUSSO_HIGH_THRESHOLD);
	}
	public String getFLUSSO_LOW_THRESHOLD() {
		return Integer.toString (FLUSSO_LOW_THRESHOLD);
	}
	public String getIdxFlusso() {
		return Integer.toString (idxFlusso);
	}

	public String getLevel() {
		return Integer.toString (level);
	}
	public String getADvalue() {
		return Integer.toString (ADvalue);
	}
	public String getMaxADvaluel() {
		return Integer.toString (MaxADvalue);
	}
	public String getMinADvalue() {
		return Integer.toString (MinADvalue);
	}	
	
	public String getMAX_EXCEED_TIMES() {
		return Integer.toString (MAX_EXCEED_TIMES);
	}	
	
	public String getMIN_EXCEED_TIMES() {
		return Integer.toString (MIN_EXCEED_TIMES);
	}	
	
	public void setArray_FLUSSO(byte low) {
		this.Array_FLUSSO = Conversion.uByteToInt (low);
	}
	public void setAVGADvalue(byte high, byte low) {
		this.AVGADvalue = Conversion.u2BytesToInt (high, low);
	}		
	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low) ;
	}
	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low) ;
	}
	public void setIdxFlusso(byte high, byte low) {
		this.idxFlusso =  Conversion.u2BytesToInt (high, low);
	}
	public void setLevel(byte low) {
		this.level = Conversion.uByteToInt (low);
	}
	public void setADvalue (byte high, byte low) {
		this.ADvalue = Conversion.u2BytesToInt (high, low);
	}
	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt (high, low);
	}
	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue = Conversion.u2BytesToInt (high, low);
	}
	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt (low);
	}	
	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt (low);
	}
	
	/**
	 * Two-byte values arrive low byte first, so the byte at the higher offset is passed as high;
	 * offsets 0 and 1, for example, become setFLUSSO_HIGH_THRESHOLD(get(1), get(0)). Absolute get
	 * leaves the buffer position unchanged.
	 */
	public void setParameters(ByteBuffer data)
	{
		// The buffer needs a limit of at least 18. A shorter buffer throws
		// IndexOutOfBoundsException at the first missing offset, and the exception is only
		// printed, so fields set before that point hold new values while later ones keep their old
		// values.
		try {
			setFLUSSO_HIGH_THRESHOLD (data.get(1),data.get(0));
			setFLUSSO_LOW_THRESHOLD (data.get(3),data.get(2));
			setIdxFlusso(data.get(5),data.get(4));			
			setLevel(data. get(6));
			setADvalue  (data.get(8),data.get(7));
			setMaxADvalue (data.get(10),data.get(9));
			setMinADvalue (data.get(12),data.get(11));
			setMAX_EXCEED_TIMES(data.get(13));
			setMIN_EXCEED_TIMES(data.get(14));
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17),data.get(16));
		} catch (Exception e) {
			e.printStackTrace();
		}			
	}
}
