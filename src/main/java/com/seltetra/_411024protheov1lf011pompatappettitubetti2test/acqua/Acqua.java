/*
 * Holds one set of water-level readings decoded from a 16-byte device reply and returns each as
 * decimal text for display. setParameters fills the thresholds, index, level, raw value, its
 * extremes and the two exceed counters from fixed offsets. Each setter converts one or two bytes
 * through Conversion.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {

	private int ACQUA_HIGH_THRESHOLD; // rilevo livello massimo
	private int ACQUA_LOW_THRESHOLD;  // rilevo livello minimo
	
	private int idxAcqua; 	// index letture acqua
	private int level; 		// acqua di flusso
	private int ADvalue; 	// acqua di flusso *
	
	private int MaxADvalue; // massimo valore di flusso
	private int MinADvalue; // minimo valore di flusso
	
	private int MAX_EXCEED_TIMES; // accumulatore numero di superamenti livello massimo
	private int MIN_EXCEED_TIMES; // accumulatore numero di superamenti livello minimo
	
	private int Array_ACQUA; // numero elementi in array
	private int AVGADvalue;	 // media dei valori campionati

	public String getACQUA_HIGH_THRESHOLD() {
		return Integer.toString(ACQUA_HIGH_THRESHOLD);
	}
	public String getACQUA_LOW_THRESHOLD() {
		return Integer.toString(ACQUA_LOW_THRESHOLD);
	}
	public String getIdxAcqua() {
		return Integer.toString(idxAcqua);
	}
	public String getLevel() {
		return Integer.toString(level);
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
	public String getArray_ACQUA() {
		return Integer.toString(Array_ACQUA);
	}
	public String getAVGADvalue() {
		return Integer.toString(AVGADvalue);
	}
	
	/**
	 * Each two-byte setter takes its higher offset first as value1, matching the pairs that
	 * setParameters passes, such as bytes 1 and 0 for the high threshold.
	 */
	public void setACQUA_HIGH_THRESHOLD(byte value1, byte value2) {
		this.ACQUA_HIGH_THRESHOLD= Conversion.u2BytesToInt(value1,value2);
	}
	public void setACQUA_LOW_THRESHOLD(byte value1, byte value2) {
		this.ACQUA_LOW_THRESHOLD= Conversion.u2BytesToInt(value1,value2);
	}
	public void setIdxAcqua(byte value1, byte value2) {
		this.idxAcqua= Conversion.u2BytesToInt(value1,value2);
	}
	public void setLevel(byte value1, byte value2) {
		this.level = Conversion.u2BytesToInt(value1,value2);
	}
	public void setADvalue(byte value1, byte value2) {
		this.ADvalue = Conversion.u2BytesToInt(value1,value2);
	}
	public void setMaxADvalue(byte value1, byte value2) {
		this.MaxADvalue = Conversion.u2BytesToInt(value1,value2);
	}
	public void setMinADvalue(byte value1, byte value2) {
		this.MinADvalue = Conversion.u2BytesToInt(value1,value2);
	}
	public void setMAX_EXCEED_TIMES(byte value) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(value);
	}
	public void setMIN_EXCEED_TIMES(byte value) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(value);
	}
	public void setArray_ACQUA(byte value) {
		this.Array_ACQUA = Conversion.uByteToInt(value);
	}
	public void setAVGADvalue(byte value1, byte value2) {
		this.AVGADvalue = Conversion.u2BytesToInt(value1,value2);
	}
	/**
	 * Reads offsets 0 to 15: seven two-byte fields in the pairs 0-1 through 12-13, then
	 * single-byte counters at 14 and 15. Any exception, such as one from a reply shorter than 16
	 * bytes, is printed and leaves the fields not yet reached with their previous values.
	 */
	public void setParameters(ByteBuffer data) {
		 
		 try {
			 
	    	// A 16-byte reply, as requested by AcquaFrame's read, is used in full; any bytes
	    	// beyond offset 15 are ignored.
	    	setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
	    	setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
	    	setIdxAcqua(data.get(5),data.get(4));
	    	setLevel(data.get(7),data.get(6));
	    	setADvalue(data.get(9),data.get(8));
	    	setMaxADvalue(data.get(11),data.get(10));
	        setMinADvalue(data.get(13),data.get(12));
	        setMAX_EXCEED_TIMES(data.get(14));
	        setMIN_EXCEED_TIMES(data.get(15));

	        }
	        catch( Exception e ) { e.printStackTrace(); }
		 
	}
}
