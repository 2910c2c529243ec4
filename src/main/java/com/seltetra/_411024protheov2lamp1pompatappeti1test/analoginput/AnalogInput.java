/*
 * Keeps sixteen analog readings and a 32-byte image of them, two bytes per reading. Readings set
 * from text are clamped and written into the image, which getParameters copies out. setParameters
 * adopts an incoming buffer's array as the image and decodes each byte pair back into a reading.
 * On both paths a reading below 0 or above 65000 is stored as 0.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {
    private int[] analog_data = new int[16];
    byte[] data = new byte[32];

    public String getAnalog_data(int index) {
        return Integer.toString(analog_data[index]);
    }

    /**
     * Parses the value and stores it; out-of-range values become 0.
     */
    public void setAnalog_data(String Value, int index) {
        // Integer.decode also accepts hex and octal forms such as 0x1F, and throws
        // NumberFormatException on bad text before anything is stored.
        analog_data[index] = Integer.decode(Value);
        if (analog_data[index] < 0 || analog_data[index] > 65000) {
             analog_data[index] = 0;
        }
         
        // Bytes index*2 and index*2+1 are written, low byte first.
        data[(index * 2)] = (byte) (analog_data[index] >>> 0);
        // Example: 1000 is 0x03E8, so index 2 puts 0xE8 in byte 4 and 0x03 in byte 5.
        data[(index * 2 + 1)] = (byte) (analog_data[index] >>> 8);

    }

    /**
     * Unlike the text setter, this one leaves the byte image untouched.
     */
    public void setAnalog_data(byte high, byte low, int index) {
        analog_data[index] = (Conversion.u2BytesToInt(low, high));
        if (analog_data[index] < 0 || analog_data[index] > 65000) {
             analog_data[index] = 0;
        }
    }

    public ByteBuffer getParameters() {
        ByteBuffer databb = ByteBuffer.allocate(32);

        for (int i = 0; i < 32; i++) {
            databb.put(data[i]);
        }
        // The buffer comes back with its position at 32, so a reader must flip it or use absolute
        // gets.
        return databb;
    }

    public void setParameters(ByteBuffer databb) {
        // This takes the backing array itself, so later text setters also write into the caller's
        // buffer.
        data = databb.array();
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
            // A buffer shorter than 32 bytes fails part way, and readings decoded before the
            // failure keep their new values.
            e.printStackTrace();
        }
    }

}
