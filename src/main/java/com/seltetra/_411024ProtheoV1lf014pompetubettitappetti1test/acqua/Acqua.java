/*
 * Holds one snapshot of sixteen raw bytes read from the device, split into seven two-byte values
 * and two single-byte counts. Each value is kept as an int and handed out as a decimal string.
 * Callers fill it through setParameters, which routes fixed buffer offsets to the individual
 * setters, and the getters only format the stored ints. Two further fields have setters and
 * getters, but setParameters does not fill them.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {
	
	private int ACQUA_HIGH_THRESHOLD; //word
	private int ACQUA_LOW_THRESHOLD; //word
	private int idxAcqua; //word
	private int level; //word
	private int ADvalue; //word
	private int MaxADvalue; //word
	private int MinADvalue; //word
	private int MAX_EXCEED_TIMES; //byte
	private int MIN_EXCEED_TIMES; //byte
	private int Array_ACQUA; //byte
	private int AVGADvalue; //word
	
	public String getACQUA_HIGH_THRESHOLD(){
		return Integer.toString(ACQUA_HIGH_THRESHOLD);
	}
	
	public String getACQUA_LOW_THRESHOLD(){
		return Integer.toString(ACQUA_LOW_THRESHOLD);
	}
	
	public String getIdxAcqua(){
		return Integer.toString(idxAcqua);
	}
	
	public String getLevel(){
		return Integer.toString(level);
	}
	
	public String getADvalue(){
		return Integer.toString(ADvalue);
	}
	
	public String getMaxADvaluel(){
		return Integer.toString(MaxADvalue);
	}
	
	public String getMinADvalue(){
		return Integer.toString(MinADvalue);
	}
	
	public String getMAX_EXCEED_TIMES(){
		return Integer.toString(MAX_EXCEED_TIMES);
	}
	
	public String getMIN_EXCEED_TIMES(){
		return Integer.toString(MIN_EXCEED_TIMES);
	}
	
	public String getArray_ACQUA(){
		return Integer.toString(Array_ACQUA);
	}
	
	public String getAVGADvalue(){
		return Integer.toString(AVGADvalue);
	}
	
	
	
	public void setACQUA_HIGH_THRESHOLD(byte high, byte low){
		this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	
	public void setACQUA_LOW_THRESHOLD(byte high, byte low){
		this.ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	
	public void setIdxAcqua(byte high, byte low){
		this.idxAcqua = Conversion.u2BytesToInt(high, low);
	}
	
	public void setLevel(byte high, byte low){
		this.level = Conversion.u2BytesToInt(high, low);
	}
	
	public void setADvalue(byte high, byte low){
		this.ADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setMaxADvalue(byte high, byte low){
		this.MaxADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setMinADvalue(byte high, byte low){
		this.MinADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setMAX_EXCEED_TIMES(byte low){
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	public void setMIN_EXCEED_TIMES(byte low){
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	public void setArray_ACQUA(byte low){
		this.Array_ACQUA = Conversion.uByteToInt(low);
	}
	
	public void setAVGADvalue(byte high, byte low){
		this.AVGADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	
	/**
	 * Uses absolute get(index), so the buffer's position neither matters nor moves. Each two-byte
	 * field takes the pair at even offset n and n+1, passing the byte at n+1 first; for example,
	 * offsets 4 and 5 feed idxAcqua. A buffer shorter than 16 bytes throws partway through. The
	 * exception is printed and swallowed, so fields before the failing offset hold new values and
	 * later ones keep their previous ones.
	 */
	public void setParameters(ByteBuffer data){
		try{
			setACQUA_HIGH_THRESHOLD(data.get(1), data.get(0));
			setACQUA_LOW_THRESHOLD(data.get(3), data.get(2));
			setIdxAcqua(data.get(5), data.get(4));
			setLevel(data.get(7), data.get(6));
			setADvalue(data.get(9), data.get(8));
			setMaxADvalue(data.get(11), data.get(10));
			setMinADvalue(data.get(13), data.get(12));
			setMAX_EXCEED_TIMES(data.get(14));
			setMIN_EXCEED_TIMES(data.get(15));
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
