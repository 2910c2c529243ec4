/*
 * Keeps a clock reading as six fields and converts between them and an 8-byte buffer whose bytes 0
 * to 5 hold day, month, year, hour, minute and second in that order. setDate with strings builds
 * such a buffer from text, and setDate with a ByteBuffer reads the same six bytes back, ignoring
 * bytes 6 and 7.
 */
package com.seltetra._409035metrex3irv26.rtc;

import static com.seltetra.main.utils.Conversion.uByteToInt;

import java.nio.ByteBuffer;

public class Rtc {

    int giorno;
    int mese;
    int anno;
    int ora;
    int minuti;
    int secondi;

    /**
     * The year is stored as an offset from 2000, so a stored 0 formats as "2000".
     */
    public String getAnno(){
        return Integer.toString(anno+2000);
    }

    public String getMese(){
        return Integer.toString(mese);
    }

    public String getGiorno(){
        return Integer.toString(giorno);
    }

    public String getOra(){
        return Integer.toString(ora);
    }

    public String getMinuti(){
        return Integer.toString(minuti);
    }

    public String getSecondi(){
        return Integer.toString(secondi);
    }

    public void setAnno(byte value){
        anno = uByteToInt(value);
    }

    public void setMese(byte value){
        mese = uByteToInt(value);
    }

    public void setGiorno(byte value){
        giorno = uByteToInt(value);
    }

    public void setOra(byte value){
        ora = uByteToInt(value);
    }

    public void setMinuti(byte value){
        minuti = uByteToInt(value);
    }

    public void setSecondi(byte value){
        secondi = uByteToInt(value);
    }

    /**
     * Builds the 8-byte clock-set buffer and also updates the fields. Integer.parseInt reads
     * decimal text, leading zeros included, and throws NumberFormatException on anything else.
     * Each value is truncated to one byte, so the year must already be two digits.
     */
    public ByteBuffer setDate(String giorno, String mese, String anno, String ora, String minuti, String secondi){
        ByteBuffer data = ByteBuffer.allocate(8);
        // Fields are assigned one at a time, so a NumberFormatException on a later argument leaves
        // earlier fields already changed. A bad hour, for example, leaves day, month and year
        // updated but minutes and seconds old, and no buffer is returned.
        this.giorno = Integer.parseInt(giorno);
        data.put(0, (byte)this.giorno);
        this.mese = Integer.parseInt(mese);
        data.put(1,(byte)this.mese);
        this.anno = Integer.parseInt(anno);
        data.put(2,(byte)this.anno);
        this.ora = Integer.parseInt(ora);
        data.put(3,(byte)this.ora);
        this.minuti = Integer.parseInt(minuti);
        data.put(4,(byte)this.minuti);
        this.secondi = Integer.parseInt(secondi);
        data.put(5,(byte)this.secondi);

        // Bytes 6 and 7 are constants that do not depend on any argument.
        data.put(6, (byte)2);
        data.put(7, (byte)0);

        return data;
    }

    public void setDate(ByteBuffer data){
        try{
            setGiorno(data.get(0));
            setMese(data.get(1));
            setAnno(data.get(2));
            setOra(data.get(3));
            setMinuti(data.get(4));
            setSecondi(data.get(5));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
