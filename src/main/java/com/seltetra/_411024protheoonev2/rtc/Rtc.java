/*
 * Holds a date and time as six integer fields and converts them to and from the instrument's byte
 * layout and text. setDate(ByteBuffer) fills the fields from bytes 0-5. setDate with six strings
 * parses them and packs the same layout into a new 8-byte buffer. The getters return plain decimal
 * text with no zero padding, so a minute of 5 shows as "5".
 */
package com.seltetra._411024protheoonev2.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {
	int  giorno;
	int  mese;
	int  anno;
	int  ora;
	int  minuti;
	int  secondi;

	
	public String getAnno(){
		// The year field holds the raw byte or parsed number as given, and only this getter adds
		// 2000 to it.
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
	 * Parses each string as decimal with Integer.parseInt, so "08" gives 8, and packs the six
	 * fields into bytes 0-5 in the same order setDate(ByteBuffer) reads them. A non-numeric string
	 * throws NumberFormatException, leaving the fields set before it changed.
	 */
	public ByteBuffer setDate(String giorno,String mese, String anno,String ora,String minuti,String secondi) {
		// Only absolute puts follow, so the buffer's position stays 0 and the caller gets all 8
		// bytes; bytes 6 and 7 always hold the fixed values 2 and 0.
		ByteBuffer data = ByteBuffer.allocate( 8 );
		
		this.giorno = Integer.parseInt( giorno );
		// The cast keeps only the low 8 bits while the field keeps the full value, so an input of
		// 300 is sent as 44 but stored as 300.
		data.put( (byte) 0 ,(byte) this.giorno);
		
		this.mese = Integer.parseInt( mese );
		data.put( (byte) 1 ,(byte) this.mese);
		
		this.anno = Integer.parseInt( anno );
		data.put( (byte) 2 ,(byte) this.anno);
		
		this.ora = Integer.parseInt( ora );
		data.put( (byte) 3 ,(byte) this.ora);
		
		this.minuti = Integer.parseInt( minuti );
		data.put( (byte) 4 ,(byte) this.minuti);
		
		this.secondi = Integer.parseInt( secondi );
		data.put( (byte) 5 ,(byte) this.secondi);
		
		data.put( (byte) 6 ,(byte) 2);								
		data.put( (byte) 7 ,(byte) 0);								

		return data;
		
	}
	
	/**
	 * A buffer shorter than 6 bytes throws at the first missing index; the exception is printed,
	 * and fields set before that index keep their new values.
	 */
	public void setDate(ByteBuffer data) {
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
