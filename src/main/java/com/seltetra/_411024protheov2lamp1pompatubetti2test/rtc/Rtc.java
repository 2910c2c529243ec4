/*
 * Holds a clock's date and time as six integer fields and converts them both ways.
 * setDate(String...) parses decimal text into the fields and also builds an 8-byte frame from
 * them. setDate(ByteBuffer) fills the fields from the first six bytes of a received frame. The
 * getters return each field as decimal text.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {

	/**
	 * Adds 2000 to the stored year before formatting it; neither form of setDate adds or removes
	 * that 2000.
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

	/*
	 * internal variables
	 */
	int giorno;
	int mese;
	int anno;
	int ora;
	int minuti;
	int secondi;

	public void setAnno(byte bValue) {
		this.anno = Conversion.uByteToInt(bValue);
	}

	public void setMese(byte bValue) {
		this.mese = Conversion.uByteToInt(bValue);
	}

	public void setGiorno(byte bValue) {
		this.giorno = Conversion.uByteToInt(bValue);
	}

	public void setOra(byte bValue) {
		this.ora = Conversion.uByteToInt(bValue);
	}

	public void setMinuti(byte bValue) {
		this.minuti = Conversion.uByteToInt(bValue);
	}

	public void setSecondi(byte bValue) {
		this.secondi = Conversion.uByteToInt(bValue);
	}


	/**
	 * Builds the 8-byte frame written to the clock: day, month, year, hour, minutes, seconds, day
	 * of week, spare byte. Integer.parseInt reads decimal text, so "08" gives 8.
	 */
	public ByteBuffer setDate(String _Giorno, String _Mese, String _Anno, String _Ora, String _Minuti, String _Secondi){
		// The absolute put(index, value) calls leave the position at 0, so the caller gets all 8
		// bytes ready to read. Text that is not a number makes parseInt throw
		// NumberFormatException out of this method, and any fields parsed before it have already
		// changed.
		ByteBuffer data = ByteBuffer.allocate(8);
		byte bValue;

		giorno = Integer.parseInt(_Giorno);
		// The cast keeps only the low 8 bits, so 200 becomes the byte pattern 0xC8, which Java
		// reads as -56.
		bValue = (byte) giorno;
		data.put(0, bValue);

		mese = Integer.parseInt(_Mese);
		bValue = (byte) mese;
		data.put(1, bValue);

		anno = Integer.parseInt(_Anno);
		bValue = (byte) anno;
		data.put(2, bValue);

		ora = Integer.parseInt(_Ora);
		bValue = (byte) ora;
		data.put(3, bValue);

		minuti = Integer.parseInt(_Minuti);
		bValue = (byte) minuti;
		data.put(4, bValue);

		secondi = Integer.parseInt(_Secondi);
		bValue = (byte) secondi;
		data.put(5, bValue);

		bValue = (byte) 2;
		data.put(6, bValue);//DAYWEEK = 2

		bValue = (byte) 0;
		data.put(7, bValue);//NON USATO

		return data;
	}

	public void setDate(ByteBuffer dateTime) {

		// Bytes 0 to 5 are read by absolute index, ignoring the buffer's position, and bytes 6 and
		// 7 are not read. A buffer shorter than 6 bytes throws inside the try, the trace is
		// printed, and fields set before the failure keep their new values.
		try {
			setGiorno(dateTime.get(0));//GIORNO
			setMese(dateTime.get(1));//MESE
			setAnno(dateTime.get(2));//ANNO
			setOra(dateTime.get(3));//ORA
			setMinuti(dateTime.get(4));//MINUTI
			setSecondi(dateTime.get(5));//SECONDI
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
