/*
 * Keeps sixteen analog channel values both as ints and as a 32-byte image, two bytes per channel,
 * which getParameters copies out. Values arrive one channel at a time as strings, or all together
 * through setParameters. Both setters replace any int value below 0 or above 65000 with 0.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class AnalogInput {

    private int[] analog_data = new int[16];
    byte[] data = new byte[32];

    public String getAnalog_data(int index) {
        return Integer.toString(analog_data[index]);
    }

    public void setAnalog_data(String Value, int index) {

        // Integer.decode also reads hex such as "0x3E8" (1000); a malformed string throws
        // NumberFormatException to the caller.
        analog_data[index] = Integer.decode(Value);

        if ((analog_data[index] < 0) | (analog_data[index] > 65000)) {
            analog_data[index] = 0;
        }

        // Writes the channel's two bytes, low byte first: 1000 gives 0xE8, 0x03.
        data[index * 2] = (byte) (analog_data[index]);
        data[index * 2 + 1] = (byte) (analog_data[index] >>> 8);
    }

    public void setAnalog_data(byte high, byte low, int index) {
        analog_data[index] = Conversion.u2BytesToInt(low, high);

        if ((analog_data[index] < 0) | (analog_data[index] > 65000)) {
            analog_data[index] = 0;
        }

    }

    /**
     * The buffer comes back with its position at 32.
     */
    public ByteBuffer getParameters() {

        ByteBuffer databb = ByteBuffer.allocate(32);
        for (int i = 0; i < 32; i++) {
            databb.put(data[i]);
        }
        return databb;
    }

    public void setParameters(ByteBuffer databb) {
        // The buffer's own backing array becomes data, so later string writes also land in it.
        data = databb.array();

        // A buffer shorter than 32 bytes fails at the first missing index, leaving the earlier
        // channels updated.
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
