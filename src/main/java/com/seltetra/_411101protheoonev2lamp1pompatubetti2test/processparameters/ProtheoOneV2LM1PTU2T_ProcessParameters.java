/*
 * Holds one 23-byte process parameter record in two forms at once: ten int fields and a big-endian
 * byte image kept in data. The String setters, fed with text, decode the value with Integer.decode
 * (Byte.decode for visuMode) and write it both to its field and to its fixed offsets in data. The
 * byte overloads, called from setProcessParametersEntry, fill only the fields from a caller's
 * buffer and leave data as it was. Getters turn each field back into decimal text for display.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T_ProcessParameters {
	
	/**
	 * The trailing number is the width in bytes, and the offsets in data follow this order: Limite
	 * 0-3, present 4, active 5, Utente1 6-9, Utente2 10-13, direzioneAllarme 14, allarmeAbilitato
	 * 15, Sistema 16-19, QLEL 20-21, visuMode 22.
	 */
	int  EEP_PROC_X_Limite; // 4
	int  EEP_PROC_X_present; // 1
	int  EEP_PROC_X_active; // 1
	int  EEP_PROC_X_sogliaAllarmeUtente1; // 4
	int  EEP_PROC_X_sogliaAllarmeUtente2; // 4
	int  EEP_PROC_X_direzioneAllarme; // 1
	int  EEP_PROC_X_allarmeAbilitato; // 1
	int  EEP_PROC_X_sogliaAllarmeSistema; // 4
	int  EEP_PROC_X_QLEL; //2
	int  EEP_PROC_X_visuMode; // 1
	// Totale = 23 bytes
	
	public String getEEP_PROC_X_Limite() {
		
		// Getters return decimal text, so a value entered as "0x10" reads back as "16".
		return Integer.toString(EEP_PROC_X_Limite);
	}
	public String getEEP_PROC_X_present() {
		return Integer.toString(EEP_PROC_X_present);
	}
	public String getEEP_PROC_X_active() {
		return Integer.toString(EEP_PROC_X_active);
	}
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
	public void setEEP_PROC_X_Limite(String Value) {
		// Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, so "010" stores
		// 8; bad text throws NumberFormatException before data is touched.
		this.EEP_PROC_X_Limite = Integer.decode(Value);
		// The most significant byte goes first: 0x01020304 is written as 01 02 03 04 at offsets 0
		// to 3, and absolute puts leave the buffer position at zero.
		data.put(0,(byte)((this.EEP_PROC_X_Limite & 0XFF000000) >>> 24));
		data.put(1,(byte)((this.EEP_PROC_X_Limite & 0X00FF0000) >>> 16));
		data.put(2,(byte)((this.EEP_PROC_X_Limite & 0X0000FF00) >>> 8));
		data.put(3,(byte)this.EEP_PROC_X_Limite);

	}
	public void setEEP_PROC_X_Limite(byte high, byte middle, byte low, byte xbyte) {
		
		// Arguments come high byte first, matching the String setter's layout; only the field
		// changes here.
		this.EEP_PROC_X_Limite=Conversion.u4BytesToInt(high,middle,low,xbyte);
	}	
	public void setEEP_PROC_X_present(String Value) {
		this.EEP_PROC_X_present = Integer.decode(Value);
		// Only the low 8 bits reach offset 4: "300" keeps 300 in the field but writes 44 (300 &
		// 0xFF) into data.
		data.put(4,(byte)this.EEP_PROC_X_present);
	}
	public void setEEP_PROC_X_present(byte high) {
		// The byte is sign-extended, so 0xFF stores -1 and the getter shows "-1".
		this.EEP_PROC_X_present = high;

	}
	public void setEEP_PROC_X_active(String Value) {
		// A parse failure is printed and rethrown, so the field and byte 5 keep their previous values.
		try {
			this.EEP_PROC_X_active = Integer.decode(Value);
			data.put(5,(byte)this.EEP_PROC_X_active);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	public void setEEP_PROC_X_active(byte high) {
		this.EEP_PROC_X_active = high;

	}
	public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
		this.EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
		// Same big-endian split as Limite, at offsets 6 to 9.
		data.put(6,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente1 & 0XFF000000) >>> 24));
		data.put(7,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente1 & 0X00FF0000) >>> 16));
		data.put(8,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente1 & 0X0000FF00) >>> 8));
		data.put(9,(byte)this.EEP_PROC_X_sogliaAllarmeUtente1);
	}
	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte high, byte middle, byte low, byte xbyte) {
		
		this.EEP_PROC_X_sogliaAllarmeUtente1=Conversion.u4BytesToInt(high,middle,low,xbyte);
	}	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
		this.EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
		data.put(10,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente2 & 0XFF000000) >>> 24));
		data.put(11,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente2 & 0X00FF0000) >>> 16));
		data.put(12,(byte)((this.EEP_PROC_X_sogliaAllarmeUtente2 & 0X0000FF00) >>> 8));
		data.put(13,(byte)this.EEP_PROC_X_sogliaAllarmeUtente2);
	}	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte high, byte middle, byte low, byte xbyte) {
		
		this.EEP_PROC_X_sogliaAllarmeUtente2=Conversion.u4BytesToInt(high,middle,low,xbyte);
	}	
	public void setEEP_PROC_X_direzioneAllarme(String Value) {
		// Like active, allarmeAbilitato and visuMode, this setter turns any decode error into
		// IllegalArgumentException, while Limite, present, the three thresholds and QLEL let
		// NumberFormatException through as is.
		try {
			this.EEP_PROC_X_direzioneAllarme = Integer.decode(Value);
			data.put(14,(byte)this.EEP_PROC_X_direzioneAllarme);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	public void setEEP_PROC_X_direzioneAllarme(byte high) {
		this.EEP_PROC_X_direzioneAllarme = high;

	}
	public void setEEP_PROC_X_allarmeAbilitato(String Value) {
		try {
			this.EEP_PROC_X_allarmeAbilitato = Integer.decode(Value);
			data.put(15,(byte)this.EEP_PROC_X_allarmeAbilitato);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	public void setEEP_PROC_X_allarmeAbilitato(byte high) {
		this.EEP_PROC_X_allarmeAbilitato = high;

	}
	public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
		this.EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
		data.put(16,(byte)((this.EEP_PROC_X_sogliaAllarmeSistema & 0XFF000000) >>> 24));
		data.put(17,(byte)((this.EEP_PROC_X_sogliaAllarmeSistema & 0X00FF0000) >>> 16));
		data.put(18,(byte)((this.EEP_PROC_X_sogliaAllarmeSistema & 0X0000FF00) >>> 8));
		data.put(19,(byte)this.EEP_PROC_X_sogliaAllarmeSistema);
	}	
	public void setEEP_PROC_X_sogliaAllarmeSistema(byte high, byte middle, byte low, byte xbyte) {
		
		this.EEP_PROC_X_sogliaAllarmeSistema=Conversion.u4BytesToInt(high,middle,low,xbyte);
	}	
	public void setEEP_PROC_X_QLEL(String Value) {
		this.EEP_PROC_X_QLEL = Integer.decode(Value);
		// Two bytes only: 0x1234 writes 0x12 at 20 and 0x34 at 21; bits above 16 stay in the field
		// but never reach data.
		data.put(20,(byte)((this.EEP_PROC_X_QLEL & 0XFF00) >>> 8));
		data.put(21,(byte)this.EEP_PROC_X_QLEL);
	}	
	public void setEEP_PROC_X_QLEL(byte high, byte low) {
		
		this.EEP_PROC_X_QLEL=Conversion.u2BytesToInt(high,low);
	}	
	public void setEEP_PROC_X_visuMode(String Value) {
		try {
			// Byte.decode limits input to -128..127, so "200" throws and is wrapped; a valid value
			// is stored as a sign-extended int.
			this.EEP_PROC_X_visuMode = Byte.decode(Value);
			data.put(22,(byte)this.EEP_PROC_X_visuMode);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	public void setEEP_PROC_X_visuMode(byte high) {
		this.EEP_PROC_X_visuMode = high;

	}
	/**
	 * Zero-filled at construction, so an offset never written by a String setter reads as 0;
	 * getData hands out this same object, so its holders see later setter writes.
	 */
	ByteBuffer data = ByteBuffer.allocate(23);

	public ByteBuffer getData() {
		return data;
	}

	/**
	 * Reads the caller's buffer by absolute index, ignoring its position, and neither keeps that
	 * buffer nor writes this object's data.
	 */
	public void setProcessParametersEntry(ByteBuffer data) {

		// A buffer shorter than 23 bytes makes get throw partway; the error is only printed, so a
		// 10-byte buffer updates Limite through Utente1 while Utente2 onward keep their old
		// values.
		try {
			setEEP_PROC_X_Limite(data.get(0),data.get(1),data.get(2),data.get(3));
			setEEP_PROC_X_present(data.get(4));
			setEEP_PROC_X_active(data.get(5));
			setEEP_PROC_X_sogliaAllarmeUtente1	(data.get(6),data.get(7),data.get(8),data.get(9));
			setEEP_PROC_X_sogliaAllarmeUtente2	(data.get(10),data.get(11),data.get(12),data.get(13));
			setEEP_PROC_X_direzioneAllarme	(data.get(14));
			setEEP_PROC_X_allarmeAbilitato	(data.get(15));
			setEEP_PROC_X_sogliaAllarmeSistema	(data.get(16),data.get(17),data.get(18),data.get(19));			
			setEEP_PROC_X_QLEL	(data.get(20),data.get(21));			
			setEEP_PROC_X_visuMode	(data.get(22));			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
