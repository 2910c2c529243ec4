/*
 * Stores 12 digital output values as ints, along with the low byte of each, which getParameters
 * packs in index order into a 12-byte buffer.
 */
package com.seltetra._411024protheov2lamp1pompatubetti2test.digitaloutput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class DigitalOutput {
    private int[] digitalout_data = new int[12];
    byte[] data = new byte[12];
    public String getdigitalout_data (int index) {
        return Integer.toString(digitalout_data[index]);
    }

    public void setdigitalout_data (String Value, int index) {
        // Only the upper bound is checked, so a negative index still throws
        // ArrayIndexOutOfBoundsException.
        if (index < 12) {
            // Integer.decode also accepts 0x or # hex and leading-zero octal text, and it throws
            // NumberFormatException on other text. Values below 0 or above 65000 become 0 rather
            // than being clamped.
            digitalout_data[index] = Integer.decode(Value);
            if (digitalout_data[index] < 0)
                digitalout_data[index] = 0;
            if (digitalout_data[index] > 65000)
                digitalout_data[index] = 0;
            // The cast keeps only the low 8 bits; for example, 300 is stored as 44.
            data[0+index] = (byte)digitalout_data[index];

        }
    }

    public void setdigitalout_data (byte Value, int index) {
        if (index < 12) {
            // Like the String overload, this one updates both digitalout_data and the byte
            // sent by getParameters.
            digitalout_data[index] = Conversion.u2BytesToInt((byte) 0, Value);
            if (digitalout_data[index] < 0)
                digitalout_data[index] = 0;
            if (digitalout_data[index] > 65000)
                digitalout_data[index] = 0;
            data[0+index] = (byte)digitalout_data[index];
        }
    }

    public ByteBuffer getParameters () {
        ByteBuffer databb = ByteBuffer.allocate (12);

        for (int i = 0; i < 12; i++) {
            databb.put(data[i]);
        }

        // The buffer's position is left at 12, so a caller reading with relative gets must flip or
        // rewind it first.
        return databb;
    }
}
