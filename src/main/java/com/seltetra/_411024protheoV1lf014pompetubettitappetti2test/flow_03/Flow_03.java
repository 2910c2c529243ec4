/*
 * Holds one decoded snapshot of the instrument's flow and pump readings. setParameters takes each
 * value from fixed byte offsets of a reply buffer through the Conversion helpers. The getters
 * return every stored value as a decimal string for display. Fields keep their previous reading
 * until a later setParameters call overwrites them.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_03 {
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
	/**
	 * Every getter below formats its int field with Integer.toString, so callers can put the
	 * result straight into a text field.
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
	 * Setters that take one byte go through uByteToInt. Setters that take two bytes pass the high
	 * byte first, then the low byte, to u2BytesToInt.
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
		this.FLUSSO_LOW_THRESHOLD =  Conversion.u2BytesToInt(high, low);
	}
	public void setIdxFlusso(byte high, byte low) {
		this.idxFlusso =  Conversion.u2BytesToInt(high, low);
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
		this.pompaStatoOnOff =  Conversion.uByteToInt(low);
	}
	public void setADvalue(byte high, byte low) {
		this.ADvalue =  Conversion.u2BytesToInt(high, low);
	}
	public void setMaxADvalue(byte high, byte low) {
		this.MaxADvalue =  Conversion.u2BytesToInt(high, low);
	}
	public void setMinADvalue(byte high, byte low) {
		this.MinADvalue =  Conversion.u2BytesToInt(high, low);
	}
	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	/**
	 * Reads by absolute index with data.get(i), so the buffer's position is neither used nor
	 * moved. The limit must be above 149, the highest index read.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			// 16-bit values are stored low byte first
			setFLUSSO_HIGH_THRESHOLD(data.get(0+1),data.get(0+0));
			setFLUSSO_LOW_THRESHOLD (data.get(0+3),data.get(0+2));
			setIdxFlusso(data.get(0+5),data.get(0+4));
			setLevel(data.get(0+6));
			setADvalue(data.get(0+8),data.get(0+7));
			setMaxADvalue(data.get(0+10),data.get(0+9));
			setMinADvalue(data.get(0+12),data.get(0+11));
			setMAX_EXCEED_TIMES(data.get(0+13));
			setMIN_EXCEED_TIMES(data.get(0+14));
			setArray_FLUSSO(data.get(0+15));
			setAVGADvalue(data.get(0+17),data.get(0+16));
			
			// Bytes 18 to 145 are skipped; the pump status bytes are taken from offsets 146 to
			// 149.
			setPompaStatoOnOff(data.get(0+146));
			setPompaErrore(data.get(0+147));
			setPompaPresente(data.get(0+148));
			setPompaPumpManuallyStopped(data.get(0+149));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
}
