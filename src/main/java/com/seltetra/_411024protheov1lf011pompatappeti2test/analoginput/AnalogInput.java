/*
 * Holds sixteen analog channel values and a 32-byte buffer in which channel i uses bytes 2i and
 * 2i+1. A value can be set from text, which also writes its two buffer bytes, or decoded from a
 * whole buffer through setParameters. Any value below 0 or above 65000 is replaced by 0.
 * getParameters copies the buffer into a new ByteBuffer.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {
    private int[] analog_data = new int[16]; //array of int

    byte[] data = new byte[32];

    public String getAnalog_data(int index) {
        return Integer.toString(analog_data[index]);
    }

    /**
     * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal text. It throws
     * NumberFormatException on anything else before any field changes, and an index outside 0..15
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setAnalog_data(String Value, int index) {
        analog_data[index] = Integer.decode(Value);

        // Out-of-range check: for example "70000" stores 0 and then writes 0x00, 0x00 into the
        // buffer.
        if (analog_data[index] < 0 || analog_data[index] > 65000)
            analog_data[index] = 0;

        // Little-endian: the low byte goes first, e.g. 1000 becomes 0xE8 then 0x03.
        data[2 * index] = (byte) analog_data[index];
        data[2 * index + 1] = (byte) (analog_data[index] >>> 8);
    }
    
    /**
     * The even byte of each pair arrives as high and is passed to Conversion second; unlike the
     * String setter, this one does not write the buffer.
     */
    public void setAnalog_data(byte high, byte low, int index) {
        analog_data[index] = Conversion.u2BytesToInt(low, high);

        if (analog_data[index] < 0 || analog_data[index] > 65000)
            analog_data[index] = 0;
    }

    public ByteBuffer getParameters() {
        ByteBuffer databb = ByteBuffer.allocate(32);
        // Each put advances the position, so the returned buffer has position 32 and no remaining
        // bytes until it is flipped or read by index.
        for (int i = 0; i < 32; i++) {
            databb.put(data[i]);
        }
        return databb;
    }

    public void setParameters(ByteBuffer databb) {
        // array() returns the buffer's own backing array, so later changes to that buffer show
        // through data; a buffer without an accessible array throws here, outside the try.
        data = databb.array();

        // A backing array shorter than 32 bytes fails partway, leaving earlier channels updated
        // and later ones unchanged.
        try {
            setAnalog_data(data[0], data[1], 0);
            setAnalog_data(data[2], data[3], 1);
            setAnalog_data(data[4], data[5], 2);
            setAnalog_data(data[6], data[7], 3);
            setAnalog_data(data[8], data[9], 4);
            setAnalog_data(data[10], data[11], 5);
            setAnalog_data(data[12], data[13], 6);
            setAnalog_data(data[14], data[15], 7);
            setAnalog_data(data[16], data[17], 8);
            setAnalog_data(data[18], data[19], 9);
            setAnalog_data(data[20], data[21], 10);
            setAnalog_data(data[22], data[23], 11);
            setAnalog_data(data[24], data[25], 12);
            setAnalog_data(data[26], data[27], 13);
            setAnalog_data(data[28], data[29], 14);
            setAnalog_data(data[30], data[31], 15);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
