/*
 * Holds one real-time clock reading as six integer fields and moves it to and from an eight-byte
 * buffer with day, month, year, hour, minutes and seconds at indices 0 to 5. setDate(ByteBuffer)
 * loads a received buffer, the string overload parses text and builds the buffer, and the getters
 * return decimal text.
 */
package com.seltetra._411101laseronev3.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

// Real Time Clock
public class Rtc {
	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;
	
    public String getAnno() {
		// The year is held as an offset from 2000, so a stored 24 reads back as "2024".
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

	// Setter

	public void setAnno(byte anno) {
		this.anno = Conversion.uByteToInt(anno);
	}

	public void setMese(byte mese) {
		this.mese = Conversion.uByteToInt(mese);
	}

	public void setGiorno(byte giorno) {
		this.giorno = Conversion.uByteToInt(giorno);
	}

	public void setOra(byte ora) {
		this.ora = Conversion.uByteToInt(ora);
	}

	public void setMinuti(byte minuti) {
		this.minuti = Conversion.uByteToInt(minuti);
	}

	public void setSecondi(byte secondi) {
		this.secondi = Conversion.uByteToInt(secondi);
	}
	
	
	/**
	 * Parses each field with Integer.parseInt, so decimal text such as "08" is accepted. A
	 * non-numeric string throws NumberFormatException before the buffer is returned.
	 */
	public ByteBuffer setDate(String day, String month, String year, String hour, String minutes, String seconds){
		// Absolute puts leave the position at 0, so the buffer is returned readable without flip;
		// each cast keeps only the low eight bits of the parsed value.
		ByteBuffer data = ByteBuffer.allocate(8);
		this.giorno = Integer.parseInt(day);
		data.put(0, (byte)giorno);
		this.mese = Integer.parseInt(month);
		data.put(1, (byte)mese);
		this.anno = Integer.parseInt(year);
		data.put(2, (byte)anno);
		this.ora = Integer.parseInt(hour);
		data.put(3, (byte)ora);
		this.minuti = Integer.parseInt(minutes);
		data.put(4, (byte)minuti);
		this.secondi = Integer.parseInt(seconds);
		data.put(5, (byte)secondi);
		data.put(6, (byte)2);
		data.put(7, (byte)0);
		return data;
	}
	
	public void setDate(ByteBuffer data){
		try{
			// A buffer shorter than six bytes throws; the exception is printed, and the fields
			// read before it keep their new values.
			setGiorno(data.get(0));
			setMese(data.get(1));
			setAnno(data.get(2));
			setOra(data.get(3));
			setMinuti(data.get(4));
			setSecondi(data.get(5));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	
	
}
