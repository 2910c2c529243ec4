package com.seltetra._409035metrex3irv26.processparameters;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds one set of process parameters as ints for display and as a byte image for sending. String
 * setters update both the field and the image; byte setters update only the field.
 */
public class ProcessParameters {
	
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
	 * Wire image of the parameters, 23 bytes, big-endian: 0-3 Limite, 4 present, 5 active, 6-9
	 * sogliaAllarmeUtente1, 10-13 sogliaAllarmeUtente2, 14 direzioneAllarme, 15 allarmeAbilitato,
	 * 16-19 sogliaAllarmeSistema, 20-21 QLEL, 22 visuMode. Offsets here must match those read in
	 * setProcessParametersEntry.
	 */
	ByteBuffer data = ByteBuffer.allocate(23);
	
	/**
	 * @return the eEP_PROC_X_Limite
	 */
	public String getEEP_PROC_X_Limite() {
		// Getters return decimal text even when the value was entered in hex, so "0x10" reads back
		// as "16".
		return Integer.toString(EEP_PROC_X_Limite);
	}

	/**
	 * @return the eEP_PROC_X_present
	 */
	public String getEEP_PROC_X_present() {
		return Integer.toString(EEP_PROC_X_present);
	}

	/**
	 * @return the eEP_PROC_X_active
	 */
	public String getEEP_PROC_X_active() {
		return Integer.toString(EEP_PROC_X_active);
	}

