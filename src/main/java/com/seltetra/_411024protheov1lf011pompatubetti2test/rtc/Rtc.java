/*
 * Converts a date and time between decimal text, six int fields and an 8-byte buffer:
 * setDate(String...) parses and packs the parts, setDate(ByteBuffer) unpacks bytes 0-5 through the
 * byte setters, and the getters return the fields as text.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {

	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;
	
	// getter
	public String getAnno() {
		// The year is kept as an offset from 2000, so a stored 24 reads back as "2024", and a
		// fresh object with nothing set returns "2000".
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

	// setter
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
	/**
	 * Each part must parse as a decimal int or NumberFormatException is thrown, leaving the parts
	 * parsed so far stored; only the low 8 bits reach the buffer, so values should be 0-255, the
	 * year given as its offset from 2000.
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi ) {

	    ByteBuffer data = ByteBuffer.allocate(8);
	    ///giorno
	    this.giorno = Integer.parseInt(giorno);
	    data.put(0, (byte) this.giorno);
	    ///mese
	    this.mese = Integer.parseInt(mese);
	    data.put(1, (byte) this.mese);
	    //anno
	    this.anno = Integer.parseInt(anno);
	    data.put(2, (byte) this.anno);
	    ///ora
	    this.ora = Integer.parseInt(ora);
	    data.put(3, (byte) this.ora);
	    //minuti
	    this.minuti = Integer.parseInt(minuti);
	    data.put(4, (byte) this.minuti);
	    //secondi
	    this.secondi = Integer.parseInt(secondi);
	    data.put(5, (byte) this.secondi);
	    // fixed trailing bytes
	    data.put(6, (byte) 0x02);
	    data.put(7, (byte) 0x00);
	    
	    return data;

	}
	/**
	 * Bytes 6 and 7 are ignored; on a buffer shorter than 6 bytes the exception is printed and the
	 * fields set before it keep their new values.
	 */
	public void setDate(ByteBuffer data) {
		try {
    		setGiorno(data.get(0));
    		setMese(data.get(1));
    		setAnno(data.get(2));
    		setOra(data.get(3));
    		setMinuti(data.get(4));
    		setSecondi(data.get(5));	
		} 
    	catch (Exception e) {
			e.printStackTrace();
    	}
	}
	
}
