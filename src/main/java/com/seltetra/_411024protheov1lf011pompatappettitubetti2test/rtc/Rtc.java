package com.seltetra._411024protheov1lf011pompatappettitubetti2test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * The Class Rtc.
 */
public class Rtc {
	
	/** The giorno. */
	int giorno;
	
	/** The mese. */
	int mese;
	
	/** The anno. */
	int anno;
	
	/** The ora. */
	int ora;
	
	/** The minuti. */
	int minuti;
	
	/** The secondi. */
	int secondi;

	
	/**
	 * Gets the anno.
	 *
	 * @return the anno
	 */
	public String getAnno() {
		// The year is held as an offset from 2000, so a stored 24 is returned as "2024".
		return Integer.toString(anno + 2000);
	}

    /**
     * Gets the mese.
     *
     * @return the mese
     */
    public String getMese() {
        return Integer.toString(mese);
    }

    /**
     * Gets the giorno.
     *
     * @return the giorno
     */
    public String getGiorno() {
        return Integer.toString(giorno);
    }

    /**
     * Gets the ora.
     *
     * @return the ora
     */
    public String getOra() {
        return Integer.toString(ora);
    }

    /**
     * Gets the minuti.
     *
     * @return the minuti
     */
    public String getMinuti() {
        return Integer.toString(minuti);
    }

    /**
     * Gets the secondi.
     *
     * @return the secondi
     */
    public String getSecondi() {
        return Integer.toString(secondi);
    }

    /**
     * Sets the anno.
     *
     * @param value the new anno
     */
    public void setAnno(byte value) {
		// The byte is read as unsigned, so 0xFF gives 255 rather than -1; the same holds for the
		// other byte setters.
		anno = Conversion.uByteToInt(value);
	}

    /**
     * Sets the mese.
     *
     * @param value the new mese
     */
    public void setMese(byte value) {
		mese = Conversion.uByteToInt(value);
	}

    /**
     * Sets the giorno.
     *
     * @param value the new giorno
     */
    public void setGiorno(byte value) {
		giorno = Conversion.uByteToInt(value);
	}

    /**
     * Sets the ora.
     *
     * @param value the new ora
     */
    public void setOra(byte value) {
		ora = Conversion.uByteToInt(value);
	}

    /**
     * Sets the minuti.
     *
     * @param value the new minuti
     */
    public void setMinuti(byte value) {
		minuti = Conversion.uByteToInt(value);
	}

    /**
     * Sets the secondi.
     *
     * @param value the new secondi
     */
    public void setSecondi(byte value) {
		secondi = Conversion.uByteToInt(value);
	}
	
	/**
	 * Sets the date.
	 *
	 * @param giorno the giorno
	 * @param mese the mese
	 * @param anno the anno
	 * @param ora the ora
	 * @param minuti the minuti
	 * @param secondi the secondi
	 * @return the byte buffer
	 */
	public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi) {
		
		// Eight bytes: day, month, year, hour, minute, second, then two fixed bytes. The absolute
		// put calls leave the position at 0, so the buffer can be read from the start without a
		// flip.
		ByteBuffer data = ByteBuffer.allocate(8);
		
		// Integer.parseInt reads decimal, so a zero-padded "08" or "09" gives 8 or 9; a non-numeric
		// field throws NumberFormatException after the earlier fields have already been stored.
		this.giorno = Integer.parseInt(giorno);
		data.put(0, (byte)this.giorno);
		this.mese = Integer.parseInt(mese);
		data.put(1, (byte)this.mese);
		this.anno = Integer.parseInt(anno);
		// The year goes out as given, with no 2000 subtracted, while getAnno adds 2000; passing
		// "24" is what makes a round trip return "2024". Values over 255 are cut to their low
		// byte.
		data.put(2, (byte)this.anno);
		this.ora = Integer.parseInt(ora);
		data.put(3, (byte)this.ora);
		this.minuti = Integer.parseInt(minuti);
		data.put(4, (byte)this.minuti);
		this.secondi = Integer.parseInt(secondi);
		data.put(5, (byte)this.secondi);
		// constant values for the last two bytes
		data.put(6, (byte) 2);
		data.put(7, (byte) 0);

		
		return data;
		
	}
		
	/**
	 * Sets the date.
	 *
	 * @param data the new date
	 */
	public void setDate(ByteBuffer data) {
		try {
		
			// Only bytes 0 to 5 are read; the two fixed bytes are ignored. A buffer shorter than
			// six bytes throws, the exception is printed, and the fields read before it stay
			// updated.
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
