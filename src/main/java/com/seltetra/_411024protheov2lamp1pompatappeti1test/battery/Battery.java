/*
 * Holds one battery reading decoded from a reply buffer and returns each field as a decimal
 * string. setParameters reads fixed offsets: byte 0 is the index, byte 1 the level, bytes 2–3 the
 * AD value, bytes 4–5 the average and byte 6 the array value.
 */
package com.seltetra._411024protheov2lamp1pompatappeti1test.battery;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Battery {
    private int idxBattery;
    private int level;
    private int AVGADvalue;
    private int ADvalue;
    private int Array_BATTERY;

    public String getArray_BATTERY() {
        return Integer.toString( Array_BATTERY);
    }

    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }

    public String getLevel() {
        return Integer.toString(level);
    }

    public String getADValue() {
        return Integer.toString( ADvalue);
    }

    public String getIdxBattery() {
        return Integer.toString( idxBattery);
    }

     
    public void setArray_BATTERY(byte low) {
        Array_BATTERY = (Conversion.uByteToInt(low));
    }

   
    public void setAVGADvalue(byte high, byte low) {
 
        AVGADvalue = (Conversion.u2BytesToInt(high, low));
    }

   
    public void setLevel(byte low) {
     
        level = (Conversion.uByteToInt(low));
    }

   
    public void setADvalue(byte high, byte low) {
     
        ADvalue = (Conversion.u2BytesToInt(high, low));
    }

   
    public void setIdxBattery(byte low) {
     
        idxBattery = (Conversion.uByteToInt(low));
    }

    public void  setParameters(ByteBuffer data) {
        try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            // The byte at offset 3 goes in the high slot and offset 2 in the low slot; offsets 5
            // and 4 follow the same pattern below.
            setADvalue(data.get(3),data.get(2));
            setAVGADvalue(data.get(5),data.get(4));
            setArray_BATTERY(data.get(6));
        } catch (Exception e) {
            // Absolute gets leave the buffer position alone. A buffer under 7 bytes fails part
            // way, and fields set before the failure keep their new values.
            e.printStackTrace();
        }
    }

}
