/*
 * Holds a date and time as six integer fields and moves it between text, an 8-byte buffer and the
 * fields. The text form of setDate parses each value and writes one byte per field at indices 0 to
 * 5 (day, month, year, hour, minute, second), then two fixed bytes. The buffer form of setDate
 * reads those same six indices back through the byte setters. The getters return the fields as
 * decimal text.
 */
package com.seltetra._411101protheoonev21cellalamp1pompatubettitappeti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2_1CELLA_Rtc {

	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;
	
	public ProtheoOneV2_1CELLA_Rtc(){
	}

	/**
	 * The stored year is an offset from 2000, so a stored 24 is returned as "2024".
	 */
	public String getAnno() {
		return Integer.toString(anno+2000);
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
		this.anno = Conversion.uByteToInt(value);
	}
	public void setMese(byte value) {
		this.mese = Conversion.uByteToInt(value);
	}
	public void setGiorno(byte value) {
		this.giorno = Conversion.uByteToInt(value);;
	}
	public void setOra(byte value) {
		this.ora = Conversion.uByteToInt(value);;
	}
	public void setMinuti(byte value) {
		this.minuti = Conversion.uByteToInt(value);;
	}
	public void setSecondi(byte value) {
		this.secondi = Conversion.uByteToInt(value);;
	}

	/* set the date values*/
	public ByteBuffer setDate(
	String giorno,
	String mese,
	String anno,
	String ora,
	String minuti,
	String secondi) {
		
		// A NumberFormatException from any parse is not caught here and reaches the caller, and
		// the fields parsed before it keep their new values. The absolute puts leave the position
		// at 0, so the caller gets a buffer with position 0 and limit 8.
		ByteBuffer data = ByteBuffer.allocate(8);
		
		// Integer.parseInt reads decimal text, leading zeros included, so "08" is 8. Each value is
		// cut to its low 8 bits when written.
		this.giorno = Integer.parseInt(giorno);;
		data.put(0, (byte)this.giorno);
		this.mese = Integer.parseInt(mese);;
		data.put(1, (byte)this.mese);
		this.anno = Integer.parseInt(anno);;
		data.put(2, (byte)this.anno);
		this.ora = Integer.parseInt(ora);;
		data.put(3, (byte)this.ora);
		this.minuti = Integer.parseInt(minuti);;
		data.put(4, (byte)this.minuti);
		this.secondi = Integer.parseInt(secondi);;
		data.put(5, (byte)this.secondi);
		
		// Bytes 6 and 7 are always 2 and 0, whatever the input.
		data.put(6, (byte)2);
		data.put(7, (byte) 0);
		
		return data;
	}

	/**
	 * Reads absolute indices 0 to 5. A buffer shorter than six bytes throws inside the try, and
	 * the exception is only printed: fields before the failing index are updated, and the rest
	 * keep their old values.
	 */
	public void setDate(ByteBuffer data){
		try
    	{
			this.setGiorno(data.get(0));
			this.setMese(data.get(1));
			this.setAnno(data.get(2));
			this.setOra(data.get(3));
			this.setMinuti(data.get(4));
			this.setSecondi(data.get(5));
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
	}
}
