/*
 * Decodes a fixed-layout reply buffer from the instrument into integer fields and returns them as
 * decimal strings for display. setParameters is the only path that fills the fields: it reads
 * bytes at absolute indices and passes each one- or two-byte group to a per-field setter that
 * converts it via Conversion. Every getter returns Integer.toString of its field, so before the
 * first setParameters call each one returns "0".
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow_04;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_04 {

	/**
	 * Fields marked two bytes are filled by setters taking a high and a low byte; the rest come
	 * from a single byte.
	 */
	private int FLUSSO_HIGH_THRESHOLD;//2 bytes
	private int FLUSSO_LOW_THRESHOLD;//2 bytes
	private int idxFlusso; //2 bytes
	private int level;
	private int ADvalue;//2 bytes
	private int MaxADvalue;//2 bytes
	private int MinADvalue;//2 bytes
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	private int Array_FLUSSO;
	private int AVGADvalue;//2 bytes
	
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	
	
	public Flow_04(){
		
	}

	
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


	public void setLevel(byte low) {
		level = Conversion.uByteToInt(low);
	}


	public void setPompaErrore( byte low) {
		this.pompaErrore = Conversion.uByteToInt(low);
	}


	public void setPompaPresente( byte low) {
		this.pompaPresente = Conversion.uByteToInt(low);
	}


	public void setPompaPumpManuallyStopped(byte low) {
		this.pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}


	public void setPompaStatoOnOff(byte low) {
		this.pompaStatoOnOff = Conversion.uByteToInt(low);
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


	public void setMAX_EXCEED_TIMES( byte low) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}


	public void setMIN_EXCEED_TIMES( byte low) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}


	/**
	 * Uses absolute get(index), so the buffer's position is neither needed nor moved, but the
	 * buffer must reach index 149. Each pair passes the higher index as the high argument, so the
	 * high threshold takes byte 1 as high and byte 0 as low: two-byte fields are stored low byte
	 * first. Bytes 18 to 145 are not read.
	 */
	public void setParameters(ByteBuffer data){
		try{
			setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
			setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
			
			setIdxFlusso(data.get(5), data.get(4));
			setLevel(data.get(6));
			setADvalue(data.get(8), data.get(7));
			setMaxADvalue( data.get(10), data.get(9));
			setMinADvalue( data.get(12), data.get(11));
			setMAX_EXCEED_TIMES(data.get(13));
			setMIN_EXCEED_TIMES(data.get(14));
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17), data.get(16));
			
			// Pump status bytes sit at 146 to 149, after the unread gap.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
			
			
		}catch(Exception e1){
			// A short buffer throws at the first missing index. Fields set before that point keep
			// their new values, later fields keep their previous ones, and the caller is not told,
			// since the exception only goes to the stack trace.
			e1.printStackTrace();
		}
	}
}
