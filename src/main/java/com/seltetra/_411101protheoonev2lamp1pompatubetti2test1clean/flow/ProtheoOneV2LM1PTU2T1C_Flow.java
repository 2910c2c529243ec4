/*
 * Holds a set of flow-monitoring readings decoded from a device reply and returns each one as
 * decimal text. setParameters reads fixed byte offsets 0 to 17 of a buffer and routes them through
 * the setters, which turn single bytes or two-byte pairs into ints through Conversion. The getters
 * only format the stored ints with Integer.toString.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_Flow
{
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
	 * Single-byte setters pass their byte through Conversion.uByteToInt, and two-byte setters take
	 * the high byte as the first argument.
	 */
	public void setArray_FLUSSO(byte low)
	{
		this.Array_FLUSSO = Conversion.uByteToInt(low);
	}
	
	public void setAVGADvalue(byte high, byte low)
	{
		this.AVGADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low)
	{
		this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setFLUSSO_LOW_THRESHOLD(byte high, byte low)
	{
		this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}

	public void setIdxFlusso(byte high, byte low)
	{
		this.idxFlusso = Conversion.u2BytesToInt(high, low);
	}

	public void setLevel(byte low)
	{
		this.level = Conversion.uByteToInt(low);
	}

	public void setADvalue(byte high, byte low)
	{
		this.ADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMaxADvalue(byte high, byte low)
	{
		this.MaxADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMinADvalue(byte high, byte low)
	{
		this.MinADvalue = Conversion.u2BytesToInt(high, low);
	}

	public void setMAX_EXCEED_TIMES(byte low)
	{
		this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
	}

	public void setMIN_EXCEED_TIMES(byte low)
	{
		this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
	}
	
	/**
	 * Uses absolute get(index) calls, so the buffer's position is neither read nor moved. Two-byte
	 * values are stored low byte first: offsets 0 and 1 feed FLUSSO_HIGH_THRESHOLD, with byte 1
	 * passed as the high half. A buffer shorter than 18 bytes throws at the first missing offset;
	 * the exception is printed and swallowed, so fields set before that offset are updated and the
	 * rest keep their earlier values.
	 */
	public void setParameters(ByteBuffer data)
	{
		try
		{
			this.setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
			this.setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
			this.setIdxFlusso(data.get(5), data.get(4));
			this.setLevel(data.get(6));
			this.setADvalue(data.get(8), data.get(7));
			this.setMaxADvalue(data.get(10), data.get(9));
			this.setMinADvalue(data.get(12), data.get(11));
			this.setMAX_EXCEED_TIMES(data.get(13));
			this.setMIN_EXCEED_TIMES(data.get(14));
			this.setArray_FLUSSO(data.get(15));
			this.setAVGADvalue(data.get(17), data.get(16));
		} catch (Exception e1)
		{
			e1.printStackTrace();
		}
	}
}
