/*
 * Holds one snapshot of flow and pump readings decoded from a raw reply buffer. setParameters
 * reads fixed byte offsets and hands each one- or two-byte value to a setter that converts it
 * through Conversion. The getters return each stored int as a decimal string for display. Fields
 * keep their last values until the next decode overwrites them, so one instance can be reused
 * across replies.
 */
package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow
{
	/**
	 * Every field starts at 0 and changes only through its setter. Two-byte fields come from an
	 * adjacent pair of buffer bytes, single-byte fields from one byte.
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

	// Pompa
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;

	public String getArray_FLUSSO()
	{
		return Integer.toString(Array_FLUSSO);
	}

	public String getAVGADvalue()
	{
		return Integer.toString(AVGADvalue);
	}

	public String getFLUSSO_HIGH_THRESHOLD()
	{
		return Integer.toString(FLUSSO_HIGH_THRESHOLD);
	}

	public String getFLUSSO_LOW_THRESHOLD()
	{
		return Integer.toString(FLUSSO_LOW_THRESHOLD);
	}

	public String getIdxFlusso()
	{
		return Integer.toString(idxFlusso);
	}

	public String getLevel()
	{
		return Integer.toString(level);
	}

	public String getPompaErrore()
	{
		return Integer.toString(pompaErrore);
	}

	public String getPompaPresente()
	{
		return Integer.toString(pompaPresente);
	}

	public String getPompaPumpManuallyStopped()
	{
		return Integer.toString(pompaPumpManuallyStopped);
	}

	public String getPompaStatoOnOff()
	{
		return Integer.toString(pompaStatoOnOff);
	}
	
	public String getADvalue()
	{
		return Integer.toString(ADvalue);
	}
	
	public String getMaxADvaluel()
	{
		return Integer.toString(MaxADvalue);
	}
	
	public String getMinADvalue()
	{
		return Integer.toString(MinADvalue);
	}
	
	public String getMAX_EXCEED_TIMES()
	{
		return Integer.toString(MAX_EXCEED_TIMES);
	}
	
	public String getMIN_EXCEED_TIMES()
	{
		return Integer.toString(MIN_EXCEED_TIMES);
	}

	public void setArray_FLUSSO(byte low)
	{
		Array_FLUSSO = Conversion.uByteToInt(low);
	}

	/**
	 * Two-byte setters take the high byte first. setParameters passes the byte at the higher
	 * offset as high, so each pair is stored low byte first in the buffer.
	 */
	public void setAVGADvalue(byte high, byte low)
	{
		AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low)
	{
		FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low)
	{
		FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxFlusso(byte high, byte low)
	{
		idxFlusso = Conversion.u2BytesToInt(high, low);
	}

	public void setLevel(byte low)
	{
		level = Conversion.uByteToInt(low);
	}

	public void setPompaErrore(byte low)
	{
		pompaErrore = Conversion.uByteToInt(low);
	}

	public void setPompaPresente(byte low)
	{
		pompaPresente = Conversion.uByteToInt(low);
	}

	public void setPompaPumpManuallyStopped(byte low)
	{
		pompaPumpManuallyStopped = Conversion.uByteToInt(low);
	}

	public void setPompaStatoOnOff(byte low)
	{
		pompaStatoOnOff = Conversion.uByteToInt(low);
	}
	
	public void setADvalue(byte high, byte low)
	{
		ADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setMaxADvalue(byte high, byte low)
	{
		MaxADvalue = Conversion.u2BytesToInt(high, low);
	}
	
	public void setMinADvalue(byte high, byte low)
	{
		MinADvalue = Conversion.u2BytesToInt(high, low);
	}	

	public void setMAX_EXCEED_TIMES(byte low)
	{
		MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	public void setMIN_EXCEED_TIMES(byte low)
	{
		MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	/**
	 * Uses absolute ByteBuffer.get(int) reads, which leave the buffer's position unchanged, so the
	 * caller's buffer is not consumed. Offsets 0 to 17 hold the flow values and 146 to 149 the
	 * pump values; the bytes in between are not read.
	 */
	public void setParameters(ByteBuffer data)
	{
		try
		{
			
			// Each pair takes its high byte from the odd offset: with 0x34 at offset 0 and 0x12 at
			// offset 1, high is 0x12 and low is 0x34.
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
			// The buffer's limit must exceed 149. A shorter reply throws IndexOutOfBoundsException
			// here after the flow fields are already updated, so the pump fields keep their
			// previous values.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));

		} catch (Exception e)
		{
			// Any failure is only printed, so a partly decoded reply is not reported to the
			// caller.
			e.printStackTrace();
		}
	}
}
