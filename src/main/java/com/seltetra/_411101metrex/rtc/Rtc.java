/*
 * Holds a clock date and time as six integer fields, filled either from a received buffer with one
 * byte per field or from decimal strings that are also packed into an 8-byte buffer for sending.
 * Both fill paths use the same byte order: day, month, year, hour, minute, second. The getters
 * return each field as decimal text.
 */
package com.seltetra._411101metrex.rtc;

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
	 * The year is stored as an offset and 2000 is added only here, so a stored 24 is returned as
	 * "2024"; neither setter adds or removes the offset.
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
	/**
	 * Each single-byte setter stores its byte through Conversion.uByteToInt, the same conversion
	 * setDate(ByteBuffer) relies on for every field.
	 */
	public void setAnno(byte value) {
		this.anno = Conversion.uByteToInt(value) ;
	}
	
	public void setMese(byte value) {
		this.mese = Conversion.uByteToInt(value) ;
	}
	public void setGiorno(byte value) {
		this.giorno = Conversion.uByteToInt(value) ;
	}
	public void setOra(byte value) {
		this.ora = Conversion.uByteToInt(value) ;
	}
	public void setMinuti(byte value) {
		this.minuti = Conversion.uByteToInt(value) ;
	}
	public void setSecondi(byte value) {
		this.secondi = Conversion.uByteToInt(value) ;
	}
	/**
	 * The puts use absolute indexes, so the buffer's position stays 0 and it can be read from the
	 * start without a flip. A non-numeric string makes Integer.parseInt throw
	 * NumberFormatException, which is not caught here, and fields parsed before it keep their new
	 * values.
	 */
	public ByteBuffer setDate(String giorno ,String mese,String anno,String ora,String minuti,String secondi) {
	ByteBuffer data = ByteBuffer.allocate(8);
	
		// Integer.parseInt reads decimal text, leading zeros included. The byte casts keep
		// only the low 8 bits, so 300 is sent as 44.
		this.giorno=Integer.parseInt(giorno);
		data.put(0,(byte)this.giorno);
		this.mese=Integer.parseInt(mese);
		data.put(1,(byte)this.mese);
		this.anno=Integer.parseInt(anno);
		data.put(2,(byte)this.anno);
		this.ora=Integer.parseInt(ora);
		data.put(3,(byte)this.ora);
		this.minuti=Integer.parseInt(minuti);
		data.put(4,(byte)this.minuti);
		this.secondi=Integer.parseInt(secondi);
		data.put(5,(byte)this.secondi);
		// Bytes 6 and 7 are the same constants on every call, whatever the date.
		data.put(6,(byte)0x02);
		data.put(7,(byte)0x00);
		
	
	return data; 
		}
	
	/**
	 * Reads the layout written by setDate(String...) by absolute index, ignoring the buffer's
	 * position. A buffer shorter than 6 bytes throws IndexOutOfBoundsException, which is printed
	 * and swallowed, so fields set before the failing index keep their new values.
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
