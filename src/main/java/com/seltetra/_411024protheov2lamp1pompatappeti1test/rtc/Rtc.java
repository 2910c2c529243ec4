/*
 * Holds a date and time as six integer fields, with the year kept as an offset from 2000, and
 * moves them between decimal strings and a fixed byte layout. The string form of setDate stores
 * the fields and builds the 8-byte layout, and the buffer form reads the same first six bytes back
 * through the byte setters.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {
    int giorno;
    int mese;
    int anno;
    int ora;
    int minuti;
    int secondi;


    public String getAnno() {
        // The stored year is an offset, so a stored 24 is shown as "2024".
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
     * Parses each string as a decimal number, so "08" gives 8; a bad string throws
     * NumberFormatException with some fields already updated.
     */
    public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi) {
        ByteBuffer data = ByteBuffer.allocate(8);
        this.giorno = Integer.parseInt(giorno);
        data.put(0, (byte)this.giorno);
        this.mese = Integer.parseInt(mese);
        data.put(1, (byte)this.mese);
        this.anno = Integer.parseInt(anno);
        // The field keeps the full parsed value but the byte keeps only its low 8 bits; a year
        // passed as "24" is stored as 24 and later shown as "2024".
        data.put(2, (byte)this.anno);
        this.ora = Integer.parseInt(ora);
        data.put(3, (byte)this.ora);
        this.minuti = Integer.parseInt(minuti);
        data.put(4, (byte)this.minuti);
        this.secondi = Integer.parseInt(secondi);
        data.put(5, (byte)this.secondi);
        // Bytes 6 and 7 are always 2 and 0, whatever the input.
        data.put(6, (byte)2);
        data.put(7, (byte)0);
        return data;
    }

    public void setDate(ByteBuffer data) {
        try {
            // Reads bytes 0 to 5 in the order the string form of setDate writes them and ignores
            // bytes 6 and 7. A buffer shorter than six bytes throws, the trace is printed, and
            // fields read before the failure keep their new values.
            setGiorno(data.get(0));
            setMese(data.get(1));
            setAnno(data.get(2));
            setOra(data.get(3));
            setMinuti(data.get(4));
            setSecondi(data.get(5));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
