/*
 * Decodes a battery reply into five integer fields and returns each as a decimal string for
 * display; setParameters fills every field from one buffer, and the getters then read the stored
 * values.
 */
package com.seltetra._411024protheov2lamp1pompatubettitappetti1test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {

    private int idxBattery;
    private int level;
    private int AVGADvalue;
    private int ADvalue;
    private int Array_BATTERY;

    public String getArray_BATTERY() {
        return Integer.toString(Array_BATTERY);
    }

    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }

    public String getLevel() {
        return Integer.toString(level);
    }

    public String getADValue() {
        return Integer.toString(ADvalue);
    }

    public String getIdxBattery() {
        return Integer.toString(idxBattery);
    }


    public void setArray_BATTERY(byte array_BATTERY) {
        Array_BATTERY = Conversion.uByteToInt(array_BATTERY);
    }

    public void setAVGADvalue(byte u1,byte u0) {
        AVGADvalue = Conversion.u2BytesToInt(u1, u0);
    }

    public void setLevel(byte level) {
        this.level = Conversion.uByteToInt(level);
    }

    public void setADvalue(byte u1,byte u0) {
        ADvalue = Conversion.u2BytesToInt(u1, u0);
    }

    public void setIdxBattery(byte u0) {
        this.idxBattery = Conversion.uByteToInt(u0);
    }

    /**
     * Uses absolute get, so the buffer's position is ignored and left unchanged; bytes 0 to 6 must
     * exist. Byte 3 goes as the first and byte 2 as the second argument of the two-byte
     * conversion, and likewise bytes 5 and 4. If the buffer is too short, the exception is printed
     * and fields set before it keep their new values.
     */
    public void setParameters(ByteBuffer data) {
        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            setADvalue(data.get(3), data.get(2));
            setAVGADvalue(data.get(5), data.get(4));
            setArray_BATTERY(data.get(6));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
}
