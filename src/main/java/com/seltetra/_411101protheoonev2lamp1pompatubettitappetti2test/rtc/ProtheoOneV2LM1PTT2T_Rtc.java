/*
 * Stores an RTC date and time as six integers and converts it to and from the device byte layout.
 * setDate(String...) parses text and packs an 8-byte buffer, setDate(ByteBuffer) unpacks bytes 0
 * to 5, and the getters return the values as text.
 */
package com.seltetra._411101protheoonev2lamp1pompatubettitappetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTT2T_Rtc
{
	/**
	 * The year is kept as an offset from 2000, so a stored 24 reads back as "2024" from getAnno.
	 */
	int giorno, mese, anno, ora, minuti, secondi;

	public ProtheoOneV2LM1PTT2T_Rtc()
	{
		super();

	}

	public String getAnno()
	{
		return Integer.toString(this.anno+2000);
	}

	public String getMese()
	{
		return Integer.toString(this.mese);
	}

	public String getGiorno()
	{
		return Integer.toString(this.giorno);
	}

	public String getOra()
	{
		return Integer.toString(this.ora);
	}

	public String getMinuti()
	{
		return Integer.toString(this.minuti);
	}

	public String getSecondi()
	{
		return Integer.toString(this.secondi);
	}

	public void setAnno(byte value)
	{
		this.anno = Conversion.uByteToInt(value);
	}

	public void setMese(byte value)
	{
		this.mese = Conversion.uByteToInt(value);
	}

	public void setGiorno(byte value)
	{
		this.giorno = Conversion.uByteToInt(value);
	}

	public void setOra(byte value)
	{
		this.ora = Conversion.uByteToInt(value);
	}

	public void setMinuti(byte value)
	{
		this.minuti = Conversion.uByteToInt(value);
	}

	public void setSecondi(byte value)
	{
		this.secondi = Conversion.uByteToInt(value);
	}

	/**
	 * Each value is cut to its low 8 bits, so the year must be given as two digits: "24" packs as
	 * 24, while "2024" packs as 0xE8 but leaves 2024 in the field. A non-numeric string throws
	 * NumberFormatException, and the fields set before it stay updated.
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi)
	{
		ByteBuffer data = ByteBuffer.allocate(8);
		
		// Giorno
		this.giorno = Integer.parseInt(giorno);
		data.put(0, (byte)this.giorno);

		// Mese
		this.mese = Integer.parseInt(mese);
		data.put(1, (byte)this.mese);

		// Anno
		this.anno = Integer.parseInt(anno);
		data.put(2, (byte)this.anno);

		// Ora
		this.ora = Integer.parseInt(ora);
		data.put(3, (byte)this.ora);

		// Minuti
		this.minuti = Integer.parseInt(minuti);
		data.put(4, (byte)this.minuti);

		// Secondi
		this.secondi = Integer.parseInt(secondi);
		data.put(5, (byte)this.secondi);

		data.put(6, (byte)0x02);

		// 0
		data.put(7, (byte)0);
		
		return data;
	}


	public void setDate(ByteBuffer data)
	{
		// A buffer shorter than 6 bytes ends in a printed exception, and the fields set before it
		// stay updated.
		try
		{
			// Giorno
			setGiorno(data.get(0));

			// Mese
			setMese(data.get(1));

			// Anno
			setAnno(data.get(2));

			// Ora
			setOra(data.get(3));

			// Minuti
			setMinuti(data.get(4));

			// Secondi
			setSecondi(data.get(5));

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
