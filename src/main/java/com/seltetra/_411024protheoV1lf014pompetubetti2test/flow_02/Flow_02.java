/*
 * Decodes one status record from the instrument into integer fields and hands them back as decimal
 * strings for display. setParameters reads fixed byte offsets from the buffer and routes each one
 * through a per-field setter. The getters only format what the last decode stored. Flow_02Frame
 * keeps one instance, calls setParameters on each good reply, then reads every getter to refresh
 * its text fields.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow_02;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_02 {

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

	public Flow_02() {
		super();
	}

	/**
	 * Getters return Integer.toString of the stored value, so a field that setParameters has never
	 * set reads as "0".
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
	 * Single-byte setters pass their byte to Conversion.uByteToInt. Two-byte setters take the high
	 * byte first, which is the order setParameters passes its arguments in.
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
	public void setPompaErrore(byte low){
	    this.pompaErrore = Conversion.uByteToInt(low);
	}
	public void setPompaPresente(byte low){
		this.pompaPresente = Conversion.uByteToInt(low);
	}
	public void setPompaPumpManuallyStopped(byte low){
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}
	public void setPompaStatoOnOff(byte low){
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
	 * Two-byte values have their low byte at the lower offset, so each call passes index n+1 as
	 * high and n as low. For example, with 0x10 at offset 0 and 0x02 at offset 1, the high
	 * threshold is built from high 0x02 and low 0x10. Offsets 0 to 17 are contiguous, and offsets
	 * 146 to 149 hold the last four single bytes, so the buffer must reach index 149.
	 */
	public void setParameters(ByteBuffer pack) {
		// Absolute get(int) leaves the buffer position untouched. An index past the limit throws,
		// and the catch below only prints it. Fields set before the failing offset then hold the
		// new values, while later fields keep those of the previous decode.
		try {
			this.setFLUSSO_HIGH_THRESHOLD(pack.get(1), pack.get(0));
			this.setFLUSSO_LOW_THRESHOLD(pack.get(3), pack.get(2));
			this.setIdxFlusso(pack.get(5), pack.get(4));
			this.setLevel(pack.get(6));
			this.setADvalue(pack.get(8), pack.get(7));

			this.setMaxADvalue(pack.get(10), pack.get(9));
			this.setMinADvalue(pack.get(12), pack.get(11));
			this.setMAX_EXCEED_TIMES(pack.get(13));
			this.setMIN_EXCEED_TIMES(pack.get(14));
			this.setArray_FLUSSO(pack.get(15));
			this.setAVGADvalue(pack.get(17), pack.get(16));
			this.setPompaStatoOnOff(pack.get(146));
			this.setPompaErrore(pack.get(147));
			this.setPompaPresente(pack.get(148));
			this.setPompaPumpManuallyStopped(pack.get(149));
					
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
