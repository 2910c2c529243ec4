/*
 * Holds one decoded snapshot of the instrument's flow and pump status, taken from a 160-byte
 * block. setParameters reads single bytes and byte pairs at fixed absolute offsets and hands them
 * to the per-field setters, which store ints through Conversion. The getters return each value as
 * a decimal string, so a caller can put it straight into a text field. No history is kept: each
 * setParameters call overwrites the fields it reaches.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_Flow {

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
	
	public ProtheoV1LF4PTA1T_Flow() {
		super();
	}

	
	/**
	 * Each getter formats its int field with Integer.toString, so a field that was never set reads
	 * as "0".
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


	public void setArray_FLUSSO(byte low) {
		Array_FLUSSO = Conversion.uByteToInt(low);
	}

	/**
	 * Every two-byte setter takes the more significant byte first, and setParameters supplies that
	 * byte from the higher of the two offsets.
	 */
	public void setAVGADvalue(byte high, byte low) {
		AVGADvalue =  Conversion.u2BytesToInt(high, low);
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

	public void setPompaErrore(byte low) {
		pompaErrore = Conversion.uByteToInt(low);
	}

	public void setPompaPresente(byte low) {
		pompaPresente = Conversion.uByteToInt(low);
	}

	public void setPompaPumpManuallyStopped(byte low) {
		pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}

	public void setPompaStatoOnOff(byte low) {
		pompaStatoOnOff = Conversion.uByteToInt(low);
	}
	public void setADvalue(byte high, byte low) {
		ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMaxADvalue(byte high, byte low) {
		MaxADvalue =  Conversion.u2BytesToInt(high, low);
	}
	public void setMinADvalue(byte high, byte low) {
		MinADvalue =  Conversion.u2BytesToInt(high, low);
	}
	public void setMAX_EXCEED_TIMES(byte low) {
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES(byte low) {
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	

		/**
		 * Reads with the absolute ByteBuffer.get(index), so the buffer's position is left
		 * unchanged and the order of the reads does not matter. Two-byte values are stored low
		 * byte first: for the high threshold, offset 0 is passed as low and offset 1 as high.
		 * Offsets 18 to 145, and anything past 149, are not read.
		 */
		public void setParameters(ByteBuffer flowData) {
			//flowData length 160 bytes
				
			try {
				// If the buffer's limit is 149 or less, get throws IndexOutOfBoundsException and
				// the catch only prints it. Fields set before the failing offset then hold the new
				// values, while the rest keep their previous ones. A null buffer fails on the
				// first get and leaves every field unchanged.
				setFLUSSO_HIGH_THRESHOLD(flowData.get(1), flowData.get(0));
				setFLUSSO_LOW_THRESHOLD(flowData.get(3), flowData.get(2));
				setIdxFlusso (flowData.get(5), flowData.get(4));
				setLevel(flowData.get(6));
				setADvalue(flowData.get(8), flowData.get(7));
				setMaxADvalue(flowData.get(10), flowData.get(9));
				setMinADvalue(flowData.get(12), flowData.get(11));
	
				setMAX_EXCEED_TIMES(flowData.get(13));
				setMIN_EXCEED_TIMES(flowData.get(14));
				setArray_FLUSSO(flowData.get(15));
				setAVGADvalue(flowData.get(17), flowData.get(16));
	
				// The four pump flags come from offsets 146 to 149, one byte each.
				setPompaStatoOnOff(flowData.get(146));
				setPompaErrore(flowData.get(147));
				setPompaPresente(flowData.get(148));
				setPompaPumpManuallyStopped(flowData.get(149));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
	}	

}
