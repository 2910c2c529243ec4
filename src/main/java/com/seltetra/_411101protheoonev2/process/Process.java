/*
 * Decodes a fixed-layout block of at least 31 bytes into typed fields and hands them back as
 * Strings for display. setRealtime reads every field by absolute offset from a ByteBuffer and
 * passes the raw bytes to the per-field setters, which turn them into numbers or characters
 * through Conversion. The getters format those values as text, and the panel in this package reads
 * them to fill its text fields. Values persist between calls, so each setRealtime call overwrites
 * the previous snapshot one field at a time.
 */
package com.seltetra._411101protheoonev2.process;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Process
{
	/**
	 * Until setRealtime or the setters run, every field holds zero or char 0, so getters called
	 * early return "0" or a one-character string holding char 0.
	 */
	public Process()
	{
	}

	//Data Begin Range: 0; Data End Range: 3
	private long valoreGAS;
	//Data Begin Range: 4; Data End Range: 7
	private long cntRun;
	//Data Begin Range: 8; Data End Range: 8
	private char allarme;
	//Data Begin Range: 9; Data End Range: 9
	private char inizializzato;
	//Data Begin Range: 10; Data End Range: 10
	private char presente;
	//Data Begin Range: 11; Data End Range: 11
	private char active;
	//Data Begin Range: 12; Data End Range: 12
	private char versione;
	//Data Begin Range: 13; Data End Range: 13
	private char release;
	//Data Begin Range: 14; Data End Range: 17
	private int sogliaAllarmeUtente1;
	//Data Begin Range: 18; Data End Range: 21
	private int sogliaAllarmeUtente2;
	//Data Begin Range: 22; Data End Range: 22
	private char direzioneAllarme;
	//Data Begin Range: 23; Data End Range: 23
	private char allarmeAbilitato;
	//Data Begin Range: 24; Data End Range: 27
	private int sogliaAllarmeSistema;
	//Data Begin Range: 28; Data End Range: 29
	private int QLEL;
	//Data Begin Range: 30; Data End Range: 30
	private int visuMode;

	/**
	 * Numeric fields come back as decimal digits and char fields as a one-character string, so the
	 * panel can show them without further formatting.
	 */
	public String getValoreGAS()
	{
		return Long.toString(valoreGAS);
	}

	public String getCntrun()
	{
		return Long.toString(cntRun);
	}

	public String getAllarme()
	{
		return String.valueOf(allarme);
	}

	public String getInizializzato()
	{
		return String.valueOf(inizializzato);
	}

	public String getPresente()
	{
		return String.valueOf(presente);
	}

	public String getActive()
	{
		return String.valueOf(active);
	}

	public String getVersione()
	{
		return String.valueOf(versione);
	}

	public String getRelease()
	{
		return String.valueOf(release);
	}

	public String getSogliaAllarmeUtente1()
	{
		return Integer.toString(sogliaAllarmeUtente1);
	}

	public String getSogliaAllarmeUtente2()
	{
		return Integer.toString(sogliaAllarmeUtente2);
	}

	public String getDirezioneAllarme()
	{
		return String.valueOf(direzioneAllarme);
	}

	public String getAllarmeAbilitato()
	{
		return String.valueOf(allarmeAbilitato);
	}

	public String getSogliaAllarmeSistema()
	{
		return Integer.toString(sogliaAllarmeSistema);
	}

	public String getQLEL()
	{
		return Integer.toString(QLEL);
	}

	public String getVisuMode()
	{
		return Integer.toString(visuMode);
	}

	/**
	 * Single-byte setters store the byte as a character via Conversion; multi-byte setters take
	 * bytes in the order their parameter names give, which setRealtime fills from the highest
	 * offset down.
	 */
	public void setActive(byte high)
	{
		this.active = Conversion.ubyteToAsciiChar(high);
	}

	public void setAllarmeAbilitato(byte high)
	{
		this.allarmeAbilitato = Conversion.ubyteToAsciiChar(high);
	}

	public void setDirezioneAllarme(byte high)
	{
		this.direzioneAllarme = Conversion.ubyteToAsciiChar(high);
	}

	public void setPresente(byte high)
	{
		this.presente = Conversion.ubyteToAsciiChar(high);
	}

	public void setInizializzato(byte high)
	{
		this.inizializzato = Conversion.ubyteToAsciiChar(high);
	}

	public void setQLEL(byte high, byte low)
	{
		this.QLEL = Conversion.u2BytesToInt(high, low);
	}

	public void setRelease(byte high)
	{
		this.release = Conversion.ubyteToAsciiChar(high);
	}

	public void setSogliaAllarmeSistema(byte high, byte middle, byte low, byte xbyte)
	{
		this.sogliaAllarmeSistema = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setSogliaAllarmeUtente1(byte high, byte middle, byte low, byte xbyte)
	{
		this.sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setSogliaAllarmeUtente2(byte high, byte middle, byte low, byte xbyte)
	{
		this.sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setVersione(byte high)
	{
		this.versione = Conversion.ubyteToAsciiChar(high);
	}

	public void setValoreGAS(byte high, byte middle, byte low, byte xbyte)
	{
		this.valoreGAS = Conversion.u4BytesToLong(high, middle, low, xbyte);
	}

	public void setCntRun(byte high, byte middle, byte low, byte xbyte)
	{
		// The int result from Conversion is widened into the long field.
		this.cntRun = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}

	public void setAllarme(byte high)
	{
		this.allarme = Conversion.ubyteToAsciiChar(high);
	}

	public void setVisuMode(byte high)
	{
		// The converted char is widened to int, so getVisuMode returns its numeric code rather
		// than the character itself.
		this.visuMode = Conversion.ubyteToAsciiChar(high);
	}

	/**
	 * Offsets 0 through 30 must lie below the buffer's limit; absolute get leaves the buffer's
	 * position unchanged, so the caller can re-read or reuse the buffer afterwards.
	 */
	public void setRealtime(ByteBuffer data)
	{
		try
		{
			// Multi-byte fields are passed last byte first: for valoreGAS the byte at offset 3
			// goes in as high and offset 0 as xbyte, and QLEL below takes offset 29 as high and 28
			// as low.
			setValoreGAS(data.get(3), data.get(2), data.get(1), data.get(0));
			setCntRun(data.get(7), data.get(6), data.get(5), data.get(4));
			setAllarme(data.get(8));
			setInizializzato(data.get(9));
			setPresente(data.get(10));
			setActive(data.get(11));
			setVersione(data.get(12));
			setRelease(data.get(13));
			setSogliaAllarmeUtente1(data.get(17), data.get(16), data.get(15), data.get(14));
			setSogliaAllarmeUtente2(data.get(21), data.get(20), data.get(19), data.get(18));
			setDirezioneAllarme(data.get(22));
			setAllarmeAbilitato(data.get(23));
			setSogliaAllarmeSistema(data.get(27), data.get(26), data.get(25), data.get(24));
			setQLEL(data.get(29), data.get(28));
			setVisuMode(data.get(30));
		}
		catch (Exception e)
		{
			// A buffer that is too short throws IndexOutOfBoundsException partway through, and the
			// exception is only printed, so fields set before the failing offset hold new values
			// while later ones keep the previous snapshot.
			e.printStackTrace();
		}
	}
}
