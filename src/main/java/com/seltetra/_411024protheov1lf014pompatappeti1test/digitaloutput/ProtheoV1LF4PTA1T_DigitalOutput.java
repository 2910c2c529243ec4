/*
 * Keeps twelve output values as ints for getdigitalout_data and as bytes for the 12-byte
 * ByteBuffer from getParameters; both setters reset any value outside 0–65000 to 0.
 */
package com.seltetra._411024protheov1lf014pompatappeti1test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class ProtheoV1LF4PTA1T_DigitalOutput {
    private int[] digitalout_data = new int[12];
    byte[] data = new byte[12];
    
    public ProtheoV1LF4PTA1T_DigitalOutput () {}   
    
    public String getdigitalout_data( int index )
    {
        return Integer.toString(digitalout_data[index]);
    }
    
    public void setdigitalout_data( String Value, int index )
    {
        // Indexes of 12 or more are ignored; a negative index throws
        // ArrayIndexOutOfBoundsException.
        if ( index < 12 )
        {
            // Integer.decode also accepts hex and octal forms such as "0x1F" or "010", and throws
            // NumberFormatException on other text.
            this.digitalout_data[index] = Integer.decode(Value);
            if ( this.digitalout_data[index] < 0 || this.digitalout_data[index] > 65000 )
            {
                this.digitalout_data[index] = 0;
            }
            // The byte cast keeps only the low 8 bits, so 300 is stored as 44 while
            // digitalout_data keeps 300.
            this.data[0 + index] = (byte)this.digitalout_data[index];
        }
    }
    
    /**
     * Updates digitalout_data and data, so getParameters reflects values set through this
     * overload.
     */
    public void setdigitalout_data( byte Value, int index )
    {
        if ( index < 12 )
        {
            byte Value1 = 0;
            this.digitalout_data[index] = Conversion.u2BytesToInt(Value1, Value);
            if ( this.digitalout_data[index] < 0 || this.digitalout_data[index] > 65000 )
            {
                this.digitalout_data[index] = 0;
            }
            this.data[0 + index] = (byte)this.digitalout_data[index];
        }
    }
    
    public ByteBuffer getParameters()
    {
        // The buffer comes back with its position at 12, so a caller reading it relatively must
        // flip or rewind it first.
        ByteBuffer databb = ByteBuffer.allocate ( 12 );
        for ( int i = 0; i < 12; i++ )
        {
            databb.put(data[i]);
        }
        return databb;
    }
}
