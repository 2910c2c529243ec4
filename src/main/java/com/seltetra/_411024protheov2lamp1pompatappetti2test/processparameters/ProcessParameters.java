/*
 * Holds one 23-byte parameter record both as ten typed fields and as a big-endian byte image in
 * data. The text setters parse with Integer.decode or Byte.decode, store the field and write its
 * bytes at a fixed offset into data. The byte setters, which setProcessParametersEntry uses to
 * load a received record, store only the field and leave data untouched. The getters render each
 * field as signed decimal text, so getData reflects only values set through the text setters, on
 * top of the all-zero buffer that allocate returns.
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProcessParameters {
	/**
	 * Layout in data: Limite 0-3, present 4, active 5, sogliaAllarmeUtente1 6-9,
	 * sogliaAllarmeUtente2 10-13, direzioneAllarme 14, allarmeAbilitato 15, sogliaAllarmeSistema
	 * 16-19, QLEL 20-21, visuMode 22, which gives 4+1+1+4+4+1+1+4+2+1 = 23 bytes.
	 */
	int EEP_PROC_X_Limite;					//4bytes
	byte	EEP_PROC_X_present;				//1byte
	byte	EEP_PROC_X_active;				//1byte
	int	EEP_PROC_X_sogliaAllarmeUtente1;	//4bytes
	int	EEP_PROC_X_sogliaAllarmeUtente2;	//4bytes
	byte	EEP_PROC_X_direzioneAllarme;	//1byte
	byte	EEP_PROC_X_allarmeAbilitato;	//1byte
	int	EEP_PROC_X_sogliaAllarmeSistema;		//signed Long (32bits)
	int	EEP_PROC_X_QLEL;						//signed short
	byte	EEP_PROC_X_visuMode;			//uint8_t

	/**
	 * Sized exactly for that layout and written only with absolute put, so position stays 0 and
	 * limit stays 23 for whoever reads it through getData.
	 */
	ByteBuffer data = ByteBuffer.allocate(23);
	
	public ProcessParameters() {
	}
	
	public String getEEP_PROC_X_Limite() {
		return Integer.toString(EEP_PROC_X_Limite);
	}

	public String getEEP_PROC_X_present() {
		// Byte fields keep their sign when printed, so a stored 0xFF shows as "-1".
		return Integer.toString(EEP_PROC_X_present);
	}

	public String getEEP_PROC_X_active() {
		return Integer.toString(EEP_PROC_X_active);
	}

	public String getEEP_PROC_X_sogliaAllarmeUtente1() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
	}

	public String getEEP_PROC_X_sogliaAllarmeUtente2() {
		return  Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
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

	public void setEEP_PROC_X_Limite(String eEP_PROC_X_Limite) {
		// Integer.decode accepts decimal, "0x" or "#" hex and leading-zero octal, so "0x01020304"
		// puts 01, 02, 03, 04 at offsets 0 to 3, most significant first. Null or unparsable text
		// throws before the field or buffer changes.
		EEP_PROC_X_Limite = Integer.decode(eEP_PROC_X_Limite);
		this.data.put(0, (byte) (EEP_PROC_X_Limite >>> 24));
		this.data.put(1, (byte) (EEP_PROC_X_Limite >>> 16));
		this.data.put(2, (byte) (EEP_PROC_X_Limite >>> 8));
		this.data.put(3, (byte) (EEP_PROC_X_Limite));
	}

	public void setEEP_PROC_X_Limite(byte b3, byte b2, byte b1, byte b0) {
		// Parameters run most significant first, and setProcessParametersEntry passes offset 0 as
		// b3. The data buffer is not updated here.
		EEP_PROC_X_Limite = Conversion.u4BytesToInt(b3, b2, b1, b0);
	}

	public void setEEP_PROC_X_present(String eEP_PROC_X_present) {
		// Byte.decode rejects values outside -128..127, so "200" or "0xFF" throw; "-1" is the way
		// to store byte 0xFF.
		EEP_PROC_X_present = Byte.decode(eEP_PROC_X_present);
		data.put(4, EEP_PROC_X_present);
	}

	public void setEEP_PROC_X_present(byte eEP_PROC_X_present) {
		EEP_PROC_X_present = eEP_PROC_X_present;
	}

	/**
	 * On parse failure the exception is printed and rethrown, so the write stops and both the
	 * field and offset 5 keep their previous values. The same applies to the other caught byte
	 * setters.
	 */
	public void setEEP_PROC_X_active(String eEP_PROC_X_active) {
		try {
			EEP_PROC_X_active = Byte.decode(eEP_PROC_X_active);
			data.put(5, EEP_PROC_X_active);
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	public void setEEP_PROC_X_active(byte eEP_PROC_X_active) {
		EEP_PROC_X_active = eEP_PROC_X_active;
	}

	public void setEEP_PROC_X_sogliaAllarmeUtente1(String eEP_PROC_X_sogliaAllarmeUtente1) {
		EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(eEP_PROC_X_sogliaAllarmeUtente1);
		// Same big-endian order as Limite, at offsets 6 to 9.
		data.put(6, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 24));
		data.put(7, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 16));
		data.put(8, (byte) (EEP_PROC_X_sogliaAllarmeUtente1 >>> 8));
		data.put(9, (byte) (EEP_PROC_X_sogliaAllarmeUtente1));
	}

	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte eEP_PROC_X_sogliaAllarmeUtente1_byte3, byte eEP_PROC_X_sogliaAllarmeUtente1_byte2, byte eEP_PROC_X_sogliaAllarmeUtente1_byte1, byte eEP_PROC_X_sogliaAllarmeUtente1_byte0) {
		EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(eEP_PROC_X_sogliaAllarmeUtente1_byte3, eEP_PROC_X_sogliaAllarmeUtente1_byte2, eEP_PROC_X_sogliaAllarmeUtente1_byte1, eEP_PROC_X_sogliaAllarmeUtente1_byte0);
	}

	public void setEEP_PROC_X_sogliaAllarmeUtente2(String eEP_PROC_X_sogliaAllarmeUtente2) {
		EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(eEP_PROC_X_sogliaAllarmeUtente2);
		// Same big-endian order, at offsets 10 to 13.
		data.put(10, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 24));
		data.put(11, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 16));
		data.put(12, (byte) (EEP_PROC_X_sogliaAllarmeUtente2 >>> 8));
		data.put(13, (byte) (EEP_PROC_X_sogliaAllarmeUtente2));
	}

	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte eEP_PROC_X_sogliaAllarmeUtente2_byte3, byte eEP_PROC_X_sogliaAllarmeUtente2_byte2, byte eEP_PROC_X_sogliaAllarmeUtente2_byte1, byte eEP_PROC_X_sogliaAllarmeUtente2_byte0) {
		EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(eEP_PROC_X_sogliaAllarmeUtente2_byte3, eEP_PROC_X_sogliaAllarmeUtente2_byte2, eEP_PROC_X_sogliaAllarmeUtente2_byte1, eEP_PROC_X_sogliaAllarmeUtente2_byte0);
	}

	public void setEEP_PROC_X_direzioneAllarme(String eEP_PROC_X_direzioneAllarme) {
		try {
			EEP_PROC_X_direzioneAllarme = Byte.decode(eEP_PROC_X_direzioneAllarme);
			// Offset 14, one signed byte.
			data.put(14, EEP_PROC_X_direzioneAllarme);
		}catch (Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	public void setEEP_PROC_X_direzioneAllarme(byte eEP_PROC_X_direzioneAllarme) {
		EEP_PROC_X_direzioneAllarme = eEP_PROC_X_direzioneAllarme;
	}

	public void setEEP_PROC_X_allarmeAbilitato(String eEP_PROC_X_allarmeAbilitato) {
		try {
			EEP_PROC_X_allarmeAbilitato = Byte.decode(eEP_PROC_X_allarmeAbilitato);
			data.put(15, EEP_PROC_X_allarmeAbilitato);
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	public void setEEP_PROC_X_allarmeAbilitato(byte eEP_PROC_X_allarmeAbilitato) {
		EEP_PROC_X_allarmeAbilitato = eEP_PROC_X_allarmeAbilitato;
	}

	/**
	 * An unparsable string throws out of this method, like the caught byte setters.
	 */
	public void setEEP_PROC_X_sogliaAllarmeSistema(String eEP_PROC_X_sogliaAllarmeSistema) {
			EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(eEP_PROC_X_sogliaAllarmeSistema);
			// Same big-endian order, at offsets 16 to 19.
			data.put(16, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 24));
			data.put(17, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 16));
			data.put(18, (byte) (EEP_PROC_X_sogliaAllarmeSistema >>> 8));
			data.put(19, (byte) (EEP_PROC_X_sogliaAllarmeSistema));

	}

	public void setEEP_PROC_X_sogliaAllarmeSistema(byte eEP_PROC_X_sogliaAllarmeSistema_byte3, byte eEP_PROC_X_sogliaAllarmeSistema_byte2, byte eEP_PROC_X_sogliaAllarmeSistema_byte1, byte eEP_PROC_X_sogliaAllarmeSistema_byte0) {
		EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(eEP_PROC_X_sogliaAllarmeSistema_byte3, eEP_PROC_X_sogliaAllarmeSistema_byte2, eEP_PROC_X_sogliaAllarmeSistema_byte1, eEP_PROC_X_sogliaAllarmeSistema_byte0);
	}

	public void setEEP_PROC_X_QLEL(String eEP_PROC_X_QLEL) {
		// Only the low 16 bits reach offsets 20 and 21, while the field keeps the full int:
		// "70000" (0x11170) writes 0x11 and 0x70, yet the getter still returns "70000".
		EEP_PROC_X_QLEL = Integer.decode(eEP_PROC_X_QLEL);
		data.put(20, (byte) (EEP_PROC_X_QLEL >>> 8));
		data.put(21, (byte) (EEP_PROC_X_QLEL));
	}

	public void setEEP_PROC_X_QLEL(byte eEP_PROC_X_QLEL_M, byte eEP_PROC_X_QLEL_L) {
		// Most significant byte first, taken from offsets 20 and 21 by setProcessParametersEntry.
		EEP_PROC_X_QLEL = Conversion.u2BytesToInt(eEP_PROC_X_QLEL_M, eEP_PROC_X_QLEL_L);
	}

	public void setEEP_PROC_X_visuMode(String eEP_PROC_X_visuMode) {
		try {
			EEP_PROC_X_visuMode = Byte.decode(eEP_PROC_X_visuMode);
			data.put(22, EEP_PROC_X_visuMode);
		} catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	public void setEEP_PROC_X_visuMode(byte eEP_PROC_X_visuMode) {
		EEP_PROC_X_visuMode = eEP_PROC_X_visuMode;
	}

	public ByteBuffer getData() {
		// Returns the live buffer, so later text setters change what a caller already holds.
		return data;
	}

	/**
	 * Reads offsets 0 to 22 with absolute gets, so the position of pPEData is ignored. A buffer
	 * shorter than 23 bytes throws IndexOutOfBoundsException, which is caught and printed. The
	 * fields before the failing offset stay updated and the rest keep their old values. The data
	 * buffer is not refreshed by this load.
	 */
	public void setProcessParametersEntry(ByteBuffer pPEData) {
		try {
			// The Limite bytes are passed in ascending offsets, like the other 4-byte fields.
			setEEP_PROC_X_Limite(pPEData.get(0), pPEData.get(1), pPEData.get(2), pPEData.get(3));
			setEEP_PROC_X_present(pPEData.get(4));
			setEEP_PROC_X_active(pPEData.get(5));
			setEEP_PROC_X_sogliaAllarmeUtente1(pPEData.get(6), pPEData.get(7), pPEData.get(8), pPEData.get(9));
			setEEP_PROC_X_sogliaAllarmeUtente2(pPEData.get(10), pPEData.get(11), pPEData.get(12), pPEData.get(13));
			setEEP_PROC_X_direzioneAllarme(pPEData.get(14));
			setEEP_PROC_X_allarmeAbilitato(pPEData.get(15));
			setEEP_PROC_X_sogliaAllarmeSistema(pPEData.get(16), pPEData.get(17), pPEData.get(18), pPEData.get(19));
			setEEP_PROC_X_QLEL(pPEData.get(20), pPEData.get(21));
			setEEP_PROC_X_visuMode(pPEData.get(22));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
