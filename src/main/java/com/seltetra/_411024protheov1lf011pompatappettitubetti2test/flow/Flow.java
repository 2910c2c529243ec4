/*
 * Decodes one block of flow and pump readings from a byte buffer into int fields and serves each
 * back as a decimal string. setParameters reads fixed absolute offsets and builds two-byte values
 * from adjacent bytes, passing the higher offset as the high byte. It stores each value through
 * its setter, and the getters format the stored ints with Integer.toString. Every field stays 0
 * until setParameters runs.
 */
package com.seltetra._411024protheov1lf011pompatappettitubetti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow
{
	/**
	 * The hex note on each field is the buffer offset setParameters reads; for two-byte values it
	 * is the high byte, and the low byte sits one offset below.
	 */
	private int FLUSSO_HIGH_THRESHOLD;// 0x0001
	private int FLUSSO_LOW_THRESHOLD;// 0x0003
	private int idxFlusso;// 0x0005
	private int level;// 0x0006
	private int ADvalue;// 0x0008
	private int MaxADvalue;// 0x000A
	private int MinADvalue;// 0x000C
	private int MAX_EXCEED_TIMES;// 0x000D
	private int MIN_EXCEED_TIMES;// 0x000E
	private int Array_FLUSSO;// 0x000F
	private int AVGADvalue;// 0x0011
	/**
	 * The four pump bytes sit far past the others, at 0x92 to 0x95, so the buffer must hold at
	 * least 150 bytes for them to be read.
	 */
	private int pompaStatoOnOff;// 0x0092
	private int pompaErrore;// 0x0093
	private int pompaPresente;// 0x0094
	private int pompaPumpManuallyStopped;// 0x0095

	/**
	 * Each getter returns the stored int in decimal, so it returns "0" before any data has been
	 * parsed.
	 */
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

	/**
	 * Single-byte setters take the byte alone; two-byte setters take the high byte first, matching
	 * the argument order setParameters uses.
	 */
	public void setArray_FLUSSO(byte low)
	{
		Array_FLUSSO = Conversion.uByteToInt(low);
	}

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
	 * Uses absolute ByteBuffer.get(int), so the buffer's position is left unchanged and the caller
	 * need not rewind it.
	 */
	public void setParameters(ByteBuffer data)
	{
		// An index at or past the limit throws IndexOutOfBoundsException, which is caught and
		// printed. Fields set before the failing read keep their new values and later ones keep
		// their old, so a 0x20-byte buffer updates everything up to the average but none of the
		// pump fields.
		try
		{
			setFLUSSO_HIGH_THRESHOLD(data.get(0x01), data.get(0x00));
			setFLUSSO_LOW_THRESHOLD(data.get(0x03), data.get(0x02));
			setIdxFlusso(data.get(0x05), data.get(0x04));
			setLevel(data.get(0x06));
			setADvalue(data.get(0x08), data.get(0x07));
			setMaxADvalue(data.get(0x0A), data.get(0x09));
			setMinADvalue(data.get(0x0C), data.get(0x0B));
			setMAX_EXCEED_TIMES(data.get(0x0D));
			setMIN_EXCEED_TIMES(data.get(0x0E));
			setArray_FLUSSO(data.get(0x0F));
			setAVGADvalue(data.get(0x11), data.get(0x10));

			setPompaStatoOnOff(data.get(0x92));
			setPompaErrore(data.get(0x93));
			setPompaPresente(data.get(0x94));
			setPompaPumpManuallyStopped(data.get(0x95));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
