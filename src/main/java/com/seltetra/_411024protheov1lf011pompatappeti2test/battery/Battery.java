/*
 * Decodes a seven-byte battery record into five unsigned values and returns each as a decimal
 * string. setParameters reads by absolute index, so the buffer's position does not matter: byte 0
 * is the index, byte 1 the level, bytes 2–3 the AD value, bytes 4–5 the average AD value and byte
 * 6 the array value.
 */
package com.seltetra._411024protheov1lf011pompatappeti2test.battery;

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
      // A buffer shorter than seven bytes throws partway; the exception is printed, and fields set
      // before it keep their new values.
      try {
            setIdxBattery(data.get(0));
            setLevel(data.get(1));
            // Byte 3 goes in as high and byte 2 as low; the same swap applies to bytes 4–5 on the
            // next line.
            setADvalue(data.get(3), data.get(2));
            setAVGADvalue(data.get(5), data.get(4));
            setArray_BATTERY(data.get(6));
	     
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
