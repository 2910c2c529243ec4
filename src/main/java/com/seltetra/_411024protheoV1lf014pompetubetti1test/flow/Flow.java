/*
 * Holds one decoded snapshot of the instrument's flow and pump data. setParameters reads fixed
 * offsets from a raw reply buffer and passes each byte or byte pair to a setter, which stores the
 * converted value as an int. The getters return each int as a decimal string for display. The
 * setters can also be called alone, but only setParameters knows the buffer layout. Every field
 * starts at 0, so each getter returns "0" until a buffer has been applied.
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

/**
 * Clasee per la gestione dei dati di Flusso dello strumento.
 * 
 */
public class Flow {

    /**
     * Fields filled from a byte pair go through Conversion.u2BytesToInt: the two thresholds,
     * idxFlusso, ADvalue, MaxADvalue, MinADvalue and AVGADvalue. Fields filled from a single byte
     * go through Conversion.uByteToInt: level, the two exceed counts, Array_FLUSSO and the four
     * pump fields.
     */
    private int FLUSSO_HIGH_THRESHOLD;
    private int FLUSSO_LOW_THRESHOLD;
    private int idxFlusso;
    private int level;
    private int ADvalue;
    private int MaxADvalue;
    private int MinADvalue;
    private int MAX_EXCEED_TIMES;
    private int MIN_EXCEED_TIMES;
    private int Array_FLUSSO;
    private int AVGADvalue;
    private int pompaStatoOnOff;
    private int pompaErrore;
    private int pompaPresente;
    private int pompaPumpManuallyStopped;
    
    /**
     * @return the array_FLUSSO
     */
    public String getArray_FLUSSO() {
        // Every getter formats its int with Integer.toString, so the text fields receive plain
        // decimal digits.
        return Integer.toString(Array_FLUSSO);
    }

