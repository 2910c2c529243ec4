/*
 * Holds one process entry as ten int fields and also as a 23-byte buffer, with each value at a
 * fixed offset and written high byte first. The String setters decode text with Integer.decode, or
 * Byte.decode for visuMode, store the value, and write it into the buffer, so getData yields the
 * encoded values. The byte setters, which setProcessParametersEntry uses to load a received
 * buffer, update only the fields. The getters turn the fields back into decimal strings.
 */
package com.seltetra._411101metrex.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {

	/**
	 * Holds the last value set by either setter family; the getters print it in decimal, so an
	 * input of "0x10" reads back as "16".
	 */
	int EEP_PROC_X_Limite;
	int EEP_PROC_X_present;
	int EEP_PROC_X_active;
	int EEP_PROC_X_sogliaAllarmeUtente1;
	int EEP_PROC_X_sogliaAllarmeUtente2;
	int EEP_PROC_X_direzioneAllarme;
	int EEP_PROC_X_allarmeAbilitato;
	int EEP_PROC_X_sogliaAllarmeSistema;
	int EEP_PROC_X_QLEL;
	int EEP_PROC_X_visuMode;
	
	
	/**
	 * Offsets are 0-3 Limite, 4 present, 5 active, 6-9 and 10-13 user thresholds, 14 direction, 15
	 * enabled, 16-19 system threshold, 20-21 QLEL and 22 visuMode. Bytes stay zero until a String
	 * setter writes them.
	 */
	ByteBuffer data = ByteBuffer.allocate(23);
	
	public ProcessParameters(){
		
	}
	
	public String getEEP_PROC_X_Limite() {
		return Integer.toString(EEP_PROC_X_Limite);
	}
	public String getEEP_PROC_X_present() {
		return Integer.toString(EEP_PROC_X_present);
	}
	public String getEEP_PROC_X_active() {
		return Integer.toString(EEP_PROC_X_active);
	}
	/**
	 * Long.toString widens the int first, so the text matches Integer.toString: -5 prints as "-5".
	 */
	public String getEEP_PROC_X_sogliaAllarmeUtente1() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
	}
	public String getEEP_PROC_X_sogliaAllarmeUtente2() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
	}
	public String getEEP_PROC_X_direzioneAllarme() {
		return Integer.toString(EEP_PROC_X_direzioneAllarme);
	}
	public String getEEP_PROC_X_allarmeAbilitato() {
		return Integer.toString(EEP_PROC_X_allarmeAbilitato);
	}
	public String getEEP_PROC_X_sogliaAllarmeSistema() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeSistema);
	}
	public String getEEP_PROC_X_QLEL() {
		return Integer.toString(EEP_PROC_X_QLEL);
	}
	public String getEEP_PROC_X_visuMode() {
		return Integer.toString(EEP_PROC_X_visuMode);
	}


	
	
	
	//funzioni di set
	
	public void setEEP_PROC_X_Limite(String Value) {
		// Integer.decode accepts decimal, 0x, 0X or # hex, and leading-0 octal, each with an
		// optional sign; out-of-range text throws before anything is written. For example,
		// "0x01020304" puts 01 02 03 04 into bytes 0 to 3.
		EEP_PROC_X_Limite = Integer.decode(Value);
		data.put(0, (byte)(EEP_PROC_X_Limite>>>24)); 
		data.put(1, (byte)(EEP_PROC_X_Limite>>>16)); 
		data.put(2, (byte)(EEP_PROC_X_Limite>>>8)); 
		data.put(3, (byte) EEP_PROC_X_Limite); 
		
	}
	
	
	
	
	/**
	 * The byte setters leave the buffer alone, so getData still returns what the String setters
	 * last wrote.
	 */
	public void setEEP_PROC_X_Limite(byte b0,byte b1,byte b2,byte b3) {
		EEP_PROC_X_Limite = Conversion.u4BytesToInt(b0, b1, b2, b3);
	}
	
	
	public void setEEP_PROC_X_present(String Value) {
		EEP_PROC_X_present = Integer.decode(Value);
		// Only the low 8 bits reach the buffer while the field keeps the full value: "300" stores
		// 300 but writes 0x2C.
		data.put(4, (byte) EEP_PROC_X_present); 
	}
	
	
	public void setEEP_PROC_X_present(byte value) {
		// The byte is sign-extended into the int, so a raw 0xFF becomes -1 and the getter returns
		// "-1".
		EEP_PROC_X_present = value;
	}
	
	
	public void setEEP_PROC_X_active(String Value) {
		
		// Decoding errors are printed and rethrown here, so the field and the buffer keep their
		// previous values and nothing is written.
		try {
			EEP_PROC_X_active = Integer.decode(Value);
			data.put(5, (byte) EEP_PROC_X_active); 
		} catch (Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
	}
	
	
	
	public void setEEP_PROC_X_active(byte value) {
		EEP_PROC_X_active = value;
	}
	
	
	
	public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
		EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
		data.put(6, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>24)); 
		data.put(7, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>16)); 
		data.put(8, (byte)(EEP_PROC_X_sogliaAllarmeUtente1>>>8)); 
		data.put(9, (byte) EEP_PROC_X_sogliaAllarmeUtente1); 
	}
	
	
	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte b0,byte b1,byte b2,byte b3) {
		EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(b0, b1, b2, b3);
	}
	
	
	
	
	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
		EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
		data.put(10, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>24)); 
		data.put(11, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>16)); 
		data.put(12, (byte)(EEP_PROC_X_sogliaAllarmeUtente2>>>8)); 
		data.put(13, (byte) EEP_PROC_X_sogliaAllarmeUtente2); 
	}
	
	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte b0,byte b1,byte b2,byte b3) {
		EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(b0, b1, b2, b3);
	}
	
	
	
	public void setEEP_PROC_X_direzioneAllarme(String Value) {
		try {
			EEP_PROC_X_direzioneAllarme = Integer.decode(Value);
			data.put(14, (byte) EEP_PROC_X_direzioneAllarme); 
		} catch (Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
	}
	
	
	public void setEEP_PROC_X_direzioneAllarme(byte value) {
		EEP_PROC_X_direzioneAllarme = value;
	}
	
	
	
	
	
	public void setEEP_PROC_X_allarmeAbilitato(String Value) {
		try {
			EEP_PROC_X_allarmeAbilitato = Integer.decode(Value);
			data.put(15, (byte) EEP_PROC_X_allarmeAbilitato); 
		} catch (Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
	}
	
	
	
	public void setEEP_PROC_X_allarmeAbilitato(byte value) {
		EEP_PROC_X_allarmeAbilitato = value;
	}
	
	
	
	
	
	public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
		EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
		data.put(16, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>24)); 
		data.put(17, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>16)); 
		data.put(18, (byte)(EEP_PROC_X_sogliaAllarmeSistema>>>8)); 
		data.put(19, (byte) EEP_PROC_X_sogliaAllarmeSistema); 
	}
	
	
	public void setEEP_PROC_X_sogliaAllarmeSistema(byte b0,byte b1,byte b2,byte b3) {
		EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(b0, b1, b2, b3);
	}
	
	
	
	
	
	public void setEEP_PROC_X_QLEL(String Value) {
		EEP_PROC_X_QLEL = Integer.decode(Value);
		// Only the low 16 bits are written: "70000" (0x11170) keeps 70000 in the field but writes
		// 0x11 and 0x70 to bytes 20 and 21.
		data.put(20, (byte)(EEP_PROC_X_QLEL>>>8)); 
		data.put(21, (byte) EEP_PROC_X_QLEL); 
	}
	
	
	public void setEEP_PROC_X_QLEL(byte b0,byte b1) {
		EEP_PROC_X_QLEL = Conversion.u2BytesToInt(b0, b1);
	}
	
	
	
	
	
	public void setEEP_PROC_X_visuMode(String Value) {
		try {
			// Byte.decode rejects values outside -128..127, so such input is rethrown and leaves
			// the old value.
			EEP_PROC_X_visuMode = Byte.decode(Value);
			// Negative input such as "-1" stays -1 in the field and is written as 0xFF.
			data.put(22, (byte) EEP_PROC_X_visuMode); 
		} catch (Exception E) {
			E.printStackTrace();
			throw new IllegalArgumentException(E);
		}
	}
	
	
	public void setEEP_PROC_X_visuMode(byte value) {
		EEP_PROC_X_visuMode = value;
	}
	
	
	
	
	
	
	/**
	 * Returns the field itself, so a caller's writes land in this object's buffer. The absolute
	 * puts never move its position, so it stays at 0 with limit 23 unless a caller moves it.
	 */
	public ByteBuffer getData(){
		return data;
	}
	
	
	
	
	/**
	 * Reads absolute offsets 0 to 22 of the given buffer, in the layout the String setters write,
	 * without moving its position. A buffer shorter than 23 bytes throws partway through; the
	 * exception is printed and swallowed, so fields read before the failing offset are updated and
	 * the rest keep their old values.
	 */
	public void setProcessParametersEntry(ByteBuffer data){
		try {
			setEEP_PROC_X_Limite(data.get(0),data.get(1),data.get(2),data.get(3));
			setEEP_PROC_X_present(data.get(4));
			setEEP_PROC_X_active(data.get(5));
			setEEP_PROC_X_sogliaAllarmeUtente1(data.get(6),data.get(7),data.get(8),data.get(9));
			setEEP_PROC_X_sogliaAllarmeUtente2(data.get(10),data.get(11),data.get(12),data.get(13));
			setEEP_PROC_X_direzioneAllarme(data.get(14));
			setEEP_PROC_X_allarmeAbilitato(data.get(15));

			setEEP_PROC_X_sogliaAllarmeSistema(data.get(16),data.get(17),data.get(18),data.get(19));
			setEEP_PROC_X_QLEL(data.get(20),data.get(21));
			setEEP_PROC_X_visuMode(data.get(22));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	
	
}
