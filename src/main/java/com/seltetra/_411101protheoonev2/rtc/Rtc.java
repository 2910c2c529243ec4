/*
 * Holds one date and time as six integer fields and converts them to and from an 8-byte buffer.
 * The byte setters and `setDate(ByteBuffer)` fill the fields from raw bytes through
 * `Conversion.uByteToInt`. `setDate(String...)` parses decimal strings, stores them and packs them
 * into a new buffer. The getters return decimal strings.
 */
package com.seltetra._411101protheoonev2.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {
	
	int giorno;
	int mese;
	/**
	 * `getAnno` adds 2000 to this value, so a stored 24 is shown as "2024".
	 */
	int anno;

	int ora;
	int minuti;
	int secondi;
	
	
	public Rtc() {
		
	}
	
	public String getAnno() {
		return Integer.toString(anno + 2000);
	}
	public String getMese() {
		return Integer.toString(mese);
	}
	public String getGiorno() {
		return Integer.toString(giorno);
	}
	public String getOra() {
		return Integer.toString(ora);
	}
	public String getMinuti() {
		return Integer.toString(minuti);
	}
	public String getSecondi() {
		return Integer.toString(secondi);
	}
	
	public void setAnno(byte value) {
		anno = Conversion.uByteToInt(value);
	}
	
	public void setMese(byte value) {
		mese = Conversion.uByteToInt(value);
	}
	
	public void setGiorno(byte value) {
		giorno = Conversion.uByteToInt(value);
	}
	
	public void setOra(byte value) {
		ora = Conversion.uByteToInt(value);
	}
	
	public void setMinuti(byte value) {
		minuti = Conversion.uByteToInt(value);
	}
	
	public void setSecondi(byte value) {
		secondi = Conversion.uByteToInt(value);
	}
	// giorno, mese, anno, ora, minuti, secondi
	public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi) {
		// Offsets 0 to 5 hold day, month, year, hour, minutes and seconds, and offsets 6 and 7 are
		// always 0x2 and 0x0. Absolute puts leave the position at 0, so the returned buffer is
		// read from its start. Each cast keeps only the low 8 bits. A non-numeric string throws
		// `NumberFormatException` out of this method after the earlier fields have already been
		// overwritten.
		ByteBuffer data = ByteBuffer.allocate(8); 
		
		this.giorno = Integer.parseInt(giorno);
		data.put(0, (byte)this.giorno);
		this.mese = Integer.parseInt(mese);
		data.put(1,(byte)this.mese);
		this.anno = Integer.parseInt(anno);
		data.put(2,(byte)this.anno);
		
		this.ora = Integer.parseInt(ora);
		data.put(3,(byte)this.ora);
		this.minuti = Integer.parseInt(minuti);
		data.put(4,(byte)this.minuti);
		this.secondi = Integer.parseInt(secondi);
		data.put(5,(byte)this.secondi);
		data.put(6, (byte)0x2);
		data.put(7, (byte)0x0);
		
		return data;
	}

	public void setDate(ByteBuffer data) {
		// Reads the same offsets that `setDate(String...)` writes and ignores bytes 6 and 7. A
		// buffer shorter than 6 bytes makes a `get` throw; the exception is printed, and fields
		// set before it keep their new values.
		try {
			setGiorno(data.get(0));
			setMese(data.get(1));
			setAnno(data.get(2));
			setOra(data.get(3));
			setMinuti(data.get(4));
			setSecondi(data.get(5));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

}
