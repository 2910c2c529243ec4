/*
 * Decodes a fixed 18-byte flow record into integer fields and returns each one as a decimal string
 * for display. setParameters is the entry point: it reads absolute offsets 0–17 and passes one
 * byte to each single-byte setter and two bytes to each two-byte setter, which convert them with
 * Conversion. The getters only format the stored ints, so before any setParameters call each of
 * them returns "0".
 */
package com.seltetra._411101laseronev2.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow {

    private int FLUSSO_HIGH_THRESHOLD;     // soglia max flusso pompa    
    private int FLUSSO_LOW_THRESHOLD;      // soglia min flusso pompa 
    private int idxFlusso;
    private int level;
    private int ADvalue;                   // valore AD attuale
    private int MaxADvalue;
    private int MinADvalue;
    private int MAX_EXCEED_TIMES;
    private int MIN_EXCEED_TIMES;
    private int Array_FLUSSO;
    private int AVGADvalue;                // valore AD medio

    /**
     * Each getter returns the Integer.toString form so FlowFrame can put it straight into a text
     * field; for example, a stored 1023 comes back as "1023".
     */
    public String getArray_FLUSSO() {
        return Integer.toString(this.Array_FLUSSO);
    }

    public String getAVGADvalue() {
        return Integer.toString(this.AVGADvalue);
    }

    public String getFLUSSO_HIGH_THRESHOLD() {
        return Integer.toString(this.FLUSSO_HIGH_THRESHOLD);
    }

    public String getFLUSSO_LOW_THRESHOLD() {
        return Integer.toString(this.FLUSSO_LOW_THRESHOLD);
    }

    public String getIdxFlusso() {
        return Integer.toString(this.idxFlusso);
    }

    public String getLevel() {
        return Integer.toString(this.level);
    }

    public String getADvalue() {
        return Integer.toString(this.ADvalue);
    }

    public String getMaxADvaluel() {
        return Integer.toString(this.MaxADvalue);
    }

    public String getMinADvalue() {
        return Integer.toString(this.MinADvalue);
    }

    public String getMAX_EXCEED_TIMES() {
        return Integer.toString(this.MAX_EXCEED_TIMES);
    }

    public String getMIN_EXCEED_TIMES() {
        return Integer.toString(this.MIN_EXCEED_TIMES);
    }

    public void setArray_FLUSSO(byte b1) {

        this.Array_FLUSSO = Conversion.uByteToInt(b1);
    }

    public void setAVGADvalue(byte b1, byte b0) {
        this.AVGADvalue = Conversion.u2BytesToInt(b1, b0);
    }

    /**
     * Each two-byte setter receives the byte at the higher buffer offset as b1 and the lower one
     * as b0, as setParameters calls them.
     */
    public void setFLUSSO_HIGH_THRESHOLD(byte b1, byte b0) {
        this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(b1, b0);
    }

    public void setFLUSSO_LOW_THRESHOLD(byte b1, byte b0) {
        this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(b1, b0);
    }

    public void setIdxFlusso(byte b1, byte b0) {
        this.idxFlusso = Conversion.u2BytesToInt(b1, b0);
    }

    public void setLevel(byte b1) {
        this.level = Conversion.uByteToInt(b1);
    }

    public void setADvalue(byte b1, byte b0) {
        this.ADvalue = Conversion.u2BytesToInt(b1, b0);
    }

    public void setMaxADvalue(byte b1, byte b0) {
        this.MaxADvalue = Conversion.u2BytesToInt(b1, b0);
    }

    public void setMinADvalue(byte b1, byte b0) {
        this.MinADvalue = Conversion.u2BytesToInt(b1, b0);
    }

    public void setMAX_EXCEED_TIMES(byte b1) {
        this.MAX_EXCEED_TIMES = Conversion.uByteToInt(b1);
    }

    public void setMIN_EXCEED_TIMES(byte b1) {
        this.MIN_EXCEED_TIMES = Conversion.uByteToInt(b1);
    }

    /**
     * Absolute get(index) ignores the buffer's position and leaves it unchanged, so the record
     * must start at index 0. Offsets are: 0–1 high threshold, 2–3 low threshold, 4–5 idxFlusso, 6
     * level, 7–8 ADvalue, 9–10 MaxADvalue, 11–12 MinADvalue, 13 MAX_EXCEED_TIMES, 14
     * MIN_EXCEED_TIMES, 15 Array_FLUSSO, 16–17 AVGADvalue.
     */
    public void setParameters(ByteBuffer data) {
        try {
            setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
            setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
            setIdxFlusso(data.get(5), data.get(4));
            setLevel(data.get(6));
            setADvalue(data.get(8), data.get(7));
            setMaxADvalue(data.get(10), data.get(9));
            setMinADvalue(data.get(12), data.get(11));
            setMAX_EXCEED_TIMES(data.get(13));
            setMIN_EXCEED_TIMES(data.get(14));
            setArray_FLUSSO(data.get(15));
            setAVGADvalue(data.get(17), data.get(16));

        } catch (Exception e1) {
            // A buffer shorter than 18 bytes throws partway through: fields set before the bad
            // offset keep their new values and later fields keep their old ones. A 16-byte buffer,
            // for example, updates everything except AVGADvalue. A null buffer changes nothing. In
            // both cases the error is only printed and not passed to the caller.
            e1.printStackTrace();
        }
    }
}
