/*
 * Decodes a 16-byte water-level reply into int fields and returns each one as a decimal string.
 * setParameters fills nine of the fields from fixed offsets, while Array_ACQUA and AVGADvalue
 * change only through their own setters.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua
{
	/**
	 * Each field starts at 0 and keeps its last value until a setter overwrites it.
	 */
	private int ACQUA_HIGH_THRESHOLD, ACQUA_LOW_THRESHOLD, idxAcqua, level, ADvalue, MaxADvalue, MinADvalue, MAX_EXCEED_TIMES, MIN_EXCEED_TIMES, Array_ACQUA, AVGADvalue;
	
	public String getACQUA_HIGH_THRESHOLD()
	{
		return Integer.toString(ACQUA_HIGH_THRESHOLD);
	}
	public String getACQUA_LOW_THRESHOLD()
	{
		return Integer.toString(ACQUA_LOW_THRESHOLD);
	}
	public String getIdxAcqua()
	{
		return Integer.toString(idxAcqua);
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
	public String getArray_ACQUA()
	{
		return Integer.toString(Array_ACQUA);
	}
	public String getAVGADvalue()
	{
		return Integer.toString(AVGADvalue);
	}	
	public void setACQUA_HIGH_THRESHOLD(byte high, byte low)
	{
		this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setACQUA_LOW_THRESHOLD(byte high, byte low)
	{
		this.ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
	}
	public void setIdxAcqua(byte high, byte low)
	{
		this.idxAcqua = Conversion.u2BytesToInt(high, low);
	}
	public void setLevel(byte high, byte low)
	{
		this.level = Conversion.u2BytesToInt(high, low);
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
	public void setArray_ACQUA(byte low)
	{
		this.Array_ACQUA = Conversion.uByteToInt(low);
	}
	public void setAVGADvalue(byte high, byte low)
	{
		this.AVGADvalue = Conversion.u2BytesToInt(high, low);
	}
    /**
     * Two-byte pairs are read low byte first: for each pair the odd index is passed as high and
     * the even index as low, so bytes 0 and 1 give the high threshold with data[1] as high. Bytes
     * 14 and 15 are read as single bytes. Reads use absolute indices, so the buffer position is
     * ignored. A buffer shorter than 16 bytes throws inside the try; the trace is printed, and the
     * fields set before the failure keep their new values.
     */
    public void setParameters(ByteBuffer data)
    {
        try
        {
            setACQUA_HIGH_THRESHOLD(data.get(1),data.get(0));
            setACQUA_LOW_THRESHOLD(data.get(3),data.get(2));
            setIdxAcqua(data.get(5), data.get(4));
            setLevel(data.get(7), data.get(6));
            setADvalue(data.get(9), data.get(8));
            setMaxADvalue(data.get(11), data.get(10));
            setMinADvalue(data.get(13), data.get(12));
            setMAX_EXCEED_TIMES(data.get(14));
            setMIN_EXCEED_TIMES(data.get(15));
        }
        catch(Exception e1) 
        {
            e1.printStackTrace();
        }
    }
}
