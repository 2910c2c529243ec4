/*
 * Decodes a status frame from a ByteBuffer into two sets of flow readings, keeps them as ints and
 * hands them out as decimal strings through the getters. setParameters reads the first set from
 * bytes 0 to 17 and the second from bytes 114 to 127, routing each through its setter. The setters
 * pass a one-byte field as a single byte, and a two-byte field as a high and a low byte, to the
 * Conversion helpers. The setters can also be called one by one, and any field not yet set reads
 * as 0.
 */
package com.seltetra._411101protheoonev2cellelamp1pompatubetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Flow {

	/**
	 * Every field starts at 0 and is changed only by its setter. Names ending in 2 belong to the
	 * second set, which has no threshold fields.
	 */
	private int FLUSSO_HIGH_THRESHOLD,
						FLUSSO_LOW_THRESHOLD, idxFlusso, level, ADvalue, MaxADvalue, MinADvalue, MAX_EXCEED_TIMES,
						MIN_EXCEED_TIMES, Array_FLUSSO, AVGADvalue, idxFlusso2, 
						level2, ADvalue2, MaxADvalue2, MinADvalue2, MAX_EXCEED_TIMES2, MIN_EXCEED_TIMES2, Array_FLUSSO2,AVGADvalue2 ;
	
	
	/**
	 * Getters return Integer.toString of the stored value, so 513 comes back as 513 with no
	 * padding.
	 */
	public String getArray_FLUSSO() {
		return Integer.toString(Array_FLUSSO);
	}

	public String getArray_FLUSSO2() {
		return Integer.toString(Array_FLUSSO2);
	}

	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}

	public String getAVGADvalue2() {
		return Integer.toString(AVGADvalue2);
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

	public String getIdxFlusso2() {
		return Integer.toString(idxFlusso2);
	}

	public String getLevel() {
		return Integer.toString(level);
	}

	public String getLevel2() {
		return Integer.toString(level2);
	}

	public String getADvalue() {
		return Integer.toString(ADvalue);
	}

	public String getADvalue2() {
		return Integer.toString(ADvalue2);
	}

	public String getMaxADvalue() {
		return Integer.toString(MaxADvalue);
	}

	public String getMaxADvalue2() {
		return Integer.toString(MaxADvalue2);
	}

	public String getMinADvalue() {
		return Integer.toString(MinADvalue);
	}

	public String getMinADvalue2() {
		return Integer.toString(MinADvalue2);
	}

	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(MAX_EXCEED_TIMES);
	}

	public String getMAX_EXCEED_TIMES2() {
		return Integer.toString(MAX_EXCEED_TIMES2);
	}

	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(MIN_EXCEED_TIMES);
	}

	public String getMIN_EXCEED_TIMES2() {
		return Integer.toString(MIN_EXCEED_TIMES2);
	}

	public void setArray_FLUSSO(byte low) {
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}

	public void setArray_FLUSSO2(byte low) {
		this.Array_FLUSSO2 = Conversion.uByteToInt(low);
	}

	/**
	 * Two-byte setters take the high byte first, whatever order the bytes have in the frame;
	 * setParameters does the reordering.
	 */
	public void setAVGADvalue(byte high, byte low) {
		this.AVGADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setAVGADvalue2(byte high, byte low) {
		this.AVGADvalue2 = Conversion.u2BytesToInt(high,low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low);
	}

	public void setIdxFlusso(byte high, byte low) {
		this.idxFlusso = Conversion.u2BytesToInt(high,low);
	}

	public void setIdxFlusso2(byte high, byte low) {
		this.idxFlusso2 = Conversion.u2BytesToInt(high,low);
	}

	public void setLevel(byte low) {
		this.level = Conversion.uByteToInt(low);
	}

	public void setLevel2(byte low) {
		this.level2 = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high, byte low) {
		this.ADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setADvalue2(byte high, byte low) {
		this.ADvalue2 = Conversion.u2BytesToInt(high,low);
	}

	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setMaxADvalue2(byte high, byte low) {
		this.MaxADvalue2 = Conversion.u2BytesToInt(high,low);
	}

	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue = Conversion.u2BytesToInt(high,low);
	}

	public void setMinADvalue2(byte high, byte low) {
		this.MinADvalue2 = Conversion.u2BytesToInt(high,low);
	}

	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMAX_EXCEED_TIMES2(byte low) {
		this.MAX_EXCEED_TIMES2 = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES2(byte low) {
		this.MIN_EXCEED_TIMES2 = Conversion.uByteToInt(low);
	}

	/**
	 * Reads with absolute get(index), so the buffer's position is ignored and left unchanged. The
	 * buffer needs a limit of at least 128 bytes for the second set to be read, and bytes 18 to
	 * 113 are not read here.
	 */
	public void setParameters(ByteBuffer data) {
		
		try {
			
			// two-byte values are stored low byte first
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

			// The first set's average sits in bytes 16 and 17, low byte at 16.
			setAVGADvalue(data.get(17),data.get(16));


			// The second set repeats the layout of bytes 4 to 17 shifted by 110; for example,
			// idxFlusso at 4 and 5 becomes idxFlusso2 at 114 and 115.
			setIdxFlusso2(data.get(115), data.get(114));
			setLevel2(data.get(116));
			setADvalue2(data.get(118), data.get(117));
			setMaxADvalue2(data.get(120), data.get(119));
			setMinADvalue2(data.get(122), data.get(121));
			setMAX_EXCEED_TIMES2(data.get(123));
			setMIN_EXCEED_TIMES2(data.get(124));
			setArray_FLUSSO2(data.get(125));
			setAVGADvalue2(data.get(127), data.get(126));

			
		} catch (Exception e1) {
			// Any failure is printed and not passed on, such as an IndexOutOfBoundsException from
			// a short buffer or a NullPointerException for a null one. Fields set before the
			// failing read keep their new values, so a 100-byte buffer updates the first set and
			// leaves the second as it was.
			e1.printStackTrace();
		}		

	}

}
