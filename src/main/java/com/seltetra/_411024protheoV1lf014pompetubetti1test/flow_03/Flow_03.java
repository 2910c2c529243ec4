/*
 * Holds one snapshot of flow and pump readings decoded from a raw device reply buffer.
 * setParameters reads fixed absolute offsets and passes each byte or byte pair to the matching
 * setter. Each setter converts its input with Conversion into an int field, and the getters return
 * every field as a decimal string. Offsets 0 to 17 carry the flow and AD values and offsets 146 to
 * 149 carry the pump status bytes, so a full decode needs at least 150 bytes. The object is
 * reused, and each decode overwrites the fields it reaches.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow_03;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_03 {

	 /**
	  * Each field holds the int that Conversion produced from its source bytes, and stays 0 until
	  * setParameters reaches it.
	  */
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
	 //Stato della pompa
	 private int pompaStatoOnOff;
	 private int pompaErrore;
	 private int pompaPresente;
	 private int pompaPumpManuallyStopped;
	 
	 
	 
	 
	 
		/**
		 * Every getter formats its field with Integer.toString, so a field that has not been set
		 * yet reads "0".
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
		
		public void setArray_FLUSSO(byte Array_FLUSSO) {
			this.Array_FLUSSO = Conversion.uByteToInt(Array_FLUSSO);
		}
		public void setAVGADvalue(byte highByte,byte lowByte) {
			this.AVGADvalue = Conversion.u2BytesToInt(highByte,lowByte );
		}
		/**
		 * Two-byte setters take the high byte first; setParameters passes the byte at the higher
		 * buffer offset as highByte.
		 */
		public void setFLUSSO_HIGH_THRESHOLD(byte highByte,byte lowByte) {
			this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(highByte,lowByte);
		}
		public void setFLUSSO_LOW_THRESHOLD(byte highByte,byte lowByte) {
			this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(highByte,lowByte);
		}
		public void setIdxFlusso(byte highByte,byte lowByte) {
			this.idxFlusso = Conversion.u2BytesToInt(highByte,lowByte); 
		}
		public void setLevel(byte level) {
			this.level = Conversion.uByteToInt(level);
		}
		public void setPompaErrore(byte pompaErrore) {
			this.pompaErrore = Conversion.uByteToInt(pompaErrore);;
		}
		public void setPompaPresente(byte pompaPresente) {
			this.pompaPresente = Conversion.uByteToInt(pompaPresente);
		}
		public void setPompaPumpManuallyStopped(byte pompaPumpManuallyStopped) {
			this.pompaPumpManuallyStopped = Conversion.uByteToInt(pompaPumpManuallyStopped);
		}
		public void setPompaStatoOnOff(byte pompaStatoOnOff) {
			this.pompaStatoOnOff = Conversion.uByteToInt(pompaStatoOnOff);
		}
		
		
		
		public void setADvalue(byte highByte,byte lowByte) {
			this.ADvalue = Conversion.u2BytesToInt(highByte,lowByte);;
		}
		public void setMaxADvalue(byte highByte,byte lowByte) {
			this.MaxADvalue = Conversion.u2BytesToInt(highByte,lowByte);
		}
		public void setMinADvalue(byte highByte,byte lowByte) {
			this.MinADvalue = Conversion.u2BytesToInt(highByte,lowByte);
		}
		public void setMAX_EXCEED_TIMES(byte MAX_EXCEED_TIMES) {
			this.MAX_EXCEED_TIMES = Conversion.uByteToInt(MAX_EXCEED_TIMES);
		}
		public void setMIN_EXCEED_TIMES(byte MIN_EXCEED_TIMES) {
			this.MIN_EXCEED_TIMES = Conversion.uByteToInt(MIN_EXCEED_TIMES);
		}

		/**
		 * Absolute get(int) leaves the buffer position unchanged, so the same buffer can be
		 * decoded again, but each index must be below the buffer's limit.
		 */
		public void setParameters(ByteBuffer byteBuffer) {
			try {
				// Two-byte fields are stored low byte first: for offsets 0 and 1, byte 1 goes in
				// as highByte and byte 0 as lowByte.
				setFLUSSO_HIGH_THRESHOLD(byteBuffer.get(1),byteBuffer.get(0));
				setFLUSSO_LOW_THRESHOLD(byteBuffer.get(3),byteBuffer.get(2));
				setIdxFlusso(byteBuffer.get(5),byteBuffer.get(4));
				setLevel(byteBuffer.get(6));
				setADvalue(byteBuffer.get(8),byteBuffer.get(7));
				setMaxADvalue(byteBuffer.get(10),byteBuffer.get(9));
				setMinADvalue(byteBuffer.get(12),byteBuffer.get(11));
				setMAX_EXCEED_TIMES(byteBuffer.get(13));
				setMIN_EXCEED_TIMES(byteBuffer.get(14));
				setArray_FLUSSO(byteBuffer.get(15));
				setAVGADvalue(byteBuffer.get(17),byteBuffer.get(16));
				// The pump status bytes sit at 146 to 149, well past the flow block, and offsets
				// 18 to 145 are not read.
				setPompaStatoOnOff(byteBuffer.get(146));
				setPompaErrore(byteBuffer.get(147));
				setPompaPresente(byteBuffer.get(148));
				setPompaPumpManuallyStopped(byteBuffer.get(149));
			} catch (Exception e) {
				// If the limit is below 150, get throws IndexOutOfBoundsException partway through,
				// which is only printed; fields before the failing offset get new values while the
				// rest keep their previous ones.
				e.printStackTrace();
			}
			
		}
	
	
}
