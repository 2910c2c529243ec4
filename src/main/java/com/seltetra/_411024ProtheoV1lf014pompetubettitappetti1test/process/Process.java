/*
 * Decodes a fixed 31-byte realtime record from a ByteBuffer into primitive fields and exposes each
 * one as a String for display. setRealtime is the entry point: it reads fixed absolute offsets and
 * hands the raw bytes to per-field setters, which convert them through Conversion helpers. Getters
 * only format the stored values, so until setRealtime has run they return defaults: "0" for
 * numbers and a one-character string holding the NUL char for the char fields.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.process;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds the realtime values of the process, decoded from the raw data buffer.
 */
public class Process {

	/********************
	 * Variables*
	 ********************/

	private long valoreGAS;

	/**
	 * Filled from the result of u4BytesToInt, so it holds an int value widened to long, unlike
	 * valoreGAS, which uses u4BytesToLong.
	 */
	private long cntRun;

	/**
	 * The single-byte status fields below hold the char produced by Conversion.ubyteToAsciiChar,
	 * and their getters return it as a one-character string.
	 */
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
	
	/**
	 * Declared int but filled from a char, so it holds that char's numeric code: a stored char '1'
	 * is kept and shown as 49.
	 */
	private int visuMode;

	
	/**
	 * The getters below only format the stored primitive; none of them reads or checks the buffer.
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
	 * Takes two bytes, high then low; setRealtime passes offset 29 as high and offset 28 as low.
	 */
	public void setQLEL(byte high, byte low) {
		this.QLEL = Conversion.u2BytesToInt(high, low);
	}

	public void setRelease(byte high) {
		this.release = Conversion.ubyteToAsciiChar(high);
	}

	/**
	 * The four-byte setters take the most significant byte first, so a caller holding
	 * little-endian data must reverse the byte order, as setRealtime does.
	 */
	public void setSogliaAllarmeSistema(byte high, byte mid_high, byte mid_low, byte low) {
		this.sogliaAllarmeSistema = Conversion.u4BytesToInt(high, mid_high, mid_low, low);
	}

	public void setSogliaAllarmeUtente1(byte high, byte mid_high, byte mid_low, byte low) {
		this.sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high, mid_high, mid_low, low);
	}

	public void setSogliaAllarmeUtente2(byte high, byte mid_high, byte mid_low, byte low) {
		this.sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high, mid_high, mid_low, low);
	}

	public void setVersione(byte high) {
		this.versione = Conversion.ubyteToAsciiChar(high);
	}
	
	public void setValoreGAS(byte high, byte mid_high, byte mid_low, byte low) {
		this.valoreGAS = Conversion.u4BytesToLong(high, mid_high, mid_low, low);
	}

	public void setCntRun(byte high, byte mid_high, byte mid_low, byte low) {
		this.cntRun = Conversion.u4BytesToInt(high, mid_high, mid_low, low);
	}

	public void setAllarme(byte high) {
		this.allarme = Conversion.ubyteToAsciiChar(high);
	}

	/**
	 * The char result is widened to int here; see visuMode.
	 */
	public void setVisuMode(byte high) {
		this.visuMode= Conversion.ubyteToAsciiChar(high);
	}


	/**
	 * Decodes the realtime buffer; multi-byte values are stored little-endian.
	 */
	public void setRealtime(ByteBuffer data) {
		// Absolute get(index) leaves the buffer's position unchanged, so the same buffer can be
		// decoded again; offsets run from 0 to 30, so at least 31 bytes must lie below the limit.
		try {
			// Each little-endian group is passed in reverse: bytes 3, 2, 1, 0 become high to low,
			// so offset 0 is the least significant byte of valoreGAS.
			setValoreGAS(data.get(3), data.get(2), data.get(1), data.get(0));
			setCntRun(data.get(7), data.get(6), data.get(5), data.get(4));
			setAllarme(data.get(8));
			setInizializzato(data.get(9));
			setPresente(data.get(10));
			setActive(data.get(11));
			setVersione(data.get(12));
			setRelease(data.get(13));
			// Offsets 14–21 hold the two user thresholds, 22 and 23 are single bytes, and 24–27
			// hold the system threshold.
			setSogliaAllarmeUtente1(data.get(17), data.get(16), data.get(15), data.get(14));
			setSogliaAllarmeUtente2(data.get(21), data.get(20), data.get(19), data.get(18));
			setDirezioneAllarme(data.get(22));
			setAllarmeAbilitato(data.get(23));
			setSogliaAllarmeSistema(data.get(27), data.get(26), data.get(25), data.get(24));
			setQLEL(data.get(29), data.get(28));
			setVisuMode(data.get(30));
		} catch (Exception e) {
			// A failure such as IndexOutOfBoundsException on a short buffer, or
			// NullPointerException on a null one, is only printed. Setters that already ran keep
			// their new values and later fields keep their old ones, so the object can then mix
			// two records.
			e.printStackTrace();
		}

	}

}
