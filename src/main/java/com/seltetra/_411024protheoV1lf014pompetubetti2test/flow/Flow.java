/*
 * Holds one decoded snapshot of the instrument's flow and pump values. setParameters reads fixed
 * byte offsets from a reply buffer and passes each byte or byte pair to a setter, which converts
 * it through Conversion into an int field. The getters return those ints as decimal strings for
 * display. Fields start at 0 and keep their last decoded value between calls.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {
	
	/**
	 * The fields from here through AVGADvalue are filled from offsets 0 to 17 of the buffer, and
	 * the two-byte ones come from adjacent byte pairs.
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
	
	/**
	 * Each of the four pump fields comes from a single byte at offsets 146 to 149.
	 */
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	
	/**
	 * Each getter formats its int with Integer.toString, so a field that was never set yields "0".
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
	 * Single-byte setters pass the byte to Conversion.uByteToInt. Two-byte setters pass the high
	 * byte and then the low byte to Conversion.u2BytesToInt.
	 */
	public void setArray_FLUSSO(byte data) {
		Array_FLUSSO = Conversion.uByteToInt(data);
	}
	public void setAVGADvalue(byte high, byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setIdxFlusso(byte high, byte low) {
		idxFlusso = Conversion.u2BytesToInt(high, low);
	}
	public void setLevel(byte data) {
		level = Conversion.uByteToInt(data);
	}
	public void setPompaErrore(byte data) {
		pompaErrore = Conversion.uByteToInt(data);
	}
	public void setPompaPresente(byte data) {
		pompaPresente = Conversion.uByteToInt(data);
	}
	public void setPompaPumpManuallyStopped(byte data) {
		pompaPumpManuallyStopped = Conversion.uByteToInt(data);
	}
	public void setPompaStatoOnOff(byte data) {
		pompaStatoOnOff = Conversion.uByteToInt(data);
	}

	
	public void setADvalue(byte high, byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMaxADvalue(byte high, byte low) {
		MaxADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMinADvalue(byte high, byte low) {
		MinADvalue = Conversion.u2BytesToInt(high, low);
	}
	public void setMAX_EXCEED_TIMES(byte data) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(data);
	}
	public void setMIN_EXCEED_TIMES(byte data) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(data);
	}
	 
	/**
	 * Uses absolute get(index), so the buffer's position is not moved and the same buffer can be
	 * decoded again. It needs at least 150 bytes: a shorter buffer throws partway, leaving earlier
	 * fields updated and later ones unchanged.
	 */
	public void setParameters(ByteBuffer buffer) {
		
		try {
			// The byte at the higher offset is passed as high, so each pair is stored low byte
			// first; for example, offsets 0 and 1 go in as (get(1), get(0)).
			setFLUSSO_HIGH_THRESHOLD(buffer.get(1),buffer.get(0));
			setFLUSSO_LOW_THRESHOLD(buffer.get(3),buffer.get(2));
			setIdxFlusso(buffer.get(5),buffer.get(4));
			setLevel(buffer.get(6));
			setADvalue(buffer.get(8),buffer.get(7));
			setMaxADvalue(buffer.get(10),buffer.get(9));
			setMinADvalue(buffer.get(12),buffer.get(11));
			
			setMAX_EXCEED_TIMES(buffer.get(13));
			setMIN_EXCEED_TIMES(buffer.get(14));
			setArray_FLUSSO(buffer.get(15));
			setAVGADvalue(buffer.get(17),buffer.get(16));
			
			// Offsets 18 to 145 are not decoded.
			setPompaStatoOnOff(buffer.get(146));
			setPompaErrore(buffer.get(147));
			setPompaPresente(buffer.get(148));
			setPompaPumpManuallyStopped(buffer.get(149));

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
	}

}
