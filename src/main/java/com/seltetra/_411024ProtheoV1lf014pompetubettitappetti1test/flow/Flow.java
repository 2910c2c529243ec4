/*
 * Holds one snapshot of flow and pump readings decoded from a raw instrument memory block, and
 * hands each value back as decimal text for display. setParameters fills every field in one pass.
 * It reads fixed absolute offsets of the buffer and passes each byte, or each byte pair, to the
 * matching setter, which stores an int through Conversion. The getters only format the stored ints
 * with Integer.toString, so a field that was never set reads as "0". Each setParameters call
 * overwrites the values left by the previous one.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {

	/**
	 * Every field is an int. One-byte fields are filled through uByteToInt and two-byte fields
	 * through u2BytesToInt.
	 */
	private int Array_FLUSSO;
	private int AVGADvalue;
	private int FLUSSO_HIGH_THRESHOLD;
	private int FLUSSO_LOW_THRESHOLD;
	private int idxFlusso;
	private int level;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	private int pompaStatoOnOff;
	private int ADvalue;
	private int MaxADvalue;
	private int MinADvalue;
	private int MAX_EXCEED_TIMES;
	private int MIN_EXCEED_TIMES;
	
	/**
	 * The getters return text rather than ints because the caller writes them straight into text
	 * fields.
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
	 * One-byte setters take a single byte. Two-byte setters take the high byte first and the low
	 * byte second, and setParameters relies on that parameter order.
	 */
	public void setArray_FLUSSO(final byte low) {
        Array_FLUSSO = Conversion.uByteToInt(low);
    }

    public void setAVGADvalue(final byte high, final byte low) {
    	AVGADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setFLUSSO_HIGH_THRESHOLD(final byte high, final byte low) {
    	FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
    }

    public void setFLUSSO_LOW_THRESHOLD(final byte high, final byte low) {
    	FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
    }

    public void setIdxFlusso(final byte high, final byte low) {
    	idxFlusso = Conversion.u2BytesToInt(high, low);
    }

    public void setLevel(final byte low) {
    	level = Conversion.uByteToInt(low);
    }

    public void setPompaErrore(final byte low) {
    	pompaErrore = Conversion.uByteToInt(low);
    }

    public void setPompaPresente(final byte low) {
    	pompaPresente = Conversion.uByteToInt(low);
    }

    public void setPompaPumpManuallyStopped(final byte low) {
    	pompaPumpManuallyStopped = Conversion.uByteToInt(low);
    }

    public void setPompaStatoOnOff(final byte low) {
    	pompaStatoOnOff = Conversion.uByteToInt(low);
    }

    public void setADvalue(final byte high, final byte low) {
    	ADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setMaxADvalue(final byte high, final byte low) {
    	MaxADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setMinADvalue(final byte high, final byte low) {
    	MinADvalue = Conversion.u2BytesToInt(high, low);
    }
    
    public void setMAX_EXCEED_TIMES(final byte low) {
    	MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
    }

    public void setMIN_EXCEED_TIMES(final byte low) {
    	MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
    }
	
	/**
	 * Reads the values from the raw memory block; two-byte values are stored low byte first.
	 */
	public void setParameters(final ByteBuffer data) {
        // Each pair is read as (n+1, n), so the higher address is passed as the high byte. For
        // example, 0x10 at offset 0 and 0x02 at offset 1 become setFLUSSO_HIGH_THRESHOLD(0x02,
        // 0x10). Offsets 18 to 145 are not read here. The pump bytes sit at 146 to 149, so the
        // buffer needs at least 150 bytes.
        try {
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
            setPompaStatoOnOff(data.get(146));
            setPompaErrore(data.get(147));
            setPompaPresente(data.get(148));
            setPompaPumpManuallyStopped(data.get(149));

        } catch (Exception e) {
            // A null buffer, or one shorter than 150 bytes, throws on the first get that is out of
            // range. The exception is only printed. Fields set before it keep their new values and
            // later fields keep their old ones.
            e.printStackTrace();
        }
    }
	
}
