/*
 * Holds a date and time as six unsigned byte-sized fields. setDate(ByteBuffer) fills them from
 * bytes 0–5 of a buffer. setDate(String...) parses text, stores the values and builds an 8-byte
 * buffer in the same order, so both paths share one layout: day, month, year, hour, minute,
 * second.
 */
package com.seltetra._411101laseronev2.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {

	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;

	/**
	 * The year is kept as an offset from 2000, so a stored 24 returns "2024".
	 */
	public String getAnno() {
		return Integer.toString(this.anno + 2000);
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

	public void setAnno(byte value) {
		this.anno = Conversion.uByteToInt(value);
	}

	public void setMese(byte value) {
		this.mese = Conversion.uByteToInt(value);
	}

	public void setGiorno(byte value) {
		this.giorno = Conversion.uByteToInt(value);
	}

	public void setOra(byte value) {
		this.ora = Conversion.uByteToInt(value);
	}

	public void setMinuti(byte value) {
		this.minuti = Conversion.uByteToInt(value);
	}

	public void setSecondi(byte value) {
		this.secondi = Conversion.uByteToInt(value);
	}

	/**
	 * Strings go through Integer.parseInt, so decimal text such as "08" is accepted; a malformed
	 * string throws NumberFormatException.
	 */
	public ByteBuffer setDate(String str_Giorno, String str_Mese, String str_Anno, String str_Ora, String str_Minuti, String str_Secondi) {
		// Absolute puts leave the position at 0 and the limit at 8, so the whole buffer is
		// readable as returned.
		ByteBuffer data = ByteBuffer.allocate(8);
		
		giorno = Integer.parseInt(str_Giorno);
		data.put(0, (byte) giorno);
		mese = Integer.parseInt(str_Mese);
		data.put(1, (byte) mese);
		// The byte cast keeps only the low 8 bits, so the year is expected in two-digit form. For
		// example, "24" becomes byte 24, and getAnno then gives "2024".
		anno = Integer.parseInt(str_Anno);
		data.put(2, (byte) anno);
		ora = Integer.parseInt(str_Ora);
		data.put(3, (byte) ora);		
		minuti = Integer.parseInt(str_Minuti);
		data.put(4, (byte) minuti);
		secondi = Integer.parseInt(str_Secondi);
		data.put(5, (byte) secondi);
		// Bytes 6 and 7 are always written as 2 and 0, whatever the input strings are.
		data.put(6, (byte) 2);
		data.put(7, (byte) 0);
		return data;
	}
	
	
	
	public void setDate(ByteBuffer data) {
		// A buffer shorter than 6 bytes throws at the first missing index, and the exception is
		// only printed. Fields set before that index keep their new values, and the rest keep
		// their old ones.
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
