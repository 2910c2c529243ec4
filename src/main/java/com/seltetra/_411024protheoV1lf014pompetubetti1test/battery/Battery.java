/*
 * Parses a battery status record from fixed offsets of a ByteBuffer and exposes each field as a
 * decimal string for display. setParameters reads absolute offsets 0 to 6, so the buffer's
 * position is neither used nor moved.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {

    private int idxBattery;
    private int level;
    private int AVGADvalue;
    private int ADvalue;

    public String getArray_BATTERY() {
        return Integer.toString(Array_BATTERY);
    }
    private int Array_BATTERY;

    public Battery() {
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

    public void setArray_BATTERY(byte low) {
        Array_BATTERY = Conversion.uByteToInt(low);
    }

    public void setAVGADvalue(byte high, byte low) {
        AVGADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setLevel(byte low) {
        level = Conversion.uByteToInt(low);
    }

    public void setADvalue(byte high, byte low) {

        ADvalue = Conversion.u2BytesToInt(high, low);
    }

    public void setIdxBattery(byte low) {
        idxBattery = Conversion.uByteToInt(low);
    }

    public void setParameters(ByteBuffer data) {

        // A buffer shorter than 7 bytes throws at the first missing offset, which is caught after
        // the earlier fields are already set.
        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            // The two-byte values take their bytes from offsets 3,2 and 5,4, the higher offset
            // passed first as high.
            setADvalue(data.get(3), data.get(2));
            setAVGADvalue(data.get(5), data.get(4));
            setArray_BATTERY(data.get(6));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
