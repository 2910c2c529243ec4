/*
 * Holds one decoded snapshot of the instrument's flow and pump status block. setParameters picks
 * bytes at fixed offsets from a ByteBuffer, each setter turns one or two raw bytes into an int
 * through Conversion, and each getter returns the stored int as decimal text for display. Nothing
 * resets the fields, so each keeps its last decoded value until the next setParameters call
 * overwrites it.
 */
package com.seltetra._411024protheoV1lf014pompetubetti2test.flow_04;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_04 {



	/**
	 * The trailing comments give each field's wire width (U8 is one byte, U16 is two) and its byte
	 * offset in the buffer; the indices in setParameters must stay in step with them.
	 */
	private int FLUSSO_HIGH_THRESHOLD;				//U16		0
	private int FLUSSO_LOW_THRESHOLD;				//U16		2
	private int idxFlusso;							//U16		4
	private int level;								//U8		6
	private int ADvalue;							//U16		7
	private int MaxADvalue;							//U16		9
	private int MinADvalue;							//U16		11
	private int MAX_EXCEED_TIMES;					//U8		13
	private int MIN_EXCEED_TIMES;					//U8		14
	private int Array_FLUSSO;						//U8		15
	private int AVGADvalue;							//U16		16
	/**
	 * The pump fields sit at offsets 146 to 149, far past the block at 0 to 17; bytes 18 to 145
	 * are never read by this class.
	 */
	private int pompaStatoOnOff;					//U8		146
	private int pompaErrore;						//U8		147
	private int pompaPresente;						//U8		148
	private int pompaPumpManuallyStopped;			//U8		149
	




	/**
	 * Each getter renders its field with Integer.toString, so a stored 300 comes back as "300",
	 * ready to put straight into a text field.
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
	 * One-byte setters take a single raw byte. Two-byte setters take the high byte first and the
	 * low byte second, which is the reverse of their order in the buffer.
	 */
	public void setArray_FLUSSO(byte low) {
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}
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
	 * Uses absolute get(index) only, so the buffer's position is neither read nor moved. The
	 * highest index read is 149, so the buffer needs at least 150 bytes for every field to be
	 * filled.
	 */
	public void setParameters(ByteBuffer data) {
		try {

			// 16-bit values are little endian: high byte follows low byte
			setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
			// For example, buffer bytes 2 and 3 reach the setter as (data.get(3), data.get(2)),
			// the byte at the higher index going in as the high byte.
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
			// The four pump flags are single bytes, read one after another from offset 146.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));

	  } catch (Exception e) {
		  // An index past the buffer's end throws inside the try and is only printed. Fields set
		  // before the failing read then hold new values, while later ones keep their previous
		  // values.
		  e.printStackTrace();
	  } 
		
	}
	





}
