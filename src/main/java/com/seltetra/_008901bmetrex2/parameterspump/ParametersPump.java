/*
 * Keeps two pump thresholds as ints and as a 4-byte image, SogliaPompaNormale in bytes 0–1 and
 * SogliaPompaSovralimentata in bytes 2–3, high byte first. setParameters fills the ints from
 * device bytes, the String setters fill both, and getParameters copies the image out.
 */
package com.seltetra._008901bmetrex2.parameterspump;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ParametersPump
{		
	final int SIZE_ARRAY = 4;
	private int SogliaPompaNormale;
	private int SogliaPompaSovralimentata;	
	byte data[] = new byte[SIZE_ARRAY];
	
	public ByteBuffer getParameters()
	{
		ByteBuffer databb = ByteBuffer.allocate(SIZE_ARRAY);
        for (int i = 0; i < SIZE_ARRAY; i++)
        	databb.put(data[i]);
			
		return (databb);
	}
	
	public void setParameters(ByteBuffer databb)
	{	
		// The buffer's own backing array is kept, so later String setter calls write into the
		// caller's buffer; too few bytes throw inside the try and leave the remaining thresholds
		// unchanged.
		this.data = databb.array();				
		
		try
		{
			this.setSogliaPompaNormale(data[0], data[1]);			
			this.setSogliaPompaSovralimentata(data[2], data[3]);				
		}
		catch(Exception e)
		{					
			e.printStackTrace();
		}		
	}	
	
	public String getSogliaPompaNormale()
	{		
		return(Integer.toString(SogliaPompaNormale));
	}

	public String getSogliaPompaSovralimentata()
	{		
		return(Integer.toString(SogliaPompaSovralimentata));			
	}	
	
	public void setSogliaPompaNormale(String pompanormale)
	{		
		// Integer.decode also accepts a sign and 0x or # hex; e.g. 300 gives data[0]=0x01 and
		// data[1]=0x2C, and bits above the low 16 are dropped.
		SogliaPompaNormale = Integer.decode(pompanormale);	
		data[0] = (byte)(SogliaPompaNormale >>> 8);
		data[1] = (byte)(SogliaPompaNormale >>> 0);
	}
	
	public void setSogliaPompaNormale(byte high, byte low)
	{		
		SogliaPompaNormale =  Conversion.u2BytesToInt(high, low);
	}	

	public void setSogliaPompaSovralimentata(String pompasovralimentata)
	{		
		SogliaPompaSovralimentata = Integer.decode(pompasovralimentata);
		data[2] = (byte)(SogliaPompaSovralimentata >>> 8);
		data[3] = (byte)(SogliaPompaSovralimentata >>> 0);
	}
	
	public void setSogliaPompaSovralimentata(byte high, byte low)
	{		
		SogliaPompaSovralimentata =  Conversion.u2BytesToInt(high, low);
	}
}
