/*
 * Holds a date and time as six int fields and converts them to and from an 8-byte buffer.
 * setDate(String...) parses decimal text into the fields and writes each one as a single byte at
 * indices 0 to 5, followed by two fixed bytes at 6 and 7. setDate(ByteBuffer) reads the same six
 * indices back through the byte setters. The getters return the fields as decimal strings, with
 * the year offset by 2000.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.rtc;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Rtc
{
	int giorno, mese, anno;
	int ora, minuti, secondi;

    /**
     * The field holds the year without the 2000, so anno 24 gives "2024".
     */
    public String getAnno() {
		return Integer.toString(anno+2000);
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

    public void setAnno(byte value)
    {
        this.anno = Conversion.uByteToInt(value);
    }
    
    public void setMese(byte value)
    {
        this.mese = Conversion.uByteToInt(value);
    }
    
    public void setGiorno(byte value)
    {
        this.giorno = Conversion.uByteToInt(value);
    }   

    public void setOra(byte value)
    {
        this.ora = Conversion.uByteToInt(value);
    }

    public void setMinuti(byte value)
    {
        this.minuti = Conversion.uByteToInt(value);
    }    
    
    public void setSecondi(byte value)
    {
        this.secondi = Conversion.uByteToInt(value);
    }    
    
    /**
     * Each value is cut to its low 8 bits by the byte cast, while the field keeps the full parsed
     * int; for example hour "13" becomes byte 13, and "200" becomes byte -56.
     */
    public ByteBuffer setDate(String day, String month, String year, String hour, String minuti, String second)
    {
    	ByteBuffer data = ByteBuffer.allocate(8);
    	
        // Integer.parseInt reads decimal text, leading zeros included ("08", "09"), and throws
        // NumberFormatException on text it cannot parse, leaving the earlier fields already changed.
        this.giorno = Integer.parseInt(day);
        data.put(0, (byte)this.giorno);
        this.mese = Integer.parseInt(month);
        data.put(1, (byte)this.mese);
        this.anno = Integer.parseInt(year);
        data.put(2, (byte)this.anno);                
        this.ora = Integer.parseInt(hour);
        data.put(3, (byte)this.ora);
        this.minuti = Integer.parseInt(minuti);
        data.put(4, (byte)this.minuti);
        this.secondi = Integer.parseInt(second);
        data.put(5, (byte)this.secondi);
        data.put(6, (byte)2);
        data.put(7, (byte)0);

        return data;
    }
    
    /**
     * Reads absolute indices 0 to 5 in the layout that setDate(String...) writes, without moving
     * the buffer position. A null buffer or one shorter than 6 bytes throws inside the try. The
     * stack trace is printed, and the fields set before the failure keep their new values.
     */
    public void setDate(ByteBuffer data)
    {
        try
        {
        	setGiorno(data.get(0));
        	setMese(data.get(1));
        	setAnno(data.get(2));
        	setOra(data.get(3));
        	setMinuti(data.get(4));
        	setSecondi(data.get(5));

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
