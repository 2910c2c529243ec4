/*
 * Holds a date and time as six integer fields, filled either from the first six bytes of a
 * received buffer or from decimal text, and read back as strings. setDate(String...) parses the
 * text, stores each value and returns an 8-byte frame in the same field order that
 * setDate(ByteBuffer) reads back: day, month, year, hour, minutes, seconds.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc{
	/**
	 * Each field keeps whatever the last setter or setDate call stored; anno holds the year
	 * offset, not the full year.
	 */
	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;
	
	/**
	 * Adds 2000 only on output, so a stored 24 reads as "2024".
	 */
	public String getAnno() {
		return Integer.toString(this.anno+2000);
	}

	public String getMese() {
		return Integer.toString(this.mese);
	}

	public String getGiorno() {
		return Integer.toString(this.giorno);
	}

	public String getOra() {
		return Integer.toString(this.ora);
	}

	public String getMinuti() {
		return Integer.toString(this.minuti);
	}

	public String getSecondi() {
		return Integer.toString(this.secondi);
	}
	
	/**
	 * Each single-byte setter converts its byte through Conversion.uByteToInt; setDate(ByteBuffer)
	 * fills all six fields this way.
	 */
	public void setAnno(byte data) {
		this.anno = Conversion.uByteToInt(data);
	}

	public void setMese(byte data) {
		this.mese = Conversion.uByteToInt(data);
	}

	public void setGiorno(byte data) {
		this.giorno = Conversion.uByteToInt(data);
	}

	public void setOra(byte data) {
		this.ora = Conversion.uByteToInt(data);
	}

	public void setMinuti(byte data) {
		this.minuti = Conversion.uByteToInt(data);
	}

	public void setSecondi(byte data) {
		this.secondi = Conversion.uByteToInt(data);
	}
	
	/**
	 * Builds the 8-byte frame: day, month, year, hour, minutes, seconds, then 0x02 and 0x00.
	 * Integer.parseInt reads decimal text, so "08" gives 8. Each value is cut to its low byte, so
	 * 2024 is sent as 0xE8; pass the year as an offset such as "24".
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno,  String ora, String minuti, String secondi) {
		ByteBuffer data = ByteBuffer.allocate(8);
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text; fields
		// parsed before the failing one keep their new values and no frame is returned.
		this.giorno = Integer.parseInt(giorno);
		data.put(0, (byte)this.giorno);	
		this.mese = Integer.parseInt(mese);
		data.put(1, (byte)this.mese);	        		
		this.anno = Integer.parseInt(anno);
		data.put(2, (byte)this.anno);	
		this.ora = Integer.parseInt(ora);
		data.put(3, (byte)this.ora);	
		this.minuti = Integer.parseInt(minuti);
		data.put(4, (byte)this.minuti);	
		this.secondi = Integer.parseInt(secondi);
		data.put(5, (byte)this.secondi);	
		data.put(6,(byte)0X02);	     
		data.put(7,(byte)0X00);
		return data;
	}
	
	public void setDate(ByteBuffer data) {
		// Reads absolute indexes 0 to 5, so the buffer's position is ignored; a buffer under 6
		// bytes throws IndexOutOfBoundsException, which is printed, leaving the fields read before
		// it updated.
		try {
			this.setGiorno(data.get(0));	
			this.setMese(data.get(1));
			this.setAnno(data.get(2));
			
			this.setOra(data.get(3));
			this.setMinuti(data.get(4));
			this.setSecondi(data.get(5));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
