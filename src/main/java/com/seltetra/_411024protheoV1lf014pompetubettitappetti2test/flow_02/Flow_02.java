package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow_02;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds one decoded flow/pump record from the instrument. Each field keeps the unsigned value of
 * one or two bytes, and every getter returns it as a decimal string ready to show in a text field.
 */
public class Flow_02 {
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
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}

	public void setAVGADvalue(byte high,byte low) {
		this.AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte high,byte low) {
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte high,byte low) {
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxFlusso(byte high,byte low) {
		this.idxFlusso = Conversion.u2BytesToInt(high, low);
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
		this.pompaStatoOnOff = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high,byte low) {
		this.ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMaxADvalue(byte high,byte low) {
		this.MaxADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMinADvalue(byte high,byte low) {
		this.MinADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMAX_EXCEED_TIMES(byte low) {
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES(byte low) {
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	/**
	 * Byte offsets are fixed. 16-bit values are little-endian: the higher index is passed as the
	 * high byte, so bytes 0x34 at 0 and 0x12 at 1 give 0x1234 = 4660. Any exception, such as a
	 * buffer shorter than 150 bytes, is only printed, and the fields set before it keep their new
	 * values.
	 */
	public void setParameters(ByteBuffer data) {
		try {
			setFLUSSO_HIGH_THRESHOLD(data.get(1),data.get(0));//(U-16) Soglia di flusso superiore, byte 1 e 0
			setFLUSSO_LOW_THRESHOLD(data.get(3),data.get(2));//(U-16) Soglia di flusso inferiore, byte 3 e 2
			setIdxFlusso(data.get(5),data.get(4));//(U-16) Posizione di lettura del flusso.
			setLevel(data.get(6));//Soglia di intervento per la pompa d’estrazione del pulviscolo.
			setADvalue(data.get(8),data.get(7));//(U-16)Valore di status dell’aspirazione del pulviscolo.
			setMaxADvalue(data.get(10),data.get(9));//(U-16)Valore massimo dell’aspirazione del pulviscolo.  9 e 10
			setMinADvalue(data.get(12),data.get(11));//(U-16)Valore minimo dell’aspirazione del pulviscolo.		11,12 
			setMAX_EXCEED_TIMES(data.get(13));//(U-08)Numero di letture alte consecutive tollerato prima di considerare il tubo bloccato. 13
			setMIN_EXCEED_TIMES(data.get(14));//(U-08)Numero di letture consecutive sotto soglia tollerato. 14
			// Single unsigned byte at offset 15, range 0 to 255.
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17),data.get(16));//(U-16)Valore mediato dell’A/D usato per gestire il sistema dell’aspirazione del pulviscolo.
			// Bytes 18 to 145 are skipped. The pump fields start at offset 146, so the buffer must
			// hold at least 150 bytes.
			setPompaStatoOnOff(data.get(146));//(U-08) stato pompa estrazioni tubetti, byte 146
			setPompaErrore(data.get(147));//(U-08) errore pompa estrazioni tubetti, byte 147
			setPompaPresente(data.get(148));//(U-08) pompa estrazioni tubetti presente, byte 148
			setPompaPumpManuallyStopped(data.get(149));//(U-08) pompa fermata manualmente, byte 149

			
		} catch (Exception e) {
		e.printStackTrace();
		}

	}
	
}
