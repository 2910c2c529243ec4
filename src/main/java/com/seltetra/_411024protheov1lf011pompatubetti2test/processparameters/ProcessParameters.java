/*
 * Holds ten process settings as typed fields and keeps a 23-byte, most-significant-first image of
 * them in a shared buffer. Each field has two kinds of setter. The String overload decodes text
 * with Integer.decode or Byte.decode, stores the value and writes its bytes at a fixed offset in
 * data. The byte overloads set only the field. setProcessParametersEntry reads an incoming buffer
 * by absolute index and passes each slice to the byte overloads, and the getters turn the fields
 * back into decimal text.
 */
package com.seltetra._411024protheov1lf011pompatubetti2test.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {
	int EEP_PROC_X_Limite;
	byte EEP_PROC_X_present;
	byte EEP_PROC_X_active;
	int EEP_PROC_X_sogliaAllarmeUtente1;
	int EEP_PROC_X_sogliaAllarmeUtente2;
	byte EEP_PROC_X_direzioneAllarme;
	byte EEP_PROC_X_allarmeAbilitato;
	int EEP_PROC_X_sogliaAllarmeSistema;
	int EEP_PROC_X_QLEL;
	byte EEP_PROC_X_visuMode;
	
	/**
	 * Layout by offset: Limite 0-3, present 4, active 5, sogliaAllarmeUtente1 6-9,
	 * sogliaAllarmeUtente2 10-13, direzioneAllarme 14, allarmeAbilitato 15, sogliaAllarmeSistema
	 * 16-19, QLEL 20-21 and visuMode 22, which is 23 bytes in all. Only the String setters write
	 * here, and they use absolute put, so they never move the buffer's position.
	 */
	ByteBuffer data = ByteBuffer.allocate(23);

	public String getEEP_PROC_X_Limite() {
		return Integer.toString(this.EEP_PROC_X_Limite);
	}

	/**
	 * Byte fields are formatted as signed decimal, so a stored 0xFF reads back as "-1", not "255".
	 */
	public String getEEP_PROC_X_present() {
		return Integer.toString(this.EEP_PROC_X_present);
	}

	public String getEEP_PROC_X_active() {
		return Integer.toString(this.EEP_PROC_X_active);
	}

	/**
	 * Long.toString widens the int first, so the text matches Integer.toString; 0x80000000 shows
	 * as "-2147483648".
	 */
	public String getEEP_PROC_X_sogliaAllarmeUtente1() {
		return Long.toString(this.EEP_PROC_X_sogliaAllarmeUtente1);
	}

	public String getEEP_PROC_X_sogliaAllarmeUtente2() {
		return Long.toString(this.EEP_PROC_X_sogliaAllarmeUtente2);
	}

	public String getEEP_PROC_X_direzioneAllarme() {
		return Integer.toString(this.EEP_PROC_X_direzioneAllarme);
	}

	public String getEEP_PROC_X_allarmeAbilitato() {
		return Integer.toString(this.EEP_PROC_X_allarmeAbilitato);
	}

	public String getEEP_PROC_X_sogliaAllarmeSistema() {
		return Long.toString(this.EEP_PROC_X_sogliaAllarmeSistema);
	}

	public String getEEP_PROC_X_QLEL() {
		return Integer.toString(this.EEP_PROC_X_QLEL);
	}

	public String getEEP_PROC_X_visuMode() {
		return Integer.toString(this.EEP_PROC_X_visuMode);
	}

	/**
	 * Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, so "0x0A", "#A" and
	 * "012" all store 10 and write 00 00 00 0A to bytes 0..3. Text it cannot parse throws
	 * NumberFormatException before anything is stored.
	 */
	public void setEEP_PROC_X_Limite(String Value) {
		this.EEP_PROC_X_Limite = Integer.decode(Value);
		// Unsigned shifts emit the most significant byte first, so 258 (0x102) lands as 00 00 01
		// 02.
		this.data.put(0, (byte) (this.EEP_PROC_X_Limite >>> 24));
		this.data.put(1, (byte) (this.EEP_PROC_X_Limite >>> 16));
		this.data.put(2, (byte) (this.EEP_PROC_X_Limite >>> 8));
		this.data.put(3, (byte) this.EEP_PROC_X_Limite);
	}

	/**
	 * Leaves data untouched, so bytes 0..3 of the buffer keep whatever the String setter last
	 * wrote.
	 */
	public void setEEP_PROC_X_Limite(byte high, byte middle, byte low, byte xbyte) {
		this.EEP_PROC_X_Limite = Conversion.u4BytesToInt(high, middle, low, xbyte);
	}
	
	/**
	 * Byte.decode accepts only -128..127, so "255" or "0xFF" throws NumberFormatException, while
	 * "-1" stores 0xFF at offset 4. This setter has no try block, so that exception reaches the
	 * caller unwrapped.
	 */
	public void setEEP_PROC_X_present(String Value) {
		this.EEP_PROC_X_present = Byte.decode(Value);
		this.data.put(4, this.EEP_PROC_X_present);
	}
	
	public void setEEP_PROC_X_present(byte high) {
		this.EEP_PROC_X_present = high;
	}
	
	public void setEEP_PROC_X_active(String Value) {
		// These one-byte setters print a parse failure and rethrow it, leaving both the field and
		// the buffer unchanged, like the four-byte setters.
		try {
			this.EEP_PROC_X_active = Byte.decode(Value);
			this.data.put(5, this.EEP_PROC_X_active);
		
		}catch(Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
		
	}
	
	public void setEEP_PROC_X_active(byte high) {
		this.EEP_PROC_X_active = high;
	}
	
	/**
	 * Same encoding as Limite, written to offsets 6..9.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
		this.EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
		this.data.put(6, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 24));
		this.data.put(7, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 16));
		this.data.put(8, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 8));
		this.data.put(9, (byte) this.EEP_PROC_X_sogliaAllarmeUtente1);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte high, byte middle, byte low, byte xbyte) {
		this.EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high, middle, low, xbyte);

	}
	
	/**
	 * Same encoding, written to offsets 10..13.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
		
		this.EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
		this.data.put(10, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 24));
		this.data.put(11, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 16));
		this.data.put(12, (byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 8));
		this.data.put(13, (byte) this.EEP_PROC_X_sogliaAllarmeUtente2);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte high, byte middle, byte low, byte xbyte) {
		this.EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high, middle, low, xbyte);
		
	}
	
	public void setEEP_PROC_X_direzioneAllarme(String Value) {
		try {
			this.EEP_PROC_X_direzioneAllarme = Byte.decode(Value);
			this.data.put(14, this.EEP_PROC_X_direzioneAllarme);
		
		}catch(Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
		
	}
	
	public void setEEP_PROC_X_direzioneAllarme(byte high) {
		this.EEP_PROC_X_direzioneAllarme = high;
	}
	
	public void setEEP_PROC_X_allarmeAbilitato(String Value) {
		try {
			this.EEP_PROC_X_allarmeAbilitato = Byte.decode(Value);
			this.data.put(15, this.EEP_PROC_X_allarmeAbilitato);
		
		}catch(Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
		
	}
	
	public void setEEP_PROC_X_allarmeAbilitato(byte high) {
		this.EEP_PROC_X_allarmeAbilitato = high;
	}
	
	/**
	 * Same encoding, written to offsets 16..19.
	 */
	public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
		this.EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
		this.data.put(16, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 24));
		this.data.put(17, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 16));
		this.data.put(18, (byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 8));
		this.data.put(19, (byte) this.EEP_PROC_X_sogliaAllarmeSistema);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeSistema(byte high, byte middle, byte low, byte xbyte) {
		this.EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(high, middle, low, xbyte);
		
	}
	
	/**
	 * Only the low 16 bits reach the buffer. "0x1234" writes 12 at offset 20 and 34 at 21. 70000
	 * (0x11170) writes 11 70, while the field keeps 70000.
	 */
	public void setEEP_PROC_X_QLEL(String Value) {
		this.EEP_PROC_X_QLEL = Integer.decode(Value);
		this.data.put(20, (byte) (this.EEP_PROC_X_QLEL >>> 8));
		this.data.put(21, (byte) this.EEP_PROC_X_QLEL);
	}
	
	/**
	 * Two-byte counterpart for offsets 20..21. How the pair combines is decided by
	 * Conversion.u2BytesToInt, and like the other byte overloads it leaves data unchanged.
	 */
	public void setEEP_PROC_X_QLEL(byte high, byte low) {
		this.EEP_PROC_X_QLEL = Conversion.u2BytesToInt(high, low);
		
	}
	
	public void setEEP_PROC_X_visuMode(String Value) {
		try {
			this.EEP_PROC_X_visuMode = Byte.decode(Value);
			this.data.put(22, this.EEP_PROC_X_visuMode);
		
		}catch(Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
		
	}
	
	public void setEEP_PROC_X_visuMode(byte high) {
		this.EEP_PROC_X_visuMode = high;
	}
	
	/**
	 * Returns the live buffer itself, so a caller that writes into it or moves its position
	 * changes this object's state.
	 */
	public ByteBuffer getData() {
		return this.data;
	}
	
	/**
	 * Expects at least 23 readable bytes. The gets are absolute, so the argument's position is
	 * ignored and left where it was. Fields are set in offset order, so a 10-byte buffer sets
	 * Limite through sogliaAllarmeUtente1, then get(10) throws IndexOutOfBoundsException, which is
	 * printed and swallowed, and later fields keep their old values. None of these calls copies
	 * into this.data.
	 */
	public void setProcessParametersEntry(ByteBuffer data) {

		try {

			// Limite is passed with bytes 0..3 in order, like the other four-byte fields at
			// 6..9, 10..13 and 16..19. Changing either order changes which byte
			// Conversion treats as high.
			this.setEEP_PROC_X_Limite(data.get(0), data.get(1), data.get(2), data.get(3));
			this.setEEP_PROC_X_present(data.get(4));
			this.setEEP_PROC_X_active(data.get(5));
			this.setEEP_PROC_X_sogliaAllarmeUtente1(data.get(6), data.get(7), data.get(8), data.get(9));
			this.setEEP_PROC_X_sogliaAllarmeUtente2(data.get(10), data.get(11), data.get(12), data.get(13));
			this.setEEP_PROC_X_direzioneAllarme(data.get(14));
			this.setEEP_PROC_X_allarmeAbilitato(data.get(15));
			this.setEEP_PROC_X_sogliaAllarmeSistema(data.get(16), data.get(17), data.get(18), data.get(19));
			this.setEEP_PROC_X_QLEL(data.get(20), data.get(21));
			this.setEEP_PROC_X_visuMode(data.get(22));

		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}
}
