/*
 * Decodes one fixed-layout instrument reply into integer fields and gives them back as decimal
 * strings for display. setParameters is the only entry point that reads the buffer: it reads fixed
 * absolute offsets and passes each value to its setter, which converts it through Conversion. The
 * getters only format the stored ints, so they show whatever the last setParameters call left, or
 * 0 before any call.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.flow_04;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Flow_04 {

	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;
	private int idxFlusso;
	private int level;// uint8_t
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;// uint8_t
	private int MIN_EXCEED_TIMES;// uint8_t
	private int Array_FLUSSO;// uint8_t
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

	/**
	 * Two-byte setters take the high byte first; setParameters passes the byte at the higher
	 * offset as high, here offset 17 as high and 16 as low.
	 */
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
	 * Absolute ByteBuffer.get(int) reads leave the buffer position unchanged, so the caller's
	 * buffer is not advanced. Offsets 0 to 17 and 146 to 149 are read; the bytes in between are
	 * skipped.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			// Offset 1 is passed as the high byte and offset 0 as the low one, so each pair is
			// taken low byte first in the buffer.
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
			// These four reads need a buffer of at least 150 bytes; a shorter one makes data.get
			// throw IndexOutOfBoundsException here, after the fields above have already been
			// updated.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
		} catch (Exception e1) {

			// Any failure, including a null buffer, is only printed: fields set before the failing
			// offset keep their new values and the rest keep their old ones, and the caller is not
			// told.
			e1.printStackTrace();
		}

	}

}
