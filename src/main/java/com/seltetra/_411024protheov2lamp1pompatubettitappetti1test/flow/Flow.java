/*
 * Holds the last decoded values of a received status frame. setParameters reads fixed offsets of a
 * ByteBuffer, and each setter turns one byte or a byte pair into an int through Conversion. Each
 * getter returns the stored int as a decimal string for display. Fields keep their last values
 * until the next setParameters call.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {

	private int AVGADvalue;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MIN_EXCEED_TIMES;
	private int MAX_EXCEED_TIMES;
	private int FLUSSO_LOW_THRESHOLD;
	private int FLUSSO_HIGH_THRESHOLD;
	private int idxFlusso;
	private int Array_FLUSSO;
	private int level;
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;

	/**
	 * Every getter returns Integer.toString of its field, so a field that was never set reads "0".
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
	 * Single-byte setters pass the raw byte to Conversion.uByteToInt. Two-byte setters take the
	 * high byte first, then the low byte, and pass both to Conversion.u2BytesToInt.
	 */
	public void setArray_FLUSSO(byte Array_FLUSSO) {
		this.Array_FLUSSO = Conversion.uByteToInt(Array_FLUSSO);
	}

	public void setAVGADvalue(byte msb, byte lsb) {
		this.AVGADvalue = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte msb, byte lsb) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte msb, byte lsb) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setIdxFlusso(byte msb, byte lsb) {
		this.idxFlusso = Conversion.u2BytesToInt(msb, lsb);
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

	public void setADvalue(byte msb, byte lsb) {
		this.ADvalue = Conversion.u2BytesToInt(msb, lsb);

	}

	public void setMaxADvalue(byte msb, byte lsb) {
		this.MaxADvalue = Conversion.u2BytesToInt(msb, lsb);

	}

	public void setMinADvalue(byte msb, byte lsb) {
		this.MinADvalue = Conversion.u2BytesToInt(msb, lsb);

	}

	public void setMAX_EXCEED_TIMES(byte MAX_EXCEED_TIMES) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(MAX_EXCEED_TIMES);

	}

	public void setMIN_EXCEED_TIMES(byte MIN_EXCEED_TIMES) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(MIN_EXCEED_TIMES);

	}

	/**
	 * The absolute get(int) leaves the buffer's position unchanged but throws
	 * IndexOutOfBoundsException for any index at or past the limit. The highest index read is 149,
	 * so a buffer whose limit is under 150 fails partway through.
	 */
	public void setParameters(ByteBuffer receivedBytes) {
		try {
			// In each pair the byte at the higher index is passed as msb, so two-byte values
			// arrive low byte first. For example, FLUSSO_HIGH_THRESHOLD is built from index 1 as
			// msb and index 0 as lsb.
			setFLUSSO_HIGH_THRESHOLD(receivedBytes.get(1), receivedBytes.get(0));
			setFLUSSO_LOW_THRESHOLD(receivedBytes.get(3), receivedBytes.get(2));
			setIdxFlusso(receivedBytes.get(5), receivedBytes.get(4));
			setLevel(receivedBytes.get(6));
			setADvalue(receivedBytes.get(8), receivedBytes.get(7));
			setMaxADvalue(receivedBytes.get(10), receivedBytes.get(9));
			setMinADvalue(receivedBytes.get(12), receivedBytes.get(11));
			setMAX_EXCEED_TIMES(receivedBytes.get(13));
			setMIN_EXCEED_TIMES(receivedBytes.get(14));
			setArray_FLUSSO(receivedBytes.get(15));
			setAVGADvalue(receivedBytes.get(17), receivedBytes.get(16));
			// Indices 18 to 145 are skipped; the four single-byte values come from 146 to 149.
			setPompaStatoOnOff(receivedBytes.get(146));
			setPompaErrore(receivedBytes.get(147));
			setPompaPresente(receivedBytes.get(148));
			setPompaPumpManuallyStopped(receivedBytes.get(149));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
