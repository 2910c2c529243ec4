/*
 * Holds ten process parameters as int fields and keeps a 23-byte, most-significant-byte-first
 * image of them in data. Each String setter parses user text with Integer.decode (Byte.decode for
 * visuMode), stores the value and writes its bytes at a fixed offset. The byte setters and
 * setProcessParametersEntry fill only the int fields from raw bytes and leave data as it was. The
 * getters turn each field back into decimal text. The offsets are 0-3, 4, 5, 6-9, 10-13, 14, 15,
 * 16-19, 20-21 and 22, in field order.
 */
package com.seltetra._411101laseronev3.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {
	
	/**
	 * Each field holds a decoded value; a one-byte field set from a byte is sign-extended, so 0xFF
	 * arrives as -1.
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
     * 23 = 4+1+1+4+4+1+1+4+2+1, one slot per field; the buffer starts zero-filled and only
     * absolute puts are used, so its position stays 0 and unset fields read as zero bytes.
     */
    ByteBuffer data = ByteBuffer.allocate(23);
	
	public String getEEP_PROC_X_Limite() {
		return Integer.toString(EEP_PROC_X_Limite);
	}
	public String getEEP_PROC_X_present() {
		return Integer.toString(EEP_PROC_X_present);
	}
	public String getEEP_PROC_X_active() {
		return Integer.toString(EEP_PROC_X_active);
	}
	public String getEEP_PROC_X_sogliaAllarmeUtente1() {
		// The int is widened to long, so the text matches what Integer.toString would give.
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
	
	/**
	 * Integer.decode accepts decimal, 0x or # hex and leading-0 octal, with an optional sign; bad
	 * or null text throws before the field is assigned. The bytes then go out most significant
	 * first, so "0x01020304" writes 01 02 03 04 at offsets 0-3.
	 */
	public void setEEP_PROC_X_Limite(String Value) {
		EEP_PROC_X_Limite = Integer.decode(Value);
		
		data.put(0,(byte) (EEP_PROC_X_Limite>>>24));
		data.put(1,(byte) (EEP_PROC_X_Limite>>>16));
		data.put(2,(byte) (EEP_PROC_X_Limite>>>8));
		data.put(3, (byte) EEP_PROC_X_Limite);
	}
	
	/**
	 * The four bytes are handed to Conversion.u4BytesToInt in the order given; data is not written
	 * here.
	 */
	public void setEEP_PROC_X_Limite(byte high1,
									 byte high2,
									 byte high3,
									 byte high4) {
		
		EEP_PROC_X_Limite = Conversion.u4BytesToInt(high1, high2, high3, high4);
	}
	
	/**
	 * Only the low 8 bits reach offset 4: "300" (0x12C) keeps 300 in the field but writes 0x2C,
	 * which is 44.
	 */
	public void setEEP_PROC_X_present(String Value) {
		EEP_PROC_X_present = Integer.decode(Value);
		data.put(4, (byte) EEP_PROC_X_present);
	}
	
	public void setEEP_PROC_X_present(byte value) {
		// A byte widens to int with its sign, so a raw 0xFF reads back through the getter as "-1".
		EEP_PROC_X_present = value;
	}
	
	public void setEEP_PROC_X_active(String Value) {
		// A bad string is printed and rethrown, so the field and data keep their previous values
		// and nothing stale is written.
		try {	
			EEP_PROC_X_active = Integer.decode(Value);
			data.put(5, (byte) EEP_PROC_X_active);
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	

	public void setEEP_PROC_X_active(byte value) {
		EEP_PROC_X_active = value;
	}
	
	/**
	 * Same scheme at offsets 6-9; for example, "-1" writes FF FF FF FF.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
		EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value);
		
		data.put(6,(byte) (EEP_PROC_X_sogliaAllarmeUtente1>>>24));
		data.put(7,(byte) (EEP_PROC_X_sogliaAllarmeUtente1>>>16));
		data.put(8,(byte) (EEP_PROC_X_sogliaAllarmeUtente1>>>8));
		data.put(9, (byte) EEP_PROC_X_sogliaAllarmeUtente1);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte high1,
												   byte high2,
												   byte high3,
												   byte high4) {
		
		EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(high1, high2, high3, high4);
	}
	
	/**
	 * Writes offsets 10-13, most significant byte first.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
		EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value);
		
		data.put(10,(byte) (EEP_PROC_X_sogliaAllarmeUtente2>>>24));
		data.put(11,(byte) (EEP_PROC_X_sogliaAllarmeUtente2>>>16));
		data.put(12,(byte) (EEP_PROC_X_sogliaAllarmeUtente2>>>8));
		data.put(13, (byte) EEP_PROC_X_sogliaAllarmeUtente2);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte high1,
			   byte high2,
			   byte high3,
			   byte high4) {

		EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(high1, high2, high3, high4);
	}
	
	public void setEEP_PROC_X_direzioneAllarme(String Value) {
		try {	
			EEP_PROC_X_direzioneAllarme = Integer.decode(Value);
			// Offset 14 gets only the low 8 bits, as in setEEP_PROC_X_present.
			data.put(14, (byte) EEP_PROC_X_direzioneAllarme);
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	
	
	public void setEEP_PROC_X_direzioneAllarme(byte value) {
		EEP_PROC_X_direzioneAllarme= value;
	}
	
	public void setEEP_PROC_X_allarmeAbilitato(String Value) {
		try {	
			EEP_PROC_X_allarmeAbilitato = Integer.decode(Value);
			// Offset 15 gets only the low 8 bits of the decoded value.
			data.put(15, (byte) EEP_PROC_X_allarmeAbilitato);
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
		
	}
	
	
	public void setEEP_PROC_X_allarmeAbilitato(byte value) {
		EEP_PROC_X_allarmeAbilitato= value;
	}
	
	public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
		EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value);
		

		// Offsets 16-19, most significant byte first.
		data.put(16,(byte) (EEP_PROC_X_sogliaAllarmeSistema>>>24));
		data.put(17,(byte) (EEP_PROC_X_sogliaAllarmeSistema>>>16));
		data.put(18,(byte) (EEP_PROC_X_sogliaAllarmeSistema>>>8));
		data.put(19, (byte) EEP_PROC_X_sogliaAllarmeSistema);
	}
	
	public void setEEP_PROC_X_sogliaAllarmeSistema(byte high1,
			   byte high2,
			   byte high3,
			   byte high4) {

		EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(high1, high2, high3, high4);
	}
	
	public void setEEP_PROC_X_QLEL(String Value) {
		EEP_PROC_X_QLEL = Integer.decode(Value);
		
		// Only the low 16 bits reach offsets 20-21: "0x1234" writes 12 then 34, while "70000"
		// (0x11170) keeps 70000 in the field but writes 11 70.
		data.put(20,(byte) (EEP_PROC_X_QLEL>>>8));
		data.put(21, (byte) EEP_PROC_X_QLEL);

	}
	
	public void setEEP_PROC_X_QLEL(byte high,byte low) {
		// The high byte comes first in the call to Conversion.u2BytesToInt; data is left as it
		// was.
		EEP_PROC_X_QLEL = Conversion.u2BytesToInt(high, low);
	}
	
	public void setEEP_PROC_X_visuMode(String Value) {
		try {	
			// Byte.decode only accepts -128..127; anything else throws, is rethrown, and leaves the
			// field unchanged.
			EEP_PROC_X_visuMode = Byte.decode(Value);
			// The value already fits a byte, so the cast keeps it whole; "-1" writes 0xFF.
			data.put(22, (byte) EEP_PROC_X_visuMode);
			
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}
	
	public void setEEP_PROC_X_visuMode(byte value) {
		EEP_PROC_X_visuMode = value;
	}
	
	/**
	 * Returns the field object itself, so later String setters show through it; its bytes reflect
	 * only the String setters.
	 */
	public ByteBuffer getData() {
		return data;
	}
	
	/**
	 * The parameter shadows the field, so reads come from the caller's buffer by absolute index,
	 * ignoring its position, and this.data is left as it was. A buffer shorter than 23 bytes
	 * throws IndexOutOfBoundsException partway; the exception is printed and swallowed, so fields
	 * before the failing offset are updated and the rest keep their old values.
	 */
	public void setProcessParametersEntry(ByteBuffer data) {
		try {
	 		this.setEEP_PROC_X_Limite(data.get(0),data.get(1),data.get(2),data.get(3));
	 		this.setEEP_PROC_X_present(data.get(4));
	 		this.setEEP_PROC_X_active(data.get(5));
	 		this.setEEP_PROC_X_sogliaAllarmeUtente1(data.get(6),data.get(7),data.get(8),data.get(9));
	 		this.setEEP_PROC_X_sogliaAllarmeUtente2(data.get(10),data.get(11),data.get(12),data.get(13));
	 		this.setEEP_PROC_X_direzioneAllarme(data.get(14));
	 		this.setEEP_PROC_X_allarmeAbilitato(data.get(15));
	 		this.setEEP_PROC_X_sogliaAllarmeSistema(data.get(16),data.get(17),data.get(18),data.get(19));
	 		this.setEEP_PROC_X_QLEL(data.get(20),data.get(21));
	 		this.setEEP_PROC_X_visuMode(data.get(22));
	 	} catch (Exception e) {
	 		e.printStackTrace();
	 	}
	}

}
