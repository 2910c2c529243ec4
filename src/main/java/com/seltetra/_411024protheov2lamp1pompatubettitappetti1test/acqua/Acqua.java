/*
 * Holds the water-level state read from the instrument. setParameters splits a 16-byte block into
 * seven two-byte words and two single-byte counters, each passed through Conversion. The getters
 * return the stored values as decimal text for display.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {

	/*
	 * internal variables
	 */	
	private int ACQUA_HIGH_THRESHOLD;	// WORD	Max AD value to trigger NORMAL DELAY
	public String getACQUA_HIGH_THRESHOLD() {
		return Integer.toString(ACQUA_HIGH_THRESHOLD);
	}
	
	private int ACQUA_LOW_THRESHOLD;	// WORD	Max AD value to trigger LOW DELAY
	public String getACQUA_LOW_THRESHOLD() {
		return Integer.toString(ACQUA_LOW_THRESHOLD);
	}
	
	private int idxAcqua;				// WORD	Index of AD current value
	public String getIdxAcqua() {
		return Integer.toString(idxAcqua);
	}
	
	private int level;					// WORD	Calculated water level
	public String getLevel() {
		return Integer.toString(level);
	}
	
	private int ADvalue;				// WORD	AD value
	public String getADvalue() {
		return Integer.toString(ADvalue);
	}
	
	private int MaxADvalue;				// WORD Max AD value found
	public String getMaxADvaluel() {
		return Integer.toString(MaxADvalue);
	}
	
	private int MinADvalue;				// WORD Min AD value found
	public String getMinADvalue() {
		return Integer.toString(MinADvalue);
	}
	
	private int MAX_EXCEED_TIMES;		// BYTE Counter
	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(MAX_EXCEED_TIMES);
	}
	
	private int MIN_EXCEED_TIMES;		// BYTE Counter
	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(MIN_EXCEED_TIMES);
	}
	
	private int Array_ACQUA;			// BYTE Control array index
	public String getArray_ACQUA() {
		return Integer.toString(Array_ACQUA);
	}
	
	private int AVGADvalue;				// WORD Average of the array samples
	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}
	
	/**
	 * Each two-byte setter takes its bytes in the order setParameters passes them, the
	 * higher-indexed byte first. Every word field below follows the same order.
	 */
	public void setACQUA_HIGH_THRESHOLD(byte bByte1, byte bByte2) {
		this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setACQUA_LOW_THRESHOLD(byte bByte1, byte bByte2) {
		this.ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setIdxAcqua(byte bByte1, byte bByte2) {
		this.idxAcqua = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setLevel(byte bByte1, byte bByte2) {
		this.level = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setADvalue(byte bByte1, byte bByte2) {
		this.ADvalue = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setMaxADvalue(byte bByte1, byte bByte2) {
		this.MaxADvalue = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setMinADvalue(byte bByte1, byte bByte2) {
		this.MinADvalue = Conversion.u2BytesToInt(bByte1, bByte2);
	}
	
	public void setMAX_EXCEED_TIMES(byte bByte) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(bByte);
	}
	
	public void setMIN_EXCEED_TIMES(byte bByte) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(bByte);
	}
	
	public void setArray_ACQUA(byte bByte) {
		this.Array_ACQUA = Conversion.uByteToInt(bByte);
	}
	
	public void setAVGADvalue(byte bByte1, byte bByte2) {
		this.AVGADvalue = Conversion.u2BytesToInt(bByte1, bByte2);
	}

	/**
	 * Reads fixed absolute indices 0 to 15, ignoring the buffer's position, so the block must hold
	 * at least 16 bytes. Each word comes from an even index and the odd index after it. For
	 * example, ACQUA_HIGH_THRESHOLD comes from bytes 0 and 1, and the level from bytes 6 and 7.
	 */
	public void setParameters(ByteBuffer data){

		try {
			// words arrive low byte first
			setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
			setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
			setIdxAcqua(data.get(5),data.get(4));
			setLevel(data.get(7),data.get(6));
			setADvalue(data.get(9),data.get(8));
			setMaxADvalue(data.get(11),data.get(10));
			setMinADvalue(data.get(13),data.get(12));
			// Bytes 14 and 15 are the two counters. A buffer shorter than 16 bytes throws
			// IndexOutOfBoundsException inside the try, and the trace is printed. Fields set
			// before the failing index keep their new values, and later ones keep their old
			// values.
			setMAX_EXCEED_TIMES(data.get(14));
			setMIN_EXCEED_TIMES(data.get(15));
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}	
}
