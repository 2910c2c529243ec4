package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.analoginput;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Holds 16 analog channels as ints plus a 32-byte buffer with each channel as two bytes, low byte
 * first.
 */
public class AnalogInput {
    // 16 X 2 Byte
    private int analog_data[] = new int[16];	// un array di 16 word (0...65535)
    // define local buffer
    byte [] data  = new byte [32];

    public String getAnalog_data(int index) {
        return Integer.toString(analog_data[index]);
    }

    /**
     * Parses text with Integer.decode, so hex such as "0x1F4" (500) is accepted; values below 0 or
     * above 65000 are stored as 0, and the high/low bytes are written into the buffer.
     */
    public void setAnalog_data(String Value, int index) {
        analog_data[index] = Integer.decode(Value);
        if (analog_data[index] < 0 || analog_data[index] > 65000)
            analog_data[index] = 0;
        // ogni canale occupa 2 byte nel buffer
        data[index * 2] = (byte)analog_data[index] ;
        data[index * 2 + 1] = (byte)(analog_data[index] >>> 8)	;
    }

    /**
     * Updates only the int value, not the byte buffer; the same 0..65000 clamp to 0 applies.
     */
    public void setAnalog_data(byte Value_h, byte Value_l , int index) {

        // Arguments go to the converter low byte first, then high.
        analog_data[index] = Conversion.u2BytesToInt(Value_l, Value_h);
        if (analog_data[index] < 0 || analog_data[index] > 65000)
            analog_data[index] = 0;

    }

    /**
     * Copies all 32 buffer bytes into a fresh buffer whose position ends at 32, so a reader must
     * flip or rewind it first.
     */
    public ByteBuffer getParameters() {
        ByteBuffer databb = ByteBuffer.allocate(32);
        for (int i = 0; i<32;i++) {
            databb.put(data[i]);
        }
        return databb;
    }

    /**
     * The incoming buffer's backing array becomes the local buffer itself, and each byte pair
     * (even index low, odd high) is decoded into its channel.
     */
    public void setParameters(ByteBuffer databb) {
        // Any later change to the caller's buffer also changes this object's data.
        data = databb.array();
        try {
            setAnalog_data(data[0], data[1],0);
            setAnalog_data(data[2], data[3],1);
            setAnalog_data(data[4], data[5],2);
            setAnalog_data(data[6], data[7],3);
            setAnalog_data(data[8], data[9],4);
            setAnalog_data(data[10], data[11],5);
            setAnalog_data(data[12], data[13],6);
            setAnalog_data(data[14], data[15],7);
            setAnalog_data(data[16], data[17],8);
            setAnalog_data(data[18], data[19],9);
            setAnalog_data(data[20], data[21],10);
            setAnalog_data(data[22], data[23],11);
            setAnalog_data(data[24], data[25],12);
            setAnalog_data(data[26], data[27],13);
            setAnalog_data(data[28], data[29],14);
            setAnalog_data(data[30], data[31],15);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
