/*
 * Holds a set of flow and pump int fields decoded from a byte buffer and hands each back as a
 * decimal string. setParameters reads fixed absolute offsets and passes each byte or byte pair to
 * a setter. The setter converts it through Conversion into its field, and the getters only format
 * the fields with Integer.toString. Fields start at 0 and change only through the setters.
 */
package com.seltetra._411024protheoonev2.flow;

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
	 * Single-byte fields go through uByteToInt. The two-byte fields below pass their msb and lsb
	 * to u2BytesToInt in that order.
	 */
	public void setArray_FLUSSO(byte msb) {
		Array_FLUSSO = Conversion.uByteToInt(msb);
	}

	public void setAVGADvalue(byte msb, byte lsb) {
		AVGADvalue = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte msb, byte lsb) {
		FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte msb, byte lsb) {
		FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setIdxFlusso(byte msb, byte lsb) {
		idxFlusso = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setLevel(byte msb) {
		level = Conversion.uByteToInt(msb);
	}

	public void setPompaErrore(byte msb) {
		pompaErrore = Conversion.uByteToInt(msb);
	}

	public void setPompaPresente(byte msb) {
		pompaPresente = Conversion.uByteToInt(msb);
	}

	public void setPompaPumpManuallyStopped(byte msb) {
		pompaPumpManuallyStopped = Conversion.uByteToInt(msb);
	}

	public void setPompaStatoOnOff(byte msb) {
		pompaStatoOnOff = Conversion.uByteToInt(msb);
	}

	public void setADvalue(byte msb, byte lsb) {
		ADvalue = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setMaxADvalue(byte msb, byte lsb) {
		MaxADvalue = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setMinADvalue(byte msb, byte lsb) {
		MinADvalue = Conversion.u2BytesToInt(msb, lsb);
	}

	public void setMAX_EXCEED_TIMES(byte msb) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(msb);
	}

	public void setMIN_EXCEED_TIMES(byte msb) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(msb);
	}

	/**
	 * Offsets 0–17 hold the flow fields and offsets 146–149 the pump fields; bytes 18–145 are not
	 * read. Each two-byte value passes its higher-offset byte as the msb argument, so the high
	 * threshold at offsets 0–1 takes byte 1 as msb and byte 0 as lsb. Absolute get leaves the
	 * buffer position unchanged but checks each index against the limit, so the limit must be at
	 * least 150.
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

			setPompaStatoOnOff(data.get(146));

			setPompaErrore(data.get(147));

			setPompaPresente(data.get(148));

			setPompaPumpManuallyStopped(data.get(149));

		} catch (Exception e1) {
			// An exception here, such as one from a buffer shorter than 150 bytes, is printed and
			// dropped. Fields set before it keep their new values and the rest keep their old
			// ones, so a 100-byte buffer updates the flow fields but not the pump fields.
			e1.printStackTrace();
		}
	}
}
