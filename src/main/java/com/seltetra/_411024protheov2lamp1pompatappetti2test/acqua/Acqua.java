/*
 * Decodes one block of instrument state from a byte buffer into integer fields and exposes each as
 * a decimal string. setParameters splits a 16-byte reply into seven two-byte values and two
 * one-byte counters, passing each pair to its setter as (high, low).
 */
package com.seltetra._411024protheov2lamp1pompatappetti2test.acqua;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Acqua {
    /**
     * All fields start at 0 and change only through the setters.
     */
    private int ACQUA_HIGH_THRESHOLD;
    private int ACQUA_LOW_THRESHOLD;
    private int idxAcqua;
    private int level;
    private int ADvalue;
    private int MaxADvalue;
    private int MinADvalue;
    private int MAX_EXCEED_TIMES;
    private int MIN_EXCEED_TIMES;
    private int Array_ACQUA;
    private int AVGADvalue;

    public String getACQUA_HIGH_THRESHOLD() {
         return Integer.toString(ACQUA_HIGH_THRESHOLD);
    }
    public String getACQUA_LOW_THRESHOLD() {
        return Integer.toString(ACQUA_LOW_THRESHOLD);
    }
    public String getIdxAcqua() {
        return Integer.toString(idxAcqua);
    }
    public String getLevel() {
        return Integer.toString(level);
    }
    public String getADvalue() {
        return Integer.toString(ADvalue);
    }
    public String getMaxADvaluel() {
        return Integer.toString(MaxADvalue);
    }
    public String getMinADvalue() {
        return Integer.toString(MinADvalue);
    }
    public String getMAX_EXCEED_TIMES() {
        return Integer.toString(MAX_EXCEED_TIMES);
    }
    public String getMIN_EXCEED_TIMES() {
        return Integer.toString(MIN_EXCEED_TIMES);
    }
    public String getArray_ACQUA() {
        return Integer.toString(Array_ACQUA);
    }
    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }

    /**
     * Takes the high byte first, the opposite of the buffer order, where the low byte sits at the
     * lower offset.
     */
    public void setACQUA_HIGH_THRESHOLD(byte high, byte low) {
        this.ACQUA_HIGH_THRESHOLD = Conversion.u2BytesToInt(high,low);
    }
    public void setACQUA_LOW_THRESHOLD(byte high, byte low) {
        this.ACQUA_LOW_THRESHOLD = Conversion.u2BytesToInt(high,low);
    }
    public void setIdxAcqua(byte high, byte low) {
        this.idxAcqua = Conversion.u2BytesToInt(high,low);
    }
    public void setLevel(byte high, byte low) {
        this.level = Conversion.u2BytesToInt(high,low);
    }
    public void setADvalue(byte high, byte low) {
        this.ADvalue = Conversion.u2BytesToInt(high,low);
    }
    public void setMaxADvalue(byte high, byte low) {
        this.MaxADvalue = Conversion.u2BytesToInt(high,low);
    }
    public void setMinADvalue(byte high, byte low) {
        this.MinADvalue = Conversion.u2BytesToInt(high,low);
    }
    public void setMAX_EXCEED_TIMES(byte low) {
        this.MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
    }
    public void setMIN_EXCEED_TIMES(byte low) {
        this.MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
    }
    public void setArray_ACQUA(byte low) {
        this.Array_ACQUA = Conversion.uByteToInt(low);
    }
    public void setAVGADvalue(byte high, byte low) {
        this.AVGADvalue = Conversion.u2BytesToInt(high,low);
    }

    /**
     * Expects at least 16 bytes, all read with absolute gets, so the buffer's position is not
     * changed. Offsets: 0-1 high threshold, 2-3 low threshold, 4-5 index, 6-7 level, 8-9 A/D
     * value, 10-11 maximum, 12-13 minimum, 14 and 15 the two exceed counters.
     */
    public void setParameters(ByteBuffer data) {
        try {
            // Each pair is passed odd offset first, so byte 1 is the high byte and byte 0 the low
            // byte of the first value.
            setACQUA_HIGH_THRESHOLD(data.get(1), data.get(0));
            setACQUA_LOW_THRESHOLD(data.get(3), data.get(2));
            setIdxAcqua(data.get(5), data.get(4));
            setLevel(data.get(7),data.get(6));
            setADvalue(data.get(9),data.get(8));
            setMaxADvalue(data.get(11),data.get(10));
            setMinADvalue(data.get(13),data.get(12));
            setMAX_EXCEED_TIMES(data.get(14));
            setMIN_EXCEED_TIMES(data.get(15));
        }
        catch (Exception e1){
            // A short buffer throws here; the trace is printed and fields set before the failing
            // offset keep their new values.
            e1.printStackTrace();
        }
    }
}
