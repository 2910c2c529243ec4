package com.seltetra._411024protheoV1lf014pompetubettitappetti2test.rtc;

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
	 * The year is held as an offset from 2000, so a stored 24 is shown as "2024".
	 */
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

	
	

	/**
	 * Fills an 8-byte frame: day, month, year, hour, minute, second at offsets 0 to 5, then two
	 * fixed bytes at 6 and 7. Each value is cut to its low byte, so the year must be given as an
	 * offset from 2000. Integer.parseInt reads each field as decimal, so "08" is 8; a non-numeric
	 * string throws NumberFormatException.
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno,
			String ora, String minuti, String secondi) {
		
		ByteBuffer data;
		data = ByteBuffer.allocate(8);
		this.giorno = Integer.parseInt(giorno);
		data.put(0,(byte)this.giorno);
		this.mese = Integer.parseInt(mese);
		data.put(1, (byte) this.mese);
		this.anno = Integer.parseInt(anno);
		data.put(2, (byte) this.anno);
		this.ora = Integer.parseInt(ora);
		data.put(3,(byte)this.ora);
		this.minuti = Integer.parseInt(minuti);
		data.put(4, (byte) this.minuti);
		this.secondi = Integer.parseInt(secondi);
		data.put(5, (byte) this.secondi);
		
		// indicazione acquisizione
		data.put(6,(byte)2);
		
		// inserimento buffer aquisizione 
		data.put(7, (byte) 0);
		
		return data;
	}

	/**
	 * Reads the same layout that the other setDate writes, using offsets 0 to 5. Each byte is
	 * taken as unsigned (0..255). Any exception is printed and not rethrown, so fields read before
	 * the failure keep their new values.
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
