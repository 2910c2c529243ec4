/*
 * Decodes one block of flow and pump readings from a byte buffer and turns each value back into a
 * decimal string for display. setParameters is the only method that reads the buffer: it copies
 * fixed offsets into the int fields through the per-field setters. The String getters then read
 * those fields. Between two calls to setParameters, the fields keep the last values decoded, so
 * one instance can be reused for every reply.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_02;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_02 {

	/**
	 * Each field holds an unsigned value. Two-byte fields come from u2BytesToInt and one-byte
	 * fields come from uByteToInt; all start at 0 until setParameters runs.
	 */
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
	
	
		public Flow_02(){
		
		
	}


	/**
	 * Every getter returns its field as a decimal string, so a value that was never set reads "0".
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
	 * Each single-byte setter widens its byte through uByteToInt. Each two-byte setter passes its
	 * first argument, named high, ahead of its second, named low.
	 */
	public void setArray_FLUSSO(byte Array_FLUSSO) {
		this.Array_FLUSSO = Conversion.uByteToInt(Array_FLUSSO);
	}

	public void setAVGADvalue(byte AVGADvalue_high,byte AVGADvalue_low) {
		this.AVGADvalue = Conversion.u2BytesToInt(AVGADvalue_high, AVGADvalue_low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte FLUSSO_HIGH_THRESHOLD_high,byte FLUSSO_HIGH_THRESHOLD_low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(FLUSSO_HIGH_THRESHOLD_high, FLUSSO_HIGH_THRESHOLD_low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte FLUSSO_LOW_THRESHOLD_high,byte FLUSSO_LOW_THRESHOLD_low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(FLUSSO_LOW_THRESHOLD_high, FLUSSO_LOW_THRESHOLD_low);
	}

	public void setIdxFlusso(byte idxFlusso_high,byte idxFlusso_low) {
		this.idxFlusso = Conversion.u2BytesToInt(idxFlusso_high, idxFlusso_low);
	}

	public void setLevel(byte level) {
		this.level = Conversion.uByteToInt(level);
	}

	public void setPompaErrore(byte pompaErrore) {
		this.pompaErrore = Conversion.uByteToInt(pompaErrore);
	}

	public void setPompaPresente(byte pompaPresente) {
		this.pompaPresente = Conversion.uByteToInt(pompaPresente);
	}

	public void setPompaPumpManuallyStopped(byte pompaPumpManuallyStopped) {
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(pompaPumpManuallyStopped);
	}

	public void setPompaStatoOnOff(byte pompaStatoOnOff) {
		this.pompaStatoOnOff = Conversion.uByteToInt(pompaStatoOnOff);
	}

	public void setADvalue(byte ADvalue_high,byte ADvalue_low) {
		this.ADvalue = Conversion.u2BytesToInt(ADvalue_high, ADvalue_low);
	}

	public void setMaxADvalue(byte MaxADvalue_high,byte MaxADvalue_low) {
		this.MaxADvalue = Conversion.u2BytesToInt(MaxADvalue_high, MaxADvalue_low);
	}

	public void setMinADvalue(byte MinADvalue_high,byte MinADvalue_low) {
		this.MinADvalue = Conversion.u2BytesToInt(MinADvalue_high, MinADvalue_low);
	}

	public void setMAX_EXCEED_TIMES(byte MAX_EXCEED_TIMES) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(MAX_EXCEED_TIMES);
	}

	public void setMIN_EXCEED_TIMES(byte MIN_EXCEED_TIMES) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(MIN_EXCEED_TIMES);
	}



	/**
	 * The buffer must reach at least index 149. Offsets 18 to 145 are never read.
	 */
	public void setParameters(ByteBuffer buffer) {
		try {
			// get(int) is an absolute read, so the buffer's position is not moved and the caller
			// can reuse it. An index at or past the limit throws. The catch prints the error, and
			// fields set before the failing offset keep their new values while later ones keep
			// their old values.
			ByteBuffer data = buffer;
			// For each 16-bit value, the byte at the higher offset goes in as the high argument,
			// so the buffer stores the low byte first. For example, offsets 0 and 1 hold the low
			// and high bytes of the high threshold.
			setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
			setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
			setIdxFlusso(data.get(5), data.get(4));
			setLevel(data.get(6));
			
			// Offset 6 carries level as a single byte, so the AD readings start at offset 7 rather
			// than offset 8.
			setADvalue(data.get(8), data.get(7));
			setMaxADvalue(data.get(10), data.get(9));
			setMinADvalue(data.get(12), data.get(11));
			setMAX_EXCEED_TIMES(data.get(13));
			setMIN_EXCEED_TIMES(data.get(14));
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17), data.get(16));
			// The four pump status bytes sit together at offsets 146 to 149, well past the flow
			// block that ends at offset 17.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));			
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