	/**
	 * @return the eEP_PROC_X_sogliaAllarmeUtente1
	 */
	public String getEEP_PROC_X_sogliaAllarmeUtente1() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeUtente1);
	}

	/**
	 * @return the eEP_PROC_X_sogliaAllarmeUtente2
	 */
	public String getEEP_PROC_X_sogliaAllarmeUtente2() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeUtente2);
	}

	/**
	 * @return the eEP_PROC_X_direzioneAllarme
	 */
	public String getEEP_PROC_X_direzioneAllarme() {
		return Integer.toString(EEP_PROC_X_direzioneAllarme);
	}

	/**
	 * @return the eEP_PROC_X_allarmeAbilitato
	 */
	public String getEEP_PROC_X_allarmeAbilitato() {
		return Integer.toString(EEP_PROC_X_allarmeAbilitato);
	}

	/**
	 * @return the eEP_PROC_X_sogliaAllarmeSistema
	 */
	public String getEEP_PROC_X_sogliaAllarmeSistema() {
		return Long.toString(EEP_PROC_X_sogliaAllarmeSistema);
	}

	/**
	 * @return the eEP_PROC_X_QLEL
	 */
	public String getEEP_PROC_X_QLEL() {
		return Integer.toString(EEP_PROC_X_QLEL);
	}

	/**
	 * @return the eEP_PROC_X_visuMode
	 */
	public String getEEP_PROC_X_visuMode() {
		return Integer.toString(EEP_PROC_X_visuMode);
	}

	/**
	 * @param Value the eEP_PROC_X_Limite to set
	 */
	public void setEEP_PROC_X_Limite(String Value) {
		// Integer.decode accepts decimal, "0x"/"#" hex and leading-zero octal, so "010" means 8. A
		// null or unparsable value throws here, before the image is touched.
		this.EEP_PROC_X_Limite = Integer.decode(Value).intValue();
		// Absolute puts leave the buffer position unchanged. Example: 1000 = 0x000003E8 gives
		// bytes 00 00 03 E8 at 0-3.
		data.put(0,(byte) (this.EEP_PROC_X_Limite >>> 24) );
		data.put(1,(byte) (this.EEP_PROC_X_Limite >>> 16) );
		data.put(2,(byte) (this.EEP_PROC_X_Limite >>> 8) );
		data.put(3,(byte) (this.EEP_PROC_X_Limite ) );
	}

	/**
	 * Sets the eEP_PROC_X_Limite from its raw bytes.
	 */
	public void setEEP_PROC_X_Limite(byte b1,byte b2,byte b3,byte b4) {
		// Rebuilds the int from four bytes, b1 most significant, the same order the String setter
		// writes.
		this.EEP_PROC_X_Limite = Conversion.u4BytesToInt(b1, b2, b3, b4);
	}

	/**
	 * @param Value the eEP_PROC_X_present to set
	 */
	public void setEEP_PROC_X_present(String Value) {
		this.EEP_PROC_X_present = Integer.decode(Value).intValue();
		// Only the low byte is kept in the image. Example: "300" stores 300 in the field but 0x2C
		// (44) at offset 4.
		data.put(4,(byte) (this.EEP_PROC_X_present) );
	}

	/**
	 * @param b1 the eEP_PROC_X_present to set
	 */
	public void setEEP_PROC_X_present(byte b1) {
		// The byte is sign-extended, so 0xFF is stored as -1 and displayed as "-1".
		this.EEP_PROC_X_present = b1;
	}

	/**
	 * @param Value the eEP_PROC_X_active to set
	 */
	public void setEEP_PROC_X_active(String Value) {
		// Like Limite and the thresholds, parse errors here reach the caller (printed and
		// rethrown), leaving the previous field and image byte in place.
		try {
			this.EEP_PROC_X_active = Integer.decode(Value).intValue();
			data.put(5,(byte) (this.EEP_PROC_X_active) );
		}catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param b1 the eEP_PROC_X_active to set
	 */
	public void setEEP_PROC_X_active(byte b1) {
		this.EEP_PROC_X_active = b1;
	}

	/**
	 * @param Value the eEP_PROC_X_sogliaAllarmeUtente1 to set
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente1(String Value) {
		this.EEP_PROC_X_sogliaAllarmeUtente1 = Integer.decode(Value).intValue();
		// Same big-endian layout as Limite, at offsets 6-9.
		data.put(6,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 24) );
		data.put(7,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 16) );
		data.put(8,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 >>> 8) );
		data.put(9,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente1 ) );
	}

	/**
	 * Sets the eEP_PROC_X_sogliaAllarmeUtente1 from its raw bytes.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente1(byte b1,byte b2,byte b3,byte b4) {
		this.EEP_PROC_X_sogliaAllarmeUtente1 = Conversion.u4BytesToInt(b1, b2, b3, b4);
	}

	/**
	 * @param Value the eEP_PROC_X_sogliaAllarmeUtente2 to set
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente2(String Value) {
		this.EEP_PROC_X_sogliaAllarmeUtente2 = Integer.decode(Value).intValue();
		// Same big-endian layout, at offsets 10-13.
		data.put(10,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 24) );
		data.put(11,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 16) );
		data.put(12,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 >>> 8) );
		data.put(13,(byte) (this.EEP_PROC_X_sogliaAllarmeUtente2 ) );
	}

	/**
	 * Sets the eEP_PROC_X_sogliaAllarmeUtente2 from its raw bytes.
	 */
	public void setEEP_PROC_X_sogliaAllarmeUtente2(byte b1,byte b2,byte b3,byte b4) {
		this.EEP_PROC_X_sogliaAllarmeUtente2 = Conversion.u4BytesToInt(b1, b2, b3, b4);
	}

	/**
	 * @param Value the eEP_PROC_X_direzioneAllarme to set
	 */
	public void setEEP_PROC_X_direzioneAllarme(String Value) {
		try{
			this.EEP_PROC_X_direzioneAllarme = Integer.decode(Value).intValue();
			data.put(14,(byte) (this.EEP_PROC_X_direzioneAllarme) );
		}catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param b1 the eEP_PROC_X_direzioneAllarme to set
	 */
	public void setEEP_PROC_X_direzioneAllarme(byte b1) {
		this.EEP_PROC_X_direzioneAllarme = b1;
	}

	/**
	 * @param Value the eEP_PROC_X_allarmeAbilitato to set
	 */
	public void setEEP_PROC_X_allarmeAbilitato(String Value) {
		try {
			this.EEP_PROC_X_allarmeAbilitato = Integer.decode(Value).intValue();
			data.put(15,(byte) (this.EEP_PROC_X_allarmeAbilitato) );
		}catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param b1 the eEP_PROC_X_allarmeAbilitato to set
	 */
	public void setEEP_PROC_X_allarmeAbilitato(byte b1) {
		this.EEP_PROC_X_allarmeAbilitato = b1;
	}

	/**
	 * @param Value the eEP_PROC_X_sogliaAllarmeSistema to set
	 */
	public void setEEP_PROC_X_sogliaAllarmeSistema(String Value) {
		this.EEP_PROC_X_sogliaAllarmeSistema = Integer.decode(Value).intValue();
		// Same big-endian layout, at offsets 16-19.
		data.put(16,(byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 24) );
		data.put(17,(byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 16) );
		data.put(18,(byte) (this.EEP_PROC_X_sogliaAllarmeSistema >>> 8) );
		data.put(19,(byte) (this.EEP_PROC_X_sogliaAllarmeSistema ) );
	}

	/**
	 * Sets the eEP_PROC_X_sogliaAllarmeSistema from its raw bytes.
	 */
	public void setEEP_PROC_X_sogliaAllarmeSistema(byte b1,byte b2,byte b3,byte b4) {
		this.EEP_PROC_X_sogliaAllarmeSistema = Conversion.u4BytesToInt(b1, b2, b3, b4);
	}

	/**
	 * @param Value the eEP_PROC_X_QLEL to set
	 */
	public void setEEP_PROC_X_QLEL(String Value) {
		// Only 16 bits go into the image. Example: 70000 = 0x11170 writes 0x11, 0x70, and the top
		// bits are dropped while the field keeps 70000.
		this.EEP_PROC_X_QLEL = Integer.decode(Value).intValue();
		data.put(20,(byte) (this.EEP_PROC_X_QLEL >>> 8) );
		data.put(21,(byte) (this.EEP_PROC_X_QLEL ) );
	}

	/**
	 * Sets the eEP_PROC_X_QLEL from its raw bytes.
	 */
	public void setEEP_PROC_X_QLEL(byte b1,byte b2) {
		// Two-byte counterpart of the QLEL String setter, b1 as the high byte.
		this.EEP_PROC_X_QLEL = Conversion.u2BytesToInt(b1, b2);
	}

	/**
	 * @param Value the eEP_PROC_X_visuMode to set
	 */
	public void setEEP_PROC_X_visuMode(String Value) {
		try {
			// Byte.decode rejects values outside -128..127, for example "200", and the exception
			// is printed and rethrown below, so the field keeps its old value.
			this.EEP_PROC_X_visuMode = Byte.decode(Value).byteValue();
			data.put(22,(byte) (this.EEP_PROC_X_visuMode) );
		}catch(Exception e) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * @param b1 the eEP_PROC_X_visuMode to set
	 */
	public void setEEP_PROC_X_visuMode(byte b1) {
		this.EEP_PROC_X_visuMode = b1;
	}

	/**
	 * @return the data
	 */
	public ByteBuffer getData() {
		// Returns the live buffer, not a copy, so later String setters change what the caller
		// holds.
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setProcessParametersEntry(ByteBuffer data) {
		// Reads by absolute index, so the buffer's position is ignored. It must hold at least 23
		// bytes. A shorter one throws partway, and fields set before the failing index keep their
		// new values.
		try {
			// The parameter shadows the field, so only the int fields are filled here and
			// this.data is left as it was.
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
		}catch(Exception e) {
			e.printStackTrace();
		}
		
	}

}
