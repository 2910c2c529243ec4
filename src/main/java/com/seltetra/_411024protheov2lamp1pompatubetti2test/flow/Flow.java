/*
 * Holds one decoded snapshot of flow-calibration and pump values taken from a byte buffer and
 * returns them as decimal strings. setParameters reads fixed absolute offsets and passes each
 * byte, or pair of bytes, through the matching setter, which converts it with Conversion. The
 * getters return Integer.toString of the stored int, so before the first setParameters call every
 * getter returns "0". Each call overwrites the previous snapshot in place.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow{
	


	/**
	 * The two thresholds have no size note, but each is filled from two bytes: offsets 0-1 and
	 * 2-3.
	 */
	private int FLUSSO_HIGH_THRESHOLD;
	private int	FLUSSO_LOW_THRESHOLD;	
	private int	idxFlusso;//			2 byte
	private int level;//	1 byte
	private int	ADvalue;//				2 byte
	private int	MaxADvalue;//			2 byte
	private int	MinADvalue;//			2 byte
	private int	MAX_EXCEED_TIMES;//		1 byte
	private int	MIN_EXCEED_TIMES;//		1	byte
	private int Array_FLUSSO;//			1	byte
	private int	AVGADvalue;//			2 byte
	/**
	 * The four pump fields come from single bytes at offsets 146 to 149, far past the calibration
	 * block at the start of the buffer.
	 */
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	public String getArray_FLUSSO(){
	    return Integer.toString(Array_FLUSSO);
	}

	public String getAVGADvalue(){
	    return Integer.toString(AVGADvalue);
	}
	public String getFLUSSO_HIGH_THRESHOLD(){
	    return Integer.toString(FLUSSO_HIGH_THRESHOLD);
	}
	public String getFLUSSO_LOW_THRESHOLD(){
	    return Integer.toString(FLUSSO_LOW_THRESHOLD);
	}
	public String getIdxFlusso(){
	    return Integer.toString(idxFlusso);
	}
	public String getLevel(){
	    return Integer.toString(level);
	}

	public String getPompaErrore(){
	    return Integer.toString(pompaErrore);
	}
	public String getPompaPresente(){
	    return Integer.toString(pompaPresente);
	}
	public String getPompaPumpManuallyStopped(){
	    return Integer.toString(pompaPumpManuallyStopped);
	}
	public String getPompaStatoOnOff(){
	    return Integer.toString(pompaStatoOnOff);
	}
	
	public String getADvalue(){
	    return Integer.toString(ADvalue);
	}
	/**
	 * Returns MaxADvalue. FlowFrame calls it by this exact spelling, so renaming it means changing
	 * that caller as well.
	 */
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
	
	
	/////////////////////////////////////////////////////////////////////////////////////
	public void setArray_FLUSSO(byte value) {
	    this.Array_FLUSSO = Conversion.uByteToInt(value);
	}
	
	/**
	 * Each two-byte setter passes both bytes to Conversion.u2BytesToInt in the order it receives
	 * them. setParameters passes the byte at the higher buffer index first, here offset 17 and
	 * then 16.
	 */
	public void setAVGADvalue(byte value1, byte value2){
	    this.AVGADvalue = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setFLUSSO_HIGH_THRESHOLD(byte value1, byte value2){
	    this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setFLUSSO_LOW_THRESHOLD(byte value1, byte value2){
	    this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setIdxFlusso(byte value1, byte value2){
	    this.idxFlusso = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setLevel(byte value){
	    this.level = Conversion.uByteToInt(value);
	}
	
	public void setPompaErrore(byte value){
	    this.pompaErrore = Conversion.uByteToInt(value);
	}
	
	public void setPompaPresente(byte value){
	    this.pompaPresente = Conversion.uByteToInt(value);
	}
	
	public void setPompaPumpManuallyStopped(byte value){
	    this.pompaPumpManuallyStopped = Conversion.uByteToInt(value);
	}
	
	public void setPompaStatoOnOff(byte value){
	    this.pompaStatoOnOff = Conversion.uByteToInt(value);
	}
	

	
	public void setADvalue(byte value1, byte value2){
	    this.ADvalue = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setMaxADvalue(byte value1, byte value2){
	    this.MaxADvalue = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setMinADvalue(byte value1, byte value2){
	    this.MinADvalue = Conversion.u2BytesToInt(value1, value2);
	}
	
	public void setMAX_EXCEED_TIMES(byte value){
	    this.MAX_EXCEED_TIMES = Conversion.uByteToInt(value);
	}
	
	public void setMIN_EXCEED_TIMES(byte value){
	    this.MIN_EXCEED_TIMES = Conversion.uByteToInt(value);
	}
	

	/////////////////////////////////////////////////////////////////////////////////////
	public void setParameters(ByteBuffer data) { 
		// ByteBuffer.get(int) reads absolute indexes, so the buffer's position is neither used nor
		// moved. The highest index read is 149, so data needs a limit of at least 150; indexes 18
		// to 145 are never read.
		try{
		
			//###############################################
			//			CALIB
			//###############################################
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
			
			
			//###############################################
			//			POMPA
			//###############################################
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
			
	}catch(Exception e){
			// A short buffer throws IndexOutOfBoundsException and a null one throws
			// NullPointerException. Either exception is printed and swallowed. Fields set before
			// the failing read keep their new values, and the rest keep the old ones: with a limit
			// of 100, the calibration fields update but the pump fields stay stale.
			e.printStackTrace();
		}
	}
}
