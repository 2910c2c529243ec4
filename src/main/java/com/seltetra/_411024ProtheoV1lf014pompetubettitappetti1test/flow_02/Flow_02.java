/*
 * Decodes one raw binary block of flow-sensor and pump readings into int fields, and returns each
 * value as a decimal string for display. setParameters is the entry point: it reads fixed absolute
 * offsets of the buffer and sends each byte or byte pair to a setter, which converts it through
 * Conversion.uByteToInt or u2BytesToInt. The getters only format the stored ints with
 * Integer.toString. An instance keeps the last decoded values, so a decode that fails partway
 * leaves a mix of new and old fields.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow_02;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_02 {

	/**
	 * Every field is 0 until setParameters runs, and only the setters below write them.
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
		Array_FLUSSO = Conversion.uByteToInt(low);
	}
	
	/**
	 * Two-byte setters take the high byte as the first argument; setParameters passes the byte at
	 * the higher offset there.
	 */
	public void setAVGADvalue(byte high,byte low) {
		AVGADvalue = Conversion.u2BytesToInt(high,low);
	}
	
	public void setFLUSSO_HIGH_THRESHOLD(byte high,byte low) {
		FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}
	
	public void setFLUSSO_LOW_THRESHOLD(byte high,byte low) {
		FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}
	
	public void setIdxFlusso(byte high,byte low) {
		idxFlusso = Conversion.u2BytesToInt(high,low);
	}
	
	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}
	
	public void setPompaErrore(byte low) {
		pompaErrore = Conversion.uByteToInt(low);
	}
	
	public void setPompaPresente(byte low) {
		pompaPresente = Conversion.uByteToInt(low);
	}
	
	public void setPompaPumpManuallyStopped(byte low) {
		pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}
	
	public void setPompaStatoOnOff(byte low) {
		pompaStatoOnOff = Conversion.uByteToInt(low);
	}
	
	public void setADvalue(byte high,byte low) {
		ADvalue = Conversion.u2BytesToInt(high,low);
	}
	
	public void setMaxADvalue(byte high,byte low) {
		MaxADvalue = Conversion.u2BytesToInt(high,low);
	}
	
	public void setMinADvalue(byte high,byte low) {
		MinADvalue = Conversion.u2BytesToInt(high,low);
	}
	
	public void setMAX_EXCEED_TIMES(byte low) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	public void setMIN_EXCEED_TIMES(byte low) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	/**
	 * Uses absolute get(index), so the buffer's position is neither used nor moved and the block
	 * must begin at index 0. The highest offset read is 149, so the buffer limit must be above
	 * 149.
	 */
	public void setParameters(ByteBuffer data) {
		
		try {
			// Pairs are stored low byte first: offset 0 goes in as low and offset 1 as high. The
			// same holds for offsets 2/3, 4/5, 7/8, 9/10, 11/12 and 16/17.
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
			// The pump status bytes are single bytes at offsets 146 to 149; offsets 18 to 145 are
			// not read.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
			
		} catch (Exception e1) {
			// If the limit is 149 or less, get throws IndexOutOfBoundsException at the first
			// offset past it, and a null buffer throws NullPointerException. Either is printed and
			// swallowed. Setters that already ran keep their new values, and the rest keep the
			// previous decode.
			e1.printStackTrace();
		}
	}
}
