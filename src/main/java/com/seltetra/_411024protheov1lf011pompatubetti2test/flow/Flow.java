/*
 * Holds one decoded snapshot of flow and pump readings taken from a received byte frame, and gives
 * each reading back as a decimal string. setParameters reads fixed offsets from the buffer and
 * passes the bytes to the setters. The setters convert them into int fields through the Conversion
 * helpers, and the getters only format those fields. Every field stays zero until setParameters or
 * its own setter stores a value.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {
	private int level;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;	
	private int idxFlusso;
	private int Array_FLUSSO;
	private int AVGADvalue;
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	
	
	public Flow(){
	}
	
	/**
	 * Each getter formats its int field with Integer.toString, so a caller gets text such as "0"
	 * before any frame has been decoded.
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
	 * high byte first and the low byte second, in the order Conversion.u2BytesToInt receives them.
	 */
	public void setArray_FLUSSO(byte value) {
		this.Array_FLUSSO = Conversion.uByteToInt(value);
	}

	public void setAVGADvalue(byte hbyte,byte lbyte) {
		this.AVGADvalue = Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte hbyte,byte lbyte) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte hbyte,byte lbyte) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setIdxFlusso(byte hbyte,byte lbyte) {
		this.idxFlusso = Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setLevel(byte value) {
		this.level = Conversion.uByteToInt(value);
	}

	public void setPompaErrore(byte value) {
		this.pompaErrore = Conversion.uByteToInt(value);
	}

	public void setPompaPresente(byte value) {
		this.pompaPresente = Conversion.uByteToInt(value);
	}

	public void setPompaPumpManuallyStopped(byte value) {
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(value);
	}

	public void setPompaStatoOnOff(byte value) {
		this.pompaStatoOnOff = Conversion.uByteToInt(value);
	}

	public void setADvalue(byte hbyte,byte lbyte) {
		this.ADvalue =  Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setMaxADvalue(byte hbyte,byte lbyte) {
		this.MaxADvalue =  Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setMinADvalue(byte hbyte,byte lbyte) {
		this.MinADvalue =  Conversion.u2BytesToInt(hbyte, lbyte);
	}

	public void setMAX_EXCEED_TIMES(byte value) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(value);
	}

	public void setMIN_EXCEED_TIMES(byte value) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(value);
	}

	/**
	 * Reads with absolute get(int), so the buffer's position is not moved. The limit must be above
	 * 149 for every field to be filled, and indexes 18 to 145 are not read.
	 */
	public void setParameters(ByteBuffer rxData) {
		
		try{
			// Two-byte fields are stored low byte first in the frame, so the byte at the higher
			// index is passed as hbyte. For example, indexes 0 and 1 give FLUSSO_HIGH_THRESHOLD,
			// with index 1 as the high byte.
			setFLUSSO_HIGH_THRESHOLD(rxData.get(1),rxData.get(0));
			setFLUSSO_LOW_THRESHOLD(rxData.get(3),rxData.get(2));
			setIdxFlusso(rxData.get(5),rxData.get(4));
			setLevel(rxData.get(6));
			setADvalue(rxData.get(8),rxData.get(7));
			setMaxADvalue(rxData.get(10),rxData.get(9));
			setMinADvalue(rxData.get(12),rxData.get(11));
			setMAX_EXCEED_TIMES(rxData.get(13));
			setMIN_EXCEED_TIMES(rxData.get(14));
			setArray_FLUSSO(rxData.get(15));
			setAVGADvalue(rxData.get(17),rxData.get(16));
			
			// The four pump status bytes sit in a separate block at indexes 146 to 149.
			setPompaStatoOnOff(rxData.get(146));
			setPompaErrore(rxData.get(147));
			setPompaPresente(rxData.get(148));
			setPompaPumpManuallyStopped(rxData.get(149));
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
