/*
 * Holds a board date and time as six integer fields and moves them to and from an 8-byte buffer.
 * The buffer holds day, month, year, hour, minute and second at indexes 0 to 5. setDate(String...)
 * builds that buffer and setDate(ByteBuffer) reads the same indexes back, so a buffer from one
 * feeds the other; getters return decimal strings.
 */
package com.seltetra._411024protheov1lf014pompatappeti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Contiene l'ora e la data della scheda
 *
 */
public class Rtc {

	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;

	public Rtc()
	{
	}
	
	public String getAnno()
	{
		// The year is kept as an offset from 2000: a stored 24 returns "2024", and setDate with
		// "24" stores 24 and sends byte 24.
		return Integer.toString(anno+2000);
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
		minuti =Conversion.uByteToInt(value);
	}
	public void setSecondi(byte value)
	{
		secondi = Conversion.uByteToInt(value);
	}
	/**
	 * Each string is parsed as a decimal number, so "08" reads as 8. Text that does not parse throws
	 * NumberFormatException, which leaves the fields set before it already changed.
	 */
	public ByteBuffer setDate(String giorno,String mese,String anno,String ora,String minuti,String secondi){
			// Writes use absolute indexes, so the returned buffer keeps position 0 and limit 8 and
			// the caller can read it whole.
			ByteBuffer data = ByteBuffer.allocate(8);
			
			this.giorno = Integer.parseInt(giorno);
			// The cast keeps only the low 8 bits, so a value of 300 would be sent as 44.
			data.put(0, (byte)this.giorno);
			
			this.mese = Integer.parseInt(mese);
			data.put(1, (byte)this.mese);
			
			this.anno = Integer.parseInt(anno);
			data.put(2, (byte)this.anno);
			
			this.ora = Integer.parseInt(ora);
			data.put(3,(byte)this.ora);

			this.minuti = Integer.parseInt(minuti);
			data.put(4, (byte)this.minuti);

			this.secondi = Integer.parseInt(secondi);

			data.put(5, (byte)this.secondi);
			data.put(6, (byte)2);
			data.put(7, (byte)0);
	
		return (data);
	}
	public void setDate(ByteBuffer data) {
	 // A buffer shorter than 6 bytes throws at the first missing index; the catch prints it, and
	 // the fields read before it keep their new values.
	 try	{
		setGiorno(data.get(0));
		setMese(data.get(1));
		setAnno(data.get(2));
		setOra(data.get(3));
		setMinuti(data.get(4));
		setSecondi(data.get(5));
	 }
	 catch(Exception e) {
		 e.printStackTrace();
	 }
	}



}
