/*
 * Holds one snapshot of flow and pump readings decoded from a byte buffer and returns each value
 * as a decimal string. setParameters is the entry point: it reads fixed offsets from the buffer
 * and passes the bytes to the one-byte or two-byte setters, which turn them into ints through
 * Conversion. The String getters are read afterwards to fill display fields. Values stay until the
 * next setParameters call overwrites them.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Flow_03 {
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

	
	/**
	 * Each getter formats the stored int with Integer.toString, so a field that was never set
	 * reads as "0".
	 */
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
	 * One-byte setters hand the raw byte to Conversion.uByteToInt. Two-byte setters receive, from
	 * setParameters, the byte at the higher buffer offset as h and the one at the lower offset as
	 * l.
	 */
	public void setArray_FLUSSO(byte n) {
		this.Array_FLUSSO = Conversion.uByteToInt(n);
	}

	public void setAVGADvalue(byte h, byte l) {
		this.AVGADvalue = Conversion.u2BytesToInt(h,l);;
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte h, byte l) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(h,l);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte h, byte l) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(h,l);
	}

	public void setIdxFlusso(byte h, byte l) {
		this.idxFlusso = Conversion.u2BytesToInt(h,l);
	}

	public void setLevel(byte n) {
		this.level = Conversion.uByteToInt(n);
	}

	public void setPompaErrore(byte n) {
		this.pompaErrore = Conversion.uByteToInt(n);
	}

	public void setPompaPresente(byte n) {
		this.pompaPresente = Conversion.uByteToInt(n);
	}

	public void setPompaPumpManuallyStopped(byte n) {
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(n);
	}

	public void setPompaStatoOnOff(byte n) {
		this.pompaStatoOnOff = Conversion.uByteToInt(n);;
	}

	public void setADvalue(byte h, byte l) {
		this.ADvalue = Conversion.u2BytesToInt(h,l);
	}

	public void setMaxADvalue(byte h, byte l) {
		this.MaxADvalue = Conversion.u2BytesToInt(h,l);
	}

	public void setMinADvalue(byte h, byte l) {
		this.MinADvalue = Conversion.u2BytesToInt(h,l);
	}

	public void setMAX_EXCEED_TIMES(byte n) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(n);
	}

	public void setMIN_EXCEED_TIMES(byte n) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(n);
	}

	/**
	 * Uses absolute ByteBuffer.get(index), so the buffer's position is not moved and the result
	 * does not depend on where it stands. Offsets 0–17 hold thresholds, index, level, AD values
	 * and counters, 146–149 hold the pump flags, and offsets 18–145 are not read here.
	 */
	public void setParameters(ByteBuffer params) {
		// A buffer whose limit is 149 or less makes get throw IndexOutOfBoundsException, and a
		// null buffer throws NullPointerException. Both are caught and printed, so nothing reaches
		// the caller. Fields set before the failing offset hold new values and later ones keep old
		// values: with limit 100, offsets 0–17 update and the four pump fields do not.
		try {
			// Each pair passes the higher offset first, so offsets 1 and 0 together form the high
			// threshold, 3 and 2 the low threshold, and so on.
			this.setFLUSSO_HIGH_THRESHOLD(params.get(1),params.get(0));
			this.setFLUSSO_LOW_THRESHOLD(params.get(3),params.get(2));
			this.setIdxFlusso(params.get(5),params.get(4));
			this.setLevel(params.get(6));
			this.setADvalue(params.get(8),params.get(7));
			this.setMaxADvalue(params.get(10),params.get(9));
			this.setMinADvalue(params.get(12),params.get(11));
			this.setMAX_EXCEED_TIMES(params.get(13));
			this.setMIN_EXCEED_TIMES(params.get(14));
			this.setArray_FLUSSO(params.get(15));
			
			this.setAVGADvalue(params.get(17),params.get(16));
			
			// The pump fields are single bytes at consecutive offsets 146 to 149.
			this.setPompaStatoOnOff(params.get(146));
			this.setPompaErrore(params.get(147));
			this.setPompaPresente(params.get(148));
			this.setPompaPumpManuallyStopped(params.get(149));

			
		} catch (Exception e) { e.printStackTrace(); }
		
	}
}
