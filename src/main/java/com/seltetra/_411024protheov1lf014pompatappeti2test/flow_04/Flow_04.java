/*
 * Decodes one reply buffer from the instrument into flow and pump readings and hands each reading
 * back as a decimal string for display. setParameters is the only method that fills the fields. It
 * reads fixed offsets with absolute ByteBuffer.get calls and routes each byte or byte pair through
 * a setter that converts it with Conversion. The getters later format the stored ints. Fields keep
 * their values between calls, so a partial decode leaves a mix of new and previous readings.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow_04;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_04 { 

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
 * Each getter formats its int with Integer.toString, so a field that was never decoded yields "0".
 */
public String getArray_FLUSSO() { return Integer.toString(Array_FLUSSO); }
public String getAVGADvalue() { return Integer.toString(AVGADvalue); }
public String getFLUSSO_HIGH_THRESHOLD() { return Integer.toString(FLUSSO_HIGH_THRESHOLD); }
public String getFLUSSO_LOW_THRESHOLD() { return Integer.toString(FLUSSO_LOW_THRESHOLD); }
public String getIdxFlusso() { return Integer.toString(idxFlusso); }

public String getLevel() { return Integer.toString(level); }

public String getPompaErrore() { return Integer.toString(pompaErrore); }
public String getPompaPresente() { return Integer.toString(pompaPresente); }
public String getPompaPumpManuallyStopped() { return Integer.toString(pompaPumpManuallyStopped); }
public String getPompaStatoOnOff() { return Integer.toString(pompaStatoOnOff); }

public String getADvalue() { return Integer.toString(ADvalue); }


public String getMaxADvaluel() { return Integer.toString(MaxADvalue); }
public String getMinADvalue() { return Integer.toString(MinADvalue); }
public String getMAX_EXCEED_TIMES() { return Integer.toString(MAX_EXCEED_TIMES); }
public String getMIN_EXCEED_TIMES() { return Integer.toString(MIN_EXCEED_TIMES); }

/**
 * Single-byte setters take one buffer byte. Two-byte setters take the byte at the higher offset as
 * high and the one at the lower offset as low, which is how setParameters passes them.
 */
public void setArray_FLUSSO(byte low) { Array_FLUSSO = Conversion.uByteToInt(low); }
public void setAVGADvalue(byte high, byte low) { AVGADvalue = Conversion.u2BytesToInt(high, low); }
public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) { FLUSSO_HIGH_THRESHOLD= Conversion.u2BytesToInt(high, low); }
public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) { FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low); }
public void setIdxFlusso(byte high, byte low) { idxFlusso = Conversion.u2BytesToInt(high, low);	}


public void setLevel(byte low) { level = Conversion.uByteToInt(low); }
public void setPompaErrore(byte low) { pompaErrore = Conversion.uByteToInt(low); }
public void setPompaPresente(byte low) { pompaPresente = Conversion.uByteToInt(low); }
public void setPompaPumpManuallyStopped(byte low) { pompaPumpManuallyStopped = Conversion.uByteToInt(low); }
public void setPompaStatoOnOff(byte low) { pompaStatoOnOff = Conversion.uByteToInt(low); }



public void setADvalue(byte high, byte low) { ADvalue = Conversion.u2BytesToInt(high, low); }
public void setMaxADvalue(byte high, byte low) { MaxADvalue= Conversion.u2BytesToInt(high, low); }
public void setMinADvalue(byte high, byte low) { MinADvalue = Conversion.u2BytesToInt(high, low); }
public void setMAX_EXCEED_TIMES(byte low) { MAX_EXCEED_TIMES = Conversion.uByteToInt(low); }
public void setMIN_EXCEED_TIMES(byte low) { MIN_EXCEED_TIMES = Conversion.uByteToInt(low); }

	/**
	 * Reads offsets 0 to 17 and then 146 to 149, skipping bytes 18 to 145. Because get(int) is
	 * absolute, the buffer's position is left unchanged.
	 */
	public void setParameters(ByteBuffer data)
	{
		try {
			
			//FLUSSO
			
			setFLUSSO_HIGH_THRESHOLD(
					data.get(1), data.get(0));
			setFLUSSO_LOW_THRESHOLD(
					data.get(3), data.get(2));
			setIdxFlusso(
					data.get(5), data.get(4));
			setLevel(
					data.get(6));
			
			setADvalue(
					data.get(8), data.get(7)
					);
			
			setMaxADvalue(
					data.get(10), data.get(9));
			setMinADvalue(
					data.get(12), data.get(11));	
			setMAX_EXCEED_TIMES(
					data.get(13));
			setMIN_EXCEED_TIMES(
					data.get(14));	
			
						
			setArray_FLUSSO(data.get(15));
			setAVGADvalue(data.get(17),data.get(16));			
			

			// A buffer whose limit is 149 or less fails here, after every flow field has already
			// been updated.
			setPompaStatoOnOff(data.get(146));	
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
			
	
		} catch (Exception e1) {

			// An IndexOutOfBoundsException from a short buffer is only printed. Fields set before
			// the failing offset keep their new values, and later fields keep the previous
			// snapshot.
			e1.printStackTrace();
		}
		
		
	}
	
}
