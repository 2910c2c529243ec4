/*
 * Decodes one reply buffer from the instrument into fifteen integer fields and returns each one as
 * a decimal string for display. setParameters is the entry point: it reads fixed absolute byte
 * positions and passes each single byte or byte pair to a setter, and each setter stores the
 * result of a Conversion helper. The getters only format the stored ints, so they return zeros
 * until setParameters has run and afterwards keep the last decoded values. Nothing here is
 * synchronized.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_03 
{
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
	 * Single-byte setters pass the raw signed Java byte to Conversion.uByteToInt, and the field
	 * stores whatever that helper returns for it.
	 */
	public void setArray_FLUSSO(byte Array_FLUSSO) {
		this.Array_FLUSSO = Conversion.uByteToInt(Array_FLUSSO);
	}
	/**
	 * Two-byte setters take the _HIGH part first. In setParameters the byte at the higher buffer
	 * index is passed as _HIGH: for example, get(17) and get(16) feed AVGADvalue. Going by these
	 * parameter names, each pair in the buffer lies low byte first.
	 */
	public void setAVGADvalue(byte AVGADvalue_HIGH, byte AVGADvalue_LOW) {
		this.AVGADvalue = Conversion.u2BytesToInt(AVGADvalue_HIGH, AVGADvalue_LOW);
	}
	public void setFLUSSO_HIGH_THRESHOLD(byte FLUSSO_HIGH_THRESHOLD_HIGH, byte FLUSSO_HIGH_THRESHOLD_LOW) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(FLUSSO_HIGH_THRESHOLD_HIGH, FLUSSO_HIGH_THRESHOLD_LOW);;
	}
	public void setFLUSSO_LOW_THRESHOLD(byte FLUSSO_LOW_THRESHOLD_HIGH, byte FLUSSO_LOW_THRESHOLD_LOW) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(FLUSSO_LOW_THRESHOLD_HIGH, FLUSSO_LOW_THRESHOLD_LOW);;
	}
	public void setIdxFlusso(byte idxFlusso_HIGH, byte idxFlusso_LOW) {
		this.idxFlusso = Conversion.u2BytesToInt(idxFlusso_HIGH, idxFlusso_LOW);;
	}
	public void setLevel(byte level) {
		this.level = Conversion.uByteToInt(level);
	}
	public void setPompaErrore(byte pompaErrore) {
		this.pompaErrore =Conversion.uByteToInt(pompaErrore);
	}
	public void setPompaPresente(byte pompaPresente) {
		this.pompaPresente =Conversion.uByteToInt(pompaPresente);
	}
	public void setPompaPumpManuallyStopped(byte pompaPumpManuallyStopped) {
		this.pompaPumpManuallyStopped =Conversion.uByteToInt(pompaPumpManuallyStopped);
	}
	public void setPompaStatoOnOff(byte pompaStatoOnOff) {
		this.pompaStatoOnOff = Conversion.uByteToInt(pompaStatoOnOff);
	}
	public void setADvalue(byte ADvalue_HIGH, byte ADvalue_LOW) {
		this.ADvalue = Conversion.u2BytesToInt(ADvalue_HIGH, ADvalue_LOW);
	}
	public void setMaxADvalue(byte MaxADvalue_HIGH, byte MaxADvalue_LOW) {
		this.MaxADvalue = Conversion.u2BytesToInt(MaxADvalue_HIGH, MaxADvalue_LOW);
	}
	public void setMinADvalue(byte MinADvalue_HIGH, byte MinADvalue_LOW) {
		this.MinADvalue = Conversion.u2BytesToInt(MinADvalue_HIGH, MinADvalue_LOW);
	}
	public void setMAX_EXCEED_TIMES(byte MAX_EXCEED_TIMES ) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(MAX_EXCEED_TIMES);
	}
	public void setMIN_EXCEED_TIMES(byte MIN_EXCEED_TIMES ) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(MIN_EXCEED_TIMES);
	}
	
	/**
	 * Uses absolute ByteBuffer.get(int), so the buffer's position is neither needed nor moved, and
	 * the same buffer can be decoded again. Only the first eighteen bytes and bytes 146 to 149 are
	 * read; bytes 18 to 145 are skipped.
	 */
	public void setParameters(ByteBuffer data )
	{
		// A null buffer throws NullPointerException, and a buffer shorter than 150 bytes throws
		// IndexOutOfBoundsException at the first missing index. Both are caught and printed, so
		// the caller gets no signal. For example, an 18-byte buffer updates the first eleven
		// fields, while the four pump fields keep their previous values.
		try
		{
			setFLUSSO_HIGH_THRESHOLD( data.get(1)  ,data.get(0)		); 
			setFLUSSO_LOW_THRESHOLD	( data.get(3)  ,data.get(2)		);
			setIdxFlusso			( data.get(5)  ,data.get(4)		);
			setLevel				( data.get(6)				 	); 
			setADvalue				( data.get(8)  ,data.get(7)		); 
			setMaxADvalue			( data.get(10) ,data.get(9)		);
			setMinADvalue			( data.get(12) ,data.get(11)	);
			setMAX_EXCEED_TIMES		( data.get(13)				 	);
			setMIN_EXCEED_TIMES		( data.get(14)					); 
			setArray_FLUSSO			( data.get(15)				 	);
			setAVGADvalue	( data.get(17)  ,data.get(16)			);
			// These four reads sit far past the other fields, so a reply must hold at least 150
			// bytes for them to update.
			setPompaStatoOnOff		( data.get(146)				 	); 
			setPompaErrore			( data.get(147)				 	);
			setPompaPresente		( data.get(148)				 	);
			setPompaPumpManuallyStopped(data.get(149)		    	);
		}		
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
