package com.seltetra._411101protheoonev2lamp1pompatappetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds one clock reading as plain ints, each taken from a single unsigned byte, with the year
 * kept as an offset from 2000.
 */
public class Rtc
{
	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;

	public String getAnno()
	{
		// The year is stored as a two-digit offset, so a stored 24 is shown as "2024".
		return Integer.toString(anno + 2000);
	}

	public String getMese()
	{
		return Integer.toString(mese);
	}

	public String getGiorno()
	{
		return Integer.toString(giorno);
	}

	public String getOra()
	{
		return Integer.toString(ora);
	}

	public String getMinuti()
	{
		return Integer.toString(minuti);
	}

	public String getSecondi()
	{
		return Integer.toString(secondi);
	}

	public void setAnno(byte value)
	{
		anno = Conversion.uByteToInt(value);
	}

	public void setMese(byte value)
	{
		mese = Conversion.uByteToInt(value);
	}

	public void setGiorno(byte value)
	{
		giorno = Conversion.uByteToInt(value);
	}

	public void setOra(byte value)
	{
		ora = Conversion.uByteToInt(value);
	}

	public void setMinuti(byte value)
	{
		minuti = Conversion.uByteToInt(value);
	}

	public void setSecondi(byte value)
	{
		secondi = Conversion.uByteToInt(value);
	}
	
	/**
	 * Builds the 8-byte frame for writing the clock: day, month, year, hour, minute, second, then
	 * the fixed bytes 2 and 0. Integer.parseInt reads decimal text, leading zeros included, so
	 * "09" is 9. Each value is cut to its low byte, so a year
	 * passed as "2024" is stored as 2024 here but sent as 0xE8.
	 */
	public ByteBuffer setDate(String giorno,String mese,String anno,String ora,String minuti,String secondi)
	{
		ByteBuffer data=ByteBuffer.allocate(8);
		
		this.giorno=Integer.parseInt(giorno);
		data.put(0,(byte)this.giorno);
		this.mese=Integer.parseInt(mese);
		data.put(1,(byte)this.mese);
		this.anno=Integer.parseInt(anno);
		data.put(2,(byte)this.anno);
		this.ora=Integer.parseInt(ora);
		data.put(3,(byte)this.ora);
		this.minuti=Integer.parseInt(minuti);
		data.put(4,(byte)this.minuti);
		this.secondi=Integer.parseInt(secondi);
		data.put(5,(byte)this.secondi);
		// Bytes 6 and 7 are constants and are not read back by setDate(ByteBuffer).
		data.put(6,(byte)2);
		data.put(7,(byte)0);
		
		
		return data;
	}

	/**
	 * Reads the first six bytes in the same order setDate(String...) writes them. A buffer shorter
	 * than six bytes throws partway through, leaving earlier fields updated and the rest
	 * unchanged.
	 */
	public void setDate(ByteBuffer data)
	{
		try
		{
			setGiorno(data.get(0));
			setMese(data.get(1));
			setAnno(data.get(2));
			setOra(data.get(3));
			setMinuti(data.get(4));
			setSecondi(data.get(5));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
