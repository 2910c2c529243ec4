/*
 * Holds one clock reading as six integers and converts it in both directions. setDate(ByteBuffer)
 * decodes bytes 0 to 5 of a device frame into the fields. setDate with six strings parses text
 * into the same fields and builds the outgoing 8-byte frame. The getters return each field as
 * decimal text. Both setDate methods use the same byte positions: day, month, year, hour, minutes,
 * seconds.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_Rtc {

	int giorno;
	int mese;
	/**
	 * anno holds the year exactly as it was stored, and getAnno adds 2000 only when formatting it.
	 */
	int anno;
	int ora;
	int minuti;
	int secondi;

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
	 * Builds the 8-byte clock frame: day, month, year, hour, minutes, seconds in bytes 0 to 5,
	 * then fixed values 2 and 0. Integer.parseInt reads decimal text, leading zeros included, and
	 * throws NumberFormatException on anything else.
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi) {
		// Every put uses an absolute index, so the buffer's position stays 0 and the caller can
		// read all 8 bytes without calling flip.
		ByteBuffer data = ByteBuffer.allocate(8);
		// Each field is assigned before its byte is written. If a later parse throws, the fields
		// set so far keep their new values and no buffer is returned.
		this.giorno = Integer.parseInt(giorno);
		// The cast keeps only the low 8 bits, so a parsed 300 is written as 44.
		data.put(0, (byte) (this.giorno));
		this.mese = Integer.parseInt(mese);
		data.put(1, (byte) (this.mese));
		this.anno = Integer.parseInt(anno);
		data.put(2, (byte) (this.anno));
		this.ora = Integer.parseInt(ora);
		data.put(3, (byte) (this.ora));
		this.minuti = Integer.parseInt(minuti);
		data.put(4, (byte) (this.minuti));
		this.secondi = Integer.parseInt(secondi);
		data.put(5, (byte) (this.secondi));
		data.put(6, (byte) (2));
		data.put(7, (byte) (0));
		return data;
	}

	/**
	 * Reads bytes 0 to 5 by absolute index and ignores bytes 6 and 7. The buffer's position is not
	 * changed.
	 */
	public void setDate(ByteBuffer data) {
		// A buffer shorter than 6 bytes throws IndexOutOfBoundsException, which is printed and
		// swallowed. Fields decoded before the failure keep their new values.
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