        /**
     * @return the aVGADvalue
     */
    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }
    
    /**
     * @return the FLUSSO_HIGH_THRESHOLD
     */
    public String getFLUSSO_HIGH_THRESHOLD() {
        return Integer.toString(FLUSSO_HIGH_THRESHOLD);
    }

    /**
     * @return the FLUSSO_LOW_THRESHOLD
     */
    public String getFLUSSO_LOW_THRESHOLD() {
        return Integer.toString(FLUSSO_LOW_THRESHOLD);
    }

    /**
     * @return the idxFlusso
     */
    public String getIdxFlusso() {
        return Integer.toString(idxFlusso);
    }

    /**
     * @return the level
     */
    public String getLevel() {
        return Integer.toString(level);
    }

    /**
     * @return the pompaErrore
     */
    public String getPompaErrore() {
        return Integer.toString(pompaErrore);
    }

    /**
     * @return the pompaPresente
     */
    public String getPompaPresente() {
        return Integer.toString(pompaPresente);
    }

    /**
     * @return the pompaPumpManuallyStopped
     */
    public String getPompaPumpManuallyStopped() {
        return Integer.toString(pompaPumpManuallyStopped);
    }

    /**
     * @return the pompaStatoOnOff
     */
    public String getPompaStatoOnOff() {
        return Integer.toString(pompaStatoOnOff);
    }

    /**
     * @return the aDvalue
     */
    public String getADvalue() {
        return Integer.toString(ADvalue);
    }

    /**
     * @return the maxADvalue
     */
    public String getMaxADvaluel() {
        // The trailing "l" in getMaxADvaluel is the spelling FlowFrame calls, so renaming it means
        // changing that caller too.
        return Integer.toString(MaxADvalue);
    }

    /**
     * @return the minADvalue
     */
    public String getMinADvalue() {
        return Integer.toString(MinADvalue);
    }

    /**
     * @return the mAX_EXCEED_TIMES
     */
    public String getMAX_EXCEED_TIMES() {
        return Integer.toString(MAX_EXCEED_TIMES);
    }

    /**
     * @return the mIN_EXCEED_TIMES
     */
    public String getMIN_EXCEED_TIMES() {
        return Integer.toString(MIN_EXCEED_TIMES);
    }

    /**
     * @param low
     */
    public void setArray_FLUSSO(byte low) {
        // Each one-byte setter stores the value from Conversion.uByteToInt directly and keeps no
        // other state.
        Array_FLUSSO = Conversion.uByteToInt(low);
    }

    /**
     * @param high
     * @param low
     */
    public void setAVGADvalue(byte high, byte low) {
        // Each two-byte setter takes the high byte first; setParameters fills that slot with the
        // byte at the higher buffer offset.
        AVGADvalue = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param high
     * @param low
     */
    public void setFLUSSO_HIGH_THRESHOLD(byte high, byte low) {
        FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param high
     * @param low
     */
    public void setFLUSSO_LOW_THRESHOLD(byte high, byte low) {
        FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param high
     * @param low
     */
    public void setIdxFlusso(byte high, byte low) {
        idxFlusso = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param low
     */
    public void setLevel(byte low){
        level = Conversion.uByteToInt(low);
    }
    
    /**
     * @param low
     */
    public void setPompaErrore(byte low) {
        pompaErrore = Conversion.uByteToInt(low);
    }

    /**
     * @param low
     */
    public void setPompaPresente(byte low) {
        pompaPresente = Conversion.uByteToInt(low);
    }

    /**
     * @param low
     */
    public void setPompaPumpManuallyStopped(byte low) {
        pompaPumpManuallyStopped = Conversion.uByteToInt(low);
    }

    /**
     * @param low
     */
    public void setPompaStatoOnOff(byte low) {
        pompaStatoOnOff = Conversion.uByteToInt(low);
    }
        
    /**
     * @param high
     * @param low
     */
    public void setADvalue(byte high, byte low) {
        ADvalue = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param high
     * @param low
     */
    public void setMaxADvalue(byte high, byte low) {
        MaxADvalue = Conversion.u2BytesToInt(high, low);
    }

    /**
     * @param high
     * @param low
     */
    public void setMinADvalue(byte high, byte low) {
        MinADvalue = Conversion.u2BytesToInt(high, low);
    }
    
    /**
     * @param low
     */
    public void setMAX_EXCEED_TIMES(byte low) {
        MAX_EXCEED_TIMES = Conversion.uByteToInt(low);
    }
    
    /**
     * @param low
     */
    public void setMIN_EXCEED_TIMES(byte low) {
        MIN_EXCEED_TIMES = Conversion.uByteToInt(low);
    }
    
    /**
     * Method for settings parameters;
     * 
     * @param data
     */
    public void setParameters(ByteBuffer data) {
        // Uses absolute ByteBuffer.get(index), so the buffer's position is neither used nor moved,
        // and the same buffer can be decoded again. If the buffer's limit is 149 or less, the
        // first offset past it throws IndexOutOfBoundsException. The catch only prints it, so
        // setters that already ran keep their new values and the rest keep the previous reply's
        // values.
        try {
            // Each pair stores its low byte first. For the high threshold, offset 1 goes in as
            // high and offset 0 as low; the same order holds for offsets 2-3, 4-5, 7-8, 9-10,
            // 11-12 and 16-17.
            setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0)); //Byte 0 - 1
            setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2)); //Byte 2-3
            setIdxFlusso(data.get(5), data.get(4));
            setLevel(data.get(6));
            setADvalue(data.get(8), data.get(7));
            setMaxADvalue(data.get(10), data.get(9));
            setMinADvalue(data.get(12), data.get(11));
            setMAX_EXCEED_TIMES(data.get(13));
            setMIN_EXCEED_TIMES(data.get(14));
            setArray_FLUSSO(data.get(15));
            setAVGADvalue(data.get(17), data.get(16));
            
            // The pump bytes sit at offsets 146 to 149, and offsets 18 to 145 are not read here.
            // The buffer must therefore reach at least 150 bytes for these four fields to be set.
            setPompaStatoOnOff(data.get(146));
            setPompaErrore(data.get(147));
            setPompaPresente(data.get(148));
            setPompaPumpManuallyStopped(data.get(149));
                        
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    
    
}
