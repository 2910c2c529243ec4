/*
 * Holds one decoded real-time record and returns each value as a display string. setRealtime reads
 * fixed absolute offsets 0 to 30 of a ByteBuffer and passes the bytes to the per-field setters,
 * which convert them through Conversion. The String getters then format the stored numbers or
 * characters for a view such as ProcessPanel. Until setRealtime or a setter runs, numeric fields
 * read as 0 and character fields as the NUL character.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.process;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Process {
	/**
	 * Decoded state, overwritten field by field on each decode. Four-byte quantities are kept as
	 * long or int, and single-byte status values are kept as char.
	 */
	private long valoreGAS;
	private long cntRun;
	private char allarme;
	private char inizializzato;
	private char presente;
	private char active;
	private char versione;
	private char release;
	private int sogliaAllarmeUtente1;
	private int sogliaAllarmeUtente2;
	private char direzioneAllarme;
	private char allarmeAbilitato;
	private int sogliaAllarmeSistema;
	private int QLEL;
	private int visuMode;

	/**
	 * Getters format the stored field on every call instead of caching it, so they show the latest
	 * decode. A char field becomes a one-character string, and numbers become decimal digits.
	 */
	public String getValoreGAS() {
		return Long.toString(valoreGAS);
	}

	public String getCntrun() {
		return Long.toString(cntRun);
	}

	public String getAllarme() {
		return String.valueOf(allarme);
	}

	public String getInizializzato() {
		return String.valueOf(inizializzato);
	}

	public String getPresente() {
		return String.valueOf(presente);
	}

	public String getActive() {
		return String.valueOf(active);
	}

	public String getVersione() {
		return String.valueOf(versione);
	}

	public String getRelease() {
		return String.valueOf(release);
	}

	public String getSogliaAllarmeUtente1() {
		return Integer.toString(sogliaAllarmeUtente1);
	}

	public String getSogliaAllarmeUtente2() {
		return Integer.toString(sogliaAllarmeUtente2);
	}

	public String getDirezioneAllarme() {
		return String.valueOf(direzioneAllarme);
	}

	public String getAllarmeAbilitato() {
		return String.valueOf(allarmeAbilitato);
	}

	public String getSogliaAllarmeSistema() {
		return Integer.toString(sogliaAllarmeSistema);
	}

	public String getQLEL() {
		return Integer.toString(QLEL);
	}

	public String getVisuMode() {
		return Integer.toString(visuMode);
	}

	public void setActive(byte high) {
		this.active = Conversion.ubyteToAsciiChar(high);
	}

	public void setAllarmeAbilitato(byte high) {
		this.allarmeAbilitato = Conversion.ubyteToAsciiChar(high);
	}

	public void setDirezioneAllarme(byte high) {
		this.direzioneAllarme = Conversion.ubyteToAsciiChar(high);
	}

	public void setPresente(byte high) {
		this.presente = Conversion.ubyteToAsciiChar(high);
	}

	public void setInizializzato(byte high) {
		this.inizializzato = Conversion.ubyteToAsciiChar(high);
	}

	/**
	 * When called from setRealtime, high is the byte at offset 29 and low is the byte at offset
	 * 28.
	 */
	public void setQLEL(byte high, byte low) {
		this.QLEL = Conversion.u2BytesToInt(high, low);
	}

	public void setRelease(byte high) {
		this.release = Conversion.ubyteToAsciiChar(high);
	}

	public void setSogliaAllarmeSistema(byte high, byte middle, byte low, byte last) {
		this.sogliaAllarmeSistema = Conversion.u4BytesToInt(high, middle, low, last);
	}

	public void setSogliaAllarmeUtente1(byte high, byte middle, byte low, byte last) {
		this.sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high, middle, low, last);
	}

	public void setSogliaAllarmeUtente2(byte high, byte middle, byte low, byte last) {
		this.sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high, middle, low, last);
	}

	public void setVersione(byte high) {
		this.versione = Conversion.ubyteToAsciiChar(high);
	}

	public void setValoreGAS(byte high, byte middle, byte low, byte last) {
		this.valoreGAS = Conversion.u4BytesToLong(high, middle, low, last);
	}

	public void setCntRun(byte high, byte middle, byte low, byte last) {
		this.cntRun = Conversion.u4BytesToInt(high, middle, low, last);
	}

	public void setAllarme(byte high) {
		this.allarme = Conversion.ubyteToAsciiChar(high);
	}

    public void setVisuMode(byte high) {
        this.visuMode = Conversion.ubyteToAsciiChar(high);
    }

	/**
	 * Uses absolute get(index), so the buffer's position is not moved and the same buffer can be
	 * decoded again. The buffer must hold at least 31 bytes from index 0. With a shorter buffer,
	 * get throws at the first missing offset; the exception is caught and printed. Fields set
	 * before that point then hold new values, and the rest keep their previous ones.
	 */
	public void setRealtime(ByteBuffer data) {
		try{
			// multi-byte values arrive little-endian: the most significant byte has the highest index
			setValoreGAS(data.get(3),data.get(2),data.get(1),data.get(0));
			setCntRun(data.get(7),data.get(6),data.get(5),data.get(4));
			setAllarme(data.get(8));
			setInizializzato(data.get(9));
			setPresente(data.get(10));
			setActive(data.get(11));
			setVersione(data.get(12));
			setRelease(data.get(13));
			// Example: offsets 14 to 17 reach the setter as high=data[17], middle=data[16],
			// low=data[15], last=data[14]. The thresholds occupy 14-17, 18-21 and 24-27, with
			// single-byte flags at 22 and 23 between them.
			setSogliaAllarmeUtente1(data.get(17),data.get(16),data.get(15),data.get(14));
			setSogliaAllarmeUtente2(data.get(21),data.get(20),data.get(19),data.get(18));
			setDirezioneAllarme(data.get(22));
			setAllarmeAbilitato(data.get(23));
			setSogliaAllarmeSistema(data.get(27),data.get(26),data.get(25),data.get(24));
			// This is the only value read from two bytes.
			setQLEL(data.get(29),data.get(28));
			// Offset 30 is the highest index read, which is why 31 bytes are required.
			setVisuMode(data.get(30));


		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
