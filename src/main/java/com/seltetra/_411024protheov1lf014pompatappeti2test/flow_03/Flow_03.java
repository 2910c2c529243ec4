/*
 * Decodes a fixed-layout byte block into flow and pump values and returns them as decimal strings.
 * setParameters reads fixed absolute indices of a ByteBuffer and passes each one- or two-byte
 * group to a setter, which converts it through Conversion into an int field. Two-byte values keep
 * the low byte at the lower index. Fields persist between calls, so each setParameters call
 * overwrites them and the getters report the latest decode.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_03  {

	
	/**
	 * Getters render the field with Integer.toString; before any setParameters call every field is
	 * still 0, so each getter returns "0".
	 */
	public String	getArray_FLUSSO() {
		return Integer.toString(Array_FLUSSO);
	}

	public String	getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}

	public String	getFLUSSO_HIGH_THRESHOLD() {
		return Integer.toString(FLUSSO_HIGH_THRESHOLD);
	}

	public String	getFLUSSO_LOW_THRESHOLD() {
		return Integer.toString(FLUSSO_LOW_THRESHOLD);
	}

	public String	getIdxFlusso() {
		return Integer.toString(idxFlusso);
	}

	public String	getLevel() {
		return Integer.toString(level);
	}

	public String	getPompaErrore() {
		return Integer.toString(pompaErrore);
	}

	public String	getPompaPresente() {
		return Integer.toString(pompaPresente);
	}

	public String	getPompaPumpManuallyStopped() {
		return Integer.toString(pompaPumpManuallyStopped);
	}

	public String	getPompaStatoOnOff() {
		return Integer.toString(pompaStatoOnOff);
	}
	
	public String	getADvalue() {
		return Integer.toString(ADvalue);
	}

	public String	getMaxADvaluel() {
		return Integer.toString(MaxADvalue);
	}

	public String	getMinADvalue() {
		return Integer.toString(MinADvalue);
	}

	public String	getMAX_EXCEED_TIMES() {
		return Integer.toString(MAX_EXCEED_TIMES);
	}

	public String	getMIN_EXCEED_TIMES() {
		return Integer.toString(MIN_EXCEED_TIMES);
	}

	public void setArray_FLUSSO(byte low) {
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}

	public void setAVGADvalue(byte high, byte low) {
		this.AVGADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}

	public void setIdxFlusso(byte high, byte low)  {
		this.idxFlusso = Conversion.u2BytesToInt(high,low);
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

	public void setPompaStatoOnOff( byte low) {
		this.pompaStatoOnOff = Conversion.uByteToInt(low);
	}
	
	public void setADvalue(byte high, byte low) {
		this.ADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setMAX_EXCEED_TIMES( byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES( byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	/**
	 * Uses absolute ByteBuffer.get(index), so the buffer's position is neither used nor moved and
	 * the same buffer can be decoded again. Each pair is passed as (index+1, index): with byte 0 =
	 * 0x34 and byte 1 = 0x12, setFLUSSO_HIGH_THRESHOLD receives high 0x12 and low 0x34.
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

			// Bytes 18 through 145 are skipped and the pump bytes start at 146, so the buffer's
			// limit must be at least 150, or get(146) and later throw IndexOutOfBoundsException.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));

			
		} catch (Exception e) {
			// A read past the limit stops decoding at that index: fields set earlier hold the new
			// values, the rest keep what the previous call left, and no error reaches the caller.
			e.printStackTrace();
		}
	}

	/**
	 * The trailing hex comments give each field's byte index in the buffer; 0x0092 is 146,
	 * matching setParameters.
	 */
	private int 	FLUSSO_HIGH_THRESHOLD;		//	0x0000
	private int 	FLUSSO_LOW_THRESHOLD;		//	0x0002
	private int 	idxFlusso;					//	0x0004
	private int 	level;						//	0x0006
	private int 	ADvalue;					//	0x0007
	private int 	MaxADvalue;					//	0x0009
	private int 	MinADvalue;					//	0x000B
	private int 	MAX_EXCEED_TIMES;			//	0x000D
	private int 	MIN_EXCEED_TIMES;			//	0x000E
	private int 	Array_FLUSSO;				//	0x000F
	private int 	AVGADvalue;					//	0x0010
	private int 	pompaStatoOnOff;   				//	0x0092
	private int 	pompaErrore;				//	0x0093
	private int 	pompaPresente;				//	0x0094
	private int 	pompaPumpManuallyStopped;	//	0x0095

}
