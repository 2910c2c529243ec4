/*
 * Decodes one fixed-layout reply buffer into int fields and returns them as decimal strings.
 * setParameters is the entry point: it reads fixed absolute offsets from the buffer and passes
 * each byte or byte pair to the matching setter, which converts it through Conversion. The getters
 * do no parsing and only return the last stored values, "0" before the first parse.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_03 {
	/**
	 * Each field holds the unsigned value Conversion gives: two-byte fields come from an adjacent
	 * pair of buffer bytes, one-byte fields from a single byte.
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

	public void setArray_FLUSSO(byte low) {
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}

	public void setAVGADvalue(byte highByte, byte lowByte) {
		this.AVGADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}

	/**
	 * Two-byte setters take the high byte first, and setParameters passes the byte at the higher
	 * offset there, so offsets 0 and 1 arrive as (get(1), get(0)).
	 */
	public void setFLUSSO_HIGH_THRESHOLD(byte highByte, byte lowByte) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(highByte, lowByte);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte highByte, byte lowByte) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(highByte, lowByte);
	}

	public void setIdxFlusso(byte highByte, byte lowByte) {
		this.idxFlusso = Conversion.u2BytesToInt(highByte, lowByte);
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

	public void setADvalue(byte highByte, byte lowByte) {
		this.ADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}

	public void setMaxADvalue(byte highByte, byte lowByte) {
		this.MaxADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}

	public void setMinADvalue(byte highByte, byte lowByte) {
		this.MinADvalue = Conversion.u2BytesToInt(highByte, lowByte);
	}

	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	/**
	 * Uses absolute get(index), so the buffer's position is neither read nor moved, and the buffer
	 * must reach index 149; bytes 18 to 145 are skipped.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			// Fields are set in this order, so if a get throws part way (say the buffer's limit is
			// 20), the fields up to offset 17 take new values and the four pump fields keep their
			// previous ones.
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
			setPompaStatoOnOff((data.get(146)));
			setPompaErrore((data.get(147)));
			setPompaPresente((data.get(148)));
			setPompaPumpManuallyStopped((data.get(149)));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}


}
