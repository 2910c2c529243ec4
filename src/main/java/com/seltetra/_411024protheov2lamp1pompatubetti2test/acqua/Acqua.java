/*
 * Decodes a water-sensor reply of at least 16 bytes into integer fields and returns each as
 * decimal text. setParameters fills nine of the eleven fields: seven two-byte values from the
 * pairs at offsets 0 to 13, passing the higher index first, then one-byte values from bytes 14 and
 * 15.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua{
	/**
	 * Each field keeps the value from the last setter call, and each starts at 0.
	 */
	private int ACQUA_HIGH_THRESHOLD;
	private int ACQUA_LOW_THRESHOLD;
	private int idxAcqua;
	private int level;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	private int Array_ACQUA;
	private int AVGADvalue;
	
	public String getACQUA_HIGH_THRESHOLD() {
		return Integer.toString(this.ACQUA_HIGH_THRESHOLD);
	}

	public String getACQUA_LOW_THRESHOLD() {
		return Integer.toString(this.ACQUA_LOW_THRESHOLD);
	}

	public String getIdxAcqua() {
		return Integer.toString(this.idxAcqua);
	}

	public String getLevel() {
		return Integer.toString(this.level);
	}

	public String getADvalue() {
		return Integer.toString(this.ADvalue);
	}

	public String getMaxADvaluel() {
		return Integer.toString(this.MaxADvalue);
	}

	public String getMinADvalue() {
		return Integer.toString(this.MinADvalue);
	}

	public String getMAX_EXCEED_TIMES() {
		return Integer.toString(this.MAX_EXCEED_TIMES);
	}

	public String getMIN_EXCEED_TIMES() {
		return Integer.toString(this.MIN_EXCEED_TIMES);
	}

	public String getArray_ACQUA() {
		return Integer.toString(this.Array_ACQUA);
	}

	public String getAVGADvalue() {
		return Integer.toString(this.AVGADvalue);
	}
	
	/**
	 * Every two-byte setter takes the byte at the higher offset as data1 and the lower as data0,
	 * in the order setParameters passes them, and combines them through Conversion.u2BytesToInt.
	 */
	public void setACQUA_HIGH_THRESHOLD(byte data1, byte data0) {
		this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(data1, data0);
	}
	
	public void setACQUA_LOW_THRESHOLD(byte data1, byte data0) {
		this.ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(data1, data0);
	}
	
	public void setIdxAcqua(byte data1, byte data0) {
		this.idxAcqua = Conversion.u2BytesToInt(data1, data0);
	}
		
	public void setLevel(byte data1, byte data0) {
		this.level = Conversion.u2BytesToInt(data1, data0);
	}
	
	public void setADvalue(byte data1, byte data0) {
		this.ADvalue = Conversion.u2BytesToInt(data1, data0);
	}
	
	public void setMaxADvalue(byte data1, byte data0) {
		this.MaxADvalue = Conversion.u2BytesToInt(data1, data0);
	}
	
	public void setMinADvalue(byte data1, byte data0) {
		this.MinADvalue = Conversion.u2BytesToInt(data1, data0);
	}
	
	/**
	 * One-byte setters convert a single byte through Conversion.uByteToInt.
	 */
	public void setMAX_EXCEED_TIMES(byte data) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(data);
	}	
	
	public void setMIN_EXCEED_TIMES(byte data) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(data);
	}
	
	public void setArray_ACQUA(byte data) {
		this.Array_ACQUA = Conversion.uByteToInt(data);
	}
	
	public void setAVGADvalue(byte data1, byte data0) {
		this.AVGADvalue = Conversion.u2BytesToInt(data1, data0);
	}
	
	/**
	 * Uses absolute indexes, so the buffer's position is ignored. A short buffer throws at the
	 * first missing index, and the catch leaves earlier fields updated and later ones unchanged: a
	 * 10-byte buffer fills the two thresholds, idxAcqua, level and ADvalue from bytes 0 to 9, then
	 * fails on get(11) for MaxADvalue.
	 */
	public void setParameters(ByteBuffer data){
		try {
			// For example, bytes 0x10 at index 0 and 0x27 at index 1 reach the setter as (0x27,
			// 0x10).
			this.setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
			this.setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
			this.setIdxAcqua(data.get(5), data.get(4));
			this.setLevel(data.get(7), data.get(6));
			this.setADvalue(data.get(9), data.get(8));
			this.setMaxADvalue(data.get(11),data.get(10));
			this.setMinADvalue(data.get(13), data.get(12));
			this.setMAX_EXCEED_TIMES(data.get(14));
			this.setMIN_EXCEED_TIMES(data.get(15));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
