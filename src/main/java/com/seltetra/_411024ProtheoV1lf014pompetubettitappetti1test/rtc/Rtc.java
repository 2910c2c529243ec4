/*
 * Keeps one clock reading as six integer fields and converts it both ways. setDate(ByteBuffer)
 * fills the fields from the first six bytes of a reply, and the getters return them as decimal
 * strings. setDate(String...) parses six strings into the same fields and packs them into an
 * eight-byte buffer for sending.
 */
package com.seltetra._411024ProtheoV1lf014pompetubettitappetti1test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc {
    /**
     * These fields are package-private and shared by both setDate overloads, and each parse or
     * setter call overwrites them.
     */
    int giorno;
    int mese;
    int anno;
    int ora;
    int minuti;
    int secondi;

    public String getAnno()
    {
        // anno holds the year past 2000, so a stored 24 is returned as "2024".
        return Integer.toString(anno+2000);
    }
    public String getMese()
    {
        return Integer.toString(mese);
    }
    public String getGiorno()
    {
        return Integer.toString(giorno);
    }
    public String getOra()
    {
        return Integer.toString(ora);
    }
    public String getMinuti()
    {
        return Integer.toString(minuti);
    }
    public String getSecondi()
    {
        return Integer.toString(secondi);
    }

    /**
     * Each setter converts one raw reply byte through Conversion.uByteToInt, and
     * setDate(ByteBuffer) calls them in buffer order.
     */
    public void setAnno(byte value)
    {
        anno = Conversion.uByteToInt(value);
    }
    public void setMese(byte value)
    {
        mese = Conversion.uByteToInt(value);
    }
    public void setGiorno(byte value)
    {
        giorno = Conversion.uByteToInt(value);
    }
    public void setOra(byte value)
    {
        ora = Conversion.uByteToInt(value);
    }
    public void setMinuti(byte value)
    {
        minuti = Conversion.uByteToInt(value);
    }
    public void setSecondi(byte value)
    {
        secondi = Conversion.uByteToInt(value);
    }

    /**
     * Ritorna i parametri per settare la data sullo strumento
     */
    public ByteBuffer setDate(String giorno, String mese,String anno, String ora,String minuti, String secondi)
    {
        // Bytes 0 to 5 carry day, month, year, hour, minutes and seconds in that order, and 6 and
        // 7 hold fixed values. Every put uses an absolute index, so the position stays 0 and the
        // buffer is returned ready to read.
        ByteBuffer data = ByteBuffer.allocate(8);
        // Integer.parseInt reads decimal only, so a leading zero as in "08" is accepted; text that
        // is not a number, or null, throws NumberFormatException.
        this.giorno=Integer.parseInt(giorno);
        // The cast keeps only the low 8 bits, so a value is sent unchanged only if it fits in
        // 0..255; 300, for example, is sent as 44 while this.giorno keeps 300.
        data.put(0,(byte)this.giorno);
        // If a later field fails to parse, the fields parsed before it have already changed and no
        // buffer is returned.
        this.mese=Integer.parseInt(mese);
        data.put(1,(byte)this.mese);
        this.anno=Integer.parseInt(anno);
        data.put(2,(byte)this.anno);
        this.ora=Integer.parseInt(ora);
        data.put(3,(byte)this.ora);
        this.minuti=Integer.parseInt(minuti);
        data.put(4,(byte)this.minuti);
        this.secondi=Integer.parseInt(secondi);
        data.put(5,(byte)this.secondi);
        data.put(6,(byte)2);
        data.put(7,(byte)0);
        return data;
    }

    public void setDate(ByteBuffer data)
    {
        try
        {
            // Absolute gets read bytes 0 to 5 in the order setDate(String...) writes them. A
            // buffer shorter than six bytes throws IndexOutOfBoundsException, which is printed,
            // and the fields set before that byte keep their new values.
            this.setGiorno(data.get(0));
            this.setMese(data.get(1));
            this.setAnno(data.get(2));
            this.setOra(data.get(3));
            this.setMinuti(data.get(4));
            this.setSecondi(data.get(5));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
