/*
 * Holds one decoded snapshot of flow and pump readings taken from a raw instrument buffer, and
 * hands each value back as a decimal string for display. setParameters is the entry point: it
 * picks bytes at fixed absolute indexes and passes them to the per-field setters, which turn one
 * byte, or a pair of bytes, into an int through Conversion. The getters only format the stored
 * ints, so until setParameters has run every one of them returns "0".
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {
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
	private int pompaStatoOnOff;	
	private int pompaErrore;		
	private int pompaPresente;			
	private int pompaPumpManuallyStopped;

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

	public String getPompaErrore() {
		return Integer.toString(pompaErrore);
	}

	public String getPompaPresente() {
		return Integer.toString(pompaPresente);
	}

	public String getPompaPumpManuallyStopped() {
		return Integer.toString(pompaPumpManuallyStopped);
	}

	public String getPompaStatoOnOff() {
		return Integer.toString(pompaStatoOnOff);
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

	/**
	 * Single-byte setters store their byte through Conversion.uByteToInt, and two-byte setters
	 * pass their pair to Conversion.u2BytesToInt in (high, low) order.
	 */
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

	public void setPompaErrore(byte low) {
		this.pompaErrore = Conversion.uByteToInt(low);
	}

	public void setPompaPresente(byte low) {
		this.pompaPresente = Conversion.uByteToInt(low);
	}

	public void setPompaPumpManuallyStopped(byte low) {
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}

	public void setPompaStatoOnOff(byte low) {
		this.pompaStatoOnOff = Conversion.uByteToInt(low);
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
	 * Uses the absolute ByteBuffer.get(int), so the buffer's position is not moved and the same
	 * buffer can be decoded again. It needs a limit of at least 150 to reach index 149, and
	 * indexes 18 to 145 are not read.
	 */
	public void setParameters(ByteBuffer data) {
		// Any exception is printed and swallowed, such as IndexOutOfBoundsException from a short
		// buffer or NullPointerException from null data. Fields set before the failure keep their
		// new values and the rest keep their old ones: with a 100-byte buffer, the readings from
		// indexes 0 to 17 update, but the pump fields fail at index 146.
		try {
			// Each pair passes the higher index as high and the lower as low, so indexes 1 and 0
			// give the high threshold and the lower index of every pair carries the low byte.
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
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}
}
