/*
 * Holds one real-time-clock reading as six integer fields and converts it both ways between those
 * fields and a byte buffer. setDate(String...) parses entered text, stores each value and packs it
 * into an 8-byte buffer, while setDate(ByteBuffer) unpacks bytes 0 to 5 of a received buffer
 * through the byte setters. The getters turn the stored values back into decimal strings, adding
 * 2000 to the year.
 */
package com.seltetra._411101protheoonev2lamp1pompatubetti2test1clean.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoOneV2LM1PTU2T1C_Rtc {
    
    int giorno, mese, anno, ora, minuti, secondi;
    
    public String getAnno() {
        // The year is kept as an offset from 2000, so a stored 24 is returned as "2024".
        return Integer.toString(anno + 2000);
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
    
    public void setAnno(byte value) {
        this.anno = Conversion.uByteToInt(value);
    }
    
    public void setMese(byte value) {
        this.mese = Conversion.uByteToInt(value);
    }
    
    public void setGiorno(byte value) {
        this.giorno = Conversion.uByteToInt(value);
    }
    
    public void setOra(byte value) {
        this.ora = Conversion.uByteToInt(value);
    }
    
    public void setMinuti(byte value) {
        this.minuti = Conversion.uByteToInt(value);
    }
    
    public void setSecondi(byte value) {
        this.secondi = Conversion.uByteToInt(value);
    }

    /**
     * imposta minuti-ore-giorno..... e restituisce il buffer da 8 byte
     */
    public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi) {
        // Each value is parsed, stored and cast to a byte at a fixed index, and the cast keeps
        // only the low 8 bits, so a year entered as "24" is written as 24. A NumberFormatException
        // from any field leaves the fields parsed before it already changed.
        ByteBuffer data = ByteBuffer.allocate(8);
        this.giorno = Integer.parseInt(giorno);
        data.put(0, (byte) this.giorno);
        this.mese = Integer.parseInt(mese);
        data.put(1, (byte) this.mese);
        this.anno = Integer.parseInt(anno);
        data.put(2, (byte) this.anno);
        this.ora = Integer.parseInt(ora);
        data.put(3, (byte) this.ora);
        this.minuti = Integer.parseInt(minuti);
        data.put(4, (byte) this.minuti);
        this.secondi = Integer.parseInt(secondi);
        data.put(5, (byte) this.secondi);
        // Bytes 6 and 7 are fixed constants and are not taken from any argument.
        data.put(6, (byte) 2);
        data.put(7, (byte) 0);
        return data;
    }

    /**
     * imposta minuti-ore-giorno..... dal buffer letto
     */
    public void setDate(ByteBuffer data) {
        // A buffer shorter than 6 bytes throws at the first missing index, and the exception is
        // only printed, so earlier fields keep their new values and later ones keep their old.
        try {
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
