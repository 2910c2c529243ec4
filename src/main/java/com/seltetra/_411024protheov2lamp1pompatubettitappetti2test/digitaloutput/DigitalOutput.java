/*
 * Stores twelve output values both as ints and as one byte each, and copies the bytes into a
 * 12-byte ByteBuffer. Both setters replace values below 0 or above 65000 with 0 and keep only the
 * low 8 bits in data, so 300 becomes byte 44. Indices of 12 or more are ignored by the setters but
 * throw in getdigitalout_data.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput 
{
    private int digitalout_data[] = new int[12];
    byte data[] = new byte[12];
	
    public String getdigitalout_data(int index) 
    {
        return Integer.toString(digitalout_data[index]);
    }
    public void setdigitalout_data(String digitalout_data, int index) 
    {
        if(index < 12)
        {
            // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal text;
            // invalid text throws NumberFormatException before anything is stored.
            this.digitalout_data[index] = Integer.decode(digitalout_data);
            if(
                this.digitalout_data[index] < 0 ||
                this.digitalout_data[index] > 65000
            )this.digitalout_data[index] = 0;
            this.data[0 + index] = (byte) this.digitalout_data[index];
        }
    }
    /**
     * Treats the byte as the low half of an unsigned 16-bit value with a zero high byte; like the
     * String overload, it also updates the data array.
     */
    public void setdigitalout_data(byte data, int index) 
    {
        if(index < 12)
        {
            byte high = 0;
            this.digitalout_data[index] = Conversion.u2BytesToInt(high, data);
            if(
                this.digitalout_data[index] < 0 ||
                this.digitalout_data[index] > 65000
            )this.digitalout_data[index] = 0;
            this.data[0 + index] = (byte) this.digitalout_data[index];
        }
    }
    
    /**
     * After the twelve puts, the buffer is returned at position 12, so a reader must flip or
     * rewind it before reading.
     */
    public ByteBuffer getParameters ()
    {
        ByteBuffer databb = ByteBuffer.allocate(12);
        for(int i = 0; i < 12; i++)
            databb.put(data[i]);
        return databb;
    }
	
}
