/*
 * Holds one decoded snapshot of a flow-and-pump status block read from the instrument.
 * setParameters reads fixed byte offsets from a ByteBuffer, widens each one- or two-byte field to
 * an int through Conversion and stores it. The getters then return each value as a decimal string
 * for display. The same instance can be refilled from later buffers, and each call overwrites the
 * earlier values.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow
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
	
	/**
	 * The pump status bytes come from offsets 146 to 149, well past the flow block at offsets 0 to
	 * 17; offsets 18 to 145 are not decoded.
	 */
	private int pompaStatoOnOff;
	private int pompaErrore;
	private int pompaPresente;
	private int pompaPumpManuallyStopped;
	
	/**
	 * Like every getter here, this returns the stored int as a decimal string, so a field that was
	 * never set reads "0".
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
	
	public void setArray_FLUSSO(byte low)
	{
		Array_FLUSSO = Conversion.uByteToInt(low);
	}
	
	/**
	 * The two-byte setters pass their bytes to Conversion.u2BytesToInt in high, low order.
	 * setParameters supplies the byte at the higher buffer index as high.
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
	
	public void setParameters(ByteBuffer data)
	{
		try
		{
			// Two-byte values are stored low byte first. For example, if index 0 holds 0x10 and
			// index 1 holds 0x02, this passes high 0x02 and low 0x10. Absolute get leaves the
			// buffer position unchanged, so the order of these calls does not matter.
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
			
			
			
			// A buffer whose limit is 149 or less makes get throw IndexOutOfBoundsException at one
			// of these four reads, after every flow field has already been updated.
			setPompaStatoOnOff(data.get(146));
			setPompaErrore(data.get(147));
			setPompaPresente(data.get(148));
			setPompaPumpManuallyStopped(data.get(149));
		}
		catch (Exception e1)
		{
			// Every exception is only printed, including an index past the limit or a null buffer.
			// Fields set before the failure keep their new values, the rest keep their previous
			// ones, and the caller gets no signal.
			e1.printStackTrace();
		}
		
		
	}
}
