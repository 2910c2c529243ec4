/*
 * Holds one decoded snapshot of a flow and pump status block. setParameters reads fixed offsets
 * from a reply buffer and passes each one- or two-byte field through Conversion into an int field.
 * The getters return those ints as decimal strings, ready to put into text fields. Until
 * setParameters runs, every field is 0 and each getter returns "0".
 */
package com.seltetra._411024protheoV1lf014pompetubetti1test.flow_02;

import com.seltetra.main.utils.Conversion;

import java.nio.ByteBuffer;

public class Flow_02 {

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
     * Each getter converts at call time, so it shows whatever the latest setParameters left; for
     * example, a stored 300 becomes "300".
     */
    public String getArray_FLUSSO() {
        return Integer.toString(Array_FLUSSO);
    }

    public String getAVGADvalue() {
        return Integer.toString(AVGADvalue);
    }

    public String getFLUSSO_HIGH_THRESHOLD() {
        return Integer.toString(FLUSSO_HIGH_THRESHOLD);
    }

    public String getFLUSSO_LOW_THRESHOLD() {
        return Integer.toString(FLUSSO_LOW_THRESHOLD);
    }

    public String getIdxFlusso() {
        return Integer.toString(idxFlusso);
    }

    public String getLevel() {
        return Integer.toString(level);
    }

    public String getPompaErrore() {
        return Integer.toString(pompaErrore);
    }

    public String getPompaPresente() {
        return Integer.toString(pompaPresente);
    }

    public String getPompaPumpManuallyStopped() {
        return Integer.toString(pompaPumpManuallyStopped);
    }

    public String getPompaStatoOnOff() {
        return Integer.toString(pompaStatoOnOff);
    }

    public String getADvalue() {
        return Integer.toString(ADvalue);
    }

    /**
     * Flow_02Frame calls this exact name, so renaming it means changing both files.
     */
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

    /**
     * Single-byte setters take one byte. The two-byte setters below take the byte from the higher
     * buffer offset as hh and the lower one as ll.
     */
    public void setArray_FLUSSO(byte ll) {
        this.Array_FLUSSO = Conversion.uByteToInt(ll);
    }

    public void setAVGADvalue(byte hh, byte ll) {
        this.AVGADvalue = Conversion.u2BytesToInt(hh, ll);
    }

    public void setFLUSSO_HIGH_THRESHOLD(byte hh, byte ll) {
        this.FLUSSO_HIGH_THRESHOLD = Conversion.u2BytesToInt(hh, ll);
    }

    public void setFLUSSO_LOW_THRESHOLD(byte hh, byte ll) {
        this.FLUSSO_LOW_THRESHOLD = Conversion.u2BytesToInt(hh, ll);
    }

    public void setIdxFlusso(byte hh, byte ll) {
        this.idxFlusso = Conversion.u2BytesToInt(hh, ll);
    }

    public void setLevel(byte ll) {
        this.level = Conversion.uByteToInt(ll);
    }

    public void setPompaErrore(byte ll) {
        this.pompaErrore = Conversion.uByteToInt(ll);
    }

    public void setPompaPresente(byte ll) {
        this.pompaPresente = Conversion.uByteToInt(ll);
    }

    public void setPompaPumpManuallyStopped(byte ll) {
        this.pompaPumpManuallyStopped = Conversion.uByteToInt(ll);
    }

    public void setPompaStatoOnOff(byte ll) {
        this.pompaStatoOnOff = Conversion.uByteToInt(ll);
    }

    public void setADvalue(byte hh, byte ll) {
        this.ADvalue = Conversion.u2BytesToInt(hh, ll);
    }

    public void setMaxADvalue(byte hh, byte ll) {
        this.MaxADvalue = Conversion.u2BytesToInt(hh, ll);
    }

    public void setMinADvalue(byte hh, byte ll) {
        this.MinADvalue = Conversion.u2BytesToInt(hh, ll);
    }

    public void setMAX_EXCEED_TIMES(byte ll) {
        this.MAX_EXCEED_TIMES = Conversion.uByteToInt(ll);
    }

    public void setMIN_EXCEED_TIMES(byte ll) {
        this.MIN_EXCEED_TIMES = Conversion.uByteToInt(ll);
    }

    /**
     * Reads by absolute index with ByteBuffer.get(int), so the buffer's position is not moved and
     * the same buffer can be decoded again. Offsets 18 to 145 are not read.
     */
    public void setParameters(ByteBuffer data) {
        // 16-bit values are stored low byte first
        try {
            // Offset pairs go (1,0), (3,2), (5,4), with the higher offset always passed as hh.
            setFLUSSO_HIGH_THRESHOLD(data.get(1), data.get(0));
            setFLUSSO_LOW_THRESHOLD(data.get(3), data.get(2));
            setIdxFlusso(data.get(5), data.get(4));
            // Offset 6 is a single byte, so the next two-byte fields start at odd offsets and
            // their pairs shift to (8,7), (10,9) and (12,11).
            setLevel(data.get(6));
            setADvalue(data.get(8), data.get(7));
            setMaxADvalue(data.get(10), data.get(9));
            setMinADvalue(data.get(12), data.get(11));
            setMAX_EXCEED_TIMES(data.get(13));
            setMIN_EXCEED_TIMES(data.get(14));
            setArray_FLUSSO(data.get(15));
            setAVGADvalue(data.get(17), data.get(16));

            // The pump fields sit at offsets 146 to 149, so a buffer whose limit is 149 or less
            // throws IndexOutOfBoundsException on one of these reads.
            setPompaStatoOnOff(data.get(146));
            setPompaErrore(data.get(147));
            setPompaPresente(data.get(148));
            setPompaPumpManuallyStopped(data.get(149));

        } catch (Exception ex) {
            // A failure is only printed and the caller gets no signal. Fields set before the
            // failing offset keep their new values while later ones keep the old, so a short
            // buffer leaves new flow values next to stale pump values. A null buffer fails on the
            // first read and changes nothing.
            ex.printStackTrace();
        }
    }
}
