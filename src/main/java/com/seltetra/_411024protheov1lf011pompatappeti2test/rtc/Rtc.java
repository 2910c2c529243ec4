package com.seltetra._411024protheov1lf011pompatappeti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds a device date and time as six unsigned byte fields, matching the STDateTime layout below,
 * with the year kept as 00-99.
 */
public class Rtc {

	/*	struct STDateTime										//Data e Ora
	{
		BYTE Day;  												// 01 - 31
		BYTE  Month;  											// 01 - 12
		BYTE  Year;   											// 00 - 99
		BYTE  Hour;   											// 00 - 23
		BYTE  Minute; 											// 00 - 59
		BYTE  Second; 											// 00 - 59
	};	*/

	int giorno;
    int mese;
    int anno;
    int ora;
    int minuti;
    int secondi;
   
    /**
     * The year is stored as two digits, so 2000 is added on output; a stored 24 prints as "2024".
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
	 * Builds the 8-byte buffer sent to the device and updates the fields as well. Integer.parseInt
	 * reads decimal, so a zero-padded "08" or "09" gives 8 or 9; non-numeric text throws
	 * NumberFormatException. Values are cast to byte without a range check.
	 */
	public ByteBuffer setDate (String giorno, String mese, String anno, String ora, String minuti, String secondi)
	{
		ByteBuffer data = ByteBuffer.allocate(8);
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
    	// Bytes 6 and 7 are fixed trailing values that always go out with every date.
    	data.put(6, (byte)2);
    	data.put(7, (byte)0);
    	return data;
	}
	
	/**
	 * Reads bytes 0-5 in STDateTime order. A short buffer throws IndexOutOfBoundsException, which
	 * is printed; fields set before the failure keep their new values.
	 */
	public void setDate (ByteBuffer data)
	{
		 try {
			 	 setGiorno(data.get(0));
				 setMese(data.get(1));
			 	 setAnno(data.get(2));
			 
		         setOra(data.get(3));
		         setMinuti(data.get(4));
			 	 setSecondi(data.get(5));
			 
	         }
	        catch( Exception e ) { e.printStackTrace(); }
	       
	}
    
	
	
}
